/*
 * Lock screen that either creates an unlock pattern or checks a saved one, depending on the
 * SET_PASSWORD flag in the shared preferences file. In create mode the first drawing is kept in
 * memory and a second matching drawing saves it and sets the flag; in verify mode each drawing is
 * compared with the saved value. A successful unlock goes to email setup if no address is
 * recorded, otherwise through an interstitial ad call into the main screen. Forgotten patterns are
 * recovered through a security-question dialog or a recovery mail sent with Volley.
 */
package com.lannelix.hidephotosandvideos.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.example.app.ads.helper.interstitialad.InterstitialAdHelper;
import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.activity.Email.EmailAddressActivity;
import com.lannelix.hidephotosandvideos.ads.Utilss;
import com.lannelix.hidephotosandvideos.custom.BounceInerplator;
import com.lannelix.hidephotosandvideos.utils.CloudUtils;
import com.lannelix.hidephotosandvideos.utils.Preferences;
import com.lannelix.hidephotosandvideos.utils.Utils;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.json.JSONObject;

import java.util.List;

import kotlin.Unit;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

public class SetPatternActivity extends AppCompatActivity {

    /**
     * Loaded by getAnimationForView; nothing shown here starts these animations.
     */
    private Animation animBounce, animRotateClockWise,animRotateAntiClockWise;

    public CardView submitButton;
    public ImageView changeToPinImage,logoImage;
    public MaterialSpinner spinner;
    public EditText answerEdit;

    public TextView forgetPassText,changePassText,hintText,appNameText;
    public  TextView adText;
    public  RelativeLayout topLayout;

    public PatternLockView patternLockView;
    public View dialogView;

    /**
     * prefsEditor is created once in onCreate and reused for every write, so each change is
     * persisted only at its commit call.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    /**
     * Drawing stage: 1 means the first drawing of a new pattern, 2 means the confirming drawing, 0
     * means checking against the saved pattern. onComplete forces 0 whenever a pattern is already
     * saved.
     */
    public int patternStep =1;
    /**
     * The patternToString form of the first drawing, compared against the second drawing in
     * confirmPattern.
     */
    public String firstPattern = "";

   public Preferences preferences;

    public RequestQueue volleyQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pattern);

        preferences=new Preferences(this);

        getSupportActionBar().hide();
        // The queue is stopped in onDestroy.
        volleyQueue = Volley.newRequestQueue(this);
        InterstitialAdHelper.INSTANCE.loadAd(this, new IndexedFunction0(20));
        findControl();
        adText=findViewById(R.id.ad_txt);
        topLayout=findViewById(R.id.rel_top);
        prefs = getSharedPreferences(CloudUtils.PREFERENCE_NAME, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();




        // A non-empty saved security answer opens the question dialog; with none saved, both
        // remaining branches open the recovery-mail dialog with the stored email and password.
        forgetPassText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!prefs.getString(CloudUtils.SECURITY_QUE_ANS, "").isEmpty()) {
                    showForgetDialog();
                } else if (CloudUtils.PASSWORD_TYPE.equals(CloudUtils.PATTERN)) {
                    showSendMailDialogForPasscode(SetPatternActivity.this, preferences.getEmailId(), preferences.getPassword());
                } else {
                    showSendMailDialogForPasscode(SetPatternActivity.this, preferences.getEmailId(), preferences.getPassword());
                }
            }
        });

        // Switching to PIN entry finishes this screen so Back does not return to the pattern.
        changeToPinImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SetPatternActivity.this,SetPinActivity.class));
                finish();
            }
        });

        appNameText.setText(Utilss.getLockscreenText(this));
        adText.setText(Utilss.getADText(this));
        // Without a saved pattern the top banner is hidden and the screen stays in create mode;
        // with one, the PIN switch is hidden, the forget link is shown and the hint asks for the
        // pattern.
        if(!prefs.getBoolean(CloudUtils.SET_PASSWORD,false)){
            topLayout.setVisibility(View.GONE);
        }else {
            changeToPinImage.setVisibility(View.GONE);
            changePassText.setVisibility(View.GONE);
            topLayout.setVisibility(View.VISIBLE);
            hintText.setText("Draw Your PATTERN");
            forgetPassText.setVisibility(View.VISIBLE);
        }
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the store listing for the package from Utilss; when no app handles the
                    // market scheme, the ActivityNotFoundException branch opens the web listing
                    // instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" +  Utilss.getLockscreenPackagename(getApplicationContext()))));

                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" +  Utilss.getLockscreenPackagename(getApplicationContext()))));

                }
            }
        });

        patternLockView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {

            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                // Patterns of 0 to 3 dots are rejected and cleared before any stage logic runs, so
                // patternStep does not change.
                if (pattern.size() < 4) {
                    Toast.makeText(SetPatternActivity.this, "Please Select At Least 4 Dot", Toast.LENGTH_SHORT).show();
                    patternLockView.clearPattern();
                    return;
                }

                // A saved pattern means this screen only verifies it
                if(prefs.getBoolean(CloudUtils.SET_PASSWORD,false)){
                    patternStep=0;
                }

                if (patternStep == 0) {
                    checkPattern(pattern);
                } else if (patternStep == 2) {
                    confirmPattern(pattern);
                } else if (patternStep == 1) {
                    resetPattern(pattern);
                }
            }

            @Override
            public void onCleared() {

            }
        });
    }

    /**
     * Compares the dot list's toString form with the saved PASSWORD string, which confirmPattern
     * stores in that same form; the default "false" cannot equal a list's string, so nothing
     * matches when no pattern is saved.
     */
    private void checkPattern(List<PatternLockView.Dot> pattern) {
        if (pattern.toString().equals(prefs.getString(CloudUtils.PASSWORD, "false"))) {
            if(!prefs.getBoolean(CloudUtils.EMAIL_ADD, false)){
                startActivity(new Intent(getApplicationContext(), EmailAddressActivity.class));
                finish();
            }
            else {
                startMain();
            }

        } else {
            Toast.makeText(SetPatternActivity.this, "Pattern Not match", Toast.LENGTH_SHORT).show();
            // clearPin resets patternStep to 1, but onComplete sets it back to 0 on the next
            // drawing while SET_PASSWORD is true.
            clearPin();
        }
    }

    private void getAnimationForView() {

        animBounce = AnimationUtils.loadAnimation(this, R.anim.bounce);
        // The two arguments are passed to the project's BounceInerplator constructor and shape the
        // bounce curve.
        BounceInerplator bounceInerplator = new BounceInerplator(0.2, 20);
        animBounce.setInterpolator(bounceInerplator);

        animRotateClockWise = AnimationUtils.loadAnimation(this, R.anim.rotetclockwise);

        animRotateAntiClockWise = AnimationUtils.loadAnimation(this, R.anim.rotetanticlockwise);


    }

    /**
     * Returns null in place of a Unit value; the Main intent's flags clear the existing task, so
     * Back cannot reach this lock screen.
     */
    private Unit onPatternMatched() {
        Toast.makeText(SetPatternActivity.this, "Pattern match", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(SetPatternActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
        return null;
    }

    /**
     * The comparison trims only the second drawing's string, while firstPattern is stored
     * untrimmed.
     */
    private void confirmPattern(List<PatternLockView.Dot> pattern) {
        if (firstPattern.equals(PatternLockUtils.patternToString(patternLockView, pattern).trim())) {
            // The patternToString form goes to Preferences, which supplies the password for the
            // recovery mail; the list toString form goes under PASSWORD and is what checkPattern
            // compares.
            preferences.setPassword(PatternLockUtils.patternToString(patternLockView, pattern));
            Toast.makeText(SetPatternActivity.this, "Pattern Set Successfully", Toast.LENGTH_SHORT).show();
            prefsEditor.putBoolean(CloudUtils.SET_PASSWORD, true);
            prefsEditor.putString(CloudUtils.PASSWORD, pattern.toString());
            prefsEditor.putString(CloudUtils.PASSWORD_TYPE, CloudUtils.PATTERN);
            // commit writes synchronously, so the flag and pattern are on disk before the next
            // activity starts.
            prefsEditor.commit();
            if(!prefs.getBoolean(CloudUtils.EMAIL_ADD, false)){
                startActivity(new Intent(SetPatternActivity.this, EmailAddressActivity.class));
                finish();
            } else {
                startMain();
            }
        } else {
            Toast.makeText(SetPatternActivity.this, "Pattern Not Confirm", Toast.LENGTH_SHORT).show();
            // A mismatch discards firstPattern's role by returning to stage 1, so the user must
            // draw a fresh first pattern.
            setPattern();
        }
    }

    /**
     * Handles stage 1: remembers the drawing, clears the grid and moves to stage 2 so the next
     * drawing is treated as confirmation.
     */
    private void resetPattern(List<PatternLockView.Dot> pattern) {

        Toast.makeText(SetPatternActivity.this, getResources().getString(R.string.confirmpattern), Toast.LENGTH_SHORT).show();
        hintText.setText(getResources().getString(R.string.confirmpattern));
        firstPattern = PatternLockUtils.patternToString(patternLockView, pattern);
        patternLockView.clearPattern();
        patternStep = 2;
    }

    private void setPattern() {
        hintText.setText(getResources().getString(R.string.createpattern));
        patternLockView.clearPattern();
        patternStep = 1;

    }

    /**
     * Called after a failed check; hides the PIN switch and restores the draw prompt.
     */
    private void clearPin() {
        changeToPinImage.setVisibility(View.GONE);
        changePassText.setVisibility(View.GONE);
        hintText.setText("Draw Your PATTERN");
        patternLockView.clearPattern();
        patternStep = 1;
    }

    /**
     * Must run before the listeners in onCreate are attached, since it assigns the views they use.
     */
    private void findControl() {
        getAnimationForView();
        logoImage = (ImageView) findViewById(R.id.imageView_custom_tab);
        Glide.with(this).load(Utilss.getLockscreenLogo(this)).into(logoImage);
        forgetPassText = (TextView) findViewById(R.id.txtForgetPass);
        patternLockView = (PatternLockView) findViewById(R.id.pattern_lock_view);
        hintText = (TextView) findViewById(R.id.txtPassHint);
        changePassText = (TextView) findViewById(R.id.txtchangePass);
        changeToPinImage = (ImageView) findViewById(R.id.imageView_changeto_pin);
        appNameText = (TextView) findViewById(R.id.txtapp_name);
    }


    private void showForgetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SetPatternActivity.this);

        dialogView = getLayoutInflater().inflate(R.layout.custom_security_question_dialog_small, null);
        builder.setView(dialogView);

        submitButton = dialogView.findViewById(R.id.btnSubmit);

        spinner = dialogView.findViewById(R.id.spinner);
        answerEdit = dialogView.findViewById(R.id.question_answer);


        // The spinner holds one item, the single saved question string.
        spinner.setItems(prefs.getString(CloudUtils.SECURITY_QUE, ""));

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!answerEdit.getText().toString().trim().isEmpty()) {
                    // The trimmed answer must equal the saved answer exactly, including case.
                    if (answerEdit.getText().toString().trim().equals(prefs.getString(CloudUtils.SECURITY_QUE_ANS, ""))) {
                        Toast.makeText(SetPatternActivity.this, "Create New Password", Toast.LENGTH_SHORT).show();
                        // Clearing SET_PASSWORD and relaunching this activity with a cleared task
                        // brings it back in create mode, so the user draws a new pattern.
                        prefsEditor.putBoolean(CloudUtils.SET_PASSWORD,false);
                        prefsEditor.commit();
                        startActivity(new Intent(SetPatternActivity.this, SetPatternActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                        finish();
                    } else {
                        Toast.makeText(SetPatternActivity.this, "Wrong Answer", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SetPatternActivity.this, "Wrong Answer", Toast.LENGTH_SHORT).show();
                }

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    /**
     * Sends the stored email and password, each URL-encoded, as query parameters through
     * SetPinActivity.mailUrl; a success response is only logged, and only a failure is reported to
     * the user.
     */
    public void getForgotpwd() {

        String url = SetPinActivity.mailUrl("https://mailer-host.example/lock/fpmail.php?email=" + Uri.encode(preferences.getEmailId()) + "&password=" + Uri.encode(preferences.getPassword()));

        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("LLLResponse:", response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Log.e("Volley", "Error");
                Toast.makeText(SetPatternActivity.this, "Mail could not be sent, please try again", Toast.LENGTH_LONG).show();

            }
        });

        volleyQueue.add(request);
    }

    public  void showSendMailDialogForPasscode(Context context, String mailAddress, String password) {
        Log.e("forgotted", "mailId==========/ " + mailAddress);
        try {
            // Mask the part of the address between its 4th character and the '@'
            int index = mailAddress.indexOf('@');
            int length_counter = mailAddress.length();
            StringBuilder newMail = new StringBuilder(mailAddress);
            // The mask length is the count of characters from the '@' to the end, not the size of
            // the span it replaces.
            char[] password_length = new char[length_counter - index];
            String password_ = new String(password_length).replace("\0", "x");
            // An address without '@' gives index -1, and replace then throws; that, like a null
            // address, lands in the catch below and shows the no-valid-email toast.
            newMail.replace(Math.min(4, index), index, password_);

            String message = context.getResources().getString(R.string.password_recovery_desc) + "\n\n" + newMail;
            PrettyDialog dialog = new PrettyDialog(context);

            dialog.setTitle(context.getResources().getString(R.string.password_recovery_title))
                    .setMessage(message)
                    .setIcon(
                            R.drawable.ic_forgot_password, R.color.colorPrimary,
                            null
                    )
                    .addButton(
                            context.getResources().getString(R.string.send_mail),
                            R.color.white,
                            R.color.colorPrimary,
                            new PrettyDialogCallback() {
                                @Override
                                public void onClick() {

                                    // Without a connection the dialog stays open so the user can
                                    // retry after connecting.
                                    if (Utils.isNetworkConnected(getApplicationContext())) {
                                        getForgotpwd();
                                        dialog.dismiss();
                                    }
                                    else {
                                        Toast.makeText(context,"Please connect to internet",Toast.LENGTH_LONG).show();
                                    }


                                }
                            }
                    )
                    .addButton(
                            context.getResources().getString(R.string.cancel),
                            R.color.white,
                            R.color.colorAccent,
                            new PrettyDialogCallback() {
                                @Override
                                public void onClick() {
                                    dialog.dismiss();
                                }
                            }
                    );
            dialog.show();
        } catch (Exception e) {
            Toast.makeText(context, "No valid recovery email is saved", Toast.LENGTH_LONG).show();
        }
    }

    public void startMain() {
        // The ad helper receives this activity and a callback object; the unlock path ends here
        // for both checkPattern and confirmPattern.
        InterstitialAdHelper.INSTANCE.showInterstitialAd(SetPatternActivity.this, false, new TargetedFunction0(this, 8));
    }

    /**
     * Static entry that forwards to the private instance method, letting code outside the instance
     * reach it.
     */
    public static Unit onPatternMatched(SetPatternActivity activity) {
        return activity.onPatternMatched();
    }

    /**
     * Returns null as the Unit result.
     */
    public static Unit emptyUnit() {
        return null;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers once the activity is gone; the null check
        // covers a destroy before onCreate assigned it.
        if (volleyQueue != null) {
            volleyQueue.stop();
        }
    }
}
