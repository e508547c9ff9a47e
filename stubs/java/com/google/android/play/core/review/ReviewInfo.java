// Stand-in for the Play Core review library (com.google.android.play.core.review), which no registry here serves: the token of one review flow.
package com.google.android.play.core.review;

public abstract class ReviewInfo {
}
