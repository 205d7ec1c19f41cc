package com.brareren.hicarelibrary.communication.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseActivity;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.communication.adapter.EmailListAdapterV1;
import com.brareren.hicarelibrary.communication.model.ConnectAllContact;
import com.brareren.hicarelibrary.communication.model.SMailResponse;
import com.brareren.hicarelibrary.networkhandler.ApiRequestCode;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.utilities.VerticalSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * The mail chains exchanged with one contact, opened with that contact as the "messagedata" extra
 * (a ConnectAllContact.PayloadBean.DataBean) from the contact options or a patient's hub. Inbox,
 * Sent, Draft and Deleted tabs (labels 1 to 4) each show the stored chains first and then
 * refresh them; a chain opens the mail, a draft opens the compose screen, and Compose writes a
 * new mail to the contact.
 */
public class EmailListActivity extends BaseActivity implements View.OnClickListener, IResultView {

    private final String TAG = EmailListActivity.class.getSimpleName();
    private ImageView mImgBack, mImgError;
    private TextView mTvToolbarTitle, mToolbarview, mTvErrorMessage, mTvErrorDetails, mTvRetry, mTvCompose;
    private TextView txt_inbox_tab, txt_sent_tab, txt_draft_tab, txt_deleted_tab;
    private LinearLayout mLlError, mLlRetry;
    private RecyclerView mRecyclerView;
    private EmailListAdapterV1 messageAdapter;
    private ConnectAllContact.PayloadBean.DataBean mContact;
    private SMailResponse mData;
    private int mLabelId = 1;

    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber event) {
        try {
            if (event.getNetworkStatus()) {
                mToolbarview.setVisibility(View.GONE);
                getDataFromWebService();
            } else {
                mToolbarview.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getNetworkStatus", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_list);
        mContact = (ConnectAllContact.PayloadBean.DataBean) getIntent().getSerializableExtra(Constants.MESSAGEDATA);
        initView();
    }

    private void initView() {
        mImgBack = findViewById(R.id.imgBack);
        mImgBack.setOnClickListener(this);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mTvToolbarTitle.setText(mContact.getName());
        mToolbarview = findViewById(R.id.toolbarview);

        txt_inbox_tab = findViewById(R.id.txt_inbox_tab);
        txt_inbox_tab.setOnClickListener(this);
        txt_sent_tab = findViewById(R.id.txt_sent_tab);
        txt_sent_tab.setOnClickListener(this);
        txt_draft_tab = findViewById(R.id.txt_draft_tab);
        txt_draft_tab.setOnClickListener(this);
        txt_deleted_tab = findViewById(R.id.txt_deleted_tab);
        txt_deleted_tab.setOnClickListener(this);

        mRecyclerView = findViewById(R.id.recyclerView);
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlError = findViewById(R.id.llError);
        mLlRetry = findViewById(R.id.llRetry);
        mLlRetry.setOnClickListener(this);
        mTvRetry = findViewById(R.id.tvRetry);
        mTvRetry.setText(getString(R.string.try_again));
        mTvCompose = findViewById(R.id.tvCompose);
        mTvCompose.setText(getString(R.string.compose));
        mTvCompose.setOnClickListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(this));
        // "from" 1 marks the per-contact list, so selection events go to the individual bottom sheet.
        messageAdapter = new EmailListAdapterV1(this, new ArrayList<SMailResponse.PayloadBean.ChainsBean>(), null,
                null, databaseHelper, "", 1, mLabelId);
        mRecyclerView.setAdapter(messageAdapter);
        selectTabBg(mLabelId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes on every return, so a mail sent or read in another screen shows up here.
        getDataFromWebService();
    }

    @Override
    public void onStop() {
        super.onStop();
        SessionManagement.dismissProgressDialog();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgBack) {
            onBackPressed();
        } else if (id == R.id.llRetry) {
            getDataFromWebService();
        } else if (id == R.id.txt_inbox_tab) {
            selectTab(1);
        } else if (id == R.id.txt_sent_tab) {
            selectTab(2);
        } else if (id == R.id.txt_draft_tab) {
            selectTab(3);
        } else if (id == R.id.txt_deleted_tab) {
            selectTab(4);
        } else if (id == R.id.tvCompose) {
            Intent intent = new Intent(this, ComposeEmailActivity.class);
            // ComposeEmailActivity adds this contact as the recipient for "from" 1 and 2.
            intent.putExtra(Constants.FROM, 1);
            intent.putExtra(Constants.MESSAGEDATA, mContact);
            startActivity(intent);
        }
    }

    private void selectTab(int labelId) {
        mLabelId = labelId;
        selectTabBg(labelId);
        messageAdapter.setLebelId(labelId);
        getDataFromWebService();
    }

    /**
     * Highlights the tab of the given label and resets the other three.
     */
    private void selectTabBg(int labelId) {
        TextView[] tabs = {txt_inbox_tab, txt_sent_tab, txt_draft_tab, txt_deleted_tab};
        for (int i = 0; i < tabs.length; i++) {
            if (i + 1 == labelId) {
                tabs[i].setBackgroundResource(R.drawable.dr_selected_tab_bg);
                tabs[i].setTextColor(Constants.setTextColorFromAttribute(this, R.attr.textTabSelectedColor));
            } else {
                tabs[i].setBackgroundResource(0);
                tabs[i].setTextColor(Constants.setTextColorFromAttribute(this, R.attr.textTabNormalColor));
            }
        }
    }

    /**
     * Request ids per label, as in ApiRequestCode: Inbox 104, Sent 105, Draft 106, Deleted 184.
     */
    private int getRequestCode(int labelId) {
        switch (labelId) {
            case 2:
                return ApiRequestCode.GET_INDIVIDUAL_SMAIL_SENT;
            case 3:
                return ApiRequestCode.GET_INDIVIDUAL_SMAIL_DRAFT;
            case 4:
                return ApiRequestCode.GET_INDIVIDUAL_SMAIL_DELETED;
            default:
                return ApiRequestCode.GET_INDIVIDUAL_SMAIL_INBOX;
        }
    }

    /**
     * Shows the stored chains of the active tab, then asks for them again. Replies still running
     * for an earlier tab are dropped first.
     */
    private void getDataFromWebService() {
        try {
            loadUIContent(false);
            disposable.clear();
            if (mData == null) {
                SessionManagement.showProgressDialog(this);
            }
            mConnectPresentor.getEmailListBetweenUser(getRequestCode(mLabelId), disposable,
                    SessionManagement.getUserData(this).getUserID(), SessionManagement.getUserData(this).getClientID(),
                    mContact.getUserID(), mLabelId);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getDataFromWebService", e);
        }
    }

    @Override
    public void showResult(Object result, int requestCode) {
        SessionManagement.dismissProgressDialog();
        if (requestCode == getRequestCode(mLabelId)) {
            loadUIContent(true);
        }
    }

    @Override
    public void showArrayResult(List result, int requestCode) {
        SessionManagement.dismissProgressDialog();
    }

    @Override
    public void onDisplayMessage(String message, int requestCode, int errorCode) {
        SessionManagement.dismissProgressDialog();
        // A failed refresh keeps stored chains on screen.
        if (requestCode == getRequestCode(mLabelId) && mData == null) {
            setInfoView(errorCode, mRecyclerView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                    R.drawable.ic_server_error, message, "", true);
        }
    }

    @Override
    public void onNoInternet(String message, int requestCode, int errorCode) {
        SessionManagement.dismissProgressDialog();
        loadUIContent(true);
        if (mData == null) {
            setInfoView(600, mRecyclerView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                    R.drawable.ic_no_internet, getString(R.string.no_internet_connection_message),
                    getString(R.string.no_internet_connection_sub_message), true);
        }
    }

    /**
     * Reads the stored chains of the active tab with this contact (stored under the user and the
     * contact ids). The empty view is shown only when showEmpty is set, so a tab is not reported
     * empty before its first reply.
     */
    private void loadUIContent(boolean showEmpty) {
        try {
            String response = databaseHelper.getTransactionDetails(this, getRequestCode(mLabelId), 0,
                    SessionManagement.getUserData(this).getUserID(), mContact.getUserID(), 0);
            mData = new Gson().fromJson(response, SMailResponse.class);
            if (mData != null && mData.getPayload() != null && mData.getPayload().getChains() != null
                    && mData.getPayload().getChains().size() > 0) {
                setInfoViewSuccess(mRecyclerView, mLlError);
                messageAdapter.setOrignalSmailList(mData.getPayload().getChains());
                messageAdapter.setSmailList(mData.getPayload().getChains());
                messageAdapter.setMainObject(mData);
            } else {
                messageAdapter.setSmailList(new ArrayList<SMailResponse.PayloadBean.ChainsBean>());
                setInfoViewSuccess(mRecyclerView, mLlError);
                if (showEmpty) {
                    setInfoView(902, mRecyclerView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                            R.drawable.ic_no_data, getString(getEmptyMessage(mLabelId)), "", false);
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in loadUIContent", e);
        }
    }

    private int getEmptyMessage(int labelId) {
        switch (labelId) {
            case 2:
                return R.string.no_message_sent;
            case 3:
                return R.string.no_message_draft;
            case 4:
                return R.string.no_message_deleted;
            default:
                return R.string.no_message_inbox;
        }
    }
}
