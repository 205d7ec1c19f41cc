/*
 * Part of the backend stand-in (see BackendStub): the patient home dashboard. The dashboard
 * (latest reading of each linked device, pending surveys), today's medication time slots with
 * the dose log, marking doses taken, and the unread message counts.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

final class PatientHome {

    private static final DateTimeFormatter SLOT_TIME = DateTimeFormatter.ofPattern("hh:mm:ss a", Locale.US);
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US);

    private PatientHome() {
    }

    static void register(BackendStub stub) {
        stub.route("/api/v1/clients/(\\d+)/users/patient/(\\d+)/dashboard", request -> {
            JsonObject user = stub.clientUser(request.group(1), request.group(2));
            if (user == null) {
                return BackendStub.failure(404, "No such patient");
            }
            return BackendStub.success(dashboard(stub, user.get("userID").getAsInt()));
        });
        stub.route("/api/adherence/v2/clients/(\\d+)/users/(\\d+)/patient/medicationtimeslots", request -> {
            JsonObject user = stub.clientUser(request.group(1), request.group(2));
            if (user == null) {
                return BackendStub.failure(404, "No such patient");
            }
            JsonObject payload = new JsonObject();
            payload.add("medScheduleList", timeSlots(stub, user));
            return BackendStub.success(payload);
        });
        stub.route("/api/v2/clients/(\\d+)/users/(\\d+)/messages/count", request -> {
            JsonObject user = stub.clientUser(request.group(1), request.group(2));
            if (user == null) {
                return BackendStub.failure(404, "No such user");
            }
            return BackendStub.success(unreadCounts(stub, user.get("userID").getAsInt()));
        });
    }

    /** The user's devices with their latest reading, and the user's pending surveys. */
    private static JsonObject dashboard(BackendStub stub, int userID) {
        JsonArray devices = new JsonArray();
        for (JsonElement element : stub.seed.getAsJsonArray("patientDevices")) {
            JsonObject device = element.getAsJsonObject();
            if (device.get("userID").getAsInt() != userID) {
                continue;
            }
            int type = device.get("deviceTypeID").getAsInt();
            JsonObject linked = new JsonObject();
            linked.addProperty("deviceTypeID", type);
            linked.addProperty("deviceName", device.get("deviceName").getAsString());
            linked.addProperty("readingUnit", device.get("unit").getAsString());
            JsonObject threshold = new JsonObject();
            threshold.addProperty("deviceTypeID", type);
            threshold.add("parameters", device.get("parameters"));
            linked.add("thresholdData", threshold);
            JsonObject latest = null;
            for (JsonObject reading : Vitals.readings(stub, userID, type, 0)) {
                if (latest == null || reading.get("readingDateTime").getAsLong() > latest.get("readingDateTime").getAsLong()) {
                    latest = reading;
                }
            }
            if (latest != null) {
                linked.addProperty("readingDateTime", latest.get("readingDateTime").getAsLong());
                linked.addProperty("val1", latest.get("val1").getAsDouble());
                if (latest.has("val2")) {
                    linked.addProperty("val2", latest.get("val2").getAsDouble());
                }
            }
            devices.add(linked);
        }
        JsonArray surveys = new JsonArray();
        for (JsonElement element : stub.seed.getAsJsonArray("surveys")) {
            JsonObject survey = element.getAsJsonObject();
            if (survey.get("userID").getAsInt() == userID && "PENDING".equals(survey.get("surveyStatus").getAsString())) {
                surveys.add(survey);
            }
        }
        JsonObject payload = new JsonObject();
        payload.add("linkedDevices", devices);
        payload.addProperty("surveyPendingCount", surveys.size());
        payload.add("surveyList", surveys);
        return payload;
    }

    /**
     * Today's slots (in the seed's slot order) holding the user's doses; a dose is TAKEN when the
     * dose log holds it for today, else TO_BE_TAKEN. A dose's input-log id is
     * the one createmedicationlogentry (Medication) reads back.
     */
    private static JsonArray timeSlots(BackendStub stub, JsonObject user) {
        int userID = user.get("userID").getAsInt();
        LocalDate today = LocalDate.now();
        JsonArray slots = new JsonArray();
        JsonArray slotSeed = stub.seed.getAsJsonArray("medicationSlots");
        for (int s = 0; s < slotSeed.size(); s++) {
            JsonObject slot = slotSeed.get(s).getAsJsonObject();
            String shortName = slot.get("slotShortName").getAsString();
            LocalDateTime start = today.atTime(LocalTime.parse(slot.get("slotStartTime").getAsString(), SLOT_TIME));
            LocalDateTime end = today.atTime(LocalTime.parse(slot.get("slotEndTime").getAsString(), SLOT_TIME));
            JsonArray doses = new JsonArray();
            double totalQty = 0;
            for (JsonElement m : stub.seed.getAsJsonArray("medications")) {
                JsonObject medication = m.getAsJsonObject();
                if (medication.get("userID").getAsInt() != userID || !inSlot(medication, shortName)) {
                    continue;
                }
                int medicationID = medication.get("medicationID").getAsInt();
                JsonObject dose = new JsonObject();
                for (String key : new String[]{"medicationID", "medicationName", "strengthValue", "strengthUnit", "dosageFormName", "route", "qty"}) {
                    dose.add(key, medication.get(key));
                }
                dose.addProperty("userID", userID);
                dose.addProperty("clientID", user.get("clientID").getAsInt());
                dose.addProperty("userPrescriptionID", medicationID);
                dose.addProperty("userMedicationInputLogID", Medication.inputLogID(stub, today, medicationID, shortName));
                dose.addProperty("slotShortName", shortName);
                dose.addProperty("slotName", slot.get("slotName").getAsString());
                dose.addProperty("slotStartTime", start.format(DATE_TIME));
                dose.addProperty("slotEndTime", end.format(DATE_TIME));
                dose.addProperty("medicationDate", today.toString());
                dose.addProperty("deviceFlag", "NO");
                dose.addProperty("status", Medication.taken(stub, userID, medicationID, shortName, today) ? "TAKEN" : "TO_BE_TAKEN");
                totalQty += medication.get("qty").getAsDouble();
                doses.add(dose);
            }
            if (doses.size() == 0) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("slotName", slot.get("slotName").getAsString());
            row.addProperty("startTimeStr", slot.get("slotStartTime").getAsString());
            row.addProperty("startTime", start.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
            row.addProperty("todaysTotalCount", doses.size());
            row.addProperty("todaysTotalQty", totalQty);
            row.add("timeSlotDetails", doses);
            slots.add(row);
        }
        return slots;
    }

    private static boolean inSlot(JsonObject medication, String slotShortName) {
        for (JsonElement slot : medication.getAsJsonArray("slots")) {
            if (slot.getAsString().equals(slotShortName)) {
                return true;
            }
        }
        return false;
    }

    /** Counts the user's unread inbox entries per channel; mails come from Mail, missed calls from Connect. */
    private static JsonObject unreadCounts(BackendStub stub, int userID) {
        int messages = 0, chats = 0, texts = 0;
        for (JsonElement element : stub.seed.getAsJsonArray("inbox")) {
            JsonObject item = element.getAsJsonObject();
            if (item.get("userID").getAsInt() != userID || item.get("read").getAsBoolean()) {
                continue;
            }
            switch (item.get("channel").getAsString()) {
                case "chat":
                    chats++;
                    break;
                case "sms":
                    texts++;
                    break;
            }
        }
        // Mail: the Inbox chains with an unread mail (see Mail), not the seed's "inbox" entries.
        messages = Mail.unread(stub, userID, 0);
        JsonObject payload = new JsonObject();
        payload.addProperty("unreadMessageCount", messages);
        payload.addProperty("unreadChatCount", chats);
        payload.addProperty("unreadSmsCount", texts);
        payload.addProperty("missedCallCount", Connect.missedCalls(stub, userID));
        return payload;
    }
}
