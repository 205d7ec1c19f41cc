/*
 * Part of the backend stand-in (see BackendStub): what a nurse sees of one patient. The patient's
 * details for the hub (header, the health score of the last 30 days as the health status computes
 * it, the chat and text chains with the asking user), the demographic profile (the seed's users
 * with their "profiles" entry) and the patient's notes (the seed's "notes" and each one the app
 * posts, kept in memory, newest first).
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class PatientHub {

    private static final String[] PROFILE_FIELDS = {"nickName", "gender", "height", "weight", "race", "ethnicity",
            "bloodType", "smokingStatus", "preferredLanguage", "address", "mobileNumber", "homeNumber", "officeNumber",
            "faxNumber", "emergencyContactName", "emergencyContactPhone", "ssn"};

    private PatientHub() {
    }

    static void register(BackendStub stub) {
        List<JsonObject> notes = Collections.synchronizedList(new ArrayList<>());
        for (JsonElement note : stub.seed.getAsJsonArray("notes")) {
            notes.add(note.getAsJsonObject());
        }
        stub.route("/api/v2/clients/(\\d+)/users/(\\d+)/patients/(\\d+)/patientdetails", request -> {
            JsonObject patient = stub.clientPatient(request.group(1), request.group(3));
            if (patient == null) {
                return BackendStub.failure(404, "No such patient");
            }
            return BackendStub.success(details(stub, patient, request.group(2)));
        });
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/patients/(\\d+)/patientprofile", request -> {
            JsonObject patient = stub.clientPatient(request.group(1), request.group(3));
            if (patient == null) {
                return BackendStub.failure(404, "No such patient");
            }
            JsonObject payload = new JsonObject();
            payload.add("userDetails", profile(stub, patient));
            return BackendStub.success(payload);
        });
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/patients/(\\d+)/notes", request -> {
            JsonObject patient = stub.clientPatient(request.group(1), request.group(3));
            JsonObject author = stub.userById(request.group(2));
            if (patient == null || author == null) {
                return BackendStub.failure(404, "No such patient");
            }
            int patientID = request.group(3);
            if ("POST".equals(request.method)) {
                JsonObject posted = request.json();
                String details = posted.has("details") && !posted.get("details").isJsonNull() ? posted.get("details").getAsString().trim() : "";
                if (details.isEmpty()) {
                    return BackendStub.failure(400, "A note needs its details");
                }
                JsonObject note = new JsonObject();
                note.addProperty("patientID", patientID);
                note.addProperty("authorID", author.get("userID").getAsInt());
                note.addProperty("title", posted.has("title") && !posted.get("title").isJsonNull() ? posted.get("title").getAsString() : "");
                note.addProperty("details", details);
                note.addProperty("createdDate", String.valueOf(System.currentTimeMillis()));
                notes.add(note);
                JsonObject payload = new JsonObject();
                JsonArray added = new JsonArray();
                added.add(row(stub, note));
                payload.add("notesList", added);
                return BackendStub.success(payload);
            }
            JsonObject payload = new JsonObject();
            payload.add("notesList", notesOf(stub, notes, patientID));
            return BackendStub.success(payload);
        });
    }

    private static JsonObject details(BackendStub stub, JsonObject patient, int askingUserID) {
        int patientID = patient.get("userID").getAsInt();
        JsonObject profile = profileEntry(stub, patientID);
        JsonObject user = new JsonObject();
        user.addProperty("patientID", patientID);
        user.add("firstName", patient.get("firstName"));
        user.add("lastName", patient.get("lastName"));
        user.add("MRN", patient.get("MRN"));
        user.add("dob", patient.get("dob"));
        user.add("organization", patient.get("orgNodeName"));
        String mobile = profile.has("mobileNumber") ? profile.get("mobileNumber").getAsString() : "";
        user.addProperty("mobileNumber", mobile);
        user.addProperty("canSendSMS", !mobile.isEmpty());
        user.addProperty("profileImageURL", "");

        JsonObject payload = new JsonObject();
        JsonElement score = healthScore(stub, patient);
        if (score != null) {
            payload.add("healthScore", score);
        }
        payload.add("userDetails", user);
        payload.add("chatDetail", chain(stub, "chat", askingUserID, patientID));
        payload.add("smsDetail", chain(stub, "sms", askingUserID, patientID));
        return payload;
    }

    /** The health score of the last 30 days as the health status computes it; null when it has none. */
    static JsonElement healthScore(BackendStub stub, JsonObject patient) {
        JsonObject status = HealthStatus.healthStatus(stub, patient.get("clientID").getAsInt(),
                patient.get("userID").getAsInt(), 30, ZoneId.systemDefault()).getAsJsonObject("payload");
        return status != null && status.has("healthStatus") ? status.getAsJsonObject("healthStatus").get("healthScore") : null;
    }

    /** The chain of this channel between two users (from the seed's "inbox"): its id and what the asking user has not read. */
    private static JsonObject chain(BackendStub stub, String channel, int askingUserID, int patientID) {
        int messages = 0;
        int unread = 0;
        for (JsonElement element : stub.seed.getAsJsonArray("inbox")) {
            JsonObject message = element.getAsJsonObject();
            int to = message.get("userID").getAsInt();
            int from = message.get("fromUserID").getAsInt();
            if (!channel.equals(message.get("channel").getAsString())
                    || !((to == askingUserID && from == patientID) || (to == patientID && from == askingUserID))) {
                continue;
            }
            messages++;
            if (to == askingUserID && !message.get("read").getAsBoolean()) {
                unread++;
            }
        }
        JsonObject chain = new JsonObject();
        if (messages > 0) {
            chain.addProperty("chainId", String.valueOf(Connect.chainID(channel, askingUserID, patientID)));
        }
        chain.addProperty("unreadCount", String.valueOf(unread));
        return chain;
    }

    private static JsonObject profile(BackendStub stub, JsonObject patient) {
        JsonObject profile = profileEntry(stub, patient.get("userID").getAsInt());
        JsonObject user = new JsonObject();
        user.add("firstName", patient.get("firstName"));
        user.add("lastName", patient.get("lastName"));
        user.add("mrn", patient.get("MRN"));
        user.add("dob", patient.get("dob"));
        user.add("organization", patient.get("orgNodeName"));
        for (String field : PROFILE_FIELDS) {
            if (profile.has(field)) {
                user.add(field, profile.get(field));
            }
        }
        return user;
    }

    /** The seed's "profiles" entry of the user, or an empty one. */
    private static JsonObject profileEntry(BackendStub stub, int userID) {
        for (JsonElement element : stub.seed.getAsJsonArray("profiles")) {
            if (element.getAsJsonObject().get("userID").getAsInt() == userID) {
                return element.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    /** The patient's notes, newest first, each with its author's name and role. */
    private static JsonArray notesOf(BackendStub stub, List<JsonObject> notes, int patientID) {
        List<JsonObject> mine = new ArrayList<>();
        synchronized (notes) {
            for (JsonObject note : notes) {
                if (note.get("patientID").getAsInt() == patientID) {
                    mine.add(note);
                }
            }
        }
        mine.sort((a, b) -> Long.compare(b.get("createdDate").getAsLong(), a.get("createdDate").getAsLong()));
        JsonArray rows = new JsonArray();
        for (JsonObject note : mine) {
            rows.add(row(stub, note));
        }
        return rows;
    }

    private static JsonObject row(BackendStub stub, JsonObject note) {
        JsonObject author = stub.userById(note.get("authorID").getAsInt());
        JsonObject row = new JsonObject();
        row.add("title", note.get("title"));
        row.add("details", note.get("details"));
        row.addProperty("createdDate", note.get("createdDate").getAsString());
        row.add("firstName", author.get("firstName"));
        row.add("lastName", author.get("lastName"));
        row.add("userTypeID", author.get("roleID"));
        return row;
    }
}
