/*
 * Decodes the loader GIF once in the constructor and keeps it in mMovie. onMeasure then sizes the
 * view from the movie. Each onDraw picks the frame from the time elapsed since the first draw,
 * draws it scaled and centred, and schedules the next frame. With no movie the view measures like
 * a plain View and draws nothing.
 */
package com.valmetra.chronic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.brareren.hicarelibrary.common.Infrastructure;
import com.valmetra.chronic.ELog;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loader view that plays the GIF raw resource {@link Infrastructure#LOADER_GIF_RAW_RES_ID} in a
 * loop with {@link Movie}, scaled to fit and centred in the view.
 */
public class ValmetraAnimatedGifView extends View {

    private static final String TAG = ValmetraAnimatedGifView.class.getSimpleName();
    /** Frame time used for a GIF that reports no duration. */
    private static final int DEFAULT_DURATION_MS = 1000;

    /**
     * Stays null when the id is 0 or decoding fails; onMeasure and onDraw both check it.
     */
    private Movie mMovie;
    /**
     * 0 means not started yet. The first onDraw sets it, so playback begins at frame 0 when the
     * view is first drawn.
     */
    private long mMovieStart;

    public ValmetraAnimatedGifView(Context context) {
        this(context, null);
    }

    public ValmetraAnimatedGifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ValmetraAnimatedGifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Movie draws only on a software canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        loadMovie(Infrastructure.LOADER_GIF_RAW_RES_ID);
    }

    private void loadMovie(int rawResId) {
        // Android never assigns 0 as a resource id, so 0 here means nothing was configured.
        if (rawResId == 0) {
            ELog.w(TAG, "No loader GIF resource set");
            return;
        }
        try (InputStream stream = getResources().openRawResource(rawResId)) {
            mMovie = Movie.decodeStream(stream);
        } catch (IOException | RuntimeException e) {
            ELog.e(TAG, "Could not load loader GIF", e);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMovie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // resolveSize keeps the GIF's own size unless the parent limits it: a 200-wide GIF under
        // an AT_MOST 150 spec measures 150 wide.
        setMeasuredDimension(resolveSize(mMovie.width(), widthMeasureSpec),
                resolveSize(mMovie.height(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        int duration = mMovie.duration() > 0 ? mMovie.duration() : DEFAULT_DURATION_MS;
        // The modulo loops playback: with a duration of 1200 ms and 2500 ms elapsed, setTime gets
        // 100.
        mMovie.setTime((int) ((now - mMovieStart) % duration));

        // The smaller ratio keeps the aspect ratio. A 200x100 GIF in a 300x300 view gets scale 1.5
        // and is drawn 300x150, and the translate moves it down by 75.
        float scale = Math.min((float) getWidth() / mMovie.width(), (float) getHeight() / mMovie.height());
        int saveCount = canvas.save();
        canvas.translate((getWidth() - mMovie.width() * scale) / 2f, (getHeight() - mMovie.height() * scale) / 2f);
        canvas.scale(scale, scale);
        mMovie.draw(canvas, 0, 0);
        canvas.restoreToCount(saveCount);
        // onDraw runs only while the view is shown, so the animation stops when it is hidden.
        postInvalidateOnAnimation();
    }
}
