/*
 * Part of the backend stand-in (see BackendStub): a patient's vitals readings and the notes on
 * them. The readings of the last days (the seed's "deviceReadings", "hoursAgo" before now, and
 * each one the app posts by hand) per device of "patientDevices", as a table (newest first) and as
 * chart series (one per threshold parameter, oldest first), with the thresholds and the device
 * types of the patient's diagnoses ("deviceTypeIDs" of "diagnoses"); the notes on a reading (the
 * seed's "readingNotes" and each one the app posts, kept in memory). The alert counts and the
 * health status read the readings and their status against the thresholds here.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class Vitals {

    /** The colour of a reading's first, second, ... value in the chart. */
    private static final String[] SERIES_COLORS = {"#1E88E5", "#E53935", "#43A047", "#8E24AA"};

    private Vitals() {
    }

    static void register(BackendStub stub) {
        long now = System.currentTimeMillis();
        List<JsonObject> readings = stub.readings;
        for (JsonElement element : stub.seed.getAsJsonArray("deviceReadings")) {
            JsonObject reading = element.getAsJsonObject().deepCopy();
            reading.addProperty("readingDateTime", now - BackendStub.number(reading, "hoursAgo") * 3600000L);
            readings.add(reading);
        }
        List<JsonObject> notes = Collections.synchronizedList(new ArrayList<>());
        for (JsonElement element : stub.seed.getAsJsonArray("readingNotes")) {
            JsonObject note = element.getAsJsonObject().deepCopy();
            note.addProperty("createdDate", now - BackendStub.number(note, "hoursAgo") * 3600000L);
            notes.add(note);
        }

        stub.route("/api/v2/clients/(\\d+)/users/(\\d+)/vitalreading", request -> {
            JsonObject patient = stub.clientPatient(request.group(1), request.group(2));
            if (patient == null) {
                return BackendStub.failure(404, "No such patient");
            }
            int days = Integer.parseInt(request.query.getOrDefault("deviceDataRange", "30"));
            return BackendStub.success(vitalReadings(stub, notes, request.group(2), days));
        });

        stub.route("/api/v1/clients/(\\d+)/users/userdevices/(\\d+)/readings", request -> {
            JsonObject device = userDevice(stub, request.group(1), request.group(2));
            if (device == null) {
                return BackendStub.failure(404, "No such user device");
            }
            JsonArray added = new JsonArray();
            for (JsonElement element : JsonParser.parseString(request.body).getAsJsonArray()) {
                JsonObject posted = element.getAsJsonObject();
                JsonObject reading = new JsonObject();
                reading.add("userID", device.get("userID"));
                reading.add("deviceTypeID", device.get("deviceTypeID"));
                reading.addProperty("readingDateTime", posted.get("readingDateTime").getAsLong());
                reading.addProperty("readingSource", posted.has("readingSource") ? posted.get("readingSource").getAsString() : "MANUAL");
                for (int i = 1; i <= 12; i++) {
                    String value = posted.has("val" + i) ? posted.get("val" + i).getAsString().trim() : "";
                    if (value.isEmpty()) {
                        continue;
                    }
                    try {
                        reading.addProperty("val" + i, Double.parseDouble(value));
                    } catch (NumberFormatException e) {
                        return BackendStub.failure(400, "A reading value is not a number");
                    }
                }
                if (!reading.has("val1")) {
                    return BackendStub.failure(400, "A reading needs its values");
                }
                added.add(reading);
            }
            JsonArray stored = new JsonArray();
            synchronized (readings) {
                for (JsonElement element : added) {
                    JsonObject reading = element.getAsJsonObject();
                    reading.addProperty("deviceDataID", nextID(readings));
                    readings.add(reading);
                    stored.add(row(reading, notes));
                }
            }
            JsonObject payload = new JsonObject();
            payload.add("deviceReadings", stored);
            return BackendStub.success(payload);
        });

        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/patients/(\\d+)/devicenotes/(\\d+)", request -> {
            JsonObject reading = reading(readings, request.group(3), request.group(4));
            if (stub.clientPatient(request.group(1), request.group(3)) == null || reading == null) {
                return BackendStub.failure(404, "No such reading");
            }
            JsonArray rows = new JsonArray();
            synchronized (notes) {
                for (JsonObject note : notes) {
                    if (note.get("deviceDataID").getAsInt() == request.group(4)) {
                        rows.add(noteRow(stub, note));
                    }
                }
            }
            JsonObject payload = new JsonObject();
            payload.add("notesList", rows);
            return BackendStub.success(payload);
        });

        // A note on a reading names it ("deviceDataID"); the patient's other notes are PatientHub's.
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/patients/(\\d+)/notes", request -> {
            if (!"POST".equals(request.method) || !request.json().has("deviceDataID")) {
                return null;
            }
            JsonObject posted = request.json();
            JsonObject author = stub.userById(request.group(2));
            JsonObject reading = reading(readings, request.group(3), posted.get("deviceDataID").getAsInt());
            if (stub.clientPatient(request.group(1), request.group(3)) == null || author == null || reading == null) {
                return BackendStub.failure(404, "No such reading");
            }
            String details = posted.has("details") && !posted.get("details").isJsonNull() ? posted.get("details").getAsString().trim() : "";
            if (details.isEmpty()) {
                return BackendStub.failure(400, "A note needs its details");
            }
            JsonObject note = new JsonObject();
            note.add("deviceDataID", posted.get("deviceDataID"));
            note.add("authorID", author.get("userID"));
            note.addProperty("details", details);
            note.addProperty("important", posted.has("important") && posted.get("important").getAsInt() == 1 ? "YES" : "NO");
            note.addProperty("createdDate", System.currentTimeMillis());
            notes.add(note);
            JsonArray added = new JsonArray();
            added.add(noteRow(stub, note));
            JsonObject payload = new JsonObject();
            payload.add("notesList", added);
            return BackendStub.success(payload);
        });
    }

    /** The device of "patientDevices" with this user device id, of a patient of this client, or null. */
    private static JsonObject userDevice(BackendStub stub, int clientID, int userDeviceID) {
        for (JsonElement element : stub.seed.getAsJsonArray("patientDevices")) {
            JsonObject device = element.getAsJsonObject();
            if (BackendStub.number(device, "userDeviceID") == userDeviceID
                    && stub.clientPatient(clientID, device.get("userID").getAsInt()) != null) {
                return device;
            }
        }
        return null;
    }

    /** The patient's reading of this id, or null. */
    private static JsonObject reading(List<JsonObject> readings, int patientID, int deviceDataID) {
        synchronized (readings) {
            for (JsonObject reading : readings) {
                if (reading.get("deviceDataID").getAsInt() == deviceDataID && reading.get("userID").getAsInt() == patientID) {
                    return reading;
                }
            }
        }
        return null;
    }

    private static int nextID(List<JsonObject> readings) {
        int max = 0;
        for (JsonObject reading : readings) {
            max = Math.max(max, reading.get("deviceDataID").getAsInt());
        }
        return max + 1;
    }

    /** Each device of the patient with its readings of the last days, their chart series, the thresholds and the diagnoses' devices. */
    private static JsonObject vitalReadings(BackendStub stub, List<JsonObject> notes, int patientID, int days) {
        long since = System.currentTimeMillis() - days * 86400000L;
        JsonArray tableData = new JsonArray();
        JsonArray graphData = new JsonArray();
        JsonArray thresholdData = new JsonArray();
        for (JsonObject device : devices(stub, patientID)) {
            int type = device.get("deviceTypeID").getAsInt();
            List<JsonObject> mine = readings(stub, patientID, type, since);
            mine.sort((a, b) -> Long.compare(b.get("readingDateTime").getAsLong(), a.get("readingDateTime").getAsLong()));

            JsonArray data = new JsonArray();
            for (JsonObject reading : mine) {
                data.add(row(reading, notes));
            }
            JsonObject table = new JsonObject();
            table.add("userDeviceID", device.get("userDeviceID"));
            table.addProperty("deviceTypeID", type);
            table.add("deviceType", device.get("deviceName"));
            table.add("deviceModelID", device.get("deviceModelID"));
            table.add("deviceName", device.get("deviceName"));
            table.add("serialNumber", device.get("serialNumber"));
            table.add("deviceActive", device.get("deviceActive"));
            table.add("data", data);
            tableData.add(table);

            Collections.reverse(mine);
            JsonArray series = new JsonArray();
            JsonArray parameters = device.getAsJsonArray("parameters");
            for (int i = 0; i < parameters.size(); i++) {
                JsonObject parameter = parameters.get(i).getAsJsonObject();
                JsonArray points = new JsonArray();
                for (JsonObject reading : mine) {
                    if (reading.has("val" + (i + 1))) {
                        JsonObject point = new JsonObject();
                        point.add("x", reading.get("readingDateTime"));
                        point.add("y", reading.get("val" + (i + 1)));
                        points.add(point);
                    }
                }
                JsonObject line = new JsonObject();
                line.add("name", parameter.get("parameterName"));
                line.add("unit", parameter.get("parameterUnit"));
                line.addProperty("color", SERIES_COLORS[i % SERIES_COLORS.length]);
                line.add("data", points);
                series.add(line);
            }
            JsonObject graph = new JsonObject();
            graph.addProperty("deviceID", type);
            graph.add("series", series);
            graphData.add(graph);

            JsonObject threshold = new JsonObject();
            threshold.addProperty("deviceTypeID", type);
            threshold.add("parameters", parameters);
            thresholdData.add(threshold);
        }

        JsonArray diagnosisData = new JsonArray();
        for (JsonElement element : stub.seed.getAsJsonArray("patientDiagnoses")) {
            JsonObject given = element.getAsJsonObject();
            if (given.get("userID").getAsInt() != patientID) {
                continue;
            }
            JsonArray deviceList = new JsonArray();
            for (JsonElement d : stub.seed.getAsJsonArray("diagnoses")) {
                JsonObject diagnosis = d.getAsJsonObject();
                if (diagnosis.get("diagnosisID").getAsInt() == given.get("diagnosisID").getAsInt() && diagnosis.has("deviceTypeIDs")) {
                    for (JsonElement type : diagnosis.getAsJsonArray("deviceTypeIDs")) {
                        JsonObject listed = new JsonObject();
                        listed.add("deviceTypeID", type);
                        deviceList.add(listed);
                    }
                }
            }
            JsonObject entry = new JsonObject();
            entry.add("deviceList", deviceList);
            diagnosisData.add(entry);
        }

        JsonObject deviceData = new JsonObject();
        deviceData.add("tableData", tableData);
        deviceData.add("graphData", graphData);
        JsonObject payload = new JsonObject();
        payload.add("deviceData", deviceData);
        payload.add("diagnosisData", diagnosisData);
        payload.add("thresholdData", thresholdData);
        return payload;
    }

    /** The patient's devices of "patientDevices". */
    static List<JsonObject> devices(BackendStub stub, int patientID) {
        List<JsonObject> devices = new ArrayList<>();
        for (JsonElement element : stub.seed.getAsJsonArray("patientDevices")) {
            if (element.getAsJsonObject().get("userID").getAsInt() == patientID) {
                devices.add(element.getAsJsonObject());
            }
        }
        return devices;
    }

    /** The patient's readings of this device type taken since this time (epoch millis). */
    static List<JsonObject> readings(BackendStub stub, int patientID, int deviceTypeID, long since) {
        List<JsonObject> mine = new ArrayList<>();
        synchronized (stub.readings) {
            for (JsonObject reading : stub.readings) {
                if (reading.get("userID").getAsInt() == patientID && reading.get("deviceTypeID").getAsInt() == deviceTypeID
                        && reading.get("readingDateTime").getAsLong() >= since) {
                    mine.add(reading);
                }
            }
        }
        return mine;
    }

    /**
     * The reading's status against the device's thresholds: 'A' when a value is beyond
     * lowerLower..higherHigher, 'W' when one is beyond lower..higher, else 'N'.
     */
    static char status(JsonObject device, JsonObject reading) {
        char status = 'N';
        JsonArray parameters = device.getAsJsonArray("parameters");
        for (int i = 0; i < parameters.size(); i++) {
            if (!reading.has("val" + (i + 1))) {
                continue;
            }
            double value = reading.get("val" + (i + 1)).getAsDouble();
            JsonObject limits = parameters.get(i).getAsJsonObject();
            if (value < limits.get("lowerLower").getAsDouble() || value > limits.get("higherHigher").getAsDouble()) {
                return 'A';
            }
            if (value < limits.get("lower").getAsDouble() || value > limits.get("higher").getAsDouble()) {
                status = 'W';
            }
        }
        return status;
    }

    /** How many of the patient's readings of the last days are outside their device's thresholds. */
    static int alerts(BackendStub stub, int patientID, int days) {
        int alerts = 0;
        for (JsonObject device : devices(stub, patientID)) {
            for (JsonObject reading : readings(stub, patientID, device.get("deviceTypeID").getAsInt(), System.currentTimeMillis() - days * 86400000L)) {
                alerts += status(device, reading) == 'N' ? 0 : 1;
            }
        }
        return alerts;
    }

    /** A reading as the lists show it; "note" is YES once a note is on it. */
    private static JsonObject row(JsonObject reading, List<JsonObject> notes) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"deviceDataID", "userID", "deviceTypeID", "readingDateTime", "readingSource"}) {
            row.add(key, reading.get(key));
        }
        row.add("modifiedDate", reading.get("readingDateTime"));
        for (int i = 1; i <= 12; i++) {
            if (reading.has("val" + i)) {
                row.add("val" + i, reading.get("val" + i));
            }
        }
        boolean noted = false;
        synchronized (notes) {
            for (JsonObject note : notes) {
                noted |= note.get("deviceDataID").getAsInt() == reading.get("deviceDataID").getAsInt();
            }
        }
        row.addProperty("note", noted ? "YES" : "NO");
        return row;
    }

    /** A note with its author's id and name. */
    private static JsonObject noteRow(BackendStub stub, JsonObject note) {
        JsonObject author = stub.userById(note.get("authorID").getAsInt());
        JsonObject row = new JsonObject();
        row.add("docID", note.get("authorID"));
        row.add("firstName", author.get("firstName"));
        row.add("lastName", author.get("lastName"));
        row.add("details", note.get("details"));
        row.add("important", note.get("important"));
        row.add("createdDate", note.get("createdDate"));
        row.add("modifiedDate", note.get("createdDate"));
        return row;
    }
}
