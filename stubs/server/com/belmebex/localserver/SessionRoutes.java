/*
 * Sign-in and session endpoints of the local replacement server (see LocalServer): the web login
 * page and its kid/mkid cookie, classic sessions, multi-dealer sessions, password reset, push
 * token subscription and session end.
 */
package com.belmebex.localserver;

import com.belmebex.localserver.LocalServer.Reply;
import com.belmebex.localserver.LocalServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class SessionRoutes {

    static void register(LocalServer s) {
        s.route("GET", "/", r -> loginPage(""));
        s.route("POST", "/weblogin", r -> webLogin(s.state, r));
        s.route("POST", "/rest/session/sessionformobile", r -> sessionOrRefuse(s.state, r.form.get("kid")));
        s.route("POST", "/rest/session/login", r -> passwordLogin(s.state, r));
        s.route("POST", "/rest/session/mksession", r -> mkSession(s.state, r.form.get("mkid")));
        s.route("POST", "/rest/session/createsessionformobile", r -> mobileSession(s.state, r));
        s.route("GET", "/rest02/dealer/getDealerAssociatesLiteListForDealer", r -> userList(s.state, r));
        s.route("POST", "/rest/session/user/reset/password", r -> resetPassword(s.state, r));
        s.route("POST", "/rest/session/subscribetomobilenotifications", r -> subscribe(s.state, r));
        s.route("POST", "/rest/session/endSessionForMobile", r -> endSession(s.state, r));
    }

    private static Reply loginPage(String error) {
        return Reply.html("<html><body><h3>Sign in</h3><p id=\"error\">" + error + "</p>"
                + "<form method=\"post\" action=\"/weblogin\">"
                + "<input name=\"username\" placeholder=\"User name\"/>"
                + "<input name=\"password\" type=\"password\" placeholder=\"Password\"/>"
                + "<button type=\"submit\">Sign in</button></form></body></html>");
    }

    /** The login form: a multi-dealer user gets an "mkid" cookie, a classic user a "kid" cookie. */
    private static Reply webLogin(State st, Request r) {
        JsonObject user = checkPassword(st, r.form.get("username"), r.form.get("password"));
        if (user == null) {
            return loginPage("Wrong user name or password");
        }
        String cookie;
        if (user.get("multiDealer").getAsBoolean()) {
            String mkid = State.newId();
            st.mkSessions.put(mkid, user.get("uuid").getAsString());
            cookie = "mkid=" + mkid;
        } else {
            cookie = "kid=" + st.newSession(firstAssociate(user));
        }
        return Reply.html("<html><body>Signed in</body></html>").header("Set-Cookie", cookie + "; Path=/");
    }

    private static JsonObject checkPassword(State st, String username, String password) {
        JsonObject user = st.userByName(username);
        if (user == null || !user.get("password").getAsString().equals(password)) {
            return null;
        }
        return user;
    }

    private static String firstAssociate(JsonObject user) {
        return user.getAsJsonArray("associates").get(0).getAsString();
    }

    private static Reply sessionOrRefuse(State st, String kid) {
        JsonObject da = st.associateOfSession(kid);
        return da == null ? Reply.status(401, "") : sessionReply(classicSession(st, kid, da));
    }

    private static Reply passwordLogin(State st, Request r) {
        JsonObject user = checkPassword(st, r.form.get("username"), r.form.get("password"));
        if (user == null || user.get("multiDealer").getAsBoolean()) {
            return Reply.status(401, "");
        }
        String kid = st.newSession(firstAssociate(user));
        return sessionReply(classicSession(st, kid, st.associate(firstAssociate(user))));
    }

    /**
     * A classic session answer also sets its "kid" cookie, so the app's cookie jar sends it with
     * the calls that carry no explicit session (password reset, user list, ...).
     */
    private static Reply sessionReply(JsonObject session) {
        return Reply.json(session).header("Set-Cookie", "kid=" + session.get("id").getAsString() + "; Path=/");
    }

    /** The classic Session: the associate, its dealer and user, with authorities, features and preferences. */
    static JsonObject classicSession(State st, String kid, JsonObject da) {
        JsonObject user = st.user(da.get("userUuid").getAsString());
        JsonObject dealer = st.dealer(da.get("dealerId").getAsString());
        JsonObject department = st.department(dealer, da.get("departmentId").getAsString());

        JsonObject d = new JsonObject();
        copy(dealer, d, "id", "uuid", "name", "latitude", "longitude", "address");
        d.add("dealerDepartments", dealer.get("departments"));
        d.add("dealerFeatures", named(dealer.getAsJsonArray("features"), "feature", "name"));
        d.add("dealerSetupOptions", dealer.get("setupOptions"));

        JsonObject a = new JsonObject();
        copy(da, a, "id", "uuid", "fname", "lname", "phone", "textNumber");
        a.addProperty("emailAddress", da.get("email").getAsString());
        JsonObject role = new JsonObject();
        role.addProperty("roleName", da.get("role").getAsString());
        a.add("role", role);
        a.add("dealerDepartment", department);

        JsonObject du = new JsonObject();
        copy(user, du, "id", "username", "email", "forcePasswordChange");
        du.add("dealer", d);
        du.add("dealerAssociate", a);
        du.add("dealerUserAuthorities", named(da.getAsJsonArray("authorities"), "authority", "authority"));
        du.add("dealerUserFeatures", named(da.getAsJsonArray("features"), "feature", "name"));
        JsonArray prefs = new JsonArray();
        for (String key : da.getAsJsonObject("preferences").keySet()) {
            JsonObject p = new JsonObject();
            JsonObject pref = new JsonObject();
            pref.addProperty("keyName", key);
            p.add("preference", pref);
            p.add("value", da.getAsJsonObject("preferences").get(key));
            prefs.add(p);
        }
        du.add("dealerUserPreferences", prefs);

        JsonObject session = new JsonObject();
        session.addProperty("id", kid);
        session.addProperty("valid", "true");
        session.add("dealerUser", du);
        return session;
    }

    /** The multi-dealer session of an mkid: the user and the uuids of its dealer associates. */
    private static Reply mkSession(State st, String mkid) {
        JsonObject user = st.user(st.mkSessions.get(mkid));
        if (user == null) {
            return Reply.status(401, "");
        }
        JsonObject u = new JsonObject();
        copy(user, u, "uuid", "firstName", "lastName", "email", "phone", "forcePasswordChange");
        u.addProperty("userName", user.get("username").getAsString());
        JsonArray das = new JsonArray();
        for (JsonElement id : user.getAsJsonArray("associates")) {
            JsonObject da = new JsonObject();
            da.addProperty("uuid", st.associate(id.getAsString()).get("uuid").getAsString());
            da.addProperty("userUuid", user.get("uuid").getAsString());
            das.add(da);
        }
        u.add("dealerAssociates", das);
        JsonObject session = new JsonObject();
        session.addProperty("id", mkid);
        session.addProperty("isImpersonate", false);
        session.add("user", u);
        JsonObject response = new JsonObject();
        response.add("session", session);
        response.add("errors", new JsonArray());
        response.add("warnings", new JsonArray());
        return Reply.json(response);
    }

    /**
     * Opens one session per dealer associate of the mkid's user and returns them with the parts the
     * request names: its authority, feature, preference and setup-option keys filter those lists
     * (a null list means all), its dealer uuids filter the associates.
     */
    private static Reply mobileSession(State st, Request r) {
        JsonObject user = st.user(st.mkSessions.get(r.cookies.get("mkid")));
        if (user == null) {
            return Reply.status(401, "");
        }
        JsonObject req = r.json().getAsJsonObject();
        JsonArray list = new JsonArray();
        for (JsonElement id : user.getAsJsonArray("associates")) {
            JsonObject da = st.associate(id.getAsString());
            JsonObject dealer = st.dealer(da.get("dealerId").getAsString());
            if (!wanted(req, "dealerUUIDs", dealer.get("uuid").getAsString())) {
                continue;
            }
            JsonObject m = new JsonObject();
            m.addProperty("sessionID", st.newSession(da.get("id").getAsString()));
            copy(da, m, "uuid", "id", "phone", "textNumber", "email");
            m.add("fName", da.get("fname"));
            m.add("lName", da.get("lname"));
            JsonObject role = new JsonObject();
            role.add("roleName", da.get("role"));
            role.add("roleAcronym", da.get("roleAcronym"));
            m.add("role", role);
            m.add("dealerDepartment", st.department(dealer, da.get("departmentId").getAsString()));
            m.add("authorities", named(filter(req, "authorities", da.getAsJsonArray("authorities")), null, "authority"));
            m.add("features", named(filter(req, "dealerAssociateFeatureNames", da.getAsJsonArray("features")), null, "key"));
            JsonArray prefs = new JsonArray();
            for (String key : da.getAsJsonObject("preferences").keySet()) {
                if (wanted(req, "preferenceKeyNames", key)) {
                    JsonObject p = new JsonObject();
                    p.addProperty("keyName", key);
                    p.add("value", da.getAsJsonObject("preferences").get(key));
                    prefs.add(p);
                }
            }
            m.add("preferences", prefs);
            JsonObject d = new JsonObject();
            copy(dealer, d, "id", "uuid", "name");
            JsonObject address = dealer.getAsJsonObject("address").deepCopy();
            address.add("latitude", dealer.get("latitude"));
            address.add("longitude", dealer.get("longitude"));
            d.add("address", address);
            JsonArray options = new JsonArray();
            for (JsonElement o : dealer.getAsJsonArray("setupOptions")) {
                if (wanted(req, "dsoOptionKeys", o.getAsJsonObject().get("optionKey").getAsString())) {
                    options.add(o);
                }
            }
            d.add("dealerSetupOptions", options);
            d.add("dealerFeatures", named(filter(req, "dealerFeatureNames", dealer.getAsJsonArray("features")), null, "key"));
            d.add("dealerDepartments", dealer.get("departments"));
            m.add("dealer", d);
            list.add(m);
        }
        JsonObject response = new JsonObject();
        response.add("dealerAssociateList", list);
        return Reply.json(response);
    }

    private static Reply userList(State st, Request r) {
        JsonObject me = st.associateOfSession(r.cookies.get("kid"));
        if (me == null) {
            return Reply.status(401, "");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : st.list("associates")) {
            JsonObject da = e.getAsJsonObject();
            if (da.get("dealerId").equals(me.get("dealerId"))) {
                JsonObject a = new JsonObject();
                a.addProperty("id", da.get("id").getAsLong());
                a.add("dealerAssociateUUID", da.get("uuid"));
                copy(da, a, "fname", "lname");
                a.add("phoneNumber", da.get("phone"));
                a.add("roleName", da.get("role"));
                list.add(a);
            }
        }
        JsonObject response = new JsonObject();
        response.add("serviceAdvisorList", list);
        return Reply.json(response);
    }

    /** A wrong current password is refused with a message; a right one sets the new password. */
    private static Reply resetPassword(State st, Request r) {
        JsonObject user = st.userOf(r);
        if (user == null) {
            return Reply.status(401, "");
        }
        if (!user.get("password").getAsString().equals(r.form.get("oldPassword"))) {
            return Reply.status(400, "Current password is incorrect");
        }
        user.addProperty("password", r.form.get("newPassword"));
        user.addProperty("forcePasswordChange", false);
        return Reply.status(200, "");
    }

    private static Reply subscribe(State st, Request r) {
        String kid = r.cookies.get("kid");
        if (st.associateOfSession(kid) == null) {
            return Reply.status(401, "");
        }
        st.pushTokens.put(kid, r.form.get("deviceToken"));
        return Reply.status(200, "");
    }

    private static Reply endSession(State st, Request r) {
        String kid = r.cookies.get("kid");
        st.pushTokens.remove(kid);
        return Reply.status(st.sessions.remove(kid) == null ? 401 : 200, "");
    }

    private static void copy(JsonObject from, JsonObject to, String... names) {
        for (String name : names) {
            if (from.has(name)) {
                to.add(name, from.get(name));
            }
        }
    }

    /** Each string as {key: value}, or as {wrapper: {key: value}} when a wrapper is named. */
    private static JsonArray named(JsonArray values, String wrapper, String key) {
        JsonArray out = new JsonArray();
        for (JsonElement v : values) {
            JsonObject o = new JsonObject();
            o.add(key, v);
            if (wrapper != null) {
                JsonObject w = new JsonObject();
                w.add(wrapper, o);
                o = w;
            }
            out.add(o);
        }
        return out;
    }

    private static boolean wanted(JsonObject request, String listName, String value) {
        JsonElement list = request.get(listName);
        return list == null || list.isJsonNull() || list.getAsJsonArray().contains(new com.google.gson.JsonPrimitive(value));
    }

    private static JsonArray filter(JsonObject request, String listName, JsonArray values) {
        JsonArray out = new JsonArray();
        for (JsonElement v : values) {
            if (wanted(request, listName, v.getAsString())) {
                out.add(v);
            }
        }
        return out;
    }
}
