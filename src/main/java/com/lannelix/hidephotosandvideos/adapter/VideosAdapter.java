/*
 * Lists hidden videos in a RecyclerView and manages their multi-select state. Each FileData
 * carries isSelection, which shows the check icon, and isChecked, which picks its image. A long
 * press asks VideoActivity to enter selection mode and then reveals icons everywhere. While
 * VideoActivity.startSelection is set, taps flip items, adjust selectedCount and tell
 * onItemSelectListener; otherwise a tap opens ViewVideoActivity for that single item. totalCount
 * comes from getItemCount and is compared against selectedCount to keep allSelected.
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
import androidx.privacysandbox.ads.adservices.customaudience.ErrorLogHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.activity.show.PictureActivity;
import com.lannelix.hidephotosandvideos.activity.show.VideoActivity;
import com.lannelix.hidephotosandvideos.activity.view.ViewVideoActivity;
import com.lannelix.hidephotosandvideos.interfaces.onItemSelectListener;
import com.lannelix.hidephotosandvideos.model.FileData;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.ViewHolder> {

    public onItemSelectListener itemSelectListener;
    public final Context context;
    /**
     * Kept by reference. The selection flags written by this adapter live on these shared FileData
     * objects.
     */
    public final ArrayList<FileData> items;
    /**
     * selectedCount is kept by hand on each toggle and each bulk change. totalCount holds the list
     * size from the latest getItemCount call.
     */
    public int selectedCount,totalCount;
    public boolean allSelected;

    public VideosAdapter(ArrayList<FileData> list, Context context) {
        this.items = list;
        this.context = context;
    }

    @NonNull
    @Override
    public VideosAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(context).inflate(R.layout.videos_item, parent, false);
        return new ViewHolder(viewItem);
    }

    public void setVisible(int position){

    }
    /**
     * Turns the icons off for every item but keeps the isChecked flags and selectedCount
     * unchanged.
     */
    public void disableSelection() {
        for (FileData item : items) {
            item.isSelection = false;

        }
        notifyDataSetChanged();
    }

    public void enableSelection() {
        for (FileData item : items) {
            item.isSelection = true;
        }
        notifyDataSetChanged();
    }

    /**
     * Turns each checked item into hiddenpath, separator and name, in list order. It returns an
     * empty list if none are checked.
     */
    public ArrayList<String> getSelectedModel() {
        ArrayList<String> selectedList = new ArrayList<>();
        for (FileData item : items) {
            if (item.isChecked()) {
                selectedList.add(item.getHiddenpath() + File.separator + item.getName());
            }
        }
        return selectedList;
    }
    public void setOnItemSelectListener(onItemSelectListener listener) {
        this.itemSelectListener = listener;
    }
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Loads the thumbnail from the file's hidden location. Disk caching is skipped, and the
        // same placeholder covers the loading and error states.
        Glide
                .with(context)
                .load(items.get(position).hiddenpath+ File.separator+items.get(position).name)
                .centerCrop()
                .placeholder(R.drawable.folder_err_pic_placeholder)
                .error(R.drawable.folder_err_pic_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.thumbnail);

        // In selection mode the icon appears and its background tracks isChecked. Outside that
        // mode, GONE frees its layout space.
        if (items.get(position).isSelection) {
            holder.selectionIcon.setVisibility(View.VISIBLE);
            if (items.get(position).isChecked) {
                holder.selectionIcon.setBackgroundResource(R.drawable.ic_checked);
            } else {
                holder.selectionIcon.setBackgroundResource(R.drawable.ic_unchecked);
            }
        } else {
            holder.selectionIcon.setVisibility(View.GONE);
        }

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                // Enters selection mode through the static activity reference and menu, then flags
                // all items so their icons appear.
                VideoActivity.reference.StartSelection(VideoActivity.menuMain);
                enableSelection();
                return true;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ErrorLogHelper.logFlag(new StringBuilder("||---------- "), PictureActivity.startSelection, "tikcick");
                // When VideoActivity's static flag is set, the tap flips the item instead of
                // opening the player.
                if (VideoActivity.startSelection) {
                    final FileData item = items.get(position);
                    boolean checked = !item.isChecked;
                    item.setChecked(checked);
                    item.isSelection = true;
                    if (checked) {
                        selectedCount++;
                    } else {
                        selectedCount--;
                    }
                    // Example: with 8 items and 7 checked, checking the eighth brings the count to
                    // 8, which equals totalCount and sets allSelected to true.
                    allSelected = selectedCount == totalCount;
                    if (itemSelectListener != null) {
                        itemSelectListener.onItemSelected(selectedCount);
                    }
                    // A full refresh redraws every icon, not just the tapped one.
                    notifyDataSetChanged();
                } else {
                    try {
                        Intent intent = new Intent(context, ViewVideoActivity.class);
                        // The cast throws ClassCastException if FileData is not Serializable. The
                        // catch below logs that and any start failure.
                        intent.putExtra("file", (Serializable) items.get(position));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        Log.e("VideosAdapter", "Could not open the video viewer", e);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Stores the size so that toggles and setAllSelected can compare against it.
        totalCount = items.size();
        return totalCount;
    }

    /**
     * Unchecks everything and resets the count and flag. The icons stay visible because
     * isSelection is left as it is.
     */
    public void setAllDeSelected() {
        for (FileData item : items) {
            item.isChecked = false;
        }
        selectedCount = 0;
        allSelected = false;
        this.notifyDataSetChanged();
        if (itemSelectListener != null) {
            itemSelectListener.onItemSelected(selectedCount);
        }
    }
    /**
     * Flips the select-all state. Example: from false with 6 items, all become checked and
     * selectedCount becomes 6; the next call unchecks all and sets it to 0.
     */
    public void setAllSelected() {
        allSelected = !allSelected;
        for (FileData item : items) {
            item.isChecked = allSelected;
        }
        selectedCount = allSelected ? totalCount : 0;
        this.notifyDataSetChanged();
        if (itemSelectListener != null) {
            itemSelectListener.onItemSelected(selectedCount);
        }
    }
    public class ViewHolder extends RecyclerView.ViewHolder {

        public final ImageView thumbnail, selectionIcon;

        public ViewHolder(View v) {
            super(v);
            thumbnail = v.findViewById(R.id.ivAlbumThumb);
            selectionIcon=v.findViewById(R.id.selection);
        }
    }
}
