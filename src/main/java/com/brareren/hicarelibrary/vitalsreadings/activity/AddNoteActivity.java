/*
 * Shows one vital-signs reading as a card of labelled values coloured against threshold
 * parameters, with the list of notes attached to that reading and a dialog for adding a new note.
 * onCreate takes the reading, its thresholds and an "Add" flag from the intent extras, looks up
 * the views, fills the card in bind and, when the flag is 0, opens the add-note dialog at once.
 * Notes are first drawn from the locally stored response by loadUIContent, then fetched again
 * through the presenter. The presenter answers through showResult or onDisplayMessage, keyed by
 * request code. A successful ADD_NOTE closes the dialog, fetches the notes again and posts an
 * UpdateVitalReadingList event on the global bus.
 */
package com.brareren.hicarelibrary.vitalsreadings.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.EventBus.GlobalBus;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseActivity;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.common.model.ThresholdDataBean;
import com.brareren.hicarelibrary.networkhandler.ApiRequestCode;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.utilities.VerticalSpaceItemDecoration;
import com.brareren.hicarelibrary.vitalsreadings.adapter.NoteListAdapter;
import com.brareren.hicarelibrary.vitalsreadings.model.DeviceDetailModel;
import com.brareren.hicarelibrary.vitalsreadings.model.DeviceNotes;

import org.greenrobot.eventbus.Subscribe;

public class AddNoteActivity extends BaseActivity {
    /**
     * The single add-note dialog. addNoteDialog builds a new one only when this is null or not
     * showing, and showResult dismisses it after a note is saved.
     */
    private Dialog dialog;
    private TextView mTxtReadingSource;
    private TextView mTxtDevicename;
    private TextView mTxtDate;
    private EditText mChatText;
    private LinearLayout mLayoutSend;
    private RecyclerView mChatList;
    private ImageView mAttachment;
    private ImageView mSend;
    private LinearLayout mLlToolbar;
    private LinearLayout mLlContent;
    private LinearLayout mLlError;
    private ImageView mImgError;
    private TextView mTvErrorMessage;
    private TextView mTvErrorDetails;
    private LinearLayout mLlRetry;
    /**
     * Threshold parameters read from the "threshold" extra. In bind, parameter i is matched with
     * the i-th reading value (val1, val2 …), whichever slot that value sits in. When this is null
     * or has no parameter list, bind applies no colouring and does not touch the warning icon.
     */
    private ThresholdDataBean mThresholdData;
    private ImageView mImgBack;
    private FloatingActionButton fabAddnote;
    private TextView mTvToolbarTitle;
    private LinearLayout mLayoutSendpriviledgeChat;
    /**
     * Last parsed notes response. loadUIContent replaces it on every call, and
     * getDataFromWebService checks it for null to decide whether to show the progress dialog.
     */
    private DeviceNotes deviceNotes;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Updated on every scroll event. findLastCompletelyVisibleItemPosition gives -1
     * (RecyclerView.NO_POSITION) when no item is fully visible, for example when the list is
     * empty.
     */
    private int firstVisibleItemPosition = 0;
    /**
     * Value of the "Add" extra, defaulting to 0 when the key is absent. With 0 the add-note dialog
     * opens as soon as the screen is created. With 1 the first note fetch shows a progress dialog
     * if no stored notes could be parsed.
     */
    private int isAdd = 0;
    /**
     * Static, so the value outlives this activity instance and is shared by every instance in the
     * process. onSaveInstanceState sets it to the adapter position of the first visible note.
     */
    public static int firstItem;
    /**
     * Static pixel offset of the first visible note's top edge within the list. It is written
     * together with firstItem when state is saved and keeps its old value when that row has no
     * view.
     */
    public static float topOffset;
    /**
     * The reading shown on this screen, taken from the "TableData" extra. Its deviceDataID keys
     * both the stored notes and the network requests, and its user ID is sent as the reading owner
     * with every request.
     */
    private DeviceDetailModel.PayloadBean.DeviceDataBean.TableDataBean.DataBeanX model;
    private ImageView mImgMenu1;
    private ImageView mImgWarning;
    /**
     * Twelve value slots, each made of a title, a value and a unit view. bind fills only the slots
     * the device type uses.
     */
    private TextView txt_title_val1, txt_title_val2,txt_title_val3,txt_title_val4,txt_title_val5,txt_title_val6,txt_title_val7,txt_title_val8,txt_title_val9,txt_title_val10,txt_title_val11,txt_title_val12,txt_val1,txt_val2,txt_val3,txt_val4,txt_val5,txt_val6,txt_val7,txt_val8,txt_val9,txt_val10,txt_val11,txt_val12,txt_unitval1, txt_unitval2,txt_unitval3,txt_unitval4,txt_unitval5,txt_unitval6,txt_unitval7,txt_unitval8,txt_unitval9,txt_unitval10,txt_unitval11,txt_unitval12;
    private TextView toolbarview;
    /**
     * Containers for the twelve slots. bind makes visible only those for the current device type,
     * and the rest keep whatever visibility the layout gives them.
     */
    LinearLayout layout_val1,layout_val2,layout_val3,layout_val4,layout_val5,layout_val6,layout_val7,layout_val8,layout_val9,layout_val10,layout_val11,layout_val12;
    private ImageView mImgMenu2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there resolves
        // against it.
        setContentView(R.layout.reading_addnote);
        // Extras may be absent. Then model, mThresholdData and isAdd keep their defaults, and code
        // that dereferences model throws.
        Bundle DataBundle = getIntent().getExtras();
        if (DataBundle != null) {
            model = (DeviceDetailModel.PayloadBean.DeviceDataBean.TableDataBean.DataBeanX) DataBundle.getSerializable("TableData");
            mThresholdData = (ThresholdDataBean) DataBundle.getSerializable("threshold");
            isAdd = DataBundle.getInt("Add", 0);
        }

        // initViews must run before bind, which writes into the views it finds. It must also run
        // before the performClick below, because the fab's click listener is attached there.
        initViews();
        bind();
        if (isAdd == 0) {
            // Opens the add-note dialog through the fab's own listener, so the dialog appears over
            // the card before the notes have loaded.
            fabAddnote.performClick();
        }
        // Draws any locally stored notes right away, so the list is not blank while the network
        // request is running.
        loadUIContent();
        // Without a connection no request is sent. The screen keeps only the stored notes or the
        // no-data state and shows a toast.
        if (SessionManagement.checkConnection(AddNoteActivity.this)) {
            getDataFromWebService();
        } else {
            SessionManagement.showToast(AddNoteActivity.this, "No internet connection");
        }
    }

    /*
     * Call Webservice
     * */
    private void getDataFromWebService() {
        // Any exception, such as a null model or missing session data, is printed and swallowed.
        // In that case no request is sent and the caller gets no signal.
        try {
            int deviceDataID = model.getDeviceDataID();
            // The spinner appears only on an opening fetch with nothing parsed from storage and
            // isAdd 1. With isAdd 0 the add-note dialog is already open, and refreshes after a
            // saved note skip the spinner once deviceNotes is set.
            if (deviceNotes == null && isAdd == 1) {
                SessionManagement.showProgressDialog(AddNoteActivity.this);
            }
            // The device's time zone ID goes with the request, alongside the IDs, for the server
            // to use.
            String TimezoneID = DateUtils.getSystemTimeZone();

            mGlobalPresenter.getDeviceReadingNote(ApiRequestCode.GET_VAITAL_READING_DEVICE_NOTE, disposable, SessionManagement.getUserData(AddNoteActivity.this).getClientID(), SessionManagement.getUserData(AddNoteActivity.this).getUserID(), model.getUserID(), deviceDataID, TimezoneID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    *
    * prepare UI
    * */
    private void loadUIContent() {

        // The stored response is looked up by request code and this reading's deviceDataID, with
        // zero for the other three keys.
        String response = databaseHelper.getTransactionDetails(AddNoteActivity.this, ApiRequestCode.GET_VAITAL_READING_DEVICE_NOTE, model.getDeviceDataID(), 0, 0, 0);
        // Gson returns null for a null or empty string, so a missing stored response leaves
        // deviceNotes null and leads to the no-data branch.
        deviceNotes = new Gson().fromJson(response, DeviceNotes.class);

        // Each level is checked in turn: response, payload, list and a size above zero. A response
        // with an empty notes list shows the no-data state, just like a missing response.
        if (deviceNotes != null && deviceNotes.getPayload() != null && deviceNotes.getPayload().getNotesList() != null && deviceNotes.getPayload().getNotesList().size() > 0) {
            setInfoViewSuccess(mLlContent, mLlError);
            // A new adapter is built on every call and replaces the previous one. The list
            // therefore always reflects the latest parsed response, not an update of the old
            // adapter.
            NoteListAdapter noteListAdapter = new NoteListAdapter(this, deviceNotes.getPayload().getNotesList());
            mChatList.setAdapter(noteListAdapter);
            noteListAdapter.notifyDataSetChanged();

        } else {
            // Shows the error layout with the no-data drawable and message, empty details and the
            // last flag false, in place of the content layout.
            setInfoView(902, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, getString(R.string.no_data_available), "", false);
        }
    }

    /*
     * In onSuccess of web service have result
     * */
    @Override
    public void showResult(Object result, int CallingApi) {
        SessionManagement.dismissProgressDialog();
        if (CallingApi == ApiRequestCode.GET_VAITAL_READING_DEVICE_NOTE) {
            // The fetched object is stored, but loadUIContent then replaces deviceNotes with a new
            // parse of the stored response. The list drawn is the one held in storage when that
            // call runs.
            deviceNotes = (DeviceNotes) result;
            loadUIContent();
        } else if (CallingApi == ApiRequestCode.ADD_NOTE) {
            // Clears the activity's chat field. The dialog's own text field is not reset, but the
            // dialog is dismissed next, so the next tap builds a new dialog with an empty field.
            mChatText.setText("");
            if (dialog != null)
                dialog.dismiss();
            // Fetches the notes again so the new note shows up. No spinner is shown once
            // deviceNotes is set.
            getDataFromWebService();

            // Posts UpdateVitalReadingList(true) on the global bus, so any subscriber to that
            // event learns that a note was added to a reading.
            Events.UpdateVitalReadingList event = new Events.UpdateVitalReadingList(true);
            GlobalBus.getBus().post(event);
        }
    }

    /*
     * In onFailure of web service have Message
     * */
    @Override
    public void onDisplayMessage(String message, int CallingApi, int PayloadType) {
        SessionManagement.dismissProgressDialog();
        if (CallingApi == ApiRequestCode.GET_VAITAL_READING_DEVICE_NOTE) {
            SessionManagement.showToast(AddNoteActivity.this, message);
        } else if (CallingApi == ApiRequestCode.ADD_NOTE) {
            SessionManagement.showToast(AddNoteActivity.this, message);
        }
    }

    /**
     * View initialises defined here
     **/
    public void initViews() {
        mLlToolbar = findViewById(R.id.llToolbar);
        mImgBack = findViewById(R.id.imgBack);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        fabAddnote = findViewById(R.id.fabAddnote);
        mImgMenu2 = findViewById(R.id.imgMenu2);
        mImgWarning = findViewById(R.id.img_warning);
        mImgMenu1 = findViewById(R.id.imgMenu1);
        toolbarview= findViewById(R.id.toolbarview);
        mTxtDevicename = findViewById(R.id.txt_devicename);
        mTxtDate = findViewById(R.id.txt_date);
        mTxtReadingSource = findViewById(R.id.txt_reading_source);
        layout_val1 = findViewById(R.id.layout_val1);
        txt_title_val1 = findViewById(R.id.txt_title_val1);
        txt_val1 = findViewById(R.id.txt_val1);
        txt_unitval1 = findViewById(R.id.txt_unitval1);
        layout_val2 = findViewById(R.id.layout_val2);
        txt_title_val2 = findViewById(R.id.txt_title_val2);
        txt_val2 = findViewById(R.id.txt_val2);
        txt_unitval2 = findViewById(R.id.txt_unitval2);
        layout_val3 = findViewById(R.id.layout_val3);
        txt_title_val3 = findViewById(R.id.txt_title_val3);
        txt_val3 = findViewById(R.id.txt_val3);
        txt_unitval3 = findViewById(R.id.txt_unitval3);
        layout_val4 = findViewById(R.id.layout_val4);
        txt_title_val4 = findViewById(R.id.txt_title_val4);
        txt_val4 = findViewById(R.id.txt_val4);
        txt_unitval4 = findViewById(R.id.txt_unitval4);
        layout_val5 = findViewById(R.id.layout_val5);
        txt_title_val5 = findViewById(R.id.txt_title_val5);
        txt_val5 = findViewById(R.id.txt_val5);
        txt_unitval5 = findViewById(R.id.txt_unitval5);
        layout_val6 = findViewById(R.id.layout_val6);
        txt_title_val6 = findViewById(R.id.txt_title_val6);
        txt_val6 = findViewById(R.id.txt_val6);
        txt_unitval6 = findViewById(R.id.txt_unitval6);
        layout_val7 = findViewById(R.id.layout_val7);
        txt_title_val7 = findViewById(R.id.txt_title_val7);
        txt_val7 = findViewById(R.id.txt_val7);
        txt_unitval7 = findViewById(R.id.txt_unitval7);
        txt_title_val8 = findViewById(R.id.txt_title_val8);
        layout_val8 = findViewById(R.id.layout_val8);
        txt_val8 = findViewById(R.id.txt_val8);
        txt_unitval8 = findViewById(R.id.txt_unitval8);
        layout_val9 = findViewById(R.id.layout_val9);
        txt_title_val9 = findViewById(R.id.txt_title_val9);
        txt_val9 = findViewById(R.id.txt_val9);
        txt_unitval9 = findViewById(R.id.txt_unitval9);
        layout_val10 = findViewById(R.id.layout_val10);
        txt_title_val10 = findViewById(R.id.txt_title_val10);
        txt_val10 = findViewById(R.id.txt_val10);
        txt_unitval10 = findViewById(R.id.txt_unitval10);
        layout_val11 = findViewById(R.id.layout_val11);
        txt_title_val11 = findViewById(R.id.txt_title_val11);
        txt_val11 = findViewById(R.id.txt_val11);
        txt_unitval11 = findViewById(R.id.txt_unitval11);
        layout_val12 = findViewById(R.id.layout_val12);
        txt_title_val12 = findViewById(R.id.txt_title_val12);
        txt_val12 = findViewById(R.id.txt_val12);
        txt_unitval12 = findViewById(R.id.txt_unitval12);
        mLlContent = findViewById(R.id.llContent);
        mChatList = findViewById(R.id.chatListNote);
        // Vertical and not reversed, so position 0 of the notes list is at the top.
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mChatList.setLayoutManager(linearLayoutManager);
        mChatList.addItemDecoration(new VerticalSpaceItemDecoration((AddNoteActivity.this)));
        mLayoutSendpriviledgeChat = findViewById(R.id.layout_sendpriviledge_chat);
        mAttachment = findViewById(R.id.attachment);
        mChatText = findViewById(R.id.chatText);
        mLayoutSend = findViewById(R.id.layout_send);
        mSend = findViewById(R.id.send);
        mLlContent = findViewById(R.id.llContent);
        mLlError = findViewById(R.id.llError);
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        // The device name comes from a static field of VitalsReadingsActivity, not from this
        // reading's model, and is shown as empty text when that field is null.
        mTxtDevicename.setText(VitalsReadingsActivity.mDeviceName == null ? "" : VitalsReadingsActivity.mDeviceName);
        /*
         * Back View
         * */
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the inherited onBackPressed directly, so tapping the toolbar arrow acts
                // like the system back action of BaseActivity.
                AddNoteActivity.super.onBackPressed();
            }
        });

        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        /*
         * Track the last completely visible item while scrolling
         * */
        mChatList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs for every scroll delta, not only when scrolling settles, so the field
                // always holds the latest position.
                firstVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            }
        });

        /*
         * Add note view floating button
         * */
        fabAddnote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same handler runs for a real tap and for the performClick made by onCreate
                // when isAdd is 0.
                addNoteDialog();
            }
        });
    }

    /*
     * Save scroll position
     * */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (linearLayoutManager != null) {
            // Gives -1 when the list has no items. findViewByPosition(-1) then returns null, and
            // topOffset keeps its previous value.
            firstItem = linearLayoutManager.findFirstVisibleItemPosition();
            View startView = linearLayoutManager.findViewByPosition(firstItem);
            if (startView != null) {
                // Pixel top of the first visible row relative to the list. It is negative when
                // that row is partly scrolled out of view, for example -40 when 40 pixels of it
                // are hidden above the top.
                topOffset = (float) startView.getTop();
            }

        }
    }
// floating button addnote view

    private void addNoteDialog() {
        // A new dialog is built only when none exists or the last one is not showing. A second tap
        // while it is open does nothing, so dialogs never stack.
        if ((dialog == null) || (!dialog.isShowing())) {
            dialog = new Dialog(AddNoteActivity.this);
            // A transparent window background lets the dialog layout's own background and shape
            // show without the default frame.
            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            dialog.setContentView(R.layout.dialog_add_note_layout);
            TextView btn_Cancel = dialog.findViewById(R.id.btn_Cancel);
            TextView btn_addnote = dialog.findViewById(R.id.btn_addnote);
            EditText edtAdddnot = dialog.findViewById(R.id.edt_addnote);
            CheckBox chtMarkAsImportant = dialog.findViewById(R.id.chtMarkAsImportant);
            LinearLayout llMarkAsImportant = dialog.findViewById(R.id.llMarkAsImportant);
            // Back press or an outside tap closes the dialog, and any typed text is lost with it.
            dialog.setCancelable(true);

            // Tapping anywhere on the row flips the checkbox, so the row label toggles it as well
            // as the box itself.
            llMarkAsImportant.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chtMarkAsImportant.isChecked()) {
                        chtMarkAsImportant.setChecked(false);
                    } else {
                        chtMarkAsImportant.setChecked(true);
                    }

                }
            });

            //Cancel
            btn_Cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            //set Add Note
            btn_addnote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty or whitespace-only input is ignored with no message. For example, "
                    // " trims to "" and no request is sent.
                    if (!TextUtils.isEmpty(edtAdddnot.getText()) && !edtAdddnot.getText().toString().trim().equals("")) {

                        // The server receives 1 for an important note and 0 otherwise.
                        int isImportent = chtMarkAsImportant.isChecked() ? 1 : 0;
                        if (SessionManagement.checkConnection(AddNoteActivity.this)) {
                            int deviceDataID = model.getDeviceDataID();
                            // The spinner stays up until showResult or onDisplayMessage dismisses
                            // it.
                            SessionManagement.showProgressDialog(AddNoteActivity.this);
                            String TimezoneID = DateUtils.getSystemTimeZone();

                            // The body is built from trimmed text. For example, " Felt dizzy "
                            // with the box checked gives details "Felt dizzy", title "",
                            // createdByName set to the session user name, important 1 and this
                            // reading's deviceDataID.
                            JsonObject object = new JsonObject();
                            object.addProperty("details", edtAdddnot.getText().toString().trim());
                            object.addProperty("title", "");
                            object.addProperty("createdByName", SessionManagement.getUserData(AddNoteActivity.this).getUserName());
                            object.addProperty("important", isImportent);
                            object.addProperty("deviceDataID", deviceDataID);
                            // The dialog stays open while the request runs. Only showResult closes
                            // it on ADD_NOTE success, so after a failure toast the user can retry
                            // with the same text.
                            mGlobalPresenter.addNote(ApiRequestCode.ADD_NOTE, disposable, SessionManagement.getUserData(AddNoteActivity.this).getClientID(), SessionManagement.getUserData(AddNoteActivity.this).getUserID(), model.getUserID(), TimezoneID, object);
                        } else {
                            // While offline the dialog stays open and keeps the typed text.
                            SessionManagement.showToast(AddNoteActivity.this, "No internet connection");
                        }

                    }

                }
            });
            dialog.show();
        }
    }


    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber event) {
        try {
            if (event.getNetworkStatus()) {
                toolbarview.setVisibility(View.GONE);
            } else {
                toolbarview.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The title is set on every start, not only once when the screen is created.
        mTvToolbarTitle.setText(getString(R.string.add_note));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /*
     * Bind view
     * */
    void bind() {
        // An exception anywhere, for example a null model, is printed. Every view set before it
        // keeps its new text, so the card can end up partly filled.
        try {
            DeviceDetailModel.PayloadBean.DeviceDataBean.TableDataBean.DataBeanX mModel = model;
            int DeviceTypeID = mModel.getDeviceTypeID();
            // A missing source is shown as the literal text "NULL", not as empty text.
            mTxtReadingSource.setText(mModel.getReadingSource() == null ? "NULL" : mModel.getReadingSource());

            // The reading time in milliseconds is formatted as abbreviated month, two-digit day,
            // four-digit year, then a 12-hour clock time with an AM/PM marker.
            String formattedDate = DateUtils.getDateString(DateUtils.millisecondsToDate(mModel.getReadingDateTime()), "MMM dd, yyyy hh:mm a");
            mTxtDate.setText(formattedDate);

            // Device type 1 shows one value in slot 1, with its unit taken from threshold
            // parameter 0.
            if (DeviceTypeID == 1) {
                layout_val1.setVisibility(View.VISIBLE);
                txt_title_val1.setText(getString(R.string.thermometer));
                // The value is shown as Java's default string form, with no rounding or sign
                // handling.
                txt_val1.setText(mModel.getVal1() + "");
                int HighStatus = 0;
                String HighUnit = "";
                // Without threshold data the unit text and the warning icon are left as they were.
                // With an empty parameter list the unit becomes empty text and the icon is hidden.
                if (mThresholdData != null && mThresholdData.getParameters() != null) {
                    if (mThresholdData.getParameters().size() > 0) {
                        HighUnit = mThresholdData.getParameters().get(0).getParameterUnit();
                        // Only the status from the value view decides the warning icon. The
                        // matching call on the unit view just applies the same styling, and its
                        // result is dropped.
                        HighStatus = Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_val1, Infrastructure.getReadingThresoldStatus(mModel.getVal1(), mThresholdData.getParameters().get(0)));

                        Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_unitval1, Infrastructure.getReadingThresoldStatus(mModel.getVal1(), mThresholdData.getParameters().get(0)));

                    }
                    txt_unitval1.setText(HighUnit);
                    // The warning icon shows only for status 1. Any other return value counts as
                    // no warning.
                    if (HighStatus == 1) {
                        mImgWarning.setVisibility(View.VISIBLE);
                    } else {
                        mImgWarning.setVisibility(View.GONE);
                    }

                }
            } else if (DeviceTypeID == 2) {
                // Device type 2 shows two values, val1 in slot 1 and val2 in slot 3.
                layout_val1.setVisibility(View.VISIBLE);
                txt_title_val1.setText(getString(R.string.pulserate));
                // The value is made positive, then truncated toward zero. For example, -72.6
                // becomes 72 and 97.9 becomes 97.
                txt_val1.setText((int) Math.abs(mModel.getVal1()) + "");
                layout_val3.setVisibility(View.VISIBLE);
                txt_title_val3.setText(getString(R.string.oxygen));
                txt_val3.setText((int) Math.abs(mModel.getVal2()) + "");
                int HighStatus = 0;
                int LowStatus = 0;
                if (mThresholdData != null && mThresholdData.getParameters() != null) {
                    String HighUnit = "";
                    String LowUnit = "";
                    if (mThresholdData.getParameters().size() > 0) {
                        HighUnit = mThresholdData.getParameters().get(0).getParameterUnit();
                        HighStatus = Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_val1, Infrastructure.getReadingThresoldStatus(mModel.getVal1(), mThresholdData.getParameters().get(0)));

                        Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_unitval1, Infrastructure.getReadingThresoldStatus(mModel.getVal1(), mThresholdData.getParameters().get(0)));

                    }
                    txt_unitval1.setText(HighUnit);

                    // Parameter 1 is checked only when the list has at least two entries. With a
                    // single parameter, val2 stays unstyled and its unit becomes empty text.
                    if (mThresholdData.getParameters().size() > 1) {
                        LowUnit = mThresholdData.getParameters().get(1).getParameterUnit();
                        LowStatus = Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_val3, Infrastructure.getReadingThresoldStatus(mModel.getVal2(), mThresholdData.getParameters().get(1)));

                        Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_unitval3, Infrastructure.getReadingThresoldStatus(mModel.getVal2(), mThresholdData.getParameters().get(1)));

                    }
                    txt_unitval3.setText(LowUnit);
                    // A status of 1 on either value shows the warning icon.
                    if (HighStatus == 1 || LowStatus == 1) {
                        mImgWarning.setVisibility(View.VISIBLE);
                    } else {
                        mImgWarning.setVisibility(View.GONE);
                    }

                }

            } else if (DeviceTypeID == 3) {
                // Device type 3 shows one value in slot 1, handled the same way as type 1.
                layout_val1.setVisibility(View.VISIBLE);
                txt_title_val1.setText(getString(R.string.glucose));
                txt_val1.setText(mModel.getVal1() + "");
                int HighStatus = 0;
                String HighUnit = "";
                if (mThresholdData != null && mThresholdData.getParameters() != null) {
                    if (mThresholdData.getParameters().size() > 0) {
                        HighUnit = mThresholdData.getParameters().get(0).getParameterUnit();
                        HighStatus = Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_val1, Infrastructure.getReadingThresoldStatus(mModel.getVal1(), mThresholdData.getParameters().get(0)));

                        Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_unitval1, Infrastructure.getReadingThresoldStatus(mModel.getVal1(), mThresholdData.getParameters().get(0)));

                    }
                    txt_unitval1.setText(HighUnit);
                    if (HighStatus == 1) {
                        mImgWarning.setVisibility(View.VISIBLE);
                    } else {
                        mImgWarning.setVisibility(View.GONE);
                    }

                }

            } else if (DeviceTypeID == 4) {
                // Device type 4 shows three values in slots 1, 3 and 5, each made positive and
                // truncated to an integer.
                layout_val1.setVisibility(View.VISIBLE);
                txt_title_val1.setText(getString(R.string.systolic));
                txt_val1.setText((int) Math.abs(mModel.getVal1()) + "");
                layout_val3.setVisibility(View.VISIBLE);
                txt_title_val3.setText(getString(R.string.diastolic));
                txt_val3.setText((int) Math.abs(mModel.getVal2()) + "");
                layout_val5.setVisibility(View.VISIBLE);
                txt_title_val5.setText(getString(R.string.pulserate));
                txt_val5.setText((int) Math.abs(mModel.getVal3()) + "");
                int HighStatus = 0;
                int LowStatus = 0;
                int High1Status = 0;
                if (mThresholdData != null && mThresholdData.getParameters() != null) {
                    String HighUnit = "";
                    String LowUnit = "";
                    String High1Unit = "";
                    if (mThresholdData.getParameters().size() > 0) {
                        HighUnit = mThresholdData.getParameters().get(0).getParameterUnit();
                        HighStatus = Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_val1, Infrastructure.getReadingThresoldStatus(mModel.getVal1(), mThresholdData.getParameters().get(0)));

                        Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_unitval1, Infrastructure.getReadingThresoldStatus(mModel.getVal1(), mThresholdData.getParameters().get(0)));

                    }
                    txt_unitval1.setText(HighUnit);

                    if (mThresholdData.getParameters().size() > 1) {
                        LowUnit = mThresholdData.getParameters().get(1).getParameterUnit();
                        LowStatus = Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_val3, Infrastructure.getReadingThresoldStatus(mModel.getVal2(), mThresholdData.getParameters().get(1)));

                        Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_unitval3, Infrastructure.getReadingThresoldStatus(mModel.getVal2(), mThresholdData.getParameters().get(1)));

                    }
                    txt_unitval3.setText(LowUnit);
                    // Parameter 2 colours val3 in slot 5 and supplies its unit. With fewer than
                    // three parameters that unit becomes empty text.
                    if (mThresholdData.getParameters().size() > 2) {
                        High1Unit = mThresholdData.getParameters().get(2).getParameterUnit();
                        High1Status = Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_val5, Infrastructure.getReadingThresoldStatus(mModel.getVal3(), mThresholdData.getParameters().get(2)));

                        Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_unitval5, Infrastructure.getReadingThresoldStatus(mModel.getVal3(), mThresholdData.getParameters().get(2)));
                    }
                    txt_unitval5.setText(High1Unit);
                    // A status of 1 on any of the three values shows the warning icon.
                    if (HighStatus == 1 || LowStatus == 1 || High1Status == 1) {
                        mImgWarning.setVisibility(View.VISIBLE);
                    } else {
                        mImgWarning.setVisibility(View.GONE);
                    }

                }

            } else if (DeviceTypeID == 5) {
                // Device type 5 shows one value in slot 1, handled the same way as type 1.
                layout_val1.setVisibility(View.VISIBLE);
                txt_title_val1.setText(getString(R.string.weight));
                txt_val1.setText(mModel.getVal1() + "");
                int HighStatus = 0;
                String HighUnit = "";
                if (mThresholdData != null && mThresholdData.getParameters() != null) {
                    if (mThresholdData.getParameters().size() > 0) {
                        HighUnit = mThresholdData.getParameters().get(0).getParameterUnit();
                        HighStatus = Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_val1, Infrastructure.getReadingThresoldStatus(mModel.getVal1(), mThresholdData.getParameters().get(0)));

                        Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_unitval1, Infrastructure.getReadingThresoldStatus(mModel.getVal1(), mThresholdData.getParameters().get(0)));

                    }
                    txt_unitval1.setText(HighUnit);
                    if (HighStatus == 1) {
                        mImgWarning.setVisibility(View.VISIBLE);
                    } else {
                        mImgWarning.setVisibility(View.GONE);
                    }

                }

            } else if (DeviceTypeID == 6) {
                // Device type 6 shows one value in slot 1, handled the same way as type 1.
                layout_val1.setVisibility(View.VISIBLE);
                txt_title_val1.setText(getString(R.string.ecg));
                txt_val1.setText(mModel.getVal1() + "");
                int HighStatus = 0;
                String HighUnit = "";
                if (mThresholdData != null && mThresholdData.getParameters() != null) {
                    if (mThresholdData.getParameters().size() > 0) {
                        HighUnit = mThresholdData.getParameters().get(0).getParameterUnit();
                        HighStatus = Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_val1, Infrastructure.getReadingThresoldStatus(mModel.getVal1(), mThresholdData.getParameters().get(0)));

                        Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_unitval1, Infrastructure.getReadingThresoldStatus(mModel.getVal1(), mThresholdData.getParameters().get(0)));

                    }
                    txt_unitval1.setText(HighUnit);
                    if (HighStatus == 1) {
                        mImgWarning.setVisibility(View.VISIBLE);
                    } else {
                        mImgWarning.setVisibility(View.GONE);
                    }

                }

            } else if (DeviceTypeID == 7) {
                // Device type 7 fills slots 1 to 8 in order with val1 to val8, shown raw.
                // Parameters 0 to 7 match those slots one to one.
                layout_val1.setVisibility(View.VISIBLE);
                txt_title_val1.setText(getString(R.string.steps));
                txt_val1.setText(mModel.getVal1() + "");
                layout_val2.setVisibility(View.VISIBLE);
                txt_title_val2.setText(getString(R.string.distance));
                txt_val2.setText(mModel.getVal2() + "");
                layout_val3.setVisibility(View.VISIBLE);
                txt_title_val3.setText(getString(R.string.calories));
                txt_val3.setText(mModel.getVal3() + "");
                layout_val4.setVisibility(View.VISIBLE);
                txt_title_val4.setText(getString(R.string.stairs));
                txt_val4.setText(mModel.getVal4() + "");
                layout_val5.setVisibility(View.VISIBLE);
                txt_title_val5.setText(getString(R.string.exercisetime));
                txt_val5.setText(mModel.getVal5() + "");
                layout_val6.setVisibility(View.VISIBLE);
                txt_title_val6.setText(getString(R.string.sleepduration));
                txt_val6.setText(mModel.getVal6() + "");
                layout_val7.setVisibility(View.VISIBLE);
                txt_title_val7.setText(getString(R.string.waterconsumption));
                txt_val7.setText(mModel.getVal7() + "");
                layout_val8.setVisibility(View.VISIBLE);
                txt_title_val8.setText(getString(R.string.caloriesconsumed));
                txt_val8.setText(mModel.getVal8() + "");
                int HighStatus = 0;
                int LowStatus = 0;
                int High1Status = 0;
                int Low1Status = 0;
                int High2Status = 0;
                int Low2Status = 0;
                int High3Status = 0;
                int Low3Status = 0;
                if (mThresholdData != null && mThresholdData.getParameters() != null) {
                    String HighUnit = "";
                    String LowUnit = "";
                    String High1Unit = "";
                    String Low1Unit = "";
                    String High2Unit = "";
                    String Low2Unit = "";
                    String High3Unit = "";
                    String Low3Unit = "";
                    // Each later parameter is guarded by its own size check. A list of three
                    // entries colours slots 1 to 3 and leaves units 4 to 8 as empty text.
                    if (mThresholdData.getParameters().size() > 0) {
                        HighUnit = mThresholdData.getParameters().get(0).getParameterUnit();
                        HighStatus = Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_val1, Infrastructure.getReadingThresoldStatus(mModel.getVal1(), mThresholdData.getParameters().get(0)));

                        Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_unitval1, Infrastructure.getReadingThresoldStatus(mModel.getVal1(), mThresholdData.getParameters().get(0)));

                    }
                    txt_unitval1.setText(HighUnit);

                    if (mThresholdData.getParameters().size() > 1) {
                        LowUnit = mThresholdData.getParameters().get(1).getParameterUnit();
                        LowStatus = Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_val2, Infrastructure.getReadingThresoldStatus(mModel.getVal2(), mThresholdData.getParameters().get(1)));

                        Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_unitval2, Infrastructure.getReadingThresoldStatus(mModel.getVal2(), mThresholdData.getParameters().get(1)));

                    }
                    txt_unitval2.setText(LowUnit);
                    if (mThresholdData.getParameters().size() > 2) {
                        High1Unit = mThresholdData.getParameters().get(2).getParameterUnit();
                        High1Status = Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_val3, Infrastructure.getReadingThresoldStatus(mModel.getVal3(), mThresholdData.getParameters().get(2)));

                        Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_unitval3, Infrastructure.getReadingThresoldStatus(mModel.getVal3(), mThresholdData.getParameters().get(2)));

                    }
                    txt_unitval3.setText(High1Unit);

                    if (mThresholdData.getParameters().size() > 3) {
                        Low1Unit = mThresholdData.getParameters().get(3).getParameterUnit();
                        Low1Status = Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_val4, Infrastructure.getReadingThresoldStatus(mModel.getVal4(), mThresholdData.getParameters().get(3)));

                        Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_unitval4, Infrastructure.getReadingThresoldStatus(mModel.getVal4(), mThresholdData.getParameters().get(3)));

                    }
                    txt_unitval4.setText(Low1Unit);

                    if (mThresholdData.getParameters().size() > 4) {
                        High2Unit = mThresholdData.getParameters().get(4).getParameterUnit();
                        High2Status = Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_val5, Infrastructure.getReadingThresoldStatus(mModel.getVal5(), mThresholdData.getParameters().get(4)));

                        Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_unitval5, Infrastructure.getReadingThresoldStatus(mModel.getVal5(), mThresholdData.getParameters().get(4)));

                    }
                    txt_unitval5.setText(High2Unit);

                    if (mThresholdData.getParameters().size() > 5) {
                        Low2Unit = mThresholdData.getParameters().get(5).getParameterUnit();
                        Low2Status = Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_val6, Infrastructure.getReadingThresoldStatus(mModel.getVal6(), mThresholdData.getParameters().get(5)));

                        Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_unitval6, Infrastructure.getReadingThresoldStatus(mModel.getVal6(), mThresholdData.getParameters().get(5)));

                    }
                    txt_unitval6.setText(Low2Unit);

                    if (mThresholdData.getParameters().size() > 6) {
                        High3Unit = mThresholdData.getParameters().get(6).getParameterUnit();
                        High3Status = Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_val7, Infrastructure.getReadingThresoldStatus(mModel.getVal7(), mThresholdData.getParameters().get(6)));

                        Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_unitval7, Infrastructure.getReadingThresoldStatus(mModel.getVal7(), mThresholdData.getParameters().get(6)));

                    }
                    txt_unitval7.setText(High3Unit);

                    if (mThresholdData.getParameters().size() > 7) {
                        Low3Unit = mThresholdData.getParameters().get(7).getParameterUnit();
                        Low3Status = Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_val8, Infrastructure.getReadingThresoldStatus(mModel.getVal8(), mThresholdData.getParameters().get(7)));

                        Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_unitval8, Infrastructure.getReadingThresoldStatus(mModel.getVal8(), mThresholdData.getParameters().get(7)));

                    }
                    txt_unitval8.setText(Low3Unit);

                    // A status of 1 on any of the eight values shows the warning icon.
                    if (HighStatus == 1 || LowStatus == 1 || High1Status == 1 || Low1Status == 1 || High2Status == 1 || Low2Status == 1 || High3Status == 1 || Low3Status == 1) {
                        mImgWarning.setVisibility(View.VISIBLE);
                    } else {
                        mImgWarning.setVisibility(View.GONE);
                    }

                }
            } else if (DeviceTypeID == 8) {
                // Device type 8 shows three raw values in slots 1, 3 and 5. Parameters 0 to 2
                // match val1 to val3.
                layout_val1.setVisibility(View.VISIBLE);
                txt_title_val1.setText(getString(R.string.stpetaken));
                txt_val1.setText(mModel.getVal1() + "");
                layout_val3.setVisibility(View.VISIBLE);
                txt_title_val3.setText(getString(R.string.distancecovered));
                txt_val3.setText(mModel.getVal2() + "");
                layout_val5.setVisibility(View.VISIBLE);
                txt_title_val5.setText(getString(R.string.caloriesburned));
                txt_val5.setText(mModel.getVal3() + "");
                int HighStatus = 0;
                int LowStatus = 0;
                int High1Status = 0;
                if (mThresholdData != null && mThresholdData.getParameters() != null) {
                    String HighUnit = "";
                    String LowUnit = "";
                    String High1Unit = "";
                    if (mThresholdData.getParameters().size() > 0) {
                        HighUnit = mThresholdData.getParameters().get(0).getParameterUnit();
                        HighStatus = Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_val1, Infrastructure.getReadingThresoldStatus(mModel.getVal1(), mThresholdData.getParameters().get(0)));

                        Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_unitval1, Infrastructure.getReadingThresoldStatus(mModel.getVal1(), mThresholdData.getParameters().get(0)));

                    }
                    txt_unitval1.setText(HighUnit);

                    if (mThresholdData.getParameters().size() > 1) {
                        LowUnit = mThresholdData.getParameters().get(1).getParameterUnit();
                        LowStatus = Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_val3, Infrastructure.getReadingThresoldStatus(mModel.getVal2(), mThresholdData.getParameters().get(1)));

                        Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_unitval3, Infrastructure.getReadingThresoldStatus(mModel.getVal2(), mThresholdData.getParameters().get(1)));

                    }
                    txt_unitval3.setText(LowUnit);
                    if (mThresholdData.getParameters().size() > 2) {
                        High1Unit = mThresholdData.getParameters().get(2).getParameterUnit();
                        High1Status = Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_val5, Infrastructure.getReadingThresoldStatus(mModel.getVal3(), mThresholdData.getParameters().get(2)));

                        Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_unitval5, Infrastructure.getReadingThresoldStatus(mModel.getVal3(), mThresholdData.getParameters().get(2)));

                    }
                    txt_unitval5.setText(High1Unit);
                    // A status of 1 on any of the three values shows the warning icon.
                    if (HighStatus == 1 || LowStatus == 1 || High1Status == 1) {
                        mImgWarning.setVisibility(View.VISIBLE);
                    } else {
                        mImgWarning.setVisibility(View.GONE);
                    }

                }

            } else if (DeviceTypeID == 9) {
                // Device type 9 shows three values in slots 1, 3 and 5.
                layout_val1.setVisibility(View.VISIBLE);
                txt_title_val1.setText(getString(R.string.fev1));
                // The "%d " format adds a trailing space after the integer. For example, 350.7
                // becomes "350 ".
                txt_val1.setText(String.format("%d ", (int) Math.abs(mModel.getVal1())));
                // All three units come from one fixed string resource. Threshold parameters here
                // only colour the views and do not supply units.
                txt_unitval1.setText(getString(R.string.centiliter));


                layout_val3.setVisibility(View.VISIBLE);
                txt_title_val3.setText(getString(R.string.fvc));
                txt_val3.setText(String.format("%d ", (int) Math.abs(mModel.getVal2())));
                txt_unitval3.setText(getString(R.string.centiliter));

                layout_val5.setVisibility(View.VISIBLE);
                txt_title_val5.setText(getString(R.string.fev1fvc));
                txt_val5.setText(String.format("%d ", (int) Math.abs(mModel.getVal3())));
                txt_unitval5.setText(getString(R.string.centiliter));

                int HighStatus = 0;
                int LowStatus = 0;
                int High1Status = 0;
                if (mThresholdData != null && mThresholdData.getParameters() != null) {
                    if (mThresholdData.getParameters().size() > 0) {
                        HighStatus = Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_val1, Infrastructure.getReadingThresoldStatus(mModel.getVal1(), mThresholdData.getParameters().get(0)));

                        Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_unitval1, Infrastructure.getReadingThresoldStatus(mModel.getVal1(), mThresholdData.getParameters().get(0)));

                    }

                    if (mThresholdData.getParameters().size() > 1) {
                        LowStatus = Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_val3, Infrastructure.getReadingThresoldStatus(mModel.getVal2(), mThresholdData.getParameters().get(1)));

                        Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_unitval3, Infrastructure.getReadingThresoldStatus(mModel.getVal2(), mThresholdData.getParameters().get(1)));

                    }
                    if (mThresholdData.getParameters().size() > 2) {
                        High1Status = Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_val5, Infrastructure.getReadingThresoldStatus(mModel.getVal3(), mThresholdData.getParameters().get(2)));

                        Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_unitval5, Infrastructure.getReadingThresoldStatus(mModel.getVal3(), mThresholdData.getParameters().get(2)));
                    }
                    // A status of 1 on any of the three values shows the warning icon.
                    if (HighStatus == 1 || LowStatus == 1 || High1Status == 1) {
                        mImgWarning.setVisibility(View.VISIBLE);
                    } else {
                        mImgWarning.setVisibility(View.GONE);
                    }

                }
            } else if (DeviceTypeID == 11) {
                // Device type 11 fills all twelve slots with val1 to val12. Each title is hidden
                // and each unit is the Fahrenheit string resource.
                layout_val1.setVisibility(View.VISIBLE);
                txt_title_val1.setVisibility(View.GONE);
                txt_val1.setText(mModel.getVal1() + "");
                txt_unitval1.setText(getString(R.string.unit_fahrenheit));
                layout_val2.setVisibility(View.VISIBLE);
                txt_title_val2.setVisibility(View.GONE);
                txt_val2.setText(mModel.getVal2() + "");
                txt_unitval2.setText(getString(R.string.unit_fahrenheit));
                layout_val3.setVisibility(View.VISIBLE);
                txt_title_val3.setVisibility(View.GONE);
                txt_val3.setText(mModel.getVal3() + "");
                txt_unitval3.setText(getString(R.string.unit_fahrenheit));
                layout_val4.setVisibility(View.VISIBLE);
                txt_title_val4.setVisibility(View.GONE);
                txt_val4.setText(mModel.getVal4() + "");
                txt_unitval4.setText(getString(R.string.unit_fahrenheit));
                layout_val5.setVisibility(View.VISIBLE);
                txt_title_val5.setVisibility(View.GONE);
                txt_val5.setText(mModel.getVal5() + "");
                txt_unitval5.setText(getString(R.string.unit_fahrenheit));
                layout_val6.setVisibility(View.VISIBLE);
                txt_title_val6.setVisibility(View.GONE);
                txt_val6.setText(mModel.getVal6() + "");
                txt_unitval6.setText(getString(R.string.unit_fahrenheit));
                layout_val7.setVisibility(View.VISIBLE);
                txt_title_val7.setVisibility(View.GONE);
                txt_val7.setText(mModel.getVal7() + "");
                txt_unitval7.setText(getString(R.string.unit_fahrenheit));
                layout_val8.setVisibility(View.VISIBLE);
                txt_title_val8.setVisibility(View.GONE);
                txt_val8.setText(mModel.getVal8() + "");
                txt_unitval8.setText(getString(R.string.unit_fahrenheit));
                layout_val9.setVisibility(View.VISIBLE);
                txt_title_val9.setVisibility(View.GONE);
                txt_val9.setText(mModel.getVal9() + "");
                txt_unitval9.setText(getString(R.string.unit_fahrenheit));
                layout_val10.setVisibility(View.VISIBLE);
                txt_title_val10.setVisibility(View.GONE);
                txt_val10.setText(mModel.getVal10() + "");
                txt_unitval10.setText(getString(R.string.unit_fahrenheit));
                layout_val11.setVisibility(View.VISIBLE);
                txt_title_val11.setVisibility(View.GONE);
                txt_val11.setText(mModel.getVal11() + "");
                txt_unitval11.setText(getString(R.string.unit_fahrenheit));
                layout_val12.setVisibility(View.VISIBLE);
                txt_title_val12.setVisibility(View.GONE);
                txt_val12.setText(mModel.getVal12() + "");
                txt_unitval12.setText(getString(R.string.unit_fahrenheit));

                int HighStatus = 0;
                int LowStatus = 0;
                int High1Status = 0;
                int High2Status = 0;
                int High3Status = 0;
                int High4Status = 0;
                int High5Status = 0;
                int High6Status = 0;
                int High7Status = 0;
                int High8Status = 0;
                int High9Status = 0;
                int High10Status = 0;
                // Parameters 0 to 11 match val1 to val12 one to one, each guarded by its own size
                // check. Units stay fixed no matter how many parameters are present.
                if (mThresholdData != null && mThresholdData.getParameters() != null) {
                    if (mThresholdData.getParameters().size() > 0) {
                        HighStatus = Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_val1, Infrastructure.getReadingThresoldStatus(mModel.getVal1(), mThresholdData.getParameters().get(0)));

                        Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_unitval1, Infrastructure.getReadingThresoldStatus(mModel.getVal1(), mThresholdData.getParameters().get(0)));

                    }
                    if (mThresholdData.getParameters().size() > 1) {
                        LowStatus = Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_val2, Infrastructure.getReadingThresoldStatus(mModel.getVal2(), mThresholdData.getParameters().get(1)));

                        Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_unitval2, Infrastructure.getReadingThresoldStatus(mModel.getVal2(), mThresholdData.getParameters().get(1)));

                    }
                    if (mThresholdData.getParameters().size() > 2) {
                        High1Status = Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_val3, Infrastructure.getReadingThresoldStatus(mModel.getVal3(), mThresholdData.getParameters().get(2)));

                        Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_unitval3, Infrastructure.getReadingThresoldStatus(mModel.getVal3(), mThresholdData.getParameters().get(2)));
                    }
                    if (mThresholdData.getParameters().size() > 3) {
                        High2Status = Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_val4, Infrastructure.getReadingThresoldStatus(mModel.getVal4(), mThresholdData.getParameters().get(3)));

                        Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_unitval4, Infrastructure.getReadingThresoldStatus(mModel.getVal4(), mThresholdData.getParameters().get(3)));

                    }
                    if (mThresholdData.getParameters().size() > 4) {
                        High3Status = Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_val5, Infrastructure.getReadingThresoldStatus(mModel.getVal5(), mThresholdData.getParameters().get(4)));

                        Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_unitval5, Infrastructure.getReadingThresoldStatus(mModel.getVal5(), mThresholdData.getParameters().get(4)));

                    }
                    if (mThresholdData.getParameters().size() > 5) {
                        High4Status = Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_val6, Infrastructure.getReadingThresoldStatus(mModel.getVal6(), mThresholdData.getParameters().get(5)));

                        Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_unitval6, Infrastructure.getReadingThresoldStatus(mModel.getVal6(), mThresholdData.getParameters().get(5)));

                    }
                    if (mThresholdData.getParameters().size() > 6) {
                        High5Status = Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_val7, Infrastructure.getReadingThresoldStatus(mModel.getVal7(), mThresholdData.getParameters().get(6)));

                        Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_unitval7, Infrastructure.getReadingThresoldStatus(mModel.getVal7(), mThresholdData.getParameters().get(6)));

                    }
                    if (mThresholdData.getParameters().size() > 7) {
                        High6Status = Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_val8, Infrastructure.getReadingThresoldStatus(mModel.getVal8(), mThresholdData.getParameters().get(7)));

                        Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_unitval8, Infrastructure.getReadingThresoldStatus(mModel.getVal8(), mThresholdData.getParameters().get(7)));

                    }
                    if (mThresholdData.getParameters().size() > 8) {
                        High7Status = Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_val9, Infrastructure.getReadingThresoldStatus(mModel.getVal9(), mThresholdData.getParameters().get(8)));

                        Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_unitval9, Infrastructure.getReadingThresoldStatus(mModel.getVal9(), mThresholdData.getParameters().get(8)));

                    }
                    if (mThresholdData.getParameters().size() > 9) {
                        High8Status = Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_val10, Infrastructure.getReadingThresoldStatus(mModel.getVal10(), mThresholdData.getParameters().get(9)));

                        Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_unitval10, Infrastructure.getReadingThresoldStatus(mModel.getVal10(), mThresholdData.getParameters().get(9)));

                    }
                    if (mThresholdData.getParameters().size() > 10) {
                        High9Status = Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_val11, Infrastructure.getReadingThresoldStatus(mModel.getVal11(), mThresholdData.getParameters().get(10)));

                        Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_unitval11, Infrastructure.getReadingThresoldStatus(mModel.getVal11(), mThresholdData.getParameters().get(10)));

                    }
                    if (mThresholdData.getParameters().size() > 11) {
                        High10Status = Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_val12, Infrastructure.getReadingThresoldStatus(mModel.getVal12(), mThresholdData.getParameters().get(11)));

                        Infrastructure.setThresoldEffect(AddNoteActivity.this, txt_unitval12, Infrastructure.getReadingThresoldStatus(mModel.getVal12(), mThresholdData.getParameters().get(11)));

                    }
                    // A status of 1 on any of the twelve values shows the warning icon, otherwise
                    // it is hidden.
                    if (HighStatus == 1 || LowStatus == 1 || High1Status == 1 || High2Status == 1 || High3Status == 1 || High4Status == 1 || High5Status == 1 || High6Status == 1 || High7Status == 1 || High8Status == 1 || High9Status == 1 || High10Status == 1 || High10Status == 1) {
                        mImgWarning.setVisibility(View.VISIBLE);
                    } else {
                        mImgWarning.setVisibility(View.GONE);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
