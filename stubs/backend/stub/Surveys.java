/*
 * Part of the backend stand-in (see BackendStub): the patient's surveys, from the seed's "surveys"
 * (one entry per survey sent to a user, with its questions and, once taken, the answers in
 * "userSurveyResponses"). The v1 list by status, one survey with the user's answers filled in,
 * the submit (kept: the entry turns COMPLETED and the home tab's dashboard stops listing it) and
 * the v2 pending / completed lists of a patient.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Surveys {

    private static final long DAY = 86400000L;

    private Surveys() {
    }

    static void register(BackendStub stub) {
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/surveys", request -> {
            if (stub.clientUser(request.group(1), request.group(2)) == null) {
                return BackendStub.failure(404, "No such user");
            }
            String status = request.query.getOrDefault("status", "ALL");
            JsonArray rows = new JsonArray();
            int pending = 0;
            for (JsonObject survey : surveys(stub, request.group(2))) {
                if (isPending(survey)) {
                    pending++;
                }
                if ("ALL".equalsIgnoreCase(status) || status.equalsIgnoreCase(survey.get("surveyStatus").getAsString())) {
                    JsonObject row = survey.deepCopy();
                    row.remove("userSurveyResponses");
                    rows.add(row);
                }
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("surveyPendingCount", pending);
            payload.add("surveyList", rows);
            return BackendStub.success(payload);
        });
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/surveys/(\\d+)", request -> {
            if (stub.clientUser(request.group(1), request.group(2)) == null) {
                return BackendStub.failure(404, "No such user");
            }
            JsonObject survey = find(stub, request.group(2), request.group(3), request.query.get("usersurveylogid"));
            if (survey == null) {
                survey = SurveyAnswers.ofPatient(stub, stub.clientUser(request.group(1), request.group(2)), request.group(3), request.query.get("usersurveylogid"));
            }
            if (survey == null) {
                return BackendStub.failure(404, "No such survey");
            }
            return BackendStub.success(SurveyAnswers.acknowledged(stub, withAnswers(survey)));
        });
        stub.route("/api/v2/clients/(\\d+)/users/(\\d+)/surveys/(\\d+)/submit", request -> {
            if (!"POST".equals(request.method)) {
                return BackendStub.failure(405, "Submit with POST");
            }
            if (stub.clientUser(request.group(1), request.group(2)) == null) {
                return BackendStub.failure(404, "No such user");
            }
            JsonObject body = request.json();
            String logID = body.has("userSurveyLogID") ? body.get("userSurveyLogID").getAsString() : null;
            JsonObject survey = find(stub, request.group(2), request.group(3), logID);
            if (survey == null || !isPending(survey)) {
                return BackendStub.failure(404, "No such pending survey");
            }
            JsonArray responses = body.has("userSurveyResponses") ? body.getAsJsonArray("userSurveyResponses") : new JsonArray();
            String refused = check(survey, responses);
            if (refused != null) {
                return BackendStub.failure(400, refused);
            }
            survey.add("userSurveyResponses", responses);
            survey.addProperty("surveyStatus", "COMPLETED");
            survey.addProperty("completedDate", String.valueOf(System.currentTimeMillis()));
            JsonObject payload = new JsonObject();
            payload.addProperty("surveyID", survey.get("surveyID").getAsInt());
            payload.addProperty("userSurveyLogID", survey.get("userSurveyLogID").getAsInt());
            payload.addProperty("surveyStatus", "COMPLETED");
            return BackendStub.success(payload);
        });
        // a patient's pending surveys, as the care team lists them (client in the "clientid" header)
        stub.route("/api/v2/users/(\\d+)/surveys", request -> {
            JsonArray rows = new JsonArray();
            for (JsonObject survey : surveys(stub, request.group(1))) {
                if (isPending(survey)) {
                    JsonObject row = new JsonObject();
                    row.add("name", survey.get("name"));
                    row.add("publishDate", survey.get("lastDeliveredDate"));
                    rows.add(row);
                }
            }
            JsonObject payload = new JsonObject();
            payload.add("surveyList", rows);
            return BackendStub.success(payload);
        });
        // a patient's surveys taken in the last "numberofdays" days
        stub.route("/api/v2/clients/(\\d+)/users/(\\d+)/surveys", request -> {
            if (stub.clientUser(request.group(1), request.group(2)) == null) {
                return BackendStub.failure(404, "No such user");
            }
            String days = request.query.get("numberofdays");
            long since = days == null || days.isEmpty() ? 0 : System.currentTimeMillis() - Long.parseLong(days) * DAY;
            JsonArray rows = new JsonArray();
            for (JsonObject survey : surveys(stub, request.group(2))) {
                if (isPending(survey) || completedDate(survey) < since) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.add("surveyID", survey.get("surveyID"));
                row.add("surveyName", survey.get("name"));
                row.add("userSurveyLogID", survey.get("userSurveyLogID"));
                row.add("encUserSurveyLogID", survey.get("encUserSurveyLogID"));
                row.addProperty("takenOn", String.valueOf(completedDate(survey)));
                SurveyAnswers.addCounts(stub, survey, row);
                rows.add(row);
            }
            JsonObject payload = new JsonObject();
            payload.add("surveysList", rows);
            return BackendStub.success(payload);
        });
    }

    /** How many answers of the user's surveys taken in the last days raised an alert not acknowledged yet. */
    static int alerts(BackendStub stub, int userID, int days) {
        int alerts = 0;
        for (JsonObject survey : surveys(stub, userID)) {
            if (!isPending(survey) && completedDate(survey) >= System.currentTimeMillis() - days * DAY) {
                alerts += SurveyAnswers.addCounts(stub, survey, new JsonObject());
            }
        }
        return alerts;
    }

    private static List<JsonObject> surveys(BackendStub stub, int userID) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : stub.seed.getAsJsonArray("surveys")) {
            if (element.getAsJsonObject().get("userID").getAsInt() == userID) {
                rows.add(element.getAsJsonObject());
            }
        }
        return rows;
    }

    /** The user's entry of this survey, the one of this log id when one is given. */
    private static JsonObject find(BackendStub stub, int userID, int surveyID, String logID) {
        for (JsonObject survey : surveys(stub, userID)) {
            if (survey.get("surveyID").getAsInt() == surveyID && (logID == null || logID.isEmpty()
                    || logID.equals(survey.get("encUserSurveyLogID").getAsString())
                    || logID.equals(survey.get("userSurveyLogID").getAsString()))) {
                return survey;
            }
        }
        return null;
    }

    private static boolean isPending(JsonObject survey) {
        return "PENDING".equals(survey.get("surveyStatus").getAsString());
    }

    /** When the survey was taken: as posted, or "completedDaysAgo" days before now for a seeded one. */
    private static long completedDate(JsonObject survey) {
        if (survey.has("completedDate")) {
            return Long.parseLong(survey.get("completedDate").getAsString());
        }
        return System.currentTimeMillis() - BackendStub.number(survey, "completedDaysAgo") * DAY;
    }

    /**
     * Null when every required question has an answer and each answer names a question (and a
     * choice) of this survey, else why the answers are refused.
     */
    private static String check(JsonObject survey, JsonArray responses) {
        for (JsonElement r : responses) {
            JsonObject response = r.getAsJsonObject();
            JsonObject question = question(survey, response.get("surveyQuestionID").getAsInt());
            if (question == null) {
                return "No such question: " + response.get("surveyQuestionID");
            }
            if (response.has("surveyQuestionChoiceID") && choice(question, response.get("surveyQuestionChoiceID").getAsInt()) == null) {
                return "No such choice: " + response.get("surveyQuestionChoiceID");
            }
        }
        for (JsonElement q : survey.getAsJsonArray("questions")) {
            JsonObject question = q.getAsJsonObject();
            if (question.has("isRequested") && question.get("isRequested").getAsBoolean()
                    && answers(responses, question.get("surveyQuestionID").getAsInt()).isEmpty()) {
                return "Please answer: " + question.get("name").getAsString();
            }
        }
        return null;
    }

    private static JsonObject question(JsonObject survey, int questionID) {
        for (JsonElement q : survey.getAsJsonArray("questions")) {
            if (q.getAsJsonObject().get("surveyQuestionID").getAsInt() == questionID) {
                return q.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject choice(JsonObject question, int choiceID) {
        if (question.has("choices")) {
            for (JsonElement c : question.getAsJsonArray("choices")) {
                if (c.getAsJsonObject().get("surveyQuestionChoiceID").getAsInt() == choiceID) {
                    return c.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static List<JsonObject> answers(JsonArray responses, int questionID) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement r : responses) {
            if (r.getAsJsonObject().get("surveyQuestionID").getAsInt() == questionID) {
                found.add(r.getAsJsonObject());
            }
        }
        return found;
    }

    /**
     * The survey with its questions, each carrying the user's answers: a chosen choice its text in
     * "userChoiceResponse", a typed answer or rating in the question's "userCommentResponse".
     */
    static JsonObject withAnswers(JsonObject survey) {
        JsonObject payload = survey.deepCopy();
        payload.remove("userSurveyResponses");
        JsonArray responses = survey.has("userSurveyResponses") ? survey.getAsJsonArray("userSurveyResponses") : new JsonArray();
        if (!isPending(survey)) {
            payload.addProperty("createdDate", String.valueOf(completedDate(survey)));
        }
        int responseID = survey.get("userSurveyLogID").getAsInt() * 100;
        for (JsonElement q : payload.getAsJsonArray("questions")) {
            JsonObject question = q.getAsJsonObject();
            question.add("userSurveyLogID", survey.get("userSurveyLogID"));
            for (JsonObject answer : answers(responses, question.get("surveyQuestionID").getAsInt())) {
                responseID++;
                JsonObject chosen = answer.has("surveyQuestionChoiceID")
                        ? choice(question, answer.get("surveyQuestionChoiceID").getAsInt()) : null;
                if (chosen != null) {
                    chosen.add("userChoiceResponse", chosen.get("text"));
                    chosen.addProperty("userSurveyResponseID", responseID);
                    chosen.addProperty("isAcknowledged", "NO");
                    if (!question.has("userSurveyResponseID")) {
                        question.addProperty("userSurveyResponseID", responseID);
                        question.addProperty("acknowledged", "NO");
                    }
                } else if (answer.has("userCommentResponse")) {
                    question.add("userCommentResponse", answer.get("userCommentResponse"));
                    question.addProperty("userSurveyResponseID", responseID);
                    question.addProperty("acknowledged", "NO");
                }
            }
        }
        return payload;
    }
}
