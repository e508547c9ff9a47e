/*
 * View binding for the backup interstitial banner layout. bind looks up four required children of
 * the ConstraintLayout root in a fixed order and stores them as fields. inflate creates the layout
 * and then binds it. If any child is not found, bind throws before building an instance, so every
 * bound instance holds all five views.
 */
package com.example.app.ads.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.app.ads.helper.R;

public final class InterstitialBannerLayoutBackupBinding implements ViewBinding {
    @NonNull
    public final ImageView btnClosebanner;
    @NonNull
    public final ImageView interstitialBanner;
    @NonNull
    public final LinearLayout lltimer;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView txttimer;

    /**
     * Private, so instances come only from bind after every child has been checked non-null.
     */
    private InterstitialBannerLayoutBackupBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnClosebanner, @NonNull ImageView interstitialBanner, @NonNull LinearLayout lltimer, @NonNull TextView txttimer) {
        this.rootView = rootView;
        this.btnClosebanner = btnClosebanner;
        this.interstitialBanner = interstitialBanner;
        this.lltimer = lltimer;
        this.txttimer = txttimer;
    }

    @NonNull
    public static InterstitialBannerLayoutBackupBinding bind(@NonNull View view) {
        // id always holds the last ID looked up, so the thrown message names the first child that
        // was not found.
        int id = R.id.btnClosebanner;
        ImageView btnClosebanner = (ImageView) ViewBindings.findChildViewById(view, id);
        if (btnClosebanner != null) {
            id = R.id.interstitial_banner;
            ImageView interstitialBanner = (ImageView) ViewBindings.findChildViewById(view, id);
            if (interstitialBanner != null) {
                id = R.id.lltimer;
                LinearLayout lltimer = (LinearLayout) ViewBindings.findChildViewById(view, id);
                if (lltimer != null) {
                    id = R.id.txttimer;
                    TextView txttimer = (TextView) ViewBindings.findChildViewById(view, id);
                    if (txttimer != null) {
                        // The root is cast only after all four children are found, so a root of
                        // the wrong type throws ClassCastException only when every child exists.
                        return new InterstitialBannerLayoutBackupBinding((ConstraintLayout) view, btnClosebanner, interstitialBanner, lltimer, txttimer);
                    }
                }
            }
        }
        // Example: with btnClosebanner and interstitial_banner present but lltimer absent, id is
        // R.id.lltimer here and txttimer is never searched.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static InterstitialBannerLayoutBackupBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static InterstitialBannerLayoutBackupBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.interstitial_banner_layout_backup, viewGroup, false);
        // The view was inflated with attach false, so this is the only place it joins the parent;
        // a null viewGroup with attachToParent true throws here.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
