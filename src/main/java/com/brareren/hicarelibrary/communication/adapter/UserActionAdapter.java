/*
 * Shows a menu of actions for one contact, with each row built from a ListOptionModel: an optional
 * icon, a title, a badge count and an optional arrow. onBindViewHolder hands off to the holder's
 * bind, which reads the option at that position. bind also wires the row so that a tap reports the
 * position, the CLICK_LIST_ITEM type, the option's tag and the constructor's contact through the
 * callback. Every row sends the same contact, so the option tag is what tells the callback which
 * action was chosen.
 */
package com.brareren.hicarelibrary.communication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.communication.model.ConnectAllContact;
import com.brareren.hicarelibrary.communication.model.ListOptionModel;

import java.util.List;

public class UserActionAdapter extends RecyclerView.Adapter<UserActionAdapter.MyViewHolder> {
    private final String TAG = UserActionAdapter.class.getSimpleName();

    private IItemClickCallback mItemClickCallback;
    /**
     * Click type passed to the callback for a tap on a row; it is the only click type this adapter
     * sends.
     */
    public static final int CLICK_LIST_ITEM = 1;
    private Context mContext;
    private ConnectAllContact.PayloadBean.DataBean textContact;
    private List<ListOptionModel> optionList;

    public UserActionAdapter(Context context, ConnectAllContact.PayloadBean.DataBean contact, List<ListOptionModel> options, IItemClickCallback clickCallback) {
        this.mContext = context;
        this.textContact = contact;
        this.optionList = options;
        mItemClickCallback = clickCallback;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_list_contact_option, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(v);
        // The holder is also stored as the view's tag, so code that has only the view can get back
        // to its holder.
        v.setTag(holder);
        return holder;

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        if (optionList != null) {
            return optionList.size();
        }
        return 0;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {


        private ImageView mImgIcon, mImgArrow;
        private TextView mTvTitle, mTvBadgeCount;
        private LinearLayout mLlParent;

        MyViewHolder(View view) {
            super(view);
            mImgIcon = view.findViewById(R.id.imgIcon);
            mTvTitle = view.findViewById(R.id.tvTitle);
            mTvBadgeCount = view.findViewById(R.id.tvBadge);
            mImgArrow = view.findViewById(R.id.imgArrow);
            mLlParent = view.findViewById(R.id.llParent);
        }

        void bind(final int position) {

            try {
                if (optionList != null && position < optionList.size()) {
                    final ListOptionModel listOptionModel = optionList.get(position);
                    // A positive icon resource ID shows the icon; otherwise the icon's visibility
                    // and image stay as the layout or a previous bind left them.
                    if (listOptionModel.getImgIcon() > 0) {
                        mImgIcon.setVisibility(View.VISIBLE);
                        mImgIcon.setImageResource(listOptionModel.getImgIcon());
                    }

                    mTvTitle.setText(listOptionModel.getTitle());

                    // Badge example: a count of 5 shows "5", 150 shows "99+", and 0 or a negative
                    // count hides the badge.
                    if (listOptionModel.getCountValue() > 0) {
                        mTvBadgeCount.setVisibility(View.VISIBLE);
                        if (listOptionModel.getCountValue() > 99)
                            mTvBadgeCount.setText("99+");
                        else
                            mTvBadgeCount.setText(listOptionModel.getCountValue() + "");
                    } else {
                        mTvBadgeCount.setVisibility(View.GONE);
                    }

                    if (listOptionModel.isArrowAvailable()) {
                        mImgArrow.setVisibility(View.VISIBLE);
                    } else {
                        mImgArrow.setVisibility(View.GONE);
                    }

                    // position and listOptionModel are final so the listener reports this row's
                    // values; each bind replaces the previous listener on the holder.
                    mLlParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mItemClickCallback.onOptionItemClick(position, CLICK_LIST_ITEM, listOptionModel.getTag(), textContact);
                        }
                    });
                }

            } catch (Exception e) {
                // A failure is logged, and the row keeps whatever was set before the error.
                ELog.e(TAG, "Exception in bind", e);
            }
        }
    }

    public interface IItemClickCallback {
        void onOptionItemClick(int position, int clickType, int clickTag, ConnectAllContact.PayloadBean.DataBean textContact);
    }
}
