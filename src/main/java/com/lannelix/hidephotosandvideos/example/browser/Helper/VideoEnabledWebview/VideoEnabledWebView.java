package com.lannelix.hidephotosandvideos.example.browser.Helper.VideoEnabledWebview;

import android.content.Context;
import android.webkit.WebView;

/**
 * The browser's tab view: a WebView whose chrome client (VideoEnabledWebChromeClient) can show a
 * page's video full screen. It knows whether its video is full screen now.
 */
public class VideoEnabledWebView extends WebView {

    private boolean videoFullscreen;

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public boolean isVideoFullscreen() {
        return videoFullscreen;
    }

    void setVideoFullscreen(boolean fullscreen) {
        videoFullscreen = fullscreen;
    }
}
