/*
 * Shows the adherence details of one prescription that arrives serialized in the launching intent,
 * so this screen never loads anything itself. onCreate takes the prescription out of the extras
 * and binds the views. Each onStart builds a fresh adapter and calls loadUIContent, which does
 * four things: fills the header from the first medicine, colours and sizes the score bar, lays out
 * up to four dose times, and hands that medicine's day-by-day data plus the distinct dose times to
 * the adapter. Both the retry row and a connected-network event rerun loadUIContent on the same
 * held prescription. A static helper maps a timestamp to a part-of-day icon.
 */
package com.valmetra.chronic.patient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.patient.adapter.PillDetailAdapter;
import com.valmetra.chronic.patient.model.MedicationModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Class used to represent for Pill Details Screen.
 */

public class PillDetailsActivity extends BaseActivity implements View.OnClickListener, PillDetailAdapter.IItemClickCallback {

    private final String TAG = PillDetailsActivity.class.getSimpleName();
    private PillDetailAdapter pillDetailAdapter;

    /**
     * Shown and hidden opposite to extra_layout; getNetworkStatus always sets the two to opposite
     * states.
     */
    private View toolbarview;
    private LinearLayoutManager linearLayoutManager;
    private TextView mTvToolbarTitle;
    private ImageView mImgBack;
    private TextView mTvMedicineName;
    private TextView mTvFrequency;
    private LinearLayout mLlProgress;
    private TextView mTvMedicineScore;
    private TextView mTvDuration;
    private ImageView mImgTimeStatus1;
    private TextView mTvDay1;
    private TextView mTvTime1;
    private LinearLayout mLlDoseTitle1;
    private ImageView mImgTimeStatus2;
    private TextView mTvDay2;
    private TextView mTvTime2;
    private LinearLayout mLlDoseTitle2;
    private ImageView mImgTimeStatus3;
    private TextView mTvDay3;
    private TextView mTvTime3;
    private LinearLayout mLlDoseTitle3;
    private ImageView mImgTimeStatus4;
    private TextView mTvDay4;
    private TextView mTvTime4;
    private LinearLayout mLlDoseTitle4;
    private RecyclerView mRcyPillDetails;
    private ImageView mImgError;
    private TextView mTvErrorMessage;
    private TextView mTvErrorDetails;
    private LinearLayout mLlRetry;
    private LinearLayout mLlError;
    /**
     * Distinct dose start times in milliseconds, in first-seen order, refilled in place by
     * getTimeSlot; still null when the first onStart builds its adapter.
     */
    private ArrayList<Long> timeSlots;
    private int patientId;

    /**
     * The screen's only data source; when the intent carried no prescription it stays null and
     * loadUIContent leaves every view as laid out.
     */
    private MedicationModel.PayloadBean.PrescriptionsBean prescriptionsBean;
    private LinearLayout mLlData;
    private View extra_layout;

    /**
     * This method reacts to network status changes and retries loading when connected
     * @param networkSubscriber network status event
     */
    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber networkSubscriber) {
        try {
            // A true status shows extra_layout, hides the toolbar and clicks retry, which goes
            // through onClick to loadUIContent; a false status swaps the two views back. Any
            // exception is printed and otherwise ignored.
            if (networkSubscriber.getNetworkStatus()){
                extra_layout.setVisibility(View.VISIBLE);
                toolbarview.setVisibility(View.GONE);
                mLlRetry.performClick();
            } else {
                extra_layout.setVisibility(View.GONE);
                toolbarview.setVisibility(View.VISIBLE);
            }
        } catch (Exception exception){
            exception.printStackTrace();
        }
    }

    /**
     * ‘onCreate()’ method is used to create and initialize activity.
     * @param savedInstanceState saved state of the activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pill_details);
        // Both extras are optional: patientId falls back to 0 and a missing prescription leaves
        // prescriptionsBean null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            patientId = bundle.getInt("patientId", 0);
            if (bundle.getSerializable("PrescriptionDetails") != null){
                prescriptionsBean = (MedicationModel.PayloadBean.PrescriptionsBean)bundle.getSerializable("PrescriptionDetails");
                bundle.remove("PrescriptionDetails");
            }
        }
        initView();
    }

    /**
     * ‘initView()’ method is used to initialize all the views in activity
     */
    private void initView() {
        toolbarview = findViewById(R.id.toolbarview);
        extra_layout = findViewById(R.id.extra_layout);

        mImgBack = findViewById(R.id.imgBack);
        mImgBack.setOnClickListener(this);

        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mTvMedicineName = findViewById(R.id.tvMedicineName);
        mTvFrequency = findViewById(R.id.mTvFrequency);
        mLlProgress = findViewById(R.id.llProgress);
        mTvMedicineScore = findViewById(R.id.tvMedicineScore);
        mTvDuration = findViewById(R.id.tvDuration);
        mImgTimeStatus1 = findViewById(R.id.imgTimeStatus1);
        mTvDay1 = findViewById(R.id.tvDay1);
        mTvTime1 = findViewById(R.id.tvTime1);
        mLlDoseTitle1 = findViewById(R.id.llDoseTitle1);
        mImgTimeStatus2 = findViewById(R.id.imgTimeStatus2);
        mTvDay2 = findViewById(R.id.tvDay2);
        mTvTime2 = findViewById(R.id.tvTime2);
        mLlDoseTitle2 = findViewById(R.id.llDoseTitle2);
        mImgTimeStatus3 = findViewById(R.id.imgTimeStatus3);
        mTvDay3 = findViewById(R.id.tvDay3);
        mTvTime3 = findViewById(R.id.tvTime3);
        mLlDoseTitle3 = findViewById(R.id.llDoseTitle3);
        mImgTimeStatus4 = findViewById(R.id.imgTimeStatus4);
        mTvDay4 = findViewById(R.id.tvDay4);
        mTvTime4 = findViewById(R.id.tvTime4);
        mLlDoseTitle4 = findViewById(R.id.llDoseTitle4);
        mRcyPillDetails = findViewById(R.id.rcyPillDetails);
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRcyPillDetails.setLayoutManager(linearLayoutManager);

        mLlData = findViewById(R.id.llData);
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlRetry.setOnClickListener(this);
        mLlError = findViewById(R.id.llError);
    }


    /**
     * ‘onStart()’ method sets the toolbar title, attaches the adapter and loads the pill details
     */
    @Override
    public void onStart() {
        super.onStart();
        mTvToolbarTitle.setText(mContext.getString(R.string.pill_details));

        // A new adapter is created on every start, so coming back to the screen discards the old
        // one and loadUIContent fills the new one again.
        pillDetailAdapter = new PillDetailAdapter(this, null, this, timeSlots);
        mRcyPillDetails.setAdapter(pillDetailAdapter);

        loadUIContent();
    }

    /**
     * ‘onStop()’ method is triggered when the activity is no longer visible to the user. This may occur because it is
     * partially or completely overlapped by another Activity
     */
    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            // Retry only redisplays the prescription already held; nothing is fetched.
            case R.id.llRetry:
                loadUIContent();
                break;
        }
    }

    private void loadUIContent() {
        try {
            if (prescriptionsBean != null){
                // Only the first medicine drives the header, dose times and list; a null or empty
                // medicine list leaves the screen untouched.
                if (prescriptionsBean.getMedicines() != null && prescriptionsBean.getMedicines().size() > 0){
                    MedicationModel.PayloadBean.PrescriptionsBean.MedicinesBean medicinesBean = prescriptionsBean.getMedicines().get(0);
                    if (medicinesBean != null){
                        mTvToolbarTitle.setText(medicinesBean.getMedicineName());
                        mTvMedicineName.setText(medicinesBean.getMedicineName());
                        // With frequency "Daily" and needToTake 2 this reads "Daily (2 " followed
                        // by the times_a_day text and ")".
                        String frequency = medicinesBean.getFrequency()+ " (" + medicinesBean.getNeedToTake() + " " + getString(R.string.times_a_day) + ")";
                        mTvFrequency.setText(frequency);

                        // The percentage is rounded to a whole number and parsed back as an int,
                        // so 87.6 becomes 88; a failure here is caught below and stops the rest of
                        // the load.
                        int adherenceScore = Integer.parseInt(String.valueOf(Math.round(medicinesBean.getAdherenceScoreInPercentage())));

                        // Five bands pick the bar drawable and score colour: 95 and up, 85 to 94,
                        // 75 to 84, 60 to 74, and below 60. A score of 88 lands in the second
                        // band.
                        if (adherenceScore >= 95) {
                            mLlProgress.setBackgroundResource(R.drawable.dr_excellent_score_bg);
                            mTvMedicineScore.setTextColor(Constants.setTextColorFromAttribute(this, R.attr.textExcellent));
                        } else if (adherenceScore >= 85 && adherenceScore < 95) {
                            mLlProgress.setBackgroundResource(R.drawable.dr_verygood_score_bg);
                            mTvMedicineScore.setTextColor(Constants.setTextColorFromAttribute(this, R.attr.textVeryGood));
                        } else if (adherenceScore >= 75 && adherenceScore < 85) {
                            mLlProgress.setBackgroundResource(R.drawable.dr_good_score_bg);
                            mTvMedicineScore.setTextColor(Constants.setTextColorFromAttribute(this, R.attr.textGood));
                        } else if (adherenceScore >= 60 && adherenceScore < 75) {
                            mLlProgress.setBackgroundResource(R.drawable.dr_fair_score_bg);
                            mTvMedicineScore.setTextColor(Constants.setTextColorFromAttribute(this, R.attr.textFair));
                        } else if (adherenceScore < 60) {
                            mLlProgress.setBackgroundResource(R.drawable.dr_poor_score_bg);
                            mTvMedicineScore.setTextColor(Constants.setTextColorFromAttribute(this, R.attr.textPoor));
                        }

                        // The bar gets zero width and a weight equal to the score, so its length
                        // comes from sharing the parent's space by weight; a score of 0 gives it
                        // no width.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                        params.weight = adherenceScore;
                        mLlProgress.setLayoutParams(params);

                        mTvMedicineScore.setText("" + adherenceScore + getString(R.string.percent_sign));

                        // With no day-by-day entries the list is replaced by the no-data view with
                        // code 902 and no retry. With entries the list is shown first and then
                        // filled.
                        if (medicinesBean != null && medicinesBean.getDateWiseData() != null && medicinesBean.getDateWiseData().size() > 0){
                            setInfoViewSuccess(mRcyPillDetails, mLlError);

                            // Start and end dates are held as millisecond strings. A non-numeric
                            // value throws, is caught, and leaves the duration, dose times and
                            // list unfilled.
                            String duration = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(prescriptionsBean.getPrescriptionStartDate())), "MMM dd, yyyy")
                                    + " - "
                                    + DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(prescriptionsBean.getPrescriptionEndDate())), "MMM dd, yyyy");

                            mTvDuration.setText(duration);

                            setDoseTiming(medicinesBean);

                            // Slots are gathered from every medicine in the prescription, while
                            // the data passed to the adapter next belongs to the first medicine
                            // only.
                            getTimeSlot(prescriptionsBean.getMedicines());

                            // The same timeSlots object goes to the adapter each time, because
                            // getTimeSlot clears and refills it rather than replacing it.
                            pillDetailAdapter.setData(medicinesBean.getDateWiseData(), timeSlots);
                            pillDetailAdapter.notifyDataSetChanged();
                        } else {
                            setInfoView(902, mRcyPillDetails, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, mContext.getString(R.string.no_data_available), "", false);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to get time slots
     * @param medicineList Medicines List object
     */
    private void getTimeSlot(List<MedicationModel.PayloadBean.PrescriptionsBean.MedicinesBean> medicineList) {
        try{
            // The list is created once and cleared on each call, so the same object survives
            // across reloads.
            if (timeSlots == null){
                timeSlots = new ArrayList<>();
            }
            timeSlots.clear();
            if (medicineList != null && medicineList.size() > 0){
                for (int medicinesBeanCount=0; medicinesBeanCount< medicineList.size(); medicinesBeanCount++){
                    // The walk goes medicine, then day, then timing. A null day list or timing
                    // list throws, which is caught and keeps the slots gathered so far.
                    for (int dateCounter=0; dateCounter< medicineList.get(medicinesBeanCount).getDateWiseData().size(); dateCounter++){
                        for (int timingCounter = 0; timingCounter< medicineList.get(medicinesBeanCount).getDateWiseData().get(dateCounter).getTimings().size(); timingCounter++){
                            MedicationModel.PayloadBean.PrescriptionsBean.MedicinesBean.DateWiseDataBean.TimingsBean timingsBean = medicineList.get(medicinesBeanCount).getDateWiseData().get(dateCounter).getTimings().get(timingCounter);
                            Date date = DateUtils.millisecondsToDate(timingsBean.getStartTime());
                            // contains compares boxed Long values by equality, so a start time met
                            // again counts once: start times 1000, 2000, 1000 leave [1000, 2000].
                            if (!timeSlots.contains(date.getTime())){
                                timeSlots.add(date.getTime());
                            }
                        }
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onListViewItemClick(int groupPosition, int itemPosition) {
        if (prescriptionsBean != null){
            if (prescriptionsBean.getMedicines() != null && prescriptionsBean.getMedicines().size() > 0){
                if (prescriptionsBean.getMedicines().get(0).getDateWiseData() != null){
                    prescriptionsBean.getMedicines().get(0).getDateWiseData().size();

                }
            }
        }

    }

    /**
     * This method is used to set Time for Medicines
     * @param medicinesBean Medicines object
     */
    private void setDoseTiming(MedicationModel.PayloadBean.PrescriptionsBean.MedicinesBean medicinesBean) {
        try{
            // All four rows, icons and day labels are hidden first so rows from an earlier load
            // disappear. The time labels are set visible but only show inside rows the loop
            // reopens.
            mLlDoseTitle1.setVisibility(View.GONE);
            mLlDoseTitle2.setVisibility(View.GONE);
            mLlDoseTitle3.setVisibility(View.GONE);
            mLlDoseTitle4.setVisibility(View.GONE);

            mImgTimeStatus1.setVisibility(View.GONE);
            mImgTimeStatus2.setVisibility(View.GONE);
            mImgTimeStatus3.setVisibility(View.GONE);
            mImgTimeStatus4.setVisibility(View.GONE);

            mTvDay1.setVisibility(View.GONE);
            mTvDay2.setVisibility(View.GONE);
            mTvDay3.setVisibility(View.GONE);
            mTvDay4.setVisibility(View.GONE);

            mTvTime1.setVisibility(View.VISIBLE);
            mTvTime2.setVisibility(View.VISIBLE);
            mTvTime3.setVisibility(View.VISIBLE);
            mTvTime4.setVisibility(View.VISIBLE);

            // One dose time is taken from the first day's timings for each needToTake. Counts
            // above four have no matching case and are ignored. Fewer timings than needToTake
            // throw, leaving the rows filled so far.
            for (int count = 0; count < medicinesBean.getNeedToTake(); count++) {
                Date currentTime = DateUtils.millisecondsToDate(medicinesBean.getDateWiseData().get(0).getTimings().get(count).getStartTime());
                // The pattern gives a 12-hour time with an AM/PM marker, such as 08:30 PM.
                String time = DateUtils.getDateString(currentTime, "hh:mm a");
                switch (count + 1) {
                    case 1:
                        mLlDoseTitle1.setVisibility(View.VISIBLE);
                        mTvTime1.setText(time);
                        break;
                    case 2:
                        mLlDoseTitle2.setVisibility(View.VISIBLE);
                        mTvTime2.setText(time);
                        break;
                    case 3:
                        mLlDoseTitle3.setVisibility(View.VISIBLE);
                        mTvTime3.setText(time);
                        break;
                    case 4:
                        mLlDoseTitle4.setVisibility(View.VISIBLE);
                        mTvTime4.setText(time);
                        break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the drawable for the part of the day the given time falls in, or 0 if none matches
     * @param currentTimeStamp time in milliseconds
     */
    public static int getTimeResourceAsPerTime(long currentTimeStamp) {
        // Each window is open at both ends and starts one minute before the previous one ends, so
        // the overlaps are settled by the order of the checks below.
        try{
            Date morning = DateUtils.getDate("05:59:00", "HH:mm:ss");
            Date morning1 = DateUtils.getDate("12:00:00", "HH:mm:ss");

            Date afternoon = DateUtils.getDate("11:59:00", "HH:mm:ss");
            Date afternoon1 = DateUtils.getDate("17:00:00", "HH:mm:ss");

            Date evening = DateUtils.getDate("16:59:00", "HH:mm:ss");
            Date evening1 = DateUtils.getDate("20:00:00", "HH:mm:ss");

            Date night = DateUtils.getDate("19:59:00", "HH:mm:ss");
            Date night1 = DateUtils.getDate("06:00:00", "HH:mm:ss");

            // The time of day is reparsed through "HH:mm:ss" so it shares the date base of the
            // window bounds above and only the clock time is compared.
            Date currentTime = DateUtils.getDate(DateUtils.getDateString(DateUtils.millisecondsToDate(currentTimeStamp), "HH:mm:ss"), "HH:mm:ss");

            // Night is checked first and wraps midnight, hence the OR. So 19:59:30 is night,
            // exactly 19:59:00 falls through to evening, 12:00:00 gives afternoon, and 05:59:00 is
            // night because it is before 06:00:00. Every clock time matches some window, so 0
            // comes back only when an exception is thrown.
            if (currentTime.after(night) || currentTime.before(night1))
                return R.drawable.ic_night;
            else if (currentTime.after(morning) && currentTime.before(morning1))
                return R.drawable.ic_morning;
            else if (currentTime.after(afternoon) && currentTime.before(afternoon1))
                return R.drawable.ic_afternoon;
            else if (currentTime.after(evening) && currentTime.before(evening1))
                return R.drawable.ic_evening;
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }
}
