/*
 * An image grid adapter over a caller-supplied list of DownloadModel entries. Selection is stored
 * in each model's isChecked flag, so it survives rebinding and scrolling. Two fields track the
 * mode: selectionMode decides whether a tap toggles a tile, and checkVisibility decides whether
 * check boxes show. A long press enters selection mode. The screen reads the result through
 * getSelectedItemsPathOnly.
 */
package com.lannelix.hidephotosandvideos.example.browser.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.example.browser.Arraylist.DownloadModel;

import java.util.ArrayList;

/**
 * Grid of the pictures detected on the current page (ImageListActivity). Each tile has a check
 * box; tapping a tile toggles its selection, and the checked pictures' URLs are what the screen
 * saves into the vault.
 */
public class SavedPicturesAdapter extends RecyclerView.Adapter<SavedPicturesAdapter.ViewHolder> {

    /**
     * Called after the adapter has applied its own toggle, with the tapped adapter position.
     */
    public interface onItemClickListener {
        void onItemClick(int position);
    }

    public interface onItemLongClickListener {
        void onItemLongClick(int position);
    }

    private final Activity activity;
    /**
     * The caller's list. The adapter writes isChecked on its models in place.
     */
    private final ArrayList<DownloadModel> pictures;
    /** When true, tiles show their check boxes. */
    private boolean selectionMode;
    /** Visibility of the check boxes (View.VISIBLE / GONE). */
    private int checkVisibility;
    private onItemClickListener clickListener;
    private onItemLongClickListener longClickListener;

    public SavedPicturesAdapter(Activity activity, ArrayList<DownloadModel> pictures, boolean selectionMode) {
        this.activity = activity;
        this.pictures = pictures;
        this.selectionMode = selectionMode;
        // The two fields start out consistent, with check boxes shown only in selection mode.
        this.checkVisibility = selectionMode ? View.VISIBLE : View.GONE;
    }

    /**
     * Sets the check box visibility of the tile at position, or of all tiles when position is -1.
     * Any tile showing its check box puts the adapter in selection mode and shows all check boxes.
     */
    public void setVisible(int position, int visibility) {
        // Both fields follow the given visibility, and every tile is redrawn.
        if (position == -1) {
            checkVisibility = visibility;
            selectionMode = visibility == View.VISIBLE;
            notifyDataSetChanged();
        } else if (position >= 0 && position < pictures.size()) {
            // Hiding a single tile never leaves selection mode. Showing one while boxes are hidden
            // reveals all of them through a full refresh.
            selectionMode = selectionMode || visibility == View.VISIBLE;
            if (visibility == View.VISIBLE && checkVisibility != View.VISIBLE) {
                checkVisibility = View.VISIBLE;
                notifyDataSetChanged();
            }
            notifyItemChanged(position);
        }
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnItemLongClickListener(onItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    /** Selects every picture; when all are selected already, clears the selection. */
    public void setAllSelected() {
        // An empty list counts as not all selected, and the loops then change nothing. With 3
        // pictures of which 2 are checked, all 3 become checked. With all 3 checked, all are
        // cleared.
        boolean allSelected = !pictures.isEmpty();
        for (DownloadModel model : pictures) {
            if (!model.isChecked) {
                allSelected = false;
                break;
            }
        }
        for (DownloadModel model : pictures) {
            model.isChecked = !allSelected;
        }
        notifyDataSetChanged();
    }

    /** URLs of the selected pictures, in list order. */
    public ArrayList<String> getSelectedItemsPathOnly() {
        ArrayList<String> paths = new ArrayList<>();
        for (DownloadModel model : pictures) {
            if (model.isChecked) {
                // filePath holds whatever was loaded into the tile, a URL here.
                paths.add(model.filePath);
            }
        }
        return paths;
    }

    /** Clears the selection; the check boxes stay as they are shown now. */
    public void resetAdapterKeepVisibility() {
        // Only the flags are cleared. checkVisibility and selectionMode are left unchanged.
        for (DownloadModel model : pictures) {
            model.isChecked = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_item_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DownloadModel model = pictures.get(position);
        // Glide loads the model's filePath and crops it to fill the tile.
        Glide.with(activity).load(model.filePath).centerCrop().into(holder.imageView);
        holder.checkBox.setVisibility(checkVisibility);
        // Both values are set on every bind, because recycled holders still carry the previous
        // tile's state.
        holder.checkBox.setChecked(model.isChecked);
    }

    @Override
    public int getItemCount() {
        return pictures.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final CheckBox checkBox;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            checkBox = itemView.findViewById(R.id.checkBox1);
            // The check box ignores taps, so every tap reaches itemView and selection changes only
            // through the model.
            checkBox.setClickable(false);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION appears while the item is being removed or relaid out. Such taps
                    // are dropped.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Tiles toggle only in selection mode, but the click listener is told in
                    // either mode.
                    if (selectionMode) {
                        DownloadModel model = pictures.get(position);
                        model.isChecked = !model.isChecked;
                        notifyItemChanged(position);
                    }
                    if (clickListener != null) {
                        clickListener.onItemClick(position);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return false;
                    }
                    // The first long press shows all check boxes and checks the pressed tile. In
                    // selection mode, a long press only notifies. Returning true stops a click
                    // from also firing.
                    if (!selectionMode) {
                        setVisible(-1, View.VISIBLE);
                        pictures.get(position).isChecked = true;
                        notifyItemChanged(position);
                    }
                    if (longClickListener != null) {
                        longClickListener.onItemLongClick(position);
                    }
                    return true;
                }
            });
        }
    }
}
