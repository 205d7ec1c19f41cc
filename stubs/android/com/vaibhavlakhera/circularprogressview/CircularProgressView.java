// Stand-in for com.vaibhavlakhera:circular-progress-view, class CircularProgressView.
// Why: no registry here serves that library. Written from the callers (health score and adherence
// screens) only: setProgressColor(int) and setProgress(int, boolean).
package com.vaibhavlakhera.circularprogressview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a grey ring and, over it, an arc from 12 o'clock clockwise for the progress out of 100.
 */
public class CircularProgressView extends View {

    private static final int TOTAL = 100;
    private static final long ANIMATION_MILLIS = 500;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private float mShownProgress;
    private ValueAnimator mAnimator;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The attributes go to View only and none of the library's own layout attributes are read,
        // so colours come only from these defaults and setProgressColor.
        super(context, attrs, defStyleAttr);
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setColor(Color.LTGRAY);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.DKGRAY);
    }

    public void setProgressColor(int color) {
        mProgressPaint.setColor(color);
        invalidate();
    }

    /**
     * Sets the progress (0 to 100; values outside are clamped), moving the arc there over half a
     * second when {@code animate} is true, at once otherwise.
     */
    public void setProgress(int progress, boolean animate) {
        float target = Math.max(0, Math.min(TOTAL, progress));
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (!animate) {
            mShownProgress = target;
            invalidate();
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mShownProgress, target);
        mAnimator.setDuration(ANIMATION_MILLIS);
        mAnimator.addUpdateListener(animation -> {
            mShownProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        if (size <= 0) {
            return;
        }
        float stroke = size / 10f;
        mTrackPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeWidth(stroke);
        float left = getPaddingLeft() + (width - size) / 2f + stroke / 2f;
        float top = getPaddingTop() + (height - size) / 2f + stroke / 2f;
        mArcRect.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawArc(mArcRect, 0, 360, false, mTrackPaint);
        if (mShownProgress > 0) {
            canvas.drawArc(mArcRect, -90, 360f * mShownProgress / TOTAL, false, mProgressPaint);
        }
    }
}
