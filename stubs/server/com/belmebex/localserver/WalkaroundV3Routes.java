/*
 * Multi-dealer (V3) walk-around endpoints of the local replacement server (see LocalServer): the
 * inspection list with its filters, saving a recorded inspection, cancelling the report message,
 * removing a hotspot and post-processing. Inspections are the seed list "inspectionsV3" (the
 * app's VehicleInspectionData shape; a seed inspection may name its day as in WalkaroundRoutes);
 * saved ones are added to it.
 */
package com.belmebex.localserver;

import com.belmebex.localserver.LocalServer.Reply;
import com.belmebex.localserver.LocalServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class WalkaroundV3Routes {

    private static final String BASE = "/rest02/walkaround/v2/customer-walkaround/";

    static void register(LocalServer s) {
        s.route("POST", BASE + "list", r -> list(s.state, r));
        s.route("POST", BASE + "customer/([^/]*)", r -> save(s.state, r));
        s.route("PUT", BASE + "([^/]+)/status", r -> updateStatus(s.state, r));
        s.route("PUT", BASE + "([^/]+)/hotspot/([^/]+)", r -> removeHotspot(s.state, r));
        s.route("POST", BASE + "([^/]+)/process", r -> process(s.state, r));
    }

    /**
     * A WalkaroundFilterRequest: the inspections at the user's dealers that pass every filter
     * given, newest first, one page (after the lastPageToken inspection); 204 when none.
     */
    private static Reply list(State st, Request r) {
        JsonObject user = st.userOf(r);
        if (user == null) {
            return Reply.status(401, "");
        }
        JsonObject req = r.json().getAsJsonObject();
        JsonObject f = req.has("walkaroundFilters") && req.get("walkaroundFilters").isJsonObject()
                ? req.getAsJsonObject("walkaroundFilters") : new JsonObject();
        Set<String> dealerIds = CustomerRoutes.dealersOf(st, user);
        Instant start = instant(f, "startDate");
        Instant end = instant(f, "endDate");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : WalkaroundRoutes.dated(st.list("inspectionsV3"))) {
            JsonObject i = e.getAsJsonObject();
            JsonObject dealer = st.find("dealers", "uuid", CustomerRoutes.text(i, "dealerUUID"));
            JsonObject da = st.find("associates", "uuid", CustomerRoutes.text(i, "dealerAssociateUUID"));
            JsonObject advisor = st.find("associates", "uuid", CustomerRoutes.text(i, "serviceAdvisorDAUUID"));
            Instant at = Instant.parse(i.get("checkInDateTime").getAsString());
            String category = i.has("inspectionCategory") && !i.get("inspectionCategory").isJsonNull()
                    ? i.get("inspectionCategory").getAsString() : "REGULAR";
            if (dealer != null && dealerIds.contains(dealer.get("id").getAsString())
                    && allows(req, "filterDepartmentUUID", i, "dealerDepartmentUUID")
                    && allows(f, "dealerUUIDList", i, "dealerUUID")
                    && allows(f, "customerUUIDList", i, "customerUUID")
                    && allows(f, "inspectionUUIDList", i, "inspectionUUID")
                    && allows(f, "inspectionMessageStatusList", i, "inspectionMessageStatus")
                    && allows(f, "inspectionFileStatusList", i, "inspectionFileStatus")
                    && allowsValue(f, "inspectionCategories", category)
                    && allowsValue(f, "walkaroundDAUserUUIDList", da == null ? null : da.get("userUuid").getAsString())
                    && allowsValue(f, "serviceAdvisorUserUUIDList", advisor == null ? null : advisor.get("userUuid").getAsString())
                    && (start == null || !at.isBefore(start)) && (end == null || at.isBefore(end))) {
                found.add(i);
            }
        }
        found.sort((a, b) -> b.get("checkInDateTime").getAsString().compareTo(a.get("checkInDateTime").getAsString()));
        String token = CustomerRoutes.text(f, "lastPageToken");
        int from = 0;
        for (int n = 0; n < found.size() && !token.isEmpty(); n++) {
            if (found.get(n).get("inspectionUUID").getAsString().equals(token)) {
                from = n + 1;
            }
        }
        int size = f.has("pageSize") && !f.get("pageSize").isJsonNull() ? f.get("pageSize").getAsInt() : found.size();
        JsonArray page = new JsonArray();
        for (int n = from; n < found.size() && page.size() < size; n++) {
            page.add(found.get(n));
        }
        if (page.size() == 0) {
            return Reply.status(204, "");
        }
        JsonObject response = new JsonObject();
        response.add("inspectionData", page);
        return Reply.json(response);
    }

    /** No list (or null) lets everything through; a list lets through the records whose field is in it. */
    private static boolean allows(JsonObject filters, String list, JsonObject record, String field) {
        return allowsValue(filters, list, record.has(field) && !record.get(field).isJsonNull() ? record.get(field).getAsString() : null);
    }

    private static boolean allowsValue(JsonObject filters, String list, String value) {
        if (!filters.has(list) || !filters.get(list).isJsonArray()) {
            return true;
        }
        return value != null && filters.getAsJsonArray(list).contains(new JsonPrimitive(value));
    }

    private static Instant instant(JsonObject f, String name) {
        String text = CustomerRoutes.text(f, name);
        return text.isEmpty() ? null : Instant.parse(text);
    }

    /**
     * A CustomerWalkaroundSaveRequest for the customer of the path ("" when unassigned): stored
     * with a new inspection uuid at the dealer and associate it names; the answer holds it.
     */
    private static Reply save(State st, Request r) {
        JsonObject user = st.userOf(r);
        if (user == null) {
            return Reply.status(401, "");
        }
        JsonObject data = r.json().getAsJsonObject().getAsJsonObject("inspectionData").deepCopy();
        JsonObject dealer = st.find("dealers", "uuid", CustomerRoutes.text(data, "dealerUUID"));
        JsonObject da = st.find("associates", "uuid", CustomerRoutes.text(data, "dealerAssociateUUID"));
        if (dealer == null || da == null || !da.get("dealerId").equals(dealer.get("id"))
                || !da.get("userUuid").getAsString().equals(user.get("uuid").getAsString())) {
            return Reply.status(400, "unknown dealer or associate");
        }
        String customerUUID = r.group(1);
        JsonObject customer = st.find("customers", "uuid", customerUUID);
        if (!customerUUID.isEmpty() && customer == null) {
            return Reply.status(404, "no such customer");
        }
        data.addProperty("inspectionUUID", "wi-" + State.newId());
        data.addProperty("customerUUID", customerUUID);
        if (customer != null) {
            data.add("customerFname", customer.get("firstName"));
            data.add("customerLname", customer.get("lastName"));
        }
        if (!data.has("inspectionCategory") || data.get("inspectionCategory").isJsonNull()) {
            data.addProperty("inspectionCategory", "REGULAR");
        }
        data.addProperty("inspectionFileStatus", "UPLOADED");
        st.list("inspectionsV3").add(data);
        JsonObject response = new JsonObject();
        JsonArray list = new JsonArray();
        list.add(data);
        response.add("inspectionData", list);
        return Reply.json(response);
    }

    /** Cancelling a message that already went out is refused with INVALID_INSPECTION_MESSAGE_STATUS. */
    private static Reply updateStatus(State st, Request r) {
        if (st.userOf(r) == null) {
            return Reply.status(401, "");
        }
        JsonObject inspection = st.find("inspectionsV3", "inspectionUUID", r.group(1));
        if (inspection == null) {
            return Reply.status(404, "no such inspection");
        }
        JsonObject req = r.json().getAsJsonObject();
        String message = CustomerRoutes.text(req, "inspectionMessageStatus");
        if (message.equals("CANCELLED") && "SENT".equals(CustomerRoutes.text(inspection, "inspectionMessageStatus"))) {
            JsonObject error = new JsonObject();
            error.addProperty("errorCode", "INVALID_INSPECTION_MESSAGE_STATUS");
            error.addProperty("errorDescription", "The message was already sent");
            JsonObject body = new JsonObject();
            body.addProperty("isUpdated", false);
            body.add("apiError", error);
            return new Reply(400, "application/json; charset=utf-8", LocalServer.GSON.toJson(body).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        if (!message.isEmpty()) {
            inspection.addProperty("inspectionMessageStatus", message);
        }
        String file = CustomerRoutes.text(req, "inspectionFileStatus");
        if (!file.isEmpty()) {
            inspection.addProperty("inspectionFileStatus", file);
        }
        return updated(true);
    }

    private static Reply removeHotspot(State st, Request r) {
        if (st.userOf(r) == null) {
            return Reply.status(401, "");
        }
        JsonObject inspection = st.find("inspectionsV3", "inspectionUUID", r.group(1));
        if (inspection == null) {
            return Reply.status(404, "no such inspection");
        }
        JsonObject hotspots = inspection.has("hotspots") && inspection.get("hotspots").isJsonObject()
                ? inspection.getAsJsonObject("hotspots") : new JsonObject();
        return updated(hotspots.remove(r.group(2)) != null);
    }

    /** Post-processing joins the photos into the video: the inspection gets its processed video. */
    private static Reply process(State st, Request r) {
        if (st.userOf(r) == null) {
            return Reply.status(401, "");
        }
        JsonObject inspection = st.find("inspectionsV3", "inspectionUUID", r.group(1));
        if (inspection == null) {
            return Reply.status(404, "no such inspection");
        }
        String video = CustomerRoutes.text(inspection, "checkInVideoUrl");
        inspection.addProperty("processedVideoUrl", video.replaceFirst("(\\.mp4)?$", "_processed.mp4"));
        inspection.addProperty("inspectionFileStatus", "PROCESSED");
        return Reply.status(200, "");
    }

    private static Reply updated(boolean updated) {
        JsonObject body = new JsonObject();
        body.addProperty("isUpdated", updated);
        return Reply.json(body);
    }
}
