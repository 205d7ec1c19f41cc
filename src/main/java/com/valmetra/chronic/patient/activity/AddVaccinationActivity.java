/*
 * Lists the client's vaccinations that the patient lacks and links a tapped one to that patient.
 * onStart builds the adapter and requests the list. showResult takes the response, strips the IDs
 * found in the patient's locally stored vaccination record, then hands the rest to loadUIContent.
 * The search box narrows that stripped list into vaccinationList, which the adapter shows and item
 * taps index into. A tap reported with view id 2 sends an association request tagged 972; success
 * shows a toast and closes the screen, and failures go to ErrorHandlerCode.
 */
package com.valmetra.chronic.patient.activity;

import android.content.Intent;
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
import com.brareren.hicarelibrary.utilities.VerticalSpaceItemDecoration;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.more.model.VaccinationModel;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.patient.adapter.NurseVaccinationAdapter;
import com.valmetra.chronic.utilities.Convert;
import com.valmetra.chronic.utilities.SessionManagement;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

/**
 * Screen that lists the client's vaccinations the patient does not have yet, fetched from the
 * server and narrowed in place by the search box; the one tapped is associated with the patient and
 * the screen closes, and NurseVaccinationActivity reloads its list on start.
 */
public class AddVaccinationActivity extends BaseActivity implements View.OnClickListener, IResultView, NurseVaccinationAdapter.IItemClickCallback {
    private final String TAG = AddVaccinationActivity.class.getSimpleName();
    private View toolbarview, extra_layout;
    private ImageView mImgBack, mImgSearch, mImgCancel, mImgError, mImgFabAdd;
    private TextView mTvToolbarTitle;
    private TextView mTvErrorMessage, mTvErrorDetails;
    private EditText mEtSearch;
    private LinearLayout mLlRetry, mLlError;
    private RecyclerView mRcyVaccination;

    /**
     * Last fetched response, with the patient's own vaccinations already removed from its list;
     * searches always filter this list, so removed entries never come back through the search box.
     */
    private VaccinationModel vaccinationModel;
    /**
     * The list the adapter is showing: either the payload list itself or a filtered copy built by
     * getFilterDataList. It is null until the first response arrives.
     */
    private List vaccinationList;
    private NurseVaccinationAdapter vaccinationAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * listType is passed to the adapter on every setData call. patientId stays 0 when the
     * launching intent carries no extras or no "patientId".
     */
    private int listType = 2, patientId;

    @Subscribe
    @Override
    public void getNetworkStatus(Events.NetworkSubscriber networkConnectionCheck) {
        try {
            // When connectivity returns, extra_layout is shown, toolbarview is hidden and the list
            // is fetched again; on loss only the two visibilities swap back.
            if (networkConnectionCheck.getNetworkStatus()) {
                extra_layout.setVisibility(View.VISIBLE);
                toolbarview.setVisibility(View.GONE);
                getDataFromWebService();
            } else {
                extra_layout.setVisibility(View.GONE);
                toolbarview.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vaccination);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            patientId = bundle.getInt("patientId", 0);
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
        mRcyVaccination = findViewById(R.id.rcyVaccination);
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlError = findViewById(R.id.llError);
        mImgFabAdd = findViewById(R.id.imgFabAdd);

        // The layout manager and decoration are set once here, while onStart replaces the adapter
        // on every start.
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRcyVaccination.setLayoutManager(linearLayoutManager);
        VerticalSpaceItemDecoration itemDecorator = new VerticalSpaceItemDecoration(mContext);
        mRcyVaccination.addItemDecoration(itemDecorator);

        mImgBack.setOnClickListener(this);
        mImgFabAdd.setOnClickListener(this);

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // filter your list from your input
                    String enterText = s.toString().trim();
                    // Before any data has loaded, or when the loaded list is empty, typing only
                    // shows the no-data state.
                    if (vaccinationModel != null && vaccinationModel.getPayload() != null && vaccinationModel.getPayload().getVaccinationList() != null
                            && vaccinationModel.getPayload().getVaccinationList().size() > 0) {
                        // A blank query restores the whole loaded list and hides the cancel icon;
                        // any other query swaps in a new filtered list object.
                        if (enterText.equals("") || enterText.length() <= 0) {
                            vaccinationList = vaccinationModel.getPayload().getVaccinationList();
                            mImgCancel.setVisibility(View.GONE);
                            vaccinationAdapter.setData(listType, vaccinationList);
                            vaccinationAdapter.notifyDataSetChanged();
                        } else {
                            vaccinationList = getFilterDataList(enterText);
                            mImgCancel.setVisibility(View.VISIBLE);
                            vaccinationAdapter.setData(listType, vaccinationList);
                            vaccinationAdapter.notifyDataSetChanged();
                        }
                        // An empty filter result shows the no-search-result image rather than the
                        // no-data one, so the user can tell a missed query from an empty server
                        // list.
                        if (vaccinationList != null && vaccinationList.size() > 0) {
                            mRcyVaccination.setVisibility(View.VISIBLE);
                            mLlError.setVisibility(View.GONE);
                        } else {
                            mRcyVaccination.setVisibility(View.GONE);
                            mLlError.setVisibility(View.VISIBLE);
                            mImgError.setImageResource(R.drawable.ic_no_search_result);
                            mTvErrorMessage.setText(mContext.getString(R.string.no_record_available));
                        }
                    } else {
                        mRcyVaccination.setVisibility(View.GONE);
                        mLlError.setVisibility(View.VISIBLE);
                        mImgError.setImageResource(R.drawable.ic_no_data);
                        mTvErrorMessage.setText(mContext.getString(R.string.no_data_available));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        mImgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtSearch.requestFocus();
            }
        });

        mImgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text triggers afterTextChanged, which restores the full list. The
                // list returned by the next call is discarded.
                mEtSearch.setText("");
                getFilterDataList("");
            }
        });
    }

    /**
     * Keeps an item only if every search term matches its CPT code, CPT description or CVX short
     * description, ignoring case. The inner loop breaks at the first term that misses, so counter
     * reaches arrText.length only when all terms hit. For example, "flu 906" gives the terms "flu"
     * and "906"; an item described as "Flu vaccine" with code 90686 scores 2 of 2 and is kept,
     * while one with code 90715 stops at 1. An exception stops the scan, and the items collected
     * up to then are returned.
     */
    private List getFilterDataList(String enterText) {
        List filterList = new ArrayList();
        try {
            String[] arrText = Convert.storeStringAsArrayStr(enterText, " ");
            for (int i = 0; i < vaccinationModel.getPayload().getVaccinationList().size(); i++) {
                VaccinationModel.PayloadBean.VaccinationListBean vaccinationModels = (VaccinationModel.PayloadBean.VaccinationListBean) vaccinationModel.getPayload().getVaccinationList().get(i);
                int counter = 0;
                for (int j = 0; j < arrText.length; j++) {
                    String strSearch = arrText[j];
                    strSearch = strSearch.trim();
                    if (vaccinationModels.getCptCode().toUpperCase().contains(strSearch.toUpperCase()) ||
                            vaccinationModels.getCptDescription().toUpperCase().contains(strSearch.toUpperCase()) ||
                            vaccinationModels.getCvxShortDescription().toUpperCase().contains(strSearch.toUpperCase())
                    ) {
                        counter++;
                    } else {
                        break;
                    }
                }
                if (counter == arrText.length) {
                    filterList.add(vaccinationModels);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return filterList;
    }

    @Override
    public void onStart() {
        super.onStart();
        mTvToolbarTitle.setText(mContext.getString(R.string.add_vaccination));
        mImgFabAdd.setVisibility(View.GONE);
        // The adapter is rebuilt on each start with whatever list is current, then refilled when
        // the fetch answers in showResult.
        vaccinationAdapter = new NurseVaccinationAdapter(this, vaccinationList, this);
        mRcyVaccination.setAdapter(vaccinationAdapter);
        getDataFromWebService();
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Closes any progress dialog still open from a request and hides the keyboard, so
            // neither outlives the visible screen.
            SessionManagement.dismissProgressDialog();
            Infrastructure.hideSoftKeyboard(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // A fresh bundle is built per click; only the imgFabAdd branch puts the patient id into
        // it.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.imgFabAdd:
                try {
                    Intent addDiagnosisIntent = new Intent(this, AddDiagnosisActivity.class);
                    bundle.putInt("patientId", patientId);
                    addDiagnosisIntent.putExtras(bundle);
                    startActivity(addDiagnosisIntent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void showResult(Object o, int tag_caller) {
        // The dialog is closed before the tag is checked, so it closes for every request,
        // including unrecognised tags.
        SessionManagement.dismissProgressDialog();
        if (tag_caller == Constants.ApiRequestCode.CHRONIC_PATIENT_VACCINATION) {
            vaccinationModel = (VaccinationModel) o;
            // The patient's vaccinations must be removed before loadUIContent binds the list; in
            // the other order the adapter would briefly show entries the patient already has.
            removePatientVaccinations();
            loadUIContent();
        } else if (tag_caller == 972) {
            VaccinationModel model = (VaccinationModel) o;
            if (model != null && "SUCCESS".equalsIgnoreCase(model.getStatus())) {
                SessionManagement.showToast(this, mContext.getString(R.string.vaccination_associated_successfully));
                finish();
            } else if (model != null && model.getException() != null) {
                new ErrorHandlerCode(this, model.getException().getCode(), model.getException().getMessage());
            } else {
                new ErrorHandlerCode(this, 901, mContext.getString(R.string.server_error));
            }
        }
    }

    /**
     * Drops from the loaded list the vaccinations the patient already has, as the patient's list
     * stored under request 911 for this patient holds them.
     */
    private void removePatientVaccinations() {
        try {
            // The patient's list is read from the local store under the same request code, keyed
            // by patientId, rather than fetched; if it or either list is absent, the loaded list
            // is left whole.
            VaccinationModel patientModel = new Gson().fromJson(databaseHelper.getTransactionDetails(mContext, Constants.ApiRequestCode.CHRONIC_PATIENT_VACCINATION, patientId, 0, 0, 0), VaccinationModel.class);
            if (vaccinationModel == null || vaccinationModel.getPayload() == null || vaccinationModel.getPayload().getVaccinationList() == null
                    || patientModel == null || patientModel.getPayload() == null || patientModel.getPayload().getVaccinationList() == null) {
                return;
            }
            Set<Integer> patientVaccinationIds = new HashSet<>();
            for (VaccinationModel.PayloadBean.VaccinationListBean bean : patientModel.getPayload().getVaccinationList()) {
                patientVaccinationIds.add(bean.getVaccinationID());
            }
            // Entries are removed in place through the iterator, which avoids the
            // ConcurrentModificationException that removing inside a for-each would raise. For
            // example, patient IDs {3, 7} against the loaded IDs [1, 3, 5, 7] leave [1, 5].
            Iterator<VaccinationModel.PayloadBean.VaccinationListBean> all = vaccinationModel.getPayload().getVaccinationList().iterator();
            while (all.hasNext()) {
                if (patientVaccinationIds.contains(all.next().getVaccinationID())) {
                    all.remove();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void showArrayResult(List arrayResult, int tag_caller) {
        // This screen expects no array results, so it only closes the dialog.
        SessionManagement.dismissProgressDialog();
    }

    @Override
    public void onDisplayMessage(String message, int tag_caller, int statusCode) {
        SessionManagement.dismissProgressDialog();
        // A failed list fetch replaces the list with the server-error state; a failed association
        // leaves the list as it is and reports the status code and message.
        if (tag_caller == Constants.ApiRequestCode.CHRONIC_PATIENT_VACCINATION) {
            try {
                mRcyVaccination.setVisibility(View.GONE);
                mLlError.setVisibility(View.VISIBLE);
                mImgError.setImageResource(R.drawable.ic_no_data);
                mTvErrorMessage.setText(mContext.getString(R.string.server_error));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (tag_caller == 972) {
            new ErrorHandlerCode(this, statusCode, message);
        }
    }

    private void getDataFromWebService() {
        try {
            // The dialog opened here is closed by showResult, showArrayResult, onDisplayMessage or
            // onStop.
            SessionManagement.showProgressDialog(this);
            // Named with the nurse's own id, the request answers the client's vaccinations rather
            // than the patient's (and is stored under the nurse's id, not the patient's list).
            mNurseGlobalPresenter.getVaccination(Constants.ApiRequestCode.CHRONIC_PATIENT_VACCINATION, disposable,
                    SessionManagement.getUserData(this).getClientID(),
                    SessionManagement.getUserData(this).getUserID(), SessionManagement.getUserData(this).getUserID());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void loadUIContent() {
        try {
            // A response whose status is not "SUCCESS" shows the server-error message, while a
            // successful but empty list shows no-data. Both use the same no-data image.
            if (vaccinationModel != null && vaccinationModel.getStatus().equalsIgnoreCase("SUCCESS")) {
                if (vaccinationModel.getPayload() != null && vaccinationModel.getPayload().getVaccinationList() != null
                        && vaccinationModel.getPayload().getVaccinationList().size() > 0) {
                    mLlError.setVisibility(View.GONE);
                    mRcyVaccination.setVisibility(View.VISIBLE);
                    // Any active search text is not reapplied here; the full list replaces what
                    // was displayed.
                    vaccinationList = vaccinationModel.getPayload().getVaccinationList();
                    vaccinationAdapter.setData(listType, vaccinationList);
                    vaccinationAdapter.notifyDataSetChanged();
                } else {
                    mRcyVaccination.setVisibility(View.GONE);
                    mLlError.setVisibility(View.VISIBLE);
                    mImgError.setImageResource(R.drawable.ic_no_data);
                    mTvErrorMessage.setText(mContext.getString(R.string.no_data_available));
                }
            } else {
                mRcyVaccination.setVisibility(View.GONE);
                mLlError.setVisibility(View.VISIBLE);
                mImgError.setImageResource(R.drawable.ic_no_data);
                mTvErrorMessage.setText(mContext.getString(R.string.server_error));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void associateVaccination(int vaccinationId) {
        try {
            // Connectivity is checked before the dialog opens, so an offline tap only reports code
            // 600 with the no-internet message and sends nothing.
            if (SessionManagement.checkConnection(this)) {
                SessionManagement.showProgressDialog(this);
                mNurseGlobalPresenter.associateVaccination(972, disposable, SessionManagement.getUserData(this).getClientID(),
                        SessionManagement.getUserData(this).getUserID(), patientId, vaccinationId);
            } else {
                new ErrorHandlerCode(this, 600, mContext.getString(R.string.no_internet_connection_message));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onListViewItemClick(int position, int viewId) {
        try {
            // Position indexes the displayed list and is checked against its size before use.
            if (vaccinationList != null
                    && position < vaccinationList.size()) {
                VaccinationModel.PayloadBean.VaccinationListBean mDetailList = (VaccinationModel.PayloadBean.VaccinationListBean) vaccinationList.get(position);
                if (viewId == 2) {
                    associateVaccination(mDetailList.getVaccinationID());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
