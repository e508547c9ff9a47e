/*
 * Stand-in for az.plainpie.PieView (the "plainpie" library), which no registry here serves: a
 * small percentage pie written from the app's callers. It draws a grey disc, a coloured slice of
 * pieAngle degrees from the top, an inner white disc (inset by the inner padding) and the
 * percentage as text. The library's animations in az.plainpie.animation drive pieAngle and the
 * inner padding through the getters and setters below.
 */
package az.plainpie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class PieView extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    private float percentage;
    private float pieAngle;
    private int pieInnerPadding = 30;
    private int innerTextVisibility = View.VISIBLE;

    public PieView(Context context) {
        this(context, null);
    }

    public PieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundPaint.setColor(Color.parseColor("#E0E0E0"));
        slicePaint.setColor(Color.parseColor("#3F51B5"));
        innerPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setPercentageTextSize(20f);
    }

    /** Colour of the slice that shows the percentage. */
    public void setPercentageBackgroundColor(int color) {
        slicePaint.setColor(color);
        invalidate();
    }

    /** Size of the percentage text, in sp. */
    public void setPercentageTextSize(float sizeSp) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp,
                getResources().getDisplayMetrics()));
        invalidate();
    }

    /** Width of the coloured ring, in pixels, between the outer edge and the inner disc. */
    public void setPieInnerPadding(int padding) {
        pieInnerPadding = padding;
        invalidate();
    }

    public int getPieInnerPadding() {
        return pieInnerPadding;
    }

    /** VISIBLE shows the percentage text in the middle; any other value hides it. */
    public void setInnerTextVisibility(int visibility) {
        innerTextVisibility = visibility;
        invalidate();
    }

    /** Sets the percentage (0 to 100) and the slice angle that shows it. */
    public void setPercentage(float percentage) {
        this.percentage = percentage;
        this.pieAngle = percentage * 360f / 100f;
        invalidate();
    }

    public float getPercentage() {
        return percentage;
    }

    public float getPieAngle() {
        return pieAngle;
    }

    public void setPieAngle(float angle) {
        pieAngle = angle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        bounds.set(left, top, left + size, top + size);
        canvas.drawOval(bounds, backgroundPaint);
        canvas.drawArc(bounds, -90f, pieAngle, true, slicePaint);
        float inset = Math.min(pieInnerPadding, size / 2f);
        canvas.drawOval(new RectF(bounds.left + inset, bounds.top + inset, bounds.right - inset,
                bounds.bottom - inset), innerPaint);
        if (innerTextVisibility == View.VISIBLE) {
            // The text follows the slice, so it counts up while the angle animation runs.
            int shown = Math.round(pieAngle * 100f / 360f);
            float y = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(shown + "%", bounds.centerX(), y, textPaint);
        }
    }
}
