// Stand-in for the Play Core review library (com.google.android.play.core.review), which no registry here serves: there is no Play
// Store here, so a review flow cannot be requested: requestReviewFlow fails as it does on a device
// without the store, and callers fall back to opening the store listing.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ReviewManagerFactory {
    private ReviewManagerFactory() {}

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return Tasks.forException(new IllegalStateException("The Play Store app is not installed."));
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                return Tasks.forException(new IllegalStateException("The Play Store app is not installed."));
            }
        };
    }
}
