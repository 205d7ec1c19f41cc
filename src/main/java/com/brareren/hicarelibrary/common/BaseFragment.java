/*
 * Base class that wires a fragment to the networking layer. In onCreate it builds the Retrofit
 * APIService, four presenters that report back to this fragment as IResultView, an Rx
 * CompositeDisposable and a DatabaseHelper, and it registers the fragment on the global event bus.
 * onStart refreshes the shared context and replaces a disposed container, while onDestroy disposes
 * it and unregisters from the bus. onResume posts an offline event when there is no connection.
 * The remaining helpers work on views: showInfoView switches between a content view and an info or
 * error panel by status code, and loadNotificationCount formats an unread badge.
 */
package com.brareren.hicarelibrary.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.EventBus.GlobalBus;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.database.DatabaseHelper;
import com.brareren.hicarelibrary.database.DatabaseListener;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.networkhandler.remote.APIService;
import com.brareren.hicarelibrary.networkhandler.remote.RetrofitClient;
import com.brareren.hicarelibrary.presentor.CommunicationPresenter;
import com.brareren.hicarelibrary.presentor.GlobalPresenter;
import com.brareren.hicarelibrary.presentor.ProfilePresenter;
import com.brareren.hicarelibrary.presentor.SchedulePresenter;
import com.brareren.hicarelibrary.utilities.SessionManagement;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class BaseFragment extends Fragment implements IResultView {

    private static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * Static, so it is shared by all BaseFragment instances. It holds the activity of whichever
     * fragment last ran onCreate or onStart, and getAppContext returns that value, or null before
     * any fragment has been created.
     */
    public static Context mContext;
    /**
     * Also static: every onCreate replaces it with a new service built from RetrofitClient for
     * that fragment's activity.
     */
    public static APIService apiService;
    public GlobalPresenter mGlobalPresenter;
    public CommunicationPresenter mConnectPresentor;
    public ProfilePresenter profilePresenter;
    public SchedulePresenter schedulePresenter;
    /**
     * Holds the fragment's Rx subscriptions; it is disposed in onDestroy and recreated in onStart
     * when it is null or disposed.
     */
    public CompositeDisposable disposable;
    public static Context getAppContext() {
        return mContext;
    }
    public DatabaseHelper databaseHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // apiService and mContext must be set before the presenters below, since each presenter is
        // constructed with them.
        apiService = RetrofitClient.getClient(getActivity()).create(APIService.class);
        mContext = getActivity();
        disposable = new CompositeDisposable();
        mConnectPresentor = new CommunicationPresenter(this, apiService, mContext);
        profilePresenter = new ProfilePresenter(this, apiService, mContext);
        schedulePresenter = new SchedulePresenter(this, apiService, mContext);
        mGlobalPresenter = new GlobalPresenter(this, apiService, mContext);
        // The isRegistered check keeps register from being called a second time for the same
        // instance.
        if (!GlobalBus.getBus().isRegistered(this)) {
            GlobalBus.getBus().register(this);
        }
        // The listener's onDatabaseOpened does nothing, so nothing here waits for the database to
        // open.
        databaseHelper = new DatabaseHelper(mContext, new DatabaseListener() {
            @Override
            public void onDatabaseOpened() {

            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, the soft keyboard is requested hidden.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Only the offline state is posted here, and as a normal, non-sticky post; the online
        // state is left to other senders such as ConnectivityChangeReceiver.
        if (!SessionManagement.checkConnection(getActivity())) {
            Events.NetworkSubscriber event = new Events.NetworkSubscriber(false);
            GlobalBus.getBus().post(event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshing the static context here makes getAppContext follow the fragment that most
        // recently started, not only the last one created.
        mContext = getActivity();
        // A disposed CompositeDisposable disposes anything added to it afterwards, so a fresh one
        // is made rather than reusing it.
        if (disposable == null || disposable.isDisposed()) {
            disposable = new CompositeDisposable();
        }
    }
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels every subscription still held, so no result is delivered after
        // destruction; unregistering pairs with the register call in onCreate.
        if (disposable != null) {
            disposable.dispose();
        }
        GlobalBus.getBus().unregister(this);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    public void setInfoViewSuccess(View viewmain, View infoView) {
        // Status 200 with null image and text views only makes viewmain visible and hides
        // infoView; the later image, text and button steps are skipped because those views are
        // null.
        setInfoView(200, viewmain, infoView, null, null, null, null, 0, "", "", false);
    }
    public int fetchSpinnerColor(Context context) {
        TypedValue typedValue = new TypedValue();
        // A new TypedValue has data 0, so the attribute is resolved from the context's own theme;
        // if the theme does not define textSpinnerColor, getColor returns the default 0.
        TypedArray a = context.obtainStyledAttributes(typedValue.data, new int[]{R.attr.textSpinnerColor});
        int color = a.getColor(0, 0);
        // The TypedArray must be recycled after reading so it goes back to the shared pool.
        a.recycle();
        return color;
    }

    public void setInfoView(int statusCode, View viewmain, View infoView, ImageView errorImg, TextView errorMsgTitle, TextView errorMsgBody, View errorTryBtn, int errorImgResId, String titleReceived, String titleMsg, boolean isTryAgainVisible) {
        // getContext() is passed through and is only used to look up the server_error string for
        // the error codes.
        showInfoView(getContext(), statusCode, viewmain, infoView, errorImg, errorMsgTitle, errorMsgBody, errorTryBtn, errorImgResId, titleReceived, titleMsg, isTryAgainVisible);
    }

    /**
     * The body of setInfoView, shared with BaseActivity.
     */
    public static void showInfoView(Context context, int statusCode, View viewmain, View infoView, ImageView errorImg, TextView errorMsgTitle, TextView errorMsgBody, View errorTryBtn, int errorImgResId, String titleReceived, String titleMsg, boolean isTryAgainVisible) {
        // Unhandled status codes keep the image and texts passed in by the caller
        int errorImgNo = errorImgResId;
        // Working values: each case below may overwrite them, and the steps after the switch apply
        // whatever they end as.
        String errorMsgNo = titleReceived;
        String errorMsgBodyNo = titleMsg;
        try {
            switch (statusCode) {
                // Success clears the image and both texts, so after the switch the image is set to
                // resource 0 and both text views are hidden.
                case 200:
                    if (viewmain != null) {
                        viewmain.setVisibility(View.VISIBLE);
                    }
                    if (infoView != null) {
                        infoView.setVisibility(View.GONE);
                    }
                    errorMsgNo = "";
                    errorMsgBodyNo = "";
                    errorImgNo = 0;
                    break;
                // 500, 502, 504, 400, 401, 403, 404 and 405 are handled identically: hide the
                // content, show the panel, use the server-error image and server_error title, and
                // blank the body. Example: 404 with titleMsg set still hides errorMsgBody, because
                // errorMsgBodyNo becomes empty.
                case 500:
                    if (viewmain != null) {
                        viewmain.setVisibility(View.GONE);
                    }
                    if (infoView != null) {
                        infoView.setVisibility(View.VISIBLE);
                    }
                    errorImgNo = R.drawable.ic_server_error;
                    errorMsgNo = context.getString(R.string.server_error);
                    errorMsgBodyNo = "";
                    break;
                case 502:
                    if (viewmain != null) {
                        viewmain.setVisibility(View.GONE);
                    }
                    if (infoView != null) {
                        infoView.setVisibility(View.VISIBLE);
                    }
                    errorImgNo = R.drawable.ic_server_error;
                    errorMsgNo = context.getString(R.string.server_error);
                    errorMsgBodyNo = "";
                    break;
                case 504:
                    if (viewmain != null) {
                        viewmain.setVisibility(View.GONE);
                    }
                    if (infoView != null) {
                        infoView.setVisibility(View.VISIBLE);
                    }
                    errorImgNo = R.drawable.ic_server_error;
                    errorMsgNo = context.getString(R.string.server_error);
                    errorMsgBodyNo = "";
                    break;
                case 400:
                    if (viewmain != null) {
                        viewmain.setVisibility(View.GONE);
                    }
                    if (infoView != null) {
                        infoView.setVisibility(View.VISIBLE);
                    }
                    errorImgNo = R.drawable.ic_server_error;
                    errorMsgNo = context.getString(R.string.server_error);
                    errorMsgBodyNo = "";
                    break;
                case 401:
                    if (viewmain != null) {
                        viewmain.setVisibility(View.GONE);
                    }
                    if (infoView != null) {
                        infoView.setVisibility(View.VISIBLE);
                    }
                    errorImgNo = R.drawable.ic_server_error;
                    errorMsgNo = context.getString(R.string.server_error);
                    errorMsgBodyNo = "";
                    break;
                case 403:
                    if (viewmain != null) {
                        viewmain.setVisibility(View.GONE);
                    }
                    if (infoView != null) {
                        infoView.setVisibility(View.VISIBLE);
                    }
                    errorImgNo = R.drawable.ic_server_error;
                    errorMsgNo = context.getString(R.string.server_error);
                    errorMsgBodyNo = "";
                    break;
                case 404:
                    if (viewmain != null) {
                        viewmain.setVisibility(View.GONE);
                    }
                    if (infoView != null) {
                        infoView.setVisibility(View.VISIBLE);
                    }
                    errorImgNo = R.drawable.ic_server_error;
                    errorMsgNo = context.getString(R.string.server_error);
                    errorMsgBodyNo = "";
                    break;
                case 405:
                    if (viewmain != null) {
                        viewmain.setVisibility(View.GONE);
                    }
                    if (infoView != null) {
                        infoView.setVisibility(View.VISIBLE);
                    }
                    errorImgNo = R.drawable.ic_server_error;
                    errorMsgNo = context.getString(R.string.server_error);
                    errorMsgBodyNo = "";
                    break;
                // 902 keeps the caller's image, title and body and sets the image here directly;
                // the shared step below sets the same errorImgResId again.
                case 902:
                    if (viewmain != null) {
                        viewmain.setVisibility(View.GONE);
                    }
                    if (infoView != null) {
                        infoView.setVisibility(View.VISIBLE);
                    }
                    errorImg.setImageResource(errorImgResId);
                    break;
                // Any other code, such as 0 or 503, hides the content and shows the panel with the
                // caller's values unchanged.
                default:
                    if (viewmain != null) {
                        viewmain.setVisibility(View.GONE);
                    }
                    if (infoView != null) {
                        infoView.setVisibility(View.VISIBLE);
                    }
                    break;
            }

            // setImageResource with 0, as after a 200, leaves the ImageView with no image.
            if (errorImg != null) {
                errorImg.setImageResource(errorImgNo);
            }
            if (errorMsgTitle != null) {
                // A text view is shown only when its value is non-null and non-empty, otherwise it
                // is hidden; a null view is skipped.
                if (errorMsgNo != null && !errorMsgNo.equals("")) {
                    errorMsgTitle.setVisibility(View.VISIBLE);
                    errorMsgTitle.setText(errorMsgNo);
                } else {
                    errorMsgTitle.setVisibility(View.GONE);
                }
            }
            if (errorMsgBody != null) {
                if (errorMsgBodyNo != null && !errorMsgBodyNo.equals("")) {
                    errorMsgBody.setVisibility(View.VISIBLE);
                    errorMsgBody.setText(errorMsgBodyNo);
                } else {
                    errorMsgBody.setVisibility(View.GONE);
                }
            }
            // The retry control depends only on isTryAgainVisible, whatever the status code.
            if (errorTryBtn != null) {
                if (isTryAgainVisible) {
                    errorTryBtn.setVisibility(View.VISIBLE);
                } else {
                    errorTryBtn.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            // Any exception is logged under BaseFragment's tag and swallowed, so the views keep
            // whatever changes were applied before it was thrown.
            ELog.e(TAG, "Exception in setInfoView", ex);
        }
    }

    public void loadNotificationCount(TextView tvNotification, int unreadCount) {
        // Zero or negative counts hide the badge; 1 to 99 are shown as they are, and anything
        // above, e.g. 150, shows as "99+". tvNotification must not be null.
        if (unreadCount > 0) {
            tvNotification.setVisibility(View.VISIBLE);
            if (unreadCount > 99) {
                tvNotification.setText("99+");
            } else {
                tvNotification.setText(String.valueOf(unreadCount));
            }
        } else {
            tvNotification.setVisibility(View.GONE);
        }
    }

    /**
     * The presenters built in onCreate receive this fragment as their IResultView; these empty
     * bodies are what runs unless a subclass overrides them.
     */
    @Override
    public void showArrayResult(List results, int requestCode) {

    }

    @Override
    public void showResult(Object result, int requestId) {

    }

    @Override
    public void onDisplayMessage(String message, int status, int errorCode) {

    }

    @Override
    public void onNoInternet(String message, int status, int errorCode) {

    }
}
