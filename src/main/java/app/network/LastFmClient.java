package app.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import app.media.music.player.util.AppConfig;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class LastFmClient {

    public static Retrofit retrofit;

    /**
     * Builds the shared instance lazily on first call; later calls return the same one without
     * synchronization.
     */
    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            // http client with 30 second timeouts and the cache header interceptor
            // Both client timeouts are 30 seconds, so a stalled request fails after half a minute.
            // Every request and response passes through CacheInterceptor, which rewrites
            // Cache-Control headers.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS)
                    .addNetworkInterceptor(new CacheInterceptor())
                    .build();

            // The base URL (the LASTFM_BASE_URL setting, Last.fm's by default) must end in a
            // slash; without it, relative endpoint paths would replace the final segment.
            // The configured call adapter is listed before the platform default, so it is tried
            // first.
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppConfig.getInstance().getString(AppConfig.Key.LASTFM_BASE_URL, LastFmService.LASTFM_BASE_URL))
                    .client(client)
                    // Callbacks touch views, so they run on the main thread.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .build();
        }
        return retrofit;
    }
}
