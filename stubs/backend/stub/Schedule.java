/*
 * Part of the backend stand-in (see BackendStub): the schedule of a user or patient (appointments,
 * video consultations, home visits, events) from the seed's "schedule" plus what the app posted,
 * the calendar dots, appointment booking with its lists and free slots, appointment and event
 * details, reschedule, edit and delete. "day" is the number of days from today, "start"/"end"
 * the local times; "repeatTimes"/"repeatEveryDays" make an event recur.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;

final class Schedule {

    private Schedule() {
    }

    static void register(BackendStub stub) {
        registerBooking(stub);
        stub.route("/api/v2/clients/(\\d+)/users/(\\d+)/schedules", request -> {
            int userID = request.group(2);
            if (stub.userById(userID) == null) {
                return BackendStub.failure(404, "No such user");
            }
            ZoneId zone = NurseHome.zone(request.query.get("timeZone"));
            long from = parse(request.query.get("startDateTime"), 0);
            long to = parse(request.query.get("endDateTime"), Long.MAX_VALUE);
            boolean historical = Boolean.parseBoolean(request.query.get("historical"));
            String type = request.query.get("calendarEventType");
            long now = System.currentTimeMillis();
            JsonObject payload = new JsonObject();
            NurseHome.addSchedule(stub, payload, (item, day) -> {
                long start = Long.parseLong(NurseHome.millis(item, "start", day, zone));
                long end = Long.parseLong(NurseHome.millis(item, "end", day, zone));
                return mine(item, userID) && start >= from && start <= to && (historical || end >= now)
                        && (type == null || "ALL".equalsIgnoreCase(type) || type.equalsIgnoreCase(item.get("type").getAsString()));
            }, zone);
            return BackendStub.success(payload);
        });
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/calendarCount", request -> {
            int userID = request.group(2);
            ZoneId zone = NurseHome.zone(request.query.get("timeZone"));
            LocalDate first = Instant.ofEpochMilli(parse(request.query.get("selecteddate"), System.currentTimeMillis()))
                    .atZone(zone).toLocalDate().withDayOfMonth(1);
            JsonArray days = new JsonArray();
            for (LocalDate day = first; day.getMonth() == first.getMonth(); day = day.plusDays(1)) {
                LocalDate wantedDay = day;
                JsonObject payload = new JsonObject();
                NurseHome.addSchedule(stub, payload, (item, itemDay) -> mine(item, userID) && itemDay.equals(wantedDay), zone);
                int appointments = 0;
                for (JsonElement doctor : payload.getAsJsonArray("appointment")) {
                    appointments += doctor.getAsJsonObject().getAsJsonArray("slotList").size();
                }
                if (appointments + payload.getAsJsonArray("conference").size() + payload.getAsJsonArray("homevisit").size()
                        + payload.getAsJsonArray("events").size() == 0) {
                    continue;
                }
                JsonObject count = new JsonObject();
                count.addProperty("date", String.valueOf(day.atStartOfDay(zone).toInstant().toEpochMilli()));
                count.addProperty("appointment", appointments);
                count.addProperty("conference", payload.getAsJsonArray("conference").size());
                count.addProperty("homevisit", payload.getAsJsonArray("homevisit").size());
                count.addProperty("event", payload.getAsJsonArray("events").size());
                days.add(count);
            }
            JsonObject payload = new JsonObject();
            payload.add("calendarcount", days);
            return BackendStub.success(payload);
        });
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/appointments/(\\d+)", request -> {
            JsonObject item = itemFor(stub, request.group(2), request.group(3), "APPOINTMENT");
            if (item == null) {
                return BackendStub.failure(404, "No such appointment");
            }
            if ("DELETE".equals(request.method)) {
                stub.seed.getAsJsonArray("schedule").remove(item);
                return BackendStub.success();
            }
            if ("PUT".equals(request.method)) {
                return book(stub, request.json(), item);
            }
            JsonObject doctor = doctorOf(stub, item);
            JsonObject patient = stub.userById(item.get("patientID").getAsInt());
            ZoneId zone = ZoneId.systemDefault();
            LocalDate day = LocalDate.now(zone).plusDays(item.get("day").getAsInt());
            JsonObject payload = new JsonObject();
            payload.addProperty("calendarEventID", item.get("calendarEventID").getAsInt());
            payload.addProperty("calendarEventName", item.get("name").getAsString());
            payload.addProperty("calendarEventNotes", item.get("notes").getAsString());
            payload.addProperty("calendarEventStartDate", NurseHome.millis(item, "start", day, zone));
            payload.addProperty("calendarEventEndDate", NurseHome.millis(item, "end", day, zone));
            payload.addProperty("practitionerName", item.get("doctorFirstName").getAsString() + " " + item.get("doctorLastName").getAsString());
            payload.addProperty("practitionerLocation", item.get("location").getAsString());
            payload.addProperty("patientID", patient.get("userID").getAsInt());
            payload.addProperty("patientName", patient.get("firstName").getAsString() + " " + patient.get("lastName").getAsString());
            if (doctor != null) {
                payload.addProperty("doctorID", doctor.get("userID").getAsInt());
                JsonObject slot = new JsonObject();
                slot.addProperty("slotID", BackendStub.number(item, "slotID"));
                slot.addProperty("orgNodeID", doctor.get("orgNodeID").getAsInt());
                JsonArray slots = new JsonArray();
                slots.add(slot);
                payload.add("slotArray", slots);
            }
            payload.add("attachmentList", new JsonArray());
            return BackendStub.success(payload);
        });
        stub.route("/api/v1/systemcalendarrecurrence", request -> {
            JsonArray rows = new JsonArray();
            for (JsonElement element : stub.seed.getAsJsonArray("calendarRecurrences")) {
                JsonObject row = new JsonObject();
                row.addProperty("calendarRecurrenceID", element.getAsJsonObject().get("id").getAsInt());
                row.addProperty("calendarRecurrenceName", element.getAsJsonObject().get("description").getAsString());
                rows.add(row);
            }
            JsonObject payload = new JsonObject();
            payload.add("calendarEventRecurrence", rows);
            return BackendStub.success(payload);
        });
        stub.route("/api/v1/systemcalendarreminderalerts", request -> {
            JsonArray rows = new JsonArray();
            for (JsonElement element : stub.seed.getAsJsonArray("calendarReminders")) {
                JsonObject row = new JsonObject();
                row.addProperty("calendarAlertID", element.getAsJsonObject().get("id").getAsInt());
                row.addProperty("calendarAlertName", element.getAsJsonObject().get("description").getAsString());
                rows.add(row);
            }
            JsonObject payload = new JsonObject();
            payload.add("calendarReminderAlerts", rows);
            return BackendStub.success(payload);
        });
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/schedules", request -> {
            JsonObject body = request.json();
            if (!body.has("calendarEventName") || body.get("calendarEventName").getAsString().trim().isEmpty()) {
                return BackendStub.failure(400, "A title is required");
            }
            JsonObject item;
            if ("PUT".equals(request.method)) {
                item = itemFor(stub, request.group(2), body.get("calendarEventID").getAsInt(), "EVENT");
                if (item == null) {
                    return BackendStub.failure(404, "No such event");
                }
            } else {
                item = new JsonObject();
                item.addProperty("calendarEventID", nextId(stub));
                item.addProperty("calendarScheduleID", nextId(stub) * 10);
                item.addProperty("type", "EVENT");
                item.addProperty("userID", request.group(2));
                stub.seed.getAsJsonArray("schedule").add(item);
            }
            item.addProperty("name", body.get("calendarEventName").getAsString());
            item.addProperty("description", BackendStub.text(body, "calendarEventNotes"));
            setTimes(item, Long.parseLong(body.get("calendarEventStartTime").getAsString()), Long.parseLong(body.get("calendarEventEndTime").getAsString()));
            int recurrence = BackendStub.text(body, "calendarRecurrenceID").matches("\\d+") ? Integer.parseInt(BackendStub.text(body, "calendarRecurrenceID")) : 1;
            item.addProperty("recurrenceID", recurrence);
            JsonObject repeat = byId(stub, "calendarRecurrences", recurrence);
            int times = BackendStub.text(body, "timesEndRepeat").matches("\\d+") ? Integer.parseInt(BackendStub.text(body, "timesEndRepeat")) : 1;
            item.addProperty("repeatTimes", repeat != null && repeat.has("days") ? Math.max(0, times - 1) : 0);
            item.addProperty("repeatEveryDays", repeat != null && repeat.has("days") ? repeat.get("days").getAsInt() : 0);
            for (String alert : new String[]{"1", "2"}) {
                String id = BackendStub.text(body, "calendarAlertID" + alert);
                item.addProperty("reminderID" + alert, id.matches("\\d+") ? Integer.parseInt(id) : 0);
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("calendarEventID", item.get("calendarEventID").getAsInt());
            return BackendStub.success(payload);
        });
        stub.route("/api/adherence/v1/clients/(\\d+)/users/(\\d+)/nurseschedule", request -> {
            JsonObject item = itemFor(stub, request.group(2), (int) parse(request.query.get("scheduleId"), 0), "EVENT");
            if (item == null) {
                return BackendStub.failure(404, "No such event");
            }
            ZoneId zone = ZoneId.systemDefault();
            int occurrence = (int) parse(request.query.get("repeateventid"), 0) - item.get("calendarScheduleID").getAsInt();
            LocalDate day = LocalDate.now(zone).plusDays(item.get("day").getAsInt() + Math.max(0, occurrence) * BackendStub.number(item, "repeatEveryDays"));
            JsonObject event = new JsonObject();
            event.addProperty("calendarEventID", item.get("calendarEventID").getAsInt());
            event.addProperty("calendarScheduleID", item.get("calendarScheduleID").getAsInt() + Math.max(0, occurrence));
            event.addProperty("calendarEventName", item.get("name").getAsString());
            event.addProperty("userID", item.get("userID").getAsInt());
            event.addProperty("calendarEventNotes", BackendStub.text(item, "description"));
            JsonObject repeat = byId(stub, "calendarRecurrences", BackendStub.number(item, "recurrenceID"));
            if (repeat != null) {
                event.addProperty("calendarRecurrenceID", String.valueOf(repeat.get("id").getAsInt()));
                event.addProperty("calendarRecurrenceDesc", repeat.get("description").getAsString());
            }
            if (BackendStub.number(item, "repeatEveryDays") > 0) {
                event.addProperty("timesEndRepeat", String.valueOf(BackendStub.number(item, "repeatTimes") + 1));
            }
            for (String alert : new String[]{"1", "2"}) {
                JsonObject reminder = byId(stub, "calendarReminders", BackendStub.number(item, "reminderID" + alert));
                if (reminder != null) {
                    event.addProperty("calendarAlertID" + alert, String.valueOf(reminder.get("id").getAsInt()));
                    event.addProperty("calendarAlertID" + alert + "Desc", reminder.get("description").getAsString());
                }
            }
            event.addProperty("scheduleStartDateTime", NurseHome.millis(item, "start", day, zone));
            event.addProperty("scheduleEndDateTime", NurseHome.millis(item, "end", day, zone));
            event.add("attachmentList", new JsonArray());
            JsonObject payload = new JsonObject();
            payload.add("event", event);
            return BackendStub.success(payload);
        });
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/events/(\\d+)", request -> {
            JsonObject item = itemFor(stub, request.group(2), request.group(3), "EVENT");
            if (item == null) {
                return BackendStub.failure(404, "No such event");
            }
            stub.seed.getAsJsonArray("schedule").remove(item);
            return BackendStub.success();
        });
    }

    /** Appointment booking: contacts, doctors with their locations, free slots and the booking itself. */
    static void registerBooking(BackendStub stub) {
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/consultations/contacts", request -> {
            JsonArray contacts = new JsonArray();
            for (JsonElement element : stub.seed.getAsJsonArray("users")) {
                JsonObject user = element.getAsJsonObject();
                if (user.get("clientID").getAsInt() == request.group(1)) {
                    JsonObject contact = new JsonObject();
                    contact.addProperty("id", user.get("userID").getAsInt());
                    contact.addProperty("userID", user.get("userID").getAsInt());
                    contact.addProperty("userTypeID", user.get("roleID").getAsInt());
                    contact.addProperty("firstName", user.get("firstName").getAsString());
                    contact.addProperty("lastName", user.get("lastName").getAsString());
                    contacts.add(contact);
                }
            }
            JsonObject payload = new JsonObject();
            payload.add("contacts", contacts);
            return BackendStub.success(payload);
        });
        stub.route("/api/v1/clients/(\\d+)/userid1/(\\d+)/userid2/(\\d+)/users", request -> BackendStub.success(doctors(stub, request.group(1))));
        stub.route("/api/v2/clients/(\\d+)/users/(\\d+)/usertype/doctor", request -> {
            JsonObject payload = new JsonObject();
            payload.add("doctorsList", doctors(stub, request.group(1)));
            return BackendStub.success(payload);
        });
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/appointmentslots", request -> {
            JsonObject doctor = doctor(stub, request.group(2));
            if (doctor == null) {
                return BackendStub.failure(404, "No such doctor");
            }
            ZoneId zone = NurseHome.zone(request.query.get("timezone"));
            LocalDate from = Instant.ofEpochMilli(parse(request.query.get("startdatetime"), System.currentTimeMillis())).atZone(zone).toLocalDate();
            LocalDate to = Instant.ofEpochMilli(parse(request.query.get("enddatetime"), System.currentTimeMillis())).atZone(zone).toLocalDate();
            JsonArray slots = new JsonArray();
            for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
                JsonArray times = stub.seed.getAsJsonArray("appointmentSlotTimes");
                for (int i = 0; i < times.size(); i++) {
                    if (booked(stub, doctor, day, times.get(i).getAsString(), null)) {
                        continue;
                    }
                    long start = day.atTime(LocalTime.parse(times.get(i).getAsString())).atZone(zone).toInstant().toEpochMilli();
                    JsonObject slot = new JsonObject();
                    slot.addProperty("appointmentSlotID", (int) day.toEpochDay() * 100 + i);
                    slot.addProperty("orgNodeID", doctor.get("orgNodeID").getAsInt());
                    slot.addProperty("startDateTime", String.valueOf(start));
                    slot.addProperty("endDateTime", String.valueOf(start + 30 * 60 * 1000));
                    slot.addProperty("isBooked", false);
                    slots.add(slot);
                }
            }
            JsonObject payload = new JsonObject();
            payload.add("appointmentSlotList", slots);
            return BackendStub.success(payload);
        });
        stub.route("/api/v2/clients/(\\d+)/users/(\\d+)/addappointment", request -> {
            JsonObject body = request.json();
            JsonObject item = new JsonObject();
            item.addProperty("calendarEventID", nextId(stub));
            item.addProperty("type", "APPOINTMENT");
            item.addProperty("userID", request.group(2));
            return book(stub, body, item);
        });
    }

    /** Books the body's slot into the item (a new one or the one rescheduled), refusing a missing doctor or a taken slot. */
    private static JsonObject book(BackendStub stub, JsonObject body, JsonObject item) {
        JsonObject doctor = doctor(stub, body.has("doctorID") ? body.get("doctorID").getAsInt() : 0);
        if (doctor == null) {
            return BackendStub.failure(400, "A doctor is required");
        }
        if (!body.has("slotIDArr") || body.getAsJsonArray("slotIDArr").size() == 0 || BackendStub.text(body, "calendarEventStartTime").isEmpty()) {
            return BackendStub.failure(400, "A time slot is required");
        }
        JsonObject probe = new JsonObject();
        setTimes(probe, Long.parseLong(BackendStub.text(body, "calendarEventStartTime")), Long.parseLong(BackendStub.text(body, "calendarEventEndTime")));
        if (booked(stub, doctor, LocalDate.now().plusDays(probe.get("day").getAsInt()), probe.get("start").getAsString(), item)) {
            return BackendStub.failure(409, "This slot is already booked");
        }
        JsonObject patient = stub.userById(body.get("patientID").getAsInt());
        if (patient == null) {
            return BackendStub.failure(400, "A patient is required");
        }
        item.addProperty("patientID", patient.get("userID").getAsInt());
        item.addProperty("name", BackendStub.text(body, "calendarEventName"));
        item.addProperty("notes", BackendStub.text(body, "calendarEventNotes"));
        item.addProperty("doctorID", doctor.get("userID").getAsInt());
        item.addProperty("doctorFirstName", doctor.get("firstName").getAsString());
        item.addProperty("doctorLastName", doctor.get("lastName").getAsString());
        item.addProperty("specialization", doctor.get("specialization").getAsString());
        item.addProperty("location", doctor.get("location").getAsString());
        item.addProperty("slotID", body.getAsJsonArray("slotIDArr").get(0).getAsInt());
        setTimes(item, Long.parseLong(BackendStub.text(body, "calendarEventStartTime")), Long.parseLong(BackendStub.text(body, "calendarEventEndTime")));
        if (!stub.seed.getAsJsonArray("schedule").contains(item)) {
            stub.seed.getAsJsonArray("schedule").add(item);
        }
        JsonObject payload = new JsonObject();
        payload.addProperty("calendarEventID", item.get("calendarEventID").getAsInt());
        return BackendStub.success(payload);
    }

    /** Whether the doctor has an appointment, other than the one given, at this local start on that day. */
    private static boolean booked(BackendStub stub, JsonObject doctor, LocalDate day, String start, JsonObject except) {
        for (JsonElement element : stub.seed.getAsJsonArray("schedule")) {
            JsonObject item = element.getAsJsonObject();
            if (item != except && "APPOINTMENT".equals(item.get("type").getAsString())
                    && doctor.get("firstName").getAsString().equals(BackendStub.text(item, "doctorFirstName"))
                    && doctor.get("lastName").getAsString().equals(BackendStub.text(item, "doctorLastName"))
                    && LocalDate.now().plusDays(item.get("day").getAsInt()).equals(day)
                    && LocalTime.parse(item.get("start").getAsString()).equals(LocalTime.parse(start))) {
                return true;
            }
        }
        return false;
    }

    /** The seed doctor the appointment is with, by name. */
    private static JsonObject doctorOf(BackendStub stub, JsonObject item) {
        for (JsonElement element : stub.seed.getAsJsonArray("doctors")) {
            JsonObject doctor = element.getAsJsonObject();
            if (doctor.get("firstName").getAsString().equals(BackendStub.text(item, "doctorFirstName"))
                    && doctor.get("lastName").getAsString().equals(BackendStub.text(item, "doctorLastName"))) {
                return doctor;
            }
        }
        return null;
    }

    /** The seed doctor with this user id, or null. */
    static JsonObject doctor(BackendStub stub, int userID) {
        for (JsonElement element : stub.seed.getAsJsonArray("doctors")) {
            if (element.getAsJsonObject().get("userID").getAsInt() == userID) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The seed's doctors as the app's doctor rows, each with its one location. */
    private static JsonArray doctors(BackendStub stub, int clientID) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : stub.seed.getAsJsonArray("doctors")) {
            JsonObject doctor = element.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("userID", doctor.get("userID").getAsInt());
            row.addProperty("clientID", clientID);
            row.addProperty("userTypeID", 3);
            row.addProperty("firstName", doctor.get("firstName").getAsString());
            row.addProperty("lastName", doctor.get("lastName").getAsString());
            JsonObject location = new JsonObject();
            location.addProperty("orgNodeID", doctor.get("orgNodeID").getAsInt());
            location.addProperty("orgNodeName", doctor.get("location").getAsString());
            JsonArray locations = new JsonArray();
            locations.add(location);
            row.add("userOrgNodeList", locations);
            rows.add(row);
        }
        return rows;
    }

    /** Whether the item is the user's own, about the user as patient, or a video consultation the user attends. */
    private static boolean mine(JsonObject item, int userID) {
        return Visits.attends(item, userID);
    }

    /** The item of this kind and calendar event id that the user owns or is the patient of, or null. */
    private static JsonObject itemFor(BackendStub stub, int userID, int calendarEventID, String type) {
        for (JsonElement element : stub.seed.getAsJsonArray("schedule")) {
            JsonObject item = element.getAsJsonObject();
            if (item.get("calendarEventID").getAsInt() == calendarEventID && type.equals(item.get("type").getAsString()) && mine(item, userID)) {
                return item;
            }
        }
        return null;
    }

    /** The row of this seed list with this id, or null. */
    private static JsonObject byId(BackendStub stub, String list, int id) {
        for (JsonElement element : stub.seed.getAsJsonArray(list)) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static long parse(String millis, long fallback) {
        try {
            return Long.parseLong(millis);
        } catch (Exception e) {
            return fallback;
        }
    }

    /** Sets the item's "day" and "start"/"end" from epoch millis, in the system zone. */
    static void setTimes(JsonObject item, long start, long end) {
        ZoneId zone = ZoneId.systemDefault();
        LocalDateTime from = Instant.ofEpochMilli(start).atZone(zone).toLocalDateTime();
        LocalDateTime to = Instant.ofEpochMilli(end).atZone(zone).toLocalDateTime();
        item.addProperty("day", ChronoUnit.DAYS.between(LocalDate.now(zone), from.toLocalDate()));
        item.addProperty("start", from.toLocalTime().truncatedTo(ChronoUnit.MINUTES).toString());
        item.addProperty("end", to.toLocalTime().truncatedTo(ChronoUnit.MINUTES).toString());
    }

    /** The next free calendar event id. */
    static int nextId(BackendStub stub) {
        int max = 0;
        for (JsonElement element : stub.seed.getAsJsonArray("schedule")) {
            max = Math.max(max, element.getAsJsonObject().get("calendarEventID").getAsInt());
        }
        return max + 1;
    }
}
