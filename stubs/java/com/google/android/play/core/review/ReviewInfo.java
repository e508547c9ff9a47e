// Stand-in for the old Play Core library (com.google.android.play.core), which no registry here serves: the token of one review flow.
package com.google.android.play.core.review;

public abstract class ReviewInfo {
}
