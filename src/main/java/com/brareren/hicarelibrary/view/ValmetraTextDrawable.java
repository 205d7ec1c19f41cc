/*
 * Draws an avatar badge. Builder records whether the background is round, build fixes the text and
 * colour, and draw sizes both the shape and the text from the bounds the view assigns, so one
 * instance scales with its view. Alpha and colour filter always go to both paints together.
 */
package com.brareren.hicarelibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Avatar drawable: initials in white, centred on a background filled with one colour, either a
 * circle ({@link Builder#round()}) or the whole rectangle. It has no size of its own, so it fills
 * the view it is set on. Built as {@code builder(context).round().build(initials, color)}.
 */
public class ValmetraTextDrawable extends Drawable {

    private final String mText;
    private final boolean mRound;
    private final Paint mShapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ValmetraTextDrawable(String text, int color, boolean round) {
        // Null text becomes "", so drawText always gets a string.
        mText = text == null ? "" : text;
        mRound = round;
        mShapePaint.setStyle(Paint.Style.FILL);
        mShapePaint.setColor(color);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * The context is taken for the callers' sake; the drawable sizes itself from its bounds.
     */
    public static Builder builder(Context context) {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (mRound) {
            // The circle fits the shorter side, so a 100×60 area gets a circle of radius 30 in its
            // centre, and the rest of the area stays unpainted.
            float radius = Math.min(bounds.width(), bounds.height()) / 2f;
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, mShapePaint);
        } else {
            canvas.drawRect(bounds, mShapePaint);
        }
        // The text height is 40% of the shorter side, e.g. 24 px for 100×60; long text is not
        // shrunk to fit the shape.
        mTextPaint.setTextSize(Math.min(bounds.width(), bounds.height()) * 0.4f);
        // Centres the text vertically around the middle of its ascent/descent.
        float baseline = bounds.exactCenterY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        canvas.drawText(mText, bounds.exactCenterX(), baseline, mTextPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mShapePaint.setAlpha(alpha);
        mTextPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mShapePaint.setColorFilter(colorFilter);
        mTextPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because a round background and alpha leave pixels uncovered or partly
        // see-through.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Collects the shape, then makes the drawable from the text and background colour.
     */
    public static class Builder {
        /**
         * Starts false, so the background is a filled rectangle unless round() is called.
         */
        private boolean mRound;

        /** The background becomes a circle instead of a rectangle. */
        public Builder round() {
            mRound = true;
            return this;
        }

        /**
         * Each call makes a new drawable from the current shape setting, so one builder can make
         * several avatars.
         */
        public ValmetraTextDrawable build(String text, int color) {
            return new ValmetraTextDrawable(text, color, mRound);
        }
    }
}
