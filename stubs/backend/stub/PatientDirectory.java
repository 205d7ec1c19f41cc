/*
 * Part of the backend stand-in (see BackendStub): the devices assigned to a user (the seed's
 * patientDevices, which the home dashboard also reads) and the care-team directory of the user's
 * client (seed key directory).
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class PatientDirectory {

    private PatientDirectory() {
    }

    static void register(BackendStub stub) {
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/userdevices", request -> {
            JsonObject user = stub.clientUser(request.group(1), request.group(2));
            if (user == null) {
                return BackendStub.failure(404, "No such user");
            }
            JsonArray devices = new JsonArray();
            for (JsonElement element : stub.seed.getAsJsonArray("patientDevices")) {
                JsonObject device = element.getAsJsonObject();
                if (device.get("userID").getAsInt() != request.group(2)) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.add("deviceTypeID", device.get("deviceTypeID"));
                row.add("deviceTypeUIName", device.get("deviceName"));
                for (String key : new String[]{"manufacturer", "modelNumber", "macAddress", "serialNumber"}) {
                    if (device.has(key)) {
                        row.add(key, device.get(key));
                    }
                }
                devices.add(row);
            }
            JsonObject payload = new JsonObject();
            payload.add("devicesList", devices);
            return BackendStub.success(payload);
        });
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/directory", request -> {
            JsonObject user = stub.clientUser(request.group(1), request.group(2));
            if (user == null) {
                return BackendStub.failure(404, "No such user");
            }
            JsonArray entries = new JsonArray();
            for (JsonElement element : stub.seed.getAsJsonArray("directory")) {
                JsonObject entry = element.getAsJsonObject();
                if (entry.get("clientID").getAsInt() != request.group(1)
                        || (entry.has("userID") && entry.get("userID").getAsInt() == request.group(2))) {
                    continue;
                }
                JsonObject row = entry.deepCopy();
                row.remove("clientID");
                entries.add(row);
            }
            JsonObject payload = new JsonObject();
            payload.add("directoryList", entries);
            return BackendStub.success(payload);
        });
    }
}
