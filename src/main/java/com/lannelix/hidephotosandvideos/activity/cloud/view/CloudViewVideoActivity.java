/*
 * Plays one cloud-listed video in a VideoView with media controls, using the DriveVideo passed in
 * the "file" extra. The title shows the name stored in SQLiteHelper for the "Videos" category when
 * one exists, and otherwise the DriveVideo's own name. Sharing sends a FileProvider content URI
 * for hiddenpath joined with the name.
 */
package com.lannelix.hidephotosandvideos.activity.cloud.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.lannelix.hidephotosandvideos.model.DriveVideo;
import com.lannelix.hidephotosandvideos.sqlite.SQLiteHelper;
import com.lannelix.hidephotosandvideos.task.RestoreTask;
import com.lannelix.hidephotosandvideos.utils.Utils;

import java.io.File;
import java.util.ArrayList;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

public class CloudViewVideoActivity extends AppCompatActivity {

    public VideoView videoView;
    public ImageButton btnBack;
    public ImageButton btnUnhide;
    /**
     * Required by every method here; onCreate reads it straight away, so the "file" extra must be
     * present.
     */
    public DriveVideo driveVideo;
    public TextView titleView;
    public MediaController mediaController;
    public ImageButton btnShare;
    public SQLiteHelper dbHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_view_video);

        getSupportActionBar().hide();

        if (getIntent().getExtras() != null)
            driveVideo = (DriveVideo) getIntent().getSerializableExtra("file");

        videoView = (VideoView) findViewById(R.id.videoView);
        btnBack = (ImageButton) findViewById(R.id.btnBack);
        btnShare = (ImageButton) findViewById(R.id.btnShare);
        btnUnhide = (ImageButton) findViewById(R.id.btnUnhide);
        titleView = (TextView) findViewById(R.id.tvTitle);
        dbHelper = new SQLiteHelper(this);
        mediaController = new MediaController(this);
        // The anchor decides where the media controls appear on screen relative to the video.
        mediaController.setAnchorView(videoView);
        // A null result means the helper has no stored name for this file, so the DriveVideo name
        // is shown instead.
        String originalName = dbHelper.getFileOriginalName("Videos", driveVideo.getName());
        if (originalName != null)
            titleView.setText(originalName);
        else
            titleView.setText(driveVideo.getName());

        videoView.setMediaController(mediaController);
        // Playback uses the hiddenpath string alone, parsed as a URI, while sharing and restoring
        // join hiddenpath and name into a file path.
        videoView.setVideoURI(Uri.parse(driveVideo.getHiddenpath()));
        videoView.requestFocus();
        // requestFocus comes before start, so the view has focus when playback begins as the
        // screen opens.
        videoView.start();

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnUnhide.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareVideo();
            }
        });


    }

    /**
     * Builds a content URI through FileProvider and offers it in a share chooser. Any exception,
     * for example a file outside the provider's configured paths, is caught and logged instead of
     * crashing.
     */
    private void shareVideo() {

        try {
            Log.e("shareVideo", driveVideo.getHiddenpath() + File.separator + driveVideo.getName());
            // The authority string must match a FileProvider declared in the manifest, or
            // getUriForFile throws.
            Uri uri_pdf = FileProvider.getUriForFile(this, "com.lannelix.hidephotosandvideos", new File(driveVideo.getHiddenpath() + File.separator + driveVideo.getName()));
            Intent share = new Intent(Intent.ACTION_SEND);

            share.setType("video/*");
            share.putExtra(Intent.EXTRA_STREAM, uri_pdf);
            // Without this flag, the receiving app could not read the content URI it is given.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, "Share video using"));
            Log.e("shareVideo", uri_pdf.toString());
        } catch (Exception e) {
            Log.e("shareVideo", e.getMessage());
        }
    }

    /**
     * Follows the same pattern as the picture screen: when no sync is running, it confirms in a
     * dialog and then runs RestoreTask on the single path hiddenpath + separator + name.
     */
    private void unhideVideo() {
        if (Utils.isServiceRunning()) {
            Toast.makeText(this, "Please Wait Until Sync Process Complete", Toast.LENGTH_SHORT).show();
        } else {
            final PrettyDialog dialog = new PrettyDialog(this);
            dialog.setTitle(getResources().getString(R.string.unhide_title))
                    .setMessage(getResources().getString(R.string.unhide_desc_1))
                    .setIcon(R.drawable.ic_unhide_dialog, R.color.primary, null)
                    .addButton(
                            getResources().getString(R.string.unhide_title),
                            R.color.white,
                            R.color.primary,
                            new PrettyDialogCallback() {
                                @Override
                                public void onClick() {
                                    dialog.dismiss();
                                    ArrayList<String> listFilePaths = new ArrayList<>();
                                    listFilePaths.add(driveVideo.getHiddenpath() + File.separator + driveVideo.getName());
                                    new RestoreTask(listFilePaths, CloudViewVideoActivity.this, CloudViewVideoActivity.this, new ImportExportListener() {
                                        @Override
                                        public void onImportStart() {

                                        }

                                        @Override
                                        public void onComplete(OperationStatus operationStatus) {
                                            // The folder layout is refreshed on whatever thread
                                            // calls onComplete, whatever the status, and again on
                                            // the UI thread below on success.
                                            if (MainActivity.reference != null)
                                                MainActivity.reference.setFolderLayout();

                                            // The toast and back navigation are posted to the main
                                            // thread, so they run there whichever thread calls
                                            // onComplete.
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    if (operationStatus == OperationStatus.SUCCESS) {
                                                        if (MainActivity.reference != null)
                                                            MainActivity.reference.setFolderLayout();
                                                        Toast.makeText(CloudViewVideoActivity.this, "Unhiding Success", Toast.LENGTH_SHORT).show();
                                                        onBackPressed();
                                                    } else
                                                        Toast.makeText(CloudViewVideoActivity.this, "Unhiding Fail", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onItemMoved(String s) {

                                        }
                                    }).execute();


                                }
                            }
                    ).addButton(
                    getResources().getString(R.string.cancel),
                    R.color.white,
                    R.color.red,
                    new PrettyDialogCallback() {
                        @Override
                        public void onClick() {
                            dialog.dismiss();
                        }
                    }
            );
            dialog.show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
