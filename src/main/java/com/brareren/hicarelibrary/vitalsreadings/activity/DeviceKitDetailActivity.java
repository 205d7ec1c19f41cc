/*
 * Shows the devices that belong to one asset kit chosen on the patient device list. onCreate reads
 * the asset id and the serialized asset bean from the launching intent. onStart builds the
 * adapter, shows the asset name and asks the presenter for the kit's devices. The IResultView
 * callbacks then either fill the list or switch to the error panel through setInfoView. The retry
 * row doubles as the refresh trigger: its click handler refetches, and the network event clicks it
 * programmatically when connectivity returns, while the progress dialog shown before each request
 * is dismissed in every callback and in onStop.
 */
package com.brareren.hicarelibrary.vitalsreadings.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseActivity;
import com.brareren.hicarelibrary.networkhandler.ApiRequestCode;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.vitalsreadings.adapter.NurseDeviceKitAdapter;
import com.brareren.hicarelibrary.vitalsreadings.model.DeviceModel;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class DeviceKitDetailActivity extends BaseActivity implements IResultView, NurseDeviceKitAdapter.IItemClickCallback {

    private final String TAG = DeviceKitDetailActivity.class.getSimpleName();
    private View toolbarview;
    private ImageView mImgBack;
    private TextView mTvToolbarTitle;
    private TextView mTvDeviceType;
    private RecyclerView mRcyDevices;
    private TextView mTvAssociate;
    private LinearLayout mLlDeviceKit;
    private LinearLayout mLlError;
    private ImageView mImgError;
    private TextView mTvErrorMessage;
    private TextView mTvErrorDetails;
    private LinearLayout mLlRetry;

    private LinearLayoutManager linearLayoutManager;
    /**
     * assetId comes from the AssetId extra and is the id sent to getAssetDeviceList; it stays 0
     * when the extra is absent.
     */
    private int patientId,assetId;
    /**
     * Asset bean passed in as AssetDetails; only its name is used, in onStart, and while it is
     * null the device type label is never set.
     */
    private DeviceModel.PayloadBean.AssetsBean assetsBean;

    private DeviceModel deviceModel;

    /**
     * Raw list handed to the adapter; null until the first successful load replaces it with the
     * payload's asset devices.
     */
    private List deviceList;
    private NurseDeviceKitAdapter deviceKitAdapter;

    /**
     * EventBus connectivity handler: on reconnect it hides toolbarview and simulates a tap on the
     * retry row, which reruns getDataFromWebService; on loss it shows toolbarview again.
     */
    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber event) {
        try {
            if (event.getNetworkStatus()) {
                toolbarview.setVisibility(View.GONE);
                mLlRetry.performClick();
            } else {
                toolbarview.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kit_details);

        // Missing extras leave patientId and assetId at 0 and assetsBean null; the request in
        // onStart still goes out, with asset id 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            patientId = bundle.getInt("patientId", 0);
            assetId = bundle.getInt("AssetId",0);

            if (bundle.getSerializable("AssetDetails") != null) {
                ELog.d(TAG,"AssetDetails not null");
                assetsBean = (DeviceModel.PayloadBean.AssetsBean) bundle.getSerializable("AssetDetails");
                // The bean is already held in assetsBean, so its entry is dropped from this
                // bundle.
                bundle.remove("AssetDetails");
            }
        }

        initView();
    }

    private void initView() {
        //toolbar
        mImgBack = findViewById(R.id.imgBack);
        toolbarview = findViewById(R.id.toolbarview);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mTvDeviceType = findViewById(R.id.tvDeviceType);
        mRcyDevices = findViewById(R.id.rcyDevices);
        mTvAssociate = findViewById(R.id.tvAssociate);
        mLlDeviceKit = findViewById(R.id.llDeviceKit);
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlError = findViewById(R.id.llError);

        //define linear layout manager
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRcyDevices.setLayoutManager(linearLayoutManager);

        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // getNetworkStatus also reaches this listener through performClick, so both paths issue
        // the same request.
        mLlRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDataFromWebService();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        mTvToolbarTitle.setText(mContext.getString(R.string.kit_details));
        // The adapter is rebuilt on every start around the current deviceList, so returning to
        // this screen first shows the last loaded devices until the refetch below answers.
        deviceKitAdapter = new NurseDeviceKitAdapter(this, deviceList, this);
        mRcyDevices.setAdapter(deviceKitAdapter);

        if(assetsBean!=null){
            mTvDeviceType.setText(assetsBean.getAssetName());
        }

        getDataFromWebService();
    }

    @Override
    public void onStop() {
        super.onStop();
        SessionManagement.dismissProgressDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showResult(Object result, int flag) {
        SessionManagement.dismissProgressDialog();
        if (flag == ApiRequestCode.ASSET_DEVICES) {
            deviceModel = (DeviceModel) result;
            loadUIContent();
        }
    }

    @Override
    public void onDisplayMessage(String statusMessage, int flag, int statusCode) {
        SessionManagement.dismissProgressDialog();
        if (flag == ApiRequestCode.ASSET_DEVICES) {
            // Server-side failure: shows the reported status code and message with the
            // server-error image and passes true as the last argument, where the empty-list case
            // in loadUIContent passes false.
            setInfoView(statusCode, mRcyDevices, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, statusMessage, "", true);
        }
    }

    @Override
    public void showArrayResult(List array, int flag) {
        SessionManagement.dismissProgressDialog();
    }

    /**
     * Shows the progress dialog, then requests the asset's devices with the logged-in user's
     * client id, user id and assetId; the answer comes back through showResult, onDisplayMessage
     * or onNoInternet. If starting the request throws, the error is printed and the dialog stays
     * up until onStop dismisses it.
     */
    private void getDataFromWebService() {
        try {
            SessionManagement.showProgressDialog(this);
            mGlobalPresenter.getAssetDeviceList(ApiRequestCode.ASSET_DEVICES, disposable, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID(), assetId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNoInternet(String statusMessage, int flag, int statusCode) {
        SessionManagement.dismissProgressDialog();
        // The flag is not checked here; the panel shows code 600 with the no-internet image and
        // both no-internet strings.
        setInfoView(600, mRcyDevices, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message), mContext.getString(R.string.no_internet_connection_sub_message), true);
    }

    @Override
    public void onListViewItemClick(int position, int type) {

    }



    /**
     * Chooses one of three outcomes from deviceModel: status SUCCESS in any letter case with at
     * least one asset device fills the adapter; SUCCESS with no payload or an empty device list
     * shows the no-data panel with code 902; any other status that carries an exception shows that
     * exception's code and message. A non-success status without an exception leaves the screen as
     * it was, and exceptions are caught and printed.
     */
    private void loadUIContent() {
        try {
            if (deviceModel != null && deviceModel.getStatus().equalsIgnoreCase("SUCCESS")) {

                if (deviceModel.getPayload() != null && deviceModel.getPayload().getAssetDevices() != null && deviceModel.getPayload().getAssetDevices().size() > 0) {
                    deviceList = deviceModel.getPayload().getAssetDevices();
                    setInfoViewSuccess(mRcyDevices, mLlError);
                    deviceKitAdapter.setData(deviceList);
                    deviceKitAdapter.notifyDataSetChanged();
                } else {
                    setInfoView(902, mRcyDevices, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, mContext.getString(R.string.no_data_available), "", false);
                }
            }else if(deviceModel != null && deviceModel.getException() != null){
                setInfoView(deviceModel.getException().getCode(), mRcyDevices, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, deviceModel.getException().getMessage(), "", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
