/*
 * Renders dashboard communication summary rows, each an icon, a title and a count, with both texts
 * tinted by the model's color value. onBindViewHolder delegates to MyViewHolder.bind, which reads
 * the model at the position. bind also sets a click listener on the row container that reports the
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.dashboard.model.DashboardLatestCommunicationModel;

import java.util.List;

public class DashboardLatestCommunicationAdapter extends RecyclerView.Adapter<DashboardLatestCommunicationAdapter.MyViewHolder> {
    private final String TAG = DashboardLatestCommunicationAdapter.class.getSimpleName();
    /**
     * Passed as the where argument of the callback; this adapter only ever sends this value.
     */
    public static final int CLICK_LIST_ITEM = 1;
    private Context mContext;

    private IItemClickCallback mItemClickCallback;
    private List<DashboardLatestCommunicationModel> communicationList;


    public DashboardLatestCommunicationAdapter(Context con, List<DashboardLatestCommunicationModel> list,
                                               IItemClickCallback itemClickCallback) {
        mContext = con;
        communicationList = list;
        mItemClickCallback = itemClickCallback;
    }

    private void initView(View view) {
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dashboard_latest_communication, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        // Storing the holder as the view's tag lets code that holds only the row view get its
        // holder back.
        view.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty RecyclerView rather than a crash.
        if (communicationList != null)
            return communicationList.size();
        else return 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mImgIcon;
        TextView mTvTitle;
        TextView mTvCount;
        LinearLayout mLlParent;

        MyViewHolder(View v) {
            super(v);
            mImgIcon = v.findViewById(R.id.imgIcon);
            mTvTitle = v.findViewById(R.id.tvTitle);
            mTvCount = v.findViewById(R.id.tvCount);
            mLlParent = v.findViewById(R.id.llParent);
        }

        void bind(final int position) {
            try {
                // An out-of-range position or a null list leaves the row untouched, so it keeps
                // whatever a previous item put there.
                if (communicationList != null && position < communicationList.size()) {
                    final DashboardLatestCommunicationModel communicationModel = communicationList.get(position);

                    mTvTitle.setText(communicationModel.getTitle());
                    // Concatenating with "" hands setText a string; if the count is an int,
                    // passing it directly would be read as a string resource ID.
                    mTvCount.setText("" + communicationModel.getCountValue());

                    // getBgColor is used as a color int for the text, not as a background.
                    mTvTitle.setTextColor(communicationModel.getBgColor());
                    mTvCount.setTextColor(communicationModel.getBgColor());
                    mImgIcon.setImageResource(communicationModel.getImgIcon());


                    mLlParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The model's tag goes along with the position, so the receiver can
                            // tell which communication entry was tapped even if positions shift.
                            mItemClickCallback.onCommunicationListViewItemClick(position, CLICK_LIST_ITEM, communicationModel.getTag());
                        }
                    });
                }

            } catch (Exception e) {
                // Errors are logged and not rethrown, so one bad row does not stop the list from
                // drawing.
                ELog.e(TAG, "Exception in display latest communication alert List.", e);
            }
        }
    }


    public interface IItemClickCallback {
        public void onCommunicationListViewItemClick(int position, int where, int tag);
    }
}
