/*
 * Part of the backend stand-in (see BackendStub): the care team's review of a patient's survey
 * answers. A note on an answer (POST api/v1/users/{u}/note, noteType "usersurveyresponsenote")
 * acknowledges the question it answers and is kept in the seed's "surveyAcknowledgements";
 * .../usersurveyresponses/{survey}/acknowledgedsurveyquestion reads the notes of one question back.
 * Surveys.java asks this file for a patient's survey opened by the care team, for the answers a
 * note acknowledged, and for the alert counts of the completed list: an answer raises an alert when
 * its chosen choice has "notificationType": "ALERT".
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class SurveyAnswers {

    private static final long DAY = 86400000L;

    private SurveyAnswers() {
    }

    static void register(BackendStub stub) {
        stub.route("/api/v1/users/(\\d+)/note", request -> {
            if (!"POST".equals(request.method)) {
                return BackendStub.failure(405, "Add a note with POST");
            }
            JsonObject user = stub.userById(request.group(1));
            if (user == null) {
                return BackendStub.failure(404, "No such user");
            }
            JsonObject body = request.json();
            String details = body.has("details") && !body.get("details").isJsonNull() ? body.get("details").getAsString().trim() : "";
            if (details.isEmpty()) {
                return BackendStub.failure(400, "The note is empty");
            }
            int responseID = body.has("userSurveyResponseID") ? body.get("userSurveyResponseID").getAsInt() : 0;
            JsonObject question = answeredQuestion(stub, responseID);
            if (question == null) {
                return BackendStub.failure(404, "No such survey response: " + responseID);
            }
            JsonObject note = new JsonObject();
            note.addProperty("userSurveyResponseID", responseID);
            note.add("surveyID", question.get("surveyID"));
            note.add("userSurveyLogID", question.get("userSurveyLogID"));
            note.add("surveyQuestionID", question.get("surveyQuestionID"));
            note.addProperty("acknowledgedNote", details);
            note.addProperty("acknowledgedByUserID", user.get("userID").getAsInt());
            note.addProperty("acknowledgedOn", String.valueOf(System.currentTimeMillis()));
            stub.seed.getAsJsonArray("surveyAcknowledgements").add(note);
            JsonObject payload = new JsonObject();
            payload.addProperty("message", "The response has been acknowledged");
            return BackendStub.success(payload);
        });
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/usersurveyresponses/(\\d+)/acknowledgedsurveyquestion", request -> {
            JsonObject user = stub.clientUser(request.group(1), request.group(2));
            if (user == null) {
                return BackendStub.failure(404, "No such user");
            }
            String logID = request.query.getOrDefault("usersurveylogid", "");
            String questionID = request.query.getOrDefault("surveyquestionid", "");
            String days = request.query.get("numberofdays");
            long since = days == null || days.isEmpty() ? 0 : System.currentTimeMillis() - Long.parseLong(days) * DAY;
            JsonArray rows = new JsonArray();
            JsonArray notes = stub.seed.getAsJsonArray("surveyAcknowledgements");
            // newest first
            for (int i = notes.size() - 1; i >= 0; i--) {
                JsonObject note = notes.get(i).getAsJsonObject();
                if (note.get("surveyID").getAsInt() == request.group(3) && logID.equals(note.get("userSurveyLogID").getAsString())
                        && questionID.equals(note.get("surveyQuestionID").getAsString())
                        && Long.parseLong(note.get("acknowledgedOn").getAsString()) >= since) {
                    JsonObject row = new JsonObject();
                    row.add("acknowledgedNote", note.get("acknowledgedNote"));
                    row.add("acknowledgedOn", note.get("acknowledgedOn"));
                    row.add("userSurveyResponseID", note.get("userSurveyResponseID"));
                    row.add("surveyName", survey(stub, note.get("userSurveyLogID").getAsInt()).get("name"));
                    rows.add(row);
                }
            }
            JsonObject payload = new JsonObject();
            payload.add("acknowledgedSurveyQuestionDetail", rows);
            return BackendStub.success(payload);
        });
    }

    /**
     * The survey entry of this log id sent to a patient of the user's client, when the user is of
     * the care team (not a patient), or null.
     */
    static JsonObject ofPatient(BackendStub stub, JsonObject user, int surveyID, String logID) {
        if (user == null || user.get("roleID").getAsInt() == 4 || logID == null) {
            return null;
        }
        for (JsonElement element : stub.seed.getAsJsonArray("surveys")) {
            JsonObject survey = element.getAsJsonObject();
            JsonObject patient = stub.userById(survey.get("userID").getAsInt());
            if (survey.get("surveyID").getAsInt() == surveyID && patient != null
                    && patient.get("clientID").getAsInt() == user.get("clientID").getAsInt()
                    && (logID.equals(survey.get("encUserSurveyLogID").getAsString()) || logID.equals(survey.get("userSurveyLogID").getAsString()))) {
                return survey;
            }
        }
        return null;
    }

    /** Marks the answers of the questions a note acknowledged in this survey (as Surveys.withAnswers gives it). */
    static JsonObject acknowledged(BackendStub stub, JsonObject payload) {
        for (JsonElement q : payload.getAsJsonArray("questions")) {
            JsonObject question = q.getAsJsonObject();
            if (!question.has("userSurveyResponseID") || !isAcknowledged(stub, question)) {
                continue;
            }
            question.addProperty("acknowledged", "YES");
            if (question.has("choices")) {
                for (JsonElement c : question.getAsJsonArray("choices")) {
                    if (c.getAsJsonObject().has("userChoiceResponse")) {
                        c.getAsJsonObject().addProperty("isAcknowledged", "YES");
                    }
                }
            }
        }
        return payload;
    }

    /**
     * Adds to a completed survey's row the questions whose answer raised an alert (alertCount), the
     * acknowledged ones (totalAcknowledgedAnswer) and whether every alert is acknowledged; answers
     * how many alerts are not acknowledged.
     */
    static int addCounts(BackendStub stub, JsonObject survey, JsonObject row) {
        int alerts = 0, acknowledged = 0, pending = 0;
        for (JsonElement q : acknowledged(stub, Surveys.withAnswers(survey)).getAsJsonArray("questions")) {
            JsonObject question = q.getAsJsonObject();
            boolean alert = false;
            if (question.has("choices")) {
                for (JsonElement c : question.getAsJsonArray("choices")) {
                    JsonObject choice = c.getAsJsonObject();
                    alert |= choice.has("userChoiceResponse") && choice.has("notificationType")
                            && "ALERT".equals(choice.get("notificationType").getAsString());
                }
            }
            boolean done = question.has("acknowledged") && "YES".equals(question.get("acknowledged").getAsString());
            alerts += alert ? 1 : 0;
            acknowledged += done ? 1 : 0;
            pending += alert && !done ? 1 : 0;
        }
        row.addProperty("alertCount", alerts);
        row.addProperty("totalAcknowledgedAnswer", acknowledged);
        row.addProperty("isAllAcknowledged", pending == 0);
        return pending;
    }

    private static boolean isAcknowledged(BackendStub stub, JsonObject question) {
        for (JsonElement element : stub.seed.getAsJsonArray("surveyAcknowledgements")) {
            JsonObject note = element.getAsJsonObject();
            if (note.get("userSurveyLogID").getAsInt() == question.get("userSurveyLogID").getAsInt()
                    && note.get("surveyQuestionID").getAsInt() == question.get("surveyQuestionID").getAsInt()) {
                return true;
            }
        }
        return false;
    }

    /** The answered question of a taken survey that carries this response id, or null. */
    private static JsonObject answeredQuestion(BackendStub stub, int responseID) {
        for (JsonElement element : stub.seed.getAsJsonArray("surveys")) {
            JsonObject survey = element.getAsJsonObject();
            if ("PENDING".equals(survey.get("surveyStatus").getAsString())) {
                continue;
            }
            for (JsonElement q : Surveys.withAnswers(survey).getAsJsonArray("questions")) {
                JsonObject question = q.getAsJsonObject();
                if (question.has("userSurveyResponseID") && question.get("userSurveyResponseID").getAsInt() == responseID) {
                    return question;
                }
            }
        }
        return null;
    }

    private static JsonObject survey(BackendStub stub, int logID) {
        for (JsonElement element : stub.seed.getAsJsonArray("surveys")) {
            if (element.getAsJsonObject().get("userSurveyLogID").getAsInt() == logID) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }
}
