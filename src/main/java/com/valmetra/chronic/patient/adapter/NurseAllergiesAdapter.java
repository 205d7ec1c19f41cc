/*
 * Binds allergy rows showing the name, the last modified time and the description, each with
 * associate and dissociate actions. setData records a list type alongside the list, and both
 * replace the current values without notifying the RecyclerView. Taps on the two actions reach
 * IItemClickCallback as the bound position plus CLICK_ASSOCIATE or CLICK_DISSOCIATE.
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

import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.more.model.AllergyModel;

import java.util.List;

public class NurseAllergiesAdapter extends RecyclerView.Adapter<NurseAllergiesAdapter.MyViewHolder> {
    private final String TAG = NurseAllergiesAdapter.class.getSimpleName();
    private Context mContext;
    private List<AllergyModel.PayloadBean.AllergyListBean> allergyList;
    //Item callback
    private IItemClickCallback mItemClickCallback;

    /**
     * Values for listType; LIST_ALL shares the number 2 with CLICK_ASSOCIATE, but the two are used
     * separately.
     */
    public static final int LIST_ASSOCIATED = 1, LIST_ALL = 2;

    /**
     * Click codes sent to onListViewItemClick: 2 to associate and 3 to dissociate. CLICK_LIST_ITEM
     * is declared but is not sent from the shown bind.
     */
    public static final int CLICK_ASSOCIATE = 2, CLICK_DISSOCIATE = 3, CLICK_LIST_ITEM = 1;

    public interface IItemClickCallback {
        void onListViewItemClick(int position, int clickType);
    }

    /**
     * Starts as LIST_ASSOCIATED until setData supplies another value.
     */
    private int listType = LIST_ASSOCIATED;

    /**
     * Accepts a raw List that is stored unchecked; an element of another type fails with a
     * ClassCastException in bind, where it is caught.
     */
    public NurseAllergiesAdapter(Context mContext, List allergyList, IItemClickCallback itemClickCallback) {
        this.mContext = mContext;
        this.allergyList = allergyList;
        this.mItemClickCallback = itemClickCallback;
    }

    /**
     * Sets the type and the list together, so the type always describes the list it came with.
     */
    public void setData(int listType, List allergyList) {
        this.listType = listType;
        this.allergyList = allergyList;
    }

    @NonNull
    @Override
    public NurseAllergiesAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View contactView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_allergy, viewGroup, false);
        MyViewHolder viewHolder = new MyViewHolder(contactView);
        contactView.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull NurseAllergiesAdapter.MyViewHolder myViewHolder, int position) {
        myViewHolder.bind(position);
    }

    @Override
    public int getItemCount() {
        if (allergyList != null)
            return allergyList.size();
        else
            return 0;
    }

    /**
     * Inner so bind reads the adapter's allergyList and mItemClickCallback directly.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvAllergyName;
        private TextView mTvModifiedDate;
        private TextView mTvAssociate;
        private TextView mTvDissociate;
        private TextView mTvDescription;
        private LinearLayout mLlParent;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvAllergyName = itemView.findViewById(R.id.tvAllergyName);
            mTvModifiedDate = itemView.findViewById(R.id.tvModifiedDate);
            mTvAssociate = itemView.findViewById(R.id.tvAssociate);
            mTvDissociate = itemView.findViewById(R.id.tvDissociate);
            mTvDescription = itemView.findViewById(R.id.tvDescription);
            mLlParent = itemView.findViewById(R.id.llParent);
        }

        /**
         * The whole bind is guarded by one try, so any exception prints a stack trace and leaves
         * the remaining views as a previous bind set them.
         */
        void bind(final int position) {

            try {
                // Skips binding when the list is null or the position is past its end.
                if (allergyList != null && allergyList.size() > position) {
                    AllergyModel.PayloadBean.AllergyListBean notesListBean = allergyList.get(position);
                    if (notesListBean != null) {
                        mTvAllergyName.setText(notesListBean.getAllergyName());
                        // The modified time is taken as epoch milliseconds and shown on a 12-hour
                        // clock with an AM/PM marker, for example "Mar 05, 2021 02:30 PM".
                        mTvModifiedDate.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(notesListBean.getModifiedDate()), "MMM dd, yyyy hh:mm a"));
                        Constants.setText(mTvDescription, notesListBean.getDescription());

                        // Rebound on each bind so the captured position matches the row's current
                        // item; the callback must be non-null when the tap happens.
                        mTvAssociate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mItemClickCallback.onListViewItemClick(position, CLICK_ASSOCIATE);
                            }
                        });

                        mTvDissociate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mItemClickCallback.onListViewItemClick(position, CLICK_DISSOCIATE);
                            }
                        });

                        mLlParent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                    }
                }
            } catch (Exception ex) {
                // Prints the stack trace only; nothing is shown to the user and the row stays
                // partly bound.
                ex.printStackTrace();
            }
        }
    }
}
