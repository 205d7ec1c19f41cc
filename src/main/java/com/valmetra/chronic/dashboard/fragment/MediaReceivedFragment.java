/*
 * Shows a vertical list of received media items from JSON stored under the GET_EECEIVED request
 * code, then asks the presenter to fetch that data again for the signed-in client and user.
 * Rendering always reads the stored JSON through loadData, both when the view is created and when
 * showResult reports the request done, and the data argument of showResult is never used. loadData
 * picks one of four outcomes: show the list, show the empty-state panel, show the server's
 * exception, or show the progress indicator when nothing is stored. The parsed response in list is
 * shared with onNoInternet, which shows the offline panel only while nothing has been parsed yet.
 */
package com.valmetra.chronic.dashboard.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseFragment;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.dashboard.adapter.MediaReceivedAdapter;
import com.valmetra.chronic.dashboard.model.MediaReceivedResponse;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.utilities.SessionManagement;
import com.valmetra.chronic.utilities.VerticalSpaceItemDecoration;
import com.valmetra.chronic.view.ValmetraAnimatedGifView;
import com.brareren.hicarelibrary.view.ValmetraTextView;

import java.util.ArrayList;
import java.util.List;

public class MediaReceivedFragment extends BaseFragment implements IResultView, MediaReceivedAdapter.IItemClickCallback {

    /**
     * The error-panel views are passed together to the inherited setInfoView, which fills them.
     */
    private LinearLayout mLlError;
    private ImageView mImgError;
    private ValmetraTextView mTvErrorMessage,mTvErrorDetails;
    private LinearLayout mLlRetry;
    private RelativeLayout mDataView;
    /**
     * Last parsed response. It stays null until stored JSON has been read, and onNoInternet uses
     * that to decide whether to cover the screen.
     */
    private MediaReceivedResponse list;
    private RecyclerView mRecyclerView;
    /**
     * Replaced by the parsed payload's own list on each successful load, not filled in place.
     */
    private List<MediaReceivedResponse.PayloadBean.MediaListBean> mMyMediaList = new ArrayList<>();
    private MediaReceivedAdapter mediaAdapter = null;
    private ValmetraAnimatedGifView mProgress;

    public MediaReceivedFragment() {
        // Required empty public constructor
    }

    /**
     * Both arguments are ignored and the fragment gets an empty argument bundle.
     */
    public static MediaReceivedFragment newInstance(String argument1, String argument2) {
        MediaReceivedFragment fragment = new MediaReceivedFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called when the fragment is first created.
     *
     * @param savedInstanceState The saved state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Called whenever the fragment needs to be drawn.
     *
     * @param inflater  Instantiates new views.
     * @param container This is what it sounds like.
     * @param onSavedState  Setting persistent data.
     * @return View to draw.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle onSavedState
    ) {

        View view = inflater.inflate(R.layout.fragment_my_media, container, false);

        // initViews must run first because setData and loadData use the view fields it assigns.
        initViews(view);
        setData();

        return view;
    }


    private void setData() {
        try {
            mDataView.setVisibility(View.VISIBLE);
            mLlError.setVisibility(View.GONE);
            setInfoViewSuccess(mDataView, mLlError);

            // Stored data is drawn at once before the network request, so earlier content shows
            // while the fetch runs. With nothing stored, loadData shows the progress indicator
            // instead.
            loadData();
            // Any exception thrown here, including one from reading the session user, is only
            // printed, and the screen stays as it is.
            mPresenter.getShareWithMeMedia(Constants.ApiRequestCode.GET_EECEIVED, disposable,
                    SessionManagement.getUserData(getActivity()).getClientID(),
                    SessionManagement.getUserData(getActivity()).getUserID());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void initViews(View view) {
        mLlError = view.findViewById(R.id.llError);
        mImgError = view.findViewById(R.id.imgError);
        mTvErrorMessage = view.findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = view.findViewById(R.id.tvErrorDetails);
        mLlRetry = view.findViewById(R.id.llRetry);
        mDataView = view.findViewById(R.id.dataView);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(getActivity()));
        mProgress = view.findViewById(R.id.mProgressbar);
    }

    /**
     * Handles the result of a request and shows the loaded data
     */

    @Override
    public void showResult(Object data, int requestCode) {
        // Hidden for every request code, even ones the switch below does not handle.
        mProgress.setVisibility(View.GONE);

        switch (requestCode) {

            case Constants.ApiRequestCode.GET_EECEIVED:
                try {
                    // Re-reads the stored JSON instead of using the data argument.
                    loadData();
                } catch (Exception e) {
                    setInfoView(901, mDataView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                            R.drawable.ic_server_error, getString(R.string.server_error), "", true);
                }
                break;
        }
    }


    @Override
    public void showArrayResult(List list, int requestCode) {

    }

    /**
     * This method notifies the user that there is no internet connection.
     */
    @Override
    public void onNoInternet(String errorMessage, int errorCode, int requestCode) {
        try {
            mProgress.setVisibility(View.GONE);
            // When a response has already been parsed, the current list stays on screen and no
            // offline panel is shown.
            if (list == null) {

                setInfoView(600, mDataView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                        R.drawable.ic_no_internet, getString(R.string.no_internet_connection_message),
                        getString(R.string.no_internet_connection_sub_message), true);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method displays the message to the user from the server or internal exception
     */
    @Override
    public void onDisplayMessage(String errorMessage, int errorCode, int requestCode) {

        try {
            mProgress.setVisibility(View.GONE);

            // The request code, not errorCode, is what passes to setInfoView as its code, and the
            // server-error icon is always used.
            setInfoView(requestCode, mDataView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                    R.drawable.ic_server_error, errorMessage, "", true);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This method load the data to the recycler view
     */
    private void loadData() {
        try {

            // Read with the same request code used for the fetch in setData.
            String result = databaseHelper.getMasterData(getActivity(), Constants.ApiRequestCode.GET_EECEIVED);

            // A null or empty string means nothing is stored yet, which leads to the progress
            // indicator at the else branch.
            if (result != null && !result.equals("")) {

                list = new Gson().fromJson(result, MediaReceivedResponse.class);

                // Both a payload and a status matching SUCCESS, in any letter case, are needed to
                // treat the response as usable.
                if (list.getPayload() != null && list.getStatus().equalsIgnoreCase("SUCCESS")) {


                    if (list.getPayload().getMediaList() != null && list.getPayload().getMediaList().size() > 0) {

                        mMyMediaList =  list.getPayload().getMediaList();
                        // A new adapter is built and attached on every load with items, replacing
                        // any earlier one.
                        mediaAdapter = new MediaReceivedAdapter(getActivity(), mMyMediaList, MediaReceivedFragment.this);
                        mRecyclerView.setAdapter(mediaAdapter);
                        mediaAdapter.notifyDataSetChanged();
                    } else {

                        // An empty or missing media list shows the empty-state panel with code 902
                        // and a final flag of false, while the error paths pass true.
                        setInfoView(902, mDataView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                                R.drawable.ic_no_notification, getString(R.string.no_notification_message),
                                getString(R.string.no_notification_sub_message), false);

                    }

                } else {
                    // A failed status or missing payload shows the server's own code and message.
                    // With no exception object, the screen is left as it was.
                    if (list != null && list.getException() != null) {
                        setInfoView(list.getException().getCode(), mDataView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                                R.drawable.ic_server_error, list.getException().getMessage(), "", true);

                    }

                }
            } else {
                // Shown while the request is pending. showResult, onNoInternet and
                // onDisplayMessage hide it again.
                mProgress.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Item clicks from the adapter are not handled.
     */
    @Override
    public void onMediaListViewItemClick(int itemPosition, int clickType, int type) {

    }
}
