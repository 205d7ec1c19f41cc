package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the backend stand-in: the Connect tab's contacts, chats, texts and calls. Each user's
 * contacts are the seed's "connectContacts" (login users and the seed's "connectPeople"); chat
 * and text messages are the seed's "inbox" entries of the channels "chat" and "sms" (userID is the
 * receiver, fromUserID the author), and each message sent is added there, so it is in the other
 * user's chain and unread for them. Calls are the seed's "calls" plus each one posted.
 */
final class Connect {

    private static final String CLIENT_USER = "/api/v\\d+/clients/(\\d+)/users/(\\d+)/";

    private Connect() {
    }

    static void register(BackendStub stub) {
        stub.route(CLIENT_USER + "contacts", request -> {
            JsonArray data = new JsonArray();
            int userID = request.group(2);
            for (JsonObject contact : contactsOf(stub, userID)) {
                int other = contact.get("userID").getAsInt();
                JsonObject sms = summary(stub, "sms", userID, other);
                JsonObject chat = summary(stub, "chat", userID, other);
                JsonObject chatDetails = new JsonObject();
                chatDetails.addProperty("chainID", chat.get("chainID").getAsInt());
                chatDetails.addProperty("lastMessageTime", chat.get("lastMessageTime").getAsLong());
                chatDetails.addProperty("unreadChatCount", chat.get("unreadCount").getAsInt());
                contact.add("chatDetails", chatDetails);
                JsonObject smsDetails = new JsonObject();
                smsDetails.addProperty("chainID", sms.get("chainID").getAsInt() > 0 ? sms.get("chainID").getAsString() : "");
                smsDetails.addProperty("lastMessageTime", sms.get("lastMessageTime").getAsLong());
                smsDetails.addProperty("unreadSMSCount", sms.get("unreadCount").getAsInt());
                contact.add("smsDetails", smsDetails);
                JsonObject messageDetails = new JsonObject();
                messageDetails.addProperty("lastMessageTime", 0);
                messageDetails.addProperty("unreadMessageCount", Mail.unread(stub, userID, other));
                contact.add("messageDetails", messageDetails);
                contact.add("message", sms.get("message"));
                contact.addProperty("smsCreatedDate", sms.get("lastMessageTime").getAsLong() > 0 ? sms.get("lastMessageTime").getAsString() : "");
                data.add(contact);
            }
            JsonObject payload = new JsonObject();
            payload.add("data", data);
            return BackendStub.success(payload);
        });
        stub.route(CLIENT_USER + "chats/contacts", request -> {
            int userID = request.group(2);
            if ("yes".equals(request.query.get("recentconversation"))) {
                JsonArray contacts = new JsonArray();
                for (JsonObject person : contactsOf(stub, userID)) {
                    JsonObject chat = summary(stub, "chat", userID, person.get("userID").getAsInt());
                    if (chat.get("chainID").getAsInt() == 0) {
                        continue;
                    }
                    JsonObject row = new JsonObject();
                    row.add("userID", person.get("userID"));
                    row.add("userTypeID", person.get("userTypeID"));
                    row.add("firstName", person.get("firstName"));
                    row.add("lastName", person.get("lastName"));
                    row.add("chainID", chat.get("chainID"));
                    row.add("message", chat.get("message"));
                    row.add("lastMessageTime", chat.get("lastMessageTime"));
                    row.add("unreadCount", chat.get("unreadCount"));
                    contacts.add(row);
                }
                JsonObject payload = new JsonObject();
                payload.add("contacts", contacts);
                return BackendStub.success(payload);
            }
            return textContacts(stub, "chat", userID, false);
        });
        stub.route(CLIENT_USER + "sms/contacts", request ->
                textContacts(stub, "sms", request.group(2), "yes".equals(request.query.get("recentconversation"))));
        stub.route(CLIENT_USER + "chats/chains/(\\d+)", request -> chainRequest(stub, "chat", request));
        stub.route(CLIENT_USER + "sms/chains/(\\d+)/?", request -> chainRequest(stub, "sms", request));
        stub.route("/rest/communication/chat/chain/(\\d+)/(\\d+)", request -> {
            int chainID = request.group(1);
            int userID = request.group(2);
            if (!inChain(chainID, userID)) {
                return BackendStub.failure(403, "Not a member of this chat");
            }
            markRead(stub, "chat", chainID, userID);
            return chain(stub, "chat", chainID);
        });
        stub.route(CLIENT_USER + "chats", request -> send(stub, "chat", request));
        stub.route(CLIENT_USER + "sms", request -> send(stub, "sms", request));
        stub.route(CLIENT_USER + "calls/history", request -> history(stub, request.group(2)));
        stub.route(CLIENT_USER + "calls/call", request -> {
            JsonObject body = request.json();
            int toID = Integer.parseInt(body.get("toID").getAsString());
            if (person(stub, toID) == null) {
                return BackendStub.failure(404, "No such user");
            }
            JsonObject call = new JsonObject();
            call.addProperty("fromID", request.group(2));
            call.addProperty("toID", toID);
            call.add("fromNumber", body.get("fromNumber"));
            call.add("toNumber", body.get("toNumber"));
            call.addProperty("createdDate", System.currentTimeMillis());
            calls(stub).add(call);
            JsonObject payload = new JsonObject();
            payload.add("data", call);
            return BackendStub.success(payload);
        });
    }

    /** The id of the chain of this channel between two users: the channel's digit, then both ids. */
    static int chainID(String channel, int userA, int userB) {
        return ("chat".equals(channel) ? 1 : 2) * 1000000 + Math.min(userA, userB) * 1000 + Math.max(userA, userB);
    }

    private static boolean inChain(int chainID, int userID) {
        int pair = chainID % 1000000;
        return pair / 1000 == userID || pair % 1000 == userID;
    }

    /** A login user or one of the seed's "connectPeople", or null. */
    private static JsonObject person(BackendStub stub, int userID) {
        JsonObject user = stub.userById(userID);
        if (user != null) {
            return user;
        }
        for (JsonElement element : stub.seed.getAsJsonArray("connectPeople")) {
            if (element.getAsJsonObject().get("userID").getAsInt() == userID) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The people in the user's contact list. */
    private static List<JsonObject> contactsOf(BackendStub stub, int userID) {
        List<JsonObject> people = new ArrayList<>();
        for (JsonElement element : stub.seed.getAsJsonArray("connectContacts")) {
            if (element.getAsJsonObject().get("userID").getAsInt() == userID) {
                for (JsonElement id : element.getAsJsonObject().getAsJsonArray("contacts")) {
                    JsonObject person = person(stub, id.getAsInt());
                    if (person != null) {
                        people.add(contact(person));
                    }
                }
            }
        }
        return people;
    }

    /** A person as the contact lists show them: names, type and numbers. */
    private static JsonObject contact(JsonObject person) {
        JsonObject contact = new JsonObject();
        contact.add("userID", person.get("userID"));
        contact.add("firstName", person.get("firstName"));
        contact.add("lastName", person.get("lastName"));
        contact.addProperty("name", person.get("firstName").getAsString() + " " + person.get("lastName").getAsString());
        int type = person.has("roleID") ? person.get("roleID").getAsInt() : person.get("userTypeID").getAsInt();
        contact.addProperty("userTypeID", type);
        contact.addProperty("userType", type == 4 ? "Patient" : type == 6 ? "Nurse" : "Practitioner");
        JsonObject numbers = person.has("userContacts") ? person.getAsJsonArray("userContacts").get(0).getAsJsonObject() : new JsonObject();
        String mobile = numbers.has("mobileNumber") ? numbers.get("mobileNumber").getAsString() : "";
        contact.addProperty("mobileNumber", mobile);
        contact.addProperty("officeNumber", numbers.has("officeNumber") ? numbers.get("officeNumber").getAsString() : "");
        contact.addProperty("canSendSMS", !mobile.isEmpty());
        contact.addProperty("canSendChat", true);
        return contact;
    }

    /** The inbox entries of this channel between two users, oldest first; each gets a createdDate when it has none. */
    private static List<JsonObject> messages(BackendStub stub, String channel, int userA, int userB) {
        JsonArray inbox = stub.seed.getAsJsonArray("inbox");
        List<JsonObject> messages = new ArrayList<>();
        for (int i = 0; i < inbox.size(); i++) {
            JsonObject message = inbox.get(i).getAsJsonObject();
            if (!message.has("createdDate")) {
                message.addProperty("createdDate", System.currentTimeMillis() - (inbox.size() - i) * 3600000L);
            }
            int to = message.get("userID").getAsInt();
            int from = message.get("fromUserID").getAsInt();
            if (channel.equals(message.get("channel").getAsString())
                    && ((to == userA && from == userB) || (to == userB && from == userA))) {
                messages.add(message);
            }
        }
        messages.sort((a, b) -> Long.compare(a.get("createdDate").getAsLong(), b.get("createdDate").getAsLong()));
        return messages;
    }

    /** The chain of this channel between the user and another: its id (0 when empty), last message and what the user has not read. */
    private static JsonObject summary(BackendStub stub, String channel, int userID, int other) {
        List<JsonObject> messages = messages(stub, channel, userID, other);
        int unread = 0;
        for (JsonObject message : messages) {
            if (message.get("userID").getAsInt() == userID && !message.get("read").getAsBoolean()) {
                unread++;
            }
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("chainID", messages.isEmpty() ? 0 : chainID(channel, userID, other));
        JsonObject last = messages.isEmpty() ? null : messages.get(messages.size() - 1);
        summary.addProperty("message", last == null ? "" : last.get("subject").getAsString());
        summary.addProperty("lastMessageTime", last == null ? 0 : last.get("createdDate").getAsLong());
        summary.addProperty("unreadCount", unread);
        return summary;
    }

    /** The user's contacts as TextContacts (all, or only those with a chain of this channel when recentOnly). */
    private static JsonObject textContacts(BackendStub stub, String channel, int userID, boolean recentOnly) {
        JsonArray textContacts = new JsonArray();
        for (JsonObject contact : contactsOf(stub, userID)) {
            JsonObject chain = summary(stub, channel, userID, contact.get("userID").getAsInt());
            if (recentOnly && chain.get("chainID").getAsInt() == 0) {
                continue;
            }
            contact.addProperty("chainID", chain.get("chainID").getAsInt() > 0 ? chain.get("chainID").getAsString() : "");
            contact.add("message", chain.get("message"));
            contact.addProperty("smsCreatedDate", chain.get("lastMessageTime").getAsLong() > 0 ? chain.get("lastMessageTime").getAsString() : "");
            contact.add("unreadCount", chain.get("unreadCount"));
            textContacts.add(contact);
        }
        JsonObject payload = new JsonObject();
        payload.add("textContacts", textContacts);
        return BackendStub.success(payload);
    }

    /** GET answers a chain the user is in; PUT marks its messages to the user read. */
    private static JsonObject chainRequest(BackendStub stub, String channel, BackendStub.Request request) {
        int userID = request.group(2);
        int chainID = request.group(3);
        if (!inChain(chainID, userID) || chainID / 1000000 != ("chat".equals(channel) ? 1 : 2)) {
            return BackendStub.failure(403, "Not a member of this conversation");
        }
        if ("PUT".equals(request.method)) {
            markRead(stub, channel, chainID, userID);
            return BackendStub.success(new JsonObject());
        }
        return chain(stub, channel, chainID);
    }

    private static void markRead(BackendStub stub, String channel, int chainID, int userID) {
        int pair = chainID % 1000000;
        for (JsonObject message : messages(stub, channel, pair / 1000, pair % 1000)) {
            if (message.get("userID").getAsInt() == userID) {
                message.addProperty("read", true);
            }
        }
    }

    /** A chain in the shape of ChatUserChainDetails ("chat": userID) or SmsUserChainList ("sms": authorID). */
    private static JsonObject chain(BackendStub stub, String channel, int chainID) {
        int pair = chainID % 1000000;
        JsonArray list = new JsonArray();
        for (JsonObject message : messages(stub, channel, pair / 1000, pair % 1000)) {
            JsonObject row = new JsonObject();
            row.add("chat".equals(channel) ? "userID" : "authorID", message.get("fromUserID"));
            row.add("message", message.get("subject"));
            row.add("createdDate", message.get("createdDate"));
            list.add(row);
        }
        JsonObject chain = new JsonObject();
        chain.addProperty("chainID", chainID);
        chain.add("chat".equals(channel) ? "chat" : "sms", list);
        JsonObject payload = new JsonObject();
        payload.add("chain", chain);
        return BackendStub.success(payload);
    }

    /** A message sent: kept in the inbox, unread for the receiver; the answer names its chain. */
    private static JsonObject send(BackendStub stub, String channel, BackendStub.Request request) {
        if (!"POST".equals(request.method)) {
            return null;
        }
        JsonObject body = request.json();
        int from = request.group(2);
        int to = body.get("toIDs").getAsInt();
        String text = body.has("message") ? body.get("message").getAsString().trim() : "";
        if (person(stub, to) == null) {
            return BackendStub.failure(404, "No such user");
        }
        if (text.isEmpty()) {
            return BackendStub.failure(400, "The message is empty");
        }
        JsonObject message = new JsonObject();
        message.addProperty("userID", to);
        message.addProperty("channel", channel);
        message.addProperty("fromUserID", from);
        message.addProperty("subject", text);
        message.addProperty("read", false);
        message.addProperty("createdDate", System.currentTimeMillis());
        stub.seed.getAsJsonArray("inbox").add(message);
        JsonObject payload = new JsonObject();
        payload.addProperty("chainID", chainID(channel, from, to));
        payload.addProperty("userID", from);
        payload.addProperty("message", text);
        payload.add("createdDate", message.get("createdDate"));
        return BackendStub.success(payload);
    }

    /** The seed's "calls", to which each posted call is added; entries with "hoursAgo" get their createdDate. */
    private static JsonArray calls(BackendStub stub) {
        JsonArray calls = stub.seed.getAsJsonArray("calls");
        for (JsonElement element : calls) {
            JsonObject call = element.getAsJsonObject();
            if (!call.has("createdDate")) {
                call.addProperty("createdDate", System.currentTimeMillis() - call.get("hoursAgo").getAsLong() * 3600000L);
            }
        }
        return calls;
    }

    /** How many calls to the user were missed, as the call history marks them. */
    static int missedCalls(BackendStub stub, int userID) {
        int missed = 0;
        for (JsonElement element : calls(stub)) {
            JsonObject call = element.getAsJsonObject();
            missed += call.get("toID").getAsInt() == userID && isMissed(call) ? 1 : 0;
        }
        return missed;
    }

    private static boolean isMissed(JsonObject call) {
        return call.has("missed") && call.get("missed").getAsBoolean();
    }

    /** The user's calls: those made (outgoing) and received (incoming), each with the other party's names. */
    private static JsonObject history(BackendStub stub, int userID) {
        JsonArray outgoing = new JsonArray();
        JsonArray incoming = new JsonArray();
        int index = 0;
        for (JsonElement element : calls(stub)) {
            index++;
            JsonObject call = element.getAsJsonObject();
            int from = call.get("fromID").getAsInt();
            int to = call.get("toID").getAsInt();
            if (from != userID && to != userID) {
                continue;
            }
            JsonObject other = person(stub, from == userID ? to : from);
            if (other == null) {
                continue;
            }
            JsonObject contact = contact(other);
            JsonObject row = new JsonObject();
            row.addProperty("chainID", index);
            row.add("createdDate", call.get("createdDate"));
            row.add("firstName", contact.get("firstName"));
            row.add("lastName", contact.get("lastName"));
            row.add("name", contact.get("name"));
            row.add("userTypeID", contact.get("userTypeID"));
            row.add("specialization", contact.get("userType"));
            row.addProperty("fromID", from);
            row.addProperty("toID", to);
            row.add("fromNumber", call.get("fromNumber"));
            row.add("toNumber", call.get("toNumber"));
            row.addProperty("phoneID", index);
            if (from == userID) {
                row.addProperty("status", "OUTGOING");
                outgoing.add(row);
            } else {
                row.addProperty("status", isMissed(call) ? "MISSED" : "INCOMING");
                incoming.add(row);
            }
        }
        JsonObject payload = new JsonObject();
        payload.add("outgoing", outgoing);
        payload.add("incoming", incoming);
        return BackendStub.success(payload);
    }
}
