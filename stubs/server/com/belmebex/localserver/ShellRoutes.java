/*
 * Main-screen endpoints of the local replacement server (see LocalServer): user preference update
 * (Wi-Fi-only uploads), debug-log upload, and the speed test page with its upload target.
 */
package com.belmebex.localserver;

import com.belmebex.localserver.LocalServer.Reply;
import com.belmebex.localserver.LocalServer.Request;
import com.google.gson.JsonObject;

class ShellRoutes {

    static void register(LocalServer s) {
        s.route("POST", "/rest02/manage/v1/update/user/preference", r -> updatePreference(s.state, r));
        s.route("POST", "/rest/session/debug/log", r -> debugLog(s.state, r));
        s.route("GET", "/mobile.html", r -> Reply.html(SPEED_TEST_PAGE));
        s.route("POST", "/speedtest/upload", r -> Reply.json(r.body.length));
    }

    /**
     * Sets a preference of a dealer associate of the signed-in user ("pereference" is the app's
     * spelling); any other associate is refused.
     */
    private static Reply updatePreference(State st, Request r) {
        JsonObject user = st.userOf(r);
        if (user == null) {
            return Reply.status(401, "");
        }
        JsonObject req = r.json().getAsJsonObject();
        JsonObject da = st.find("associates", "uuid", req.get("userUuid").getAsString());
        JsonObject response = new JsonObject();
        boolean mine = da != null && da.get("userUuid").equals(user.get("uuid"));
        if (mine) {
            da.getAsJsonObject("preferences").add(req.get("pereference").getAsString(), req.get("preferenceValue"));
        }
        response.addProperty("updated", mine);
        return Reply.json(response);
    }

    /** Keeps each uploaded batch of debug log entries with the session's associate and module. */
    private static Reply debugLog(State st, Request r) {
        JsonObject da = st.associateOfSession(r.cookies.get("kid"));
        if (da == null) {
            return Reply.status(401, "");
        }
        JsonObject log = new JsonObject();
        log.add("associateId", da.get("id"));
        log.addProperty("module", r.form.get("module"));
        log.addProperty("content", r.form.get("content"));
        st.list("debugLogs").add(log);
        return Reply.status(200, "");
    }

    /** Times an upload to the server and reports it to the app, started by its button. */
    private static final String SPEED_TEST_PAGE = "<html><body><h3>Speed test</h3><p id=\"result\"></p>"
            + "<button id=\"startStopBtn\" onclick=\"run()\">Start</button><script>"
            + "function run(){var data=new Uint8Array(2000000),t=Date.now(),x=new XMLHttpRequest();"
            + "x.open('POST','/speedtest/upload');x.onloadend=function(){"
            + "var ok=x.status==200,mbps=ok?(data.length*8/1e6)/((Date.now()-t+1)/1000):0;"
            + "document.getElementById('result').textContent=mbps.toFixed(2)+' Mbps';"
            + "if(window.Android){Android.logSpeedTestDetails(mbps.toFixed(2),ok?'success':'failed');}};x.send(data);}"
            + "</script></body></html>";
}
