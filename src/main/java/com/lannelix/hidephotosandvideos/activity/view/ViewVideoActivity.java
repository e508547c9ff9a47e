/*
 * Plays one hidden video described by a FileData intent extra and offers back, share and unhide
 * buttons over it. Playback, sharing and unhiding all address the same file, built as the hidden
 * path plus the separator plus the stored name. Sharing hands a FileProvider content URI to a
 * chooser, and unhiding follows the same flow as the picture viewer: a sync check, a confirmation
 * dialog, RestoreTask, then a folder refresh on MainActivity.reference and closing on SUCCESS.
 */
package com.lannelix.hidephotosandvideos.activity.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.activity.MainActivity;
import com.lannelix.hidephotosandvideos.enums.OperationStatus;
import com.lannelix.hidephotosandvideos.interfaces.ImportExportListener;
import com.lannelix.hidephotosandvideos.model.FileData;
import com.lannelix.hidephotosandvideos.task.RestoreTask;
import com.lannelix.hidephotosandvideos.utils.Utils;

import java.io.File;
import java.util.ArrayList;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

public class ViewVideoActivity extends AppCompatActivity {

    public VideoView videoView;
    public ImageButton backButton, shareButton, unhideButton;
    public TextView titleView;

    /**
     * Read from the "file" extra; onCreate dereferences it unconditionally, so the intent must
     * carry it.
     */
    public FileData fileData;

    /**
     * Created in onCreate with this activity as its context, then anchored to the video view so
     * its playback controls appear over the video.
     */
    public MediaController mediaController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_video);
        getSupportActionBar().hide();
        if (getIntent().getExtras() != null) {
            fileData = (FileData) getIntent().getSerializableExtra("file");
        }

        videoView = (VideoView) findViewById(R.id.videoView);
        backButton = (ImageButton) findViewById(R.id.btnBack);
        shareButton = (ImageButton) findViewById(R.id.btnShare);
        unhideButton = (ImageButton) findViewById(R.id.btnUnhide);
        titleView = (TextView) findViewById(R.id.tvTitle);
        mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);

        // The title shows getoName(), while the file on disk is found through getName().
        titleView.setText(fileData.getoName());
        videoView.setMediaController(mediaController);
        // Builds the location from plain path parts, for example "/storage/x/.hidden" + "/" +
        // "clip.mp4" gives "/storage/x/.hidden/clip.mp4".
        videoView.setVideoURI(Uri.parse(fileData.getHiddenpath() + File.separator + fileData.getName()));

        videoView.requestFocus();
        // Playback starts as soon as the screen is created, without waiting for the user.
        videoView.start();

        backButton.setOnClickListener(v -> {
            onBackPressed();
        });

        unhideButton.setOnClickListener(v -> {
            unhideVideo();
        });

        shareButton.setOnClickListener(v -> {
            shareVideo();
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Wraps the hidden file in a content URI and offers it to other apps through a chooser.
     */
    private void shareVideo() {

        try {


            Log.e("shareVideo", fileData.getHiddenpath() + File.separator + fileData.getName());

            // The authority must match a FileProvider declared for this app whose paths cover the
            // hidden directory; otherwise getUriForFile throws IllegalArgumentException, which the
            // catch below logs.
            Uri uri = FileProvider.getUriForFile(
                    this, "com.lannelix.hidephotosandvideos", new File(fileData.getHiddenpath() + File.separator + fileData.getName()));
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("video/*");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the receiving app read the content URI without having storage access of its
            // own.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, "Share video using"));
            Log.e("shareVideo", uri.toString());

        } catch (Exception e) {
            // Any failure, including a missing provider, is only logged, so the user sees no
            // chooser and no message.
            Log.e("shareVideo", e.getMessage());
        }
    }

    /**
     * Refuses with a toast while a sync runs; otherwise asks for confirmation and then restores
     * the file being played.
     */
    private void unhideVideo() {
        if (Utils.isServiceRunning()) {
            Toast.makeText(ViewVideoActivity.this, "Please Wait Until Sync Process Complete", Toast.LENGTH_SHORT).show();
        } else {
            final PrettyDialog dialog = new PrettyDialog(this);
            dialog
                    .setTitle(getResources().getString(R.string.unhide_title))
                    .setMessage(getResources().getString(R.string.unhide_desc_1))
                    .setIcon(R.drawable.ic_unhide_dialog, R.color.primary,
                            null)
                    .addButton(
                            getResources().getString(R.string.unhide_title),
                            R.color.white,
                            R.color.primary,
                            new PrettyDialogCallback() {
                                @Override
                                public void onClick() {
                                    dialog.dismiss();
                                    ArrayList<String> listFiles = new ArrayList<>();
                                    // Same full path used for playback, so RestoreTask receives
                                    // the file on disk, not its display name.
                                    listFiles.add(fileData.getHiddenpath() + File.separator + fileData.getName());

                                    new RestoreTask(listFiles, ViewVideoActivity.this, ViewVideoActivity.this, new ImportExportListener() {
                                        @Override
                                        public void onItemMoved(String fileName) {

                                        }

                                        @Override
                                        public void onImportStart() {

                                        }

                                        @Override
                                        public void onComplete(OperationStatus status) {
                                            // Runs before the status check, so on SUCCESS the
                                            // folder layout is refreshed twice and on failure
                                            // once.
                                            if (MainActivity.reference != null) {
                                                MainActivity.reference.setFolderLayout();
                                            }
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (status == OperationStatus.SUCCESS) {
                                                        if (MainActivity.reference != null) {
                                                            MainActivity.reference.setFolderLayout();
                                                        }
                                                        Toast.makeText(ViewVideoActivity.this, "Unhiding Success", Toast.LENGTH_SHORT).show();
                                                        // Closes the player only on success; after a failure
                                                        // the video stays open.
                                                        ViewVideoActivity.this.onBackPressed();
                                                    } else {
                                                        Toast.makeText(ViewVideoActivity.this, "Unhiding Fail", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });
                                        }
                                    }).execute();
                                }
                            })
                    .addButton(
                            getResources().getString(R.string.cancel),
                            R.color.white,
                            R.color.red,
                            new PrettyDialogCallback() {
                                @Override
                                public void onClick() {
                                    dialog.dismiss();
                                }
                            });
            dialog.show();
        }
    }
}
