/*
 * A numeric keypad built as a RecyclerView over a fixed key table, laid out by a three-column
 * grid. Key taps go to onDigit and onDelete, which change the pin string. They then update the
 * attached IndicatorDots and report to the PinLockListener. The styled attributes read in the
 * constructor are kept in fields and applied each time a key is bound, so setters refresh the
 * adapter.
 */
package com.lannelix.hidephotosandvideos.custom.pinlockview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannelix.hidephotosandvideos.R;

/**
 * A 3x4 PIN pad (1-9, blank, 0, delete). Each key is inflated from layout_number_item (a view
 * @id/button showing the digit) or layout_delete_item (@id/button holding @id/buttonImage). The
 * typed PIN is reported to the PinLockListener and mirrored by attached IndicatorDots.
 */
public class PinLockView extends RecyclerView {

    /**
     * Position-to-key table read by the adapter. The blank key sits at index 9, and delete is last
     * at index 11, which the digit handler relies on when it refreshes KEYS.length - 1.
     */
    private static final int[] KEYS = {1, 2, 3, 4, 5, 6, 7, 8, 9, -1, 0, -2};
    private static final int KEY_BLANK = -1;
    private static final int KEY_DELETE = -2;

    /**
     * The digits typed so far. onDigit and setPinLength keep it no longer than pinLength.
     */
    private String pin = "";
    private int pinLength;
    private int horizontalSpacing;
    private int verticalSpacing;
    private int textColor;
    private int textSize;
    private int buttonSize;
    private int deleteButtonSize;
    private Drawable buttonBackground;
    private Drawable deleteButtonDrawable;
    private int deletePressedColor;
    private boolean showDeleteButton;
    private IndicatorDots indicatorDots;
    private PinLockListener listener;
    private final KeyAdapter adapter = new KeyAdapter();

    public PinLockView(Context context) {
        this(context, null);
    }

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PinLockView);
        try {
            // The PIN length defaults to 4, and the dimensions are read as truncated pixels.
            pinLength = a.getInt(R.styleable.PinLockView_pinLength, 4);
            horizontalSpacing = (int) a.getDimension(R.styleable.PinLockView_keypadHorizontalSpacing, getResources().getDimension(R.dimen.default_horizontal_spacing));
            verticalSpacing = (int) a.getDimension(R.styleable.PinLockView_keypadVerticalSpacing, getResources().getDimension(R.dimen.default_vertical_spacing));
            textColor = a.getColor(R.styleable.PinLockView_keypadTextColor, ContextCompat.getColor(context, R.color.white));
            textSize = (int) a.getDimension(R.styleable.PinLockView_keypadTextSize, getResources().getDimension(R.dimen.default_text_size));
            buttonSize = (int) a.getDimension(R.styleable.PinLockView_keypadButtonSize, getResources().getDimension(R.dimen.default_button_size));
            deleteButtonSize = (int) a.getDimension(R.styleable.PinLockView_keypadDeleteButtonSize, getResources().getDimension(R.dimen.default_delete_button_size));
            buttonBackground = a.getDrawable(R.styleable.PinLockView_keypadButtonBackgroundDrawable);
            deleteButtonDrawable = a.getDrawable(R.styleable.PinLockView_keypadDeleteButtonDrawable);
            deletePressedColor = a.getColor(R.styleable.PinLockView_keypadDeleteButtonPressedColor, ContextCompat.getColor(context, R.color.greyish));
            showDeleteButton = a.getBoolean(R.styleable.PinLockView_keypadShowDeleteButton, true);
        } finally {
            a.recycle();
        }
        // Three columns turn the 12 keys into four rows.
        setLayoutManager(new GridLayoutManager(context, 3));
        setOverScrollMode(OVER_SCROLL_NEVER);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                // Half the spacing on each side leaves horizontalSpacing and verticalSpacing
                // between neighbouring keys.
                outRect.set(horizontalSpacing / 2, verticalSpacing / 2, horizontalSpacing / 2, verticalSpacing / 2);
            }
        });
        setAdapter(adapter);
    }

    /**
     * dots must not be null, since it is dereferenced at once. setPinLength rebuilds the dots, so
     * updateDot then redraws the current progress.
     */
    public void attachIndicatorDots(IndicatorDots dots) {
        indicatorDots = dots;
        dots.setPinLength(pinLength);
        dots.updateDot(pin.length());
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        // Truncates a PIN that is already longer: "12345" with a new length of 4 becomes "1234".
        // The listener is not told.
        if (pin.length() > pinLength) {
            pin = pin.substring(0, pinLength);
        }
        if (indicatorDots != null) {
            indicatorDots.setPinLength(pinLength);
            indicatorDots.updateDot(pin.length());
        }
    }

    public int getPinLength() {
        return pinLength;
    }

    /** Text size of the digits, in pixels. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        adapter.notifyDataSetChanged();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        adapter.notifyDataSetChanged();
    }

    public void setPinLockListener(PinLockListener listener) {
        this.listener = listener;
    }

    /** Clears the typed PIN and the dots. */
    public void resetPinLockView() {
        pin = "";
        adapter.notifyDataSetChanged();
        if (indicatorDots != null) {
            indicatorDots.updateDot(0);
        }
    }

    private void onDigit(int digit) {
        // Once the PIN is full, further digits are ignored. With a length of 4, the third digit
        // reports onPinChange(3, "123"), the fourth reports onComplete("1234") and not
        // onPinChange, and a fifth does nothing.
        if (pin.length() >= pinLength) {
            return;
        }
        pin = pin + digit;
        if (indicatorDots != null) {
            indicatorDots.updateDot(pin.length());
        }
        if (listener != null) {
            if (pin.length() == pinLength) {
                listener.onComplete(pin);
            } else {
                listener.onPinChange(pin.length(), pin);
            }
        }
    }

    private void onDelete() {
        // Deleting from an empty PIN is a no-op. Removing the last digit reports onEmpty instead
        // of onPinChange.
        if (pin.isEmpty()) {
            return;
        }
        pin = pin.substring(0, pin.length() - 1);
        if (indicatorDots != null) {
            indicatorDots.updateDot(pin.length());
        }
        if (listener != null) {
            if (pin.isEmpty()) {
                listener.onEmpty();
            } else {
                listener.onPinChange(pin.length(), pin);
            }
        }
    }

    private static View keyView(View root) {
        View button = root.findViewById(R.id.button);
        return button != null ? button : root;
    }

    private class KeyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_NUMBER = 0;
        private static final int TYPE_DELETE = 1;

        @Override
        public int getItemViewType(int position) {
            // Only delete has its own view type. The blank key reuses the number layout and is
            // hidden when bound.
            return KEYS[position] == KEY_DELETE ? TYPE_DELETE : TYPE_NUMBER;
        }

        @Override
        public int getItemCount() {
            return KEYS.length;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            int layout = viewType == TYPE_DELETE ? R.layout.layout_delete_item : R.layout.layout_number_item;
            // An anonymous holder is enough, since binding looks views up from itemView each time.
            return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final int key = KEYS[position];
            View button = keyView(holder.itemView);
            if (key == KEY_DELETE) {
                ImageView image = holder.itemView.findViewById(R.id.buttonImage);
                if (image != null) {
                    if (deleteButtonDrawable != null) {
                        image.setImageDrawable(deleteButtonDrawable);
                    }
                    image.setColorFilter(textColor);
                    ViewGroup.LayoutParams lp = image.getLayoutParams();
                    if (lp != null) {
                        lp.width = deleteButtonSize;
                        lp.height = deleteButtonSize;
                    }
                }
                // INVISIBLE keeps the delete key's grid cell, so the layout does not shift when it
                // appears.
                holder.itemView.setVisibility(showDeleteButton && !pin.isEmpty() ? VISIBLE : INVISIBLE);
                button.setOnClickListener(v -> {
                    onDelete();
                    // onDelete does not notify the adapter, so the delete key's visibility is
                    // refreshed here directly.
                    holder.itemView.setVisibility(showDeleteButton && !pin.isEmpty() ? VISIBLE : INVISIBLE);
                });
                // Clears the whole PIN and reports onEmpty even if it was already empty. Returning
                // true consumes the press, so no click follows it.
                button.setOnLongClickListener(v -> {
                    resetPinLockView();
                    if (listener != null) {
                        listener.onEmpty();
                    }
                    return true;
                });
                // Returning false lets the click and long-click handlers still receive the
                // gesture.
                button.setOnTouchListener((v, event) -> {
                    // The delete icon takes the pressed colour while it is held.
                    if (image != null) {
                        boolean down = event.getActionMasked() == MotionEvent.ACTION_DOWN;
                        boolean up = event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL;
                        if (down) {
                            image.setColorFilter(deletePressedColor);
                        } else if (up) {
                            image.setColorFilter(textColor);
                        }
                    }
                    return false;
                });
                return;
            }
            if (key == KEY_BLANK) {
                // Blank and digit keys share a view type, so a recycled digit holder may land
                // here. Clearing the listener stops the hidden cell from typing.
                holder.itemView.setVisibility(INVISIBLE);
                button.setOnClickListener(null);
                return;
            }
            // Made visible again because a recycled holder may have been the hidden blank key.
            holder.itemView.setVisibility(VISIBLE);
            if (button instanceof TextView) {
                TextView text = (TextView) button;
                text.setText(String.valueOf(key));
                text.setTextColor(textColor);
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            if (buttonBackground != null) {
                Drawable.ConstantState state = buttonBackground.getConstantState();
                // Each key gets its own drawable copy, so one key's pressed state does not show on
                // the others.
                button.setBackground(state != null ? state.newDrawable().mutate() : buttonBackground);
            }
            ViewGroup.LayoutParams lp = button.getLayoutParams();
            // The size is applied only to an inner button, never to the root cell when keyView
            // fell back to it.
            if (lp != null && button != holder.itemView) {
                lp.width = buttonSize;
                lp.height = buttonSize;
            }
            button.setOnClickListener(v -> {
                onDigit(key);
                // Rebinds the last position, the delete key, so it appears after the first digit.
                adapter.notifyItemChanged(KEYS.length - 1);
            });
        }
    }
}
