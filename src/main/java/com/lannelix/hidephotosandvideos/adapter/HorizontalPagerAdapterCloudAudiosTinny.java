/*
 * Provides ViewPager pages for a strip of audio files, each showing the file's embedded cover art
 * or a music placeholder. coverpicture pulls the cover from the file with MediaMetadataRetriever.
 * The cover is then set as the error drawable of a Glide request whose placeholder is the generic
 * music image. Tapping any page opens CloudAudioActivity with the UserDrive as the "userDrive"
 * extra, whatever file the page shows. getItemPosition returns POSITION_NONE, so every page is
 * rebuilt when the data set changes.
 */
package com.lannelix.hidephotosandvideos.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.activity.cloud.show.CloudAudioActivity;
import com.lannelix.hidephotosandvideos.model.UserDrive;

import java.io.File;
import java.util.ArrayList;

public class HorizontalPagerAdapterCloudAudiosTinny extends PagerAdapter {

    private Context mContext;
    public final Activity activity;
    /**
     * Local audio files, one per page in list order; getCount follows the list's size.
     */
    public final ArrayList<java.io.File> files;
    public UserDrive userDrive;
    private LayoutInflater mLayoutInflater;

    public HorizontalPagerAdapterCloudAudiosTinny(Activity activity,
            Context context, UserDrive userDrive, ArrayList<java.io.File> files) {
        this.mContext = context;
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
    public boolean isViewFromObject(View view, Object o) {
        return view.equals(o);
    }

    /**
     * Returns the embedded artwork decoded as a bitmap. It returns null when the file has none,
     * cannot be read, or runs out of memory while decoding. The finally block releases the
     * retriever whether or not reading succeeds, and both catch blocks request garbage collection
     * before returning null.
     */
    @Nullable
    public Bitmap coverpicture(String coverPath) {
        Bitmap thumb = null;
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(coverPath);
                byte[] data = mediaMetadataRetriever.getEmbeddedPicture();
                if (data != null) {
                    thumb = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
            } finally {
                mediaMetadataRetriever.release();
            }
            Log.e("coverPath", "--------------| " + thumb);
            return thumb;
        } catch (Exception e) {
            if (thumb != null && !thumb.isRecycled()) {
                thumb.recycle();
            }
            System.gc();
            return null;
        } catch (OutOfMemoryError e2) {
            System.gc();
            return null;
        }
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.item_audio_tinny, container, false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.img_item);

        // The cover is decoded synchronously for every page the pager creates, before the Glide
        // request is built.
        BitmapDrawable musicThumb = new BitmapDrawable(coverpicture(files.get(position).getAbsolutePath()));
        Log.e("auuusddss", "musicThumb 111  ___________________ " + musicThumb);
        // music_holder shows while the request runs, and the decoded cover is set as the image
        // Glide shows on failure.
        Glide
                .with(activity)
                .load("")
                .placeholder(R.drawable.music_holder)
                .error(musicThumb)
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Sets music_holder as the view's background, then returns false so Glide
                        // still applies the error drawable on top.
                        Log.e("auuusddss", "onLoadFailed  ___________________ " + e.getMessage());
                        imageView.setBackgroundResource(R.drawable.music_holder);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        Log.e("auuusddss", "onResourceReady  ___________________ ");
                        return false;
                    }
                })
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .thumbnail(0.5f)
                .into(imageView);

        FrameLayout linearLayout = (FrameLayout) itemView.findViewById(R.id.frameView);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries only the drive account, not the tapped file or position.
                Intent show = new Intent(activity, CloudAudioActivity.class);
                show.putExtra("userDrive", userDrive);
                activity.startActivity(show);
            }
        });
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * POSITION_NONE makes the ViewPager destroy and re-create every page on notifyDataSetChanged.
     * List changes therefore always show, but each cover is decoded again.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
