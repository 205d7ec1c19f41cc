/*
 * Shows the signed-in user's profile, first from a locally cached copy and then from a fresh
 * server request. Each onStart calls getDataFromWebService. That method paints whatever JSON is
 * cached under GET_USER_PROFILE through loadUIData and, when a connection exists, asks
 * profilePresenter for new data while a progress dialog shows. The presenter answers through
 * showResult, onDisplayMessage or onNoInternet. A success re-runs loadUIData, while a failure
 * shows a full-screen error with retry only when no cached profile could be parsed. The
 * userProfile field carries the last parsed profile between these callbacks and is handed to
 * EditProfileActivity through ProfileSingalton.
 */
package com.brareren.hicarelibrary.profile.activites;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseActivity;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.networkhandler.ApiRequestCode;
import com.brareren.hicarelibrary.networkhandler.errors.ErrorHandlerCode;
import com.brareren.hicarelibrary.profile.model.GetUserProfile;
import com.brareren.hicarelibrary.profile.model.ProfileSingalton;
import com.valmetra.chronic.utilities.AvatarColorArray;
import com.brareren.hicarelibrary.utilities.Convert;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.view.ValmetraTextDrawable;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/*
This screen is for displaying general user information
 */
public class ProfileActivity extends BaseActivity {

    private final String TAG = ProfileActivity.class.getSimpleName();
    //imagview
    private ImageView mImgProfile, mImgEmailVerified, mImgError, mToolbarImage, mImgBack;
    //view
    private View toolbarview;
    //textview
    private TextView mTvUserName, mTvOrgName, mTvNickName, mTvPcp, mTvEmail, mTvGender, mTvDOB,
            mTvHeight, mTvWeight, mTvRace, mTvEthnicity, mTvAddress, mTvPrimaryNo, mTvHomeNo, mTvOfficeNo, mTvEdit,
            mTvErrorMessage, mTvErrorDetails, mTvToolbarTitle;
    //linearlayout
    private LinearLayout mLlContent, mLlRetry, mLlError;
    //Model
    private GetUserProfile userProfile;
    /**
     * Assigned only when Edit is tapped; it holds the shared ProfileSingalton instance through
     * which the current userProfile reaches EditProfileActivity.
     */
    private ProfileSingalton profileSingalton;

    /**
     * EventBus handler: the view held in toolbarview is hidden when the event reports true and
     * shown when it reports false. If toolbarview is still null because initView has not run, the
     * resulting exception is caught and printed instead of crashing.
     */
    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber networkSubscriber) {
        try {
            if (networkSubscriber.getNetworkStatus()) {
                toolbarview.setVisibility(View.GONE);
            } else {
                toolbarview.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The layout must be set before initView, because every findViewById there looks up views in
     * activity_profile_v1; loading data is left to onStart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_v1);
        initView();
    }

    //Initial all view and event listeners for click operation
    private void initView() {
        //initialise toolbar views
        mImgBack = findViewById(R.id.imgBack);
        toolbarview = findViewById(R.id.toolbarview);
        mToolbarImage = findViewById(R.id.toolbarImage);
        mToolbarImage.setImageResource(R.drawable.ic_my_profile);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mTvToolbarTitle.setText(getString(R.string.my_profile));

        //initialise image
        mImgProfile = findViewById(R.id.imgProfile);
        mImgEmailVerified = findViewById(R.id.imgEmailVerified);
        mImgError = findViewById(R.id.imgError);

        //initialise textview
        mTvUserName = findViewById(R.id.tvUserName);
        mTvOrgName = findViewById(R.id.tvOrgName);
        mTvNickName = findViewById(R.id.tvNickName);
        mTvPcp = findViewById(R.id.tvPcp);
        mTvEmail = findViewById(R.id.tvEmail);
        mTvGender = findViewById(R.id.tvGender);
        mTvDOB = findViewById(R.id.tvDOB);
        mTvHeight = findViewById(R.id.tvHeight);
        mTvWeight = findViewById(R.id.tvWeight);
        mTvRace = findViewById(R.id.tvRace);
        mTvEthnicity = findViewById(R.id.tvEthnicity);
        mTvAddress = findViewById(R.id.tvAddress);
        mTvPrimaryNo = findViewById(R.id.tvPrimaryNo);
        mTvHomeNo = findViewById(R.id.tvHomeNo);
        mTvOfficeNo = findViewById(R.id.tvOfficeNo);
        mTvEdit = findViewById(R.id.tvEdit);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);

        //linearlayout
        mLlContent = findViewById(R.id.llContent);
        mLlRetry = findViewById(R.id.llRetry);
        mLlError = findViewById(R.id.llError);

        //click listeners
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The profile shown at tap time, which may be null if nothing was parsed yet, is stored in
        // the singleton before the editor starts, so the editor reads it from there rather than
        // from the Intent.
        mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profileSingalton = ProfileSingalton.getInstance();
                profileSingalton.setUserProfile(userProfile);
                Intent intent = new Intent(ProfileActivity.this, EditProfileActivity.class);
                // Coming back from the editor runs onStart again, which reloads the profile from
                // the cache and the server.
                startActivityForResult(intent, 134);
            }
        });
        // Retry repeats the whole fetch path, including the cache reload, not just the network
        // call.
        mLlRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromWebService();
            }
        });
    }

    /**
     * onStart runs on every return to the foreground, not only after onCreate, so the profile is
     * refreshed each time the screen becomes visible again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        //get Data from server and set on UI
        getDataFromWebService();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Implemented to refresh UI
     */
    @Override
    public void showResult(Object model, int uniqueCode) {
        // The model argument is not read: loadUIData re-reads the cached GET_USER_PROFILE record,
        // so the screen shows whatever the local store holds when this callback fires.
        SessionManagement.dismissProgressDialog();
        switch (uniqueCode) {
            case ApiRequestCode.GET_USER_PROFILE:
                loadUIData();
                break;
        }
    }

    /**
     * Implement the interface method on exception or failure occurs in webservice to display message
     *
     * @param errorMessage error message which will display on screen, if there will any exception or error on webservice
     * @param uniqueCode   identification code of service, for which service implement this interface, multiple webservice can call which will display this message differently
     */
    @Override
    public void onDisplayMessage(String errorMessage, int uniqueCode, int errorCode) {
        SessionManagement.dismissProgressDialog();
        switch (uniqueCode) {
            case ApiRequestCode.GET_USER_PROFILE:
                // A full-screen error with retry replaces the content only when nothing usable was
                // cached; otherwise the cached profile stays visible and ErrorHandlerCode reports
                // the failure.
                if (userProfile == null) {
                    setInfoView(errorCode, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, errorMessage, "", true);
                } else {
                    new ErrorHandlerCode(ProfileActivity.this, errorCode, errorMessage);
                }
                break;
        }
    }

    /**
     * Implement the interface method on no internet to display message
     *
     * @param errorMessage error message which will display on screen, if there will any exception or error on webservice
     * @param uniqueCode   identification code of service, for which service implement this interface, multiple webservice can call which will display this message differently
     */
    @Override
    public void onNoInternet(String errorMessage, int uniqueCode, int errorCode) {
        SessionManagement.dismissProgressDialog();
        switch (uniqueCode) {
            case ApiRequestCode.GET_USER_PROFILE:
                // Same split as in onDisplayMessage: the error view with retry appears only when
                // no cached profile exists, otherwise ErrorHandlerCode reports the problem.
                if (userProfile == null) {
                    setInfoView(errorCode , mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, errorMessage, "", true);
                } else {
                    new ErrorHandlerCode(ProfileActivity.this, errorCode, errorMessage);
                }
                break;
        }
    }

    //call get user profile service
    private void getDataFromWebService() {
        try {
            // Loading the cache first makes stored data appear at once, even when the device is
            // offline and no request is made.
            loadUIData();
            if (SessionManagement.checkConnection(ProfileActivity.this)) {
                SessionManagement.showProgressDialog(ProfileActivity.this);
                profilePresenter.getUserProfile(ApiRequestCode.GET_USER_PROFILE, disposable, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID());
                // This switches to the content layout right after the request is sent, before any
                // reply, so an earlier error view is cleared; a later failure callback may switch
                // back to the error view.
                setInfoViewSuccess(mLlContent, mLlError);
            } else {
                // Offline with a cached profile, nothing more is done and the cached data stays on
                // screen.
                if (userProfile == null) {
                    setInfoView(600, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, getString(R.string.no_internet_connection_message), getString(R.string.no_internet_connection_sub_message), true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //load cached profile data into the UI
    private void loadUIData() {
        try {
            // Parses the stored JSON. If nothing is stored, Gson returns null and the branches
            // below are skipped. If the JSON is malformed, the exception goes to the outer catch
            // and userProfile keeps its previous value.
            userProfile = new Gson().fromJson(databaseHelper.getMasterData(this, ApiRequestCode.GET_USER_PROFILE), GetUserProfile.class);
            if (userProfile != null) {
                // Only a status equal to SUCCESS, ignoring case, is treated as usable profile
                // data; any other status, including null, goes to the error branch.
                if (userProfile.getStatus() != null && userProfile.getStatus().equalsIgnoreCase("SUCCESS")) {
                    try {
                        setProfileData(userProfile);
                        //store profile data who need to throughout the application
                        SessionManagement.updateProviderInfo(this , userProfile);
                    } catch (Exception e) {
                        // setProfileData catches its own exceptions, so this branch is reached
                        // when updateProviderInfo throws. It then shows the generic server error
                        // with code 901.
                        setInfoView(901, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, getString(R.string.server_error), "", true);
                    }
                } else {
                    // The server's own error code and message are used when the cached response
                    // carries them; otherwise the generic server error with code 901 is shown.
                    if (userProfile.getException() != null && userProfile.getException().getMessage() != null) {
                        setInfoView(userProfile.getException().getCode(), mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, userProfile.getException().getMessage(), "", true);
                    } else {
                        setInfoView(901, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, getString(R.string.server_error), "", true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //set data on activity
    private void setProfileData(GetUserProfile userProfile) {
        try {
            // With no image URL, a round avatar is drawn from the initials and background colour
            // that AvatarColorArray derives from the trimmed first and last names; a null name or
            // an unparseable colour throws into the catch below.
            if (userProfile.getPayload().getProfileImageURL() == null || userProfile.getPayload().getProfileImageURL().equals("")) {
                AvatarColorArray.AvatarDetails avatarDetails = AvatarColorArray.GetAvatarInfo(userProfile.getPayload().getFirstName().trim(), userProfile.getPayload().getLastName().trim());
                mImgProfile.setImageDrawable(ValmetraTextDrawable.builder(this).round().build(avatarDetails.mTextInitial, Color.parseColor(avatarDetails.mBackgroundColor)));
            } else {
                // Glide loads the URL asynchronously, showing ic_my_profile until it arrives.
                // DiskCacheStrategy.ALL keeps both the original and decoded image on disk, and
                // dontAnimate and dontTransform leave the image as delivered.
                Glide.with(this)
                        .load(userProfile.getPayload().getProfileImageURL())
                        .placeholder(R.drawable.ic_my_profile)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL).dontTransform()
                        .into(mImgProfile);
            }
            // The display name order is decided by Infrastructure from the user type id, not fixed
            // here.
            mTvUserName.setText(Infrastructure.getUINameWithSurnameLast(userProfile.getPayload().getUserTypeID(), userProfile.getPayload().getFirstName(), userProfile.getPayload().getLastName()));
            mTvOrgName.setText(userProfile.getPayload().getOrgNodeName());
            mTvNickName.setText(userProfile.getPayload().getNickName());
            // The pcp text is preferred and pcpid is the fallback; when both are null or empty,
            // mTvPcp keeps its existing text.
            if (userProfile.getPayload().getPcp() != null && !userProfile.getPayload().getPcp().equals("")) {
                mTvPcp.setText(userProfile.getPayload().getPcp());
            } else if (userProfile.getPayload().getPcpid() != null && !userProfile.getPayload().getPcpid().equals("")) {
                mTvPcp.setText(userProfile.getPayload().getPcpid());
            }
            mTvEmail.setText(userProfile.getPayload().getEmail());
            // Any of the four known genders, matched ignoring case, is shown as the server sent
            // it; any other value shows the R.string.other text, and a null gender leaves the
            // field unchanged.
            if (userProfile.getPayload().getGender() != null) {
                if (userProfile.getPayload().getGender().equalsIgnoreCase(getString(R.string.male))) {
                    mTvGender.setText(userProfile.getPayload().getGender());
                } else if (userProfile.getPayload().getGender().equalsIgnoreCase(getString(R.string.female))) {
                    mTvGender.setText(userProfile.getPayload().getGender());
                } else if (userProfile.getPayload().getGender().equalsIgnoreCase(getString(R.string.Prefer_Not_To_Answer))) {
                    mTvGender.setText(userProfile.getPayload().getGender());
                } else if (userProfile.getPayload().getGender().equalsIgnoreCase(getString(R.string.other))) {
                    mTvGender.setText(userProfile.getPayload().getGender());
                } else {
                    mTvGender.setText(getString(R.string.other));
                }
            }

            // The birth date arrives in milliseconds and is converted to a Date, then formatted
            // with the pattern MMM dd, yyyy.
            String dob = DateUtils.getDateString(DateUtils.millisecondsToDate(userProfile.getPayload().getDateOfBirth()), "MMM dd, yyyy");
            mTvDOB.setText(dob);
            mTvHeight.setText(Convert.inchesToFeet(userProfile.getPayload().getHeight()));
            // The number is shown as received, followed by a space and the R.string.lbs text; no
            // unit conversion is done.
            mTvWeight.setText(userProfile.getPayload().getWeight() + " " + getString(R.string.lbs));
            mTvRace.setText(userProfile.getPayload().getRace());
            mTvEthnicity.setText(userProfile.getPayload().getEthnicity());

            // The address is built from the first contact, with ", " between parts that are
            // present. For example, address1 "12 Main St", an empty address2, city "Springfield",
            // state "IL" and zip "62701" give "12 Main St, Springfield, IL, 62701".
            String mAddress = "";
            // Unlike the later parts, address1 is checked only for null, so an empty address1 adds
            // nothing, and the next part then sees an empty string and adds no leading comma.
            if (userProfile.getPayload().getUserContacts().get(0).getAddress1() != null) {
                mAddress = mAddress + "";
                mAddress = mAddress + userProfile.getPayload().getUserContacts().get(0).getAddress1();
            }

            if (userProfile.getPayload().getUserContacts().get(0).getAddress2() != null && !userProfile.getPayload().getUserContacts().get(0).getAddress2().equalsIgnoreCase("")) {
                mAddress = mAddress + (mAddress.equals("") ? "" : ", ");
                mAddress = mAddress + userProfile.getPayload().getUserContacts().get(0).getAddress2();
            }

            if (userProfile.getPayload().getUserContacts().get(0).getCity() != null && !userProfile.getPayload().getUserContacts().get(0).getCity().equalsIgnoreCase("")) {
                mAddress = mAddress + (mAddress.equals("") ? "" : ", ");
                mAddress = mAddress + userProfile.getPayload().getUserContacts().get(0).getCity();
            }

            if (userProfile.getPayload().getUserContacts().get(0).getState() != null && !userProfile.getPayload().getUserContacts().get(0).getState().equalsIgnoreCase("")) {
                mAddress = mAddress + (mAddress.equals("") ? "" : ", ");
                mAddress = mAddress + userProfile.getPayload().getUserContacts().get(0).getState();
            }
            if (userProfile.getPayload().getUserContacts().get(0).getZip() != null && !userProfile.getPayload().getUserContacts().get(0).getZip().equalsIgnoreCase("")) {
                mAddress = mAddress + (mAddress.equals("") ? "" : ", ");
                mAddress = mAddress + userProfile.getPayload().getUserContacts().get(0).getZip();
            }
            mTvAddress.setText(mAddress);

            // With a country code the number reads "+" code "-" number, for example code 1 and
            // number 5551234 give "+1-5551234". Without a code the bare number is shown, or "-"
            // when it is null; the office and home numbers below follow the same rule.
            if (userProfile.getPayload().getUserContacts().get(0).getMobileNumberCountryCode() != null) {
                mTvPrimaryNo.setText("+" + userProfile.getPayload().getUserContacts().get(0).getMobileNumberCountryCode() + "-" + userProfile.getPayload().getUserContacts().get(0).getMobileNumber());
            } else {
                mTvPrimaryNo.setText(userProfile.getPayload().getUserContacts().get(0).getMobileNumber() == null ? "-" : userProfile.getPayload().getUserContacts().get(0).getMobileNumber());
            }
            if (userProfile.getPayload().getUserContacts().get(0).getOfficeNumberCountryCode() != null) {
                mTvOfficeNo.setText("+" + userProfile.getPayload().getUserContacts().get(0).getOfficeNumberCountryCode() + "-" + userProfile.getPayload().getUserContacts().get(0).getOfficeNumber());
            } else {
                mTvOfficeNo.setText(userProfile.getPayload().getUserContacts().get(0).getOfficeNumber() == null ? "-" : userProfile.getPayload().getUserContacts().get(0).getOfficeNumber());
            }
            if (userProfile.getPayload().getUserContacts().get(0).getHomeNumberCountryCode() != null) {
                mTvHomeNo.setText("+" + userProfile.getPayload().getUserContacts().get(0).getHomeNumberCountryCode() + "-" + userProfile.getPayload().getUserContacts().get(0).getHomeNumber());
            } else {
                mTvHomeNo.setText(userProfile.getPayload().getUserContacts().get(0).getHomeNumber() == null ? "-" : userProfile.getPayload().getUserContacts().get(0).getHomeNumber());
            }
        } catch (Exception e) {
            // Any failure, such as an empty UserContacts list making get(0) throw, stops filling
            // at that point. Fields set before it keep their new values and later fields keep
            // their old text.
            e.printStackTrace();
        }
    }

    /**
     * The one request made on this screen is handled in showResult; this callback does nothing.
     */
    @Override
    public void showArrayResult(List list, int uniqueCode) {
    }
}
