/*
 * In-memory state of the local replacement server (see LocalServer), seeded from seed.json.
 */
package com.belmebex.localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class State {

    final JsonObject seed;
    /** Classic and per-dealer session ids ("kid") to the dealer associate id they belong to. */
    final Map<String, String> sessions = new HashMap<>();
    /** Multi-dealer session ids ("mkid") to the user uuid they belong to. */
    final Map<String, String> mkSessions = new HashMap<>();
    /** Push tokens registered per session id. */
    final Map<String, String> pushTokens = new HashMap<>();

    State(JsonObject seed) {
        this.seed = seed;
    }

    JsonArray list(String name) {
        if (!seed.has(name)) {
            seed.add(name, new JsonArray());
        }
        return seed.getAsJsonArray(name);
    }

    /** The first object of a seed list whose field has the value. */
    JsonObject find(String list, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && value.equalsIgnoreCase(o.get(field).getAsString())) {
                return o;
            }
        }
        return null;
    }

    JsonObject user(String uuid) {
        return find("users", "uuid", uuid);
    }

    JsonObject userByName(String username) {
        return find("users", "username", username);
    }

    JsonObject associate(String id) {
        return find("associates", "id", id);
    }

    JsonObject dealer(String id) {
        return find("dealers", "id", id);
    }

    JsonObject department(JsonObject dealer, String id) {
        for (JsonElement e : dealer.getAsJsonArray("departments")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The associate of a classic or per-dealer session id, or null when the session is unknown. */
    JsonObject associateOfSession(String kid) {
        return kid == null ? null : associate(sessions.get(kid));
    }

    /** The user behind a request: its kid session's associate's user, or its mkid session's user. */
    JsonObject userOf(LocalServer.Request request) {
        JsonObject da = associateOfSession(request.cookies.get("kid"));
        if (da != null) {
            return user(da.get("userUuid").getAsString());
        }
        return user(mkSessions.get(request.cookies.get("mkid")));
    }

    String newSession(String associateId) {
        String kid = newId();
        sessions.put(kid, associateId);
        return kid;
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
