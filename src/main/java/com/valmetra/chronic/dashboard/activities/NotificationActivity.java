/*
 * Lists the user's notifications and lets each one be acknowledged by swiping it left. setData
 * first shows whatever response databaseHelper has cached under Constants.NOTIFICATION, then asks
 * mPresenter for fresh data. Answers arrive through the IResultView callbacks: a NOTIFICATION
 * result re-renders from the cache, and an acknowledge result lowers the count on the shared
 * SessionManagement.mNotificationBadge. Errors, empty lists and lost connectivity go to
 * setInfoView along with mDataView, the error views and mLlRetry. The retry view and the back
 * image both route through onClick.
 */
package com.valmetra.chronic.dashboard.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.dashboard.adapter.NotificationAdapter;
import com.valmetra.chronic.dashboard.adapter.RecyclerItemTouchHelper;
import com.valmetra.chronic.dashboard.model.ResponseNotification;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.utilities.SessionManagement;
import com.valmetra.chronic.utilities.VerticalSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class NotificationActivity extends BaseActivity implements IResultView, View.OnClickListener, RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {

    private TextView mTitleTxt, txt_swipetoack;
    private ImageView mBackImg;
    private LinearLayout mLlRetry, mLlError;
    private TextView mTvErrorMessage, mTvErrorDetails;
    private ImageView mImgError;
    /**
     * Holds the last response parsed from the cache. It stays null until loadData finds a
     * non-empty cached string, and onNoInternet checks it to decide whether to replace the screen
     * with an error.
     */
    private ResponseNotification list;
    private RecyclerView mRecyclerView;
    private View mProgress, toolbarview;
    private NotificationAdapter notificationAdapter;
    /**
     * Backs the adapter. onSwiped reads notification IDs from it by adapter position, so it has to
     * be the same list that loadData hands to NotificationAdapter.
     */
    private ArrayList<ResponseNotification.PayloadBean.NotificationsBean> mNotificationList = new ArrayList<>();
    private RelativeLayout mDataView;

    /**
     * Receives network changes from EventBus. On reconnect it hides toolbarview and clicks retry,
     * so setData reloads the cache and sends the request again; on loss it shows toolbarview.
     */
    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber event) {
        try {
            if (event.getNetworkStatus()) {
                toolbarview.setVisibility(View.GONE);
                if (mLlRetry != null)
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
        setContentView(R.layout.activity_notification);
        initView();
        setData();
    }

    private void initView() {

        toolbarview = findViewById(R.id.toolbarview);

        mBackImg = findViewById(R.id.imgBack);
        mBackImg.setOnClickListener(this);
        txt_swipetoack = findViewById(R.id.txt_swipetoack);
        mRecyclerView = findViewById(R.id.recyclerView);
        mProgress = findViewById(R.id.mProgressbar);
        mTitleTxt = findViewById(R.id.tvToolbarTitle);

        mTitleTxt.setText(getString(R.string.notifications));

        mDataView = findViewById(R.id.dataView);
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);

        mLlRetry = findViewById(R.id.llRetry);
        mLlError = findViewById(R.id.llError);
        mLlRetry.setOnClickListener(this);
        // The swipe hint stays hidden until loadData has at least one notification to show.
        txt_swipetoack.setVisibility(View.GONE);


        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(this));
        // The callback is built with ItemTouchHelper.LEFT and this activity as
        // RecyclerItemTouchHelperListener, so left swipes on rows reach onSwiped below.
        ItemTouchHelper.SimpleCallback itemTouchHelperCallback = new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, this, this);
        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(mRecyclerView);
    }


    /**
     * The data argument is not read. For NOTIFICATION, loadData rebuilds the list from the cached
     * string. For NOTIFICATION_ACKNOLEDGE, the badge tag holds the count as text: tag "3" becomes
     * "2" and stays visible, tag "1" becomes "0" and is hidden, an empty tag counts as 0, and a
     * null tag leaves the badge alone.
     */
    @Override
    public void showResult(Object data, int requestCode) {
        mProgress.setVisibility(View.GONE);
        if (requestCode == Constants.NOTIFICATION) {
            try {
                loadData();
            } catch (Exception e1) {
                txt_swipetoack.setVisibility(View.GONE);
                setInfoView(901, mDataView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error,
                        getString(R.string.server_error), "", true);
            }
        } else if (requestCode == Constants.NOTIFICATION_ACKNOLEDGE) {
            try {
                if (SessionManagement.mNotificationBadge.getTag() != null) {
                    int notificationCount = 0;
                    if (TextUtils.isEmpty(SessionManagement.mNotificationBadge.getTag().toString())) {
                        notificationCount = 0;
                    } else {
                        // A non-numeric tag throws NumberFormatException here, which the catch
                        // below prints, and the badge is left as it was.
                        notificationCount = Integer.parseInt(SessionManagement.mNotificationBadge.getTag().toString());
                    }
                    if (notificationCount == 0) {
                        SessionManagement.mNotificationBadge.setVisibility(View.GONE);
                        SessionManagement.mNotificationBadge.setTag("0");
                    } else {
                        // The count is decremented only when it is above zero, so the stored tag
                        // never goes negative.
                        notificationCount--;
                        loadNotificationCount(SessionManagement.mNotificationBadge, notificationCount);
                        if (notificationCount == 0) {
                            SessionManagement.mNotificationBadge.setVisibility(View.GONE);
                        }
                        SessionManagement.mNotificationBadge.setTag(String.valueOf(notificationCount));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    public void showArrayResult(List data, int requestCode) {
    }

    /**
     * Shows the no-internet screen only when nothing has been parsed from the cache. With a cached
     * list it just hides the progress bar and keeps the list on screen.
     */
    @Override
    public void onNoInternet(String errorMessage, int requestCode, int statusCode) {
        try {

            mProgress.setVisibility(View.GONE);
            if (list == null) {
                setInfoView(600, mDataView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, getString(R.string.no_internet_connection_message),
                        getString(R.string.no_internet_connection_sub_message), true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike onNoInternet, this shows the server message and statusCode even when a cached list is
     * on screen.
     */
    @Override
    public void onDisplayMessage(String errorMessage, int requestCode, int statusCode) {
        try {
            mProgress.setVisibility(View.GONE);
            setInfoView(statusCode, mDataView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error,
                    errorMessage, "", true);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.llRetry:
                setData();
                break;
        }

    }

    /**
     * Showing the cache first fills the list while the request runs. mDataView is shown and
     * mLlError hidden before loadData so that an earlier error screen is cleared. The client and
     * user IDs for the request come from SessionManagement.getUserData.
     */
    private void setData() {
        try {
            mDataView.setVisibility(View.VISIBLE);
            mLlError.setVisibility(View.GONE);
            loadData();

            //call service
            mPresenter.getNotification(Constants.NOTIFICATION, disposable, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A cached SUCCESS response with a payload and a non-empty list fills the adapter and shows
     * the swipe hint. A null or empty list shows the no-notification view without retry. A
     * response that fails the first test but carries an exception shows that exception's code and
     * message. With nothing cached, only the progress bar is shown, and the presenter callbacks
     * hide it. Exceptions, such as a null status, are caught and printed.
     */
    private void loadData() {
        try {
            // from local db the cached response of notification
            String str = databaseHelper.getMasterData(this, Constants.NOTIFICATION);
            if (str != null && !str.equals("")) {
                Gson gson = new Gson();
                list = gson.fromJson(str, ResponseNotification.class);
                if (list.getPayload() != null && list.getStatus().equalsIgnoreCase("SUCCESS")) {
                    if (list.getPayload().getNotifications() != null && list.getPayload().getNotifications().size() > 0) {
                        // The field is reassigned to the parsed list so that onSwiped indexes the
                        // same items the new adapter shows.
                        mNotificationList = (ArrayList<ResponseNotification.PayloadBean.NotificationsBean>) list.getPayload().getNotifications();
                        notificationAdapter = new NotificationAdapter(this, mNotificationList);
                        mRecyclerView.setAdapter(notificationAdapter);
                        notificationAdapter.notifyDataSetChanged();
                        txt_swipetoack.setVisibility(View.VISIBLE);
                    } else {
                        txt_swipetoack.setVisibility(View.GONE);
                        setInfoView(902, mDataView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_notification, getString(R.string.no_notification_message),
                                getString(R.string.no_notification_sub_message), false);
                    }
                } else if (list != null && list.getException() != null) {
                    setInfoView(list.getException().getCode(), mDataView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error,
                            list.getException().getMessage(), "", true);
                    txt_swipetoack.setVisibility(View.GONE);
                }

            } else {
                mProgress.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        try {
            if (viewHolder instanceof NotificationAdapter.MyViewHolder) {
                if (SessionManagement.checkConnection(this)) {
                    mPresenter.getNotificationAcknoledge(Constants.NOTIFICATION_ACKNOLEDGE, disposable, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID(),
                            mNotificationList.get(viewHolder.getAdapterPosition()).getNotificationID());
                    notificationAdapter.removeItem(viewHolder.getAdapterPosition());
                } else {
                    notificationAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
                    setInfoView(600, mDataView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, getString(R.string.no_internet_connection_message),
                            getString(R.string.no_internet_connection_sub_message), true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
