package app.network;

import com.google.gson.Gson;

import i.s;
import i.w;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import m.l_2;
import m.o;
import m.q;
import m.r.a.h_2;

public class LastFmClient {

    public static o retrofit;

    /**
     * Builds the shared instance lazily on first call; later calls return the same one without
     * synchronization.
     */
    public static o getRetrofit() {
        if (retrofit == null) {
            l_2 platform = l_2.a;
            List converterFactories = new ArrayList<>();
            List callAdapterFactories = new ArrayList<>();
            converterFactories.add(new m.a());

            // http client with 30 second timeouts and the cache header interceptor
            w.b_2 clientBuilder = new w.b_2();
            // Both client timeouts are 30 seconds, so a stalled request fails after half a minute.
            clientBuilder.v = w.b_2.a("timeout", 30L, TimeUnit.SECONDS);
            clientBuilder.w_2 = w.b_2.a("timeout", 30L, TimeUnit.SECONDS);
            CacheInterceptor cacheInterceptor = new CacheInterceptor();
            // Every request and response passes through CacheInterceptor, which rewrites
            // Cache-Control headers.
            clientBuilder.f_4.add(cacheInterceptor);
            w client = new w(clientBuilder);
            q.a(client, "client == null");
            q.a(client, "factory == null");

            // The base URL is checked for null, then parsed; an unparseable string gives an
            // IllegalArgumentException.
            q.a(LastFmService.LASTFM_BASE_URL, "baseUrl == null");
            s baseUrl = s.c(LastFmService.LASTFM_BASE_URL);
            if (baseUrl == null) {
                throw new IllegalArgumentException("Illegal URL: " + LastFmService.LASTFM_BASE_URL);
            }
            q.a(baseUrl, "baseUrl == null");
            List<String> pathSegments = baseUrl.f;
            // A trailing slash leaves an empty last path segment; without it, relative endpoint
            // paths would replace the final segment.
            if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
            }

            // The configured call adapter is listed before the platform default, so it is tried
            // first.
            h_2 callAdapterFactory = new h_2(null, false);
            q.a(callAdapterFactory, "factory == null");
            callAdapterFactories.add(callAdapterFactory);

            // Gson is added after the first converter, so that converter gets the first chance at
            // each type.
            Gson gson = new Gson();
            m.s.a.a gsonConverterFactory = new m.s.a.a(gson);
            q.a(gsonConverterFactory, "factory == null");
            converterFactories.add(gsonConverterFactory);

            if (baseUrl == null) {
                throw new IllegalStateException("Base URL required.");
            }
            // the platform's default call adapter goes after the configured ones
            Executor callbackExecutor = platform.a();
            ArrayList adapterFactories = new ArrayList<>(callAdapterFactories);
            adapterFactories.add(platform.a(callbackExecutor));
            ArrayList converters = new ArrayList<>(converterFactories);
            retrofit = new o(client, baseUrl, converters, adapterFactories, callbackExecutor, false);
        }
        return retrofit;
    }
}
