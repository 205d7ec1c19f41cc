/*
 * Lists e-consent forms in a RecyclerView, showing each form's name, its status-update date and a
 * status label whose border and text color follow the status. The adapter keeps one list
 * reference, which getItemCount reads and which each holder's bind reads when RecyclerView calls
 * onBindViewHolder. Tapping the download icon or the row sends the bound position and a click type
 * to the IItemClickCallback passed to the constructor.
 */
package com.valmetra.chronic.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.more.model.ConsentFormModel;

import java.util.Date;
import java.util.List;

public class NurseConsentFormAdapter extends RecyclerView.Adapter<NurseConsentFormAdapter.MyViewHolder> {

    private final String TAG = NurseConsentFormAdapter.class.getSimpleName();
    public static final int CLICK_LIST_ITEM = 1;
    /**
     * These are the click types: CLICK_DOWNLOAD comes from the download icon and CLICK_LIST_ITEM
     * from the whole row.
     */
    public static final int CLICK_DOWNLOAD = 2;

    private Context mContext;
    private List<ConsentFormModel.PayloadBean.AllEconsentsBean> consentFormList;
    private IItemClickCallback mItemClickCallback;

    public NurseConsentFormAdapter(Context context, List<ConsentFormModel.PayloadBean.AllEconsentsBean> list, IItemClickCallback callback) {
        mContext = context;
        consentFormList = list;
        mItemClickCallback = callback;
    }

    /**
     * The list reference is replaced without notifying RecyclerView, so the caller must trigger a
     * notify call for rows to refresh.
     */
    public void setData(List<ConsentFormModel.PayloadBean.AllEconsentsBean> list) {
        consentFormList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_consent_form, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(itemView);
        // The holder is attached to the row view so code holding the view can get it back with
        // getTag.
        itemView.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        if (consentFormList != null)
            return consentFormList.size();
        else return 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvConsentFormTitle;
        private TextView mTvAssignedDate;
        private ImageView mImgDownload;
        private TextView mTvStatus;
        private LinearLayout mLlParent;

        MyViewHolder(View itemView) {
            super(itemView);

            mTvConsentFormTitle = itemView.findViewById(R.id.tvConsentFormTitle);
            mTvAssignedDate = itemView.findViewById(R.id.tvAssignedDate);
            mImgDownload = itemView.findViewById(R.id.imgDownload);
            mTvStatus = itemView.findViewById(R.id.tvStatus);
            mLlParent = itemView.findViewById(R.id.llParent);
        }

        /**
         * The position is captured at bind time for both listeners. The listeners are set last, so
         * an exception earlier in bind, such as a non-numeric date, reaches the catch before they
         * are attached.
         */
        void bind(final int position) {
            try {
                // The size check keeps a stale position from indexing past a shorter list
                // installed through setData.
                if (consentFormList != null && position < consentFormList.size()) {
                    ConsentFormModel.PayloadBean.AllEconsentsBean bean = consentFormList.get(position);
                    if (bean == null) return;

                    mTvConsentFormTitle.setText(bean.getConsentFormName());

                    if (bean.getStatusUpdateDate() != null) {
                        // The date string must hold epoch milliseconds; a non-numeric value throws
                        // NumberFormatException, which the outer catch handles. This pattern
                        // spells the month in full, unlike the abbreviated month used by the other
                        // adapters here.
                        Date date = DateUtils.millisecondsToDate(Long.parseLong(bean.getStatusUpdateDate()));
                        String dateStr = DateUtils.getDateString(date, "MMMM dd, yyyy");
                        mTvAssignedDate.setText(dateStr);
                    }

                    // Status matching ignores case. SIGNED gets special color 4, REJECTED gets
                    // color 3, and every other value, known or unknown, gets color 1 for both the
                    // border drawable and the text color. For example, "pending" and "INPROGRESS"
                    // look the same.
                    if (bean.getStatus() != null) {
                        if (bean.getStatus().equalsIgnoreCase("SIGNED")) {
                            mTvStatus.setBackgroundResource(R.drawable.dr_rect_border_special_color_4);
                            // The text color is looked up from a theme attribute using the
                            // adapter's context rather than from a fixed color value.
                            mTvStatus.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.themeSpecialColor_4));
                        } else if (bean.getStatus().equalsIgnoreCase("PENDING")) {
                            mTvStatus.setBackgroundResource(R.drawable.dr_rect_border_special_color_1);
                            mTvStatus.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.themeSpecialColor_1));
                        } else if (bean.getStatus().equalsIgnoreCase("ASSIGNED")) {
                            mTvStatus.setBackgroundResource(R.drawable.dr_rect_border_special_color_1);
                            mTvStatus.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.themeSpecialColor_1));
                        } else if (bean.getStatus().equalsIgnoreCase("INACTIVATED")) {
                            mTvStatus.setBackgroundResource(R.drawable.dr_rect_border_special_color_1);
                            mTvStatus.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.themeSpecialColor_1));
                        }else if (bean.getStatus().equalsIgnoreCase("INPROGRESS")){
                            mTvStatus.setBackgroundResource(R.drawable.dr_rect_border_special_color_1);
                            mTvStatus.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.themeSpecialColor_1));
                        } else if (bean.getStatus().equalsIgnoreCase("REJECTED")) {
                            mTvStatus.setBackgroundResource(R.drawable.dr_rect_border_special_color_3);
                            mTvStatus.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.themeSpecialColor_3));
                        } else {
                            mTvStatus.setBackgroundResource(R.drawable.dr_rect_border_special_color_1);
                            mTvStatus.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.themeSpecialColor_1));
                        }

                        // The label keeps only the first letter upper case; for example,
                        // INPROGRESS becomes Inprogress and signed becomes Signed.
                        mTvStatus.setText(consentFormList.get(position).getStatus() == null ? "-" : consentFormList.get(position).getStatus().substring(0, 1).toUpperCase() + consentFormList.get(position).getStatus().substring(1).toLowerCase());
                    }


                    mImgDownload.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mItemClickCallback.onListViewItemClick(position, CLICK_DOWNLOAD);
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
