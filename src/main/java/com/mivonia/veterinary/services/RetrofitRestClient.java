package com.mivonia.veterinary.services;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the API client for a base URL. The system property "veterinary.server" (e.g.
 * http://127.0.0.1:8089) sends every request, absolute URLs included, to that server instead of the
 * host the caller names; the path stays the caller's. Callbacks run on the main thread, as
 * Retrofit does on a device (it cannot tell a test host from a plain JVM).
 */
public class RetrofitRestClient {

    public RetrofitApi urlInfoRetrofit(String baseUrl) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        final HttpUrl server = HttpUrl.parse(System.getProperty("veterinary.server", ""));
        if (server != null) {
            client.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    HttpUrl url = chain.request().url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
                    return chain.proceed(chain.request().newBuilder().url(url).build());
                }
            });
        }
        final Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainThread.post(command);
                    }
                })
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .build()
                .create(RetrofitApi.class);
    }
}
