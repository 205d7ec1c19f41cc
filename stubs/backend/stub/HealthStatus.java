/*
 * Part of the backend stand-in (see BackendStub): a patient's health status scores, the device
 * types the patient measures with, the vitals-compliance calendar and the vital score per device.
 * All computed from the seed over the asked number of days (today and the days before it) for
 * the types of the patient's devices ("patientDevices"): a calendar day in the app's time zone with
 * readings (see Vitals) takes the worst status of its readings against the device's thresholds;
 * "vitalDays" holds the letters of the other days per patient and device type, today first (codes
 * in "vitalDayCodes": N normal, W warning, A alert, M missed, - nothing scheduled); "doseHistory"
 * the doses a patient took on each previous day (yesterday first), while today's come from the
 * medication log; "medications" tell how many doses a day are due.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

final class HealthStatus {

    private HealthStatus() {
    }

    static void register(BackendStub stub) {
        stub.route("/api/v2/clients/(\\d+)/users/patients/(\\d+)/healthstatus",
                request -> healthStatus(stub, request.group(1), request.group(2), days(request), zone(request)));
        stub.route("/api/adherence/v1/clients/(\\d+)/users/(\\d+)/patients/(\\d+)/devicetypes",
                request -> deviceTypes(stub, request.group(1), request.group(3), zone(request)));
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/patients/(\\d+)/compliancevitalscorecalendardata",
                request -> calendar(stub, request.group(1), request.group(3),
                        Integer.parseInt(request.query.getOrDefault("devicetypeid", "0")), days(request), zone(request)));
        stub.route("/api/v1/clients/(\\d+)/users/patients/(\\d+)/vitalscoredetail",
                request -> vitalScoreDetail(stub, request.group(1), request.group(2), days(request), zone(request)));
    }

    static JsonObject healthStatus(BackendStub stub, int clientID, int patientID, int days, ZoneId zone) {
        if (stub.clientPatient(clientID, patientID) == null) {
            return BackendStub.failure(404, "No such patient");
        }
        List<Integer> parts = new ArrayList<>();
        int[] readings = count(stub, patientID, 0, days, zone);
        JsonObject healthStatus = new JsonObject();
        if (readings[1] > 0) {
            int vitals = overallVitalScore(stub, patientID, days, zone);
            int compliance = percent(readings[0], readings[1]);
            healthStatus.addProperty("vitals", vitals);
            healthStatus.addProperty("compliance", compliance);
            parts.add(vitals);
            parts.add(compliance);
        }
        int dosesDue = dosesPerDay(stub, patientID);
        if (dosesDue > 0) {
            int adherence = adherence(stub, patientID, dosesDue, days, zone);
            healthStatus.addProperty("adherence", adherence);
            parts.add(adherence);
        }
        JsonObject payload = new JsonObject();
        // nothing measured and no medication: no score to give
        if (!parts.isEmpty()) {
            healthStatus.addProperty("healthScore", Math.round((float) parts.stream().mapToInt(Integer::intValue).sum() / parts.size()));
            payload.add("healthStatus", healthStatus);
        }
        return BackendStub.success(payload);
    }

    private static JsonObject deviceTypes(BackendStub stub, int clientID, int patientID, ZoneId zone) {
        if (stub.clientPatient(clientID, patientID) == null) {
            return BackendStub.failure(404, "No such patient");
        }
        JsonArray types = new JsonArray();
        for (JsonObject device : devices(stub, patientID, 0, zone)) {
            JsonObject type = deviceType(stub, device.get("deviceTypeID").getAsInt());
            JsonObject row = new JsonObject();
            row.addProperty("deviceTypeID", type.get("deviceTypeID").getAsInt());
            row.addProperty("deviceTypeUIName", type.get("deviceTypeUIName").getAsString());
            types.add(row);
        }
        JsonObject payload = new JsonObject();
        payload.add("devicetypes", types);
        return BackendStub.success(payload);
    }

    /** One entry a day of the period for the device type: the day (noon, in the app's time zone) and its status. */
    private static JsonObject calendar(BackendStub stub, int clientID, int patientID, int deviceTypeID, int days, ZoneId zone) {
        if (stub.clientPatient(clientID, patientID) == null) {
            return BackendStub.failure(404, "No such patient");
        }
        JsonObject codes = stub.seed.getAsJsonObject("vitalDayCodes");
        JsonArray entries = new JsonArray();
        LocalDate today = LocalDate.now(zone);
        for (JsonObject device : devices(stub, patientID, days, zone)) {
            if (device.get("deviceTypeID").getAsInt() != deviceTypeID) {
                continue;
            }
            String byDaysAgo = device.get("byDaysAgo").getAsString();
            for (int ago = 0; ago < days; ago++) {
                JsonObject entry = new JsonObject();
                entry.addProperty("dateTime", String.valueOf(today.minusDays(ago).atTime(LocalTime.NOON).atZone(zone).toInstant().toEpochMilli()));
                entry.addProperty("status", codes.get(ago < byDaysAgo.length() ? String.valueOf(byDaysAgo.charAt(ago)) : "-").getAsString());
                entries.add(entry);
            }
        }
        JsonObject payload = new JsonObject();
        payload.add("complianceVitalScoreCalendarData", entries);
        return BackendStub.success(payload);
    }

    private static JsonObject vitalScoreDetail(BackendStub stub, int clientID, int patientID, int days, ZoneId zone) {
        if (stub.clientPatient(clientID, patientID) == null) {
            return BackendStub.failure(404, "No such patient");
        }
        JsonArray scores = new JsonArray();
        for (JsonObject device : devices(stub, patientID, days, zone)) {
            JsonObject type = deviceType(stub, device.get("deviceTypeID").getAsInt());
            JsonObject row = type.deepCopy();
            row.addProperty("deviceVitalScore", vitalScore(stub, patientID, type.get("deviceTypeID").getAsInt(), days, zone));
            scores.add(row);
        }
        JsonObject payload = new JsonObject();
        if (scores.size() > 0) {
            payload.addProperty("overAllVitalScore", overallVitalScore(stub, patientID, days, zone));
        }
        payload.add("deviceWiseVitalScore", scores);
        return BackendStub.success(payload);
    }

    /** The mean of the device scores that have readings in the period. */
    private static int overallVitalScore(BackendStub stub, int patientID, int days, ZoneId zone) {
        int sum = 0;
        int measured = 0;
        for (JsonObject device : devices(stub, patientID, days, zone)) {
            int deviceTypeID = device.get("deviceTypeID").getAsInt();
            if (count(stub, patientID, deviceTypeID, days, zone)[0] > 0) {
                sum += vitalScore(stub, patientID, deviceTypeID, days, zone);
                measured++;
            }
        }
        return measured == 0 ? 0 : Math.round((float) sum / measured);
    }

    /** Readings in range count fully, warnings half, alerts not at all. */
    private static int vitalScore(BackendStub stub, int patientID, int deviceTypeID, int days, ZoneId zone) {
        double points = 0;
        int readings = 0;
        for (JsonObject device : devices(stub, patientID, days, zone)) {
            if (deviceTypeID != device.get("deviceTypeID").getAsInt()) {
                continue;
            }
            String byDaysAgo = device.get("byDaysAgo").getAsString();
            for (int ago = 0; ago < Math.min(days, byDaysAgo.length()); ago++) {
                char code = byDaysAgo.charAt(ago);
                if (code == 'N' || code == 'W' || code == 'A') {
                    readings++;
                    points += code == 'N' ? 1 : code == 'W' ? 0.5 : 0;
                }
            }
        }
        return readings == 0 ? 0 : (int) Math.round(100 * points / readings);
    }

    /** {days with a reading, days a reading was due} of the period, for one device type or all (0). */
    private static int[] count(BackendStub stub, int patientID, int deviceTypeID, int days, ZoneId zone) {
        int[] counts = new int[2];
        for (JsonObject device : devices(stub, patientID, days, zone)) {
            if (deviceTypeID != 0 && deviceTypeID != device.get("deviceTypeID").getAsInt()) {
                continue;
            }
            String byDaysAgo = device.get("byDaysAgo").getAsString();
            for (int ago = 0; ago < Math.min(days, byDaysAgo.length()); ago++) {
                char code = byDaysAgo.charAt(ago);
                if (code != '-') {
                    counts[1]++;
                    counts[0] += code == 'M' ? 0 : 1;
                }
            }
        }
        return counts;
    }

    /** The days of the period on which a device of the patient was due and not measured ('M'). */
    static int missedDays(BackendStub stub, int patientID, int days, ZoneId zone) {
        int[] counts = count(stub, patientID, 0, days, zone);
        return counts[1] - counts[0];
    }

    /** Doses taken over doses due, over today and the previous days the dose history covers. */
    private static int adherence(BackendStub stub, int patientID, int dosesDue, int days, ZoneId zone) {
        String today = LocalDate.now(zone).toString();
        int taken = 0;
        synchronized (stub.medicationLog) {
            for (JsonObject dose : stub.medicationLog) {
                String day = dose.has("day") ? dose.get("day").getAsString() : "";
                if (dose.get("userID").getAsInt() == patientID && (day.equals("today") || day.equals(today))) {
                    taken++;
                }
            }
        }
        taken = Math.min(taken, dosesDue);
        int dueDays = 1;
        for (JsonElement history : stub.seed.getAsJsonArray("doseHistory")) {
            if (history.getAsJsonObject().get("userID").getAsInt() != patientID) {
                continue;
            }
            JsonArray previous = history.getAsJsonObject().getAsJsonArray("takenOnPreviousDays");
            for (int i = 0; i < Math.min(days - 1, previous.size()); i++) {
                taken += Math.min(previous.get(i).getAsInt(), dosesDue);
                dueDays++;
            }
        }
        return percent(taken, dosesDue * dueDays);
    }

    private static int dosesPerDay(BackendStub stub, int patientID) {
        int doses = 0;
        for (JsonElement medication : stub.seed.getAsJsonArray("medications")) {
            if (medication.getAsJsonObject().get("userID").getAsInt() == patientID) {
                doses += medication.getAsJsonObject().getAsJsonArray("slots").size();
            }
        }
        return doses;
    }

    /**
     * The types of the patient's devices (in the order of the seed's "deviceTypes"), each with its
     * letters of the period ("byDaysAgo", today first).
     */
    private static List<JsonObject> devices(BackendStub stub, int patientID, int days, ZoneId zone) {
        List<JsonObject> devices = new ArrayList<>();
        LocalDate today = LocalDate.now(zone);
        for (JsonElement type : stub.seed.getAsJsonArray("deviceTypes")) {
            int deviceTypeID = type.getAsJsonObject().get("deviceTypeID").getAsInt();
            JsonObject device = Vitals.devices(stub, patientID).stream()
                    .filter(mine -> mine.get("deviceTypeID").getAsInt() == deviceTypeID).findFirst().orElse(null);
            if (device == null) {
                continue;
            }
            char[] measured = new char[days];
            for (JsonObject reading : Vitals.readings(stub, patientID, deviceTypeID, today.minusDays(days - 1).atStartOfDay(zone).toInstant().toEpochMilli())) {
                int ago = (int) ChronoUnit.DAYS.between(Instant.ofEpochMilli(reading.get("readingDateTime").getAsLong()).atZone(zone).toLocalDate(), today);
                char status = Vitals.status(device, reading);
                if (ago >= 0 && ago < days && "NWA".indexOf(status) > "NWA".indexOf(measured[ago])) {
                    measured[ago] = status;
                }
            }
            String seeded = vitalDays(stub, patientID, deviceTypeID);
            StringBuilder byDaysAgo = new StringBuilder();
            for (int ago = 0; ago < days; ago++) {
                byDaysAgo.append(measured[ago] != 0 ? measured[ago] : ago < seeded.length() ? seeded.charAt(ago) : '-');
            }
            JsonObject row = new JsonObject();
            row.addProperty("deviceTypeID", deviceTypeID);
            row.addProperty("byDaysAgo", byDaysAgo.toString());
            devices.add(row);
        }
        return devices;
    }

    /** The seed's "vitalDays" letters of the patient's device type, or "". */
    private static String vitalDays(BackendStub stub, int patientID, int deviceTypeID) {
        for (JsonElement element : stub.seed.getAsJsonArray("vitalDays")) {
            JsonObject days = element.getAsJsonObject();
            if (days.get("userID").getAsInt() == patientID && days.get("deviceTypeID").getAsInt() == deviceTypeID) {
                return days.get("byDaysAgo").getAsString();
            }
        }
        return "";
    }

    private static JsonObject deviceType(BackendStub stub, int deviceTypeID) {
        for (JsonElement type : stub.seed.getAsJsonArray("deviceTypes")) {
            if (type.getAsJsonObject().get("deviceTypeID").getAsInt() == deviceTypeID) {
                return type.getAsJsonObject();
            }
        }
        throw new IllegalStateException("seed names no device type " + deviceTypeID);
    }

    private static int percent(int part, int whole) {
        return whole == 0 ? 0 : Math.round(100f * part / whole);
    }

    private static int days(BackendStub.Request request) {
        return Integer.parseInt(request.query.getOrDefault("duration", "30"));
    }

    /** The app's time zone (the "timezone" query), which decides where its days begin. */
    private static ZoneId zone(BackendStub.Request request) {
        String timezone = request.query.get("timezone");
        return timezone == null || timezone.isEmpty() ? ZoneId.systemDefault() : ZoneId.of(timezone);
    }
}
