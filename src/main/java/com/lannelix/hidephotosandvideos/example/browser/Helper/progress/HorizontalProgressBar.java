/*
 * A thin horizontal loading bar that animates toward a target value on a 0 to 10000 scale, which
 * setProgress feeds with values multiplied by 100. Two main-looper handler messages drive the
 * drawn value: MSG_STEP moves it toward the real target in fixed steps, and MSG_FAKE_STEP keeps
 * nudging it forward in shrinking increments while no real progress arrives. onDraw turns the
 * drawn value into a pixel width, draws a gradient-headed rounded bar plus a sweeping highlight,
 * and requests another frame while the bar's container is visible. The container and buttons of
 * WebviewFragment.act are hidden or shown once the width reaches Constants.w.
 */
package com.lannelix.hidephotosandvideos.example.browser.Helper.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.example.browser.Fragment.WebviewFragment;
import com.lannelix.hidephotosandvideos.example.browser.Helper.Constants;

public class HorizontalProgressBar extends View {

    /**
     * Real progress on the 0 to 10000 scale; mDrawingProgress chases it and may pass it.
     */
    private int mTargetProgress = 0;

    private static final int MSG_STEP = 1000;
    private static final int MSG_FAKE_STEP = 1001;

    /**
     * Units added per MSG_STEP tick, which runs every 25 ms until the drawn value reaches the
     * target.
     */
    private static final int STEP_STOP = 80;

    private static final int FAKE_STEP_TIMEOUT = 100;
    private static final int FAKE_STEP_FREQUENCY = 60;

    private static final int DEFAULT_MIN_FAKE_STOP = 12;

    private static final int THIRD_SLOW_FAKE_PROGRESS_THRESHOLD = 6000;
    private static final int FORTH_SLOW_FAKE_PROGRESS_THRESHOLD = 7000;
    private static final int SECOND_SLOW_FAKE_PROGRESS_THRESHOLD = 3000;
    private static final int MAX_DRAWING_PROGRESS = 9000;

    private static final float VERTICAL_MARGIN = 1.6f;
    private static final float BORDER_WIDTH = 1.0f;

    /**
     * Colours for the gradient head; the start colour also fills the solid body behind the head.
     */
    private int mGradinetStartColor;
    private int mGradinetEndColor;

    private Paint mFillPaint;

    private Path mPath;
    private RectF mTempRect;

    /**
     * Both are set in onSizeChanged: the head spans a quarter of the width and mBangChuiLength a
     * third of that, so 1080 px gives 270 and 90.
     */
    private int mGradientLength;
    private int mBangChuiLength;

    public Canvas CANVAS;

    public static int MAX_PROGRESS = 10000;
    private int mDrawingProgress = 0;

    // interpolators
    private Interpolator mAlphaInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float x) {
            x = x - 0.5f;
            return 1.0f - 4.0f * x * x;
        }
    };
    private long mStartTime;

    /**
     * Fixed bar height; onMeasure always reports this regardless of the height spec.
     */
    private int mHeight = DisplayManager.dipToPixel(4);

    private Paint mPaint;
    private int mMinFakeStop;

    private Drawable mHighLight;
    private Interpolator mTransInterpolator;

    public HorizontalProgressBar(Context context) {
        super(context);
        mStartTime = -1;
        mMinFakeStop = 0;
        init();
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStartTime = -1;
        mMinFakeStop = 0;
        init();
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mStartTime = -1;
        mMinFakeStop = 0;
        init();
    }

    public int getProgress() {
        return mTargetProgress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each frame calls invalidate again, so the bar redraws continuously until the container
        // is no longer visible; 1080 px wide at drawn value 4500 draws 486 px.
        if (WebviewFragment.act.LLProgress.getVisibility() == View.VISIBLE) {
            CANVAS = canvas;
            this.drawProgress(canvas, getWidth() * mDrawingProgress / MAX_PROGRESS, getHeight());
            invalidate();
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                             mHeight);
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A width that rounds to 0 dip would divide by zero below, so the default stop is used
        // instead.
        if (DisplayManager.pixelToDip(w) == 0) {
            mMinFakeStop = DEFAULT_MIN_FAKE_STOP;
        } else {
            // Example: 1080 px at density 3 is 360 dip, 10000 / 360 = 27, and 27 / 3 gives a fake
            // stop of 9.
            final int screenWidthInDip = DisplayManager.pixelToDip(w);
            final int fakeStepStop = MAX_PROGRESS / screenWidthInDip;
            mMinFakeStop = fakeStepStop / 3;
        }

        mGradientLength = w / 4;
        mBangChuiLength = mGradientLength / 3;
    }

    public void setProgress(int progress) {
        // Input is expected on a 0 to 100 scale; 45 becomes 4500. Only a lower value rewinds the
        // drawn value at once, while a higher one is reached through MSG_STEP ticks.
        progress = progress * 100;
        int lastProgress = mTargetProgress;

        if (lastProgress != progress) {
            if (progress < lastProgress) {
                mDrawingProgress = progress;
            }
            mTargetProgress = progress;
        }

        // start to fake progress
        if (!mHandler.hasMessages(MSG_STEP)) {
            mHandler.sendEmptyMessage(MSG_STEP);
        }

        if (!mHandler.hasMessages(MSG_FAKE_STEP)) {
            mHandler.sendEmptyMessageDelayed(MSG_FAKE_STEP, FAKE_STEP_TIMEOUT);
        }
    }

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_STEP:
                    // Steps of 80 can carry the drawn value past the target by up to 79, e.g. 4450
                    // goes to 4530 for a target of 4500. Each step also pushes the pending fake
                    // step back by 100 ms, so fake steps only run once real catch-up stops.
                    if (mDrawingProgress < mTargetProgress) {
                        mDrawingProgress += STEP_STOP;
                        removeMessages(MSG_FAKE_STEP);
                        sendEmptyMessageDelayed(MSG_FAKE_STEP, 100);
                        sendEmptyMessageDelayed(MSG_STEP, 25);
                        invalidate();
                    }
                    break;

                // fake progress every 60ms
                case MSG_FAKE_STEP:
                    // Fake steps shrink as the bar fills: 8 times the stop up to 3000, 4 times up
                    // to 6000, 2 times up to 7000, then 1 time, and they stop rescheduling once
                    // the drawn value reaches 9000.
                    if (mDrawingProgress < MAX_DRAWING_PROGRESS) {
                        double fakeProgress = mMinFakeStop * 8;
                        if (mDrawingProgress > FORTH_SLOW_FAKE_PROGRESS_THRESHOLD) {
                            fakeProgress = mMinFakeStop * 1;
                        } else if (mDrawingProgress > THIRD_SLOW_FAKE_PROGRESS_THRESHOLD) {
                            fakeProgress = mMinFakeStop * 2;
                        } else if (mDrawingProgress > SECOND_SLOW_FAKE_PROGRESS_THRESHOLD) {
                            fakeProgress = mMinFakeStop * 4;
                        }
                        sendEmptyMessageDelayed(MSG_FAKE_STEP, FAKE_STEP_FREQUENCY);
                        // The compound assignment narrows the double back to int.
                        mDrawingProgress += fakeProgress;
                        invalidate();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    private void drawHightLight(Canvas canvas, float startX) {
        final long currentTime = getDrawingTime();
        if (mStartTime == -1) {
            mStartTime = currentTime;
        }

        // A sweep lasts 750 ms; after it ends, the start time moves 200 ms into the future, so the
        // negative elapsed time makes the next frames return early and pause before the next
        // sweep.
        float timePast = currentTime - mStartTime;
        if (timePast > 750.0f) {
            timePast = 750.0f;
            mStartTime = currentTime + 200;
        } else if (timePast < 0) {
            return;
        }

        final int transWidth = mGradientLength * 3 / 4;
        final Drawable d = mHighLight;
        // The highlight travels over three quarters of the head length minus four fifths of its
        // own width, decelerating, starting a third of that span past the head start.
        final float transXProgress = (transWidth - d.getIntrinsicWidth() * 4 / 5)
                                     * mTransInterpolator.getInterpolation(timePast / 750.0f);
        final float transX = transXProgress + startX + transWidth / 3;
        final float alpha = mAlphaInterpolator.getInterpolation(timePast / 750.0f);

        d.setAlpha((int) (255.0f * alpha));

        canvas.save();
        // Centres the drawable vertically within the bar.
        canvas.translate(transX, (getHeight() - d.getIntrinsicHeight()) / 2);
        d.draw(canvas);
        canvas.restore();
    }

    private void drawProgress(final Canvas canvas, final int currentWidth, final int totalHeight) {
        Path path = null;
        float startX;
        if (currentWidth >= Constants.w) {
            WebviewFragment.act.LLProgress.setVisibility(View.GONE);
            WebviewFragment.act.btnRefresh.setVisibility(View.VISIBLE);
            WebviewFragment.act.btnStop.setVisibility(View.GONE);
        }

        // When Performed_progress is exactly 100 both blocks run, so the bar is drawn twice in the
        // same frame.
        if (WebviewFragment.act.Performed_progress < 101) {
            canvas.drawColor(Color.TRANSPARENT);

            path = mPath;
            updatePath(path, currentWidth, totalHeight);

            startX = currentWidth - mGradientLength;

            updateHeadShader(startX, 0, currentWidth, 0);

            // draw filling
            canvas.drawPath(path, mFillPaint);

            // Left of the gradient head the bar is a flat rectangle in the start colour, inset by
            // VERTICAL_MARGIN top and bottom.
            if (startX > 0) {
                mPaint.setColor(mGradinetStartColor);
                canvas.drawRect(0, VERTICAL_MARGIN, startX, totalHeight - VERTICAL_MARGIN, mPaint);
            }

            // draw border
            final Paint.Style oldStyle = mPaint.getStyle();
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, mPaint);
            mPaint.setStyle(oldStyle);

            // draw highlight
            drawHightLight(canvas, startX);
        }


        if (WebviewFragment.act.Performed_progress >= 100) {
            canvas.drawColor(Color.TRANSPARENT);

            path = mPath;
            updatePath(path, currentWidth, totalHeight);

            startX = currentWidth - mGradientLength;

            updateHeadShader(startX, 0, currentWidth, 0);

            // draw filling
            canvas.drawPath(path, mFillPaint);
            if (startX > 0) {
                mPaint.setColor(mGradinetStartColor);
                canvas.drawRect(0, VERTICAL_MARGIN, startX, totalHeight - VERTICAL_MARGIN, mPaint);
            }
            // draw border
            final Paint.Style oldStyle = mPaint.getStyle();
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, mPaint);
            mPaint.setStyle(oldStyle);
            // draw highlight
            drawHightLight(canvas, startX);

        }
    }

    /**
     * Static accessors let other code read and advance the private animation counters of a given
     * bar directly.
     */
    public static void addDrawingProgress(HorizontalProgressBar obj, double fakeProgress) {
        obj.mDrawingProgress += fakeProgress;
    }

    public static int getDrawingProgress(HorizontalProgressBar obj) {
        return obj.mDrawingProgress;
    }

    public static int getMinFakeStop(HorizontalProgressBar obj) {
        return obj.mMinFakeStop;
    }

    public static int getTargetProgress(HorizontalProgressBar obj) {
        return obj.mTargetProgress;
    }

    public static void advanceDrawingProgress(HorizontalProgressBar obj) {
        obj.mDrawingProgress += STEP_STOP;
    }

    private void init() {
        // Colours depend on Constants.NightModeStatus, read once here, so a later mode change
        // needs a new view.
        if ( !Constants.NightModeStatus(getContext())) {
            mGradinetStartColor = getResources().getColor(R.color.start_gradiant);
        } else {
            mGradinetStartColor = getResources().getColor(R.color.dolphin_green_color);
        }
        if ( !Constants.NightModeStatus(getContext())) {
            mGradinetEndColor = getResources().getColor(R.color.text_brown_light);
        } else {
            mGradinetEndColor = getResources().getColor(R.color.colorPrimary);
        }

        mPaint = new Paint();
        mPaint.setColor(mGradinetStartColor);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(BORDER_WIDTH);

        mFillPaint = new Paint();
        mFillPaint.setAntiAlias(true);
        mFillPaint.setStyle(Paint.Style.FILL);

        mPath = new Path();
        mTempRect = new RectF();

        final Drawable hl = getResources().getDrawable(R.drawable.progress_bar_highlight);
        hl.setBounds(0, 0, hl.getIntrinsicWidth(), hl.getIntrinsicHeight());
        mHighLight = hl;

        mTransInterpolator = new DecelerateInterpolator(1.0f);

        // draw this view in software
        DisplayManager.setSoftwareRendering(this);

        new Handler();

    }

    private void updateHeadShader(
            final float startX, final float startY, final float endX, final float endY) {
        // The gradient runs from the start colour at the head's left edge to the end colour at the
        // bar's end; CLAMP keeps the start colour to the left of the head.
        final Shader shader = new LinearGradient(
                startX, startY, endX, endY,
                new int[] {mGradinetStartColor, mGradinetEndColor},
                null, Shader.TileMode.CLAMP);
        mFillPaint.setShader(shader);
    }

    private void updatePath(Path path, final int currentWidth, final float height) {
        final RectF rect = mTempRect;
        final int headLength = mGradientLength;
        final int bangChuiLength = mBangChuiLength;

        // The outline starts at the head start or at 0, whichever is smaller, so it always reaches
        // the left edge; a width of 100 with a head of 270 starts at -170.
        int startX = currentWidth - headLength;
        if (startX > 0) {
            startX = 0;
        }
        final int endX = currentWidth;
        // The rounded end is a half circle of diameter height at the right end, drawn from the top
        // (-90 degrees) through the right to the bottom.
        final float midX = endX - height / 2;
        rect.set(endX - height, 0.5f, endX, height - 0.5f);

        path.reset();
        path.moveTo(startX, 1.0f);
        path.lineTo(endX - bangChuiLength, 1.0f);
        path.lineTo(midX, 0.5f);

        path.addArc(rect, -90.0f, 180.0f);

        final float bottom = height - 1.0f;
        path.lineTo(endX - bangChuiLength, bottom);

        path.lineTo(startX, bottom);
        path.lineTo(startX, 1.0f);
    }

}
