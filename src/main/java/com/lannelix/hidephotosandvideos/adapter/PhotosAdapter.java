/*
 * Shows hidden photos in a RecyclerView grid and runs multi-select over them. Selection state
 * lives on each FileData: isSelection shows or hides the check icon, and isChecked chooses its
 * image. A long press starts selection mode in PictureActivity, which sets the static
 * startSelection flag, and then shows icons on every item. After that, taps toggle items and
 * report the running count through onItemSelectListener; outside selection mode, a tap opens
 * ViewPicActivity. selectedCount is kept by hand alongside the flags, so it stays correct only if
 * items change through this adapter's methods.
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
import com.lannelix.hidephotosandvideos.activity.view.ViewPicActivity;
import com.lannelix.hidephotosandvideos.ads.Utilss;
import com.lannelix.hidephotosandvideos.interfaces.onItemSelectListener;
import com.lannelix.hidephotosandvideos.model.FileData;

import java.io.File;
import java.util.ArrayList;

public class PhotosAdapter extends RecyclerView.Adapter<PhotosAdapter.ViewHolder> {

    public final Context context;
    /**
     * The caller's list, held without copying. The flags set here are visible to whoever else
     * holds the list.
     */
    public final ArrayList<FileData> items;
    public onItemSelectListener itemSelectListener;
    /**
     * selectedCount is changed step by step by taps and bulk methods. totalCount is refreshed only
     * in getItemCount, which RecyclerView calls before it binds, so it mirrors the list size as of
     * the last layout.
     */
    public int selectedCount,totalCount;
    public boolean allSelected;

    public PhotosAdapter(ArrayList<FileData> list, Context context) {
        this.items = list;
        this.context = context;
    }

    @NonNull
    @Override
    public PhotosAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(context).inflate(R.layout.photos_item, parent, false);
        return new ViewHolder(viewItem);
    }

    public void setVisible(int position){

    }
    /**
     * Hides the check icons only. The isChecked flags and selectedCount stay as they are, so use
     * setAllDeSelected to clear them.
     */
    public void disableSelection() {
        for (FileData item : items) {
            item.isSelection = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Builds full paths from the hidden folder and the name, joined by the platform separator, for
     * each checked item in list order. The result is empty when nothing is checked.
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

    public void enableSelection() {
        for (FileData item : items) {
            item.isSelection = true;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Loads the photo from hiddenpath plus the separator plus name. Disk caching is off, and
        // the placeholder image also stands in on error.
        Glide
                .with(context)
                .load(items.get(position).hiddenpath+ File.separator+items.get(position).name)
                .centerCrop()
                .placeholder(R.drawable.folder_err_pic_placeholder)
                .error(R.drawable.folder_err_pic_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.thumbnail);

        // The icon is shown only in selection mode. Its background then shows whether the item is
        // checked.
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

        // Calls the activity held in a static field to enter selection mode, then marks every item
        // so all icons appear.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                PictureActivity.reference.StartSelection(PictureActivity.reference.menuMain);
                enableSelection();
                return true;
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap bumps a counter kept by Utilss, whichever branch follows.
                Utilss.setCounterPlus(Utilss.getCounter(context));
                ErrorLogHelper.logFlag(new StringBuilder("||---------- "), PictureActivity.startSelection, "tikcick");
                // The static flag from PictureActivity decides whether a tap toggles the item or
                // opens the viewer.
                if (PictureActivity.startSelection) {
                    final FileData item = items.get(position);
                    boolean checked = !item.isChecked;
                    item.setChecked(checked);
                    item.isSelection = true;
                    if (checked) {
                        selectedCount++;
                    } else {
                        selectedCount--;
                    }
                    // Example: with totalCount 5 and selectedCount 4, checking the last item gives
                    // 5 == 5, so allSelected becomes true; unchecking one gives 4 and false.
                    allSelected = selectedCount == totalCount;
                    if (itemSelectListener != null) {
                        itemSelectListener.onItemSelected(selectedCount);
                    }
                    notifyDataSetChanged();
                } else {
                    try {
                        Intent intent = new Intent(context, ViewPicActivity.class);
                        // The position goes as a String, so the receiver must parse it. Any
                        // failure to start is logged.
                        intent.putExtra("position", "" + position);
                        // The whole list goes along so the viewer can page through it starting
                        // from the passed position.
                        intent.putExtra("files", items);
                        context.startActivity(intent);
                    }catch (Exception e){
                        Log.e("PhotosAdapter", "Could not open photo viewer", e);
                    }
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        // Caches the size so the selection logic can compare selectedCount against it.
        totalCount = items.size();
        return totalCount;
    }
    public void notifyPosition(){
        notifyDataSetChanged();
    }
    /**
     * Clears every checkmark but leaves isSelection set, so the icons stay visible and unchecked.
     * The listener is told the count is 0.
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
    public class ViewHolder extends RecyclerView.ViewHolder {

        public final ImageView thumbnail, selectionIcon;

        public ViewHolder(View v) {
            super(v);
            thumbnail = v.findViewById(R.id.ivAlbumThumb);
            selectionIcon=v.findViewById(R.id.selection);
        }
    }
    /**
     * Toggles instead of forcing all on. Example: with 3 of 10 checked and allSelected false, one
     * call checks all 10 and sets the count to 10, and a second call clears them and sets it to 0.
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
}
