// Stand-in for Fast Android Networking (com.androidnetworking), which no registry here serves: one request, run on
// OkHttp's threads, its answer handed to the listener on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Builds one GET request from the URL, query parameters and headers, sends it through the shared
 * OkHttpClient and posts either the parsed JSONObject or an ANError to the main thread.
 */
public class ANRequest {
    private final String url;
    private final Priority priority;
    private final Map<String, String> queryParameters;
    private final Map<String, String> headers;
    private final Handler main = new Handler(Looper.getMainLooper());

    private ANRequest(GetRequestBuilder builder) {
        this.url = builder.url;
        this.priority = builder.priority;
        this.queryParameters = builder.queryParameters;
        this.headers = builder.headers;
    }

    public Priority getPriority() { return priority; }

    public String getUrl() { return url; }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        Request request;
        try {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> parameter : queryParameters.entrySet()) {
                urlBuilder.addQueryParameter(parameter.getKey(), parameter.getValue());
            }
            Request.Builder requestBuilder = new Request.Builder().url(urlBuilder.build());
            for (Map.Entry<String, String> header : headers.entrySet()) {
                requestBuilder.addHeader(header.getKey(), header.getValue());
            }
            request = requestBuilder.build();
        } catch (IllegalArgumentException e) {
            deliverError(listener, new ANError(ANError.CONNECTION_ERROR, 0, null, e));
            return;
        }
        // The request is enqueued straight on OkHttp, so the priority chosen on the builder is
        // only stored, whereas the real library uses it to order its own request queue.
        AndroidNetworking.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(listener, new ANError(ANError.CONNECTION_ERROR, 0, null, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    String text = body == null ? "" : body.string();
                    if (!response.isSuccessful()) {
                        deliverError(listener, new ANError(ANError.RESPONSE_FROM_SERVER_ERROR, response.code(), text, null));
                        return;
                    }
                    final JSONObject json = new JSONObject(text);
                    main.post(() -> listener.onResponse(json));
                } catch (IOException e) {
                    deliverError(listener, new ANError(ANError.CONNECTION_ERROR, 0, null, e));
                } catch (JSONException e) {
                    deliverError(listener, new ANError(ANError.PARSE_ERROR, response.code(), null, e));
                }
            }
        });
    }

    private void deliverError(final JSONObjectRequestListener listener, final ANError error) {
        main.post(() -> listener.onError(error));
    }

    public static class GetRequestBuilder {
        private final String url;
        private Priority priority = Priority.MEDIUM;
        private final Map<String, String> queryParameters = new LinkedHashMap<>();
        private final Map<String, String> headers = new LinkedHashMap<>();

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        public GetRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public GetRequestBuilder addQueryParameter(String key, String value) {
            queryParameters.put(key, value);
            return this;
        }

        public GetRequestBuilder addHeaders(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
