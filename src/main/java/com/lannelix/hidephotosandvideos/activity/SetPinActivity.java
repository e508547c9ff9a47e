/*
 * Runs a four-digit PIN screen that either sets a new PIN or checks the stored one, depending on
 * the SET_PASSWORD flag in the CloudUtils preference file. onCreate wires up the keypad, and each
 * completed entry goes through onComplete, which picks checkPin, resetPin or confirmPin from
 * pinStep. A matching or newly saved PIN opens EmailAddressActivity when no email is recorded, and
 * otherwise goes to startMain, which shows an interstitial before MainActivity. The forgot-PIN
 * link either asks the saved security question, whose correct answer clears SET_PASSWORD and
 * restarts this screen in set mode, or offers to mail the PIN through a Volley request.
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
import android.view.LayoutInflater;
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.example.app.ads.helper.interstitialad.InterstitialAdHelper;
import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.activity.Email.EmailAddressActivity;
import com.lannelix.hidephotosandvideos.ads.Utilss;
import com.lannelix.hidephotosandvideos.custom.BounceInerplator;
import com.lannelix.hidephotosandvideos.custom.pinlockview.IndicatorDots;
import com.lannelix.hidephotosandvideos.custom.pinlockview.PinLockListener;
import com.lannelix.hidephotosandvideos.custom.pinlockview.PinLockView;
import com.lannelix.hidephotosandvideos.utils.CloudUtils;
import com.lannelix.hidephotosandvideos.utils.Preferences;
import com.lannelix.hidephotosandvideos.utils.Utils;
import com.jaredrummler.materialspinner.MaterialSpinner;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

import org.json.JSONObject;

import kotlin.Unit;

public class SetPinActivity extends AppCompatActivity {

	private Animation animBounce,animRotateClockWise,animRotateAntiClockWise;
	public ImageView lockscreenLogo;
	public TextView forgotPassText;
	public PinLockView pinLockView;
	public IndicatorDots indicatorDots;
	public TextView passHintText;
	
	public TextView changePassText;
	public ImageView patternIcon;

	// 0 = verify existing PIN, 1 = enter new PIN, 2 = confirm new PIN
	public int pinStep=1;
	/**
	 * Holds the first entry of a new PIN between step 1 and step 2, so confirmPin can compare the
	 * second entry against it.
	 */
	public String pendingPin="";
	public Preferences appPreferences;
	/**
	 * This one editor is shared by confirmPin and the security-question dialog, and each commits
	 * its own changes.
	 */
	public SharedPreferences sharedPreferences;
	public SharedPreferences.Editor preferencesEditor;

	public RequestQueue requestQueue;

	//custom lockscreen
	public TextView appNameText,adText;
	public RelativeLayout topLayout;
	
	public MaterialSpinner questionSpinner;
	public EditText answerInput;
	public CardView submitButton;
	public View dialogView;
	
	
	
	/**
	 * Used after a failed check. Setting pinStep to 1 here does not leave verify mode, because
	 * onComplete sets it back to 0 whenever SET_PASSWORD is true.
	 */
	private void clearPin() {
		patternIcon.setVisibility(View.GONE);
		changePassText.setVisibility(View.GONE);
		passHintText.setText("Enter Your PIN");
		pinLockView.resetPinLockView();
		pinStep = 1;
	}

	/**
	 * Restarts the two-entry setup after a mismatch, so the next completed entry is treated as a
	 * fresh first entry.
	 */
	private void setPin() {
		passHintText.setText(getResources().getString(R.string.setyourpin));
		pinLockView.resetPinLockView();
		pinStep = 1;
	}
	
	/**
	 * Both entries are compared after trimming. On a match, the PIN is saved in Preferences
	 * (trimmed) and in the CloudUtils file (as entered).
	 */
	private void confirmPin(String str) {
		if (pendingPin.equals(str.trim())) {

			appPreferences.setPassword(str.trim());

			Toast.makeText(this,"PIN CODE Set Successfully", Toast.LENGTH_SHORT).show();
			
			preferencesEditor.putBoolean(CloudUtils.SET_PASSWORD, true);
			preferencesEditor.putString(CloudUtils.PASSWORD, str);

			preferencesEditor.putString(CloudUtils.PASSWORD_TYPE, CloudUtils.PIN);

			// commit writes synchronously, so SET_PASSWORD and PASSWORD are stored before the next
			// screen starts and before this one finishes.
			preferencesEditor.commit();
			
			
			
			// A missing EMAIL_ADD flag counts as false, so a fresh install goes to the email
			// screen first.
			if(sharedPreferences.getBoolean(CloudUtils.EMAIL_ADD, false)==false){
				Intent i = new Intent(SetPinActivity.this, EmailAddressActivity.class);
				startActivity(i);
				finish();
			} else {
				startMain();
			}
		} else {
			Toast.makeText(this,"PIN CODE Not Confirm", Toast.LENGTH_SHORT).show();
			setPin();
		}
	}

	/**
	 * Compares the entry with the stored PASSWORD. When nothing is stored, the default "false" is
	 * used. On a match it routes the same way as a confirmed new PIN.
	 */
	private void checkPin(String str) {
		
		if (str.equals(sharedPreferences.getString(CloudUtils.PASSWORD, "false"))) {
			
			if(sharedPreferences.getBoolean(CloudUtils.EMAIL_ADD, false)==false){
				Intent i = new Intent(SetPinActivity.this, EmailAddressActivity.class);
				startActivity(i);
				finish();
			} else {
				startMain();
			}
		} else {
			Toast.makeText(this,"PIN CODE Not match", Toast.LENGTH_SHORT).show();
			clearPin();
		}
	}

	/**
	 * Step 1 of setup: keeps the entry in pendingPin and moves to step 2, so the next completed
	 * entry goes to confirmPin.
	 */
	private void resetPin(String str) {
		Toast.makeText(this, "Confirm your PIN CODE", Toast.LENGTH_SHORT).show();
		passHintText.setText(getResources().getString(R.string.confiryourpin));
		pendingPin = str;
		pinLockView.resetPinLockView();
		pinStep = 2;
	}

	  /**
	   * Must run after setContentView because it looks up views in that layout. It loads the
	   * animations first, then puts the lockscreen logo from Utilss into the image view with
	   * Glide.
	   */
	  private void findControl()
	  {
		getAnimationForView();
		lockscreenLogo = (ImageView)findViewById(R.id.imageView_custom_tab);
		Glide.with(this).load(Utilss.getLockscreenLogo(this)).into(lockscreenLogo);
		forgotPassText = (TextView)findViewById(R.id.txtForgetPass);
		pinLockView = (PinLockView)findViewById(R.id.pin_lock_view);
		indicatorDots = (IndicatorDots)findViewById(R.id.indicator_dots);
		passHintText = (TextView)findViewById(R.id.txtPassHint);
		changePassText = (TextView) findViewById(R.id.txtchangePass);
		patternIcon = (ImageView) findViewById(R.id.imageView_changeto_pattern);
		
	  }
	  
	  private void getAnimationForView() {
		animBounce = AnimationUtils.loadAnimation(this, R.anim.bounce);
		BounceInerplator bounceInterpolato= new BounceInerplator(0.2, 20);
		animBounce.setInterpolator(bounceInterpolato);
		animRotateClockWise = AnimationUtils.loadAnimation(this, R.anim.rotetclockwise);
		animRotateAntiClockWise = AnimationUtils.loadAnimation(this, R.anim.rotetanticlockwise);
	}



	  //security question dialog for resetting the password
	  private void showForgetDialog()
	    {
		  // Each call inflates a new dialog view and reassigns the dialog fields, so the listener
		  // below always reads the current answer box.
		  AlertDialog.Builder builder6 = new AlertDialog.Builder(SetPinActivity.this);
		  LayoutInflater li = getLayoutInflater();
	      dialogView = li.inflate( R.layout.custom_security_question_dialog_small, null);
	      builder6.setView(dialogView);
		  submitButton = (CardView)dialogView.findViewById(R.id.btnSubmit);
		  questionSpinner =(MaterialSpinner) dialogView.findViewById(R.id.spinner);
		  answerInput =(EditText) dialogView.findViewById(R.id.question_answer);

			  // The question list is the single string saved under SECURITY_QUE, or empty if none
			  // was saved.
			  questionSpinner.setItems(
					  sharedPreferences
							  .getString(
									  CloudUtils.SECURITY_QUE, ""));

		  submitButton.setOnClickListener(new View.OnClickListener() {

			  @Override
			  public void onClick(View v) {

				  // An empty or blank answer is rejected before the comparison, so it can never
				  // match an empty stored answer.
				  if(answerInput.getText().toString().trim()
						  .isEmpty()){
					  Toast.makeText(SetPinActivity.this,
							  "Wrong Answer",
							  Toast.LENGTH_SHORT).show();

				  } else {

					  if (answerInput.getText().toString().trim()
							  .equals(sharedPreferences
									  .getString(
											  CloudUtils.SECURITY_QUE_ANS,""))) {
						  Toast.makeText(
								  SetPinActivity.this,
								  "Create New Password",
								  Toast.LENGTH_SHORT)
								  .show();
						  // Clearing SET_PASSWORD and restarting this activity as the root of a
						  // new task makes onCreate open in set mode with an empty back stack.
						  preferencesEditor.putBoolean(
								  CloudUtils.SET_PASSWORD, false);
						  preferencesEditor.commit();
						  Intent b = new Intent(
								  SetPinActivity.this,
										  SetPinActivity.class);
						  b.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								  | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
						  startActivity(b);
						  finish();

					  } else {
						  Toast.makeText(
								  SetPinActivity.this,
								  "Wrong Answer",
								  Toast.LENGTH_SHORT)
								  .show();

					  }
				  }
			  }
		  });
		  AlertDialog alertDialog = builder6.create();
		  alertDialog.show();
		  
	    }
	  
	  
		 @Override
		  public void onCreate(Bundle savedInstanceState) 
		  {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_set_pin);
			appPreferences=new Preferences(this);
			
			getSupportActionBar().hide();
			//mail
			requestQueue = Volley.newRequestQueue(this);

			findControl();

			//custom lockscreen
			appNameText= (TextView) findViewById(R.id.txtapp_name);
			adText= (TextView) findViewById(R.id.ad_txt);
			topLayout = (RelativeLayout) findViewById(R.id.rel_top);


		  // nothing to do once the ad has loaded
		  InterstitialAdHelper.INSTANCE.loadAd(this, new IndexedFunction0(21));

			// Assigned after findControl and the ad load but before any listener is attached,
			// since every listener below reads it.
			sharedPreferences = getSharedPreferences(CloudUtils.PREFERENCE_NAME, MODE_PRIVATE);
			preferencesEditor = sharedPreferences.edit();


			pinLockView.attachIndicatorDots(indicatorDots);
			// With a length of 4, onComplete fires after the fourth digit.
			pinLockView.setPinLength(4);
			pinLockView.setTextSize(100);
			pinLockView.setTextColor(getResources().getColor(R.color.black));
			indicatorDots.setIndicatorType(1);

			appNameText.setText(Utilss.getLockscreenText(this));
			adText.setText(Utilss.getADText(this));
			// A missing flag counts as false, which shows set mode. In verify mode the pattern
			// switch and change text are hidden, and the forgot link and the promo bar appear.
			if(sharedPreferences.getBoolean(CloudUtils.SET_PASSWORD, false)==true)
			{
				patternIcon.setVisibility(View.GONE);
				changePassText.setVisibility(View.GONE);
				passHintText.setText("Enter Your PIN");
				forgotPassText.setVisibility(View.VISIBLE);
				topLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				topLayout.setVisibility(View.GONE);
			}
			
			topLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					final String appPackageName = Utilss.getLockscreenPackagename(SetPinActivity.this.getApplicationContext());
					try {
						// Tries the store app through a market URI first. If no app handles it,
						// the catch opens the same listing on the web.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
					} catch (ActivityNotFoundException anfe) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
					}
				}
			});

			forgotPassText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// A saved security answer takes precedence. Without one, both remaining
					// branches offer the mail dialog with the stored email and PIN.
					if(!sharedPreferences.getString(CloudUtils.SECURITY_QUE_ANS, "").isEmpty()){
						showForgetDialog();
					} else if(CloudUtils.PASSWORD_TYPE.equals(CloudUtils.PATTERN)){
						showSendMailDialogForPasscode(SetPinActivity.this,appPreferences.getEmailId(),appPreferences.getPassword());
					} else {
						showSendMailDialogForPasscode(SetPinActivity.this,appPreferences.getEmailId(),appPreferences.getPassword());
					}
				}
			});
			
			pinLockView.setPinLockListener(new PinLockListener() {
				@Override
				public void onComplete(String mPin) {
					// The completed PIN is also stored in the shared static field of CloudUtils.
					CloudUtils.Final_password = mPin;

					// The stored flag overrides pinStep, so once a PIN exists every entry is
					// checked rather than set.
					if(sharedPreferences.getBoolean(CloudUtils.SET_PASSWORD, false)==true)
					{
						pinStep = 0;
					}

					if (pinStep == 0) {
						checkPin(mPin);
					} else if (pinStep == 2) {
						confirmPin(mPin);
					} else if (pinStep == 1) {
						resetPin(mPin);

					}

				}


				@Override
				public void onPinChange(int pinLength, String intermediatePin) {
				}

				@Override
				public void onEmpty() {
				}

			});
			// Leaves PIN setup for the pattern screen and finishes this one.
			patternIcon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Intent intent =
							new Intent(SetPinActivity.this,SetPatternActivity.class);
					startActivity(intent);
					finish();
				}
			});
				  
		
		  }
		 

		@Override
		public void onStop() {
		super.onStop();
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Stops the queue so pending mail requests are not dispatched after the activity is
			// gone.
			if (requestQueue != null) {
				requestQueue.stop();
			}
		}

		/**
		 * The recovery mail address: the given one, or, when the system property "app.mail" is set
		 * (e.g. http://127.0.0.1:8080, see stubs.server.MailServer), the same path and query on that server.
		 */
		static String mailUrl(String url) {
			// The override applies only when the property is set and not empty.
			String server = System.getProperty("app.mail");
			return server == null || server.isEmpty() ? url : server + url.replaceFirst("^https?://[^/]+", "");
		}

		public void getForgotpwd() {

			// The email and PIN are URI-encoded into the query string. A success is only logged,
			// and a failure shows a retry toast.
			JsonObjectRequest jsObjRequest = new JsonObjectRequest
					(Request.Method.GET, mailUrl("https://vault-mail.example/lock/fpmail.php?email=" + Uri.encode(appPreferences.getEmailId())
							+ "&password=" + Uri.encode(appPreferences.getPassword())), null, new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							Log.e("LLLResponse:", response.toString());

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							error.printStackTrace();
							Log.e("Volley","Error");
							Toast.makeText(SetPinActivity.this, "Mail could not be sent, please try again", Toast.LENGTH_LONG).show();
						}
					});
			requestQueue.add(jsObjRequest);
		}

	/**
	 * Any exception in building the dialog lands in the catch. That includes a null address or one
	 * without '@', where the index -1 makes StringBuilder.replace throw.
	 */
	public void showSendMailDialogForPasscode(Context mContext, String mailId, String pwd) {
		Log.e("forgotted", "mailId==========/ " + mailId);

		try {

			int atPos = mailId.indexOf('@');
			int lastPos = mailId.length();

			// mask the mail address from the 5th character up to the '@'
			StringBuilder xReplace = new StringBuilder(mailId);
			String string = new String(new char[lastPos - atPos]).replace("\0", "x");
			String afterXReplace = xReplace.replace(Math.min(4, atPos), atPos, string).toString();
			String message = mContext.getResources().getString(R.string.password_recovery_desc) + "\n\n" + afterXReplace;

			final PrettyDialog pDialog = new PrettyDialog(mContext);
			pDialog.setTitle(mContext.getResources().getString(R.string.password_recovery_title))
					.setMessage(message)
					.setIcon(R.drawable.ic_forgot_password,
							R.color.colorPrimary,
							null)
					.addButton(
							mContext.getResources().getString(R.string.send_mail),
							R.color.white,
							R.color.colorPrimary,
							new PrettyDialogCallback() {
								@Override
								public void onClick() {
									// The dialog stays open when offline, so the user can connect
									// and press send again.
									if (Utils.isNetworkConnected(SetPinActivity.this.getApplicationContext())) {
										//Create server request & send mail to registered id
										getForgotpwd();
										pDialog.dismiss();
									} else {
										Toast.makeText(mContext,"Please connect to internet", Toast.LENGTH_LONG).show();
									}
								}
							}
					)
					.addButton(
							mContext.getResources().getString(R.string.cancel),
							R.color.white,
							R.color.colorAccent,
							new PrettyDialogCallback() {
								@Override
								public void onClick() {
									pDialog.dismiss();
								}
							}
					);
			pDialog.show();

		} catch (Exception e) {
			Toast.makeText(mContext, "No valid recovery email is saved", Toast.LENGTH_LONG).show();
		}
			
		}
		
		
		public void startMain()
	    {

			// The interstitial is shown with a callback object built from this activity.
			// Navigation to MainActivity happens through that callback rather than here.
			InterstitialAdHelper.INSTANCE.showInterstitialAd(this, false, new TargetedFunction0(this, 9));
		
	    }

		/**
		 * Shows the match toast, opens MainActivity as the root of a cleared task, and finishes
		 * the given activity. Its return value is null.
		 */
		public static Unit dispatchStartMain(SetPinActivity activity) {
				Toast.makeText(activity, "PIN CODE match", Toast.LENGTH_SHORT).show();
				activity.startActivity(new Intent(activity, MainActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
				activity.finish();
				return null;
		}

		/**
		 * A Unit-returning method with no effect beyond returning null.
		 */
		public static Unit emptyUnit() {
			return null;
		}
		
	}
