/*
 * Loads and lists a patient's diagnoses. The client and patient ids come from the fragment
 * arguments, and the request is sent on every onStart. When there is no connection, the
 * no-internet view is shown without a request. The response comes back through showResult, which
 * stores it in diagnosisModel and calls loadUIContent. loadUIContent chooses between the list, an
 * empty-data view (902), the server's own error code and message, or a generic server error (901).
 * Errors from the network layer go through onDisplayMessage to the same info view.
 */
package com.brareren.hicarelibrary.schedule.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseFragment;
import com.brareren.hicarelibrary.networkhandler.ApiRequestCode;
import com.brareren.hicarelibrary.schedule.adapter.ConsultationDiagnosisAdapter;
import com.brareren.hicarelibrary.schedule.model.DiagnosisModel;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.utilities.VerticalSpaceItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 *
 * This class is used to show the diagnoses of a patient.
 */
public class ConsultationDiagnosisFragment extends BaseFragment implements ConsultationDiagnosisAdapter.IItemClickCallback {

    private static final String TAG = ConsultationDiagnosisFragment.class.getSimpleName();
    private RecyclerView mRcyDiagnosis;
    private ImageView mImgError;
    private TextView mTvErrorMessage;
    private TextView mTvErrorDetails;
    private LinearLayout mLlRetry;
    private LinearLayout mLlContent;
    private LinearLayout mLlError;
    /**
     * Holds the latest response; showResult sets it before loadUIContent reads it.
     */
    private DiagnosisModel diagnosisModel;
    /**
     * Created with no data in initView; loadUIContent fills it through setData.
     */
    private ConsultationDiagnosisAdapter diagnosisAdapter;
    /**
     * Both ids stay 0 when there are no arguments or a key is missing.
     */
    private int patientId;
    private int clientId;

    /**
     * This method used to get Message from NetworkChangeReceiver
     *
     * @param networkSubscriber Object
     */
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber networkSubscriber) {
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

        // attachToRoot is false because the fragment's container attaches the returned view.
        View view = inflater.inflate(R.layout.fr_consultation_diagnosis, container, false);

        Bundle args = getArguments();
        if (args != null) {
            clientId = args.getInt("clientId", 0);
            patientId = args.getInt("patientId", 0);
        }

        // Must run before onStart, because getDataFromWebService and the result callbacks use the
        // views and the adapter set up here.
        initView(view);

        return view;
    }

    /**
     * This methods used to initialized the value.
     *
     * @param view Object
     */
    public void initView(View view) {

        mRcyDiagnosis = view.findViewById(R.id.rcyDiagnosis);
        // A vertical list in normal (not reversed) order.
        mRcyDiagnosis.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRcyDiagnosis.addItemDecoration(new VerticalSpaceItemDecoration(mContext));
        // Passing this registers the fragment as the adapter's item-click callback. The null data
        // leaves the list empty until a response arrives.
        diagnosisAdapter = new ConsultationDiagnosisAdapter(mContext, null, this);
        mRcyDiagnosis.setAdapter(diagnosisAdapter);

        this.mLlContent = view.findViewById(R.id.llContent);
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
        super.onStart();
        // onStart runs each time the fragment becomes visible again, so the diagnoses are fetched
        // again each time.
        getDataFromWebService();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Requests the diagnoses when a connection is available, otherwise shows the no-internet view.
     */
    private void getDataFromWebService() {
        if (SessionManagement.checkConnection(getActivity())) {
            SessionManagement.showProgressDialog(mContext);
            // The request code comes back as whichService in showResult or onDisplayMessage, and
            // that is how the response is routed to loadUIContent.
            mGlobalPresenter.getDiagnosis(ApiRequestCode.GET_CONSULTATION_DIAGNOSIS_LIST, disposable, clientId, patientId);
        } else {
            // Without a connection, code 600 and the no-internet message are shown, and no request
            // is sent.
            setInfoView(600, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error,
                    mContext.getString(R.string.no_internet_connection_message), "", true);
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
        // The dialog is dismissed for every service id, including ids that no case below matches.
        SessionManagement.dismissProgressDialog();

        switch (whichService) {

            // The cast assumes that a response with this code is always a DiagnosisModel.
            case ApiRequestCode.GET_CONSULTATION_DIAGNOSIS_LIST:
                diagnosisModel = (DiagnosisModel) o;
                loadUIContent();
                break;
        }
    }

    @Override
    public void onDisplayMessage(String s, int whichService, int errorCode) {
        SessionManagement.dismissProgressDialog();

        switch (whichService) {

            case ApiRequestCode.GET_CONSULTATION_DIAGNOSIS_LIST:
                // Shows the message from the network layer with its error code. Other service ids
                // only dismiss the dialog.
                setInfoView(errorCode, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error,
                        s, "", true);
                break;
        }
    }

    @Override
    public void showArrayResult(List list, int serviceId) {
        SessionManagement.dismissProgressDialog();
    }

    /**
     * This methods used to load UIContent.
     */
    private void loadUIContent() {

        try {
            // A null status throws here, and the catch below then shows the generic 901 server
            // error.
            if (diagnosisModel != null && diagnosisModel.getStatus().equalsIgnoreCase("SUCCESS")) {

                // A SUCCESS status with a null or empty diagnosis list shows the 902 no-data view
                // instead of an empty list.
                if (diagnosisModel.getPayload() != null && diagnosisModel.getPayload().getDiagnosis() != null && diagnosisModel.getPayload().getDiagnosis().size() > 0) {
                    setInfoViewSuccess(mLlContent, mLlError);
                    // setData replaces the adapter's list, and notifyDataSetChanged redraws every
                    // row.
                    diagnosisAdapter.setData(diagnosisModel.getPayload().getDiagnosis());
                    diagnosisAdapter.notifyDataSetChanged();

                } else {
                    setInfoView(902, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data,
                            getResources().getString(R.string.nurse_no_diagnoses), "", false);
                }

            } else if (diagnosisModel != null && diagnosisModel.getException() != null) {
                // The server's own error code and message are shown when the response carries an
                // exception.
                setInfoView(diagnosisModel.getException().getCode(), mLlContent, mLlError, mImgError,
                        mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, diagnosisModel.getException().getMessage(), "", true);

            } else {
                // Reached when the model is null, or when the status is not SUCCESS and there is
                // no exception.
                setInfoView(901, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error,
                        mContext.getString(R.string.server_error), "", true);
            }
        } catch (Exception e) {
            // If the first fallback call throws, the same call is made once more; an exception
            // from that second call leaves loadUIContent.
            try {
                e.printStackTrace();
                setInfoView(901, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error,
                        mContext.getString(R.string.server_error), "", true);
            } catch (Exception exception) {
                exception.printStackTrace();
                setInfoView(901, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error,
                        mContext.getString(R.string.server_error), "", true);
            }
        }

    }

    @Override
    public void onListViewItemClick(int listPostion, int viewId) {

    }
}
