package com.brareren.hicarelibrary.communication.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.communication.activities.ChatWindowActivity;
import com.brareren.hicarelibrary.communication.model.ChatContactList;
import com.valmetra.chronic.utilities.AvatarColorArray;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.view.ValmetraTextDrawable;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Chat contact list with unread badges, last-message times and search over name and role.
 */
public class ChatContactListAdapter extends RecyclerView.Adapter<ChatContactListAdapter.ViewHolder> implements Filterable {

    private Context context;
    private ArrayList<ChatContactList.PayloadBean.ContactsBean> contactLists;
    private ArrayList<ChatContactList.PayloadBean.ContactsBean> mOrignalConnectList;
    private SearchResultInterface searchResultInterface;

    /**
     * Both fields start as the same list; filtering later points contactLists at a new list while
     * mOrignalConnectList keeps the full set.
     */
    public ChatContactListAdapter(Context mContext, ArrayList<ChatContactList.PayloadBean.ContactsBean> contactLists, SearchResultInterface searchResultInterface) {
        this.context = mContext;
        this.contactLists = contactLists;
        this.mOrignalConnectList = contactLists;
        this.searchResultInterface = searchResultInterface;
    }

    /**
     * Takes milliseconds; formats in the default time zone and locale.
     */
    private static String getDate(long timeInMillis, String dateFormat) {
        Timestamp timestamp = new Timestamp(timeInMillis);
        Date date = new Date(timestamp.getTime());

        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);

        return formatter.format(date.getTime());
    }

    @NonNull
    @Override
    public ChatContactListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.chat_contact_adapter_item, parent, false);
        return new ChatContactListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        try {

            if (contactLists != null && contactLists.size() > position) {
                ChatContactList.PayloadBean.ContactsBean chatDetails = contactLists.get(position);
                if (chatDetails != null) {
                    holder.name.setText(Infrastructure.getUIName(chatDetails.getUserTypeID(), chatDetails.getFirstName(),chatDetails.getLastName()));
                    AvatarColorArray.AvatarDetails avatarDetails = AvatarColorArray.GetAvatarInfo(chatDetails.getFirstName(), chatDetails.getLastName());
                    holder.profilePic.setImageDrawable(ValmetraTextDrawable.builder(context)
                            .round().build(avatarDetails.mTextInitial, Color.parseColor(avatarDetails.mBackgroundColor)));
                    holder.message.setText(chatDetails.getMessage());
                    // INVISIBLE, not GONE, so the badge keeps its space and rows stay aligned.
                    if (chatDetails.getUnreadCount() > 0) {
                        holder.chatCount.setVisibility(View.VISIBLE);
                        holder.chatCount.setText(String.valueOf(chatDetails.getUnreadCount()));
                    } else {
                        holder.chatCount.setVisibility(View.INVISIBLE);
                    }
                    // A time of 0 means no message yet and shows an empty string.
                    if (contactLists.get(position).getLastMessageTime() != 0) {
                        // Today's messages show a clock time such as "09:41 AM"; older ones show
                        // the date such as "Mar 05".
                        if (DateUtils.isToday(DateUtils.millisecondsToDate(contactLists.get(position).getLastMessageTime()))) {
                            holder.chatRecentTime.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(contactLists.get(position).getLastMessageTime()), "hh:mm a"));
                        } else {
                            // The != 0 test is already known to be true inside this branch.
                            holder.chatRecentTime.setText(contactLists.get(position).getLastMessageTime() != 0 ? DateUtils.getDate(contactLists.get(position).getLastMessageTime(), "MMM dd") : "");
                        }
                    }else{
                        holder.chatRecentTime.setText("");
                    }

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Every value is sent as a String except chatUserId and userTypeId,
                            // which keep their getter types; a missing first or last name is sent
                            // as the text "null".
                            context.startActivity(new Intent(context, ChatWindowActivity.class).putExtra("chatChainId", String.valueOf(contactLists.get(position).getChainID())).putExtra("chatUserId", contactLists.get(position).getUserID())
                                    .putExtra("chatFirstName", String.valueOf(contactLists.get(position).getFirstName())).putExtra("chatUnreadCount", String.valueOf(contactLists.get(position).getUnreadCount())).
                                            putExtra("chatLastName", String.valueOf(contactLists.get(position).getLastName())).putExtra("userTypeId", contactLists.get(position).getUserTypeID()));
                            // The unread count is cleared locally once the chat opens, and the
                            // full refresh hides the badge.
                            contactLists.get(position).setUnreadCount(0);
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 1 to 99 shows the number, above 99 shows the plus_99 string, and 0 or less hides the view
     * with GONE.
     */
    public void loadNotificationCount(TextView tv, int notificationCount) {
        try {
            if (notificationCount > 0) {
                tv.setVisibility(View.VISIBLE);

                if (notificationCount > 99)
                    tv.setText(context.getString(R.string.plus_99));
                else
                    tv.setText(String.valueOf(notificationCount));
            } else {
                tv.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence query) {

                String charString = query.toString().toLowerCase();
                ArrayList<ChatContactList.PayloadBean.ContactsBean> resultList;

                // An empty query restores the full list; the original list itself is used, not a
                // copy.
                if (charString.isEmpty()) {
                    resultList = mOrignalConnectList;
                } else {
                    ArrayList<ChatContactList.PayloadBean.ContactsBean> filteredList = new ArrayList<>();
                    for (ChatContactList.PayloadBean.ContactsBean row : mOrignalConnectList) {

                        // A missing name part becomes the text "null", which a search for "null"
                        // would match.
                        String fullName = row.getFirstName() + " " + row.getLastName();
                        String designation = Constants.UserType.getUserRole(row.getUserTypeID());
                        String designationInitials = Constants.UserType.getUserRoleInitials(row.getUserTypeID());
                        // Role initials joined to the name with no space, so a query like initials
                        // followed by a name still matches.
                        String searchText = designationInitials + fullName;

                        if (fullName.toLowerCase().contains(charString.toLowerCase()) ||
                                designation.toLowerCase().contains(charString.toLowerCase()) ||
                                designationInitials.toLowerCase().contains(charString.toLowerCase()) || searchText.toLowerCase().contains(charString.toLowerCase())
                        ) {
                            filteredList.add(row);
                        }
                    }
                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                contactLists = (ArrayList<ChatContactList.PayloadBean.ContactsBean>) results.values;
                // No search callback when the full list is empty or null; the adapter is still
                // refreshed.
                if (mOrignalConnectList != null && mOrignalConnectList.size() > 0) {
                    searchResultInterface.searchList(contactLists);
                }
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        if (contactLists != null) {
            return contactLists.size();
        } else
            return 0;
    }

    /**
     * View references for one contact row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView profilePic;
        TextView name, chatCount, message, chatRecentTime;

        public ViewHolder(View itemView) {
            super(itemView);
            profilePic = itemView.findViewById(R.id.profilePic);
            name = itemView.findViewById(R.id.name);
            chatCount = itemView.findViewById(R.id.chatCount);
            message = itemView.findViewById(R.id.message);
            chatRecentTime = itemView.findViewById(R.id.chatRecentTime);
        }
    }

    public interface SearchResultInterface {
        void searchList(ArrayList<ChatContactList.PayloadBean.ContactsBean> chatContactList);
    }
}
