/*
 * Slides an activity's content off screen from a tracked edge and finishes the activity once it is
 * fully out. attachToActivity must run first: it moves the decor's child into this layout as
 * contentView. DragCallback captures the content only from a tracked edge, records trackingEdge,
 * turns each position into scrollPercent and contentLeft/contentTop, and on release settles the
 * content either off screen or back to 0. computeScroll drives that settling and derives
 * scrimOpacity from scrollPercent. drawChild uses scrimOpacity to draw the edge shadow and the
 * dimmed area beside the moving content.
 */
package com.lannelix.hidephotosandvideos.swipebacklayout;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.lannelix.hidephotosandvideos.R;

/**
 * Wraps an activity's content so that dragging it from a tracked screen edge slides it away; once
 * it is dragged past the threshold (or flung) the activity finishes.
 */
public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
    public static final int EDGE_RIGHT = ViewDragHelper.EDGE_RIGHT;
    public static final int EDGE_BOTTOM = ViewDragHelper.EDGE_BOTTOM;
    /**
     * ViewDragHelper's values are 1, 2 and 8, so EDGE_ALL is 11.
     */
    public static final int EDGE_ALL = EDGE_LEFT | EDGE_RIGHT | EDGE_BOTTOM;

    /**
     * A released drag that has stopped moving slides out only beyond 30% of the distance;
     * otherwise it returns.
     */
    private static final float DEFAULT_SCROLL_THRESHOLD = 0.3f;
    private static final int FULL_ALPHA = 255;
    /**
     * Only the alpha byte of this colour is scaled by scrimOpacity in drawScrim; the RGB part is
     * kept.
     */
    private static final int DEFAULT_SCRIM_COLOR = 0x99000000;

    private final ViewDragHelper dragHelper;
    private Activity activity;
    private View contentView;
    private int edgeFlags;
    /**
     * The edge the current drag or slide uses; it selects the shadow, scrim clip, percent formula
     * and clamping.
     */
    private int trackingEdge;
    private boolean enabled = true;
    /**
     * Fraction of content size plus shadow size that the content has moved; at 1 or more the
     * activity finishes.
     */
    private float scrollPercent;
    private float scrimOpacity;
    /**
     * The content offset from the last drag callback; onLayout uses it so a relayout keeps the
     * dragged position.
     */
    private int contentLeft;
    private int contentTop;
    private Drawable shadowLeft;
    private Drawable shadowRight;
    private Drawable shadowBottom;
    private final Rect tmpRect = new Rect();

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.SwipeBackLayoutStyle);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeBackLayout, defStyle, R.style.SwipeBackLayout);
        try {
            // An edge size from the style is applied only when positive; otherwise ViewDragHelper
            // keeps its own default.
            int edgeSize = a.getDimensionPixelSize(R.styleable.SwipeBackLayout_edge_size, -1);
            if (edgeSize > 0) {
                setEdgeSize(edgeSize);
            }
            // Without an edge_flag attribute, only the left edge starts a swipe.
            setEdgeTrackingEnabled(a.getInt(R.styleable.SwipeBackLayout_edge_flag, EDGE_LEFT));
            shadowLeft = a.getDrawable(R.styleable.SwipeBackLayout_shadow_left);
            shadowRight = a.getDrawable(R.styleable.SwipeBackLayout_shadow_right);
            shadowBottom = a.getDrawable(R.styleable.SwipeBackLayout_shadow_bottom);
        } finally {
            a.recycle();
        }
        float density = getResources().getDisplayMetrics().density;
        // A fling must exceed 400 dp/s to count as a velocity; for example, density 2.0 gives 800
        // px/s.
        dragHelper.setMinVelocity(400 * density);
        setFocusable(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    /** Which edges (EDGE_LEFT=1, EDGE_RIGHT=2, EDGE_BOTTOM=8, or a mix) start a swipe. */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    public void setEdgeSize(int size) {
        dragHelper.setEdgeSize(size);
    }

    public void setEnableGesture(boolean enable) {
        enabled = enable;
    }

    public void setContentView(View view) {
        contentView = view;
    }

    /** Moves the activity's content into this layout, which takes its place in the decor view. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        // Reads the theme's windowBackground resource id; 0 means the theme has none.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        // The moved content gets the theme background, or white if it has no background of its
        // own. SwipeBackActivity cleared the window background, so without this the content could
        // be see-through.
        if (background != 0) {
            decorChild.setBackgroundResource(background);
        } else if (decorChild.getBackground() == null) {
            decorChild.setBackground(new ColorDrawable(Color.WHITE));
        }
        // The child must leave the decor before it can be added here, since a view has one parent;
        // this layout then takes its place.
        decor.removeView(decorChild);
        addView(decorChild);
        setContentView(decorChild);
        decor.addView(this);
    }

    /** Slides the content out through the first tracked edge, then finishes the activity. */
    public void scrollToFinishActivity() {
        // Without attached content, the activity finishes at once without animation.
        if (contentView == null) {
            if (activity != null) activity.finish();
            return;
        }
        int width = contentView.getWidth();
        int height = contentView.getHeight();
        int left = 0;
        int top = 0;
        // Edges are tried in the order left, right, bottom, and the first one in edgeFlags wins.
        // The target lies one pixel beyond content plus shadow, so the percent exceeds 1. For
        // example, width 1080 and shadow 20 give left 1101, and 1101/1100 is at least 1, which
        // finishes the activity in onViewPositionChanged.
        if ((edgeFlags & EDGE_LEFT) != 0) {
            left = width + (shadowLeft != null ? shadowLeft.getIntrinsicWidth() : 0) + 1;
            trackingEdge = EDGE_LEFT;
        } else if ((edgeFlags & EDGE_RIGHT) != 0) {
            left = -width - (shadowRight != null ? shadowRight.getIntrinsicWidth() : 0) - 1;
            trackingEdge = EDGE_RIGHT;
        } else {
            top = -height - (shadowBottom != null ? shadowBottom.getIntrinsicHeight() : 0) - 1;
            trackingEdge = EDGE_BOTTOM;
        }
        // smoothSlideViewTo returns false when the content already sits at the target, and then no
        // movement will finish the activity, so it is finished here.
        if (dragHelper.smoothSlideViewTo(contentView, left, top)) {
            invalidate();
        } else if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enabled) {
            return false;
        }
        try {
            // An ArrayIndexOutOfBoundsException from the helper is treated as "do not intercept"
            // rather than propagated.
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps this layout receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (contentView != null) {
            // Content is laid out at the dragged offset with its measured size; before attachment
            // FrameLayout's normal layout applies.
            contentView.layout(contentLeft, contentTop, contentLeft + contentView.getMeasuredWidth(),
                    contentTop + contentView.getMeasuredHeight());
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean drawContent = child == contentView;
        boolean ret = super.drawChild(canvas, child, drawingTime);
        // Shadow and scrim are drawn only over the content child, and only while a drag or slide
        // is in progress with scrimOpacity above 0.
        if (drawContent && scrimOpacity > 0 && dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            drawShadow(canvas, child);
            drawScrim(canvas, child);
        }
        return ret;
    }

    private void drawShadow(Canvas canvas, View child) {
        child.getHitRect(tmpRect);
        // scrimOpacity 0.75 gives alpha (int) 191.25 = 191.
        int alpha = (int) (scrimOpacity * FULL_ALPHA);
        if ((trackingEdge & EDGE_LEFT) != 0 && shadowLeft != null) {
            // Each shadow is placed just outside the content's hit rect on the tracked side, as
            // wide or tall as its intrinsic size.
            shadowLeft.setBounds(tmpRect.left - shadowLeft.getIntrinsicWidth(), tmpRect.top, tmpRect.left, tmpRect.bottom);
            shadowLeft.setAlpha(alpha);
            shadowLeft.draw(canvas);
        }
        if ((trackingEdge & EDGE_RIGHT) != 0 && shadowRight != null) {
            shadowRight.setBounds(tmpRect.right, tmpRect.top, tmpRect.right + shadowRight.getIntrinsicWidth(), tmpRect.bottom);
            shadowRight.setAlpha(alpha);
            shadowRight.draw(canvas);
        }
        if ((trackingEdge & EDGE_BOTTOM) != 0 && shadowBottom != null) {
            shadowBottom.setBounds(tmpRect.left, tmpRect.bottom, tmpRect.right, tmpRect.bottom + shadowBottom.getIntrinsicHeight());
            shadowBottom.setAlpha(alpha);
            shadowBottom.draw(canvas);
        }
    }

    private void drawScrim(Canvas canvas, View child) {
        int baseAlpha = (DEFAULT_SCRIM_COLOR & 0xff000000) >>> 24;
        // With scrimOpacity 0.75 the alpha byte 0x99 (153) becomes (int) 114.75 = 114, and the RGB
        // bits are kept.
        int alpha = (int) (baseAlpha * scrimOpacity);
        int color = alpha << 24 | (DEFAULT_SCRIM_COLOR & 0xffffff);
        canvas.save();
        // Clipping limits the dimming to the strip the content has vacated; for the left edge that
        // is from x 0 up to the content's left side.
        if ((trackingEdge & EDGE_LEFT) != 0) {
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
        } else if ((trackingEdge & EDGE_RIGHT) != 0) {
            canvas.clipRect(child.getRight(), 0, getRight(), getHeight());
        } else if ((trackingEdge & EDGE_BOTTOM) != 0) {
            canvas.clipRect(child.getLeft(), child.getBottom(), getRight(), getHeight());
        }
        canvas.drawColor(color);
        // restore undoes the clip so later drawing is not limited to the strip.
        canvas.restore();
    }

    @Override
    public void computeScroll() {
        // The scrim fades as the content leaves; for example, scrollPercent 0.25 gives opacity
        // 0.75.
        scrimOpacity = 1 - scrollPercent;
        // While settling continues, another frame is requested so the slide animates until it
        // ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View view, int pointerId) {
            // trackingEdge is recorded whenever a tracked edge is touched, checked in the order
            // left, right, bottom; capture also requires the touched view to be contentView.
            boolean edgeTouched = dragHelper.isEdgeTouched(edgeFlags, pointerId);
            if (edgeTouched) {
                if (dragHelper.isEdgeTouched(EDGE_LEFT, pointerId)) {
                    trackingEdge = EDGE_LEFT;
                } else if (dragHelper.isEdgeTouched(EDGE_RIGHT, pointerId)) {
                    trackingEdge = EDGE_RIGHT;
                } else if (dragHelper.isEdgeTouched(EDGE_BOTTOM, pointerId)) {
                    trackingEdge = EDGE_BOTTOM;
                }
            }
            return view == contentView && edgeTouched;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // Nonzero (1, 2 or 3) only when edgeFlags holds EDGE_LEFT or EDGE_RIGHT.
            return edgeFlags & (EDGE_LEFT | EDGE_RIGHT);
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            // Nonzero (8) only when EDGE_BOTTOM is tracked.
            return edgeFlags & EDGE_BOTTOM;
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            if ((trackingEdge & EDGE_LEFT) != 0) {
                // For example, width 1080, a 20 px left shadow and left 550 give 550/1100 = 0.5.
                scrollPercent = Math.abs((float) left / (contentView.getWidth() + (shadowLeft != null ? shadowLeft.getIntrinsicWidth() : 0)));
            } else if ((trackingEdge & EDGE_RIGHT) != 0) {
                scrollPercent = Math.abs((float) left / (contentView.getWidth() + (shadowRight != null ? shadowRight.getIntrinsicWidth() : 0)));
            } else if ((trackingEdge & EDGE_BOTTOM) != 0) {
                scrollPercent = Math.abs((float) top / (contentView.getHeight() + (shadowBottom != null ? shadowBottom.getIntrinsicHeight() : 0)));
            }
            contentLeft = left;
            contentTop = top;
            invalidate();
            // Finishing once scrollPercent reaches 1 ends the activity as soon as the content is
            // fully out; isFinishing stops a second finish. The zero transition avoids a second
            // animation after the slide.
            if (scrollPercent >= 1 && activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            int height = releasedChild.getHeight();
            int left = 0;
            int top = 0;
            if ((trackingEdge & EDGE_LEFT) != 0) {
                // A rightward fling always slides out. With no horizontal velocity, a drag past
                // 30% slides out too. Otherwise the content returns to 0. The extra 10 px carries
                // the settle past width plus shadow, so the percent reaches 1.
                left = xvel > 0 || (xvel == 0 && scrollPercent > DEFAULT_SCROLL_THRESHOLD)
                        ? width + (shadowLeft != null ? shadowLeft.getIntrinsicWidth() : 0) + 10 : 0;
            } else if ((trackingEdge & EDGE_RIGHT) != 0) {
                left = xvel < 0 || (xvel == 0 && scrollPercent > DEFAULT_SCROLL_THRESHOLD)
                        ? -(width + (shadowRight != null ? shadowRight.getIntrinsicWidth() : 0) + 10) : 0;
            } else if ((trackingEdge & EDGE_BOTTOM) != 0) {
                top = yvel < 0 || (yvel == 0 && scrollPercent > DEFAULT_SCROLL_THRESHOLD)
                        ? -(height + (shadowBottom != null ? shadowBottom.getIntrinsicHeight() : 0) + 10) : 0;
            }
            // The settle target is not passed through clampViewPosition*, so it can lie beyond the
            // content width and trigger the finish in onViewPositionChanged.
            dragHelper.settleCapturedViewAt(left, top);
            invalidate();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            if ((trackingEdge & EDGE_LEFT) != 0) {
                // A left-edge drag is held between 0 and the content width; a right-edge drag is
                // held between minus the width and 0.
                return Math.min(child.getWidth(), Math.max(left, 0));
            } else if ((trackingEdge & EDGE_RIGHT) != 0) {
                return Math.min(0, Math.max(left, -child.getWidth()));
            }
            return 0;
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            if ((trackingEdge & EDGE_BOTTOM) != 0) {
                // A bottom-edge drag moves the content up only, held between minus its height and
                // 0; other edges keep top at 0.
                return Math.min(0, Math.max(top, -child.getHeight()));
            }
            return 0;
        }
    }
}
