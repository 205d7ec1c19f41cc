/*
 * Renders one SMS conversation thread as chat bubbles: rows by the given author ID use the user
 * layout and all other rows use the server layout. Each bound row gets its message text, an "hh:mm
 * a" time and a day label. The day header stays visible only where a message's day text differs
 * from the row before it. Rows are read straight from the list by position, so the list must be in
 * display order, and setData replaces it without notifying RecyclerView.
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
import com.brareren.hicarelibrary.communication.model.SmsUserChainList;
import com.brareren.hicarelibrary.utilities.DateUtils;

import java.util.List;

public class TextWindowAdapter extends RecyclerView.Adapter<TextWindowAdapter.ViewHolder> {

    private Context context;
    private List<SmsUserChainList.PayloadBean.ChainBean.SmsBean> list;
    private int authorID;
    private static final String TAG = ViewMessageAttachmentAdapter.class.getSimpleName();

    public TextWindowAdapter(Context context, List<SmsUserChainList.PayloadBean.ChainBean.SmsBean> list, int authorID) {
        this.context = context;
        this.list = list;
        this.authorID = authorID;
    }

    public void setData(List<SmsUserChainList.PayloadBean.ChainBean.SmsBean> data) {
        this.list = data;
    }


    @Override
    public TextWindowAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Type 0 (own message) and type 1 (other author) are the only values getItemViewType
        // returns.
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

        return new TextWindowAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final TextWindowAdapter.ViewHolder viewHolder, final int position) {

        try {
            if (list != null && list.size() > position) {

                SmsUserChainList.PayloadBean.ChainBean.SmsBean smsBean = list.get(position);
                if (smsBean != null) {
                    viewHolder.message.setText(smsBean.getMessage());
                }
                // A created date of zero or less skips the time and day entirely, so a recycled
                // holder keeps the previous row's time, date and header visibility.
                if (smsBean.getCreatedDate() > 0) {
                    viewHolder.time.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(smsBean.getCreatedDate()), "hh:mm a"));
                    viewHolder.txt_chatParentDate.setText(DateUtils.dayWithSuffix(DateUtils.millisecondsToDate(smsBean.getCreatedDate())));

                    // The header is made visible on every bind so that recycled rows reset;
                    // position 0 never goes on to hide it.
                    viewHolder.ll_date.setVisibility(View.VISIBLE);
                    if (position > 0) {
                        // Days are compared as formatted dayWithSuffix strings, ignoring case.
                        // Example: when two neighbouring messages format to the same day text, the
                        // second row hides its header, while the first message of each new day
                        // keeps it.
                        String currentDate = DateUtils.dayWithSuffix(DateUtils.millisecondsToDate(smsBean.getCreatedDate()));
                        String previousDate = DateUtils.dayWithSuffix(DateUtils.millisecondsToDate(list.get(position - 1).getCreatedDate()));
                        if (currentDate.equalsIgnoreCase(previousDate)) {
                            viewHolder.ll_date.setVisibility(View.GONE);
                        }
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        // RecyclerView calls this only for positions under getItemCount, so a null list does not
        // reach here.
        if (list.get(position).getAuthorID() == authorID) {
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
