package com.brareren.hicarelibrary.communication.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.communication.model.ConnectAllContact;
import com.valmetra.chronic.utilities.AvatarColorArray;
import com.brareren.hicarelibrary.view.ValmetraTextDrawable;
import com.brareren.hicarelibrary.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact list with name and role search. orgContactList keeps the full list and contactList holds
 * what is shown.
 */
public class ConnectAllAdapter extends RecyclerView.Adapter<ConnectAllAdapter.MyViewHolder> implements Filterable {

    private final String TAG = ConnectAllAdapter.class.getSimpleName();
    public static final int CLICK_LIST_ITEM = 1;
    private Context mContext;
    private List<ConnectAllContact.PayloadBean.DataBean> contactList;
    private List<ConnectAllContact.PayloadBean.DataBean> orgContactList;
    private IItemClickCallback mItemClickCallback;
    private SearchResultInterface searchResultInterface;

    public ConnectAllAdapter(Context context, List<ConnectAllContact.PayloadBean.DataBean> contactList,
                             SearchResultInterface searchResultInterface,
                             IItemClickCallback callback) {
        this.mContext = context;
        this.contactList = contactList;
        // Both fields point to the same list object, so filtering must only reassign contactList
        // and never change the list in place.
        this.orgContactList = this.contactList;
        this.searchResultInterface = searchResultInterface;
        this.mItemClickCallback = callback;
    }

    /**
     * Resets the filter base as well. No notify is sent here.
     */
    public void setData(List<ConnectAllContact.PayloadBean.DataBean> contactList) {
        this.contactList = contactList;
        this.orgContactList = this.contactList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_all_contact, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        view.setTag(myViewHolder);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return contactList != null ? contactList.size() : 0;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // A null query would throw here, so callers must pass a non-null query. An empty
                // query brings back the full list.
                String charString = charSequence.toString().toLowerCase();
                List<ConnectAllContact.PayloadBean.DataBean> resultList;
                if (charString.isEmpty()) {
                    // contactList is left alone on the filter's worker thread; publishResults
                    // assigns it on the main thread.
                    resultList = orgContactList;
                } else {
                    List<ConnectAllContact.PayloadBean.DataBean> filteredList = new ArrayList<>();
                    for (ConnectAllContact.PayloadBean.DataBean row : orgContactList) {
                        // A null first or last name turns into the text "null" here, and that text
                        // can then match a search.
                        String name = row.getFirstName() + " " + row.getLastName();

                        // The role initials are placed before the full name, so a search like
                        // "<initials> <first>" matches too.
                        String userRoleInitial = Constants.UserType.getUserRoleInitials(row.getUserTypeID()) + " " + name;
                        // A row matches if the query is found in the name, the role name, the role
                        // initials, or the initials plus the name.
                        if (name.toLowerCase().contains(charString.toLowerCase()) || Constants.UserType.getUserRole(row.getUserTypeID()).toLowerCase().contains(charString.toLowerCase()) ||
                                Constants.UserType.getUserRoleInitials(row.getUserTypeID()).toLowerCase().contains(charString.toLowerCase()) || userRoleInitial.toLowerCase().contains(charString.toLowerCase())) {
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
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                try {
                    // Reassigns the shown list, tells the listener, then redraws. The listener
                    // gets the filtered list, which may be empty.
                    contactList = (List<ConnectAllContact.PayloadBean.DataBean>) filterResults.values;
                    searchResultInterface.searchList(contactList);
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView mImgStatus;
        private TextView mTvName, mTvUnreadCount;
        private ImageView mImgProfile;
        private LinearLayout mLlParent;

        MyViewHolder(View itemView) {
            super(itemView);
            mImgStatus = itemView.findViewById(R.id.imgStatus);
            mImgProfile = itemView.findViewById(R.id.imgProfile);
            mTvName = itemView.findViewById(R.id.tvName);
            mTvUnreadCount = itemView.findViewById(R.id.tvUnreadCount);
            mLlParent = itemView.findViewById(R.id.llParent);

        }

        void bind(int pos) {
            try {
                if (contactList != null && contactList.size() > pos) {
                    ConnectAllContact.PayloadBean.DataBean contact = contactList.get(pos);
                    if (contact != null) {
                        AvatarColorArray.AvatarDetails mAvatarColor = AvatarColorArray.GetAvatarInfo(contact.getFirstName(), contact.getLastName());
                        // Avatar shows the initials on a colour taken from the name. parseColor
                        // throws if the colour string is not valid, and that is caught below.
                        mImgProfile.setImageDrawable(ValmetraTextDrawable.builder(mContext).round().
                                build(mAvatarColor.mTextInitial, Color.parseColor(mAvatarColor.mBackgroundColor)));

                        String name = Infrastructure.getUIName(contact.getUserTypeID(),
                                contact.getFirstName(), contact.getLastName());
                        mTvName.setText(name.trim());
                        String unreadCountText = "";
                        // The format string is never empty, so the separators below are always
                        // added. An example result looks like "2 ..., 0 ..., 1 ...".
                        unreadCountText = unreadCountText + String.format(mContext.getString(R.string.unread_texts_count), "" + contact.getSmsDetails().getUnreadSMSCount());
                        if (!unreadCountText.equals("")) {
                            unreadCountText = unreadCountText + ", ";
                        }
                        unreadCountText = unreadCountText + String.format(mContext.getString(R.string.unread_chats_count), "" + contact.getChatDetails().getUnreadChatCount());
                        if (!unreadCountText.equals("")) {
                            unreadCountText = unreadCountText + ", ";
                        }
                        unreadCountText = unreadCountText + String.format(mContext.getString(R.string.unread_s_mails_count), "" + contact.getMessageDetails().getUnreadMessageCount());

                        mTvUnreadCount.setText(unreadCountText);
                        // The dot is set INVISIBLE rather than GONE so the row keeps its layout
                        // when there are no unread items.
                        if (contact.getSmsDetails().getUnreadSMSCount() + contact.getChatDetails().getUnreadChatCount() + contact.getMessageDetails().getUnreadMessageCount() > 0) {
                            mImgStatus.setVisibility(View.VISIBLE);
                        } else
                            mImgStatus.setVisibility(View.INVISIBLE);

                        mLlParent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // pos is the position when bound, taken from the filtered list, so
                                // it may not match the index in the full list.
                                mItemClickCallback.onItemClick(pos, CLICK_LIST_ITEM, contact);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                // A null sms, chat or message detail ends up here and leaves the row partly bound.
                ELog.e(TAG, "Exception in bind", e);
            }
        }

    }

    public interface IItemClickCallback {
        void onItemClick(int pos, int item, ConnectAllContact.PayloadBean.DataBean contact);
    }

    public interface SearchResultInterface {
        void searchList(List<ConnectAllContact.PayloadBean.DataBean> contactList);
    }
}
