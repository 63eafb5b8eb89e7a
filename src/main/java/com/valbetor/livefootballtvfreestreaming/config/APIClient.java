package com.valbetor.livefootballtvfreestreaming.config;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one Retrofit instance. Answers are read with Gson; Repository returns both Calls and
 * RxJava 2 Observables. Call callbacks run on the main thread, where the app's callbacks touch the
 * views, on any host.
 */
public class APIClient {

    /**
     * The app's server, beside the image base that the adapters hold. The system property api.url
     * points the app at another server, such as the replacement that runs on this machine.
     */
    public static final String BASE_URL = "http://scheduler.example/app/foot/api/";
    private static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("api.url", BASE_URL))
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
