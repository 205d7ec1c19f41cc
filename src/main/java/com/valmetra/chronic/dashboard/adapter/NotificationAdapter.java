/*
 * Shows notification rows in a RecyclerView and lets the list be filtered by text and have rows
 * removed. Each row shows a label and colour chosen from the notification type, the subject, and
 * the formatted created date. Two list fields are kept: the full list and the visible list. They
 * start as the same list object. A non-empty query publishes a new list of matching rows taken
 * from the full list, and an empty query publishes the full list object itself. removeItem relies
 * on that object identity to keep both lists in step.
 */
package com.valmetra.chronic.dashboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.dashboard.model.ResponseNotification;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> implements Filterable {

    private Context context;
    /**
     * Visible rows that binding and getItemCount read; publishResults replaces this reference
     * after each filter pass.
     */
    private ArrayList<ResponseNotification.PayloadBean.NotificationsBean> mConnectList;
    /**
     * Full, unfiltered rows that every filter pass searches; this is the same object as
     * mConnectList until a non-empty query is published.
     */
    private ArrayList<ResponseNotification.PayloadBean.NotificationsBean> mOrignalConnectList;

    public NotificationAdapter(Context context, ArrayList<ResponseNotification.PayloadBean.NotificationsBean> mConnectList) {
        this.context = context;
        this.mConnectList = mConnectList;
        // Both fields start as one list object, so a remove before any filtering affects the full
        // list too.
        this.mOrignalConnectList = mConnectList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(v);
        // Keeps the holder on the row view as well, so code that holds only the view can reach it.
        v.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Any exception while binding is printed and swallowed, and a recycled row then keeps
        // whatever text its views last showed.
        try {

            // A row with no type shows the default label and colour.
            if (mConnectList.get(position).getNotificationType() != null) {
                String type = mConnectList.get(position).getNotificationType();
                setType(holder.tvAlertType, type);
            } else {
                setType(holder.tvAlertType, "");
            }
            // A null subject shows "-" instead of an empty description.
            holder.tvDescription.setText((mConnectList.get(position).getNotificationSubject() == null) ? "-" : mConnectList.get(position).getNotificationSubject());
            // A zero created date shows "-" in tvDate.
            if (mConnectList.get(position).getCreatedDate() != 0) {
                // The created date is read as epoch milliseconds and shown as a short month name,
                // two-digit day, year, and 12-hour time with AM/PM.
                holder.tvDate.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(mConnectList.get(position).getCreatedDate()), "MMM dd, yyyy hh:mm a"));
            } else {
                holder.tvDate.setText("-");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes from the visible list and, after a non-empty filter, also from
     * mOrignalConnectList so the row does not come back when the filter is cleared.
     */
    public void removeItem(int position) {
        // remove(int) returns the removed row, and remove(Object) then uses it to find the same
        // row in the full list.
        ResponseNotification.PayloadBean.NotificationsBean removed = mConnectList.remove(position);
        // This is an identity test, not equals: when both fields are one object, the row is
        // already gone from both, so the second remove is skipped.
        if (mOrignalConnectList != mConnectList) {
            mOrignalConnectList.remove(removed);
        }
        // notify the item removed by position
        // to perform recycler view delete animations
        // NOTE: don't call notifyDataSetChanged()
        notifyItemRemoved(position);
    }

    /**
     * Maps a type code to a label and a theme colour attribute; any other code, including the
     * empty string passed for a null type, takes the default branch. The caller swaps null for ""
     * because a switch on a null String throws.
     */
    private void setType(TextView tvType, String type) {
        try {
            switch (type) {
                case "APP_ALERT":
                    tvType.setText(context.getString(R.string.alert));
                    tvType.setTextColor(Constants.setTextColorFromAttribute(context, R.attr.textPoor));
                    break;
                case "PHONE_CALL":
                    tvType.setText(context.getString(R.string.phone_call));
                    tvType.setTextColor(Constants.setTextColorFromAttribute(context, R.attr.themeSpecialColor_1));
                    break;
                case "EMAIL":
                    tvType.setText("S-Mail");
                    tvType.setTextColor(Constants.setTextColorFromAttribute(context, R.attr.themeSpecialColor_3));
                    break;
                case "SMS":
                    tvType.setText(context.getString(R.string.sms));
                    tvType.setTextColor(Constants.setTextColorFromAttribute(context, R.attr.themeSpecialColor_4));
                    break;
                default:
                    tvType.setText("-");
                    tvType.setTextColor(Constants.setTextColorFromAttribute(context, R.attr.textHeaderColor));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than throwing.
        if (mConnectList != null)
            return mConnectList.size();
        else
            return 0;
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new Filter whose two callbacks read and write this adapter's list
        // fields.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The query is lowercased once and each field is lowercased before contains, so
                // matching is a case-insensitive substring test; for example "dose" matches a
                // subject "Missed DOSE".
                String charString = charSequence.toString().toLowerCase();
                ArrayList<ResponseNotification.PayloadBean.NotificationsBean> resultList;
                if (charString.isEmpty()) {
                    // Returning the full list object itself restores the shared reference that
                    // removeItem checks, so removals after clearing the filter hit both lists at
                    // once.
                    resultList = mOrignalConnectList;
                } else {
                    ArrayList<ResponseNotification.PayloadBean.NotificationsBean> filteredList = new ArrayList<>();
                    for (final ResponseNotification.PayloadBean.NotificationsBean row : mOrignalConnectList) {
                        // A null recipient or subject simply does not match. Each field is
                        // tested twice with the same query, so the extra terms change nothing.
                        if ((row.getNotificationTo() != null && row.getNotificationTo().toLowerCase().contains(charString))
                                || (row.getNotificationTo() != null && row.getNotificationTo().toLowerCase().contains(charString))
                                || (row.getNotificationSubject() != null && row.getNotificationSubject().toLowerCase().contains(charString))
                                || (row.getNotificationSubject() != null && row.getNotificationSubject().toLowerCase().contains(charString))) {
                            filteredList.add(row);
                        }

                    }

                    // performFiltering runs off the main thread, so only publishResults assigns
                    // the visible list.
                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                // The framework passes these results to publishResults.
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                // Unchecked cast; performFiltering always stores an ArrayList of rows here.
                mConnectList = (ArrayList<ResponseNotification.PayloadBean.NotificationsBean>) filterResults.values;
                // A full refresh is used because filtering can add or drop any rows, not a single
                // known position.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up all of the row's views once, so binding does not search the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout viewBackground, viewForeground;
        LinearLayout llNotification;
        TextView tvAlertType;
        TextView tvDate;
        TextView tvDescription;
        TextView tvRead;

        public MyViewHolder(View view) {
            super(view);
            viewBackground = view.findViewById(R.id.viewBackground);
            viewForeground = view.findViewById(R.id.viewForeground);
            llNotification = view.findViewById(R.id.llNotification);
            tvAlertType = view.findViewById(R.id.tvAlertType);
            tvDate = view.findViewById(R.id.tvDate);
            tvDescription = view.findViewById(R.id.tvDescription);
            tvRead = view.findViewById(R.id.tvRead);
        }
    }

}
