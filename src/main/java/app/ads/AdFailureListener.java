/*
 * AdMob listener whose load-failure callback does nothing, so failures are ignored.
 */
package app.ads;

import com.google.android.gms.ads.AdListener;

public final class AdFailureListener extends AdListener
{
  public AdFailureListener() {}
  
  public void onAdFailedToLoad(int errorCode) {}
}
