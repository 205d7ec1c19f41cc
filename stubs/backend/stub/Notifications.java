/*
 * Part of the backend stand-in (see BackendStub): a user's notifications, their count and their
 * acknowledgement, from the seed's "notifications"; an acknowledgement marks the seed row in memory.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Notifications {

    private Notifications() {
    }

    static void register(BackendStub stub) {
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/notificationcount", request -> {
            JsonObject payload = new JsonObject();
            payload.addProperty("notificationCount", unacknowledged(stub, request.group(2)).size());
            return BackendStub.success(payload);
        });
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/notifications", request -> {
            JsonObject payload = new JsonObject();
            payload.add("notifications", unacknowledged(stub, request.group(2)));
            return BackendStub.success(payload);
        });
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/notification/(\\d+)/acknowledged", request -> {
            if (!"PUT".equals(request.method)) {
                return BackendStub.failure(405, "Use PUT");
            }
            JsonObject notification = find(stub, request.group(3));
            if (notification == null || notification.get("userID").getAsInt() != request.group(2)) {
                return BackendStub.failure(404, "No such notification");
            }
            notification.addProperty("acknowledged", true);
            return BackendStub.success();
        });
    }

    /** Whether the app has acknowledged this notification. */
    public static boolean isAcknowledged(BackendStub stub, int notificationID) {
        JsonObject notification = find(stub, notificationID);
        return notification != null && notification.has("acknowledged") && notification.get("acknowledged").getAsBoolean();
    }

    private static JsonObject find(BackendStub stub, int notificationID) {
        for (JsonElement row : stub.seed.getAsJsonArray("notifications")) {
            if (row.getAsJsonObject().get("notificationID").getAsInt() == notificationID) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's notifications that are not acknowledged, as ResponseNotification reads them. */
    private static JsonArray unacknowledged(BackendStub stub, int userID) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : stub.seed.getAsJsonArray("notifications")) {
            JsonObject notification = row.getAsJsonObject();
            if (notification.get("userID").getAsInt() == userID && !isAcknowledged(stub, notification.get("notificationID").getAsInt())) {
                rows.add(notification);
            }
        }
        return rows;
    }
}
