/*
 * Renders option tiles from GridOptionModel entries. Each tile shows a title with an optional
 * count, a background color, a text color and an icon. The RecyclerView inflates tiles in
 * onCreateViewHolder and fills them through the holder's bind, reading the model at that position
 * from the list given to the constructor. A tap reports the position, CLICK_LIST_ITEM and the
 * model's tag to the callback, so the caller can tell options apart by tag rather than by where
 * they sit in the grid.
 */
package com.valmetra.chronic.patient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.patient.model.GridOptionModel;

import java.util.List;

public class GridOptionAdapter extends RecyclerView.Adapter<GridOptionAdapter.MyViewHolder> {

    private final String TAG = GridOptionAdapter.class.getSimpleName();
    private List<GridOptionModel> overviewList;
    private Context mContext;

    public interface IItemClickCallback {
        void onOptionItemClick(int position, int vType, int tag);
    }

    private IItemClickCallback mItemClickCallback;

    /**
     * The list is kept by reference. A null list gives an empty grid, and the callback is used on
     * every tap.
     */
    public GridOptionAdapter(Context context, List<GridOptionModel> list, IItemClickCallback itemClickCallback) {
        this.mContext = context;
        this.overviewList = list;
        mItemClickCallback = itemClickCallback;

    }

    /**
     * Sent as vType with each tile tap.
     */
    public static final int CLICK_LIST_ITEM = 1;

    @Override
    public GridOptionAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_grid_option, parent, false);
        GridOptionAdapter.MyViewHolder myViewHolder = new GridOptionAdapter.MyViewHolder(itemView);
        itemView.setTag(myViewHolder);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(GridOptionAdapter.MyViewHolder holder, int position) {
        holder.bind(position);

    }

    @Override
    public int getItemCount() {
        // A null list yields zero tiles.
        if (this.overviewList != null) {
            return this.overviewList.size();
        } else {
            return 0;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTitle;
        ImageView mImgOption;
        LinearLayout mLlParent;

        MyViewHolder(View view) {
            super(view);
            mImgOption = view.findViewById(R.id.imgOption);
            mTvTitle = view.findViewById(R.id.tvTitle);
            mLlParent = view.findViewById(R.id.llParent);
        }

        @SuppressLint("SetTextI18n")
        void bind(final int position) {
            try {
                // A position beyond the list size is skipped, and the tile keeps its earlier
                // content.
                if (overviewList != null && position < overviewList.size()) {
                    final GridOptionModel gridOptionModel = overviewList.get(position);
                    String title = gridOptionModel.getTitle();
                    // The count is appended only when positive. A title "Alerts" with count 3
                    // becomes "Alerts (3)", while a count of 0 or below shows the title alone.
                    if (gridOptionModel.getCountValue() > 0) {
                        title = title + " (" + gridOptionModel.getCountValue() + ")";
                    }
                    mTvTitle.setText(title);
                    // A new GradientDrawable is built on each bind, so tiles never share one
                    // background instance and recoloring one cannot affect another.
                    GradientDrawable gd = new GradientDrawable();
                    // getBgColor is passed to setColor, so it must be a packed ARGB color int, not
                    // a color resource id. The same holds for getTextColor below.
                    gd.setColor(gridOptionModel.getBgColor());
                    mLlParent.setBackground(gd);
                    mTvTitle.setTextColor(gridOptionModel.getTextColor());
                    // getImgIcon is used as a drawable resource id.
                    mImgOption.setImageResource(gridOptionModel.getImgIcon());
                    mLlParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag comes from the model captured at bind time, which is why the
                            // model is held in a final local.
                            mItemClickCallback.onOptionItemClick(position, CLICK_LIST_ITEM, gridOptionModel.getTag());
                        }
                    });

                }
            } catch (Exception e) {
                // Any error is logged and swallowed so one bad model does not break the grid.
                ELog.e(TAG, "Exception in bind", e);
            }
        }
    }
}
