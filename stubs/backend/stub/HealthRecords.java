/*
 * Part of the backend stand-in (see BackendStub): a patient's health records, from the seed's
 * "diagnoses" (the client's diagnoses), "patientDiagnoses" (those given to a patient),
 * "vaccinations", "allergies" (the client's allergies), "patientAllergies", "medicalProcedures"
 * and "labReports" (dated "daysAgo" days before today). Diagnoses are associated with and
 * dissociated from a patient in memory, and the lists and counts read that.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class HealthRecords {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private HealthRecords() {
    }

    static void register(BackendStub stub) {
        // The diagnoses given to patients: the seed's, then as associated and dissociated.
        List<JsonObject> assigned = Collections.synchronizedList(new ArrayList<>());
        for (JsonElement row : stub.seed.getAsJsonArray("patientDiagnoses")) {
            assigned.add(row.getAsJsonObject().deepCopy());
        }

        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/healthrecordcount", request -> {
            JsonObject patient = stub.clientUser(request.group(1), request.group(2));
            if (patient == null) {
                return BackendStub.failure(404, "No such user");
            }
            int days = request.query.containsKey("numberofdays") ? Integer.parseInt(request.query.get("numberofdays")) : 30;
            long since = LocalDate.now().minusDays(days).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            int patientID = request.group(2);
            JsonObject payload = new JsonObject();
            payload.addProperty("diagnosesCount", diagnoses(stub, assigned, patientID).size());
            payload.addProperty("vaccinationsCount", rows(stub, "vaccinations", patientID).size());
            payload.addProperty("allergiesCount", allergies(stub, patientID).size());
            payload.addProperty("medicalProceduresCount", rows(stub, "medicalProcedures", patientID).size());
            payload.addProperty("labReportsCount", labReports(stub, patientID, since, Long.MAX_VALUE).size());
            return BackendStub.success(payload);
        });

        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/patients/(\\d+)/diagnosis", request -> {
            if (stub.clientUser(request.group(1), request.group(2)) == null || stub.clientPatient(request.group(1), request.group(3)) == null) {
                return BackendStub.failure(404, "No such patient");
            }
            return diagnosisList(diagnoses(stub, assigned, request.group(3)));
        });

        // The patient's diagnoses as the video consultation's side panel reads them (user = the patient).
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/diagnosis", request -> {
            if (stub.clientPatient(request.group(1), request.group(2)) == null) {
                return BackendStub.failure(404, "No such patient");
            }
            return diagnosisList(diagnoses(stub, assigned, request.group(2)));
        });

        // The client's diagnoses the patient does not have yet.
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/availablediagnosis", request -> {
            if (stub.clientPatient(request.group(1), request.group(2)) == null) {
                return BackendStub.failure(404, "No such patient");
            }
            JsonArray available = new JsonArray();
            for (JsonElement row : stub.seed.getAsJsonArray("diagnoses")) {
                JsonObject diagnosis = row.getAsJsonObject();
                if (diagnosis.get("clientID").getAsInt() == request.group(1)
                        && assignment(assigned, request.group(2), diagnosis.get("diagnosisID").getAsInt()) == null) {
                    available.add(diagnosisRow(diagnosis, 0));
                }
            }
            return diagnosisList(available);
        });

        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/diagnosis/(\\d+)/(associate|dissociate)", request -> {
            int patientID = request.group(2);
            int diagnosisID = request.group(3);
            if (stub.clientPatient(request.group(1), patientID) == null) {
                return BackendStub.failure(404, "No such patient");
            }
            if (diagnosis(stub, request.group(1), diagnosisID) == null) {
                return BackendStub.failure(404, "No such diagnosis");
            }
            JsonObject current = assignment(assigned, patientID, diagnosisID);
            if ("associate".equals(request.path.group(4))) {
                if (current != null) {
                    return BackendStub.failure(409, "The patient already has this diagnosis");
                }
                JsonObject added = new JsonObject();
                added.addProperty("userID", patientID);
                added.addProperty("diagnosisID", diagnosisID);
                added.addProperty("modifiedDate", System.currentTimeMillis());
                assigned.add(added);
            } else {
                if (current == null) {
                    return BackendStub.failure(404, "The patient does not have this diagnosis");
                }
                assigned.remove(current);
            }
            return diagnosisList(diagnoses(stub, assigned, patientID));
        });

        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/vaccinations", request -> {
            if (stub.clientUser(request.group(1), request.group(2)) == null) {
                return BackendStub.failure(404, "No such user");
            }
            return list("vaccinationList", rows(stub, "vaccinations", request.group(2)));
        });

        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/medicalprocedures", request -> {
            if (stub.clientUser(request.group(1), request.group(2)) == null) {
                return BackendStub.failure(404, "No such user");
            }
            return list("medicalProcedures", rows(stub, "medicalProcedures", request.group(2)));
        });

        // A patient's allergies; for anyone else, the allergies known to the client.
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/allergies", request -> {
            JsonObject user = stub.clientUser(request.group(1), request.group(2));
            if (user == null) {
                return BackendStub.failure(404, "No such user");
            }
            if (user.get("roleID").getAsInt() == 4) {
                return list("allergyList", allergies(stub, request.group(2)));
            }
            JsonArray known = new JsonArray();
            for (JsonElement row : stub.seed.getAsJsonArray("allergies")) {
                if (row.getAsJsonObject().get("clientID").getAsInt() == request.group(1)) {
                    known.add(row.getAsJsonObject().deepCopy());
                }
            }
            return list("allergyList", known);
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

    private static JsonObject diagnosis(BackendStub stub, int clientID, int diagnosisID) {
        for (JsonElement row : stub.seed.getAsJsonArray("diagnoses")) {
            JsonObject diagnosis = row.getAsJsonObject();
            if (diagnosis.get("diagnosisID").getAsInt() == diagnosisID && diagnosis.get("clientID").getAsInt() == clientID) {
                return diagnosis;
            }
        }
        return null;
    }

    private static JsonObject assignment(List<JsonObject> assigned, int patientID, int diagnosisID) {
        synchronized (assigned) {
            for (JsonObject row : assigned) {
                if (row.get("userID").getAsInt() == patientID && row.get("diagnosisID").getAsInt() == diagnosisID) {
                    return row;
                }
            }
        }
        return null;
    }

    /** The patient's diagnoses, in the order they were given. */
    private static JsonArray diagnoses(BackendStub stub, List<JsonObject> assigned, int patientID) {
        JsonArray rows = new JsonArray();
        JsonObject patient = stub.userById(patientID);
        synchronized (assigned) {
            for (JsonObject row : assigned) {
                if (row.get("userID").getAsInt() == patientID) {
                    JsonObject diagnosis = diagnosis(stub, patient.get("clientID").getAsInt(), row.get("diagnosisID").getAsInt());
                    rows.add(diagnosisRow(diagnosis, row.get("modifiedDate").getAsLong()));
                }
            }
        }
        return rows;
    }

    private static JsonObject diagnosisRow(JsonObject diagnosis, long modifiedDate) {
        JsonObject row = new JsonObject();
        row.addProperty("diagnosisID", diagnosis.get("diagnosisID").getAsInt());
        row.addProperty("diagnosisName", diagnosis.get("diagnosisName").getAsString());
        row.addProperty("modifiedDate", modifiedDate);
        return row;
    }

    private static JsonObject diagnosisList(JsonArray rows) {
        JsonObject payload = new JsonObject();
        payload.add("diagnosis", rows);
        return BackendStub.success(payload);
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

    /** The patient's allergies: the client's allergy with the date it was recorded for the patient. */
    private static JsonArray allergies(BackendStub stub, int patientID) {
        JsonArray rows = new JsonArray();
        for (JsonElement given : rows(stub, "patientAllergies", patientID)) {
            for (JsonElement known : stub.seed.getAsJsonArray("allergies")) {
                if (known.getAsJsonObject().get("allergyID").getAsInt() == given.getAsJsonObject().get("allergyID").getAsInt()) {
                    JsonObject row = known.getAsJsonObject().deepCopy();
                    row.remove("clientID");
                    row.addProperty("modifiedDate", given.getAsJsonObject().get("modifiedDate").getAsLong());
                    rows.add(row);
                }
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
