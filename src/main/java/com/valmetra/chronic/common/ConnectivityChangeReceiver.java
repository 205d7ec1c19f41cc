/*
 * Listens for connectivity broadcasts, posts the network state on two event buses and, once a
 * connection is present, sends mail drafts kept in the local database to the server. On
 * reconnection initView builds the API service, presenter and DatabaseHelper and calls
 * uploadAllOfflineDraftToServer. That method takes the first stored draft and either uploads its
 * local files or saves it straight away. showResult drives the rest of the chain: after
 * UPLOAD_FILES it collects the returned URLs and calls saveDraft, and after a successful
 * REQUEST_SAVEDRAFT it deletes that draft and starts again while drafts remain. draftID,
 * mUploadFileUrlList and jsonArrayupload carry state between these asynchronous steps.
 */
package com.valmetra.chronic.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.brareren.hicarelibrary.networkhandler.ApiRequestCode;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.brareren.hicarelibrary.communication.model.SaveDraft;
import com.brareren.hicarelibrary.communication.model.UploadFileResponse;
import com.brareren.hicarelibrary.database.DatabaseHelper;
import com.brareren.hicarelibrary.database.DatabaseListener;
import com.brareren.hicarelibrary.database.SmailDraftBean;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.networkhandler.remote.APIService;
import com.brareren.hicarelibrary.networkhandler.remote.ProgressRequestBody;
import com.brareren.hicarelibrary.networkhandler.remote.RetrofitClient;
import com.brareren.hicarelibrary.presentor.CommunicationPresenter;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.eventbus.GlobalBus;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

/**
 * Connectivity receiver for online/offline handling of internet connectivity
 */
public class ConnectivityChangeReceiver extends BroadcastReceiver implements IResultView, ProgressRequestBody.UploadCallbacks {

    private final String TAG = ConnectivityChangeReceiver.class.getSimpleName();

    public static APIService apiService;
    public CompositeDisposable disposable;
    private DatabaseHelper databaseHelper;
    private Context mContext;
    private ArrayList<String> mUploadFileUrlList;
    public CommunicationPresenter mConnectPresentor;
    /**
     * Collects the file URLs that saveDraft sends as the draft's files field; it is replaced at
     * the start of each upload round.
     */
    private JsonArray jsonArrayupload = new JsonArray();
    /**
     * Id of the draft being sent in the current round; saveDraft sends only this draft, and it is
     * the id deleted after a successful save.
     */
    private int draftID = 0;

    @Override
    public void onReceive(final Context context, final Intent intent) {

        /**Get connectivity status*/
        try {
            this.mContext = context;
            // Only CONNECTIVITY_ACTION is handled; a null action makes equals throw, and the catch
            // below prints it.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                if (!SessionManagement.checkConnection(context)) {

                    final Events.NetworkSubscriber networkSubscriberNew = new Events.NetworkSubscriber(false);
                    // Sticky on the app bus, so subscribers that register later still get the last
                    // state; the library bus gets a plain post, which reaches only the subscribers
                    // registered now.
                    GlobalBus.getBus().postSticky(networkSubscriberNew);

                    final com.brareren.hicarelibrary.EventBus.Events.NetworkSubscriber networkSubscriberNew1 = new com.brareren.hicarelibrary.EventBus.Events.NetworkSubscriber(false);
                    com.brareren.hicarelibrary.EventBus.GlobalBus.getBus().post(networkSubscriberNew1);

                } else {

                    final Events.NetworkSubscriber networkSubscriberNew = new Events.NetworkSubscriber(true);
                    GlobalBus.getBus().postSticky(networkSubscriberNew);

                    final com.brareren.hicarelibrary.EventBus.Events.NetworkSubscriber networkSubscriberNew1 = new com.brareren.hicarelibrary.EventBus.Events.NetworkSubscriber(true);
                    com.brareren.hicarelibrary.EventBus.GlobalBus.getBus().post(networkSubscriberNew1);
                    // Drafts are sent only on the connected path, and each connected broadcast
                    // creates new service, presenter, disposable and database objects.
                    initView(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called once the network is back, to upload the mail drafts kept offline.
     */
    private void initView(Context mActivity) {
        //Object initialization
        apiService = RetrofitClient.getClient(mActivity).create(APIService.class);
        disposable = new CompositeDisposable();
        mConnectPresentor = new CommunicationPresenter(this, apiService, mActivity);


        databaseHelper = new DatabaseHelper(mActivity, new DatabaseListener() {
            @Override
            public void onDatabaseOpened() {

            }
        });
        uploadAllOfflineDraftToServer(mActivity);
    }

    private void uploadAllOfflineDraftToServer(Context mActivity) {
        try {

            // Reset at the start of each round so URLs from a previous draft are not sent with the
            // next one.
            mUploadFileUrlList = new ArrayList<>();
            jsonArrayupload = new JsonArray();

            // The draft list is fetched again on each access rather than kept, and the first entry
            // is the draft processed in this round.
            if (databaseHelper.getSmailDraftData(mActivity) != null && databaseHelper.getSmailDraftData(mActivity).size() > 0) {

                ArrayList<SmailDraftBean> smilData = databaseHelper.getSmailDraftData(mActivity);
                draftID = smilData.get(0).getId();

                // Only a first draft whose upload status is 0 is processed; for any other status
                // nothing is sent and no later draft is examined.
                if (databaseHelper.getSmailDraftData(mActivity).get(0).getUploadStatus() == 0) {
                    // The draft's files field is a JSON array string whose entries are either
                    // local paths or already-uploaded URLs.
                    JsonArray jsonObject = new Gson().fromJson(databaseHelper.getSmailDraftData(mActivity).get(0).getFiles(), JsonArray.class);
                    ProgressRequestBody mFileBody;

                    // Holds local files only; "http" entries are already uploaded and go
                    // straight into the URL list.
                    List<MultipartBody.Part> partList = new ArrayList<>();
                    if (jsonObject != null && jsonObject.size() > 0) {
                        for (int i = 0; i < jsonObject.size(); i++) {
                            // An entry starting with "http" counts as uploaded and is kept as-is;
                            // any other entry is read as a local path and wrapped in a
                            // ProgressRequestBody under the multipart field files. For example,
                            // one local path plus one http URL gives one part and one kept URL.
                            if (!jsonObject.get(i).getAsString().startsWith("http")) {
                                mFileBody = new ProgressRequestBody(new File(jsonObject.get(i).getAsString()), ConnectivityChangeReceiver.this, new File(jsonObject.get(i).getAsString()).getName());
                                partList.add(MultipartBody.Part.createFormData("files", new File(jsonObject.get(i).getAsString()).getName(), mFileBody));
                            } else {
                                mUploadFileUrlList.add(jsonObject.get(i).getAsString());
                            }
                        }
                        MultipartBody.Part[] parts = partList.toArray(new MultipartBody.Part[0]);

                        // With at least one local file, saving waits for the UPLOAD_FILES result
                        // in showResult; otherwise the kept URLs are copied into jsonArrayupload
                        // and the draft is saved at once.
                        if (parts.length > 0)
                            mConnectPresentor.uploadFiles(ApiRequestCode.UPLOAD_FILES, parts, disposable,
                                    SessionManagement.getUserData(mActivity).getUserName(), SessionManagement.getUserData(mActivity).getClientID());
                        else {
                            for (int i = 0; i < mUploadFileUrlList.size(); i++) {
                                jsonArrayupload.add(mUploadFileUrlList.get(i));
                            }
                            saveDraft(mActivity);
                        }
                    } else {
                        // A null or empty files array saves the draft with an empty files list.
                        saveDraft(mActivity);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveDraft(Context mActivity) {
        try {


            // Only the draft being uploaded (draftID) is sent, with its own recipient ids.
            for (int j = 0; j < databaseHelper.getSmailDraftData(mActivity).size(); j++) {
                // Stored drafts other than draftID are skipped, so each round sends one save
                // request.
                if (databaseHelper.getSmailDraftData(mActivity).get(j).getId() != draftID) continue;
                StringBuilder userIds = new StringBuilder();
                JsonArray toIDs = new Gson().fromJson(databaseHelper.getSmailDraftData(mActivity).get(j).getToIDs(), JsonArray.class);
                // toIDs holds objects with an integer userID; the ids are joined with commas and
                // the trailing comma is stripped below, so ids 12 and 34 become "12,34".
                for (int i = 0; i < toIDs.size(); i++) {
                    userIds.append(toIDs.get(i).getAsJsonObject().get("userID").getAsInt());
                    userIds.append(",");
                }

                /*Build the draft request*/
                JsonObject mRequestObject = new JsonObject();
                // The draft's files array is filled from the last upload.
                mRequestObject.add("files", jsonArrayupload);
                mRequestObject.addProperty("userID", String.valueOf(databaseHelper.getSmailDraftData(mActivity).get(j).getUserId()));
                mRequestObject.addProperty("toIDs", userIds.toString().replaceAll(",$", ""));
                mRequestObject.addProperty("subject", databaseHelper.getSmailDraftData(mActivity).get(j).getSubject().trim());
                mRequestObject.addProperty("message", databaseHelper.getSmailDraftData(mActivity).get(j).getMessage().trim());
                mRequestObject.addProperty("userName", databaseHelper.getSmailDraftData(mActivity).get(j).getEmail().trim());
                mRequestObject.addProperty("chainID", databaseHelper.getSmailDraftData(mActivity).get(j).getChaiID());
                // The server's answer comes back through showResult under REQUEST_SAVEDRAFT.
                mConnectPresentor.saveDraft(ApiRequestCode.REQUEST_SAVEDRAFT, mRequestObject, disposable, SessionManagement.getUserData(mActivity).getClientID(), SessionManagement.getUserData(mActivity).getUserID());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Upload progress and status callbacks are not acted on.
     */
    @Override
    public void onError() {

    }

    @Override
    public void onProgressUpdate(int percentage) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onProgressTitleUpdate(String title) {

    }

    @Override
    public void onDisplayMessage(String message, int type, int responseCode) {

    }

    @Override
    public void onNoInternet(String message, int type, int reqCode) {

    }

    @Override
    public void showResult(Object result, int reqCode) {
        switch (reqCode) {
            case ApiRequestCode.UPLOAD_FILES:
                try {
                    UploadFileResponse data = (UploadFileResponse) result;
                    if (data != null) {
                        data.getFiles();
                        // The returned URLs are appended after the http URLs kept from the stored
                        // list, and the combined list is copied into jsonArrayupload for
                        // saveDraft.
                        mUploadFileUrlList.addAll(data.getFiles());
                        for (int i = 0; i < mUploadFileUrlList.size(); i++) {
                            jsonArrayupload.add(mUploadFileUrlList.get(i));
                        }
                        // Uses the context stored in onReceive, because this callback gets no
                        // context of its own.
                        saveDraft(mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case ApiRequestCode.REQUEST_SAVEDRAFT:
                try {
                    SaveDraft data = (SaveDraft) result;
                    // Success needs a non-null status equal to SUCCESS, ignoring case, and a
                    // non-null payload.
                    if (data != null && data.getStatus() != null && data.getStatus().equalsIgnoreCase("SUCCESS") && data.getPayload() != null) {
                        if (databaseHelper.getSmailDraftData(mContext) != null && databaseHelper.getSmailDraftData(mContext).size() > 0) {
                            // Deleting draftID before the list is read again lets the next round
                            // start on the next stored draft; the chain ends once no drafts
                            // remain.
                            databaseHelper.deleteSaveDraft(draftID);
                            if (databaseHelper.getSmailDraftData(mContext) != null && databaseHelper.getSmailDraftData(mContext).size() > 0) {
                                uploadAllOfflineDraftToServer(mContext);
                            }
                        }
                    } else {
                        // On failure the draft is not deleted, so it stays stored for a later
                        // connection; the response's exception message is logged.
                        ELog.e(TAG, data.getException().getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void showArrayResult(List result, int reqCode) {

    }
}
