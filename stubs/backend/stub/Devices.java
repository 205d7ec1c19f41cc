/*
 * Part of the backend stand-in (see BackendStub): what a nurse sees of a patient's devices. The
 * single devices are the patient's entries in the seed's "patientDevices" (which the home
 * dashboard and the assigned-devices list also read); the device kits and the devices inside each
 * kit come from the seed's "deviceKits".
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Devices {

    private Devices() {
    }

    static void register(BackendStub stub) {
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/patients/(\\d+)/device", request -> {
            JsonObject patient = stub.clientPatient(request.group(1), request.group(3));
            if (stub.clientUser(request.group(1), request.group(2)) == null || patient == null) {
                return BackendStub.failure(404, "No such patient");
            }
            JsonArray single = new JsonArray();
            for (JsonElement element : stub.seed.getAsJsonArray("patientDevices")) {
                JsonObject device = element.getAsJsonObject();
                if (device.get("userID").getAsInt() != request.group(3)) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.add("deviceTypeID", device.get("deviceTypeID"));
                row.add("deviceTypeUIName", device.get("deviceName"));
                row.addProperty("deviceModelUIName", device.get("manufacturer").getAsString() + " " + device.get("modelNumber").getAsString());
                for (String key : new String[]{"manufacturer", "modelNumber", "serialNumber", "macAddress"}) {
                    row.add(key, device.get(key));
                }
                single.add(row);
            }
            JsonArray kits = new JsonArray();
            for (JsonElement element : stub.seed.getAsJsonArray("deviceKits")) {
                JsonObject kit = element.getAsJsonObject();
                if (kit.get("userID").getAsInt() == request.group(3)) {
                    JsonObject row = kit.deepCopy();
                    row.remove("userID");
                    row.remove("devices");
                    kits.add(row);
                }
            }
            JsonObject payload = new JsonObject();
            payload.add("independentDevices", single);
            payload.add("assets", kits);
            return BackendStub.success(payload);
        });
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/asset/(\\d+)", request -> {
            if (stub.clientUser(request.group(1), request.group(2)) == null) {
                return BackendStub.failure(404, "No such user");
            }
            for (JsonElement element : stub.seed.getAsJsonArray("deviceKits")) {
                JsonObject kit = element.getAsJsonObject();
                JsonObject patient = stub.userById(kit.get("userID").getAsInt());
                if (kit.get("assetID").getAsInt() == request.group(3) && patient.get("clientID").getAsInt() == request.group(1)) {
                    JsonObject payload = new JsonObject();
                    payload.add("assetDevices", kit.get("devices").deepCopy());
                    return BackendStub.success(payload);
                }
            }
            return BackendStub.failure(404, "No such device kit");
        });
    }
}
