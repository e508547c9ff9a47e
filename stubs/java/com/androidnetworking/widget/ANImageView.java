// Stand-in for Fast Android Networking (com.androidnetworking), which no registry here serves: an ImageView that loads
// its image from a URL, showing the default image meanwhile and the error image on failure.
// a and b give the listener (ANImageView$1) the default and the error image ids.
package com.androidnetworking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.androidnetworking.internal.ANImageLoader;

public class ANImageView extends ImageView {
    private int defaultImageResId;
    private int errorImageResId;
    private ANImageLoader.ImageContainer imageContainer;

    public ANImageView(Context context) { super(context); }

    public ANImageView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setDefaultImageResId(int resId) { defaultImageResId = resId; }

    public void setErrorImageResId(int resId) { errorImageResId = resId; }

    public void setImageUrl(String url) {
        if (imageContainer != null) imageContainer.cancelRequest();
        imageContainer = ANImageLoader.getInstance().get(url, new ANImageView$1(this, true));
    }

    static int a(ANImageView view) { return view.defaultImageResId; }

    static int b(ANImageView view) { return view.errorImageResId; }
}
