/*
 * Part of the backend stand-in (see BackendStub): the nurse/doctor home dashboard. The alert
 * counts over the client's patients (as patientsneedurgentcare counts them) and the user's
 * schedule items of the asked day. Schedule items come from
 * the seed's "schedule": "day" is the number of days from today, "start"/"end" the local times.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiPredicate;

final class NurseHome {

    private NurseHome() {
    }

    static void register(BackendStub stub) {
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/chronicnursedashboard", request -> {
            JsonObject user = stub.clientUser(request.group(1), request.group(2));
            if (user == null) {
                return BackendStub.failure(404, "No such user");
            }
            if (!request.query.containsKey("startDate")) {
                return BackendStub.failure(400, "startDate is required");
            }
            ZoneId zone = zone(request.query.get("timeZone"));
            LocalDate day = Instant.ofEpochMilli(Long.parseLong(request.query.get("startDate"))).atZone(zone).toLocalDate();
            JsonObject payload = stub.alertTotals(stub.patients(request.group(1), true));
            int userID = user.get("userID").getAsInt();
            addSchedule(stub, payload, (item, itemDay) -> item.get("userID").getAsInt() == userID && itemDay.equals(day), zone);
            return BackendStub.success(payload);
        });
    }

    static ZoneId zone(String timeZone) {
        try {
            return timeZone == null ? ZoneId.systemDefault() : ZoneId.of(timeZone);
        } catch (Exception e) {
            return ZoneId.systemDefault();
        }
    }

    /**
     * The wanted items (each occurrence of a recurring one on its day), by kind: appointments grouped by doctor with one slot per
     * appointment, video consultations with their attendees, home visits at the patient's address,
     * and events.
     */
    static void addSchedule(BackendStub stub, JsonObject payload, BiPredicate<JsonObject, LocalDate> wanted, ZoneId zone) {
        Map<String, JsonObject> doctors = new LinkedHashMap<>();
        JsonArray conferences = new JsonArray();
        JsonArray homeVisits = new JsonArray();
        JsonArray events = new JsonArray();
        for (JsonElement element : stub.seed.getAsJsonArray("schedule")) {
            JsonObject item = element.getAsJsonObject();
            for (int occurrence = 0; occurrence < BackendStub.number(item, "repeatTimes") + 1; occurrence++) {
                LocalDate day = LocalDate.now(zone).plusDays(item.get("day").getAsInt() + occurrence * BackendStub.number(item, "repeatEveryDays"));
                if (!wanted.test(item, day)) {
                    continue;
                }
                int userID = item.get("userID").getAsInt();
                JsonObject patient = item.has("patientID") ? stub.userById(item.get("patientID").getAsInt()) : null;
                switch (item.get("type").getAsString()) {
                    case "APPOINTMENT":
                        String doctorName = item.get("doctorFirstName").getAsString() + " " + item.get("doctorLastName").getAsString();
                        JsonObject doctor = doctors.get(doctorName);
                        if (doctor == null) {
                            doctor = new JsonObject();
                            doctor.addProperty("clientID", patient.get("clientID").getAsInt());
                            doctor.addProperty("firstName", item.get("doctorFirstName").getAsString());
                            doctor.addProperty("lastName", item.get("doctorLastName").getAsString());
                            doctor.addProperty("specialization", item.get("specialization").getAsString());
                            doctor.addProperty("userType", "DOCTOR");
                            doctor.add("slotList", new JsonArray());
                            doctors.put(doctorName, doctor);
                        }
                        JsonObject slot = new JsonObject();
                        slot.addProperty("calendarEventID", item.get("calendarEventID").getAsInt());
                        slot.addProperty("calendarEventName", item.get("name").getAsString());
                        slot.addProperty("patientID", patient.get("userID").getAsInt());
                        slot.addProperty("firstName", patient.get("firstName").getAsString());
                        slot.addProperty("lastName", patient.get("lastName").getAsString());
                        slot.addProperty("orgNodeName", item.get("location").getAsString());
                        slot.addProperty("startDateTime", millis(item, "start", day, zone));
                        slot.addProperty("endDateTime", millis(item, "end", day, zone));
                        doctor.getAsJsonArray("slotList").add(slot);
                        break;
                    case "VIDEO":
                        JsonObject conference = new JsonObject();
                        conference.addProperty("conferenceID", item.get("conferenceID").getAsInt());
                        conference.addProperty("calendarEventID", item.get("calendarEventID").getAsInt());
                        conference.addProperty("title", item.get("name").getAsString());
                        conference.addProperty("startDateTime", millis(item, "start", day, zone));
                        conference.addProperty("endDateTime", millis(item, "end", day, zone));
                        JsonArray attendees = new JsonArray();
                        for (JsonObject attendee : new JsonObject[]{patient, stub.userById(userID)}) {
                            JsonObject name = new JsonObject();
                            name.addProperty("firstName", attendee.get("firstName").getAsString());
                            name.addProperty("lastName", attendee.get("lastName").getAsString());
                            attendees.add(name);
                        }
                        conference.add("attendees", attendees);
                        conferences.add(conference);
                        break;
                    case "HOME_VISIT":
                        JsonObject visit = new JsonObject();
                        visit.addProperty("calendarEventID", item.get("calendarEventID").getAsInt());
                        visit.addProperty("calendarEventName", item.get("name").getAsString());
                        visit.addProperty("scheduleStartDateTime", millis(item, "start", day, zone));
                        visit.addProperty("scheduleEndDateTime", millis(item, "end", day, zone));
                        visit.addProperty("attendeeFirstName", patient.get("firstName").getAsString());
                        visit.addProperty("attendeeLastName", patient.get("lastName").getAsString());
                        visit.addProperty("attendeeAddress1", item.get("address1").getAsString());
                        visit.addProperty("attendeeCity", item.get("city").getAsString());
                        visit.addProperty("attendeeZip", item.get("zip").getAsString());
                        homeVisits.add(visit);
                        break;
                    case "EVENT":
                        JsonObject event = new JsonObject();
                        event.addProperty("calendarEventID", item.get("calendarEventID").getAsInt());
                        event.addProperty("calendarScheduleID", item.get("calendarScheduleID").getAsInt() + occurrence);
                        event.addProperty("calendarEventName", item.get("name").getAsString());
                        event.addProperty("scheduleStartDateTime", millis(item, "start", day, zone));
                        event.addProperty("scheduleEndDateTime", millis(item, "end", day, zone));
                        events.add(event);
                        break;
                }
            }
        }
        JsonArray appointments = new JsonArray();
        doctors.values().forEach(appointments::add);
        payload.add("appointment", appointments);
        payload.add("conference", conferences);
        payload.add("homevisit", homeVisits);
        payload.add("events", events);
    }

    /** The user's schedule item of this kind with this calendar event id, or null. */
    static JsonObject item(BackendStub stub, int userID, int calendarEventID, String type) {
        for (JsonElement element : stub.seed.getAsJsonArray("schedule")) {
            JsonObject item = element.getAsJsonObject();
            if (item.get("userID").getAsInt() == userID && item.get("calendarEventID").getAsInt() == calendarEventID
                    && type.equals(item.get("type").getAsString())) {
                return item;
            }
        }
        return null;
    }

    /** The item's local time under this key on the given day, as epoch millis text. */
    static String millis(JsonObject item, String key, LocalDate day, ZoneId zone) {
        return String.valueOf(day.atTime(LocalTime.parse(item.get(key).getAsString())).atZone(zone).toInstant().toEpochMilli());
    }
}
