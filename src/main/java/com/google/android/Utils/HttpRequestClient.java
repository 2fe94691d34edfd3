/*
 * Sends asynchronous form-encoded HTTP requests with OkHttp and hands the result to
 * ResponseCallback. Each method builds a fresh OkHttpClient, enqueues one call and returns at
 * once. The body text arrives later on an OkHttp worker thread through onResponse; network errors
 * and unreadable bodies arrive through onFailure.
 */
package com.google.android.Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class HttpRequestClient {

    /**
     * Sends a PUT with a single package_id form field. Any HTTP status, including errors such as
     * 404, reaches onResponse with the body text, because OkHttp reports only transport failures
     * through onFailure.
     */
    public void putRequest(String url, String package_id, ResponseCallback responseCallback) {

        OkHttpClient client = new OkHttpClient();

        FormBody formBody = new FormBody.Builder()
                .add("package_id", package_id)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .method("PUT", formBody)
                .build();

        Call call = client.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                try {
                    String data = response.body().string();

                    responseCallback.onResponse(data);

                } catch (Exception ex) {

                    // A body that cannot be read, or a callback that throws, ends as a failure.
                    responseCallback.onFailure();

                }

            }

            @Override
            public void onFailure(Call call, IOException e) {

                responseCallback.onFailure();

            }
        });

    }

    /**
     * Sends a POST with an empty form body, so the request carries no parameters beyond those in
     * the url.
     */
    public void postRequest(String url, ResponseCallback responseCallback) {

        OkHttpClient client = new OkHttpClient();

        FormBody formBody = new FormBody.Builder()
                .build();

        Request request = new Request.Builder()
                .url(url)
                .method("POST", formBody)
                .build();

        Call call = client.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                try {
                    String data = response.body().string();

                    responseCallback.onResponse(data);

                } catch (Exception ex) {

                    responseCallback.onFailure();
                }

            }

            @Override
            public void onFailure(Call call, IOException e) {

                responseCallback.onFailure();

            }
        });

    }

    /**
     * Both methods are called on a background thread, so any UI work has to be posted back to the
     * main thread.
     */
    public interface ResponseCallback {

        void onResponse(String result);

        void onFailure();
    }


}
