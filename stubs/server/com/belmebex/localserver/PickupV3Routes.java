/*
 * Multi-dealer (V3) pickup & delivery endpoints of the local replacement server (see LocalServer):
 * trips ("tripsV3" in seed.json) listed by day, status and dealer/department, read, created,
 * updated, cancelled and driven through their logged ride actions (the status each action leads
 * to follows the app's offline processor); drivers, loaners, trip reports, a customer's trips and
 * last advisor, call bridges. Customers, addresses, the customer search and file uploads are
 * PickupRoutes' (shared with the classic screens). Seed trips name their day as an offset from today ("day") and
 * a local time of day ("at"); the server turns them into appointment times when first read.
 */
package com.belmebex.localserver;

import com.belmebex.localserver.LocalServer.Reply;
import com.belmebex.localserver.LocalServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

class PickupV3Routes {

    private static final String V3 = "/rest02/pickupdelivery/v3";

    static void register(LocalServer s) {
        s.route("POST", V3 + "/event/list", r -> withUser(s.state, r, u -> tripList(s.state, r, u)));
        s.route("POST", V3 + "/trip/([^/]+)", r -> withTrip(s.state, r, (u, t) -> tripReply(t)));
        s.route("PUT", V3 + "/event/create", r -> withUser(s.state, r, u -> createTrip(s.state, r, u)));
        s.route("POST", V3 + "/event/([^/]+)/update", r -> withTrip(s.state, r, (u, t) -> updateTrip(s.state, r, u, t)));
        s.route("DELETE", V3 + "/trips", r -> withUser(s.state, r, u -> cancelTrips(s.state, r, u)));
        s.route("POST", V3 + "/trip/([^/]+)/action/([^/]+)/log", r -> withTrip(s.state, r, (u, t) -> logAction(s.state, r, t)));
        s.route("POST", V3 + "/trip/([^/]+)/offline/log", r -> withTrip(s.state, r, (u, t) -> logOffline(s.state, r, t)));
        s.route("POST", V3 + "/event/([^/]+)/offline/update", r -> withTrip(s.state, r, (u, t) -> offlineUpdate(r, t)));
        s.route("POST", V3 + "/trip/([^/]+)/offline/update/vehicle", r -> withTrip(s.state, r, (u, t) -> offlineVehicle(s.state, r, t)));
        s.route("POST", V3 + "/drivers/list", r -> withUser(s.state, r, u -> drivers(s.state, r)));
        s.route("POST", V3 + "/loaners", r -> withUser(s.state, r, u -> loaners(s.state, r)));
        s.route("POST", V3 + "/loaner", r -> withUser(s.state, r, u -> loaner(s.state, r)));
        s.route("POST", V3 + "/driver/([^/]+)/trip/([^/]+)/report", r -> withTrip(s.state, r, (u, t) -> report(s.state, r, t)));
        s.route("POST", V3 + "/customer/([^/]+)/event", r -> withUser(s.state, r, u -> customerTrips(s.state, r, u)));
        s.route("GET", V3 + "/customer/lastSA", r -> withUser(s.state, r, u -> lastAdvisor(s.state, r, u)));
        s.route("POST", V3 + "/call/from/driver/to/(customer|sa|pdm)(?:/for/ride/([^/]+))?", r -> withUser(s.state, r, u -> call(s.state, r)));
    }

    interface UserHandler {
        Reply handle(JsonObject user);
    }

    interface TripHandler {
        Reply handle(JsonObject user, JsonObject trip);
    }

    /** The user of the request's kid or mkid session; unknown sessions are refused. */
    private static Reply withUser(State st, Request r, UserHandler h) {
        JsonObject user = st.userOf(r);
        return user == null ? Reply.status(401, "") : h.handle(user);
    }

    /** As withUser, for the trip named by the path's first part; it must be at one of the user's dealers. */
    private static Reply withTrip(State st, Request r, TripHandler h) {
        return withUser(st, r, u -> {
            JsonObject trip = trip(st, r.group(1));
            if (trip == null || !dealers(st, u).contains(str(trip, "dealerUUID"))) {
                return Reply.status(404, "no such trip");
            }
            return h.handle(u, trip);
        });
    }

    // ---- trips ----

    /** The trips of the seed, with the day offsets of seed trips turned into appointment times. */
    static JsonArray trips(State st) {
        JsonArray trips = st.list("tripsV3");
        for (JsonElement e : trips) {
            JsonObject t = e.getAsJsonObject();
            if (t.has("day")) {
                LocalDate day = LocalDate.now().plusDays(t.remove("day").getAsInt());
                Date at = Date.from(day.atTime(LocalTime.parse(t.remove("at").getAsString()))
                        .atZone(ZoneId.systemDefault()).toInstant());
                t.addProperty("appointmentTime", iso(at));
                t.addProperty("createdDate", iso(new Date(at.getTime() - 86400000L)));
            }
            if (!t.has("mustStartBy")) {
                mustStartBy(st, t);
            }
        }
        return trips;
    }

    /** Unless the app set it, the driver must start the dealer's start-time buffer (minutes) before the appointment. */
    private static void mustStartBy(State st, JsonObject t) {
        String at = str(t, "appointmentTime");
        JsonObject dealer = st.find("dealers", "uuid", str(t, "dealerUUID"));
        if (at == null || dealer == null) {
            return;
        }
        long buffer = 0;
        for (JsonElement o : dealer.getAsJsonArray("setupOptions")) {
            if ("pickupdelivery.start.time.buffer".equals(str(o.getAsJsonObject(), "optionKey"))) {
                buffer = Long.parseLong(str(o.getAsJsonObject(), "optionValue"));
            }
        }
        t.addProperty("mustStartBy", iso(new Date(parseIso(at) - buffer * 60000)));
    }

    static JsonObject trip(State st, String uuid) {
        for (JsonElement e : trips(st)) {
            if (uuid.equals(str(e.getAsJsonObject(), "eventUUID"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Trips whose appointment is in [start, end), at the listed dealer/department pairs of the user, with a listed status. */
    private static Reply tripList(State st, Request r, JsonObject user) {
        JsonObject req = r.json().getAsJsonObject();
        String start = str(req, "startAppointmentTime");
        String end = str(req, "endAppointmentTime");
        JsonArray dealers = array(req, "dealerUUIDList");
        JsonArray departments = array(req, "dealerDepartmentUUIDList");
        Set<String> pairs = new HashSet<>();
        for (int i = 0; i < Math.min(dealers.size(), departments.size()); i++) {
            pairs.add(dealers.get(i).getAsString() + "|" + departments.get(i).getAsString());
        }
        Set<String> statuses = new HashSet<>();
        for (JsonElement s : array(req, "tripStatusList")) {
            statuses.add(norm(s.getAsString()));
        }
        JsonArray drivers = array(req, "driverUUIDs");
        Set<String> mine = dealers(st, user);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : trips(st)) {
            JsonObject t = e.getAsJsonObject();
            String at = str(t, "appointmentTime");
            if ((start != null && at.compareTo(start) < 0) || (end != null && at.compareTo(end) >= 0)
                    || !pairs.contains(str(t, "dealerUUID") + "|" + str(t, "dealerDepartmentUUID"))
                    || !mine.contains(str(t, "dealerUUID"))
                    || !statuses.contains(norm(str(t, "tripStatus")))
                    || (drivers.size() > 0 && !drivers.contains(t.get("primaryDriverUUID"))
                        && !drivers.contains(t.get("secondaryDriverUUID")))) {
                continue;
            }
            out.add(t);
        }
        if (out.isEmpty()) {
            return Reply.status(204, "");
        }
        out.sort(Comparator.comparing(t -> str(t, "appointmentTime")));
        JsonObject response = new JsonObject();
        response.add("pickupDeliveryTripsList", LocalServer.GSON.toJsonTree(out));
        return Reply.json(response);
    }

    /** A trip at one of a multi-dealer user's dealers as the single-dealer look-up (GET v2/event/{uuid}) shows it, or null. */
    static JsonObject asEvent(State st, JsonObject user, String uuid) {
        JsonObject t = trip(st, uuid);
        if (t == null || !dealers(st, user).contains(str(t, "dealerUUID"))) {
            return null;
        }
        JsonObject event = new JsonObject();
        event.add("eventUUID", t.get("eventUUID"));
        event.add("dealerUUID", t.get("dealerUUID"));
        event.add("status", t.get("tripStatus"));
        event.add("assignedByDealerAssociateUUID", t.get("assignedByDealerAssociateUUID"));
        event.add("serviceAdvisorUUID", t.get("serviceAdvisorUUID"));
        event.add("dealerAssociateUUID", t.get("primaryDriverUUID"));
        event.add("secondaryDriverUUID", t.get("secondaryDriverUUID"));
        return event;
    }

    private static Reply tripReply(JsonObject trip) {
        JsonArray list = new JsonArray();
        list.add(trip);
        JsonObject response = new JsonObject();
        response.add("pickupDeliveryTripsList", list);
        return Reply.json(response);
    }

    private static Reply createTrip(State st, Request r, JsonObject user) {
        JsonObject t = r.json().getAsJsonObject().getAsJsonObject("pickupDeliveryTripEvent");
        if (t == null || !dealers(st, user).contains(str(t, "dealerUUID"))) {
            return Reply.status(400, "no trip at a dealer of the user");
        }
        t.addProperty("eventUUID", "trip-" + State.newId());
        t.addProperty("createdDate", iso(new Date()));
        t.addProperty("tripStatus", "UNASSIGNED");
        JsonObject dealer = st.find("dealers", "uuid", str(t, "dealerUUID"));
        t.addProperty("dealerName", dealer.get("name").getAsString());
        assignDrivers(st, t, null);
        trips(st).add(t);
        return saved(t);
    }

    /**
     * Stores the posted trip in place of the old one. A trip sent without sub-trips keeps its
     * legs while its drivers stay; setting drivers makes new ASSIGNED legs (assign, edit).
     */
    private static Reply updateTrip(State st, Request r, JsonObject user, JsonObject old) {
        JsonObject t = r.json().getAsJsonObject().getAsJsonObject("pickupDeliveryTripEvent");
        if (t == null) {
            return Reply.status(400, "no trip");
        }
        t.addProperty("eventUUID", str(old, "eventUUID"));
        t.add("dealerUUID", old.get("dealerUUID"));
        t.add("createdDate", old.get("createdDate"));
        t.addProperty("updatedByDealerAssociateUuid", associateAt(st, user, str(old, "dealerUUID")));
        if (!t.has("subTrips") || t.get("subTrips").isJsonNull()) {
            assignDrivers(st, t, old);
        }
        JsonArray trips = trips(st);
        trips.set(indexOf(trips, old), t);
        return saved(t);
    }

    /** Legs for the trip's drivers: outbound for the primary, inbound for the secondary. */
    private static void assignDrivers(State st, JsonObject t, JsonObject old) {
        String primary = str(t, "primaryDriverUUID");
        String secondary = str(t, "secondaryDriverUUID");
        if (old != null && old.has("subTrips") && !old.get("subTrips").isJsonNull()
                && same(primary, str(old, "primaryDriverUUID")) && same(secondary, str(old, "secondaryDriverUUID"))) {
            t.add("subTrips", old.get("subTrips"));
            return;
        }
        JsonArray legs = new JsonArray();
        if (primary != null && !primary.isEmpty()) {
            legs.add(leg(st, t, primary, "OUTBOUND", "primaryDriver"));
        }
        if (secondary != null && !secondary.isEmpty()) {
            legs.add(leg(st, t, secondary, "INBOUND", "secondaryDriver"));
        }
        if (legs.size() > 0) {
            t.add("subTrips", legs);
            if ("UNASSIGNED".equals(str(t, "tripStatus"))) {
                t.addProperty("tripStatus", "ASSIGNED");
            }
        } else {
            t.add("subTrips", JsonNull.INSTANCE);
            t.addProperty("tripStatus", "UNASSIGNED");
        }
    }

    private static JsonObject leg(State st, JsonObject t, String driver, String direction, String prefix) {
        JsonObject da = st.find("associates", "uuid", driver);
        if (da != null) {
            t.add(prefix + "FirstName", da.get("fname"));
            t.add(prefix + "LastName", da.get("lname"));
        }
        JsonObject leg = new JsonObject();
        leg.addProperty("subTripUUID", "sub-" + State.newId());
        leg.addProperty("driverUUID", driver);
        leg.add("driverFirstName", t.get(prefix + "FirstName"));
        leg.add("driverLastName", t.get(prefix + "LastName"));
        leg.addProperty("subTripStatus", "ASSIGNED");
        leg.addProperty("transportType", "DEALERSHIP_VEHICLE");
        leg.addProperty("subRideType", direction);
        return leg;
    }

    /** Deleting trips cancels them; they stay listed as CANCELLED. */
    private static Reply cancelTrips(State st, Request r, JsonObject user) {
        JsonArray requests = array(r.json().getAsJsonObject(), "deletePickupDeliveryTripRequests");
        boolean done = requests.size() > 0;
        for (JsonElement e : requests) {
            JsonObject t = trip(st, str(e.getAsJsonObject(), "tripUUID"));
            if (t == null || !dealers(st, user).contains(str(t, "dealerUUID")) || "COMPLETED".equals(str(t, "tripStatus"))) {
                done = false;
                continue;
            }
            t.addProperty("tripStatus", "CANCELLED");
        }
        JsonObject response = new JsonObject();
        response.addProperty("status", done);
        return Reply.json(response);
    }

    private static Reply saved(JsonObject t) {
        JsonObject response = new JsonObject();
        response.add("eventUUID", t.get("eventUUID"));
        return Reply.json(response);
    }

    // ---- ride actions ----

    private static Reply logAction(State st, Request r, JsonObject t) {
        JsonObject action = r.json().getAsJsonObject().getAsJsonObject("pickupDeliveryAction");
        if (action == null) {
            return Reply.status(400, "no action");
        }
        String name = r.group(2);
        if ("CANCELLED".equals(str(t, "tripStatus")) || "COMPLETED".equals(str(t, "tripStatus"))) {
            return Reply.status(409, "trip is " + str(t, "tripStatus"));
        }
        apply(st, t, name, action);
        return Reply.json(new JsonObject());
    }

    /** Actions recorded offline, applied in their recorded order. */
    private static Reply logOffline(State st, Request r, JsonObject t) {
        for (JsonElement e : array(r.json().getAsJsonObject(), "logActions")) {
            JsonObject action = e.getAsJsonObject();
            apply(st, t, str(action, "action"), action);
        }
        return Reply.json(new JsonObject());
    }

    /** Records the action and moves the trip and the acting driver's leg on. */
    private static void apply(State st, JsonObject t, String name, JsonObject action) {
        JsonObject logged = action.deepCopy();
        logged.addProperty("action", name);
        logged.add("eventUUID", t.get("eventUUID"));
        st.list("tripActionsV3").add(logged);

        JsonObject leg = legOf(t, str(action, "subTripUUID"), str(action, "driverUUID"), name);
        boolean misc = "MISCELLANEOUS".equals(str(t, "rideType"));
        String dir = leg == null ? null : str(leg, "subRideType");
        switch (name) {
            case "START":
                if (leg != null && "INBOUND".equals(dir)) {
                    leg.addProperty("subTripStatus", "IN_PROGRESS");
                    t.addProperty("tripStatus", "INBOUND");
                } else if (leg != null) {
                    leg.addProperty("subTripStatus", "READY_TO_DRIVE");
                    t.addProperty("tripStatus", "READY TO DRIVE");
                }
                break;
            case "START_DRIVING":
                if (leg != null) {
                    leg.addProperty("subTripStatus", "IN_PROGRESS");
                }
                t.addProperty("tripStatus", "OUTBOUND");
                break;
            case "END_DRIVING":
                if (leg != null) {
                    leg.addProperty("subTripStatus", "AT_DEALERSHIP");
                }
                t.addProperty("tripStatus", "AT DEALERSHIP");
                break;
            case "COMPLETE":
                if (leg != null) {
                    leg.addProperty("subTripStatus", "COMPLETED");
                }
                t.addProperty("tripStatus", misc || allLegsDone(t) ? "COMPLETED" : "AT DESTINATION");
                break;
            case "CANCEL":
                t.addProperty("tripStatus", "CANCELLED");
                break;
            default:
                break;
        }
    }

    /** The leg named by the action, else the driver's leg the action belongs to (inbound once outbound is done). */
    private static JsonObject legOf(JsonObject t, String subTripUUID, String driver, String action) {
        if (!t.has("subTrips") || t.get("subTrips").isJsonNull()) {
            return null;
        }
        JsonObject outbound = null;
        JsonObject inbound = null;
        for (JsonElement e : t.getAsJsonArray("subTrips")) {
            JsonObject leg = e.getAsJsonObject();
            if (subTripUUID != null && subTripUUID.equals(str(leg, "subTripUUID"))) {
                return leg;
            }
            if (driver != null && driver.equals(str(leg, "driverUUID"))) {
                if ("OUTBOUND".equals(str(leg, "subRideType"))) {
                    outbound = leg;
                } else {
                    inbound = leg;
                }
            }
        }
        if (outbound != null && (inbound == null || !"COMPLETED".equals(str(outbound, "subTripStatus")))) {
            return outbound;
        }
        return inbound;
    }

    private static boolean allLegsDone(JsonObject t) {
        if (!t.has("subTrips") || t.get("subTrips").isJsonNull()) {
            return true;
        }
        for (JsonElement e : t.getAsJsonArray("subTrips")) {
            if (!"COMPLETED".equals(str(e.getAsJsonObject(), "subTripStatus"))) {
                return false;
            }
        }
        return true;
    }

    private static Reply offlineUpdate(Request r, JsonObject t) {
        JsonObject req = r.json().getAsJsonObject();
        if (req.has("signatureUrl") && !req.get("signatureUrl").isJsonNull()) {
            t.add("customerSignatureUrl", req.get("signatureUrl"));
        }
        for (JsonElement e : array(req, "inspections")) {
            JsonObject inspection = e.getAsJsonObject();
            boolean loaner = String.valueOf(str(inspection, "inspectionType")).toLowerCase(Locale.US).contains("loaner");
            t.add(loaner ? "loanerVehicleInspectionId" : "customerVehicleInspectionId", inspection.get("inspectionUuid"));
        }
        return Reply.json(new JsonObject());
    }

    /** The customer's vehicle with this VIN becomes the trip's vehicle. */
    private static Reply offlineVehicle(State st, Request r, JsonObject t) {
        JsonObject v = st.find("vehicles", "vin", str(r.json().getAsJsonObject(), "customerVIN"));
        if (v == null) {
            return Reply.status(404, "no such vehicle");
        }
        t.add("vehicleIdentifiers", vehicle(v));
        return Reply.json(new JsonObject());
    }

    /** Distance (miles, along the logged positions) and minutes from the driver's first to last action. */
    private static Reply report(State st, Request r, JsonObject t) {
        String driver = r.group(1);
        double miles = 0;
        double[] last = null;
        long first = -1;
        long end = -1;
        for (JsonElement e : st.list("tripActionsV3")) {
            JsonObject a = e.getAsJsonObject();
            if (!str(a, "eventUUID").equals(str(t, "eventUUID")) || !driver.equals(str(a, "driverUUID"))) {
                continue;
            }
            long time = parseIso(str(a, "actionTimeStamp"));
            first = first < 0 ? time : Math.min(first, time);
            end = Math.max(end, time);
            if (a.has("locationLat") && a.has("locationLon")) {
                double[] p = {a.get("locationLat").getAsDouble(), a.get("locationLon").getAsDouble()};
                if (last != null) {
                    miles += miles(last, p);
                }
                last = p;
            }
        }
        JsonObject response = new JsonObject();
        if (first >= 0) {
            response.addProperty("distanceTravelled", Math.round(miles * 10) / 10.0);
            response.addProperty("totalTime", (end - first) / 60000);
        }
        return Reply.json(response);
    }

    // ---- drivers, loaners, customers ----

    /** Users who drive (driving permission) at the dealers of the listed departments, with their associate per dealer. */
    private static Reply drivers(State st, Request r) {
        Set<String> dealerIds = new HashSet<>();
        for (JsonElement d : array(r.json().getAsJsonObject(), "dealerDepartmentUUIDList")) {
            JsonObject dealer = dealerOfDepartment(st, d.getAsString());
            if (dealer != null) {
                dealerIds.add(str(dealer, "id"));
            }
        }
        JsonArray list = new JsonArray();
        for (JsonElement u : st.list("users")) {
            JsonObject user = u.getAsJsonObject();
            JsonArray dealerList = new JsonArray();
            for (JsonElement id : user.getAsJsonArray("associates")) {
                JsonObject da = st.associate(id.getAsString());
                if (dealerIds.contains(str(da, "dealerId")) && da.getAsJsonArray("authorities").contains(
                        new com.google.gson.JsonPrimitive("driving.permission.enabled"))) {
                    JsonObject dd = new JsonObject();
                    dd.add("dealerUUID", st.dealer(str(da, "dealerId")).get("uuid"));
                    dd.add("driverUUID", da.get("uuid"));
                    dd.addProperty("driverId", da.get("id").getAsLong());
                    dd.addProperty("isValid", true);
                    dealerList.add(dd);
                }
            }
            if (dealerList.size() > 0) {
                JsonObject driver = new JsonObject();
                driver.add("firstName", user.get("firstName"));
                driver.add("lastName", user.get("lastName"));
                driver.add("driverDealerList", dealerList);
                list.add(driver);
            }
        }
        JsonObject response = new JsonObject();
        response.add("driverUserList", list);
        return Reply.json(response);
    }

    private static Reply loaners(State st, Request r) {
        JsonObject req = r.json().getAsJsonObject();
        JsonArray statuses = array(req, "loanerStatusList");
        JsonArray dealerIds = array(req, "dealerIDList");
        JsonArray list = new JsonArray();
        for (JsonElement e : st.list("loaners")) {
            JsonObject l = e.getAsJsonObject();
            boolean atDealer = false;
            for (JsonElement id : dealerIds) {
                atDealer |= id.getAsString().equals(str(l, "dealerId"));
            }
            if (atDealer && statuses.contains(new com.google.gson.JsonPrimitive(loanerStatus(l)))) {
                list.add(loanerModel(st, l));
            }
        }
        JsonObject response = new JsonObject();
        response.add("loanerList", list);
        return Reply.json(response);
    }

    private static Reply loaner(State st, Request r) {
        JsonObject l = st.find("loaners", "uuid", str(r.json().getAsJsonObject(), "uuid"));
        if (l == null) {
            return Reply.status(404, "no such loaner");
        }
        JsonArray list = new JsonArray();
        list.add(loanerModel(st, l));
        JsonObject response = new JsonObject();
        response.add("loanerList", list);
        return Reply.json(response);
    }

    private static String loanerStatus(JsonObject l) {
        if (l.has("status")) {
            return str(l, "status");
        }
        return l.has("available") && !l.get("available").getAsBoolean() ? "CHECKED_OUT" : "AVAILABLE";
    }

    private static JsonObject loanerModel(State st, JsonObject l) {
        JsonObject dealer = st.dealer(str(l, "dealerId"));
        JsonObject m = new JsonObject();
        m.add("vin", l.get("vin"));
        m.add("year", l.get("year"));
        m.add("make", l.get("make"));
        m.add("model", l.get("model"));
        m.add("latestMileage", l.has("mileage") ? l.get("mileage") : JsonNull.INSTANCE);
        m.add("loanerKey", l.get("stockNumber"));
        JsonObject dl = new JsonObject();
        dl.add("uuid", l.get("uuid"));
        dl.add("dealerUUID", dealer.get("uuid"));
        dl.add("dealerDepartmentUUID", dealer.getAsJsonArray("departments").get(0).getAsJsonObject().get("uuid"));
        dl.addProperty("id", l.get("id").getAsLong());
        JsonArray dls = new JsonArray();
        dls.add(dl);
        m.add("dealerLoanerVehicleList", dls);
        return m;
    }

    /** The customer's trips of one ride type at the dealer. */
    private static Reply customerTrips(State st, Request r, JsonObject user) {
        JsonObject req = r.json().getAsJsonObject();
        JsonArray out = new JsonArray();
        for (JsonElement e : trips(st)) {
            JsonObject t = e.getAsJsonObject();
            if (r.group(1).equals(str(t, "customerUUID")) && same(str(req, "dealerUUID"), str(t, "dealerUUID"))
                    && same(str(req, "rideType"), str(t, "rideType")) && dealers(st, user).contains(str(t, "dealerUUID"))) {
                out.add(t);
            }
        }
        if (out.size() == 0) {
            return Reply.status(204, "");
        }
        JsonObject response = new JsonObject();
        response.add("pickupDeliveryTripsList", out);
        return Reply.json(response);
    }

    /** The advisor of the customer's latest trip at one of the user's dealers. */
    private static Reply lastAdvisor(State st, Request r, JsonObject user) {
        JsonObject latest = null;
        for (JsonElement e : trips(st)) {
            JsonObject t = e.getAsJsonObject();
            if (same(r.query.get("customerUUID"), str(t, "customerUUID")) && str(t, "serviceAdvisorUUID") != null
                    && dealers(st, user).contains(str(t, "dealerUUID"))
                    && (latest == null || str(t, "appointmentTime").compareTo(str(latest, "appointmentTime")) > 0)) {
                latest = t;
            }
        }
        JsonObject response = new JsonObject();
        JsonObject da = latest == null ? null : st.find("associates", "uuid", str(latest, "serviceAdvisorUUID"));
        if (da != null) {
            JsonObject a = new JsonObject();
            a.addProperty("id", da.get("id").getAsLong());
            a.add("dealerAssociateUUID", da.get("uuid"));
            a.add("fname", da.get("fname"));
            a.add("lname", da.get("lname"));
            a.add("phoneNumber", da.get("phone"));
            a.add("roleName", da.get("role"));
            response.add("lastServiceAdvisor", a);
        }
        return Reply.json(response);
    }

    /** A bridged call from the driver's number to the callee is placed (recorded). */
    private static Reply call(State st, Request r) {
        JsonObject req = r.json().getAsJsonObject();
        if (str(req, "customerNumber") == null || str(req, "advisorNumber") == null) {
            return Reply.status(400, "numbers missing");
        }
        JsonObject call = req.deepCopy();
        call.addProperty("to", r.group(1));
        st.list("callsV3").add(call);
        JsonObject response = new JsonObject();
        response.addProperty("status", true);
        return Reply.json(response);
    }

    // ---- helpers ----

    private static JsonObject vehicle(JsonObject v) {
        JsonObject o = new JsonObject();
        o.add("estimatedMileage", v.get("mileage"));
        o.add("vehicleMake", v.get("make"));
        o.add("vehicleModel", v.get("model"));
        o.add("vehicleYear", v.get("year"));
        o.add("vin", v.get("vin"));
        return o;
    }

    /** Uuids of the dealers the user has an associate at. */
    private static Set<String> dealers(State st, JsonObject user) {
        Set<String> out = new HashSet<>();
        for (JsonElement id : user.getAsJsonArray("associates")) {
            out.add(str(st.dealer(str(st.associate(id.getAsString()), "dealerId")), "uuid"));
        }
        return out;
    }

    private static String associateAt(State st, JsonObject user, String dealerUUID) {
        for (JsonElement id : user.getAsJsonArray("associates")) {
            JsonObject da = st.associate(id.getAsString());
            if (dealerUUID.equals(str(st.dealer(str(da, "dealerId")), "uuid"))) {
                return str(da, "uuid");
            }
        }
        return null;
    }

    private static JsonObject dealerOfDepartment(State st, String departmentUUID) {
        for (JsonElement e : st.list("dealers")) {
            for (JsonElement d : e.getAsJsonObject().getAsJsonArray("departments")) {
                if (departmentUUID.equals(str(d.getAsJsonObject(), "uuid"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static int indexOf(JsonArray array, JsonObject o) {
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i) == o) {
                return i;
            }
        }
        return -1;
    }

    private static String str(JsonObject o, String name) {
        return o == null || !o.has(name) || o.get(name).isJsonNull() ? null : o.get(name).getAsString();
    }

    private static JsonArray array(JsonObject o, String name) {
        return o.has(name) && o.get(name).isJsonArray() ? o.getAsJsonArray(name) : new JsonArray();
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Statuses compare without case and with "_" and " " alike ("READY_TO_DRIVE" = "READY TO DRIVE"). */
    private static String norm(String status) {
        return status == null ? "" : status.replace('_', ' ').toUpperCase(Locale.US);
    }

    private static SimpleDateFormat isoFormat() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    static String iso(Date date) {
        return isoFormat().format(date);
    }

    private static long parseIso(String s) {
        try {
            return isoFormat().parse(s).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    private static double miles(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLon = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a[0]))
                * Math.cos(Math.toRadians(b[0])) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }
}
