/*
 * Routes a click on a photo grid cell to one of two static PhotoGridAdapter handlers, passing the
 * adapter, view holder, media item and clicked view. The constructor takes the holder before the
 * media, which matches the handlers' argument order rather than the order of the field
 * declarations.
 */
package picker.clicks;

import android.view.View;

import droidninja.filepicker.adapters.PhotoGridAdapter;
import droidninja.filepicker.models.Media;

public final class PhotoItemClickListener implements View.OnClickListener {
    // Chooses which adapter click handler this instance dispatches to.
    public final int selector;
    public final PhotoGridAdapter adapter;
    public final Media media;
    public final PhotoGridAdapter.PhotoViewHolder viewHolder;

    public PhotoItemClickListener(PhotoGridAdapter adapter, PhotoGridAdapter.PhotoViewHolder viewHolder, Media media, int selector) {
        this.selector = selector;
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.media = media;
    }

    @Override
    public final void onClick(View view) {
        switch (this.selector) {
            case 0:
                PhotoGridAdapter.c(this.adapter, this.viewHolder, this.media, view);
                return;
            // Any nonzero selector lands here.
            default:
                PhotoGridAdapter.b(this.adapter, this.viewHolder, this.media, view);
                return;
        }
    }
}
