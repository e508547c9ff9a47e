/*
 * Sets the static ImageListActivity.isStop flag to true for any broadcast, whatever its action or
 * extras.
 */
package com.lannelix.hidephotosandvideos.example.browser.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lannelix.hidephotosandvideos.example.browser.Activity.ImageListActivity;

public class PhotoCancelReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ImageListActivity.isStop=true;
    }
}
