/*
 * Shows the signed-in user's care circle as a searchable list and lets the user activate or
 * deactivate members after a confirmation dialog. Each start fetches the list through the
 * presenter, and the list is then built from the stored master data with key 1, not from the
 * response object. Active members come first and inactive members after them. The fields
 * careCircleModelListOrg (the full list) and careCircleModelList (the shown list) are shared by
 * the loader, the search watcher and the filter. A member action goes to the server, shows the
 * success text held in mActionMessage, and then reloads the list.
 */
package com.valmetra.chronic.more.activites;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brareren.hicarelibrary.networkhandler.errors.ErrorHandlerCode;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.dashboard.adapter.CareCircleAddUserAdapter;
import com.valmetra.chronic.dashboard.model.CareCircleActionResponse;
import com.valmetra.chronic.dashboard.model.CareCircleModel;
import com.valmetra.chronic.dashboard.model.CareGiverType;
import com.valmetra.chronic.dashboard.model.GetCareCircleResponse;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.utilities.Convert;
import com.valmetra.chronic.utilities.SessionManagement;
import com.valmetra.chronic.utilities.VerticalSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class CareCircleActivity extends BaseActivity implements View.OnClickListener, IResultView, CareCircleAddUserAdapter.CareActionCallback {

    private final String TAG = CareCircleActivity.class.getSimpleName();

    private View extra_layout, toolbarview;
    private RecyclerView mRecyclerView;
    private ImageView mImgBack;
    private GetCareCircleResponse mData;
    private CareCircleAddUserAdapter careCircleAddUserAdapter;
    private ImageView mImgSearch, mImgError, mImgCancel;
    private TextView mTvToolbarTitle, mTvErrorMessage, mTvErrorDetails;
    private LinearLayout mLlToolbar, mLlRetry, mLlError, mInviteUser;
    private List<CareCircleModel> careCircleModelList, careCircleModelListOrg;
    /**
     * Declared here, but nothing in this class reads or writes it.
     */
    private CareGiverType CareGiverlist;
    private EditText mEtSearch;
    /**
     * Set by actionType before the dialog appears, because the dialog's OK listener reads them
     * later when it sends the action request.
     */
    private int userId, groupId, type;
    /**
     * Static, so its value is shared by all instances of this activity. actionType sets it before
     * a request, and showResult shows it when the action succeeds.
     */
    public static String mActionMessage = "";

    /**
     * When the network comes back, the offline toolbar is hidden and a retry click is simulated,
     * which reloads the list. When the network is lost, the offline toolbar is shown instead.
     */
    @Subscribe
    @Override
    public void getNetworkStatus(final Events.NetworkSubscriber event) {
        try {
            if (event.getNetworkStatus()) {
                extra_layout.setVisibility(View.VISIBLE);
                toolbarview.setVisibility(View.GONE);
                mLlRetry.performClick();
            } else {
                extra_layout.setVisibility(View.GONE);
                toolbarview.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_care_circle_user_list);
        initView();
    }

    private void initView() {
        toolbarview = findViewById(R.id.toolbarview);
        extra_layout = findViewById(R.id.extra_layout);
        mImgBack = findViewById(R.id.imgBack);
        mImgBack.setOnClickListener(this);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mTvToolbarTitle.setText(getString(R.string.care_circle));
        mRecyclerView = findViewById(R.id.recyclerView);
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlRetry.setOnClickListener(this);
        mLlError = findViewById(R.id.llError);
        mInviteUser = findViewById(R.id.inviteUser);
        mInviteUser.setOnClickListener(this);
        mLlToolbar = findViewById(R.id.llToolbar);
        mImgSearch = findViewById(R.id.imgSearch);
        mImgSearch.setOnClickListener(this);
        mEtSearch = findViewById(R.id.etSearch);
        mImgCancel = findViewById(R.id.imgCancel);
        mImgCancel.setOnClickListener(this);
        // Lists are vertical and not reversed, with spacing added between rows by the item
        // decoration.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(mContext));

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    String searchText = editable.toString().trim();
                    if (careCircleModelListOrg != null && careCircleModelListOrg.size() > 0) {
                        if (searchText.equals("") || searchText.length() <= 0) {
                            // Uses the same list object as the full list, not a copy.
                            careCircleModelList = careCircleModelListOrg;
                            mImgCancel.setVisibility(View.GONE);
                            setDataAdapter(careCircleModelList);
                        } else {
                            careCircleModelList = getFilterDataList(searchText);
                            mImgCancel.setVisibility(View.VISIBLE);
                            setDataAdapter(careCircleModelList);
                        }
                        // An empty filter result shows the no-results view without a retry button.
                        if (careCircleModelList != null && careCircleModelList.size() > 0) {
                            setInfoViewSuccess(mRecyclerView, mLlError);
                        } else {
                            setInfoView(902, mRecyclerView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_search_result, getResources().getString(R.string.no_results_found), "", false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        getCareCircle();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes any progress dialog still open, so it does not stay shown after the activity
        // leaves the screen.
        SessionManagement.dismissProgressDialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.llRetry:
                getCareCircle();
                break;
            case R.id.inviteUser:
                try {
                    Intent mIntent = new Intent(this, CareCircleInviteActivity.class);
                    startActivity(mIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.imgSearch:
                try {
                    mEtSearch.requestFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.imgCancel:
                // Clearing the text fires afterTextChanged, and that is what restores the full
                // list. The filter call here does not change the shown list, because its result is
                // discarded.
                try {
                    if (careCircleAddUserAdapter != null) {
                        mEtSearch.setText("");
                        getFilterDataList("");
                    } else {
                        mEtSearch.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void showResult(final Object object, int mWhichApi) {
        SessionManagement.dismissProgressDialog();
        // For API 1 (the list fetch), the result object is ignored, and the list is read back from
        // the stored master data instead.
        if (mWhichApi == 1) {
            loadOfflineData();
        } else if (mWhichApi == Constants.ACTION_CARE_CIRCLE) {
            try {
                CareCircleActionResponse actionResponse = (CareCircleActionResponse) object;
                if (actionResponse != null && actionResponse.getPayload() != null) {
                    // On SUCCESS, shows the message that actionType prepared for this member. Any
                    // other status shows a generic server error.
                    if (actionResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                        SessionManagement.showToast(mContext, mActionMessage);
                    } else {
                        SessionManagement.showToast(mContext, getString(R.string.server_error));
                    }
                } else {
                    if (actionResponse.getException() != null && actionResponse.getException().getMessage() != null) {
                        new ErrorHandlerCode(mContext, actionResponse.getException().getCode(), actionResponse.getException().getMessage());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after every action response, even a failed one, so the list shows the server's
            // current state.
            getCareCircle();
        }
    }

    @Override
    public void showArrayResult(List object, int mWhichApi) {

    }

    @Override
    public void onDisplayMessage(String message, int mWhichApi, int mCode) {
        SessionManagement.dismissProgressDialog();
        if (mWhichApi == Constants.ACTION_CARE_CIRCLE) {
            // A failed action shows the error and then rebuilds the list from stored data. A
            // failed list fetch shows an error view with a retry button instead.
            new ErrorHandlerCode(this, mCode, message);
            loadOfflineData();
        } else if (mWhichApi == 1) {
            setInfoView(mCode, mRecyclerView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, message, "", true);
        }

    }

    @Override
    public void onNoInternet(String message, int mWhichApi, int mCode) {
        try {
            SessionManagement.dismissProgressDialog();
            // Shows the no-internet view only if no data has ever loaded. Otherwise the current
            // list stays on screen.
            if (mData == null) {
                setInfoView(600, mRecyclerView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message), mContext.getString(R.string.no_internet_connection_sub_message), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides any error view and asks the presenter for the list with request code 1. The user ID is
     * sent for two of the parameters.
     */
    private void getCareCircle() {
        try {
            setInfoViewSuccess(mRecyclerView, mLlError);
            // The progress dialog appears only on the first load. Later refreshes update the list
            // without it.
            if (mData == null) {
                SessionManagement.showProgressDialog(CareCircleActivity.this);
            }
            mPresenter.getCareCircleList(1, disposable, "" + SessionManagement.getUserData(mContext).getClientID(), "" + SessionManagement.getUserData(mContext).getUserID(), "" + SessionManagement.getUserData(mContext).getUserID());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadOfflineData() {
        try {
            Gson gson = new Gson();
            // Parses the stored JSON for key 1. Any failure in parsing or building the list lands
            // in the catch at the end of this method, which leaves the screen as it was.
            mData = gson.fromJson(databaseHelper.getMasterData(mContext, 1), GetCareCircleResponse.class);
            if (mData != null && mData.getStatus() != null && mData.getStatus().equalsIgnoreCase("SUCCESS")) {
                if (mData.getPayload() != null) {
                    setInfoViewSuccess(mRecyclerView, mLlError);
                    careCircleModelList = new ArrayList<>();
                    CareCircleModel model;
                    if (mData.getPayload().getActivecaretakers() != null) {
                        // A missing group-active flag defaults to "Yes", and a missing user ID
                        // becomes 0. The status text is "Active" for this loop and "Inactive" for
                        // the next, so active members are listed first.
                        for (GetCareCircleResponse.PayloadBean.ActivecaretakersBean temp : mData.getPayload().getActivecaretakers()) {
                            model = new CareCircleModel(temp.getUserName(), temp.getFirstName(), temp.getLastName(), temp.getGroupID(), temp.getIsGroupActive() == null ? "Yes" : temp.getIsGroupActive(), "Active", temp.getUserID() == null ? 0 : Integer.parseInt(temp.getUserID()), temp.getMobileNumber(), temp.getUserGroupID(), temp.getGroupElement());
                            careCircleModelList.add(model);
                        }
                    }

                    if (mData.getPayload().getInactivecaretakers() != null) {
                        for (GetCareCircleResponse.PayloadBean.InactivecaretakersBean temp : mData.getPayload().getInactivecaretakers()) {
                            model = new CareCircleModel(temp.getUserName(), temp.getFirstName(), temp.getLastName(), temp.getGroupID(), temp.getIsGroupActive() == null ? "Yes" : temp.getIsGroupActive(), "Inactive", temp.getUserID() == null ? 0 : Integer.parseInt(temp.getUserID()), temp.getMobileNumber(), temp.getUserGroupID(), temp.getGroupElement());
                            careCircleModelList.add(model);
                        }
                    }
                    // Keeps the full list for the search filter, so filtering never loses members.
                    careCircleModelListOrg = careCircleModelList;
                    setDataAdapter(careCircleModelList);
                    // No members yet: go straight to the invite screen
                    if (careCircleModelList.size() == 0) {
                        setInfoView(902, mRecyclerView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, mContext.getString(R.string.no_data_available), "", false);
                        startActivity(new Intent(this, CareCircleInviteActivity.class));
                        finish();
                    }
                } else {
                    // A SUCCESS response with no payload also opens the invite screen and closes
                    // this one.
                    startActivity(new Intent(this, CareCircleInviteActivity.class));
                    finish();
                }
            } else {
                // A missing or non-SUCCESS stored response shows the no-data view without a retry
                // button.
                setInfoView(902, mRecyclerView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, mContext.getString(R.string.no_data_available), "", false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDataAdapter(List<CareCircleModel> data) {
        // Each call makes a new adapter with this activity as the action callback. Cancel and the
        // search reset use the newest adapter.
        careCircleAddUserAdapter = new CareCircleAddUserAdapter(mContext, data, this);
        mRecyclerView.setAdapter(careCircleAddUserAdapter);
        careCircleAddUserAdapter.notifyDataSetChanged();
    }


    // Keeps the members whose first or last name contains every space-separated search term
    private List<CareCircleModel> getFilterDataList(String queryText) {
        List<CareCircleModel> searchList = new ArrayList<CareCircleModel>();
        try {
            // Every term must match. The inner loop stops at the first term that matches neither
            // name, and the member is kept only if count reached the number of terms. For example,
            // "ann le" keeps Anna Lee (count 2 of 2), while "ann xy" stops at "xy" (count 1 of 2)
            // and drops her.
            String[] strArr = Convert.storeStringAsArrayStr(queryText, " ");
            for (int i = 0; i < careCircleModelListOrg.size(); i++) {
                CareCircleModel careCircleModel = careCircleModelListOrg.get(i);
                int count = 0;
                for (int j = 0; j < strArr.length; j++) {
                    String queryStr = strArr[j];
                    queryStr = queryStr.trim();
                    // The match ignores case, because both sides are upper-cased before contains.
                    if (careCircleModel.getFirstName().toUpperCase().contains(queryStr.toUpperCase()) || careCircleModel.getLastName().toUpperCase().contains(queryStr.toUpperCase())) {
                        count++;
                        continue;
                    } else {
                        break;
                    }
                }
                if (count == strArr.length) {
                    searchList.add(careCircleModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return searchList;
    }

    @Override
    public void actionType(CareCircleModel careCircleModel, int userId, int groupId, int activeType) {
        try {
            this.userId = userId;
            this.groupId = groupId;
            this.type = activeType;

            AlertDialog.Builder builder = new AlertDialog.Builder(CareCircleActivity.this);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.signout_dialog_layout, null);
            builder.setView(view);
            final AlertDialog myAlertDialog = builder.create();
            // Color value 0 is fully transparent, so only the inflated layout's own background
            // shows.
            myAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            TextView tvSignOut = view.findViewById(R.id.tvConfirmationMessage);
            if (this.type == 1) {
                tvSignOut.setText(getString(R.string.confirmation_activate_user) + " " + careCircleModel.getFirstName() + " " + careCircleModel.getLastName() + "?");
                mActionMessage = "The user " + careCircleModel.getFirstName() + " " + careCircleModel.getLastName() + " has been activated successfully";
            } else {
                tvSignOut.setText(getString(R.string.confirmation_inactivate_user) + " " + careCircleModel.getFirstName() + " " + careCircleModel.getLastName() + "?");
                mActionMessage = "The user " + careCircleModel.getFirstName() + " " + careCircleModel.getLastName() + " has been deactivated successfully";
            }
            view.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myAlertDialog.dismiss();
                    // Clearing the search before the request means that the refresh after the
                    // action shows the full list.
                    mEtSearch.setText("");
                    // The action is sent only when there is a connection. Otherwise a toast is
                    // shown and nothing is sent.
                    if (SessionManagement.checkConnection(mContext)) {
                        mPresenter.actionCareCircle(Constants.ACTION_CARE_CIRCLE, disposable, SessionManagement.getUserData(mContext).getClientID(), CareCircleActivity.this.userId, CareCircleActivity.this.groupId, CareCircleActivity.this.type);
                    } else {
                        SessionManagement.showToast(mContext, getString(R.string.no_internet_perform_action));
                    }
                }
            });
            view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myAlertDialog.dismiss();
                    // Cancel sends no request. It only rebinds the rows from the unchanged data.
                    careCircleAddUserAdapter.notifyDataSetChanged();
                }
            });
            myAlertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
