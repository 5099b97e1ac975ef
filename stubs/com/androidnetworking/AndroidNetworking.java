package com.androidnetworking;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the networking library, which no registry serves: plain HTTP GETs on a background
 * thread, answered on the main thread. The system property {@link #BASE_URL_PROPERTY}, when set,
 * sends every request to that base URL instead, keeping the request's path and query.
 */
public class AndroidNetworking {

    public static final String BASE_URL_PROPERTY = "androidnetworking.baseUrl";

    static ExecutorService executor;
    static Handler mainHandler;

    public static void initialize(Context context) {
        executor = Executors.newFixedThreadPool(2);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }
}
