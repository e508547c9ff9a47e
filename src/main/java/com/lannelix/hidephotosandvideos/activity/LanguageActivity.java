/*
 * Shows five selectable rows, each with a round indicator, plus a check button that moves on to
 * AgreementActivity. The selection is purely visual: clicking row n gives indicator n the
 * round_green background and every other indicator round_trasparent. Nothing about the choice is
 * stored or passed to the next screen. Row 1 starts as the selected row. onCreate binds every view
 * and wires the listeners, then loads a native ad into the fl_adplaceholder container.
 */
package com.lannelix.hidephotosandvideos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.example.app.ads.helper.NativeAdsSize;
import com.example.app.ads.helper.nativead.NativeAdModelHelper;
import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.activity.Agreement.AgreementActivity;

import kotlin.Unit;

public class LanguageActivity extends AppCompatActivity {
    /**
     * fillN is the indicator for rowN, and the two sets pair by number.
     */
    public ImageView fill1, fill2, fill3, fill4, fill5;
    public RelativeLayout row1, row2, row3, row4, row5;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.language_activity);
        fill1 = findViewById(R.id.img_fill_1);
        fill2 = findViewById(R.id.img_fill_2);
        fill3 = findViewById(R.id.img_fill_3);
        fill4 = findViewById(R.id.img_fill_4);
        fill5 = findViewById(R.id.img_fill_5);


        row1 = findViewById(R.id.rel_1);
        row2 = findViewById(R.id.rel_2);
        row3 = findViewById(R.id.rel_3);
        row4 = findViewById(R.id.rel_4);
        row5 = findViewById(R.id.rel_5);
        // Kept as a local because only its own listener uses it.
        ImageView img_check = findViewById(R.id.img_check);

        img_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish removes this screen, so pressing Back on the agreement screen does not
                // return here.
                startActivity(new Intent(LanguageActivity.this, AgreementActivity.class));
                finish();
            }
        });

        // Marks row 1 as chosen at start. The other indicators keep their layout backgrounds until
        // some row is clicked.
        fill1.setBackground(getResources().getDrawable(R.drawable.round_green));

        row1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row listener sets all five indicators, so exactly one green indicator
                // remains whatever was selected before. Example: after clicking row 4 and then row
                // 1, only fill1 is green.
                fill1.setBackground(getResources().getDrawable(R.drawable.round_green));
                fill2.setBackground(getResources().getDrawable(R.drawable.round_trasparent));
                fill3.setBackground(getResources().getDrawable(R.drawable.round_trasparent));
                fill4.setBackground(getResources().getDrawable(R.drawable.round_trasparent));
                fill5.setBackground(getResources().getDrawable(R.drawable.round_trasparent));

            }
        });

        row2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fill2.setBackground(getResources().getDrawable(R.drawable.round_green));
                fill1.setBackground(getResources().getDrawable(R.drawable.round_trasparent));
                fill3.setBackground(getResources().getDrawable(R.drawable.round_trasparent));
                fill4.setBackground(getResources().getDrawable(R.drawable.round_trasparent));
                fill5.setBackground(getResources().getDrawable(R.drawable.round_trasparent));

            }
        });

        row3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fill3.setBackground(getResources().getDrawable(R.drawable.round_green));
                fill1.setBackground(getResources().getDrawable(R.drawable.round_trasparent));
                fill2.setBackground(getResources().getDrawable(R.drawable.round_trasparent));
                fill4.setBackground(getResources().getDrawable(R.drawable.round_trasparent));
                fill5.setBackground(getResources().getDrawable(R.drawable.round_trasparent));

            }
        });

        row4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fill4.setBackground(getResources().getDrawable(R.drawable.round_green));
                fill1.setBackground(getResources().getDrawable(R.drawable.round_trasparent));
                fill2.setBackground(getResources().getDrawable(R.drawable.round_trasparent));
                fill3.setBackground(getResources().getDrawable(R.drawable.round_trasparent));
                fill5.setBackground(getResources().getDrawable(R.drawable.round_trasparent));

            }
        });

        row5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fill5.setBackground(getResources().getDrawable(R.drawable.round_green));
                fill1.setBackground(getResources().getDrawable(R.drawable.round_trasparent));
                fill2.setBackground(getResources().getDrawable(R.drawable.round_trasparent));
                fill3.setBackground(getResources().getDrawable(R.drawable.round_trasparent));
                fill4.setBackground(getResources().getDrawable(R.drawable.round_trasparent));

            }
        });

        NativeAdModelHelper nativeAdModelHelper=new NativeAdModelHelper(this);
        // Runs after all views and listeners are set up. The ad has no effect on the selection or
        // on navigation.
        nativeAdModelHelper.loadNativeAdvancedAd(NativeAdsSize.Big, findViewById(R.id.fl_adplaceholder), new IndexedFunction0(11), new IndexedFunction0(12), new IndexedFunction0(13), new IndexedFunction0(14));
    }

    // Native ad callbacks (IndexedFunction0): no action is needed on any ad event.
    public static Unit adCallback0() { return null; }
    public static Unit adCallback1() { return null; }
    public static Unit adCallback2() { return null; }
    public static Unit adCallback3() { return null; }
}
