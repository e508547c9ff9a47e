/*
 * Posted 300 ms after the home-to-webview slide. It hides the home fragment's root and calls
 * setimage on the webview fragment, reaching both through their static act fields.
 */
package com.lannelix.hidephotosandvideos.example.browser.Activity;

import android.view.View;

import com.lannelix.hidephotosandvideos.example.browser.Fragment.HomeFragment;
import com.lannelix.hidephotosandvideos.example.browser.Fragment.WebviewFragment;

class HomeHideRunnable implements Runnable {
    @Override
    public void run() {
        HomeFragment.act.rootView.setVisibility(View.GONE);
        WebviewFragment.act.setimage();
    }
}
