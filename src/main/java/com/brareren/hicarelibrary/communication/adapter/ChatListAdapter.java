/*
 * Shows a chat conversation as a RecyclerView list, using one row layout for messages whose chain
 * user id matches the given user id and another layout for all other messages. getItemViewType
 * picks the type, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills in
 * the message text, an "hh:mm a" time and a day header. The header appears on the first row and on
 * any row whose day differs from the row just above it, since only adjacent entries are compared.
 * setData swaps the backing list without notifying the RecyclerView, so callers must trigger a
 * refresh themselves.
 */
package com.brareren.hicarelibrary.communication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.communication.model.ChatConversation;
import com.brareren.hicarelibrary.utilities.DateUtils;

import java.util.Date;
import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ViewHolder> {

    private static final String TAG = ChatListAdapter.class.getSimpleName();
    private Context context;
    private List<ChatConversation> chatUserChainDetails;

    /**
     * This id is compared with each conversation's chain user id to tell the current user's own
     * messages from everyone else's.
     */
    private int userId;

    public ChatListAdapter(Context context, List<ChatConversation> chatUserChainDetails, int userId) {
        this.context = context;
        this.chatUserChainDetails = chatUserChainDetails;
        this.userId = userId;
    }

    public void setData(List<ChatConversation> chatUserChainDetails) {
        this.chatUserChainDetails = chatUserChainDetails;
    }

    @NonNull
    @Override
    public ChatListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 selects the user layout and 1 selects the server layout, matching the two
        // values getItemViewType returns.
        int mLayout;
        switch (viewType) {
            case 0:
                mLayout = R.layout.sms_user_item;
                break;
            case 1:
                mLayout = R.layout.sms_server_item;
                break;
            default:
                mLayout = -1;
                break;
        }


        View view = LayoutInflater.from(parent.getContext())
                .inflate(mLayout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatListAdapter.ViewHolder holder, int position) {
        try {
            // The size check skips binding when setData has swapped in a shorter list and the
            // RecyclerView has not yet refreshed.
            if (chatUserChainDetails != null && chatUserChainDetails.size() > position) {
                holder.message.setText(chatUserChainDetails.get(position).getChat().trim());

                String chatTime = DateUtils.getDateString(DateUtils.millisecondsToDate(chatUserChainDetails.get(position).getChatDate()), "hh:mm a");
                holder.time.setText(chatTime);

                if (chatTime != null) {
                    Date chatCurrentDate = DateUtils.millisecondsToDate(chatUserChainDetails.get(position).getChatDate());
                    String chatParentDate = DateUtils.dayWithSuffix(chatCurrentDate);
                    // This starts as the current message's own date so that position 0, which has
                    // no row above it, is compared against itself.
                    Date chatNextDate;
                    {
                        chatNextDate = DateUtils.millisecondsToDate(chatUserChainDetails.get(position).getChatDate());
                    }

                    if (position > 0) {
                        chatNextDate = DateUtils.millisecondsToDate(chatUserChainDetails.get(position - 1).getChatDate());
                    }
                    boolean isEqual = DateUtils.isSameDay(chatCurrentDate, chatNextDate);
                    // For example, rows at 9 pm and 10 pm on the same day hide the second header,
                    // while a row after midnight shows it. Position 0 always shows its header,
                    // even though its date compared equal to itself.
                    if (position > 0 && isEqual) {
                        holder.ll_date.setVisibility(View.GONE);
                    } else {
                        holder.ll_date.setVisibility(View.VISIBLE);
                    }
                    // The text is set whether or not the header is visible, and it always comes
                    // from this message's own date.
                    holder.txt_chatParentDate.setText(chatParentDate);
                }
            }
        } catch (Exception e) {
            // Any failure while binding, such as a null chat text reaching trim(), is only logged,
            // and the row stays as far as binding got.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemViewType(int position) {
        // 0 for the current user's own messages, 1 for everyone else's
        return chatUserChainDetails.get(position).getChainUserId() == userId ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return chatUserChainDetails != null ? chatUserChainDetails.size() : 0;
    }

    /**
     * Holds the views looked up once for each inflated row. The same holder serves both layouts,
     * so both layouts are expected to provide these ids.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView message;
        TextView time;
        TextView txt_chatParentDate;
        ImageView img_failedChat;
        LinearLayout ll_date;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_date = itemView.findViewById(R.id.ll_date);
            message = itemView.findViewById(R.id.message);
            time = itemView.findViewById(R.id.time);
            txt_chatParentDate = itemView.findViewById(R.id.txt_chatParentDate);
            img_failedChat = itemView.findViewById(R.id.img_failedChat);
        }
    }
}
