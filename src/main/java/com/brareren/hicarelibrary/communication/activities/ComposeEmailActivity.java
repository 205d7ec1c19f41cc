/*
 * Lets the user write a message to one or more contacts, attach photos or files, and either send
 * it or save it as a draft, on the server when online or in a local table when offline. Recipients
 * are Material chips whose tags carry a type and a user id; the send and draft builders read ids
 * back from the chip group. Attachments live in mFileList: entries with a local File are uploaded
 * first, and the returned ids join the ids of already stored attachments in jsonArrayupload before
 * requestSendMail or saveDraft builds the JSON body. Every presenter reply arrives in showResult,
 * which is dispatched on the request code, uses mIsDraft to continue an upload with either a send
 * or a draft save, and closes the screen on success. The "from" extra decides whether one contact
 * is prefilled or a stored draft chain is loaded and later sent with its message ids.
 */
package com.brareren.hicarelibrary.communication.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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
import com.brareren.hicarelibrary.communication.model.ConnectAllContact;
import com.brareren.hicarelibrary.communication.model.FileModel;
import com.brareren.hicarelibrary.communication.model.MessageContactList;
import com.brareren.hicarelibrary.communication.model.ModelUpdateDraft;
import com.brareren.hicarelibrary.communication.model.SMailResponse;
import com.brareren.hicarelibrary.communication.model.SaveDraft;
import com.brareren.hicarelibrary.communication.model.SendMailResponse;
import com.brareren.hicarelibrary.communication.model.UploadFileResponse;
import com.brareren.hicarelibrary.database.SmailDraftBean;
import com.brareren.hicarelibrary.networkhandler.ApiRequestCode;
import com.brareren.hicarelibrary.networkhandler.errors.ErrorHandlerCode;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.networkhandler.remote.ProgressRequestBody;
import com.valmetra.chronic.utilities.AvatarColorArray;
import com.brareren.hicarelibrary.utilities.GridItemDecoration;
import com.brareren.hicarelibrary.utilities.SessionManagement;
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
 * Implements IResultView so presenter replies reach showResult and onDisplayMessage, and
 * ProgressRequestBody.UploadCallbacks so each multipart body can report its percentage and title
 * to the upload progress dialog.
 */
public class ComposeEmailActivity extends BaseActivity implements IResultView, ProgressRequestBody.UploadCallbacks {
    private static final String TAG = ComposeEmailActivity.class.getSimpleName();
    private View toolbarview;
    private TextView mTvToolbarTitle;
    private ImageView mImgProfile, mAttachmentImg, mBackImg, mSendImg;
    private ChipGroup chip_group;
    private AutoCompleteTextView txt_toid;
    private List<String> mListToId;
    /**
     * Holds the titles already reported during the current upload. onProgressTitleUpdate advances
     * the counter only when a title is added for the first time, and requestUploadAttachment
     * clears the set before each upload so that a retry counts again from the start.
     */
    private Set<String> set = new HashSet<>();
    /**
     * Every attachment action asks for this whole set of permissions together, whether the user
     * picked the camera, the gallery or a document.
     */
    private String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.MANAGE_DOCUMENTS};
    private ValmetraSpinnerAdapter adapter;
    /**
     * mUploadCount starts at 1 so the first message reads "Uploading 1/m". mFileSize is the number
     * of new files that requestUploadAttachment uploads.
     */
    private int mFileSize = 0, mUploadCount = 1;
    /**
     * The attachments shown by mAttachmentAdapter, in display order. An entry with a File is a
     * local pick that still has to be uploaded. An entry with a null File comes from a loaded
     * draft and carries only a server attachment id.
     */
    private ArrayList<FileModel> mFileList;
    private ArrayList<String> mFileName = new ArrayList<>();
    /**
     * File ids from every successful upload on this screen, in arrival order. The list keeps
     * growing across uploads and is replaced only when initView runs again.
     */
    private ArrayList<Long> mUploadFileUrlList;
    /**
     * jsonArrayupload is the "files" id array sent with the next send or draft request.
     * localDBAttachment holds the paths of local picks, in the same order as those picks appear in
     * mFileList. localToIDsData holds the recipient array built by the last saveDraft call.
     */
    private JsonArray jsonArrayupload = new JsonArray(), localDBAttachment = new JsonArray(), localToIDsData = new JsonArray();
    private JsonObject mObject;
    private EditText mSubjectEdt, mMessageEdt;
    private TextView txt_select_chip, txt_select_to;
    private LinearLayout layout_to_chip, mEmailLayout, mSubjectLayout, mCcEmailLayout,
            llImportant, mLlError, mLlRetry, mLlAttachment;
    private NestedScrollView mScLayout;
    private ImageView mImgError;
    private TextView mTvErrorMessage, mTvErrorDetails, tvMarkAsImportant, tvUploadPhoto, tvUploadDocument;
    /**
     * The launch mode read from the "from" extra. Modes 1, 2 and 3 prefill one contact and mode 4
     * opens a draft chain. When the extra is absent the value is 0, and neither a contact nor a
     * draft is loaded.
     */
    private int mFrom;
    private ConnectAllContact.PayloadBean.DataBean mDataBean;
    /**
     * Set only in mode 4. Its chain id decides between updating a draft and creating a new one in
     * saveDraft, and requestSendMail sends it as the chainID.
     */
    private SMailResponse.PayloadBean.ChainsBean mDraftChain;
    public AttachmentCallback mAttachmentCallback;
    /**
     * True while an upload started from the draft dialog is pending, so the upload result saves a
     * draft instead of sending. It is reset before saveDraft runs and when an upload is refused.
     */
    private boolean mIsDraft = false;
    private MessageContactList messageContactList;
    /**
     * mMessageId and mMessageHistoryId are taken from the first message of a loaded draft chain.
     * They are sent with draft updates and with a send from a draft.
     */
    private int mChainId = 0, mMessageId = 0, mMessageHistoryId = 0;
    private RecyclerView mMRecyclerAttachedDocument;
    private ComposeMailAttachmentAdapter mAttachmentAdapter;
    private ComposeMailAttachmentAdapter.DeleteItemInterface deleteItemInterface;
    private String imageFilePath, _path;
    /**
     * Toggled by the llImportant button and sent as the "important" flag in both the send body and
     * the draft body.
     */
    private boolean isImportant = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compose_email);
        // mFrom has to be read before initView, because getIntentData inside initView branches on
        // it.
        mFrom = getIntent().getIntExtra("from", 0);
        initView();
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
            ELog.e(TAG, "Exception in getNetworkStatus", e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the soft keyboard whenever the screen stops, so it does not stay open over the
        // next screen.
        try {
            Infrastructure.hideSoftKeyboard(this);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onStop", e);
        }
    }

    /**
     * Binds the views and builds the delete and attachment callbacks, then runs getIntentData,
     * clickListener, contact loading and adapter setup in that order. The retry button calls this
     * method again, which replaces mFileList and mUploadFileUrlList with new empty lists.
     */
    private void initView() {
        layout_to_chip = findViewById(R.id.layout_to_chip);
        llImportant = findViewById(R.id.llImportant);
        tvMarkAsImportant = findViewById(R.id.tvMarkAsImportant);
        tvUploadPhoto = findViewById(R.id.tvUploadPhoto);
        tvUploadDocument = findViewById(R.id.tvUploadDocument);
        chip_group = findViewById(R.id.chip_group);
        txt_toid = findViewById(R.id.txt_toid);
        toolbarview = findViewById(R.id.toolbarview);
        mFileList = new ArrayList<>();
        mUploadFileUrlList = new ArrayList<>();
        mBackImg = findViewById(R.id.imgBack);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        txt_select_chip = findViewById(R.id.txt_select_chip);
        txt_select_to = findViewById(R.id.txt_select_to);
        mTvToolbarTitle.setText(getString(R.string.compose));
        mImgProfile = findViewById(R.id.imgProfile);
        mAttachmentImg = findViewById(R.id.imgMenuIcon1);
        mAttachmentImg.setImageResource(R.drawable.ic_attachment_white);
        mAttachmentImg.setVisibility(View.GONE);
        mSendImg = findViewById(R.id.imgMenuIcon2);
        mSendImg.setImageResource(R.drawable.ic_send_white);
        mSendImg.setVisibility(View.VISIBLE);
        mEmailLayout = findViewById(R.id.layout_email);
        mSubjectLayout = findViewById(R.id.layout_subject);
        mScLayout = findViewById(R.id.scLayout);
        mSubjectEdt = findViewById(R.id.edt_subject);
        mMessageEdt = findViewById(R.id.edt_message);
        mCcEmailLayout = findViewById(R.id.layout_cc_email);
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlError = findViewById(R.id.llError);
        mSubjectEdt.setFilters(new InputFilter[]{filter});
        mMessageEdt.setFilters(new InputFilter[]{filter});
        mLlAttachment = findViewById(R.id.llAttachment);
        mMRecyclerAttachedDocument = findViewById(R.id.mRecyclerAttachedDocument);
        mMRecyclerAttachedDocument = findViewById(R.id.mRecyclerAttachedDocument);
        // Shows attachments in a two-column grid. The spacing decoration is added only when none
        // is present, so calling initView again on retry does not stack the spacing.
        mMRecyclerAttachedDocument.setLayoutManager(new GridLayoutManager(this, 2));
        if (mMRecyclerAttachedDocument.getItemDecorationCount() == 0) {
            mMRecyclerAttachedDocument.addItemDecoration(new GridItemDecoration(getResources().getDimensionPixelSize(R.dimen.normal_margin), 2));
        }
        // Removes an attachment and its path together. For example, with mFileList = [stored A,
        // local B, local C], deleting position 2 counts one local entry before it, so
        // localPosition is 1 and the path of C is removed.
        deleteItemInterface = new ComposeMailAttachmentAdapter.DeleteItemInterface() {
            @Override
            public void deleteAttachment(int position) {
                // localDBAttachment holds the paths of the picked files only, in the same order.
                int localPosition = 0;
                // Counts only the entries before the deleted one that have a local File. That
                // count is the entry's index in localDBAttachment.
                for (int i = 0; i < position; i++) {
                    if (mFileList.get(i).getFile() != null) {
                        localPosition++;
                    }
                }
                // remove returns the removed model. A stored draft attachment has no path entry,
                // so localDBAttachment is left unchanged for it.
                if (mFileList.remove(position).getFile() != null) {
                    localDBAttachment.remove(localPosition);
                }
                mAttachmentAdapter.notifyDataSetChanged();
                // The attachment section stays visible only while at least one attachment remains.
                if (mFileList != null && mFileList.size() > 0) {
                    mLlAttachment.setVisibility(View.VISIBLE);
                } else {
                    mLlAttachment.setVisibility(View.GONE);
                }
            }
        };

        // Option 1 opens the camera, 2 the gallery and 3 the document picker; any other value does
        // nothing. On API 23 and above the permission set is requested first, with a code per
        // action. Below that level, runtime permissions are not needed, so the action starts at
        // once.
        mAttachmentCallback = new AttachmentCallback() {
            @Override
            public void setOption(int option) {
                if (option == 1) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(permissions, PERMISSION_CAMERA);
                    } else {
                        openCamera();
                    }
                } else if (option == 2) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(permissions, PERMISSION_GALLERY);
                    } else {
                        getImageFromGallery();
                    }
                } else if (option == 3) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(permissions, PERMISSION_FILE);
                    } else {
                        fileGetFromStorage();
                    }
                }
            }
        };
        // Each tap flips isImportant and swaps the button's background, label and text color
        // between the plain state and the marked state.
        llImportant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isImportant) {
                    isImportant = false;
                    llImportant.setBackgroundResource(R.drawable.dr_valmetra_border_button_4);
                    tvMarkAsImportant.setText(getString(R.string.mark_as_important));
                    tvMarkAsImportant.setTextColor(Constants.setTextColorFromAttribute(ComposeEmailActivity.this, R.attr.textBorderButtonStyle4Color));
                } else {
                    isImportant = true;
                    llImportant.setBackgroundResource(R.drawable.dr_valmetra_border_button_5);
                    tvMarkAsImportant.setText(getString(R.string.marked_important));
                    tvMarkAsImportant.setTextColor(Constants.setTextColorFromAttribute(ComposeEmailActivity.this, R.attr.themeSpecialColor_3));
                }
            }
        });
        /*
         * User profile avatar
         * */
        AvatarColorArray.AvatarDetails mAvatarDetails = AvatarColorArray.GetAvatarInfo(SessionManagement.getUserData(this).getFirstName(), SessionManagement.getUserData(this).getLastName());
        // Builds a round text avatar from the session user's initials and a background color,
        // which AvatarColorArray derives from the first and last name.
        mImgProfile.setImageDrawable(ValmetraTextDrawable.builder(this)
                .round()
                .build(mAvatarDetails.mTextInitial, Color.parseColor(mAvatarDetails.mBackgroundColor)));
        // getIntentData runs before loadAttachedFileList, so when a draft loads here
        // mAttachmentAdapter is still null. loadDraftData therefore skips its adapter reset on
        // this first call.
        getIntentData();
        setInfoViewSuccess(mScLayout, mLlError);
        clickListener();
        loadRecipientEditTextView();
        loadAttachedFileList();
    }

    /**
     * Asks the server for a draft chain's detail, passing "draft" as the folder argument. The
     * reply comes back through showResult under REQUEST_DRAFTCHAINDETAIL.
     */
    private void getChainDetail(int chainId) {
        mConnectPresentor.getDraftChainDetail(ApiRequestCode.REQUEST_DRAFTCHAINDETAIL, disposable, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID(), chainId, "draft");
    }

    /**
     * Modes 1 to 3 read a contact from the "messagedata" extra and add it as a chip. Mode 4 reads
     * a draft chain from the same extra instead. Any failure, such as a missing extra, is logged,
     * and the form is left empty.
     */
    private void getIntentData() {
        try {
            if (mFrom == 1 || mFrom == 2) {
                mDataBean = (ConnectAllContact.PayloadBean.DataBean) getIntent().getSerializableExtra("messagedata");
                // The duplicate check compares display names, so two contacts that share a name
                // yield only one chip.
                if (!checkIsPatientAlreadyisInList(mDataBean.getName())) {
                    addChip(mDataBean.getName(), mDataBean.getUserType(), mDataBean.getUserID());
                }
                // Offline, any progress dialog is closed and the no-internet info view replaces
                // the form.
                if (!SessionManagement.checkConnection(this)) {
                    SessionManagement.dismissProgressDialog();
                    setInfoView(600, mScLayout, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message), mContext.getString(R.string.no_internet_connection_sub_message), true);
                }
            } else if (mFrom == 3) {
                mDataBean = (ConnectAllContact.PayloadBean.DataBean) getIntent().getSerializableExtra("messagedata");
                if (!checkIsPatientAlreadyisInList(mDataBean.getName())) {
                    addChip(mDataBean.getName(), mDataBean.getUserType(), mDataBean.getUserID());
                }
                if (!SessionManagement.checkConnection(this)) {
                    SessionManagement.dismissProgressDialog();
                    setInfoView(600, mScLayout, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message), mContext.getString(R.string.no_internet_connection_sub_message), true);
                }
            } else if (mFrom == 4) {
                mDraftChain = (SMailResponse.PayloadBean.ChainsBean) getIntent().getSerializableExtra("messagedata");
                // The stored copy of the chain is shown at once. When online, a fresh copy is also
                // requested, and its reply loads the draft again.
                loadDraftData(mDraftChain.getChainID());
                if (SessionManagement.checkConnection(this)) {
                    SessionManagement.showProgressDialog(this);
                    getChainDetail(mDraftChain.getChainID());
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getIntentData", e);
        }
    }

    /**
     * Returns true if any chip's text equals the name exactly. The match is case-sensitive, so
     * "Ann Lee" and "ann lee" are treated as different recipients.
     */
    private boolean checkIsPatientAlreadyisInList(String nameSurName) {
        for (int i = 0; i < chip_group.getChildCount(); i++) {
            Chip chip = (Chip) chip_group.getChildAt(i);
            if (chip.getText().toString().equals(nameSurName))
                return true;
        }
        return false;
    }

    private String getUserType(String name) {
        String userType = "";
        for (int i = 0; i < messageContactList.getPayload().getContacts().size(); i++) {
            if (messageContactList.getPayload().getContacts().get(i).getName().equals(name)) {
                userType = "";
            }
        }
        return userType;
    }

    /**
     * Returns the user id of the first contact whose name equals the given name, or 0 if none
     * matches. It needs messageContactList, which the dropdown only offers after the contact list
     * has arrived.
     */
    private int getUserId(String name) {
        for (int i = 0; i < messageContactList.getPayload().getContacts().size(); i++) {
            if (messageContactList.getPayload().getContacts().get(i).getName().equals(name)) {
                return messageContactList.getPayload().getContacts().get(i).getUserID();
            }
        }
        return 0;
    }

    /**
     * Adds one recipient chip with a close icon and a tag holding the type and id. On any
     * exception it logs and leaves the group unchanged.
     */
    private void addChip(String nameSurName, String type, int userID) {
        try {
            // The count is checked before adding, so a group that already holds 20 chips still
            // accepts one more, giving at most 21. Past that, a toast is shown instead.
            if (chip_group.getChildCount() <= 20) {
                ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.materialChipTheme);
                Chip chip = new Chip(ctw);
                chip.setText(nameSurName);
                chip.setCloseIconVisible(true);
                chip.setEllipsize(TextUtils.TruncateAt.END);
                // Tag format: "<userType>$<userID>"
                chip.setTag(type + "$" + String.valueOf(userID));
                int i = (int) getResources().getDimension(R.dimen.normal_padding_half);
                chip.setPadding(i, i, i, i);
                TypedValue typedValue = new TypedValue();
                // Resolves the theme attribute to a resource id, so the chip background follows
                // the current theme.
                getTheme().resolveAttribute(R.attr.themeChipBg, typedValue, true);
                chip.setChipBackgroundColorResource(typedValue.resourceId);
                chip.setTextAppearanceResource(R.style.chipTextAppearance);
                chip.setOnCloseIconClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is looked up at click time, because removing other chips
                        // shifts positions.
                        int POS = chip_group.indexOfChild(chip);
                        chip_group.removeViewAt(POS);
                        // With chips left, the chip row and its label are shown and the "to"
                        // placeholder becomes INVISIBLE, which keeps its space. With none left,
                        // the placeholder returns and the row hides.
                        if (chip_group.getChildCount() > 0) {
                            if (layout_to_chip.getVisibility() == View.GONE)
                                Constants.visibility(ComposeEmailActivity.this, layout_to_chip, true);
                            if (txt_select_chip.getVisibility() == View.GONE)
                                Constants.visibility(ComposeEmailActivity.this, txt_select_chip, true);
                            if (txt_select_to.getVisibility() == View.VISIBLE)
                                txt_select_to.setVisibility(View.INVISIBLE);
                        } else {
                            if (layout_to_chip.getVisibility() == View.VISIBLE)
                                Constants.visibility(ComposeEmailActivity.this, layout_to_chip, false);
                            if (txt_select_chip.getVisibility() == View.VISIBLE)
                                Constants.visibility(ComposeEmailActivity.this, txt_select_chip, false);
                            if (txt_select_to.getVisibility() == View.INVISIBLE)
                                Constants.visibility(ComposeEmailActivity.this, txt_select_to, true);
                        }
                    }
                });
                chip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Shows the type part of the tag as a tooltip. For example, "Doctor$42"
                        // split on "$" gives "Doctor".
                        TooltipCompat.setTooltipText(view, view.getTag().toString().split("\\$")[0]);
                    }
                });
                chip_group.addView(chip);
                if (chip_group.getChildCount() > 0) {
                    if (layout_to_chip.getVisibility() == View.GONE)
                        Constants.visibility(ComposeEmailActivity.this, layout_to_chip, true);
                    if (txt_select_chip.getVisibility() == View.GONE)
                        Constants.visibility(ComposeEmailActivity.this, txt_select_chip, true);
                    if (txt_select_to.getVisibility() == View.VISIBLE)
                        txt_select_to.setVisibility(View.INVISIBLE);
                } else {
                    if (layout_to_chip.getVisibility() == View.VISIBLE)
                        Constants.visibility(ComposeEmailActivity.this, layout_to_chip, false);
                    if (txt_select_chip.getVisibility() == View.VISIBLE)
                        Constants.visibility(ComposeEmailActivity.this, txt_select_chip, false);
                    if (txt_select_to.getVisibility() == View.INVISIBLE)
                        Constants.visibility(ComposeEmailActivity.this, txt_select_to, true);
                }
            } else {
                SessionManagement.showToast(this, getString(R.string.more_participent));
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in addChip", e);
        }
    }

    /**
     * Returns true when any attachment, any subject or message text, or any recipient is present.
     * The text watchers strip leading spaces, so typing only " " leaves the field empty, and that
     * field alone does not count.
     */
    private boolean isDraftValidation() {
        if (mFileList.size() > 0) {
            return true;
        }
        if (!TextUtils.isEmpty(mSubjectEdt.getText())) {
            return true;
        }
        if (!TextUtils.isEmpty(mMessageEdt.getText())) {
            return true;
        }
        if (chip_group.getChildCount() > 0) {
            return true;
        }
        return false;
    }

    private void clickListener() {
        // The toolbar back and the system back both use the same check: a screen with content asks
        // about saving a draft, and an empty one simply closes.
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDraftValidation()) {
                    dialogForSavingDraft();
                } else {
                    finish();
                }
            }
        });
        mSendImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (SessionManagement.checkConnection(ComposeEmailActivity.this)) {
                        // Each tap starts from an empty id array, so ids from an earlier attempt
                        // are not sent twice.
                        jsonArrayupload = new JsonArray();
                        setInfoViewSuccess(mScLayout, mLlRetry);
                        // With attachments and valid fields, the upload goes first, and its result
                        // in showResult sends the mail. Without attachments, at least one chip and
                        // valid fields are needed before requestSendMail runs.
                        if (mFileList.size() > 0) {
                            if (validate()) {
                                requestUploadAttachment();
                            } else {
                                for (int i = 0; i < mUploadFileUrlList.size(); i++) {
                                    jsonArrayupload.add(mUploadFileUrlList.get(i));
                                }
                                if (chip_group.getChildCount() > 0) {
                                    if (validate()) {
                                        requestSendMail();
                                    }
                                } else {
                                    SessionManagement.showToast(ComposeEmailActivity.this, getString(R.string.Please_enter_email));
                                }
                            }
                        } else if (chip_group.getChildCount() > 0) {
                            if (validate()) {
                                requestSendMail();
                            }
                        } else {
                            SessionManagement.showToast(ComposeEmailActivity.this, getString(R.string.Please_enter_email));
                        }
                    } else {
                        // Offline, nothing is sent and the no-internet info view is shown.
                        setInfoView(600, mScLayout, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message), mContext.getString(R.string.no_internet_connection_sub_message), true);
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in mSendImg onClick", e);
                }
            }
        });
        tvUploadDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The document picker asks for the shared permission set on API 23 and above and
                // opens directly on older versions.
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
                // The bottom sheet receives mAttachmentCallback, and the user's choice returns
                // through setOption.
                AddPhotoBottomDialogFragment addPhotoBottomDialogFragment = AddPhotoBottomDialogFragment.newInstance(mAttachmentCallback, 1);
                addPhotoBottomDialogFragment.show(getSupportFragmentManager(), "add_photo_dialog_fragment");
            }
        });
        mSubjectEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removes leading spaces as they are typed; trim also drops trailing spaces. For
                // example, " hi" becomes "hi". The nested onTextChanged call then sees text that
                // no longer starts with a space, so the recursion stops.
                String subjectvalue = mSubjectEdt.getText().toString();
                if (subjectvalue.startsWith(" ")) {
                    mSubjectEdt.setText(subjectvalue.trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mMessageEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String messagevalue = mMessageEdt.getText().toString();
                if (messagevalue.startsWith(" ")) {
                    mMessageEdt.setText(messagevalue.trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Returning false lets the field still take focus and handle the touch normally. The
        // dropdown opens only once contacts have loaded; otherwise a toast reports an empty list.
        txt_toid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mListToId != null && mListToId.size() > 0) {
                    txt_toid.showDropDown();
                } else {
                    SessionManagement.showToast(ComposeEmailActivity.this, getString(R.string.empty_contact_list));
                }
                return false;
            }
        });
        txt_toid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only String items are handled. The picked name becomes a chip, with its id
                // looked up by name, and the typed text is cleared so the field is ready for the
                // next name.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof String) {
                    if (!checkIsPatientAlreadyisInList(item.toString())) {
                        addChip(item.toString(), getUserType(item.toString()), getUserId(item.toString()));
                    }
                    txt_toid.setText("");
                }
            }
        });

        txt_toid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Losing focus discards any partly typed name; only chips count as recipients.
                if (!hasFocus) {
                    txt_toid.setText("");
                }
            }
        });
        mLlRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Online, the whole screen is set up again through initView. Offline, the
                // no-internet view stays.
                if (SessionManagement.checkConnection(ComposeEmailActivity.this)) {
                    initView();
                } else {
                    setInfoView(600, mScLayout, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message), mContext.getString(R.string.no_internet_connection_sub_message), true);
                }
            }
        });
    }

    /**
     * Binds mFileList to a new adapter. The adapter gets deleteItemInterface so that removing an
     * attachment also removes its stored path.
     */
    private void loadAttachedFileList() {
        try {
            mAttachmentAdapter = new ComposeMailAttachmentAdapter(this, mFileList, deleteItemInterface);
            mMRecyclerAttachedDocument.setAdapter(mAttachmentAdapter);
            if (mFileList != null && mFileList.size() > 0) {
                mLlAttachment.setVisibility(View.VISIBLE);
            } else {
                mLlAttachment.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in loadAttachedFileList", e);
        }
    }

    private void loadRecipientEditTextView() {
        try {
            getContactList();
        } catch (Exception e) {
            ELog.e(TAG, "Exception in loadRecipientEditTextView", e);
        }
    }

    /**
     * Online, the contact list is requested, and the reply fills the dropdown in showResult.
     * Offline, the progress dialog is closed and mListToId stays null, so touching the field shows
     * the empty-list toast.
     */
    private void getContactList() {
        if (SessionManagement.checkConnection(this)) {
            mConnectPresentor.getMessageContactList(ApiRequestCode.GET_CONTACT_LIST_SMAIL, disposable, SessionManagement.getUserData(this).getUserID(), SessionManagement.getUserData(this).getClientID());
        } else {
            SessionManagement.dismissProgressDialog();
        }
    }

    /**
     * Checks the subject before the message and stops at the first failing rule, so only one error
     * is reported per call.
     */
    private boolean validate() {
        Boolean valid = true;
        List<IValidation> validations = new ArrayList<>();
        validations.add(new EditTextRequired(this, mSubjectEdt, getString(R.string.Please_enter_subject), 0));
        validations.add(new EditTextRequired(this, mMessageEdt, getString(R.string.Please_enter_message), 0));

        for (IValidation iValidation : validations) {
            if (!iValidation.invoke()) {
                valid = false;
                break;
            }
        }
        return valid;
    }

    /**
     * Splits mFileList into files already on the server, which have no local File and whose ids
     * are reused, and new local files to upload, which mCloneList keeps. mFileList, which the
     * adapter shows, stays whole.
     */
    private void requestUploadAttachment() {
        try {
            // The title set and the counter are reset for each upload, so the dialog always starts
            // at "Uploading 1/n".
            set.clear();
            mUploadCount = 1;
            ArrayList<FileModel> mCloneList = new ArrayList<>(mFileList);
            // A HashSet sends a repeated stored id only once, and the order of the ids is not
            // kept.
            Set<Number> mSetIds = new HashSet<>();
            // Already uploaded attachments have no local file; only their ids are sent again
            Iterator<FileModel> itModel = mCloneList.iterator();
            while (itModel.hasNext()) {
                FileModel fileModel = itModel.next();
                if (fileModel.getFile() == null) {
                    mSetIds.add(fileModel.getAttachmentId());
                    itModel.remove();
                }
            }
            ArrayList<Number> response = new ArrayList<>(mSetIds);
            jsonArrayupload = new JsonArray();
            for (int i = 0; i < response.size(); i++) {
                jsonArrayupload.add(response.get(i));
            }

            // For example, two local picks and one stored id 7 give jsonArrayupload = [7],
            // mFileSize = 2 and the first message "Uploading 1/2". The new ids are appended when
            // the upload result arrives.
            if (mCloneList.size() > 0) {
                uploadProgress(this);
                mFileSize = mCloneList.size();
                progressDialog.setMessage("Uploading " + mUploadCount + "/" + mFileSize);
                // One multipart part per local file. Every part uses the form name "files", and
                // the part's file name comes from the File itself.
                MultipartBody.Part[] attachmentParts = new MultipartBody.Part[mCloneList.size()];
                for (int index = 0; index < mCloneList.size(); index++) {
                    ProgressRequestBody body = new ProgressRequestBody(mCloneList.get(index).getFile(), this, mCloneList.get(index).getFilename());
                    attachmentParts[index] = MultipartBody.Part.createFormData("files", mCloneList.get(index).getFile().getName(), body);
                }
                // The connection is checked again just before the request. If it dropped, the
                // upload dialog is closed and a toast is shown.
                if (SessionManagement.checkConnection(this)) {
                    mConnectPresentor.uploadFiles(ApiRequestCode.UPLOAD_FILES, attachmentParts, disposable, SessionManagement.getUserData(this).getUserName(), SessionManagement.getUserData(this).getClientID());
                } else {
                    SessionManagement.dismissProgressDialog();
                    SessionManagement.showToast(this, getString(R.string.no_internet_connection_message));
                }
            } else {
                // When there is nothing new to upload, the stored ids alone go out, either with
                // the mail or with the draft. mIsDraft is cleared before saving so that a later
                // send is not treated as a draft.
                if (!mIsDraft) {
                    if (chip_group.getChildCount() > 0) {
                        if (validate()) {
                            requestSendMail();
                        }
                    } else {
                        SessionManagement.showToast(this, getString(R.string.Please_enter_email));
                    }
                } else {
                    mIsDraft = false;
                    saveDraft();
                }
            }

        } catch (Exception e) {
            ELog.e(TAG, "Exception in requestUploadAttachment", e);
        }
    }

    /**
     * Builds the send body from the chips, the text fields and jsonArrayupload. A new message goes
     * through sendMail; a message from a draft goes through composeDraft.
     */
    private void requestSendMail() {

        JsonArray toIds = new JsonArray();
        try {
            for (int i = 0; i < chip_group.getChildCount(); i++) {
                Chip chip = (Chip) chip_group.getChildAt(i);
                String tag = chip.getTag().toString();
                // The part after "$" is the user id. For example, "Doctor$42" gives "42", which is
                // sent as a string.
                String contactsuser_id = tag.split("\\$")[1];
                JsonObject obj = new JsonObject();
                obj.addProperty("userID", contactsuser_id);
                obj.addProperty("toIDType", 1);
                toIds.add(obj);
            }
            if (toIds.size() == 0) {
                SessionManagement.showToast(this, getString(R.string.Please_select_email));
            } else if (TextUtils.isEmpty(mSubjectEdt.getText().toString().trim()) || mSubjectEdt.getText().toString().trim().equals("")) {
                SessionManagement.showToast(this, getString(R.string.Please_enter_subject));
            } else if (TextUtils.isEmpty(mMessageEdt.getText().toString().trim()) || mMessageEdt.getText().toString().trim().equals("")) {
                SessionManagement.showToast(this, getString(R.string.Please_enter_message));
            } else {

                SessionManagement.showProgressDialog(this);
                mObject = new JsonObject();
                mObject.add("files", jsonArrayupload);
                mObject.addProperty("userID", SessionManagement.getUserData(this).getUserID());
                mObject.addProperty("userName", SessionManagement.getUserData(this).getUserName());
                // An empty chainID starts a new chain.
                mObject.addProperty("chainID", "");
                mObject.addProperty("messageType", "inbox");
                mObject.addProperty("important", isImportant);
                mObject.addProperty("urgency", "");
                mObject.add("toIDs", toIds);
                mObject.addProperty("subject", mSubjectEdt.getText().toString().trim());
                mObject.addProperty("message", mMessageEdt.getText().toString().trim());
                // In draft mode, adding "chainID" again replaces the empty value with the draft's
                // chain id, because Gson's JsonObject keeps one value per name. The message ids
                // let the server send the existing draft.
                if (mFrom != 4) {
                    mConnectPresentor.sendMail(ApiRequestCode.SEND_SMAIL, mObject, disposable, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID());
                } else {
                    mObject.addProperty("messageID", mMessageId);
                    mObject.addProperty("messageHistoryID", mMessageHistoryId);
                    mObject.addProperty("chainID", mDraftChain.getChainID());
                    mConnectPresentor.composeDraft(ApiRequestCode.SEND_SMAIL_FROM_DRAFT, mObject, disposable, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID());
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in requestSendMail", e);
        }
    }

    /**
     * Builds the draft body from the same fields as a send, with messageType "DRAFT". Offline it
     * only records the recipients and shows a toast.
     */
    private void saveDraft() {

        try {
            JsonArray toIds = new JsonArray();

            for (int i = 0; i < chip_group.getChildCount(); i++) {
                Chip chip = (Chip) chip_group.getChildAt(i);
                String tag = chip.getTag().toString();
                String contactsuser_id = tag.split("\\$")[1];
                JsonObject obj = new JsonObject();
                obj.addProperty("userID", contactsuser_id);
                obj.addProperty("toIDType", 1);
                toIds.add(obj);
            }
            // Recorded before the connection check, so saveDraftInOffline, which runs right after
            // this method in the offline path, stores the current recipients.
            localToIDsData = toIds;

            if (SessionManagement.checkConnection(mContext)) {
                SessionManagement.showProgressDialog(this);
                JsonObject object = new JsonObject();
                object.add("files", jsonArrayupload);
                object.addProperty("userID", SessionManagement.getUserData(this).getUserID());
                object.addProperty("userName", SessionManagement.getUserData(this).getUserName());
                object.add("toIDs", toIds);
                object.addProperty("subject", mSubjectEdt.getText().toString().trim());
                object.addProperty("message", mMessageEdt.getText().toString().trim());
                object.addProperty("messageType", "DRAFT");
                object.addProperty("important", isImportant);
                object.addProperty("urgency", "");
                object.add("toIDs", toIds);
                // No chain, or chain id 0, creates a new draft. Otherwise the existing draft is
                // updated with its message ids.
                if (mDraftChain == null || mDraftChain.getChainID() == 0) {
                    object.addProperty("chainID", "");
                    mConnectPresentor.saveDraft(ApiRequestCode.REQUEST_SAVEDRAFT, object, disposable, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID());
                } else {
                    object.addProperty("messageID", mMessageId);
                    object.addProperty("messageHistoryID", mMessageHistoryId);
                    object.addProperty("chainID", mDraftChain.getChainID());
                    mConnectPresentor.UpdateDraft(ApiRequestCode.REQUEST_UPDATEDRAFT, object, disposable, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID());
                }
            } else {
                SessionManagement.showToast(mContext, getString(R.string.no_internet_perform_action));
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in saveDraft", e);
        }
    }

    /**
     * Copies the session user, the recipient JSON, the trimmed text and the picked file paths into
     * a row with upload status 0 and the current time in milliseconds. It relies on saveDraft
     * having run first to fill localToIDsData.
     */
    private void saveDraftInOffline() {
        // Stores the draft in the local database
        SmailDraftBean mBean = new SmailDraftBean();
        mBean.setUserId(SessionManagement.getUserData(mContext).getUserID());
        mBean.setClientId(SessionManagement.getUserData(mContext).getClientID());
        mBean.setFirstName(SessionManagement.getUserData(mContext).getFirstName());
        mBean.setLastName(SessionManagement.getUserData(mContext).getLastName());
        mBean.setToIDs(localToIDsData.toString());
        mBean.setSubject(mSubjectEdt.getText().toString().trim());
        mBean.setMessage(mMessageEdt.getText().toString().trim());
        mBean.setEmail(SessionManagement.getUserData(this).getUserName());
        mBean.setFiles(localDBAttachment != null ? localDBAttachment.toString() : "");
        mBean.setUploadStatus(0);
        mBean.setChaiID(mChainId);
        mBean.setModifiedAt((System.currentTimeMillis()));
        Constants.saveIntoSmailDraftTable(mContext, mBean);
    }


    @Override
    public void onBackPressed() {
        // Same check as the toolbar back: a screen with content asks about saving a draft, and an
        // empty one simply closes.
        try {
            if (isDraftValidation()) {
                dialogForSavingDraft();
            } else {
                finish();
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onBackPressed", e);
        }

    }

    /**
     * Shows a custom yes/no dialog. Yes saves the draft by one of three routes depending on
     * connection and attachments; No closes the screen without saving.
     */
    private void dialogForSavingDraft() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_draft_confirmation, null);
        dialogBuilder.setView(dialogView);
        TextView yesText = dialogView.findViewById(R.id.tvYes);
        TextView noText = dialogView.findViewById(R.id.tvNo);
        final AlertDialog myAlertDialog = dialogBuilder.create();
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        myAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        yesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myAlertDialog.dismiss();
                // Online, new attachments are uploaded first with mIsDraft set, and the 115 result
                // then saves the draft. Offline, saveDraft shows a toast, the draft is kept in
                // smail_draft for ConnectivityChangeReceiver, and the screen closes.
                if (SessionManagement.checkConnection(ComposeEmailActivity.this)) {
                    if (mFileList.size() > 0) {
                        mIsDraft = true;
                        requestUploadAttachment();
                    } else {
                        saveDraft();
                    }
                } else {
                    saveDraft();
                    saveDraftInOffline();
                    finish();

                }

            }
        });
        noText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before finish, so the dialog window is not left attached
                // to a closing activity.
                myAlertDialog.dismiss();
                finish();
            }
        });
        myAlertDialog.show();
    }

    @Override
    public void showResult(Object result, int requestCode) {
        // Any progress dialog is closed first, whatever the request code, so each branch only
        // handles its own result.
        SessionManagement.dismissProgressDialog();
        switch (requestCode) {
            case ApiRequestCode.GET_CONTACT_LIST_SMAIL:
                try {
                    // Collects the contact names in server order for the dropdown. When the list
                    // is empty, mListToId keeps its earlier value, which is null on first load.
                    messageContactList = (MessageContactList) result;
                    if (messageContactList != null && messageContactList.getPayload().getContacts() != null && messageContactList.getPayload().getContacts().size() > 0) {
                        mListToId = new ArrayList<>();
                        mListToId.clear();
                        for (int i = 0; i < messageContactList.getPayload().getContacts().size(); i++) {
                            mListToId.add(messageContactList.getPayload().getContacts().get(i).getName());
                        }
                    }
                    adapter = new ValmetraSpinnerAdapter(this, R.layout.simple_spinner_item, mListToId);
                    adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                    txt_toid.setAdapter(adapter);
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in showResult REQUEST_CONTACT_LIST", e);
                }
                break;

            case ApiRequestCode.UPLOAD_FILES:
                try {
                    // The upload dialog is closed before the response is checked, so it also
                    // closes when the upload is refused.
                    dismissUploadProgressDialog();
                    UploadFileResponse mFileResponse = (UploadFileResponse) result;
                    if (mFileResponse != null && mFileResponse.getStatus().equals("SUCCESS")) {
                        for (int i = 0; i < mFileResponse.getPayload().getList().size(); i++) {
                            // Only this upload's ids are appended to jsonArrayupload after the
                            // reused ids, so a repeated upload does not send earlier upload ids
                            // again.
                            mUploadFileUrlList.add(Long.valueOf(mFileResponse.getPayload().getList().get(i).getFileID().intValue()));
                            jsonArrayupload.add(mUploadFileUrlList.get(mUploadFileUrlList.size() - 1));
                        }
                        dismissUploadProgressDialog();
                        // After the new ids are in place, the same result either sends the mail,
                        // after validation, or saves the draft, depending on mIsDraft.
                        if (!mIsDraft) {
                            if (validate()) {
                                requestSendMail();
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
                    ELog.e(TAG, "Exception in showResult FILEUPLOADREQUTSTCODE", e);
                }
                break;

            case ApiRequestCode.SEND_SMAIL:
                try {
                    SendMailResponse sendResponse = (SendMailResponse) result;
                    // Only a "SUCCESS" status, in any case, closes the screen. Any other status
                    // keeps the form so the user can try again.
                    if (sendResponse != null && sendResponse.getStatus() != null
                            && sendResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                        SessionManagement.showToast(this, getString(R.string.S_Mail_sent_successfully));
                        finish();
                    } else {
                        SessionManagement.showToast(this, getString(R.string.message_not_sent));
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in showResult SENDMAIL", e);
                }
                break;

            case ApiRequestCode.REQUEST_SAVEDRAFT:
                try {
                    SaveDraft draftResponse = (SaveDraft) result;
                    // A saved new draft closes the screen. A failed save keeps the form and shows
                    // a toast.
                    if (draftResponse != null && draftResponse.getStatus() != null
                            && draftResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                        SessionManagement.showToast(this, getString(R.string.save_draft));
                        finish();
                    } else {
                        SessionManagement.showToast(this, getString(R.string.message_not_sent));
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in showResult REQUEST_SAVEDRAFT", e);
                }
                break;
            case ApiRequestCode.REQUEST_UPDATEDRAFT:
                try {
                    ModelUpdateDraft updateDraftResponse = (ModelUpdateDraft) result;
                    // A successful update of an existing draft closes the screen; otherwise the
                    // form stays.
                    if (updateDraftResponse != null && updateDraftResponse.getStatus() != null
                            && updateDraftResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                        SessionManagement.showToast(this, getString(R.string.save_draft));
                        finish();
                    } else {
                        SessionManagement.showToast(this, getString(R.string.message_not_sent));
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in showResult REQUEST_UPDATEDRAFT", e);
                }
                break;

            case ApiRequestCode.REQUEST_DRAFTCHAINDETAIL:
                // The reply object is not read here; the draft is loaded again from the stored
                // chain detail for its chain id.
                loadDraftData(mDraftChain.getChainID());
                break;


            case ApiRequestCode.SEND_SMAIL_FROM_DRAFT:
                try {
                    SendMailResponse sendResponse = (SendMailResponse) result;
                    // A draft sent successfully closes the screen; any other status keeps the form
                    // for another try.
                    if (sendResponse != null && sendResponse.getStatus() != null
                            && sendResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                        SessionManagement.showToast(this, getString(R.string.S_Mail_sent_successfully));
                        finish();
                    } else {
                        SessionManagement.showToast(this, getString(R.string.message_not_sent));
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in showResult REQUEST_COMPOSEDRAFT", e);
                }
                break;

        }
    }

    /**
     * Fills the form from the stored draft chain: recipients from every message, and subject,
     * text, ids and attachments from the first message. Any exception is logged, which leaves the
     * form partly filled.
     */
    private void loadDraftData(int chanID) {
        try {
            if (chip_group != null) {
                // The chips and attachments are cleared first, so loading the same draft twice
                // does not duplicate them.
                chip_group.removeAllViews();
            }
            if (mAttachmentAdapter != null) {
                mFileList.clear();
                mLlAttachment.setVisibility(View.GONE);
                mAttachmentAdapter.notifyDataSetChanged();
            }
            ChainDetailV1 mChainDetailResponse;
            Gson gson = new Gson();
            // Reads the JSON stored for this chain id under the draft-detail code. Gson returns
            // null for a null string, and then nothing is loaded.
            String mChainResponseString = databaseHelper.getTransactionDetails(mContext, ApiRequestCode.REQUEST_DRAFTCHAINDETAIL, chanID, 0, 0, 0);
            mChainDetailResponse = gson.fromJson(mChainResponseString, ChainDetailV1.class);
            List<Integer> mListId = new ArrayList<>();
            if (mChainDetailResponse != null && mChainDetailResponse.getPayload() != null) {
                for (int i = 0; i < mChainDetailResponse.getPayload().getChainResponse().getMessage().size(); i++) {
                    // The ids of the first message identify the draft for updating and sending.
                    if (i == 0) {
                        mMessageId = mChainDetailResponse.getPayload().getChainResponse().getMessage().get(i).getMessageID();
                        mMessageHistoryId = mChainDetailResponse.getPayload().getChainResponse().getMessage().get(i).getMessageHistoryID();
                    }
                    for (int j = 0; j < mChainDetailResponse.getPayload().getChainResponse().getMessage().get(i).getChainUsers().size(); j++) {
                        // mListId makes each user appear once across all messages. The session
                        // user gets no chip but is still recorded in mListId.
                        if (!mListId.contains(mChainDetailResponse.getPayload().getChainResponse().getMessage().get(i).getChainUsers().get(j).getUserID())) {
                            if (mChainDetailResponse.getPayload().getChainResponse().getMessage().get(i).getChainUsers().get(j).getUserID().intValue() != SessionManagement.getUserData(this).getUserID()) {
                                // The chip label is "First Last", and the chain's user type
                                // applies to every chip.
                                addChip(mChainDetailResponse.getPayload().getChainResponse().getMessage().get(i).getChainUsers().get(j).getFirstName() + " " + mChainDetailResponse.getPayload().getChainResponse().getMessage().get(i).getChainUsers().get(j).getLastName(), mChainDetailResponse.getPayload().getChainResponse().getUserType(), mChainDetailResponse.getPayload().getChainResponse().getMessage().get(i).getChainUsers().get(j).getUserID());
                            }
                            mListId.add(mChainDetailResponse.getPayload().getChainResponse().getMessage().get(i).getChainUsers().get(j).getUserID());
                        }
                    }
                }
                // A missing subject is shown as "-".
                mSubjectEdt.setText(mChainDetailResponse.getPayload().getChainResponse().getSubject() != null ? mChainDetailResponse.getPayload().getChainResponse().getSubject() : "-");
                if (mChainDetailResponse.getPayload().getChainResponse().getMessage().size() > 0) {
                    mMessageEdt.setText(mChainDetailResponse.getPayload().getChainResponse().getMessage().get(0) != null ? mChainDetailResponse.getPayload().getChainResponse().getMessage().get(0).getMessage() : "-");
                }
                if (mChainDetailResponse.getPayload().getChainResponse().getMessage().get(0).getAttachments() != null && mChainDetailResponse.getPayload().getChainResponse().getMessage().get(0).getAttachments().size() > 0) {
                    for (int i = 0; i < mChainDetailResponse.getPayload().getChainResponse().getMessage().get(0).getAttachments().size(); i++) {
                        FileModel mFileModel = new FileModel();
                        // Stored attachments get a null File and are marked uploaded. Because of
                        // that, requestUploadAttachment reuses their ids and deleteAttachment
                        // leaves localDBAttachment alone.
                        mFileModel.setFile(null);
                        mFileModel.setUploaded(true);
                        mFileModel.setFiletype("image");
                        mFileModel.setFilename(mChainDetailResponse.getPayload().getChainResponse().getMessage().get(0).getAttachments().get(i).getAttachmentName());
                        mFileModel.setAttachmentId(mChainDetailResponse.getPayload().getChainResponse().getMessage().get(0).getAttachments().get(i).getAttachmentID());
                        mFileModel.setFileurl(mChainDetailResponse.getPayload().getChainResponse().getMessage().get(0).getAttachments().get(i).getAttachmentLink());
                        mFileList.add(mFileModel);
                    }
                    // A new adapter is bound to the refilled list, so the grid shows the stored
                    // attachments.
                    mAttachmentAdapter = new ComposeMailAttachmentAdapter(this, mFileList, deleteItemInterface);
                    mMRecyclerAttachedDocument.setAdapter(mAttachmentAdapter);
                    mAttachmentAdapter.notifyDataSetChanged();
                    if (mFileList != null && mFileList.size() > 0) {
                        mLlAttachment.setVisibility(View.VISIBLE);
                    } else {
                        mLlAttachment.setVisibility(View.GONE);
                    }
                }

            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in loadDraftData", e);
        }
    }

    @Override
    public void onDisplayMessage(String message, int requestCode, int errorCode) {
        // Closes any progress dialog and passes the error code and message to ErrorHandlerCode.
        SessionManagement.dismissProgressDialog();
        new ErrorHandlerCode(this, errorCode, message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with RESULT_OK add a file. A cancelled pick leaves the list and the grid
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                if (mCameraImagePath != null) {
                    try {
                        FileModel mFileModel = new FileModel();
                        // The camera image is compressed into a new file, and that compressed file
                        // is what gets uploaded.
                        File mCompressedFile = new Compressor(this).compressToFile(new File(mCameraImagePath));
                        mFileModel.setFile(mCompressedFile);
                        mFileModel.setFiletype("image");
                        mFileModel.setFilename(mCompressedFile.getName());
                        // The extension is taken from the last dot with the dot removed. For
                        // example, "IMG_1.jpg" gives ".jpg", then "jpg".
                        String _temp = mCompressedFile.getAbsolutePath().substring(mCompressedFile.getAbsolutePath().lastIndexOf("."));
                        mFileModel.setFileExtension(_temp.replace(".", ""));
                        // Files whose getFileSize value is 25 or more are refused with a toast and
                        // never reach mFileList.
                        if (getFileSize(mCompressedFile) < 25) {
                            mFileList.add(mFileModel);
                            // The path saved for the offline draft is the original capture, not
                            // the compressed file.
                            localDBAttachment.add(mCameraImagePath);
                        } else {
                            SessionManagement.showToast(this, "File is grater than 25 MB");
                        }
                        // The path is cleared after handling, so a later camera result without a
                        // new path adds nothing, because the branch checks it for null.
                        mCameraImagePath = null;
                    } catch (IOException e) {
                        ELog.e(TAG, "Exception in onActivityResult REQUEST_CAMERA", e);
                    }
                }
            } else if (requestCode == MULTI_SELECT_GALLERY) {
                if (data != null) {
                    try {
                        // Resolves the picked URI to a file path, then compresses the gallery
                        // image the same way as a camera image.
                        String _path = FilePickUtils.getSmartFilePath(this, data.getData());
                        File OriginalFile = new File(_path);
                        File mCompressedFile = new Compressor(this).compressToFile(OriginalFile);
                        FileModel mFileModel = new FileModel();
                        mFileModel.setFile(mCompressedFile);
                        mFileModel.setFiletype("image");
                        mFileModel.setFilename(mCompressedFile.getName());
                        String _temp = mCompressedFile.getAbsolutePath().substring(mCompressedFile.getAbsolutePath().lastIndexOf("."));
                        mFileModel.setFileExtension(_temp.replace(".", ""));
                        if (getFileSize(mCompressedFile) < 25) {
                            mFileList.add(mFileModel);
                            localDBAttachment.add(FilePickUtils.getSmartFilePath(this, data.getData()));
                        } else {
                            SessionManagement.showToast(this, "File is grater than 25 MB");
                        }
                    } catch (Exception e) {
                        ELog.e(TAG, "Exception in onActivityResult MULTI_SELECT_GALLERY", e);
                    }
                }
            } else if (requestCode == SELECT_FILE) {
                if (data != null) {
                    try {
                        // Documents are attached as picked, without compression, and their path is
                        // stored for the offline draft.
                        String _path = FilePickUtils.getSmartFilePath(this, data.getData());
                        FileModel mFileModel = new FileModel();
                        mFileModel.setFile(new File(_path));
                        mFileModel.setFiletype("image");
                        mFileModel.setFilename(new File(_path).getName());
                        String _temp = new File(_path).getAbsolutePath().substring(new File(_path).getAbsolutePath().lastIndexOf("."));
                        mFileModel.setFileExtension(_temp.replace(".", ""));
                        if (getFileSize(new File(_path)) < 25) {
                            mFileList.add(mFileModel);
                            localDBAttachment.add(_path);
                        } else {
                            SessionManagement.showToast(this, "File is grater than 25 MB");
                        }
                    } catch (Exception e) {
                        ELog.e(TAG, "Exception in onActivityResult SELECT_FILE", e);
                    }
                }
            }

            // The grid is refreshed and the section's visibility updated after every successful
            // result, even when the file was refused.
            mAttachmentAdapter.notifyDataSetChanged();
            if (mFileList != null && mFileList.size() > 0) {
                mLlAttachment.setVisibility(View.VISIBLE);
            } else {
                mLlAttachment.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onProgressUpdate(int percentage) {
        // Moves the upload dialog's bar to the percentage that the request body reports.
        progressDialog.setProgress(percentage);
    }

    @Override
    public void onError() {
        ELog.d(TAG, "onError");
    }

    @Override
    public void onProgressTitleUpdate(String title) {
        try {
            // The counter advances only for a new title. For example, with two files the first
            // title shows "Uploading 1/2" and the second shows "2/2"; repeated reports of the same
            // title change nothing.
            if (set.add(title)) {
                progressDialog.setMessage("Uploading " + mUploadCount + "/" + mFileSize);
                mUploadCount++;
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onProgressTitleUpdate", e);
        }
    }

    @Override
    public void onFinish() {

    }

}
