package com.brareren.hicarelibrary.utilities;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.R;

/**
 * Adds vertical spacing below every item except the last, so no gap is left after the final row.
 */
public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpaceHeight;


    //Use this constructor with context
    public VerticalSpaceItemDecoration(Context context) {
        // getDimension returns pixels; the cast truncates any fraction, for example 16.5 becomes
        // 16.
        horizontalSpaceHeight = (int) context.getResources().getDimension(R.dimen.normal_margin);
    }

    //Or use this one if n is margin in pixels
    public VerticalSpaceItemDecoration(int n) {
        this.horizontalSpaceHeight = n;
    }

    //Helper method for converting DP to pixels
    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Scales by density relative to 160 dpi. For example, 8 dp at 480 dpi is 8 × 3 = 24 px.
        return Math.round(dp * (displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {

        // Requires the adapter to be set. A view being removed reports position -1, so it still
        // gets the bottom offset.
        if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
            //This part is for applying the margin below the item
            outRect.bottom = horizontalSpaceHeight;
        }

    }
}
