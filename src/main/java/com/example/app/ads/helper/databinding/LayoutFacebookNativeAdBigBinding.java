/*
 * View binding for the large Facebook native ad layout, whose root is a NativeAdLayout. bind finds
 * nine required child views by ID in a fixed order and casts the root. It builds an instance only
 * when every lookup succeeds, and throws with the resource name of the first child not found. The
 * root is stored twice, as rootView and as nativeAdContainer. inflate creates the layout,
 * optionally adds it to a parent, and then binds it.
 */
package com.example.app.ads.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.app.ads.helper.R;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;

public final class LayoutFacebookNativeAdBigBinding implements ViewBinding {
    @NonNull
    public final LinearLayout adChoicesContainer;
    @NonNull
    public final LinearLayout adUnit;
    @NonNull
    public final TextView nativeAdBody;
    @NonNull
    public final AppCompatButton nativeAdCallToAction;
    /**
     * Same object as rootView: bind takes the root itself rather than searching for a child with
     * the native_ad_container ID.
     */
    @NonNull
    public final NativeAdLayout nativeAdContainer;
    /**
     * The icon and media fields are MediaView, so the matching layout elements must be of that
     * class or the casts in bind throw ClassCastException.
     */
    @NonNull
    public final MediaView nativeAdIcon;
    @NonNull
    public final MediaView nativeAdMedia;
    @NonNull
    public final TextView nativeAdSocialContext;
    @NonNull
    public final TextView nativeAdSponsoredLabel;
    @NonNull
    public final TextView nativeAdTitle;
    @NonNull
    private final NativeAdLayout rootView;

    /**
     * Private, so instances come only from bind, after every child has been checked non-null.
     */
    private LayoutFacebookNativeAdBigBinding(@NonNull NativeAdLayout rootView, @NonNull LinearLayout adChoicesContainer, @NonNull LinearLayout adUnit, @NonNull TextView nativeAdBody, @NonNull AppCompatButton nativeAdCallToAction, @NonNull NativeAdLayout nativeAdContainer, @NonNull MediaView nativeAdIcon, @NonNull MediaView nativeAdMedia, @NonNull TextView nativeAdSocialContext, @NonNull TextView nativeAdSponsoredLabel, @NonNull TextView nativeAdTitle) {
        this.rootView = rootView;
        this.adChoicesContainer = adChoicesContainer;
        this.adUnit = adUnit;
        this.nativeAdBody = nativeAdBody;
        this.nativeAdCallToAction = nativeAdCallToAction;
        this.nativeAdContainer = nativeAdContainer;
        this.nativeAdIcon = nativeAdIcon;
        this.nativeAdMedia = nativeAdMedia;
        this.nativeAdSocialContext = nativeAdSocialContext;
        this.nativeAdSponsoredLabel = nativeAdSponsoredLabel;
        this.nativeAdTitle = nativeAdTitle;
    }

    @NonNull
    public static LayoutFacebookNativeAdBigBinding bind(@NonNull View view) {
        // id is overwritten before each lookup, so at the throw it names the first child not
        // found; children after it are never searched.
        int id = R.id.ad_choices_container;
        LinearLayout adChoicesContainer = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (adChoicesContainer != null) {
            id = R.id.ad_unit;
            LinearLayout adUnit = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (adUnit != null) {
                id = R.id.native_ad_body;
                TextView nativeAdBody = (TextView) ViewBindings.findChildViewById(view, id);
                if (nativeAdBody != null) {
                    id = R.id.native_ad_call_to_action;
                    AppCompatButton nativeAdCallToAction = (AppCompatButton) ViewBindings.findChildViewById(view, id);
                    if (nativeAdCallToAction != null) {
                        // The root cast sits between the fourth and fifth lookups and does not
                        // change id. A root that is not a NativeAdLayout therefore throws
                        // ClassCastException only after the first four children are found.
                        NativeAdLayout nativeAdContainer = (NativeAdLayout) view;
                        id = R.id.native_ad_icon;
                        MediaView nativeAdIcon = (MediaView) ViewBindings.findChildViewById(view, id);
                        if (nativeAdIcon != null) {
                            id = R.id.native_ad_media;
                            MediaView nativeAdMedia = (MediaView) ViewBindings.findChildViewById(view, id);
                            if (nativeAdMedia != null) {
                                id = R.id.native_ad_social_context;
                                TextView nativeAdSocialContext = (TextView) ViewBindings.findChildViewById(view, id);
                                if (nativeAdSocialContext != null) {
                                    id = R.id.native_ad_sponsored_label;
                                    TextView nativeAdSponsoredLabel = (TextView) ViewBindings.findChildViewById(view, id);
                                    if (nativeAdSponsoredLabel != null) {
                                        id = R.id.native_ad_title;
                                        TextView nativeAdTitle = (TextView) ViewBindings.findChildViewById(view, id);
                                        if (nativeAdTitle != null) {
                                            // nativeAdContainer fills both the rootView and
                                            // nativeAdContainer slots.
                                            return new LayoutFacebookNativeAdBigBinding(nativeAdContainer, adChoicesContainer, adUnit, nativeAdBody, nativeAdCallToAction, nativeAdContainer, nativeAdIcon, nativeAdMedia, nativeAdSocialContext, nativeAdSponsoredLabel, nativeAdTitle);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: with ad_choices_container, ad_unit, native_ad_body and native_ad_call_to_action
        // found but native_ad_icon absent, id equals R.id.native_ad_icon and the message ends with
        // that resource's name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static LayoutFacebookNativeAdBigBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Null parent and no attaching, so the returned root is detached and its layout params are
        // not resolved against a parent.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutFacebookNativeAdBigBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The third argument stays false whatever attachToParent is. The view is added below
        // instead, so attachToParent true with a null viewGroup throws from addView.
        View inflate = layoutInflater.inflate(R.layout.layout_facebook_native_ad_big, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public NativeAdLayout getRoot() {
        return this.rootView;
    }
}
