/*
 * Builds and sends a forward of a message chain, or saves it as a draft. The chain arrives as a
 * serialized ChainDetailV1 extra, and loadData turns it into a "Fwd: " subject, an HTML-quoted
 * body and a list of attachments that already carry server IDs. The contact list response fills
 * the recipient autocomplete, and each pick becomes a chip tagged "usertype$userid". mFileList is
 * shared with the attachment adapter, and jsonArrayupload collects the file IDs that both the send
 * and the draft request post as "files". With attachments in the list, both paths go through
 * requestUploadAttachment, which uploads any local files and lets the UPLOAD_FILES result in
 * showResult choose requestSendMail or saveDraft by mIsDraft; with nothing local to upload it
 * calls them itself.
 */
package com.brareren.hicarelibrary.communication.activities;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.TooltipCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseActivity;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.common.FilePickUtils;
import com.brareren.hicarelibrary.common.ValmetraSpinnerAdapter;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.communication.adapter.ComposeMailAttachmentAdapter;
import com.brareren.hicarelibrary.communication.fragments.AddPhotoBottomDialogFragment;
import com.brareren.hicarelibrary.communication.interfaces.AttachmentCallback;
import com.brareren.hicarelibrary.communication.model.ChainDetailV1;
import com.brareren.hicarelibrary.communication.model.FileModel;
import com.brareren.hicarelibrary.communication.model.ForwordMail;
import com.brareren.hicarelibrary.communication.model.MessageContactList;
import com.brareren.hicarelibrary.communication.model.SaveDraft;
import com.brareren.hicarelibrary.communication.model.UploadFileResponse;
import com.brareren.hicarelibrary.networkhandler.ApiRequestCode;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.networkhandler.remote.ProgressRequestBody;
import com.valmetra.chronic.utilities.AvatarColorArray;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.utilities.HorizontalSpaceItemDecoration;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.utilities.SharedPrefsUtils;
import com.brareren.hicarelibrary.validations.EditTextRequired;
import com.brareren.hicarelibrary.validations.IValidation;
import com.brareren.hicarelibrary.view.ValmetraTextDrawable;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.MultipartBody;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements IResultView so presenter responses land in showResult, onDisplayMessage and
 * showArrayResult, and ProgressRequestBody.UploadCallbacks so each upload part reports its
 * progress and file name back here.
 */
public class ForwardEmailActivity extends BaseActivity implements IResultView, ProgressRequestBody.UploadCallbacks {
    private LinearLayout mEmailLayout,mSubjectLayout,mCoordinateLayout,mCcEmailLayout,layout_dataview;
    private NestedScrollView mScLayout;
    private EditText mSubjectEdt,mMessageEdt;
    private ImageView mAttachmentImg,mSendImg;
    private ImageView mBackImg;
    private TextView mTvToolbarTitle;
    private TextView txt_to_chip,txt_to_select;
    private ChipGroup chip_group;
    /**
     * One-based counter shown as the current number in the "Uploading n/total" progress message;
     * onProgressTitleUpdate raises it once per new file name.
     */
    private int mUploadCount = 1;
    // For error message
    private ImageView mImgError;
    private TextView mTvErrorMessage;
    private TextView mTvErrorDetails;
    private LinearLayout mLlRetry, mLlError,layout_to_chip,llAttachment;
    private ImageView mImgProfile;
    private RecyclerView mMRecyclerAttachedDocument;
    /**
     * Attachments shown by the adapter, which holds this same list. Entries with a null File came
     * from the forwarded chain and carry an attachment ID; entries with a File were picked on this
     * screen and still need uploading.
     */
    private ArrayList<FileModel> mFileList;
    private AutoCompleteTextView txt_toid;
    /**
     * Contact names in server order, used as the autocomplete items; a picked name is later
     * matched against messageContactList to find the user.
     */
    private ArrayList<String> mListToId;
    /**
     * File IDs returned by upload responses; each is also appended to jsonArrayupload as it
     * arrives.
     */
    private ArrayList<Long> mUploadFileUrlList;
    private ComposeMailAttachmentAdapter mAttachmentAdapter;
    /**
     * Last contact list response. getUserType and getUserId look recipients up in it by name, so a
     * pick only resolves after GET_CONTACT_LIST_SMAIL has returned.
     */
    private MessageContactList messageContactList;
    private ValmetraSpinnerAdapter adapter;
    public AttachmentCallback mAttachmentCallback;
    private ImageView imgProfile;
    private ChainDetailV1 mDataBean;
    private ComposeMailAttachmentAdapter.DeleteItemInterface deleteItemInterface;
    private ArrayList<String> mFileName = new ArrayList<>();
    /**
     * Number of local files in the current upload, shown as the total in the progress message.
     */
    private int mFileSize = 0;
    /**
     * File names already counted in the progress message; cleared at the start of each upload so
     * every file moves the counter once.
     */
    private Set<String> set = new HashSet<>();
    /**
     * The "files" array posted by requestSendMail and saveDraft: forwarded attachment IDs plus the
     * IDs of uploaded files.
     */
    private JsonArray jsonArrayupload = new JsonArray();
    /**
     * Collects the local path or remote link of every attachment added, in the order added.
     */
    private JsonArray localDBAttachment = new JsonArray();
    private static final String TAG = ForwardEmailActivity.class.getSimpleName();
    /**
     * Set when the draft dialog starts an upload, so the UPLOAD_FILES result saves a draft instead
     * of sending.
     */
    private boolean mIsDraft = false;
    private String _path;
    private View toolbarview;
    private JsonArray localToIDsData = new JsonArray();
    private LinearLayout llImportant;
    /**
     * Sent as the "important" flag of the forward request and flipped by taps on llImportant.
     */
    private boolean isImportant = false;
    private TextView tvMarkAsImportant;
    private TextView tvUploadPhoto;
    private TextView tvUploadDocument;


    /**
     * @param subscriber get the Network status of device.
     */
    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber subscriber) {
        // Network events hide the offline banner when connected and show it when not. toolbarview
        // stays null until initView runs, and any exception is printed and dropped instead of
        // propagating.
        try {
            if (subscriber.getNetworkStatus()) {
                toolbarview.setVisibility(View.GONE);
            } else {
                toolbarview.setVisibility(View.VISIBLE);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.right_enter, R.anim.left_out);
        setContentView(R.layout.activity_forword_message);
        // The chain must be read before initView, because initView calls loadData, which builds
        // the subject, body and attachments from mDataBean; a missing extra leaves it null and the
        // form starts empty.
        mDataBean = (ChainDetailV1) getIntent().getSerializableExtra("messagedata");
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
        // Leaving the screen closes any open progress dialog and the soft keyboard so neither
        // outlives the visible activity; failures are only printed.
        try {
        SessionManagement.dismissProgressDialog();
        Infrastructure.hideSoftKeyboard(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds every view first and calls loadData only once all the views it touches exist.
     * mFileList and mUploadFileUrlList are created here, before loadData fills them.
     */
    private void initView() {
        // Initializing the View components
        layout_to_chip = findViewById(R.id.layout_to_chip);
        llAttachment = findViewById(R.id.llAttachment);
        chip_group = findViewById(R.id.chip_group);
        txt_toid = findViewById(R.id.txt_toid);
        toolbarview = findViewById(R.id.toolbarview);
        mFileList = new ArrayList<>();
        mUploadFileUrlList = new ArrayList<>();
        mBackImg = findViewById(R.id.imgBack);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        txt_to_chip = findViewById(R.id.txt_to_chip);
        txt_to_select = findViewById(R.id.txt_to_select);
        mTvToolbarTitle.setText(getString(R.string.forward_message));
        imgProfile = findViewById(R.id.img_profile);
        mAttachmentImg = findViewById(R.id.imgMenuIcon1);
        mAttachmentImg.setImageResource(R.drawable.ic_attachment_white);
        mAttachmentImg.setVisibility(View.VISIBLE);
        mSendImg = findViewById(R.id.imgMenuIcon2);
        mSendImg.setImageResource(R.drawable.ic_send_white);
        mSendImg.setVisibility(View.VISIBLE);
        mImgProfile = findViewById(R.id.imgProfile);
        mEmailLayout = findViewById(R.id.layout_email);
        mSubjectLayout=findViewById(R.id.layout_subject);
        mScLayout = findViewById(R.id.scLayout);
        mSubjectEdt=findViewById(R.id.edt_subject);
        mMessageEdt=findViewById(R.id.edt_message);
        mCoordinateLayout=findViewById(R.id.layout_coordinate);
        mCcEmailLayout=findViewById(R.id.layout_cc_email);
        layout_dataview=findViewById(R.id.layout_dataview);
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlError = findViewById(R.id.llError);
        mLlError.setVisibility(View.GONE);
        mMessageEdt.setFilters(new InputFilter[]{filter});
        llImportant = findViewById(R.id.llImportant);
        tvMarkAsImportant = findViewById(R.id.tvMarkAsImportant);
        tvUploadPhoto = findViewById(R.id.tvUploadPhoto);
        tvUploadDocument = findViewById(R.id.tvUploadDocument);
        // Online, Retry runs loadData again, which re-registers the listeners, recreates the
        // attachment adapter and refetches contacts, then hides the error view; offline it shows
        // the no-internet view again.
        mLlRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SessionManagement.checkConnection(ForwardEmailActivity.this)) {
                    loadData();
                    setInfoViewSuccess(mScLayout, mLlError);
                }
                else {
                    setInfoView(600, mScLayout, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, BaseActivity.mContext.getString(R.string.no_internet_connection_message), BaseActivity.mContext.getString(R.string.no_internet_connection_sub_message), true);
                }
            }});
        loadData();
        // The avatar is a round text drawable built from the user's initials and the background
        // colour AvatarColorArray picks for that name.
        AvatarColorArray.AvatarDetails mAvatarDetails = AvatarColorArray.GetAvatarInfo(SessionManagement.getUserData(this).getFirstName(), SessionManagement.getUserData(this).getLastName());
        mImgProfile.setImageDrawable(ValmetraTextDrawable.builder(this).round().build(mAvatarDetails.mTextInitial, Color.parseColor(mAvatarDetails.mBackgroundColor)));
        // One permission array serves all three sources. On API 23 and above each pick waits on a
        // permission request with its own request code, while older versions grant permissions at
        // install and open the picker at once.
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        mAttachmentCallback = new AttachmentCallback() {
            @Override
            public void setOption(int position) {
                // The bottom sheet reports 1 for camera, 2 for gallery and 3 for a file from
                // storage; any other position does nothing.
                if (position == 1) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(permissions, PERMISSION_CAMERA);
                    } else {
                        openCamera();
                    }
                } else if (position == 2) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(permissions, PERMISSION_GALLERY);
                    } else {
                        getImageFromGallery();
                    }
                } else if (position == 3) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(permissions, PERMISSION_FILE);
                    } else {
                        fileGetFromStorage();
                    }
                }
            }
        };
        llImportant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips isImportant and restyles the button to match, so the flag and the
                // visible state stay in step until requestSendMail reads it.
                if (isImportant) {
                    isImportant = false;
                    llImportant.setBackgroundResource(R.drawable.dr_valmetra_border_button_4);
                    tvMarkAsImportant.setText(getString(R.string.mark_as_important));
                    tvMarkAsImportant.setTextColor(Constants.setTextColorFromAttribute(ForwardEmailActivity.this, R.attr.textBorderButtonStyle4Color));
                } else {
                    isImportant = true;
                    llImportant.setBackgroundResource(R.drawable.dr_valmetra_border_button_5);
                    tvMarkAsImportant.setText(getString(R.string.marked_important));
                    tvMarkAsImportant.setTextColor(Constants.setTextColorFromAttribute(ForwardEmailActivity.this,R.attr.themeSpecialColor_3));
                }
            }
        });
        // Document picks skip the bottom sheet and go straight to file selection, with the same
        // permission handling as option 3 above.
        tvUploadDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(permissions, PERMISSION_FILE);
                } else {
                    fileGetFromStorage();
                }
            }
        });
        tvUploadPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo sheet is opened with 1 here, while the toolbar attachment icon in
                // loadData opens it with 0; both share mAttachmentCallback.
                AddPhotoBottomDialogFragment addPhotoBottomDialogFragment = AddPhotoBottomDialogFragment.
                        newInstance(mAttachmentCallback, 1);
                addPhotoBottomDialogFragment.show(getSupportFragmentManager(),
                        "add_photo_dialog_fragment");
            }
        });
   }

    /**
     * Each presenter response first closes the progress dialog and is then handled by its request
     * code; codes not listed here are ignored.
     */
    @Override
    public void showResult(Object obj, int reqCode) {
        SessionManagement.dismissProgressDialog();
        switch (reqCode) {
            case ApiRequestCode.SEND_SMAIL:
                ForwordMail fowardmessage = (ForwordMail)obj;
                // A null response or any status other than exactly "SUCCESS" keeps the screen open
                // with a failure toast; success closes it.
                if (fowardmessage != null && fowardmessage.getStatus().equals("SUCCESS")) {
                    SessionManagement.showToast(this, getString(R.string.S_Mail_sent_successfully));
                    finish();
                } else {
                    SessionManagement.showToast(this, getString(R.string.message_not_sent));
                }
                break;
            case ApiRequestCode.GET_CONTACT_LIST_SMAIL:
                try {
                    messageContactList = (MessageContactList) obj;
                    // Contact names are copied in server order. When the payload has no contacts,
                    // mListToId is left as it was and the adapter is still rebuilt from it; any
                    // exception here is printed and the case ends.
                    if (messageContactList != null && messageContactList.getPayload().getContacts() != null  && messageContactList.getPayload().getContacts().size() > 0) {
                        mListToId = new ArrayList<>();
                        mListToId.clear();
                        for (int listSize = 0; listSize < messageContactList.getPayload().getContacts().size(); listSize++) {
                            mListToId.add(messageContactList.getPayload().getContacts().get(listSize).getName());
                        }
                    }
                    // Every contact response installs a fresh adapter, replacing the previous
                    // suggestions.
                    adapter = new ValmetraSpinnerAdapter(this, R.layout.simple_spinner_item, mListToId);
                    adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                    txt_toid.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case ApiRequestCode.REQUEST_SAVEDRAFT:
                try {
                    SaveDraft mSaveModel = (SaveDraft) obj;
                    // Draft success is matched without regard to case, unlike the send and upload
                    // checks; a failed save shows the same not-sent toast as a failed send.
                    if (mSaveModel != null && mSaveModel.getStatus() != null && mSaveModel.getStatus().equalsIgnoreCase("SUCCESS")) {
                        SessionManagement.showToast(this, getString(R.string.save_draft));
                        finish();
                    } else {
                        SessionManagement.showToast(this, getString(R.string.message_not_sent));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case ApiRequestCode.UPLOAD_FILES:
                try {
                    // The upload progress dialog is closed before the response is checked, so it
                    // goes away on both success and refusal.
                    dismissUploadProgressDialog();
                    UploadFileResponse mUploadAttachmentsResponse = (UploadFileResponse) obj;
                    if (mUploadAttachmentsResponse != null && mUploadAttachmentsResponse.getStatus().equals("SUCCESS")) {
                        // Only this upload's IDs are appended to the array that
                        // requestUploadAttachment reset. The request therefore carries forwarded
                        // IDs followed by uploaded IDs.
                        for (int i = 0; i < mUploadAttachmentsResponse.getPayload().getList().size(); i++) {
                            // Each returned ID is stored as a Long via intValue(), then the last
                            // entry of mUploadFileUrlList, which is that same ID, goes into the
                            // files array.
                            mUploadFileUrlList.add(Long.valueOf(mUploadAttachmentsResponse.getPayload().getList().get(i).getFileID().intValue()));
                            jsonArrayupload.add(mUploadFileUrlList.get(mUploadFileUrlList.size() - 1));
                        }
                        // After the upload a send must still pass validate and have at least one
                        // recipient chip; a draft clears the flag before saving so a later tap on
                        // send goes out as a send.
                        if (!mIsDraft) {
                            if (validate()) {
                                if (chip_group.getChildCount() > 0) {
                                    requestSendMail();
                                } else {
                                    SessionManagement.showToast(this, getString(R.string.Please_select_contact_name));
                                }
                            }
                        } else {
                            mIsDraft = false;
                            saveDraft();
                        }
                    } else {
                        // A refused upload ends a draft save, so a later tap on send sends.
                        mIsDraft = false;
                        SessionManagement.showToast(this, getString(R.string.message_not_sent));
                    }
                } catch (Exception e) {
                    // Cast or payload errors are logged through ELog under this class's tag.
                    ELog.e(TAG, "Exception in showResult FILEUPLOADREQUTSTCODE", e);
                }
                break;
        }
    }

    /**
     * A failed request closes the progress dialog and swaps the form for the server-error view,
     * passing the error code and message through.
     */
    @Override
    public void onDisplayMessage(String message, int reqCode, int errorCode) {
        SessionManagement.dismissProgressDialog();
        setInfoView(errorCode, mScLayout, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, message, "", true);
    }

    /**
     * Only closes the progress dialog.
     */
    @Override
    public void showArrayResult(List obj, int reqCode) {
        SessionManagement.dismissProgressDialog();
    }
    /**
     * Handles the result of taking a photo or picking an image or file and adds it to the attachments.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks change nothing; each successful one falls through to the
        // adapter refresh at the end.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                try {
                    FileModel model = new FileModel();
                    File path;
                    // The camera wrote to mCameraImagePath; Compressor writes a smaller copy, and
                    // that copy is what gets attached and uploaded.
                    path = new Compressor(this).compressToFile(new File(mCameraImagePath));
                    model.setFile(path);
                    model.setFiletype("image");
                    model.setFilename(path.getName());
                    // The extension is the text after the last dot of the full path; for example
                    // "/cache/IMG_7.jpg" gives ".jpg" and then "jpg".
                    model.setFileExtension(path.getAbsolutePath().substring(path.getAbsolutePath().lastIndexOf(".")).replace(".", ""));
                    // Files that getFileSize reports at 25 or more are refused with a toast;
                    // smaller ones are added to the list and their source recorded.
                    if (getFileSize(path) < 25)
                    {
                        mFileList.add(model);
                        // The original camera path is recorded here, not the compressed copy.
                        localDBAttachment.add(mCameraImagePath);
                    }
                    else
                        SessionManagement.showToast(this,"File is grater than 25 MB");

                    // Cleared so a later camera result cannot reuse this photo path.
                    mCameraImagePath = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == MULTI_SELECT_GALLERY) {
                if (data != null) {
                    try {
                        // The content Uri is resolved to a file path, then compressed and
                        // size-checked like a camera photo.
                        File file = new File(FilePickUtils.getSmartFilePath(this, data.getData()));
                        File path = new Compressor(this).compressToFile(file);
                        FileModel model = new FileModel();
                        model.setFile(path);
                        model.setFiletype("image");
                        model.setFilename(path.getName());
                        model.setFileExtension(path.getAbsolutePath().substring(path.getAbsolutePath().lastIndexOf(".")).replace(".", ""));
                        if (getFileSize(path) < 25)
                        {
                            mFileList.add(model);
                            localDBAttachment.add(FilePickUtils.getSmartFilePath(this, data.getData()));
                        }
                        else
                            SessionManagement.showToast(this,"File is grater than 25 MB");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == SELECT_FILE) {
                if (data != null) {
                    try {
                        String path = FilePickUtils.getSmartFilePath(this, data.getData());
                        FileModel model = new FileModel();
                        model.setFile(new File(path));
                        // Files from storage are attached as picked, without compression, and are
                        // marked "image" like photos. This branch catches every exception, so an
                        // unresolvable path or a name without a dot only skips the file.
                        model.setFiletype("image");
                        model.setFilename(new File(path).getName());
                        model.setFileExtension(new File(path).getAbsolutePath().substring(new File(path).getAbsolutePath().lastIndexOf(".")).replace(".", ""));
                        if (getFileSize(new File(path)) < 25)
                        {
                            mFileList.add(model);
                            localDBAttachment.add(path);
                        }
                        else
                            SessionManagement.showToast(this,"File is grater than 25 MB");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            // The adapter shares mFileList, so one notify shows whatever was added; the attachment
            // row is shown only when the list is not empty.
            mAttachmentAdapter.notifyDataSetChanged();
           if(mFileList!=null&&mFileList.size()>0)
           llAttachment.setVisibility(View.VISIBLE);
           else
           llAttachment.setVisibility(View.GONE);
        }
    }
    /**
     * Wires the toolbar buttons, recipient picker and attachment list, then pre-fills the form
     * from mDataBean. It runs from initView and again from Retry, so each run replaces the
     * listeners and the attachment adapter.
     */
    private void loadData() {
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back with any content offers to save a draft; an empty form just closes.
                if(isDraftValidation())
                    dialogForSavingDraft();
                else
                    finish();
            }
        });
        mSendImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Sending needs a connection; online, any error view still showing is hidden
                    // before the request path is chosen.
                    if (SessionManagement.checkConnection(ForwardEmailActivity.this)) {
                        setInfoViewSuccess(mScLayout, mLlError);
                        // With attachments in the list, requestUploadAttachment rebuilds the files
                        // array and carries on to the send. With an empty list, IDs stored from
                        // earlier uploads are appended to the array before validation.
                        if(mFileList.size()>0) {
                            requestUploadAttachment();
                        } else {
		                    for (int i = 0; i < mUploadFileUrlList.size(); i++) {
                                jsonArrayupload.add(mUploadFileUrlList.get(i));
                            }

                            if (validate()) {
                                // The mail goes out only with at least one recipient chip;
                                // otherwise this path asks for one with its own message string.
                                if (chip_group.getChildCount() > 0)
                                    requestSendMail();
                                else
                                    SessionManagement.showToast(ForwardEmailActivity.this, getString(R.string.Please_enter_email));
                            }
                        }
                    } else {
                        SessionManagement.showToast(ForwardEmailActivity.this, BaseActivity.mContext.getString(R.string.no_internet_connection_message));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mAttachmentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This sheet is opened with 0, and the icon is hidden just below, so photos are
                // added through tvUploadPhoto instead.
                AddPhotoBottomDialogFragment addPhotoBottomDialogFragment = AddPhotoBottomDialogFragment.
                        newInstance(mAttachmentCallback, 0);
                addPhotoBottomDialogFragment.show(getSupportFragmentManager(),
                        "add_photo_dialog_fragment");
            }
        });
        mAttachmentImg.setVisibility(View.GONE);
        // Must run before loadAttachedFileList, because it is what finds
        // mMRecyclerAttachedDocument; on the first run the field is still null until this call. It
        // also starts the contact request.
        loadRecipientEditTextview();
        // The delete callback is created before the adapter because the adapter receives it in its
        // constructor.
        deleteItemInterface = new ComposeMailAttachmentAdapter.DeleteItemInterface() {
            @Override
            public void deleteAttachment(int position) {
                // The position refers to mFileList, which the adapter holds by reference. Removing
                // from the list and then notifying keeps the adapter in step with it. A forwarded
                // attachment's id also leaves the request's file array filled at load time.
                FileModel removed = mFileList.remove(position);
                // Only forwarded entries lack a File. A file picked on this screen has no entry in
                // the array to remove, since its ID exists only after upload; JsonArray.remove
                // drops the first element equal to the given primitive.
                if (removed.getFile() == null) {
                    jsonArrayupload.remove(new JsonPrimitive(removed.getAttachmentId()));
                }
                mAttachmentAdapter.notifyDataSetChanged();
            }
        };
        // The adapter is built on mFileList, so the forwarded attachments added below appear
        // through notifyDataSetChanged without a new adapter.
        loadAttachedFileList();
        mMRecyclerAttachedDocument = findViewById(R.id.mRecyclerAttachedDocument);

        // The quoted chain is built as HTML and rendered into the message field once, at the end.
        StringBuilder body=new StringBuilder();

        SharedPrefsUtils.getAppTheme(this);

        try{
            // Prefill happens only when the chain, its payload and its chain response are all
            // present; otherwise the form stays blank.
            if (mDataBean != null && mDataBean.getPayload() != null && mDataBean.getPayload().getChainResponse() != null) {
                if (mDataBean.getPayload().getChainResponse().getSubject() != null) {
                    if (mDataBean.getPayload().getChainResponse().getSubject().startsWith("Re:")) {
                        mDataBean.getPayload().getChainResponse().getSubject().replace("Re:", "");
                    }
                    if (mDataBean.getPayload().getChainResponse().getSubject().startsWith("Fwd:")) {
                        mDataBean.getPayload().getChainResponse().getSubject().replace("Fwd:", "");
                    }
                    // The subject is the original with "Fwd: " in front; for example "Lab results"
                    // becomes "Fwd: Lab results".
                    mSubjectEdt.setText("Fwd: " + mDataBean.getPayload().getChainResponse().getSubject());
                }
                // The list is emptied first, so running loadData again from Retry does not list
                // the forwarded attachments twice.
                mFileList.clear();
                if (mDataBean.getPayload().getChainResponse() != null && mDataBean.getPayload().getChainResponse().getMessage() != null) {
                    for (int j = 0; j < mDataBean.getPayload().getChainResponse().getMessage().size(); j++) {
                        // Messages with a created date of 0 are left out of the quoted text, but
                        // their attachments are still forwarded below.
                        if (mDataBean.getPayload().getChainResponse().getMessage().get(j).getCreatedDate() != 0) {
                            // Each quoted message gets a bold header of the form "On MMM dd, yyyy;
                            // First Last wrote:", then its own text and three line breaks.
                            body.append("<font><b>On ");
                            body.append(DateUtils.getDateString(DateUtils.millisecondsToDate(mDataBean.getPayload().getChainResponse().getMessage().get(j).getCreatedDate()), "MMM dd, yyyy"));
                            body.append("; ");
                            body.append(mDataBean.getPayload().getChainResponse().getMessage().get(j).getFirstName());
                            body.append(" ");
                            body.append(mDataBean.getPayload().getChainResponse().getMessage().get(j).getLastName() );
                            body.append(" wrote:<br /><br /></b></font>");
                            body.append(mDataBean.getPayload().getChainResponse().getMessage().get(j).getMessage());
                            body.append("<br /><br /><br />");
                        }
                        if (mDataBean.getPayload().getChainResponse().getMessage().get(j).getAttachments() != null) {
                            for (int i = 0; i < mDataBean.getPayload().getChainResponse().getMessage().get(j).getAttachments().size(); i++)
                            {
                                // Attachments without a link are skipped. The type comes from the
                                // text after the link's last dot: ".jpg", ".jpeg", ".JPEG", ".png"
                                // and ".PNG" mark it as an image, and any other ending leaves the
                                // type unset.
                                if (mDataBean.getPayload().getChainResponse().getMessage().get(j).getAttachments().get(i).getAttachmentLink() != null) {
                                    FileModel model = new FileModel();
                                    model.setFile(null);
                                    model.setFileurl(mDataBean.getPayload().getChainResponse().getMessage().get(j).getAttachments().get(i).getAttachmentLink());
                                    String lastWord = mDataBean.getPayload().getChainResponse().getMessage().get(j).getAttachments().get(i).getAttachmentLink().
                                            substring(mDataBean.getPayload().getChainResponse().getMessage().get(j).getAttachments().get(i).getAttachmentLink().lastIndexOf("."));
                                    if (lastWord.equals(".jpg") || lastWord.equals(".jpeg") || lastWord.equals(".JPEG") ||
                                            lastWord.equals(".png") || lastWord.equals(".PNG")) {
                                        model.setFiletype("image");
                                    }
                                    // The entry keeps its server attachment ID and no local File,
                                    // which is how requestUploadAttachment and the delete callback
                                    // tell it apart from a picked file.
                                    model.setAttachmentId(mDataBean.getPayload().getChainResponse().getMessage().get(j).getAttachments().get(i).getAttachmentID());
                                    model.setFilename(mDataBean.getPayload().getChainResponse().getMessage().get(j).getAttachments().get(i).getAttachmentName());
                                    mFileList.add(model);
                                    localDBAttachment.add(mDataBean.getPayload().getChainResponse().
                                            getMessage().get(j).getAttachments().get(i).getAttachmentLink());
                                    mAttachmentAdapter.notifyDataSetChanged();
                                    // The same ID goes straight into the files array, so forwarded
                                    // attachments are sent by ID and never uploaded again.
                                    jsonArrayupload.add(mDataBean.getPayload().getChainResponse().getMessage().get(j).getAttachments().get(i).getAttachmentID());
                                }
                            }
                        }
                    }
                }
                if(mFileList!=null&&mFileList.size()>0)
                    llAttachment.setVisibility(View.VISIBLE);
                else
                    llAttachment.setVisibility(View.GONE);
                // Html.fromHtml turns the tags into styled text in the field; the send and draft
                // requests read it back with toString, so they post the plain text.
                mMessageEdt.setText(Html.fromHtml(body.toString()));
            }

        }
        catch (Exception e){
            // A malformed chain stops the prefill at the failing step; the error is only printed.
            e.printStackTrace();
        }

        txt_toid.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Any touch opens the full suggestion list, and returning false lets the field
                // still take focus and place the cursor.
                txt_toid.showDropDown();
                return false;
            }
        });
        txt_toid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // auto complete callback
                // the selected item: will be a string object
                Object selection = parent.getItemAtPosition(position);

                // A picked name becomes a chip only once; the field is cleared after every pick,
                // even a duplicate one.
                if (selection instanceof String) {
                    if(!checkIsPatientAlreadyisInList(selection.toString()))
                        addChip(selection.toString(),getUserType(selection.toString()),getUserId(selection.toString()));
                    txt_toid.setText("");
                }
            }
        });
        txt_toid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Leaving the field drops any unfinished text, so only chips count as recipients.
                if(!b)
                    txt_toid.setText("");
            }
        });
    }

    /**
     * Compares against each chip's label with exact, case-sensitive equality and stops at the
     * first match; an empty group returns false.
     */
    private boolean checkIsPatientAlreadyisInList(String username) {
        boolean isAlreadyPresent = false;
        for (int i=0; i<chip_group.getChildCount();i++) {
            Chip chip =(Chip) (chip_group.getChildAt(i));
            if(chip.getText().toString().equals(username))
            {
                isAlreadyPresent = true;
                break;
            }
        }
        return isAlreadyPresent;
    }

    /**
     * Both the match and the fallthrough return the empty string, so every chip tag begins with
     * "$".
     */
    private String getUserType(String selected_name)
    {
        String  usertype="";
        for (int i = 0; i < messageContactList.getPayload().getContacts().size(); i++)
        {
            if(messageContactList.getPayload().getContacts().get(i).getName().equals(selected_name))
                return usertype;
        }
        return usertype;
    }

    /**
     * Returns the user ID of the first contact whose name equals the pick exactly, or 0 when none
     * matches; two contacts with one name resolve to the first.
     */
    private int getUserId(String selected_name)
    {
        int  userid=0;
        for (int i = 0; i < messageContactList.getPayload().getContacts().size(); i++)
        {
            if(messageContactList.getPayload().getContacts().get(i).getName().equals(selected_name))
                return messageContactList.getPayload().getContacts().get(i).getUserID();
        }
        return userid;
    }

    /**
     * Creates a closable, ellipsized chip for one recipient and keeps the To row in step with the
     * chip count. A chip is added only while the group holds 20 chips or fewer; otherwise a toast
     * is shown.
     */
    private void addChip(String members,String usertype,int userid)
    {
        try {
            if (chip_group.getChildCount() <= 20) {
                ContextThemeWrapper themeWrapper = new ContextThemeWrapper(this, R.style.materialChipTheme);
                final Chip chip = new Chip(themeWrapper);
                chip.setText(members);
                chip.setCloseIconVisible(true);
                chip.setEllipsize(TextUtils.TruncateAt.END);
                // With an empty user type and user 42 the tag is "$42"; saveDraft and
                // requestSendMail take index 1 of split("\\$"), giving "42".
                chip.setTag(usertype + "$" + userid); // usertype$userid
                // Padding of 5dp is converted to pixels for this screen, for example 10px at a
                // density of 2.0, and applied to all four sides.
                int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
                chip.setPadding(left, left, left, left);

                TypedValue chipThemeBgColor = new TypedValue();
                // The chip background comes from the theme attribute themeChipBg, resolved to its
                // resource ID so it follows the app theme.
                getTheme().resolveAttribute(R.attr.themeChipBg, chipThemeBgColor, true);

                chip.setChipBackgroundColorResource(chipThemeBgColor.resourceId);
                chip.setTextAppearanceResource(R.style.chipTextAppearance);
                chip.setOnCloseIconClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Removing the chip removes that recipient, since the chip group is the
                        // only place recipients are kept for the next send or draft.
                        int index = chip_group.indexOfChild(chip);
                        chip_group.removeViewAt(index);

                        // With chips left, layout_to_chip and txt_to_chip show and txt_to_select
                        // hides; with none, the reverse. Each view is switched only when its state
                        // differs.
                        if (chip_group.getChildCount() > 0) {
                            if(layout_to_chip.getVisibility() == View.GONE)
                                Constants.visibility(ForwardEmailActivity.this, layout_to_chip,true);
                            if(txt_to_chip.getVisibility() == View.GONE)
                                Constants.visibility(ForwardEmailActivity.this, txt_to_chip,true);
                            if(txt_to_select.getVisibility() == View.VISIBLE)
                                Constants.visibility(ForwardEmailActivity.this, txt_to_select,false);
                        } else {
                            if(layout_to_chip.getVisibility() == View.VISIBLE)
                                Constants.visibility(ForwardEmailActivity.this, layout_to_chip,false);
                            if(txt_to_chip.getVisibility() == View.VISIBLE)
                                Constants.visibility(ForwardEmailActivity.this, txt_to_chip,false);
                            if(txt_to_select.getVisibility() == View.GONE)
                                Constants.visibility(ForwardEmailActivity.this, txt_to_select,true);
                        }
                    }
                });
                chip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tooltip text is the part of the tag before "$".
                        String name = v.getTag().toString().split("\\$")[0];
                        TooltipCompat.setTooltipText(v, name);
                    }
                });
                // After the chip is added, the same visibility rules as on close bring the chip
                // row into view.
                chip_group.addView(chip);
                if (chip_group.getChildCount() > 0) {
                    if(layout_to_chip.getVisibility() == View.GONE)
                        Constants.visibility(ForwardEmailActivity.this, layout_to_chip,true);
                    if(txt_to_chip.getVisibility() == View.GONE)
                        Constants.visibility(ForwardEmailActivity.this, txt_to_chip,true);
                    if(txt_to_select.getVisibility() == View.VISIBLE)
                        Constants.visibility(ForwardEmailActivity.this, txt_to_select,false);
                } else {
                    if(layout_to_chip.getVisibility() == View.VISIBLE)
                        Constants.visibility(ForwardEmailActivity.this, layout_to_chip,false);
                    if(txt_to_chip.getVisibility() == View.VISIBLE)
                        Constants.visibility(ForwardEmailActivity.this, txt_to_chip,false);
                    if(txt_to_select.getVisibility() == View.GONE)
                        Constants.visibility(ForwardEmailActivity.this, txt_to_select,true);
                }
            } else {
                SessionManagement.showToast(this, getString(R.string.more_participent));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the attachment adapter on the attachment RecyclerView.
     */
    private void loadAttachedFileList() {
        // Needs mMRecyclerAttachedDocument and deleteItemInterface set first; each call replaces
        // the adapter but keeps the shared mFileList.
        mAttachmentAdapter = new ComposeMailAttachmentAdapter(this, mFileList, deleteItemInterface);
        mMRecyclerAttachedDocument.setAdapter(mAttachmentAdapter);
    }
    private void loadRecipientEditTextview() {
        // This is the first place the recycler is found, which loadAttachedFileList depends on.
        mMRecyclerAttachedDocument = findViewById(R.id.mRecyclerAttachedDocument);

        // Attachments are laid out two per row.
        GridLayoutManager llm = new GridLayoutManager(mContext, 2);
        mMRecyclerAttachedDocument.setLayoutManager(llm);
        HorizontalSpaceItemDecoration horizontalSpaceItemDecoration = new HorizontalSpaceItemDecoration(mContext);
        mMRecyclerAttachedDocument.addItemDecoration(horizontalSpaceItemDecoration);

        // Starting the contact request here means every loadData run, including Retry, refreshes
        // the recipient suggestions.
        getContactList();

    }
    /**
     *  Requests the contact list from the server.
     */
    private void getContactList()
    {
        // Online, a progress dialog is shown until showResult or onDisplayMessage closes it;
        // offline the form is replaced by the no-internet view and no request is made.
        if (SessionManagement.checkConnection(this)) {
            SessionManagement.showProgressDialog(this);
            mConnectPresentor.getMessageContactList(ApiRequestCode.GET_CONTACT_LIST_SMAIL, disposable, SessionManagement.getUserData(this).getUserID(), SessionManagement.getUserData(this).getClientID());
        }
        else {
            setInfoView(600, mScLayout, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message), mContext.getString(R.string.no_internet_connection_sub_message), true);
        }
    }
    /**
     * Checks the subject first and then the message, stopping at the first failure so only one
     * error is reported at a time; it returns true only when both pass. Recipients are checked by
     * the callers, not here.
     */
    private boolean validate() {
        Boolean valid = true;
        List<IValidation> validationList = new ArrayList<>();
        validationList.add(new EditTextRequired(this, mSubjectEdt,getString(R.string.Please_enter_subject), 0));
        validationList.add(new EditTextRequired(this,mMessageEdt, getString(R.string.Please_enter_message), 0));

        Iterator<IValidation> it = validationList.iterator();
        while (it.hasNext()) {
            if (!it.next().invoke()) {
                valid = false;
                break;
            }
        }
        return valid;
    }
    private void requestUploadAttachment() {
        try
         {
             // Clearing the set restarts the per-file count in the progress message for this
             // upload.
             set.clear();
             // Files are split by whether they have a local File. Entries with a null file came
             // from the forwarded chain and already have a server attachment ID, so only their IDs
             // are kept. Entries with a file stay in tempList and are uploaded; mFileList, which
             // the adapter shows, stays whole.
             ArrayList<FileModel> tempList = new ArrayList<>(mFileList);
             // A HashSet keeps each forwarded ID once, so an attachment repeated across the chain
             // is posted once, and the resulting order need not follow mFileList.
             Set<Number> stringSet = new HashSet<>();
             for (Iterator<FileModel> iterator = tempList.iterator(); iterator.hasNext(); ) {
                 FileModel value = iterator.next();
                 if (value.getFile() == null)
                 {
                     stringSet.add(value.getAttachmentId());
                     iterator.remove();
                 }
             }
             List<Number> listFileName = new ArrayList<>(stringSet);
             // The array is replaced, not appended to, so IDs from an earlier attempt are dropped
             // and only forwarded IDs remain until the upload response adds the new ones.
             jsonArrayupload = new JsonArray();
             for (int i = 0; i < listFileName.size(); i++) {
                 jsonArrayupload.add(listFileName.get(i));
             }

             // The upload progress dialog appears only when there is something to upload.
             if (tempList.size() > 0)
                 uploadProgress(this);
             // Total for the progress message; with two picked files and one forwarded attachment
             // it is 2.
             mFileSize = tempList.size();
             MultipartBody.Part[] uploadImagesParts = new MultipartBody.Part[tempList.size()];
             for (int index = 0; index < tempList.size(); index++)
             {
                 // Each part reports progress and its file name back through this activity's
                 // UploadCallbacks, and all parts go under the form field "files".
                 ProgressRequestBody fileBody = new ProgressRequestBody(tempList.get(index).getFile(), ForwardEmailActivity.this, tempList.get(index).getFilename());
                 uploadImagesParts[index] = MultipartBody.Part.createFormData("files", tempList.get(index).getFile().getName(), fileBody);
             }
             // With local files the flow continues in showResult. With only forwarded attachments
             // the send or draft starts at once, but only when a recipient chip exists; otherwise
             // the method ends with no request and no message.
             if (tempList.size() > 0) {
                 mConnectPresentor.uploadFiles(ApiRequestCode.UPLOAD_FILES, uploadImagesParts, disposable, SessionManagement.getUserData(this).getUserName(), SessionManagement.getUserData(this).getClientID());
             }
             else if (chip_group.getChildCount() > 0) {
                 SessionManagement.showProgressDialog(this);
                 if (mIsDraft) {
                     saveDraft();
                     // The draft flag is cleared after the draft request so a later send goes out
                     // as a send.
                     mIsDraft = false;
                 } else {
                     requestSendMail();
                 }
             }
        }
        catch (Exception e) {
           e.printStackTrace();
       }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key follows the same rule as the toolbar back button.
        try {
        if(isDraftValidation())
            dialogForSavingDraft();
        else
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onProgressUpdate(int percentage) {
        // Percentage updates are applied only while an upload dialog exists.
        if (progressDialog != null) {
            progressDialog.setProgress(percentage);
        }
    }
    @Override
    public void onProgressTitleUpdate(String fileName) {
        // Only the first report of each file name moves the counter; for a first upload of three
        // files the message reads "Uploading 1/3", then "2/3", then "3/3".
        if (set.add(fileName)) {
            ELog.d(TAG, "onProgressTitleUpdate: " + fileName);
            // The total is the number of files being uploaded, set in requestUploadAttachment.
            progressDialog.setMessage("Uploading "+ mUploadCount + "/" + mFileSize);
            mUploadCount = mUploadCount + 1;
        }
    }
    /**
     * Upload failure and completion are handled through showResult and onDisplayMessage, not in
     * these callbacks.
     */
    @Override
    public void onError() {

    }
    @Override
    public void onFinish() {

    }
    /**
     *  Function to showing dialog box for confirm the action for saving the message as draft.
     */
    private void dialogForSavingDraft()
    {
        // Asks whether to keep the forward as a draft before leaving the screen.
        final AlertDialog.Builder alert = new AlertDialog.Builder(ForwardEmailActivity.this);
        final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View promptView = inflater.inflate(R.layout.dialog_draft_confirmation, null);
        alert.setView(promptView);
        final AlertDialog myAlertDialog = alert.create();
        // A colour of 0 is fully transparent, so only the inflated layout's own background shows.
        myAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView yesView = promptView.findViewById(R.id.tvYes);
        TextView noView = promptView.findViewById(R.id.tvNo);
        yesView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                myAlertDialog.dismiss();
                // Online with attachments, the flag routes the upload result to saveDraft; without
                // them the draft is saved at once and the screen closes when the response
                // succeeds. Offline, saveDraft only shows a no-internet toast and the screen
                // closes anyway.
                if (SessionManagement.checkConnection(ForwardEmailActivity.this)) {  // API call for SaveDraft
                    if (mFileList.size() > 0)
                    {
                        mIsDraft = true;
                        requestUploadAttachment();
                    } else {
                        saveDraft();
                    }
                } else {
                    saveDraft();
                    finish();
                }
            }
        });
        noView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Leaves without saving anything.
                myAlertDialog.dismiss();
                finish();
            }
        });
        myAlertDialog.show();
    }
    // Returns true if there are attachments, a subject, a message or any recipient
    private boolean isDraftValidation() {
        // Checks run in order and the first non-empty part decides; an entirely empty form returns
        // false.
        Boolean isValidData = false;
        if(mFileList.size() > 0)
        {
           isValidData = true;
        }
        else if (!TextUtils.isEmpty(mSubjectEdt.getText()))
        {
            isValidData = true;
        }
        else if (!TextUtils.isEmpty(mMessageEdt.getText()))
        {
            isValidData = true;
        }
        else if(chip_group.getChildCount() > 0)
        {
            isValidData = true;
        }
        else
        {
            isValidData = false;
        }
        return isValidData;
    }
    /**
     * Calls the API that saves the message as a draft.
     */
    private void saveDraft() {
        try {
            // Recipients are rebuilt from the chip tags on every call, in chip order, each sent as
            // a string user ID with toIDType 1.
            JsonArray jsonArrayAllUserId = new JsonArray();
            for (int i = 0; i < chip_group.getChildCount(); i++) {
                Chip chip = (Chip) (chip_group.getChildAt(i));
                String tag = chip.getTag().toString();
                String userid = tag.split("\\$")[1];
                JsonObject obj = new JsonObject();
                obj.addProperty("userID", userid);
                obj.addProperty("toIDType", 1);
                jsonArrayAllUserId.add(obj);
            }
            // The recipient array is built even offline; only the request is skipped, with a
            // toast.
            if (SessionManagement.checkConnection(mContext)) {
                SessionManagement.showProgressDialog(this);
                JsonObject forwordComposeMessageRequestBody = new JsonObject();
                forwordComposeMessageRequestBody.add("files", jsonArrayupload);
                forwordComposeMessageRequestBody.addProperty("userID", SessionManagement.getUserData(this).getUserID());
                forwordComposeMessageRequestBody.addProperty("userName", SessionManagement.getUserData(this).getUserName());
                forwordComposeMessageRequestBody.add("toIDs", jsonArrayAllUserId);
                forwordComposeMessageRequestBody.addProperty("subject", mSubjectEdt.getText().toString().trim());
                forwordComposeMessageRequestBody.addProperty("message", mMessageEdt.getText().toString().trim());
                // The draft carries messageType "DRAFT", important false and no chainID, whatever
                // the important toggle shows.
                forwordComposeMessageRequestBody.addProperty("messageType", "DRAFT");
                forwordComposeMessageRequestBody.addProperty("important", false);
                forwordComposeMessageRequestBody.addProperty("urgency", "");
                forwordComposeMessageRequestBody.add("toIDs", jsonArrayAllUserId);
                // The response returns to showResult under REQUEST_SAVEDRAFT.
                mConnectPresentor.saveDraft(ApiRequestCode.REQUEST_SAVEDRAFT, forwordComposeMessageRequestBody, disposable, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID());
            } else
                SessionManagement.showToast(mContext, getString(R.string.no_internet_perform_action));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     *This method is used for call API for for  sending the ForwardMessage Detail.
     */

    private void requestSendMail() {
        // Posts the forward with chain ID, recipients, subject, message, importance and the
        // collected file IDs. It rechecks recipients, subject and message itself, showing a toast
        // and returning before the progress dialog at the first one missing.
        JsonArray jsonArrayAllUserId = new JsonArray();
        try {
            for (int i = 0; i < chip_group.getChildCount(); i++) {
                Chip chip = (Chip) (chip_group.getChildAt(i));
                String tag = chip.getTag().toString();
                String userid = tag.split("\\$")[1];
                JsonObject obj = new JsonObject();
                obj.addProperty("userID", userid);
                obj.addProperty("toIDType", 1);
                jsonArrayAllUserId.add(obj);
            }
            if (jsonArrayAllUserId.size() == 0) {
                SessionManagement.showToast(this, getString(R.string.Please_select_email));
                return;
            }
            // A subject or message that is blank after trimming stops the send.
            if (TextUtils.isEmpty(mSubjectEdt.getText().toString().trim()) && mSubjectEdt.getText().toString().trim().equals("")) {
                SessionManagement.showToast(this, getString(R.string.Please_enter_subject));
                return;
            }
            if (TextUtils.isEmpty(mMessageEdt.getText().toString().trim()) && mMessageEdt.getText().toString().trim().equals("")) {
                SessionManagement.showToast(this, getString(R.string.Please_enter_message));
                return;
            }
            SessionManagement.showProgressDialog(this);

            JsonObject forwordComposeMessageRequestBody = new JsonObject();
            forwordComposeMessageRequestBody.add("files", jsonArrayupload);
            forwordComposeMessageRequestBody.addProperty("userID", SessionManagement.getUserData(this).getUserID());
            forwordComposeMessageRequestBody.addProperty("userName", SessionManagement.getUserData(this).getUserName());
            // chainID ties the forward to the original chain; if mDataBean or its payload is null
            // this throws, the exception is printed and no request goes out.
            forwordComposeMessageRequestBody.addProperty("chainID", mDataBean.getPayload().getChainResponse().getChainID());
            forwordComposeMessageRequestBody.addProperty("messageType", "inbox");
            // isImportant is read here, at send time, so the last toggle before sending wins.
            forwordComposeMessageRequestBody.addProperty("important", isImportant);
            forwordComposeMessageRequestBody.addProperty("urgency", "");
            forwordComposeMessageRequestBody.add("toIDs", jsonArrayAllUserId);
            forwordComposeMessageRequestBody.addProperty("subject", mSubjectEdt.getText().toString().trim());
            forwordComposeMessageRequestBody.addProperty("message", mMessageEdt.getText().toString().trim());
            // The response returns to showResult under SEND_SMAIL, which closes the screen on
            // success.
            mConnectPresentor.forwardMail(ApiRequestCode.SEND_SMAIL, forwordComposeMessageRequestBody, disposable, SessionManagement.getUserData(this).getUserID(), SessionManagement.getUserData(this).getClientID());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
