/*
 * Part of the backend stand-in (see BackendStub): what a patient's More screen lists, from the
 * seed's "carePlans", "complianceSchedules" and "goalSchedules" (the device named by each schedule
 * taken from "patientDevices"), "invoices" (made by "createdByUserID") and the thresholds of the
 * patient's devices ("patientDevices" "parameters"). The More screen's counts (morecount) read the
 * same rows.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class CarePlans {

    private CarePlans() {
    }

    static void register(BackendStub stub) {
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/patients/(\\d+)/careplans", request -> {
            if (stub.clientPatient(request.group(1), request.group(3)) == null) {
                return BackendStub.failure(404, "No such patient");
            }
            return list("activeCarePlanList", rows(stub, "carePlans", request.group(3)));
        });

        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/thresholds", request -> {
            if (stub.clientPatient(request.group(1), request.group(2)) == null) {
                return BackendStub.failure(404, "No such patient");
            }
            return list("userThresholdList", thresholds(stub, request.group(2)));
        });

        // Both lists come under "complianceScheduleList", the key the app reads for each.
        stub.route("/api/compliance/v2/clients/(\\d+)/users/(\\d+)/(compliance|goal)schedules", request -> {
            if (stub.clientPatient(request.group(1), request.group(2)) == null) {
                return BackendStub.failure(404, "No such patient");
            }
            JsonArray schedules = rows(stub, request.path.group(3) + "Schedules", request.group(2));
            for (JsonElement row : schedules) {
                JsonObject schedule = row.getAsJsonObject();
                JsonObject device = device(stub, request.group(2), schedule.get("deviceTypeID").getAsInt());
                if (device != null) {
                    schedule.addProperty("deviceTypeUIName", device.get("deviceName").getAsString());
                    schedule.addProperty("deviceTypeName", device.get("deviceName").getAsString());
                    schedule.addProperty("deviceModel", device.get("manufacturer").getAsString() + " " + device.get("modelNumber").getAsString());
                }
            }
            return list("complianceScheduleList", schedules);
        });

        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/billinginvoices", request -> {
            if (stub.clientPatient(request.group(1), request.group(2)) == null) {
                return BackendStub.failure(404, "No such patient");
            }
            JsonArray invoices = rows(stub, "invoices", request.group(2));
            for (JsonElement row : invoices) {
                JsonObject invoice = row.getAsJsonObject();
                JsonObject author = stub.userById(invoice.get("createdByUserID").getAsInt());
                invoice.addProperty("createdByUserName", author.get("firstName").getAsString() + " " + author.get("lastName").getAsString());
            }
            return list("billingInvoces", invoices);
        });
    }

    /** Copies of the seed's rows under this key that belong to the user ("userID" or "patientID"). */
    static JsonArray rows(BackendStub stub, String key, int userID) {
        JsonArray rows = new JsonArray();
        if (stub.seed.has(key)) {
            for (JsonElement element : stub.seed.getAsJsonArray(key)) {
                JsonObject row = element.getAsJsonObject();
                if (BackendStub.number(row, "userID") == userID || BackendStub.number(row, "patientID") == userID) {
                    rows.add(row.deepCopy());
                }
            }
        }
        return rows;
    }

    /** One row per measured parameter of each of the user's devices, with the device's type. */
    static JsonArray thresholds(BackendStub stub, int userID) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : rows(stub, "patientDevices", userID)) {
            JsonObject device = element.getAsJsonObject();
            for (JsonElement p : device.getAsJsonArray("parameters")) {
                JsonObject parameter = p.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("deviceTypeID", device.get("deviceTypeID").getAsInt());
                row.addProperty("parameterName", parameter.get("parameterName").getAsString());
                row.addProperty("parameterUnitDesc", parameter.get("parameterUnit").getAsString());
                for (String bound : new String[]{"lowerLower", "lower", "higher", "higherHigher"}) {
                    row.addProperty(bound, parameter.get(bound).getAsString());
                }
                rows.add(row);
            }
        }
        return rows;
    }

    private static JsonObject device(BackendStub stub, int userID, int deviceTypeID) {
        for (JsonElement element : rows(stub, "patientDevices", userID)) {
            if (element.getAsJsonObject().get("deviceTypeID").getAsInt() == deviceTypeID) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject list(String key, JsonArray rows) {
        JsonObject payload = new JsonObject();
        payload.add(key, rows);
        return BackendStub.success(payload);
    }
}
