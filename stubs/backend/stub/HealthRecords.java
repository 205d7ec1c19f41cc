/*
 * Part of the backend stand-in (see BackendStub): a patient's health records. The client's
 * catalogues are the seed's "diagnoses", "allergies", "vaccinations" and "medicalProcedures"; those
 * given to a patient are "patientDiagnoses", "patientAllergies", "patientVaccinations" and
 * "patientProcedures"; "labReports" are dated "daysAgo" days before today. Records are associated
 * with and dissociated from a patient in memory, and the lists and counts read that.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class HealthRecords {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private HealthRecords() {
    }

    /**
     * One kind of record: the client's catalogue (seed key), the records given to patients (the
     * seed's, then as associated and dissociated in memory), the id joining the two, the answer's
     * list key and the word the messages use.
     */
    private static final class Kind {
        final String catalogue;
        final String idKey;
        final String listKey;
        final String noun;
        final List<JsonObject> given = Collections.synchronizedList(new ArrayList<>());

        Kind(BackendStub stub, String catalogue, String givenKey, String idKey, String listKey, String noun) {
            this.catalogue = catalogue;
            this.idKey = idKey;
            this.listKey = listKey;
            this.noun = noun;
            for (JsonElement row : stub.seed.getAsJsonArray(givenKey)) {
                given.add(row.getAsJsonObject().deepCopy());
            }
        }
    }

    static void register(BackendStub stub) {
        Kind diagnoses = new Kind(stub, "diagnoses", "patientDiagnoses", "diagnosisID", "diagnosis", "diagnosis");
        Map<String, Kind> kinds = new HashMap<>();
        kinds.put("diagnosis", diagnoses);
        kinds.put("allergies", new Kind(stub, "allergies", "patientAllergies", "allergyID", "allergyList", "allergy"));
        kinds.put("vaccinations", new Kind(stub, "vaccinations", "patientVaccinations", "vaccinationID", "vaccinationList", "vaccination"));
        kinds.put("medicalprocedures", new Kind(stub, "medicalProcedures", "patientProcedures", "procedureID", "medicalProcedures", "procedure"));

        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/healthrecordcount", request -> {
            JsonObject patient = stub.clientUser(request.group(1), request.group(2));
            if (patient == null) {
                return BackendStub.failure(404, "No such user");
            }
            int days = request.query.containsKey("numberofdays") ? Integer.parseInt(request.query.get("numberofdays")) : 30;
            long since = LocalDate.now().minusDays(days).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            int patientID = request.group(2);
            JsonObject payload = new JsonObject();
            payload.addProperty("diagnosesCount", records(stub, diagnoses, patientID).size());
            payload.addProperty("vaccinationsCount", records(stub, kinds.get("vaccinations"), patientID).size());
            payload.addProperty("allergiesCount", records(stub, kinds.get("allergies"), patientID).size());
            payload.addProperty("medicalProceduresCount", records(stub, kinds.get("medicalprocedures"), patientID).size());
            payload.addProperty("labReportsCount", labReports(stub, patientID, since, Long.MAX_VALUE).size());
            return BackendStub.success(payload);
        });

        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/patients/(\\d+)/diagnosis", request -> {
            if (stub.clientUser(request.group(1), request.group(2)) == null || stub.clientPatient(request.group(1), request.group(3)) == null) {
                return BackendStub.failure(404, "No such patient");
            }
            return list(diagnoses.listKey, records(stub, diagnoses, request.group(3)));
        });

        // The patient's diagnoses as the video consultation's side panel reads them (user = the patient).
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/diagnosis", request -> {
            if (stub.clientPatient(request.group(1), request.group(2)) == null) {
                return BackendStub.failure(404, "No such patient");
            }
            return list(diagnoses.listKey, records(stub, diagnoses, request.group(2)));
        });

        // The client's diagnoses the patient does not have yet.
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/availablediagnosis", request -> {
            if (stub.clientPatient(request.group(1), request.group(2)) == null) {
                return BackendStub.failure(404, "No such patient");
            }
            JsonArray available = new JsonArray();
            for (JsonElement item : catalogue(stub, diagnoses, request.group(1))) {
                if (record(diagnoses, request.group(2), item.getAsJsonObject().get("diagnosisID").getAsInt()) == null) {
                    available.add(item);
                }
            }
            return list(diagnoses.listKey, available);
        });

        // Gives a catalogue item to the patient (user = the patient) or takes it away; answers the patient's list.
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/(diagnosis|allergies|vaccinations|medicalprocedures)/(\\d+)/(associate|dissociate)", request -> {
            Kind kind = kinds.get(request.path.group(3));
            int patientID = request.group(2);
            int id = request.group(4);
            if (stub.clientPatient(request.group(1), patientID) == null) {
                return BackendStub.failure(404, "No such patient");
            }
            if (item(stub, kind, request.group(1), id) == null) {
                return BackendStub.failure(404, "No such " + kind.noun);
            }
            JsonObject current = record(kind, patientID, id);
            if ("associate".equals(request.path.group(5))) {
                if (current != null) {
                    return BackendStub.failure(409, "The patient already has this " + kind.noun);
                }
                JsonObject added = new JsonObject();
                added.addProperty("userID", patientID);
                added.addProperty(kind.idKey, id);
                added.addProperty("createdDate", System.currentTimeMillis());
                added.addProperty("modifiedDate", System.currentTimeMillis());
                kind.given.add(added);
            } else {
                if (current == null) {
                    return BackendStub.failure(404, "The patient does not have this " + kind.noun);
                }
                kind.given.remove(current);
            }
            return list(kind.listKey, records(stub, kind, patientID));
        });

        // A patient's allergies, vaccinations or procedures; for anyone else, the client's catalogue of them.
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/(allergies|vaccinations|medicalprocedures)", request -> {
            Kind kind = kinds.get(request.path.group(3));
            JsonObject user = stub.clientUser(request.group(1), request.group(2));
            if (user == null) {
                return BackendStub.failure(404, "No such user");
            }
            if (user.get("roleID").getAsInt() == 4) {
                return list(kind.listKey, records(stub, kind, request.group(2)));
            }
            return list(kind.listKey, catalogue(stub, kind, request.group(1)));
        });

        // The reports dated between startdatetimefortheday and enddatetimefortheday, newest first.
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/labreports", request -> {
            if (stub.clientUser(request.group(1), request.group(2)) == null) {
                return BackendStub.failure(404, "No such user");
            }
            long from = request.query.containsKey("startdatetimefortheday") ? Long.parseLong(request.query.get("startdatetimefortheday")) : 0;
            long to = request.query.containsKey("enddatetimefortheday") ? Long.parseLong(request.query.get("enddatetimefortheday")) : Long.MAX_VALUE;
            return list("labReports", labReports(stub, request.group(2), from, to));
        });
    }

    /** The client's catalogue item with this id, or null. */
    private static JsonObject item(BackendStub stub, Kind kind, int clientID, int id) {
        for (JsonElement row : stub.seed.getAsJsonArray(kind.catalogue)) {
            JsonObject item = row.getAsJsonObject();
            if (item.get(kind.idKey).getAsInt() == id && item.get("clientID").getAsInt() == clientID) {
                return item;
            }
        }
        return null;
    }

    /** The client's catalogue as the app reads it, each item with its own date. */
    private static JsonArray catalogue(BackendStub stub, Kind kind, int clientID) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : stub.seed.getAsJsonArray(kind.catalogue)) {
            if (row.getAsJsonObject().get("clientID").getAsInt() == clientID) {
                rows.add(row(row.getAsJsonObject()));
            }
        }
        return rows;
    }

    private static JsonObject row(JsonObject item) {
        JsonObject row = item.deepCopy();
        row.remove("clientID");
        row.remove("deviceTypeIDs");
        return row;
    }

    /** The patient's record of this item, or null. */
    private static JsonObject record(Kind kind, int patientID, int id) {
        synchronized (kind.given) {
            for (JsonObject row : kind.given) {
                if (row.get("userID").getAsInt() == patientID && row.get(kind.idKey).getAsInt() == id) {
                    return row;
                }
            }
        }
        return null;
    }

    /** The patient's records in the order they were given: the catalogue item with the record's own fields and date. */
    private static JsonArray records(BackendStub stub, Kind kind, int patientID) {
        JsonArray rows = new JsonArray();
        int clientID = stub.userById(patientID).get("clientID").getAsInt();
        synchronized (kind.given) {
            for (JsonObject given : kind.given) {
                if (given.get("userID").getAsInt() == patientID) {
                    JsonObject row = row(item(stub, kind, clientID, given.get(kind.idKey).getAsInt()));
                    given.entrySet().forEach(field -> row.add(field.getKey(), field.getValue()));
                    row.remove("userID");
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /** The rows of this seed key that belong to the user. */
    private static JsonArray rows(BackendStub stub, String key, int userID) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : stub.seed.getAsJsonArray(key)) {
            if (row.getAsJsonObject().get("userID").getAsInt() == userID) {
                rows.add(row.getAsJsonObject().deepCopy());
            }
        }
        return rows;
    }

    /** The patient's lab reports dated from..to (epoch milliseconds), newest first. */
    private static JsonArray labReports(BackendStub stub, int patientID, long from, long to) {
        List<JsonObject> reports = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (JsonElement row : rows(stub, "labReports", patientID)) {
            JsonObject seeded = row.getAsJsonObject();
            long at = now - seeded.get("daysAgo").getAsInt() * DAY;
            if (at >= from && at <= to) {
                JsonObject report = new JsonObject();
                report.addProperty("reportName", seeded.get("reportName").getAsString());
                report.addProperty("reportDesc", seeded.get("reportDesc").getAsString());
                report.addProperty("reportDateTime", at);
                reports.add(report);
            }
        }
        reports.sort((a, b) -> Long.compare(b.get("reportDateTime").getAsLong(), a.get("reportDateTime").getAsLong()));
        JsonArray rows = new JsonArray();
        reports.forEach(rows::add);
        return rows;
    }

    private static JsonObject list(String key, JsonArray rows) {
        JsonObject payload = new JsonObject();
        payload.add(key, rows);
        return BackendStub.success(payload);
    }
}
