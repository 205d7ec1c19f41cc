/*
 * Shows one patient note passed in as a serialized NoteModel.PayloadBean.NotesListBean under the
 * intent extra "NoteDetails": title, creation time, details text, an initials avatar and the
 * author's name. onCreate reads the bean and binds the views. onStart sets the toolbar title and
 * fills the views from the stored bean, so the screen refreshes each time it becomes visible. A
 * network-status event swaps between the toolbar view and an extra layout.
 */
package com.valmetra.chronic.patient.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.view.ValmetraTextDrawable;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.patient.model.NoteModel;
import com.valmetra.chronic.utilities.AvatarColorArray;
import com.valmetra.chronic.utilities.SessionManagement;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class NoteDetailActivity extends BaseActivity implements View.OnClickListener, IResultView {

    private final String TAG = NoteDetailActivity.class.getSimpleName();
    private ImageView mImgBack;
    private TextView mTvToolbarTitle;
    /**
     * Null when the activity starts without "NoteDetails"; loadUIContent then leaves every view
     * unchanged.
     */
    private NoteModel.PayloadBean.NotesListBean notesListBean;
    private View toolbarview;
    private View extra_layout;
    private TextView mTvNoteTitle;
    private TextView mTvUpdatedTime;
    private TextView mTvNoteDetail;
    private ImageView mImgProfile;
    private TextView mTvCreatedBy;
    private LinearLayout mLlDetails;

    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber networkSubscriber) {
        try {
            if (networkSubscriber.getNetworkStatus()) {
                extra_layout.setVisibility(View.VISIBLE);
                toolbarview.setVisibility(View.GONE);
            } else {
                extra_layout.setVisibility(View.GONE);
                toolbarview.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_details);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getSerializable("NoteDetails") != null) {
            ELog.d(TAG, "NoteDetails not null");
            notesListBean = (NoteModel.PayloadBean.NotesListBean) bundle.getSerializable("NoteDetails");
            // Takes the key out of the local Bundle after the bean has been copied into the field.
            bundle.remove("NoteDetails");
        }
        initView();
    }

    private void initView() {
        toolbarview = findViewById(R.id.toolbarview);
        extra_layout = findViewById(R.id.extra_layout);
        mImgBack = findViewById(R.id.imgBack);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mTvNoteTitle = findViewById(R.id.tvNoteTitle);
        mTvUpdatedTime = findViewById(R.id.tvUpdatedTime);
        mTvNoteDetail = findViewById(R.id.tvNoteDetail);
        mImgProfile = findViewById(R.id.imgProfile);
        mTvCreatedBy = findViewById(R.id.tvCreatedBy);
        mLlDetails = findViewById(R.id.llDetails);

        mImgBack.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        mTvToolbarTitle.setText(mContext.getString(R.string.note_details));
        loadUIContent();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
        }

    }

    @Override
    public void showResult(Object arg, int requestCode) {
        SessionManagement.dismissProgressDialog();
        switch (requestCode) {
            // A result for request code 906 re-renders from the stored bean; the arg value is not
            // read.
            case 906:
                loadUIContent();
                break;
        }
    }

    @Override
    public void onNoInternet(String arg, int statusCode, int requestCode) {

    }

    @Override
    public void onDisplayMessage(String arg, int statusCode, int requestCode) {
        SessionManagement.dismissProgressDialog();
    }

    @Override
    public void showArrayResult(List arg, int requestCode) {
        SessionManagement.dismissProgressDialog();
    }

    private void getDataFromWebService() {
        try {
            // Shows the no-connection toast only when offline and sends no request.
            if (!SessionManagement.checkConnection(this)) {
                SessionManagement.showToast(this, mContext.getString(R.string.no_internet_connection_message));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadUIContent() {
        try {
            if (notesListBean != null) {
                // A null title shows "-"; any other title is trimmed.
                mTvNoteTitle.setText(notesListBean.getTitle() == null ? "-" : notesListBean.getTitle().trim());
                if (notesListBean.getCreatedDate() != null) {
                    // createdDate holds epoch milliseconds as a string and is shown in 12-hour
                    // form with AM/PM, e.g. "Mar 05, 2021 02:30 PM". A null value leaves the time
                    // view as it was, while a non-numeric value makes parseLong throw.
                    mTvUpdatedTime.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(notesListBean.getCreatedDate())), "MMM dd, yyyy hh:mm a"));
                }
                // A null details, first name or last name throws during trim, and the catch below
                // then leaves the avatar and author views unfilled.
                Constants.setText(mTvNoteDetail, notesListBean.getDetails().trim());
                AvatarColorArray.AvatarDetails avatarDetails = AvatarColorArray.GetAvatarInfo(notesListBean.getFirstName().trim(), notesListBean.getLastName().trim());
                mImgProfile.setImageDrawable(ValmetraTextDrawable.builder(this)
                        .round()
                        .build(avatarDetails.mTextInitial, Color.parseColor(avatarDetails.mBackgroundColor)));
                // A transparent background lets only the round initials drawable show.
                mImgProfile.setBackgroundColor(Color.TRANSPARENT);
                // Uses the untrimmed names with the user type ID to build the display name.
                mTvCreatedBy.setText(Infrastructure.getUINameWithSurnameLast(notesListBean.getUserTypeID(), notesListBean.getFirstName(), notesListBean.getLastName()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
