/*
 * Screen for replying to a message chain. It reads the chain detail passed in by the caller and
 * prefills recipient chips, a "Re:" subject and a quoted copy of the first message. The user can
 * add recipients from a contact drop-down and attach photos or files. Every network call goes
 * through mConnectPresentor, and each response returns to showResult keyed by an ApiRequestCode.
 * Sending with attachments takes two steps: requestUploadAttachment uploads mFileList, the
 * UPLOAD_FILES result turns the returned file IDs into jsonArrayupload, and only then does
 * requestSendMail or saveDraft post the message. Recipients exist only as Chip views in
 * chip_group, each tagged "type$userId", and every payload builder reads the user IDs back from
 * those tags.
 */
package com.brareren.hicarelibrary.communication.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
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
import com.brareren.hicarelibrary.communication.model.FileModel;
import com.brareren.hicarelibrary.communication.model.MessageContactList;
import com.brareren.hicarelibrary.communication.model.ReplyResponse;
import com.brareren.hicarelibrary.communication.model.SaveDraft;
import com.brareren.hicarelibrary.communication.model.SendMailResponse;
import com.brareren.hicarelibrary.communication.model.UploadFileResponse;
import com.brareren.hicarelibrary.networkhandler.ApiRequestCode;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.networkhandler.remote.APIService;
import com.brareren.hicarelibrary.networkhandler.remote.ProgressRequestBody;
import com.brareren.hicarelibrary.networkhandler.remote.RetrofitClient;
import com.valmetra.chronic.utilities.AvatarColorArray;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.utilities.HorizontalSpaceItemDecoration;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.utilities.SharedPrefsUtils;
import com.brareren.hicarelibrary.validations.EditTextRequired;
import com.brareren.hicarelibrary.validations.IValidation;
import com.brareren.hicarelibrary.view.ValmetraTextDrawable;

import id.zelory.compressor.Compressor;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.MultipartBody;

import org.greenrobot.eventbus.Subscribe;

public class ReplyEmailActivity extends BaseActivity implements IResultView, ProgressRequestBody.UploadCallbacks {

    private static final String TAG = ReplyEmailActivity.class.getSimpleName();
    public static APIService apiService;
    public AttachmentCallback mAttachmentCallback;
    /**
     * All three permissions are requested together for every attachment action; only the request
     * code tells which action should follow once they are granted.
     */
    private String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private ComposeMailAttachmentAdapter mailAttachmentAdapter;
    private RecyclerView mMRecyclerAttachedDocument;
    private AutoCompleteTextView txt_toid;
    private List<String> mListToId;
    private ValmetraSpinnerAdapter adapter;
    private ImageView mBackImg, mImgProfile, mAttachmentImg, mSendImg;
    private NestedScrollView mScLayout;
    private LinearLayout mLlAttachment, mEmailLayout, mSubjectLayout, mCoordinateLayout, mCcEmailLayout;
    private LinearLayout layout_dataview, mLlError, mLlRetry, layout_to_chip;
    /**
     * Local files that are picked but not yet uploaded. A non-empty list makes send and draft-save
     * upload first. It is cleared after a successful upload so the same files are not uploaded
     * again.
     */
    private ArrayList<FileModel> mFileList;
    /**
     * Server file IDs from every successful upload on this screen. jsonArrayupload is rebuilt from
     * the whole list before each send, so IDs from an earlier upload are still included.
     */
    private ArrayList<Long> mUploadFileUrlList;
    private TextView mTvToolbarTitle, txt_to_chip, txt_to_select, tvUploadPhoto, tvUploadDocument,
            tvMarkAsImportant;
    private String _path;
    private ImageView mImgError;
    private TextView mTvErrorMessage, mTvErrorDetails;
    private View toolbarview;
    private EditText mSubjectEdt, mMessageEdt;
    /**
     * Denominator of the "Uploading n/m" progress text, refreshed from mFileList when each new
     * file starts.
     */
    private int mFileSize = 0;
    /**
     * Upload titles already reported during the current upload. It is cleared in
     * requestUploadAttachment, and each distinct title advances the counter only once.
     */
    private Set<String> set = new HashSet<>();
    /**
     * Number shown for the next file in the upload progress text. It starts at 1 and goes up once
     * per distinct title.
     */
    private int mUploadCount = 1;
    /**
     * The "files" value of the send and draft payloads: a JSON array of server file IDs copied
     * from mUploadFileUrlList.
     */
    private JsonArray jsonArrayupload = new JsonArray();
    private ChipGroup chip_group;
    private String[] suggestions = {};
    /**
     * Distinct chain users of the first message in the chain. initValue turns them into chips, and
     * isValidForReplyAll compares the chips against this list.
     */
    private List<ChainDetailV1.PayloadBean.ChainResponseBean.MessageBean.ChainUsersBean> mChainUserForReplyAll = null;
    /**
     * Last chain user that initValue turned into a chip. isValidForReply checks a single-chip
     * reply against this user.
     */
    private ChainDetailV1.PayloadBean.ChainResponseBean.MessageBean.ChainUsersBean mReplyObject = null;
    private ComposeMailAttachmentAdapter.DeleteItemInterface deleteItemInterface;
    private ChainDetailV1 mMessageData;
    /**
     * "1" pairs with isValidForReply and "2" with isValidForReplyAll. requestSendMail posts a
     * threaded reply for either value and composes a new mail for any other value.
     */
    private String mFrom;
    private HashSet<ChainDetailV1.PayloadBean.ChainResponseBean.MessageBean.ChainUsersBean> mHashSet;
    /**
     * Set when the user saves a draft while attachments exist, so the upload result saves a draft
     * instead of sending.
     */
    private boolean mIsDraft = false;
    private ArrayList<String> mParticipentList;
    private ChainDetailV1.PayloadBean.ChainResponseBean.MessageBean messageBean;
    private JsonArray localToIDsData = new JsonArray();
    private CompositeDisposable disposable;
    /**
     * Local path of each attached file, added next to the FileModel. For camera shots this is the
     * original path, not the compressed copy.
     */
    private JsonArray localDBAttachment = new JsonArray();
    private LinearLayout llImportant;
    /**
     * Toggled by llImportant. Only requestSendMail sends this flag; saveDraft always sends false.
     */
    private boolean isImportant = false;
    /**
     * Null until the contact list response arrives. getUserId and getUserType read it, and they
     * are reached only from the drop-down, which gets its items from the same response.
     */
    private MessageContactList messageContactList;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here. mGetIntent fills mMessageData and the chain users that initValue
        // reads. initView builds the views and, through clickListener, deleteItemInterface, which
        // loadAttachedFileList hands to the adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_email);
        overridePendingTransition(R.anim.right_enter, R.anim.left_out);
        mGetIntent();
        initView();
        initValue();
    }

    /**
     * EventBus handler. toolbarview is shown while the event reports no network and hidden once
     * the network is back.
     */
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

    /**
     * Reads the chain passed by the caller under "messagedata" and "messagedataindividual", along
     * with the reply mode under "from". Any failure is only logged, which can leave
     * mChainUserForReplyAll null.
     */
    private void mGetIntent() {
        try {
            mMessageData = (ChainDetailV1) getIntent().getSerializableExtra("messagedata");
            messageBean = (ChainDetailV1.PayloadBean.ChainResponseBean.MessageBean) getIntent().getSerializableExtra("messagedataindividual");
            List<ChainDetailV1.PayloadBean.ChainResponseBean.MessageBean.ChainUsersBean> mList = new ArrayList<>();
            // Only the first message's chain users are collected, and only when every level of the
            // payload is present. Otherwise the list stays empty.
            if (mMessageData != null && mMessageData.getPayload() != null && mMessageData.getPayload().getChainResponse() != null && mMessageData.getPayload().getChainResponse().getMessage() != null) {
                mList.addAll(mMessageData.getPayload().getChainResponse().getMessage().get(0).getChainUsers());
            }
            // Passing the users through a HashSet drops entries that compare equal. The resulting
            // list has no guaranteed order, so which user ends up as mReplyObject depends on that
            // order.
            mHashSet = new HashSet<>(mList);
            mChainUserForReplyAll = new ArrayList<>(mHashSet);
            mFrom = getIntent().getStringExtra("from");

        } catch (Exception e) {
            ELog.e(TAG, "Exception in mGetIntent", e);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Closes any progress dialog and hides the keyboard whenever the screen stops being visible,
     * so neither stays over the next screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            SessionManagement.dismissProgressDialog();
            Infrastructure.hideSoftKeyboard(this);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onStop", e);
        }
    }

    @Override
    public void onBackPressed() {
        // The draft prompt appears whenever anything is entered. Because initValue prefills the
        // subject, the quote and the chips, a reply normally takes this branch.
        if (isDraftValidation()) {
            dialogForSavingDraft();
        } else {
            finish();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        // initView also runs again from the retry button. Each run rebuilds disposable and resets
        // mFileList and mUploadFileUrlList, so files picked before a retry are dropped.
        apiService = RetrofitClient.getClient(getApplicationContext()).create(APIService.class);
        disposable = new CompositeDisposable();
        toolbarview = findViewById(R.id.toolbarview);
        txt_toid = findViewById(R.id.txt_toid);
        layout_to_chip = findViewById(R.id.layout_to_chip);
        chip_group = findViewById(R.id.chip_group);
        layout_to_chip = findViewById(R.id.layout_to_chip);
        mFileList = new ArrayList<>();

        mUploadFileUrlList = new ArrayList<>();
        mBackImg = findViewById(R.id.imgBack);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        txt_to_chip = findViewById(R.id.txt_to_chip);
        txt_to_select = findViewById(R.id.txt_to_select);
        mTvToolbarTitle.setText(getString(R.string.reply));

        mImgProfile = findViewById(R.id.imgProfile);
        mAttachmentImg = findViewById(R.id.imgMenuIcon1);
        mAttachmentImg.setImageResource(R.drawable.ic_attachment_white);
        mAttachmentImg.setVisibility(View.VISIBLE);

        mSendImg = findViewById(R.id.imgMenuIcon2);
        mSendImg.setImageResource(R.drawable.ic_send_white);
        mSendImg.setVisibility(View.VISIBLE);

        mEmailLayout = findViewById(R.id.layout_email);
        mSubjectLayout = findViewById(R.id.layout_subject);
        mScLayout = findViewById(R.id.scLayout);

        mSubjectEdt = findViewById(R.id.edt_subject);
        mMessageEdt = findViewById(R.id.edt_message);
        // The same input filter from the base activity limits what can be typed into both the
        // subject and the message.
        mSubjectEdt.setFilters(new InputFilter[]{filter});
        mMessageEdt.setFilters(new InputFilter[]{filter});
        mCoordinateLayout = findViewById(R.id.layout_coordinate);
        mCcEmailLayout = findViewById(R.id.layout_cc_email);

        setInfoViewSuccess(mScLayout, mLlError);
        mLlAttachment = findViewById(R.id.llAttachment);
        mMRecyclerAttachedDocument = findViewById(R.id.mRecyclerAttachedDocument);
        layout_dataview = findViewById(R.id.layout_dataview);
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlError = findViewById(R.id.llError);
        mLlError.setVisibility(View.GONE);

        llImportant = findViewById(R.id.llImportant);
        tvMarkAsImportant = findViewById(R.id.tvMarkAsImportant);
        tvUploadPhoto = findViewById(R.id.tvUploadPhoto);
        tvUploadDocument = findViewById(R.id.tvUploadDocument);
        // Receives the choice made in AddPhotoBottomDialogFragment: 1 opens the camera, 2 the
        // gallery and 3 the file picker. From Android M on, the permissions are requested first
        // and the request code selects the action; older versions open the picker directly.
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

        // Flips isImportant and swaps the button background, label and text colour so the button
        // shows the current state. The flag is read only when the mail is sent.
        llImportant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isImportant) {
                    isImportant = false;
                    llImportant.setBackgroundResource(R.drawable.dr_valmetra_border_button_4);
                    tvMarkAsImportant.setText(getString(R.string.mark_as_important));
                    tvMarkAsImportant.setTextColor(Constants.setTextColorFromAttribute(ReplyEmailActivity.this, R.attr.textBorderButtonStyle4Color));
                } else {
                    isImportant = true;
                    llImportant.setBackgroundResource(R.drawable.dr_valmetra_border_button_5);
                    tvMarkAsImportant.setText(getString(R.string.marked_important));
                    tvMarkAsImportant.setTextColor(Constants.setTextColorFromAttribute(ReplyEmailActivity.this, R.attr.themeSpecialColor_3));
                }
            }
        });


        // Goes straight to the file picker, the same path as option 3 of the attachment sheet but
        // without opening the sheet.
        tvUploadDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(permissions, PERMISSION_FILE);
                } else {
                    fileGetFromStorage();
                }
            }
        });

        // Opens the attachment sheet with mode 1; the toolbar attachment icon opens it with mode
        // 0.
        tvUploadPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddPhotoBottomDialogFragment
                        .newInstance(mAttachmentCallback, 1)
                        .show(getSupportFragmentManager(),
                                "add_photo_dialog_fragment");
            }
        });

        clickListener();
    }

    private void clickListener() {
        // pos indexes mFileList, which the adapter shares. The item is removed from the list, the
        // adapter is refreshed, and the attachment strip is hidden once nothing is left.
        deleteItemInterface = new ComposeMailAttachmentAdapter.DeleteItemInterface() {
            @Override
            public void deleteAttachment(int pos) {
                mFileList.remove(pos);
                mailAttachmentAdapter.notifyDataSetChanged();
                if (mFileList != null && mFileList.size() > 0) {
                    mLlAttachment.setVisibility(View.VISIBLE);
                } else {
                    mLlAttachment.setVisibility(View.GONE);
                }
            }
        };
        txt_toid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                txt_toid.showDropDown();
                txt_toid.requestFocus();
                return false;
            }
        });
        // Only String items are handled. A name already shown on a chip is skipped, because chips
        // are matched by display text. The typed text is cleared either way so the field is ready
        // for the next search.
        txt_toid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int clickedPosition, long id) {
                Object clickedItem = parent.getItemAtPosition(clickedPosition);
                if (clickedItem instanceof String) {
                    if (!checkIsPatientAlreadyisInList(clickedItem.toString())) {
                        addChip(clickedItem.toString(), getUserType(clickedItem.toString()), getUserId(clickedItem.toString()));
                    }
                    txt_toid.setText("");
                }
            }
        });

        // With a connection, the whole screen is rebuilt through initView and initValue, which
        // reloads the contact list. Without one, the no-internet view is shown again.
        mLlRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SessionManagement.checkConnection(ReplyEmailActivity.this)) {
                    initView();
                    initValue();
                } else {
                    setInfoView(600, mScLayout, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message), mContext.getString(R.string.no_internet_connection_sub_message), true);
                }
            }
        });

        // Same behaviour as the system back button: offer to save a draft if anything was entered,
        // otherwise close.
        mBackImg.setOnClickListener(new View.OnClickListener() {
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
            public void onClick(View view) {
                try {
                    // With attachments, the files are uploaded first, and showResult sends the
                    // mail once the file IDs arrive. Without attachments, the mail is sent at once
                    // using the IDs from any earlier upload.
                    if (SessionManagement.checkConnection(ReplyEmailActivity.this)) {
                        setInfoViewSuccess(mScLayout, mLlRetry);
                        if (mFileList.size() > 0) {
                            if (validate()) {
                                uploadProgress(ReplyEmailActivity.this);
                                requestUploadAttachment();
                            }
                        } else {
                            // Rebuilt here because no upload result will do it on this path. This
                            // keeps IDs from a previous upload in the payload.
                            jsonArrayupload = new JsonArray();
                            for (int i = 0; i < mUploadFileUrlList.size(); i++) {
                                jsonArrayupload.add(mUploadFileUrlList.get(i));
                            }
                            // At least one recipient chip is required before validating the
                            // subject and message. The upload path leaves that check to
                            // requestSendMail.
                            if (chip_group.getChildCount() > 0) {
                                if (validate()) {
                                    requestSendMail();
                                }
                            } else {
                                SessionManagement.showToast(ReplyEmailActivity.this, getString(R.string.Please_select_contact_name));
                            }
                        }
                    } else {
                        setInfoView(600, mScLayout, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message), mContext.getString(R.string.no_internet_connection_sub_message), true);
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in mSendImg setOnClickListener", e);
                }
            }
        });


        mAttachmentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddPhotoBottomDialogFragment
                        .newInstance(mAttachmentCallback, 0)
                        .show(getSupportFragmentManager(),
                                "add_photo_dialog_fragment");
            }
        });
        // The toolbar attachment icon is hidden right after its listener is set, so attachments
        // are added through tvUploadPhoto and tvUploadDocument.
        mAttachmentImg.setVisibility(View.GONE);

        txt_toid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                txt_toid.showDropDown();
                return false;
            }
        });

        txt_toid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int clickedPosition, long id) {
                Object clickedItem = parent.getItemAtPosition(clickedPosition);
                if (clickedItem instanceof String) {
                    if (!checkIsPatientAlreadyisInList(clickedItem.toString())) {
                        addChip(clickedItem.toString(), getUserType(clickedItem.toString()), getUserId(clickedItem.toString()));
                    }
                    txt_toid.setText("");
                }
            }
        });

        // Leaving the field drops any half-typed search text, so unmatched text is never treated
        // as a recipient.
        txt_toid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    txt_toid.setText("");
                }
            }
        });
    }

    /**
     * True when any of these holds: an attachment is waiting, the subject or message is non-empty,
     * or at least one recipient chip exists.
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

    /**
     * Yes saves the draft and lets the save result close the screen. No closes the screen without
     * saving.
     */
    private void dialogForSavingDraft() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogVieDetails = li.inflate(R.layout.dialog_draft_confirmation, null);
        builder.setView(dialogVieDetails);

        final AlertDialog myAlertDialog = builder.create();
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        myAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView yesButton = dialogVieDetails.findViewById(R.id.tvYes);
        TextView noButton = dialogVieDetails.findViewById(R.id.tvNo);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myAlertDialog.dismiss();
                try {
                    if (SessionManagement.checkConnection(ReplyEmailActivity.this)) {
                        // When files are waiting, mIsDraft makes the upload result save a draft
                        // instead of sending. The draft then carries the new file IDs.
                        if (mFileList.size() > 0) {
                            mIsDraft = true;
                            requestUploadAttachment();
                        } else {
                            // The draft keeps the chain ID only when the recipients still match
                            // the original reply ("1") or reply-all ("2") audience. For example,
                            // removing one chip from a reply-all gives chain ID 0.
                            if ((mFrom.equals("1") && isValidForReply()) || (mFrom.equals("2") && isValidForReplyAll())) {
                                saveDraft(mMessageData.getPayload().getChainResponse().getChainID());
                            } else {
                                saveDraft(0);
                            }
                        }
                    } else {

                        // saveDraft checks the connection itself and only shows its no-internet
                        // toast here, so offline the screen closes without a draft being posted.
                        if ((mFrom.equals("1") && isValidForReply()) || (mFrom.equals("2") && isValidForReplyAll())) {
                            saveDraft(mMessageData.getPayload().getChainResponse().getChainID());
                        } else {
                            saveDraft(0);
                        }
                        finish();
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in okButton onClick", e);
                }
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myAlertDialog.dismiss();
                finish();
            }
        });

        myAlertDialog.show();
    }

    /**
     * Builds the draft payload from the chips, the trimmed subject and message, and
     * jsonArrayupload. It posts the payload as messageType "DRAFT" with important set to false,
     * and the REQUEST_SAVEDRAFT result closes the screen on success.
     */
    private void saveDraft(int chainID) {
        try {

            JsonArray jsonArray = new JsonArray();
            // Each chip becomes one recipient object. The user ID is the part of the tag after
            // "$", so a tag "X$42" gives userID "42", always with toIDType 1.
            for (int i = 0; i < chip_group.getChildCount(); i++) {
                Chip chip = (Chip) chip_group.getChildAt(i);
                String mIDs = chip.getTag().toString();
                String chipUserId = "";
                if (mIDs.toString().split("\\$").length >= 1) {
                    chipUserId = mIDs.split("\\$")[1];
                }
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("userID", chipUserId);
                jsonObject.addProperty("toIDType", 1);
                jsonArray.add(jsonObject);
            }

            if (SessionManagement.checkConnection(mContext)) {
                // The progress dialog opened here is dismissed in showResult or onDisplayMessage
                // when the response arrives.
                SessionManagement.showProgressDialog(this);

                JsonObject jsonObject = new JsonObject();
                jsonObject.add("files", jsonArrayupload);
                jsonObject.addProperty("userID", SessionManagement.getUserData(this).getUserID());
                jsonObject.addProperty("userName", SessionManagement.getUserData(this).getUserName());
                jsonObject.add("toIDs", jsonArray);
                // 0 keeps the draft out of the thread.
                jsonObject.addProperty("chainID", chainID);
                jsonObject.addProperty("subject", mSubjectEdt.getText().toString().trim());
                jsonObject.addProperty("message", mMessageEdt.getText().toString().trim());
                jsonObject.addProperty("messageType", "DRAFT");
                jsonObject.addProperty("important", false);
                jsonObject.addProperty("urgency", "");
                jsonObject.add("toIDs", jsonArray);

                mConnectPresentor.saveDraft(ApiRequestCode.REQUEST_SAVEDRAFT, jsonObject, disposable, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID());
            } else {
                SessionManagement.showToast(mContext, getString(R.string.no_internet_perform_action));
            }

        } catch (Exception e) {
            ELog.e(TAG, "Exception in saveDraft", e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers return without touching the list. For any successful result the
        // adapter and strip visibility are refreshed at the end, even if the file was rejected.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                try {
                    // A null path means no camera shot is pending, so nothing is added.
                    if (mCameraImagePath != null) {
                        FileModel fileModel = new FileModel();
                        // The camera photo is compressed before upload, and the FileModel points
                        // at the compressed copy, not the original shot.
                        File compressedImageFile = new Compressor(this).compressToFile(new File(mCameraImagePath));
                        fileModel.setFile(compressedImageFile);
                        fileModel.setFiletype("image");
                        fileModel.setFilename(compressedImageFile.getName());

                        // The extension is the text after the last dot: "/a/b/IMG_1.jpg" gives
                        // ".jpg", which is stored as "jpg". A path without a dot makes substring
                        // throw, and the catch below logs it without adding the file.
                        String ext = compressedImageFile.getAbsolutePath().substring(compressedImageFile.getAbsolutePath().lastIndexOf("."));

                        fileModel.setFileExtension("" + ext.replace(".", ""));
                        long fileSize = getFileSize(compressedImageFile);
                        // A file is attached only when getFileSize returns less than 25; the
                        // message shown otherwise states the limit in MB.
                        if (fileSize < 25) {
                            mFileList.add(fileModel);
                            localDBAttachment.add(mCameraImagePath);
                        } else {
                            SessionManagement.showToast(this, "File is grater than 25 MB");
                        }
                        // Cleared so a later result cannot attach the same camera shot a second
                        // time.
                        mCameraImagePath = null;
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in onActivityResult REQUEST_CAMERA", e);
                }
            } else if (requestCode == MULTI_SELECT_GALLERY) {
                if (data != null) {
                    try {
                        // The picked URI is resolved to a file path, then compressed like a camera
                        // photo before it is attached.
                        File filecompress = new File(FilePickUtils.getSmartFilePath(this, data.getData()));
                        File compressedImageFile = new Compressor(this).compressToFile(filecompress);
                        FileModel fileModel = new FileModel();
                        fileModel.setFile(compressedImageFile);
                        fileModel.setFiletype("image");
                        fileModel.setFilename(compressedImageFile.getName());

                        String ext = compressedImageFile.getAbsolutePath().substring(compressedImageFile.getAbsolutePath().lastIndexOf("."));

                        fileModel.setFileExtension("" + ext.replace(".", ""));
                        long fileSize = getFileSize(compressedImageFile);
                        if (fileSize < 25) {
                            mFileList.add(fileModel);
                            localDBAttachment.add(compressedImageFile.getAbsolutePath());
                        } else {
                            SessionManagement.showToast(this, "File is grater than 25 MB");
                        }
                    } catch (IOException e) {
                        ELog.e(TAG, "Exception in onActivityResult MULTI_SELECT_GALLERY", e);
                    }
                }
            } else if (requestCode == SELECT_FILE) {
                if (data != null) {
                    try {
                        // Picked documents are attached as they are, with no compression, and pass
                        // the same size limit as photos.
                        String _path = FilePickUtils.getSmartFilePath(this, data.getData());
                        FileModel fileModel = new FileModel();
                        fileModel.setFile(new File(_path));
                        fileModel.setFiletype("image");
                        fileModel.setFilename(new File(_path).getName());
                        String ext = new File(_path).getAbsolutePath().substring(new File(_path).getAbsolutePath().lastIndexOf("."));
                        fileModel.setFileExtension("" + ext.replace(".", ""));
                        long fileSize = getFileSize(new File(_path));
                        if (fileSize < 25) {
                            mFileList.add(fileModel);
                            localDBAttachment.add(new File(_path).getAbsolutePath());
                        } else {
                            SessionManagement.showToast(this, "File is grater than 25 MB");
                        }
                    } catch (Exception e) {
                        ELog.e(TAG, "Exception in onActivityResult SELECT_FILE", e);
                    }
                }
            }
            mailAttachmentAdapter.notifyDataSetChanged();
            if (mFileList != null && mFileList.size() > 0) {
                mLlAttachment.setVisibility(View.VISIBLE);
            } else {
                mLlAttachment.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the form from mMessageData: the avatar, the subject, one chip per eligible chain user,
     * and the quoted original message. Any failure is logged and leaves the rest of the form as it
     * was.
     */
    private void initValue() {

        try {
            // Besides setting up the attachment list layout, this starts the contact list request
            // that feeds the recipient drop-down.
            loadRecipientEditTextView();
            loadAttachedFileList();
            AvatarColorArray.AvatarDetails mAvatarDetails = AvatarColorArray.GetAvatarInfo(SessionManagement.getUserData(this).getFirstName(), SessionManagement.getUserData(this).getLastName());
            mImgProfile.setImageDrawable(ValmetraTextDrawable.builder(this).round().build(mAvatarDetails.mTextInitial, Color.parseColor(mAvatarDetails.mBackgroundColor)));
            if (mMessageData.getPayload().getChainResponse().getSubject() != null) {
                if (mMessageData.getPayload().getChainResponse().getSubject().startsWith("Fwd:")) {
                    mMessageData.getPayload().getChainResponse().getSubject().replace("Fwd:", "");
                }
            // Adds "Re: " unless the subject already starts with "Re:". For example, "Lab results"
            // becomes "Re: Lab results", while "Re: Lab results" stays as it is.
            if (!mMessageData.getPayload().getChainResponse().getSubject().startsWith("Re:")) {
                mSubjectEdt.setText("Re: " + mMessageData.getPayload().getChainResponse().getSubject());
            }
            else
            {
                mSubjectEdt.setText(mMessageData.getPayload().getChainResponse().getSubject());
            }
            }

            // Users get no chip when their name is already on a chip, when they are a client or
            // super administrator, when their role is unknown to getUserRole, or when they are the
            // signed-in user.
            for (int i = 0; i < mChainUserForReplyAll.size(); i++) {
                if (!checkIsPatientAlreadyisInList(mChainUserForReplyAll.get(i).getFirstName() + " " + mChainUserForReplyAll.get(i).getLastName())) {
                    ELog.d(TAG, "User Type: " + Constants.UserType.getUserRole(mChainUserForReplyAll.get(i).getUserTypeID()) + " " + mChainUserForReplyAll.get(i).getUserTypeID());
                    //exclude super admin role
                    if (mChainUserForReplyAll.get(i).getUserTypeID() == Constants.UserType.ROLE_CLIENTADMINISTRATOR ||
                            mChainUserForReplyAll.get(i).getUserTypeID() == Constants.UserType.ROLE_SUPERADMINISTRATOR) {
                        ELog.d(TAG, "restrict super admin  : ");
                    } else if (Constants.UserType.getUserRole(mChainUserForReplyAll.get(i).getUserTypeID()) != null) {

                        //remove own user id chip
                        if (mChainUserForReplyAll.get(i).getUserID() != SessionManagement.getUserData(this).getUserID()) {
                            // isValidForReply compares the single chip of a plain reply with it.
                            mReplyObject = mChainUserForReplyAll.get(i);
                            addChip(mChainUserForReplyAll.get(i).getFirstName() + " " + mChainUserForReplyAll.get(i).getLastName(),
                                    mChainUserForReplyAll.get(i).getUserType(),
                                    mChainUserForReplyAll.get(i).getUserID());

                        }
                    }
                }
            }

            StringBuilder stringBuilderHtml = new StringBuilder();
            SharedPrefsUtils.getAppTheme(this);

            if (mMessageData.getPayload().getChainResponse() != null &&
                    mMessageData.getPayload().getChainResponse().getMessage() != null &&
                    mMessageData.getPayload().getChainResponse().getMessage().size() > 0 &&
                    mMessageData.getPayload().getChainResponse().getMessage().get(0).getCreatedDate() != 0) {
                // Builds the HTML quote header "On <MMM dd, yyyy>; First Last wrote:", followed by
                // the original text of the first message. It is built only when that message
                // exists and has a non-zero creation time.
                stringBuilderHtml.append("<font><b>On ")
                        .append(DateUtils.getDateString(
                                DateUtils.millisecondsToDate(mMessageData.getPayload().getChainResponse().getMessage().get(0).getCreatedDate()), "MMM dd, yyyy"))
                        .append("; ");
                stringBuilderHtml.append(mMessageData.getPayload().getChainResponse().getMessage().get(0).getFirstName())
                        .append(" ").append(mMessageData.getPayload().getChainResponse().getMessage().get(0).getLastName()).append(" wrote:<br /><br /></b></font>");
                stringBuilderHtml.append(mMessageData.getPayload().getChainResponse().getMessage().get(0).getMessage()).append("<br /><br /><br />");
            }
            // Four blank lines leave room to type above the quote. Joining the parsed HTML with a
            // String keeps only its text, so the tags are removed but no bold styling reaches the
            // field.
            mMessageEdt.setText("\n\n\n\n" + Html.fromHtml(stringBuilderHtml.toString()));

        } catch (Exception e) {
            ELog.e(TAG, "Exception in initValue", e);
        }

    }

    /**
     * Matches on the chip's display text, so two contacts with the same full name cannot both be
     * added.
     */
    private boolean checkIsPatientAlreadyisInList(String patient) {

        for (int i = 0; i < chip_group.getChildCount(); i++) {
            Chip chip = (Chip) chip_group.getChildAt(i);

            if (chip.getText().toString().equals(patient)) {
                return true;
            }
        }
        return false;
    }


    private String getUserType(String strname) {
        for (int i = 0; i < messageContactList.getPayload().getContacts().size(); i++) {
            if (messageContactList.getPayload().getContacts().get(i).getName().equals(strname)) {
                return "";
            }
        }
        return "";
    }

    /**
     * Returns the user ID of the first contact whose name matches exactly, or 0 when none matches.
     */
    private int getUserId(String strname) {
        for (int i = 0; i < messageContactList.getPayload().getContacts().size(); i++) {
            if (messageContactList.getPayload().getContacts().get(i).getName().equals(strname)) {
                return messageContactList.getPayload().getContacts().get(i).getUserID();
            }
        }
        return 0;
    }

    /**
     * Creates a closable chip tagged "type$userId" and adds it to chip_group. It then switches the
     * recipient header between the chip row and the "select" prompt. The tag is what every payload
     * builder reads the user ID from.
     */
    private void addChip(String clientPatientName, String clientPatientID, int userId) {
        try {
            // The check runs before adding, so up to 21 chips fit. With 20 chips a 21st is added;
            // with 21 the more_participent toast appears instead.
            if (chip_group.getChildCount() <= 20) {
                ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this, R.style.materialChipTheme);
                final Chip chip = new Chip(contextThemeWrapper);
                chip.setText(clientPatientName);
                chip.setCloseIconVisible(true);
                chip.setEllipsize(TextUtils.TruncateAt.END);
                // Both parts are joined with "$". Readers split on "$" and take index 1 as the
                // user ID and index 0 as the tooltip text.
                chip.setTag(clientPatientID + "$" + userId);

                // 5dp converted to pixels for the current screen density, used as padding on all
                // four sides.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
                chip.setPadding(padding, padding, padding, padding);
                TypedValue typedValueAttr = new TypedValue();
                Resources.Theme themeCurrent = getTheme();
                // The chip background comes from the current theme's themeChipBg attribute, so
                // chips follow the app theme.
                themeCurrent.resolveAttribute(R.attr.themeChipBg, typedValueAttr, true);
                chip.setChipBackgroundColorResource(typedValueAttr.resourceId);
                chip.setTextAppearanceResource(R.style.chipTextAppearance);
                chip.setOnCloseIconClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The index is looked up at click time because earlier removals shift the
                        // chips. After removal the header visibility is updated the same way as
                        // after an add.
                        int index = chip_group.indexOfChild(chip);
                        chip_group.removeViewAt(index);
                        if (chip_group.getChildCount() > 0) {
                            if (layout_to_chip.getVisibility() == View.GONE) {
                                Constants.visibility(ReplyEmailActivity.this, layout_to_chip, true);
                            }
                            if (txt_to_chip.getVisibility() == View.GONE) {
                                Constants.visibility(ReplyEmailActivity.this, txt_to_chip, true);
                            }
                            if (txt_to_select.getVisibility() == View.VISIBLE) {
                                Constants.visibility(ReplyEmailActivity.this, txt_to_select, false);
                            }
                        } else {
                            if (layout_to_chip.getVisibility() == View.VISIBLE) {
                                Constants.visibility(ReplyEmailActivity.this, layout_to_chip, false);
                            }
                            if (txt_to_chip.getVisibility() == View.VISIBLE) {
                                Constants.visibility(ReplyEmailActivity.this, txt_to_chip, false);
                            }
                            if (txt_to_select.getVisibility() == View.GONE) {
                                Constants.visibility(ReplyEmailActivity.this, txt_to_select, true);
                            }

                        }

                    }
                });

                chip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap sets the tooltip to the type part of the tag, the text before "$".
                        TooltipCompat.setTooltipText(view, view.getTag().toString().split("\\$")[0]);
                    }
                });

                chip_group.addView(chip);

                // This check runs right after addView, so the count is always at least one here.
                // The chip row is shown and the "select" prompt is hidden.
                if (chip_group.getChildCount() > 0) {
                    if (layout_to_chip.getVisibility() == View.GONE) {
                        Constants.visibility(this, layout_to_chip, true);
                    }
                    if (txt_to_chip.getVisibility() == View.GONE) {
                        Constants.visibility(this, txt_to_chip, true);
                    }
                    if (txt_to_select.getVisibility() == View.VISIBLE) {
                        Constants.visibility(this, txt_to_select, false);
                    }
                } else {
                    if (layout_to_chip.getVisibility() == View.VISIBLE) {
                        Constants.visibility(this, layout_to_chip, false);
                    }
                    if (txt_to_chip.getVisibility() == View.VISIBLE) {
                        Constants.visibility(this, txt_to_chip, false);
                    }
                    if (txt_to_select.getVisibility() == View.GONE) {
                        Constants.visibility(this, txt_to_select, true);
                    }

                }
            } else {
                SessionManagement.showToast(this, getString(R.string.more_participent));
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in addChip", e);
        }
    }

    @Override
    public void showResult(Object data, int requestCode) {
        // Every response first closes the general progress dialog, whatever its request code.
        SessionManagement.dismissProgressDialog();
        switch (requestCode) {
            case ApiRequestCode.UPLOAD_FILES: {
                try {
                    // The upload progress dialog is separate from the general one and is closed
                    // only for upload results.
                    dismissUploadProgressDialog();
                    UploadFileResponse uploadFileResponse = (UploadFileResponse) data;
                    if (uploadFileResponse != null) {
                        if (uploadFileResponse.getStatus().equals("SUCCESS")) {
                            // The new file IDs are appended to the IDs from earlier uploads.
                            // jsonArrayupload is then rebuilt from all of them, so both the send
                            // and the draft carry every file uploaded on this screen.
                            for (int i = 0; i < uploadFileResponse.getPayload().getList().size(); i++) {
                                mUploadFileUrlList.add((long) uploadFileResponse.getPayload().getList().get(i).getFileID());
                            }
                            jsonArrayupload = new JsonArray();
                            for (int i = 0; i < mUploadFileUrlList.size(); i++) {
                                jsonArrayupload.add(mUploadFileUrlList.get(i));
                            }
                            // If mIsDraft is set, the upload ends in a draft instead of a send,
                            // and the chain ID is chosen the same way as in the draft dialog.
                            if (!mIsDraft && validate()) {
                                requestSendMail();
                            } else {
                                if ((mFrom.equals("1") && isValidForReply()) || (mFrom.equals("2") && isValidForReplyAll())) {
                                    saveDraft(mMessageData.getPayload().getChainResponse().getChainID());
                                } else {
                                    saveDraft(0);
                                }
                            }
                            // The local files are cleared after being uploaded, so a second tap on
                            // send reuses their IDs instead of uploading them again.
                            mFileList.clear();

                        } else {
                            // A refused upload ends a draft save, so a later tap on send sends.
                            mIsDraft = false;
                            SessionManagement.showToast(this, getString(R.string.message_not_sent));
                        }
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in showResult FILEUPLOADREQUTSTCODE", e);
                }
                break;
            }

            // Fills the recipient drop-down with contact names. getUserId later maps a chosen name
            // back to its user ID through messageContactList.
            case ApiRequestCode.GET_CONTACT_LIST_SMAIL:
                try {
                    messageContactList = (MessageContactList) data;
                    if (messageContactList != null) {
                        if (messageContactList.getPayload().getContacts() != null && messageContactList.getPayload().getContacts().size() > 0) {
                            mListToId = new ArrayList<>();
                            // When the response has no contacts, mListToId is not rebuilt, and the
                            // adapter is created with its previous value.
                            mListToId.clear();
                            for (int i = 0; i < messageContactList.getPayload().getContacts().size(); i++) {
                                mListToId.add(messageContactList.getPayload().getContacts().get(i).getName());
                            }
                        }
                    }

                    adapter = new ValmetraSpinnerAdapter(this, R.layout.simple_spinner_item, mListToId);
                    adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                    txt_toid.setAdapter(adapter);
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in showResult MESSAGECONTACTREQUESTCODE", e);
                }

                break;

            case ApiRequestCode.SEND_SMAIL:

                try {
                    SendMailResponse sendMailResponse = (SendMailResponse) data;
                    if (sendMailResponse != null && sendMailResponse.getStatus() != null && sendMailResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                        SessionManagement.showToast(this, getString(R.string.S_Mail_sent_successfully));
                        finish();
                    } else {
                        SessionManagement.showToast(this, getString(R.string.message_not_sent));
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in showResult SENDMAIL", e);
                }

                break;

            // A fresh chain detail replaces mMessageData and reruns initValue, so the subject,
            // chips and quote are rebuilt from it.
            case ApiRequestCode.REPLY_CHAIN: {
                try {
                    mMessageData = (ChainDetailV1) data;
                    if (mMessageData != null) {
                        if (mMessageData != null && mMessageData.getStatus().equalsIgnoreCase("SUCCESS")) {
                            initValue();
                        }
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in showResult MESSAGECONTACTREQUESTCODE", e);
                }

                break;
            }

            case ApiRequestCode.SEND_REPLY_SMAIL: {
                try {
                    ReplyResponse replyResponse = (ReplyResponse) data;
                    if (replyResponse != null && replyResponse.getStatus() != null && replyResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                        SessionManagement.showToast(this, getString(R.string.S_Mail_sent_successfully));
                        Intent intent = new Intent();
                        intent.putExtra("messagedata", replyResponse);
                        // Result code 101 hands the ReplyResponse back under "messagedata", so the
                        // calling screen can show the new reply without reloading.
                        setResult(101, intent);
                        finish();

                    } else {
                        SessionManagement.showToast(this, getString(R.string.server_error));
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in showResult REPLYMESSAGE", e);
                }
                break;
            }

            // A successful draft save closes the screen. Any other status keeps the screen open
            // with its content, so the user can try again.
            case ApiRequestCode.REQUEST_SAVEDRAFT: {
                try {
                    SessionManagement.dismissProgressDialog();
                    SaveDraft saveDraft = (SaveDraft) data;
                    if (saveDraft != null && saveDraft.getStatus() != null && saveDraft.getStatus().equalsIgnoreCase("SUCCESS")) {
                        SessionManagement.showToast(this, getString(R.string.save_draft));
                        finish();
                    } else {
                        SessionManagement.showToast(this, getString(R.string.message_not_sent));
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in showResult REQUEST_SAVEDRAFT", e);
                }
                break;
            }
        }
    }

    /**
     * Any failed request ends the same way: the progress dialog closes and a generic server error
     * toast appears, whatever the request code.
     */
    @Override
    public void onDisplayMessage(String mesage, int requestCode, int number) {
        SessionManagement.dismissProgressDialog();
        SessionManagement.showToast(this, getString(R.string.server_error));
    }

    /**
     * No request on this screen expects an array result; this only closes the progress dialog.
     */
    @Override
    public void showArrayResult(List data, int requestCode) {
        SessionManagement.dismissProgressDialog();
    }

    /**
     * The adapter shares mFileList, so later changes to the list only need notifyDataSetChanged.
     * The strip is shown only while the list is non-empty.
     */
    private void loadAttachedFileList() {
        try {
            mailAttachmentAdapter = new ComposeMailAttachmentAdapter(this, mFileList, deleteItemInterface);
            mMRecyclerAttachedDocument.setAdapter(mailAttachmentAdapter);
            if (mFileList != null && mFileList.size() > 0) {
                mLlAttachment.setVisibility(View.VISIBLE);
            } else {
                mLlAttachment.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            ELog.e(TAG, "Exception in loadAttachedFileList", e);
        }

    }

    /**
     * Lays out the attachment list horizontally with spacing between items. With a connection it
     * loads the contact list; without one it shows the no-internet view with a retry button.
     */
    private void loadRecipientEditTextView() {
        try {
            mMRecyclerAttachedDocument = findViewById(R.id.mRecyclerAttachedDocument);
            mMRecyclerAttachedDocument.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            mMRecyclerAttachedDocument.addItemDecoration(new HorizontalSpaceItemDecoration(mContext));
            mMRecyclerAttachedDocument.setHasFixedSize(true);

            if (SessionManagement.checkConnection(this)) {
                getContactList();
            } else {
                SessionManagement.dismissProgressDialog();
                setInfoView(600, mScLayout, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message), mContext.getString(R.string.no_internet_connection_sub_message), true);
            }


        } catch (Exception e) {
            ELog.e(TAG, "Exception in loadRecipientEditTextView", e);
        }

    }

    /**
     * Loads the chain detail again when online; the REPLY_CHAIN case in showResult then rebuilds
     * the form.
     */
    private void getReplyChain() {
        if (SessionManagement.checkConnection(this)) {
            getReplyChainApi();
        } else {
            setInfoView(600, mScLayout, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message), mContext.getString(R.string.no_internet_connection_sub_message), true);
        }
    }

    private void getContactList() {
        SessionManagement.showProgressDialog(this);
        mConnectPresentor.getMessageContactList(ApiRequestCode.GET_CONTACT_LIST_SMAIL, disposable, SessionManagement.getUserData(this).getUserID(), SessionManagement.getUserData(this).getClientID());
    }

    private void getReplyChainApi() {
        SessionManagement.showProgressDialog(this);
        // The request asks for the chain ID of the current mMessageData, so it needs mMessageData
        // to be set first.
        mConnectPresentor.getReplyChainDetail(ApiRequestCode.REPLY_CHAIN, disposable, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID(), mMessageData.getPayload().getChainResponse().getChainID());
    }

    /**
     * Checks the subject first and then the message, stopping at the first check that fails so
     * only one error is reported.
     */
    private boolean validate() {
        List<IValidation> validationList = new ArrayList();
        validationList.add(new EditTextRequired(this, mSubjectEdt, getString(R.string.Please_enter_subject), 0));
        validationList.add(new EditTextRequired(this, mMessageEdt, getString(R.string.Please_enter_message), 0));
        Boolean validationSuccess = true;
        for (IValidation validation : validationList) {
            if (!validation.invoke()) {
                validationSuccess = false;
                break;
            }
        }
        return validationSuccess;
    }

    private void requestUploadAttachment() {
        // Clearing the titles lets each file of this upload count once in the "Uploading n/m"
        // text.
        set.clear();
        MultipartBody.Part[] imagesParts = new MultipartBody.Part[mFileList.size()];
        for (int i = 0; i < mFileList.size(); i++) {
            // Each file is wrapped so that its upload progress and title are reported back through
            // this activity's UploadCallbacks, and it is sent as one "files" multipart part.
            ProgressRequestBody fileBody = new ProgressRequestBody(mFileList.get(i).getFile(), ReplyEmailActivity.this, mFileList.get(i).getFilename());
            imagesParts[i] = MultipartBody.Part.createFormData("files", mFileList.get(i).getFile().getName(), fileBody);
        }
        mConnectPresentor.uploadFiles(ApiRequestCode.UPLOAD_FILES, imagesParts, disposable, SessionManagement.getUserData(this).getUserName(), SessionManagement.getUserData(this).getClientID());

    }

    /**
     * True only when exactly one chip exists and its user ID equals mReplyObject's. For example, a
     * tag "X$7" with mReplyObject user 7 gives true. If no chain user was eligible, mReplyObject
     * is null, the comparison throws, and the catch returns false.
     */
    private boolean isValidForReply() {

        try {
            if (chip_group.getChildCount() != 1) {
                return false;
            } else {
                Chip c = (Chip) chip_group.getChildAt(0);
                String mIDs = c.getTag().toString();
                String chipUserId = "";
                if (mIDs.toString().split("\\$").length >= 1) {
                    chipUserId = mIDs.split("\\$")[1];
                }

                if (Integer.parseInt(chipUserId) == mReplyObject.getUserID()) {
                    ELog.d(TAG, "isValidForReply: ");
                    return true;
                }

            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in isValidForReply", e);
        }
        return false;
    }

    /**
     * True when the chip count equals the number of chain users and every chain user matches a
     * chip's user ID. For example, users 3 and 5 with chips "x$3" and "x$5" give count 2 and
     * return true.
     */
    private boolean isValidForReplyAll() {
        if (mChainUserForReplyAll != null) {

            if (chip_group.getChildCount() == mChainUserForReplyAll.size()) {
                int count = 0;
                for (int i = 0; i < mChainUserForReplyAll.size(); i++) {
                    for (int j = 0; j < chip_group.getChildCount(); j++) {
                        Chip c = (Chip) chip_group.getChildAt(j);
                        String mIDs = c.getTag().toString();
                        String chipUserId = "";
                        if (mIDs.toString().split("\\$").length >= 1) {
                            chipUserId = mIDs.split("\\$")[1];
                        }
                        // The count rises once for each matching chain-user and chip pair.
                        // Duplicate IDs could therefore raise it more than once for the same user.
                        if (Integer.parseInt(chipUserId) == mChainUserForReplyAll.get(i).getUserID()) {
                            count++;
                        }
                    }
                }
                if (count == mChainUserForReplyAll.size())
                    return true;
                else
                    return false;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Builds the recipient list from the chips and checks that there is a recipient, a subject and
     * a message, showing a toast for the first one missing. It then posts the mail with
     * isImportant and the uploaded file IDs.
     */
    private void requestSendMail() {
        JsonArray jsonArray = new JsonArray();
        try {
            for (int i = 0; i < chip_group.getChildCount(); i++) {
                Chip chip = (Chip) chip_group.getChildAt(i);
                String mIDs = chip.getTag().toString();
                String chipUserId = "";
                if (mIDs.toString().split("\\$").length >= 1) {
                    chipUserId = mIDs.split("\\$")[1];
                }
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("userID", chipUserId);
                jsonObject.addProperty("toIDType", 1);
                jsonArray.add(jsonObject);
            }

            if (jsonArray.size() == 0) {
                SessionManagement.showToast(this, getString(R.string.Please_select_email));
            } else if (TextUtils.isEmpty(mSubjectEdt.getText().toString().trim()) && mSubjectEdt.getText().toString().trim().equals("")) {
                SessionManagement.showToast(this, getString(R.string.Please_enter_subject));
            } else if (TextUtils.isEmpty(mMessageEdt.getText().toString().trim()) && mMessageEdt.getText().toString().trim().equals("")) {
                SessionManagement.showToast(this, getString(R.string.Please_enter_message));
            } else {
                SessionManagement.showProgressDialog(this);
                JsonObject jsonObject = new JsonObject();
                jsonObject.add("files", jsonArrayupload);
                jsonObject.addProperty("userID", SessionManagement.getUserData(this).getUserID());
                jsonObject.addProperty("userName", SessionManagement.getUserData(this).getUserName());
                // Sends use messageType "inbox", while saveDraft uses "DRAFT" for the same payload
                // shape.
                jsonObject.addProperty("messageType", "inbox");
                jsonObject.addProperty("important", isImportant);
                jsonObject.addProperty("urgency", "");
                jsonObject.add("toIDs", jsonArray);
                jsonObject.addProperty("subject", mSubjectEdt.getText().toString().trim());
                jsonObject.addProperty("message", mMessageEdt.getText().toString().trim());

                // Reply and reply-all attach the chain ID and use the reply endpoint, whose result
                // returns data to the caller. Any other mode sends a new mail, whose result simply
                // closes the screen.
                if (mFrom.equals("1") || mFrom.equals("2")) {
                    jsonObject.addProperty("chainID", mMessageData.getPayload().getChainResponse().getChainID());
                    ELog.d(TAG, "Reply-- and Reply All: " + mFrom);
                    mConnectPresentor.replyMessage(ApiRequestCode.SEND_REPLY_SMAIL, jsonObject, disposable, "" + SessionManagement.getUserData(this).getUserID(), "" + SessionManagement.getUserData(this).getClientID());

                } else {
                    ELog.d(TAG, "Reply--Compose: ");
                    mConnectPresentor.sendMail(ApiRequestCode.SEND_SMAIL, jsonObject, disposable, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID());
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in requestSendMail", e);
        }

    }

    @Override
    public void onProgressUpdate(int percentage) {
        // Progress can arrive before the upload dialog exists; until then, updates are dropped.
        if (progressDialog != null) {
            progressDialog.setProgress(percentage);
        }
    }

    @Override
    public void onError() {

    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onProgressTitleUpdate(String title) {
        try {
            // The set ignores repeated reports of the same title. With two files the text reads
            // "Uploading 1/2" and then "Uploading 2/2".
            if (set.add(title)) {
                ELog.d(TAG, "onProgressTitleUpdate: " + title);
                mFileSize = mFileList.size();
                progressDialog.setMessage("Uploading " + mUploadCount + "/" + mFileSize);
                mUploadCount++;
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onProgressTitleUpdate", e);
        }
    }
}
