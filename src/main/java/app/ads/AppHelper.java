package app.ads;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

/**
 * Shows the banners: a Facebook banner first, an AdMob banner in its place when it fails.
 */
public class AppHelper {

    public static void showBanners(Activity activity, LinearLayout fbContainer, RelativeLayout googleContainer) {
        AdView adView = new AdView(activity, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        // The listener is set before loadAd so that a failed load reaches BannerAdListener, which
        // then fills the AdMob container.
        fbContainer.addView(adView);
        adView.setAdListener(new BannerAdListener(activity, googleContainer));
        adView.loadAd();
    }
}
