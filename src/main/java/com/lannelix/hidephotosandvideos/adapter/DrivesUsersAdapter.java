/*
 * Shows one card per connected drive account, with counts and a preview for the pictures, videos,
 * documents and audio kept locally under that account. onBindViewHolder fills in the email, then
 * checks each of the four kinds: if its executed flag is false, it shows a spinner and starts a
 * background task on the shared thread pool that lists the account's folder for that kind. Each
 * task's onPostExecute hides the spinner and, if the holder still shows the same account, writes
 * the count and loads a preview with Glide. Taps on a card open the per-kind screens or the info
 * screen, or show a disconnect dialog that deletes the account from the local database and asks
 * the drive screen to reload.
 */
package com.lannelix.hidephotosandvideos.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.activity.DriveCloudActivity;
import com.lannelix.hidephotosandvideos.activity.cloud.show.CloudAudioActivity;
import com.lannelix.hidephotosandvideos.activity.cloud.show.CloudDocumentActivity;
import com.lannelix.hidephotosandvideos.activity.cloud.show.CloudInfoActivity;
import com.lannelix.hidephotosandvideos.activity.cloud.show.CloudPictureActivity;
import com.lannelix.hidephotosandvideos.activity.cloud.show.CloudVideoActivity;
import com.lannelix.hidephotosandvideos.model.UserDrive;
import com.lannelix.hidephotosandvideos.sqlite.DatabaseHandlerDrive;
import com.lannelix.hidephotosandvideos.utils.Utils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

/**
 * Keeps the list passed to the constructor by reference, so addNewDriveUser also changes the
 * caller's list, and the click listeners read that same list through getDataSet.
 */
public class DrivesUsersAdapter extends RecyclerView.Adapter<DrivesUsersAdapter.MyViewHolder> {
    private ArrayList<UserDrive> dataSet;
    public Activity activity;
    /**
     * Set by every constructor call, so it always points at the most recently created adapter, not
     * necessarily the one on screen.
     */
    public static DrivesUsersAdapter referenceAdapter;
    private static final String[] SCOPES = {"https://www.googleapis.com/auth/drive.appdata"};

    /**
     * Looks up every view of one card once, so binding and the background tasks can write straight
     * into these fields without searching the layout again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public final TextView userEmailView;
        public final LinearLayout extendLayout;
        public final RelativeLayout infoLayout;
        public final RelativeLayout deleteLayout;
        public final TextView pictureCountText;
        public final TextView videoCountText;
        public final TextView fileCountText;
        public final TextView audioCountText;
        public final ImageView pictureImage;
        public final ImageView videoImage;
        public final ImageView audioImage;
        public final ImageView documentImage;
        public final RelativeLayout noPictureLayout;
        public final RelativeLayout noVideoLayout;
        public final RelativeLayout noAudioLayout;
        public final RelativeLayout noFileLayout;
        public final ProgressBar pictureProgress;
        public final ProgressBar videoProgress;
        public final ProgressBar audioProgress;
        public final ProgressBar fileProgress;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.userEmailView = itemView.findViewById(R.id.userEmail);
            // Being selected and scrolling horizontally keeps a long email address on a single
            // line instead of wrapping it.
            this.userEmailView.setSelected(true);
            this.userEmailView.setHorizontallyScrolling(true);
            this.extendLayout = itemView.findViewById(R.id.extendLayout);
            TextView extendTitle = itemView.findViewById(R.id.extendTitle);
            this.deleteLayout = itemView.findViewById(R.id.deleteLayout);
            this.infoLayout = itemView.findViewById(R.id.infoLayout);
            this.pictureImage = itemView.findViewById(R.id.ivpicture);
            this.videoImage = itemView.findViewById(R.id.ivvideo);
            this.documentImage = itemView.findViewById(R.id.ivdocument);
            this.audioImage = itemView.findViewById(R.id.ivaudio);
            this.pictureCountText = itemView.findViewById(R.id.tvCountCloud_PICTURE);
            this.videoCountText = itemView.findViewById(R.id.tvCountCloud_VIDEO);
            this.fileCountText = itemView.findViewById(R.id.tvCountCloud_FILE);
            this.audioCountText = itemView.findViewById(R.id.tvCountCloud_AUDIO);
            this.noPictureLayout = itemView.findViewById(R.id.layoutNoImageCloud);
            this.noVideoLayout = itemView.findViewById(R.id.layoutNoVideoCloud);
            this.noFileLayout = itemView.findViewById(R.id.layoutNoFileCloud);
            this.noAudioLayout = itemView.findViewById(R.id.layoutNoAudioCloud);

            pictureProgress = itemView.findViewById(R.id.PROGRESS_PICTURE);
            videoProgress = itemView.findViewById(R.id.PROGRESS_VIDEO);
            audioProgress = itemView.findViewById(R.id.PROGRESS_AUDIO);
            fileProgress = itemView.findViewById(R.id.PROGRESS_FILE);
            RelativeLayout back_PICTURE_Layout = itemView.findViewById(R.id.back_PICTURE);
            RelativeLayout back_VIDEO_Layout = itemView.findViewById(R.id.back_VIDEO);
            RelativeLayout back_FILE_Layout = itemView.findViewById(R.id.back_FILE);
            RelativeLayout back_AUDIO_Layout = itemView.findViewById(R.id.back_AUDIO);
        }


    }

    /**
     * Stores the list and activity as given and publishes this instance through the static
     * referenceAdapter field.
     */
    public DrivesUsersAdapter(ArrayList<UserDrive> data, Activity activity) {
        this.dataSet = data;
        this.activity = activity;
        referenceAdapter = DrivesUsersAdapter.this;
    }

    /**
     * Static accessor used by the click listeners to read the list at click time; it returns a raw
     * list, so callers cast each element to UserDrive.
     */
    public static ArrayList getDataSet(DrivesUsersAdapter adapter) {
        return adapter.dataSet;
    }


    /**
     * Inflates against the parent without attaching it, because RecyclerView attaches item views
     * itself but needs the parent for layout parameters.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cards_layout_new, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;


    }


    /**
     * Binds the account at position: sets the email, decides per media kind whether to start a
     * count task, and installs click listeners that capture this position.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.userEmailView.setText(dataSet.get(position).getUserEmail());

        // For each kind, a true executed flag hides the spinner and starts nothing, while false
        // shows the spinner and starts a task that later resets the flag to false and hides the
        // spinner.
        if (dataSet.get(position).isExecuted_PICTURES()) {
            holder.pictureProgress.setVisibility(View.GONE);
        } else {
            holder.pictureProgress.setVisibility(View.VISIBLE);
            // executeOnExecutor with THREAD_POOL_EXECUTOR lets a card's four tasks, and those of
            // other cards, run in parallel instead of queuing on AsyncTask's default serial
            // executor.
            new AsyncFetchFileCloud_PICTURE(dataSet.get(position), holder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        if (dataSet.get(position).isExecuted_VIDEOS()) {
            holder.videoProgress.setVisibility(View.GONE);
        } else {
            holder.videoProgress.setVisibility(View.VISIBLE);
            new AsyncFetchFileCloud_VIDEO(dataSet.get(position), holder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        if (dataSet.get(position).isExecuted_FILES()) {
            holder.fileProgress.setVisibility(View.GONE);
        } else {
            holder.fileProgress.setVisibility(View.VISIBLE);
            new AsyncFetchFileCloud_FILE(dataSet.get(position), holder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        if (dataSet.get(position).isExecuted_AUDIOS()) {
            holder.audioProgress.setVisibility(View.GONE);
        } else {
            holder.audioProgress.setVisibility(View.VISIBLE);
            new AsyncFetchFileCloud_AUDIO(dataSet.get(position), holder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        // Each listener looks up the account with the position captured at this bind, so a tap
        // opens whatever account sits at that index in the list when the tap happens.
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDeleteAccount((UserDrive) getDataSet(DrivesUsersAdapter.this).get(position));
            }
        });

        holder.infoLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Intent moveToInfo = new Intent(activity, CloudInfoActivity.class);
                    // The cast requires UserDrive to be Serializable; a failure here, or in
                    // starting the activity, is only logged, so the tap does nothing.
                    moveToInfo.putExtra("userDrive", (Serializable) getDataSet(DrivesUsersAdapter.this).get(position));
                    activity.startActivity(moveToInfo);

                } catch (Exception e) {
                    Log.e("DrivesUsersAdapter", "Could not open the cloud info screen", e);
                }

            }
        });

        holder.extendLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UserDrive values = (UserDrive) getDataSet(DrivesUsersAdapter.this).get(position);
                // Opens the same info screen as the info tap, with the same extra key, and differs
                // from it only by the ExtendDriveSpace action set on the intent.
                activity.startActivity(new Intent(activity, CloudInfoActivity.class).setAction("ExtendDriveSpace").putExtra("userDrive", (Serializable) values));
            }
        });
        // Each empty-state layout opens the screen for its own kind, passing the account under the
        // userDrive key used by the other listeners; unlike the info tap, these have no try block.
        holder.noPictureLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(activity, CloudPictureActivity.class);
                intent.putExtra("userDrive", (Serializable) getDataSet(DrivesUsersAdapter.this).get(position));
                activity.startActivity(intent);

            }
        });
        holder.noVideoLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(activity, CloudVideoActivity.class);
                intent.putExtra("userDrive", (Serializable) getDataSet(DrivesUsersAdapter.this).get(position));
                activity.startActivity(intent);

            }
        });
        holder.noFileLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(activity, CloudDocumentActivity.class);
                intent.putExtra("userDrive", (Serializable) getDataSet(DrivesUsersAdapter.this).get(position));
                activity.startActivity(intent);

            }
        });

        holder.noAudioLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(activity, CloudAudioActivity.class);
                intent.putExtra("userDrive", (Serializable) getDataSet(DrivesUsersAdapter.this).get(position));
                activity.startActivity(intent);

            }
        });

    }

    // Returns the size of the items
    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /** Whether the row is still bound to this account, so a finished count may be written into it. */
    private boolean isBoundTo(MyViewHolder holder, UserDrive drive) {
        // getAdapterPosition returns NO_POSITION while the holder is unbound or its row is pending
        // removal. Otherwise the item now at that index is compared by identity. Example: a task
        // started for account A at row 3, but the holder was recycled to show account B at row 7;
        // dataSet.get(7) is B, which is not A, so the result is false.
        int boundPosition = holder.getAdapterPosition();
        return boundPosition != RecyclerView.NO_POSITION && dataSet.get(boundPosition) == drive;
    }

    /**
     * Rebinds every row, which starts a fresh task for each kind whose executed flag is false.
     */
    public void notifyPosition() {
        notifyDataSetChanged();
    }

    /**
     * Appends to the end of the shared list and rebinds every row, so the new card starts its own
     * count tasks when it is bound.
     */
    public void addNewDriveUser(UserDrive userDrive) {
        this.dataSet.add(userDrive);
        notifyDataSetChanged();
    }

    /**
     * Builds a two-button confirmation naming the account's email; any exception while building or
     * showing the dialog is swallowed, so no dialog appears and nothing is deleted.
     */
    public void showDeleteAccount(UserDrive UserDrive_values) {

        try {
            final PrettyDialog dialog = new PrettyDialog(activity);
            dialog
                    .setTitle(activity.getResources().getString(R.string.delete_drive_account))

                    .setMessage("Disconnect drive for account " + UserDrive_values.getUserEmail() + " ?")
                    .setIcon(R.drawable.ic_email_dialog, R.color.primary, null)
                    .addButton(activity.getResources().getString(R.string.disconnect), R.color.white, R.color.primary,
                            new PrettyDialogCallback() {
                                @Override
                                public void onClick() {
                                    // The dialog is dismissed before the delete. This method never
                                    // removes the item from dataSet itself, so the card only
                                    // changes if the drive screen reloads.
                                    dialog.dismiss();
                                    new DatabaseHandlerDrive(activity).deleteUserDriveNByEmail(UserDrive_values);
                                    Toast.makeText(activity, "Account removed", Toast.LENGTH_SHORT).show();
                                    // The reload happens only while DriveCloudActivity has
                                    // published a reference; otherwise the database row is gone
                                    // but this adapter keeps showing the card.
                                    if (DriveCloudActivity.reference != null) {
                                        DriveCloudActivity.reference.InitializeDriveData();

                                    }
                                }
                            })
                    .addButton(activity.getResources().getString(R.string.no), R.color.white, R.color.red,
                            new PrettyDialogCallback() {
                                @Override
                                public void onClick() {
                                    dialog.dismiss();
                                }
                            });
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Returns the embedded artwork of the media file at coverPath decoded as a bitmap, or null
     * when the file has none, cannot be read, or decoding fails or runs out of memory.
     */
    public Bitmap coverpicture(String coverPath) {
        Bitmap thumb = null;
        MediaMetadataRetriever mdr = null;
        try {
            mdr = new MediaMetadataRetriever();
            mdr.setDataSource(coverPath);
            byte[] album_art = mdr.getEmbeddedPicture();
            // A file without embedded art yields null bytes; thumb then stays null and null is
            // returned without being treated as an error.
            if (album_art != null) {
                thumb = BitmapFactory.decodeByteArray(album_art, 0, album_art.length);
            }
            // The retriever is released in the finally block, on every path.
            Log.e("coverPath", "--------------| " + thumb);
            return thumb;
        } catch (Exception e) {
            // If the bitmap was decoded before a later failure, it is recycled before returning
            // null, so its pixel memory is not kept by a bitmap nobody will receive.
            if (thumb != null && !thumb.isRecycled()) {
                thumb.recycle();
            }
            System.gc();
            return null;
        } catch (OutOfMemoryError e2) {
            System.gc();
            return null;

        } finally {
            if (mdr != null) {
                try {
                    mdr.release();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Counts the locally stored pictures for one account off the main thread, then fills the row's
     * count and thumbnail. The task keeps the holder it was given and writes into that holder only
     * while it is still bound to the same account.
     */
    public class AsyncFetchFileCloud_PICTURE extends AsyncTask<String, String, String> {

        /**
         * The account being counted; onPostExecute compares it by identity with the holder's
         * current item before writing anything.
         */
        public final UserDrive drive;
        public final MyViewHolder holder;
        /**
         * Filled on the worker thread in doInBackground and read in onPostExecute on the main
         * thread; AsyncTask orders these two steps, so no extra locking is used.
         */
        public final ArrayList files = new ArrayList();

        public AsyncFetchFileCloud_PICTURE(UserDrive drive, MyViewHolder holder) {
            this.drive = drive;
            this.holder = holder;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Log.e("Cloud_PICTURE", "onPreExecute  PROCESS START ============= ");
        }

        @Override
        public String doInBackground(String... args) {
            try {
                String path = Utils.getLockerPictureDirectoryCloud_BY_ACCOUNT_NAME(activity, drive.getUserEmail());
                Log.e("ooooo", "--------path--------------" + path);

                // The folder is listed once to count and, if the count is above zero, a second
                // time to fill files; an empty first listing leaves files empty.
                int count = Utils.getListFilesPicturesOnly(activity, path).size();
                if (count > 0)
                    files.addAll(Utils.getListFilesPicturesOnly(activity, path));


                // Any exception while resolving or listing leaves files empty, so the row then
                // shows 0 just like an empty folder; the returned string is only logged.
                return "success";
            } catch (Exception e) {
                e.printStackTrace();
            }

            return "error";

        }


        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("PICTURE_JSON", "onPostExecute ssssssssss ============= " + s);
            try {
                // Runs before the bound check, so the flag is reset and the spinner is hidden even
                // when the holder now shows another account; if this step throws, nothing else is
                // written.
                drive.setExecuted_PICTURES(false);
                holder.pictureProgress.setVisibility(View.GONE);
            } catch (Exception e) {
                return;
            }

            try {


                // A recycled holder now belongs to another account, so writing this count or
                // preview into it would show wrong data on that card.
                if (!isBoundTo(holder, drive)) {
                    return;
                }
                if (files.size() == 0) {
                    // An empty folder shows "0" and puts back the layout's placeholder image.
                    holder.pictureCountText.setText("0");
                    Glide.with(activity).clear(holder.pictureImage);
                    holder.pictureImage.setImageResource(R.drawable.gallery_holder);
                } else {
                    holder.pictureCountText.setText(String.valueOf(files.size()));
                    // The preview is the last entry in the list order Utils returned, loaded
                    // center-cropped into the picture slot; the count is the list size, for
                    // example 12 files shows "12".
                    Glide.with(activity).load(((File) files.get(files.size() - 1)).getAbsolutePath()).centerCrop().into(holder.pictureImage);
                }
                cancel(true);
            } catch (Exception e) {
            }
        }

    }

    /**
     * Counts the account's locally stored videos in the background and, while the holder still
     * shows that account, writes the count and a still preview into the video slot.
     */
    public class AsyncFetchFileCloud_VIDEO extends AsyncTask<String, String, String> {

        public int directoryCounter;
        public final UserDrive drive;
        public final MyViewHolder holder;
        public final ArrayList files = new ArrayList();

        public AsyncFetchFileCloud_VIDEO(UserDrive drive, MyViewHolder holder) {
            this.directoryCounter = 0;
            this.drive = drive;
            this.holder = holder;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public String doInBackground(String... args) {
            try {

                // The video folder is resolved by the account's email, so each account is counted
                // separately; listing happens twice, as in the picture task.
                String path = Utils.getLockerVideoDirectoryCloud_BY_ACCOUNT_NAME(activity, drive.getUserEmail());
                Log.e("ooooo", "--------path--------------" + path);

                int count = Utils.getListFilesVideosOnly(activity, path).size();
                if (count > 0)
                    files.addAll(Utils.getListFilesVideosOnly(activity, path));


                return "success";
            } catch (Exception e) {
                e.printStackTrace();
            }

            return "error";
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // Flag reset and spinner hiding come first and happen for every result, before
                // checking that the holder still shows this account.
                drive.setExecuted_VIDEOS(false);
                holder.videoProgress.setVisibility(View.GONE);
            } catch (Exception e) {
                return;
            }

            try {

                if (!isBoundTo(holder, drive)) {
                    return;
                }
                Log.e("vidovido", "onPostExecute  list.size()--------------" + files.size());
                if (files.size() == 0) {
                    holder.videoCountText.setText("0");
                    Glide.with(activity).clear(holder.videoImage);
                    holder.videoImage.setImageResource(R.drawable.movie_holder);
                } else {
                    holder.videoCountText.setText(String.valueOf(files.size()));

                    // asBitmap makes Glide decode a still image, which for a local video file is a
                    // frame taken from it, using the last listed file.
                    Glide.with(activity).asBitmap().load(((File) files.get(files.size() - 1)).getAbsolutePath()).
                            centerCrop().into(holder.videoImage);

                }

                cancel(true);
            } catch (Exception e) {

            }
        }

    }

    /**
     * Counts the account's locally stored documents in the background and shows the count with an
     * icon for the last document's type instead of a rendered preview.
     */
    public class AsyncFetchFileCloud_FILE extends AsyncTask<String, String, String> {

        public int directoryCounter;
        public final UserDrive drive;
        public final MyViewHolder holder;
        public final ArrayList files = new ArrayList();


        public AsyncFetchFileCloud_FILE(UserDrive drive, MyViewHolder holder) {
            this.directoryCounter = 0;
            this.drive = drive;
            this.holder = holder;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... args) {
            try {

                // The document folder is resolved by the account's email; errors leave files
                // empty, so the count becomes 0.
                String path = Utils.getLockerFileDirectoryCloud_BY_ACCOUNT_NAME(activity, drive.getUserEmail());
                Log.e("ooooo", "--------path--------------" + path);

                int count = Utils.getListFilesFilesOnly(activity, path).size();
                if (count > 0)
                    files.addAll(Utils.getListFilesFilesOnly(activity, path));


                return "success";
            } catch (Exception e) {
                e.printStackTrace();
            }

            return "error";

        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);

            Log.e("Filooss", "onPostExecute _______________ " + s);
            // If resetting the flag or hiding the spinner throws, the error is logged and the
            // count and icon are not updated.
            try {
                drive.setExecuted_FILES(false);
                holder.fileProgress.setVisibility(View.GONE);
            } catch (Exception e) {
                Log.e("FileError", "Error------------" + e);
                return;
            }

            try {
                // Unlike the picture, video and audio tasks, this one does not call cancel(true)
                // at the end; it only stops writing when the holder is rebound.
                if (!isBoundTo(holder, drive)) {
                    return;
                }
                Log.e("Filooss", "onPostExecute list.size() _______________ " + files.size());
                if (files.size() == 0) {
                    holder.fileCountText.setText("0");
                    Glide.with(activity).clear(holder.documentImage);
                    holder.documentImage.setImageResource(R.drawable.file_holder);

                } else {
                    holder.fileCountText.setText(String.valueOf(files.size()));

                    // Maps the last document's file name to a type through Utils and then to a
                    // drawable resource id, so the preview is a type icon and not the file's
                    // contents.
                    int drawable = Utils.getResIdFromFileType(Utils.getDocFileType(((File) files.get(files.size() - 1)).getName()));

                    // The same resource is also used as the error image. The cache key includes
                    // the file's lastModified time, which is 0 if the file is gone, and disk
                    // caching is off, so a changed file gets a new key.
                    Glide.with(activity).load(drawable).error(drawable).signature(new ObjectKey(new File(((File) files.get(files.size() - 1)).getAbsolutePath()).lastModified() + "")).diskCacheStrategy(DiskCacheStrategy.NONE)
                            .centerCrop().thumbnail(0.5f).transition(DrawableTransitionOptions.withCrossFade()).into(holder.documentImage);

                }
            } catch (Exception e) {
                Log.e("FileError", "Error------------" + e);
            }

        }

    }

    /**
     * Counts the account's locally stored audio files in the background and, while the holder
     * still shows that account, writes the count and a cover-art preview into the audio slot.
     */
    public class AsyncFetchFileCloud_AUDIO extends AsyncTask<String, String, String> {
        public final UserDrive drive;
        public int directoryCounter;
        public final MyViewHolder holder;
        public final ArrayList files = new ArrayList();


        public AsyncFetchFileCloud_AUDIO(UserDrive drive, MyViewHolder holder) {
            directoryCounter = 0;
            this.drive = drive;
            this.holder = holder;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... args) {
            try {

                // The audio folder is resolved by the account's email, and the same two-pass
                // listing as the other kinds fills files.
                String path = Utils.getLockerAudioDirectoryCloud_BY_ACCOUNT_NAME(activity, drive.getUserEmail());
                Log.e("ooooo", "--------path--------------" + path);

                int count = Utils.getListFilesAudiosOnly(activity, path).size();
                if (count > 0)
                    files.addAll(Utils.getListFilesAudiosOnly(activity, path));


                return "success";
            } catch (Exception e) {
                e.printStackTrace();
            }

            return "error";

        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);

            Log.e("audioss", "onPostExecute  ssssss ------" + s);

            try {
                // Flag reset and spinner hiding happen for every result, before the bound check; a
                // failure here skips the count and preview.
                drive.setExecuted_AUDIOS(false);
                holder.audioProgress.setVisibility(View.GONE);
            } catch (Exception e) {
                return;
            }

            try {

                // When the holder shows another account, the count, the artwork read and the Glide
                // request are all skipped.
                if (!isBoundTo(holder, drive)) {
                    return;
                }
                if (files.size() == 0) {
                    holder.audioCountText.setText("0");
                    Glide.with(activity).clear(holder.audioImage);
                    holder.audioImage.setImageResource(R.drawable.music_holder);
                } else {

                    // The next step reads the last listed file's embedded art through coverpicture
                    // on the main thread; with no art the bitmap is null, and the drawable then
                    // has nothing to draw.
                    holder.audioCountText.setText(String.valueOf(files.size()));

                    // embedded cover art of the newest file is shown when the empty load fails
                    BitmapDrawable defThumb = new BitmapDrawable(coverpicture(((File) files.get(files.size() - 1)).getAbsolutePath()));
                    Log.e("auuusddss", "musicThumb 111  ___________________ " + defThumb);

                    // Glide first shows music_holder as the placeholder, then the error drawable
                    // built from the cover art. onLoadFailed also sets music_holder as the view
                    // background, which shows behind a drawable with no bitmap. Returning false
                    // from both callbacks lets Glide apply its own placeholder, error or result
                    // handling.
                    Glide.with(activity).load("").
                            placeholder(R.drawable.music_holder).error(defThumb).listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object o,
                                                            Target<Drawable> target, boolean b) {
                                    Log.e("auuusddss", "onLoadFailed  ___________________ " +
                                            e.getMessage());
                                    holder.audioImage.setBackgroundResource(R.drawable.music_holder);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object o,
                                                               Target<Drawable> target, DataSource dataSource,
                                                               boolean b) {
                                    Log.e("auuusddss", "onResourceReady  ___________________ ");

                                    return false;
                                }
                            }).diskCacheStrategy(DiskCacheStrategy.NONE).thumbnail(0.5f).into(holder.audioImage);
                }


            } catch (Exception e) {
            }
        }
    }
}
