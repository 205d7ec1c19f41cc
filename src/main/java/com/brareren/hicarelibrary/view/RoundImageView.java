/*
 * Clips whatever the base image view draws to a circle: each onDraw rebuilds a circular path from
 * the current size, clips the canvas to it, lets the superclass draw, then restores the canvas.
 */
package com.brareren.hicarelibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that draws its image (photo loaded by Glide, bitmap or drawable) clipped to the
 * largest circle centred in the view.
 */
public class RoundImageView extends AppCompatImageView {

    /**
     * Reused so onDraw does not allocate, and reset on each draw because the view's size can
     * change.
     */
    private final Path mClipPath = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        mClipPath.reset();
        mClipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        // Saving and restoring around the clip keeps it off anything drawn on this canvas after
        // the image.
        int saveCount = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
