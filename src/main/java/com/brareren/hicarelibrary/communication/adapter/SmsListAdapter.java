/*
 * Shows a chat-style list of SMS messages, picking a layout for each row by comparing the
 * message's author with the ID given to the constructor. RecyclerView asks getItemViewType for a
 * row, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills in the message
 * text, an "hh:mm a" time and a day header. The header appears only where a new day begins. The
 * list is held by reference and read by position, and the header compares each row with the one
 * before it, so the list needs to be in time order.
 */
package com.brareren.hicarelibrary.communication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.communication.model.SmsModel;
import com.brareren.hicarelibrary.utilities.DateUtils;

import java.util.Date;
import java.util.List;

public class SmsListAdapter extends RecyclerView.Adapter<SmsListAdapter.ViewHolder> {

    private static final String TAG = ViewMessageAttachmentAdapter.class.getSimpleName();
    private Context context;
    private List<SmsModel> list;
    /**
     * Author ID of the local user; messages by this author get view type 0.
     */
    private int authorID;

    public SmsListAdapter(Context context, List<SmsModel> list, int authorID) {
        this.context = context;
        this.list = list;
        this.authorID = authorID;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // View type 0 is a message written by authorID (user layout) and 1 is a message by any
        // other author (server layout); getItemViewType returns only these two values.
        int layout = -1;
        switch (viewType) {
            case 0:
                layout = R.layout.sms_user_item;
                break;
            case 1:
                layout = R.layout.sms_server_item;
                break;
            default:
        }

        // create a new view
        View view = (View) LayoutInflater.from(viewGroup.getContext())
                .inflate(layout, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        try {
            // Skips binding when the list is null or the position is past its current size, which
            // can happen if the list changed without the adapter being notified.
            if (list != null && list.size() > position) {
                if (list.get(position).getMessage() != null) {
                    viewHolder.message.setText(list.get(position).getMessage().trim());
                }
                String strTime = DateUtils.getDateString(DateUtils.millisecondsToDate(list.get(position).getTime()), "hh:mm a");
                viewHolder.time.setText(strTime);
                // The day header is worked out only when the formatted time is non-null.
                if (strTime != null) {
                    Date currentDate = DateUtils.millisecondsToDate(list.get(position).getTime());
                    String strCurrentDate = DateUtils.dayWithSuffix(currentDate);
                    Date previousDate;
                    // Position 0 compares the message with itself, but the position > 0 test below
                    // still forces its header visible, so the first row always opens with a date.
                    if (position > 0) {
                        previousDate = DateUtils.millisecondsToDate(list.get(position - 1).getTime());

                    } else {
                        previousDate = DateUtils.millisecondsToDate(list.get(position).getTime());
                    }
                    boolean isSameDate = DateUtils.isSameDay(currentDate, previousDate);
                    // Example: for messages at 09:10 and 17:45 on the same day, the second row
                    // hides its header, and a message the next morning shows one again. Visibility
                    // is set in both branches because a recycled holder keeps the previous row's
                    // state.
                    if (position > 0 && isSameDate) {
                        viewHolder.ll_date.setVisibility(View.GONE);
                    } else {
                        viewHolder.ll_date.setVisibility(View.VISIBLE);
                    }
                    viewHolder.txt_chatParentDate.setText(strCurrentDate);
                }
            }
        } catch (Exception e) {
            // Any failure while binding is printed and leaves the row partly filled instead of
            // crashing the list.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        // RecyclerView calls this only for positions below getItemCount, which is 0 for a null
        // list, so a null list never reaches this line.
        if (list.get(position).getAuthId() == authorID) {
            viewType = 0;
        } else {
            viewType = 1;
        }
        return viewType;

    }

    @Override
    public int getItemCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    // inner class to hold a reference to each item of RecyclerView
    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_date;
        TextView message, time, txt_chatParentDate;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            ll_date = itemLayoutView.findViewById(R.id.ll_date);
            message = itemLayoutView.findViewById(R.id.message);
            time = itemLayoutView.findViewById(R.id.time);
            txt_chatParentDate = itemLayoutView.findViewById(R.id.txt_chatParentDate);
        }

    }

}
