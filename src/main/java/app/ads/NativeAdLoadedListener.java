/*
 * Takes a loaded AdMob unified native ad and shows only its headline as a new text view in the
 * given frame, then makes the frame visible. The context is used only to build that text view.
 */
package app.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Shows a loaded AdMob native ad, its headline, in the frame.
 */
public class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final Context context;
    public final FrameLayout frameLayout;

    public NativeAdLoadedListener(Context context, FrameLayout frameLayout) {
        this.context = context;
        this.frameLayout = frameLayout;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        TextView headline = new TextView(context);
        headline.setText(ad.getHeadline());
        // Clearing first leaves just one headline in the frame when a later ad loads.
        frameLayout.removeAllViews();
        frameLayout.addView(headline);
        frameLayout.setVisibility(View.VISIBLE);
    }
}
