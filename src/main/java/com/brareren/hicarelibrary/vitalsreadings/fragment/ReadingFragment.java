/*
 * Lists the selected device's readings in a vertical RecyclerView. It reads the same cached
 * readings response as the graph tab and picks, by device type ID, a threshold entry and a table
 * entry. It gives the table rows and the threshold to VitalsReadingAdapter. The static firstItem
 * and topOffset are saved in onSaveInstanceState and reapplied after each new adapter, so the
 * scroll position survives recreation and reloads. The add-manual-reading button is shown only for
 * an active device whose type is outside 10, 11 and 12.
 */
package com.brareren.hicarelibrary.vitalsreadings.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseFragment;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.common.model.ThresholdDataBean;
import com.brareren.hicarelibrary.networkhandler.ApiRequestCode;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.utilities.VerticalSpaceItemDecoration;
import com.brareren.hicarelibrary.vitalsreadings.activity.AddManualReadingsActivity;
import com.brareren.hicarelibrary.vitalsreadings.activity.VitalsReadingsActivity;
import com.brareren.hicarelibrary.vitalsreadings.adapter.VitalsReadingAdapter;
import com.brareren.hicarelibrary.vitalsreadings.model.DeviceDetailModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;

public class ReadingFragment extends BaseFragment {
    private final String TAG = ReadingFragment.class.getSimpleName();
    private RecyclerView mRecyclerViewReading;
    private FloatingActionButton fabInsertManual;
    /**
     * Rows of the table entry matching the selected device; reset to null at the start of each
     * load.
     */
    private ArrayList<DeviceDetailModel.PayloadBean.DeviceDataBean.TableDataBean.DataBeanX> mDataList;
    private VitalsReadingAdapter patientsAdapter;
    private LinearLayoutManager linearLayoutManager;
    private int firstVisibleItemPosition = 0;
    /**
     * Static, so every instance shares the saved position and it outlives recreation of the
     * fragment within the same process. Until the first save both are 0, which restores to the
     * top.
     */
    public static int firstItem;
    public static float topOffset;

    private ImageView mImgError;
    private TextView mTvErrorMessage, mTvErrorDetails;
    private LinearLayout mLlError, mLlRetry;
    /**
     * Threshold entry for the selected device type, exposed statically and handed to the adapter;
     * null when the payload has none for that type.
     */
    public static ThresholdDataBean mThresholdData;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fr_reading_fragment, container, false);
        initViews(v);
        return v;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // The layout manager exists only after onCreateView. topOffset is the pixel distance from
        // the list's top to the first visible row's top, negative when that row is partly scrolled
        // off; if that row has no view, the earlier offset is kept.
        if (linearLayoutManager != null) {
            firstItem = linearLayoutManager.findFirstVisibleItemPosition();
            View startView = linearLayoutManager.findViewByPosition(firstItem);
            if (startView != null) {
                topOffset = startView.getTop();
            }
        }
    }

    public void initViews(final View v) {
        fabInsertManual = v.findViewById(R.id.fabInsertManual);
        mRecyclerViewReading = v.findViewById(R.id.recyclerViewReading);
        // The same manager is used both to save and to restore the scroll position.
        linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        mRecyclerViewReading.setLayoutManager(linearLayoutManager);
        // requireNonNull throws at once if the fragment has no activity.
        mRecyclerViewReading.addItemDecoration(new VerticalSpaceItemDecoration(Objects.requireNonNull(getActivity())));
        mLlError = v.findViewById(R.id.llError);
        mImgError = v.findViewById(R.id.imgError);
        mTvErrorMessage = v.findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = v.findViewById(R.id.tvErrorDetails);
        mLlRetry = v.findViewById(R.id.llRetry);

        // Runs after the list and error views are bound, because the load fills them.
        loadDatAsPerTheDevice();

        // Shows the no-data panel when the load threw before updating any view.
        if (mDataList == null || mDataList.size() == 0) {
            setInfoView(902, mRecyclerViewReading, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                    R.drawable.ic_no_data, getActivity().getString(R.string.no_data_available), "", false);
        }

        /*
         * TO SHOW AND HIDE THE 'INSERT/ADD MANUAL READINGS' BUTTON
         * */
        if (VitalsReadingsActivity.mSelectedDeviceTypeId != -1) {

            if (VitalsReadingsActivity.mIsActiveDevice != null && VitalsReadingsActivity.mIsActiveDevice.
                    equals("YES")) {
                // Manual entry needs the selected type to appear in the patient's active device
                // list; the entries are compared by their int value.
                boolean isDevicePermissionGivent = false;
                for (int i = 0; i < VitalsReadingsActivity.mPatientActiveDeviceList.size(); i++) {
                    if (VitalsReadingsActivity.mPatientActiveDeviceList.get(i).intValue() == VitalsReadingsActivity.mSelectedDeviceTypeId) {
                        isDevicePermissionGivent = true;
                        break;
                    }
                }
                // device types 10, 11 and 12 never allow manual readings
                if (isDevicePermissionGivent && VitalsReadingsActivity.mSelectedDeviceTypeId != 11
                        && VitalsReadingsActivity.mSelectedDeviceTypeId != 10
                        && VitalsReadingsActivity.mSelectedDeviceTypeId != 12) {
                    fabInsertManual.setVisibility(View.VISIBLE);
                } else {
                    fabInsertManual.setVisibility(View.GONE);
                }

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


        mRecyclerViewReading.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            }
        });

    }

    /**
     * Reloads the list on overview-list update events whose flag is set.
     */
    @Subscribe
    public void isUpdatelist(Events.UpdateReadingOverviewList updateList) {
        if (updateList.isUpdatelist()) {
            loadDatAsPerTheDevice();
        }
    }

    @Subscribe
    public void AddPreviledgeForInsertManualReadings(Events.
            AddPreviledgeForInsertManualReadings addPreviledgeForInsertManualReadings) {

        // When the flag is set, visibility depends only on the active flag and the excluded types;
        // this check does not consult mPatientActiveDeviceList as initViews does.
        if (addPreviledgeForInsertManualReadings.isUpdate()) {
            if (fabInsertManual != null) {
                if (VitalsReadingsActivity.mIsActiveDevice != null && VitalsReadingsActivity.mIsActiveDevice.
                        equals("YES") && VitalsReadingsActivity.mSelectedDeviceTypeId != 11
                        && VitalsReadingsActivity.mSelectedDeviceTypeId != 10
                        && VitalsReadingsActivity.mSelectedDeviceTypeId != 12) {
                    fabInsertManual.setVisibility(View.VISIBLE);
                } else {
                    fabInsertManual.setVisibility(View.GONE);
                }
            }

        } else {
            fabInsertManual.setVisibility(View.GONE);
        }

    }


    @Subscribe
    public void UpdateReadingList(Events.UpdateReadingList updateReadingList) {
        try {
            if (updateReadingList.isUpdatelist()) {
                loadDatAsPerTheDevice();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Parses the cached response with Gson, then selects the threshold entry and the table entry
     * for the selected device type, each by first match. Any exception is printed and leaves the
     * views as they were, including the button.
     */
    private void loadDatAsPerTheDevice() {
        DeviceDetailModel.PayloadBean.DeviceDataBean.TableDataBean mTableDataBeanList = null;
        try {
            DeviceDetailModel deviceDetailModel = null;
            Gson gson = new Gson();
            // Clearing both first means a load that finds no match cannot show rows or thresholds
            // from an earlier device.
            mThresholdData = null;
            mDataList = null;
            String sharedResponseString = databaseHelper.getTransactionDetails(getActivity(),
                    ApiRequestCode.GET_DEVICE_READINGS, VitalsReadingFragment.patientId,
                    0, 0, VitalsReadingFragment.noOfDays);
            deviceDetailModel = gson.fromJson(sharedResponseString, DeviceDetailModel.class);

            // Thresholds are optional: a payload without them still loads the table, and
            // mThresholdData stays null.
            if (deviceDetailModel != null && deviceDetailModel.getPayload() != null &&
                    deviceDetailModel.getPayload().getThresholdData() != null) {

                /**Get threshold data for selected device*/
                List<ThresholdDataBean> mThresHoldDataList = deviceDetailModel.getPayload().getThresholdData();

                if (mThresHoldDataList != null) {
                    for (int i = 0; i < mThresHoldDataList.size(); i++) {

                        if (mThresHoldDataList.get(i).getDeviceTypeID() == VitalsReadingsActivity.mSelectedDeviceTypeId) {
                            mThresholdData = mThresHoldDataList.get(i);
                            break;
                        }
                    }
                }
            }

            // getDeviceData() is not null-checked here; a missing device data object throws and
            // ends in the catch.
            if (deviceDetailModel != null && deviceDetailModel.getPayload() != null &&
                    deviceDetailModel.getPayload().getDeviceData().getTableData() != null) {

                for (int i = 0; i < deviceDetailModel.getPayload().getDeviceData().getTableData().size(); i++) {
                    if (VitalsReadingsActivity.mSelectedDeviceTypeId == deviceDetailModel.getPayload().
                            getDeviceData().getTableData().get(i).getDeviceTypeID()) {
                        mTableDataBeanList = deviceDetailModel.getPayload().getDeviceData().getTableData().get(i);
                        break;
                    }
                }

                // The cast succeeds only when getData() returns an ArrayList; any other List type
                // throws ClassCastException, which the catch below handles.
                if (mTableDataBeanList != null && mTableDataBeanList.getData() != null) {
                    mDataList = (ArrayList<DeviceDetailModel.PayloadBean.DeviceDataBean.TableDataBean.DataBeanX>)
                            mTableDataBeanList.getData();
                }


                if (mDataList != null && mDataList.size() > 0) {
                    setInfoViewSuccess(mRecyclerViewReading, mLlError);
                    // A new adapter is built on every load, and then the saved position is
                    // reapplied. For example, firstItem 5 with topOffset -40 puts row 5 forty
                    // pixels above the list's top edge.
                    patientsAdapter = new VitalsReadingAdapter(getActivity(), mDataList,
                            mTableDataBeanList.getDeviceTypeID(), mThresholdData);
                    mRecyclerViewReading.setAdapter(patientsAdapter);
                    linearLayoutManager.scrollToPositionWithOffset(firstItem, (int) topOffset);
                } else {
                    setInfoView(902, mRecyclerViewReading, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                            R.drawable.ic_no_data, getActivity().getString(R.string.no_data_available), "", false);
                }
            } else {
                setInfoView(902, mRecyclerViewReading, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                        R.drawable.ic_no_data, getActivity().getString(R.string.no_data_available), "", false);
            }


            // Re-evaluates the button after every reload, so reloads triggered by events follow
            // changes to the active flag or the selected type. This runs only if nothing above
            // threw.
            if (fabInsertManual != null) {
                if (VitalsReadingsActivity.mIsActiveDevice != null && VitalsReadingsActivity.mIsActiveDevice.
                        equals("YES") && VitalsReadingsActivity.mSelectedDeviceTypeId != 11
                        && VitalsReadingsActivity.mSelectedDeviceTypeId != 10
                        && VitalsReadingsActivity.mSelectedDeviceTypeId != 12) {
                    fabInsertManual.setVisibility(View.VISIBLE);
                } else {
                    fabInsertManual.setVisibility(View.GONE);
                }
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
     * Dismisses any shared progress dialog and hides the keyboard when the fragment stops;
     * failures are only printed.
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


}
