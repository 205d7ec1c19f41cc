/*
 * Shows the user's media items in a vertical list, taking them from a JSON string cached in the
 * local database under the GET_MY_MEDIA request code and asking the presenter to fetch them again.
 * On view creation, setData first shows whatever is cached through loadData and then fires the
 * network request. showResult ignores the result object and re-reads the cache through loadData.
 * The error callbacks hide the list behind an info view with an icon and messages. Tapping a video
 * item opens a dialog that streams its link in a VideoView.
 */
package com.valmetra.chronic.dashboard.fragment;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseFragment;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.dashboard.adapter.MediaAdapter;
import com.valmetra.chronic.dashboard.model.MyMediaResponse;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.utilities.SessionManagement;
import com.valmetra.chronic.utilities.VerticalSpaceItemDecoration;
import com.valmetra.chronic.view.ValmetraAnimatedGifView;
import com.brareren.hicarelibrary.view.ValmetraTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives presenter callbacks through IResultView and item taps from MediaAdapter through
 * IItemClickCallback, passing itself to the adapter in loadData.
 */
public class MyMediaFragment extends BaseFragment implements IResultView, MediaAdapter.IItemClickCallback {

    private RecyclerView mRecyclerView;
    private RelativeLayout mDataView;
    private LinearLayout mLlError, mLlRetry;
    private ValmetraTextView mTvErrorMessage, mTvErrorDetails;
    private ValmetraAnimatedGifView mProgress;
    private ImageView mImgError;
    /**
     * Last response parsed from the cache. It stays null until loadData finds a non-empty cached
     * string, and onNoInternet reads that null to choose between the error screen and keeping the
     * current list.
     */
    private MyMediaResponse myMediaResponse;
    private MediaAdapter mediaAdapter = null;
    /**
     * Replaced by the parsed list on each successful loadData, never appended to.
     */
    private ArrayList<MyMediaResponse.PayloadBean.MediaListBean> mMyMediaList = new ArrayList<>();
    private AlertDialog mViewMediaDialog;


    /**
     * Both parameters are ignored, so the arguments bundle is always empty.
     */
    public static MyMediaFragment newInstance(String param1, String param2) {
        MyMediaFragment fragment = new MyMediaFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_media, container, false);

        initViews(view);
        setData();
        return view;

    }

    /**
     * The order matters: the data view is made visible first, then cached items are shown, then
     * the network request goes out. Any exception, such as missing session data, is only printed,
     * and the screen stays as it is.
     */
    private void setData() {
        try {
            mDataView.setVisibility(View.VISIBLE);
            mLlError.setVisibility(View.GONE);
            setInfoViewSuccess(mDataView, mLlError);

            // If the cache is empty, loadData shows the progress spinner, which showResult,
            // onNoInternet and onDisplayMessage hide again.
            loadData();

            mPresenter.getMyMedia(Constants.ApiRequestCode.GET_MY_MEDIA, disposable,
                    SessionManagement.getUserData(getActivity()).getClientID(),
                    SessionManagement.getUserData(getActivity()).getUserID());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before setData, because loadData and every setInfoView call use the views found
     * here.
     */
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

    @Override
    public void showArrayResult(List list, int requestCode) {

    }

    @Override
    public void showResult(Object result, int requestCode) {
        // The spinner is hidden for every request code, even ones this method otherwise ignores.
        mProgress.setVisibility(View.GONE);
        if (requestCode == Constants.ApiRequestCode.GET_MY_MEDIA) {
            try {
                // The list is rebuilt from the database cache rather than from the result
                // argument.
                loadData();
            } catch (Exception e) {
                setInfoView(901, mDataView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, getString(R.string.server_error), "", true);
            }
        }
    }

    @Override
    public void onNoInternet(String message, int requestCode, int errorCode) {
        try {
            mProgress.setVisibility(View.GONE);
            // The no-internet screen appears only when nothing has been parsed yet. With a cached
            // list already parsed, the call just hides the spinner and the list stays visible.
            if (myMediaResponse == null) {
                setInfoView(600, mDataView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, getString(R.string.no_internet_connection_message), getString(R.string.no_internet_connection_sub_message), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDisplayMessage(String message, int requestCode, int errorCode) {
        try {
            mProgress.setVisibility(View.GONE);
            // Unlike onNoInternet, this replaces the view even when cached data is showing, using
            // the server's message and error code.
            setInfoView(errorCode, mDataView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, message, "", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the cached JSON with Gson and picks one of four outcomes: a list, an empty-list info
     * view, a server-exception info view, or the spinner when no cache exists.
     */
    private void loadData() {
        try {
            String getMedicationResponse = databaseHelper.getMasterData(getActivity(), Constants.ApiRequestCode.GET_MY_MEDIA);
            if (getMedicationResponse != null && !getMedicationResponse.equals("")) {
                myMediaResponse = new Gson().fromJson(getMedicationResponse, MyMediaResponse.class);
                // The status must equal "SUCCESS" ignoring case, for example "success". A null
                // payload or any other status falls to the exception branch, which leaves the
                // screen unchanged when the response carries no exception object.
                if (myMediaResponse.getPayload() != null && myMediaResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                    if (myMediaResponse.getPayload().getMediaList() != null && myMediaResponse.getPayload().getMediaList().size() > 0) {
                        mMyMediaList = (ArrayList<MyMediaResponse.PayloadBean.MediaListBean>) myMediaResponse.getPayload().getMediaList();
                        // A new adapter is built on each call, so a later loadData replaces the
                        // displayed list instead of adding to it.
                        mediaAdapter = new MediaAdapter(getActivity(), mMyMediaList,MyMediaFragment.this);
                        mRecyclerView.setAdapter(mediaAdapter);
                        mediaAdapter.notifyDataSetChanged();
                    } else {
                        // An empty or absent list shows code 902 with the no-notification strings,
                        // and passes false for the final flag where the other calls in this class
                        // pass true.
                        setInfoView(902, mDataView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_notification, getString(R.string.no_notification_message), getString(R.string.no_notification_sub_message), false);
                    }
                } else {
                    if (myMediaResponse != null && myMediaResponse.getException() != null) {
                        setInfoView(myMediaResponse.getException().getCode(), mDataView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, myMediaResponse.getException().getMessage(), "", true);
                    }
                }
            } else {
                mProgress.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to initiate media view
     *
     * @param position    : selected media item
     * @param subPosition : unused
     * @param clickType   : type of click on the item
     */
    @Override
    public void onMediaListViewItemClick(int position, int subPosition, int clickType) {
        // Position indexes the same media list that was handed to the adapter. myMediaResponse is
        // set before that adapter is created.
        MyMediaResponse.PayloadBean.MediaListBean mediaItem = myMediaResponse.getPayload().getMediaList().get(position);
        // Only items whose type is exactly "Video" (case-sensitive) with click type 4 open the
        // player. Images and other click types do nothing.
        if ("Video".equals(mediaItem.getMediaType()) && clickType == 4) {
            viewMediaFile(mediaItem.getMediaType(), mediaItem.getMediaLink());
        }
    }

    /**
     * plays the media link in a video dialog
     *
     * @param mediaType : type of media (Video/Image)
     * @param mMedia    : media item link
     */
    private void viewMediaFile(String mediaType, String mMedia) {
        // Failures are logged rather than thrown, such as a null link failing at trim().
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View dialogView = inflater.inflate(R.layout.dialog_view_media, null);
            builder.setView(dialogView);
            // Kept in a field so the cancel button's listener can dismiss it. Each call overwrites
            // the field with the newest dialog.
            mViewMediaDialog = builder.create();

            // Makes the window background transparent so only the inflated layout's own background
            // shows.
            mViewMediaDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Shown before the video is wired, since dialogView is already inflated and its child
            // views can be found.
            mViewMediaDialog.show();
            final VideoView mVideoView = dialogView.findViewById(R.id.VideoView);
            dialogView.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewMediaDialog.dismiss();
                }
            });

            // Trimming removes surrounding whitespace from the link before parsing.
            Uri uri = Uri.parse(mMedia.trim());
            getMimeType(uri, getActivity());
            MediaController mediaController = new MediaController(mContext);
            mediaController.setAnchorView(mVideoView);
            //set the media controller to video view
            mVideoView.setMediaController(mediaController);
            //set the uri for the video view
            mVideoView.setVideoURI(uri);
            mVideoView.requestFocus();
            // setVideoURI prepares asynchronously, so playback starts in the prepared callback
            // rather than right after the URI is set.
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    //start a video
                    mVideoView.start();

                }
            });
        } catch (final Exception e) {
            ELog.e("View Media", "Exception in confirmAcknowledgeAll", e);
        }
    }


    public String getMimeType(Uri uri, Context mContext) {
        String mimeType = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            ContentResolver cr = mContext.getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri
                    .toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    fileExtension.toLowerCase());
        }
        return mimeType;
    }


}
