/*
 * Part of the backend stand-in (see BackendStub): the secure mail (messages). Mails are seeded
 * from the seed's "mail" key and kept in memory with each one the app composes, replies,
 * forwards or saves as a draft; a mail one user sends is in its recipients' Inbox and the
 * sender's Sent. Per user it keeps what was read, marked, moved to Deleted and deleted for good.
 * Uploaded attachments (fileupload/message) are kept and served at /files/mail/ID/NAME.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Mail {

    private static final String MESSAGES = "/api/v\\d/clients/(\\d+)/users/(\\d+)/messages";
    private static final Pattern FILE_PART = Pattern.compile(
            "name=\"files\"; filename=\"([^\"]*)\"[\\s\\S]*?\\r\\n\\r\\n([\\s\\S]*?)\\r\\n--");
    private static final Map<BackendStub, Mail> BOXES = Collections.synchronizedMap(new WeakHashMap<>());

    private final BackendStub stub;
    /** Every message, oldest first. */
    private final List<JsonObject> messages = new ArrayList<>();
    /** Per user: the messages read, the chains marked, moved to Deleted and deleted for good. */
    private final Set<String> read = new HashSet<>(), marked = new HashSet<>(), trashed = new HashSet<>(), deleted = new HashSet<>();
    /** Uploaded and seeded attachments by id: their name. */
    private final Map<Integer, String> files = new HashMap<>();
    private int nextChain = 1, nextMessage = 1, nextFile = 1;

    private Mail(BackendStub stub) {
        this.stub = stub;
    }

    static void register(BackendStub stub) {
        Mail mail = new Mail(stub);
        BOXES.put(stub, mail);
        mail.seed();
        stub.route(MESSAGES + "/chains", request -> mail.list(request.group(2), number(request, "labelid"), 0));
        stub.route(MESSAGES + "/contactuserchains", request ->
                mail.list(request.group(2), number(request, "labelid"), number(request, "contactuserid")));
        stub.route(MESSAGES + "/chains/(\\d+)", request -> {
            synchronized (mail) {
                int userID = request.group(2);
                if ("GET".equals(request.method)) {
                    JsonObject chain = mail.chain(userID, request.group(3));
                    return chain == null ? BackendStub.failure(404, "No such mail") : BackendStub.success(chain);
                }
                mail.setRead(userID, request.group(3), true);
                return BackendStub.success();
            }
        });
        stub.route(MESSAGES + "/chains/(\\d+)/(mark|unmark)", request -> {
            synchronized (mail) {
                // The chain in the path and every chain the body lists.
                List<String> keys = new ArrayList<>(Collections.singletonList(request.group(2) + ":" + request.group(3)));
                if (!request.body.isEmpty() && request.json().has("chainIDs")) {
                    for (JsonElement chainID : request.json().getAsJsonArray("chainIDs")) {
                        keys.add(request.group(2) + ":" + chainID.getAsInt());
                    }
                }
                if ("mark".equals(request.path.group(4))) {
                    mail.marked.addAll(keys);
                } else {
                    mail.marked.removeAll(keys);
                }
                return BackendStub.success();
            }
        });
        stub.route(MESSAGES + "/(markchainread|markchainunread|trash|delete)", request -> {
            synchronized (mail) {
                int userID = request.group(2);
                String action = request.path.group(3);
                for (JsonElement chainID : request.json().getAsJsonArray("chainIDs")) {
                    String key = userID + ":" + chainID.getAsInt();
                    if (action.startsWith("markchain")) {
                        mail.setRead(userID, chainID.getAsInt(), "markchainread".equals(action));
                    } else if ("trash".equals(action)) {
                        mail.trashed.add(key);
                    } else {
                        mail.deleted.add(key);
                    }
                }
                return BackendStub.success();
            }
        });
        stub.route(MESSAGES + "/(compose|reply|forward|senddraft|drafts)", request -> {
            synchronized (mail) {
                return mail.post(request.group(2), request.path.group(3), request.method, request.json());
            }
        });
        stub.route(MESSAGES + "/contacts", request -> {
            JsonArray contacts = new JsonArray();
            for (JsonElement element : stub.seed.getAsJsonArray("users")) {
                JsonObject user = element.getAsJsonObject();
                if (user.get("clientID").getAsInt() == request.group(1) && user.get("userID").getAsInt() != request.group(2)) {
                    JsonObject contact = new JsonObject();
                    contact.add("userID", user.get("userID"));
                    contact.addProperty("name", BackendStub.name(user));
                    contacts.add(contact);
                }
            }
            JsonObject payload = new JsonObject();
            payload.add("contacts", contacts);
            return BackendStub.success(payload);
        });
        stub.route("/api/v1/fileupload/message", request -> {
            synchronized (mail) {
                JsonArray list = new JsonArray();
                Matcher part = FILE_PART.matcher(request.body);
                while (part.find()) {
                    JsonObject file = new JsonObject();
                    file.addProperty("fileID", mail.store(part.group(1), part.group(2).getBytes(StandardCharsets.UTF_8)));
                    list.add(file);
                }
                if (list.size() == 0) {
                    return BackendStub.failure(400, "No file");
                }
                JsonObject payload = new JsonObject();
                payload.add("list", list);
                return BackendStub.success(payload);
            }
        });
    }

    /** How many Inbox chains of this user (with this contact, or any when 0) hold a mail the user has not read. */
    static int unread(BackendStub stub, int userID, int contactID) {
        Mail mail = BOXES.get(stub);
        if (mail == null) {
            return 0;
        }
        synchronized (mail) {
            int count = 0;
            for (int chainID : mail.chainIDs()) {
                if (mail.inLabel(userID, chainID, 1) && mail.isUnread(userID, chainID)
                        && (contactID == 0 || mail.involves(userID, chainID, contactID))) {
                    count++;
                }
            }
            return count;
        }
    }

    private static int number(BackendStub.Request request, String key) {
        String value = request.query.get(key);
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    private void seed() {
        if (!stub.seed.has("mail")) {
            return;
        }
        for (JsonElement element : stub.seed.getAsJsonArray("mail")) {
            JsonObject item = element.getAsJsonObject();
            JsonArray fileIDs = new JsonArray();
            if (item.has("attachments")) {
                for (JsonElement attachment : item.getAsJsonArray("attachments")) {
                    JsonObject file = attachment.getAsJsonObject();
                    fileIDs.add(store(file.get("name").getAsString(),
                            file.get("text").getAsString().getBytes(StandardCharsets.UTF_8)));
                }
            }
            JsonObject message = add(item.get("from").getAsInt(), item.getAsJsonArray("to"), nextChain++,
                    item.get("subject").getAsString(), item.get("message").getAsString(),
                    item.has("important") && item.get("important").getAsBoolean(), fileIDs, false);
            message.addProperty("createdDate", System.currentTimeMillis() - item.get("hoursAgo").getAsLong() * 3600000L);
            if (item.has("read") && item.get("read").getAsBoolean()) {
                for (JsonElement to : item.getAsJsonArray("to")) {
                    read.add(to.getAsInt() + ":" + message.get("messageID").getAsInt());
                }
            }
        }
    }

    /** Keeps a file and serves it; answers its id. */
    private int store(String name, byte[] bytes) {
        int id = nextFile++;
        files.put(id, name);
        stub.file("/files/mail/" + id + "/" + name, "application/octet-stream", bytes);
        return id;
    }

    /** Adds a message from this author to these recipients ({"userID"} rows or plain ids) in this chain. */
    private JsonObject add(int authorID, JsonArray to, int chainID, String subject, String text, boolean important,
                           JsonArray fileIDs, boolean draft) {
        JsonObject message = new JsonObject();
        message.addProperty("messageID", nextMessage++);
        message.addProperty("chainID", chainID);
        message.addProperty("authorID", authorID);
        message.add("to", recipients(to));
        message.addProperty("subject", subject);
        message.addProperty("message", text);
        message.addProperty("important", important);
        message.add("files", fileIDs == null ? new JsonArray() : fileIDs);
        message.addProperty("draft", draft);
        message.addProperty("createdDate", System.currentTimeMillis());
        messages.add(message);
        return message;
    }

    private static JsonArray recipients(JsonArray to) {
        JsonArray ids = new JsonArray();
        for (JsonElement element : to == null ? new JsonArray() : to) {
            JsonElement id = element.isJsonObject() ? element.getAsJsonObject().get("userID") : element;
            ids.add(Integer.parseInt(id.getAsString()));
        }
        return ids;
    }

    /** Compose, reply, forward, a draft saved (POST) or changed (PUT), or a draft sent. */
    private JsonObject post(int userID, String action, String method, JsonObject body) {
        JsonArray to = body.has("toIDs") && body.get("toIDs").isJsonArray() ? body.getAsJsonArray("toIDs") : new JsonArray();
        if (body.has("toIDs") && !body.get("toIDs").isJsonArray()) {
            // A draft kept offline comes as "101,102".
            for (String id : body.get("toIDs").getAsString().split(",")) {
                if (!id.isEmpty()) {
                    to.add(id);
                }
            }
        }
        String subject = body.has("subject") ? body.get("subject").getAsString() : "";
        String text = body.has("message") ? body.get("message").getAsString() : "";
        boolean important = body.has("important") && body.get("important").getAsBoolean();
        JsonArray fileIDs = body.has("files") ? body.getAsJsonArray("files") : new JsonArray();
        int chainID = body.has("chainID") && !body.get("chainID").getAsString().isEmpty() ? body.get("chainID").getAsInt() : 0;
        JsonObject draft = body.has("messageID") ? message(body.get("messageID").getAsInt()) : null;
        if (draft != null && (draft.get("authorID").getAsInt() != userID || !draft.get("draft").getAsBoolean())) {
            return BackendStub.failure(404, "No such draft");
        }
        boolean isDraft = "drafts".equals(action);
        if (!isDraft && recipients(to).size() == 0) {
            return BackendStub.failure(400, "No recipient");
        }
        if (draft != null) {
            draft.add("to", recipients(to));
            draft.addProperty("subject", subject);
            draft.addProperty("message", text);
            draft.addProperty("important", important);
            draft.add("files", fileIDs);
            draft.addProperty("draft", isDraft);
            draft.addProperty("createdDate", System.currentTimeMillis());
        } else if ("PUT".equals(method)) {
            return BackendStub.failure(404, "No such draft");
        } else {
            boolean inChain = ("reply".equals(action) || isDraft) && chainID > 0 && chain(userID, chainID) != null;
            draft = add(userID, to, inChain ? chainID : nextChain++, subject, text, important, fileIDs, isDraft);
        }
        int newChain = draft.get("chainID").getAsInt();
        trashed.remove(userID + ":" + newChain);
        for (JsonElement recipient : draft.getAsJsonArray("to")) {
            trashed.remove(recipient.getAsInt() + ":" + newChain);
            deleted.remove(recipient.getAsInt() + ":" + newChain);
        }
        JsonObject payload = new JsonObject();
        payload.addProperty("chainID", newChain);
        payload.addProperty("messageID", draft.get("messageID").getAsInt());
        return BackendStub.success(payload);
    }

    private JsonObject message(int messageID) {
        for (JsonObject message : messages) {
            if (message.get("messageID").getAsInt() == messageID) {
                return message;
            }
        }
        return null;
    }

    private List<Integer> chainIDs() {
        List<Integer> ids = new ArrayList<>();
        for (JsonObject message : messages) {
            if (!ids.contains(message.get("chainID").getAsInt())) {
                ids.add(message.get("chainID").getAsInt());
            }
        }
        return ids;
    }

    private static boolean to(JsonObject message, int userID) {
        for (JsonElement id : message.getAsJsonArray("to")) {
            if (id.getAsInt() == userID) {
                return true;
            }
        }
        return false;
    }

    /** The messages of this chain this user sees (own drafts and what was sent to or by the user), newest first. */
    private List<JsonObject> visible(int userID, int chainID) {
        List<JsonObject> seen = new ArrayList<>();
        for (JsonObject message : messages) {
            if (message.get("chainID").getAsInt() != chainID) {
                continue;
            }
            boolean own = message.get("authorID").getAsInt() == userID;
            if (own || (!message.get("draft").getAsBoolean() && to(message, userID))) {
                seen.add(0, message);
            }
        }
        return seen;
    }

    private boolean inLabel(int userID, int chainID, int labelID) {
        String key = userID + ":" + chainID;
        if (deleted.contains(key)) {
            return false;
        }
        if (labelID == 4) {
            return trashed.contains(key) && !visible(userID, chainID).isEmpty();
        }
        if (trashed.contains(key)) {
            return false;
        }
        for (JsonObject message : visible(userID, chainID)) {
            boolean own = message.get("authorID").getAsInt() == userID;
            boolean draft = message.get("draft").getAsBoolean();
            if ((labelID == 1 && !draft && to(message, userID)) || (labelID == 2 && own && !draft)
                    || (labelID == 3 && own && draft)) {
                return true;
            }
        }
        return false;
    }

    private boolean isUnread(int userID, int chainID) {
        for (JsonObject message : visible(userID, chainID)) {
            if (to(message, userID) && !message.get("draft").getAsBoolean()
                    && !read.contains(userID + ":" + message.get("messageID").getAsInt())) {
                return true;
            }
        }
        return false;
    }

    private void setRead(int userID, int chainID, boolean isRead) {
        for (JsonObject message : visible(userID, chainID)) {
            if (isRead) {
                read.add(userID + ":" + message.get("messageID").getAsInt());
            } else {
                read.remove(userID + ":" + message.get("messageID").getAsInt());
            }
        }
    }

    private JsonObject list(int userID, int labelID, int contactID) {
        synchronized (this) {
            JsonArray chains = new JsonArray();
            for (int chainID : chainIDs()) {
                if (!inLabel(userID, chainID, labelID == 0 ? 1 : labelID) || (contactID != 0 && !involves(userID, chainID, contactID))) {
                    continue;
                }
                chains.add(row(userID, chainID, labelID));
            }
            List<JsonElement> sorted = new ArrayList<>();
            chains.forEach(sorted::add);
            sorted.sort((a, b) -> Long.compare(b.getAsJsonObject().get("createdDate").getAsLong(),
                    a.getAsJsonObject().get("createdDate").getAsLong()));
            JsonArray newestFirst = new JsonArray();
            sorted.forEach(newestFirst::add);
            JsonObject payload = new JsonObject();
            payload.add("chains", newestFirst);
            return BackendStub.success(payload);
        }
    }

    private boolean involves(int userID, int chainID, int contactID) {
        for (JsonObject message : visible(userID, chainID)) {
            if (message.get("authorID").getAsInt() == contactID || to(message, contactID)) {
                return true;
            }
        }
        return false;
    }

    /** A chain as the lists show it: its latest message the user sees. */
    private JsonObject row(int userID, int chainID, int labelID) {
        List<JsonObject> seen = visible(userID, chainID);
        JsonObject latest = seen.get(0);
        boolean important = false, attachments = false;
        for (JsonObject message : seen) {
            important |= message.get("important").getAsBoolean();
            attachments |= message.getAsJsonArray("files").size() > 0;
        }
        JsonObject row = new JsonObject();
        row.addProperty("chainID", chainID);
        row.add("subject", seen.get(seen.size() - 1).get("subject"));
        row.add("message", latest.get("message"));
        JsonObject author = stub.userById(latest.get("authorID").getAsInt());
        row.addProperty("authorName", author == null ? "" : BackendStub.name(author));
        row.addProperty("fullName", author == null ? "" : BackendStub.name(author));
        row.add("createdDate", latest.get("createdDate"));
        row.addProperty("chainStatus", isUnread(userID, chainID) ? "UNREAD" : "READ");
        row.addProperty("important", important ? "YES" : "NO");
        row.addProperty("markCategory", marked.contains(userID + ":" + chainID) ? 1 : 0);
        row.addProperty("attachmentStatus", attachments);
        JsonArray receivers = new JsonArray();
        for (JsonElement id : latest.getAsJsonArray("to")) {
            JsonObject user = stub.userById(id.getAsInt());
            if (user != null) {
                JsonObject receiver = new JsonObject();
                receiver.add("firstName", user.get("firstName"));
                receiver.add("lastName", user.get("lastName"));
                receiver.addProperty("receiverName", BackendStub.name(user));
                receivers.add(receiver);
            }
        }
        row.addProperty("chainUserCount", receivers.size());
        row.add("chainUserDetails", receivers);
        row.add("chainUsers", receivers);
        return row;
    }

    /** The chain's messages this user sees, newest first, with their people and attachments; reading it marks it read. */
    private JsonObject chain(int userID, int chainID) {
        List<JsonObject> seen = visible(userID, chainID);
        if (seen.isEmpty() || deleted.contains(userID + ":" + chainID)) {
            return null;
        }
        JsonArray list = new JsonArray();
        for (JsonObject message : seen) {
            JsonObject author = stub.userById(message.get("authorID").getAsInt());
            JsonObject bean = new JsonObject();
            bean.add("messageID", message.get("messageID"));
            bean.add("messageHistoryID", message.get("messageID"));
            bean.add("authorID", message.get("authorID"));
            bean.add("firstName", author.get("firstName"));
            bean.add("lastName", author.get("lastName"));
            bean.add("subject", message.get("subject"));
            bean.add("message", message.get("message"));
            bean.addProperty("important", message.get("important").getAsBoolean() ? "YES" : "NO");
            bean.addProperty("markCategory", marked.contains(userID + ":" + chainID) ? 1 : 0);
            bean.add("createdDate", message.get("createdDate"));
            JsonArray people = new JsonArray();
            people.add(person(author));
            for (JsonElement id : message.getAsJsonArray("to")) {
                JsonObject user = stub.userById(id.getAsInt());
                if (user != null) {
                    people.add(person(user));
                }
            }
            bean.add("chainUsers", people);
            JsonArray attachments = new JsonArray();
            for (JsonElement id : message.getAsJsonArray("files")) {
                String name = files.get(id.getAsInt());
                if (name != null) {
                    JsonObject attachment = new JsonObject();
                    attachment.addProperty("attachmentID", id.getAsInt());
                    attachment.addProperty("attachmentName", name);
                    attachment.addProperty("attachmentLink", stub.baseUrl() + "files/mail/" + id.getAsInt() + "/" + name);
                    attachments.add(attachment);
                }
            }
            bean.add("attachments", attachments);
            list.add(bean);
        }
        setRead(userID, chainID, true);
        JsonObject chain = new JsonObject();
        chain.addProperty("chainID", chainID);
        chain.add("subject", seen.get(seen.size() - 1).get("subject"));
        chain.addProperty("userType", "");
        chain.add("message", list);
        JsonObject payload = new JsonObject();
        payload.add("chainResponse", chain);
        return payload;
    }

    private static JsonObject person(JsonObject user) {
        JsonObject person = new JsonObject();
        person.add("userID", user.get("userID"));
        person.add("firstName", user.get("firstName"));
        person.add("lastName", user.get("lastName"));
        int role = user.get("roleID").getAsInt();
        person.addProperty("userType", role == 6 ? "Nurse" : role == 4 ? "Patient" : "");
        person.addProperty("userTypeID", role);
        return person;
    }
}
