/*
 * Stand-in for the care backend, which is not part of this project: a small HTTP server on a
 * free loopback port, seeded from stubs/backend/seed.json. It answers the endpoints the app's
 * jobs call, checks what they check, and keeps what the app posts in memory.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendStub {

    private final HttpServer server;
    final JsonObject seed;
    private final Map<Pattern, Route> routes = new LinkedHashMap<>();
    /** Files answered as they are, by path: content type and bytes. */
    private final Map<String, Map.Entry<String, byte[]>> files = new HashMap<>();
    /**
     * "METHOD path" of every request, in arrival order; copy-on-write, as tests iterate it while
     * the server adds to it.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** User names whose password reset was asked for. */
    public final List<String> passwordResets = Collections.synchronizedList(new ArrayList<>());
    /** Ids of the users who are signed in. */
    public final Set<Integer> signedIn = Collections.synchronizedSet(new HashSet<>());
    /** Doses marked taken: the seed's "medicationLog" and each one the app posts. */
    public final List<JsonObject> medicationLog = Collections.synchronizedList(new ArrayList<>());
    /** Missed doses the care team acknowledged, each with its reason. */
    public final List<JsonObject> medicationAcks = Collections.synchronizedList(new ArrayList<>());
    /** Vital readings: the seed's "deviceReadings" and each one the app posts (see Vitals). */
    final List<JsonObject> readings = Collections.synchronizedList(new ArrayList<>());

    public static BackendStub start() throws IOException {
        return new BackendStub();
    }

    private BackendStub() throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement taken : seed.getAsJsonArray("medicationLog")) {
            medicationLog.add(taken.getAsJsonObject());
        }
        register();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Adds the endpoints of each job's area. */
    private void register() {
        Notifications.register(this);
        Medication.register(this);
        MedicationAdherence.register(this);
        PatientHome.register(this);
        HealthStatus.register(this);
        Media.register(this);
        NurseHome.register(this);
        Vitals.register(this);
        Visits.register(this);
        Schedule.register(this);
        PatientHub.register(this);
        CareCircle.register(this);
        PatientDirectory.register(this);
        HealthRecords.register(this);
        Surveys.register(this);
        Consent.register(this);
        CarePlans.register(this);
        Attachments.register(this);
        SurveyAnswers.register(this);
        Profile.register(this);
        Devices.register(this);
        Connect.register(this);
        Mail.register(this);
    }

    /** One request as a route sees it: its method, the path matched against the route, the query and the body. */
    static final class Request {
        final String method;
        final Matcher path;
        final Map<String, String> query;
        final String body;
        /** The body as it came, for the parts of a multipart upload. */
        final byte[] bytes;

        Request(String method, Matcher path, Map<String, String> query, byte[] bytes) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.bytes = bytes;
            this.body = new String(bytes, StandardCharsets.UTF_8);
        }

        int group(int index) {
            return Integer.parseInt(path.group(index));
        }

        JsonObject json() {
            return JsonParser.parseString(body).getAsJsonObject();
        }
    }

    /** Answers the requests whose path matches its pattern. */
    interface Route {
        JsonObject answer(Request request);
    }

    /** Answers the paths that match this regular expression (the whole path) with the route. */
    void route(String pattern, Route route) {
        routes.put(Pattern.compile(pattern), route);
    }

    /** Answers this path (the whole path) with these bytes of this content type. */
    void file(String path, String contentType, byte[] bytes) {
        files.put(path, Map.entry(contentType, bytes));
    }

    /** The base URL to put in the app's "server_base_url" preference. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        String body = new String(bytes, StandardCharsets.UTF_8);
        requests.add(exchange.getRequestMethod() + " " + path);
        JsonObject answer;
        switch (path) {
            case "/auth/loginMobile":
                answer = login(form(body));
                break;
            case "/api/v1/resetpassword":
                answer = resetPassword(JsonParser.parseString(body).getAsJsonObject());
                break;
            case "/api/v1/user/logout":
                answer = logout(JsonParser.parseString(body).getAsJsonObject());
                break;
            default:
                if (files.containsKey(path)) {
                    send(exchange, 200, files.get(path).getKey(), files.get(path).getValue());
                    return;
                }
                answer = routed(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(), bytes);
                if (answer == null) {
                    answer = clientUserEndpoint(path);
                }
                if (answer == null) {
                    send(exchange, 404, failure(404, "No such endpoint: " + path));
                    return;
                }
        }
        send(exchange, 200, answer);
    }

    private JsonObject routed(String method, String path, String query, byte[] body) {
        for (Map.Entry<Pattern, Route> route : routes.entrySet()) {
            Matcher m = route.getKey().matcher(path);
            if (m.matches()) {
                // A route answering null leaves the request to the next route of the same path.
                JsonObject answer = route.getValue().answer(new Request(method, m, query == null ? new HashMap<>() : form(query), body));
                if (answer != null) {
                    return answer;
                }
            }
        }
        return null;
    }

    private JsonObject login(Map<String, String> form) {
        JsonObject user = user(form.get("userName"));
        if (user == null || !user.get("password").getAsString().equals(form.get("password"))) {
            return failure(401, "Invalid user name or password");
        }
        JsonObject answer = user.deepCopy();
        answer.remove("password");
        answer.remove("careCircle");
        answer.addProperty("status", "SUCCESS");
        signedIn.add(user.get("userID").getAsInt());
        return answer;
    }

    private JsonObject resetPassword(JsonObject request) {
        String userName = request.has("userName") ? request.get("userName").getAsString() : "";
        if (user(userName) == null) {
            return failure(404, "No account with this user name");
        }
        passwordResets.add(userName);
        return success();
    }

    private JsonObject logout(JsonObject request) {
        signedIn.remove(request.get("userID").getAsInt());
        return success();
    }

    /** Endpoints under clients/{clientID}/users/{userID}/. */
    private JsonObject clientUserEndpoint(String path) {
        Matcher m = Pattern.compile("/api/v\\d+/clients/(\\d+)/users/(\\d+)/(\\w+)").matcher(path);
        if (!m.matches()) {
            return null;
        }
        int clientID = Integer.parseInt(m.group(1));
        int userID = Integer.parseInt(m.group(2));
        JsonObject payload = new JsonObject();
        switch (m.group(3)) {
            case "chronicpatients":
                payload.add("patientList", patients(clientID, false));
                break;
            case "patientsneedurgentcare":
                JsonArray urgent = patients(clientID, true);
                payload = alertTotals(urgent);
                payload.add("patientsNeedUrgentCare", urgent);
                break;
            case "criticalalertscount":
                JsonObject patient = userById(userID);
                if (patient == null) {
                    return failure(404, "No such user");
                }
                JsonObject alerts = alertCounts(patient);
                payload.addProperty("vitalCount", number(alerts, "vitalsCount"));
                payload.addProperty("medicationCount", number(alerts, "medicationCount"));
                payload.addProperty("alertCount", number(alerts, "complianceAlertCount") + number(alerts, "surveyAlertCount"));
                break;
            case "morecount":
                JsonObject user = userById(userID);
                if (user == null) {
                    return failure(404, "No such user");
                }
                payload.addProperty("numberOfPeopleInCarCircle", user.has("careCircle") ? user.getAsJsonArray("careCircle").size() : 0);
                payload.addProperty("carePlans", CarePlans.rows(this, "carePlans", userID).size());
                payload.addProperty("numberOfThresholds", CarePlans.thresholds(this, userID).size());
                payload.addProperty("invoices", CarePlans.rows(this, "invoices", userID).size());
                payload.addProperty("consentForms", CarePlans.rows(this, "consentForms", userID).size());
                payload.addProperty("numberOfAttachments", CarePlans.rows(this, "attachments", userID).size());
                break;
            default:
                return null;
        }
        JsonObject answer = success();
        answer.add("payload", payload);
        return answer;
    }

    /** The urgent patients' vitals and medication alerts summed, and how many of them have compliance or survey alerts. */
    JsonObject alertTotals(JsonArray urgent) {
        JsonObject totals = new JsonObject();
        totals.addProperty("vitalsCountAll", sum(urgent, "vitalsCount"));
        totals.addProperty("medicationCountAll", sum(urgent, "medicationCount"));
        totals.addProperty("totalPatientsHavingComplianceAlert", count(urgent, "complianceAlertCount"));
        totals.addProperty("numberOfPatientsWithSurveyAlert", count(urgent, "surveyAlertCount"));
        return totals;
    }

    /** The patient rows (role 4) of a client; only those with an alert when urgentOnly. */
    JsonArray patients(int clientID, boolean urgentOnly) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("roleID").getAsInt() != 4 || user.get("clientID").getAsInt() != clientID) {
                continue;
            }
            JsonObject row = user.deepCopy();
            JsonObject alerts = alertCounts(user);
            int total = 0;
            for (String key : alerts.keySet()) {
                row.add(key, alerts.get(key));
                total += number(alerts, key);
            }
            if (urgentOnly && total == 0) {
                continue;
            }
            row.remove("password");
            row.remove("careCircle");
            JsonElement score = PatientHub.healthScore(this, user);
            if (score != null) {
                row.add("healthScore", score);
            }
            rows.add(row);
        }
        return rows;
    }

    /**
     * The patient's alerts of the last 30 days (the period the app asks each count for): readings
     * outside the thresholds (Vitals), missed doses not acknowledged (Medication), survey answers
     * with an alert not acknowledged (Surveys), and the days a device was due and not measured (HealthStatus).
     */
    JsonObject alertCounts(JsonObject patient) {
        int patientID = patient.get("userID").getAsInt();
        JsonObject counts = new JsonObject();
        counts.addProperty("vitalsCount", Vitals.alerts(this, patientID, 30));
        counts.addProperty("medicationCount", Medication.tally(this, patientID, 30).pending);
        counts.addProperty("complianceAlertCount", HealthStatus.missedDays(this, patientID, 30, ZoneId.systemDefault()));
        counts.addProperty("surveyAlertCount", Surveys.alerts(this, patientID, 30));
        return counts;
    }

    static int number(JsonObject row, String key) {
        return row.has(key) ? row.get(key).getAsInt() : 0;
    }

    /** The row's text under this key, or "" when it has none. */
    static String text(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
    }

    /** The user's first and last name. */
    static String name(JsonObject user) {
        return user.get("firstName").getAsString() + " " + user.get("lastName").getAsString();
    }

    private static int sum(JsonArray rows, String key) {
        int total = 0;
        for (JsonElement row : rows) {
            total += number(row.getAsJsonObject(), key);
        }
        return total;
    }

    private static int count(JsonArray rows, String key) {
        int total = 0;
        for (JsonElement row : rows) {
            total += number(row.getAsJsonObject(), key) > 0 ? 1 : 0;
        }
        return total;
    }

    JsonObject userById(int userID) {
        for (JsonElement element : seed.getAsJsonArray("users")) {
            if (element.getAsJsonObject().get("userID").getAsInt() == userID) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The seed user with this id if they belong to this client, or null. */
    JsonObject clientUser(int clientID, int userID) {
        JsonObject user = userById(userID);
        return user != null && user.get("clientID").getAsInt() == clientID ? user : null;
    }

    /** The same, if that user is a patient (role 4). */
    JsonObject clientPatient(int clientID, int userID) {
        JsonObject user = clientUser(clientID, userID);
        return user != null && user.get("roleID").getAsInt() == 4 ? user : null;
    }

    private JsonObject user(String userName) {
        for (JsonElement element : seed.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("userName").getAsString().equalsIgnoreCase(userName == null ? "" : userName.trim())) {
                return user;
            }
        }
        return null;
    }

    static JsonObject success() {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "SUCCESS");
        return answer;
    }

    /** A success answer carrying this payload. */
    static JsonObject success(JsonElement payload) {
        JsonObject answer = success();
        answer.add("payload", payload);
        return answer;
    }

    static JsonObject failure(int code, String message) {
        JsonObject exception = new JsonObject();
        exception.addProperty("code", code);
        exception.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "FAILURE");
        answer.add("exception", exception);
        return answer;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void send(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        send(exchange, status, "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
