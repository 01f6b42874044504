/*
 * Customer endpoints of the local replacement server (see LocalServer): customer search (with
 * their vehicles and dealer), customer creation, attaching a vehicle to a customer, VIN decoding
 * and the vehicle make/model/year catalogue. Customers and vehicles live in the seed lists
 * "customers" and "vehicles"; what is created here is added to them, so later searches find it.
 */
package com.belmebex.localserver;

import com.belmebex.localserver.LocalServer.Reply;
import com.belmebex.localserver.LocalServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

class CustomerRoutes {

    /** Model-year letters of a VIN's 10th character, from 2010 on (I, O, Q, U, Z and 0 are not used). */
    static final String YEAR_CODES = "ABCDEFGHJKLMNPRSTVWXY123456789";

    static void register(LocalServer s) {
        s.route("GET", "/rest02/inspection/v1/customer_with_ro/list", r -> searchAtSessionDealer(s.state, r));
        s.route("POST", "/rest02/customer/v2/customer_with_ro/list", r -> searchAtDealers(s.state, r));
        s.route("PUT", "/rest02/customer/v1/create", r -> create(s.state, r));
        s.route("PUT", "/rest02/inspection/v1/visual/customer/([^/]+)/vehicle", r -> attachVehicle(s.state, r));
        s.route("POST", "/rest/vehicle/decodeVin", r -> decodeVin(s.state, r));
        s.route("GET", "/rest02/vehicle/configs", r -> vehicleConfigs(s.state, r));
    }

    /** Customers of the session's dealer matching the search term (name, phone, e-mail or VIN). */
    private static Reply searchAtSessionDealer(State st, Request r) {
        JsonObject da = st.associateOfSession(r.cookies.get("kid"));
        if (da == null) {
            return Reply.status(401, "");
        }
        List<String> dealers = new ArrayList<>();
        dealers.add(da.get("dealerId").getAsString());
        return searchReply(st, dealers, r.query.get("searchTerm"));
    }

    /** The same search over the dealers of the request's dealerUUIDList that the user works for. */
    private static Reply searchAtDealers(State st, Request r) {
        JsonObject user = st.userOf(r);
        if (user == null) {
            return Reply.status(401, "");
        }
        JsonObject req = r.json().getAsJsonObject();
        List<String> dealers = new ArrayList<>();
        for (String dealerId : dealersOf(st, user)) {
            String uuid = st.dealer(dealerId).get("uuid").getAsString();
            if (!req.has("dealerUUIDList") || req.get("dealerUUIDList").isJsonNull()
                    || req.getAsJsonArray("dealerUUIDList").contains(new com.google.gson.JsonPrimitive(uuid))) {
                dealers.add(dealerId);
            }
        }
        return searchReply(st, dealers, req.has("searchTerm") ? req.get("searchTerm").getAsString() : null);
    }

    /** Ids of the dealers the user has an associate at. */
    static Set<String> dealersOf(State st, JsonObject user) {
        Set<String> dealers = new LinkedHashSet<>();
        for (JsonElement id : user.getAsJsonArray("associates")) {
            dealers.add(st.associate(id.getAsString()).get("dealerId").getAsString());
        }
        return dealers;
    }

    /** No match leaves the list out, which the app shows as "no matching customer". */
    private static Reply searchReply(State st, List<String> dealerIds, String term) {
        JsonArray found = new JsonArray();
        if (term != null && !term.trim().isEmpty()) {
            for (JsonElement e : st.list("customers")) {
                JsonObject c = e.getAsJsonObject();
                if (dealerIds.contains(c.get("dealerId").getAsString()) && matches(st, c, term)) {
                    found.add(customerWithDealer(st, c));
                }
            }
        }
        JsonObject response = new JsonObject();
        if (found.size() > 0) {
            response.add("customersWithDealerOrder", found);
        }
        return Reply.json(response);
    }

    /** Every word of the term is part of the name, a phone number, an e-mail or a vehicle's VIN. */
    private static boolean matches(State st, JsonObject customer, String term) {
        StringBuilder text = new StringBuilder();
        text.append(customer.get("firstName").getAsString()).append(' ').append(customer.get("lastName").getAsString());
        for (JsonElement comm : communications(customer)) {
            text.append(' ').append(comm.getAsJsonObject().get("commValue").getAsString());
        }
        for (JsonObject v : vehiclesOf(st, customer)) {
            text.append(' ').append(v.get("vin").getAsString());
        }
        String haystack = text.toString().toLowerCase(Locale.US);
        for (String word : term.trim().toLowerCase(Locale.US).split("\\s+")) {
            if (!haystack.contains(word)) {
                return false;
            }
        }
        return true;
    }

    static List<JsonObject> vehiclesOf(State st, JsonObject customer) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : customer.getAsJsonArray("vehicles")) {
            JsonObject v = st.find("vehicles", "id", id.getAsString());
            if (v != null) {
                list.add(v);
            }
        }
        return list;
    }

    /** The customer's phones ("P") and e-mails ("E"): all those given at creation, or the seeded pair. */
    private static JsonArray communications(JsonObject customer) {
        if (customer.has("communications")) {
            return customer.getAsJsonArray("communications");
        }
        JsonArray list = new JsonArray();
        list.add(communication(customer.get("phone").getAsString(), "P", "Mobile", true));
        list.add(communication(customer.get("email").getAsString(), "E", "Home", true));
        return list;
    }

    private static JsonObject communication(String value, String type, String label, boolean preferred) {
        JsonObject comm = new JsonObject();
        comm.addProperty("commValue", value);
        comm.addProperty("commType", type);
        comm.addProperty("commLabel", label);
        comm.addProperty("preferred", preferred);
        return comm;
    }

    /** A CustomerInfoWithDealerOrderInfo: the customer with communications and vehicles, and its dealer. */
    static JsonObject customerWithDealer(State st, JsonObject c) {
        JsonObject info = new JsonObject();
        info.addProperty("id", c.get("id").getAsLong());
        info.add("uuid", c.get("uuid"));
        info.add("customerKey", c.get("id"));
        info.add("fname", c.get("firstName"));
        info.add("lname", c.get("lastName"));
        info.add("communications", communications(c));
        JsonArray vehicles = new JsonArray();
        for (JsonObject v : vehiclesOf(st, c)) {
            JsonObject vi = new JsonObject();
            vi.add("make", v.get("make"));
            vi.add("model", v.get("model"));
            vi.add("year", v.get("year"));
            vi.add("vin", v.get("vin"));
            vehicles.add(vi);
        }
        info.add("vehicles", vehicles);
        JsonObject dealer = new JsonObject();
        dealer.add("dealerUUID", st.dealer(c.get("dealerId").getAsString()).get("uuid"));
        JsonObject out = new JsonObject();
        out.add("customerInfo", info);
        out.add("dealerInfo", dealer);
        return out;
    }

    /**
     * A SetCustomerRequest: the customer is added to the session's dealer with its names, phones
     * (sent as "+1" and ten digits, kept as ten digits) and e-mails; the answer is its uuid.
     */
    private static Reply create(State st, Request r) {
        JsonObject da = st.associateOfSession(r.cookies.get("kid"));
        if (da == null) {
            return Reply.status(401, "");
        }
        JsonObject req = r.json().getAsJsonObject().getAsJsonObject("customer");
        String first = text(req, "firstName");
        String last = text(req, "lastName");
        if (first.isEmpty() || last.isEmpty()) {
            return Reply.status(400, "first and last name are required");
        }
        JsonArray comms = new JsonArray();
        String phone = "";
        String email = "";
        if (req.has("phone") && req.get("phone").isJsonArray()) {
            for (JsonElement p : req.getAsJsonArray("phone")) {
                String number = text(p.getAsJsonObject(), "phoneNumber").replaceFirst("^\\+1", "");
                phone = phone.isEmpty() ? number : phone;
                comms.add(communication(number, "P", text(p.getAsJsonObject(), "label"), comms.size() == 0));
            }
        }
        if (req.has("email") && req.get("email").isJsonArray()) {
            for (JsonElement e : req.getAsJsonArray("email")) {
                String address = text(e.getAsJsonObject(), "emailAddress");
                email = email.isEmpty() ? address : email;
                comms.add(communication(address, "E", text(e.getAsJsonObject(), "label"), email.equals(address)));
            }
        }
        String id = String.valueOf(nextId(st.list("customers")));
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("uuid", "cust-" + id);
        c.add("dealerId", da.get("dealerId"));
        c.addProperty("firstName", first);
        c.addProperty("lastName", last);
        c.addProperty("phone", phone);
        c.addProperty("email", email);
        c.add("communications", comms);
        c.add("vehicles", new JsonArray());
        st.list("customers").add(c);
        JsonObject response = new JsonObject();
        response.addProperty("customerId", "cust-" + id);
        return Reply.json(response);
    }

    /** A Vehicle added to the customer (once per VIN); the answer is the customer with its vehicles. */
    private static Reply attachVehicle(State st, Request r) {
        if (st.userOf(r) == null) {
            return Reply.status(401, "");
        }
        JsonObject customer = st.find("customers", "uuid", r.group(1));
        if (customer == null) {
            return Reply.status(404, "no such customer");
        }
        JsonObject v = r.json().getAsJsonObject();
        String vin = text(v, "vin");
        if (vin.isEmpty()) {
            return Reply.status(400, "vin is required");
        }
        boolean known = false;
        for (JsonObject own : vehiclesOf(st, customer)) {
            known |= own.get("vin").getAsString().equalsIgnoreCase(vin);
        }
        if (!known) {
            String id = String.valueOf(nextId(st.list("vehicles")));
            JsonObject vehicle = new JsonObject();
            vehicle.addProperty("id", id);
            vehicle.addProperty("uuid", "veh-" + id);
            vehicle.addProperty("vin", vin);
            vehicle.addProperty("year", text(v, "vehicleYear"));
            vehicle.addProperty("make", text(v, "vehicleMake"));
            vehicle.addProperty("model", text(v, "vehicleModel"));
            vehicle.addProperty("mileage", text(v, "estimatedMileage"));
            vehicle.add("customerId", customer.get("id"));
            st.list("vehicles").add(vehicle);
            customer.getAsJsonArray("vehicles").add(id);
        }
        JsonObject cust = new JsonObject();
        cust.add("customerId", customer.get("uuid"));
        cust.add("firstName", customer.get("firstName"));
        cust.add("lastName", customer.get("lastName"));
        JsonArray vehicles = new JsonArray();
        for (JsonObject own : vehiclesOf(st, customer)) {
            vehicles.add(vehicleJson(own));
        }
        JsonObject matching = new JsonObject();
        matching.add("customer", cust);
        matching.add("vehicles", vehicles);
        JsonObject response = new JsonObject();
        response.add("customerWithVehicles", matching);
        return Reply.json(response);
    }

    /** A stored vehicle in the app's Vehicle shape. */
    static JsonObject vehicleJson(JsonObject v) {
        JsonObject out = new JsonObject();
        out.add("vin", v.get("vin"));
        out.add("vehicleYear", v.get("year"));
        out.add("vehicleMake", v.get("make"));
        out.add("vehicleModel", v.get("model"));
        if (v.has("mileage")) {
            out.add("estimatedMileage", v.get("mileage"));
        }
        return out;
    }

    /**
     * A Vin: a known vehicle or loaner gives its year, make, model and mileage; any other
     * 17-character VIN gives the model year of its 10th character.
     */
    private static Reply decodeVin(State st, Request r) {
        if (st.associateOfSession(r.cookies.get("kid")) == null) {
            return Reply.status(401, "");
        }
        String vin = r.form.getOrDefault("vin", "").trim().toUpperCase(Locale.US);
        if (vin.length() != 17) {
            return Reply.status(400, "not a VIN");
        }
        JsonObject known = st.find("vehicles", "vin", vin);
        if (known == null) {
            known = st.find("loaners", "vin", vin);
        }
        JsonObject out = new JsonObject();
        if (known != null) {
            out.add("year", known.get("year"));
            out.add("brand", known.get("make"));
            out.add("model", known.get("model"));
            if (known.has("mileage")) {
                out.add("mileage", known.get("mileage"));
            }
        } else {
            int code = YEAR_CODES.indexOf(vin.charAt(9));
            if (code >= 0) {
                out.addProperty("year", String.valueOf(2010 + code));
            }
        }
        return Reply.json(out);
    }

    /** Distinct year/make/model of the known vehicles and loaners containing every word of the term. */
    private static Reply vehicleConfigs(State st, Request r) {
        if (st.userOf(r) == null) {
            return Reply.status(401, "");
        }
        String term = r.query.getOrDefault("searchTerm", "").trim().toLowerCase(Locale.US);
        Set<String> seen = new LinkedHashSet<>();
        JsonArray list = new JsonArray();
        for (String listName : new String[]{"vehicles", "loaners"}) {
            for (JsonElement e : st.list(listName)) {
                JsonObject v = e.getAsJsonObject();
                String name = v.get("year").getAsString() + " " + v.get("make").getAsString() + " " + v.get("model").getAsString();
                boolean all = !term.isEmpty();
                for (String word : term.split("\\s+")) {
                    all &= name.toLowerCase(Locale.US).contains(word);
                }
                if (all && seen.add(name)) {
                    JsonObject config = new JsonObject();
                    config.add("year", v.get("year"));
                    config.add("make", v.get("make"));
                    config.add("model", v.get("model"));
                    list.add(config);
                }
            }
        }
        return Reply.json(list);
    }

    static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString().trim() : "";
    }

    static long nextId(JsonArray list) {
        long max = 0;
        for (JsonElement e : list) {
            max = Math.max(max, e.getAsJsonObject().get("id").getAsLong());
        }
        return max + 1;
    }
}
