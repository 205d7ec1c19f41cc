/*
 * Part of the backend stand-in (see BackendStub): the media library, from the seed's "media". A
 * user's own items (media?mediatype=...), the items others shared with the user (mediareceived)
 * and the user's items shared with others (mediashared). An item's "file" (in
 * stubs/backend/files/) is served at /files/NAME, and that URL is the item's mediaLink.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

final class Media {

    private Media() {
    }

    static void register(BackendStub stub) {
        for (JsonElement row : stub.seed.getAsJsonArray("media")) {
            JsonObject item = row.getAsJsonObject();
            if (item.has("file")) {
                String name = item.get("file").getAsString();
                try {
                    stub.file("/files/" + name, "Video".equals(item.get("mediaType").getAsString()) ? "video/mp4" : "application/octet-stream",
                            Files.readAllBytes(Paths.get("stubs/backend/files", name)));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/media", request -> {
            if (stub.clientUser(request.group(1), request.group(2)) == null) {
                return BackendStub.failure(404, "No such user");
            }
            String type = request.query.getOrDefault("mediatype", "all");
            JsonArray rows = new JsonArray();
            for (JsonObject item : items(stub)) {
                if (item.get("ownerID").getAsInt() == request.group(2)
                        && ("all".equalsIgnoreCase(type) || type.equalsIgnoreCase(item.get("mediaType").getAsString()))) {
                    rows.add(row(stub, item));
                }
            }
            return list(rows);
        });
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/mediareceived", request -> {
            if (stub.clientUser(request.group(1), request.group(2)) == null) {
                return BackendStub.failure(404, "No such user");
            }
            JsonArray rows = new JsonArray();
            for (JsonObject item : items(stub)) {
                if (recipients(item).contains(request.group(2))) {
                    JsonObject owner = stub.userById(item.get("ownerID").getAsInt());
                    JsonObject row = row(stub, item);
                    row.addProperty("uploader", BackendStub.name(owner));
                    row.addProperty("userType", role(owner.get("roleID").getAsInt()));
                    rows.add(row);
                }
            }
            return list(rows);
        });
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/mediashared", request -> {
            if (stub.clientUser(request.group(1), request.group(2)) == null) {
                return BackendStub.failure(404, "No such user");
            }
            JsonArray rows = new JsonArray();
            for (JsonObject item : items(stub)) {
                if (item.get("ownerID").getAsInt() == request.group(2) && !recipients(item).isEmpty()) {
                    List<String> names = new ArrayList<>();
                    for (int recipient : recipients(item)) {
                        names.add(BackendStub.name(stub.userById(recipient)));
                    }
                    JsonObject row = row(stub, item);
                    row.addProperty("recipients", String.join(", ", names));
                    rows.add(row);
                }
            }
            return list(rows);
        });
    }

    private static List<JsonObject> items(BackendStub stub) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement row : stub.seed.getAsJsonArray("media")) {
            items.add(row.getAsJsonObject());
        }
        return items;
    }

    private static List<Integer> recipients(JsonObject item) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement id : item.getAsJsonArray("sharedWith")) {
            ids.add(id.getAsInt());
        }
        return ids;
    }

    /** An item as the app's media models read it; private until it is shared with someone. */
    private static JsonObject row(BackendStub stub, JsonObject item) {
        JsonObject row = new JsonObject();
        row.addProperty("mediaID", item.get("mediaID").getAsInt());
        row.addProperty("mediaName", item.get("mediaName").getAsString());
        row.addProperty("mediaDesc", item.get("mediaDesc").getAsString());
        row.addProperty("mediaType", item.get("mediaType").getAsString());
        row.addProperty("mediaDate", item.get("mediaDate").getAsLong());
        row.addProperty("mediaAccess", recipients(item).isEmpty() ? "Private" : "Shared");
        if (item.has("file")) {
            row.addProperty("mediaLink", stub.baseUrl() + "files/" + item.get("file").getAsString());
        }
        return row;
    }

    private static JsonObject list(JsonArray rows) {
        JsonObject payload = new JsonObject();
        payload.add("mediaList", rows);
        return BackendStub.success(payload);
    }

    private static String role(int roleID) {
        switch (roleID) {
            case 3:
                return "Doctor";
            case 4:
                return "Patient";
            case 6:
                return "Nurse";
            default:
                return "User";
        }
    }
}
