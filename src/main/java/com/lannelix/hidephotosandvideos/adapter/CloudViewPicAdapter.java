/*
 * Supplies ViewPager pages that each show one DrivePhoto full screen, with its display name and
 * back, delete and unhide buttons. Each page is inflated in instantiateItem, added to the
 * container and returned as its own key. isViewFromObject compares against that key and
 * destroyItem removes it. Delete and unhide clicks pass the photo's hidden path to the
 * onItemListener set through setOnItemListener, and back is forwarded to the static
 * CloudViewPicActivity reference. The name shown comes from the SQLite helper the constructor
 * creates.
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
import com.lannelix.hidephotosandvideos.activity.cloud.view.CloudViewPicActivity;
import com.lannelix.hidephotosandvideos.interfaces.onItemListener;
import com.lannelix.hidephotosandvideos.model.DrivePhoto;
import com.lannelix.hidephotosandvideos.sqlite.SQLiteHelper;

import java.util.ArrayList;
import java.util.Objects;

public class CloudViewPicAdapter extends PagerAdapter {

    public final Context context;
    public final ArrayList<DrivePhoto> photos;
    public onItemListener itemListener;

    /**
     * Created once per adapter and queried on every page creation for the photo's original file
     * name.
     */
    public final SQLiteHelper dbHelper;


    public CloudViewPicAdapter(ArrayList<DrivePhoto> photos, Context context) {
        this.photos = photos;
        this.context = context;
        dbHelper = new SQLiteHelper(context);
    }

    public void setOnItemListener(onItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key object is the page view returned by instantiateItem, so an identity check is
        // enough. The cast expects the layout's root to be a LinearLayout, or a ClassCastException
        // is thrown.
        return view == ((LinearLayout) object);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((LinearLayout) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View itemView = mLayoutInflater.inflate(R.layout.pic_viewpager_item, container, false);
        // Locate the ImageView in pic_viewpager_item.xml
        ImageView imageView = itemView.findViewById(R.id.imageViewMain);

        TextView textView = itemView.findViewById(R.id.tv_imagename);
        ImageButton btnBack = itemView.findViewById(R.id.btnBack);
        FrameLayout btnDelete = itemView.findViewById(R.id.btnDelete);
        FrameLayout btnUnlock = itemView.findViewById(R.id.btnUnlock);


        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static activity reference can be null when that activity is not live, and
                // the click then does nothing.
                CloudViewPicActivity reference = CloudViewPicActivity.reference;
                if (reference != null) {
                    reference.onBackPressed();
                }
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnItemListener must be called before a click, or this throws a
                // NullPointerException. position is fixed when the page is created, and the hidden
                // path is passed on unchanged.
                itemListener.onItemDeleteSelected(photos.get(position).getHiddenpath());
            }
        });

        btnUnlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemListener.onItemUnhideSelected(photos.get(position).getHiddenpath());
            }
        });

        // Load the photo at this position into the ImageView
        Glide.with(context).load(photos.get(position).getHiddenpath()).into(imageView);
        // Looks up the original name in the Photos table by the stored name. When the lookup gives
        // null, the stored name is shown instead.
        String originalName = dbHelper.getFileOriginalName("Photos", photos.get(position).getName());
        if (originalName != null) {
            textView.setText(originalName);
        } else {
            textView.setText(photos.get(position).getName());
        }

        // Add the inflated page to the ViewPager
        Objects.requireNonNull(container).addView(itemView);
        return itemView;
    }
}
