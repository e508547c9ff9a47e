/*
 * Shows hidden audio files as RecyclerView rows with album art, original name and file size, and
 * runs a multi-select mode over them. Each FileData row has two flags: isSelection shows the
 * checkbox and isChecked marks the row as chosen. A long press starts selection through
 * AudioActivity and shows every checkbox. After that, taps toggle rows and report the running
 * count to the onItemSelectListener. Outside selection mode, a tap hands the file to another app.
 * getSelectedModel turns the checked rows into full file paths for the caller.
 */
package com.lannelix.hidephotosandvideos.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.activity.show.AudioActivity;
import com.lannelix.hidephotosandvideos.activity.show.PictureActivity;
import com.lannelix.hidephotosandvideos.interfaces.onItemSelectListener;
import com.lannelix.hidephotosandvideos.model.FileData;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

public class AudiosAdapter extends RecyclerView.Adapter<AudiosAdapter.ViewHolder> {

    /**
     * True when every row is checked. setAllSelected flips it and uses the new value as the
     * checked state for all rows, and a tap in selection mode recomputes it from the two counts.
     */
    public boolean allSelected;
    public final ArrayList audioList;
    public final Context context;
    public onItemSelectListener selectListener;
    /**
     * totalCount is refreshed only when getItemCount runs. selectedCount is kept by hand through
     * taps and the bulk methods, not recounted from the list, so the two agree only while every
     * check change goes through this adapter.
     */
    public int totalCount, selectedCount;

    public AudiosAdapter(ArrayList<FileData> audioLists, Context context) {
        this.audioList = audioLists;
        this.context = context;
    }

    @Override
    public AudiosAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.documents_item, parent, false);
        return new AudiosAdapter.ViewHolder(view);
    }

    /**
     * Takes the text after the last dot as the extension, so "/a/song.mp3" gives "mp3" and then
     * "audio/mpeg" from Android's MimeTypeMap. Returns null when MimeTypeMap does not know the
     * extension.
     */
    private String getMimeType(String url) {
        String str = null;
        String extension = url.split("\\.")[url.split("\\.").length - 1];
        if (extension != null) {
            str = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return str;
    }

    /**
     * Reads the artwork embedded in the audio file at this path and decodes it into a bitmap.
     * Returns null when the file has none, when reading or decoding throws, or when memory runs
     * out. The finally block releases the retriever on every path and ignores errors from the
     * release.
     */
    public Bitmap coverpicture(String str) {
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(str);
            byte[] embeddedPicture = mediaMetadataRetriever.getEmbeddedPicture();
            bitmap = embeddedPicture != null ? BitmapFactory.decodeByteArray(embeddedPicture, 0, embeddedPicture.length) : null;

            Log.e("coverPath","--------------| "+bitmap);
            return bitmap;
        } catch (Exception e) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            System.gc();
            return null;
        } catch (OutOfMemoryError e2) {
            System.gc();
            return null;
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Hides every checkbox but leaves isChecked and selectedCount as they are, so earlier checks
     * come back if selection is enabled again.
     */
    public void disableSelection() {
        Iterator it = audioList.iterator();
        while (it.hasNext()) {
            ((FileData) it.next()).isSelection = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Shows the checkbox on every row. The long-press handler calls this right after AudioActivity
     * enters selection mode.
     */
    public void enableSelection() {
        Iterator it = audioList.iterator();
        while (it.hasNext()) {
            ((FileData) it.next()).isSelection = true;
        }
        notifyDataSetChanged();
    }

    /**
     * Also stores the size in totalCount, which setAllSelected and the tap handler compare
     * against.
     */
    @Override
    public int getItemCount() {
        totalCount = this.audioList.size();
        return totalCount;
    }

    /**
     * Builds each checked row's path from its hidden directory plus its stored name, the same path
     * that bind uses for size and opening. Returns an empty list when nothing is checked.
     */
    public ArrayList<String> getSelectedModel() {
        ArrayList<String> dataModels = new ArrayList<>();
        Iterator it = audioList.iterator();
        while (it.hasNext()) {
            FileData dataModel = (FileData) it.next();
            if (dataModel.isChecked()) {
                dataModels.add(dataModel.getHiddenpath() + File.separator + dataModel.getName());
            }
        }
        return dataModels;
    }

    /**
     * Clears every check and reports zero to the listener after the redraw. Checkboxes stay
     * visible.
     */
    public void setAllDeSelected() {
        Iterator it = audioList.iterator();
        while (it.hasNext()) {
            ((FileData) it.next()).isChecked = false;
        }
        selectedCount = 0;
        allSelected = false;
        notifyDataSetChanged();
        if (selectListener != null) {
            selectListener.onItemSelected(selectedCount);
        }
    }

    /**
     * Toggles rather than sets. With three rows, the first call checks all three and reports 3,
     * and the next call unchecks all and reports 0. The count is copied from totalCount, so it
     * matches the list only after getItemCount has run for it.
     */
    public void setAllSelected() {
        allSelected = !allSelected;
        boolean checked = allSelected;
        Iterator it = audioList.iterator();
        while (it.hasNext()) {
            ((FileData) it.next()).isChecked = checked;
        }
        selectedCount = checked ? totalCount : 0;
        notifyDataSetChanged();
        if (selectListener != null) {
            selectListener.onItemSelected(selectedCount);
        }
    }

    public void setOnItemSelectListener(onItemSelectListener itemSelectListener) {
        selectListener = itemSelectListener;
    }

    /**
     * Formats a byte count in powers of 1024 with at most one decimal. For 1536 bytes,
     * log10(1536)/log10(1024) is about 1.06 and truncates to 1, so the result is 1536/1024 = "1.5
     * kB". Zero or negative input gives "0 B".
     */
    public String size(long bytes) {
        if (bytes <= 0) {
            return "0 B";
        }
        String[] units = {"B", "kB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024.0));
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.#");
        double d = (double) bytes;
        double pow = Math.pow(1024.0, digitGroups);
        return decimalFormat.format(d / pow) + " " + units[digitGroups];
    }

    @Override
    public void onBindViewHolder(@NonNull AudiosAdapter.ViewHolder viewHolder, final int position) {
        final FileData model = (FileData) audioList.get(position);
        // The artwork is decoded on the calling thread on each bind. When the file has none, the
        // drawable wraps a null bitmap.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(this.coverpicture(model.getHiddenpath() + File.separator + model.getName()));
        // Glide gets music_holder as the placeholder and the artwork only as the error drawable.
        // On failure the listener also sets music_holder as the view background, and returning
        // false leaves Glide to show the error drawable. Disk caching is off.
        Glide.with(context)
                .load("")
                .placeholder(R.drawable.music_holder)
                .error(bitmapDrawable)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException glideException, Object obj, Target<Drawable> target, boolean isFirstResource) {
                        viewHolder.thumbnail.setBackgroundResource(R.drawable.music_holder);
                        return false;
                    }
                })
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .thumbnail(0.5f)
                .into(viewHolder.thumbnail);
        // The label is the original name from getoName, while the file on disk is found by getName
        // inside the hidden directory.
        viewHolder.nameText.setText(model.getoName());
        // File.length gives 0 for a missing file, which size shows as "0 B".
        viewHolder.lengthText.setText(String.valueOf(size(new File(model.getHiddenpath() + File.separator + model.getName()).length())));
        if (((FileData) audioList.get(position)).isSelection) {
            viewHolder.selectionIcon.setVisibility(View.VISIBLE);
            if (((FileData) audioList.get(position)).isChecked) {
                viewHolder.selectionIcon.setBackgroundResource(R.drawable.ic_checked);
            } else {
                viewHolder.selectionIcon.setBackgroundResource(R.drawable.ic_unchecked);
            }
        } else {
            viewHolder.selectionIcon.setVisibility(View.GONE);
        }
        // Returning true consumes the long press, so the tap handler does not also run for it.
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                AudioActivity.reference.StartSelection(AudioActivity.reference.menuMain);
                AudiosAdapter.this.enableSelection();
                return true;
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("tikcick", "||---------- " + PictureActivity.startSelection);
                // In selection mode a tap toggles this row and moves selectedCount by one. With
                // three rows and two checked, checking the third makes selectedCount 3, equal to
                // totalCount, so allSelected becomes true. The listener gets the new count before
                // the rows are redrawn.
                if (AudioActivity.startSelection) {
                    FileData model = (FileData) audioList.get(position);
                    model.setChecked(!model.isChecked);
                    model.isSelection = true;
                    if (model.isChecked) {
                        selectedCount++;
                    } else {
                        selectedCount--;
                    }
                    allSelected = selectedCount == totalCount;
                    if (selectListener != null) {
                        selectListener.onItemSelected(selectedCount);
                    }
                    notifyDataSetChanged();
                    return;
                }
                // Otherwise the file is opened through a FileProvider content URI. Flag 1 is
                // FLAG_GRANT_READ_URI_PERMISSION, so the receiving app can read it. The MIME type
                // may be null. Any failure, such as no handling app or a path outside the provider
                // roots, is logged and the tap does nothing else.
                try {
                    Uri uriForFile = FileProvider.getUriForFile(AudiosAdapter.this.context, "com.lannelix.hidephotosandvideos", new File(((FileData) audioList.get(position)).getHiddenpath() + File.separator + ((FileData) audioList.get(position)).getName()));
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // The MIME type is taken from the same file path as the URI, built from the
                    // absolute form of the hidden directory.
                    intent.setDataAndType(uriForFile, AudiosAdapter.this.getMimeType(new File(((FileData) audioList.get(position)).getHiddenpath()).getAbsolutePath() + File.separator + ((FileData) audioList.get(position)).getName()));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    AudiosAdapter.this.context.startActivity(intent);
                } catch (Exception e) {
                    Log.e("AudiosAdapter", "Unable to open audio file", e);
                }
            }
        });
    }

    public void setVisible(int i) {
    }

    /**
     * Looks up the row's views once, when the row is created. FIT_XY stretches the artwork to fill
     * the thumbnail without keeping its aspect ratio.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final ImageView selectionIcon;
        public final TextView nameText, lengthText;

        public ViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.ivAlbumThumb);
            thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
            selectionIcon = view.findViewById(R.id.selection);
            nameText = view.findViewById(R.id.tvFileName);
            lengthText = view.findViewById(R.id.tvLength);
        }
    }
}
