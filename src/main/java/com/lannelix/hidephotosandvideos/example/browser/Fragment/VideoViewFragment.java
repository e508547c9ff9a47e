/*
 * Plays a video from a URL in an overlay with a loading spinner and media controls. The views live
 * in static fields, so PlayVideo and onBackPressed act on whichever instance created its view
 * last. They may only be called after onCreateView has run. Completion, back and errors all clear
 * the source and hide the overlay.
 */
package com.lannelix.hidephotosandvideos.example.browser.Fragment;

import android.app.Fragment;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.example.browser.Activity.MainActivity;

public class VideoViewFragment extends Fragment {
    public static ProgressBar progressBar;
    public static View rootViews;
    public static VideoView videoView;

    /**
     * Reuses the existing overlay for another URL and shows the spinner again until the prepared
     * callback hides it.
     */
    public static void PlayVideo(String url) {
        rootViews.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    /**
     * Same teardown as the completion listener: clears the source and hides the overlay, without
     * removing the fragment.
     */
    public static void onBackPressed() {
        videoView.setVideoURI(null);
        videoView.start();
        rootViews.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
    }


    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Requires arguments holding a "url" string; with no arguments this line throws.
        String url = getArguments().getString("url");
        rootViews = inflater.inflate(R.layout.fragment_videoview, container, false);
        // Records in MainActivity that the video fragment has been shown.
        MainActivity.act.VideoFragment = Boolean.valueOf(true);
        progressBar = (ProgressBar) rootViews.findViewById(R.id.pbLoading);
        // The empty listener makes the overlay clickable, so taps are consumed and do not reach
        // views beneath it.
        rootViews.findViewById(R.id.RLMain).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        videoView = (VideoView) rootViews.findViewById(R.id.videoView);
        videoView.setVideoURI(Uri.parse(url));
        videoView.setMediaController(new MediaController(getActivity()));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                progressBar.setVisibility(View.GONE);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                videoView.setVideoURI(null);
                videoView.start();
                rootViews.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
            }
        });
        // Returning false makes MediaPlayer call the completion listener, so after the toast the
        // overlay is cleared and hidden.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                Toast.makeText(VideoViewFragment.this.getActivity(), "Error in connection", Toast.LENGTH_SHORT).show();
                return false;
            }
        });
        videoView.start();
        return rootViews;
    }
}
