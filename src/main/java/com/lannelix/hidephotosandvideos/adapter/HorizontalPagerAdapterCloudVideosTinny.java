/*
 * Supplies ViewPager pages for a list of video files. Each page inflates item_video_tinny, shows a
 * still bitmap decoded by Glide from the video's local path and, when tapped, opens
 * CloudVideoActivity carrying the stored UserDrive. instantiateItem adds the inflated view to the
 * container and returns it as the page key, isViewFromObject matches that key and destroyItem
 * removes it. Returning POSITION_NONE from getItemPosition forces every page to be rebuilt on
 * notifyDataSetChanged.
 */
package com.lannelix.hidephotosandvideos.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.activity.cloud.show.CloudVideoActivity;
import com.lannelix.hidephotosandvideos.model.UserDrive;

import java.io.File;
import java.util.ArrayList;

public class HorizontalPagerAdapterCloudVideosTinny extends PagerAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Raw ArrayList, so each element has to be cast to File when read. The list is shared with the
     * caller rather than copied.
     */
    public final ArrayList files;
    public final Activity activity;
    public UserDrive userDrive;

    public HorizontalPagerAdapterCloudVideosTinny(Activity activity, Context context, UserDrive userDrive, ArrayList<File> files) {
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
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = mLayoutInflater.inflate(R.layout.item_video_tinny, container, false);

        final ImageView imageView = (ImageView) itemView.findViewById(R.id.img_item);
        // The video thumbnail is loaded on the UI thread
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // asBitmap asks Glide for a single still image. For a video path, Glide decodes a
                // frame from the file, and centerCrop scales that frame to fill the view.
                Glide.
                        with(mContext).asBitmap()
                        .load(((File) files.get(position)).getAbsolutePath()).
                        centerCrop().
                        into(imageView);
            }
        };
        // The ViewPager calls instantiateItem on the main thread, and runOnUiThread runs the
        // Runnable at once when already on that thread, so the load starts before the view is
        // returned.
        this.activity.runOnUiThread(runnable);
        final FrameLayout frameLayout=itemView.findViewById(R.id.frameView);
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every page sends the same drive extra and no position, so the video screen gets
                // no hint of which page was tapped.
                Intent intent=new Intent(activity, CloudVideoActivity.class);
                intent.putExtra("userDrive", userDrive);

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
        return POSITION_NONE;
    }

}
