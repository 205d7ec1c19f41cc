/*
 * Sets up shared network and data objects for fragments when they are created, and reacts to
 * connectivity during their lifecycle. onCreate builds a Retrofit APIService, a
 * CompositeDisposable, three presenters that report back to this fragment as their IResultView,
 * and a DatabaseHelper, then registers the fragment on GlobalBus. onDestroy disposes the
 * disposable and unregisters from the bus. onResume posts an offline event when SessionManagement
 * finds no connection. apiService and mContext are static, so each instance overwrites the values
 * another instance set last. The static showInfoView switches between a content view and an error
 * view by HTTP status code and fills in the error widgets.
 */
package com.valmetra.chronic.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brareren.hicarelibrary.database.DatabaseHelper;
import com.brareren.hicarelibrary.database.DatabaseListener;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.valmetra.chronic.R;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.eventbus.GlobalBus;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.networkhandler.remote.APIService;
import com.valmetra.chronic.networkhandler.remote.RetrofitClient;
import com.valmetra.chronic.presentor.GlobalPresenter;
import com.valmetra.chronic.presentor.MorePresenter;
import com.valmetra.chronic.presentor.NurseGlobalPresenter;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class BaseFragment extends Fragment implements IResultView {
    private final String TAG = BaseFragment.class.getSimpleName();

    //Used for network calls and common methods
    public static APIService apiService;
    /**
     * The three presenters are created in onCreate with this fragment as their result callback, so
     * they stay null until onCreate has run.
     */
    public GlobalPresenter mPresenter;
    public MorePresenter mConnectPresenter;
    public NurseGlobalPresenter mNurseGlobalPresenter;
    /**
     * Static and reassigned in both onCreate and onStart, so it holds the activity of whichever
     * fragment instance ran one of them last.
     */
    public static Context mContext;
    /**
     * Replaced in onStart when null or disposed, and disposed in onDestroy.
     */
    public CompositeDisposable disposable;
    public DatabaseHelper databaseHelper;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Object initialization
        apiService = RetrofitClient.getClient(getActivity()).create(APIService.class);
        mContext = getActivity();
        disposable = new CompositeDisposable();
        mPresenter = new GlobalPresenter(this, apiService, mContext);
        mConnectPresenter = new MorePresenter(this, apiService, mContext);
        mNurseGlobalPresenter = new NurseGlobalPresenter(this, apiService, mContext);
        // The isRegistered check stops the same instance from being registered on the bus a second
        // time; getNetworkStatus is the @Subscribe method that registration relies on.
        if (!GlobalBus.getBus().isRegistered(this))
            GlobalBus.getBus().register(this);


        // The open callback is empty, so nothing here waits for the database to finish opening.
        databaseHelper = new DatabaseHelper(getActivity(), new DatabaseListener() {
            @Override
            public void onDatabaseOpened() {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        mContext = getActivity();
        // A disposed CompositeDisposable disposes anything added to it at once, so a fresh one is
        // made whenever the current one is null or already disposed.
        if (disposable == null || disposable.isDisposed())
            disposable = new CompositeDisposable();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean status = SessionManagement.checkConnection(getActivity());
        // Only the offline case is posted, and as a plain post rather than a sticky one, so only
        // subscribers registered at this moment receive it; nothing is posted when connected.
        if (!status) {
            final Events.NetworkSubscriber networkSubscriberNew = new Events.NetworkSubscriber(false);
            GlobalBus.getBus().post(networkSubscriberNew);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels every subscription added to the container by this fragment's
        // presenters.
        if (disposable != null) disposable.dispose();
        GlobalBus.getBus().unregister(this);
    }


    /**
     * Empty default callbacks; a subclass overrides them to react to presenter results and
     * messages.
     */
    @Override
    public void onNoInternet(String message, int type, int reqCode) {

    }

    @Override
    public void onDisplayMessage(String message, int type, int reqCode) {

    }


    /**
     * Shows the badge only for a positive count and caps the text above 99: a count of 5 shows 5,
     * a count of 150 shows the plus_99 string, and 0 or a negative count hides the view.
     */
    public void loadNotificationCount(TextView noficationCount, int unReadNoOfMsgs) {
        if (unReadNoOfMsgs > 0) {
            noficationCount.setVisibility(View.VISIBLE);
            if (unReadNoOfMsgs > 99)
                noficationCount.setText(getString(R.string.plus_99));
            else noficationCount.setText(unReadNoOfMsgs + "");
        } else { // if message count is 0
            noficationCount.setVisibility(View.GONE);
        }
    }

    /***
     * Receives network status changes
     */
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber flag) {

    }

    @Override
    public void showResult(Object result, int reqCode) {

    }

    @Override
    public void showArrayResult(List result, int reqCode) {

    }



    /**
     * Check result API success
     */
    public void setInfoViewSuccess(View contentview, View errorview) {
        // Status 200 takes the success branch, which shows contentview and hides errorview; the
        // null widgets and empty strings passed here are skipped because showInfoView null-checks
        // every widget.
        setInfoView(200, contentview, errorview, null, null, null, null, 0, "", "", false);
    }

    /**
     * Set Layout based on error response
     */
    public void setInfoView(int statusCode, View contentview, View errorview, ImageView imageview, TextView errortitle, TextView errormessage, View action, int errorimage, String errortitlestring, String errormessagestring, boolean btnflag) {
        // getContext() is null when the fragment is not attached; the error branches read strings
        // from this context.
        showInfoView(getContext(), statusCode, contentview, errorview, imageview, errortitle, errormessage, action, errorimage, errortitlestring, errormessagestring, btnflag);
    }

    /**
     * The body of setInfoView, shared with BaseActivity.
     */
    public static void showInfoView(Context context, int statusCode, View contentview, View errorview, ImageView imageview, TextView errortitle, TextView errormessage, View action, int errorimage, String errortitlestring, String errormessagestring, boolean btnflag) {
        // Any exception thrown inside, for example from getString on a null context, is caught and
        // printed, so it never reaches the caller.
        try {

            String error_title;
            String error_message;
            // Starts as the server error drawable, which every listed error code keeps; only 200
            // sets it to 0 and the default branch replaces it with the caller's errorimage.
            int imagename = R.drawable.ic_server_error;
            // Codes 400, 401, 403, 404, 405, 500, 502 and 504 all act the same: content hidden,
            // error view shown, title from server_error and an empty message. Any other code uses
            // the caller's image, title and message, so 409 with the title "Not found" shows that
            // title.
            switch (statusCode) {
                case 200:
                    if (contentview != null)
                        contentview.setVisibility(View.VISIBLE);
                    if (errorview != null)
                        errorview.setVisibility(View.GONE);
                    imagename = 0;
                    error_title = "";
                    error_message = "";
                    break;
                case 404:
                    if (contentview != null)
                        contentview.setVisibility(View.GONE);
                    if (errorview != null)
                        errorview.setVisibility(View.VISIBLE);
                    error_title = context.getString(R.string.server_error);
                    error_message = "";
                    break;

                case 403:
                    if (contentview != null)
                        contentview.setVisibility(View.GONE);
                    if (errorview != null)
                        errorview.setVisibility(View.VISIBLE);
                    error_title = context.getString(R.string.server_error);
                    error_message = "";
                    break;

                case 401:
                    if (contentview != null)
                        contentview.setVisibility(View.GONE);
                    if (errorview != null)
                        errorview.setVisibility(View.VISIBLE);
                    error_title = context.getString(R.string.server_error);
                    error_message = "";
                    break;

                case 400:
                    if (contentview != null)
                        contentview.setVisibility(View.GONE);
                    if (errorview != null)
                        errorview.setVisibility(View.VISIBLE);
                    error_title = context.getString(R.string.server_error);
                    error_message = "";
                    break;

                case 405:
                    if (contentview != null)
                        contentview.setVisibility(View.GONE);
                    if (errorview != null)
                        errorview.setVisibility(View.VISIBLE);
                    error_title = context.getString(R.string.server_error);
                    error_message = "";
                    break;

                case 502:
                    if (contentview != null)
                        contentview.setVisibility(View.GONE);
                    if (errorview != null)
                        errorview.setVisibility(View.VISIBLE);
                    error_title = context.getString(R.string.server_error);
                    error_message = "";
                    break;

                case 504:
                    if (contentview != null)
                        contentview.setVisibility(View.GONE);
                    if (errorview != null)
                        errorview.setVisibility(View.VISIBLE);
                    error_title = context.getString(R.string.server_error);
                    error_message = "";
                    break;

                case 500:
                    if (contentview != null)
                        contentview.setVisibility(View.GONE);
                    if (errorview != null)
                        errorview.setVisibility(View.VISIBLE);
                    error_title = context.getString(R.string.server_error);
                    error_message = "";
                    break;

                default:
                    if (contentview != null)
                        contentview.setVisibility(View.GONE);
                    if (errorview != null)
                        errorview.setVisibility(View.VISIBLE);
                    imagename = errorimage;
                    error_title = errortitlestring;
                    error_message = errormessagestring;
                    break;
            }
            if (imageview != null)
                imageview.setImageResource(imagename);

            if (errortitle != null) {
                // A null or empty title hides the title view instead of showing blank text; on 200
                // both title and message are empty, so both views are hidden.
                if (error_title != null && !error_title.equals("")) {
                    errortitle.setVisibility(View.VISIBLE);
                    errortitle.setText(error_title);
                } else
                    errortitle.setVisibility(View.GONE);
            }
            if (errormessage != null) {
                if (error_message != null && !error_message.equals("")) {
                    errormessage.setVisibility(View.VISIBLE);
                    errormessage.setText(error_message);
                } else
                    errormessage.setVisibility(View.GONE);
            }
            if (action != null) {
                // The action view's visibility depends only on btnflag, never on the status code.
                if (btnflag) {
                    action.setVisibility(View.VISIBLE);
                } else {
                    action.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
