/*
 * Shows medical procedures in a RecyclerView, one row per list element, and passes associate and
 * dissociate taps to a callback. The constructor or setData supplies the list. getItemCount sizes
 * the view from that list, and onBindViewHolder hands each position to the holder's bind, which
 * reads the same list. Each tap sends the row's position and a CLICK_ constant, so the caller
 * looks the item up in the list it handed over.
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
import com.valmetra.chronic.more.model.MedicalProcedure;

import java.util.List;

public class NurseMedicalProcedureAdapter extends RecyclerView.Adapter<NurseMedicalProcedureAdapter.MyViewHolder> {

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



    private final String TAG = NurseMedicalProcedureAdapter.class.getSimpleName();

    private Context mContext;
    private IItemClickCallback mItemClickCallback;

    private int listType = LIST_ASSOCIATED;
    private List<MedicalProcedure.PayloadBean.MedicalProceduresBean> medicalProcedureList;

    /**
     * Implemented by the caller; position indexes the list the adapter held when the row was
     * bound.
     */
    public interface IItemClickCallback {
        void onListViewItemClick(int position, int clickType);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvProcedureCode, mTvModifiedDate, mTvAssociate, mTvDissociate, mTvDescription;
        private LinearLayout mLlParent;

        /**
         * Child views are looked up once per holder, so each later bind only sets text and
         * listeners.
         */
        MyViewHolder(View v) {
            super(v);
            mTvProcedureCode = v.findViewById(R.id.tvProcedureCode);
            mTvModifiedDate = itemView.findViewById(R.id.tvModifiedDate);
            mTvAssociate = v.findViewById(R.id.tvAssociate);
            mTvDissociate = v.findViewById(R.id.tvDissociate);
            mTvDescription = v.findViewById(R.id.tvDescription);
            mLlParent = v.findViewById(R.id.llParent);
        }

        void bind(final int position) {
            try {
                // A null list or a position past the end returns early, leaving a recycled row
                // showing whatever it last displayed.
                if (medicalProcedureList == null || position >= medicalProcedureList.size()) {
                    return;
                }
                MedicalProcedure.PayloadBean.MedicalProceduresBean medicalProcedure = medicalProcedureList.get(position);
                if (medicalProcedure != null) {
                    // A null code gives an empty label instead of the prefix followed by the text
                    // "null" that concatenation would produce.
                    mTvProcedureCode.setText(medicalProcedure.getCptCode() == null ? "" : "CPT Code: " + medicalProcedure.getCptCode());
                    // The pattern gives month abbreviation, day, year and a 12-hour time with an
                    // AM/PM marker.
                    mTvModifiedDate.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(medicalProcedure.getModifiedDate()), "MMM dd, yyyy hh:mm a"));
                    mTvDescription.setText(medicalProcedure.getCptDescription());
                    // position is captured at bind time, so a tap reports the index the row had
                    // when it was last bound.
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
                e.printStackTrace();
            }
        }

    }

    /**
     * The raw List is stored as the element list; bind reads its items as MedicalProceduresBean,
     * so another element type throws there and is caught.
     */
    public NurseMedicalProcedureAdapter(Context context,
                                        List medicalProcedureList,
                                        IItemClickCallback callback) {
        mContext = context;
        this.medicalProcedureList = medicalProcedureList;
        mItemClickCallback = callback;
    }

    /**
     * Only the references change; the caller must notify the adapter afterwards so RecyclerView
     * recounts and rebinds rows.
     */
    public void setData(int listType,
                        List medicalProcedureList) {
        this.listType = listType;
        this.medicalProcedureList = medicalProcedureList;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_medical_procedure, parent, false);
        MyViewHolder holder = new MyViewHolder(itemView);
        // The tag lets code holding only the row view get back to its holder.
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
        return medicalProcedureList != null ? medicalProcedureList.size() : 0;
    }

}
