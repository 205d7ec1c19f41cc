/*
 * Adds a fixed gap below every RecyclerView item except the last; the gap comes from the
 * normal_margin dimension or a pixel value the caller passes.
 */
package com.valmetra.chronic.utilities;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.chronic.R;

/**
 * Its a vertical space decorator for recyclerview as column view
 */
public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpaceHeight;

    public VerticalSpaceItemDecoration(Context context) {
        this.horizontalSpaceHeight = (int) context.getResources().getDimension(R.dimen.normal_margin);
    }

    public VerticalSpaceItemDecoration(int verticalSpaceHeight) {
        this.horizontalSpaceHeight = verticalSpaceHeight;
    }

    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Scales dp by densityDpi over the 160 dpi baseline: 8 dp at 480 dpi gives 24 px.
        return Math.round(dp * (displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With 5 items, positions 0 to 3 get the bottom gap and position 4 gets none.
        if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = horizontalSpaceHeight;
        }


    }
}
