/*
 * Binds a list of note beans to RecyclerView rows, drawing each note with one of two layouts
 * depending on whether its DocID equals the logged-in user's ID. That ID is read from the session
 * once, in the constructor. getItemViewType chooses the layout type, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills the author, text, date and importance badge.
 * setData only replaces the list reference and calls no notify method, so refreshing the rows is
 * left to the caller.
 */
package com.brareren.hicarelibrary.vitalsreadings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.vitalsreadings.model.DeviceNotes;

import java.util.List;

public class NoteListAdapter extends RecyclerView.Adapter<NoteListAdapter.ViewHolder> {
    private final String TAG = NoteListAdapter.class.getSimpleName();
    private int userId;
    private Context context;
    private List<DeviceNotes.PayloadBean.NotesListBean> chatUserChainDetails;

    public NoteListAdapter(Context context, List<DeviceNotes.PayloadBean.NotesListBean> chatUserChainDetails) {
        this.context = context;
        this.chatUserChainDetails = chatUserChainDetails;
        // Read once here, so a change of logged-in user is not picked up until a new adapter is
        // built.
        this.userId = SessionManagement.getUserData(context).getUserID();
    }

    public void setData(List<DeviceNotes.PayloadBean.NotesListBean> chatUserChainDetails) {
        this.chatUserChainDetails = chatUserChainDetails;
    }

    @NonNull
    @Override
    public NoteListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType only ever returns 0 or 1, so one of the two cases below always replaces
        // this initial value.
        int layout = -1;
        switch (viewType) {
            case 0:
                layout = R.layout.item_user_note; // For user
                break;
            case 1:
                layout = R.layout.item_server_note; // For server
                break;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NoteListAdapter.ViewHolder holder, int position) {
        try {
            // Guards against a null list or a position past the end; any exception in binding is
            // caught and printed, leaving the row partly filled.
            if (chatUserChainDetails != null && chatUserChainDetails.size() > position) {
                DeviceNotes.PayloadBean.NotesListBean bean = chatUserChainDetails.get(position);

                // Own notes only ever reach holders of the user layout, because the view type
                // comes from the same comparison, so hiding the name here never needs to be undone
                // for other authors.
                if (bean.getDocID() == userId)
                    holder.name.setVisibility(View.GONE);
                else {
                    holder.name.setText("Noted by: " + Infrastructure.getUINameWithSurnameLast(0, bean.getFirstName(), bean.getLastName()));
                }
                holder.message.setText((bean.getDetails() == null) ? "-" : bean.getDetails());
                // A created date of 0 is treated as missing and shown as "-".
                if (bean.getCreatedDate() != 0L) {
                    String date = DateUtils.getDateString(DateUtils.millisecondsToDate(bean.getCreatedDate()), "MMM dd, yyyy hh:mm a");
                    holder.date.setText(date);
                } else {
                    holder.date.setText("-");
                }

                // Only the exact, case-sensitive value "YES" shows the badge; null or any other
                // value hides it. Both branches set visibility because holders are recycled.
                if (bean.getImportant() != null && bean.getImportant().equals("YES")) {
                    holder.tvImportant.setVisibility(View.VISIBLE);
                } else {
                    holder.tvImportant.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView only asks for positions below getItemCount, which is 0 for a null list, so
        // the list is non-null here.
        if (chatUserChainDetails.get(position).getDocID() == userId) { //note written by the current user
            return 0;
        } else {
            return 1; //note written by someone else
        }
    }

    @Override
    public int getItemCount() {
        return chatUserChainDetails != null ? chatUserChainDetails.size() : 0;
    }

    /*Holds the views of a single note row */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, message, date, tvImportant;

        /**
         * Looks up the four views once per inflated row so binding does not search the hierarchy
         * again.
         */
        public ViewHolder(View view) {
            super(view);
            tvImportant = view.findViewById(R.id.tvImportant);
            name = view.findViewById(R.id.name);
            message = view.findViewById(R.id.message);
            date = view.findViewById(R.id.date);
        }
    }
}
