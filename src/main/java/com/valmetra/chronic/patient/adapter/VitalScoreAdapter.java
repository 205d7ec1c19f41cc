/*
 * Lists a score per device type, coloring each score by the band it falls in, and reports row taps
 * together with the tapped entry. The holder reads entries from the adapter's list at bind time,
 * sets the name and score text, then picks a text color from theme attributes through
 * Constants.setTextColorFromAttribute using the adapter's context. setData swaps the list and
 * clears the adapter's string list, which getAcknowledgeMedicationList returns by reference.
 */
package com.valmetra.chronic.patient.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.patient.model.VitalScore;

import java.util.ArrayList;
import java.util.List;

public class VitalScoreAdapter extends RecyclerView.Adapter<VitalScoreAdapter.MyViewHolder> {

    public static final int CLICK_LIST_ITEM = 1;
    private final String TAG = VitalScoreAdapter.class.getSimpleName();
    private Context mContext;
    private List<VitalScore.PayloadBean.DeviceWiseVitalScoreBean> prescriptionsList;
    private IItemClickCallback mItemClickCallback;
    /**
     * Created empty in the constructor, so it is non-null unless reassigned; setData empties it
     * along with swapping the list.
     */
    private List<String> acknowledgeMedicationList;

    public VitalScoreAdapter(Context mContext, List<VitalScore.PayloadBean.DeviceWiseVitalScoreBean> prescriptionsList, IItemClickCallback mItemClickCallback) {
        this.mContext = mContext;
        this.prescriptionsList = prescriptionsList;
        this.mItemClickCallback = mItemClickCallback;
        acknowledgeMedicationList = new ArrayList<>();
    }

    /**
     * Replacing the list also empties the string list; the RecyclerView is not notified here, so
     * the caller refreshes it.
     */
    public void setData(List<VitalScore.PayloadBean.DeviceWiseVitalScoreBean> prescriptionsList) {
        this.prescriptionsList = prescriptionsList;
        if (acknowledgeMedicationList != null)
            acknowledgeMedicationList.clear();
    }

    /**
     * Returns the live list, not a copy, so callers see and can change the adapter's own entries.
     */
    public List<String> getAcknowledgeMedicationList() {
        if (acknowledgeMedicationList != null) {
            return acknowledgeMedicationList;
        } else {
            return null;
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_devicewise_vital_score, parent, false);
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
        return prescriptionsList != null ? prescriptionsList.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvDeviceName, tvDeviceVitalScore;
        /**
         * Captured from the inflated layout before any bind changes it, so a null score can
         * restore the original color on a recycled row that an earlier score had colored.
         */
        private final ColorStateList defaultScoreColor;
        private LinearLayout llParent;

        MyViewHolder(View view) {
            super(view);
            tvDeviceName = view.findViewById(R.id.tvDeviceName);
            tvDeviceVitalScore = view.findViewById(R.id.tvDeviceVitalScore);
            llParent = view.findViewById(R.id.llParent);
            defaultScoreColor = tvDeviceVitalScore.getTextColors();
        }

        void bind(int position) {
            try {
                // Skips binding for a null list or a position at or past its end.
                if (prescriptionsList != null && position < prescriptionsList.size()) {

                    // The entry itself is not null-checked, so a null element throws on the first
                    // getter and is caught below.
                    VitalScore.PayloadBean.DeviceWiseVitalScoreBean data = prescriptionsList.get(position);
                    tvDeviceName.setText(data.getDeviceTypeUIName() == null ? "-" : data.getDeviceTypeUIName());
                    // A null score shows "-" in the layout's default score color.
                    tvDeviceVitalScore.setText(data.getDeviceVitalScore() == null ? "-" : data.getDeviceVitalScore().intValue() == 0 ? "0" : data.getDeviceVitalScore().toString());

                    // Bands use the score's integer part: 95 and up excellent, 85 to 94 very good,
                    // 75 to 84 good, 60 to 74 fair, below 60 poor; for example 84 gets the good
                    // color and 85 very good. Every integer lands in exactly one band, so each
                    // non-null score overwrites the color left by a previous bind.
                    if (data.getDeviceVitalScore() == null) {
                        tvDeviceVitalScore.setTextColor(defaultScoreColor);
                    } else if (Math.round(data.getDeviceVitalScore().intValue()) >= 95) {
                        tvDeviceVitalScore.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textExcellent));
                    } else if (Math.round(data.getDeviceVitalScore().intValue()) >= 85 && Math.round(data.getDeviceVitalScore().intValue()) < 95) {
                        tvDeviceVitalScore.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textVeryGood));
                    } else if (Math.round(data.getDeviceVitalScore().intValue()) >= 75 && Math.round(data.getDeviceVitalScore().intValue()) < 85) {
                        tvDeviceVitalScore.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textGood));
                    } else if (Math.round(data.getDeviceVitalScore().intValue()) >= 60 && Math.round(data.getDeviceVitalScore().intValue()) < 75) {
                        tvDeviceVitalScore.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textFair));
                    } else if (Math.round(data.getDeviceVitalScore().intValue()) < 60) {
                        tvDeviceVitalScore.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textPoor));
                    }
                    llParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The entry is fetched from the current list when the row is tapped,
                            // while the position is the one captured at bind time; 0 is passed as
                            // the type.
                            mItemClickCallback.onItemClick(position, 0, prescriptionsList.get(position));
                        }
                    });
                }
            } catch (Exception e) {
                // Any failure is logged and swallowed, leaving the row bound only as far as it
                // got.
                ELog.e(TAG, "Exception in bind", e);
            }
        }

    }

    public interface IItemClickCallback {
        void onItemClick(int position, int type, VitalScore.PayloadBean.DeviceWiseVitalScoreBean payloadBean);
    }
}
