/*
 * Shows bookmarks as RecyclerView cards. An entry whose add flag is set shows an add icon. Every
 * other entry shows its saved icon file, or a globe fallback, on a rounded background tinted with
 * the bookmark's colour. The view type picks the layout, and the last list position gets the add
 * card layout, while binding reads the item's own add flag to choose the icon. Taps and long
 * presses look up the bookmark at the holder's current adapter position and pass it to the two
 * listener interfaces given to the constructor. setUpdatedList swaps the whole backing list and
 * redraws every card.
 */
package com.lannelix.hidephotosandvideos.example.browser.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.example.browser.Arraylist.Bookmarklist;
import com.lannelix.hidephotosandvideos.example.browser.Helper.Constants;

import java.io.File;
import java.util.ArrayList;

public class BookmarkListAdapter extends RecyclerView.Adapter<BookmarkListAdapter.MyViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_ADD = 1;
    /**
     * Backing list that the click handlers also read through getBookmarks; isPositionADD treats
     * its last element as the add card.
     */
    private ArrayList<Bookmarklist> listBoomarks;
    public final Context context;
    public final ItemClickListner clickListener;
    public final ItemLongClickListner longClickListener;
    /**
     * Icon edge in pixels for 60dp, passed to Glide's override so decoded bitmaps are sized for
     * the card icon rather than at full resolution.
     */
    public int iconSize;


    @Override
    public int getItemViewType(int position) {
        if (isPositionADD(position))
            return TYPE_ADD;

        return TYPE_ITEM;
    }

    public BookmarkListAdapter(Context context, ArrayList<Bookmarklist> listBoomarks, ItemClickListner clickListener, ItemLongClickListner longClickListener) {
        this.listBoomarks = listBoomarks;
        this.context = context;
        this.iconSize = (int) Constants.convertDpToPixel(60, context);
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;


    }


    /**
     * Only the final index matches, so with 5 bookmarks index 4 gets the add layout; with an empty
     * list size minus one is -1 and no position matches.
     */
    private boolean isPositionADD(int position) {
        return position == listBoomarks.size() - 1;
    }

    @Override
    public int getItemCount() {
        return listBoomarks.size();
    }

    /**
     * Keeps the given list reference rather than copying it, then notifyDataSetChanged rebinds
     * every visible card because no finer change information is passed in.
     */
    public void setUpdatedList(ArrayList<Bookmarklist> listBoomarks) {
        this.listBoomarks = listBoomarks;
        notifyDataSetChanged();

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        if (viewType == TYPE_ADD) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_item_card, parent, false);
            return new MyViewHolder(view);
        } else {


            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_bookmark_item, parent, false);
            return new MyViewHolder(view);
        }


    }


    @Override
    public void onBindViewHolder(final BookmarkListAdapter.MyViewHolder holder, int position) {
        Bookmarklist item = listBoomarks.get(position);
        if (item == null) {
            return;
        }

        // Add entries only get the night or day add icon here and skip the tinted background
        // below.
        if (item.getAdd()) {
            if (Constants.NightModeStatus(context)) {
                Glide.with(context).load("").error(R.drawable.night_add_more).transition(DrawableTransitionOptions.withCrossFade()).into(holder.ivStory);

            } else {
                Glide.with(context).load("").error(R.drawable.add_more).transition(DrawableTransitionOptions.withCrossFade()).into(holder.ivStory);

            }

        } else {
            // A path longer than one character is treated as a stored icon file; anything shorter
            // gets the globe drawable.
            if (item.getIconPath().length() > 1) {
                File imgFile = new File(item.getIconPath());
                // The file's last-modified time is the Glide signature, so the cache key changes
                // whenever the icon file is rewritten and an updated icon at the same path is
                // reloaded instead of served from cache.
                Glide.with(context).load(imgFile).override(iconSize, iconSize).signature(new ObjectKey(imgFile.lastModified() + "")).transition(DrawableTransitionOptions.withCrossFade()).into(holder.ivStory);

            } else {
                Glide.with(context).load("").override(iconSize, iconSize).error(R.drawable.browser_globe).transition(DrawableTransitionOptions.withCrossFade()).into(holder.ivStory);

            }
        }


        // Concatenating with an empty string turns a null name into the text "null" instead of
        // throwing.
        holder.tvName.setText(item.name + "");
        if (Constants.NightModeStatus(context)) {
            holder.tvName.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.tvName.setTextColor(Color.parseColor("#000000"));
        }
        // A new shape is built on each bind so every card gets its own colour; the 5dp corner
        // radius is converted to pixels for the screen density.
        if (!item.getAdd()) {
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(item.getColorCode());
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadius(Constants.convertDpToPixel(5f,context));
            holder.flMain.setBackground(shape);

        }


    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivStory;
        private FrameLayout flMain;
        private TextView tvName;


        public MyViewHolder(View itemView) {
            super(itemView);
            ivStory = (ImageView) itemView.findViewById(R.id.ivStoryImage);
            flMain = (FrameLayout) itemView.findViewById(R.id.flBg);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            iconSize = (int) Constants.convertDpToPixel(60, context);



            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the holder is being removed or not yet laid out, so the
                    // tap is dropped rather than indexing the list with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    clickListener.onBookmarkClicked((Bookmarklist) getBookmarks().get(getAdapterPosition()));
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press even when it is ignored, so no
                    // ordinary click follows it.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return true;
                    final Bookmarklist bookmarks = (Bookmarklist) getBookmarks().get(getAdapterPosition());
                    longClickListener.onBookmarkLongClicked(bookmarks);
                    return true;
                }
            });


        }
    }

    /**
     * Raw ArrayList return type is why the holder's listeners cast each element back to
     * Bookmarklist.
     */
    public ArrayList getBookmarks() {
        return listBoomarks;
    }

    public interface ItemClickListner {
        void onBookmarkClicked(Bookmarklist bookmarks);
    }

    public interface ItemLongClickListner {
        void onBookmarkLongClicked(Bookmarklist bookmarks);
    }


}
