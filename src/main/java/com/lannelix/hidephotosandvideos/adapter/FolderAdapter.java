/*
 * Shows the four fixed vault folders as RecyclerView rows, each with an icon, name and count of
 * entries, and opens the matching screen on tap. The trimmed folder name is the only key. It picks
 * the thumbnail drawable and, inside an interstitial-ad callback, the activity to start: Photos,
 * Videos, Documents or Audios. The chosen Folder reaches that activity as the Serializable extra
 * "folder". Entry counts are read from the file system on every bind.
 */
package com.lannelix.hidephotosandvideos.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.app.ads.helper.interstitialad.InterstitialAdHelper;
import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.activity.show.AudioActivity;
import com.lannelix.hidephotosandvideos.activity.show.DocumentActivity;
import com.lannelix.hidephotosandvideos.activity.show.PictureActivity;
import com.lannelix.hidephotosandvideos.activity.show.VideoActivity;
import com.lannelix.hidephotosandvideos.model.Folder;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.ViewHolder> {

    public final Context context;
    public final ArrayList<Folder> folders;

    public FolderAdapter(ArrayList<Folder> folders, Context context) {
        this.folders = folders;
        this.context = context;
    }

    /**
     * Counts direct children only, files and subfolders alike, without recursing. For example, a
     * folder with three images and one subfolder gives 4. The path must name an existing readable
     * directory, or listFiles gives null and length throws.
     */
    public int countFolderFile(String fpath) {
        Log.e("path", fpath);
        File file = new File(fpath);
        return file.listFiles().length;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.folder_item, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Names are trimmed before comparison, so padding such as "Photos " still matches. A name
        // matching none of the four loads no image here.
        if (folders.get(position).getF_name().trim().equals("Photos")) {
            Glide.with(context)
                    .load(R.drawable.fullimage)
                    .into(holder.thumbnail);
        }
        if (folders.get(position).getF_name().trim().equals("Videos")) {
            Glide.with(context)
                    .load(R.drawable.video)
                    .into(holder.thumbnail);
        }
        if (folders.get(position).getF_name().trim().equals("Documents")) {
            Glide.with(context)
                    .load(R.drawable.documents)
                    .into(holder.thumbnail);
        }
        if (folders.get(position).getF_name().trim().equals("Audios")) {
            Glide.with(context)
                    .load(R.drawable.audio)
                    .into(holder.thumbnail);
        }

        holder.nameView.setText(folders.get(position).getF_name());
        // Recounted at each bind, so the figure follows files added or removed since the row was
        // last shown.
        String noOfFiles = countFolderFile(folders.get(position).getF_path()) + "";
        holder.countView.setText(noOfFiles);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context must be an Activity for this cast. Navigation runs inside the
                // callback handed to the ad helper, so the next screen starts only when that
                // helper invokes it.
                InterstitialAdHelper.INSTANCE.showInterstitialAd((Activity) context, false, () -> {
                    // Same name test as the thumbnail choice. position is the one captured when
                    // the row was bound.
                    if (folders.get(position).getF_name().trim().equals("Photos")) {
                        context.startActivity(new Intent(context, PictureActivity.class)
                                .putExtra("folder", (Serializable) folders.get(position)));
                    } else if (folders.get(position).getF_name().trim().equals("Videos")) {
                        context.startActivity(new Intent(context, VideoActivity.class)
                                .putExtra("folder", (Serializable) folders.get(position)));
                    } else if (folders.get(position).getF_name().trim().equals("Documents")) {
                        context.startActivity(new Intent(context, DocumentActivity.class)
                                .putExtra("folder", (Serializable) folders.get(position)));
                    } else if (folders.get(position).getF_name().trim().equals("Audios")) {
                        context.startActivity(new Intent(context, AudioActivity.class)
                                .putExtra("folder", (Serializable) folders.get(position)));
                    }
                    return null;
                });
            }

        });

    }

    /**
     * Looks up the icon, name and count views once per row view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final TextView nameView;
        public final TextView countView;

        public ViewHolder(@NonNull View view) {
            super(view);
            thumbnail = view.findViewById(R.id.imageView_folderimg);
            ImageView moreOption = view.findViewById(R.id.imageView_more);
            nameView = view.findViewById(R.id.textView_foldername);
            countView = view.findViewById(R.id.textView_count);


        }
    }

}
