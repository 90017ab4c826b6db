package app.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import f.h.b.b.i.d.SharedHelpers;

 /**
  * Watches a Facebook banner and, if it fails, swaps in an AdMob banner inside the same layout.
  */
 public final class BannerAdListener implements AdListener {
   public final Activity activity;
   public final RelativeLayout layout;


   public BannerAdListener(Activity activity, RelativeLayout layout) {
     this.activity = activity;
     this.layout = layout;
   }
   
   public void onAdClicked(Ad ad) {}
   
   public void onAdLoaded(Ad ad) {}
   
   /**
    * Each failure creates a fresh AdView, stores it in a shared static field and puts it in the
    * layout in place of an earlier one.
    */
   public void onError(Ad ad, AdError adError)
   {
		 // Falls back to an AdMob banner when the Facebook banner fails
		 SharedHelpers.fallbackBanner = new AdView(activity);
		 SharedHelpers.fallbackBanner.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		 // The view is attached before the size is set and the request loaded; loading fills the
		 // already-placed view.
		 layout.removeAllViews();
		 layout.addView(SharedHelpers.fallbackBanner);


		 AdRequest adRequest = new AdRequest.Builder().build();
	   SharedHelpers.fallbackBanner.setAdSize(AdSize.SMART_BANNER);
		 SharedHelpers.fallbackBanner.loadAd(adRequest);
   }
   
   public void onLoggingImpression(Ad ad) {}
 }
