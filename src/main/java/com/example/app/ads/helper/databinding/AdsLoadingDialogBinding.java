/*
 * View binding for the ads loading dialog layout. Its root is a RelativeLayout and no child views
 * are bound. inflate builds the view from the layout and bind wraps it.
 */
package com.example.app.ads.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.app.ads.helper.R;

public final class AdsLoadingDialogBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    private AdsLoadingDialogBinding(@NonNull RelativeLayout relativeLayout) {
        this.rootView = relativeLayout;
    }

    @NonNull
    public static AdsLoadingDialogBinding bind(@NonNull View view) {
        // A null view throws NullPointerException naming rootView; a root that is not a
        // RelativeLayout throws ClassCastException.
        if (view != null) {
            return new AdsLoadingDialogBinding((RelativeLayout) view);
        }
        throw new NullPointerException("rootView");
    }

    @NonNull
    public static AdsLoadingDialogBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With no parent the root's layout params are not resolved against a parent, and the
        // returned view is left detached.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static AdsLoadingDialogBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The view is inflated with attach false and added by hand below, so attachToParent true
        // requires a non-null viewGroup or addView throws.
        View inflate = layoutInflater.inflate(R.layout.ads_loading_dialog, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
