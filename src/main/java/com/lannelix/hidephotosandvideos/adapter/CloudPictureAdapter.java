/*
 * Shows DrivePhoto items as thumbnails and lets the user either open a photo in
 * CloudViewPicActivity or tick photos for a batch action. The isSelection and isChecked flags live
 * on each DrivePhoto object. The adapter keeps selectedCount, itemCount and allSelected and
 * reports the count to an onItemSelectListener. The static CloudPictureActivity.startSelection
 * flag decides whether a tap ticks or opens. A long press calls StartSelection on the activity's
 * static reference, so that activity must be set up before any thumbnail is pressed.
 */
package com.lannelix.hidephotosandvideos.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.activity.cloud.show.CloudPictureActivity;
import com.lannelix.hidephotosandvideos.activity.cloud.view.CloudViewPicActivity;
import com.lannelix.hidephotosandvideos.activity.show.PictureActivity;
import com.lannelix.hidephotosandvideos.interfaces.onItemSelectListener;
import com.lannelix.hidephotosandvideos.model.DrivePhoto;
import com.lannelix.hidephotosandvideos.model.UserDrive;

import java.util.ArrayList;

public class CloudPictureAdapter extends RecyclerView.Adapter<CloudPictureAdapter.ViewHolder> {

    /**
     * The caller's list is held by reference; its elements are cast to DrivePhoto, and the whole
     * list is also sent to the viewer when a photo is opened.
     */
    public final ArrayList items;
    /**
     * Refreshed by getItemCount and compared with selectedCount to decide allSelected.
     */
    public int itemCount;
    /**
     * Changed by one on each tap and reset only by setAllSelected and setAllDeSelected; it is
     * never recounted from the items.
     */
    public int selectedCount;
    public final Context context;
    /**
     * Passed unchanged to the viewer when a photo is opened.
     */
    public final UserDrive userDrive;
    public onItemSelectListener itemSelectListener;
    public boolean allSelected;

    public CloudPictureAdapter(ArrayList<DrivePhoto> images, Context context, UserDrive userDrive) {
        this.items = images;
        this.context = context;
        this.userDrive = userDrive;
    }

    /**
     * Hides every checkbox but keeps the isChecked flags and selectedCount, so setAllDeSelected is
     * needed to clear them.
     */
    public void disableSelection() {

        for (DrivePhoto item : (ArrayList<DrivePhoto>) items) {
            item.isSelection = false;
        }

        notifyDataSetChanged();

    }

    public void enableSelection() {

        for (DrivePhoto item : (ArrayList<DrivePhoto>) items) {
            item.isSelection = true;
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        itemCount = items.size();
        return itemCount;
    }

    @Override
    public void onBindViewHolder(@NonNull CloudPictureAdapter.ViewHolder holder, final int position) {

        // The thumbnail is decoded from the hidden path with no disk cache, so each bind reads the
        // file, and a failed load shows the placeholder drawable.
        Glide.with(context)
                .load(((DrivePhoto) items.get(position)).getHiddenpath())
                .centerCrop()
                .placeholder(R.drawable.folder_err_pic_placeholder)
                .error(R.drawable.folder_err_pic_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.thumbView);


        // Checkbox state is redrawn from the item's flags at each bind, because every selection
        // change calls notifyDataSetChanged.
        if (((DrivePhoto) items.get(position)).isSelection) {

            holder.selectionView.setVisibility(View.VISIBLE);

            if (((DrivePhoto) items.get(position)).isChecked) {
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
                // Starts the activity's selection mode before showing checkboxes on all rows;
                // returning true consumes the long press so no click follows.
                CloudPictureActivity.reference.StartSelection(CloudPictureActivity.reference.menuMain);
                enableSelection();
                return true;
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("tikcick", "||---------- " + PictureActivity.startSelection);

                // For example, with 4 photos, ticking all four raises selectedCount to 4 and sets
                // allSelected, and unticking one gives 3 and false.
                if (CloudPictureActivity.startSelection) {

                    DrivePhoto mDrivePhoto = (DrivePhoto) items.get(position);
                    mDrivePhoto.setChecked(!mDrivePhoto.isChecked);
                    mDrivePhoto.isSelection = true;

                    if (mDrivePhoto.isChecked) {
                        selectedCount++;
                    } else {
                        selectedCount--;
                    }

                    allSelected = selectedCount == itemCount;
                    if (itemSelectListener != null) {
                        itemSelectListener.onItemSelected(selectedCount);
                    }

                    notifyDataSetChanged();

                } else {

                    try {
                        // The viewer receives the position as a String, the whole list, and the
                        // drive, so it must parse the position back. The list goes in as a
                        // Serializable extra, so every element must be serializable. Any failure
                        // starting the viewer is logged.
                        Intent intent = new Intent(context, CloudViewPicActivity.class);
                        intent.putExtra("position", String.valueOf(position));
                        intent.putExtra("files", items);
                        intent.putExtra("userDrive", userDrive);
                        context.startActivity(intent);
                    } catch (Exception entry) {
                        Log.e("CloudPictureAdapter", "Could not open the photo viewer", entry);
                    }
                }

            }
        });

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.photos_item, parent, false);
        return new ViewHolder(v);
    }

    public void setVisible(int i) {

    }

    /**
     * Returns the hidden paths of ticked photos in list order, or an empty list when nothing is
     * ticked.
     */
    public ArrayList<String> getSelectedModel() {

        ArrayList<String> selectedModel = new ArrayList<>();

        for (DrivePhoto mDrivePhoto : (ArrayList<DrivePhoto>) items) {
            if (mDrivePhoto.isChecked()) {
                selectedModel.add(mDrivePhoto.getHiddenpath());
            }
        }

        return selectedModel;

    }

    public void notifyPosition() {
        notifyDataSetChanged();
    }

    /**
     * Clears every tick, zeroes both counters and reports 0 to the listener after the redraw.
     */
    public void setAllDeSelected() {

        for (DrivePhoto mDrivePhoto : (ArrayList<DrivePhoto>) items) {
            mDrivePhoto.isChecked = false;
        }

        selectedCount = 0;
        allSelected = false;

        notifyDataSetChanged();

        if (itemSelectListener != null) {
            itemSelectListener.onItemSelected(selectedCount);
        }

    }

    /**
     * Flips allSelected and applies it to every photo, so a second call unticks all. For example,
     * with 6 photos and none ticked, the first call ticks all and reports 6, and the second
     * reports 0.
     */
    public void setAllSelected() {

        allSelected = !allSelected;

        for (DrivePhoto mDrivePhoto : (ArrayList<DrivePhoto>) items) {
            mDrivePhoto.isChecked = allSelected;
        }

        if (allSelected) {
            // itemCount is the size from the last getItemCount call.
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
     * Holds the thumbnail and checkbox views, looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public final ImageView thumbView;
        public final ImageView selectionView;

        public ViewHolder(View v) {
            super(v);
            thumbView = v.findViewById(R.id.ivAlbumThumb);
            selectionView = v.findViewById(R.id.selection);
        }

    }

}
