/*
 * Shows a patient's attachments in a list that can be searched. getDataFromWebService first
 * renders whatever loadUIContent reads from the local databaseHelper store for patientId, then
 * asks schedulePresenter to fetch the list from the server. showResult, onNoInternet and
 * getDataFromWebService render by reloading from that store through loadUIContent, and showResult
 * ignores the object it receives. attachmentsResponse holds the last parsed copy from the store,
 * and the search filter, the progress dialog and the error views all check whether it is null.
 * Text typed in the search box narrows attachmentList, and tapping a row opens
 * AttachmentDetailsActivity.
 */
package com.brareren.hicarelibrary.schedule.activities;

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
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseActivity;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.networkhandler.ApiRequestCode;
import com.brareren.hicarelibrary.schedule.adapter.AttachmentsAdapter;
import com.brareren.hicarelibrary.schedule.model.AttachmentsResponse;
import com.brareren.hicarelibrary.schedule.model.EncounterAttachment;
import com.brareren.hicarelibrary.utilities.Convert;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.utilities.VerticalSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class AttachmentsActivity extends BaseActivity implements AttachmentsAdapter.IItemClickCallback{

    private final String TAG = AttachmentsActivity.class.getSimpleName();

    /**
     * Read from the "patientId" extra and left at 0 when there are no extras; it keys both the
     * stored JSON lookup and the server request.
     */
    private int patientId;
    /**
     * These two views swap visibility whenever a network status event arrives.
     */
    private View toolbarview, extra_layout;
    // Toolbar
    private ImageView mImgBack, mImgSearch, mImgCancel,mImgError;
    private TextView mTvToolbarTitle,mTvErrorMessage, mTvErrorDetails;
    private EditText mEtSearch;

    private LinearLayout mLlError,mLlRetry;
    private RecyclerView mRcyAttachments;
    private AttachmentsAdapter attachmentsAdapter;
    /**
     * Rows the adapter currently shows, either the full payload list or a filtered copy built by
     * getFilterDataList.
     */
    private List attachmentList;
    /**
     * Last response parsed from the stored JSON; while it is null, error screens replace the list
     * and the progress dialog is shown during a fetch.
     */
    private AttachmentsResponse attachmentsResponse;

    /**
     * Event bus handler: when the network is reported up it shows extra_layout, hides the toolbar
     * and fires the retry listener, so a fetch starts again; when down it reverses the two views.
     */
    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber getNetworkStatus) {
        try{
            if (getNetworkStatus.getNetworkStatus())
            {
                extra_layout.setVisibility(View.VISIBLE);
                toolbarview.setVisibility(View.GONE);
                mLlRetry.performClick();
            }
            else
            {
                extra_layout.setVisibility(View.GONE);
                toolbarview.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attachments);

        Bundle bundle = getIntent().getExtras();

        if(bundle != null ) {
            patientId = bundle.getInt("patientId",0);
        }
        // Must run after setContentView so that every findViewById call finds its view in the
        // inflated layout.
        initView();
    }

    /**
     * Wires views and listeners only; the adapter is created later in onStart.
     */
    private void initView(){

        toolbarview = findViewById(R.id.toolbarview);
        extra_layout = findViewById(R.id.extra_layout);

        // Toolbar
        mImgBack=findViewById(R.id.imgBack);
        mTvToolbarTitle=findViewById(R.id.tvToolbarTitle);
        mImgSearch=findViewById(R.id.imgSearch);
        mEtSearch=findViewById(R.id.etSearch);
        mImgCancel=findViewById(R.id.imgCancel);

        // initialising recyclerview
        mRcyAttachments=findViewById(R.id.rcyAttachments);

        //error layout
        mImgError=findViewById(R.id.imgError);
        mTvErrorMessage=findViewById(R.id.tvErrorMessage);
        mTvErrorDetails=findViewById(R.id.tvErrorDetails);
        mLlRetry=findViewById(R.id.llRetry);
        mLlError=findViewById(R.id.llError);

        // onclick of back button
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //onClick of retry layout
        mLlRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry redraws from the store and then requests the list again.
                getDataFromWebService();
            }
        });

        try {
            mRcyAttachments.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL, false));
            mRcyAttachments.addItemDecoration(new VerticalSpaceItemDecoration(this));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                try {
                    // Trimming makes a query of only spaces count as empty, so the full list comes
                    // back.
                    String searchText = editable.toString().trim();

                    // Filtering only happens when a non-empty stored list exists; otherwise only
                    // the cancel icon is toggled.
                    if (attachmentsResponse != null && attachmentsResponse.getPayload() != null
                            && attachmentsResponse.getPayload().getList() != null
                            && attachmentsResponse.getPayload().getList().size()>0){
                        if (!searchText.equals("") && searchText.length()>0) {
                            // we have to update the search basis
                            attachmentList = getFilterDataList(searchText);

                            mImgCancel.setVisibility(View.VISIBLE);

                            attachmentsAdapter.setData(attachmentList);
                            attachmentsAdapter.notifyDataSetChanged();
                        }
                        else {

                            // An empty query restores the full payload list rather than a filtered
                            // copy.
                            attachmentList=attachmentsResponse.getPayload().getList();

                            mImgCancel.setVisibility(View.GONE);

                            attachmentsAdapter.setData(attachmentList);
                            attachmentsAdapter.notifyDataSetChanged();
                        }

                        // A search that matches nothing shows the 902 no-results view, with retry
                        // turned off by the last argument.
                        if (attachmentList!= null && attachmentList.size()>0) {
                            setInfoViewSuccess(mRcyAttachments,mLlError);
                        }
                        else {
                            setInfoView(902, mRcyAttachments, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry
                                    , R.drawable.ic_no_data, getResources().getString(R.string.no_results_found), "", false);
                        }
                    }
                    else {
                        if (!searchText.equals("") ) {
                            mImgCancel.setVisibility(View.VISIBLE);
                        }
                        else {
                            mImgCancel.setVisibility(View.GONE);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        mImgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only moves focus to the search box; the filtering itself is driven by the text
                // watcher.
                mEtSearch.requestFocus();
            }
        });

        mImgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (attachmentsAdapter != null) {

                    // Clearing the text fires afterTextChanged with an empty string, which
                    // restores the full list and hides the cancel icon.
                    mEtSearch.setText("");

                    getFilterDataList("");
                }
                else {
                    mEtSearch.setText("");
                }
            }
        });
    }

    /**
     * Splits the query on spaces with Convert.storeStringAsArrayStr and keeps an attachment only
     * when every word occurs, ignoring case, in its type or file name. For example, "lab pdf"
     * against type "LAB" and file "report.pdf" matches both words, so the count 2 equals the
     * length 2 and the attachment is kept; against type "XRAY" the first word fails, the loop
     * breaks at 0, and it is dropped. An exception stops the scan and returns only what was
     * collected so far.
     */
    private List getFilterDataList(String searchText)
    {
        List filterList = new ArrayList();

        try {
            String[]  searchDataList= Convert.storeStringAsArrayStr(searchText, " ");

            for (int i = 0; i < attachmentsResponse.getPayload().getList().size(); i++) {

                EncounterAttachment attachmentToShow=(EncounterAttachment) attachmentsResponse.getPayload().getList().get(i);

                // Counts matched words; the loop breaks at the first miss, so this reaches
                // searchDataList.length only when all words match.
                int searchDataMatchFlag=0;

                for (int j = 0; j < searchDataList.length; j++) {

                    String searchDataText=searchDataList[j].trim();

                        if (attachmentToShow.getAttachmentType().toUpperCase().contains(searchDataText.toUpperCase())
                                ||  attachmentToShow.getFileName().toUpperCase().contains(searchDataText.toUpperCase())) {
                            searchDataMatchFlag++;

                        } else {
                            //search key word not found
                            break;
                        }
                }

                if (searchDataMatchFlag==searchDataList.length) {
                    // all the search words are present in the attachment
                    filterList.add(attachmentToShow);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return filterList;
    }

    /**
     * Runs every time the screen becomes visible, so it builds a fresh adapter from the current
     * attachmentList (null on first start) and fetches again, also after returning from the
     * details screen.
     */
    @Override
    public void onStart() {
        super.onStart();

        mTvToolbarTitle.setText(getString(R.string.title_attachments));

        attachmentsAdapter=new AttachmentsAdapter(this,attachmentList, this);
        mRcyAttachments.setAdapter(attachmentsAdapter);
        getDataFromWebService();
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Dismisses the dialog and the keyboard when the screen is hidden, so neither is left
            // over it.
            SessionManagement.dismissProgressDialog();
            Infrastructure.hideSoftKeyboard(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
    /**
     * The response object is ignored; the list is redrawn from the stored JSON for this patient.
     */
    @Override
    public void showResult(Object object, int reqType) {
        SessionManagement.dismissProgressDialog();

        if (reqType == ApiRequestCode.GET_ATTACHMENT_LIST) {
            loadUIContent();
        }
    }

    @Override
    public void onDisplayMessage(String error, int reqType, int statusCode) {
        SessionManagement.dismissProgressDialog();

        if (reqType == ApiRequestCode.GET_ATTACHMENT_LIST) {

            // The server error view appears only when nothing was loaded from the store; otherwise
            // the stored list stays on screen.
            if (attachmentsResponse == null) {
                setInfoView(statusCode, mRcyAttachments, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry
                        , R.drawable.ic_server_error, error, "", true);
            }
        }
    }

    @Override
    public void showArrayResult(List arrayResult, int reqType) {
        SessionManagement.dismissProgressDialog();
    }


    /**
     * Draws stored data first and shows the progress dialog only when none exists, then requests
     * the list with the client and user IDs from the session plus patientId.
     */
    private void getDataFromWebService() {
        try
        {
            loadUIContent();

            if (attachmentsResponse == null) {
                SessionManagement.showProgressDialog(this);
            }

            schedulePresenter.getAttachmentList(ApiRequestCode.GET_ATTACHMENT_LIST,
                    disposable, SessionManagement.getUserData(this).getClientID()
                    , SessionManagement.getUserData(this).getUserID(),patientId);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onNoInternet(String error, int reqType, int statusCode) {
        SessionManagement.dismissProgressDialog();
        loadUIContent();

        if (attachmentsResponse == null) {

            // Code 600 selects the no-internet view, with retry turned on.
            setInfoView(600, mRcyAttachments, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry
                    ,R.drawable.ic_no_internet,getString(R.string.no_internet_connection_message),getString(R.string.no_internet_connection_sub_message), true);
        }
    }

    /**
     * Reads the JSON stored under GET_ATTACHMENT_LIST for patientId and parses it with Gson, which
     * returns null for null or empty input and leaves attachmentsResponse null. A SUCCESS status
     * with a non-empty list shows that list, and a SUCCESS status with no rows shows the 902
     * no-data view. Any other status shows the server error view, using the exception code and
     * message when an exception is present.
     */
    private void loadUIContent()
    {
        try {
            String attachmentsJSON = databaseHelper.getTransactionDetails(this, ApiRequestCode.GET_ATTACHMENT_LIST
                    ,patientId, 0, 0, 0);

            attachmentsResponse = new Gson().fromJson(attachmentsJSON, AttachmentsResponse.class);

            if (attachmentsResponse != null) {
                if (attachmentsResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                   if (attachmentsResponse.getPayload() !=null
                            && attachmentsResponse.getPayload().getList() !=null
                            && attachmentsResponse.getPayload().getList().size() > 0)
                   {
                       setInfoViewSuccess(mRcyAttachments, mLlError);

                       attachmentList=attachmentsResponse.getPayload().getList();
                       attachmentsAdapter.setData(attachmentList);
                       attachmentsAdapter.notifyDataSetChanged();
                   }
                   else {
                       setInfoView(902, mRcyAttachments, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry
                               , R.drawable.ic_no_data, getString(R.string.no_data_available), "", false);
                   }
                }
                else {
                    if (attachmentsResponse!=null && attachmentsResponse.getException() !=null) {
                        // ServerError Code
                        setInfoView(attachmentsResponse.getException().getCode(), mRcyAttachments, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry
                                , R.drawable.ic_server_error, attachmentsResponse.getException().getMessage(), "", true);
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Only flag 1 opens the details screen, passing the row as a Serializable under
     * "attachmentDetails". The position is bounded by the size of the full payload list.
     */
    @Override
    public void onListViewItemClick(int itemPosition, int flag) {

        if ((attachmentsResponse != null && attachmentsResponse.getPayload() != null
                && attachmentsResponse.getPayload().getList() != null
                && itemPosition < attachmentsResponse.getPayload().getList().size())) {

            EncounterAttachment attachmentList1 = (EncounterAttachment) attachmentList.get(itemPosition);
            Bundle bundle = new Bundle();

            if (flag==1) {

                Intent attachmentDetails = new Intent(this, AttachmentDetailsActivity.class);
                bundle.putSerializable("attachmentDetails", attachmentList1);
                attachmentDetails.putExtras(bundle);
                startActivity(attachmentDetails);
            }
        }
    }

}
