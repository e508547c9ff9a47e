// Stand-in for the old Play Core library (com.google.android.play.core), which no registry here serves.
package com.google.android.play.core.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
