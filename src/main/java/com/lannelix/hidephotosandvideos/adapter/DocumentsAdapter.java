/*
 * Lists hidden documents in a RecyclerView with a file-type icon, original name and on-disk size,
 * and handles multi-select and opening. Each FileData carries two flags: isSelection shows the
 * check icon and isChecked marks the row as chosen. A long press starts selection in
 * DocumentActivity and turns on isSelection for every row. While DocumentActivity.startSelection
 * is set, taps toggle isChecked, keep selectedCount and allSelected in step and report the count
 * to the onItemSelectListener. Otherwise a tap opens the file in another app through a
 * FileProvider content URI.
 */
package com.lannelix.hidephotosandvideos.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.activity.show.DocumentActivity;
import com.lannelix.hidephotosandvideos.activity.show.PictureActivity;
import com.lannelix.hidephotosandvideos.interfaces.onItemSelectListener;
import com.lannelix.hidephotosandvideos.model.FileData;
import com.lannelix.hidephotosandvideos.utils.MediaType;
import com.lannelix.hidephotosandvideos.utils.Utils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class DocumentsAdapter extends RecyclerView.Adapter<DocumentsAdapter.ViewHolder> {

    public final ArrayList<FileData> files;
    public final Context context;

    /**
     * Cached row count, written only when getItemCount runs. setAllSelected and the tap handler
     * compare against it, so it holds the list size as of the last RecyclerView query.
     */
    public int itemCount;
    /**
     * Running count of checked rows. Each tap changes it by one, and the bulk select methods reset
     * it.
     */
    public int selectedCount;
    public boolean allSelected;
    public onItemSelectListener selectListener;

    public DocumentsAdapter(ArrayList<FileData> files, Context context) {
        this.files = files;
        this.context = context;
    }

    public void setVisible(int position) {
    }

    public static String mimeTypeOf(DocumentsAdapter documentsAdapter, String absolutePath) {

        return documentsAdapter.getMimeType(absolutePath);
    }

    /**
     * Takes the text after the last dot as the extension, so a name without a dot passes the whole
     * string. MimeTypeMap returns null for an extension it does not know, and that null becomes
     * the intent's type.
     */
    private String getMimeType(String url) {
        String[] split = url.split("\\.");
        String extension = split[split.length - 1];
        String type;
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        } else {
            type = null;
        }
        return type;
    }

    /**
     * Hides the check icons on every row but leaves isChecked as it is.
     */
    public void disableSelection() {
        for (FileData model : files) {
            model.isSelection = false;
        }
        notifyDataSetChanged();
    }

    public void enableSelection() {
        for (FileData model : files) {
            model.isSelection = true;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        itemCount = files.size();
        return files.size();
    }

    /**
     * Each checked row's full path is its hidden directory joined to its stored name with the
     * platform separator. This is the same path used to measure and open the file.
     */
    public ArrayList<String> getSelectedModel() {
        ArrayList<String> selectedFiles = new ArrayList<>();
        for (FileData model : files) {
            if (model.isChecked()) {
                selectedFiles.add(model.getHiddenpath() + File.separator + model.getName());
            }
        }
        return selectedFiles;
    }

    /**
     * Clears every check and reports zero to the listener. isSelection is left unchanged, so
     * visible icons stay up as unchecked.
     */
    public void setAllDeSelected() {
        for (FileData model : files) {
            model.isChecked = false;
        }
        selectedCount = 0;
        allSelected = false;

        notifyDataSetChanged();
        if (selectListener != null) {
            selectListener.onItemSelected(selectedCount);
        }
    }

    /**
     * Toggles rather than sets: the first call checks every row and reports itemCount, and the
     * next unchecks all and reports 0. allSelected also turns true when taps check every row, so a
     * call after that unchecks all.
     */
    public void setAllSelected() {
        allSelected = !allSelected;
        for (FileData model : files) {
            model.isChecked = allSelected;
        }
        selectedCount = allSelected ? itemCount : 0;

        notifyDataSetChanged();
        if (selectListener != null)
            selectListener.onItemSelected(selectedCount);
    }

    public void setOnItemSelectListener(onItemSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Picks a 1024-based unit from the base-1024 logarithm and keeps at most one decimal. For 1536
     * bytes, log10(1536)/log10(1024) is about 1.06, so the group is 1 and 1536/1024 gives "1.5
     * kB". Zero or negative sizes return "0 B" before any logarithm is taken.
     */
    public String size(long size) {
        if (size <= 0) return "0 B";
        String[] i = new String[]{"B", "kB", "MB", "GB", "TB"};
        int digitGroup = (int) (Math.log10(size) / Math.log10(1024));
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.#");
        return decimalFormat.format(size / Math.pow(1024, digitGroup)) + " " + i[digitGroup];
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.documents_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DocumentsAdapter.ViewHolder holder, int position) {
        final FileData model = files.get(position);
        MediaType docFileType = Utils.getDocFileType(model.getName());
        Log.e("documentadapter", model.getName() + "");
        Log.e("documentadapter", docFileType + "");
        int resIdFromFileType = Utils.getResIdFromFileType(docFileType);
        // The type icon is both placeholder and error drawable, so the row shows it however the
        // request ends. Nothing is written to Glide's disk cache.
        Glide
                .with(context)
                .load("")
                .placeholder(resIdFromFileType)
                .error(resIdFromFileType)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.thumbnail);

        holder.nameView.setText(model.getoName());
        File file = new File(model.getHiddenpath() + File.separator + model.getName());
        // File.length reports 0 for a missing file, which size then shows as 0 B.
        long fileOrDirectory = file.length();
        String size = String.valueOf(size(fileOrDirectory));
        holder.sizeView.setText(size);
        // The check icon appears only in selection mode, and its drawable follows the row's
        // checked state.
        if (files.get(position).isSelection) {
            holder.selectionIcon.setVisibility(View.VISIBLE);
            if (files.get(position).isChecked) {
                holder.selectionIcon.setBackgroundResource(R.drawable.ic_checked);
            } else {
                holder.selectionIcon.setBackgroundResource(R.drawable.ic_unchecked);
            }
        } else {
            holder.selectionIcon.setVisibility(View.GONE);
        }

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Depends on a live static DocumentActivity reference. It starts that activity's
                // selection mode and then shows check icons on all rows.
                DocumentActivity.reference.StartSelection(DocumentActivity.reference.menuMain);
                enableSelection();
                return true;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("tikcick", "||---------- " + PictureActivity.startSelection);
                // The choice between toggling and opening reads the activity's static flag, not
                // the row's isSelection.
                if (DocumentActivity.startSelection) {
                    final FileData model = files.get(position);
                    boolean checked = !model.isChecked;
                    model.setChecked(checked);
                    model.isSelection = true;
                    // The count moves by one per tap, and allSelected turns true once it equals
                    // the cached itemCount.
                    selectedCount = checked ? selectedCount + 1 : selectedCount - 1;
                    allSelected = selectedCount == itemCount;
                    if (selectListener != null) {
                        selectListener.onItemSelected(selectedCount);
                    }
                    notifyDataSetChanged();
                } else {
                    try {
                        // The authority must match a FileProvider declared in the app, and the
                        // file must lie under a path it shares. Otherwise getUriForFile throws and
                        // the catch below reports it.
                        Uri fileUri = FileProvider.getUriForFile(context,
                                "com.lannelix.hidephotosandvideos",
                                new File(files.get(position).getHiddenpath() + File.separator + files.get(position).getName()));
                        Intent intentView = new Intent(Intent.ACTION_VIEW);
                        intentView.setDataAndType(fileUri, mimeTypeOf(DocumentsAdapter.this, new File(files.get(position).getHiddenpath() + File.separator + files.get(position).getName()).getAbsolutePath()));
                        // Without this grant the receiving app cannot read the content URI.
                        intentView.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // Any failure, such as no app for the MIME type, is logged and shown to
                        // the user.
                        context.startActivity(intentView);
                    } catch (Exception e) {
                        Log.e("documentadapter", "Unable to open document", e);
                        Toast.makeText(context, "Unable to open this file", Toast.LENGTH_SHORT).show();
                    }

                }
            }

        });
    }

    /**
     * Looks up the row's four views once per holder, so binding does not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public final ImageView thumbnail;
        public final TextView nameView;
        public final TextView sizeView;
        public final ImageView selectionIcon;

        public ViewHolder(View v) {
            super(v);
            thumbnail = v.findViewById(R.id.ivAlbumThumb);
            selectionIcon = v.findViewById(R.id.selection);
            nameView = v.findViewById(R.id.tvFileName);
            sizeView = v.findViewById(R.id.tvLength);

        }
    }
}
