// Stand-in for Fast Android Networking (com.androidnetworking), which no registry here serves: loads a bitmap over
// OkHttp and hands it to an ImageListener on the main thread.
package com.androidnetworking.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Loads a URL's bitmap over the shared OkHttp client and reports to the listener on the main
 * thread, first an empty container, then the image or an error.
 */
public class ANImageLoader {
    private static final ANImageLoader INSTANCE = new ANImageLoader();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static ANImageLoader getInstance() {
        return INSTANCE;
    }

    public interface ImageListener {
        void onResponse(ImageContainer imageContainer, boolean isImmediate);

        void onError(ANError error);
    }

    public class ImageContainer {
        private Bitmap bitmap;
        private final String requestUrl;
        private Call call;

        ImageContainer(String requestUrl) {
            this.requestUrl = requestUrl;
        }

        public Bitmap getBitmap() { return bitmap; }

        public String getRequestUrl() { return requestUrl; }

        public void cancelRequest() {
            if (call != null) call.cancel();
        }
    }

    /** Starts the load; the listener first hears an empty container, then the image or the error. */
    public ImageContainer get(String url, final ImageListener listener) {
        // Unlike the library, this stub keeps no bitmap cache, so the first callback always
        // carries a null bitmap.
        final ImageContainer container = new ImageContainer(url);
        listener.onResponse(container, true);
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            main.post(() -> listener.onError(new ANError(ANError.CONNECTION_ERROR, 0, null, e)));
            return container;
        }
        container.call = AndroidNetworking.getClient().newCall(request);
        container.call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) main.post(() -> listener.onError(new ANError(ANError.CONNECTION_ERROR, 0, null, e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    Bitmap bitmap = response.isSuccessful() && body != null ? BitmapFactory.decodeStream(body.byteStream()) : null;
                    if (bitmap == null) {
                        final ANError error = new ANError(response.isSuccessful() ? ANError.PARSE_ERROR : ANError.RESPONSE_FROM_SERVER_ERROR, response.code(), null, null);
                        main.post(() -> listener.onError(error));
                        return;
                    }
                    main.post(() -> {
                        container.bitmap = bitmap;
                        listener.onResponse(container, false);
                    });
                }
            }
        });
        return container;
    }
}
