package com.brareren.hicarelibrary.schedule.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseFragment;
import com.brareren.hicarelibrary.utilities.SessionManagement;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 *
 * This class is used to show consultation details.
 */
public class ConsultationDetailsFragment extends BaseFragment {

    private static final String TAG = ConsultationDetailsFragment.class.getSimpleName();

    private LinearLayout mLlError;
    private ImageView mImgError;
    private TextView mTvErrorMessage;
    private TextView mTvErrorDetails;
    private LinearLayout mLlRetry;

    /**
     * This method used to get Message from NetworkChangeReceiver
     *
     * @param networkSubscriber Object
     */
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber networkSubscriber) {
        // Only reads the status; exceptions are printed and swallowed so the event delivery is not
        // interrupted.
        try {
            networkSubscriber.getNetworkStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Methods used to make Fragment
     *
     * @param savedInstanceState Bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Methods used to make Fragment View
     *
     * @param inflater           Object
     * @param container          Object
     * @param savedInstanceState Object
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is not attached here; the container attaches the returned view.
        View view = inflater.inflate(R.layout.fr_consultation_details, container, false);

        initView(view);

        return view;
    }

    /**
     * This methods used to initialized the value.
     *
     * @param view Object
     */
    public void initView(View view) {

        // Only the error and retry views are bound; this screen has no content view yet.
        this.mLlError = view.findViewById(R.id.llError);
        this.mImgError = view.findViewById(R.id.imgError);
        this.mTvErrorMessage = view.findViewById(R.id.tvErrorMessage);
        this.mTvErrorDetails = view.findViewById(R.id.tvErrorDetails);
        this.mLlRetry = view.findViewById(R.id.llRetry);
    }
    /**
     * lifecycle method of fragment
     */
    @Override
    public void onStart() {
        // No request is made on start, so getDataFromWebService is never called and the progress
        // dialog is not shown.
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Shows the progress dialog when a connection is available.
     */
    private void getDataFromWebService() {
        // With no connection nothing is shown, not even an error view.
        if (SessionManagement.checkConnection(getActivity())) {
            SessionManagement.showProgressDialog(mContext);
        }
    }

    /**
     * This method following are called when web service response.
     *
     * @param o            Object
     * @param whichService service id of the response
     */
    @Override
    public void showResult(Object o, int whichService) {
        // The dialog is dismissed first, for every service id, so it never stays open after a
        // response.
        SessionManagement.dismissProgressDialog();

        switch (whichService) {

            // Only service 136 is handled; any other id just closes the dialog.
            case 136:

                loadUIContent();
                break;
        }
    }

    @Override
    public void onDisplayMessage(String s, int whichService, int errorCode) {
        SessionManagement.dismissProgressDialog();
    }

    @Override
    public void showArrayResult(List list, int serviceId) {
        SessionManagement.dismissProgressDialog();
    }

    /**
     * This methods used to load UIContent.
     */
    private void loadUIContent() {


    }
}
