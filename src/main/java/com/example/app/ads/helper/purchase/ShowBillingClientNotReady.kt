/*
 * Shows a short toast telling the user the billing client is not ready.
 */
package com.example.app.ads.helper.purchase

import android.app.Activity
import android.widget.Toast

fun showBillingClientNotReady(activity: Activity) {
    Toast.makeText(activity, "The Billing Client Is Not Ready", Toast.LENGTH_SHORT).show()
}
