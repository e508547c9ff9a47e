/*
 * Builds each ViewPager page from a list of files. Each page inflates item_file_tinny and shows a
 * drawable chosen from the type of the file's name, and a tap on the page opens
 * CloudDocumentActivity with the stored UserDrive. instantiateItem adds each view to the container
 * and returns the view itself as its key, isViewFromObject matches that key by equality, and
 * destroyItem removes it again. Because getItemPosition always answers POSITION_NONE, every
 * notifyDataSetChanged makes the ViewPager drop all its pages and rebuild them from the current
 * list.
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

import androidx.privacysandbox.ads.adservices.customaudience.ErrorLogHelper;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.activity.cloud.show.CloudDocumentActivity;
import com.lannelix.hidephotosandvideos.model.UserDrive;
import com.lannelix.hidephotosandvideos.utils.Utils;

import java.io.File;
import java.util.ArrayList;

public class HorizontalPagerAdapterCloudFilesTinny extends PagerAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Raw-typed list stored as the caller passed it in. getCount and instantiateItem read it live,
     * so changes to it appear only after the owner calls notifyDataSetChanged.
     */
    public final ArrayList files;
    public final Activity activity;
    public UserDrive userDrive;

    public HorizontalPagerAdapterCloudFilesTinny(Activity activity, Context context, UserDrive userDrive, ArrayList<File> files) {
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
        final ArrayList<File> arrayList = files;
        final View itemView = mLayoutInflater.inflate(R.layout.item_file_tinny, container, false);

        try {
            final ImageView imageView = (ImageView) itemView.findViewById(R.id.img_item);

            // The file name is mapped to a document type and then to an int. Glide loads that int
            // as a drawable resource id, so the page shows a type icon rather than the file's
            // content.
            int type = Utils.getResIdFromFileType(Utils.getDocFileType(arrayList.get(position).getName()));

            // The same resource id serves as the error image. The signature is built from the
            // file's last-modified time, so the cache key changes whenever the file is rewritten.
            // Disk caching is off, and a half-size thumbnail request is shown first.
            Glide.with(activity)
                    .load(type).error(type).
                    signature(new ObjectKey("" + new File(arrayList.get(position).getAbsolutePath()).lastModified())).
                    diskCacheStrategy(DiskCacheStrategy.NONE)
                    .centerCrop().thumbnail(0.5f)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView);
            final FrameLayout frameLayout=itemView.findViewById(R.id.frameView);
            frameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the drive goes into the intent, not the tapped position, so every
                        // page opens the same screen.
                        Intent intent=new Intent(activity, CloudDocumentActivity.class);
                        intent.putExtra("userDrive", userDrive);
                        activity.startActivity(intent);

                    }
                });
            container.addView(itemView);
        } catch (Exception e) {
            // If any step in the try block throws, the exception goes to
            // ErrorLogHelper.logException and the inflated view is returned without having been
            // added to the container.
            ErrorLogHelper.logException(e, new StringBuilder("Error-------------"), "HorizontalCloudFileErrr");
        }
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
