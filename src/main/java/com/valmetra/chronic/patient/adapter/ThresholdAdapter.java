/*
 * Lists limit records, one row each, showing a parameter name, four limit values from lower-lower
 * to higher-higher, and a unit. The caller passes the list and may swap it with setData;
 * onBindViewHolder delegates to the holder, which reads the entry from the adapter's list at bind
 * time after a bounds check. Missing text falls back to "-" and missing limits to "0", so every
 * non-null entry overwrites all six text views of a recycled row.
 */
package com.valmetra.chronic.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.patient.model.ThresholdsModel;

import java.util.List;

public class ThresholdAdapter extends RecyclerView.Adapter<ThresholdAdapter.MyViewHolder> {
    /**
     * Action code for a row tap, exposed for use as the callback's type argument.
     */
    public static final int CLICK_LIST_ITEM = 1;
    private final String TAG = ThresholdAdapter.class.getSimpleName();
    private Context mContext;
    private List<ThresholdsModel.PayloadBean.UserThresholdListBean> thresholdsList;
    private IItemClickCallback mItemClickCallback;

    /**
     * The list is held by reference, so changes the caller makes to it show once the RecyclerView
     * is refreshed.
     */
    public ThresholdAdapter(Context mContext, List<ThresholdsModel.PayloadBean.UserThresholdListBean> thresholdsList, IItemClickCallback mItemClickCallback) {
        this.mContext = mContext;
        this.thresholdsList = thresholdsList;
        this.mItemClickCallback = mItemClickCallback;
    }

    /**
     * Replaces only the reference; the caller must notify the RecyclerView itself.
     */
    public void setData(List<ThresholdsModel.PayloadBean.UserThresholdListBean> thresholdsList) {
        this.thresholdsList = thresholdsList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_threshold, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return thresholdsList != null ? thresholdsList.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvTitle, mTvLowerLower, mTvLower, mTvHigher, mTvHigherHigher, mTvUnit;
        private LinearLayout mLlParent;

        MyViewHolder(View view) {
            super(view);
            mTvTitle = view.findViewById(R.id.tvTitle);
            mTvLowerLower = view.findViewById(R.id.tvLowerLower);
            // View ids are looked up once per holder and reused across every bind of a recycled
            // row.
            mTvLower = view.findViewById(R.id.tv_lowar);
            mTvHigher = view.findViewById(R.id.tvHeigher);
            mTvHigherHigher = view.findViewById(R.id.tvHigherHigher);
            mTvUnit = view.findViewById(R.id.tvUnit);
            mLlParent = view.findViewById(R.id.llParent);
        }

        void bind(int position) {
            try {
                // Guards against a null list or a position past its end, for example position 3 on
                // a 3-item list, leaving the row untouched.
                if (thresholdsList != null && position < thresholdsList.size()) {
                    ThresholdsModel.PayloadBean.UserThresholdListBean data = thresholdsList.get(position);
                    if (data != null) {
                        mTvTitle.setText(data.getParameterName() == null ? "-" : data.getParameterName());
                        // Each limit shows "0" when null; other values are shown as returned, with
                        // no number formatting.
                        mTvLowerLower.setText(data.getLowerLower() == null ? "0" : data.getLowerLower());
                        mTvLower.setText(data.getLower() == null ? "0" : data.getLower());
                        mTvHigher.setText(data.getHigher() == null ? "0" : data.getHigher());
                        mTvHigherHigher.setText(data.getHigherHigher() != null ? data.getHigherHigher() : "0");
                        mTvUnit.setText(data.getParameterUnitDesc() != null ? data.getParameterUnitDesc() : "-");

                        mLlParent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                    }
                }
            } catch (Exception e) {
                // Any runtime failure while binding is logged with the tag and not rethrown, so
                // one bad entry does not crash the list.
                ELog.e(TAG, "Exception in bind", e);
            }
        }

    }

    public interface IItemClickCallback {
        void onItemClick(int position, int type, int vitalPriority);
    }
}
