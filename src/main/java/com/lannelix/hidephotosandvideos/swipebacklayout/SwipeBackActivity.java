/*
 * Lets any subclass activity be closed by swiping its content away. onCreate clears the window and
 * decor backgrounds and inflates the SwipeBackLayout. onPostCreate then moves the window's content
 * into that layout, which runs after the subclass's onCreate has set its content view. The gesture
 * methods forward to that layout.
 */
package com.lannelix.hidephotosandvideos.swipebacklayout;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lannelix.hidephotosandvideos.R;

/**
 * An activity whose content can be swiped away from a screen edge to close it (see
 * SwipeBackLayout, inflated from R.layout.swipeback_layout).
 */
public class SwipeBackActivity extends AppCompatActivity implements SwipeBackActivityBase {

    private SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing both backgrounds lets the area vacated by the sliding content show through;
        // attachToActivity gives the content itself an opaque background.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getDecorView().setBackgroundDrawable(null);
        View layout = LayoutInflater.from(this).inflate(R.layout.swipeback_layout, null);
        // If the inflated root is not a SwipeBackLayout, one is built in code with the default
        // style attribute.
        swipeBackLayout = layout instanceof SwipeBackLayout ? (SwipeBackLayout) layout : new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Attaching here rather than in onCreate means the decor already holds the subclass's
        // content, which is what attachToActivity moves.
        swipeBackLayout.attachToActivity(this);
    }

    @Override
    public <T extends View> T findViewById(int id) {
        T v = super.findViewById(id);
        // When the window lookup finds nothing, the swipe layout's own tree is searched as well.
        if (v == null && swipeBackLayout != null) {
            return swipeBackLayout.findViewById(id);
        }
        return v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        // Turning the gesture off makes SwipeBackLayout stop intercepting and handling touches.
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        getSwipeBackLayout().scrollToFinishActivity();
    }
}
