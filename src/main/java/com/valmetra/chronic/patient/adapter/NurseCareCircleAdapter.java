/*
 * Shows care-circle members in a RecyclerView, one row each with a round initials avatar, full
 * name, relation, email and mobile number. The adapter holds one list reference, which
 * getItemCount reads and which each holder's bind reads when RecyclerView calls onBindViewHolder.
 * Tapping a row or its edit icon sends the bound position and a click type to the
 * IItemClickCallback given to the constructor.
 */
package com.valmetra.chronic.patient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.view.ValmetraTextDrawable;
import com.valmetra.chronic.R;
import com.valmetra.chronic.dashboard.model.CareCircleModel;
import com.valmetra.chronic.utilities.AvatarColorArray;

import java.util.List;

public class NurseCareCircleAdapter extends RecyclerView.Adapter<NurseCareCircleAdapter.MyViewHolder> {

    private final String TAG = NurseCareCircleAdapter.class.getSimpleName();
    /**
     * These are the click types passed as the second argument to onListViewItemClick:
     * CLICK_LIST_ITEM for the whole row and CLICK_EDIT for the edit icon.
     */
    public static final int CLICK_LIST_ITEM = 1;
    public static final int CLICK_EDIT = 2;

    private Context mContext;
    private List<CareCircleModel> getCareCircleResponseList;

    private IItemClickCallback mItemClickCallback;

    public NurseCareCircleAdapter(Context context, List<CareCircleModel> list, IItemClickCallback callback) {
        mContext = context;
        getCareCircleResponseList = list;
        mItemClickCallback = callback;
    }

    /**
     * Only the reference is swapped and RecyclerView is not told, so the caller must notify the
     * adapter afterwards for rows to redraw.
     */
    public void setData(List<CareCircleModel> list) {
        getCareCircleResponseList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_care_circle, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(itemView);
        // The holder is stored on the row view so code that has only the view can get the holder
        // back through getTag.
        itemView.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        if (getCareCircleResponseList != null)
            return getCareCircleResponseList.size();
        else return 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImgProfile;
        private TextView mTvName;
        private TextView mTvRelation;
        private TextView mTvEmail;
        private TextView mTvMobileNo;
        private ImageView mImgEdit;
        private LinearLayout mLlParent;

        MyViewHolder(View itemView) {
            super(itemView);

            mImgProfile = itemView.findViewById(R.id.imgProfile);
            mTvName = itemView.findViewById(R.id.tvName);
            mTvRelation = itemView.findViewById(R.id.tvRelation);
            mTvMobileNo = itemView.findViewById(R.id.tvMobileNo);
            mTvEmail = itemView.findViewById(R.id.tvEmail);
            mImgEdit = itemView.findViewById(R.id.imgEdit);
            mLlParent = itemView.findViewById(R.id.llParent);
        }

        /**
         * The position is captured when the row is bound, so both click listeners report that
         * value; for example, a row bound at 3 reports 3 until it is bound again. Any exception,
         * including a color string that Color.parseColor rejects, is caught and printed, and the
         * row's views keep their earlier content.
         */
        void bind(final int position) {
            try {
                // The size check stops a position RecyclerView still holds from indexing past a
                // shorter list set through setData.
                if (getCareCircleResponseList != null && getCareCircleResponseList.size() > position) {
                    final CareCircleModel model = getCareCircleResponseList.get(position);
                    if (model == null) return;

                    // The initials and a hex background color come from the first and last name.
                    // The drawable is built as a circle, and the view's own background is cleared
                    // so only the circle shows.
                    AvatarColorArray.AvatarDetails ad = AvatarColorArray.GetAvatarInfo(model.getFirstName(), model.getLastName());
                    mImgProfile.setImageDrawable(ValmetraTextDrawable.builder(mContext)
                            .round()
                            .build(ad.mTextInitial, Color.parseColor(ad.mBackgroundColor)));
                    mImgProfile.setBackgroundColor(Color.TRANSPARENT);

                    mTvName.setText(Infrastructure.getUINameWithSurnameLast(0, model.getFirstName(), model.getLastName()));
                    // A missing relation, email or mobile number shows a dash instead of an empty
                    // field.
                    mTvRelation.setText(model.getGroupElement() == null ? "-" : model.getGroupElement());
                    mTvEmail.setText(model.getEmail() == null ? "-" : model.getEmail());
                    mTvMobileNo.setText(model.getMobilenumber() != null ? model.getMobilenumber() : "-");

                    mImgEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mItemClickCallback.onListViewItemClick(position, CLICK_EDIT);
                        }
                    });

                    mLlParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mItemClickCallback.onListViewItemClick(position, CLICK_LIST_ITEM);
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public interface IItemClickCallback {
        void onListViewItemClick(int position, int type);
    }
}
