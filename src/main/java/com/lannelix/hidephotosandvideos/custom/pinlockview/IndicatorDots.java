/*
 * A PIN indicator that draws its dots as plain child Views of a horizontal, centred LinearLayout.
 * It reads its sizes, drawables, length and type from the PinLockView styleable. rebuild resets
 * the children for the current type, and updateDot then brings them in line with a typed length.
 * PinLockView drives it through setPinLength and updateDot.
 */
package com.lannelix.hidephotosandvideos.custom.pinlockview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.lannelix.hidephotosandvideos.R;

/**
 * A row of dots showing how many PIN digits were typed. Type FIXED (0) always shows pinLength
 * dots and fills one per digit; FILL (1) and FILL_WITH_ANIMATION (2) show one filled dot per
 * digit only.
 */
public class IndicatorDots extends LinearLayout {

    public static final int FIXED = 0;
    public static final int FILL = 1;
    public static final int FILL_WITH_ANIMATION = 2;

    private int dotDiameter;
    private int dotSpacing;
    private Drawable emptyDrawable;
    private Drawable filledDrawable;
    private int pinLength;
    private int indicatorType;
    /**
     * The last length given to updateDot. rebuild sets it back to 0, and setIndicatorType uses it
     * to restore the dots after a rebuild.
     */
    private int previousLength;

    public IndicatorDots(Context context) {
        this(context, null);
    }

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PinLockView);
        try {
            // getDimension returns pixels, and the cast truncates them. Each default comes from a
            // dimen resource.
            dotDiameter = (int) a.getDimension(R.styleable.PinLockView_dotDiameter, getResources().getDimension(R.dimen.default_dot_diameter));
            dotSpacing = (int) a.getDimension(R.styleable.PinLockView_dotSpacing, getResources().getDimension(R.dimen.default_dot_spacing));
            int empty = a.getResourceId(R.styleable.PinLockView_dotEmptyBackground, R.drawable.dot_empty);
            int filled = a.getResourceId(R.styleable.PinLockView_dotFilledBackground, R.drawable.dot_filled);
            emptyDrawable = ContextCompat.getDrawable(context, empty);
            filledDrawable = ContextCompat.getDrawable(context, filled);
            pinLength = a.getInt(R.styleable.PinLockView_pinLength, 4);
            indicatorType = a.getInt(R.styleable.PinLockView_indicatorType, FIXED);
        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            a.recycle();
        }
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        rebuild();
    }

    private View newDot(boolean filled) {
        View dot = new View(getContext());
        // Each dot gets its own copy of the drawable, so changing one dot's background cannot
        // affect another dot.
        dot.setBackground(copy(filled ? filledDrawable : emptyDrawable));
        LayoutParams params = new LayoutParams(dotDiameter, dotDiameter);
        // Half the spacing goes on each side, so neighbours end up dotSpacing apart. With a
        // spacing of 9, integer division gives 4 + 4, or 8 px.
        params.setMargins(dotSpacing / 2, 0, dotSpacing / 2, 0);
        dot.setLayoutParams(params);
        return dot;
    }

    private static Drawable copy(Drawable d) {
        if (d == null) {
            return null;
        }
        Drawable.ConstantState state = d.getConstantState();
        // A mutated copy of the constant state is used when one exists. Otherwise the same
        // drawable instance is shared.
        return state != null ? state.newDrawable().mutate() : d;
    }

    private void rebuild() {
        removeAllViews();
        // Only FIXED creates dots in advance, as empty ones; the other types start with no
        // children.
        if (indicatorType == FIXED) {
            for (int i = 0; i < pinLength; i++) {
                addView(newDot(false));
            }
        }
        previousLength = 0;
    }

    /** Shows the dots for a PIN of the given length. */
    void updateDot(int length) {
        // FIXED repaints every existing dot. With 4 dots and length 2, dots 0 and 1 are filled and
        // dots 2 and 3 are empty. A length above the dot count fills them all.
        if (indicatorType == FIXED) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setBackground(copy(i < length ? filledDrawable : emptyDrawable));
            }
        } else {
            // Appends filled dots up to the length, then trims from the end. A length of 0 removes
            // every dot.
            while (getChildCount() < length) {
                View dot = newDot(true);
                if (indicatorType == FILL_WITH_ANIMATION) {
                    dot.setAlpha(0f);
                    dot.animate().alpha(1f).setDuration(150).start();
                }
                addView(dot);
            }
            while (getChildCount() > length) {
                removeViewAt(getChildCount() - 1);
            }
        }
        previousLength = length;
    }

    public int getPinLength() {
        return pinLength;
    }

    /**
     * rebuild empties the filled state, so callers follow this with updateDot, as PinLockView
     * does.
     */
    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        rebuild();
    }

    public int getIndicatorType() {
        return indicatorType;
    }

    public void setIndicatorType(int type) {
        this.indicatorType = type;
        // The length is saved before rebuild, because rebuild resets previousLength to 0.
        int length = previousLength;
        rebuild();
        updateDot(length);
    }
}
