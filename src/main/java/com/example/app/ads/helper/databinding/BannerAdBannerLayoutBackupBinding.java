/*
 * View binding for the backup banner layout, whose whole content is one ImageView. bind exposes
 * that view both as the root and as bannerImg. inflate creates the layout and then binds it.
 */
package com.example.app.ads.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.app.ads.helper.R;

public final class BannerAdBannerLayoutBackupBinding implements ViewBinding {
    /**
     * Same object as rootView, since the layout root is itself the banner image.
     */
    @NonNull
    public final ImageView bannerImg;
    @NonNull
    private final ImageView rootView;

    private BannerAdBannerLayoutBackupBinding(@NonNull ImageView rootView, @NonNull ImageView bannerImg) {
        this.rootView = rootView;
        this.bannerImg = bannerImg;
    }

    @NonNull
    public static BannerAdBannerLayoutBackupBinding bind(@NonNull View view) {
        // A null view throws NullPointerException naming rootView; a root that is not an ImageView
        // throws ClassCastException.
        if (view != null) {
            ImageView imageView = (ImageView) view;
            return new BannerAdBannerLayoutBackupBinding(imageView, imageView);
        }
        throw new NullPointerException("rootView");
    }

    @NonNull
    public static BannerAdBannerLayoutBackupBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static BannerAdBannerLayoutBackupBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // viewGroup only supplies layout params here; the view is added below when attachToParent
        // is true, which then needs viewGroup to be non-null.
        View inflate = layoutInflater.inflate(R.layout.banner_ad_banner_layout_backup, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public ImageView getRoot() {
        return this.rootView;
    }
}
