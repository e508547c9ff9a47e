/*
 * Feeds a ViewPager with one page per picture file. Each page inflates item_picture_tinny, loads
 * the image from its absolute path with Glide and, when tapped, opens CloudPictureActivity with
 * the stored UserDrive. The view returned by instantiateItem is also the page's key, which is why
 * isViewFromObject compares by equality and destroyItem removes that same view. getItemPosition
 * always returns POSITION_NONE, so notifyDataSetChanged rebuilds every page.
 */
package com.lannelix.hidephotosandvideos.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.activity.cloud.show.CloudPictureActivity;
import com.lannelix.hidephotosandvideos.model.UserDrive;

import java.io.File;
import java.util.ArrayList;

public class HorizontalPagerAdapterCloudPicturesTinny extends PagerAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    public final ArrayList files;
    public final Activity activity;
    public UserDrive userDrive;

    public HorizontalPagerAdapterCloudPicturesTinny(Activity activity, Context context, UserDrive userDrive, ArrayList<File> files) {
        mContext = context;
        this.activity = activity;
        this.files = files;
        this.userDrive = userDrive;
        mLayoutInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return files.size();
    }
    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view.equals(object);
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.item_picture_tinny, container, false);
        ArrayList<File> arrayList = files;
        // Logs the full path at error level each time a page is built, including when the
        // ViewPager recreates a page after notifyDataSetChanged.
        Log.e("tinnyadapter",  "Images--------- "+ arrayList.get(position).getAbsolutePath());
        final ImageView imageView = (ImageView) itemView.findViewById(R.id.img_item);
        // The absolute path string is loaded without a placeholder or error image. centerCrop
        // fills the ImageView and trims the overflow.
        Glide
                .with(mContext).load(arrayList.get(position).getAbsolutePath())
                .centerCrop()
                .into(imageView);
        final FrameLayout frameLayout=itemView.findViewById(R.id.frameView);
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped position is not sent; only the drive is passed to the picture screen.
                Intent intent=new Intent(activity, CloudPictureActivity.class);
                intent.putExtra("userDrive",userDrive);

                activity.startActivity(intent);

            }
        });
        container.addView(itemView);

        return itemView;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the ViewPager that no existing page keeps its place, so pages are
        // destroyed and recreated.
        return POSITION_NONE;
    }

}
