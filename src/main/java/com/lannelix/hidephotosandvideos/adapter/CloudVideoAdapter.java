/*
 * Shows DriveVideo items as thumbnails and lets the user either open one video in
 * CloudViewVideoActivity or tick videos for a batch action. The isSelection and isChecked flags
 * live on each DriveVideo object. The adapter keeps selectedCount, itemCount and allSelected and
 * reports the count to an onItemSelectListener. The static CloudVideoActivity.startSelection flag
 * decides whether a tap ticks or opens. A long press calls StartSelection on the activity's static
 * reference, so that activity must exist before any thumbnail is pressed.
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
import com.lannelix.hidephotosandvideos.activity.cloud.show.CloudVideoActivity;
import com.lannelix.hidephotosandvideos.activity.cloud.view.CloudViewVideoActivity;
import com.lannelix.hidephotosandvideos.interfaces.onItemSelectListener;
import com.lannelix.hidephotosandvideos.model.DriveVideo;
import com.lannelix.hidephotosandvideos.model.UserDrive;

import java.io.Serializable;
import java.util.ArrayList;

public class CloudVideoAdapter extends RecyclerView.Adapter<CloudVideoAdapter.ViewHolder> {

    /**
     * The caller's list is held by reference, and every access casts its elements to DriveVideo.
     */
    public final ArrayList items;
    public onItemSelectListener itemSelectListener;
    /**
     * Adjusted by one per tap and reset by setAllSelected or setAllDeSelected; it is never
     * recounted from the items.
     */
    public int selectedCount;
    /**
     * Holds the list size as of the last getItemCount call and is compared with selectedCount to
     * decide allSelected.
     */
    public int itemCount;
    public final Context context;
    public boolean allSelected;

    public CloudVideoAdapter(ArrayList<DriveVideo> items, Context context, UserDrive userDrive) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public CloudVideoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.videos_item, parent, false);
        return new ViewHolder(v);
    }

    public void setVisible(int i) {

    }

    /**
     * Hides all checkboxes, but ticks and selectedCount stay, so setAllDeSelected is the call that
     * clears them.
     */
    public void disableSelection() {


        for (DriveVideo item : (ArrayList<DriveVideo>) items) {
            item.isSelection = false;
        }

        notifyDataSetChanged();

    }

    public void enableSelection() {


        for (DriveVideo item : (ArrayList<DriveVideo>) items) {
            item.isSelection = true;
        }

        notifyDataSetChanged();

    }

    /**
     * RecyclerView calls this often, which keeps itemCount in step with the list size.
     */
    @Override
    public int getItemCount() {
        itemCount = items.size();
        return itemCount;
    }

    @Override
    public void onBindViewHolder(@NonNull CloudVideoAdapter.ViewHolder holder, final int position) {


        // Glide loads the thumbnail from the hidden video path with no disk cache, and a failed
        // load shows the placeholder drawable.
        Glide.with(context)
                .load(((DriveVideo) items.get(position)).getHiddenpath())
                .centerCrop()
                .placeholder(R.drawable.folder_err_pic_placeholder)
                .error(R.drawable.folder_err_pic_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.thumbView);

        // Tick state is redrawn here at every bind, because each selection change redraws all
        // rows.
        if (((DriveVideo) items.get(position)).isSelection) {

            holder.selectionView.setVisibility(View.VISIBLE);

            if (((DriveVideo) items.get(position)).isChecked) {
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
                // Selection mode starts on the activity before checkboxes appear on all rows;
                // returning true consumes the long press.
                CloudVideoActivity.reference.StartSelection(CloudVideoActivity.reference.menuMain);
                enableSelection();
                return true;
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("tikcick", "||---------- " + CloudVideoActivity.startSelection);

                // For example, with 2 videos, tapping both gives selectedCount 2 and allSelected
                // true, and tapping one again gives 1 and false.
                if (CloudVideoActivity.startSelection) {

                    DriveVideo mCloudVideo = (DriveVideo) items.get(position);
                    mCloudVideo.setChecked(!mCloudVideo.isChecked);
                    mCloudVideo.isSelection = true;

                    if (mCloudVideo.isChecked) {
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

                        // Only the tapped video is passed, not the list or a position. The cast
                        // requires DriveVideo to be Serializable, and a failure here or in
                        // startActivity is logged.
                        Intent intent = new Intent(context, CloudViewVideoActivity.class);
                        intent.putExtra("file", (Serializable) items.get(position));
                        context.startActivity(intent);

                    } catch (Exception entry) {
                        Log.e("CloudVideoAdapter", "Could not open the video viewer", entry);
                    }
                }

            }
        });

    }

    /**
     * Returns the hidden paths of ticked videos in list order, or an empty list if none are
     * ticked.
     */
    public ArrayList<String> getSelectedModel() {

        ArrayList<String> selectedModel = new ArrayList<>();

        for (DriveVideo mCloudVideo : (ArrayList<DriveVideo>) items) {
            if (mCloudVideo.isChecked()) {
                selectedModel.add(mCloudVideo.getHiddenpath());
            }
        }

        return selectedModel;

    }

    public void notifyPosition() {
        notifyDataSetChanged();
    }

    /**
     * Clears every tick and both counters, then reports 0 to the listener.
     */
    public void setAllDeSelected() {
        for (DriveVideo mCloudVideo : (ArrayList<DriveVideo>) items) {
            mCloudVideo.isChecked = false;
        }
        selectedCount = 0;
        allSelected = false;
        notifyDataSetChanged();
        if (itemSelectListener != null) {
            itemSelectListener.onItemSelected(selectedCount);
        }
    }

    /**
     * Toggles rather than sets. For example, with 3 unticked videos the first call ticks all and
     * reports 3, taken from itemCount, and the next call unticks all and reports 0.
     */
    public void setAllSelected() {

        allSelected = !allSelected;

        for (DriveVideo mCloudVideo : (ArrayList<DriveVideo>) items) {
            mCloudVideo.isChecked = allSelected;
        }
        if (allSelected) {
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
