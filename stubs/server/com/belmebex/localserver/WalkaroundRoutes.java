/*
 * Single-dealer (classic) walk-around endpoints of the local replacement server (see LocalServer):
 * inspections ("inspections" in seed.json) saved, listed with the app's filters and pages, listed
 * per customer, post-processed, their hotspots deleted and their report message cancelled; report
 * short links ("shortUrls") and each dealer's message templates ("emailTemplates"). The customer
 * search by VIN, vehicle attach and vehicle configs the walk-around screens use are PickupRoutes'
 * and CustomerRoutes'.
 * Seed inspections name their day as an offset from today ("day") and a local time ("at"); the
 * server turns them into check-in times when first read. Calls need the classic "kid" session.
 */
package com.belmebex.localserver;

import com.belmebex.localserver.LocalServer.Reply;
import com.belmebex.localserver.LocalServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class WalkaroundRoutes {

    private static final String INSPECTION = "/rest02/inspection/v1";

    static void register(LocalServer s) {
        s.route("PUT", INSPECTION + "(/loaner)?/visual/customer/([^/]*)/?walkaround", r -> withDa(s.state, r, da -> save(s.state, r, da)));
        s.route("POST", INSPECTION + "/visual/walkaround/list", r -> withDa(s.state, r, da -> list(s.state, r, da)));
        s.route("GET", INSPECTION + "/visual/customer/([^/]+)/walkaround/list", r -> withDa(s.state, r, da -> customerInspections(s.state, r, da)));
        s.route("PUT", INSPECTION + "/visual/inspection/([^/]+)/status/update", r -> withInspection(s.state, r, 1, i -> cancelMessage(r, i)));
        s.route("DELETE", INSPECTION + "(?:/loaner)?/visual/inspection/([^/]+)/hotspot/([^/]+)", r -> withInspection(s.state, r, 1, i -> deleteHotspot(r, i)));
        s.route("POST", "/inspection/v1(?:/loaner)?/visual/walkaround/([^/]+)/process", r -> withInspection(s.state, r, 1, WalkaroundRoutes::process));
        s.route("POST", "/rest02/api/getShortUrlForService", r -> shortUrl(s.state, r));
        s.route("GET", "/r/([^/]+)", r -> openShortUrl(s.state, r));
        s.route("POST", "/rest02/text/emailtemplate/list", r -> withDa(s.state, r, da -> templates(s.state, r, da)));
    }

    interface DaHandler {
        Reply handle(JsonObject da);
    }

    /** The dealer associate of the request's classic "kid" session; unknown sessions are refused. */
    private static Reply withDa(State st, Request r, DaHandler h) {
        JsonObject da = st.associateOfSession(r.cookies.get("kid"));
        return da == null ? Reply.status(401, "") : h.handle(da);
    }

    /** As withDa, for the inspection named by the path group; it must be of the associate's dealer. */
    private static Reply withInspection(State st, Request r, int group, DaHandler h) {
        return withDa(st, r, da -> {
            JsonObject inspection = inspection(st, r.group(group));
            if (inspection == null || !str(inspection, "dealerUUID").equals(dealerUuid(st, da))) {
                return Reply.status(404, "no such inspection");
            }
            return h.handle(inspection);
        });
    }

    private static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private static String dealerUuid(State st, JsonObject da) {
        return str(st.dealer(str(da, "dealerId")), "uuid");
    }

    private static String iso(Instant instant) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).withZone(ZoneId.of("UTC")).format(instant);
    }

    // ---- inspections ----

    /** The inspections of the seed, with the day offsets of seed inspections turned into check-in times. */
    static JsonArray inspections(State st) {
        return dated(st.list("inspections"));
    }

    /** Turns the day offset and local time of seed inspections ("day", "at") into check-in times. */
    static JsonArray dated(JsonArray inspections) {
        for (JsonElement e : inspections) {
            JsonObject i = e.getAsJsonObject();
            if (i.has("day")) {
                LocalDate day = LocalDate.now().plusDays(i.remove("day").getAsInt());
                Instant at = day.atTime(LocalTime.parse(i.remove("at").getAsString())).atZone(ZoneId.systemDefault()).toInstant();
                i.addProperty("checkInDateTime", iso(at));
            }
        }
        return inspections;
    }

    private static JsonObject inspection(State st, String uuid) {
        for (JsonElement e : inspections(st)) {
            if (str(e.getAsJsonObject(), "inspectionUUID").equals(uuid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Stores a new inspection of the associate's dealer for the customer of the path (none for an
     * unassigned one) and answers it with its new uuid.
     */
    private static Reply save(State st, Request r, JsonObject da) {
        JsonObject posted = r.json().getAsJsonObject();
        String customerUuid = r.group(2);
        JsonObject c = customerUuid.isEmpty() ? null : st.find("customers", "uuid", customerUuid);
        if (!customerUuid.isEmpty() && (c == null || !str(c, "dealerId").equals(str(da, "dealerId")))) {
            return Reply.status(404, "no such customer");
        }
        if (str(posted, "checkInVideoUrl").isEmpty() || str(posted, "checkInDateTime").isEmpty()) {
            return Reply.status(400, "check-in video and time are required");
        }
        JsonObject saved = posted.deepCopy();
        saved.addProperty("inspectionUUID", "insp-" + State.newId());
        saved.addProperty("dealerUUID", dealerUuid(st, da));
        saved.addProperty("dealerAssociateUUID", str(da, "uuid"));
        saved.addProperty("customerUUID", customerUuid);
        saved.addProperty("customerFname", c != null ? str(c, "firstName") : "");
        saved.addProperty("customerLname", c != null ? str(c, "lastName") : "");
        saved.addProperty("advisorFname", str(da, "fname"));
        saved.addProperty("advisorLname", str(da, "lname"));
        saved.addProperty("loaner", r.match.group(1) != null);
        if (str(saved, "inspectionCategory").isEmpty()) {
            saved.addProperty("inspectionCategory", "REGULAR");
        }
        saved.addProperty("inspectionFileStatus", "UPLOADING");
        inspections(st).add(saved);
        JsonArray data = new JsonArray();
        data.add(saved);
        JsonObject response = new JsonObject();
        response.add("inspectionData", data);
        return Reply.json(response);
    }

    private static boolean listed(JsonObject filters, String field, String value) {
        if (!filters.has(field) || filters.get(field).isJsonNull()) {
            return true;
        }
        for (JsonElement e : filters.getAsJsonArray(field)) {
            if (e.getAsString().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /** The dealer's inspections that pass every filter the app set, newest first, a page at a time. */
    private static Reply list(State st, Request r, JsonObject da) {
        JsonObject f = r.json().getAsJsonObject();
        Instant start = str(f, "startDate").isEmpty() ? null : Instant.parse(str(f, "startDate"));
        Instant end = str(f, "endDate").isEmpty() ? null : Instant.parse(str(f, "endDate"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : inspections(st)) {
            JsonObject i = e.getAsJsonObject();
            Instant at = Instant.parse(str(i, "checkInDateTime"));
            String category = str(i, "inspectionCategory").isEmpty() ? "REGULAR" : str(i, "inspectionCategory");
            if (str(i, "dealerUUID").equals(dealerUuid(st, da))
                    && (start == null || !at.isBefore(start)) && (end == null || at.isBefore(end))
                    && listed(f, "walkaroundDAList", str(i, "dealerAssociateUUID"))
                    && listed(f, "serviceAdvisorDAList", str(i, "serviceAdvisorDAUUID"))
                    && listed(f, "inspectionCategories", category)
                    && listed(f, "inspectionFileStatusList", str(i, "inspectionFileStatus"))
                    && listed(f, "inspectionMessageStatusList", str(i, "inspectionMessageStatus"))) {
                found.add(i);
            }
        }
        found.sort((a, b) -> str(b, "checkInDateTime").compareTo(str(a, "checkInDateTime")));
        int from = str(f, "lastPageToken").isEmpty() ? 0 : Integer.parseInt(str(f, "lastPageToken"));
        int size = f.has("pageSize") && !f.get("pageSize").isJsonNull() ? f.get("pageSize").getAsInt() : found.size();
        return inspectionReply(found.subList(Math.min(from, found.size()), Math.min(from + size, found.size())));
    }

    private static Reply inspectionReply(List<JsonObject> inspections) {
        if (inspections.isEmpty()) {
            return Reply.status(204, "");
        }
        JsonArray data = new JsonArray();
        inspections.forEach(data::add);
        JsonObject response = new JsonObject();
        response.add("inspectionData", data);
        return Reply.json(response);
    }

    /** Every inspection of one customer of the dealer, newest first. */
    private static Reply customerInspections(State st, Request r, JsonObject da) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : inspections(st)) {
            JsonObject i = e.getAsJsonObject();
            if (str(i, "dealerUUID").equals(dealerUuid(st, da)) && str(i, "customerUUID").equals(r.group(1))) {
                found.add(i);
            }
        }
        found.sort((a, b) -> str(b, "checkInDateTime").compareTo(str(a, "checkInDateTime")));
        return inspectionReply(found);
    }

    /** A report message can be cancelled only while it waits to go out. */
    private static Reply cancelMessage(Request r, JsonObject inspection) {
        String status = str(r.json().getAsJsonObject(), "inspectionMessageStatus");
        String current = str(inspection, "inspectionMessageStatus");
        if (!"CANCELLED".equals(status) || !("PENDING".equals(current) || "READY_TO_SEND".equals(current))) {
            JsonObject error = new JsonObject();
            error.addProperty("errorCode", "INVALID_INSPECTION_MESSAGE_STATUS");
            error.addProperty("errorDescription", "message is " + current);
            JsonObject response = new JsonObject();
            response.addProperty("isUpdated", false);
            response.add("apiError", error);
            return new Reply(400, "application/json; charset=utf-8", LocalServer.GSON.toJson(response).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        inspection.addProperty("inspectionMessageStatus", status);
        JsonObject response = new JsonObject();
        response.addProperty("isUpdated", true);
        return Reply.json(response);
    }

    private static Reply deleteHotspot(Request r, JsonObject inspection) {
        JsonObject hotspots = inspection.has("hotspots") ? inspection.getAsJsonObject("hotspots") : new JsonObject();
        if (hotspots.remove(r.group(2)) == null) {
            return Reply.status(404, "no such hotspot");
        }
        return Reply.json(new JsonObject());
    }

    /** Post-processing joins the photos into the video: the processed video is named after the check-in one. */
    private static Reply process(JsonObject inspection) {
        inspection.addProperty("inspectionFileStatus", "PROCESSED");
        inspection.addProperty("processedVideoUrl", str(inspection, "checkInVideoUrl").replace(".mp4", "_processed.mp4"));
        return Reply.json(new JsonObject());
    }

    // ---- report links and templates ----

    /**
     * A short link for the report URL (the shortener takes no session; a session that is sent
     * must be known).
     */
    private static Reply shortUrl(State st, Request r) {
        if (r.cookies.containsKey("kid") && st.associateOfSession(r.cookies.get("kid")) == null) {
            return Reply.status(401, "");
        }
        String url = r.form.get("url");
        if (url == null || url.isEmpty()) {
            return Reply.status(400, "url missing");
        }
        JsonObject link = new JsonObject();
        link.addProperty("code", Integer.toString(st.list("shortUrls").size() + 1, 36) + State.newId().substring(0, 5));
        link.addProperty("url", url);
        link.addProperty("domain", r.form.get("domain"));
        st.list("shortUrls").add(link);
        return Reply.text(200, "https://app.example/r/" + link.get("code").getAsString());
    }

    private static Reply openShortUrl(State st, Request r) {
        JsonObject link = st.find("shortUrls", "code", r.group(1));
        return link == null ? Reply.status(404, "no such link") : Reply.status(302, "").header("Location", str(link, "url"));
    }

    /** The templates of the caller's dealer of the asked types. */
    private static Reply templates(State st, Request r, JsonObject da) {
        JsonObject filters = r.json().getAsJsonObject();
        JsonArray list = new JsonArray();
        for (JsonElement e : st.list("emailTemplates")) {
            if (str(e.getAsJsonObject(), "dealerId").equals(str(da, "dealerId"))
                    && listed(filters, "emailTemplateTypeNameList", str(e.getAsJsonObject(), "templateTypeName"))) {
                list.add(e);
            }
        }
        JsonObject response = new JsonObject();
        response.add("templateList", list);
        return Reply.json(response);
    }
}
