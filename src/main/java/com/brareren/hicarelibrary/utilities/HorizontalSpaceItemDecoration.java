/*
 * Adds a fixed gap of horizontalSpaceHeight pixels to the right of each RecyclerView item except
 * the adapter's last one.
 */
package com.brareren.hicarelibrary.utilities;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.R;

public class HorizontalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpaceHeight;

    public HorizontalSpaceItemDecoration(Context context) {
        // getDimension returns the dimension already converted to pixels as a float. The cast
        // drops the fraction.
        horizontalSpaceHeight = (int) context.getResources().getDimension(R.dimen.small_margin);
    }

    public HorizontalSpaceItemDecoration(int horizontalSpaceHeight) {
        this.horizontalSpaceHeight = horizontalSpaceHeight;
    }

    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Scales dp by densityDpi over the 160 dpi baseline, so 8 dp at 480 dpi gives 24 px.
        return Math.round(dp * (displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // this will make every item to have padding, except the last item
        if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
            outRect.right = horizontalSpaceHeight;
        }
    }
}
