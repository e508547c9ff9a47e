/*
 * Swaps a page's full-screen video in place of the normal layout. onShowCustomView records the
 * video view and the WebView's callback, hides the non-video view and both bars, and adds the
 * video to activityVideoView. onHideCustomView reverses those steps, tells WebView the view is
 * gone and clears the state. A non-null videoView is the full-screen flag; it is mirrored into the
 * VideoEnabledWebView and reported to the optional ToggledFullscreenCallback after each switch.
 * Any constructor view may be null and is then skipped.
 */
package com.lannelix.hidephotosandvideos.example.browser.Helper.VideoEnabledWebview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * A WebChromeClient that plays a page's video full screen: when the page asks for its custom
 * (video) view, the normal page layout and the browser's bars are hidden and the video view is
 * put into the activity's video layout; when the video leaves full screen, all is put back. The
 * ToggledFullscreenCallback hears of each switch.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    /**
     * Called with true after the video view is shown and with false after it is removed.
     */
    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private final View activityNonVideoView;
    private final View topBar;
    private final View bottomBar;
    private final ViewGroup activityVideoView;
    private final View loadingView;
    private final VideoEnabledWebView webView;

    /**
     * Non-null exactly while a video is full screen; set in onShowCustomView and cleared in
     * onHideCustomView.
     */
    private View videoView;
    private CustomViewCallback videoViewCallback;
    private ToggledFullscreenCallback toggledFullscreenCallback;

    public VideoEnabledWebChromeClient(View activityNonVideoView, View topBar, View bottomBar,
                                       ViewGroup activityVideoView, View loadingView,
                                       VideoEnabledWebView webView) {
        this.activityNonVideoView = activityNonVideoView;
        this.topBar = topBar;
        this.bottomBar = bottomBar;
        this.activityVideoView = activityVideoView;
        this.loadingView = loadingView;
        this.webView = webView;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        this.toggledFullscreenCallback = callback;
    }

    public boolean isVideoFullscreen() {
        return videoView != null;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second request while one video is shown is refused by calling its callback at once, so
        // the page is not left waiting on a view that never appears.
        if (videoView != null) {
            callback.onCustomViewHidden();
            return;
        }
        videoView = view;
        videoViewCallback = callback;
        setVisible(activityNonVideoView, false);
        setVisible(topBar, false);
        setVisible(bottomBar, false);
        if (activityVideoView != null) {
            // The video view is added filling activityVideoView.
            activityVideoView.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            activityVideoView.setVisibility(View.VISIBLE);
        }
        if (webView != null) {
            webView.setVideoFullscreen(true);
        }
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        // The requested orientation is ignored; the request is handled like the two-argument form.
        onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        // Does nothing when no video is full screen, so an extra hide call is harmless.
        if (videoView == null) {
            return;
        }
        if (activityVideoView != null) {
            // The video view is taken out before the normal layout and bars come back.
            activityVideoView.removeView(videoView);
            activityVideoView.setVisibility(View.GONE);
        }
        setVisible(activityNonVideoView, true);
        setVisible(topBar, true);
        setVisible(bottomBar, true);
        if (videoViewCallback != null) {
            videoViewCallback.onCustomViewHidden();
        }
        // State is cleared before the WebView flag and the listener are updated, so
        // isVideoFullscreen already returns false when the listener runs.
        videoView = null;
        videoViewCallback = null;
        if (webView != null) {
            webView.setVideoFullscreen(false);
        }
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Shows and returns loadingView as the video loading indicator; without one,
        // WebChromeClient's default is used.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            return loadingView;
        }
        return super.getVideoLoadingProgressView();
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
