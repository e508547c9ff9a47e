// Stand-in for the AppRatingDialog library (com.stepstone.apprating), which no registry here serves: a dialog with a title,
// a description, stars with a note per star, an optional comment field and up to three buttons.
// The activity that shows it must implement RatingDialogListener; Positive reports the stars and
// the comment.
package com.stepstone.apprating;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.stepstone.apprating.listener.RatingDialogListener;

import java.util.ArrayList;
import java.util.List;

public class AppRatingDialog {
    private final AlertDialog dialog;

    private AppRatingDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Shows a plain AlertDialog, which, unlike the library's DialogFragment, is not restored after
     * the activity is recreated.
     */
    public void show() {
        dialog.show();
    }

    public AlertDialog getDialog() {
        return dialog;
    }

    public static class Builder {
        private String positiveText;
        private String negativeText;
        private String neutralText;
        private String title;
        private String description;
        private List<String> notes = new ArrayList<>();
        private int defaultRating = 0;
        private boolean commentInputEnabled = true;
        private int commentBackgroundColor;
        private int windowAnimation;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public Builder setPositiveButtonText(String text) { positiveText = text; return this; }

        public Builder setNegativeButtonText(String text) { negativeText = text; return this; }

        public Builder setNeutralButtonText(String text) { neutralText = text; return this; }

        public Builder setNoteDescriptions(List<String> notes) { this.notes = new ArrayList<>(notes); return this; }

        public Builder setDefaultRating(int rating) { defaultRating = rating; return this; }

        public Builder setTitle(String title) { this.title = title; return this; }

        public Builder setDescription(String description) { this.description = description; return this; }

        public Builder setCommentInputEnabled(boolean enabled) { commentInputEnabled = enabled; return this; }

        public Builder setCommentBackgroundColor(int colorResId) { commentBackgroundColor = colorResId; return this; }

        public Builder setWindowAnimation(int styleResId) { windowAnimation = styleResId; return this; }

        public Builder setCancelable(boolean cancelable) { this.cancelable = cancelable; return this; }

        public Builder setCanceledOnTouchOutside(boolean cancel) { canceledOnTouchOutside = cancel; return this; }

        public AppRatingDialog create(final FragmentActivity activity) {
            // Throws unless the activity itself implements RatingDialogListener, while the library
            // can also report to a target fragment set on the dialog.
            if (!(activity instanceof RatingDialogListener)) {
                throw new IllegalArgumentException("The activity must implement RatingDialogListener");
            }
            final RatingDialogListener listener = (RatingDialogListener) activity;
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, activity.getResources().getDisplayMetrics());

            LinearLayout content = new LinearLayout(activity);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setPadding(pad, pad, pad, 0);
            content.setGravity(Gravity.CENTER_HORIZONTAL);
            if (description != null) {
                TextView descriptionView = new TextView(activity);
                descriptionView.setText(description);
                content.addView(descriptionView);
            }
            final RatingBar ratingBar = new RatingBar(activity);
            ratingBar.setNumStars(Math.max(5, notes.size()));
            ratingBar.setStepSize(1f);
            ratingBar.setRating(defaultRating);
            LinearLayout.LayoutParams wrap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            content.addView(ratingBar, wrap);
            final TextView noteView = new TextView(activity);
            noteView.setGravity(Gravity.CENTER);
            content.addView(noteView);
            showNote(noteView, defaultRating);
            ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> showNote(noteView, Math.round(rating)));
            final EditText comment = new EditText(activity);
            if (commentInputEnabled) {
                if (commentBackgroundColor != 0) comment.setBackgroundColor(activity.getResources().getColor(commentBackgroundColor, activity.getTheme()));
                content.addView(comment);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(content).setCancelable(cancelable);
            if (title != null) builder.setTitle(title);
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, (DialogInterface d, int which) ->
                        listener.onPositiveButtonClicked(Math.round(ratingBar.getRating()), commentInputEnabled ? comment.getText().toString() : ""));
            }
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, (DialogInterface d, int which) -> listener.onNegativeButtonClicked());
            }
            if (neutralText != null) {
                builder.setNeutralButton(neutralText, (DialogInterface d, int which) -> listener.onNeutralButtonClicked());
            }
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            if (windowAnimation != 0 && dialog.getWindow() != null) {
                dialog.getWindow().getAttributes().windowAnimations = windowAnimation;
            }
            return new AppRatingDialog(dialog);
        }

        private void showNote(TextView noteView, int rating) {
            noteView.setText(rating >= 1 && rating <= notes.size() ? notes.get(rating - 1) : "");
            noteView.setTextColor(Color.DKGRAY);
        }
    }
}
