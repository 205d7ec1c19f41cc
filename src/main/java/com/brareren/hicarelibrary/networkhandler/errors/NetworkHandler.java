/*
 * Builds Retrofit callbacks that forward each call's outcome to one INetworkResult listener,
 * tagging every result with the int passed to EnqueueRequest so the listener can tell requests
 * apart. A successful response delivers its body, an HTTP error delivers a message taken from the
 * JSON error body, and a transport failure delivers the throwable's message with a status code.
 */
package com.brareren.hicarelibrary.networkhandler.errors;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.INetworkResult;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NetworkHandler<T> {

    private static final String TAG = NetworkHandler.class.getSimpleName();
    private INetworkResult iNetworkResultListener;

    public NetworkHandler(INetworkResult iNetworkResultListener) {
        this.iNetworkResultListener = iNetworkResultListener;
    }

    /**
     * Each call creates a new anonymous callback, but all of them share the listener given to the
     * constructor.
     */
    public Callback EnqueueRequest(final int responseType) {
        Callback callback = new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful()) {
                    // The body is passed on as it is, and the status code is not forwarded on
                    // success.
                    iNetworkResultListener.onSuccess(response.body(), responseType);

                } else {
                    if (!response.errorBody().equals(null)) {
                        iNetworkResultListener.onError(apiErrorRespose(response), responseType, response.code());
                    }else
                        iNetworkResultListener.onError(parseError(response).getMessage(), responseType, response.code());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // HttpException failures carry their status code. IO failures, including
                // NoConnectivityException, reach the listener with code 0.
                if (t instanceof HttpException) {
                    HttpException httpException = (HttpException) t;
                    iNetworkResultListener.onError(t.getMessage(), responseType, httpException.code());
                } else {
                    iNetworkResultListener.onError(t.getMessage(), responseType, 0);
                }
            }
        };
        return callback;
    }

    /**
     * Method to convert network ErrorBody and handle separately
     */
    private static ErrorMessageDO parseError(Response<?> response) {
        ErrorMessageDO emdo = new ErrorMessageDO();
        try {
            JSONObject jObjError = new JSONObject(response.errorBody().string());
            String responseData = jObjError.getString("error");
            if (jObjError.has("message")) {
                emdo.setMessage(jObjError.getString("message"));
            } else {
                emdo.setMessage(responseData);
            }
            emdo.setError(responseData);

        } catch (Exception e) {
            ELog.d(TAG, "parseError: " + e);
        }
        return emdo;
    }


    /**
     * Parses the error body with Gson into ErrorHandler and returns its getErrMsg value, or null
     * when reading or parsing fails. An OkHttp response body can be read only once, so a second
     * read of the same response would fail.
     */
    private String apiErrorRespose(Response<T> response) {
        Gson gson = new GsonBuilder().create();
        ErrorHandler apiError = new ErrorHandler();
        String errorMsg = null;
        try {

            apiError = gson.fromJson(response.errorBody().string(), ErrorHandler.class);
            errorMsg = apiError.getErrMsg();

        } catch (Exception e) {
            ELog.d(TAG, "parseError: " + e);
        }
        return errorMsg;
    }
}
