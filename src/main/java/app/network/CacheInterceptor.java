package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galrito.xvideoplayer.musicplayer.MusicApplication;

import i.d0;
import i.i0.f.f_2;
import i.r;
import i.t;
import i.z;

public class CacheInterceptor implements t {

    @Override
    public d0 a(t.a chain) { // get response from network
        z request = ((f_2) chain).f_4;
        z.a requestBuilder = new z.a(request);
        // Lets the client accept cached responses up to 28 days stale: 60 * 60 * 24 * 28 = 2419200
        // seconds.
        requestBuilder.a("Cache-Control", "public, max-stale=" + 60 * 60 * 24 * 28);
        request = requestBuilder.a();
        d0 originalResponse = ((f_2) chain).a(request);
        d0.a responseBuilder = new d0.a(originalResponse);
        // replace any Cache-Control header of the response
        r.a headers = responseBuilder.f_4;
        // Sets max-age to 600 seconds, so cached responses count as fresh for ten minutes.
        headers.c("Cache-Control", "max-age=600");
        headers.a("Cache-Control");
        headers.a.add("Cache-Control");
        headers.a.add("max-age=600".trim());
        return responseBuilder.a();
    }

    /**
     * Returns true only when an active network exists and is connected; no active network gives
     * false.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) MusicApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
