// Stand-in for the app's backend, which can't be had: one decoded request.
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/** A request: path, headers and the (decrypted) body, with query and form fields merged in. */
final class Req {
    final BackendServer server;
    String path;
    String route;
    /** The caller's address. */
    String remote;
    /** The part of the path after the route, for routes that take an id in the path. */
    String rest = "";
    final Map<String, String> headers = new HashMap<>();
    final JsonObject body = new JsonObject();
    /** The device's public key sent inside an encrypted body; the answer's data is encrypted for it. */
    String devicePublicKey;
    private User user;
    private boolean resolved;

    Req(BackendServer server) {
        this.server = server;
    }

    /** The caller: by its Bearer token (session or web-service token), else by the GID it sends if that user has a session. */
    User user() {
        if (!resolved) {
            resolved = true;
            String auth = headers.getOrDefault("authorization", "");
            if (auth.startsWith("Bearer ")) {
                user = server.store.bySession(auth.substring(7).trim());
                if (user == null) {
                    // The web-service token the login handed out (wsTokenUname:wsTokenPass, i.e. GID:user id), Base64.
                    String[] ws = wsToken(auth.substring(7).trim());
                    User u = ws.length == 2 ? server.store.byGid(ws[0]) : null;
                    user = u != null && u.userId.equals(ws[1]) && server.store.hasSession(u) ? u : null;
                }
            }
            if (user == null) {
                String gid = headers.containsKey("x-user-gid") ? headers.get("x-user-gid") : str("g_user_id", "GUserId", "gUserId", "guserId");
                User u = gid.isEmpty() ? null : server.store.byGid(gid);
                user = u != null && server.store.hasSession(u) ? u : null;
            }
        }
        return user;
    }

    private static String[] wsToken(String token) {
        try {
            return new String(java.util.Base64.getDecoder().decode(token), java.nio.charset.StandardCharsets.UTF_8).split(":", 2);
        } catch (IllegalArgumentException e) {
            return new String[0];
        }
    }

    User needUser() throws BackendServer.Fail {
        if (user() == null) {
            throw new BackendServer.Fail(401, "Session expired, please log in again");
        }
        return user;
    }

    /** The first non-empty of the given fields, or "". */
    String str(String... keys) {
        for (String k : keys) {
            JsonElement e = body.get(k);
            if (e != null && !e.isJsonNull()) {
                String v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
                if (!v.trim().isEmpty()) {
                    return v.trim();
                }
            }
        }
        return "";
    }

    /** The first non-empty of the given fields anywhere in the body, nested objects included. */
    String find(String... keys) {
        String v = str(keys);
        return v.isEmpty() ? find(body, keys) : v;
    }

    private static String find(JsonObject o, String... keys) {
        for (String k : keys) {
            JsonElement e = o.get(k);
            if (e != null && e.isJsonPrimitive() && !e.getAsString().trim().isEmpty()) {
                return e.getAsString().trim();
            }
        }
        for (java.util.Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonPrimitive() && v.getAsString().trim().startsWith("{")) {
                try {
                    v = com.google.gson.JsonParser.parseString(v.getAsString());
                } catch (RuntimeException ignored) {
                    continue;
                }
            }
            if (v.isJsonObject()) {
                String f = find(v.getAsJsonObject(), keys);
                if (!f.isEmpty()) {
                    return f;
                }
            }
        }
        return "";
    }

    /** A field the endpoint cannot do without: its absence is the error answer the app shows. */
    String need(String label, String... keys) throws BackendServer.Fail {
        String v = str(keys);
        if (v.isEmpty()) {
            throw new BackendServer.Fail(400, "Please enter " + label);
        }
        return v;
    }

    String mobile() throws BackendServer.Fail {
        String m = need("your mobile number", "mobile", "mobile_number", "MobileNo", "mobileNumber", "phone");
        m = m.replaceAll("[^0-9]", "");
        if (m.length() > 10 && m.startsWith("91")) {
            m = m.substring(m.length() - 10);
        }
        if (!m.matches("[6-9][0-9]{9}")) {
            throw new BackendServer.Fail(400, "Please enter a valid 10 digit mobile number");
        }
        return m;
    }

    double num(String... keys) {
        try {
            return Double.parseDouble(str(keys).replaceAll("[^0-9.\\-]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
