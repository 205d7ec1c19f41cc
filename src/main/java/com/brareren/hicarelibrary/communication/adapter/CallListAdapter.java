/*
 * Shows call rows in a RecyclerView using the same call_adapter_item layout for every row, with a
 * name, a role, a round initials avatar, a time and a status icon. Created dates are read as
 * seconds. Tapping a row passes it to CallUpdateInterface, which CallHistoryAdapter also uses for
 * its own call rows.
 */
package com.brareren.hicarelibrary.communication.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.communication.model.CallHistoryResponse;
import com.valmetra.chronic.utilities.AvatarColorArray;
import com.brareren.hicarelibrary.view.ValmetraTextDrawable;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class CallListAdapter extends RecyclerView.Adapter<CallListAdapter.ViewHolder> {

    private final String TAG = CallListAdapter.class.getSimpleName();
    private Context context;
    private List<CallHistoryResponse.PayloadBean.OutgoingBean> list;
    private CallUpdateInterface callUpdateInterface;

    /**
     * The list is kept by reference, so changes the caller makes show up after the adapter is
     * notified.
     */
    public CallListAdapter(Context mContext, List<CallHistoryResponse.PayloadBean.OutgoingBean> list,CallUpdateInterface callUpdateInterface) {
        this.context = mContext;
        this.list = list;
        this.callUpdateInterface = callUpdateInterface;
    }

    /**
     * The value is read as seconds: 1700000000 becomes 1700000000000 ms before formatting.
     */
    private static String getDate(long timeInSeconds, String dateFormat) {
        Timestamp timestamp = new Timestamp(timeInSeconds * 1000);
        Date date = new Date(timestamp.getTime());

        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInSeconds);
        return formatter.format(date.getTime());
    }

    @NonNull
    @Override
    public CallListAdapter.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int i) {
        // There is only one view type, so every row inflates the call layout.
        View view = LayoutInflater.from(context).inflate(R.layout.call_adapter_item, parent, false);
        return new CallListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        try {

            // A position past the end of the list leaves the holder unchanged.
            if (list != null && list.size() > position) {
                holder.name.setText(Infrastructure.getUIName(list.get(position).getUserTypeID(),list.get(position).getFirstName(),list.get(position).getLastName()));
                holder.designation.setText(Constants.UserType.getUserRole(list.get(position).getUserTypeID()));
                AvatarColorArray.AvatarDetails avatarDetails = AvatarColorArray.GetAvatarInfo(list.get(position).getFirstName(), list.get(position).getLastName());
                holder.profilePic.setImageDrawable(ValmetraTextDrawable.builder(context)
                        .round().build(avatarDetails.mTextInitial, Color.parseColor(avatarDetails.mBackgroundColor)));
                // Shows a month, day and 24-hour time, for example "Mar 5, 14:30".
                holder.time.setText(getDate(list.get(position).getCreatedDate(), "MMM d, HH:mm"));
                // Any status other than the exact string "OUTGOING" gets the missed-call icon.
                if (list.get(position).getStatus().equals("OUTGOING")) {
                    holder.img_call_status.setImageResource(R.drawable.ic_outgoing_call);
                } else {
                    holder.img_call_status.setImageResource(R.drawable.ic_missed_call);
                }
                // Tapping the call view passes this row to the update callback.
                holder.call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       callUpdateInterface.updateCall(list.get(position));
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions thrown while binding are printed and ignored, so a row may be partly
            // filled.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows.
        if (list != null) {
            return list.size();
        } else
            return 0;
    }

    /**
     * Looks up the row's child views once by id so binding doesn't search for them again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private View call;
        private ImageView profilePic,img_call_status;
        private TextView name;
        private TextView designation;
        private TextView date;
        private TextView time;

        public ViewHolder(View itemView) {
            super(itemView);
            profilePic = itemView.findViewById(R.id.profilePic);
            name = itemView.findViewById(R.id.name);
            designation = itemView.findViewById(R.id.designation);
            date = itemView.findViewById(R.id.date);
            time = itemView.findViewById(R.id.time);
            img_call_status = itemView.findViewById(R.id.img_call_status);
            call = itemView.findViewById(R.id.layout_call);
        }
    }

    /**
     * Receives the tapped row from this adapter and from CallHistoryAdapter.
     */
    public interface CallUpdateInterface{
        void updateCall(CallHistoryResponse.PayloadBean.OutgoingBean outgoingBean);
    }

}
