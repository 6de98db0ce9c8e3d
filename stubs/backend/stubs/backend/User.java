// Stand-in for the app's backend, which can't be had: what it keeps for one user.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** A user: the profile fields the app sent, and the records made for them. */
final class User {
    final String gid;
    final String mobile;
    final String userId;
    final String referCode;
    boolean registered;
    /** Every profile field the app has sent, under the app's keys. */
    final JsonObject profile = new JsonObject();
    final JsonArray applications = new JsonArray();
    final JsonArray tickets = new JsonArray();
    final JsonArray documents = new JsonArray();
    final JsonArray notifications = new JsonArray();
    final JsonArray goldTransactions = new JsonArray();
    final JsonArray jackpotTickets = new JsonArray();
    /** The draws (dates) whose result the user has seen revealed. */
    final java.util.Set<String> jackpotRevealed = new java.util.HashSet<>();
    /** Price quotes given and not yet used, by quote id. */
    final JsonObject quotes = new JsonObject();
    final JsonArray giftCards = new JsonArray();
    /** The cards the user added for card offers (card code, bank, name). */
    final JsonArray offerCards = new JsonArray();
    /** The device details the app last reported (api/device-info, api/app-status-service), by route. */
    final JsonObject device = new JsonObject();
    JsonObject payoutBank;
    boolean goldKyc;
    double goldGrams;
    String referredBy = "";
    String fcmToken = "";
    String privacyVersion = "1";
    /** The credit report pulled for this user, or null before the pull. */
    JsonObject creditReport;
    /** A report found but waiting for the bureau question to be answered. */
    JsonObject crPending;

    User(String gid, String mobile, String userId, String referCode) {
        this.gid = gid;
        this.mobile = mobile;
        this.userId = userId;
        this.referCode = referCode;
    }

    String get(String... keys) {
        for (String k : keys) {
            if (profile.has(k) && !profile.get(k).isJsonNull() && profile.get(k).isJsonPrimitive()
                    && !profile.get(k).getAsString().isEmpty()) {
                return profile.get(k).getAsString();
            }
        }
        return "";
    }

    String name() {
        return (get("first_name", "fName", "firstName", "f_name", "gl_fname", "name") + " " + get("last_name", "lName", "lastName", "l_name", "gl_lname")).trim();
    }
}
