/*
 * Backs a ViewPager that shows one full-screen image per FileData entry, with each page inflated
 * from pic_viewpager_item and carrying its own back, delete and unlock controls. instantiateItem
 * builds and attaches a page, isViewFromObject matches it by identity, and destroyItem detaches
 * it, so the inflated root also serves as the page key. Delete and unlock pass the file's full
 * hidden path to the listener supplied through setOnItemListener.
 */
package com.lannelix.hidephotosandvideos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.activity.view.ViewPicActivity;
import com.lannelix.hidephotosandvideos.interfaces.onItemListener;
import com.lannelix.hidephotosandvideos.model.FileData;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class ViewPicAdapter extends PagerAdapter {
    /**
     * Raw list of FileData, read by position and cast at each use; its size is the page count.
     */
    public final ArrayList fileList;
    public final Context context;
    /**
     * Null until setOnItemListener runs, and the delete and unlock handlers call it without a
     * check, so it must be set before any page button is tapped.
     */
    public onItemListener itemListener;

    public ViewPicAdapter(ArrayList<FileData> imageFileArrayList, Context context) {
        fileList = imageFileArrayList;
        this.context = context;
    }





    /**
     * The cast requires the root of pic_viewpager_item to be a LinearLayout, because
     * instantiateItem returns that root as the page object.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
          // removing the view that was populated
        container.removeView((LinearLayout) object);
    }


    @Override
    public int getCount() {
          // to return total number of pages
        return this.fileList.size();
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        final Context context = this.context;
        // Inflated with attachToRoot false, so the view is added to the container once, by the
        // explicit addView below.
        View view = LayoutInflater.from(context).inflate(R.layout.pic_viewpager_item, container, false);
        final ImageView imageView = view.findViewById(R.id.imageViewMain);
        final TextView tv_filename = view.findViewById(R.id.tv_imagename);

        final ImageButton btn_back = (ImageButton) view.findViewById(R.id.btnBack);
        final FrameLayout btn_delete = (FrameLayout) view.findViewById(R.id.btnDelete);
        final FrameLayout btn_unlock = (FrameLayout) view.findViewById(R.id.btnUnlock);
        // Back goes through the activity's static reference and does nothing while that reference
        // is null.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewPicActivity.reference != null) {
                    ViewPicActivity.reference.onBackPressed();
                }
            }
        });
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path passed is the hidden directory, the platform separator, then the stored
                // name; position is the one captured when this page was built.
                ViewPicAdapter.this.itemListener.onItemDeleteSelected(((FileData) ViewPicAdapter.this.fileList.get(position)).getHiddenpath() + File.separator + ((FileData) ViewPicAdapter.this.fileList.get(position)).getName());
            }
        });
        btn_unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewPicAdapter.this.itemListener.onItemUnhideSelected(((FileData) ViewPicAdapter.this.fileList.get(position)).getHiddenpath() + File.separator + ((FileData) ViewPicAdapter.this.fileList.get(position)).getName());
            }
        });



        // Glide loads from the same hidden path that the buttons report, so the image shown and
        // the file deleted or unlocked match.
        Glide.with(context)
                .load(((FileData) fileList.get(position)).getHiddenpath() + File.separator + ((FileData) fileList.get(position)).getName())
                .into(imageView);

        // The label comes from getoName, a different getter from the getName used to build the
        // file path.
        tv_filename.setText(((FileData) fileList.get(position)).getoName());

            // Adding the View
        Objects.requireNonNull(container).addView(view);
        // The returned root is the object that isViewFromObject and destroyItem later receive.
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == ((LinearLayout) object);
    }

    public void setOnItemListener(onItemListener onitemlistener) {
        this.itemListener = onitemlistener;
    }
}
