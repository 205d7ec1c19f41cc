/*
 * Shows one mail chain and the actions on it: it reads a chain summary from the launching intent,
 * renders the chain's messages from the locally cached chain detail, and asks the presenter for
 * fresh detail, whose result makes it re-read that cache and re-render. Reply, reply-all and
 * forward open other activities with the parsed chain, and delete confirms and then sends a trash
 * or permanent-delete request for the chain ID. Attachment taps store the URL, post a progress
 * notification, check storage permissions and then run a DownloadTask that writes to the public
 * Downloads folder and opens the file. The fields mMessageData, url and mimeType carry state
 * between these steps, so url must be set before the permission listener or the download reads it.
 */
package com.brareren.hicarelibrary.communication.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseActivity;
import com.brareren.hicarelibrary.common.BaseResponse;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.communication.adapter.ViewMessageAttachmentAdapter;
import com.brareren.hicarelibrary.communication.fragments.ConnectEmailFragment;
import com.brareren.hicarelibrary.communication.model.ChainDetail;
import com.brareren.hicarelibrary.communication.model.ChainDetailV1;
import com.brareren.hicarelibrary.communication.model.ComonResponse;
import com.brareren.hicarelibrary.communication.model.ReplyResponse;
import com.brareren.hicarelibrary.communication.model.RequestSmailDelete;
import com.brareren.hicarelibrary.communication.model.SMailResponse;
import com.brareren.hicarelibrary.networkhandler.ApiRequestCode;
import com.brareren.hicarelibrary.networkhandler.errors.ErrorHandlerCode;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.valmetra.chronic.utilities.AvatarColorArray;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.utilities.GridItemDecoration;
import com.brareren.hicarelibrary.utilities.HorizontalSpaceItemDecoration;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.view.ValmetraTextDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

/**
 * Activity that also receives presenter callbacks (showResult, onNoInternet, onDisplayMessage) for
 * the chain-detail, trash and delete requests it issues.
 */
public class ViewEmailActivity extends BaseActivity implements IResultView {

    private static final String TAG = ViewEmailActivity.class.getSimpleName();
    private ImageView mBackImg;

    private TextView mTvToolbarTitle;
    private LinearLayout item;
    private LinearLayout ll_viewmail_option;
    private ImageView imgProfile;
    /**
     * Passed as the "messagedataindividual" extra by the reply, reply-all and forward buttons.
     */
    private ChainDetail.PayloadBean.ChainBean.MessageBean mIndividule;
    /**
     * Chain summary from the "message" extra. Its chain ID keys the cache lookup, the network
     * request and the delete body, so it must be set before getChainDetail or loadOfflineData run.
     */
    private SMailResponse.PayloadBean.ChainsBean mData;
    private View toolbarview;
    private ViewMessageAttachmentAdapter messageAdapter;
    private LinearLayout ll_reply;
    private LinearLayout ll_forword;
    private LinearLayout ll_delete;
    /**
     * Label from the intent. In the delete body 1 maps to INBOX, 2 to SENT, 3 to DRAFT and 4 to
     * TRASH, and 4 also selects the permanent-delete request in sMailTrash.
     */
    private int mLabelId;
    private LinearLayout ll_replyall;

    private ImageView mImgError;
    private TextView mTvErrorMessage;
    private TextView mTvErrorDetails;
    private LinearLayout mLlError;
    private LinearLayout mLlRetry;

    private ImageView img_menu;
    private int mPostion;

    /**
     * Parsed cached chain detail. It stays null until loadOfflineData finds a cache entry, and it
     * feeds inflateMessage and every reply or forward intent.
     */
    private ChainDetailV1 mMessageData = null;
    /**
     * Built in onCreate and handed to TedPermission in requestPermission. On grant it downloads
     * whatever is in url at that moment.
     */
    private PermissionListener permissionlistener;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;

    /**
     * Notification id for the running-download notification. The completion notice is posted under
     * id 0 instead.
     */
    private int ID = 223;
    private Uri myUri = null;
    /**
     * Attachment URL set by requestPermission. initNotificationBuilder and the permission listener
     * read it to derive the file name and MIME type.
     */
    private String url = "";
    /**
     * Derived from url in initNotificationBuilder and used by DownloadTask.onPostExecute to open
     * the finished file.
     */
    private String mimeType;

    /**
     * initView runs before the extras are read, and mData is read before getChainDetail because
     * the request dereferences it. onStart follows straight after, so with a connection the chain
     * is requested both here and there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        overridePendingTransition(R.anim.right_enter, R.anim.left_out);
        setContentView(R.layout.activity_view_email);
        initView();
        mData = (SMailResponse.PayloadBean.ChainsBean) getIntent().getSerializableExtra("message");


        mPostion = getIntent().getIntExtra("position", 0);
        mLabelId = getIntent().getIntExtra(Constants.LEBEL_ID, 0);

        // The toolbar avatar comes from the signed-in user's own first and last name, not from
        // anyone in the chain.
        AvatarColorArray.AvatarDetails mDetails = AvatarColorArray.GetAvatarInfo(SessionManagement.getUserData(ViewEmailActivity.this).getFirstName(), SessionManagement.getUserData(ViewEmailActivity.this).getLastName());

        ValmetraTextDrawable mDrawable = ValmetraTextDrawable.builder(ViewEmailActivity.this)
                .round()
                .build(mDetails.mTextInitial, Color.parseColor(mDetails.mBackgroundColor));
        imgProfile.setImageDrawable(mDrawable);

        mTvToolbarTitle.setText(Infrastructure.getUIName(SessionManagement.getUserData(ViewEmailActivity.this).getRoleID(), SessionManagement.getUserData(ViewEmailActivity.this).getFirstName(), SessionManagement.getUserData(ViewEmailActivity.this).getLastName()));

        // Offline, no request is made here; onStart's loadOfflineData shows either the cache or
        // the no-internet view.
        if (SessionManagement.checkConnection(ViewEmailActivity.this)) {

            getChainDetail();

        }


        // On grant, the file name is everything after the last '/'. For example,
        // ".../files/report.pdf" gives "report.pdf", and a query string stays attached, so
        // "c.pdf?x=1" is kept whole. The task writes into Downloads and replaces any file with
        // that name.
        permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                String fileName = url.substring(url.lastIndexOf("/") + 1);
                final File file = targetFile(fileName);
                new DownloadTask(ViewEmailActivity.this, file, "Downloading").execute(ViewEmailActivity.this.url);


            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                // The toast lists the denied permission names as the list's toString, such as
                // "[android.permission.WRITE_EXTERNAL_STORAGE]".
                SessionManagement.showToast(ViewEmailActivity.this, "Permission Denied\n" + deniedPermissions.toString());

            }
        };

    }


    private void openDownloadedAttachment(final Context context, Uri attachmentUri, final String attachmentMimeType) {
        if (attachmentUri != null) {
            // Get Content Uri.
            if (ContentResolver.SCHEME_FILE.equals(attachmentUri.getScheme())) {

                File file = new File(attachmentUri.getPath());
                attachmentUri = FileProvider.getUriForFile(ViewEmailActivity.this,
                        ViewEmailActivity.this.getApplicationContext()
                                .getPackageName() + ".provider", file);

            }

            // setFlags replaces all flags with the read grant alone, which lets the viewer app
            // open the content Uri. If no app handles the type, the ActivityNotFoundException is
            // swallowed and nothing is shown.
            Intent openAttachmentIntent = new Intent(Intent.ACTION_VIEW);
            openAttachmentIntent.setDataAndType(attachmentUri, attachmentMimeType);
            openAttachmentIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(openAttachmentIntent);
            } catch (ActivityNotFoundException e) {
                // There is no app installed on your device that can open this attachment.

            }
        }
    }


    /**
     * EventBus subscriber. When the network returns it hides the offline banner (toolbarview) and
     * the error view, shows progress and re-requests the chain. When the network is lost it only
     * shows the banner, and any exception is logged.
     */
    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber mNetworkSubscriber) {
        try {

            if (mNetworkSubscriber.getNetworkStatus()) {
                toolbarview.setVisibility(View.GONE);
                mLlError.setVisibility(View.GONE);
                SessionManagement.showProgressDialog(ViewEmailActivity.this);
                getChainDetail();
            } else {
                toolbarview.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ELog.e(TAG, "Exception in getNetworkStatus", ex);
        }
    }

    /**
     * Maps the fragment's static label, not this activity's mLabelId, to the request label: 1
     * gives "inbox", 2 gives "sent" and any other value gives "".
     */
    private String getLabelId() {
        String mLabelId;
        if (ConnectEmailFragment.mLabelId == 1) {
            mLabelId = "inbox";
        } else if (ConnectEmailFragment.mLabelId == 2) {
            mLabelId = "sent";
        } else
            mLabelId = "";
        return mLabelId;
    }


    /**
     * The response arrives in showResult under GET_SMAIL_CHAIN_DETAILS; client and user IDs come
     * from the session.
     */
    private void getChainDetail() {
        mConnectPresentor.getChainDetailV1(ApiRequestCode.GET_SMAIL_CHAIN_DETAILS, disposable, SessionManagement.getUserData(ViewEmailActivity.this).getClientID(), SessionManagement.getUserData(ViewEmailActivity.this).getUserID(), mData.getChainID(), getLabelId());

    }

    /**
     * Renders the cache first (flag 1), so stored messages appear before the network result. It
     * then re-requests the chain on every start when online.
     */
    @Override
    protected void onStart() {
        super.onStart();
        loadOfflineData(1);
        if (SessionManagement.checkConnection(ViewEmailActivity.this)) {

            getChainDetail();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses any shared progress dialog so it does not stay up after the screen is hidden.
        SessionManagement.dismissProgressDialog();
    }


    /**
     * Looks up the toolbar, error-view and action views and wires their listeners. It must run
     * after setContentView, and the error panel starts hidden.
     */
    private void initView() {
        toolbarview = findViewById(R.id.toolbarview);

        mBackImg = findViewById(R.id.imgBack);
        ll_viewmail_option = findViewById(R.id.ll_viewmail_option);
        imgProfile = findViewById(R.id.imgProfile);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        // The menu icon is given its image but hidden, so the only visible actions are the buttons
        // wired below.
        img_menu = findViewById(R.id.imgMenuIcon1);
        img_menu.setImageResource(R.drawable.ic_menu);
        img_menu.setVisibility(View.GONE);
        item = findViewById(R.id.layout_container);

        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlError = findViewById(R.id.llError);


        mLlError.setVisibility(View.GONE);


        // Retry works only with a connection: it hides the error panel, shows progress and
        // re-requests. Offline, the tap does nothing.
        mLlRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SessionManagement.checkConnection(ViewEmailActivity.this)) {
                    mLlError.setVisibility(View.GONE);
                    SessionManagement.showProgressDialog(ViewEmailActivity.this);
                    getChainDetail();
                }
            }
        });


        // Delete asks for confirmation in a custom layout. The dialog window is made transparent
        // so only the layout's own background shows.
        findViewById(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(ViewEmailActivity.this);

                AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(ViewEmailActivity.this);

                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View view1 = inflater.inflate(R.layout.delete_confirmation_layout, null);
                myAlertDialog.setView(view1);

                final AlertDialog alertDialog = myAlertDialog.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                TextView mTxtOk = view1.findViewById(R.id.btnOk);
                TextView mTxtCancel = view1.findViewById(R.id.btnCancel);

                mTxtOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        alertDialog.dismiss();
                        dialog.dismiss();

                        // A label outside 1 to 4 leaves chain origin unset. The body always
                        // carries a one-element ID list holding this chain's ID.
                        RequestSmailDelete body = new RequestSmailDelete();
                        if (mLabelId == 1) {
                            body.setChainOrigin("INBOX");
                        }
                        if (mLabelId == 2) {
                            body.setChainOrigin("SENT");
                        }
                        if (mLabelId == 3) {
                            body.setChainOrigin("DRAFT");
                        }
                        if (mLabelId == 4) {
                            body.setChainOrigin("TRASH");
                        }

                        body.setUserID(SessionManagement.getUserData(ViewEmailActivity.this).getUserID());
                        body.setUserName(SessionManagement.getUserData(ViewEmailActivity.this).getUserName());


                        ArrayList<Integer> list = new ArrayList<>();
                        list.add(mData.getChainID());
                        body.setChainIDs(list);

                        sMailTrash(body, mLabelId);
                    }
                });

                // Cancel only closes the confirmation; nothing is sent.
                mTxtCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        alertDialog.dismiss();
                    }
                });


                alertDialog.show();
            }
        });
        // Reply sends "from" = "1" and reply-all sends "2". The result comes back
        // as request 101.
        findViewById(R.id.ll_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(ViewEmailActivity.this, ReplyEmailActivity.class);
                intent1.putExtra("messagedataindividual", mIndividule);
                intent1.putExtra("messagedata", mMessageData);
                intent1.putExtra("from", "1");
                startActivityForResult(intent1, 101);
            }
        });

        findViewById(R.id.ll_replyall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(ViewEmailActivity.this, ReplyEmailActivity.class);
                intent1.putExtra("messagedataindividual", mIndividule);
                intent1.putExtra("messagedata", mMessageData);
                intent1.putExtra("from", "2");
                startActivityForResult(intent1, 101);
            }
        });

        // Forward uses startActivity without a request code, so unlike reply nothing comes back to
        // onActivityResult and the chain is not refreshed afterwards.
        findViewById(R.id.ll_forword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent3 = new Intent(ViewEmailActivity.this, ForwardEmailActivity.class);
                intent3.putExtra("messagedataindividual", mIndividule);
                intent3.putExtra("messagedata", mMessageData);
                startActivity(intent3);
            }
        });


        clickListener();
    }

    /**
     * Back closes the screen through the overridden finish, which plays the reverse transition.
     */
    private void clickListener() {
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ViewEmailActivity.this.finish();
            }
        });


    }


    /**
     * Builds one message card for index pos of mMessageData's message list and appends it to the
     * container. Callers must have checked that payload, chain response and message list are
     * non-null, and pos must be inside the list.
     */
    private void inflateMessage(int pos) {
        View itemview = getLayoutInflater().inflate(R.layout.layout_messages_container, null);

        TextView tvSubject = itemview.findViewById(R.id.tvSubject);
        ImageView imgProfileOwner = itemview.findViewById(R.id.img_profile_owner);
        ImageView mImgStar = itemview.findViewById(R.id.img_star);
        ImageView mImgAttachment = itemview.findViewById(R.id.img_attachment);

        ImageView mImgImp = itemview.findViewById(R.id.img_imp);


        TextView mTvIds = itemview.findViewById(R.id.mTxttoids);
        TextView mTvDateotime = itemview.findViewById(R.id.tvDateTime);
        TextView mTxtMessageBody = itemview.findViewById(R.id.tvMessage);
        LinearLayout mLlAttachmentContainer = itemview.findViewById(R.id.layout_attachemnt);
        RecyclerView mRecyclerAttachemntView = itemview.findViewById(R.id.mRecyclerAttachedDocument);
        TextView tvName = itemview.findViewById(R.id.tvName);

        mRecyclerAttachemntView.addItemDecoration(new HorizontalSpaceItemDecoration(mContext));
        // Attachments are laid out in a two-column grid, with spacing from both item decorations.
        mRecyclerAttachemntView.setLayoutManager(new GridLayoutManager(ViewEmailActivity.this, 2));

        mRecyclerAttachemntView.addItemDecoration(new GridItemDecoration(getResources().getDimensionPixelSize(R.dimen.normal_margin), 2));


        // The important and star icons are set only when the subject is non-null. "YES" must match
        // exactly, case included, and markCategory 1 shows the star.
        if (mMessageData.getPayload().getChainResponse().getMessage().get(pos).getSubject() != null) {
            if (mMessageData.getPayload().getChainResponse().getMessage().get(pos).getImportant().equals("YES")) {
                mImgImp.setVisibility(View.VISIBLE);
            } else {
                mImgImp.setVisibility(View.GONE);
            }

            if (mMessageData.getPayload().getChainResponse().getMessage().get(pos).getMarkCategory() == 1) {
                mImgStar.setVisibility(View.VISIBLE);
            } else
                mImgStar.setVisibility(View.GONE);

            // API 24 and up use the compact HTML mode; older versions use the one-argument
            // overload, which those versions provide.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvSubject.setText(Html.fromHtml(mMessageData.getPayload().getChainResponse().getMessage().get(pos).getSubject().trim(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                tvSubject.setText(Html.fromHtml(mMessageData.getPayload().getChainResponse().getMessage().get(pos).getSubject().trim()));
            }
        }

        // The body is set only when non-null, and it is trimmed first.
        if (mMessageData.getPayload().getChainResponse().getMessage().get(pos).getMessage() != null)

            Constants.setText(mTxtMessageBody, mMessageData.getPayload().getChainResponse().getMessage().get(pos).getMessage().trim());

        mTxtMessageBody.setLineSpacing(5.0f, 1.0f);

        // A created date of 0 counts as missing and leaves the date view as inflated. Other values
        // are treated as epoch milliseconds.
        if (mMessageData.getPayload().getChainResponse().getMessage().get(pos).getCreatedDate()!=0) {
            mTvDateotime.setText(DateUtils.getMessageDateWithtime(DateUtils.millisecondsToDate(mMessageData.getPayload().getChainResponse().getMessage().get(pos).getCreatedDate())));
        }

        // Every chain user except the author goes into a set of "First Last" names, so two users
        // with identical names appear once. The author's entry instead supplies the sender name
        // and avatar.
        Set<String> chain = new HashSet<>();

        AvatarColorArray.AvatarDetails mDetails = null;
        ChainDetailV1.PayloadBean.ChainResponseBean.MessageBean mIndividule;
        mIndividule = mMessageData.getPayload().getChainResponse().getMessage().get(pos);
        if (mIndividule != null) {
            for (int i = 0; i < mIndividule.getChainUsers().size(); i++) {
                if (!mIndividule.getChainUsers().get(i).getUserID().equals(mMessageData.getPayload().getChainResponse().getMessage().get(pos).getAuthorID())) {
                    chain.add(mIndividule.getChainUsers().get(i).getFirstName() + " " + mIndividule.getChainUsers().get(i).getLastName());
                } else {

                    mDetails = AvatarColorArray.GetAvatarInfo(mIndividule.getChainUsers().get(i).getFirstName(), mIndividule.getChainUsers().get(i).getLastName());
                    tvName.setText(Infrastructure.getUINameWithSurnameLast(mIndividule.getChainUsers().get(i).getUserTypeID(), mIndividule.getChainUsers().get(i).getFirstName(), mIndividule.getChainUsers().get(i).getLastName()));
                }
            }
        }


        // If no chain user matches the author ID, mDetails stays null and the owner avatar keeps
        // its layout default.
        if (mDetails != null) {
            ValmetraTextDrawable mDrawable = ValmetraTextDrawable.builder(ViewEmailActivity.this)
                    .round()
                    .build(mDetails.mTextInitial, Color.parseColor(mDetails.mBackgroundColor));
            imgProfileOwner.setImageDrawable(mDrawable);
        }

        // HashSet order is unspecified, so the "; " joined list, such as "A B; C D", may list
        // recipients in any order.
        List<String> mUserIds = new ArrayList<>(chain);
        String mNames = "";
        for (int i = 0; i < mUserIds.size(); i++) {
            if (i == 0) {
                mNames = mUserIds.get(i);
            } else
                mNames += "; " + mUserIds.get(i);

        }

        mTvIds.setText(mNames);

        LinearLayoutManager layoutManager = new LinearLayoutManager(ViewEmailActivity.this, LinearLayoutManager.HORIZONTAL, false);


        // The attachment area and clip icon show only for a non-null, non-empty list. The cast
        // requires getAttachments to return an ArrayList.
        if (mMessageData.getPayload().getChainResponse().getMessage().get(pos).getAttachments() != null && mMessageData.getPayload().getChainResponse().getMessage().get(pos).getAttachments().size() > 0) {
            mLlAttachmentContainer.setVisibility(View.VISIBLE);
            mImgAttachment.setVisibility(View.VISIBLE);
            ArrayList<ChainDetailV1.PayloadBean.ChainResponseBean.MessageBean.AttachmentsBean> mLstAttachment = (ArrayList<ChainDetailV1.PayloadBean.ChainResponseBean.MessageBean.AttachmentsBean>) mMessageData.getPayload().getChainResponse().getMessage().get(pos).getAttachments();

            // The adapter reports the tapped attachment's URL. A download starts only when online;
            // offline taps are ignored.
            messageAdapter = new ViewMessageAttachmentAdapter(ViewEmailActivity.this, mLstAttachment, new fileUrlCallback() {
                @Override
                public void getUrl(String mUrl) {

                    if (SessionManagement.checkConnection(ViewEmailActivity.this)) {
                        requestPermission(mUrl);
                    }
                }
            });

            mRecyclerAttachemntView.setAdapter(messageAdapter);
            messageAdapter.notifyDataSetChanged();
        } else {
            mImgAttachment.setVisibility(View.GONE);
            mLlAttachmentContainer.setVisibility(View.GONE);

        }

        // The first card is added with default params. Later cards get a top margin of 30 raw
        // pixels to separate them.
        if (item.getChildCount() == 0) {
            item.addView(itemview);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            layoutParams.setMargins(0, 30, 0, 0);

            item.addView(itemview, layoutParams);
        }


    }

    /**
     * Re-renders after a reply by clearing the container and re-requesting the whole chain.
     * showResult then redraws it from the cache.
     */
    private void inflateMessageFromReply(final ReplyResponse mResponse) {

        item.removeAllViews();

        getChainDetail();

    }

    /**
     * Every exit, including the one after a successful delete, plays the left-enter and right-out
     * transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.left_enter, R.anim.right_out);
    }

    /**
     * Always dismisses progress first, then branches on the request code. A trash or delete counts
     * as successful only when the status equals "SUCCESS" ignoring case, and then the screen
     * closes. Any other status toasts the exception message, and a cast or null failure is only
     * logged.
     */
    @Override
    public void showResult(Object response, int requestcode) {
        SessionManagement.dismissProgressDialog();
        ComonResponse res;
        if (requestcode == ApiRequestCode.TRASH_SMAIL || requestcode == ApiRequestCode.SMAIL_DELETE) {
            try {
                BaseResponse mBaseResponse = (BaseResponse) response;
                if (mBaseResponse.getStatus() != null && mBaseResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                    finish();


                } else {
                    SessionManagement.showToast(ViewEmailActivity.this, mBaseResponse.getException().getMessage());
                }
            } catch (Exception ex) {
                ELog.e(TAG, "Exception in showResult SUBMITGOALLIST", ex);

            }
        } else if (requestcode == 140) {

            res = (ComonResponse) response;

        } else if (requestcode == ApiRequestCode.GET_SMAIL_CHAIN_DETAILS) {
            loadOfflineData(0);
        }

    }


    /**
     * Clears the container first, so repeated calls never duplicate cards. It then parses the
     * cached chain for mData's ID; Gson gives null for a null or empty string. The flag is 1 for
     * the onStart pass and 0 after a network result.
     */
    private void loadOfflineData(int mLoadNetwork) {
        try {
            if (item != null) {
                item.removeAllViews();
            }

            String mMsgData = databaseHelper.getTransactionDetails(mContext, ApiRequestCode.GET_SMAIL_CHAIN_DETAILS, mData.getChainID(), 0, 0, 0);
            mMessageData = new Gson().fromJson(mMsgData, ChainDetailV1.class);


            // First pass with no cache and a connection: only the progress dialog is shown while
            // getChainDetail's result is awaited. Flag 0 with no cache while online shows nothing.
            if (mMessageData == null && mLoadNetwork == 1 && SessionManagement.checkConnection(ViewEmailActivity.this)) {
                SessionManagement.showProgressDialog(ViewEmailActivity.this);
                if (mMessageData != null && mMessageData.getPayload() != null && mMessageData.getPayload().getChainResponse() != null && mMessageData.getPayload().getChainResponse().getMessage() != null) {

                    inflateUi(mLoadNetwork);

                } else if ((mMessageData != null && mMessageData != null && mMessageData.getPayload() != null && mMessageData.getPayload().getChainResponse() != null && mMessageData.getPayload().getChainResponse().getMessage() != null)) {

                    inflateUi(mLoadNetwork);
                }


            } else if (mMessageData == null && !SessionManagement.checkConnection(ViewEmailActivity.this)) {
                // Nothing cached and no connection shows the no-internet panel.
                setInfoView(600, item, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message), mContext.getString(R.string.no_internet_connection_sub_message), true);
            } else if (mMessageData != null) {
                // A cache entry that parses but lacks payload, chain response or message list
                // shows the no-history panel instead of cards.
                if (mMessageData != null && mMessageData.getPayload() != null && mMessageData.getPayload().getChainResponse() != null && mMessageData.getPayload().getChainResponse().getMessage() != null) {
                    inflateUi(mLoadNetwork);
                } else
                    setInfoView(902, item, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, mContext.getString(R.string.no_message_history), "", false);


            }
        } catch (Exception ex) {
            ELog.e(TAG, "Exception in loadOfflineData", ex);

        }

    }

    /**
     * A non-empty list switches to the content view and inflates cards in index order. On the main
     * thread runOnUiThread runs each Runnable at once, so an exception from inflateMessage reaches
     * this catch. From another thread the Runnables are posted in order.
     */
    private void inflateUi(int mLoadNetwork) {
        try {
            if (mMessageData.getPayload().getChainResponse().getMessage().size() > 0) {
                setInfoViewSuccess(item, mLlError);
                for (int i = 0; i < mMessageData.getPayload().getChainResponse().getMessage().size(); i++) {
                    int finalI = i;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            inflateMessage(finalI);
                        }
                    });

                }
            } else if (mLoadNetwork != 1 && SessionManagement.checkConnection(ViewEmailActivity.this)) {
                setInfoView(902, item, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, mContext.getString(R.string.no_message_history), "", false);
            } else if ((mLoadNetwork == 1 && !SessionManagement.checkConnection(ViewEmailActivity.this))) {
                setInfoView(902, item, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, mContext.getString(R.string.no_message_history), "", false);
            } else {
                setInfoView(902, item, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, mContext.getString(R.string.no_message_history), "", false);
            }
        } catch (Exception ex) {
            ELog.e(TAG, "Exception in inflateUi", ex);

        }

    }

    @Override
    public void showArrayResult(List response, int requestCode) {

    }

    /**
     * Only dismisses the progress dialog; the message text and codes are not shown.
     */
    @Override
    public void onDisplayMessage(String string, int requestCode, int Code) {
        SessionManagement.dismissProgressDialog();
    }


    /**
     * Handles only request 101 with non-null data, and resultCode is not checked. The reply result
     * is broadcast locally as "replycallback" and "replycallbackmain", even when null, and the
     * chain is refreshed only for a non-null reply.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (data != null) {
            if (requestCode == 101) {
                try {
                    ReplyResponse mResponse = (ReplyResponse) data.getSerializableExtra("messagedata");

                    Intent mainEvent = new Intent("replycallback");
                    mainEvent.putExtra("data", mResponse);
                    LocalBroadcastManager.getInstance(ViewEmailActivity.this).sendBroadcast(mainEvent);

                    Intent calendarEvent = new Intent("replycallbackmain");
                    calendarEvent.putExtra("data", mResponse);
                    LocalBroadcastManager.getInstance(ViewEmailActivity.this).sendBroadcast(calendarEvent);


                    if (mResponse != null) {
                        inflateMessageFromReply(mResponse);
                    }

                } catch (Exception ex) {
                    ELog.e(TAG, "Exception in onActivityResult", ex);

                }
            }
        }
    }


    /**
     * Popup with reply, reply-all, forward and delete. Unlike the toolbar buttons, it passes only
     * "messagedata". A gravity of 1 anchors it top-end, and any other value anchors it
     * centre-vertical end.
     */
    private void showOptionMenu(int gravity) {

        final Dialog dialog = new Dialog(ViewEmailActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_message_option);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

        dialog.getWindow().setAttributes(wmlp);

        LinearLayout layout_reply_all = dialog.findViewById(R.id.layout_reply_all);
        LinearLayout layout_reply = dialog.findViewById(R.id.layout_reply);
        LinearLayout layout_forward = dialog.findViewById(R.id.layout_forword);
        LinearLayout layout_delete = dialog.findViewById(R.id.layout_delete);

        layout_reply_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(ViewEmailActivity.this, ReplyEmailActivity.class);

                intent1.putExtra("messagedata", mMessageData);
                intent1.putExtra("from", "2");
                startActivityForResult(intent1, 101);
                dialog.dismiss();
            }
        });

        layout_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(ViewEmailActivity.this, ReplyEmailActivity.class);
                intent1.putExtra("messagedata", mMessageData);
                intent1.putExtra("from", "1");

                startActivityForResult(intent1, 101);
                dialog.dismiss();
            }
        });

        layout_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent3 = new Intent(ViewEmailActivity.this, ForwardEmailActivity.class);
                intent3.putExtra("messagedata", mMessageData);
                startActivity(intent3);
            }
        });

        // Same confirmation and request body as the toolbar delete button, including origin
        // mapping from mLabelId and the single chain ID.
        layout_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(ViewEmailActivity.this);

                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View view1 = inflater.inflate(R.layout.delete_confirmation_layout, null);
                myAlertDialog.setView(view1);

                final AlertDialog alertDialog = myAlertDialog.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                TextView mTxtOk = view1.findViewById(R.id.btnOk);
                TextView mTxtCancel = view1.findViewById(R.id.btnCancel);

                mTxtOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        alertDialog.dismiss();
                        dialog.dismiss();
                        RequestSmailDelete body = new RequestSmailDelete();
                        if (mLabelId == 1) {
                            body.setChainOrigin("INBOX");
                        }
                        if (mLabelId == 2) {
                            body.setChainOrigin("SENT");
                        }
                        if (mLabelId == 3) {
                            body.setChainOrigin("DRAFT");
                        }
                        if (mLabelId == 4) {
                            body.setChainOrigin("TRASH");
                        }

                        body.setUserID(SessionManagement.getUserData(ViewEmailActivity.this).getUserID());
                        body.setUserName(SessionManagement.getUserData(ViewEmailActivity.this).getUserName());

                        ArrayList<Integer> list = new ArrayList<>();
                        list.add(mData.getChainID());
                        body.setChainIDs(list);
                        sMailTrash(body, mLabelId);
                    }
                });

                mTxtCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        alertDialog.dismiss();
                    }
                });


                alertDialog.show();


            }
        });

        WindowManager.LayoutParams wmlp1 = dialog.getWindow().getAttributes();
        if (gravity == 1) {
            wmlp1.gravity = Gravity.TOP | Gravity.END;
        } else
            wmlp1.gravity = Gravity.CENTER_VERTICAL | Gravity.END;

        dialog.show();

    }

    /**
     * Shows progress and picks the request by label. Label 4 (trash) sends the permanent delete
     * under SMAIL_DELETE, and every other label moves the chain to trash under TRASH_SMAIL. Both
     * answers land in showResult.
     */
    private void sMailTrash(RequestSmailDelete body, int mLabelId) {
        SessionManagement.showProgressDialog(ViewEmailActivity.this);
        if (mLabelId == 4)
            mConnectPresentor.deleteTrashSmail(ApiRequestCode.SMAIL_DELETE, disposable, SessionManagement.getUserData(ViewEmailActivity.this).getUserID(), SessionManagement.getUserData(ViewEmailActivity.this).getClientID(), body);
        else
            mConnectPresentor.deleteSmail(ApiRequestCode.TRASH_SMAIL, disposable, SessionManagement.getUserData(ViewEmailActivity.this).getUserID(), SessionManagement.getUserData(ViewEmailActivity.this).getClientID(), body);
    }


    /**
     * Always dismisses progress, but only a failed trash request is passed to ErrorHandlerCode. A
     * failed chain fetch or permanent delete shows nothing more here.
     */
    @Override
    public void onNoInternet(String e, int requestcode, int errorcode) {

        SessionManagement.dismissProgressDialog();
        if (requestcode == ApiRequestCode.TRASH_SMAIL) {
            new ErrorHandlerCode(ViewEmailActivity.this, errorcode, e);
        }
    }

    /**
     * Returns a File in the public Downloads directory, creating the directory first if absent.
     * The file itself is not created here.
     */
    private File targetFile(final String filename) {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return new File(folder.toString(), filename);
    }


    /**
     * Callback the attachment adapter uses to hand a tapped attachment's URL back to this
     * activity.
     */
    public interface fileUrlCallback {

        void getUrl(String mUrl);
    }


    /**
     * url is stored first because the notification builder and the permission listener both read
     * the field. The notification is built even for an empty URL, but the permission check and
     * download run only when url is non-empty.
     */
    private void requestPermission(String mUrl1) {
        url = mUrl1;
        initNotificationBuilder();
        if (!TextUtils.isEmpty(url)) {
            TedPermission.with(ViewEmailActivity.this)
                    .setPermissionListener(permissionlistener)
                    .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                    .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .check();
        }

    }


    /**
     * On Android O and later it registers a high-importance channel without a badge; re-creating
     * an existing channel ID leaves its importance unchanged. It then builds the shared builder
     * and posts the first "Downloading" notification under ID, with a tap intent that opens the
     * target file.
     */
    void initNotificationBuilder() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String CHANNEL_ID = "brareRenChronic";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_NAME = "brareRenChronic_channel";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH);


            // Configure the notification channel.
            channel.setDescription("This is brareRenChronic channel");

            channel.setShowBadge(false);

            notificationManager.createNotificationChannel(channel);
        }

        builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("File")
                .setTicker("alert")
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentText(getString(R.string.Downloading));
        builder.setAutoCancel(true);

        try {
            // Derives the same file name as the permission listener, so the tap intent points at
            // the file the download writes. With an empty url, parsing yields no scheme,
            // getMimeType throws, and the catch only logs it, so no notification is posted.
            String file_name1 = url.substring(url.lastIndexOf("/") + 1);

            Intent openIntent = new Intent();
            openIntent.setAction(android.content.Intent.ACTION_VIEW);


            myUri = Uri.parse(url);

            mimeType = getMimeType(myUri, ViewEmailActivity.this);

            openIntent.setDataAndType(Uri.fromFile(targetFile(file_name1)), mimeType);
            openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // With request code 0, each download reuses the same PendingIntent slot. Flags 0 lets
            // the new intent's data replace the earlier one only as PendingIntent matching allows.
            PendingIntent openPendingIntent = PendingIntent.getActivity(ViewEmailActivity.this, 0, openIntent, 0);
            builder.setContentIntent(openPendingIntent);
            // Issue the initial notification.
            notificationManager.notify(ID, builder.build());

        } catch (Exception ex) {
            ELog.e(TAG, "Exception in initNotificationBuilder", ex);

        }
    }

    public String getMimeType(Uri uri, Context context) {
        String mimeType = null;
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver cr = context.getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    fileExtension.toLowerCase());
        }
        return mimeType;
    }


    /**
     * Downloads one URL to mTargetFile off the main thread and reports progress to both a dialog
     * and the notification. A null result means success; otherwise the result is an error text.
     * Cancelling the dialog cancels the task with interruption.
     */
    public class DownloadTask extends AsyncTask<String, Integer, String> {
        private Context mContext;
        private ProgressDialog mPDialog;
        private File mTargetFile;


        public DownloadTask(Context context, File targetFile, String message) {
            mContext = context;
            this.mTargetFile = targetFile;
            mPDialog = new ProgressDialog(context, R.style.CustomProgressBar);
            mPDialog.setMessage(message);
            mPDialog.setIndeterminate(true);
            mPDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mPDialog.setCancelable(true);

            final DownloadTask me = this;
            mPDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    me.cancel(true);
                }
            });
        }

        /**
         * A non-200 response returns "Server returned HTTP <code> <message>" without writing
         * anything. Otherwise the body is copied in 4096-byte chunks, overwriting the target.
         * Cancellation is checked after each read and returns null, which AsyncTask routes to
         * onCancelled instead of onPostExecute.
         */
        @Override
        protected String doInBackground(String... url1) {
            FileOutputStream fileOutputStream = null;
            InputStream inputStream = null;
            HttpURLConnection httpURLConnection = null;
            try {
                URL url = new URL(url1[0]);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.connect();
                if (httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + httpURLConnection.getResponseCode()
                            + " " + httpURLConnection.getResponseMessage();
                }
                ELog.i("DownloadTask", "Response " + httpURLConnection.getResponseCode());
                int fileLength = httpURLConnection.getContentLength();
                inputStream = httpURLConnection.getInputStream();
                fileOutputStream = new FileOutputStream(mTargetFile, false);
                byte data[] = new byte[4096];
                // total is a long because total * 100 would overflow an int for bodies above about
                // 21 MB. For example, 4096 of 10000 bytes gives 409600 / 10000 = 40 percent.
                long total = 0;
                int count;
                while ((count = inputStream.read(data)) != -1) {
                    if (isCancelled()) {
                        inputStream.close();
                        return null;
                    }
                    total += count;
                    // getContentLength is -1 when the server sends no length, so no percentages
                    // are published, and the dialog stays indeterminate.
                    if (fileLength > 0)
                        publishProgress((int) (total * 100 / fileLength));
                    fileOutputStream.write(data, 0, count);
                }
            } catch (Exception e) {
                // Any I/O or URL failure is returned as the exception's toString and shown as a
                // download error.
                return e.toString();
            } finally {
                try {
                    if (fileOutputStream != null)
                        fileOutputStream.close();
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException ignored) {
                }

                if (httpURLConnection != null)
                    httpURLConnection.disconnect();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mPDialog.show();
        }

        /**
         * The first update turns the dialog into a 0 to 100 bar. Each update reposts the progress
         * notification, and at 100 that notification is cancelled and a "Download complete" notice
         * is posted under id 0 with the same builder.
         */
        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            mPDialog.setIndeterminate(false);
            mPDialog.setMax(100);
            mPDialog.setProgress(progress[0]);
            builder.setProgress(100, progress[0], false);
            notificationManager.notify(ID, builder.build());
            if (progress[0] == 100) {
                hideProgressNotification(notificationManager, ID);
                builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
                builder.setProgress(0, 0, false);
                builder.setContentText("Download complete");
                notificationManager.notify(0, builder.build());
            }
        }


        private void hideProgressNotification(NotificationManager mNotificatonManager, int mId) {
            mNotificatonManager.cancel(mId);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // On success this opens mTargetFile with mimeType, which initNotificationBuilder
                // derives from the remote URL.
                if (result == null)
                    openDownloadedAttachment(ViewEmailActivity.this, Uri.fromFile(mTargetFile), mimeType);
                // The dialog is dismissed after any attempt to open the file. Then a toast reports
                // the error text or the success string.
                mPDialog.dismiss();
                if (result != null) {
                    SessionManagement.showToast(mContext, "Download error: " + result);
                } else {
                    SessionManagement.showToast(mContext, getString(R.string.File_Downloaded));
                }
            } catch (Exception ex) {
                ELog.e(TAG, "Exception in onPostExecute", ex);

            }
        }

        /**
         * Only the dialog is dismissed. The notification and any partly written file are left as
         * they are.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            try {
                if (mPDialog != null) {
                    mPDialog.dismiss();
                }

            } catch (Exception ex) {
                ELog.e(TAG, "Exception in onCancelled", ex);

            }
        }
    }


}
