/*
 * Collects a note title and body for one patient and posts them as a new note. Save requires a
 * non-empty body, builds an AddNoteModel with fixed importance and type plus the user's email, and
 * sends it through mNurseGlobalPresenter under CHRONIC_ADD_NOTES together with the device time
 * zone. A SUCCESS response sets result code 11 and closes the screen, and a failure message
 * appears as a toast. On creation, the note body gets focus and the soft keyboard.
 */
package com.valmetra.chronic.patient.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.patient.model.AddNoteModel;
import com.valmetra.chronic.patient.model.NoteModel;
import com.valmetra.chronic.utilities.SessionManagement;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class AddNotesActivity extends BaseActivity implements View.OnClickListener, IResultView {
    private final String TAG = AddNotesActivity.class.getSimpleName();
    /*Toolbar*/
    private ImageView mImgBack;
    private TextView mTvToolbarTitle;

    private EditText mEtNote, mEtNoteTitle;
    private TextView mTvSave;

    /*Extras*/
    private int patientId;
    /*Extra*/


    private View toolbarview;
    private View extra_layout;
    /**
     * Holds the last add-note response; only showResult reads it.
     */
    private NoteModel noteModel;

    /**
     * Only swaps the header views; nothing is loaded on this screen, so nothing is refetched on
     * reconnect.
     */
    @Subscribe
    @Override
    public void getNetworkStatus(Events.NetworkSubscriber _response) {
        try {
            if (_response.getNetworkStatus()) {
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
        setContentView(R.layout.activity_add_note);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without the extra, patientId stays 0 and is sent that way with the note.
            patientId = bundle.getInt("patientId", 0);
        }
        initView();
    }

    private void initView() {
        /*Toolbar*/
        toolbarview = findViewById(R.id.toolbarview);
        extra_layout = findViewById(R.id.extra_layout);
        mImgBack = findViewById(R.id.imgBack);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);

        mEtNoteTitle = findViewById(R.id.etNoteTitle);
        mEtNote = findViewById(R.id.etNote);
        mTvSave = findViewById(R.id.tvSave);

        /*Add onclick listener*/
        mImgBack.setOnClickListener(this);
        mTvSave.setOnClickListener(this);

        // Only the note body gets the filter field as an input filter; the title has none.
        mEtNote.setFilters(new InputFilter[]{filter});
        // Focus and the keyboard go to the body, the one field that Save requires.
        requestFocus(mEtNote);

    }


    @Override
    public void onStart() {
        super.onStart();
        mTvToolbarTitle.setText(mContext.getString(R.string.add_clinical_notes));
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            SessionManagement.dismissProgressDialog();
            Infrastructure.hideSoftKeyboard(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.tvSave:
                String title = mEtNoteTitle.getText().toString().trim();
                String details = mEtNote.getText().toString().trim();
                // Only the body is checked, so an empty title is sent as an empty string.
                if (details == null || details.equals("")) {
                    SessionManagement.showToast(this, getString(R.string.please_write_note_details));
                } else {
                    addNote(title, details);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showResult(Object responseData, int SERVICE_TYPE) {
        SessionManagement.dismissProgressDialog();
        switch (SERVICE_TYPE) {
            case Constants.ApiRequestCode.CHRONIC_ADD_NOTES:
                noteModel = (NoteModel) responseData;
                // A non-SUCCESS status only closes the progress dialog, showing no message and
                // keeping the screen open.
                if (noteModel != null && noteModel.getStatus().equalsIgnoreCase("SUCCESS")) {
                    SessionManagement.showToast(this, getString(R.string.note_added_successfully));
                    // Result code 11 lets a caller that started this screen for a result tell that
                    // a note was added.
                    setResult(11);
                    finish();
                }
                break;

        }
    }

    @Override
    public void showArrayResult(List _response, int SERVICE_TYPE) {
        SessionManagement.dismissProgressDialog();
    }

    private void addNote(String title, String details) {
        try {
            SessionManagement.showProgressDialog(this);
            // The device time zone is sent as a separate argument, not inside the request model.
            String timeZone = DateUtils.getSystemTimeZone();
            AddNoteModel requestModel = new AddNoteModel();
            // Every note from this screen is sent as not important, with type DOCNOTE, and
            // credited to the signed-in user's email.
            requestModel.setImportant("0");
            requestModel.setType("DOCNOTE");
            requestModel.setCreatedByName(SessionManagement.getUserData(this).getEmail());
            requestModel.setTitle(title);
            requestModel.setDetails(details);
            mNurseGlobalPresenter.addNote(Constants.ApiRequestCode.CHRONIC_ADD_NOTES, disposable, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID(), patientId, timeZone, requestModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDisplayMessage(String message, int SERVICE_TYPE, int errorCode) {
        SessionManagement.dismissProgressDialog();
        switch (SERVICE_TYPE) {
            case Constants.ApiRequestCode.CHRONIC_ADD_NOTES:
                SessionManagement.showToast(this, message);
                break;
        }
    }


    private void loadUIContent() {

    }

    private void requestFocus(View view) {
        // The keyboard is forced open only when the view actually took focus;
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE also asks the window to show it whenever the window
        // gains focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            Infrastructure.showSoftKeyboard(this);
        }
    }

}
