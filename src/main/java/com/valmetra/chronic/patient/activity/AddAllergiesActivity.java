/*
 * Loads the full allergy list for the signed-in user's client, removes the allergies the patient
 * already has, and shows the rest in a searchable list. onStart asks for the list. showResult
 * receives it, withoutPatientAllergies filters it against the patient's list stored in the local
 * database, and showList applies the current search text through getFilterDataList before it hands
 * the result to the adapter. Tapping an item calls associateAllergy, whose reply also reaches
 * showResult and closes the screen on success. Both requests share one progress dialog that every
 * callback dismisses, and the request code decides which branch handles a reply.
 */
package com.valmetra.chronic.patient.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.networkhandler.errors.ErrorHandlerCode;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.more.model.AllergyModel;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.patient.adapter.NurseAllergiesAdapter;
import com.valmetra.chronic.utilities.Convert;
import com.valmetra.chronic.utilities.SessionManagement;
import com.valmetra.chronic.utilities.VerticalSpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

/**
 * Searchable list of the allergies known to the signed-in user's client, leaving out those the
 * patient already has (the patient's list as NurseAllergiesActivity last stored it); associates the
 * one the nurse picks and closes, and NurseAllergiesActivity reloads its list on start.
 */
public class AddAllergiesActivity extends BaseActivity implements View.OnClickListener, IResultView, NurseAllergiesAdapter.IItemClickCallback {
    private final String TAG = AddAllergiesActivity.class.getSimpleName();
    private static final int REQUEST_ALLERGY_LIST = Constants.REQUEST_ALLERGY_LIST;
    /**
     * Must differ from REQUEST_ALLERGY_LIST, since every callback tells the two requests apart
     * only by this code.
     */
    private static final int REQUEST_ASSOCIATE_ALLERGY = 970;

    private View toolbarview, extra_layout;
    private ImageView mImgBack, mImgSearch, mImgCancel, mImgError;
    private TextView mTvToolbarTitle, mTvErrorMessage, mTvErrorDetails;
    private EditText mEtSearch;
    private RecyclerView mRcyAllergies;
    private LinearLayout mLlError, mLlRetry;

    /**
     * Stays 0 when the intent has no extras or no patient id; it selects the stored patient list
     * and is sent with the associate request.
     */
    private int patientId;
    private AllergyModel allergyModel;
    /**
     * The allergies the patient does not have yet; the search narrows this list.
     */
    private List<AllergyModel.PayloadBean.AllergyListBean> availableList;
    /**
     * The list the adapter currently shows, either availableList itself or a filtered copy; it is
     * null until the first showList, and the item positions from the adapter index into it.
     */
    private List allergyList;
    private NurseAllergiesAdapter allergiesAdapter;

    /**
     * When the network returns, shows extra_layout, hides the toolbar and clicks the retry view,
     * which runs onClick and reloads the list; when the network drops, the two layouts swap back.
     */
    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber event) {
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
            ELog.e(TAG, "Exception in getNetworkStatus", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_allergies);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            patientId = bundle.getInt(Constants.PATIENT_ID, 0);
        }
        initView();
    }

    private void initView() {
        toolbarview = findViewById(R.id.toolbarview);
        extra_layout = findViewById(R.id.extra_layout);
        mImgBack = findViewById(R.id.imgBack);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mImgSearch = findViewById(R.id.imgSearch);
        mEtSearch = findViewById(R.id.etSearch);
        mImgCancel = findViewById(R.id.imgCancel);
        mRcyAllergies = findViewById(R.id.rcyAllergies);
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlError = findViewById(R.id.llError);

        mRcyAllergies.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRcyAllergies.addItemDecoration(new VerticalSpaceItemDecoration(mContext));
        // allergyList is still null here, so the adapter starts empty until showList gives it
        // data.
        allergiesAdapter = new NurseAllergiesAdapter(this, allergyList, this);
        mRcyAllergies.setAdapter(allergiesAdapter);

        mImgBack.setOnClickListener(this);
        mLlRetry.setOnClickListener(this);
        mImgSearch.setOnClickListener(this);
        mImgCancel.setOnClickListener(this);

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed so that spaces alone count as no search: the cancel icon hides and the
                // whole list shows.
                String searchText = s.toString().trim();
                mImgCancel.setVisibility(searchText.equals("") ? View.GONE : View.VISIBLE);
                showList(searchText);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        mTvToolbarTitle.setText(getString(R.string.add_allergies));
        // Runs on every start, so the list is fetched again whenever the user comes back to this
        // screen.
        getDataFromWebService();
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Dismisses a dialog still open from a request whose reply has not arrived, and hides
            // the keyboard opened by the search field.
            SessionManagement.dismissProgressDialog();
            Infrastructure.hideSoftKeyboard(this);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onStop", e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.llRetry:
                getDataFromWebService();
                break;
            case R.id.imgSearch:
                mEtSearch.requestFocus();
                break;
            case R.id.imgCancel:
                // Clearing the text fires afterTextChanged, which hides the cancel icon and shows
                // the whole list again.
                mEtSearch.setText("");
                break;
        }
    }

    private void getDataFromWebService() {
        try {
            SessionManagement.showProgressDialog(this);
            // The user and client ids are sent as strings built by concatenating with ""; unlike
            // associateAllergy, this method does not check the connection first.
            mConnectPresenter.getAllergyList(REQUEST_ALLERGY_LIST, disposable,
                    "" + SessionManagement.getUserData(this).getUserID(), "" + SessionManagement.getUserData(this).getClientID());
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getDataFromWebService", e);
        }
    }

    @Override
    public void showResult(Object response, int requestCode) {
        SessionManagement.dismissProgressDialog();
        // The associate reply is handled first and returns, so it never reaches the list branch
        // below. On success the screen closes; otherwise the server's error, or a generic 901
        // error, is shown in a dialog and the list stays.
        if (requestCode == REQUEST_ASSOCIATE_ALLERGY) {
            AllergyModel model = (AllergyModel) response;
            if (model != null && "SUCCESS".equalsIgnoreCase(model.getStatus())) {
                SessionManagement.showToast(this, getString(R.string.allergy_associated_successfully));
                finish();
            } else if (model != null && model.getException() != null) {
                new ErrorHandlerCode(this, model.getException().getCode(), model.getException().getMessage());
            } else {
                new ErrorHandlerCode(this, 901, getString(R.string.server_error));
            }
            return;
        }
        // Replies with any other request code are ignored.
        if (requestCode != REQUEST_ALLERGY_LIST) {
            return;
        }
        try {
            allergyModel = (AllergyModel) response;
            if (allergyModel != null && "SUCCESS".equalsIgnoreCase(allergyModel.getStatus())) {
                // A missing payload passes null, which withoutPatientAllergies turns into an empty
                // list, so the no-allergies state is shown instead of nothing.
                availableList = withoutPatientAllergies(allergyModel.getPayload() != null ? allergyModel.getPayload().getAllergyList() : null);
                // Reapplies whatever is already typed, so a reload keeps the user's search.
                showList(mEtSearch.getText().toString().trim());
            } else if (allergyModel != null && allergyModel.getException() != null) {
                setInfoView(allergyModel.getException().getCode(), mRcyAllergies, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                        R.drawable.ic_server_error, allergyModel.getException().getMessage(), "", true);
            } else {
                setInfoView(901, mRcyAllergies, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                        R.drawable.ic_server_error, getString(R.string.server_error), "", true);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in showResult", e);
        }
    }

    /**
     * Drops the allergies whose id is in the patient's list stored under request 912 for this
     * patient.
     */
    private List<AllergyModel.PayloadBean.AllergyListBean> withoutPatientAllergies(List<AllergyModel.PayloadBean.AllergyListBean> all) {
        List<AllergyModel.PayloadBean.AllergyListBean> result = new ArrayList<>();
        // Returns an empty list rather than null, because showList does nothing when availableList
        // is null.
        if (all == null) {
            return result;
        }
        Set<Integer> patientAllergyIds = new HashSet<>();
        // If the stored JSON can't be read or parsed, the id set stays empty and every allergy is
        // offered.
        try {
            AllergyModel patientModel = new Gson().fromJson(databaseHelper.getTransactionDetails(mContext,
                    Constants.ApiRequestCode.CHRONIC_PATIENT_ALLERGIES, patientId, 0, 0, 0), AllergyModel.class);
            if (patientModel != null && patientModel.getPayload() != null && patientModel.getPayload().getAllergyList() != null) {
                for (AllergyModel.PayloadBean.AllergyListBean bean : patientModel.getPayload().getAllergyList()) {
                    patientAllergyIds.add(bean.getAllergyID());
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception reading the patient's allergies", e);
        }
        // Example: the allergies have ids 1, 2 and 3 and the patient has 2; the set is {2}, so 1
        // and 3 are kept in their original order.
        for (AllergyModel.PayloadBean.AllergyListBean bean : all) {
            if (!patientAllergyIds.contains(bean.getAllergyID())) {
                result.add(bean);
            }
        }
        return result;
    }

    /**
     * Shows the available allergies matching every space-separated word of the search text (in
     * the name, description or modified date), or the matching empty state.
     */
    private void showList(String searchText) {
        // Nothing has loaded yet, so typing before the first reply changes nothing on screen; the
        // reply applies the text later.
        if (availableList == null) {
            return;
        }
        // An empty available list shows the no-allergies state, whatever the search text.
        if (availableList.isEmpty()) {
            setInfoView(902, mRcyAllergies, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                    R.drawable.ic_no_data, getString(R.string.no_allergies_available), "", false);
            return;
        }
        // An empty search shows availableList itself, not a copy.
        allergyList = searchText.equals("") ? availableList : getFilterDataList(searchText);
        allergiesAdapter.setData(NurseAllergiesAdapter.LIST_ALL, allergyList);
        allergiesAdapter.notifyDataSetChanged();
        // A search that matches nothing shows the no-results state instead of an empty list.
        if (allergyList.size() > 0) {
            setInfoViewSuccess(mRcyAllergies, mLlError);
        } else {
            setInfoView(902, mRcyAllergies, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                    R.drawable.ic_no_search_result, getString(R.string.no_results_found), "", false);
        }
    }

    private List getFilterDataList(String searchText) {
        List filterList = new ArrayList();
        // The words come from splitting on spaces, and an allergy is kept only when every word is
        // found in its name, its description or its formatted modified date.
        String[] words = Convert.storeStringAsArrayStr(searchText, " ");
        for (AllergyModel.PayloadBean.AllergyListBean bean : availableList) {
            String name = bean.getAllergyName() != null ? bean.getAllergyName().toUpperCase() : "";
            String description = bean.getDescription() != null ? bean.getDescription().toUpperCase() : "";
            // Name, description and date are uppercased, like each word below, so the match
            // ignores case, and typing a month name can match the date.
            String date = DateUtils.getDateString(DateUtils.millisecondsToDate(bean.getModifiedDate()), "MMMM dd, yyyy hh:mm:ss a").toUpperCase();
            int matched = 0;
            for (String word : words) {
                String w = word.trim().toUpperCase();
                if (name.contains(w) || description.contains(w) || date.contains(w)) {
                    matched++;
                } else {
                    // Stops at the first word not found, so matched equals words.length only when
                    // all words matched. Example: the name "PEANUT" with the search "pea nut"
                    // matches both words and is kept; with "pea dust" it stops at DUST with 1 of 2
                    // and is dropped.
                    break;
                }
            }
            if (matched == words.length) {
                filterList.add(bean);
            }
        }
        return filterList;
    }

    @Override
    public void onDisplayMessage(String message, int requestCode, int errorCode) {
        SessionManagement.dismissProgressDialog();
        // A list failure replaces the list with an error view that has a retry; an associate
        // failure shows a dialog and leaves the list as it is.
        if (requestCode == REQUEST_ALLERGY_LIST) {
            setInfoView(errorCode, mRcyAllergies, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                    R.drawable.ic_server_error, message, "", true);
        } else if (requestCode == REQUEST_ASSOCIATE_ALLERGY) {
            new ErrorHandlerCode(this, errorCode, message);
        }
    }

    @Override
    public void onNoInternet(String message, int requestCode, int errorCode) {
        SessionManagement.dismissProgressDialog();
        // The no-internet view appears only before any list has loaded, so a failed reload keeps
        // the list already shown.
        if (requestCode == REQUEST_ALLERGY_LIST && availableList == null) {
            setInfoView(600, mRcyAllergies, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                    R.drawable.ic_no_internet, getString(R.string.no_internet_connection_message),
                    getString(R.string.no_internet_connection_sub_message), true);
        } else if (requestCode == REQUEST_ASSOCIATE_ALLERGY) {
            new ErrorHandlerCode(this, 600, getString(R.string.no_internet_connection_message));
        }
    }

    @Override
    public void showArrayResult(List result, int requestCode) {
        // Only closes the progress dialog; the allergy replies are handled in showResult.
        SessionManagement.dismissProgressDialog();
    }

    @Override
    public void onListViewItemClick(int position, int clickType) {
        // The position indexes allergyList, the filtered list on screen; the size check guards
        // against a position left over from an older list.
        if (clickType == NurseAllergiesAdapter.CLICK_ASSOCIATE && allergyList != null && position < allergyList.size()) {
            AllergyModel.PayloadBean.AllergyListBean bean = (AllergyModel.PayloadBean.AllergyListBean) allergyList.get(position);
            associateAllergy(bean.getAllergyID());
        }
    }

    private void associateAllergy(int allergyId) {
        try {
            // Checks the connection before sending, so an offline tap gets a dialog at once and no
            // progress dialog is shown.
            if (SessionManagement.checkConnection(this)) {
                SessionManagement.showProgressDialog(this);
                // On success the reply reaches showResult, which closes this screen.
                mNurseGlobalPresenter.associateAllergy(REQUEST_ASSOCIATE_ALLERGY, disposable,
                        SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID(), patientId, allergyId);
            } else {
                new ErrorHandlerCode(this, 600, getString(R.string.no_internet_connection_message));
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in associateAllergy", e);
        }
    }
}
