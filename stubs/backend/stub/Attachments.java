/*
 * Part of the backend stand-in (see BackendStub): a patient's encounter attachments, from the
 * seed's "attachments". .../scheduleattachmentlist?patientid= lists them for the care team; an
 * attachment's encounter type comes from the seed's "schedule" item of its calenderEventID, its
 * people from "users", its dates from "uploadedDaysAgo" / "inactivatedDaysAgo" (days before now).
 * An attachment's "file" (in stubs/backend/files/) is served at /files/attachments/ID/FILENAME,
 * and that URL is its fileURL and fileSecureURL.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

final class Attachments {

    private static final long DAY = 86400000L;

    private Attachments() {
    }

    static void register(BackendStub stub) {
        for (JsonElement row : stub.seed.getAsJsonArray("attachments")) {
            JsonObject item = row.getAsJsonObject();
            if (item.has("file")) {
                try {
                    stub.file(path(item), item.get("fileName").getAsString().endsWith(".pdf") ? "application/pdf" : "application/octet-stream",
                            Files.readAllBytes(Paths.get("stubs/backend/files", item.get("file").getAsString())));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/scheduleattachmentlist", request -> {
            JsonObject user = stub.clientUser(request.group(1), request.group(2));
            if (user == null) {
                return BackendStub.failure(404, "No such user");
            }
            String patientID = request.query.get("patientid");
            JsonObject patient = patientID == null ? null : stub.clientUser(request.group(1), Integer.parseInt(patientID));
            if (patient == null) {
                return BackendStub.failure(404, "No such patient");
            }
            JsonArray rows = new JsonArray();
            for (JsonElement element : stub.seed.getAsJsonArray("attachments")) {
                JsonObject item = element.getAsJsonObject();
                if (item.get("patientID").getAsInt() == patient.get("userID").getAsInt()) {
                    rows.add(row(stub, item));
                }
            }
            JsonObject payload = new JsonObject();
            payload.add("list", rows);
            return BackendStub.success(payload);
        });
    }

    private static String path(JsonObject item) {
        return "/files/attachments/" + item.get("attachmentID").getAsInt() + "/" + item.get("fileName").getAsString();
    }

    /** An attachment as the app's EncounterAttachment reads it. */
    private static JsonObject row(BackendStub stub, JsonObject item) {
        JsonObject row = new JsonObject();
        row.add("attachmentID", item.get("attachmentID"));
        row.add("calenderEventID", item.get("calenderEventID"));
        row.addProperty("eventType", eventType(stub, item.get("calenderEventID").getAsInt()));
        row.add("fileName", item.get("fileName"));
        if (item.has("file")) {
            String url = stub.baseUrl() + path(item).substring(1);
            row.addProperty("fileURL", url);
            row.addProperty("fileSecureURL", url);
        }
        row.add("attachmentType", item.get("attachmentType"));
        row.add("comment", item.get("comment"));
        row.add("active", item.get("active"));
        person(stub, row, "uploadedBy", item.get("uploadedByUserID").getAsInt());
        row.addProperty("uploadedDate", String.valueOf(System.currentTimeMillis() - item.get("uploadedDaysAgo").getAsLong() * DAY));
        if (item.has("inactivatedByUserID")) {
            person(stub, row, "inactivatedBy", item.get("inactivatedByUserID").getAsInt());
            row.add("inactivatedComment", item.get("inactivatedComment"));
            row.addProperty("inactivatedDate", String.valueOf(System.currentTimeMillis() - item.get("inactivatedDaysAgo").getAsLong() * DAY));
        }
        return row;
    }

    /** The encounter type the details screens go by, from the schedule item of this event. */
    private static String eventType(BackendStub stub, int calendarEventID) {
        for (JsonElement element : stub.seed.getAsJsonArray("schedule")) {
            JsonObject item = element.getAsJsonObject();
            if (item.get("calendarEventID").getAsInt() == calendarEventID) {
                String type = item.get("type").getAsString();
                return "VIDEO".equals(type) ? "VIDEO_CONSULTATION" : type;
            }
        }
        return "";
    }

    /** Adds PREFIXUserID, PREFIXUserFirstName, PREFIXUserLastName and PREFIXUserType of this user. */
    private static void person(BackendStub stub, JsonObject row, String prefix, int userID) {
        JsonObject user = stub.userById(userID);
        row.addProperty(prefix + "UserID", userID);
        row.add(prefix + "UserFirstName", user.get("firstName"));
        row.add(prefix + "UserLastName", user.get("lastName"));
        int role = user.get("roleID").getAsInt();
        row.addProperty(prefix + "UserType", role == 3 ? "DOCTOR" : role == 4 ? "PATIENT" : "NURSE");
    }
}
