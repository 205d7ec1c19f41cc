/*
 * Builds a new Retrofit instance on each call: it picks the base URL, adds an OkHttp interceptor
 * that checks connectivity before every request, and registers RxJava2 call adapters and Gson
 * conversion so API methods can return Rx types with JSON-mapped models.
 */
package com.brareren.hicarelibrary.networkhandler.remote;

import android.content.Context;

import com.brareren.hicarelibrary.networkhandler.WebConstants;
import com.brareren.hicarelibrary.networkhandler.errors.NoConnectivityException;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the APIService interfaces. The base URL comes from the
 * "server_base_url" preference: a full URL there is used as it is, a server name goes through
 * WebConstants. Without a connection a call fails with NoConnectivityException.
 */
public class RetrofitClient {

    public static Retrofit getClient(final Context context) {
        String baseUrl = WebConstants.getLocal(context);
        // Only a value starting with "http" counts as a full URL; null or a bare server name falls
        // through to getExportServiceBaseUrl.
        if (baseUrl == null || !baseUrl.startsWith("http")) {
            baseUrl = WebConstants.getExportServiceBaseUrl(context);
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    // Checked when each request runs, not when the client is built, so a
                    // connection lost later still stops the call before any network I/O.
                    if (!SessionManagement.checkConnection(context)) {
                        throw new NoConnectivityException(context);
                    }
                    return chain.proceed(chain.request());
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
