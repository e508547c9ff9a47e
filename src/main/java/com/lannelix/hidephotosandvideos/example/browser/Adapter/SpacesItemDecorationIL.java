/*
 * Gives each RecyclerView item half the spacing on its left and right and the full spacing above
 * and below.
 */
package com.lannelix.hidephotosandvideos.example.browser.Adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecorationIL extends RecyclerView.ItemDecoration {

    private int space;

    public SpacesItemDecorationIL(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Integer division drops the remainder: a space of 9 gives 4 on each side.
        outRect.left = space / 2;
        outRect.right = space / 2;
        outRect.bottom = space;
        outRect.top = space;
    }
}
