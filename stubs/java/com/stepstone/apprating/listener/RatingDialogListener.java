// Stand-in for the AppRatingDialog library (com.stepstone.apprating), which no registry here serves: the answer of the rating dialog, heard by the activity that shows it.
package com.stepstone.apprating.listener;

public interface RatingDialogListener {
    void onPositiveButtonClicked(int rate, String comment);

    void onNegativeButtonClicked();

    void onNeutralButtonClicked();
}
