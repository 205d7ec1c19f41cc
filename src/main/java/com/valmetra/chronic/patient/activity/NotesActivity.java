/*
 * Shows one patient's notes in a searchable list, working from the notes response stored in the
 * local database rather than from the network result object. On each start, onStart builds a fresh
 * adapter and getDataFromWebService first draws whatever is cached, then asks the presenter for
 * fresh notes; showResult and onNoInternet both re-read the database through loadUIContent. Search
 * filters only the cached noteModel, and the adapter always shows whichever list notesList
 * currently holds. The static firstItem and topOffset carry the scroll position between instances,
 * and loadUIContent scrolls back to them each time it loads a non-empty list.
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
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.patient.adapter.NotesAdapter;
import com.valmetra.chronic.patient.model.NoteModel;
import com.valmetra.chronic.utilities.Convert;
import com.valmetra.chronic.utilities.SessionManagement;
import com.valmetra.chronic.utilities.VerticalSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class NotesActivity extends BaseActivity implements View.OnClickListener, IResultView, NotesAdapter.IItemClickCallback {

    private final String TAG = NotesActivity.class.getSimpleName();

    // UI TAGS
    private ImageView mImgBack;
    private TextView mTvToolbarTitle;
    private ImageView mImgSearch;
    private EditText mEtSearch;
    private ImageView mImgCancel;
    private RecyclerView mRcyNotes;
    private ImageView mImgError;
    private TextView mTvErrorMessage;
    private TextView mTvErrorDetails;
    private LinearLayout mLlRetry;
    private LinearLayout mLlError;
    private ImageView mImgFabAddNote;
    private View extra_layout;
    private View toolbarview;


    /**
     * Stays 0 when the launching intent carries no "patientId" extra, and is sent as-is to both
     * the database lookup and the request.
     */
    private int patientId;
    /**
     * Holds either the full cached list or the latest search result, so adapter positions refer to
     * whichever of the two is on screen.
     */
    private List notesList;
    private NotesAdapter notesAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Last parsed database response; it is assigned even when parsing yields a failed status, so
     * the null checks elsewhere only mean nothing was cached.
     */
    private NoteModel noteModel;
    /**
     * Passed to startActivityForResult for the add-note screen and compared against the result
     * code in onActivityResult.
     */
    private int saveNoteRequestCode = 11;
    private int firstVisibleItemPosition = 0;
    /**
     * Static, so the saved position outlives this instance and is shared by every NotesActivity;
     * loadUIContent scrolls to it after loading notes.
     */
    public static int firstItem;
    public static float topOffset;

    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber subscriber) {
        try {
            // A true status shows extra_layout, hides toolbarview, and clicks retry, which runs
            // getDataFromWebService again.
            if (subscriber.getNetworkStatus()) {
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Defaults to 0 when the extra is absent.
            int data = bundle.getInt("patientId", 0);
            patientId = data;
        }
        initView();
    }

    private void initView() {

        //Initialize the UI components with its view IDs
        toolbarview = findViewById(R.id.toolbarview);
        extra_layout = findViewById(R.id.extra_layout);
        mImgBack = findViewById(R.id.imgBack);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mImgSearch = findViewById(R.id.imgSearch);
        mEtSearch = findViewById(R.id.etSearch);
        mImgCancel = findViewById(R.id.imgCancel);
        mRcyNotes = findViewById(R.id.rcyNotes);
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlRetry.setOnClickListener(this);
        mLlError = findViewById(R.id.llError);
        mImgFabAddNote = findViewById(R.id.imgFabAddNote);

        // set the recyclerview layout manager and its divider
        linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRcyNotes.setLayoutManager(linearLayoutManager);
        mRcyNotes.addItemDecoration(new VerticalSpaceItemDecoration(mContext));

        //Set the  Click listeners
        mImgBack.setOnClickListener(this);
        mImgFabAddNote.setOnClickListener(this);

        //Add the textChange listener to the search field
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {

                    String query = editable.toString().trim();
                    // Filtering needs cached notes; without them, typing only toggles the cancel
                    // icon.
                    if (noteModel != null && noteModel.getPayload() != null && noteModel.getPayload().getNotesList() != null
                            && noteModel.getPayload().getNotesList().size() > 0) {
                        if (!query.equals("") && query.length() > 0) {
                            // A non-empty query replaces notesList with the filtered copy, while
                            // an empty one restores the cached list itself.
                            notesList = getFilterDataList(query);
                            mImgCancel.setVisibility(View.VISIBLE);
                            notesAdapter.setData(notesList);
                            notesAdapter.notifyDataSetChanged();
                        } else {
                            notesList = noteModel.getPayload().getNotesList();
                            mImgCancel.setVisibility(View.GONE);
                            notesAdapter.setData(notesList);
                            notesAdapter.notifyDataSetChanged();
                        }

                        if (notesList != null && notesList.size() > 0) {
                            setInfoViewSuccess(mRcyNotes, mLlError);
                        } else {
                            // An empty search result shows the no-results view with code 902 and
                            // false as the final argument, unlike the server-error views, which
                            // pass true.
                            setInfoView(902, mRcyNotes, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                                    R.drawable.ic_no_search_result,
                                    BaseActivity.mContext.getString(R.string.no_results_found), "", false);
                        }
                    } else {
                        if (!query.equals("")) {
                            mImgCancel.setVisibility(View.VISIBLE);
                        } else {
                            mImgCancel.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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
                if (notesAdapter != null) {
                    // Clearing the text fires afterTextChanged, which is what restores the full
                    // list and hides this icon.
                    mEtSearch.setText("");
                    getFilterDataList("");
                } else {
                    mEtSearch.setText("");
                }
            }
        });

        mRcyNotes.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Stores the last completely visible position on every scroll.
                firstVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            }
        });
    }

    // Store the recyclerview position so it can be restored later
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (linearLayoutManager != null) {
            // Records the adapter position of the first visible row and the pixel top of its view,
            // so loadUIContent can restore both the row and its partial offset; if that view is
            // not laid out, the previous topOffset is kept.
            firstItem = linearLayoutManager.findFirstVisibleItemPosition();
            View firstItemView = linearLayoutManager.findViewByPosition(firstItem);
            if (firstItemView != null) {
                topOffset = firstItemView.getTop();
            }
        }
    }

    /**
     * Method used to filter the list of notes matching data obtained from textChange listener
     *
     * @param query Search term
     * @return List of filtered notes
     */
    private List<NoteModel.PayloadBean.NotesListBean> getFilterDataList(String query) {
        List<NoteModel.PayloadBean.NotesListBean> filteredModelList = new ArrayList<>();
        try {
            // The query is split on spaces, and each word is then matched on its own.
            String[] arrStr = Convert.storeStringAsArrayStr(query, " ");

            for (int i = 0; i < noteModel.getPayload().getNotesList().size(); i++) {
                NoteModel.PayloadBean.NotesListBean element = noteModel.getPayload().getNotesList().get(i);
                // createdDate is parsed as epoch milliseconds and formatted like "MMMM dd, yyyy
                // hh:mm:ss a", so a word such as "feb" or "2023" can match the date.
                String date = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(element.getCreatedDate())), "MMMM dd, yyyy hh:mm:ss a");

                // Every search word has to match at least one field
                int matchingValues = 0;
                // A word matches when, ignoring case, it appears in the first name, last name,
                // title (skipped if null), details or formatted date. For example, the query "john
                // feb" on a note by John created in February counts 2 of 2 and is kept. The loop
                // stops at the first word that matches nothing, so matchingValues falls short and
                // the note is dropped.
                for (int j = 0; j < arrStr.length; j++) {

                    String splitString = arrStr[j].trim();

                    if (element.getFirstName().toUpperCase().contains(splitString.toUpperCase())
                            || element.getLastName().toUpperCase().contains(splitString.toUpperCase())
                            || (element.getTitle() != null && element.getTitle().toUpperCase().contains(splitString.toUpperCase()))
                            || element.getDetails().toUpperCase().contains(splitString.toUpperCase())
                            || date.toUpperCase().contains(splitString.toUpperCase())) {
                        matchingValues = matchingValues + 1;
                    } else {
                        break;
                    }
                }

                if (matchingValues == arrStr.length) {
                    filteredModelList.add(element);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return filteredModelList;
    }

    @Override
    public void onStart() {
        super.onStart();
        mTvToolbarTitle.setText(mContext.getString(R.string.notes));
        // A new adapter is created on every start with the current notesList, which is still null
        // on the first start until loadUIContent fills it.
        notesAdapter = new NotesAdapter(this, notesList, this);
        mRcyNotes.setAdapter(notesAdapter);

        // Get the notes from webservice
        getDataFromWebService();
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Dismisses the progress dialog when the screen stops, so it does not stay up over
            // other screens.
            SessionManagement.dismissProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the add-note case fills this bundle, passing the patient id on to AddNotesActivity.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.llRetry:
                getDataFromWebService();
                break;

            case R.id.imgFabAddNote:
                try {
                    Intent intent = new Intent(this, AddNotesActivity.class);
                    bundle.putInt("patientId", patientId);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, saveNoteRequestCode);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.imgBack:
                finish();
                break;
        }
    }

    @Override
    public void showResult(Object data, int messageTag) {
        SessionManagement.dismissProgressDialog();
        // Only the notes request is handled, and the data argument is not read: the notes are
        // reloaded from the database instead.
        switch (messageTag) {
            case Constants.ApiRequestCode.CHRONIC_PATIENT_NOTES:
                loadUIContent();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == saveNoteRequestCode) {
            // Resetting the shared position makes the next load start at the top of the list.
            NotesActivity.firstItem = 0;
            NotesActivity.topOffset = 0;
        }
    }

    @Override
    public void onDisplayMessage(String message, int messageTag, int messageCode) {
        SessionManagement.dismissProgressDialog();
        switch (messageTag) {
            case Constants.ApiRequestCode.CHRONIC_PATIENT_NOTES:
                // Request failures reuse the error view with the server-error icon and the message
                // text passed in.
                setInfoView(messageCode, mRcyNotes, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                        R.drawable.ic_server_error, message, "", true);
                break;
        }
    }

    @Override
    public void showArrayResult(List list, int messageTag) {
        // Array results are not used for notes, so only the dialog is dismissed.
        SessionManagement.dismissProgressDialog();
    }

    private void getDataFromWebService() {

        // Cached notes are drawn first, so the list shows before the request returns.
        loadUIContent();

        //Show progress indicator only when no cached notes are available. Otherwise do a background refresh
        if (noteModel == null) {
            SessionManagement.showProgressDialog(this);
        }
        // The device time zone is sent along with the client id, user id and patient id from the
        // stored session.
        String timeZone = DateUtils.getSystemTimeZone();

        mNurseGlobalPresenter.getNotes(Constants.ApiRequestCode.CHRONIC_PATIENT_NOTES, disposable,
                SessionManagement.getUserData(this).getClientID(),
                SessionManagement.getUserData(this).getUserID(), patientId, timeZone);
    }

    @Override
    public void onNoInternet(String message, int messageTag, int messageCode) {

        // Without a connection the screen falls back to cached content, and shows the no-internet
        // view (code 600) only when nothing could be loaded.
        SessionManagement.dismissProgressDialog();
        //Load ui the existing content saved in database if available.
        loadUIContent();

        if (noteModel == null) {
            setInfoView(600, mRcyNotes, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                    R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message),
                    getString(R.string.no_internet_connection_sub_message), true);
        }
    }

    private void loadUIContent() {
        try {
            // Get the notes from database
            String serviceResponse = databaseHelper.getTransactionDetails(mContext, Constants.ApiRequestCode.CHRONIC_PATIENT_NOTES, patientId, 0, 0, 0);
            // Gson returns null for a null string, which sends control past both status branches
            // with no view change.
            noteModel = new Gson().fromJson(serviceResponse, NoteModel.class);

            // The status is compared ignoring case, and a null status throws here, which the catch
            // below absorbs.
            if (noteModel != null && noteModel.getStatus().equalsIgnoreCase("SUCCESS")) {
                if (noteModel.getPayload() != null && noteModel.getPayload().getNotesList() != null
                        && noteModel.getPayload().getNotesList().size() > 0) {
                    // A non-empty list shows the recycler and hides the error layout before the
                    // adapter gets the new data.
                    setInfoViewSuccess(mRcyNotes, mLlError);

                    //Update recyclerview data
                    notesList = noteModel.getPayload().getNotesList();
                    notesAdapter.setData(notesList);
                    notesAdapter.notifyDataSetChanged();

                    // Move to the previous recyclerview position
                    linearLayoutManager.scrollToPositionWithOffset(NotesActivity.firstItem, (int) NotesActivity.topOffset);
                } else {
                    // A successful response with no notes shows the no-notes view with code 902.
                    setInfoView(902, mRcyNotes, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                            R.drawable.ic_no_notes, mContext.getString(R.string.no_notes_available_message), "", false);
                }
            } else {
                // A failed response with an exception payload shows that payload's own code and
                // message. Without one, the current views are left as they are.
                if (noteModel != null && noteModel.getException() != null) {
                    setInfoView(noteModel.getException().getCode(), mRcyNotes, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                            R.drawable.ic_server_error, noteModel.getException().getMessage(), "", true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method used to get the clicked item and its position
     * @param position item position
     * @param clickActionType action type
     */
    @Override
    public void onListViewItemClick(int position, int clickActionType) {
        try {
            // The bounds check runs against notesList, so a position from a filtered list picks
            // the filtered note, not the one at that index in the full list.
            if (noteModel != null && notesList != null
                    && position < notesList.size()) {

                NoteModel.PayloadBean.NotesListBean notesListBean = (NoteModel.PayloadBean.NotesListBean) notesList.get(position);
                Bundle bundle = new Bundle();
                switch (clickActionType) {

                    //Navigate to note details activity
                    case 1:
                        Intent itemDetailsIntent = new Intent(this, NoteDetailActivity.class);
                        bundle.putSerializable("NoteDetails", notesListBean);
                        itemDetailsIntent.putExtras(bundle);
                        startActivity(itemDetailsIntent);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
