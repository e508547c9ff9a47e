/*
 * Shows DriveDocument items as rows with a type icon, a display name and a file size, and lets the
 * user either open a file in another app or tick rows for a batch action. The isSelection flag
 * (checkbox shown) and the isChecked flag (ticked) live on each DriveDocument object. The adapter
 * keeps selectedCount, itemCount and allSelected in step and reports the count to an
 * onItemSelectListener. The static CloudDocumentActivity.startSelection flag decides whether a tap
 * ticks or opens. A long press calls StartSelection on the activity's static reference, so that
 * activity must be set up before any row is pressed.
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
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.activity.cloud.show.CloudDocumentActivity;
import com.lannelix.hidephotosandvideos.interfaces.onItemSelectListener;
import com.lannelix.hidephotosandvideos.model.DriveDocument;
import com.lannelix.hidephotosandvideos.model.UserDrive;
import com.lannelix.hidephotosandvideos.sqlite.SQLiteHelper;
import com.lannelix.hidephotosandvideos.utils.MediaType;
import com.lannelix.hidephotosandvideos.utils.Utils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class CloudDocumentAdapter extends RecyclerView.Adapter<CloudDocumentAdapter.ViewHolder> {

    /**
     * The caller's list is held by reference, not copied, and every access casts its elements to
     * DriveDocument, so only DriveDocument objects may be in it.
     */
    public final ArrayList items;
    public onItemSelectListener itemSelectListener;
    /**
     * Running count of ticked rows, changed by one on each tap and reset only by setAllSelected
     * and setAllDeSelected; it is never recounted from the items.
     */
    public int selectedCount;
    /**
     * Holds the size last returned by getItemCount and is compared with selectedCount to decide
     * allSelected.
     */
    public int itemCount;
    public final Context context;
    /**
     * True once every row is ticked; setAllSelected flips it and copies the new value onto every
     * row.
     */
    public boolean allSelected;
    /**
     * Used in onBindViewHolder to look up a stored original name for each document.
     */
    public final SQLiteHelper dbHelper;

    public CloudDocumentAdapter(ArrayList<DriveDocument> items, Context context, UserDrive userDrive) {
        this.items = items;
        this.context = context;
        this.dbHelper = new SQLiteHelper(context);
    }

    public void setVisible(int i) {

    }

    /**
     * Takes the text after the last dot as the extension and asks MimeTypeMap for its type. For
     * example, "/x/report.pdf" splits into "/x/report" and "pdf" and gives "application/pdf". With
     * no dot the whole string is looked up, and an unknown extension yields null, so the intent
     * then carries no type.
     */
    private String getMimeType(String url) {

        // The backslash and dot are joined into the regex \. so split breaks on a literal dot
        // rather than on any character.
        String splittersToken = ".";
        String separator = "\\";
        String[] tokens = url.split(separator + splittersToken);
        String last = tokens[tokens.length - 1];
        if (last != null) {
            MimeTypeMap myMime = MimeTypeMap.getSingleton();
            return myMime.getMimeTypeFromExtension(last);
        }

        return null;

    }

    @NonNull
    @Override
    public CloudDocumentAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.documents_item, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Hides the checkbox on every row but leaves the isChecked flags and selectedCount as they
     * are; setAllDeSelected is the step that clears them.
     */
    public void disableSelection() {

        for (DriveDocument item : (ArrayList<DriveDocument>) items) {
            item.isSelection = false;
        }

        notifyDataSetChanged();

    }

    public void enableSelection() {

        for (DriveDocument item : (ArrayList<DriveDocument>) items) {
            item.isSelection = true;
        }

        notifyDataSetChanged();

    }

    /**
     * RecyclerView calls this often, so itemCount tracks the list size as of the last layout or
     * data change.
     */
    @Override
    public int getItemCount() {
        itemCount = items.size();
        return itemCount;
    }

    @Override
    public void onBindViewHolder(@NonNull CloudDocumentAdapter.ViewHolder holder, final int position) {

        // The icon comes only from the file name's extension via Utils, and the same drawable
        // serves as placeholder and error image, with nothing cached on disk.
        DriveDocument file = (DriveDocument) items.get(position);
        MediaType fileType = Utils.getDocFileType(file.getName());
        Log.e("documentadapter", file.getName() + "");
        Log.e("documentadapter", fileType + "");
        final int placeholder = Utils.getResIdFromFileType(fileType);
        Glide.with(context)
                .load("")
                .centerCrop()
                .placeholder(placeholder)
                .error(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.thumbView);

        String nameOfFile = ((DriveDocument) items.get(position)).getName();
        // Asks the database for an original name for this stored file name under "Documents"; when
        // it returns null, the stored name is shown instead.
        String originalName = dbHelper.getFileOriginalName("Documents", nameOfFile);
        if (originalName != null) {
            holder.nameView.setText(originalName);
        } else {
            holder.nameView.setText(file.getName());
        }
        // Reads the size from the hidden file on disk at each bind; a missing file reports length
        // 0, which size turns into "0 B".
        holder.lengthView.setText(size(new File(((DriveDocument) items.get(position)).getHiddenpath()).length()) + "");

        // Every selection change redraws all rows, so checkbox visibility and the tick image are
        // set here from the item's flags each time.
        if (((DriveDocument) items.get(position)).isSelection) {

            holder.selectionView.setVisibility(View.VISIBLE);

            if (((DriveDocument) items.get(position)).isChecked) {
                holder.selectionView.setBackgroundResource(R.drawable.ic_checked);
            } else {
                holder.selectionView.setBackgroundResource(R.drawable.ic_unchecked);
            }

        } else {
            holder.selectionView.setVisibility(View.GONE);
        }

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Starts the activity's selection mode first, then shows checkboxes on all rows;
                // returning true stops a click from also firing.
                CloudDocumentActivity.reference.StartSelection(CloudDocumentActivity.reference.menuMain);
                enableSelection();
                return true;
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("tikcick", "||---------- " + CloudDocumentActivity.startSelection);

                // The activity's static flag, not the item's isSelection, decides whether the tap
                // ticks or opens.
                if (CloudDocumentActivity.startSelection) {
                    DriveDocument mDriveDocument = (DriveDocument) items.get(position);
                    mDriveDocument.setChecked(!mDriveDocument.isChecked);
                    mDriveDocument.isSelection = true;


                    // The count relies on each tap flipping isChecked exactly once. For example,
                    // with 3 rows, ticking two gives selectedCount 2 and allSelected false, and
                    // ticking the third gives 3 and true.
                    if (mDriveDocument.isChecked) {
                        selectedCount++;
                    } else {
                        selectedCount--;
                    }

                    allSelected = selectedCount == itemCount;
                    if (itemSelectListener != null) {
                        itemSelectListener.onItemSelected(selectedCount);
                    }

                    // Redraws every row so the changed tick image shows.
                    notifyDataSetChanged();

                } else {

                    try {

                        // The authority must match the provider declared for the app. A content
                        // URI with a read grant is needed because file URIs passed to other apps
                        // throw on newer Android. If no app handles the type, or the path lies
                        // outside the provider's roots, the exception is logged and a short
                        // message is shown.
                        Uri uri = FileProvider.getUriForFile(context, "com.lannelix.hidephotosandvideos",
                                new File(((DriveDocument) items.get(position)).getHiddenpath()));
                        Intent target = new Intent(Intent.ACTION_VIEW);
                        target.setDataAndType(uri, getMimeType(new File(((DriveDocument) items.get(position)).getHiddenpath()).getAbsolutePath()));
                        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(target);
                    } catch (Exception entry) {
                        Log.e("documentadapter", "Unable to open file", entry);
                        Toast.makeText(context, "Unable to open this file", Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });

    }

    /**
     * Returns the hidden paths of ticked items in list order, or an empty list when none are
     * ticked.
     */
    public ArrayList<String> getSelectedModel() {

        ArrayList<String> selectedModel = new ArrayList<>();

        for (DriveDocument mDriveDocument : (ArrayList<DriveDocument>) items) {
            if (mDriveDocument.isChecked()) {
                selectedModel.add(mDriveDocument.getHiddenpath());
            }
        }

        return selectedModel;

    }

    public void notifyPosition() {
        notifyDataSetChanged();
    }

    /**
     * Clears every tick, resets both counters and tells the listener the count is 0 after the
     * redraw.
     */
    public void setAllDeSelected() {
        for (DriveDocument mDriveDocument : (ArrayList<DriveDocument>) items) {
            mDriveDocument.isChecked = false;
        }
        selectedCount = 0;
        allSelected = false;
        notifyDataSetChanged();
        if (itemSelectListener != null) {
            itemSelectListener.onItemSelected(selectedCount);
        }
    }

    /**
     * Toggles rather than sets, so if allSelected is already true, even from ticking every row by
     * hand, this call unticks all. For example, with 5 rows and 2 ticked, allSelected goes from
     * false to true, every row is ticked and selectedCount becomes 5.
     */
    public void setAllSelected() {

        allSelected = !allSelected;

        for (DriveDocument mDriveDocument : (ArrayList<DriveDocument>) items) {
            mDriveDocument.isChecked = allSelected;
        }
        if (allSelected) {
            // Uses itemCount from the last getItemCount call, so the count matches the list size
            // last reported to RecyclerView.
            selectedCount = itemCount;
        } else {
            selectedCount = 0;
        }
        notifyDataSetChanged();
        if (itemSelectListener != null) {
            itemSelectListener.onItemSelected(selectedCount);
        }

    }

    public void setOnItemSelectListener(onItemSelectListener listener) {
        this.itemSelectListener = listener;
    }

    /**
     * Picks the unit from the base-1024 logarithm of the byte count and prints at most one decimal
     * with grouping. For example, 1536 bytes gives 1.06, truncated to 1, so 1536/1024 = 1.5 and
     * the result is "1.5 kB". Zero or negative input returns "0 B" before log10 is reached.
     */
    public String size(long bytes) {
        if (bytes <= 0) {
            return "0 B";
        }
        final String units[] = new String[]{"B", "kB", "MB", "GB", "TB"};
        int digitLength = (int) (Math.log10(bytes) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024, digitLength)) + " " + units[digitLength];
    }


    /**
     * Caches the icon, checkbox, name and size views, looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public final ImageView thumbView;
        public final ImageView selectionView;
        public final TextView nameView;
        public final TextView lengthView;

        public ViewHolder(View v) {

            super(v);

            thumbView = v.findViewById(R.id.ivAlbumThumb);
            selectionView = v.findViewById(R.id.selection);
            nameView = v.findViewById(R.id.tvFileName);
            lengthView = v.findViewById(R.id.tvLength);

        }

    }

}
