// Stand-in for the app's backend, which can't be had: OTP login, sessions, login data, tokens.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** OTP generate and verify (Basic auth of the app), login data, stepper state, referral, tokens. */
final class Login {
    private Login() {
    }

    static void register(BackendServer s) {
        s.openRoute(r -> {
            basicAuth(r);
            s.store.issueOtp(r.mobile());
            return BackendServer.ok("Verification code sent to your mobile phone");
        }, "api/otp/generate");
        s.openRoute(r -> verify(s, r), "api/otp/verify");
        s.route(r -> data(loginData(r.needUser())), "api/login");
        s.route(r -> data(stepper(r.needUser())), "api/stepper");
        s.route(r -> referral(s, r), "api/referral");
        s.openRoute(r -> {
            JsonObject d = new JsonObject();
            if (!r.str("email").isEmpty()) {
                // The gold-loan partner's token: its credentials are the ones the login data gave.
                String email = r.str("email");
                User u = email.matches("gl\\.[a-z0-9]+@partners\\.example") ? s.store.byGid(email.substring(3, email.indexOf('@')).toUpperCase()) : null;
                if (u == null || !glPass(u).equals(r.str("password"))) {
                    throw new BackendServer.Fail(101, "Invalid partner credentials");
                }
                d.addProperty("access_token", s.store.openSession(u));
                d.addProperty("token_type", "Bearer");
                return data(d);
            }
            d.addProperty("authToken", s.store.openSession(r.needUser()));
            return data(d);
        }, "api/token", "api/banner-token");
        s.route(r -> {
            s.store.closeSessions(r.needUser());
            return BackendServer.ok("Logged out");
        }, "api/logout");
    }

    /** The login calls carry the app's Basic credentials (settings backend.user / backend.password). */
    static void basicAuth(Req r) throws BackendServer.Fail {
        String expected = "Basic " + Base64.getEncoder().encodeToString((System.getProperty("backend.user", "API_USER") + ":"
                + System.getProperty("backend.password", "API_PASSWORD")).getBytes(StandardCharsets.UTF_8));
        if (!expected.equals(r.headers.get("authorization"))) {
            throw new BackendServer.Fail(401, "Unauthorised client");
        }
    }

    private static JsonObject verify(BackendServer s, Req r) throws BackendServer.Fail {
        basicAuth(r);
        String mobile = r.mobile();
        String otp = r.need("the OTP", "otp");
        String wrong = s.store.checkOtp(mobile, otp);
        if (wrong != null) {
            throw new BackendServer.Fail(101, wrong);
        }
        User u = s.store.userFor(mobile);
        boolean registered = u.registered;
        u.registered = true;
        if (!r.str("utm_source").isEmpty()) {
            u.profile.addProperty("utm_source", r.str("utm_source"));
        }
        JsonObject d = new JsonObject();
        d.addProperty("access_token", s.store.openSession(u));
        d.addProperty("g_user_id", u.gid);
        d.addProperty("mobile_number", mobile);
        d.addProperty("already_registered", registered ? "1" : "0");
        d.addProperty("credit_score_check", u.creditReport != null ? "1" : "0");
        d.addProperty("loan_check", Loans.plApplication(u) != null ? "1" : "0");
        return data(d);
    }

    /** LoginData: what the server knows of the user. */
    static JsonObject loginData(User u) {
        JsonObject d = new JsonObject();
        d.addProperty("g_user_id", u.gid);
        d.addProperty("userId", u.userId);
        d.addProperty("mobile", u.mobile);
        d.addProperty("displayname", u.name());
        d.addProperty("email", u.get("email", "email_id", "emailId"));
        d.addProperty("emailVerified", u.get("email_verified").isEmpty() ? "0" : "1");
        d.addProperty("pancard_no", u.get("pan_number", "pan", "panNo", "pan_no"));
        d.addProperty("birth_date", u.get("dob", "date_of_birth", "birth_date"));
        d.addProperty("refer_code", u.referCode);
        d.addProperty("privacyVersion", u.privacyVersion);
        boolean cr = u.creditReport != null;
        d.addProperty("is_cibil", cr ? 1 : 0);
        d.addProperty("creditflag", cr ? "1" : "0");
        d.addProperty("creditscore", cr ? u.creditReport.get("score").getAsString() : "");
        d.addProperty("is_cibil_status", cr ? "100" : u.get("cr_status").isEmpty() ? "0" : u.get("cr_status"));
        // the bureau of the report, or before one the bureau a pull goes to (CIBIL unless the bureau's questions say Experian)
        d.addProperty("cr_source", Integer.toString(Credit.source(u)));
        d.addProperty("isShortForm", u.get("pan_number", "pan").isEmpty());
        d.addProperty("IsPqEligible", "0");
        d.addProperty("isoffereligible", "1");
        d.addProperty("is_CC_eligible", true);
        d.addProperty("is_PL_eligible", true);
        d.addProperty("isNbfcActive", Loans.plApplication(u) != null ? "1" : "0");
        // the lender of the user's loan application (the loan pick-up page names it)
        d.addProperty("nbfcName", Loans.plApplication(u) != null ? Loans.plApplication(u).get("lender").getAsString() : "");
        // new to credit: the report may be asked again 90 days after that pull (dd-MMM-yyyy, as CRActivity keeps the date)
        d.addProperty("ntc_next_90days", cr || u.get("ntc_date").isEmpty() ? "" : java.time.LocalDate.parse(u.get("ntc_date")).plusDays(90)
                .format(java.time.format.DateTimeFormatter.ofPattern("dd-MMM-yyyy", java.util.Locale.ENGLISH)));
        d.addProperty("wsTokenUname", Base64.getEncoder().encodeToString(u.gid.getBytes(StandardCharsets.UTF_8)));
        d.addProperty("wsTokenPass", Base64.getEncoder().encodeToString(u.userId.getBytes(StandardCharsets.UTF_8)));
        d.add("crStatusData", Credit.bureaus(u));
        JsonObject homeOrder = new JsonObject();
        homeOrder.addProperty("homeOrder", "");
        d.add("homeOrderData", homeOrder);
        d.addProperty("glEmailId", "gl." + u.gid.toLowerCase() + "@partners.example");
        d.addProperty("glPass", glPass(u));
        d.addProperty("glSubsKey", GL_SUB_KEY);
        return d;
    }

    /** The subscription key of the gold-loan partner's API (header X-Subscription-Key). */
    static final String GL_SUB_KEY = "fx-gold-loan-partner";

    static String glPass(User u) {
        return java.util.UUID.nameUUIDFromBytes((u.gid + ":" + u.userId + ":gl").getBytes(StandardCharsets.UTF_8)).toString().substring(0, 13);
    }

    private static JsonObject stepper(User u) {
        JsonObject pl = Loans.plApplication(u);
        JsonObject st = new JsonObject();
        st.addProperty("mode", pl == null ? "0" : "1");
        st.addProperty("process_count", pl == null ? 0 : pl.get("step").getAsInt());
        st.addProperty("processMode", pl == null ? "" : "1");
        st.addProperty("nbfc_id", pl == null ? "0" : pl.get("lender_id").getAsString());
        st.addProperty("nbfc_name", pl == null ? "" : pl.get("lender").getAsString());
        st.addProperty("q_g_id", pl == null ? "" : pl.get("q_g_id").getAsString());
        st.addProperty("loan_amount", pl == null ? "" : pl.get("loan_amount").getAsString());
        JsonArray a = new JsonArray();
        a.add(st);
        JsonObject d = new JsonObject();
        d.addProperty("userDropStep", pl == null ? "0" : pl.get("step").getAsString());
        d.addProperty("q_g_id", pl == null ? "" : pl.get("q_g_id").getAsString());
        d.add("appStatus", a);
        d.add("stepperDetails", new JsonArray());
        d.add("activeSteps", new JsonArray());
        return d;
    }

    private static JsonObject referral(BackendServer s, Req r) throws BackendServer.Fail {
        User u = r.needUser();
        String code = r.need("a referral code", "reference", "refer_code", "referral_code");
        User referrer = s.store.byReferCode(code);
        if (referrer == null || referrer == u) {
            throw new BackendServer.Fail(102, "This referral code is not valid");
        }
        if (!u.referredBy.isEmpty()) {
            return BackendServer.answer(90, "Referral code already applied");
        }
        u.referredBy = referrer.gid;
        return BackendServer.ok("Referral code applied");
    }

    static JsonObject data(com.google.gson.JsonElement d) {
        JsonObject a = new JsonObject();
        a.add("data", d);
        return a;
    }

    /** {"data": {key: value}}: a value the app reads under its name inside data. */
    static JsonObject data(String key, com.google.gson.JsonElement value) {
        JsonObject d = new JsonObject();
        d.add(key, value);
        return data(d);
    }
}
