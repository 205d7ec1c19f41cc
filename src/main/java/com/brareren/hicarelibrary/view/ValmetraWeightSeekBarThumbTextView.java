/*
 * Text label that follows a SeekBar thumb. attachToSeekBar measures the text and turns the bar's
 * progress fraction into a left margin that centres the text on the thumb. That margin is clamped
 * between the left padding and the last position where the text still fits. The track width comes
 * from the view's first onMeasure, so the call only gives useful positions after the view has been
 * measured.
 */
package com.brareren.hicarelibrary.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.brareren.hicarelibrary.utilities.FontsUtils;

public class ValmetraWeightSeekBarThumbTextView extends AppCompatTextView {
    /**
     * Zero until the first onMeasure stores the measured width; it is not updated after that.
     */
    private int width = 0;
    /**
     * A single WRAP_CONTENT params object is reused, and only its left margin is rewritten.
     */
    private LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    public ValmetraWeightSeekBarThumbTextView(Context context) {
        this(context, null);
    }

    public ValmetraWeightSeekBarThumbTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ValmetraWeightSeekBarThumbTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        FontsUtils.setFont(this, context, attrs);
    }
    public void attachToSeekBar(SeekBar sb) {

        String text = this.getText().toString();

        if (!TextUtils.isEmpty(text) && sb != null) {
            float jdks = this.getPaint().measureText(text);
            // Usable track length: the view's width minus both seek bar paddings.
            int jd = width - sb.getPaddingLeft() - sb.getPaddingRight();
            // Right bound for the margin, so the whole text stays left of the right padding.
            int max = (int) (width - jdks - sb.getPaddingRight());

            // Example: width 300, paddings 10 and 10, text 30 px, progress 25 of 200. jd is 280,
            // so off = 10 + (int)(35 - 15) = 30, and max is 260.
            int off = sb.getPaddingLeft() + (int) (jd * (1.0f * sb.getProgress() / sb.getMax()) - jdks / 2.0d);
//这里是为了判断是否越界
            if (off <= sb.getPaddingLeft()) {
                // Progress 0 in the example gives 10 + (int)(-15) = -5, which is raised to the
                // left padding of 10.
                off = sb.getPaddingLeft();
            } else if (off >= max) {
                // Stops the label from spilling past the right end when progress nears the
                // maximum.
                off = max;
            }

            lp.setMargins(off, 0, 0, 0);
            // Applying the params requests a layout pass that moves the label to the new margin.
            this.setLayoutParams(lp);
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec,
                             final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The first measure pass fixes the width that every later attachToSeekBar call relies on.
        if (width == 0) {
            width = View.MeasureSpec.getSize(widthMeasureSpec);
        }
    }
}
