/*
 * Lists devices with a debounced search, showing a stored copy first and then requesting fresh
 * data. setData parses the stored DeviceModel through loadOfflineData, opens a progress dialog
 * only when nothing is cached, and asks the presenter for REQUEST_DEVICES_PATIENT. showResult
 * reads the stored copy again when that reply arrives. onNoInternet and onDisplayMessage show an
 * error view only while mData is null, so a cached list stays on screen. Typed text reaches
 * LinkedDeviceAdapter's filter through searchQuery, and the adapter's searchList callback chooses
 * between the list and a no-results view.
 */
package com.valmetra.chronic.more.activites;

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
import com.valmetra.chronic.R;
import com.valmetra.chronic.auth.adapter.LinkedDeviceAdapter;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.more.model.DeviceModel;
import com.valmetra.chronic.utilities.SessionManagement;
import com.valmetra.chronic.utilities.VerticalSpaceItemDecoration;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.jakewharton.rxbinding3.widget.TextViewTextChangeEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

public class DeviceListActivity extends BaseActivity implements View.OnClickListener{
    private TextView mTvToolbarTitle, mTvErrorMessage, mTvErrorDetails;
    private EditText mEtSearch;
    private ImageView mImgBack, mImgCancel, mImgSearch, mImgError;
    private View toolbarview, extra_layout;
    private RecyclerView mRecyclerView;
    private LinearLayout mLlRetry, mLlError;
    /**
     * Last parse of the stored JSON. Null means nothing is cached, which decides whether setData
     * shows a progress dialog and whether errors replace the screen.
     */
    private DeviceModel mData;
    /**
     * Stays null until the stored data holds at least one device, so until then search only
     * toggles the clear icon.
     */
    private LinkedDeviceAdapter linkedDeviceAdapter;
    /**
     * Given to each new adapter so it can report filter results back to this screen.
     */
    private LinkedDeviceAdapter.SearchResultInterface searchResultInterface;


    /**
     * A true status swaps the toolbar for extra_layout and clicks the retry row, which runs
     * setData through onClick; false brings the toolbar back.
     */
    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber networkSubscriber) {
        try {
            if (networkSubscriber.getNetworkStatus()) {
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

    /*Initialize Method,Activity Created for first time*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.right_enter, R.anim.left_out);
        setContentView(R.layout.activity_device_list);
        // initView must come first, since setData relies on the views and on
        // searchResultInterface, which initView assigns.
        initView();
        setData();
    }

    /*Find id of all view and add listener to interactive view*/
    private void initView() {
        mImgBack = findViewById(R.id.imgBack);
        toolbarview = findViewById(R.id.toolbarview);
        extra_layout = findViewById(R.id.extra_layout);
        mImgBack.setOnClickListener(this);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mImgSearch = findViewById(R.id.imgSearch);
        mImgSearch.setOnClickListener(this);
        mEtSearch = findViewById(R.id.etSearch);
        mImgCancel = findViewById(R.id.imgCancel);
        mImgCancel.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(this));
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlRetry.setOnClickListener(this);
        mLlError = findViewById(R.id.llError);
        searchResultInterface= new LinkedDeviceAdapter.SearchResultInterface() {
            @Override
            public void searchList(ArrayList<DeviceModel.PayloadBean.DevicesListBean> filteredList) {
                // A null result and an empty result both lead to the no-results view; any other
                // result shows the list again.
                if (filteredList != null && filteredList.size() != 0) {
                    setInfoViewSuccess(mRecyclerView, mLlError);
                } else {
                    setInfoView(902, mRecyclerView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                            R.drawable.ic_no_search_result, mContext.getString(R.string.no_results_found), "", false);
                }
            }
        };
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Every finished edit adds a debounced text-change subscription to disposable.
                    // It emits only after DEBOUNCETIMEOUT ms without further typing and delivers
                    // on the main thread, where searchQuery updates views.
                    disposable.add(RxTextView.textChangeEvents(mEtSearch)
                            .debounce(Constants.DEBOUNCETIMEOUT, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(searchQuery()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /*Search Result Will Be Display in Recycler View*/
    private DisposableObserver<TextViewTextChangeEvent> searchQuery() {
        return new DisposableObserver<TextViewTextChangeEvent>() {
            @Override
            public void onNext(TextViewTextChangeEvent mString) {
                try {
                    // Trimming first means "  ab " searches for "ab", and spaces alone count as
                    // empty.
                    String searchText = mString.getText().toString().trim();
                    if (linkedDeviceAdapter != null) {
                        if (!searchText.equals("") && searchText.length() > 0) {
                            mImgCancel.setVisibility(View.VISIBLE);
                            linkedDeviceAdapter.getFilter().filter(searchText);
                        } else {
                            // An empty query clears the filter and hides the clear icon; the clear
                            // button relies on this path after it empties the field.
                            linkedDeviceAdapter.getFilter().filter("");
                            mImgCancel.setVisibility(View.GONE);
                        }
                    } else {
                        if (!searchText.equals("")) {
                            mImgCancel.setVisibility(View.VISIBLE);
                        } else {
                            mImgCancel.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
    }

    /*Called when the activity is becoming visible to the user*/
    @Override
    protected void onStart() {
        super.onStart();
        mTvToolbarTitle.setText(getString(R.string.title_assigned_devices));
    }

    /*Show the stored data and fetch fresh data from API*/
    private void setData() {
        // Stored data is shown first, so a cached list is visible while the request is in flight.
        loadOfflineData();
        if (mData == null) {
            SessionManagement.showProgressDialog(this);
        }
        // Applied after loadOfflineData, so a no-devices view set there gives way to the list area
        // until showResult reloads.
        setInfoViewSuccess(mRecyclerView, mLlError);
        // User and client ids are sent as strings; showResult reacts only to a reply tagged
        // REQUEST_DEVICES_PATIENT.
        mConnectPresenter.getDevices(Constants.REQUEST_DEVICES_PATIENT, disposable, "" + SessionManagement.getUserData(this).getUserID(), "" + SessionManagement.getUserData(this).getClientID());
    }

    /*Load Locally stored data and display in the layout*/
    private void loadOfflineData() {
        try {
            Gson gson = new Gson();
            // If the stored value is null, Gson returns null, which leaves mData null and the
            // screen unchanged here.
            mData = gson.fromJson(databaseHelper.getMasterData(mContext, Constants.REQUEST_DEVICES_PATIENT), DeviceModel.class);
            // A missing status, or any status other than SUCCESS (ignoring case), leaves the
            // current views as they are.
            if (mData != null && mData.getStatus() != null && mData.getStatus().equalsIgnoreCase("SUCCESS")) {
                if (mData.getPayload() != null && mData.getPayload().getDevicesList() != null && mData.getPayload().getDevicesList().size() > 0) {
                    setInfoViewSuccess(mRecyclerView, mLlError);
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                    // The parsed payload list goes to a new adapter on each load, together with
                    // searchResultInterface for filter results.
                    linkedDeviceAdapter = new LinkedDeviceAdapter(this, mData.getPayload().getDevicesList(), searchResultInterface);
                    mRecyclerView.setAdapter(linkedDeviceAdapter);
                    linkedDeviceAdapter.notifyDataSetChanged();
                } else {
                    // A successful reply with no devices shows the no-devices view.
                    setInfoView(902, mRecyclerView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                            R.drawable.ic_no_data, mContext.getString(R.string.no_devices_assigned), "", false);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNoInternet(String message, int type, int disposeId) {
        // With cached data the list stays on screen and nothing changes.
        if (mData == null) {
            setInfoView(600, mRecyclerView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                    R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message), mContext.getString(R.string.no_internet_connection_sub_message), true);
        }
    }
    /*Reload the stored data once the API result arrives*/
    @Override
    public void showResult(Object mData, int disposeId) {
        // The mData parameter shadows the field and is not read; the list is rebuilt from the
        // stored copy, and this.mData below is the field.
        SessionManagement.dismissProgressDialog();
        if (disposeId == Constants.REQUEST_DEVICES_PATIENT) {
            try {
                loadOfflineData();
            } catch (Exception e) {
                if (this.mData == null) {
                    setInfoView(901, mRecyclerView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                            R.drawable.ic_server_error, mContext.getString(R.string.server_error), "", true);
                }
            }
        }

    }

    @Override
    public void showArrayResult(List mData, int disposeId) {

    }

    @Override
    public void onDisplayMessage(String message, int type, int disposeId) {
        SessionManagement.dismissProgressDialog();
        // Errors replace the screen only when no cached copy was loaded.
        if (mData == null) {
            setInfoView(disposeId, mRecyclerView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                    R.drawable.ic_server_error, message, "", true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /*Allow the user to move to previous activity*/
            case R.id.imgBack:
                // finish is overridden below to add the closing transition.
                finish();
                break;
            /*Allow the user to clear the edit text*/
            case R.id.imgCancel:
                // Only the text is cleared here; the resulting change goes through the debounced
                // observer, which resets the filter and hides the clear icon.
                mEtSearch.setText("");
                break;
            /*Move the focus to the search field*/
            case R.id.imgSearch:
                mEtSearch.requestFocus();
                break;
            /*Allow the user to Retry after facing any error while the screen initialization*/
            case R.id.llRetry:
                // Also triggered by getNetworkStatus through performClick.
                setData();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Reverses the right_enter/left_out pair set in onCreate, so leaving slides the other way.
        overridePendingTransition(R.anim.left_enter, R.anim.right_out);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes a dialog that setData left open if the screen stops before the reply arrives.
        SessionManagement.dismissProgressDialog();
    }
}
