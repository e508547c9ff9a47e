/*
 * Routes a click on a file list row to one of two static FileListAdapter handlers, passing the
 * adapter, the row's document, its view holder and the clicked view. All of these values are
 * captured at construction and stay fixed afterwards, so a click acts on the document the listener
 * was built with.
 */
package picker.clicks;

import android.view.View;

import droidninja.filepicker.adapters.FileListAdapter;
import droidninja.filepicker.models.Document;

public final class FileItemClickListener implements View.OnClickListener {
    // Chooses which adapter click handler this instance dispatches to.
    public final int selector;
    public final FileListAdapter adapter;
    public final Document document;
    public final FileListAdapter.FileViewHolder viewHolder;

    public FileItemClickListener(FileListAdapter adapter, Document document, FileListAdapter.FileViewHolder viewHolder, int selector) {
        this.selector = selector;
        this.adapter = adapter;
        this.document = document;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.selector) {
            case 0:
                FileListAdapter.b(this.adapter, this.document, this.viewHolder, view);
                return;
            // Any selector other than 0 goes to this second handler.
            default:
                FileListAdapter.c(this.adapter, this.document, this.viewHolder, view);
                return;
        }
    }
}
