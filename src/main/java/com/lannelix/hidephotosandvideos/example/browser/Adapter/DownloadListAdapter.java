/*
 * Lists download entries in a RecyclerView, each row showing file name, progress, size, speed and
 * a status label plus two buttons, with night colours applied when night mode is on. The integer
 * status of each Downloadlist item sets the labels at bind time and decides what the main button
 * does. Pausing interrupts the thread named after the download id. Resuming or retrying sets
 * status 7 and hands the item to DownloadService through MainActivity.act. A finished file opens
 * in a viewer chosen by its extension. The second button removes the entry: it interrupts the
 * thread and deletes the entry from the database and from the tasks list or the downloads list, as
 * the Task flag selects.
 */
package com.lannelix.hidephotosandvideos.example.browser.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.example.browser.Activity.DownloadActivity;
import com.lannelix.hidephotosandvideos.example.browser.Activity.MainActivity;
import com.lannelix.hidephotosandvideos.example.browser.Arraylist.Downloadlist;
import com.lannelix.hidephotosandvideos.example.browser.Fragment.DownloadsFragment;
import com.lannelix.hidephotosandvideos.example.browser.Fragment.TasksFragment;
import com.lannelix.hidephotosandvideos.example.browser.Helper.BrowserDbHelper;
import com.lannelix.hidephotosandvideos.example.browser.Helper.Constants;
import com.lannelix.hidephotosandvideos.example.browser.service.DownloadService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class DownloadListAdapter extends RecyclerView.Adapter<DownloadListAdapter.MyViewHolder> {
    private ArrayList<Downloadlist> list;
    /**
     * When true the second button reads Cancel and removal goes through DownloadActivity's list
     * and the tasks fragment's adapter; when false it reads Clear and goes through the downloads
     * fragment.
     */
    private Boolean Task;
    /**
     * Takes the text after the last dot, lowercased, and looks it up in a string-array resource:
     * for "Clip.MP4" the dot is at index 4, giving "mp4". With no dot lastIndexOf returns -1, so
     * the whole lowercased path is looked up.
     */
    private static boolean isVideoFile(Context context, final String path) {
        final String VIDEO_PATTERN = path.substring(path.lastIndexOf(".") + 1, path.length()).toLowerCase();
        final ArrayList<String> ext_type = new ArrayList<>(Arrays.asList(context.getResources().getStringArray((R.array.video_types))));
        return ext_type.contains(VIDEO_PATTERN);
    }

    /**
     * Same extension rule as isVideoFile, checked against the image_types array.
     */
    private static boolean isImageFile(Context context, final String path) {
        final String IMAGE_PATTERN = path.substring(path.lastIndexOf(".") + 1, path.length()).toLowerCase();
        final ArrayList<String> ext_type = new ArrayList<>(Arrays.asList(context.getResources().getStringArray((R.array.image_types))));
        return ext_type.contains(IMAGE_PATTERN);
    }

    /**
     * Same extension rule, checked against the audio_types array.
     */
    private static boolean isAudioFile(Context context, final String path) {
        final String AUDIO_PATTERN = path.substring(path.lastIndexOf(".") + 1, path.length()).toLowerCase();
        final ArrayList<String> ext_type = new ArrayList<>(Arrays.asList(context.getResources().getStringArray((R.array.audio_types))));
        return ext_type.contains(AUDIO_PATTERN);
    }
    /**
     * Public wrappers so other classes can reuse the private extension checks.
     */
    public static boolean isVideo(Context context,String path) {
        return isVideoFile(context,path);
    }
    public static boolean isImage(Context context,String path) {
        return isImageFile(context,path);
    }
    public static boolean isAudio(Context context,String path) {
        return isAudioFile(context,path);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvFileName;
        public TextView TVSpeed;
        public Button btnplay;
        public TextView TVDownloadPerSize;
        public TextView TVStatus;
        public Button BTNDownload;
        public ProgressBar PBProgress;
        public CardView LLMain;
        /**
         * Taken from the row view and used for resources, toasts, the database helper and the
         * notification manager.
         */
        public final Context context;


        public MyViewHolder(View itemView) {
            super(itemView);
            tvFileName = (TextView) itemView.findViewById(R.id.TVFileName);
            TVSpeed = (TextView) itemView.findViewById(R.id.TVSpeed);
            btnplay = (Button) itemView.findViewById(R.id.btnplay);

            TVDownloadPerSize = (TextView) itemView.findViewById(R.id.TVDownloadPerSize);
            TVStatus = (TextView) itemView.findViewById(R.id.TVStatus);
            BTNDownload = (Button) itemView.findViewById(R.id.BTNDownload);
            PBProgress = (ProgressBar) itemView.findViewById(R.id.PBProgress);
            LLMain = itemView.findViewById(R.id.cardLayout);


            context = itemView.getContext();
        }
    }

    public DownloadListAdapter(ArrayList<Downloadlist> list,Boolean Task) {
        this.list = list;
        this.Task = Task;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowlayout_downloadlist, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, int position) {
        // Any exception while binding or wiring the listeners is caught and discarded, leaving the
        // row as far as it got.
        try {


            final Downloadlist item = list.get(position);

            if (item == null) {
                return;
            }
            // Night mode is read once per bind and sets the card background and the four text
            // colours.
            boolean NightModeStatus = Constants.NightModeStatus(viewHolder.context);

            TextView tvFileName = viewHolder.tvFileName;
            Context context = viewHolder.context;

            if (NightModeStatus) {
                viewHolder.LLMain.setBackgroundColor(context.getResources().getColor(R.color.night_bg));
                tvFileName.setTextColor(context.getResources().getColor(R.color.night_text));
                viewHolder.TVDownloadPerSize.setTextColor(context.getResources().getColor(R.color.night_text));
                viewHolder.TVSpeed.setTextColor(context.getResources().getColor(R.color.night_text));
                viewHolder.TVStatus.setTextColor(context.getResources().getColor(R.color.night_text));

            }


            tvFileName.setText(item.getFileName());
            viewHolder.TVDownloadPerSize.setText(item.getDownloadPerSize());
            viewHolder.TVSpeed.setText(item.getSpeed());
            viewHolder.PBProgress.setProgress(item.getProgress());
            // The label matches the list that the second button removes from.
            if (Task){
                viewHolder.btnplay.setText("Cancel");
            }else {
                viewHolder.btnplay.setText("Clear");
            }

            // Re-enabled on every bind because a recycled holder may still be disabled from a row
            // that was in status 7.
            viewHolder.BTNDownload.setEnabled(true);
            // Each known status sets the button and status texts from Downloadlist's constants.
            // Status 1 also blanks the size and speed set just above, 3 shows a zero speed, and 4
            // blanks the speed. Status 8 has no case, so it reaches the default toast.
            switch (item.getStatus()) {
                case 1:
                    viewHolder.BTNDownload.setText(Downloadlist.BNotDownload);
                    viewHolder.TVStatus.setText(Downloadlist.ANotDownload);
                    viewHolder.TVDownloadPerSize.setText("");
                    viewHolder.TVSpeed.setText("");
                    break;
                case 2:
                    viewHolder.BTNDownload.setText(Downloadlist.BDownloading);
                    viewHolder.TVStatus.setText(Downloadlist.ADownloading);
                    break;
                case 3:
                    viewHolder.BTNDownload.setText(Downloadlist.BPaused);
                    viewHolder.TVStatus.setText(Downloadlist.APaused);
                    viewHolder.TVSpeed.setText("0/kbps");
                    break;
                // Disabled because the click handler below has no case for 7 and would fall into
                // its default, which marks the entry failed.
                case 7:
                    viewHolder.BTNDownload.setText(Downloadlist.BConnecting);
                    viewHolder.BTNDownload.setEnabled(false);
                    viewHolder.TVStatus.setText(Downloadlist.AConnecting);
                    break;
                case 6:
                    viewHolder.BTNDownload.setText(Downloadlist.BFailed);
                    viewHolder.TVStatus.setText(Downloadlist.AFailed);
                    break;
                case 4:
                    viewHolder.BTNDownload.setText(Downloadlist.BComplate);
                    viewHolder.TVStatus.setText(Downloadlist.AComplate);
                    viewHolder.TVSpeed.setText("");

                    break;
                case 5:
                    viewHolder.BTNDownload.setText(Downloadlist.BWaiting);
                    viewHolder.TVStatus.setText(Downloadlist.AWaiting);
                    break;

                default:
                    Toast.makeText(context, "Download Status Is Empty", Toast.LENGTH_SHORT).show();
                    break;
            }

            // The listener captures this bind's item and is replaced on every rebind, so it acts
            // on the row's current entry. It calls no notify method, so the labels set at bind
            // change only where a case sets them directly.
            viewHolder.BTNDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intent is built from the static MainActivity.act, so that reference must
                    // be set before any row is tapped.
                    Intent serVice = new Intent(MainActivity.act, DownloadService.class);
                    switch (item.getStatus()) {
                        // Pausing sets status 3 and interrupts every live thread whose name equals
                        // the download id as a decimal string; for example, id 42 matches a thread
                        // named "42".
                        case 2:
                            item.setStatus(3);
                            Map<Thread, StackTraceElement[]> threadSet = Thread.getAllStackTraces();

                            for (Thread currentThread : threadSet.keySet()) {
                                if (currentThread.getName().equals(String.valueOf(item.getDownloadId()))) {
                                    currentThread.interrupt();
                                }
                            }
                            break;
                        // Failed, paused and not-started entries all become 7 and are passed whole
                        // as the "DownloadInfo" extra, which putExtra accepts only because
                        // Downloadlist is serializable or parcelable.
                        case 6:
                            item.setStatus(7);
                            serVice.putExtra("DownloadInfo", item);
                            MainActivity.act.startService(serVice);
                            break;
                        case 3:
                            item.setStatus(7);
                            serVice.putExtra("DownloadInfo", item);
                            MainActivity.act.startService(serVice);

                            break;
                        case 1:
                            viewHolder.BTNDownload.setText(Downloadlist.BNotDownload);
                            item.setStatus(7);
                            serVice.putExtra("DownloadInfo", item);
                            MainActivity.act.startService(serVice);
                            break;
                        // A completed file at savePath/fileName is opened in the viewer picked by
                        // the first extension check that matches: image, then video, then audio. A
                        // name that matches none of the three does nothing.
                        case 4:
                            viewHolder.BTNDownload.setText(Downloadlist.BComplate);
                            String filename = item.getFileName();
                            if(isImageFile(viewHolder.context,filename)){
                                // getUriForFile throws unless this authority matches a declared
                                // FileProvider and the file lies in one of its configured paths;
                                // the read grant lets the receiving viewer open the content URI.
                                Uri mainUri = FileProvider.getUriForFile(
                                        MainActivity.act,
                                        "com.lannelix.hidephotosandvideos",
                                        new File(item.getSavePath(), item.getFileName()).getAbsoluteFile());
                                Intent mainIntent = new Intent();
                                mainIntent.setAction(Intent.ACTION_VIEW);
                                mainIntent.setDataAndType(mainUri,"image");
                                mainIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                MainActivity.act.startActivity(mainIntent);
                            }else if(isVideoFile(viewHolder.context,filename)){
                                Uri mainUri = FileProvider.getUriForFile(
                                        MainActivity.act,
                                        "com.lannelix.hidephotosandvideos",
                                        new File(item.getSavePath(), item.getFileName()).getAbsoluteFile());
                                Intent mainIntent = new Intent();
                                mainIntent.setAction(Intent.ACTION_VIEW);
                                mainIntent.setDataAndType(mainUri,"video");
                                mainIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                MainActivity.act.startActivity(mainIntent);
                            }else if (isAudioFile(viewHolder.context,filename)){
                                Uri mainUri = FileProvider.getUriForFile(
                                        MainActivity.act,
                                        "com.lannelix.hidephotosandvideos",
                                        new File(item.getSavePath(), item.getFileName()).getAbsoluteFile());
                                Intent mainIntent = new Intent();
                                mainIntent.setAction(Intent.ACTION_VIEW);
                                mainIntent.setDataAndType(mainUri,"audio");
                                mainIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                MainActivity.act.startActivity(mainIntent);
                            }

                            break;
                        case 5:
                            viewHolder.BTNDownload.setText(Downloadlist.BWaiting);

                            break;
                        // An unknown status is forced to 6 and labelled failed, so the next tap
                        // takes the retry path.
                        default:
                            item.setStatus(6);
                            viewHolder.BTNDownload.setText(Downloadlist.BFailed);
                            viewHolder.TVStatus.setText(Downloadlist.AFailed);
                            viewHolder.TVSpeed.setText("");

                            Toast.makeText(viewHolder.context, "Download Status Is Empty", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            });
            // The position is read at tap time because the row may have moved since binding;
            // NO_POSITION means the holder is already detached.
            viewHolder.btnplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int pos = viewHolder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Status 8 is set before the threads are touched; no case in the bind switch
                    // handles it.
                    item.setStatus(8);
                    Map<Thread, StackTraceElement[]> threadSet = Thread.getAllStackTraces();

                    // mark the download thread as cancelled before interrupting it
                    for (Thread currentThread : threadSet.keySet()) {
                        if (currentThread.getName().equals(String.valueOf(item.getDownloadId()))) {
                            currentThread.setName(currentThread.getName()+"CANCLE");
                            currentThread.interrupt();
                        }
                    }
                    // Task selects which static list loses the entry and which adapter is
                    // notified; only the tasks side also cancels the notification whose id is the
                    // download id.
                    if (getTask()){
                        DownloadActivity.DownloadList.remove(pos);
                        TasksFragment.act.DownloadListAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());
                        NotificationManagerCompat.from(viewHolder.context).cancel(item.getDownloadId());
                    }else {
                        DownloadsFragment.act.DownloadList.remove(pos);
                        DownloadsFragment.act.DownloadListAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());
                    }
                    // The database row keyed by the download id is deleted after the list update,
                    // whichever list held the entry.
                    BrowserDbHelper browserDbHelper = BrowserDbHelper.getInstance(viewHolder.context);
                    browserDbHelper.Delete_Download(item.getDownloadId());
                }
            });
        }catch (Exception e){

        }

    }

    private Boolean getTask() {
        return Task;
    }


}
