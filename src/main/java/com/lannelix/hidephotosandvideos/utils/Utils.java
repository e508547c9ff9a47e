/*
 * Static helpers for an app that keeps files in private folders and syncs them with Drive. They
 * sort file names by extension into MediaType values and MIME strings, list the contents of local
 * folders, build and create per-account cloud folders under the app's files directory, and add or
 * remove MediaStore rows for those files. Quota checks read per-account rows through
 * DatabaseHandlerDriveSpace: isUserExist and getDriveSpace find the row for an email, and
 * AllowUpload and getDataAllowanceCalculations turn its usage and limit strings into a yes/no
 * answer or a megabytes-left figure. getDriveFileList pages through the Drive app data space,
 * while requestDriveConsent and the Play services helpers recover from account or services errors.
 * Preference getters and setters share one static SharedPreferences and editor, opened when the
 * class loads, and the review and rate values live in a separate "Minigame" file; stopApp
 * schedules one delayed check that closes the activities.
 */
package com.lannelix.hidephotosandvideos.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.media.DebugLogHelper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.app.ads.helper.AdMobAdsUtilsKt;
import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.activity.AppController;
import com.lannelix.hidephotosandvideos.activity.ManageSpaceActivity;
import com.lannelix.hidephotosandvideos.activity.cloud.show.CloudInfoActivity;
import com.lannelix.hidephotosandvideos.model.DriveSpace;
import com.lannelix.hidephotosandvideos.model.UserDrive;
import com.lannelix.hidephotosandvideos.sqlite.DatabaseHandlerDrive;
import com.lannelix.hidephotosandvideos.sqlite.DatabaseHandlerDriveSpace;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;

import java.io.File;
import java.lang.reflect.Field;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Every member is static, so nothing needs an instance; the only shared state is the two
 * preference fields and the keys below.
 */
@SuppressWarnings("unused")
public class Utils {

    /**
     * Request code passed to getErrorDialog, so the result of the Play services resolution screen
     * reaches the activity's onActivityResult under 1002.
     */
    public final static int REQUEST_GOOGLE_PLAY_SERVICES = 1002;
    /**
     * Key of the boolean that getInappReviews reads and setInappReviews writes in the "Minigame"
     * preference file, not in the preferences field below.
     */
    public static String PREF_INAPPREVIEW = "PREF_INAPPREVIEW";
    /**
     * Key of the int that getRate reads and setRate writes, also in the "Minigame" file.
     */
    public static String PREF_RATE = "RATE";
    /** User-visible name of the cloud sync notification channel. */
    public static final String ANDROID_CHANNEL_NAME = "Cloud Sync";
    /**
     * Opened in MODE_PRIVATE (0) from the file named by AdMobAdsUtilsKt.prefName when the class
     * first loads. AppController.getInstance() must therefore already return a live context before
     * any member of Utils is touched, or class initialisation fails. getBoolean, getString,
     * setBoolean and setString all go through this one object.
     */
    private static SharedPreferences preferences = AppController.getInstance().getSharedPreferences(AdMobAdsUtilsKt.prefName, 0);

    /**
     * One editor is shared by setBoolean and setString; each setter puts its value and calls
     * apply, which updates memory at once and writes to disk in the background.
     */
    private static SharedPreferences.Editor editor = preferences.edit();

    // check upload restriction
    public static boolean AllowUpload(Context con, double filesize, UserDrive userDrive) {
        // stays empty when reading the stored drive space fails, so the check below denies the upload
        String space = "";
        // Returns true when filesize, in MB, fits into the account's limit minus its recorded
        // usage. The limit starts from the cloud_limit_in_mb resource and is replaced only when
        // the account has its own stored row.
        String totalDefault = con.getResources().getString(R.string.cloud_limit_in_mb);
        try {
            DatabaseHandlerDriveSpace db = new DatabaseHandlerDriveSpace(con);
            // The count only tells whether the table is empty; an empty table and an unknown email
            // both fall back to usage "0" and the resource limit.
            int DriveCount = db.getAllDriveUsersSpace().size();
            if (DriveCount > 0) {
                // isUserExist and getDriveSpace each open a new handler and scan every row,
                // matching the email exactly and case-sensitively; checking first means
                // getDriveSpace does not return null here.
                if (isUserExist(con, userDrive.getUserEmail())) {
                    DriveSpace driveSpace = getDriveSpace(con, userDrive.getUserEmail());
                    space = driveSpace.getTotalUsage();
                    totalDefault = driveSpace.getTotalDefault();

                } else {
                    space = "0";
                    totalDefault = con.getResources().getString(R.string.cloud_limit_in_mb);
                }
            } else {
                space = "0";
                totalDefault = con.getResources().getString(R.string.cloud_limit_in_mb);
            }
        } catch (Exception ignored) {
        }
        // Any parse failure in the block below, such as an empty usage string or a limit that
        // isn't numeric, skips both assignments and leaves the answer false.
        boolean IsAllow = false;
        try {
            double used = Double.valueOf(space);
            // With limit "1000" and usage "950.5", 1000 - 950.5 leaves 49.5 MB. A filesize of 60
            // is refused and 49.5 is allowed, because only a strictly larger size fails.
            if ((filesize) > (Double.parseDouble(totalDefault) - used)) {
                //Not Allow
                IsAllow = false;
            } else {
                //Allow
                IsAllow = true;
            }
        } catch (Exception ignored) {
        }
        return IsAllow;
    }

    // show upload size restriction dialog
    public static void DialogUploadRestriction(String selectedSize, double mAmountLeft, final Context context, final UserDrive userDrive) {
        // Any exception while building the dialog, such as a view id missing from the layout, is
        // swallowed and no dialog appears.
        try {
            // Keeps at most the first five characters of the size text, so "12.34567" shows as
            // "12.34" and "3.5" stays as it is. This cuts characters, not decimal places:
            // "123456.7" becomes "12345".
            if (selectedSize.length() >= 5) {
                selectedSize = selectedSize.substring(0, 5);
            }
            // Inflated without a parent; the dialog becomes its container when setContentView
            // attaches it below.
            View infalter = LayoutInflater.from(context).inflate(R.layout.layout_status_size, null);

            // A new dialog with the platform Material light dialog theme and no action bar is
            // built on each call.
            final Dialog dialog = new Dialog(context, android.R.style.Theme_Material_Light_Dialog_NoActionBar);

            if (!dialog.isShowing()) {
                TextView desc = (TextView) infalter.findViewById(R.id.text1);
                TextView desc2 = (TextView) infalter.findViewById(R.id.text2);
                // text1 shows the chosen size and text2 the amount left, both followed by " MB".
                // mAmountLeft goes through String.valueOf, so 876.5 prints as "876.5" and 0 as
                // "0.0".
                desc.setText(context.getString(R.string.restriction_desc2) + " " + selectedSize + " MB");
                desc2.setText(context.getString(R.string.restriction_desc1) + " " + String.valueOf(mAmountLeft) + " MB");
                RelativeLayout btnClose = (RelativeLayout) infalter.findViewById(R.id.button1);
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The close button only dismisses; nothing else changes.
                        dialog.dismiss();
                    }
                });
                RelativeLayout btnOpen = (RelativeLayout) infalter.findViewById(R.id.button2);
                btnOpen.setOnClickListener(new View.OnClickListener() {
                    @SuppressWarnings("ResultOfMethodCallIgnored")
                    @Override
                    public void onClick(View v) {
                        final Context con = context;
                        // Dismisses before launching so the dialog doesn't remain behind the new
                        // screen.
                        dialog.dismiss();
                        try {
                            DatabaseHandlerDrive db = new DatabaseHandlerDrive(con);
                            // CloudInfoActivity is opened with action "ExtendDriveSpace" and the
                            // account under extra "userDrive". putExtra accepts it only because
                            // UserDrive is Parcelable or Serializable, and a failure to start is
                            // swallowed, so the dialog just closes.
                            Intent i = new Intent(con, CloudInfoActivity.class).setAction("ExtendDriveSpace").putExtra("userDrive", userDrive);
                            con.startActivity(i);
                        } catch (Exception ignored) {
                        }

                    }
                });
                dialog.setContentView(infalter);
                // Cancelable, so the back key or a touch outside cancels the dialog and runs the
                // listener set below.
                dialog.setCancelable(true);
                dialog.show();
                // Registered after show and still effective, because the listener is looked up
                // only when a cancel actually happens.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog_v) {
                        dialog.dismiss();

                    }
                });
            }
        } catch (Exception ignored) {
        }
    }

    public static void acquireGooglePlayServices(Activity activity) {
        // Reads the Play services status for this activity and shows the resolution dialog only
        // when the user can fix the problem; SUCCESS and codes with no user fix do nothing.
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        final int connectionStatusCode = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        if (googleApiAvailability.isUserResolvableError(connectionStatusCode)) {
            showGooglePlayServicesAvailabilityErrorDialog(activity, connectionStatusCode);
        }
    }

    public static void finishAllActivity(Activity activity, boolean Is_Main_Activity) {
        try {
            // finishAffinity closes this activity and the ones below it in the task that share its
            // affinity. A failure is swallowed separately so the steps below still run.
            activity.finishAffinity();
        } catch (Exception ignored) {
        }
        try {
            // Only the screen-off path in stopApp passes true. ManageSpaceActivity then starts
            // with CLEAR_TOP, and with NO_HISTORY so it leaves no back-stack entry once the user
            // moves away.
            if (Is_Main_Activity) {
                Intent intent = new Intent(activity, ManageSpaceActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                activity.startActivity(intent);
            }
            // finish runs even after finishAffinity, covering the case where finishAffinity threw.
            activity.finish();
        } catch (Exception ignored) {
        }
    }

    public static String getAudioFileType(String audioPath) {
        String mediaType = "*/*";
        if (audioPath.lastIndexOf('.') != -1) {
            String ext = audioPath.substring(audioPath.lastIndexOf('.') + 1, audioPath.length()).toLowerCase();
            if (ext.equalsIgnoreCase("mp3"))
                mediaType = "audio/mpeg";
            else if (ext.equalsIgnoreCase("aac"))
                mediaType = "audio/aac";
            else if (ext.equalsIgnoreCase("wav"))
                mediaType = "audio/wav";
            else if (ext.equalsIgnoreCase("ogg"))
                mediaType = "audio/ogg";
            else if (ext.equalsIgnoreCase("mid"))
                mediaType = "audio/midi";
            else if (ext.equalsIgnoreCase("midi"))
                mediaType = "audio/midi";
            else if (ext.equalsIgnoreCase("wma"))
                mediaType = "audio/x-ms-wma";
            else if (ext.equalsIgnoreCase("m4a"))
                mediaType = "audio/mp4";
        }
        return mediaType;
    }

    public static Boolean getBoolean(String key, Boolean value) {
        // Returns value when the key is absent. SharedPreferences throws ClassCastException if the
        // key holds a different type.
        return preferences.getBoolean(key, value);
    }

    // check data allowance which is used by user and system
    public static double getDataAllowanceCalculations(Context con, UserDrive userDrive) {
        // stays empty when reading the stored drive space fails, so parsing below throws
        String space = "";
        // Same lookup as AllowUpload, but the result is the megabytes left rather than a yes/no
        // answer.
        String totallimit = con.getResources().getString(R.string.cloud_limit_in_mb);
        try {
            DatabaseHandlerDriveSpace db = new DatabaseHandlerDriveSpace(con);
            int DriveCount = db.getAllDriveUsersSpace().size();
            if (DriveCount > 0) {
                if (isUserExist(con, userDrive.getUserEmail())) {
                    DriveSpace driveSpace = getDriveSpace(con, userDrive.getUserEmail());
                    space = driveSpace.getTotalUsage();
                    totallimit = driveSpace.getTotalDefault();

                } else {
                    space = "0";
                    totallimit = con.getResources().getString(R.string.cloud_limit_in_mb);
                }
            } else {
                space = "0";
                totallimit = con.getResources().getString(R.string.cloud_limit_in_mb);
            }
        } catch (Exception ignored) {
        }
        DecimalFormat df = new DecimalFormat("#.##");
        df.setRoundingMode(RoundingMode.FLOOR);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(con);
        double used = Double.valueOf(space);
        // The limit is parsed as an int, so it must be a whole number of MB. A negative remainder
        // is clamped to 0, so an account over quota reports 0.
        double dataAmountLeft = Integer.parseInt(totallimit) - used;
        if (dataAmountLeft < 0) {
            dataAmountLeft = 0;
        }
        // With limit 1000 and usage 123.456789, 876.543211 becomes the text "876.543211", which is
        // cut to "876.5" and parsed back to 876.5. A value of 0.0 stays "0.0" because it is
        // shorter than five characters.
        String dataAmountLeftTemp = String.valueOf(dataAmountLeft);
        if (dataAmountLeftTemp.length() >= 5) {
            dataAmountLeftTemp = String.valueOf(dataAmountLeft).substring(0, 5);
        }
        return Double.parseDouble(dataAmountLeftTemp);
    }

    public static String getDefaultRestorePath(Context con) {
        // The folder is named after the app_name string at the root of shared external storage.
        // mkdir runs only if it is missing, and the path is returned whether or not creation
        // worked, so a writer should check that it exists.
        String path1 = Environment.getExternalStorageDirectory() + File.separator + con.getString(R.string.app_name);
        File file = new File(path1);
        if (!file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.mkdir();
        }
        return path1;
    }

    public static MediaType getDocFileType(String docPath) {

        // No dot gives UNKNOWN at once. Otherwise the first branch matching the lowercased
        // extension after the last dot decides: txt gives TEXT, pdf gives PDF, xls and xlsx give
        // EXCEL, every other listed extension gives DOC, and anything else gives UNKNOWN. For
        // example, "backup.tar.gz" takes gz and gives DOC.
        if (docPath.lastIndexOf('.') != -1) {
            String ext = docPath.substring(docPath.lastIndexOf('.') + 1, docPath.length()).toLowerCase();
            if (ext.equalsIgnoreCase("xml"))
                return MediaType.DOC;
            else if (ext.equalsIgnoreCase("txt"))
                return MediaType.TEXT;
            else if (ext.equalsIgnoreCase("cfg"))
                return MediaType.DOC;
            else if (ext.equalsIgnoreCase("csv"))
                return MediaType.DOC;
            else if (ext.equalsIgnoreCase("conf"))
                return MediaType.DOC;
            else if (ext.equalsIgnoreCase("rc"))
                return MediaType.DOC;
            else if (ext.equalsIgnoreCase("htm"))
                return MediaType.DOC;
            else if (ext.equalsIgnoreCase("html"))
                return MediaType.DOC;
            else if (ext.equalsIgnoreCase("pdf"))
                return MediaType.PDF;
            else if (ext.equalsIgnoreCase("apk"))
                return MediaType.DOC;
            else if (ext.equalsIgnoreCase("jar"))
                return MediaType.DOC;
            else if (ext.equalsIgnoreCase("zip"))
                return MediaType.DOC;
            else if (ext.equalsIgnoreCase("rar"))
                return MediaType.DOC;
            else if (ext.equalsIgnoreCase("gz"))
                return MediaType.DOC;
            else if (ext.equalsIgnoreCase("htm"))
                return MediaType.DOC;
            else if (ext.equalsIgnoreCase("html"))
                return MediaType.DOC;
            else if (ext.equalsIgnoreCase("php"))
                return MediaType.DOC;
            else if (ext.equalsIgnoreCase("txt"))
                return MediaType.DOC;
            else if (ext.equalsIgnoreCase("csv"))
                return MediaType.DOC;
            else if (ext.equalsIgnoreCase("xml"))
                return MediaType.DOC;
            else if (ext.equalsIgnoreCase("json"))
                return MediaType.DOC;
            else if (ext.equalsIgnoreCase("xls"))
                return MediaType.EXCEL;
            else if (ext.equalsIgnoreCase("xlsx"))
                return MediaType.EXCEL;
            else if (ext.equalsIgnoreCase("ppt"))
                return MediaType.DOC;
            else if (ext.equalsIgnoreCase("pptx"))
                return MediaType.DOC;
            else if (ext.equalsIgnoreCase("doc"))
                return MediaType.DOC;
            else if (ext.equalsIgnoreCase("docx"))
                return MediaType.DOC;
        }
        return MediaType.UNKNOWN;
    }

    public static String getDocFileTypeString(String docPath) {

        String mediaType = "*/*";
        if (docPath.lastIndexOf('.') != -1) {
            String ext = docPath.substring(docPath.lastIndexOf('.') + 1, docPath.length()).toLowerCase();
            if (ext.equalsIgnoreCase("xml"))
                mediaType = "text/xml";
            else if (ext.equalsIgnoreCase("txt"))
                mediaType = "text/plain";
            else if (ext.equalsIgnoreCase("cfg"))
                mediaType = "text/plain";
            else if (ext.equalsIgnoreCase("csv"))
                mediaType = "text/plain";
            else if (ext.equalsIgnoreCase("conf"))
                mediaType = "text/plain";
            else if (ext.equalsIgnoreCase("rc"))
                mediaType = "text/plain";
            else if (ext.equalsIgnoreCase("htm"))
                mediaType = "text/html";
            else if (ext.equalsIgnoreCase("html"))
                mediaType = "text/html";
            else if (ext.equalsIgnoreCase("pdf"))
                mediaType = "application/pdf";
            else if (ext.equalsIgnoreCase("apk"))
                mediaType = "application/vnd.android.package-archive";
            else if (ext.equalsIgnoreCase("jar"))
                mediaType = "application/java-archive";
            else if (ext.equalsIgnoreCase("zip"))
                mediaType = "application/zip";
            else if (ext.equalsIgnoreCase("rar"))
                mediaType = "application/x-rar-compressed";
            else if (ext.equalsIgnoreCase("gz"))
                mediaType = "application/gzip";
            else if (ext.equalsIgnoreCase("htm"))
                mediaType = "text/html";
            else if (ext.equalsIgnoreCase("html"))
                mediaType = "text/html";
            else if (ext.equalsIgnoreCase("php"))
                mediaType = "text/php";
            else if (ext.equalsIgnoreCase("txt"))
                mediaType = "text/plain";
            else if (ext.equalsIgnoreCase("csv"))
                mediaType = "text/csv";
            else if (ext.equalsIgnoreCase("xml"))
                mediaType = "text/xml";
            else if (ext.equalsIgnoreCase("json"))
                mediaType = "application/javascript";
            else if (ext.equalsIgnoreCase("xls"))
                mediaType = "application/vnd.ms-excel";
            else if (ext.equalsIgnoreCase("xlsx"))
                mediaType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
            else if (ext.equalsIgnoreCase("ppt"))
                mediaType = "application/vnd.ms-powerpoint";
            else if (ext.equalsIgnoreCase("pptx"))
                mediaType = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
            else if (ext.equalsIgnoreCase("doc"))
                mediaType = "application/msword";
            else if (ext.equalsIgnoreCase("docx"))
                mediaType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        }
        return mediaType;
    }

    public static List<com.google.api.services.drive.model.File> getDriveFileList(Drive mService) throws Exception {
        Log.e("jsonContent_hashmap", "getDriveFileList mService ------------ " + mService);
        List<com.google.api.services.drive.model.File> result = new ArrayList<>();
        // A null token asks for the first page. Each later request passes the token the previous
        // page returned, and the loop stops when the service returns none.
        String pageToken = null;
        do {
            // Lists the app data space 50 entries per request, so 120 files take three requests
            // returning 50, 50 and 20. Only id, name, size, mimeType and trashed are requested, so
            // other File getters are empty on these results. An IOException from execute
            // propagates and discards the pages already collected.
            FileList fileList = mService.files().list()
                    .setSpaces("appDataFolder").setPageSize(50).setPageToken(pageToken).setFields("nextPageToken, files(id, name, size, mimeType, trashed)")
                    .execute();
            pageToken = fileList.getNextPageToken();
            Log.e("jsonContent_hashmap", "getDriveFileList token ------------- " + pageToken);
            // Each page's files are appended in the order the service returns them.
            result.addAll(fileList.getFiles());
        } while (pageToken != null);
        return result;
    }

    public static DriveSpace getDriveSpace(Context con, String userName) {
        // Returns the first row whose email equals userName exactly, case-sensitively, or null
        // when the table is empty or nothing matches, so callers either check isUserExist first or
        // handle null.
        DatabaseHandlerDriveSpace db = new DatabaseHandlerDriveSpace(con);
        List<DriveSpace> userDriveSpace = db.getAllDriveUsersSpace();
        if (userDriveSpace.size() > 0) {
            for (DriveSpace user : userDriveSpace) {
                if (user.getUserEmail().equals(userName)) {
                    return user;
                }
            }
        }
        return null;
    }

    public static MediaType getFileType(Context con, String filePath) {
        // Without a dot, lastIndexOf gives -1 and substring starts at 0, so the whole lowercased
        // name is compared; a file named "JPG" counts as PHOTO if jpg is an image type. The four
        // arrays are read from resources on every call.
        String temp = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length()).toLowerCase();
        List<String> imageTypes = new ArrayList<String>(Arrays.asList(con.getResources().getStringArray(R.array.image_types)));
        List<String> videoTypes = new ArrayList<String>(Arrays.asList(con.getResources().getStringArray(R.array.video_types)));
        List<String> audioTypes = new ArrayList<String>(Arrays.asList(con.getResources().getStringArray(R.array.audio_types)));
        List<String> docTypes = new ArrayList<String>(Arrays.asList(con.getResources().getStringArray(R.array.doc_types)));

        // Checked in the order image, video, audio, doc, so an extension listed in two arrays gets
        // the earlier type. This method returns only PHOTO, VIDEO, AUDIO, DOC or UNKNOWN, never
        // TEXT, PDF or EXCEL.
        if (imageTypes.contains(temp)) {
            return MediaType.PHOTO;
        } else if (videoTypes.contains(temp)) {
            return MediaType.VIDEO;
        } else if (audioTypes.contains(temp)) {
            return MediaType.AUDIO;
        } else if (docTypes.contains(temp)) {
            return MediaType.DOC;
        } else {
            return MediaType.UNKNOWN;
        }
    }

    public static String getInActivityProcess(final Context con) throws Exception {

        // Delegates to getProcessMoreThanLol, which catches its own errors and returns "" rather
        // than throwing, despite the throws clause here.
        return getProcessMoreThanLol(con);
    }

    public static Boolean getInappReviews(Context con) {

        // Private "Minigame" file, separate from the preferences field; false until
        // setInappReviews stores a value.
        SharedPreferences appPrefs = con.getSharedPreferences("Minigame", Context.MODE_PRIVATE);
        return appPrefs.getBoolean(Utils.PREF_INAPPREVIEW, false);

    }

    public static ArrayList<File> getListFilesAudiosOnly(Context con, String directoryName) {
        ArrayList<File> files = new ArrayList<>();

        // Looks only at direct children, with no recursion. listFiles returns null when the path
        // is not a readable directory, which yields an empty list. Results keep listFiles order.
        File directory = new File(directoryName);
        Log.e("mMuushvgd", "---directory-------------| " + directory);
        File[] fList = directory.listFiles();
        Log.e("mMuushvgd", "---fList-----------------| " + fList);

        if (fList != null && fList.length > 0) {
            for (File file : fList) {
                MediaType fileType = getFileType(con, file.getName());
                // Keeps entries classed as AUDIO that are regular files; a folder whose name ends
                // in an audio extension is dropped by isFile.
                if (fileType == MediaType.AUDIO) {
                    if (file.isFile()) {
                        files.add(file);
                    }
                }
            }
        }

        return files;
    }

    public static ArrayList<File> getListFilesFilesOnly(Context con, String directoryName) {
        ArrayList<File> files = new ArrayList<>();

        File directory = new File(directoryName);
        File[] fList = directory.listFiles();
        if (fList != null && fList.length > 0) {
            for (File file : fList) {
                MediaType fileType = getFileType(con, file.getName());
                // Since getFileType yields only PHOTO, VIDEO, AUDIO, DOC or UNKNOWN, this keeps
                // DOC and UNKNOWN entries, including files with no extension.
                if (fileType != MediaType.PHOTO && fileType != MediaType.AUDIO && fileType != MediaType.VIDEO) {
                    if (file.isFile()) {
                        files.add(file);
                    }
                }
            }
        }

        return files;
    }

    public static ArrayList<File> getListFilesPicturesOnly(Context con, String directoryName) {
        ArrayList<File> files = new ArrayList<>();

        File directory = new File(directoryName);
        Log.e("mMuushvgd", "---directory-------------| " + directory);
        File[] fList = directory.listFiles();
        Log.e("mMuushvgd", "---fList-----------------| " + (fList != null ? fList.length : 0));
        // Same one-level scan as the audio listing, keeping regular files classed as PHOTO.
        if (fList != null && fList.length > 0) {
            for (File file : fList) {
                MediaType fileType = getFileType(con, file.getName());
                if (fileType == MediaType.PHOTO) {
                    if (file.isFile()) {
                        Log.e("IMAGEfileType", "-----------fileType=====| " + fileType + "------| " + file.getAbsolutePath());
                        files.add(file);
                    }
                }
            }

        }
        Log.e("data", files.toString());
        return files;
    }

    public static ArrayList<File> getListFilesVideosOnly(Context con, String directoryName) {
        ArrayList<File> files = new ArrayList<>();

        File directory = new File(directoryName);
        Log.e("mMuushvgd", "---directory-------------| " + directory);
        File[] fList = directory.listFiles();
        Log.e("mMuushvgd", "---fList-----------------| " + fList);

        // Same one-level scan, keeping regular files classed as VIDEO.
        if (fList != null && fList.length > 0) {
            for (File file : fList) {
                MediaType fileType = getFileType(con, file.getName());
                if (fileType == MediaType.VIDEO) {
                    if (file.isFile()) {
                        files.add(file);
                    }
                }
            }
        }

        return files;
    }

    public static ArrayList<File> getListFolders(String directoryName) {
        Log.e("wwwwwwww", "pop directoryName========================== " + directoryName);
        ArrayList<File> files = new ArrayList<>();

        File directory = new File(directoryName);

        File[] fList = directory.listFiles();
        // Keeps only subfolders one level down; listFiles applies no filter, so hidden folders are
        // included too.
        if (fList != null) {
            for (File file : fList) {
                if (file.isDirectory()) {
                    Log.e("wwwwwwww", "pop file=========================== " + file);
                    files.add(file);
                }
            }
        }

        return files;
    }

    public static String getLockerAudioDirectoryCloud_BY_ACCOUNT_NAME(Context con, String accoutnName) {
        // Creates <filesDir>/Cloud, then Cloud/Audios, then the account folder. Each mkdir makes
        // one level, so each parent must exist before its child.
        final String directoryPath = con.getFilesDir().getAbsolutePath() + "/Cloud";
        if (!new File(directoryPath).exists()) {
            new File(directoryPath).mkdir();
        }
        String directoryAudioPath = con.getFilesDir().getAbsolutePath() + "/Cloud/Audios";

        if (!new File(directoryAudioPath).exists()) {
            new File(directoryAudioPath).mkdir();
        }
        // The path is the Audios folder, File.separator and the account name with every space
        // removed. "my account" becomes ".../Cloud/Audios/myaccount", so names differing only by
        // spaces share a folder.
        String absoluteFilePaths = DebugLogHelper.newBuilder(directoryAudioPath).append(File.separator).append(accoutnName.replaceAll(" ", "")).toString();

        // mkdir returns false without throwing when a level can't be made, and the path is
        // returned either way.
        if (!new File(absoluteFilePaths).exists()) {
            new File(absoluteFilePaths).mkdir();
        }
        DebugLogHelper.logDebug("getLockerAudioDirectoryCloud =====| ", absoluteFilePaths, "sopsopospos");
        return absoluteFilePaths;
    }

    public static String getLockerFileDirectoryCloud_BY_ACCOUNT_NAME(Context con, String accoutnName) {
        // Same three-level creation as the audio helper, under Cloud/Documents.
        final String directoryPath = con.getFilesDir().getAbsolutePath() + "/Cloud";
        if (!new File(directoryPath).exists()) {
            new File(directoryPath).mkdir();
        }
        String directoryDocumentPath = con.getFilesDir().getAbsolutePath() + "/Cloud/Documents";

        if (!new File(directoryDocumentPath).exists()) {
            new File(directoryDocumentPath).mkdir();
        }
        // Account name with spaces removed, as in the other cloud folder helpers.
        String absoluteFilePaths = DebugLogHelper.newBuilder(directoryDocumentPath).append(File.separator).append(accoutnName.replaceAll(" ", "")).toString();

        if (!new File(absoluteFilePaths).exists()) {
            new File(absoluteFilePaths).mkdir();
        }
        DebugLogHelper.logDebug("getLockerFileDirectoryCloud =====| ", absoluteFilePaths, "sopsopospos");
        return absoluteFilePaths;
    }

    public static String getLockerPictureDirectory(Activity activity) {
        Log.e("stateIntitial", "activity                           " + activity);
        Log.e("stateIntitial", "activity.getFilesDir()             " + activity.getFilesDir());

        // Unlike the cloud helpers, this builds <filesDir>/lockerVault/Pictures without creating
        // it, so a caller that writes there must create it.
        String filesDir = activity.getFilesDir().getAbsolutePath() + "/lockerVault/Pictures";

        DebugLogHelper.logDebug("filesDir                          ", filesDir, "stateIntitial");
        return filesDir;

    }

    public static String getLockerPictureDirectoryCloud_BY_ACCOUNT_NAME(Context con, String accoutnName) {
        // Same three-level creation, under Cloud/Pictures.
        final String directoryPath = con.getFilesDir().getAbsolutePath() + "/Cloud";

        if (!new File(directoryPath).exists()) {
            new File(directoryPath).mkdir();
        }
        String directoryPicturePath = con.getFilesDir().getAbsolutePath() + "/Cloud/Pictures";

        if (!new File(directoryPicturePath).exists()) {
            new File(directoryPicturePath).mkdir();
        }
        // "my account" becomes ".../Cloud/Pictures/myaccount".
        String absoluteFilePaths = DebugLogHelper.newBuilder(directoryPicturePath).append(File.separator).append(accoutnName.replaceAll(" ", "")).toString();

        if (!new File(absoluteFilePaths).exists()) {
            new File(absoluteFilePaths).mkdir();
        }
        DebugLogHelper.logDebug("getLockerPictureDirectoryCloud =====| ", absoluteFilePaths, "sopsopospos");
        return absoluteFilePaths;
    }

    public static String getLockerVideoDirectoryCloud_BY_ACCOUNT_NAME(Context con, String accoutnName) {
        // Same three-level creation, under Cloud/Videos.
        final String directoryPath = con.getFilesDir().getAbsolutePath() + "/Cloud";
        if (!new File(directoryPath).exists()) {
            new File(directoryPath).mkdir();
        }
        String directoryVideoPath = con.getFilesDir().getAbsolutePath() + "/Cloud/Videos";

        if (!new File(directoryVideoPath).exists()) {
            new File(directoryVideoPath).mkdir();
        }
        // Spaces are removed from the account name before it becomes the last folder.
        String absoluteFilePaths = DebugLogHelper.newBuilder(directoryVideoPath).append(File.separator).append(accoutnName.replaceAll(" ", "")).toString();

        if (!new File(absoluteFilePaths).exists()) {
            new File(absoluteFilePaths).mkdir();
        }
        DebugLogHelper.logDebug("getLockerVideoDirectoryCloud =====| ", absoluteFilePaths, "sopsopospos");
        return absoluteFilePaths;
    }

    // name of the foreground process whose hidden processState is "top"; empty when none is found
    public static String getProcessMoreThanLol(Context ctx) {
        // value of the hidden ActivityManager.PROCESS_STATE_TOP
        final int PROCESS_STATE_TOP = 2;
        ActivityManager.RunningAppProcessInfo currentInfo = null;
        // The field is looked up once, outside the loop. If the lookup fails it stays null, each
        // getInt below throws and is caught as a null state, no process matches, and "" is
        // returned.
        Field field = null;
        try {
            field = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
        } catch (Exception ignored) {
        }
        try {
            final ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo app : activityManager.getRunningAppProcesses()) {
                // Only processes at IMPORTANCE_FOREGROUND with reason code 0 are considered. The
                // first whose reflected state equals the top value wins.
                if (app.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        || app.importanceReasonCode != 0) {
                    continue;
                }
                Integer state;
                try {
                    state = field.getInt(app);
                } catch (Exception e) {
                    state = null;
                }
                if (state != null && state == PROCESS_STATE_TOP) {
                    currentInfo = app;
                    break;
                }
            }
            // When nothing matched, currentInfo is null and this dereference throws, which the
            // catch turns into ""; a null list from getRunningAppProcesses ends the same way.
            return currentInfo.processName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getProcessOld(final Context context) throws Exception {
        final ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        // Asks for at most one task, the top one, and returns the package of its top activity, or
        // null when the platform returns no list.
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        if (taskInfo == null)
            return null;
        return taskInfo.get(0).topActivity.getPackageName();
    }

    public static int getRate(Context con) {

        SharedPreferences appPrefs = con.getSharedPreferences("Minigame", Context.MODE_PRIVATE);
        // Same "Minigame" file as the review flag; 0 until setRate stores a value.
        return appPrefs.getInt(PREF_RATE, 0);

    }

    public static int getResIdFromFileType(MediaType fileType) {
        // Maps each type to its placeholder drawable, and any type not listed, including UNKNOWN,
        // gets unknown_holder. CONTACTS and APP have drawables here although getFileType never
        // produces them.
        if (fileType == MediaType.PHOTO) {
            return R.drawable.gallery_holder;
        } else if (fileType == MediaType.VIDEO) {
            return R.drawable.movie_holder;
        } else if (fileType == MediaType.AUDIO) {
            return R.drawable.music_holder;
        } else if (fileType == MediaType.TEXT) {
            return R.drawable.text_holder;
        } else if (fileType == MediaType.DOC) {
            return R.drawable.file_holder;
        } else if (fileType == MediaType.CONTACTS) {
            return R.drawable.contact_holder;
        } else if (fileType == MediaType.APP) {
            return R.drawable.apk_holder;
        } else if (fileType == MediaType.PDF) {
            return R.drawable.pdf_holder;
        } else if (fileType == MediaType.EXCEL) {
            return R.drawable.excel_holder;
        } else {
            return R.drawable.unknown_holder;
        }
    }

    public static String getString(String key, String value) {
        // Returns value when the key is absent; strings stored through setString come back already
        // trimmed.
        return preferences.getString(key, value);
    }

    public static String getTypeOfFile(String fileUrl) {
        String mediaType = "*/*";
        if (fileUrl.lastIndexOf('.') != -1) {
            String ext = fileUrl.substring(fileUrl.lastIndexOf('.') + 1, fileUrl.length()).toLowerCase();
            if (ext.equalsIgnoreCase("mp3"))
                mediaType = "audio/mpeg";
            else if (ext.equalsIgnoreCase("aac"))
                mediaType = "audio/aac";
            else if (ext.equalsIgnoreCase("wav"))
                mediaType = "audio/wav";
            else if (ext.equalsIgnoreCase("ogg"))
                mediaType = "audio/ogg";
            else if (ext.equalsIgnoreCase("mid"))
                mediaType = "audio/midi";
            else if (ext.equalsIgnoreCase("midi"))
                mediaType = "audio/midi";
            else if (ext.equalsIgnoreCase("wma"))
                mediaType = "audio/x-ms-wma";
            else if (ext.equalsIgnoreCase("mp4"))
                mediaType = "video/mp4";
            else if (ext.equalsIgnoreCase("avi"))
                mediaType = "video/x-msvideo";
            else if (ext.equalsIgnoreCase("wmv"))
                mediaType = "video/x-ms-wmv";
            else if (ext.equalsIgnoreCase("png"))
                mediaType = "image/png";
            else if (ext.equalsIgnoreCase("jpg"))
                mediaType = "image/jpeg";
            else if (ext.equalsIgnoreCase("jpe"))
                mediaType = "image/jpeg";
            else if (ext.equalsIgnoreCase("jpeg"))
                mediaType = "image/jpeg";
            else if (ext.equalsIgnoreCase("gif"))
                mediaType = "image/gif";
            else if (ext.equalsIgnoreCase("xml"))
                mediaType = "text/xml";
            else if (ext.equalsIgnoreCase("txt"))
                mediaType = "text/plain";
            else if (ext.equalsIgnoreCase("cfg"))
                mediaType = "text/plain";
            else if (ext.equalsIgnoreCase("csv"))
                mediaType = "text/plain";
            else if (ext.equalsIgnoreCase("conf"))
                mediaType = "text/plain";
            else if (ext.equalsIgnoreCase("rc"))
                mediaType = "text/plain";
            else if (ext.equalsIgnoreCase("htm"))
                mediaType = "text/html";
            else if (ext.equalsIgnoreCase("html"))
                mediaType = "text/html";
            else if (ext.equalsIgnoreCase("pdf"))
                mediaType = "application/pdf";
            else if (ext.equalsIgnoreCase("apk"))
                mediaType = "application/vnd.android.package-archive";
            else if (ext.equalsIgnoreCase("jar"))
                mediaType = "application/java-archive";
            else if (ext.equalsIgnoreCase("zip"))
                mediaType = "application/zip";
            else if (ext.equalsIgnoreCase("rar"))
                mediaType = "application/x-rar-compressed";
            else if (ext.equalsIgnoreCase("gz"))
                mediaType = "application/gzip";
            else if (ext.equalsIgnoreCase("htm"))
                mediaType = "text/html";
            else if (ext.equalsIgnoreCase("html"))
                mediaType = "text/html";
            else if (ext.equalsIgnoreCase("php"))
                mediaType = "text/php";
            else if (ext.equalsIgnoreCase("txt"))
                mediaType = "text/plain";
            else if (ext.equalsIgnoreCase("csv"))
                mediaType = "text/csv";
            else if (ext.equalsIgnoreCase("xml"))
                mediaType = "text/xml";
            else if (ext.equalsIgnoreCase("json"))
                mediaType = "application/javascript";
        }
        return mediaType;
    }

    public static ArrayList<File> getdirectoryFiles(File folder) {

        ArrayList<File> files = new ArrayList<>();
        // Returns every direct child, files and folders alike, in listFiles order. A null folder
        // or an unreadable path yields an empty list.
        try {
            File[] fList = folder.listFiles();
            if (fList != null && fList.length > 0) {
                for (int z = 0; z < fList.length; z++) {
                    files.add(fList[z]);
                }
            }
        } catch (Exception ignored) {}
        return files;
    }

    public static boolean isAudioFile(Context con, String audioFile) {
        // Same extension rule as getFileType, including comparing the whole name when there is no
        // dot. The lowercased text must appear in audio_types, so entries there match only if they
        // are lowercase.
        String temp = audioFile.substring(audioFile.lastIndexOf(".") + 1, audioFile.length()).toLowerCase();
        final List<String> audioTypes = new ArrayList<>(Arrays.asList(con.getResources().getStringArray(R.array.audio_types)));

        if (audioTypes.contains(temp))
            return true;
        else
            return false;
    }

    public static boolean isDocumentFile(Context con, String docFile) {
        // Same test against doc_types; true only for an exact lowercase match.
        String temp = docFile.substring(docFile.lastIndexOf(".") + 1, docFile.length()).toLowerCase();
        final List<String> docTypes = new ArrayList<>(Arrays.asList(con.getResources().getStringArray(R.array.doc_types)));

        if (docTypes.contains(temp))
            return true;
        else
            return false;
    }

    public static boolean isGooglePlayServicesAvailable(Activity activity) {
        final GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int status = api.isGooglePlayServicesAvailable(activity);
        // Only SUCCESS counts. Errors the user can fix and errors they can't both return false,
        // whereas acquireGooglePlayServices shows a dialog for the fixable ones.
        return status == ConnectionResult.SUCCESS;
    }

    public static boolean isImageFile(Context con, String imageFile) {
        // Same test against image_types.
        String temp = imageFile.substring(imageFile.lastIndexOf(".") + 1, imageFile.length()).toLowerCase();
        final List<String> imageTypes = new ArrayList<>(Arrays.asList(con.getResources().getStringArray(R.array.image_types)));

        if (imageTypes.contains(temp))
            return true;
        else
            return false;
    }

    public static boolean isNetworkAvailable(final Context con) {
        //first check connection status
        final ConnectivityManager connectivityManager = (ConnectivityManager) con
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true as soon as any network reports CONNECTED, even one that is not the default.
        // Returns false when the manager is missing or nothing is connected, and logs each index
        // it checks.
        if (connectivityManager != null) {
            final NetworkInfo[] netInfoAll = connectivityManager.getAllNetworkInfo();
            if (netInfoAll != null)
                //if connection on
                for (int i = 0; i < netInfoAll.length; i++) {
                    Log.w("INTERNET:", String.valueOf(i));
                    if (netInfoAll[i]
                            .getState() == NetworkInfo.State.CONNECTED) {
                        Log.w("INTERNET:", "connected!");
                        return true;
                    }
                }
        }
        return false;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Looks only at the default network; with no default network, getActiveNetworkInfo is null
        // and the answer is false.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    public static boolean isRinging(final TelephonyManager telephonyManager) {
        // True only while a call is ringing; a call already answered or dialled returns false.
        return telephonyManager.getCallState() == TelephonyManager.CALL_STATE_RINGING;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    public static boolean isScreenOn(final PowerManager powerManager) {
        // isInteractive is true while the device is ready for user input, which stopApp treats as
        // the screen being on; the annotation marks API 20, where this call appears.
        return powerManager.isInteractive();

    }

    public static boolean isServiceRunning() {

        // The non-short-circuit | reads all sixteen CloudUtils flags. The result is true if any
        // upload, download, delete or restore job for pictures, videos, audios or documents is
        // flagged.
        if (CloudUtils.ServiceSyncPicturesDownload | CloudUtils.ServiceSyncPicturesUpload | CloudUtils.ServiceSyncVideosDownload | CloudUtils.ServiceSyncVideosUpload | CloudUtils.ServiceSyncAudiosUpload
                | CloudUtils.ServiceSyncAudiosDownload | CloudUtils.ServiceSyncDocumentsUpload | CloudUtils.ServiceSyncDocumentsDownload | CloudUtils.ServiceSyncPicturesDelete
                | CloudUtils.ServiceSyncVideosDelete | CloudUtils.ServiceSyncDocumentsDelete | CloudUtils.ServiceSyncAudiosDelete | CloudUtils.ServiceSyncPicturesRestore
                | CloudUtils.ServiceSyncVideosRestore | CloudUtils.ServiceSyncDocumentsRestore | CloudUtils.ServiceSyncAudiosRestore) {
            return true;
        } else {
            return false;
        }

    }

    public static boolean isUserExist(Context con, String userEmail) {
        // Same scan as getDriveSpace, returning a boolean: an exact, case-sensitive email match,
        // and false for an empty table.
        DatabaseHandlerDriveSpace db = new DatabaseHandlerDriveSpace(con);
        List<DriveSpace> userDriveSpace = db.getAllDriveUsersSpace();
        if (userDriveSpace.size() > 0) {
            for (DriveSpace user : userDriveSpace) {
                if (user.getUserEmail().equals(userEmail)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isVideoFile(Context con, String videoFile) {
        String temp = videoFile.substring(videoFile.lastIndexOf(".") + 1, videoFile.length()).toLowerCase();
        final List<String> videoTypes = new ArrayList<>(Arrays.asList(con.getResources().getStringArray(R.array.video_types)));

        if (videoTypes.contains(temp))
            return true;
        else
            return false;
    }

    public static void scanDeletedMedia(Context context, File file, MediaType type) {
        // Deletes MediaStore rows whose DATA path equals the file's absolute path, in the external
        // video, image or audio table chosen by type. The file itself is left alone, the path must
        // match exactly as indexed, and other types do nothing.
        if (type == MediaType.VIDEO) {
            context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "= ?",
                    new String[]{file.getAbsolutePath()});
        } else if (type == MediaType.PHOTO) {
            context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "= ?",
                    new String[]{file.getAbsolutePath()});
        } else if (type == MediaType.AUDIO) {
            context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "= ?",
                    new String[]{file.getAbsolutePath()});
        }
    }

    public static void scanMedia(Context context, File file, MediaType type) {
        // Inserts a MediaStore row pointing at the file's path, with a wildcard MIME type for
        // video or image; types other than the three listed insert nothing.
        if (type == MediaType.VIDEO) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/*");
            context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } else if (type == MediaType.PHOTO) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else if (type == MediaType.AUDIO) {
            ContentValues values = new ContentValues();

            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            // Audio rows are also marked as music, with album "Unknown" and the file name,
            // extension included, as the title.
            values.put(MediaStore.Audio.Media.IS_MUSIC, true);

            values.put(MediaStore.MediaColumns.ALBUM, "Unknown");
            values.put(MediaStore.MediaColumns.TITLE, "" + file.getName());

            // MediaPlayer.create returns null when it can't open the file, and the row is then
            // inserted without a duration. Otherwise the duration in milliseconds is read and the
            // player is released at once.
            MediaPlayer mp = MediaPlayer.create(context, Uri.fromFile(file));
            if (mp != null) {
                int duration = mp.getDuration();
                mp.release();
                values.put(MediaStore.MediaColumns.DURATION, duration);
            }
            context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    public static void setBoolean(String key, Boolean value) {
        // Goes through the shared editor; apply gives no feedback if the disk write later fails.
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void setInappReviews(Context con, Boolean value) {

        SharedPreferences appPrefs = con.getSharedPreferences("Minigame", Context.MODE_PRIVATE);
        // A new editor on the "Minigame" file is made per call, separate from the shared editor
        // field.
        SharedPreferences.Editor editor = appPrefs.edit();

        editor.putBoolean(PREF_INAPPREVIEW, value);
        editor.apply();
    }

    public static void setRate(Context con, int temp) {

        SharedPreferences appPrefs = con.getSharedPreferences("Minigame", Context.MODE_PRIVATE);
        // Stores the int under PREF_RATE in the "Minigame" file; the write is asynchronous through
        // apply.
        SharedPreferences.Editor editor = appPrefs.edit();
        editor.putInt(PREF_RATE, temp);
        editor.apply();
    }

    public static void setString(String key, String value) {
        // Trims before storing, so " abc " is saved as "abc"; a null value throws from trim.
        editor.putString(key, value.trim());
        editor.apply();
    }

    /**
     * When a Drive call failed because the account needs the user's consent, opens the consent
     * screen; its result comes back to the activity's onActivityResult under requestCode.
     */
    public static void requestDriveConsent(Activity activity, Throwable error, int requestCode) {
        // Only UserRecoverableAuthIOException carries a consent Intent, so other errors are
        // ignored, and a failure to launch it is swallowed.
        if (error instanceof UserRecoverableAuthIOException) {
            try {
                activity.startActivityForResult(((UserRecoverableAuthIOException) error).getIntent(), requestCode);
            } catch (Exception ignored) {
            }
        }
    }

    public static void showGooglePlayServicesAvailabilityErrorDialog(final Activity activity, final int connectionStatusCode) {
        final GoogleApiAvailability googleApiAvailability = GoogleApiAvailability
                .getInstance();
        // Shows the platform dialog for the given status code, with the result returned under
        // REQUEST_GOOGLE_PLAY_SERVICES; acquireGooglePlayServices calls this only for codes the
        // user can resolve.
        googleApiAvailability.getErrorDialog(activity, connectionStatusCode,
                REQUEST_GOOGLE_PLAY_SERVICES).show();
    }

    public static void stopApp(final Activity activity) {

        // Both managers are fetched once here and captured by the timer task.
        final TelephonyManager telephonyManager = (TelephonyManager) activity
                .getSystemService(Context.TELEPHONY_SERVICE);

        final PowerManager powerManager = (PowerManager) activity
                .getSystemService(Context.POWER_SERVICE);
        // Without a TelephonyManager nothing is scheduled and no check runs.
        if (telephonyManager != null) {
            // A one-shot Timer runs the task once, on the Timer's own background thread, 1000 ms
            // later. The finally cancels the timer so its thread ends after that single run.
            final Timer timer = new Timer();
            TimerTask doAsynchronousTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        boolean isRingingOrOffHook = Utils
                                .isRinging(telephonyManager);
                        // Closes the activities without opening ManageSpaceActivity when a call is
                        // ringing or the foreground process name is not this package. An empty
                        // name from a failed lookup also counts as not this package.
                        if (isRingingOrOffHook
                                || !(Utils.getInActivityProcess(activity.getApplicationContext())
                                .equals(activity.getPackageName()))) {
                            Utils.finishAllActivity(activity, false);
                        }
                        // Tested separately afterwards, so when both conditions hold
                        // finishAllActivity runs twice, and only the second run opens
                        // ManageSpaceActivity.
                        if (!Utils.isScreenOn(powerManager)) {
                            Utils.finishAllActivity(activity, true);
                        }
                    } catch (Exception e) {
                        // Any exception is printed, and the finally still cancels the timer.
                        e.printStackTrace();
                    } finally {
                        timer.cancel();
                    }
                }
            };
            timer.schedule(doAsynchronousTask, 1000);
        }
    }
}
