package com.torrarix.desirematerialtracker.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Builds the Retrofit client for the base URL it is given. Where the system property
 * "materialtracker.server" is set (e.g. http://127.0.0.1:8765), it takes the place of the URL's
 * scheme, host and port; the path stays.
 */
public class APIClient {

    /**
     * When this system property is unset or empty, getClient uses the given base URL as it is.
     */
    public static final String KEY_SERVER = "materialtracker.server";

    /**
     * Built on the first call and reused after that, so every client shares one connection pool
     * and the same 60s connect and 120s read and write timeouts.
     */
    private static OkHttpClient okHttpClient;

    // Callbacks run on the main thread, as Retrofit does on a device.
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * A new Retrofit instance is built on every call, but all of them share okHttpClient.
     */
    public static Retrofit getClient(String baseUrl) {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .build();
        }
        return new Retrofit.Builder()
                .baseUrl(serverUrl(baseUrl))
                .client(okHttpClient)
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        handler.post(command);
                    }
                })
                .build();
    }

    /**
     * The URL with its scheme, host and port taken from the "materialtracker.server" setting,
     * where it is set.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty(KEY_SERVER);
        if (server == null || server.isEmpty()) {
            return url;
        }
        HttpUrl target = HttpUrl.get(server);
        return HttpUrl.get(url).newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build()
                .toString();
    }
}
