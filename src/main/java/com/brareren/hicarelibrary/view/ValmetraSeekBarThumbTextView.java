/*
 * Text label placed over a SeekBar thumb. attachToSeekBar sets a left margin so the text is
 * centred on the thumb position, kept within the bar's padding. The width it uses comes from the
 * first onMeasure and is zero before that, so the call belongs after measuring and again whenever
 * progress or text changes. The margin is applied through LinearLayout layout parameters.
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

public class ValmetraSeekBarThumbTextView extends AppCompatTextView {
    /**
     * Set once by onMeasure and stays zero until the first measure pass.
     */
    private int width = 0;
    /**
     * One params object is reused on every call; only its left margin changes.
     */
    private LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    public ValmetraSeekBarThumbTextView(Context context) {
        this(context, null);
    }

    public ValmetraSeekBarThumbTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ValmetraSeekBarThumbTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        FontsUtils.setFont(this, context, attrs);
    }
    public void attachToSeekBar(SeekBar sb) {
        String text = this.getText().toString();

        if (!TextUtils.isEmpty(text) && sb != null) {
            float jdks = this.getPaint().measureText(text);
            // Track length inside the seek bar paddings, based on this view's own width.
            int jd = width - sb.getPaddingLeft() - sb.getPaddingRight();
            // Largest left margin that still leaves room for the text before the right padding.
            int max = (int) (width - jdks - sb.getPaddingRight());

            // Example: width 500, paddings 20 and 20, text 40 px, progress 50 of 100. jd is 460,
            // so off = 20 + (int)(230 - 20) = 230, and max is 440.
            int off = sb.getPaddingLeft() + (int) (jd * (1.0f * sb.getProgress() / sb.getMax()) - jdks / 2.0d);
//这里是为了判断是否越界
            if (off <= sb.getPaddingLeft()) {
                // Low progress would push the text's left edge before the padding, so it is pinned
                // there.
                off = sb.getPaddingLeft();
            } else if (off >= max) {
                // Near the end the text would pass the right padding. Progress 100 in the example
                // gives 20 + 440 = 460, which is clamped to 440.
                off = max;
            }

            lp.setMargins(off, 0, 0, 0);
            // Setting the params again requests a new layout, so the new margin takes effect.
            this.setLayoutParams(lp);
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec,
                             final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first measured width is kept, so later offsets use that fixed value.
        if (width == 0) {
            width = View.MeasureSpec.getSize(widthMeasureSpec);
        }
    }
}
