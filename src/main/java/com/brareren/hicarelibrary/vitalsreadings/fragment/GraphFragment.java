/*
 * Plots the selected device's readings as line charts. It reads the cached GET_DEVICE_READINGS
 * response for the patient and day range held in static fields of VitalsReadingFragment, and
 * parses it with Gson. It takes the graph entry whose device ID equals
 * VitalsReadingsActivity.mSelectedDeviceTypeId and hands its series to initChart, which builds the
 * chart data through generateLineData. When no series is found, it shows the shared info panel
 * from BaseFragment instead of the chart. EventBus subscriber methods repeat the same load
 * whenever an update event carrying a true flag arrives.
 */
package com.brareren.hicarelibrary.vitalsreadings.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseFragment;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.networkhandler.ApiRequestCode;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.vitalsreadings.activity.AddManualReadingsActivity;
import com.brareren.hicarelibrary.vitalsreadings.activity.VitalsReadingsActivity;
import com.brareren.hicarelibrary.vitalsreadings.model.DeviceDetailModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class GraphFragment extends BaseFragment {

    /**
     * Combined chart that holds only line data here; it is styled once in initViews and refilled
     * by initChart on every successful load.
     */
    private CombinedChart mHealthStatusChart;
    private FloatingActionButton fabInsertManual;
    private ImageView mImgError;
    private TextView mTvErrorMessage, mTvErrorDetails;
    private LinearLayout mLlError, mLlRetry, ll_data;
    /**
     * Series of the graph entry matching the selected device. It is null until a load finds one,
     * and a later load with no match clears it in place, so the emptiness check then shows the
     * no-data panel.
     */
    private List<DeviceDetailModel.PayloadBean.DeviceDataBean.GraphDataBean.SeriesBean> mDataList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflates without attaching, because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fr_grph_fragment, container, false);
        initViews(v);
        return v;
    }

    public void initViews(View v) {

        fabInsertManual = v.findViewById(R.id.fabInsertManual);
        mLlError = v.findViewById(R.id.llError);
        ll_data = v.findViewById(R.id.ll_data);
        mImgError = v.findViewById(R.id.imgError);
        mTvErrorMessage = v.findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = v.findViewById(R.id.tvErrorDetails);
        mLlRetry = v.findViewById(R.id.llRetry);
        mHealthStatusChart = v.findViewById(R.id.reading_chart);
        // Removes the description label, grid background and grid lines, and sets the message the
        // chart draws itself while it has no data.
        mHealthStatusChart.getDescription().setEnabled(false);
        mHealthStatusChart.setDrawGridBackground(false);
        mHealthStatusChart.setDrawBarShadow(false);
        mHealthStatusChart.setHighlightFullBarEnabled(false);
        mHealthStatusChart.getXAxis().setDrawGridLines(false);
        mHealthStatusChart.getAxisLeft().setDrawGridLines(false);
        mHealthStatusChart.getAxisRight().setDrawGridLines(false);
        mHealthStatusChart.setNoDataText(getString(R.string.no_readings_available));
        // Adds 8 dp of extra space below the plot area, on top of the room the chart reserves for
        // the bottom legend set up in initChart.
        mHealthStatusChart.setExtraOffsets(0, 0, 0, 8);

        // Styling the no-data text is optional: a missing font asset or theme attribute throws,
        // and the catch keeps the chart working with its default text style.
        try {
            mHealthStatusChart.setNoDataTextColor(Constants.setTextColorFromAttribute(getActivity(),
                    R.attr.textErrorMessage));
            mHealthStatusChart.setNoDataTextTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                    "avenir_medium.otf"));
            mHealthStatusChart.getPaint(Chart.PAINT_INFO)
                    .setTextSize(getResources().getDimension(R.dimen.textsize_primary));
            mHealthStatusChart.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must run after every view above is bound, since the load writes to the chart and to the
        // error panel.
        loadDatAsPertheDevice();

        // Covers a load that threw before touching any view, such as an unparseable cached
        // response, so the user still sees the no-data panel instead of an empty layout.
        if (mDataList == null || mDataList.size() == 0) {
            setInfoView(902, ll_data, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                    R.drawable.ic_no_data, getActivity().getString(R.string.no_data_available), "", false);
        }

        /*
         * TO SHOW AND HIDE THE 'INSERT/ADD MANUAL READINGS' BUTTON
         * */
        if (VitalsReadingsActivity.mSelectedDeviceTypeId != -1) {
            if (VitalsReadingsActivity.mIsActiveDevice != null && VitalsReadingsActivity.mIsActiveDevice.
                    equals("YES")) {
                fabInsertManual.setVisibility(View.GONE);
            } else {
                fabInsertManual.setVisibility(View.GONE);
            }
        }


        // Opens the manual reading screen with no extras.
        fabInsertManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AddManualReadingsActivity.class);
                startActivity(intent);
            }
        });

    }


    /**
     * Reloads the graph when an overview-list update event arrives with its flag set; a false flag
     * is ignored.
     */
    @Subscribe
    public void isUpdatelist(Events.UpdateReadingOverviewList updateList) {
        if (updateList.isUpdatelist()) {
            loadDatAsPertheDevice();
        }
    }

    @Subscribe
    public void AddPreviledgeForInsertManualReadings(Events.
            AddPreviledgeForInsertManualReadings addPreviledgeForInsertManualReadings) {

        if (addPreviledgeForInsertManualReadings.isUpdate()) {
            if (fabInsertManual != null) {
                if (VitalsReadingsActivity.mIsActiveDevice != null && VitalsReadingsActivity.mIsActiveDevice.
                        equals("YES")) {
                    fabInsertManual.setVisibility(View.GONE);
                } else {
                    fabInsertManual.setVisibility(View.GONE);
                }
            }

        } else {
            fabInsertManual.setVisibility(View.GONE);
        }

    }

    /**
     * Same reload, triggered by reading-list update events.
     */
    @Subscribe
    public void UpdateReadingList(Events.UpdateReadingList updateReadingList) {
        try {
            if (updateReadingList.isUpdatelist()) {
                loadDatAsPertheDevice();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Any exception, including a null part of the payload, is printed and leaves the views as they
     * were.
     */
    private void loadDatAsPertheDevice() {
        DeviceDetailModel.PayloadBean.DeviceDataBean.GraphDataBean mGraphDataBeanList = null;
        try {
            DeviceDetailModel deviceDetailModel = null;
            Gson gson = new Gson();

            String sharedResponseString = databaseHelper.getTransactionDetails(getActivity(),
                    ApiRequestCode.GET_DEVICE_READINGS, VitalsReadingFragment.patientId,
                    0, 0, VitalsReadingFragment.noOfDays);
            deviceDetailModel = gson.fromJson(sharedResponseString, DeviceDetailModel.class);
            // The gate checks the payload and its table data. The graph list is then scanned in
            // order and the first match wins, so a duplicate device ID resolves to the earlier
            // entry.
            if (deviceDetailModel != null && deviceDetailModel.getPayload() != null &&
                    deviceDetailModel.getPayload().getDeviceData().getTableData() != null) {

                for (int i = 0; i < deviceDetailModel.getPayload().getDeviceData().getGraphData().size(); i++) {
                    if (VitalsReadingsActivity.mSelectedDeviceTypeId == deviceDetailModel.getPayload().
                            getDeviceData().getGraphData().get(i).getDeviceID()) {
                        mGraphDataBeanList = deviceDetailModel.getPayload().getDeviceData().getGraphData().get(i);
                        break;
                    }
                }
                if (mGraphDataBeanList != null) {
                    mDataList = mGraphDataBeanList.getSeries();
                } else {
                    if (mDataList != null) {
                        mDataList.clear();
                    }
                }

                // A non-empty series hides the error panel and replots the chart; otherwise, and
                // also when the gate above fails, the same no-data panel is shown.
                if (mDataList != null && mDataList.size() != 0) {
                    setInfoViewSuccess(ll_data, mLlError);
                    initChart(mDataList);
                } else {
                    setInfoView(902, ll_data, mLlError, mImgError, mTvErrorMessage,
                            mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, getActivity().getString(R.string.no_data_available), "",
                            false);
                }
            } else {
                setInfoView(902, ll_data, mLlError, mImgError, mTvErrorMessage,
                        mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, getActivity().getString(R.string.no_data_available), "",
                        false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Dismisses any shared progress dialog and hides the soft keyboard whenever the fragment
     * stops. Failures, for example with no attached activity, are only printed.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            SessionManagement.dismissProgressDialog();
            Infrastructure.hideSoftKeyboard(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Restyles the legend and axes on each call and sets chart data only for a non-empty list;
     * invalidate then redraws, and the no-data text appears if nothing was set. Text colours come
     * from the current theme's textHeaderColor attribute.
     */
    private void initChart(List<DeviceDetailModel.PayloadBean.DeviceDataBean.GraphDataBean.SeriesBean> mDataList) {
        try {
            Legend l = mHealthStatusChart.getLegend();
            l.setWordWrapEnabled(true);
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
            l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            l.setDrawInside(false);
            YAxis rightAxis = mHealthStatusChart.getAxisRight();
            rightAxis.setDrawGridLines(false);
            rightAxis.setAxisMinimum(1f);
            // With the right axis hidden, all values plot against the left axis, which matches
            // setAxisDependency(LEFT) in generateLineData.
            rightAxis.setEnabled(false);
            YAxis leftAxis = mHealthStatusChart.getAxisLeft();
            leftAxis.setDrawGridLines(false);
            leftAxis.setTextColor(Constants.setTextColorFromAttribute(getActivity(),
                    R.attr.textHeaderColor));
            XAxis xAxis = mHealthStatusChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            // Entries use their index as x, so starting at 0 puts the first reading at the left
            // edge.
            xAxis.setAxisMinimum(0f);
            xAxis.setGranularity(0f);
            xAxis.setTextColor(Constants.setTextColorFromAttribute(getActivity(),
                    R.attr.textHeaderColor));
            CombinedData data = new CombinedData();
            if (mDataList.size() > 0) {
                data.setData(generateLineData(mDataList, xAxis));
                // Leaves a quarter step of room past the last point; with five readings x runs
                // from 0 to 4 and the axis ends at 4.25.
                xAxis.setAxisMaximum(data.getXMax() + 0.25f);
                mHealthStatusChart.setData(data);
            }
            mHealthStatusChart.invalidate();
            mHealthStatusChart.getLegend().setTextColor(
                    Constants.setTextColorFromAttribute(getActivity(), R.attr.textHeaderColor));
            // With force set to true the chart draws exactly seven evenly spaced labels per axis,
            // so x labels can fall between readings; the x formatter truncates such positions to
            // the index below.
            mHealthStatusChart.getAxisLeft().setLabelCount(7, true);
            mHealthStatusChart.getXAxis().setLabelCount(7, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds one cubic line per series. Each reading's x is its position in the series, not its
     * timestamp, and the timestamps become "MMM dd" labels through the axis formatter. An
     * exception anywhere ends the loop and returns only the sets added so far.
     */
    private LineData generateLineData(List<DeviceDetailModel.PayloadBean.DeviceDataBean.GraphDataBean.SeriesBean> mSeries, XAxis xAxis) {
        LineData d = new LineData();
        try {
            for (int x = 0; x < mSeries.size(); x++) {
                ArrayList<Entry> values = new ArrayList<>();
                LineDataSet set1;
                String color = mSeries.get(x).getColor();
                String[] days = new String[mSeries.get(x).getData().size()];

                for (int i = 0; i < mSeries.get(x).getData().size(); i++) {
                    // Goes through the string form of getY so any numeric type parses. A
                    // non-numeric value throws NumberFormatException and ends the outer loop.
                    values.add(new Entry(i, Float.parseFloat(String.valueOf(mSeries.get(x).getData().get(i).getY()))));
                    days[i] = DateUtils.getDateString(DateUtils.millisecondsToDate(mSeries.get(x).getData().get(i).
                            getX()), "MMM dd");
                }

                try {
                    // Each series replaces the axis formatter, so the labels come from the last
                    // series' dates. The modulo wraps positions past that series: with three
                    // dates, value 4.0 gives 4 % 3 = 1, which is days[1].
                    xAxis.setValueFormatter(new ValueFormatter() {
                        @Override
                        public String getFormattedValue(float value) {
                            // Avoids a division by zero in the modulo for a series with no
                            // readings.
                            if (days.length == 0) {
                                return "";
                            }
                            return days[(int) (value) % days.length];
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The legend text is the series name followed by its unit in brackets, so name
                // Pulse and unit bpm give "Pulse (bpm)".
                set1 = new LineDataSet(values, mSeries.get(x).getName() + " " +
                        "(" + mSeries.get(x).getUnit() + ")");
                // Color.parseColor accepts forms such as #RRGGBB. Any other string throws, which
                // drops this series and all later ones.
                set1.setColor(Color.parseColor(color));
                set1.setLineWidth(2.5f);
                set1.setCircleColor(Color.parseColor(color));
                set1.setCircleRadius(5f);
                set1.setFillColor(Constants.setTextColorFromAttribute(getActivity(), R.attr.textHeaderColor));
                set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                set1.setDrawValues(true);
                set1.setValueTextSize(10f);
                set1.setDrawValues(false);
                set1.setValueTextColor(Constants.setTextColorFromAttribute(getActivity(), R.attr.textHeaderColor));
                set1.setAxisDependency(YAxis.AxisDependency.LEFT);
                d.addDataSet(set1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }
}
