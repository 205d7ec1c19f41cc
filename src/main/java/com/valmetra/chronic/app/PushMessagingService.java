/*
 * Runs once per incoming push: it reads the type from the data map, routes the message to one of
 * two channels, and then posts a badge refresh. A push of any other type is logged and dropped
 * with no badge update.
 */
package com.valmetra.chronic.app;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.EventBus.GlobalBus;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonParser;
import com.valmetra.chronic.ELog;

import org.json.JSONObject;

import java.util.Map;

/**
 * Receives the app's pushes. A chat message (messageTypeID 92) is posted on the bus as
 * Events.ChatMesssage, which an open chat window shows; a text message (messageTypeID 93) is
 * broadcast locally as "smsdata" with the push data as JSON under "notificationData", which an
 * open text window shows. Both also post Events.ConnectAllBadgeCount so the contact lists
 * refresh their unread counts. The data carries fromId, toIDs, notificationMessage and
 * notificationDate (epoch milliseconds).
 */
public class PushMessagingService extends FirebaseMessagingService {

    private static final String TAG = PushMessagingService.class.getSimpleName();
    static final String TYPE_CHAT = "92";
    static final String TYPE_SMS = "93";

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // The whole data map becomes one JSONObject, so every key the push carries is passed on,
        // not only the ones the receivers read.
        JSONObject json = new JSONObject(data);
        String type = data.get("messageTypeID");
        ELog.d(TAG, "onMessageReceived: " + type);
        // The constant comes first in equals, so a push without messageTypeID gives a null type
        // and falls to the else branch instead of throwing.
        if (TYPE_CHAT.equals(type)) {
            GlobalBus.getBus().post(new Events.ChatMesssage(json));
        } else if (TYPE_SMS.equals(type)) {
            Intent intent = new Intent("smsdata");
            intent.putExtra("notificationData", json.toString());
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else {
            // Returning here skips the badge post below, so an unknown type never refreshes the
            // lists.
            return;
        }
        // The same data is printed and parsed again into a Gson JsonObject, because this event
        // takes Gson's type rather than the org.json object used above.
        GlobalBus.getBus().post(new Events.ConnectAllBadgeCount(JsonParser.parseString(json.toString()).getAsJsonObject()));
    }
}
