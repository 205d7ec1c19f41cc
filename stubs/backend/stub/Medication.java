/*
 * Part of the backend stand-in (see BackendStub): the patient's medication schedule, computed
 * from the seed's "medications" and "medicationSlots" and from the dose log (the seed's
 * "medicationLog" plus each dose the app marks taken).
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class Medication {

    private static final DateTimeFormatter SLOT_TIME = DateTimeFormatter.ofPattern("hh:mm:ss a", Locale.US);
    private static final DateTimeFormatter SLOT_START = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Medication() {
    }

    static void register(BackendStub stub) {
        // The patient's prescriptions with one day entry per day of the last "numberofdays" days.
        stub.route("/api/adherence/v2/clients/(\\d+)/users/(\\d+)/patients/(\\d+)/medication",
                request -> medication(stub, request.group(1), request.group(3),
                        Integer.parseInt(request.query.getOrDefault("numberofdays", "30"))));
        // Marks the listed doses taken.
        stub.route("/api/adherence/v2/clients/(\\d+)/users/(\\d+)/patient/createmedicationlogentry",
                request -> markTaken(stub, request.group(2), request.json()));
        // How many doses each day of the asked month holds (the calendar's dots).
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/patient/medicationcalendar",
                request -> calendar(stub, request.group(2), request.query.get("date")));
    }

    private static JsonObject medication(BackendStub stub, int clientID, int patientID, int days) {
        if (stub.userById(patientID) == null) {
            return BackendStub.failure(404, "No such patient");
        }
        LocalDate today = LocalDate.now();
        JsonArray prescriptions = new JsonArray();
        for (JsonObject medication : medications(stub, patientID)) {
            int medicationID = medication.get("medicationID").getAsInt();
            JsonObject prescription = new JsonObject();
            for (String key : new String[]{"medicationID", "medicationName", "strengthValue", "strengthUnit", "dosageFormName", "route"}) {
                prescription.add(key, medication.get(key));
            }
            prescription.addProperty("clientID", clientID);
            prescription.addProperty("userID", patientID);
            prescription.addProperty("userPrescriptionID", String.valueOf(medicationID));
            prescription.addProperty("active", "YES");
            prescription.addProperty("deviceFlag", "NO");
            JsonArray dayEntries = new JsonArray();
            for (int back = days - 1; back >= 0; back--) {
                LocalDate day = today.minusDays(back);
                JsonArray timings = new JsonArray();
                for (JsonElement slot : medication.getAsJsonArray("slots")) {
                    timings.add(timing(stub, clientID, patientID, medication, day, slot.getAsString()));
                }
                JsonObject dayEntry = new JsonObject();
                dayEntry.addProperty("medicationDate", day.toString());
                dayEntry.addProperty("userPrescriptionID", String.valueOf(medicationID));
                dayEntry.add("medicationTimings", timings);
                dayEntries.add(dayEntry);
            }
            prescription.add("medicationList", dayEntries);
            prescriptions.add(prescription);
        }
        JsonObject payload = new JsonObject();
        payload.addProperty("clientID", String.valueOf(clientID));
        payload.addProperty("patientID", String.valueOf(patientID));
        payload.add("prescriptionList", prescriptions);
        return BackendStub.success(payload);
    }

    /** One dose: TAKEN when the log holds it, due (NO_DATA) today, MISSED on an earlier day. */
    private static JsonObject timing(BackendStub stub, int clientID, int userID, JsonObject medication, LocalDate day, String slotShortName) {
        JsonObject slot = slot(stub, slotShortName);
        int medicationID = medication.get("medicationID").getAsInt();
        LocalDate today = LocalDate.now();
        String status = taken(stub, userID, medicationID, slotShortName, day) ? "TAKEN"
                : day.isBefore(today) ? "MISSED" : "NO_DATA";
        JsonObject timing = new JsonObject();
        timing.addProperty("clientID", clientID);
        timing.addProperty("userID", userID);
        timing.addProperty("medicationID", medicationID);
        timing.add("medicationName", medication.get("medicationName"));
        timing.add("strengthValue", medication.get("strengthValue"));
        timing.add("strengthUnit", medication.get("strengthUnit"));
        timing.add("dosageFormName", medication.get("dosageFormName"));
        timing.addProperty("qty", BackendStub.number(medication, "qty"));
        timing.addProperty("medicationDate", day.toString());
        timing.addProperty("slotShortName", slotShortName);
        timing.add("slotName", slot.get("slotName"));
        timing.addProperty("slotStartTime", day.atTime(LocalTime.parse(slot.get("slotStartTime").getAsString(), SLOT_TIME)).format(SLOT_START));
        timing.addProperty("slotEndTime", day.atTime(LocalTime.parse(slot.get("slotEndTime").getAsString(), SLOT_TIME)).format(SLOT_START));
        timing.addProperty("status", status);
        timing.addProperty("deviceFlag", "NO");
        timing.addProperty("userPrescriptionID", medicationID);
        timing.addProperty("userMedicationInputLogID", inputLogID(stub, day, medicationID, slotShortName));
        return timing;
    }

    private static JsonObject markTaken(BackendStub stub, int userID, JsonObject request) {
        if (!"TAKEN".equals(request.has("updateStatus") ? request.get("updateStatus").getAsString() : null)
                || !request.has("updateLogs") || request.getAsJsonArray("updateLogs").size() == 0) {
            return BackendStub.failure(400, "No dose to mark as taken");
        }
        int marked = 0;
        for (JsonElement element : request.getAsJsonArray("updateLogs")) {
            int id = element.getAsJsonObject().get("userMedicationInputLogID").getAsInt();
            LocalDate day = LocalDate.ofEpochDay(id / 1000);
            int medicationID = id % 1000 / 10;
            JsonArray slots = stub.seed.getAsJsonArray("medicationSlots");
            if (id % 10 >= slots.size() || !prescribed(stub, userID, medicationID)) {
                return BackendStub.failure(404, "No such dose");
            }
            String slotShortName = slots.get(id % 10).getAsJsonObject().get("slotShortName").getAsString();
            if (!taken(stub, userID, medicationID, slotShortName, day)) {
                JsonObject entry = new JsonObject();
                entry.addProperty("userID", userID);
                entry.addProperty("medicationID", medicationID);
                entry.addProperty("slotShortName", slotShortName);
                entry.addProperty("day", day.equals(LocalDate.now()) ? "today" : day.toString());
                stub.medicationLog.add(entry);
            }
            marked++;
        }
        JsonObject payload = new JsonObject();
        payload.addProperty("message", marked == 1 ? "Dose marked as taken" : marked + " doses marked as taken");
        return BackendStub.success(payload);
    }

    /** Each day of the month holding the date (the millis of a day's UTC midnight) with its dose count. */
    private static JsonObject calendar(BackendStub stub, int userID, String date) {
        LocalDate asked = date == null ? LocalDate.now()
                : Instant.ofEpochMilli(Long.parseLong(date)).atZone(ZoneOffset.UTC).toLocalDate();
        int doses = 0;
        for (JsonObject medication : medications(stub, userID)) {
            doses += medication.getAsJsonArray("slots").size();
        }
        JsonArray data = new JsonArray();
        YearMonth month = YearMonth.from(asked);
        for (int d = 1; d <= month.lengthOfMonth() && doses > 0; d++) {
            JsonObject day = new JsonObject();
            day.addProperty("cnt", doses);
            day.addProperty("medicationDate", month.atDay(d).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
            data.add(day);
        }
        JsonObject payload = new JsonObject();
        payload.add("data", data);
        return BackendStub.success(payload);
    }

    /** The dose's id: its day, medication and slot, which createmedicationlogentry reads back. */
    static int inputLogID(BackendStub stub, LocalDate day, int medicationID, String slotShortName) {
        JsonArray slots = stub.seed.getAsJsonArray("medicationSlots");
        int slotIndex = 0;
        while (!slots.get(slotIndex).getAsJsonObject().get("slotShortName").getAsString().equals(slotShortName)) {
            slotIndex++;
        }
        return (int) day.toEpochDay() * 1000 + medicationID * 10 + slotIndex;
    }

    static boolean taken(BackendStub stub, int userID, int medicationID, String slotShortName, LocalDate day) {
        synchronized (stub.medicationLog) {
            for (JsonObject entry : stub.medicationLog) {
                String logged = entry.get("day").getAsString();
                if (entry.get("userID").getAsInt() == userID && entry.get("medicationID").getAsInt() == medicationID
                        && entry.get("slotShortName").getAsString().equals(slotShortName)
                        && ("today".equals(logged) ? LocalDate.now() : LocalDate.parse(logged)).equals(day)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean prescribed(BackendStub stub, int userID, int medicationID) {
        for (JsonObject medication : medications(stub, userID)) {
            if (medication.get("medicationID").getAsInt() == medicationID) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> medications(BackendStub stub, int userID) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : stub.seed.getAsJsonArray("medications")) {
            if (element.getAsJsonObject().get("userID").getAsInt() == userID) {
                list.add(element.getAsJsonObject());
            }
        }
        return list;
    }

    private static JsonObject slot(BackendStub stub, String slotShortName) {
        for (JsonElement element : stub.seed.getAsJsonArray("medicationSlots")) {
            if (element.getAsJsonObject().get("slotShortName").getAsString().equals(slotShortName)) {
                return element.getAsJsonObject();
            }
        }
        throw new IllegalStateException("No slot " + slotShortName);
    }
}
