// Stand-in for the VidyoClient SDK's com.vidyo.VidyoClient.Connector.Connector (the device's
// video-call service, which is not available here). Only the members VideoConferenceRoomActivity
// calls: the constructor, connect, disconnect, disable and the IConnect callbacks with their reasons.
// connect refuses a room without host, token or resource id (returns false, as the SDK does for
// an invalid resource); otherwise it reports onSuccess on the main thread. disconnect reports
// onDisconnected (local) to the listener of the current connection; disable drops the listener, so
// nothing is reported after it.
package com.vidyo.VidyoClient.Connector;

import android.os.Handler;
import android.os.Looper;

public class Connector {

    public enum ConnectorViewStyle {
        VIDYO_CONNECTORVIEWSTYLE_Default
    }

    public enum ConnectorFailReason {
        VIDYO_CONNECTORFAILREASON_ConnectionFailed
    }

    public enum ConnectorDisconnectReason {
        VIDYO_CONNECTORDISCONNECTREASON_Disconnected
    }

    /** The callbacks of one connection. */
    public interface IConnect {
        void onSuccess();

        void onFailure(ConnectorFailReason reason);

        void onDisconnected(ConnectorDisconnectReason reason);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IConnect listener;

    /**
     * Every argument is ignored, so no video view is drawn and no log file is written, unlike the
     * SDK, which renders the call into the given view.
     */
    public Connector(Object viewId, ConnectorViewStyle viewStyle, int remoteParticipants, String logFileFilter, String logFileName, long userData) {
    }

    public boolean connect(String host, String token, String displayName, String resourceId, IConnect connectListener) {
        if (isEmpty(host) || isEmpty(token) || isEmpty(resourceId)) {
            return false;
        }
        listener = connectListener;
        // onFailure is never called here; the SDK reports a failed connection through it.
        handler.post(() -> {
            if (listener == connectListener) {
                connectListener.onSuccess();
            }
        });
        return true;
    }

    public void disconnect() {
        final IConnect connected = listener;
        listener = null;
        if (connected != null) {
            handler.post(() -> connected.onDisconnected(ConnectorDisconnectReason.VIDYO_CONNECTORDISCONNECTREASON_Disconnected));
        }
    }

    public void disable() {
        listener = null;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
