/*
 * Runs the medication screen's toolbar, pop-up calendar panel and monthly date strip. initView
 * wires the views and builds the strip without dots so it works at once. It then asks the
 * inherited mPresenter for the month's dots, passing the client id, the user id and the current
 * time. That answer reaches showResult through IResultView, which rebuilds the strip with the
 * dots. The calendar panel is never recreated, only shown or hidden by changing llCalendar's
 * visibility.
 */
package com.valmetra.chronic.more.activites;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.eventbus.GlobalBus;
import com.valmetra.chronic.more.model.MedicationCalenderDotModel;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.utilities.MedicationEventCalendar;
import com.valmetra.chronic.utilities.SessionManagement;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Medication screen with a toggleable calendar panel. Picked dates and the open action go out as
 * MedicationCalendarSubscriber events on GlobalBus, as do days tapped on the month's date strip,
 * whose dots come from the medication calendar; the other result callbacks only dismiss the
 * progress dialog.
 */
public class PatientMedicationActivityV1 extends BaseActivity implements View.OnClickListener, IResultView {

    private final String TAG = PatientMedicationActivityV1.class.getSimpleName();
    private ImageView mImgBack;
    private TextView mTvToolbarTitle;

    private ImageView mImgMenu1;
    private ImageView mImgMenu2;
    /**
     * mLlCalendar is the panel that wraps mCalendarView; its visibility is the only state the
     * toolbar toggle reads.
     */
    private LinearLayout mLlToolbar, mLlCalendar;
    private CalendarView mCalendarView;
    private TextView mToolbarview;
    /**
     * The month date strip is rebuilt whole by setMedicationEventCalendar, both before and after
     * the dots arrive.
     */
    private MedicationEventCalendar mMedicationEventCalendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_medication_v1);

        initView();
    }

    /**
     * Bus callback for connectivity: a true status hides the offline banner and a false one shows
     * it; exceptions are logged rather than rethrown.
     */
    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber networkSubscriber) {
        try {
            if (networkSubscriber.getNetworkStatus()) {
                mToolbarview.setVisibility(View.GONE);
            } else {
                mToolbarview.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getNetworkStatus", e);
        }
    }

    private void initView() {

        mImgBack = findViewById(R.id.imgBack);
        mImgBack.setOnClickListener(this);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mTvToolbarTitle.setText(mContext.getString(R.string.medications));

        mImgMenu1 = findViewById(R.id.imgMenu1);
        mImgMenu1.setImageResource(R.drawable.ic_calendar);
        mImgMenu1.setVisibility(View.VISIBLE);
        mImgMenu1.setOnClickListener(this);

        mImgMenu2 = findViewById(R.id.imgMenu2);

        mLlToolbar = findViewById(R.id.llToolbar);

        mToolbarview = findViewById(R.id.toolbarview);

        // This only shows the banner when offline at startup; when online, the layout's own
        // visibility stays until getNetworkStatus changes it.
        if (!SessionManagement.checkConnection(this)) {
            mToolbarview.setVisibility(View.VISIBLE);
        }


        mLlCalendar = findViewById(R.id.llCalendar);
        // Tapping the panel area itself closes it, through the llCalendar case in onClick.
        mLlCalendar.setOnClickListener(this);
        mCalendarView = findViewById(R.id.calendarView);

        setCalendarView();

        // The date strip: a tapped day goes out like a day picked on the calendar panel.
        mMedicationEventCalendar = findViewById(R.id.medicationEventCalendar);
        mMedicationEventCalendar.setOnDateSelectedListener(new MedicationEventCalendar.OnDateSelectListener() {
            @Override
            public void onDateSelect(Calendar date) {
                GlobalBus.getBus().post(new Events.MedicationCalendarSubscriber(date.getTimeInMillis()));
            }
        });
        // Built with null dots first, so the strip is usable before the request returns.
        setMedicationEventCalendar(null);
        // The answer is matched in showResult by this same request code, which is what redraws the
        // strip with dots.
        mPresenter.setDotOnCalendar(Constants.ApiRequestCode.GET_MEDICATION_CALENDAR, disposable,
                SessionManagement.getClientId(mContext), SessionManagement.getUserId(mContext), System.currentTimeMillis());
    }

    /** Fills the strip with the days of the current month from its 1st, today selected, dots from the answer. */
    private void setMedicationEventCalendar(MedicationCalenderDotModel dots) {
        Calendar today = Calendar.getInstance();
        // Starts on the 1st of today's month and spans that month's actual length, so a leap-year
        // February gives 29 days with today selected; Calendar.MONTH is zero-based, and so is the
        // GregorianCalendar constructor, so the two agree.
        mMedicationEventCalendar.init(mContext, new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH), 1),
                today, today.getActualMaximum(Calendar.DAY_OF_MONTH), dots);
    }

    private void setCalendarView() {
        Drawable mForwardDrawable = getResources().getDrawable(R.drawable.ic_calendar_right_arrow);
        Drawable mBackwardDrawable = getResources().getDrawable(R.drawable.ic_calendar_left_arrow);

        mCalendarView.setPreviousButtonImage(mBackwardDrawable);
        mCalendarView.setForwardButtonImage(mForwardDrawable);
        // A picked day closes the panel and broadcasts its time in millis, the same event a tap on
        // the date strip sends.
        mCalendarView.setOnDayClickListener(new OnDayClickListener() {
            @Override
            public void onDayClick(EventDay eventDay) {
                try {
                    Calendar clickedDayCalendar = eventDay.getCalendar();

                    long clickedDate = clickedDayCalendar.getTimeInMillis();
                    Log.e(TAG, "selected date = " + clickedDate);

                    mLlCalendar.setVisibility(View.GONE);

                    Events.MedicationCalendarSubscriber calendarSubscriber = new Events.MedicationCalendarSubscriber(clickedDate);
                    GlobalBus.getBus().post(calendarSubscriber);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes any progress dialog still open when the screen leaves view, in case a request had
        // not answered yet.
        SessionManagement.dismissProgressDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;

            case R.id.imgMenu1:
                // Toggles the panel: an open panel just closes. Opening first posts an event
                // carrying the CalendarView itself rather than a date, then makes the panel
                // visible.
                if (mLlCalendar.getVisibility() == View.VISIBLE) {
                    mLlCalendar.setVisibility(View.GONE);
                } else {
                    Events.MedicationCalendarSubscriber calendarSubscriber = new Events.MedicationCalendarSubscriber(mCalendarView);
                    GlobalBus.getBus().post(calendarSubscriber);

                    mLlCalendar.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.llCalendar:
                mLlCalendar.setVisibility(View.GONE);
                break;


            default:
                break;

        }
    }


    @Override
    public void showResult(Object obj, int requestCode) {
        // Every result path dismisses the progress dialog; the only response this screen shows
        // itself is the date strip's dots.
        SessionManagement.dismissProgressDialog();
        // Only this request code is drawn, and obj must then be a MedicationCalenderDotModel or
        // the cast throws ClassCastException; the strip is rebuilt around today again.
        if (requestCode == Constants.ApiRequestCode.GET_MEDICATION_CALENDAR) {
            setMedicationEventCalendar((MedicationCalenderDotModel) obj);
        }

    }

    @Override
    public void onDisplayMessage(String message, int requestCode, int requestType) {

        SessionManagement.dismissProgressDialog();
    }

    @Override
    public void showArrayResult(List obj, int requestCode) {
        SessionManagement.dismissProgressDialog();
    }

    @Override
    public void onNoInternet(String message, int requestCode, int requestType) {
        // With no connection the strip stays as first built, without dots, unless an earlier
        // result already filled them.
        SessionManagement.dismissProgressDialog();
    }


}
