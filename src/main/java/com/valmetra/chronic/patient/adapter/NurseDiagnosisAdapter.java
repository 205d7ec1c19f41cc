/*
 * Lists diagnoses in a RecyclerView with each one's name and last-modified time, and offers
 * associate and dissociate actions on every row. setData swaps the shared list and records a list
 * type, and getItemCount and each holder's bind read that list. Taps on the associate or
 * dissociate text send the bound position, with CLICK_ASSOCIATE or CLICK_DISSOCIATE, to the
 * IItemClickCallback from the constructor.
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
import com.valmetra.chronic.R;
import com.valmetra.chronic.more.model.DiagnosisModel;

import java.util.Date;
import java.util.List;

public class NurseDiagnosisAdapter extends RecyclerView.Adapter<NurseDiagnosisAdapter.MyViewHolder> {

    private final String TAG = NurseDiagnosisAdapter.class.getSimpleName();
    public static final int CLICK_LIST_ITEM = 1;
    public static final int CLICK_ASSOCIATE = 2;
    public static final int CLICK_DISSOCIATE = 3;
    /**
     * These are the list type values taken by setData; listType starts as LIST_ASSOCIATED.
     */
    public static final int LIST_ASSOCIATED = 1;
    public static final int LIST_ALL = 2;

    private Context mContext;
    private int listType = LIST_ASSOCIATED;
    private List<DiagnosisModel.PayloadBean.DiagnosisBean> diagnosisList;
    private IItemClickCallback mItemClickCallback;

    public NurseDiagnosisAdapter(Context context, List<DiagnosisModel.PayloadBean.DiagnosisBean> list, IItemClickCallback callback) {
        mContext = context;
        diagnosisList = list;
        mItemClickCallback = callback;
    }

    /**
     * Nothing here notifies RecyclerView, so the caller must do so after swapping the list.
     */
    public void setData(int listType, List<DiagnosisModel.PayloadBean.DiagnosisBean> list) {
        this.listType = listType;
        diagnosisList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_diagnosis, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(itemView);
        // The holder is stored on the row view for later retrieval through getTag.
        itemView.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null list means no rows.
        if (diagnosisList != null)
            return diagnosisList.size();
        else return 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitle;
        private TextView mTvModifiedDate;
        private TextView mTvAssociate;
        private TextView mTvDissociate;
        private LinearLayout mLlParent;

        MyViewHolder(View itemView) {
            super(itemView);

            mTvTitle = itemView.findViewById(R.id.tvTitle);
            mTvModifiedDate = itemView.findViewById(R.id.tvModifiedDate);
            mTvAssociate = itemView.findViewById(R.id.tvAssociate);
            mTvDissociate = itemView.findViewById(R.id.tvDissociate);
            mLlParent = itemView.findViewById(R.id.llParent);
        }

        /**
         * Both action listeners capture the position at bind time, so a tap reports the index the
         * row had when last bound. Any exception is caught and printed, so one bad item does not
         * stop the list from laying out.
         */
        void bind(final int position) {
            try {
                // This prevents indexing past a list that setData replaced with a shorter one
                // while RecyclerView still binds old positions.
                if (diagnosisList != null && position < diagnosisList.size()) {
                    DiagnosisModel.PayloadBean.DiagnosisBean bean = diagnosisList.get(position);
                    if (bean == null) return;

                    mTvTitle.setText(bean.getDiagnosisName());

                    // getModifiedDate goes straight to DateUtils with no string parsing. The
                    // pattern adds a 12-hour clock time with an AM or PM marker after the date.
                    Date date = DateUtils.millisecondsToDate(bean.getModifiedDate());
                    String dateStr = DateUtils.getDateString(date, "MMM dd, yyyy hh:mm a");
                    mTvModifiedDate.setText(dateStr);

                    mTvAssociate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mItemClickCallback.onListViewItemClick(position, CLICK_ASSOCIATE);
                        }
                    });

                    mTvDissociate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mItemClickCallback.onListViewItemClick(position, CLICK_DISSOCIATE);
                        }
                    });

                    mLlParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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
