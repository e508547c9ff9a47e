/*
 * Lists DriveAudio entries as RecyclerView rows with artwork, a display name and file size, and
 * runs the same multi-select mode as AudiosAdapter. The display name comes from an SQLiteHelper
 * lookup of the original name under "Audios", and falls back to the stored name. A long press
 * starts selection through CloudAudioActivity. After that, taps toggle rows and report the count
 * to the onItemSelectListener; outside selection mode, a tap opens the file in another app. Each
 * entry's hidden path is treated as the full file path for size, opening and getSelectedModel.
 */
package com.lannelix.hidephotosandvideos.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.activity.cloud.show.CloudAudioActivity;
import com.lannelix.hidephotosandvideos.activity.cloud.show.CloudDocumentActivity;
import com.lannelix.hidephotosandvideos.interfaces.onItemSelectListener;
import com.lannelix.hidephotosandvideos.model.DriveAudio;
import com.lannelix.hidephotosandvideos.model.UserDrive;
import com.lannelix.hidephotosandvideos.sqlite.SQLiteHelper;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

public class CloudAudioAdapter extends RecyclerView.Adapter<CloudAudioAdapter.ViewHolder> {

    /**
     * The caller's list itself, not a copy, so changes the caller makes show up after a notify
     * call. Elements are cast to DriveAudio wherever they are read.
     */
    public final ArrayList audioList;

    /**
     * True when every row is checked. setAllSelected flips it and a tap in selection mode
     * recomputes it from the counts.
     */
    public boolean allSelected;
    public final Context context;
    public onItemSelectListener selectListener;
    /**
     * totalCount changes only when getItemCount runs. selectedCount is adjusted by taps and the
     * bulk methods rather than recounted, so it stays right only while every check change goes
     * through this adapter.
     */
    public int totalCount, selectedCount;

    /**
     * Created once per adapter and queried on every bind for the row's original name.
     */
    public final SQLiteHelper databaseHelper;

    /**
     * Looks up the row's views once. Unlike AudiosAdapter, it keeps the thumbnail's scale type
     * from the layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final ImageView selectionIcon;
        public final TextView nameText, lengthText;

        public ViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.ivAlbumThumb);
            this.selectionIcon = view.findViewById(R.id.selection);
            this.nameText = view.findViewById(R.id.tvFileName);
            this.lengthText = view.findViewById(R.id.tvLength);
        }
    }

    public CloudAudioAdapter(ArrayList<DriveAudio> audioLists, Context context, UserDrive userDrive) {
        audioList = audioLists;
        this.context = context;
        databaseHelper = new SQLiteHelper(context);
    }


    @NonNull
    @Override
    public CloudAudioAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.documents_item, viewGroup, false);
        return new CloudAudioAdapter.ViewHolder(view);
    }

    /**
     * Uses the text after the last dot as the extension, so "/a/track.mp3" gives "mp3" and then
     * "audio/mpeg". Returns null when MimeTypeMap does not know the extension.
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
     * Decodes the artwork embedded in the file at this path. Returns null when there is none, when
     * reading throws, or when memory runs out. The retriever is released on the normal path and
     * again in each catch, with release errors ignored.
     */
    public Bitmap coverpicture(String str) {
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(str);
            byte[] embeddedPicture = mediaMetadataRetriever.getEmbeddedPicture();
            if (embeddedPicture != null) {
                bitmap = BitmapFactory.decodeByteArray(embeddedPicture, 0, embeddedPicture.length);
            }
            mediaMetadataRetriever.release();
            Log.e("coverPath","--------------| "+bitmap);
            return bitmap;
        } catch (OutOfMemoryError e) {
            try { mediaMetadataRetriever.release(); } catch (Exception ignored) { }
            System.gc();
            return null;
        } catch (Exception e2) {
            try { mediaMetadataRetriever.release(); } catch (Exception ignored) { }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            System.gc();
            return null;
        }
    }

    /**
     * Hides every checkbox but leaves each isChecked and selectedCount unchanged.
     */
    public void disableSelection() {
        Iterator it = audioList.iterator();
        while (it.hasNext()) {
            ((DriveAudio) it.next()).isSelection = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Shows every checkbox. The long-press handler calls this right after CloudAudioActivity
     * enters selection mode.
     */
    public void enableSelection() {
        Iterator it = audioList.iterator();
        while (it.hasNext()) {
            ((DriveAudio) it.next()).isSelection = true;
        }
        notifyDataSetChanged();
    }

    /**
     * Stores the size in totalCount for the select-all and tap logic.
     */
    @Override
    public int getItemCount() {
        totalCount = this.audioList.size();
        return totalCount;
    }

    /**
     * Collects the hidden path of each checked entry, which is already the full file path here.
     * Returns an empty list when nothing is checked.
     */
    public ArrayList<String > getSelectedModel() {
        ArrayList<String> dataModels = new ArrayList<>();
        Iterator it = audioList.iterator();
        while (it.hasNext()) {
            DriveAudio cloudAudio = (DriveAudio) it.next();
            if (cloudAudio.isChecked()) {
                dataModels.add(cloudAudio.getHiddenpath());
            }
        }
        return dataModels;
    }

    /**
     * Redraws every row, the same as notifyDataSetChanged.
     */
    public void notifyPosition() {
        notifyDataSetChanged();
    }

    /**
     * Clears every check and reports zero to the listener after the redraw. Checkboxes stay
     * visible.
     */
    public void setAllDeSelected() {
        Iterator it = audioList.iterator();
        while (it.hasNext()) {
            ((DriveAudio) it.next()).isChecked = false;
        }
        selectedCount = 0;
        allSelected = false;
        notifyDataSetChanged();
        if (selectListener != null) {
            selectListener.onItemSelected(selectedCount);
        }
    }

    /**
     * Toggles rather than sets: with four rows, the first call checks all and reports 4, and the
     * next call clears all and reports 0. The count comes from totalCount as last set by
     * getItemCount.
     */
    public void setAllSelected() {
        allSelected = !allSelected;
        boolean checked = allSelected;
        Iterator it = audioList.iterator();
        while (it.hasNext()) {
            ((DriveAudio) it.next()).isChecked = checked;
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

    public void setVisible(int i) {
    }

    /**
     * Formats bytes in powers of 1024 with at most one decimal. For 3,145,728 bytes, log10 of it
     * over log10(1024) is 2.16, which truncates to 2, so the result is 3145728/1048576 = "3 MB".
     * Zero or negative input gives "0 B".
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
    public void onBindViewHolder(@NonNull CloudAudioAdapter.ViewHolder viewHolder, int i) {
        DriveAudio model = (DriveAudio) audioList.get(i);

        // A bitmap already held by the model is shown directly. Otherwise Glide gets music_holder
        // as both the placeholder and the error drawable.
        if (model.getBitmap() != null) {
            Glide.with(context).load(model.getBitmap()).into(viewHolder.thumbnail);
        } else {
            Drawable musicThumb = context.getResources().getDrawable(R.drawable.music_holder);
            Log.e("auuusddss", "musicThumb 222  ___________________ "+musicThumb);

            Glide.with(context)
                    .load("")
                    .placeholder(R.drawable.music_holder)
                    .error(musicThumb)
                    .into(viewHolder.thumbnail);
        }

        String name = ((DriveAudio) audioList.get(i)).getName();

        // Looks up the original name stored for this name under "Audios". Null means no record, so
        // the stored name is shown instead.
        String oldName = databaseHelper.getFileOriginalName("Audios", name);
        if (oldName!=null){
            viewHolder.nameText.setText(oldName);
        }else
            viewHolder.nameText.setText(model.getName());
        // File.length gives 0 for a missing file, which size shows as "0 B".
        viewHolder.lengthText.setText(String.valueOf(size(new File(model.getHiddenpath()).length())));
        // The checkbox shows only in selection mode, and its image follows isChecked.
        if (((DriveAudio) audioList.get(i)).isSelection) {
            viewHolder.selectionIcon.setVisibility(View.VISIBLE);
            if (((DriveAudio) audioList.get(i)).isChecked) {
                viewHolder.selectionIcon.setBackgroundResource(R.drawable.ic_checked);
            } else {
                viewHolder.selectionIcon.setBackgroundResource(R.drawable.ic_unchecked);
            }
        } else {
            viewHolder.selectionIcon.setVisibility(View.GONE);
        }
        // Copied into a final variable so the handlers can use it. When clicked, they read
        // whatever entry is at this position in the list then.
        final int position = i;
        // Returning true consumes the long press, so the tap handler does not run for it.
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                CloudAudioActivity.reference.StartSelection(CloudAudioActivity.reference.menuMain);
                CloudAudioAdapter.this.enableSelection();
                return true;
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("tikcick", "||---------- " + CloudDocumentActivity.startSelection);
                // In selection mode a tap toggles the row and moves selectedCount by one. With
                // four rows and three checked, checking the last makes 4 equal totalCount, so
                // allSelected becomes true. The listener is told before the redraw.
                if (CloudAudioActivity.startSelection) {
                    DriveAudio model = (DriveAudio) audioList.get(position);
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
                // Opens through FileProvider with read permission granted. Any exception is
                // logged and the tap has no other effect.
                try {
                    Uri uriForFile = FileProvider.getUriForFile(CloudAudioAdapter.this.context, "com.lannelix.hidephotosandvideos",
                            new File(((DriveAudio) audioList.get(position)).getHiddenpath()));
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // The MIME type is derived from the absolute form of the same path the URI was
                    // built from.
                    intent.setDataAndType(uriForFile, CloudAudioAdapter.this.getMimeType(new File(((DriveAudio) audioList.get(position)).getHiddenpath()).getAbsolutePath()));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    CloudAudioAdapter.this.context.startActivity(intent);
                } catch (Exception e) {
                    Log.e("CloudAudioAdapter", "Unable to open audio file", e);
                }
            }
        });
    }
}
