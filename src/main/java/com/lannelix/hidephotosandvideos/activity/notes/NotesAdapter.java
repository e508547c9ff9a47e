/*
 * Lists notes in a RecyclerView, showing each title and a "Last edit:" line, and tracks which
 * positions are selected. A tap opens CreateNoteActivity for that note unless NotesActivity's
 * action mode is active; in that case the tap, like every long press, is handed to the activity's
 * onListItemSelect. Each selection change refreshes the whole list, so onBindViewHolder redraws
 * every card's background from the selection state. The context given to the constructor must be a
 * NotesActivity, since the click handlers cast it.
 */
package com.lannelix.hidephotosandvideos.activity.notes;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ActionMode;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.model.Notes;

import java.util.ArrayList;

public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.MyViewHolder> {

    /**
     * Keyed by adapter position; only selected positions are stored, so size() is the selected
     * count.
     */
    private SparseBooleanArray mSelectedItemsIds;
    public final ArrayList items;
    public final Context context;
    public NotesAdapter(Context context, ArrayList<Notes> items) {
        this.items = items;
        this.context = context;
        mSelectedItemsIds = new SparseBooleanArray();
    }

    /**
     * Deletes instead of storing false so that getSelectedCount stays equal to the number of
     * selected rows.
     */
    private void selectView(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    public SparseBooleanArray getSelectedIds() {
        // Returns the live array; after removeSelection swaps in a new one, an array obtained
        // earlier keeps the old entries.
        return mSelectedItemsIds;
    }

    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        // get yields false for absent keys, so an unselected position 3 is put as true, and
        // toggling it again deletes it.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.titleText.setText(((Notes) items.get(position)).getTitle());
        String date = "Last edit: " + ((Notes) items.get(position)).getDate();
        holder.dateText.setText(date);
        holder.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Action mode is read through NotesActivity's static reference, not
                        // through this adapter's context.
                        ActionMode mActionMode = NotesActivity.reference.mActionMode;
                        if (mActionMode != null){
                            ((NotesActivity) NotesAdapter.this.context).onListItemSelect(position);
                        }else {
                            Log.d("DATETIME", "------------------------sent  position in adapter-------------------------" + position);
                            // The position captured at bind time is sent along with the note's
                            // title and description.
                            NotesAdapter.this.context.startActivity(new Intent(NotesAdapter.this.context, CreateNoteActivity.class).putExtra("title", ((Notes) NotesAdapter.this.items.get(position)).getTitle()).putExtra("description", ((Notes) NotesAdapter.this.items.get(position)).getDescription()).setAction("1").putExtra("position", position));
                        }
                    }
                });

        holder.itemView.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        ((NotesActivity) NotesAdapter.this.context).onListItemSelect(position);
                        // Returning true consumes the long press so the tap handler does not also
                        // run.
                        return true;
                    }
                });

        android.graphics.drawable.Drawable backgroundSelected = ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_item_notes_select, null);
        android.graphics.drawable.Drawable backgroundUnselected = ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_item_notes, null);

        // Both drawables are loaded on every bind, and the selection state picks one.
        Drawable selected = mSelectedItemsIds.get(position) ? backgroundSelected : backgroundUnselected;
        holder.cardLayout.setBackground(selected);
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notes, parent, false));
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;
        public final TextView dateText;
        public final ConstraintLayout cardLayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.txtTitle);
            dateText = itemView.findViewById(R.id.txtDate);
            cardLayout = itemView.findViewById(R.id.itemConstraintCard);
        }
    }
}
