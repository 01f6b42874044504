/*
 * Messaging endpoints of the local replacement server (see LocalServer): the customer threads of a
 * dealer (lists by filter, paged; look-up by customer), the messages of a thread (paged; sending a
 * text or an internal note, with uploaded attachments), the thread's subscribers (list, add,
 * revoke) and the associate search that adds them. The thread list's customer search is
 * PickupRoutes' customer_with_ro search.
 * Seed lists: "threads" (one per customer and dealer), "messages", "files" (base64 content).
 */
package com.belmebex.localserver;

import com.belmebex.localserver.LocalServer.Reply;
import com.belmebex.localserver.LocalServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

class MessagingRoutes {

    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    /** Thread-list letter of each message protocol. */
    private static final String[][] PROTOCOL_LETTERS = {
            {"Text", "X"}, {"Internal", "N"}, {"Email", "E"}, {"TextEmail", "M"}, {"Voice", "V"}, {"Request", "R"}};

    static void register(LocalServer s) {
        s.route("POST", "/viewapi/getthreadviewdata", r -> threadList(s.state, r));
        s.route("POST", "/viewapi/getthreadmetadata", r -> threadMetaData(s.state, r));
        s.route("POST", "/rest/text/getConcatenatedMessagesForCustomer(?:/([^/]+))?", r -> messages(s.state, r));
        s.route("POST", "/rest/text/postMessage", r -> post(s.state, r, false));
        s.route("POST", "/rest/text/postInternalMessage", r -> post(s.state, r, true));
        s.route("POST", "/rest/text/getinternalnotes", r -> internalNotes(s.state, r));
        s.route("POST", "/service/UploadFileServlet", r -> upload(s.state, r));
        s.route("GET", "/service/AccessUploadedFileServlet", r -> file(s.state, r));
        s.route("POST", "/viewapi/getsubscriptionlist", r -> subscribers(s.state, r));
        s.route("POST", "/viewapi/registersubscriptionevent", r -> subscription(s.state, r));
        s.route("POST", "/viewapi/searchdealerassociate", r -> searchAssociates(s.state, r));
    }

    // ------------------------------------------------------------------ threads

    /**
     * One page of the dealer's threads for a filter, newest message first. Page 1 starts at the
     * top; a later page starts after the cursor (the last row's lastMessageOn) or, without one,
     * after the earlier pages.
     */
    private static Reply threadList(State st, Request r) {
        JsonObject me = st.associateOfSession(r.cookies.get("kid"));
        if (me == null) {
            return Reply.status(401, "");
        }
        JsonObject req = r.json().getAsJsonObject();
        if (!me.get("dealerId").getAsString().equals(req.get("dealerID").getAsString())) {
            return Reply.status(403, "");
        }
        String filter = req.get("filterName").getAsString();
        int pageNo = req.get("pageNo").getAsInt();
        int itemCount = req.get("itemCount").getAsInt();
        Long cursor = req.has("lastMessageReceivedDate") ? Long.valueOf(req.get("lastMessageReceivedDate").getAsString()) : null;

        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : st.list("threads")) {
            JsonObject thread = e.getAsJsonObject();
            if (thread.get("dealerId").equals(me.get("dealerId")) && !messagesOf(st, thread).isEmpty()) {
                JsonObject row = threadRow(st, thread, me);
                if (matches(filter, row) && (pageNo == 1 || cursor == null || row.get("lastMessageOn").getAsLong() < cursor)) {
                    rows.add(row);
                }
            }
        }
        rows.sort(Comparator.comparingLong((JsonObject o) -> o.get("lastMessageOn").getAsLong()).reversed());
        int from = pageNo == 1 || cursor != null ? 0 : Math.min(rows.size(), (pageNo - 1) * itemCount);
        JsonArray page = new JsonArray();
        rows.subList(from, Math.min(rows.size(), from + itemCount)).forEach(page::add);
        return Reply.json(page);
    }

    private static boolean matches(String filter, JsonObject row) {
        switch (filter) {
            case "UNREAD_INTERNAL_NOTES":
                return row.get("hasUnreadInternal").getAsBoolean();
            case "UNOPENED":
                return row.get("hasUnreadExternal").getAsBoolean();
            case "UNRESPONDED":
                return row.get("isUnresponded").getAsBoolean();
            default:
                return true;
        }
    }

    /** A thread as a row of the list, seen by an associate: unread flags are that associate's. */
    private static JsonObject threadRow(State st, JsonObject thread, JsonObject me) {
        List<JsonObject> messages = messagesOf(st, thread);
        JsonObject last = messages.get(messages.size() - 1);
        boolean unreadInternal = false;
        boolean unreadExternal = false;
        boolean unresponded = false;
        for (JsonObject m : messages) {
            boolean unread = !m.getAsJsonArray("readBy").contains(me.get("id"));
            unreadInternal |= unread && "Internal".equals(str(m, "protocol"));
            unreadExternal |= unread && m.get("fromCustomer").getAsBoolean();
            if (!"Internal".equals(str(m, "protocol"))) {
                unresponded = m.get("fromCustomer").getAsBoolean();
            }
        }
        JsonObject customer = st.find("customers", "id", str(thread, "customerId"));
        JsonObject assignee = st.associate(str(thread, "assigneeId"));
        JsonObject row = new JsonObject();
        row.addProperty("threadID", thread.get("id").getAsLong());
        row.addProperty("customerID", customer.get("id").getAsLong());
        row.addProperty("customerName", fullName(customer));
        row.addProperty("dealerID", thread.get("dealerId").getAsLong());
        row.addProperty("dealerDepartmentID", thread.get("departmentId").getAsLong());
        if (assignee != null) {
            row.addProperty("currentThreadOwnerDAID", assignee.get("id").getAsLong());
            row.addProperty("dealerAssociateID", assignee.get("id").getAsLong());
            row.addProperty("assigneeName", associateName(assignee));
        }
        row.addProperty("hasUnreadInternal", unreadInternal);
        row.addProperty("hasUnreadExternal", unreadExternal);
        row.addProperty("isUnresponded", unresponded);
        row.addProperty("lastMessageID", last.get("id").getAsLong());
        row.addProperty("lastMessageBody", str(last, "body"));
        row.addProperty("lastMessageOn", millis(str(last, "at")));
        row.addProperty("lastMessageProtocol", letter(str(last, "protocol")));
        row.addProperty("updatedDate", millis(str(last, "at")));
        if (thread.has("orderNumber")) {
            row.add("orderNumber", thread.get("orderNumber"));
            row.add("orderStatus", thread.get("orderStatus"));
            row.addProperty("orderOpenedDate", millis(str(thread, "orderOpenedDate")));
        }
        row.addProperty("status", true);
        row.addProperty("outboundTextStatus", !customer.has("textOptIn") || customer.get("textOptIn").getAsBoolean());
        return row;
    }

    /**
     * The thread of a customer (by id or, without one, uuid) at the dealer and department; a
     * customer with no thread yet gets its name only.
     */
    private static Reply threadMetaData(State st, Request r) {
        if (st.associateOfSession(r.cookies.get("kid")) == null) {
            return Reply.status(401, "");
        }
        JsonObject customer = customer(st, r.form.get("customerid"), r.form.get("customeruuid"));
        if (customer == null) {
            return Reply.status(404, "");
        }
        JsonObject thread = threadOf(st, customer, r.form.get("dealerid"));
        JsonObject info = new JsonObject();
        if (thread != null) {
            JsonObject assignee = st.associate(str(thread, "assigneeId"));
            info.addProperty("threadId", thread.get("id").getAsLong());
            if (assignee != null) {
                info.addProperty("assigneeDAID", assignee.get("id").getAsLong());
                info.addProperty("threadAssignee", associateName(assignee));
            }
            info.add("latestRoNumber", thread.get("orderNumber"));
            info.add("latestRoStatus", thread.get("orderStatus"));
        }
        info.addProperty("customerName", fullName(customer));
        return Reply.json(info);
    }

    // ------------------------------------------------------------------ messages

    /**
     * A page of a customer's thread at the caller's dealer: the maxResults newest messages at or
     * before the cursor (lastMessageReceivedOn), leaving out the ids already shown, sent oldest
     * first. Reading the first page marks the thread read for the caller.
     */
    private static Reply messages(State st, Request r) {
        JsonObject me = st.associateOfSession(r.cookies.get("kid"));
        if (me == null) {
            return Reply.status(401, "");
        }
        String uuid = r.match.group(1) == null ? null : r.group(1);
        JsonObject customer = customer(st, uuid == null ? r.form.get("customerId") : null, uuid);
        if (customer == null) {
            return Reply.status(404, "");
        }
        JsonObject thread = threadOf(st, customer, me.get("dealerId").getAsString());
        JsonArray page = new JsonArray();
        if (thread == null) {
            return Reply.json(page);
        }
        String cursor = r.form.getOrDefault("lastMessageReceivedOn", "");
        List<String> shown = Arrays.asList(r.form.getOrDefault("messageIDsToBeFiltered", "").split("[,\\s]+"));
        int maxResults = Integer.parseInt(r.form.getOrDefault("maxResults", "20"));
        List<JsonObject> all = messagesOf(st, thread);
        List<JsonObject> picked = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0 && picked.size() < maxResults; i--) {
            JsonObject m = all.get(i);
            if ((cursor.isEmpty() || millis(str(m, "at")) <= millis(cursor)) && !shown.contains(str(m, "id"))) {
                picked.add(0, m);
            }
        }
        for (JsonObject m : picked) {
            page.add(messageJson(st, thread, customer, m));
        }
        if (cursor.isEmpty()) {
            for (JsonObject m : all) {
                if (!m.getAsJsonArray("readBy").contains(me.get("id"))) {
                    m.getAsJsonArray("readBy").add(me.get("id"));
                }
            }
        }
        return Reply.json(page);
    }

    private static JsonObject messageJson(State st, JsonObject thread, JsonObject customer, JsonObject m) {
        boolean fromCustomer = m.get("fromCustomer").getAsBoolean();
        JsonObject associate = st.associate(str(m, "associateId"));
        JsonObject o = new JsonObject();
        o.addProperty("messageID", m.get("id").getAsLong());
        o.addProperty("threadId", thread.get("id").getAsLong());
        o.addProperty("customerID", customer.get("id").getAsLong());
        o.addProperty("customerName", fullName(customer));
        o.addProperty("dealerID", thread.get("dealerId").getAsLong());
        o.addProperty("dealerDepartmentID", thread.get("departmentId").getAsLong());
        if (associate != null) {
            o.addProperty("dealerAssociateID", associate.get("id").getAsLong());
        }
        o.addProperty("fromCustomer", fromCustomer);
        o.addProperty("fromName", fromCustomer ? fullName(customer) : associateName(associate));
        o.add("fromNumber", fromCustomer ? customer.get("phone") : associate.get("textNumber"));
        o.add("toNumber", fromCustomer ? associate == null ? null : associate.get("textNumber") : m.has("toNumber") ? m.get("toNumber") : customer.get("phone"));
        o.add("messageProtocol", m.get("protocol"));
        o.add("category", m.get("category"));
        o.add("messageBody", m.get("body"));
        o.add("messageTimeStamp", m.get("at"));
        o.add("attachments", m.has("attachments") ? m.get("attachments") : new JsonArray());
        for (String key : new String[]{"recUrl", "recDuration", "recTranscription"}) {
            if (m.has(key)) {
                o.add(key, m.get(key));
            }
        }
        if (m.has("purpose")) {
            o.add("messagePurpose", m.get("purpose"));
        }
        o.addProperty("deliveryStatus", fromCustomer || "Internal".equals(str(m, "protocol")) ? "RECEIVED" : "DELIVERED");
        return o;
    }

    /**
     * A text to the customer or an internal note, posted as the form field "messageDetails" (JSON).
     * The sender is the session's associate; a text to a customer who has not opted in to texts is
     * refused with CUSTOMER_NOT_OPTED_IN. A customer with no thread at the dealer gets one.
     */
    private static Reply post(State st, Request r, boolean internal) {
        JsonObject me = st.associateOfSession(r.cookies.get("kid"));
        if (me == null) {
            return Reply.status(401, "");
        }
        JsonObject details = JsonParser.parseString(r.form.get("messageDetails")).getAsJsonObject();
        JsonObject customer = customer(st, str(details, "customerId"), str(details, "customerUUID"));
        if (customer == null) {
            return Reply.status(404, "");
        }
        if (!internal && customer.has("textOptIn") && !customer.get("textOptIn").getAsBoolean()) {
            return Reply.text(200, "CUSTOMER_NOT_OPTED_IN");
        }
        JsonObject thread = threadOf(st, customer, me.get("dealerId").getAsString());
        if (thread == null) {
            thread = new JsonObject();
            thread.addProperty("id", nextId(st, "threads"));
            thread.add("customerId", customer.get("id"));
            thread.add("dealerId", me.get("dealerId"));
            thread.add("departmentId", me.get("departmentId"));
            thread.add("assigneeId", me.get("id"));
            JsonArray subscribers = new JsonArray();
            subscribers.add(me.get("id"));
            thread.add("internalSubscribers", subscribers);
            thread.add("externalSubscribers", subscribers.deepCopy());
            st.list("threads").add(thread);
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", nextId(st, "messages"));
        m.add("threadId", thread.get("id"));
        m.add("associateId", me.get("id"));
        m.addProperty("fromCustomer", false);
        m.addProperty("protocol", internal ? "Internal" : "Text");
        m.addProperty("category", "OTHER");
        m.add("body", details.get("messageText"));
        m.addProperty("at", ISO.format(Instant.now()));
        m.add("attachments", details.has("attachments") ? details.get("attachments") : new JsonArray());
        if (!internal) {
            m.add("toNumber", details.has("toCustomerNumber") ? details.get("toCustomerNumber") : customer.get("phone"));
        }
        for (String key : new String[]{"messagePurpose", "filter"}) {
            if (details.has(key)) {
                m.add(key.equals("messagePurpose") ? "purpose" : key, details.get(key));
            }
        }
        JsonArray readBy = new JsonArray();
        readBy.add(me.get("id"));
        m.add("readBy", readBy);
        st.list("messages").add(m);
        return Reply.text(200, "SUCCESS");
    }

    /**
     * The internal notes of one purpose and filter (e.g. PDNOTES about one pickup trip) on the
     * customer's thread at the caller's dealer, posted at or after startDate, oldest first.
     */
    private static Reply internalNotes(State st, Request r) {
        JsonObject me = st.associateOfSession(r.cookies.get("kid"));
        if (me == null) {
            return Reply.status(401, "");
        }
        JsonObject req = r.json().getAsJsonObject();
        JsonObject customer = customer(st, null, str(req, "customerUUID"));
        JsonObject thread = customer == null ? null : threadOf(st, customer, me.get("dealerId").getAsString());
        JsonArray notes = new JsonArray();
        for (JsonObject m : thread == null ? new ArrayList<JsonObject>() : messagesOf(st, thread)) {
            if ("Internal".equals(str(m, "protocol")) && java.util.Objects.equals(m.get("purpose"), req.get("messagePurpose"))
                    && java.util.Objects.equals(m.get("filter"), req.get("filter"))
                    && (str(req, "startDate") == null || millis(str(m, "at")) >= millis(str(req, "startDate")))) {
                notes.add(messageJson(st, thread, customer, m));
            }
        }
        return Reply.json(notes);
    }

    // ------------------------------------------------------------------ files

    /** Stores the multipart part "uploadFile" under a new unique name and answers that name. */
    private static Reply upload(State st, Request r) {
        if (st.associateOfSession(r.cookies.get("kid")) == null) {
            return Reply.status(401, "");
        }
        String boundary = "--" + r.contentType.replaceFirst(".*boundary=", "");
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !part.contains("name=\"uploadFile\"")) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String fileName = headers.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1").replaceAll("[^A-Za-z0-9._-]", "_");
            String type = headers.contains("Content-Type:")
                    ? headers.replaceFirst("(?s).*Content-Type: *([^\\r\\n]*).*", "$1") : "application/octet-stream";
            byte[] content = part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            JsonObject file = new JsonObject();
            file.addProperty("name", "upload-" + State.newId().substring(0, 12) + "-" + fileName);
            file.addProperty("type", type);
            file.addProperty("data", Base64.getEncoder().encodeToString(content));
            st.list("files").add(file);
            return Reply.text(200, file.get("name").getAsString());
        }
        return Reply.status(400, "no uploadFile part");
    }

    /**
     * The bytes of a stored file. Its unguessable name is the only key: the app's image loader,
     * video download and advisor photos fetch these without a session.
     */
    private static Reply file(State st, Request r) {
        JsonObject file = st.find("files", "name", r.query.get("filename"));
        if (file == null) {
            return Reply.status(404, "");
        }
        return new Reply(200, file.get("type").getAsString(), Base64.getDecoder().decode(file.get("data").getAsString()));
    }

    // ------------------------------------------------------------------ subscribers

    /** The internal and external subscribers of the customer's thread at the dealer. */
    private static Reply subscribers(State st, Request r) {
        if (st.associateOfSession(r.cookies.get("kid")) == null) {
            return Reply.status(401, "");
        }
        JsonObject req = r.json().getAsJsonObject();
        JsonObject customer = customer(st, str(req, "customerID"), null);
        JsonObject thread = customer == null ? null : threadOf(st, customer, str(req, "dealerID"));
        JsonObject response = new JsonObject();
        response.add("internalSubscriberList", subscriberList(st, thread, "internalSubscribers"));
        response.add("externalSubscriberList", subscriberList(st, thread, "externalSubscribers"));
        return Reply.json(response);
    }

    private static JsonArray subscriberList(State st, JsonObject thread, String list) {
        JsonArray out = new JsonArray();
        if (thread != null) {
            for (JsonElement id : thread.getAsJsonArray(list)) {
                JsonObject da = st.associate(id.getAsString());
                JsonObject s = new JsonObject();
                s.addProperty("dealerAssociateID", da.get("id").getAsLong());
                s.addProperty("dealerAssociateName", associateName(da));
                s.addProperty("isAssignee", id.getAsString().equals(str(thread, "assigneeId")));
                out.add(s);
            }
        }
        return out;
    }

    /**
     * Adds or revokes one subscriber of the thread (event names as the app spells them). Answers
     * "true" when done, "false" for an unknown thread, associate or event, or a revoked assignee
     * of the external list.
     */
    private static Reply subscription(State st, Request r) {
        if (st.associateOfSession(r.cookies.get("kid")) == null) {
            return Reply.status(401, "");
        }
        JsonObject req = r.json().getAsJsonObject();
        JsonObject customer = customer(st, str(req, "customerID"), null);
        JsonObject thread = customer == null ? null : threadOf(st, customer, str(req, "dealerID"));
        String event = str(req, "eventName");
        boolean added = event.endsWith("_ADDED");
        JsonObject da = st.associate(str(req, added ? "subscriberDAID" : "revokedDAID"));
        String list = event.startsWith("INTERNAL_") ? "internalSubscribers" : "externalSubscribers";
        if (thread == null || da == null || !da.get("dealerId").equals(thread.get("dealerId"))
                || !(added || event.endsWith("_REVOKED"))
                || !added && list.equals("externalSubscribers") && da.get("id").getAsString().equals(str(thread, "assigneeId"))) {
            return Reply.text(200, "false");
        }
        JsonArray ids = thread.getAsJsonArray(list);
        ids.remove(da.get("id"));
        if (added) {
            ids.add(da.get("id"));
        }
        return Reply.text(200, "true");
    }

    /**
     * Associates of the dealer (and department, unless "null") whose name, phone or role contain
     * the text, leaving out "notDA". Records "id first last phone department role" end in "~~~~";
     * spaces inside a value become no-break spaces so each value stays one word. None: "\n".
     */
    private static Reply searchAssociates(State st, Request r) {
        if (st.associateOfSession(r.cookies.get("kid")) == null) {
            return Reply.status(401, "");
        }
        String info = r.form.getOrDefault("info", "").toLowerCase(Locale.US);
        List<String> excluded = Arrays.asList(r.form.getOrDefault("notDA", "").split("\\s+"));
        String department = r.form.getOrDefault("department_id", "null");
        StringBuilder out = new StringBuilder();
        for (JsonElement e : st.list("associates")) {
            JsonObject da = e.getAsJsonObject();
            String text = (associateName(da) + " " + str(da, "phone") + " " + str(da, "role")).toLowerCase(Locale.US);
            if (str(da, "dealerId").equals(r.form.get("id")) && !excluded.contains(str(da, "id")) && text.contains(info)
                    && ("null".equals(department) || str(da, "departmentId").equals(department))) {
                JsonObject dealer = st.dealer(str(da, "dealerId"));
                out.append(String.join(" ", str(da, "id"), word(str(da, "fname")), word(str(da, "lname")), str(da, "phone"),
                        word(str(st.department(dealer, str(da, "departmentId")), "name")), word(str(da, "role")))).append("~~~~");
            }
        }
        return Reply.text(200, out.append("\n").toString());
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject customer(State st, String id, String uuid) {
        return id != null && !"null".equals(id) ? st.find("customers", "id", id) : st.find("customers", "uuid", uuid);
    }

    /** The customer's thread at a dealer, or null. */
    private static JsonObject threadOf(State st, JsonObject customer, String dealerId) {
        for (JsonElement e : st.list("threads")) {
            JsonObject thread = e.getAsJsonObject();
            if (str(thread, "customerId").equals(str(customer, "id")) && str(thread, "dealerId").equals(dealerId)) {
                return thread;
            }
        }
        return null;
    }

    /** The thread's messages, oldest first. */
    private static List<JsonObject> messagesOf(State st, JsonObject thread) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.list("messages")) {
            if (e.getAsJsonObject().get("threadId").equals(thread.get("id"))) {
                out.add(e.getAsJsonObject());
            }
        }
        out.sort(Comparator.comparingLong((JsonObject m) -> millis(str(m, "at"))).thenComparingLong(m -> m.get("id").getAsLong()));
        return out;
    }

    private static String nextId(State st, String list) {
        long max = 0;
        for (JsonElement e : st.list(list)) {
            max = Math.max(max, e.getAsJsonObject().get("id").getAsLong());
        }
        return String.valueOf(max + 1);
    }

    private static String letter(String protocol) {
        for (String[] p : PROTOCOL_LETTERS) {
            if (p[0].equals(protocol)) {
                return p[1];
            }
        }
        return "X";
    }

    private static long millis(String iso) {
        return Instant.parse(iso).toEpochMilli();
    }

    private static String fullName(JsonObject customer) {
        return str(customer, "firstName") + " " + str(customer, "lastName");
    }

    private static String associateName(JsonObject da) {
        return str(da, "fname") + " " + str(da, "lname");
    }

    private static String word(String value) {
        return value.replace(' ', '\u00a0');
    }

    /** A field as text, or null when absent or JSON null. */
    private static String str(JsonObject o, String name) {
        return o == null || !o.has(name) || o.get(name).isJsonNull() ? null : o.get(name).getAsString();
    }
}
