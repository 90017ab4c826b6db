/*
 * Handles Facebook native ad callbacks: a load for the ad held in SharedHelpers.nativeAd shows it
 * through SharedHelpers, and an error starts an AdMob unified native load that renders into the
 * same frame. The other callbacks do nothing.
 */
package app.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import f.h.b.b.i.d.SharedHelpers;

public final class UnifiedNativeAdListener
  implements NativeAdListener
{
  public final Context context;
  public final FrameLayout frameLayout;
  
  public UnifiedNativeAdListener(Context context, FrameLayout frameLayout)
  {
    this.context = context;
    this.frameLayout = frameLayout;
  }
  
  public void onAdClicked(Ad ad) {}
  
  public void onAdLoaded(Ad ad)
  {
    // Returns without showing anything when no native ad is held or when the loaded ad is another
    // instance, so only the held ad is shown.
    if (SharedHelpers.nativeAd != null)
    {
      if (SharedHelpers.nativeAd != ad) {
        return;
      }
      try
      {
        SharedHelpers.showNativeAd(this.context, null);
      }
      catch (Exception ignored) {}
    }
  }
  
  public void onError(Ad ad, AdError adError)
  {
    // Falls back to an AdMob native ad when the Facebook native ad fails
    try
    {
      AdLoader.Builder builder = new AdLoader.Builder(this.context, "YOUR_NATIVE_AD_UNIT_ID");
	    // A loaded AdMob ad goes to NativeAdLoadedListener with this frame, and load failures
	    // reach AdFailureListener, which ignores them.
	    builder.forUnifiedNativeAd(new NativeAdLoadedListener(this.context, this.frameLayout));
			builder.withAdListener(new AdFailureListener()).build().loadAd(new AdRequest.Builder().build());
    }
    catch (Exception ignored) {}
  }
  
  public void onLoggingImpression(Ad ad) {}
  
  public void onMediaDownloaded(Ad ad) {}
}
