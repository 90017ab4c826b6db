package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galrito.xvideoplayer.musicplayer.MusicApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException { // get response from network
        // Lets the client accept cached responses up to 28 days stale: 60 * 60 * 24 * 28 = 2419200
        // seconds.
        Request request = chain.request().newBuilder().addHeader("Cache-Control", "public, max-stale=" + 60 * 60 * 24 * 28).build();
        // replace any Cache-Control header of the response
        // Sets max-age to 600 seconds, so cached responses count as fresh for ten minutes.
        return chain.proceed(request).newBuilder().header("Cache-Control", "max-age=600").build();
    }

    /**
     * Returns true only when an active network exists and is connected; no active network gives
     * false.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) MusicApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
