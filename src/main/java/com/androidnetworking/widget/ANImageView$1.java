/*
 * Image-load callback bound to an ANImageView. On a response it shows the loaded bitmap, or the
 * resource from ANImageView.a when the bitmap is null. On an error it shows the resource from
 * ANImageView.b. An immediate response with val$animate set is re-delivered later as
 * non-immediate.
 */
package com.androidnetworking.widget;

import com.androidnetworking.error.ANError;
import com.androidnetworking.internal.ANImageLoader;

class ANImageView$1 implements ANImageLoader.ImageListener {
    public final ANImageView imageView;
    public final boolean val$animate;

    public ANImageView$1(ANImageView imageView, boolean animate) {
        this.imageView = imageView;
        this.val$animate = animate;
    }

    @Override
    public void onError(ANError error) {
        ANImageView imageView = this.imageView;
        // A zero value is skipped, so the view keeps whatever image it had.
        if (ANImageView.b(imageView) != 0) {
            imageView.setImageResource(ANImageView.b(imageView));
        }
    }

    @Override
    public void onResponse(ANImageLoader.ImageContainer imageContainer, boolean isImmediate) {
        ANImageView imageView = this.imageView;
        if (isImmediate && this.val$animate) {
            // Defer to the next frame so the image is applied outside the layout pass
            imageView.post(new Runnable(){
                @Override
                public void run() {
                    // Passing false keeps this second call out of the deferral branch, so it posts
                    // at most once per response.
                    ANImageView$1.this.onResponse(imageContainer, false);
                }
            });
        } else if (imageContainer.getBitmap() != null) {
            imageView.setImageBitmap(imageContainer.getBitmap());
        } else if (ANImageView.a(imageView) != 0) {
            imageView.setImageResource(ANImageView.a(imageView));
        }
    }
}
