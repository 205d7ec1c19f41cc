/*
 * Lists the devices linked to a patient, independent devices first and then asset kits in one
 * mixed list, with a free-text search over the independent devices. deviceModel is only ever set
 * by loadUIContent, which parses the locally stored PATIENT_DEVICES transaction with Gson. The
 * request path, the success callback and the no-internet callback all call loadUIContent, so
 * stored devices appear before the network answers and the list is redrawn from storage once it
 * does. Tapping a kit opens DeviceKitDetailActivity with the asset's id and bean, and connectivity
 * events drive a refetch through the retry row.
 */
package com.brareren.hicarelibrary.vitalsreadings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseActivity;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.networkhandler.ApiRequestCode;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.utilities.Convert;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.utilities.VerticalSpaceItemDecoration;
import com.brareren.hicarelibrary.vitalsreadings.adapter.NurseDeviceAdapter;
import com.brareren.hicarelibrary.vitalsreadings.model.DeviceModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class NurseDevicesActivity extends BaseActivity implements IResultView, NurseDeviceAdapter.IItemClickCallback {

    private final String TAG = NurseDevicesActivity.class.getSimpleName();
    private ImageView mImgBack;
    private TextView mTvToolbarTitle;
    private ImageView mImgSearch;
    private EditText mEtSearch;
    private ImageView mImgCancel;
    private RecyclerView mRecyclerView;
    private ImageView mImgError;
    private TextView mTvErrorMessage;
    private TextView mTvErrorDetails;
    private LinearLayout mLlRetry;
    private LinearLayout mLlError;
    private View toolbarview;
    private View extra_layout;

    /**
     * Read from the patientId extra, 0 if absent; it keys both the stored transaction lookup and
     * the server request, and is forwarded to the kit screen.
     */
    private int patientId;
    /**
     * Null means nothing could be parsed from storage, which decides whether the progress dialog
     * and the no-internet panel appear.
     */
    private DeviceModel deviceModel;

    /**
     * Mixed raw list of IndependentDevicesBean entries followed by AssetsBean entries;
     * onListViewItemClick tells them apart with instanceof, using the adapter position as the
     * index.
     */
    private List deviceList;
    private NurseDeviceAdapter deviceAdapter;

    /**
     * On reconnect shows extra_layout, hides toolbarview and clicks the retry row to refetch; on
     * loss the two visibilities are swapped back.
     */
    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber event) {
        try {
            if (event.getNetworkStatus()) {
                extra_layout.setVisibility(View.VISIBLE);
                toolbarview.setVisibility(View.GONE);
                mLlRetry.performClick();
            } else {
                extra_layout.setVisibility(View.GONE);
                toolbarview.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devices);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            patientId = bundle.getInt("patientId", 0);
        }

        initView();
    }

    private void initView() {
        //toolbar
        toolbarview = findViewById(R.id.toolbarview);
        extra_layout = findViewById(R.id.extra_layout);
        mImgBack = findViewById(R.id.imgBack);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mImgSearch = findViewById(R.id.imgSearch);
        mEtSearch = findViewById(R.id.etSearch);
        mImgCancel = findViewById(R.id.imgCancel);
        mRecyclerView = findViewById(R.id.recyclerView);
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlError = findViewById(R.id.llError);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(mContext));

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // When nothing is stored or there are no independent devices, only the cancel icon
                // is toggled and the list stays as loaded, since the filter would have nothing to
                // search.
                try {
                    String str = editable.toString().trim();
                    if(deviceModel == null || deviceModel.getPayload() == null || deviceModel.getPayload().getIndependentDevices() == null || deviceModel.getPayload().getIndependentDevices().size() == 0){
                        if (!str.equals("")) {
                            mImgCancel.setVisibility(View.VISIBLE);
                        } else {
                            mImgCancel.setVisibility(View.GONE);
                        }
                        return;
                    }

                    // A non-empty query shows only matching independent devices; asset kits never
                    // appear in search results.
                    if (!str.equals("") && str.length() > 0) {
                        deviceList = getFilterDataList(str);
                        mImgCancel.setVisibility(View.VISIBLE);
                        deviceAdapter.setData(deviceList);
                        deviceAdapter.notifyDataSetChanged();
                    } else {
                        // Clearing the query restores the combined list of independent devices
                        // followed by asset kits, as built in loadUIContent.
                        deviceList = new ArrayList(deviceModel.getPayload().getIndependentDevices());
                        if (deviceModel.getPayload().getAssets() != null)
                            deviceList.addAll(deviceModel.getPayload().getAssets());
                        mImgCancel.setVisibility(View.GONE);
                        deviceAdapter.setData(deviceList);
                        deviceAdapter.notifyDataSetChanged();
                    }

                    // Either branch can end empty, for example when nothing matches; the list is
                    // then replaced by the no-search-result panel with code 902.
                    if (deviceList != null && deviceList.size() > 0)
                        setInfoViewSuccess(mRecyclerView, mLlError);
                    else
                        setInfoView(902, mRecyclerView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_search_result, getResources().getString(R.string.no_results_found), "", false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //search icon moves focus to the search field
        mImgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtSearch.requestFocus();
            }
        });

        // Clearing the text fires afterTextChanged with an empty query, which restores the full
        // list and hides this icon.
        mImgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtSearch.setText("");
                getFilterDataList("");
            }
        });

        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mLlRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDataFromWebService();
            }
        });
    }

    // keeps the independent devices that match every space-separated search word
    private List getFilterDataList(String str) {
        List filterDeviceList = new ArrayList();
        try {
            String[] searchArr = Convert.storeStringAsArrayStr(str, " ");

            // Each word must appear, ignoring case, in the model UI name, type UI name, serial
            // number or MAC address; the inner loop stops at the first word that fits none, so
            // count reaches searchArr.length only when all words matched. Example: words ecg and
            // 12 against type ECG and serial A123 give count 2 and the device is kept; against
            // serial B99 the loop breaks at count 1 and the device is dropped.
            for (int i = 0; i < deviceModel.getPayload().getIndependentDevices().size(); i++) {
                DeviceModel.PayloadBean.IndependentDevicesBean bean = (DeviceModel.PayloadBean.IndependentDevicesBean) deviceModel.getPayload().getIndependentDevices().get(i);
                int count = 0;
                for (int j = 0; j < searchArr.length; j++) {
                    String searchKey = searchArr[j].trim();
                    if (bean.getDeviceModelUIName().toUpperCase().contains(searchKey.toUpperCase())
                            || bean.getDeviceTypeUIName().toUpperCase().contains(searchKey.toUpperCase())
                            || bean.getSerialNumber().toUpperCase().contains(searchKey.toUpperCase())
                            || bean.getMacAddress().toUpperCase().contains(searchKey.toUpperCase())) {
                        count++;
                    } else {
                        break;
                    }
                }

                if (count == searchArr.length)
                    filterDeviceList.add(bean);
            }
        } catch (Exception e) {
            // An exception ends the scan, and the devices matched up to that point are returned.
            e.printStackTrace();
        }
        return filterDeviceList;
    }

    @Override
    public void onStart() {
        super.onStart();

        mTvToolbarTitle.setText(mContext.getString(R.string.devices));

        // Rebuilt on every start around the current deviceList, so the last list shows until the
        // reload replaces it.
        deviceAdapter = new NurseDeviceAdapter(this, deviceList, this);
        mRecyclerView.setAdapter(deviceAdapter);

        //Get data from server
        getDataFromWebService();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Errors from either call are printed rather than thrown.
        try {
            SessionManagement.dismissProgressDialog();
            Infrastructure.hideSoftKeyboard(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showResult(Object result, int flag) {
        SessionManagement.dismissProgressDialog();
        // The list is rebuilt by rereading the stored transaction in loadUIContent rather than
        // from the result object.
        if (flag == ApiRequestCode.PATIENT_DEVICES) {
            loadUIContent();
        }
    }

    @Override
    public void onDisplayMessage(String statusMessage, int flag, int statusCode) {
        SessionManagement.dismissProgressDialog();
        // PATIENT_DEVICES errors and errors for request flag 917 get the same server-error panel
        // with the reported code and message.
        if (flag == ApiRequestCode.PATIENT_DEVICES) {
            setInfoView(statusCode, mRecyclerView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, statusMessage, "", true);
        } else if (flag == 917) {
            setInfoView(statusCode, mRecyclerView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, statusMessage, "", true);
        }
    }

    @Override
    public void showArrayResult(List array, int flag) {
        SessionManagement.dismissProgressDialog();
    }

    private void getDataFromWebService() {
        // Loading stored data first lets devices show at once; deviceModel is then non-null and
        // the progress dialog is skipped, while the request still goes out to refresh the data.
        loadUIContent();
        try {
            if (deviceModel == null)
                SessionManagement.showProgressDialog(this);
            mGlobalPresenter.getPatientDevices(ApiRequestCode.PATIENT_DEVICES, disposable, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID(), patientId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNoInternet(String statusMessage, int flag, int statusCode) {
        SessionManagement.dismissProgressDialog();
        loadUIContent();
        // Stored devices, if any, stay on screen; the no-internet panel with code 600 appears only
        // while deviceModel is still null.
        if (deviceModel == null)
            setInfoView(600, mRecyclerView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message), mContext.getString(R.string.no_internet_connection_sub_message), true);
    }

    private void loadUIContent() {
        try {
            // Gson yields a null model when nothing is stored, and the branches below then leave
            // the screen unchanged.
            deviceModel = new Gson().fromJson(databaseHelper.getTransactionDetails(mContext, ApiRequestCode.PATIENT_DEVICES, patientId, 0, 0, 0), DeviceModel.class);
            if (deviceModel != null && deviceModel.getStatus().equalsIgnoreCase("SUCCESS")) {
                if(deviceList==null){
                    deviceList = new ArrayList();
                }
                // deviceList is cleared and refilled in place rather than replaced, and the order
                // added below, independent devices then assets, is the order the search reset
                // rebuilds.
                deviceList.clear();

                if (deviceModel.getPayload() != null && deviceModel.getPayload().getIndependentDevices() != null && deviceModel.getPayload().getIndependentDevices().size() > 0) {
                    deviceList.addAll(deviceModel.getPayload().getIndependentDevices());
                }

                if (deviceModel.getPayload() != null && deviceModel.getPayload().getAssets() != null && deviceModel.getPayload().getAssets().size() > 0) {
                    deviceList.addAll(deviceModel.getPayload().getAssets());
                }

                // SUCCESS with no entries in either group shows the no-devices-assigned panel with
                // code 902; a non-success status carrying an exception shows that exception's code
                // and message instead.
                if (deviceList.size() > 0) {
                    setInfoViewSuccess(mRecyclerView, mLlError);
                    deviceAdapter.setData(deviceList);
                    deviceAdapter.notifyDataSetChanged();
                } else {
                    setInfoView(902, mRecyclerView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, getResources().getString(R.string.nurse_no_devices_assigned), "", false);
                }
            }else if(deviceModel != null && deviceModel.getException() != null){
                setInfoView(deviceModel.getException().getCode(), mRecyclerView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, deviceModel.getException().getMessage(), "", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onListViewItemClick(int position, int type) {
        Intent intent;
        Bundle bundle = new Bundle();
        // Only type 1 clicks are handled, and only when the position is in range and the entry is
        // an asset kit; independent devices open nothing here.
        if (type == 1) {
            try {
                if(deviceList!=null && position < deviceList.size() && deviceList.get(position) instanceof DeviceModel.PayloadBean.AssetsBean){
                    intent = new Intent(this, DeviceKitDetailActivity.class);
                    // These keys match the ones DeviceKitDetailActivity reads in onCreate;
                    // renaming one on either side leaves that screen with 0 or a null bean.
                    bundle.putInt("patientId", patientId);
                    bundle.putInt("AssetId", ((DeviceModel.PayloadBean.AssetsBean) deviceList.get(position)).getAssetID());
                    bundle.putSerializable("AssetDetails",(DeviceModel.PayloadBean.AssetsBean)deviceList.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
