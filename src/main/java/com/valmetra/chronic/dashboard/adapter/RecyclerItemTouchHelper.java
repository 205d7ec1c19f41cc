/*
 * Handles swipe gestures on notification rows by moving only the row's foreground layout, so the
 * view behind it shows through as the row slides. Every callback casts the holder to
 * NotificationAdapter.MyViewHolder, so it can only be attached to a list that uses that holder.
 * The foreground is drawn at the swipe offset only while SessionManagement reports a connection;
 * otherwise a toast is shown. A finished swipe is handed to the listener with the holder's adapter
 * position.
 */
package com.valmetra.chronic.dashboard.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.chronic.R;
import com.valmetra.chronic.utilities.SessionManagement;

public class RecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback {
    private RecyclerItemTouchHelperListener listener;
    private Context mContext;

    public RecyclerItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener, Context context) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
        this.mContext = context;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Accepts every move without changing any data.
        return true;
    }


    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper passes a null holder when the selection ends, so the cast is skipped in
        // that case.
        if (viewHolder != null) {
            RelativeLayout viewForeground = ((NotificationAdapter.MyViewHolder) viewHolder).viewForeground;
            getDefaultUIUtil().onSelected(viewForeground);
        }
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
        RelativeLayout viewForeground = ((NotificationAdapter.MyViewHolder) viewHolder).viewForeground;

        getDefaultUIUtil().onDrawOver(c, recyclerView, viewForeground, dX, dY,
                actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RelativeLayout viewForeground = ((NotificationAdapter.MyViewHolder) viewHolder).viewForeground;
        // Resets the foreground that was moved during the gesture.
        getDefaultUIUtil().clearView(viewForeground);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {

        // Swiping only moves the foreground while online
        if (SessionManagement.checkConnection(mContext)) {
            RelativeLayout viewForeground = ((NotificationAdapter.MyViewHolder) viewHolder).viewForeground;
            // The default UI helper translates only the foreground view by dX and dY, leaving the
            // rest of the row in place.
            getDefaultUIUtil().onDraw(c, recyclerView, viewForeground, dX, dY,
                    actionState, isCurrentlyActive);
        } else {
            SessionManagement.showToast(mContext, mContext.getString(R.string.no_internet_connection_message));
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the adapter's data changed
        // before the layout was updated, so the listener receives that value as given.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        // Delegates directly to the superclass.
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    public interface RecyclerItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }

}
