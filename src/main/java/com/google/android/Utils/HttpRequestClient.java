package com.google.android.Utils;

import b.ab;
import b.f;
import b.q;
import b.w;
import b.y;
import b.z;

public final class HttpRequestClient {

    /**
     * Sends package_id as a form field in a PUT body, asynchronously.
     */
    public void putRequest(String url, String package_id, ResponseCallback responseCallback) {

        w client = new w();

        q formBody = new q.a_2()
                .a("package_id", package_id)
                .a();

        z request = new z.a_2()
                .a(url)
                .a("PUT", formBody)
                .a();

        y call = y.a(client, request, false);

        call.a(new f() {
            @Override
            public void a(ab response) {

                try {
                    String data = response.g.d();

                    // Callback exceptions are swallowed, so neither callback fires when reading
                    // the body fails.
                    responseCallback.onResponse(data);

                } catch (Exception ex) {


                }

            }

            @Override
            public void a() {

                // Called on transport failure only; HTTP error statuses still go to onResponse.
                responseCallback.onFailure();

            }
        });

    }

    /**
     * Sends an empty form body; the callback rules match putRequest.
     */
    public void postRequest(String url, ResponseCallback responseCallback) {

        w client = new w();

        q formBody = new q.a_2()
                .a();

        z request = new z.a_2()
                .a(url)
                .a("POST", formBody)
                .a();

        y call = y.a(client, request, false);

        call.a(new f() {
            @Override
            public void a(ab response) {

                try {
                    String data = response.g.d();

                    responseCallback.onResponse(data);

                } catch (Exception ex) {


                }

            }

            @Override
            public void a() {

                responseCallback.onFailure();

            }
        });

    }

    public interface ResponseCallback {

        void onResponse(String result);

        void onFailure();
    }


}
