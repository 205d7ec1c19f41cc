/*
 * Part of the backend stand-in (see BackendStub): a patient's care circle. The caretakers of a
 * patient (the seed's users[].careCircle, active and inactive), the caregiver groups (seed key
 * caregiverGroups), activating, deactivating and removing a caretaker, and inviting one by e-mail.
 * Changes are kept in the in-memory seed, so the lists and the morecount read them back.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.regex.Pattern;

final class CareCircle {

    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");

    private CareCircle() {
    }

    static void register(BackendStub stub) {
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/patients/(\\d+)/caretakers", request -> {
            JsonObject patient = stub.clientPatient(request.group(1), request.group(3));
            if (patient == null) {
                return BackendStub.failure(404, "No such patient");
            }
            JsonArray active = new JsonArray();
            JsonArray inactive = new JsonArray();
            for (JsonElement element : circle(patient)) {
                JsonObject caretaker = element.getAsJsonObject().deepCopy();
                String status = caretaker.remove("status").getAsString();
                ("Active".equals(status) ? active : inactive).add(caretaker);
            }
            JsonObject payload = new JsonObject();
            payload.add("activecaretakers", active);
            payload.add("inactivecaretakers", inactive);
            return BackendStub.success(payload);
        });
        stub.route("/api/v1/groups", request -> {
            JsonObject groups = stub.seed.getAsJsonObject("caregiverGroups");
            String name = request.query.get("groupname");
            if (name == null || !groups.has(name)) {
                return BackendStub.failure(404, "No such group");
            }
            JsonObject payload = new JsonObject();
            payload.add("groupList", groups.get(name));
            return BackendStub.success(payload);
        });
        // users/{caretaker}/groups/{userGroupID}/{action}: 1 activates, 2 deactivates, 0 removes
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/groups/(\\d+)/(\\d+)", request -> {
            if (!"PUT".equals(request.method)) {
                return BackendStub.failure(405, "Use PUT");
            }
            int action = request.group(4);
            if (action > 2) {
                return BackendStub.failure(400, "Unknown action " + action);
            }
            for (JsonElement element : stub.seed.getAsJsonArray("users")) {
                JsonObject patient = element.getAsJsonObject();
                if (patient.get("clientID").getAsInt() != request.group(1) || !patient.has("careCircle")) {
                    continue;
                }
                JsonArray circle = patient.getAsJsonArray("careCircle");
                for (int i = 0; i < circle.size(); i++) {
                    JsonObject caretaker = circle.get(i).getAsJsonObject();
                    if (caretaker.get("userID").getAsInt() == request.group(2)
                            && caretaker.get("userGroupID").getAsInt() == request.group(3)) {
                        if (action == 0) {
                            circle.remove(i);
                        } else {
                            caretaker.addProperty("status", action == 1 ? "Active" : "Inactive");
                        }
                        JsonObject payload = new JsonObject();
                        payload.addProperty("userID", caretaker.get("userID").getAsString());
                        payload.addProperty("userGroupID", caretaker.get("userGroupID").getAsInt());
                        payload.addProperty("action", action);
                        return BackendStub.success(payload);
                    }
                }
            }
            return BackendStub.failure(404, "No such care circle member");
        });
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/patients/(\\d+)/addcaretaker", request -> {
            JsonObject patient = stub.clientPatient(request.group(1), request.group(3));
            if (patient == null) {
                return BackendStub.failure(404, "No such patient");
            }
            JsonObject invite = request.json();
            String email = invite.get("email").getAsString().trim();
            if (!EMAIL.matcher(email).matches()) {
                return BackendStub.failure(400, "Invalid e-mail address");
            }
            JsonObject group = group(stub, invite.get("careTakerType").getAsInt());
            if (group == null) {
                return BackendStub.failure(400, "Unknown caregiver type");
            }
            JsonArray circle = circle(patient);
            for (JsonElement element : circle) {
                if (email.equalsIgnoreCase(element.getAsJsonObject().get("email").getAsString())) {
                    return BackendStub.failure(409, "This person is already in the care circle");
                }
            }
            // the invitee is known by the name given, else by the e-mail address
            String fullName = invite.has("fullName") ? invite.get("fullName").getAsString().trim() : "";
            int space = fullName.indexOf(' ');
            JsonObject caretaker = new JsonObject();
            caretaker.addProperty("userName", email);
            caretaker.addProperty("firstName", fullName.isEmpty() ? email : space < 0 ? fullName : fullName.substring(0, space));
            caretaker.addProperty("lastName", space < 0 ? "" : fullName.substring(space + 1));
            caretaker.addProperty("userID", String.valueOf(nextId(stub, "userID", 301)));
            caretaker.addProperty("email", email);
            caretaker.addProperty("mobileNumber", invite.has("mobileNumber") ? invite.get("mobileNumber").getAsString() : "");
            caretaker.addProperty("groupID", group.get("groupListID").getAsInt());
            caretaker.addProperty("groupElement", group.get("groupElement").getAsString());
            caretaker.addProperty("userGroupID", nextId(stub, "userGroupID", 4001));
            caretaker.addProperty("status", "Active");
            circle.add(caretaker);
            JsonObject payload = new JsonObject();
            payload.addProperty("userID", caretaker.get("userID").getAsString());
            payload.addProperty("email", email);
            return BackendStub.success(payload);
        });
    }

    /** The patient's caretakers, an empty list kept on the patient when there are none yet. */
    private static JsonArray circle(JsonObject patient) {
        if (!patient.has("careCircle")) {
            patient.add("careCircle", new JsonArray());
        }
        return patient.getAsJsonArray("careCircle");
    }

    /** The caregiver group with this id, of any group name, or null. */
    private static JsonObject group(BackendStub stub, int groupListID) {
        for (String name : stub.seed.getAsJsonObject("caregiverGroups").keySet()) {
            for (JsonElement element : stub.seed.getAsJsonObject("caregiverGroups").getAsJsonArray(name)) {
                if (element.getAsJsonObject().get("groupListID").getAsInt() == groupListID) {
                    return element.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** One more than the highest value of this key among all caretakers, or first. */
    private static int nextId(BackendStub stub, String key, int first) {
        int next = first;
        for (JsonElement element : stub.seed.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.has("careCircle")) {
                for (JsonElement caretaker : user.getAsJsonArray("careCircle")) {
                    next = Math.max(next, caretaker.getAsJsonObject().get(key).getAsInt() + 1);
                }
            }
        }
        return next;
    }
}
