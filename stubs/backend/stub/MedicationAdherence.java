/*
 * Part of the backend stand-in (see BackendStub): a patient's adherence as the care team reviews
 * it. The v1 prescription list and the adherence statistics are computed from the same doses as
 * the v2 list in Medication; acknowledging one missed dose or all of a patient's missed doses
 * (the v1 and the v2 calls) keeps each acknowledged dose, with its reason, in
 * BackendStub.medicationAcks, which both lists then show.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.Collections;
import java.util.List;

final class MedicationAdherence {

    private MedicationAdherence() {
    }

    static void register(BackendStub stub) {
        // The patient's prescriptions, one medicine each, with the doses of the last "numberofdays" days.
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/patients/(\\d+)/medication",
                request -> prescriptions(stub, request.group(3), days(request)));
        // The adherence of the patient in the path over the last "numberofdays" days.
        stub.route("/api/adherence/v2/clients/(\\d+)/users/(\\d+)/statistics",
                request -> statistics(stub, request.group(1), request.group(2), days(request)));
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/acknowledgemissedmedication", request -> {
            JsonObject body = request.json();
            JsonArray ids = new JsonArray();
            ids.add(BackendStub.number(body, "medicationInputLogID"));
            return acknowledge(stub, request.group(2), body, ids);
        });
        stub.route("/api/adherence/v2/clients/(\\d+)/users/(\\d+)/acknowledgemissedmedication", request -> {
            JsonObject body = request.json();
            JsonArray ids = new JsonArray();
            for (JsonElement log : body.has("updateLogs") ? body.getAsJsonArray("updateLogs") : new JsonArray()) {
                ids.add(BackendStub.number(log.getAsJsonObject(), "userMedicationInputLogID"));
            }
            return acknowledge(stub, request.group(2), body, ids);
        });
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/acknowledgeallmissedmedication",
                request -> acknowledgeAll(stub, request.group(2), request.json()));
        stub.route("/api/adherence/v2/clients/(\\d+)/users/(\\d+)/acknowledgeallmissedmedication",
                request -> acknowledgeAll(stub, request.group(2), request.json()));
    }

    /** The acknowledgement of this missed dose, or null. */
    static JsonObject ack(BackendStub stub, int userID, int medicationID, String slotShortName, LocalDate day) {
        synchronized (stub.medicationAcks) {
            for (JsonObject ack : stub.medicationAcks) {
                if (ack.get("userID").getAsInt() == userID && ack.get("medicationID").getAsInt() == medicationID
                        && ack.get("slotShortName").getAsString().equals(slotShortName)
                        && ack.get("day").getAsString().equals(day.toString())) {
                    return ack;
                }
            }
        }
        return null;
    }

    private static JsonObject prescriptions(BackendStub stub, int patientID, int days) {
        if (stub.userById(patientID) == null) {
            return BackendStub.failure(404, "No such patient");
        }
        JsonArray prescriptions = new JsonArray();
        for (JsonObject medication : Medication.medications(stub, patientID)) {
            int medicationID = medication.get("medicationID").getAsInt();
            JsonArray dateWiseData = new JsonArray();
            List<LocalDate> newestFirst = Medication.days(medication, days);
            Collections.reverse(newestFirst);
            for (LocalDate day : newestFirst) {
                JsonArray timings = new JsonArray();
                for (String slotShortName : Medication.slots(medication)) {
                    JsonObject slot = Medication.slot(stub, slotShortName);
                    JsonObject ack = ack(stub, patientID, medicationID, slotShortName, day);
                    JsonObject timing = new JsonObject();
                    timing.addProperty("medicationLogID", Medication.inputLogID(stub, day, medicationID, slotShortName));
                    // the slot's time of day (the screens read the clock only), on the prescription's first day
                    timing.addProperty("startTime", millis(Medication.start(medication), slot.get("slotStartTime").getAsString()));
                    timing.addProperty("endTime", millis(Medication.start(medication), slot.get("slotEndTime").getAsString()));
                    timing.addProperty("status", v1Status(Medication.status(stub, patientID, medicationID, slotShortName, day)));
                    timing.addProperty("acknowledged", ack != null);
                    if (ack != null) {
                        timing.add("remarks", ack.get("remarks"));
                    }
                    timings.add(timing);
                }
                JsonObject dayEntry = new JsonObject();
                dayEntry.addProperty("date", day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
                dayEntry.add("timings", timings);
                dateWiseData.add(dayEntry);
            }
            JsonObject medicine = new JsonObject();
            medicine.add("medicineName", medication.get("medicationName"));
            medicine.addProperty("frequency", "Daily");
            medicine.addProperty("needToTake", Medication.slots(medication).size());
            medicine.addProperty("adherenceScoreInPercentage", Medication.tally(stub, patientID, medication, days).score());
            medicine.add("dateWiseData", dateWiseData);
            JsonArray medicines = new JsonArray();
            medicines.add(medicine);
            JsonObject prescription = new JsonObject();
            prescription.add("prescribedBy", medication.get("prescribedBy"));
            prescription.addProperty("prescriptionStartDate", String.valueOf(Medication.start(medication).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()));
            prescription.addProperty("prescriptionEndDate", String.valueOf(Medication.end(medication).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()));
            prescription.add("medicines", medicines);
            prescriptions.add(prescription);
        }
        JsonObject payload = new JsonObject();
        payload.add("prescriptions", prescriptions);
        return BackendStub.success(payload);
    }

    private static JsonObject statistics(BackendStub stub, int clientID, int patientID, int days) {
        if (stub.userById(patientID) == null) {
            return BackendStub.failure(404, "No such patient");
        }
        Medication.Tally all = Medication.tally(stub, patientID, days);
        JsonObject payload = new JsonObject();
        payload.addProperty("userID", patientID);
        payload.addProperty("clientID", clientID);
        payload.addProperty("medicationScore", all.score());
        payload.addProperty("takenCount", all.taken);
        payload.addProperty("missedCount", all.acknowledged + all.pending);
        payload.addProperty("missedAckCount", all.acknowledged);
        payload.addProperty("pendingMissedAckCount", all.pending);
        payload.addProperty("noDataCount", all.due);
        payload.addProperty("totalCount", all.taken + all.acknowledged + all.pending + all.due);
        return BackendStub.success(payload);
    }

    /** Acknowledges the listed missed doses of the body's patient ("userID"), for the reason in "remarks". */
    private static JsonObject acknowledge(BackendStub stub, int ackByUserID, JsonObject body, JsonArray ids) {
        int patientID = BackendStub.number(body, "userID");
        if (BackendStub.text(body, "remarks").trim().isEmpty()) {
            return BackendStub.failure(400, "A reason is required");
        }
        if (ids.size() == 0) {
            return BackendStub.failure(400, "No dose to acknowledge");
        }
        for (JsonElement id : ids) {
            JsonObject dose = Medication.dose(stub, patientID, id.getAsInt());
            if (dose == null) {
                return BackendStub.failure(404, "No such dose");
            }
            int medicationID = dose.get("medicationID").getAsInt();
            String slotShortName = dose.get("slotShortName").getAsString();
            LocalDate day = LocalDate.parse(dose.get("day").getAsString());
            if (!"MISSED_NO_DATA".equals(Medication.status(stub, patientID, medicationID, slotShortName, day))) {
                return BackendStub.failure(400, "This dose was not missed");
            }
        }
        for (JsonElement id : ids) {
            JsonObject dose = Medication.dose(stub, patientID, id.getAsInt());
            store(stub, patientID, dose, ackByUserID, body);
        }
        return message(ids.size() == 1 ? "Missed dose acknowledged" : ids.size() + " missed doses acknowledged");
    }

    /** Acknowledges every missed dose of the body's patient not acknowledged yet. */
    private static JsonObject acknowledgeAll(BackendStub stub, int ackByUserID, JsonObject body) {
        int patientID = BackendStub.number(body, "userID");
        if (stub.userById(patientID) == null) {
            return BackendStub.failure(404, "No such patient");
        }
        if (BackendStub.text(body, "remarks").trim().isEmpty()) {
            return BackendStub.failure(400, "A reason is required");
        }
        int acknowledged = 0;
        for (JsonObject medication : Medication.medications(stub, patientID)) {
            int medicationID = medication.get("medicationID").getAsInt();
            for (LocalDate day = Medication.start(medication); day.isBefore(LocalDate.now()) && !day.isAfter(Medication.end(medication)); day = day.plusDays(1)) {
                for (String slotShortName : Medication.slots(medication)) {
                    if ("MISSED_NO_DATA".equals(Medication.status(stub, patientID, medicationID, slotShortName, day))
                            && ack(stub, patientID, medicationID, slotShortName, day) == null) {
                        JsonObject dose = new JsonObject();
                        dose.addProperty("medicationID", medicationID);
                        dose.addProperty("slotShortName", slotShortName);
                        dose.addProperty("day", day.toString());
                        store(stub, patientID, dose, ackByUserID, body);
                        acknowledged++;
                    }
                }
            }
        }
        return message(acknowledged == 0 ? "No missed doses to acknowledge"
                : acknowledged == 1 ? "1 missed dose acknowledged" : acknowledged + " missed doses acknowledged");
    }

    private static void store(BackendStub stub, int patientID, JsonObject dose, int ackByUserID, JsonObject body) {
        if (ack(stub, patientID, dose.get("medicationID").getAsInt(), dose.get("slotShortName").getAsString(),
                LocalDate.parse(dose.get("day").getAsString())) != null) {
            return;
        }
        JsonObject ack = dose.deepCopy();
        ack.addProperty("userID", patientID);
        ack.addProperty("remarks", BackendStub.text(body, "remarks").trim());
        ack.addProperty("ackByUserID", ackByUserID);
        ack.addProperty("ackSrcSystem", BackendStub.text(body, "ackSrcSystem"));
        ack.addProperty("ackDateUtc", LocalDateTime.now(ZoneOffset.UTC).format(Medication.SLOT_START));
        stub.medicationAcks.add(ack);
    }

    /** The v1 list's words for a dose's status. */
    private static String v1Status(String status) {
        switch (status) {
            case "TAKEN":
                return "Taken";
            case "MISSED_NO_DATA":
                return "Missed";
            default:
                return "No data";
        }
    }

    private static long millis(LocalDate day, String slotTime) {
        return day.atTime(LocalTime.parse(slotTime, Medication.SLOT_TIME)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static JsonObject message(String message) {
        JsonObject payload = new JsonObject();
        payload.addProperty("message", message);
        return BackendStub.success(payload);
    }

    private static int days(BackendStub.Request request) {
        return Integer.parseInt(request.query.getOrDefault("numberofdays", "30"));
    }
}
