/*
 * Part of the backend stand-in (see BackendStub): the signed-in user's own profile. It is read
 * from the seed's "users" entry and the user's "profiles" entry (the one the nurse's patient
 * profile also shows) and a saved edit is written back to both. Also the lookups of the edit
 * screen: countries and their states (seed "countries"), races ("races"), ethnicities
 * ("ethnicities"), the users of one role (the primary-care providers), and the photo upload,
 * whose file is kept in memory and served back at the link the answer gives.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Profile {

    /** Profile fields the edit screen sends and the profile shows as they are. */
    private static final String[] TEXT_FIELDS = {"nickName", "gender", "race", "ethnicity", "address1", "address2", "city", "zip"};
    private static final String[] PHONES = {"mobile", "home", "office"};

    private Profile() {
    }

    static void register(BackendStub stub) {
        AtomicInteger uploads = new AtomicInteger();
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)", request -> {
            JsonObject user = stub.clientUser(request.group(1), request.group(2));
            if (user == null) {
                return BackendStub.failure(404, "No such user");
            }
            if ("PUT".equals(request.method)) {
                JsonObject failure = save(stub, user, request.json());
                if (failure != null) {
                    return failure;
                }
            }
            return BackendStub.success(profile(stub, user));
        });
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/race", request -> {
            JsonObject payload = new JsonObject();
            payload.add("getRaces", stub.seed.getAsJsonArray("races").deepCopy());
            return stub.clientUser(request.group(1), request.group(2)) == null ? BackendStub.failure(404, "No such user") : BackendStub.success(payload);
        });
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/ethnicity", request -> {
            JsonObject payload = new JsonObject();
            payload.add("getEthnicity", stub.seed.getAsJsonArray("ethnicities").deepCopy());
            return stub.clientUser(request.group(1), request.group(2)) == null ? BackendStub.failure(404, "No such user") : BackendStub.success(payload);
        });
        // the users of the client who have the role asked for (usertype), e.g. 3 for the doctors
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/users", request -> {
            if (stub.clientUser(request.group(1), request.group(2)) == null) {
                return BackendStub.failure(404, "No such user");
            }
            String type = request.query.getOrDefault("usertype", "");
            JsonArray rows = new JsonArray();
            for (JsonElement element : stub.seed.getAsJsonArray("users")) {
                JsonObject other = element.getAsJsonObject();
                if (other.get("clientID").getAsInt() == request.group(1) && other.get("roleID").getAsString().equals(type)) {
                    JsonObject row = new JsonObject();
                    row.add("userID", other.get("userID"));
                    row.add("firstName", other.get("firstName"));
                    row.add("lastName", other.get("lastName"));
                    rows.add(row);
                }
            }
            JsonObject payload = new JsonObject();
            payload.add("userList", rows);
            return BackendStub.success(payload);
        });
        // countries and states answer as {"success": "true", "<id>": "<name>", ...}
        stub.route("/auth/getcountries", request -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("success", "true");
            for (JsonElement country : stub.seed.getAsJsonArray("countries")) {
                answer.add(country.getAsJsonObject().get("countryID").getAsString(), country.getAsJsonObject().get("name"));
            }
            return answer;
        });
        stub.route("/auth/getstatesforcountry", request -> {
            JsonObject country = country(stub, form(request.body).get("countryID"));
            if (country == null) {
                return BackendStub.failure(404, "No such country");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("success", "true");
            for (JsonElement state : country.getAsJsonArray("states")) {
                answer.add(state.getAsJsonObject().get("stateID").getAsString(), state.getAsJsonObject().get("name"));
            }
            return answer;
        });
        // multipart: the "file" part, and the uploader's "userID" and "clientID"
        stub.route("/api/v1/fileupload", request -> {
            Map<String, Part> parts = parts(request.bytes);
            Part file = parts.get("file");
            if (!parts.containsKey("userID") || !parts.containsKey("clientID")
                    || user(stub, parts.get("clientID").text(), parts.get("userID").text()) == null) {
                return BackendStub.failure(404, "No such user");
            }
            if (file == null || file.bytes.length == 0) {
                return BackendStub.failure(400, "No file was sent");
            }
            String name = file.fileName == null ? "file" : file.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
            String path = "/files/uploads/" + uploads.incrementAndGet() + "/" + name;
            stub.file(path, file.contentType, file.bytes);
            JsonObject payload = new JsonObject();
            payload.addProperty("s3FileLink", stub.baseUrl() + path.substring(1));
            payload.addProperty("s3DisplayFileLink", stub.baseUrl() + path.substring(1));
            return BackendStub.success(payload);
        });
    }

    private static JsonObject user(BackendStub stub, String clientID, String userID) {
        try {
            return stub.clientUser(Integer.parseInt(clientID.trim()), Integer.parseInt(userID.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The user's "profiles" entry; when the user has none, a new one, added to the seed if add is set. */
    private static JsonObject entry(BackendStub stub, int userID, boolean add) {
        JsonArray profiles = stub.seed.getAsJsonArray("profiles");
        for (JsonElement element : profiles) {
            if (element.getAsJsonObject().get("userID").getAsInt() == userID) {
                return element.getAsJsonObject();
            }
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("userID", userID);
        if (add) {
            profiles.add(entry);
        }
        return entry;
    }

    private static JsonObject country(BackendStub stub, String countryID) {
        for (JsonElement country : stub.seed.getAsJsonArray("countries")) {
            if (country.getAsJsonObject().get("countryID").getAsString().equals(countryID)) {
                return country.getAsJsonObject();
            }
        }
        return null;
    }

    /** The profile as the app's GetUserProfile payload reads it. */
    private static JsonObject profile(BackendStub stub, JsonObject user) {
        JsonObject entry = entry(stub, user.get("userID").getAsInt(), false);
        JsonObject payload = new JsonObject();
        payload.add("userID", user.get("userID"));
        payload.add("userName", user.get("userName"));
        payload.add("userTypeID", user.get("roleID"));
        payload.add("firstName", user.get("firstName"));
        payload.add("lastName", user.get("lastName"));
        payload.add("email", user.get("email"));
        payload.addProperty("dateOfBirth", user.has("dob") ? user.get("dob").getAsLong() : 0);
        payload.addProperty("mrn", BackendStub.text(user, "MRN"));
        payload.addProperty("orgNodeName", BackendStub.text(user, "orgNodeName"));
        payload.addProperty("profileImageURL", BackendStub.text(user, "profileImageURL"));
        for (String field : new String[]{"nickName", "gender", "race", "ethnicity", "bloodType", "preferredLanguage",
                "emergencyContactName", "emergencyContactPhone", "ssn"}) {
            if (entry.has(field)) {
                payload.add(field, entry.get(field));
            }
        }
        payload.addProperty("height", entry.has("height") ? entry.get("height").getAsInt() : 0);
        payload.addProperty("weight", entry.has("weight") ? entry.get("weight").getAsInt() : 0);
        if (entry.has("pcpid")) {
            String pcpid = entry.get("pcpid").getAsString();
            JsonObject pcp = pcpid.matches("\\d+") ? stub.userById(Integer.parseInt(pcpid)) : null;
            payload.addProperty("pcpid", pcpid);
            payload.addProperty("pcp", pcp == null ? pcpid : pcp.get("firstName").getAsString() + " " + pcp.get("lastName").getAsString());
        }

        JsonObject contact = new JsonObject();
        for (String field : new String[]{"address1", "address2", "city", "zip", "faxNumber"}) {
            contact.addProperty(field, BackendStub.text(entry, field));
        }
        JsonObject country = entry.has("countryID") ? country(stub, entry.get("countryID").getAsString()) : null;
        contact.addProperty("countryID", country == null ? 0 : country.get("countryID").getAsInt());
        contact.addProperty("stateID", 0);
        if (country != null && entry.has("stateID")) {
            for (JsonElement state : country.getAsJsonArray("states")) {
                if (state.getAsJsonObject().get("stateID").getAsInt() == entry.get("stateID").getAsInt()) {
                    contact.add("stateID", entry.get("stateID"));
                    contact.add("state", state.getAsJsonObject().get("name"));
                }
            }
        }
        for (String phone : PHONES) {
            // stored as "+<dial code> <number>", the way the nurse's patient profile shows it
            String number = BackendStub.text(entry, phone + "Number");
            Matcher dialled = Pattern.compile("\\+(\\d+) (.+)").matcher(number);
            if (dialled.matches()) {
                contact.addProperty(phone + "NumberCountryCode", dialled.group(1));
                number = dialled.group(2);
            }
            contact.addProperty(phone + "Number", number);
            contact.addProperty(phone + "NumberCountryAbbreviation", BackendStub.text(entry, phone + "NumberCountryAbbreviation"));
        }
        JsonArray contacts = new JsonArray();
        contacts.add(contact);
        payload.add("userContacts", contacts);
        return payload;
    }

    /** Writes the edit (UpdateProfileRequest) to the user and its profile entry; a failure answer when it is refused. */
    private static JsonObject save(BackendStub stub, JsonObject user, JsonObject edit) {
        String firstName = BackendStub.text(edit, "firstName").trim();
        String lastName = BackendStub.text(edit, "lastName").trim();
        if (firstName.isEmpty() || lastName.isEmpty()) {
            return BackendStub.failure(400, "First and last name are required");
        }
        long dob;
        try {
            dob = LocalDate.parse(BackendStub.text(edit, "dateOfBirth").trim(), DateTimeFormatter.ofPattern("M/d/uuuu"))
                    .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (DateTimeParseException e) {
            return BackendStub.failure(400, "Invalid date of birth");
        }
        JsonObject country = edit.has("countryID") ? country(stub, edit.get("countryID").getAsString()) : null;
        JsonObject state = null;
        if (country != null && edit.has("stateID")) {
            for (JsonElement element : country.getAsJsonArray("states")) {
                if (element.getAsJsonObject().get("stateID").getAsInt() == edit.get("stateID").getAsInt()) {
                    state = element.getAsJsonObject();
                }
            }
        }
        if (state == null) {
            return BackendStub.failure(400, "Unknown country or state");
        }

        user.addProperty("firstName", firstName);
        user.addProperty("lastName", lastName);
        user.addProperty("dob", String.valueOf(dob));
        if (!BackendStub.text(edit, "profileLocation").isEmpty()) {
            user.addProperty("profileImageURL", BackendStub.text(edit, "profileLocation"));
        }
        JsonObject entry = entry(stub, user.get("userID").getAsInt(), true);
        for (String field : TEXT_FIELDS) {
            entry.addProperty(field, BackendStub.text(edit, field).trim());
        }
        entry.addProperty("height", String.valueOf(Math.round(edit.get("height").getAsDouble())));
        entry.addProperty("weight", String.valueOf(Math.round(edit.get("weight").getAsDouble())));
        entry.add("countryID", country.get("countryID"));
        entry.add("stateID", state.get("stateID"));
        if (edit.has("pcp") && !BackendStub.text(edit, "pcp").trim().isEmpty()) {
            entry.addProperty("pcpid", BackendStub.text(edit, "pcp").trim());
        }
        List<String> address = new ArrayList<>();
        for (String part : new String[]{BackendStub.text(edit, "address1"), BackendStub.text(edit, "address2"), BackendStub.text(edit, "city"),
                state.get("name").getAsString(), BackendStub.text(edit, "zip")}) {
            if (!part.trim().isEmpty()) {
                address.add(part.trim());
            }
        }
        entry.addProperty("address", String.join(", ", address));
        for (String phone : PHONES) {
            String number = BackendStub.text(edit, phone + "Number").trim();
            String abbreviation = BackendStub.text(edit, phone + "NumberCountryAbbreviation");
            String dialCode = null;
            for (JsonElement element : stub.seed.getAsJsonArray("countries")) {
                if (element.getAsJsonObject().get("abbreviation").getAsString().equalsIgnoreCase(abbreviation)) {
                    dialCode = element.getAsJsonObject().get("dialCode").getAsString();
                }
            }
            entry.addProperty(phone + "Number", number.isEmpty() || dialCode == null ? number : "+" + dialCode + " " + number);
            entry.addProperty(phone + "NumberCountryAbbreviation", number.isEmpty() ? "" : abbreviation);
        }
        return null;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(java.net.URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    /** One part of a multipart body. */
    private static final class Part {
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Part(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    /** The parts of a multipart/form-data body by name; the boundary is its first line. */
    private static Map<String, Part> parts(byte[] body) {
        Map<String, Part> parts = new HashMap<>();
        // ISO-8859-1 keeps one char per byte, so indexes in the text are indexes in the bytes
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int lineEnd = text.indexOf("\r\n");
        if (!text.startsWith("--") || lineEnd < 0) {
            return parts;
        }
        String delimiter = "\r\n" + text.substring(0, lineEnd);
        int start = lineEnd + 2;
        int end;
        while ((end = text.indexOf(delimiter, start)) >= 0) {
            int headersEnd = text.indexOf("\r\n\r\n", start);
            if (headersEnd < 0 || headersEnd > end) {
                break;
            }
            String headers = text.substring(start, headersEnd);
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                Matcher type = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(headers);
                parts.put(name.group(1), new Part(fileName.find() ? fileName.group(1) : null,
                        type.find() ? type.group(1) : "application/octet-stream", Arrays.copyOfRange(body, headersEnd + 4, end)));
            }
            start = end + delimiter.length() + 2;
        }
        return parts;
    }
}
