/*
 * Holds preference key names for the lock screens plus process-wide mutable flags and strings; the
 * constants are only names, and the stored values live in the SharedPreferences file named by
 * PREFERENCE_NAME.
 */
package com.lannelix.hidephotosandvideos.utils;

/**
 * Shared preference keys and values of the lock screens, plus the running flags of the cloud sync
 * services (each service sets its flag while it works so screens don't start it twice).
 */
public class CloudUtils {

    /**
     * Preferences and the tests open this same file, so changing the name would hide the stored
     * password and setup flags from the app.
     */
    public static final String PREFERENCE_NAME = "LockPreferences";

    public static final String FIRST_TIME = "first_time";
    public static final String FIRST_TIME_PERMISSION = "first_time_permission";
    public static final String PASSWORD = "password";
    public static final String PASSWORD_TYPE = "password_type";
    public static final String SET_PASSWORD = "set_password";
    public static final String EMAIL_ADD = "email_add";
    public static final String SECURITY_QUE = "security_que";
    public static final String SECURITY_QUE_ANS = "security_que_ans";

    /**
     * Values stored under PASSWORD_TYPE; the tests write PIN there to get the PIN lock screen at
     * start.
     */
    public static final String PIN = "pin";
    public static final String PATTERN = "pattern";

    /**
     * Plain static fields: empty until set, shared by the whole process and lost when it ends.
     */
    public static String Email_id = "";
    public static String Final_password = "";

    /**
     * Like the strings, these flags start false in every new process and are never saved, so a
     * flag left true lasts only as long as the process.
     */
    public static boolean ServiceSyncPicturesUpload = false;
    public static boolean ServiceSyncPicturesDownload = false;
    public static boolean ServiceSyncPicturesDelete = false;
    public static boolean ServiceSyncPicturesRestore = false;
    public static boolean ServiceSyncVideosUpload = false;
    public static boolean ServiceSyncVideosDownload = false;
    public static boolean ServiceSyncVideosDelete = false;
    public static boolean ServiceSyncVideosRestore = false;
    public static boolean ServiceSyncAudiosUpload = false;
    public static boolean ServiceSyncAudiosDownload = false;
    public static boolean ServiceSyncAudiosDelete = false;
    public static boolean ServiceSyncAudiosRestore = false;
    public static boolean ServiceSyncDocumentsUpload = false;
    public static boolean ServiceSyncDocumentsDownload = false;
    public static boolean ServiceSyncDocumentsDelete = false;
    public static boolean ServiceSyncDocumentsRestore = false;
}
