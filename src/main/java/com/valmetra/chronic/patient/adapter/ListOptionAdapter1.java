/*
 * Shows a list of option rows from ListOptionModel items using the item_list_option1 layout, each
 * row with an optional icon, a title, a count badge and an optional arrow. onCreateViewHolder
 * inflates rows and onBindViewHolder delegates to the holder's bind, which reads the model for
 * that position from optionList. A row tap is forwarded to the IItemClickCallback passed in, with
 * the position, CLICK_LIST_ITEM and the model's tag.
 */
package com.valmetra.chronic.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.patient.model.ListOptionModel;

import java.util.List;

public class ListOptionAdapter1 extends RecyclerView.Adapter<ListOptionAdapter1.MyViewHolder> {

    /**
     * The one action code this adapter passes to onOptionItemClick, meaning a whole-row tap.
     */
    public static final int CLICK_LIST_ITEM = 1;

    private final String TAG = ListOptionAdapter1.class.getSimpleName();

    private Context mContext;
    private List<ListOptionModel> optionList;
    private IItemClickCallback mItemClickCallback;

    public ListOptionAdapter1(Context mContext, List<ListOptionModel> optionList, IItemClickCallback itemClickCallback) {
        this.mContext = mContext;
        this.optionList = optionList;
        this.mItemClickCallback = itemClickCallback;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false since RecyclerView adds the row itself. Tagging the view with its
        // holder lets view-only code get back to it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_option1, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(itemView);
        itemView.setTag(myViewHolder);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // When optionList is null the count is 0, so nothing is bound.
        return (optionList != null ? optionList.size() : 0);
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

        /**
         * Exceptions are caught and logged so one bad model does not break the pass. The size
         * check ignores a position past the end of the list.
         */
        void bind(final int position) {
            try {
                if (optionList != null && position < optionList.size()) {
                    final ListOptionModel listOptionModel = optionList.get(position);
                    // Only a positive id is treated as a drawable resource; otherwise the icon's
                    // visibility is not changed here.
                    if (listOptionModel.getImgIcon() > 0) {
                        mImgIcon.setVisibility(View.VISIBLE);
                        mImgIcon.setImageResource(listOptionModel.getImgIcon());
                    }

                    mTvTitle.setText(listOptionModel.getTitle());

                    // For example, 12 shows the badge with "12", and 0 sets it GONE so the row
                    // collapses around it.
                    if (listOptionModel.getCountValue() > 0) {
                        mTvBadgeCount.setVisibility(View.VISIBLE);
                        mTvBadgeCount.setText(listOptionModel.getCountValue() + "");
                    } else {
                        mTvBadgeCount.setVisibility(View.GONE);
                    }

                    if (listOptionModel.isArrowAvailable()) {
                        mImgArrow.setVisibility(View.VISIBLE);
                    } else {
                        mImgArrow.setVisibility(View.GONE);
                    }

                    // A new listener is set each bind, closing over this bind's position and
                    // model; a tap reports those, not the holder's later position.
                    mLlParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mItemClickCallback.onOptionItemClick(position, CLICK_LIST_ITEM, listOptionModel.getTag());
                        }
                    });
                }
            } catch (Exception ex) {
                ELog.e(TAG, "Exception in bind", ex);
            }
        }

    }

    public interface IItemClickCallback {
        void onOptionItemClick(int position, int actionType, int tag);
    }


}
