/*
 * Part of the backend stand-in (see BackendStub): the patient's medication schedule, computed
 * from the seed's "medications" (each prescribed "startDaysAgo" for "durationDays") and
 * "medicationSlots", from the dose log (the seed's "medicationLog" plus each dose the app marks
 * taken), from the seed's "doseHistory" (how many of a previous day's doses were taken) and from
 * the missed doses the care team acknowledged (see MedicationAdherence).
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
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class Medication {

    static final DateTimeFormatter SLOT_TIME = DateTimeFormatter.ofPattern("hh:mm:ss a", Locale.US);
    static final DateTimeFormatter SLOT_START = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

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
        JsonArray prescriptions = new JsonArray();
        Tally all = new Tally();
        for (JsonObject medication : medications(stub, patientID)) {
            int medicationID = medication.get("medicationID").getAsInt();
            JsonObject prescription = new JsonObject();
            for (String key : new String[]{"medicationID", "medicationName", "strengthValue", "strengthUnit", "dosageFormName", "route", "prescribedBy"}) {
                prescription.add(key, medication.get(key));
            }
            prescription.addProperty("clientID", clientID);
            prescription.addProperty("userID", patientID);
            prescription.addProperty("userPrescriptionID", String.valueOf(medicationID));
            prescription.addProperty("active", "YES");
            prescription.addProperty("deviceFlag", "NO");
            prescription.addProperty("startDate", start(medication).atStartOfDay().format(SLOT_START));
            prescription.addProperty("endDate", end(medication).atStartOfDay().format(SLOT_START));
            // every seeded prescription is taken daily at its slots
            prescription.addProperty("timeUnitValue", 1);
            prescription.addProperty("timeUnit", "DAY");
            prescription.addProperty("takeAsNeeded", "NO");
            JsonArray dayEntries = new JsonArray();
            for (LocalDate day : days(medication, days)) {
                JsonArray timings = new JsonArray();
                for (JsonElement slot : medication.getAsJsonArray("slots")) {
                    timings.add(timing(stub, clientID, patientID, medication, day, slot.getAsString()));
                }
                JsonObject dayEntry = new JsonObject();
                dayEntry.addProperty("medicationDate", day.atStartOfDay().format(SLOT_START));
                dayEntry.addProperty("userPrescriptionID", String.valueOf(medicationID));
                dayEntry.add("medicationTimings", timings);
                dayEntries.add(dayEntry);
            }
            prescription.add("medicationList", dayEntries);
            Tally tally = tally(stub, patientID, medication, days);
            all.add(tally);
            prescription.addProperty("searchMedicationScore", tally.score());
            prescription.addProperty("searchTakenQty", tally.takenQty);
            prescription.addProperty("searchMissedNoDataQty", tally.missedQty);
            prescription.addProperty("searchNoDataQty", tally.dueQty);
            prescription.addProperty("searchPendingMissedAckCount", tally.pending);
            prescriptions.add(prescription);
        }
        JsonObject payload = new JsonObject();
        payload.addProperty("clientID", String.valueOf(clientID));
        payload.addProperty("patientID", String.valueOf(patientID));
        payload.addProperty("avgSearchMedicationScore", all.score());
        payload.addProperty("searchTakenQty", all.takenQty);
        payload.addProperty("searchMissedQty", 0);
        payload.addProperty("searchMissedNoDataQty", all.missedQty);
        payload.addProperty("searchNoDataQty", all.dueQty);
        payload.addProperty("searchPendingMissedAckCount", all.pending);
        payload.add("prescriptionList", prescriptions);
        return BackendStub.success(payload);
    }

    /** One dose, with the care team's acknowledgement when it was missed and acknowledged. */
    private static JsonObject timing(BackendStub stub, int clientID, int userID, JsonObject medication, LocalDate day, String slotShortName) {
        JsonObject slot = slot(stub, slotShortName);
        int medicationID = medication.get("medicationID").getAsInt();
        JsonObject timing = new JsonObject();
        timing.addProperty("clientID", clientID);
        timing.addProperty("userID", userID);
        timing.addProperty("medicationID", medicationID);
        timing.add("medicationName", medication.get("medicationName"));
        timing.add("strengthValue", medication.get("strengthValue"));
        timing.add("strengthUnit", medication.get("strengthUnit"));
        timing.add("dosageFormName", medication.get("dosageFormName"));
        timing.addProperty("qty", BackendStub.number(medication, "qty"));
        timing.addProperty("medicationDate", day.atStartOfDay().format(SLOT_START));
        timing.addProperty("slotShortName", slotShortName);
        timing.add("slotName", slot.get("slotName"));
        timing.addProperty("slotStartTime", day.atTime(LocalTime.parse(slot.get("slotStartTime").getAsString(), SLOT_TIME)).format(SLOT_START));
        timing.addProperty("slotEndTime", day.atTime(LocalTime.parse(slot.get("slotEndTime").getAsString(), SLOT_TIME)).format(SLOT_START));
        timing.addProperty("status", status(stub, userID, medicationID, slotShortName, day));
        timing.addProperty("deviceFlag", "NO");
        timing.addProperty("userPrescriptionID", medicationID);
        timing.addProperty("userMedicationInputLogID", inputLogID(stub, day, medicationID, slotShortName));
        JsonObject ack = MedicationAdherence.ack(stub, userID, medicationID, slotShortName, day);
        if (ack != null) {
            timing.addProperty("ackFlag", "YES");
            timing.add("ackRemarks", ack.get("remarks"));
            timing.add("ackByUserID", ack.get("ackByUserID"));
            timing.add("ackSrcSystem", ack.get("ackSrcSystem"));
            timing.add("ackDateUtc", ack.get("ackDateUtc"));
        }
        return timing;
    }

    /** TAKEN when the log or the dose history holds the dose, due (NO_DATA) today, MISSED_NO_DATA (nothing logged) on an earlier day. */
    static String status(BackendStub stub, int userID, int medicationID, String slotShortName, LocalDate day) {
        return taken(stub, userID, medicationID, slotShortName, day) ? "TAKEN"
                : day.isBefore(LocalDate.now()) ? "MISSED_NO_DATA" : "NO_DATA";
    }

    private static JsonObject markTaken(BackendStub stub, int userID, JsonObject request) {
        if (!"TAKEN".equals(request.has("updateStatus") ? request.get("updateStatus").getAsString() : null)
                || !request.has("updateLogs") || request.getAsJsonArray("updateLogs").size() == 0) {
            return BackendStub.failure(400, "No dose to mark as taken");
        }
        int marked = 0;
        for (JsonElement element : request.getAsJsonArray("updateLogs")) {
            int id = element.getAsJsonObject().get("userMedicationInputLogID").getAsInt();
            JsonObject dose = dose(stub, userID, id);
            if (dose == null) {
                return BackendStub.failure(404, "No such dose");
            }
            LocalDate day = LocalDate.parse(dose.get("day").getAsString());
            int medicationID = dose.get("medicationID").getAsInt();
            String slotShortName = dose.get("slotShortName").getAsString();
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

    /**
     * The dose an id of inputLogID names, as {medicationID, slotShortName, day}, or null when the
     * user has no such dose prescribed.
     */
    static JsonObject dose(BackendStub stub, int userID, int id) {
        JsonArray slots = stub.seed.getAsJsonArray("medicationSlots");
        if (id <= 0 || id % 10 >= slots.size()) {
            return null;
        }
        String slotShortName = slots.get(id % 10).getAsJsonObject().get("slotShortName").getAsString();
        for (JsonObject medication : medications(stub, userID)) {
            if (medication.get("medicationID").getAsInt() == id % 1000 / 10 && slots(medication).contains(slotShortName)) {
                JsonObject dose = new JsonObject();
                dose.addProperty("medicationID", id % 1000 / 10);
                dose.addProperty("slotShortName", slotShortName);
                dose.addProperty("day", LocalDate.ofEpochDay(id / 1000).toString());
                return dose;
            }
        }
        return null;
    }

    static boolean taken(BackendStub stub, int userID, int medicationID, String slotShortName, LocalDate day) {
        if (takenBefore(stub, userID, medicationID, slotShortName, day)) {
            return true;
        }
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

    /**
     * Whether the seed's "doseHistory" counts this dose of a previous day taken: of that day's
     * doses, in slot order (and the medications' order within a slot), the first
     * "takenOnPreviousDays" (yesterday first) were taken.
     */
    private static boolean takenBefore(BackendStub stub, int userID, int medicationID, String slotShortName, LocalDate day) {
        long daysAgo = ChronoUnit.DAYS.between(day, LocalDate.now());
        for (JsonElement element : stub.seed.getAsJsonArray("doseHistory")) {
            JsonObject history = element.getAsJsonObject();
            JsonArray previous = history.getAsJsonArray("takenOnPreviousDays");
            if (history.get("userID").getAsInt() != userID || daysAgo < 1 || daysAgo > previous.size()) {
                continue;
            }
            int position = 0;
            for (JsonElement slot : stub.seed.getAsJsonArray("medicationSlots")) {
                String name = slot.getAsJsonObject().get("slotShortName").getAsString();
                for (JsonObject medication : medications(stub, userID)) {
                    if (!slots(medication).contains(name)) {
                        continue;
                    }
                    if (name.equals(slotShortName) && medication.get("medicationID").getAsInt() == medicationID) {
                        return position < previous.get((int) daysAgo - 1).getAsInt();
                    }
                    position++;
                }
            }
        }
        return false;
    }

    /** Doses of all the user's medications over the last days, by what became of them. */
    static Tally tally(BackendStub stub, int userID, int days) {
        Tally all = new Tally();
        for (JsonObject medication : medications(stub, userID)) {
            all.add(tally(stub, userID, medication, days));
        }
        return all;
    }

    /** Doses of one medication over the last days, by what became of them. */
    static Tally tally(BackendStub stub, int userID, JsonObject medication, int days) {
        Tally tally = new Tally();
        int medicationID = medication.get("medicationID").getAsInt();
        double qty = BackendStub.number(medication, "qty");
        for (LocalDate day : days(medication, days)) {
            for (String slotShortName : slots(medication)) {
                switch (status(stub, userID, medicationID, slotShortName, day)) {
                    case "TAKEN":
                        tally.taken++;
                        tally.takenQty += qty;
                        break;
                    case "MISSED_NO_DATA":
                        if (MedicationAdherence.ack(stub, userID, medicationID, slotShortName, day) != null) {
                            tally.acknowledged++;
                        } else {
                            tally.pending++;
                        }
                        tally.missedQty += qty;
                        break;
                    default:
                        tally.due++;
                        tally.dueQty += qty;
                        break;
                }
            }
        }
        return tally;
    }

    /** Dose counts and quantities: taken, missed (acknowledged or still pending) and due today. */
    static final class Tally {
        int taken;
        int acknowledged;
        int pending;
        int due;
        double takenQty;
        double missedQty;
        double dueQty;

        void add(Tally other) {
            taken += other.taken;
            acknowledged += other.acknowledged;
            pending += other.pending;
            due += other.due;
            takenQty += other.takenQty;
            missedQty += other.missedQty;
            dueQty += other.dueQty;
        }

        /** The quantity taken as a percentage of all the quantity due. */
        double score() {
            double total = takenQty + missedQty + dueQty;
            return total == 0 ? 0 : Math.round(10000 * takenQty / total) / 100.0;
        }
    }

    /** The first day of the prescription. */
    static LocalDate start(JsonObject medication) {
        return LocalDate.now().minusDays(BackendStub.number(medication, "startDaysAgo"));
    }

    /** The last day of the prescription. */
    static LocalDate end(JsonObject medication) {
        return start(medication).plusDays(BackendStub.number(medication, "durationDays"));
    }

    /** The days of the prescription among the last days (today and the ones before it), oldest first. */
    static List<LocalDate> days(JsonObject medication, int days) {
        List<LocalDate> list = new ArrayList<>();
        for (int back = days - 1; back >= 0; back--) {
            LocalDate day = LocalDate.now().minusDays(back);
            if (!day.isBefore(start(medication)) && !day.isAfter(end(medication))) {
                list.add(day);
            }
        }
        return list;
    }

    static List<String> slots(JsonObject medication) {
        List<String> list = new ArrayList<>();
        for (JsonElement slot : medication.getAsJsonArray("slots")) {
            list.add(slot.getAsString());
        }
        return list;
    }

    static List<JsonObject> medications(BackendStub stub, int userID) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : stub.seed.getAsJsonArray("medications")) {
            if (element.getAsJsonObject().get("userID").getAsInt() == userID) {
                list.add(element.getAsJsonObject());
            }
        }
        return list;
    }

    static JsonObject slot(BackendStub stub, String slotShortName) {
        for (JsonElement element : stub.seed.getAsJsonArray("medicationSlots")) {
            if (element.getAsJsonObject().get("slotShortName").getAsString().equals(slotShortName)) {
                return element.getAsJsonObject();
            }
        }
        throw new IllegalStateException("No slot " + slotShortName);
    }
}
