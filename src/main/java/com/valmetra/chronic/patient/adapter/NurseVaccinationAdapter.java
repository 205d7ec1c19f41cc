/*
 * Shows vaccinations in a RecyclerView, one row per list element, and passes associate and
 * dissociate taps to a callback. The constructor or setData supplies the list. getItemCount sizes
 * the view from it, and onBindViewHolder calls the holder's bind, which reads the same list by
 * position. Each row shows a code, a formatted modified date or a dash, a description and a short
 * description. Taps send the bind-time position and a CLICK_ constant back to the caller.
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
import com.valmetra.chronic.more.model.VaccinationModel;

import java.util.List;

public class NurseVaccinationAdapter extends RecyclerView.Adapter<NurseVaccinationAdapter.MyViewHolder> {

    /**
     * Values for setData's listType argument; the field starts at LIST_ASSOCIATED until setData
     * replaces it.
     */
    public static final int LIST_ASSOCIATED = 1;
    public static final int LIST_ALL = 2;

    /**
     * clickType values sent to IItemClickCallback; they share numbers with the LIST_ constants but
     * belong to a separate argument.
     */
    public static final int CLICK_LIST_ITEM = 1;
    public static final int CLICK_ASSOCIATE = 2;
    public static final int CLICK_DISSOCIATE = 3;



    private final String TAG = NurseVaccinationAdapter.class.getSimpleName();

    private Context mContext;
    private IItemClickCallback mItemClickCallback;

    private int listType = LIST_ASSOCIATED;
    private List<VaccinationModel.PayloadBean.VaccinationListBean> vaccinationList;

    /**
     * position indexes the list the adapter held when the row was bound.
     */
    public interface IItemClickCallback {
        void onListViewItemClick(int position, int clickType);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvCode,mTvModifiedDate, mTvAssociate, mTvDissociate, mTvDescription, mTvShortDescription;
        private LinearLayout mLlParent;

        /**
         * Child views are found once per holder, so each rebind only sets text and listeners.
         */
        MyViewHolder(View v) {
            super(v);
            mTvCode = v.findViewById(R.id.tvCode);
            mTvModifiedDate = itemView.findViewById(R.id.tvModifiedDate);
            mTvAssociate = v.findViewById(R.id.tvAssociate);
            mTvDissociate = v.findViewById(R.id.tvDissociate);
            mTvDescription = v.findViewById(R.id.tvDescription);
            mTvShortDescription = v.findViewById(R.id.tvShortDescription);
            mLlParent = v.findViewById(R.id.llParent);
        }

        void bind(final int position) {
            try {
                // A null list or a position past the end returns early, leaving a recycled row
                // with its previous content.
                if (vaccinationList == null || position >= vaccinationList.size()) {
                    return;
                }
                VaccinationModel.PayloadBean.VaccinationListBean vaccinationListBean = vaccinationList.get(position);
                if (vaccinationListBean != null) {
                    mTvCode.setText(vaccinationListBean.getCptCode());
                    // A modified date of 0 is treated as absent and shown as "-" instead of a
                    // formatted date.
                    if (vaccinationList.get(position).getModifiedDate() != 0) {
                        // The pattern gives month abbreviation, day, year and a 12-hour time with
                        // an AM/PM marker.
                        String dateString = DateUtils.getDateString(DateUtils.millisecondsToDate(vaccinationList.get(position).getModifiedDate()),
                                "MMM dd, yyyy hh:mm a");
                        mTvModifiedDate.setText(dateString);
                    } else {
                        mTvModifiedDate.setText("-");
                    }                    mTvDescription.setText(vaccinationListBean.getCptDescription());
                    mTvShortDescription.setText(vaccinationListBean.getCvxShortDescription());
                    // position is captured at bind time, so each tap reports the index from the
                    // row's last bind.
                    mTvAssociate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mItemClickCallback.onListViewItemClick(position,CLICK_ASSOCIATE);
                        }
                    });
                    mTvDissociate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mItemClickCallback.onListViewItemClick(position,CLICK_DISSOCIATE);
                        }
                    });
                    // The listener body is empty, so a tap on the row itself calls nothing on the
                    // callback.
                    mLlParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                }
            } catch (Exception e) {
                // Any exception while binding is printed, and the row keeps whatever fields were
                // set before it.
                e.printStackTrace();
            }
        }
    }

    /**
     * The raw List is stored as the element list; bind reads its items as VaccinationListBean, so
     * another element type throws there and is caught.
     */
    public NurseVaccinationAdapter(Context context,
                                        List vaccinationList,
                                        IItemClickCallback callback) {
        mContext = context;
        this.vaccinationList = vaccinationList;
        mItemClickCallback = callback;
    }

    /**
     * Only the references change; the caller must notify the adapter afterwards so rows are
     * recounted and rebound.
     */
    public void setData(int listType,
                        List vaccinationList) {
        this.listType = listType;
        this.vaccinationList = vaccinationList;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_vaccination, parent, false);
        MyViewHolder holder = new MyViewHolder(itemView);
        // The tag lets code holding only the row view reach its holder.
        itemView.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of failing.
        return vaccinationList != null ? vaccinationList.size() : 0;
    }

}
