/*
 * Part of the backend stand-in (see BackendStub): video consultations and home visits of the
 * seed's "schedule" (VIDEO and HOME_VISIT items; "day" days from today, "start"/"end" local
 * times): their details (nurseschedule), a consultation posted or moved (videoconsultation), the
 * room data of a consultation's conference (videodata) and the nurse's check-in and check-out of a
 * home visit, kept in memory.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Visits {

    private Visits() {
    }

    static void register(BackendStub stub) {
        // The check-in state of each home visit (calendarEventID): status, checkInDateTime, checkOutDateTime.
        Map<Integer, JsonObject> checkIns = new ConcurrentHashMap<>();

        stub.route("/api/adherence/v1/clients/(\\d+)/users/(\\d+)/nurseschedule", request -> {
            int userID = request.group(2);
            int scheduleId = Integer.parseInt(request.query.getOrDefault("scheduleId", "0"));
            String type = request.query.getOrDefault("calendarEventType", "");
            if ("VIDEO".equals(type)) {
                // Opened from an attachment, both ids are the calendar event id: that one wins when given.
                int calendarEventId = Integer.parseInt(request.query.getOrDefault("calendarEventId", "0"));
                JsonObject item = calendarEventId > 0 ? item(stub, userID, "VIDEO", "calendarEventID", calendarEventId)
                        : item(stub, userID, "VIDEO", "conferenceID", scheduleId);
                if (item == null) {
                    return BackendStub.failure(404, "No such video consultation");
                }
                JsonArray conferences = new JsonArray();
                conferences.add(conference(stub, item));
                JsonObject payload = new JsonObject();
                payload.add("conference", conferences);
                return BackendStub.success(payload);
            }
            if ("HOME".equals(type)) {
                JsonObject item = item(stub, userID, "HOME_VISIT", "calendarEventID", scheduleId);
                if (item == null) {
                    return BackendStub.failure(404, "No such home visit");
                }
                JsonObject patient = stub.userById(item.get("patientID").getAsInt());
                JsonObject visit = new JsonObject();
                visit.addProperty("calendarEventID", item.get("calendarEventID").getAsInt());
                visit.addProperty("calendarEventName", item.get("name").getAsString());
                visit.addProperty("calendarEventNotes", item.has("notes") ? item.get("notes").getAsString() : "");
                visit.addProperty("calendarEventLocation", address(item));
                visit.addProperty("calendarEventDuration", java.time.Duration.between(LocalTime.parse(item.get("start").getAsString()), LocalTime.parse(item.get("end").getAsString())).toMinutes());
                visit.addProperty("attendeeID", patient.get("userID").getAsInt());
                visit.addProperty("attendeeName", BackendStub.name(patient));
                visit.addProperty("scheduleStartDateTime", millis(item, "start"));
                visit.addProperty("scheduleEndDateTime", millis(item, "end"));
                JsonObject payload = new JsonObject();
                payload.add("homevisit", visit);
                return BackendStub.success(payload);
            }
            return null;
        });

        // The room of a consultation the user attends: the signed-in name and the consultation's room.
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/conferences/(\\d+)/videodata", request -> {
            JsonObject item = item(stub, request.group(2), "VIDEO", "conferenceID", request.group(3));
            if (item == null) {
                return BackendStub.failure(404, "No such conference");
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("vidyoHost", "127.0.0.1");
            payload.addProperty("vidyoToken", "token-" + request.group(3) + "-" + request.group(2));
            payload.addProperty("displayName", BackendStub.name(stub.userById(request.group(2))));
            payload.addProperty("roomName", item.get("name").getAsString());
            return BackendStub.success(payload);
        });

        // Cancelling removes the item from the schedule, so every list and detail reading it no longer has it.
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/(videoconsultations|homevisits)/(\\d+)", request -> {
            if (!"DELETE".equals(request.method)) {
                return null;
            }
            String type = "homevisits".equals(request.path.group(3)) ? "HOME_VISIT" : "VIDEO";
            JsonObject item = item(stub, request.group(2), type, "calendarEventID", request.group(4));
            if (item == null) {
                return BackendStub.failure(404, "No such schedule");
            }
            stub.seed.getAsJsonArray("schedule").remove(item);
            return BackendStub.success();
        });

        // A video consultation the app posts (a new one) or puts (one moved, by calendarEventID): with a
        // seed doctor and a slot, for a patient; it then shows in the schedules with its conference.
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/videoconsultation", request -> {
            JsonObject body = request.json();
            JsonObject doctor = Schedule.doctor(stub, body.has("doctorID") ? body.get("doctorID").getAsInt() : 0);
            if (doctor == null) {
                return BackendStub.failure(400, "A doctor is required");
            }
            if (!body.has("slotIDArr") || body.getAsJsonArray("slotIDArr").size() == 0 || !body.has("calendarEventStartTime")) {
                return BackendStub.failure(400, "A time slot is required");
            }
            if (!body.has("patientID") || stub.userById(body.get("patientID").getAsInt()) == null) {
                return BackendStub.failure(400, "A patient is required");
            }
            JsonObject item;
            if ("PUT".equals(request.method)) {
                item = item(stub, request.group(2), "VIDEO", "calendarEventID", body.get("calendarEventID").getAsInt());
                if (item == null) {
                    return BackendStub.failure(404, "No such video consultation");
                }
            } else {
                item = new JsonObject();
                int id = 0;
                int conferenceID = 0;
                for (JsonElement element : stub.seed.getAsJsonArray("schedule")) {
                    id = Math.max(id, element.getAsJsonObject().get("calendarEventID").getAsInt());
                    conferenceID = Math.max(conferenceID, BackendStub.number(element.getAsJsonObject(), "conferenceID"));
                }
                item.addProperty("calendarEventID", id + 1);
                item.addProperty("conferenceID", conferenceID + 1);
                item.addProperty("type", "VIDEO");
                item.addProperty("userID", request.group(2));
                stub.seed.getAsJsonArray("schedule").add(item);
            }
            item.addProperty("patientID", body.get("patientID").getAsInt());
            item.addProperty("doctorID", doctor.get("userID").getAsInt());
            item.addProperty("slotID", body.getAsJsonArray("slotIDArr").get(0).getAsInt());
            item.addProperty("name", body.has("calendarEventName") ? body.get("calendarEventName").getAsString() : "");
            item.addProperty("notes", body.has("calendarEventNotes") ? body.get("calendarEventNotes").getAsString() : "");
            JsonArray participants = new JsonArray();
            for (String id : (body.has("toIDs") ? body.get("toIDs").getAsString() : "").split(",")) {
                if (id.trim().matches("\\d+")) {
                    participants.add(Integer.parseInt(id.trim()));
                }
            }
            item.add("participants", participants);
            for (String alert : new String[]{"1", "2"}) {
                String id = body.has("calendarAlertID" + alert) ? body.get("calendarAlertID" + alert).getAsString() : "";
                item.addProperty("reminderID" + alert, id.matches("\\d+") ? Integer.parseInt(id) : 0);
            }
            Schedule.setTimes(item, Long.parseLong(body.get("calendarEventStartTime").getAsString()), Long.parseLong(body.get("calendarEventEndTime").getAsString()));
            JsonObject payload = new JsonObject();
            payload.addProperty("calendarEventID", item.get("calendarEventID").getAsInt());
            payload.addProperty("conferenceID", item.get("conferenceID").getAsInt());
            return BackendStub.success(payload);
        });

        // The client's users of this type (patients: 4) with the address of their home visits.
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/userlist", request -> {
            int type = Integer.parseInt(request.query.getOrDefault("usertypeid", "4"));
            JsonArray users = new JsonArray();
            for (JsonElement element : stub.seed.getAsJsonArray("users")) {
                JsonObject user = element.getAsJsonObject();
                if (user.get("clientID").getAsInt() == request.group(1) && user.get("roleID").getAsInt() == type) {
                    JsonObject row = new JsonObject();
                    row.addProperty("userID", user.get("userID").getAsInt());
                    row.addProperty("firstName", user.get("firstName").getAsString());
                    row.addProperty("lastName", user.get("lastName").getAsString());
                    row.addProperty("address1", homeAddress(stub, user.get("userID").getAsInt()));
                    row.addProperty("address2", "");
                    users.add(row);
                }
            }
            JsonObject payload = new JsonObject();
            payload.add("patientList", users);
            return BackendStub.success(payload);
        });

        // Home visits only: POST adds one to the user's schedule, PUT moves one (calendarEventID);
        // other kinds go on to the Schedule stand-in's route.
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/schedules", request -> {
            JsonObject body = request.json();
            if (!"Home Visit".equals(body.has("calendarEventType") ? body.get("calendarEventType").getAsString() : "")) {
                return null;
            }
            JsonObject item;
            if ("PUT".equals(request.method)) {
                item = item(stub, request.group(2), "HOME_VISIT", "calendarEventID", body.get("calendarEventID").getAsInt());
                if (item == null) {
                    return BackendStub.failure(404, "No such home visit");
                }
            } else if ("POST".equals(request.method)) {
                item = new JsonObject();
                int id = 0;
                for (JsonElement element : stub.seed.getAsJsonArray("schedule")) {
                    id = Math.max(id, element.getAsJsonObject().get("calendarEventID").getAsInt());
                }
                item.addProperty("calendarEventID", id + 1);
                item.addProperty("type", "HOME_VISIT");
                item.addProperty("userID", request.group(2));
                item.addProperty("city", "");
                item.addProperty("zip", "");
                stub.seed.getAsJsonArray("schedule").add(item);
            } else {
                return null;
            }
            ZoneId zone = ZoneId.systemDefault();
            java.time.ZonedDateTime start = java.time.Instant.ofEpochMilli(Long.parseLong(body.get("calendarEventStartTime").getAsString())).atZone(zone);
            java.time.ZonedDateTime end = java.time.Instant.ofEpochMilli(Long.parseLong(body.get("calendarEventEndTime").getAsString())).atZone(zone);
            item.addProperty("patientID", Integer.parseInt(body.get("attendeeID").getAsString()));
            item.addProperty("name", body.get("calendarEventName").getAsString());
            item.addProperty("notes", body.has("calendarEventNotes") ? body.get("calendarEventNotes").getAsString() : "");
            item.addProperty("day", java.time.temporal.ChronoUnit.DAYS.between(LocalDate.now(zone), start.toLocalDate()));
            item.addProperty("start", start.toLocalTime().toString());
            item.addProperty("end", end.toLocalTime().toString());
            if (!item.has("address1") || body.has("calendarEventLocation") && !body.get("calendarEventLocation").getAsString().isEmpty()) {
                item.addProperty("address1", body.has("calendarEventLocation") ? body.get("calendarEventLocation").getAsString() : "");
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("calendarEventID", item.get("calendarEventID").getAsInt());
            return BackendStub.success(payload);
        });

        stub.route("/api/v1/checkin/schedule", request -> {
            int calendarEventID = Integer.parseInt(request.query.getOrDefault("calendarEventID", "0"));
            JsonObject payload = new JsonObject();
            payload.add("dataBean", checkIns.getOrDefault(calendarEventID, new JsonObject()).deepCopy());
            return BackendStub.success(payload);
        });

        // A check-in (checkInDateTime) or check-out (checkOutDateTime) of the nurse's home visit of this patient.
        stub.route("/api/v1/checkin", request -> {
            JsonObject body = request.json();
            int calendarEventID = body.get("calendarEventID").getAsInt();
            JsonObject item = item(stub, body.get("userID").getAsInt(), "HOME_VISIT", "calendarEventID", calendarEventID);
            if (item == null || item.get("patientID").getAsInt() != body.get("benificiaryID").getAsInt()) {
                return BackendStub.failure(404, "No such home visit");
            }
            JsonObject state = checkIns.get(calendarEventID);
            if (body.has("checkOutDateTime")) {
                if (state == null || !"CHECKIN".equals(state.get("status").getAsString())) {
                    return BackendStub.failure(409, "Not checked in");
                }
                state.addProperty("status", "CHECKOUT");
                state.addProperty("checkOutDateTime", body.get("checkOutDateTime").getAsString());
            } else {
                if (state != null) {
                    return BackendStub.failure(409, "Already checked in");
                }
                state = new JsonObject();
                state.addProperty("status", "CHECKIN");
                state.addProperty("checkInDateTime", body.get("checkInDateTime").getAsString());
                checkIns.put(calendarEventID, state);
            }
            return BackendStub.success(new JsonObject());
        });
    }

    /**
     * The consultation as nurseschedule lists it, with its attendees: the patient (participant type 1),
     * its doctor (2) and the scheduling user and others invited (3); its slot and its reminders.
     */
    private static JsonObject conference(BackendStub stub, JsonObject item) {
        JsonObject conference = new JsonObject();
        conference.addProperty("conferenceID", item.get("conferenceID").getAsInt());
        conference.addProperty("calendarEventID", item.get("calendarEventID").getAsInt());
        conference.addProperty("title", item.get("name").getAsString());
        conference.addProperty("note", item.has("notes") ? item.get("notes").getAsString() : "");
        conference.addProperty("startDateTime", millis(item, "start"));
        conference.addProperty("endDateTime", millis(item, "end"));
        JsonArray attendees = new JsonArray();
        int patientID = item.get("patientID").getAsInt();
        attendees.add(attendee(stub.userById(patientID), 1));
        JsonObject doctor = Schedule.doctor(stub, BackendStub.number(item, "doctorID"));
        if (doctor != null) {
            attendees.add(attendee(doctor, 2));
            JsonObject slot = new JsonObject();
            slot.addProperty("slotID", BackendStub.number(item, "slotID"));
            slot.addProperty("orgNodeID", doctor.get("orgNodeID").getAsInt());
            JsonArray slots = new JsonArray();
            slots.add(slot);
            conference.add("slotArray", slots);
        }
        java.util.Set<Integer> others = new java.util.LinkedHashSet<>();
        others.add(item.get("userID").getAsInt());
        if (item.has("participants")) {
            item.getAsJsonArray("participants").forEach(id -> others.add(id.getAsInt()));
        }
        for (int id : others) {
            if (id != patientID && id != BackendStub.number(item, "doctorID") && stub.userById(id) != null) {
                attendees.add(attendee(stub.userById(id), 3));
            }
        }
        conference.add("attendees", attendees);
        for (String alert : new String[]{"1", "2"}) {
            for (JsonElement reminder : stub.seed.getAsJsonArray("calendarReminders")) {
                if (reminder.getAsJsonObject().get("id").getAsInt() == BackendStub.number(item, "reminderID" + alert)) {
                    conference.addProperty("calendarAlertID" + alert + "Desc", reminder.getAsJsonObject().get("description").getAsString());
                }
            }
        }
        return conference;
    }

    /** A user (or seed doctor, user type 3) as an attendee of this participant type. */
    private static JsonObject attendee(JsonObject user, int participantType) {
        JsonObject attendee = new JsonObject();
        attendee.addProperty("userID", user.get("userID").getAsInt());
        attendee.addProperty("userTypeID", user.has("roleID") ? user.get("roleID").getAsInt() : 3);
        attendee.addProperty("participantType", participantType);
        attendee.addProperty("firstName", user.get("firstName").getAsString());
        attendee.addProperty("lastName", user.get("lastName").getAsString());
        return attendee;
    }

    /** The schedule item of this type whose key has this id, if the user attends it. */
    private static JsonObject item(BackendStub stub, int userID, String type, String key, int id) {
        for (JsonElement element : stub.seed.getAsJsonArray("schedule")) {
            JsonObject item = element.getAsJsonObject();
            if (type.equals(item.get("type").getAsString()) && item.has(key) && item.get(key).getAsInt() == id && attends(item, userID)) {
                return item;
            }
        }
        return null;
    }

    /** Whether the user is the item's user or its patient, or the practitioner or one invited to a video consultation. */
    static boolean attends(JsonObject item, int userID) {
        return item.get("userID").getAsInt() == userID || BackendStub.number(item, "patientID") == userID
                || "VIDEO".equals(item.get("type").getAsString()) && (BackendStub.number(item, "doctorID") == userID
                || item.has("participants") && item.getAsJsonArray("participants").contains(new JsonPrimitive(userID)));
    }

    /** The address of the patient's first home visit, or "". */
    private static String homeAddress(BackendStub stub, int patientID) {
        for (JsonElement element : stub.seed.getAsJsonArray("schedule")) {
            JsonObject item = element.getAsJsonObject();
            if ("HOME_VISIT".equals(item.get("type").getAsString()) && item.get("patientID").getAsInt() == patientID) {
                return address(item);
            }
        }
        return "";
    }

    private static String address(JsonObject item) {
        String place = (item.get("city").getAsString() + " " + item.get("zip").getAsString()).trim();
        return item.get("address1").getAsString() + (place.isEmpty() ? "" : ", " + place);
    }

    /** The item's local time under this key on its day, as epoch millis text. */
    private static String millis(JsonObject item, String key) {
        ZoneId zone = ZoneId.systemDefault();
        LocalDate day = LocalDate.now(zone).plusDays(item.get("day").getAsInt());
        return String.valueOf(day.atTime(LocalTime.parse(item.get(key).getAsString())).atZone(zone).toInstant().toEpochMilli());
    }
}
