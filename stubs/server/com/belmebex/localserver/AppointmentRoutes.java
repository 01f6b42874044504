/*
 * Appointment ledger endpoints of the local replacement server (see LocalServer): the day's
 * appointments of the session's dealer, the dealer's associates to pick an advisor from, edits of
 * an appointment's advisor or note, and the customer-arrival notice to the advisor.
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
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;

class AppointmentRoutes {

    static void register(LocalServer s) {
        s.route("GET", "/rest02/appointment/phoneledger/appointments/([^/]+)", r -> dayLedger(s.state, r));
        s.route("GET", "/rest02/appointment/phoneledger/dealerassociates", r -> advisors(s.state, r));
        s.route("PUT", "/rest02/appointment/phoneledger/appointment/(\\d+)/([^/]+)", r -> edit(s.state, r));
        s.route("PUT", "/rest02/appointment/notifycustomerarrival/(\\d+)", r -> notifyArrival(s.state, r));
    }

    /**
     * The appointments of the session dealer that start within the 24 hours from the given instant
     * (the app sends the start of its local day); 204 when there are none.
     */
    private static Reply dayLedger(State st, Request r) {
        JsonObject me = st.associateOfSession(r.cookies.get("kid"));
        if (me == null) {
            return Reply.status(401, "");
        }
        Instant from;
        try {
            from = Instant.parse(r.group(1));
        } catch (DateTimeParseException e) {
            return Reply.status(400, "not an ISO date: " + r.group(1));
        }
        Instant to = from.plus(1, ChronoUnit.DAYS);
        JsonArray sarList = new JsonArray();
        for (JsonElement e : st.list("appointments")) {
            JsonObject appt = e.getAsJsonObject();
            Instant start = Instant.parse(times(appt).get("start").getAsString());
            if (appt.get("dealerId").equals(me.get("dealerId")) && !start.isBefore(from) && start.isBefore(to)) {
                sarList.add(ledgerEntry(st, appt));
            }
        }
        if (sarList.isEmpty()) {
            return Reply.status(204, "");
        }
        JsonObject response = new JsonObject();
        response.add("sarList", sarList);
        response.add("apiWarnings", new JsonArray());
        return Reply.json(response);
    }

    private static Reply advisors(State st, Request r) {
        JsonObject me = st.associateOfSession(r.cookies.get("kid"));
        if (me == null) {
            return Reply.status(401, "");
        }
        JsonArray daList = new JsonArray();
        for (JsonElement e : st.list("associates")) {
            JsonObject da = e.getAsJsonObject();
            if (da.get("dealerId").equals(me.get("dealerId"))) {
                JsonObject a = new JsonObject();
                a.addProperty("id", da.get("id").getAsLong());
                a.add("fname", da.get("fname"));
                a.add("lname", da.get("lname"));
                if (da.has("urlImage")) {
                    a.add("urlImage", da.get("urlImage"));
                }
                daList.add(a);
            }
        }
        JsonObject response = new JsonObject();
        response.add("daList", daList);
        response.add("apiWarnings", new JsonArray());
        return Reply.json(response);
    }

    /** Sets the advisor ("DealerAssociateID", an associate of the same dealer) or the note ("TextNote"). */
    private static Reply edit(State st, Request r) {
        JsonObject me = st.associateOfSession(r.cookies.get("kid"));
        if (me == null) {
            return Reply.status(401, "");
        }
        JsonObject appt = appointmentOf(st, me, r.group(1));
        if (appt == null) {
            return Reply.status(404, "no appointment " + r.group(1));
        }
        String field = r.group(2);
        String value = r.form.get("fieldValue");
        JsonObject response = new JsonObject();
        if ("DealerAssociateID".equals(field)) {
            JsonObject advisor = st.associate(value);
            if (advisor == null || !advisor.get("dealerId").equals(appt.get("dealerId"))) {
                return refused(response, "isUpdated", "INVALID_DEALER_ASSOCIATE", "No associate " + value + " at this dealer");
            }
            appt.addProperty("advisorId", value);
        } else if ("TextNote".equals(field) && value != null) {
            appt.addProperty("textNote", value);
        } else {
            return refused(response, "isUpdated", "INVALID_FIELD", "Field " + field + " cannot be edited");
        }
        response.addProperty("isUpdated", true);
        return Reply.json(response);
    }

    /** Posts the arrival notice to the appointment's advisor; an appointment without one is refused. */
    private static Reply notifyArrival(State st, Request r) {
        JsonObject me = st.associateOfSession(r.cookies.get("kid"));
        if (me == null) {
            return Reply.status(401, "");
        }
        JsonObject appt = appointmentOf(st, me, r.group(1));
        if (appt == null) {
            return Reply.status(404, "no appointment " + r.group(1));
        }
        JsonObject response = new JsonObject();
        if (!appt.has("advisorId") || appt.get("advisorId").isJsonNull()) {
            return refused(response, "isNotificationPosted", "NO_ADVISOR", "The appointment has no advisor");
        }
        appt.addProperty("status", "ARRIVED");
        appt.addProperty("arrivalNotifiedBy", me.get("id").getAsString());
        appt.addProperty("arrivalNotifiedAt", Instant.now().toString());
        response.addProperty("isNotificationPosted", true);
        return Reply.json(response);
    }

    private static Reply refused(JsonObject response, String flag, String code, String description) {
        JsonObject error = new JsonObject();
        error.addProperty("errorCode", code);
        error.addProperty("errorDescription", description);
        response.addProperty(flag, false);
        response.add("apiError", error);
        return Reply.json(response);
    }

    /** An appointment of the associate's dealer, or null. */
    private static JsonObject appointmentOf(State st, JsonObject me, String sarId) {
        JsonObject appt = st.find("appointments", "sarID", sarId);
        return appt != null && appt.get("dealerId").equals(me.get("dealerId")) ? appt : null;
    }

    /**
     * Seed appointments name a day relative to the seeding day and local "HH:mm" times (the
     * booking: scheduledDaysBefore, scheduledAt); their instants are fixed on first use and kept in
     * the appointment.
     */
    private static JsonObject times(JsonObject appt) {
        if (!appt.has("start")) {
            ZoneId zone = ZoneId.systemDefault();
            LocalDate day = LocalDate.now(zone).plusDays(appt.get("dayOffset").getAsLong());
            appt.addProperty("start", day.atTime(LocalTime.parse(appt.get("startTime").getAsString())).atZone(zone).toInstant().toString());
            appt.addProperty("end", day.atTime(LocalTime.parse(appt.get("endTime").getAsString())).atZone(zone).toInstant().toString());
            appt.addProperty("scheduledOn", day.minusDays(appt.get("scheduledDaysBefore").getAsLong())
                    .atTime(LocalTime.parse(appt.get("scheduledAt").getAsString())).atZone(zone).toInstant().toString());
        }
        return appt;
    }

    /** The app's SARForApptLedger: the appointment with its customer, vehicle and advisor. */
    private static JsonObject ledgerEntry(State st, JsonObject appt) {
        JsonObject sar = new JsonObject();
        sar.addProperty("sarID", appt.get("sarID").getAsLong());
        sar.add("appointmentStatus", appt.get("status"));
        sar.addProperty("apptDateStartTime", iso(appt.get("start").getAsString()));
        sar.addProperty("apptDateEndTime", iso(appt.get("end").getAsString()));
        sar.addProperty("scheduledOn", iso(appt.get("scheduledOn").getAsString()));
        sar.add("startTimeStr", appt.get("startTime"));
        sar.add("endTimeStr", appt.get("endTime"));
        sar.add("transportOption", appt.get("transportOption"));
        sar.add("orderNumber", appt.get("orderNumber"));
        sar.add("scheduledBy", appt.get("scheduledBy"));
        sar.add("textNote", appt.get("textNote"));

        JsonObject customer = st.find("customers", "id", appt.get("customerId").getAsString());
        JsonObject c = new JsonObject();
        c.add("customerId", customer.get("uuid"));
        c.add("customerKey", customer.get("id"));
        c.add("firstName", customer.get("firstName"));
        c.add("lastName", customer.get("lastName"));
        JsonObject email = new JsonObject();
        email.add("emailAddress", customer.get("email"));
        email.add("label", customer.get("emailLabel"));
        email.add("okToEmail", customer.get("okToEmail"));
        c.add("email", single(email));
        JsonObject phone = new JsonObject();
        phone.add("phoneNumber", customer.get("phone"));
        phone.add("label", customer.get("phoneLabel"));
        phone.add("okToCall", customer.get("okToCall"));
        phone.add("okToText", customer.get("okToText"));
        c.add("phone", single(phone));
        sar.add("customerIdentifier", c);

        JsonObject vehicle = st.find("vehicles", "id", appt.get("vehicleId").getAsString());
        JsonObject v = new JsonObject();
        v.add("vehicleYear", vehicle.get("year"));
        v.add("vehicleMake", vehicle.get("make"));
        v.add("vehicleModel", vehicle.get("model"));
        v.add("vin", vehicle.get("vin"));
        v.add("estimatedMileage", vehicle.get("mileage"));
        sar.add("vehicleIdentifier", v);

        JsonObject advisor = appt.has("advisorId") && !appt.get("advisorId").isJsonNull()
                ? st.associate(appt.get("advisorId").getAsString()) : null;
        if (advisor != null) {
            sar.addProperty("requestedSAID", advisor.get("id").getAsLong());
            sar.add("requestedSAFirstName", advisor.get("fname"));
            sar.add("requestedSALastName", advisor.get("lname"));
        }
        return sar;
    }

    private static JsonArray single(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    /** The ISO form the app reads: "yyyy-MM-ddTHH:mm:ss.SSSZ" in UTC. */
    private static String iso(String instant) {
        return java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                .withZone(java.time.ZoneOffset.UTC).format(Instant.parse(instant));
    }
}
