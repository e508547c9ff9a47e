// Stand-in for the Facebook Audience Network SDK, which no registry here serves: a native banner ad (icon, texts, call to action).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View view, MediaView iconView, List<View> clickableViews) {}

    public void registerViewForInteraction(View view, MediaView iconView) {}
}
