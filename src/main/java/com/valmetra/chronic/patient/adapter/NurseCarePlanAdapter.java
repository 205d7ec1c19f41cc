/*
 * Lists care plans in a RecyclerView, showing each plan's name, PAN, and start and end dates
 * formatted from millisecond strings. The caller supplies the list through the constructor or
 * setData, and setData also records a list type. getItemCount and each holder's bind read the same
 * list reference.
 */
package com.valmetra.chronic.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.patient.model.CarePlanModel;

import java.util.Date;
import java.util.List;

public class NurseCarePlanAdapter extends RecyclerView.Adapter<NurseCarePlanAdapter.MyViewHolder> {

    private final String TAG = NurseCarePlanAdapter.class.getSimpleName();
    public static final int CLICK_LIST_ITEM = 1;
    /**
     * These are the list type values accepted by setData; listType starts as LIST_ACTIVE.
     */
    public static final int LIST_ACTIVE = 1;
    public static final int LIST_INACTIVE = 2;

    private Context mContext;
    private int listType = LIST_ACTIVE;
    private List<CarePlanModel.PayloadBean.CarePlanListBean> carePlanList;
    private IItemClickCallback mItemClickCallback;

    public NurseCarePlanAdapter(Context context, List<CarePlanModel.PayloadBean.CarePlanListBean> carePlanList, IItemClickCallback callback) {
        mContext = context;
        this.carePlanList = carePlanList;
        mItemClickCallback = callback;
    }

    /**
     * The list is replaced without notifying RecyclerView, so the caller has to call a notify
     * method for the change to appear.
     */
    public void setData(int listType, List<CarePlanModel.PayloadBean.CarePlanListBean> carePlanList) {
        this.listType = listType;
        this.carePlanList = carePlanList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_care_plan, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(itemView);
        // The holder is kept on the row view so it can be recovered from the view with getTag.
        itemView.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than an exception.
        if (carePlanList != null)
            return carePlanList.size();
        else return 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitle;
        private TextView mTvPAN;
        private TextView mTvStartDate;
        private TextView mTvEndDate;
        private LinearLayout mLlParent;

        MyViewHolder(View itemView) {
            super(itemView);

            mTvTitle = itemView.findViewById(R.id.tvTitle);
            mTvPAN = itemView.findViewById(R.id.tvPAN);
            mTvStartDate = itemView.findViewById(R.id.tvStartDate);
            mTvEndDate = itemView.findViewById(R.id.tvEndDate);
            mLlParent = itemView.findViewById(R.id.llParent);
        }

        /**
         * Binds the row at the given position. An exception outside the per-date parsing is logged
         * through ELog under this class's tag instead of being thrown into RecyclerView's layout
         * pass.
         */
        void bind(final int position) {
            try {
                // This guards against a position left over from a longer list after setData
                // swapped in a shorter one.
                if (carePlanList != null && position < carePlanList.size()) {
                    CarePlanModel.PayloadBean.CarePlanListBean bean = carePlanList.get(position);
                    if (bean == null) return;

                    mTvTitle.setText(bean.getCarePlanName());

                    // Start and end dates arrive as millisecond strings; a null or non-numeric
                    // value leaves that date blank.
                    String dateStr;
                    try {
                        Date date = DateUtils.millisecondsToDate(Long.parseLong(bean.getStartDate()));
                        // The pattern produces an abbreviated month name, a two-digit day and a
                        // four-digit year.
                        dateStr = DateUtils.getDateString(date, "MMM dd, yyyy");
                    } catch (Exception e) {
                        dateStr = "";
                    }
                    mTvStartDate.setText(dateStr);

                    try {
                        Date date = DateUtils.millisecondsToDate(Long.parseLong(bean.getEndDate()));
                        dateStr = DateUtils.getDateString(date, "MMM dd, yyyy");
                    } catch (Exception e) {
                        // Each date block assigns dateStr before its setText, so a failed end date
                        // shows blank rather than the start date's text.
                        dateStr = "";
                    }
                    mTvEndDate.setText(dateStr);

                    mTvPAN.setText(bean.getPan());

                    mLlParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                }
            } catch (Exception e) {
                ELog.e(TAG, "Exception in bind", e);
            }
        }

    }

    public interface IItemClickCallback {
        void onListViewItemClick(int position, int type);
    }
}
