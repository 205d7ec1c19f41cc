/*
 * Shows dashboard overview tiles in a RecyclerView, one per NurseDashboardOverviewModel, each with
 * a title, count and icon tinted with the model's colour. onBindViewHolder passes the position to
 * the holder's bind, which reads the adapter's list directly. A tap on a tile reports the
 * position, CLICK_LIST_ITEM and the model's tag to the IItemClickCallback given at construction.
 */
package com.valmetra.chronic.dashboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.dashboard.model.NurseDashboardOverviewModel;

import java.util.List;

public class NurseDashboardOverviewAdapter extends RecyclerView.Adapter<NurseDashboardOverviewAdapter.MyViewHolder> {
    /**
     * Click type passed to the callback; it is the only click type this adapter sends.
     */
    public static final int CLICK_LIST_ITEM = 1;
    private final String TAG = NurseDashboardOverviewAdapter.class.getSimpleName();
    private Context mContext;
    private List<NurseDashboardOverviewModel> overviewList;
    private IItemClickCallback mItemClickCallback;

    public NurseDashboardOverviewAdapter(Context mContext, List<NurseDashboardOverviewModel> overviewList, IItemClickCallback itemClickCallback) {
        this.mContext = mContext;
        this.overviewList = overviewList;
        this.mItemClickCallback = itemClickCallback;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_nurse_dashboard_overview, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        v.setTag(vh);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        if (overviewList != null)
            return overviewList.size();
        else
            return 0;
    }

    private void initView(View view) {
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mImgIcon;
        TextView mTvTitle;
        TextView mTvCount;
        LinearLayout mLlParent;


        MyViewHolder(View view) {
            super(view);
            mImgIcon = view.findViewById(R.id.imgIcon);
            mTvTitle = view.findViewById(R.id.tvTitle);
            mTvCount = view.findViewById(R.id.tvCount);
            mLlParent = view.findViewById(R.id.llParent);
        }

        void bind(final int position) {
            try {
                // Guards against a null list and against a position past the end of the list, so
                // bind does nothing for that row instead of throwing.
                if (overviewList != null && position < overviewList.size()) {
                    final NurseDashboardOverviewModel overviewModel = overviewList.get(position);
                    mTvTitle.setText(overviewModel.getTitle());
                    // Counts of zero or more are shown as numbers, so 0 shows "0", while any
                    // negative count such as -1 leaves the count blank.
                    if (overviewModel.getCountValue() >= 0)
                        mTvCount.setText(overviewModel.getCountValue() + "");
                    else
                        mTvCount.setText("");
                    // The model's bgColor becomes the text colour of both title and count; nothing
                    // here sets a background.
                    mTvTitle.setTextColor(overviewModel.getBgColor());
                    mTvCount.setTextColor(overviewModel.getBgColor());
                    mImgIcon.setImageResource(overviewModel.getImgIcon());
                    // A new listener is set on every bind and captures this position and model, so
                    // a tap reports them as they were at the last bind.
                    mLlParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mItemClickCallback.onAlertListViewItemClick(position, CLICK_LIST_ITEM, overviewModel.getTag());
                        }
                    });
                }
            } catch (Exception e) {
                // The exception is logged, and the tile keeps whatever its views showed before.
                ELog.e(TAG, "Exception in bind.", e);
            }
        }
    }

    /**
     * Implemented by the host screen to handle tile taps; clickTag carries the model's tag so the
     * host can tell tiles apart.
     */
    public interface IItemClickCallback {
        void onAlertListViewItemClick(int position, int clickType, int clickTag);
    }
}
