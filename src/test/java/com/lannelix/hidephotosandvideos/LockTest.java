/*
 * Walks the app's first run and lock flows under Robolectric: language, agreement and device
 * admin, setting a PIN or pattern, the recovery email, later unlocks, recovery by mail or security
 * question, and the settings that change the lock, question and launcher icon. Before each test a
 * ConfigServer and a MailServer start, their base URLs go into the app.server and app.mail system
 * properties, and all-files access is granted. Screens are reached by clicking and then following
 * the next started activity. PINs are typed by clicking pad keys by label, and patterns are drawn
 * as touch events on the laid-out grid.
 */
package com.lannelix.hidephotosandvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.lannelix.hidephotosandvideos.activity.ChangeAppIconActivity;
import com.lannelix.hidephotosandvideos.activity.LanguageActivity;
import com.lannelix.hidephotosandvideos.activity.MainActivity;
import com.lannelix.hidephotosandvideos.activity.ManageSpaceActivity;
import com.lannelix.hidephotosandvideos.activity.SetForgetPassActivity;
import com.lannelix.hidephotosandvideos.activity.SetPatternActivity;
import com.lannelix.hidephotosandvideos.activity.SetPinActivity;
import com.lannelix.hidephotosandvideos.activity.SettingActivity;
import com.lannelix.hidephotosandvideos.activity.Agreement.AgreementActivity;
import com.lannelix.hidephotosandvideos.activity.Email.EmailAddressActivity;
import com.lannelix.hidephotosandvideos.activity.changepass.ChangePatternActivity;
import com.lannelix.hidephotosandvideos.activity.changepass.ChangePinActivity;
import com.lannelix.hidephotosandvideos.custom.pinlockview.PinLockView;
import com.lannelix.hidephotosandvideos.utils.CloudUtils;
import com.lannelix.hidephotosandvideos.utils.MyAdmin;
import com.lannelix.hidephotosandvideos.utils.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.server.ConfigServer;
import stubs.server.MailServer;

/** First run and lock: language, agreement, PIN, pattern, email, unlock, recovery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockTest {
    /**
     * Its base URL is what the privacy link is expected to start with.
     */
    private ConfigServer server;
    private MailServer mail;
    /**
     * Recovery mails appear as lines in this file. A fresh name per test, from System.nanoTime,
     * keeps one test from reading another's file. It also lets the no-network test require that
     * the file never appears.
     */
    private File mailbox;

    @Before
    public void startServer() throws Exception {
        // Port 0, with data from stubs/data; baseUrl reports where the server ended up listening.
        server = ConfigServer.start(0, new File("stubs/data"));
        // Cleared again in stopServer, so no later test sees the address of a stopped server.
        System.setProperty("app.server", server.baseUrl());
        mailbox = new File("target/mailbox-" + System.nanoTime() + ".txt");
        mail = MailServer.start(0, mailbox);
        System.setProperty("app.mail", mail.baseUrl());
        // Device with shared storage and all-files access granted, as the home screen asks for.
        Context app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("emulated");
        // Registers this package under the process uid, so the uid and package pair given to the
        // app-op below match.
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    @After
    public void stopServer() {
        // Stops both servers and clears both properties set in startServer.
        server.stop();
        System.clearProperty("app.server");
        mail.stop();
        System.clearProperty("app.mail");
    }

    /**
     * Opens the preference file named CloudUtils.PREFERENCE_NAME, so tests can read the lock flags
     * the app stores there and seed their own.
     */
    private static SharedPreferences lockPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(CloudUtils.PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Waits up to 15000 ms for the activity that from starts. It fails with the source screen's
     * name if none appears, and it requires the exact class, not a subclass, before casting.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Activity next = AppRun.follow(from, 15000);
        assertNotNull("no screen after " + from.getClass().getSimpleName(), next);
        assertEquals(type, next.getClass());
        return type.cast(next);
    }

    /** Lays the window out at phone size, so lists and the pattern grid have their cells. */
    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // Runs the work posted during layout before the caller looks up child views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the digits of the pin pad. */
    private static void typePin(Activity activity, String digits) {
        // Lays out first, since the keys are found by walking the pad's children.
        layout(activity);
        PinLockView pad = activity.findViewById(R.id.pin_lock_view);
        for (char digit : digits.toCharArray()) {
            // Keys are matched by their visible digit, not by id.
            View key = keyOf(pad, String.valueOf(digit));
            assertNotNull("key " + digit, key);
            // Idles after each key so the pad handles that digit, and any screen change after the
            // last one runs, before the next tap.
            key.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Depth-first search returning the first TextView, in child order, whose text equals label
     * exactly, or null when none does; Buttons match too, being TextViews.
     */
    private static View keyOf(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && label.contentEquals(((TextView) child).getText())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = keyOf((ViewGroup) child, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws through the given cells (row * 3 + column) of the pattern grid with one finger. */
    private static void drawPattern(Activity activity, int... cells) {
        layout(activity);
        PatternLockView view = activity.findViewById(R.id.pattern_lock_view);
        // Width and height of one cell inside the padding.
        float cw = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 3f;
        float ch = (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // A cell index maps to column cell % 3 and row cell / 3, and the touch lands at the
            // cell's centre. For cell 5 in a 480-wide grid without padding, cw is 160 and the
            // column is 2, so x = 160 * 2.5 = 400.
            float x = view.getPaddingLeft() + cw * (cells[i] % 3 + 0.5f);
            float y = view.getPaddingTop() + ch * (cells[i] / 3 + 0.5f);
            // One continuous stroke: DOWN on the first cell and MOVE on each later one, all
            // sharing down time t and spaced 20 ms apart.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(t, t + i * 20, action, x, y, 0);
            view.dispatchTouchEvent(event);
            // An UP 10 ms after the last move, at the same point, ends the stroke; with no cells
            // nothing is dispatched at all.
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20 + 10, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks, then drains the main looper so the click's effects are visible to the next
     * assertion.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static LanguageActivity toLanguage() throws Exception {
        return next(AppRun.launch(), LanguageActivity.class);
    }

    /**
     * Language check, then agree: the path every lock setup test starts from.
     */
    private static SetPinActivity toSetPin() throws Exception {
        LanguageActivity language = toLanguage();
        click(language, R.id.img_check);
        AgreementActivity agreement = next(language, AgreementActivity.class);
        click(agreement, R.id.btn_agree);
        return next(agreement, SetPinActivity.class);
    }

    @Test
    public void languageRowAndCheckOpenAgreement() throws Exception {
        LanguageActivity language = toLanguage();
        click(language, R.id.rel_3);
        // Only row 3 is marked: its fill uses round_green while row 1 keeps round_trasparent.
        assertEquals(R.drawable.round_green, shadowOf(language.fill3.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.round_trasparent, shadowOf(language.fill1.getBackground()).getCreatedFromResId());
        click(language, R.id.img_check);
        next(language, AgreementActivity.class);
        // The language screen finishes itself on moving on.
        assertTrue(language.isFinishing());
    }

    @Test
    public void agreeStoresFirstRunFlagsAndOpensSetPin() throws Exception {
        SetPinActivity setPin = toSetPin();
        // Agreeing sets both first-run flags but no password yet, and SetPin is opened with the
        // FirstTime action.
        assertTrue(lockPrefs().getBoolean(CloudUtils.FIRST_TIME_PERMISSION, false));
        assertTrue(lockPrefs().getBoolean(CloudUtils.FIRST_TIME, false));
        assertFalse(lockPrefs().getBoolean(CloudUtils.SET_PASSWORD, false));
        assertEquals("FirstTime", setPin.getIntent().getAction());
    }

    @Test
    public void privacyLinkOpensCustomTabAndAdminBoxAsksForMyAdmin() throws Exception {
        LanguageActivity language = toLanguage();
        click(language, R.id.img_check);
        AgreementActivity agreement = next(language, AgreementActivity.class);

        click(agreement, R.id.tv_privacy_policy);
        Intent tab = shadowOf(agreement).getNextStartedActivity();
        assertNotNull("privacy link", tab);
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals(server.baseUrl() + "/privacy", tab.getDataString());
        // The session extra marks the view intent as a Custom Tabs launch.
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));

        click(agreement, R.id.checkBoxAdmin);
        Intent ask = shadowOf(agreement).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
        ComponentName admin = ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        assertEquals(MyAdmin.class.getName(), admin.getClassName());

        // Activated: the policies are set and, as the screen lock falls short, the system asks for one.
        DevicePolicyManager dpm = (DevicePolicyManager) agreement.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Activation is simulated: the shadow marks the admin active before the OK result is
        // delivered.
        shadowOf(dpm).setActiveAdmin(admin);
        shadowOf(agreement).receiveResult(ask, Activity.RESULT_OK, null);
        // On OK the app is expected to set a 5000 ms maximum time to lock and 5 failed passwords
        // before wipe.
        assertEquals(5000, dpm.getMaximumTimeToLock(admin));
        assertEquals(5, dpm.getMaximumFailedPasswordsForWipe(admin));
        Intent setPassword = shadowOf(agreement).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, setPassword.getAction());
        // Leaving the set-password screen keeps the admin, and the screen lock does not expire.
        shadowOf(agreement).receiveResult(setPassword, Activity.RESULT_CANCELED, null);
        assertTrue(((CheckBox) agreement.findViewById(R.id.checkBoxAdmin)).isChecked());
        assertTrue(dpm.isAdminActive(admin));
        assertEquals(0, dpm.getPasswordExpirationTimeout(admin));
    }

    @Test
    public void adminRequestDeclinedUnchecksTheBoxAndRemovesTheAdmin() throws Exception {
        LanguageActivity language = toLanguage();
        click(language, R.id.img_check);
        AgreementActivity agreement = next(language, AgreementActivity.class);
        click(agreement, R.id.checkBoxAdmin);
        Intent ask = shadowOf(agreement).getNextStartedActivity();
        ComponentName admin = ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        DevicePolicyManager dpm = (DevicePolicyManager) agreement.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // The admin is made active first, so the assertion below shows the app removing it on
        // cancel rather than it never being set.
        shadowOf(dpm).setActiveAdmin(admin);
        shadowOf(agreement).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertFalse(((CheckBox) agreement.findViewById(R.id.checkBoxAdmin)).isChecked());
        assertFalse(dpm.isAdminActive(admin));
    }

    @Test
    public void pinEnteredTwiceIsStoredAndLeadsToEmail() throws Exception {
        SetPinActivity setPin = toSetPin();
        typePin(setPin, "1234");
        // The second entry confirms the first.
        typePin(setPin, "1234");
        next(setPin, EmailAddressActivity.class);
        assertEquals("1234", lockPrefs().getString(CloudUtils.PASSWORD, null));
        assertEquals(CloudUtils.PIN, lockPrefs().getString(CloudUtils.PASSWORD_TYPE, null));
        // The PIN is readable both from the raw preference file and through the Preferences
        // wrapper.
        assertEquals("1234", new Preferences(setPin).getPassword());
    }

    @Test
    public void pinConfirmationMismatchIsRefused() throws Exception {
        SetPinActivity setPin = toSetPin();
        typePin(setPin, "1234");
        typePin(setPin, "4321");
        assertEquals("PIN CODE Not Confirm", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(setPin).getNextStartedActivity());
        assertFalse(lockPrefs().getBoolean(CloudUtils.SET_PASSWORD, false));
        // After the refusal pinStep reads 1, and nothing is stored or started.
        assertEquals(1, setPin.pinStep);
    }

    @Test
    public void emailInvalidRefusedValidSavedAndHome() throws Exception {
        SetPinActivity setPin = toSetPin();
        typePin(setPin, "2580");
        typePin(setPin, "2580");
        EmailAddressActivity email = next(setPin, EmailAddressActivity.class);
        email.emailField.setText("not-an-address");
        click(email, R.id.btn_submit);
        assertEquals("Invalid email address", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(email).getNextStartedActivity());
        // An invalid address stores nothing and starts no screen.
        assertFalse(lockPrefs().getBoolean(CloudUtils.EMAIL_ADD, false));

        // Surrounding spaces are trimmed, and a plus sign and a hyphenated domain are accepted.
        email.emailField.setText(" owner+vault@mail.example-1.com ");
        click(email, R.id.btn_submit);
        next(email, MainActivity.class);
        assertTrue(lockPrefs().getBoolean(CloudUtils.EMAIL_ADD, false));
        assertEquals("owner+vault@mail.example-1.com", new Preferences(email).getEmailId());
        // The address is also kept in the static CloudUtils.Email_id.
        assertEquals("owner+vault@mail.example-1.com", CloudUtils.Email_id);
    }

    @Test
    public void patternOfFourDotsConfirmedIsStoredAsPatternLock() throws Exception {
        SetPinActivity setPin = toSetPin();
        click(setPin, R.id.imageView_changeto_pattern);
        SetPatternActivity setPattern = next(setPin, SetPatternActivity.class);
        // Three dots are refused with a toast, and patternStep stays at 1.
        drawPattern(setPattern, 0, 1, 2);
        assertEquals("Please Select At Least 4 Dot", ShadowToast.getTextOfLatestToast());
        assertEquals(1, setPattern.patternStep);
        drawPattern(setPattern, 0, 1, 2, 5);
        drawPattern(setPattern, 0, 1, 2, 5);
        next(setPattern, EmailAddressActivity.class);
        assertEquals(CloudUtils.PATTERN, lockPrefs().getString(CloudUtils.PASSWORD_TYPE, null));
        assertTrue(lockPrefs().getBoolean(CloudUtils.SET_PASSWORD, false));
        // A pattern is stored as its cell indices written as digits, so cells 0, 1, 2, 5 give
        // 0125.
        assertEquals("0125", new Preferences(setPattern).getPassword());
    }

    /** The whole first run from the launcher, with a PIN or (pin == null) the pattern 0-1-2-5. */
    private static MainActivity firstRun(String pin, String mail) throws Exception {
        SetPinActivity setPin = toSetPin();
        Activity lock = setPin;
        // A null pin takes the pattern branch, which switches screens first and then draws 0-1-2-5
        // twice.
        if (pin != null) {
            typePin(setPin, pin);
            typePin(setPin, pin);
        } else {
            click(setPin, R.id.imageView_changeto_pattern);
            lock = next(setPin, SetPatternActivity.class);
            drawPattern(lock, 0, 1, 2, 5);
            drawPattern(lock, 0, 1, 2, 5);
        }
        EmailAddressActivity email = next(lock, EmailAddressActivity.class);
        email.emailField.setText(mail);
        click(email, R.id.btn_submit);
        return next(email, MainActivity.class);
    }

    @Test
    public void laterStartAsksForPinWrongRefusedRightOpensHome() throws Exception {
        firstRun("1357", "owner@example.com");
        // With a password set, launching opens the lock screen of the stored type instead of the
        // first-run path.
        SetPinActivity lock = next(AppRun.launch(), SetPinActivity.class);
        typePin(lock, "1358");
        assertEquals("PIN CODE Not match", ShadowToast.getTextOfLatestToast());
        // A wrong PIN starts nothing.
        assertNull(shadowOf(lock).getNextStartedActivity());
        typePin(lock, "1357");
        next(lock, MainActivity.class);
    }

    @Test
    public void laterStartAsksForPatternWrongRefusedRightOpensHome() throws Exception {
        firstRun(null, "owner@example.com");
        SetPatternActivity lock = next(AppRun.launch(), SetPatternActivity.class);
        // A four-dot pattern that differs from the stored one is refused.
        drawPattern(lock, 0, 3, 6, 7);
        assertEquals("Pattern Not match", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(lock).getNextStartedActivity());
        drawPattern(lock, 0, 1, 2, 5);
        next(lock, MainActivity.class);
    }

    /** Taps "forgot password" on the lock screen, checks the masked address and sends the mail; the mailbox's text. */
    private String forgotAndSend(Activity lock, String masked) throws Exception {
        click(lock, R.id.txtForgetPass);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        // All texts in the dialog, joined with |, serve as the failure message when the masked
        // address is not among them.
        String texts = String.join("|", textsOf(root));
        assertTrue(texts, texts.contains(masked));
        // Sends by clicking the view labelled with the send_mail string; the dialog is expected to
        // close at once.
        keyOf((ViewGroup) root, lock.getString(R.string.send_mail)).performClick();
        assertFalse(dialog.isShowing());
        long end = System.currentTimeMillis() + 10000;
        String text = "";
        // Polls every 50 ms, for up to 10 s, until the mailbox text ends with a newline, meaning a
        // whole line has been written. On timeout the partial or empty text is returned, and the
        // caller's comparison fails.
        while (!text.endsWith("\n") && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            text = mailbox.exists() ? new String(Files.readAllBytes(mailbox.toPath()), StandardCharsets.UTF_8) : "";
        }
        return text;
    }

    @Test
    public void forgotPasswordShowsMaskedMailAndSendsRecoveryRequest() throws Exception {
        firstRun("2468", "someone@example.com");
        SetPinActivity pinLock = next(AppRun.launch(), SetPinActivity.class);
        // The mail line is the address, a tab, the PIN and a newline. The dialog shows the address
        // with the start of the local part followed by x's.
        assertEquals("someone@example.com\t2468\n", forgotAndSend(pinLock, "somexxxxxxxxxxxx@example.com"));
    }

    @Test
    public void forgotWithoutNetworkAsksToConnectAndSendsNothing() throws Exception {
        firstRun("2468", "someone@example.com");
        SetPinActivity pinLock = next(AppRun.launch(), SetPinActivity.class);
        // A null active network makes the device look offline to the app.
        shadowOf((ConnectivityManager) pinLock.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(pinLock, R.id.txtForgetPass);
        Dialog dialog = ShadowDialog.getLatestDialog();
        keyOf((ViewGroup) dialog.getWindow().getDecorView(), pinLock.getString(R.string.send_mail)).performClick();
        assertEquals("Please connect to internet", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Waits half a second so that a send, had one started, would have had time to create the
        // mailbox file.
        Thread.sleep(500);
        assertFalse(mailbox.exists());
    }

    @Test
    public void forgotPatternSendsThePatternCode() throws Exception {
        firstRun(null, "pat@example.org");
        SetPatternActivity patternLock = next(AppRun.launch(), SetPatternActivity.class);
        // For a pattern lock the mail carries the stored digit code 0125.
        assertEquals("pat@example.org\t0125\n", forgotAndSend(patternLock, "patxxxxxxxxxxxx@example.org"));
    }

    /** With a question saved in settings, "forgot password" shows it; the answer is typed and submitted. */
    private static Dialog forgotWithQuestion(Activity lock) {
        // commit writes synchronously, so the question and answer are stored before the click
        // makes the lock screen read them.
        lockPrefs().edit().putString(CloudUtils.SECURITY_QUE, "Name of your first pet?")
                .putString(CloudUtils.SECURITY_QUE_ANS, "Rex").commit();
        click(lock, R.id.txtForgetPass);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(textsOf(dialog.getWindow().getDecorView()).contains("Name of your first pet?"));
        return dialog;
    }

    /**
     * Sets the answer field and submits; the same dialog is used again for a second try.
     */
    private static void answer(Dialog dialog, String text) {
        ((TextView) dialog.findViewById(R.id.question_answer)).setText(text);
        dialog.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void forgotWithSavedQuestionWrongAnswerKeepsLockRightOneSetsNewPin() throws Exception {
        firstRun("2468", "someone@example.com");
        SetPinActivity lock = next(AppRun.launch(), SetPinActivity.class);
        Dialog dialog = forgotWithQuestion(lock);
        answer(dialog, "Max");
        assertEquals("Wrong Answer", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(lock).getNextStartedActivity());
        // A wrong answer keeps the password set.
        assertTrue(lockPrefs().getBoolean(CloudUtils.SET_PASSWORD, false));

        // Spaces around the right answer are ignored.
        answer(dialog, " Rex ");
        SetPinActivity setPin = next(lock, SetPinActivity.class);
        // With a default of true, this passes only if SET_PASSWORD was stored as false; it stays
        // cleared until the new PIN is set.
        assertFalse(lockPrefs().getBoolean(CloudUtils.SET_PASSWORD, true));
        typePin(setPin, "9753");
        typePin(setPin, "9753");
        // showedToast looks at every toast shown, not only the latest.
        assertTrue(ShadowToast.showedToast("PIN CODE Set Successfully"));
        next(setPin, MainActivity.class);
        assertEquals("9753", lockPrefs().getString(CloudUtils.PASSWORD, null));
        assertTrue(lockPrefs().getBoolean(CloudUtils.SET_PASSWORD, false));
    }

    @Test
    public void forgotPatternWithSavedQuestionRightAnswerSetsNewPattern() throws Exception {
        firstRun(null, "pat@example.org");
        SetPatternActivity lock = next(AppRun.launch(), SetPatternActivity.class);
        // The right answer opens a fresh pattern setup rather than unlocking.
        answer(forgotWithQuestion(lock), "Rex");
        SetPatternActivity setPattern = next(lock, SetPatternActivity.class);
        drawPattern(setPattern, 6, 7, 8, 5);
        drawPattern(setPattern, 6, 7, 8, 5);
        assertTrue(ShadowToast.showedToast("Pattern Set Successfully"));
        next(setPattern, MainActivity.class);
        assertEquals("6785", new Preferences(setPattern).getPassword());
        assertEquals(CloudUtils.PATTERN, lockPrefs().getString(CloudUtils.PASSWORD_TYPE, null));
    }

    /**
     * Depth-first list of every TextView's text under view, the view itself first.
     */
    private static java.util.List<String> textsOf(View view) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(textsOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void manageSpaceOpensTheLockScreenOfTheStoredType() throws Exception {
        firstRun(null, "owner@example.com");
        ManageSpaceActivity manage = AppRun.start(ManageSpaceActivity.class, new Intent());
        // The screen finishes itself and forwards to the lock screen of the stored type, here a
        // pattern.
        assertTrue(manage.isFinishing());
        next(manage, SetPatternActivity.class);
    }

    private static SettingActivity toSettings(MainActivity main) throws Exception {
        click(main, R.id.imageView_settings);
        return next(main, SettingActivity.class);
    }

    @Test
    public void securityQuestionRowSavesQuestionAndAnswerThenHome() throws Exception {
        SettingActivity settings = toSettings(firstRun("1234", "owner@example.com"));
        // The email row opens EmailAddressActivity; the test then goes on clicking rows on the
        // same settings screen.
        click(settings, R.id.view_change_email);
        next(settings, EmailAddressActivity.class);
        click(settings, R.id.view_securityquestion);
        SetForgetPassActivity question = next(settings, SetForgetPassActivity.class);
        question.questionSpinner.setSelectedIndex(2);
        // A blank answer sets an error on the field and stores nothing.
        question.answerInput.setText("   ");
        click(question, R.id.card_submit);
        assertNotNull(question.answerInput.getError());
        assertNull(shadowOf(question).getNextStartedActivity());
        assertNull(lockPrefs().getString(CloudUtils.SECURITY_QUE_ANS, null));

        question.answerInput.setText(" Rex ");
        click(question, R.id.card_submit);
        next(question, MainActivity.class);
        // The stored question is the text of array entry 2, and the answer is stored trimmed.
        assertEquals(question.getResources().getStringArray(R.array.security_questions)[2],
                lockPrefs().getString(CloudUtils.SECURITY_QUE, null));
        assertEquals("Rex", lockPrefs().getString(CloudUtils.SECURITY_QUE_ANS, null));
    }

    @Test
    public void settingsChangePinStoresTheNewPin() throws Exception {
        SettingActivity settings = toSettings(firstRun("1234", "owner@example.com"));
        click(settings, R.id.view_change_pin);
        ChangePinActivity change = next(settings, ChangePinActivity.class);
        typePin(change, "9876");
        typePin(change, "9876");
        // Two matching entries store the new PIN and close the change screen.
        assertTrue(change.isFinishing());
        assertEquals("9876", lockPrefs().getString(CloudUtils.PASSWORD, null));
        assertEquals("9876", new Preferences(change).getPassword());
        assertEquals(CloudUtils.PIN, lockPrefs().getString(CloudUtils.PASSWORD_TYPE, null));
    }

    @Test
    public void settingsSwitchToPatternLockThenChangePattern() throws Exception {
        SettingActivity settings = toSettings(firstRun("1234", "owner@example.com"));
        // The row's label names the other lock type and flips after the switch.
        assertEquals("Change to Pattern Lock", settings.changePatternTextView.getText().toString());
        click(settings, R.id.view_change_pattern);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        // The switch asks first; the positive button accepts.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ChangePatternActivity change = next(settings, ChangePatternActivity.class);
        drawPattern(change, 0, 4, 8, 7);
        drawPattern(change, 0, 4, 8, 7);
        assertTrue(change.isFinishing());
        assertEquals(CloudUtils.PATTERN, lockPrefs().getString(CloudUtils.PASSWORD_TYPE, null));
        assertEquals("0487", new Preferences(change).getPassword());
        assertEquals("Change to Pin Lock", settings.changePatternTextView.getText().toString());

        // With a pattern lock the first row changes the pattern; a confirmation that differs is refused.
        click(settings, R.id.view_change_pin);
        ChangePatternActivity again = next(settings, ChangePatternActivity.class);
        drawPattern(again, 2, 4, 6, 3);
        // The confirmation differs in its last dot, so the old pattern 0487 stays stored.
        drawPattern(again, 2, 4, 6, 7);
        assertEquals("Pattern Not Confirm", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        assertEquals("0487", new Preferences(again).getPassword());
        drawPattern(again, 2, 4, 6, 3);
        drawPattern(again, 2, 4, 6, 3);
        // A matching pair replaces it.
        assertEquals("2463", new Preferences(again).getPassword());
    }

    @Test
    public void changeAppIconEnablesTheChosenAliasAndDisablesTheOldOne() throws Exception {
        SettingActivity settings = toSettings(firstRun("1234", "owner@example.com"));
        click(settings, R.id.view_change_icon);
        ChangeAppIconActivity icons = next(settings, ChangeAppIconActivity.class);
        assertEquals(View.VISIBLE, icons.tick0.getVisibility());
        // Choosing icon 3 enables the ClockActivityNews alias, disables ClockActivityMain, and
        // keeps the enabled alias's name under cmpName.
        click(icons, R.id.flIcon3);
        String pkg = icons.getPackageName();
        PackageManager pm = icons.getPackageManager();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                pm.getComponentEnabledSetting(new ComponentName(pkg, pkg + ".ClockActivityNews")));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm.getComponentEnabledSetting(new ComponentName(pkg, pkg + ".ClockActivityMain")));
        assertEquals(pkg + ".ClockActivityNews", lockPrefs().getString("cmpName", null));
        assertEquals(View.VISIBLE, icons.tick3.getVisibility());
        assertEquals(View.GONE, icons.tick0.getVisibility());
        // The package's launch intent now resolves to the new alias.
        assertEquals(pkg + ".ClockActivityNews", pm.getLaunchIntentForPackage(pkg).getComponent().getClassName());
    }
}
