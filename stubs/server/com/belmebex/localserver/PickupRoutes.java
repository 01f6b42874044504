/*
 * Classic (single dealer) Pickup & Delivery endpoints of the local replacement server (see
 * LocalServer): the day trip list, trip look-up, create, update, cancel, the drivers' ride actions
 * (online and queued offline), signature and vehicle updates, customers, addresses, drivers,
 * loaners (listed, and added by VIN), the signature file upload, and the Google
 * Directions/Geocoding stand-ins the trip screens call on maps.googleapis.com. Trips live in the
 * seed list "trips"; their times are seeded as "today HH:mm" or "yesterday HH:mm" (local time) and
 * turned into ISO times when first read.
 */
package com.belmebex.localserver;

import com.belmebex.localserver.LocalServer.Reply;
import com.belmebex.localserver.LocalServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

class PickupRoutes {

    private static final String PD = "/rest02/pickupdelivery/v2";

    static void register(LocalServer s) {
        s.route("POST", PD + "/event/list", r -> withMe(s, r, me -> tripList(s.state, me, r)));
        s.route("GET", PD + "/event/([^/]+)", r -> withMe(s, r, me -> oneTrip(s.state, me, r.group(1))));
        s.route("PUT", PD + "/event/create", r -> withMe(s, r, me -> createTrip(s.state, me, r)));
        s.route("POST", PD + "/event/([^/]+)/update", r -> withMe(s, r, me -> updateTrip(s.state, me, r)));
        s.route("DELETE", PD + "/event/([^/]+)/delete", r -> withMe(s, r, me -> cancelTrip(s.state, me, r.group(1))));
        s.route("POST", PD + "/event/([^/]+)/action/([^/]+)/log", r -> withMe(s, r, me -> logAction(s.state, me, r)));
        s.route("POST", PD + "/event/([^/]+)/log", r -> withMe(s, r, me -> logOffline(s.state, me, r)));
        s.route("POST", PD + "/event/([^/]+)/offline/update", r -> withMe(s, r, me -> offlineUpdate(s.state, me, r)));
        s.route("POST", PD + "/event/([^/]+)/offline/update/vehicle", r -> withMe(s, r, me -> offlineVehicle(s.state, me, r)));
        s.route("GET", PD + "/driver/list", r -> withMe(s, r, me -> drivers(s.state, me)));
        s.route("POST", PD + "/loaner/list", r -> withMe(s, r, me -> loaners(s.state, me, r)));
        s.route("GET", PD + "/loaner/([^/]+)", r -> withMe(s, r, me -> oneLoaner(s.state, me, r.group(1))));
        s.route("PUT", PD + "/loaner/create/([^/]+)", r -> withMe(s, r, me -> createLoaner(s.state, me, r.group(1))));
        s.route("GET", PD + "/customer/lastSA", r -> withMe(s, r, me -> lastAdvisor(s.state, me, r.query.get("customerUUID"))));
        s.route("GET", PD + "/userIdentifier/([^/]+)/trip/([^/]+)/report", r -> withMe(s, r, me -> report(s.state, r.group(1), r.group(2))));
        s.route("POST", PD + "/call/from/driver/to/(customer|sa/for/ride/[^/]+|pdm/for/ride/[^/]+)", r -> withMe(s, r, me -> call(s.state, me, r)));
        s.route("GET", "/rest02/customer/v1/customer/([^/]+)", r -> withMe(s, r, me -> customer(s.state, me, r.group(1))));
        s.route("GET", "/rest02/pickupdropoff/v1/customer/([^/]+)/address/list", r -> withMe(s, r, me -> addresses(s.state, me, r.group(1))));
        s.route("POST", "/rest/file/upload", r -> withMe(s, r, me -> upload(s.state, r)));
        s.route("GET", "/maps/api/directions/json", r -> directions(r));
        s.route("GET", "/maps/api/geocode/json", r -> geocode(s.state, r.query.get("address")));
    }

    interface AsAssociate {
        Reply handle(JsonObject me) throws java.io.IOException;
    }

    /** Runs the handler as the associate of the request's "kid" session; unknown sessions get 401. */
    private static Reply withMe(LocalServer s, Request r, AsAssociate handler) throws java.io.IOException {
        JsonObject me = s.state.associateOfSession(r.cookies.get("kid"));
        return me == null ? Reply.status(401, "") : handler.handle(me);
    }

    // ---------------------------------------------------------------------------------- trips

    private static Reply tripList(State st, JsonObject me, Request r) {
        JsonObject req = r.json().getAsJsonObject();
        Date from = iso(str(req, "startDate"));
        Date to = iso(str(req, "endDate"));
        JsonArray events = req.has("events") && !req.get("events").isJsonNull() ? req.getAsJsonArray("events") : null;
        JsonArray uuids = req.has("uuids") && !req.get("uuids").isJsonNull() ? req.getAsJsonArray("uuids") : null;
        JsonArray list = new JsonArray();
        for (JsonObject trip : trips(st, me)) {
            Date start = iso(str(trip, "startTime"));
            if (from != null && start.before(from) || to != null && !start.before(to)) {
                continue;
            }
            if (events != null && events.size() > 0 && !containsStatus(events, str(trip, "status"))) {
                continue;
            }
            if (uuids != null && uuids.size() > 0 && !contains(uuids, str(trip, "dealerAssociateUUID"))
                    && !contains(uuids, str(trip, "secondaryDriverUUID"))) {
                continue;
            }
            list.add(trip);
        }
        if (list.size() == 0) {
            return Reply.status(204, "");
        }
        JsonObject response = new JsonObject();
        response.add("eventList", list);
        return Reply.json(response);
    }

    /** A trip of the associate's dealer; to a multi-dealer user's associate also a (V3) trip of the user's dealers. */
    private static Reply oneTrip(State st, JsonObject me, String uuid) {
        JsonObject trip = trip(st, me, uuid);
        JsonObject user = st.user(str(me, "userUuid"));
        if (trip == null && user.get("multiDealer").getAsBoolean()) {
            trip = PickupV3Routes.asEvent(st, user, uuid);
        }
        return trip == null ? Reply.status(404, "no trip " + uuid) : eventList(trip);
    }

    private static Reply createTrip(State st, JsonObject me, Request r) {
        JsonObject trip = r.json().getAsJsonObject();
        trip.addProperty("eventUUID", "trip-" + State.newId().substring(0, 12));
        trip.addProperty("dealerUUID", dealerUuid(st, me));
        trip.addProperty("createdDate", isoNow());
        trip.addProperty("status", "UNASSIGNED");
        trip.addProperty("isValid", true);
        if (!trip.has("assignedByDealerAssociateUUID")) {
            trip.add("assignedByDealerAssociateUUID", me.get("uuid"));
        }
        fillAdvisorName(st, trip);
        applyDrivers(st, trip, new JsonObject());
        trip.addProperty("mustStartBy", mustStartBy(st, me, str(trip, "startTime")));
        st.list("trips").add(trip);
        return saved(trip);
    }

    /**
     * Stores the posted trip over the stored one. Sub-trips sent by the client (vehicle selection)
     * are kept; a trip sent without them keeps its legs unless its drivers changed, in which case
     * the legs are built again for the new drivers. A new start time sent without a must-start-by
     * gets the start less the dealer's buffer.
     */
    private static Reply updateTrip(State st, JsonObject me, Request r) {
        JsonObject trip = trip(st, me, r.group(1));
        if (trip == null) {
            return Reply.status(404, "no trip " + r.group(1));
        }
        JsonObject posted = r.json().getAsJsonObject();
        JsonObject before = trip.deepCopy();
        for (String key : posted.keySet()) {
            if (!key.equals("eventUUID") && !key.equals("dealerUUID") && !key.equals("createdDate")) {
                trip.add(key, posted.get(key));
            }
        }
        if (!posted.has("subTrips") || posted.get("subTrips").isJsonNull()) {
            trip.add("subTrips", before.get("subTrips") == null ? JsonNull.INSTANCE : before.get("subTrips"));
            applyDrivers(st, trip, before);
        }
        trip.add("updatedByDealerAssociateUuid", me.get("uuid"));
        fillAdvisorName(st, trip);
        if (!posted.has("mustStartBy") && !java.util.Objects.equals(str(before, "startTime"), str(trip, "startTime"))) {
            trip.addProperty("mustStartBy", mustStartBy(st, me, str(trip, "startTime")));
        }
        return saved(trip);
    }

    private static Reply cancelTrip(State st, JsonObject me, String uuid) {
        JsonObject trip = trip(st, me, uuid);
        if (trip == null) {
            return Reply.status(404, "no trip " + uuid);
        }
        trip.addProperty("status", "CANCELLED");
        trip.add("updatedByDealerAssociateUuid", me.get("uuid"));
        return saved(trip);
    }

    /**
     * A driver on a trip without legs gets an outbound and an inbound leg (a miscellaneous ride only
     * the outbound one); the legs of drivers no longer on the trip go. A trip with a primary driver
     * is ASSIGNED, one without UNASSIGNED (started, finished and cancelled trips keep their status).
     */
    private static void applyDrivers(State st, JsonObject trip, JsonObject before) {
        String primary = blankToNull(str(trip, "dealerAssociateUUID"));
        String secondary = blankToNull(str(trip, "secondaryDriverUUID"));
        fillDriverName(st, trip, primary, "dealerAssociateFirstName", "dealerAssociateLastName");
        fillDriverName(st, trip, secondary, "secondaryDriverFirstName", "secondaryDriverLastName");
        boolean driversChanged = !java.util.Objects.equals(primary, blankToNull(str(before, "dealerAssociateUUID")))
                || !java.util.Objects.equals(secondary, blankToNull(str(before, "secondaryDriverUUID")));
        if (!driversChanged && trip.has("subTrips") && !trip.get("subTrips").isJsonNull()) {
            return;
        }
        String status = str(trip, "status");
        boolean open = status == null || status.equalsIgnoreCase("UNASSIGNED") || status.equalsIgnoreCase("ASSIGNED");
        if (primary == null) {
            trip.add("subTrips", JsonNull.INSTANCE);
            if (open) {
                trip.addProperty("status", "UNASSIGNED");
            }
            return;
        }
        JsonArray legs = new JsonArray();
        for (String driver : new String[]{primary, secondary}) {
            if (driver == null) {
                continue;
            }
            legs.add(leg(st, driver, "OUTBOUND"));
            if (!"MISCELLANEOUS".equalsIgnoreCase(str(trip, "rideType"))) {
                legs.add(leg(st, driver, "INBOUND"));
            }
        }
        trip.add("subTrips", legs);
        if (open) {
            trip.addProperty("status", "ASSIGNED");
        }
    }

    private static JsonObject leg(State st, String driver, String direction) {
        JsonObject da = st.find("associates", "uuid", driver);
        JsonObject leg = new JsonObject();
        leg.addProperty("subTripUUID", "sub-" + State.newId().substring(0, 12));
        leg.addProperty("driverUUID", driver);
        if (da != null) {
            leg.add("driverFirstName", da.get("fname"));
            leg.add("driverLastName", da.get("lname"));
        }
        leg.addProperty("subTripStatus", "ASSIGNED");
        leg.addProperty("subRideType", direction);
        return leg;
    }

    // ----------------------------------------------------------------------------- ride actions

    private static Reply logAction(State st, JsonObject me, Request r) {
        JsonObject trip = trip(st, me, r.group(1));
        if (trip == null) {
            return Reply.status(404, "no trip " + r.group(1));
        }
        JsonObject action = r.json().getAsJsonObject();
        String name = r.group(2).toUpperCase(Locale.US);
        if (!apply(trip, name, action, me)) {
            return Reply.status(400, "action " + name + " does not fit the trip's state");
        }
        record(st, trip, name, action);
        return Reply.json(new JsonObject());
    }

    /** Actions recorded while offline, applied in their recorded order. */
    private static Reply logOffline(State st, JsonObject me, Request r) {
        JsonObject trip = trip(st, me, r.group(1));
        if (trip == null) {
            return Reply.status(404, "no trip " + r.group(1));
        }
        for (JsonElement e : r.json().getAsJsonObject().getAsJsonArray("logActions")) {
            JsonObject action = e.getAsJsonObject();
            String name = str(action, "action").toUpperCase(Locale.US);
            apply(trip, name, action, me);
            record(st, trip, name, action);
        }
        return Reply.json(new JsonObject());
    }

    private static void record(State st, JsonObject trip, String name, JsonObject action) {
        JsonObject logged = action.deepCopy();
        logged.addProperty("eventUUID", str(trip, "eventUUID"));
        logged.addProperty("action", name);
        st.list("tripActions").add(logged);
    }

    /**
     * The effect of a ride action on the trip and the acting driver's legs (the leg named by
     * subTripUUID, else the driver's leg the action is about). IN_PROGRESS and NEARBY are location
     * reports and change nothing. Returns false when the trip has no such leg.
     */
    static boolean apply(JsonObject trip, String name, JsonObject action, JsonObject me) {
        if (name.equals("CANCEL")) {
            trip.addProperty("status", "CANCELLED");
            return true;
        }
        if (name.equals("IN_PROGRESS") || name.equals("NEARBY")) {
            return true;
        }
        if (!trip.has("subTrips") || trip.get("subTrips").isJsonNull()) {
            return false;
        }
        String driver = str(action, "driverUUID") != null ? str(action, "driverUUID") : str(me, "uuid");
        JsonObject named = null;
        JsonObject outbound = null;
        JsonObject inbound = null;
        for (JsonElement e : trip.getAsJsonArray("subTrips")) {
            JsonObject leg = e.getAsJsonObject();
            if (leg.has("subTripUUID") && leg.get("subTripUUID").getAsString().equals(str(action, "subTripUUID"))) {
                named = leg;
            }
            if (driver.equalsIgnoreCase(str(leg, "driverUUID"))) {
                if ("OUTBOUND".equalsIgnoreCase(str(leg, "subRideType"))) {
                    outbound = leg;
                } else if ("INBOUND".equalsIgnoreCase(str(leg, "subRideType"))) {
                    inbound = leg;
                }
            }
        }
        boolean misc = "MISCELLANEOUS".equalsIgnoreCase(str(trip, "rideType"));
        JsonObject leg;
        switch (name) {
            case "START":
                leg = named != null ? named : outbound;
                if (leg == null) {
                    return false;
                }
                if ("INBOUND".equalsIgnoreCase(str(leg, "subRideType"))) {
                    leg.addProperty("subTripStatus", "IN_PROGRESS");
                    trip.addProperty("status", "OUTBOUND");
                } else {
                    leg.addProperty("subTripStatus", "READY_TO_DRIVE");
                    trip.addProperty("status", "READY TO DRIVE");
                }
                return true;
            case "START_DRIVING":
                leg = named != null ? named : outbound;
                if (leg == null) {
                    return false;
                }
                leg.addProperty("subTripStatus", "IN_PROGRESS");
                trip.addProperty("status", "OUTBOUND");
                return true;
            case "END_DRIVING":
                leg = named != null ? named : misc ? outbound : inbound;
                if (leg == null) {
                    return false;
                }
                leg.addProperty("subTripStatus", "AT_DEALERSHIP");
                trip.addProperty("status", "OUTBOUND");
                return true;
            case "COMPLETE":
                leg = named != null ? named : inbound != null && "AT_DEALERSHIP".equalsIgnoreCase(str(inbound, "subTripStatus"))
                        ? inbound : outbound;
                if (leg == null) {
                    return false;
                }
                leg.addProperty("subTripStatus", "COMPLETED");
                trip.addProperty("status", allLegsDone(trip) ? "COMPLETED" : "OUTBOUND");
                return true;
            default:
                return false;
        }
    }

    private static boolean allLegsDone(JsonObject trip) {
        for (JsonElement e : trip.getAsJsonArray("subTrips")) {
            if (!"COMPLETED".equalsIgnoreCase(str(e.getAsJsonObject(), "subTripStatus"))) {
                return false;
            }
        }
        return true;
    }

    /** The signature url, or the inspections, gathered while offline. */
    private static Reply offlineUpdate(State st, JsonObject me, Request r) {
        JsonObject trip = trip(st, me, r.group(1));
        if (trip == null) {
            return Reply.status(404, "no trip " + r.group(1));
        }
        JsonObject data = r.json().getAsJsonObject();
        if (data.has("signatureUrl") && !data.get("signatureUrl").isJsonNull()) {
            trip.add("customerSignatureUrl", data.get("signatureUrl"));
        }
        if (data.has("inspections") && data.get("inspections").isJsonArray()) {
            for (JsonElement e : data.getAsJsonArray("inspections")) {
                JsonObject inspection = e.getAsJsonObject();
                String type = str(inspection, "inspectionType");
                trip.add(type != null && type.toUpperCase(Locale.US).contains("LOANER")
                        ? "loanerVehicleInspectionId" : "customerVehicleInspectionId", inspection.get("inspectionUuid"));
            }
        }
        return saved(trip);
    }

    /** The customer's vehicle picked while offline, by VIN. */
    private static Reply offlineVehicle(State st, JsonObject me, Request r) {
        JsonObject trip = trip(st, me, r.group(1));
        if (trip == null) {
            return Reply.status(404, "no trip " + r.group(1));
        }
        String vin = str(r.json().getAsJsonObject(), "customerVIN");
        JsonObject vehicle = st.find("vehicles", "vin", vin);
        JsonObject identifiers = vehicle != null ? vehicleIdentifiers(vehicle) : new JsonObject();
        identifiers.addProperty("vin", vin);
        trip.add("vehicleIdentifiers", identifiers);
        return saved(trip);
    }

    /** The driver's time on the trip and the straight-line distance between its logged positions. */
    private static Reply report(State st, String driver, String uuid) {
        Date first = null;
        Date last = null;
        double miles = 0;
        double[] previous = null;
        for (JsonElement e : st.list("tripActions")) {
            JsonObject a = e.getAsJsonObject();
            if (!uuid.equals(str(a, "eventUUID")) || !driver.equalsIgnoreCase(str(a, "driverUUID"))) {
                continue;
            }
            Date at = iso(str(a, "actionTimeStamp"));
            if (at != null) {
                first = first == null ? at : first;
                last = at;
            }
            if (str(a, "locationLat") != null && str(a, "locationLon") != null) {
                double[] here = {Double.parseDouble(str(a, "locationLat")), Double.parseDouble(str(a, "locationLon"))};
                if (previous != null) {
                    miles += distanceMeters(previous[0], previous[1], here[0], here[1]) / 1609.344;
                }
                previous = here;
            }
        }
        if (first == null) {
            return Reply.status(204, "");
        }
        JsonObject response = new JsonObject();
        response.addProperty("distanceTravelled", Math.round(miles * 10) / 10.0);
        response.addProperty("totalTime", (last.getTime() - first.getTime()) / 60000);
        return Reply.json(response);
    }

    /** A call the server places: first to the driver, then to the callee. */
    private static Reply call(State st, JsonObject me, Request r) {
        JsonObject call = r.json().getAsJsonObject();
        call.addProperty("to", r.group(1));
        st.list("tripCalls").add(call);
        return Reply.json(new JsonObject());
    }

    // ------------------------------------------------------------------ customers, drivers, loaners

    private static Reply customer(State st, JsonObject me, String id) {
        JsonObject c = customerOf(st, me, id);
        if (c == null) {
            return Reply.status(404, "no customer " + id);
        }
        JsonObject customer = new JsonObject();
        customer.add("customerId", c.get("uuid"));
        customer.add("customerKey", c.get("id"));
        customer.add("firstName", c.get("firstName"));
        customer.add("lastName", c.get("lastName"));
        JsonObject phone = new JsonObject();
        phone.addProperty("phoneNumber", "+1" + c.get("phone").getAsString());
        phone.addProperty("label", "Cell");
        phone.addProperty("okToCall", true);
        phone.addProperty("okToText", true);
        JsonArray phones = new JsonArray();
        phones.add(phone);
        customer.add("phone", phones);
        JsonObject email = new JsonObject();
        email.add("emailAddress", c.get("email"));
        email.addProperty("label", "Home");
        email.addProperty("okToEmail", true);
        JsonArray emails = new JsonArray();
        emails.add(email);
        customer.add("email", emails);
        JsonArray vehicles = new JsonArray();
        for (JsonElement v : c.getAsJsonArray("vehicles")) {
            JsonObject vehicle = st.find("vehicles", "id", v.getAsString());
            if (vehicle != null) {
                vehicles.add(vehicleIdentifiers(vehicle));
            }
        }
        JsonObject matching = new JsonObject();
        matching.add("customer", customer);
        matching.add("vehicles", vehicles);
        JsonObject response = new JsonObject();
        response.add("customerWithVehicles", matching);
        return Reply.json(response);
    }

    private static Reply addresses(State st, JsonObject me, String id) {
        JsonObject c = customerOf(st, me, id);
        if (c == null) {
            return Reply.status(404, "no customer " + id);
        }
        JsonObject address = new JsonObject();
        address.addProperty("addressType", "P");
        address.add("line1", c.get("line1"));
        address.addProperty("line2", "");
        address.add("city", c.get("city"));
        address.add("stateCode", c.get("stateCode"));
        address.addProperty("country", "US");
        JsonArray list = new JsonArray();
        list.add(address);
        JsonObject response = new JsonObject();
        response.add("addressList", list);
        return Reply.json(response);
    }

    /** The dealer's associates allowed to drive. */
    private static Reply drivers(State st, JsonObject me) {
        JsonArray list = new JsonArray();
        for (JsonElement e : st.list("associates")) {
            JsonObject da = e.getAsJsonObject();
            if (da.get("dealerId").equals(me.get("dealerId")) && (contains(da.getAsJsonArray("authorities"), "driving.permission.enabled")
                    || "Driver".equalsIgnoreCase(str(da, "role")))) {
                JsonObject driver = new JsonObject();
                driver.add("uuid", da.get("uuid"));
                driver.add("firstname", da.get("fname"));
                driver.add("lastName", da.get("lname"));
                list.add(driver);
            }
        }
        JsonObject response = new JsonObject();
        response.add("driversList", list);
        return Reply.json(response);
    }

    /** The dealer's loaners in the asked statuses; a loaner on an open trip is RESERVED. */
    private static Reply loaners(State st, JsonObject me, Request r) {
        JsonObject req = r.json().getAsJsonObject();
        JsonArray statuses = req.has("loanerStatus") && !req.get("loanerStatus").isJsonNull() ? req.getAsJsonArray("loanerStatus") : null;
        JsonArray list = new JsonArray();
        for (JsonElement e : st.list("loaners")) {
            JsonObject loaner = e.getAsJsonObject();
            if (loaner.get("dealerId").equals(me.get("dealerId"))
                    && (statuses == null || contains(statuses, loanerStatus(st, loaner)))) {
                list.add(loanerJson(loaner));
            }
        }
        JsonObject response = new JsonObject();
        response.add("loanerList", list);
        return Reply.json(response);
    }

    private static Reply oneLoaner(State st, JsonObject me, String uuid) {
        JsonObject loaner = st.find("loaners", "uuid", uuid);
        if (loaner == null || !loaner.get("dealerId").equals(me.get("dealerId"))) {
            return Reply.status(404, "no loaner " + uuid);
        }
        JsonArray list = new JsonArray();
        list.add(loanerJson(loaner));
        JsonObject response = new JsonObject();
        response.add("loanerList", list);
        return Reply.json(response);
    }

    /**
     * A new loaner of the associate's dealer from a VIN alone: available, with the model year its
     * VIN gives; a VIN the dealer already has as a loaner is refused.
     */
    private static Reply createLoaner(State st, JsonObject me, String vin) {
        vin = vin.trim().toUpperCase(Locale.US);
        if (vin.length() != 17) {
            return Reply.status(400, "not a VIN");
        }
        for (JsonElement e : st.list("loaners")) {
            if (vin.equals(str(e.getAsJsonObject(), "vin")) && e.getAsJsonObject().get("dealerId").equals(me.get("dealerId"))) {
                return Reply.status(409, "loaner exists");
            }
        }
        String id = String.valueOf(CustomerRoutes.nextId(st.list("loaners")));
        JsonObject loaner = new JsonObject();
        loaner.addProperty("id", id);
        loaner.addProperty("uuid", "loaner-" + id);
        loaner.add("dealerId", me.get("dealerId"));
        loaner.addProperty("vin", vin);
        int code = CustomerRoutes.YEAR_CODES.indexOf(vin.charAt(9));
        loaner.addProperty("year", code >= 0 ? String.valueOf(2010 + code) : "");
        loaner.addProperty("available", true);
        st.list("loaners").add(loaner);
        return Reply.status(200, "");
    }

    private static String loanerStatus(State st, JsonObject loaner) {
        if (!loaner.get("available").getAsBoolean()) {
            return "CHECKED_OUT";
        }
        for (JsonElement e : st.list("trips")) {
            JsonObject trip = e.getAsJsonObject();
            String status = str(trip, "status");
            if (loaner.get("uuid").getAsString().equals(str(trip, "loanerVehicleUuid"))
                    && !"COMPLETED".equalsIgnoreCase(status) && !"CANCELLED".equalsIgnoreCase(status)) {
                return "RESERVED";
            }
        }
        return "AVAILABLE";
    }

    private static JsonObject loanerJson(JsonObject loaner) {
        JsonObject l = new JsonObject();
        for (String field : new String[]{"uuid", "make", "model", "year", "vin"}) {
            l.add(field, loaner.get(field));
        }
        l.add("latestMileage", loaner.get("mileage"));
        l.add("loanerKey", loaner.get("stockNumber"));
        return l;
    }

    /** The advisor of the customer's latest trip that names one. */
    private static Reply lastAdvisor(State st, JsonObject me, String customerUUID) {
        JsonObject latest = null;
        for (JsonObject trip : trips(st, me)) {
            if (customerUUID != null && customerUUID.equals(str(trip, "customerUUID")) && str(trip, "serviceAdvisorUUID") != null
                    && (latest == null || str(trip, "startTime").compareTo(str(latest, "startTime")) > 0)) {
                latest = trip;
            }
        }
        JsonObject response = new JsonObject();
        JsonObject da = latest == null ? null : st.find("associates", "uuid", str(latest, "serviceAdvisorUUID"));
        if (da != null) {
            JsonObject advisor = new JsonObject();
            advisor.addProperty("id", da.get("id").getAsLong());
            advisor.add("dealerAssociateUUID", da.get("uuid"));
            advisor.add("fname", da.get("fname"));
            advisor.add("lname", da.get("lname"));
            advisor.add("phoneNumber", da.get("phone"));
            advisor.add("roleName", da.get("role"));
            response.add("lastServiceAdvisor", advisor);
        }
        return Reply.json(response);
    }

    // ------------------------------------------------------------------------ files and maps

    /** Stores the uploaded file part and answers its address. */
    private static Reply upload(State st, Request r) {
        if (!r.contentType.startsWith("multipart/") || r.body.length == 0) {
            return Reply.status(400, "no file");
        }
        String name = State.newId() + ".jpg";
        JsonObject file = new JsonObject();
        file.addProperty("name", name);
        file.addProperty("partName", r.query.get("partName"));
        file.addProperty("size", r.body.length);
        st.list("uploadedFiles").add(file);
        JsonObject response = new JsonObject();
        response.addProperty("fileUrl", "https://files.example/uploads/" + name);
        return Reply.json(response);
    }

    /** A straight route at 30 mph between the two "lat,lng" points. */
    private static Reply directions(Request r) {
        // Only a literal "lat,lng" origin and destination are read, and every other query
        // parameter (travel mode, waypoints, key) is ignored. The Directions API also accepts
        // address text and place IDs and routes them; here any such value answers an empty route
        // list with status NOT_FOUND.
        double[] from = latLng(r.query.get("origin"));
        double[] to = latLng(r.query.get("destination"));
        if (from == null || to == null) {
            JsonObject response = new JsonObject();
            response.add("routes", new JsonArray());
            response.addProperty("status", "NOT_FOUND");
            return Reply.json(response);
        }
        // The distance is the great-circle distance between the two points, not the road distance
        // the real service measures along its route. So every answer is one route with one leg
        // holding one step, and its polyline is just the straight segment from origin to
        // destination.
        double meters = distanceMeters(from[0], from[1], to[0], to[1]);
        JsonObject distance = new JsonObject();
        distance.addProperty("value", Math.round(meters));
        distance.addProperty("text", String.format(Locale.US, "%.1f mi", meters / 1609.344));
        JsonObject duration = new JsonObject();
        // The duration assumes a steady 13.4112 m/s (30 mph), with no road speeds or traffic as
        // the real service would use. For example, 8047 m gives 600 s, shown as "10 mins", while
        // the distance text shows "5.0 mi".
        long seconds = Math.round(meters / 13.4112);
        duration.addProperty("value", seconds);
        duration.addProperty("text", (seconds / 60) + " mins");
        JsonObject polyline = new JsonObject();
        polyline.addProperty("points", encode(from, to));
        JsonObject step = new JsonObject();
        step.add("distance", distance);
        step.add("duration", duration);
        step.add("polyline", polyline);
        JsonArray steps = new JsonArray();
        step.add("start_location", location(from));
        step.add("end_location", location(to));
        steps.add(step);
        JsonObject leg = new JsonObject();
        leg.add("distance", distance);
        leg.add("duration", duration);
        leg.add("steps", steps);
        JsonArray legs = new JsonArray();
        legs.add(leg);
        JsonObject route = new JsonObject();
        route.add("legs", legs);
        JsonArray routes = new JsonArray();
        routes.add(route);
        JsonObject response = new JsonObject();
        response.add("routes", routes);
        response.addProperty("status", "OK");
        return Reply.json(response);
    }

    /** Addresses known to the server (seed "places"): the first whose address holds the asked text. */
    private static Reply geocode(State st, String address) {
        // Unlike the Geocoding API, which resolves any address and may return several results with
        // address components and place IDs, this answers at most one result. It searches only the
        // seeded places, matching the asked text case-insensitively as a substring of the stored
        // address, and gives only formatted_address and geometry.location. Missing or blank text,
        // or text matching no place, gives an empty list with ZERO_RESULTS, and any other query
        // parameter is ignored.
        JsonArray results = new JsonArray();
        for (JsonElement e : st.list("places")) {
            JsonObject place = e.getAsJsonObject();
            if (address != null && !address.isBlank()
                    && place.get("address").getAsString().toLowerCase(Locale.US).contains(address.trim().toLowerCase(Locale.US))) {
                JsonObject geometry = new JsonObject();
                geometry.add("location", location(new double[]{place.get("lat").getAsDouble(), place.get("lng").getAsDouble()}));
                JsonObject result = new JsonObject();
                result.add("formatted_address", place.get("address"));
                result.add("geometry", geometry);
                results.add(result);
                break;
            }
        }
        JsonObject response = new JsonObject();
        response.add("results", results);
        response.addProperty("status", results.size() == 0 ? "ZERO_RESULTS" : "OK");
        return Reply.json(response);
    }

    private static JsonObject location(double[] point) {
        JsonObject l = new JsonObject();
        l.addProperty("lat", point[0]);
        l.addProperty("lng", point[1]);
        return l;
    }

    private static double[] latLng(String text) {
        if (text == null || !text.matches("\\s*-?[0-9.]+\\s*,\\s*-?[0-9.]+\\s*")) {
            return null;
        }
        String[] parts = text.split(",");
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    private static double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Google's encoded polyline of the points. */
    private static String encode(double[]... points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5);
            long lng = Math.round(p[1] * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long v, StringBuilder out) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }

    // ---------------------------------------------------------------------------------- helpers

    /** The trips of the associate's dealer, their seeded "today HH:mm" times made ISO. */
    private static java.util.List<JsonObject> trips(State st, JsonObject me) {
        String dealer = dealerUuid(st, me);
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement e : st.list("trips")) {
            JsonObject trip = e.getAsJsonObject();
            for (String field : new String[]{"startTime", "endTime", "createdDate", "mustStartBy"}) {
                String value = str(trip, field);
                if (value != null && value.startsWith("yesterday ")) {
                    trip.addProperty(field, isoFormat().format(new Date(iso(todayAt(value.substring(10))).getTime() - 86400000L)));
                } else if (value != null && value.startsWith("today ")) {
                    trip.addProperty(field, todayAt(value.substring(6)));
                    // A trip was created before now, also when the tests run early in the day.
                    if (field.equals("createdDate") && iso(str(trip, field)).after(new Date())) {
                        trip.addProperty(field, isoFormat().format(new Date(System.currentTimeMillis() - 3600000L)));
                    }
                }
            }
            if (dealer.equals(str(trip, "dealerUUID"))) {
                list.add(trip);
            }
        }
        return list;
    }

    private static JsonObject trip(State st, JsonObject me, String uuid) {
        for (JsonObject trip : trips(st, me)) {
            if (uuid.equals(str(trip, "eventUUID"))) {
                return trip;
            }
        }
        return null;
    }

    private static JsonObject customerOf(State st, JsonObject me, String id) {
        JsonObject c = st.find("customers", "uuid", id);
        if (c == null) {
            c = st.find("customers", "id", id);
        }
        return c != null && c.get("dealerId").equals(me.get("dealerId")) ? c : null;
    }

    private static JsonObject vehicleIdentifiers(JsonObject vehicle) {
        JsonObject v = new JsonObject();
        v.add("vehicleYear", vehicle.get("year"));
        v.add("vehicleMake", vehicle.get("make"));
        v.add("vehicleModel", vehicle.get("model"));
        v.add("vin", vehicle.get("vin"));
        v.add("estimatedMileage", vehicle.get("mileage"));
        return v;
    }

    private static void fillDriverName(State st, JsonObject trip, String uuid, String first, String last) {
        JsonObject da = uuid == null ? null : st.find("associates", "uuid", uuid);
        trip.add(first, da == null ? JsonNull.INSTANCE : da.get("fname"));
        trip.add(last, da == null ? JsonNull.INSTANCE : da.get("lname"));
    }

    private static void fillAdvisorName(State st, JsonObject trip) {
        JsonObject da = st.find("associates", "uuid", str(trip, "serviceAdvisorUUID"));
        if (da != null) {
            trip.addProperty("serviceAdvisorName", da.get("fname").getAsString() + " " + da.get("lname").getAsString());
        }
    }

    private static String dealerUuid(State st, JsonObject me) {
        return st.dealer(me.get("dealerId").getAsString()).get("uuid").getAsString();
    }

    /** The start time less the dealer's start buffer (minutes). */
    private static String mustStartBy(State st, JsonObject me, String startTime) {
        Date start = iso(startTime);
        if (start == null) {
            return null;
        }
        int buffer = 0;
        for (JsonElement e : st.dealer(me.get("dealerId").getAsString()).getAsJsonArray("setupOptions")) {
            if ("pickupdelivery.start.time.buffer".equals(str(e.getAsJsonObject(), "optionKey"))) {
                buffer = Integer.parseInt(str(e.getAsJsonObject(), "optionValue"));
            }
        }
        return isoFormat().format(new Date(start.getTime() - buffer * 60000L));
    }

    private static Reply saved(JsonObject trip) {
        JsonObject response = new JsonObject();
        response.add("eventUUID", trip.get("eventUUID"));
        return Reply.json(response);
    }

    private static Reply eventList(JsonObject trip) {
        JsonArray list = new JsonArray();
        list.add(trip);
        JsonObject response = new JsonObject();
        response.add("eventList", list);
        return Reply.json(response);
    }

    private static boolean containsStatus(JsonArray statuses, String status) {
        if (status == null) {
            return false;
        }
        for (JsonElement e : statuses) {
            if (e.getAsString().replace(' ', '_').equalsIgnoreCase(status.replace(' ', '_'))) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(JsonArray values, String value) {
        for (JsonElement e : values) {
            if (e.getAsString().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    static String str(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static String blankToNull(String s) {
        return s == null || s.isEmpty() ? null : s;
    }

    private static SimpleDateFormat isoFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    private static String isoNow() {
        return isoFormat().format(new Date());
    }

    private static Date iso(String text) {
        try {
            return text == null ? null : isoFormat().parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** "HH:mm" of today, local time, as an ISO time. */
    private static String todayAt(String hhmm) {
        return isoFormat().format(Date.from(LocalDate.now().atTime(LocalTime.parse(hhmm)).atZone(ZoneId.systemDefault()).toInstant()));
    }
}
