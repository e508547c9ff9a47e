/*
 * Shows history entries as rows with a name and URL, and passes row taps, long presses and
 * action-icon taps to three callback interfaces along with the entry at that position. How a row
 * looks depends on night mode and on whether a long-click callback was supplied. The adapter works
 * directly on the list it was given. addItem, removeItem and moveItem change that list and send
 * the matching RecyclerView notification. animateTo uses those three methods to turn the list into
 * a new one in three passes.
 */
package com.lannelix.hidephotosandvideos.example.browser.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.example.browser.Arraylist.HistoryItem;
import com.lannelix.hidephotosandvideos.example.browser.Helper.Constants;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the caller's own list, not a copy, so every edit made here also changes it. The
     * positions given to the callbacks index into this list.
     */
    private ArrayList<HistoryItem> listHistory;
    public final ItemClickListner clickListener;
    public final ItemLongClickListner longClickListener;
    public final ivActionClickListner actionClickListener;
    public final Context context;

    /**
     * longClickListener may be null, which makes the action icon a cross and leaves long presses
     * unconsumed.
     */
    public HistoryAdapter(Context context, ArrayList<HistoryItem> listHistory,
                          ItemClickListner clickListener, ItemLongClickListner longClickListener,ivActionClickListner actionClickListener) {
        this.listHistory = listHistory;
        this.context = context;
        this.clickListener=clickListener;
        this.longClickListener=longClickListener;
        this.actionClickListener=actionClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.raw_history_item,
                viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return listHistory.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        HistoryItem item = listHistory.get(i);
        // Joining with "" turns a null name into the text "null" instead of passing null to
        // setText.
        String name=""+item.name;
        holder.tvName.setText(name);
        holder.tvUrl.setText(item.url);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvUrl, tvName;

        public ViewHolder(View view) {
            super(view);
            ImageView ivAction=view.findViewById(R.id.ivAction);

            // Without a long-click listener the action icon becomes a remove cross
            if (longClickListener == null) {
                if (Constants.NightModeStatus(view.getContext())){
                    ivAction.setImageResource(R.drawable.night_cross_arrow);
                }
                else {
                    ivAction.setImageResource(R.drawable.cross_arrow);
                }

            }
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvUrl = (TextView) view.findViewById(R.id.tvUrl);

            // Colours are set once, when the holder is created, and are not reset on bind. A
            // recycled row keeps the mode it was created in.
            if (Constants.NightModeStatus(context)){
                tvName.setTextColor(Color.parseColor("#FFFFFF"));
                tvUrl.setTextColor(Color.parseColor("#FFFFFF"));
                view.findViewById(R.id.NightMode_BG).setBackgroundColor(Color.parseColor("#272726"));
                view.findViewById(R.id.cardview).setBackgroundColor(Color.parseColor("#CA272726"));
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the row is being removed or the data is changing, so the
                    // tap is dropped instead of reading index -1.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    clickListener.onBookmarkClicked(listHistory.get(position));
                }
            });
            ivAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Here a -1 position makes get throw IndexOutOfBoundsException, which is
                        // caught and logged so the tap has no effect.
                        actionClickListener.onActionClicked(listHistory.get(getAdapterPosition()));
                    }
                    catch (IndexOutOfBoundsException e){
                        e.printStackTrace();
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the press, even when the position is unknown.
                    // Returning false when there is no long-click listener leaves the press
                    // unhandled.
                    if (longClickListener != null) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return true;
                        }
                        longClickListener.onBookmarkLongClicked(listHistory.get(position));
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public interface ivActionClickListner{
        public void onActionClicked(HistoryItem model);
    }
    public interface ItemClickListner {
        public void onBookmarkClicked(HistoryItem model);

    }
    public interface ItemLongClickListner {
        public void onBookmarkLongClicked(HistoryItem model);
    }



    private HistoryItem getItem(int position) {
        return listHistory.get(position);
    }

    public void addItem(int position, HistoryItem model) {
        listHistory.add(position, model);
        notifyItemInserted(position);
    }

    /**
     * Returns the removed entry so a caller can put it back with addItem at the same position.
     */
    public HistoryItem removeItem(int position) {
        final HistoryItem model = listHistory.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    public void moveItem(int fromPosition, int toPosition) {
        // Removing first shifts the later indices, so toPosition refers to the shortened list.
        final HistoryItem model = listHistory.remove(fromPosition);
        listHistory.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Order matters: removals run first, additions then insert at target indices, and moves settle
     * the remaining entries. Example: current [A,B,C] and target [C,A]. The removal pass drops B,
     * giving [A,C]. There are no additions. The move pass at index 1 finds A at 0 and moves it,
     * giving [C,A].
     */
    public void animateTo(List<HistoryItem> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }

    private void applyAndAnimateRemovals(List<HistoryItem> newModels) {
        // Walks backward so that removing index i leaves the lower indices, not yet visited,
        // unchanged. Membership is decided by HistoryItem.equals.
        for (int i = listHistory.size() - 1; i >= 0; i--) {
            final HistoryItem model = listHistory.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<HistoryItem> newModels) {
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final HistoryItem model = newModels.get(i);
            if (!listHistory.contains(model)) {
                // By now every earlier target entry is already in the list, so when target entries
                // are distinct, index i never lies past its end.
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<HistoryItem> newModels) {
        // Fills positions from the last one backward. indexOf returns the first equal entry, so
        // duplicates resolve to their earliest copy.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final HistoryItem model = newModels.get(toPosition);
            final int fromPosition = listHistory.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }
}
