/*
 * Lets the user choose a security question from the security_questions array and type an answer.
 * Submitting saves both in the shared preference file under SECURITY_QUE and SECURITY_QUE_ANS and
 * opens MainActivity in a new task. findControl must run before the spinner is filled.
 * questionList is read back from the spinner so that the saved question text follows the spinner's
 * selected index.
 */
package com.lannelix.hidephotosandvideos.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.utils.CloudUtils;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.List;

public class SetForgetPassActivity extends AppCompatActivity {
    public EditText answerInput;
    public CardView submitCard;
    public MaterialSpinner questionSpinner;
    public SharedPreferences.Editor prefsEditor;
    public List questionList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_forget_pass);
        prefsEditor = getSharedPreferences(CloudUtils.PREFERENCE_NAME, AppCompatActivity.MODE_PRIVATE).edit();
        getSupportActionBar().hide();
        findControl();
        questionSpinner.setItems(getResources().getStringArray(R.array.security_questions));
        // Selecting index 0 up front means a question is already selected when submit is pressed.
        questionSpinner.setSelectedIndex(0);

        questionList=questionSpinner.getItems();
        submitCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace is trimmed before the empty check and before saving. An answer made
                // only of spaces is rejected, and "  blue " is stored as "blue".
                if (!TextUtils.isEmpty(answerInput.getText().toString().trim())){
                    // The question is saved as its text, found by looking up the selected index in
                    // the list, rather than as the index itself.
                    prefsEditor.putString(CloudUtils.SECURITY_QUE, (String) questionList.get(questionSpinner.getSelectedIndex()));
                    prefsEditor.putString(CloudUtils.SECURITY_QUE_ANS, answerInput.getText().toString().trim());
                    prefsEditor.commit();
                    Toast.makeText(SetForgetPassActivity.this, "Security Question Set Successfully", Toast.LENGTH_SHORT).show();
                    // Clearing the task removes this screen and the ones below it, so pressing
                    // Back in MainActivity does not return to this setup screen.
                    startActivity(new Intent(SetForgetPassActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                    finish();
                }else{
                    answerInput.setError("Please enter valid answer.");
                }
            }
        });
    }

    private void findControl() {
        questionSpinner = (MaterialSpinner) findViewById(R.id.spinnerQuestion);
        submitCard = (CardView) findViewById(R.id.card_submit);
        answerInput = (EditText) findViewById(R.id.question_answer);
    }

    public void onStop() {
        super.onStop();
    }
}
