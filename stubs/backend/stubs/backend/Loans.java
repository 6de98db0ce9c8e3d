// Stand-in for the app's backend, which can't be had: personal-loan journeys.
package stubs.backend;

import com.google.gson.JsonObject;

/** Personal-loan applications. */
final class Loans {
    private Loans() {
    }

    static void register(BackendServer s) {
    }

    static JsonObject plApplication(User u) {
        return Home.application(u, "PL", null);
    }
}
