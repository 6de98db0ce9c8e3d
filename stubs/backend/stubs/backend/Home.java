// Stand-in for the app's backend, which can't be had: the home dashboard's calls.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Map;

/** Profile, offers, eligibility and status widgets, device and consent records. */
final class Home {
    private Home() {
    }

    /** Keys the app sends that are not profile fields. */
    private static final java.util.Set<String> META = java.util.Set.of("D", "v", "vc", "g_user_id", "GUserId", "user_device",
            "app_type", "api_version", "device_id", "platform", "channel", "tag", "mode", "source", "publicKey", "data", "timestamp", "consent");

    static void register(BackendServer s) {
        // the credit report's short path posts its pull here too (it carries cr_purchase_type)
        s.route(r -> r.body.has("cr_purchase_type") ? Credit.profilePull(s, r) : Login.data(profile(s, r.needUser())), "api/profile");
        s.route(r -> {
            User u = r.needUser();
            saveProfile(u, r);
            JsonObject d = profile(s, u);
            // the onboarding's PL basic form (it sends the loan amount) opens the user's PL lead: its BasicId
            if (r.route.equals("api/basic-form") && !r.str("loanamount").isEmpty()) {
                d.addProperty("BasicId", apply(s, u, "PL", "0", "", "PL", "Personal loan", r.str("loanamount")).get("lead_unique_id").getAsString());
            }
            return Login.data(d);
        }, "api/profile-additional", "api/basic-form", "api/basic-form-cc",
                "api/pq-short-form");
        s.route(r -> Login.data(plOffers(s, r.needUser())), "api/pl-offers");
        s.route(r -> Login.data(ccOffers(s, r.needUser())), "api/cc-offers");
        s.route(r -> tracker(r, null), "api/app-tracker");
        s.route(r -> tracker(r, "CC"), "api/cc-app-tracker");
        s.route(r -> loanStatus(r.needUser()), "api/loan-status");
        s.route(r -> {
            User u = r.needUser();
            JsonObject d = new JsonObject();
            double income = income(u);
            d.addProperty("IsEligible", income >= 12000 ? 1 : 0);
            d.addProperty("lenderID", "44");
            d.addProperty("maxLoanAmount", Long.toString(Math.round(Math.min(150000, income * 3) / 1000) * 1000));
            d.addProperty("isDisbursed", 0);
            JsonArray a = new JsonArray();
            a.add(d);
            return Login.data(a);
        }, "api/lentbox-eligibility");
        s.openRoute(r -> r.rest.startsWith("getCards") ? cards(s, r) : CardOffers.answer(s, r), "api/mtuzo-base");
        s.route(r -> {
            User u = r.needUser();
            u.fcmToken = r.need("the device token", "gcm_id", "fcm_token", "gcm_regid", "device_token", "token", "firebase_token");
            return BackendServer.ok("Token saved");
        }, "api/firebase-token");
        s.route(r -> {
            saveProfile(r.needUser(), r);
            // the device details (data, timestamp, mode ...) are no profile fields: kept as the app sent them
            if (!r.route.equals("api/register-referrer")) {
                r.needUser().device.add(r.route, r.body.deepCopy());
            }
            return BackendServer.ok("Saved");
        }, "api/device-info", "api/app-status-service", "api/register-referrer");
        s.route(r -> {
            User u = r.needUser();
            // the app sends the version it accepted as "V" + number and compares the plain number with the login's
            u.privacyVersion = r.need("the policy version", "privacy_version", "privacyVersion", "tnc_version").replaceFirst("^[Vv]", "");
            return BackendServer.ok("Consent recorded");
        }, "api/privacy-update");
        s.openRoute(r -> {
            JsonObject d = new JsonObject();
            JsonObject h = s.data.obj("helpdesk");
            d.add("categortyType", h.get("categories"));
            d.add("contentType", h.get("types"));
            d.add("helpdeskData", h.get("topics"));
            return Login.data(d);
        }, "api/help-desk");
        s.route(r -> Login.data(s.data.obj("faqs").get("rne")), "page/rne-faqs");
        s.route(r -> secureCards(s, r), "api/secure-cc-ads");
    }

    static void saveProfile(User u, Req r) {
        for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
            if (!META.contains(e.getKey())) {
                u.profile.add(e.getKey(), e.getValue());
            }
        }
    }

    static double income(User u) {
        try {
            return Double.parseDouble(u.get("monthly_income", "monthly_salary", "income", "net_income", "salary", "gl_income").replaceAll("[^0-9.]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int score(User u) {
        return u.creditReport == null ? 0 : u.creditReport.get("score").getAsInt();
    }

    /** The date of birth as the profile gives it (05-Mar-1990), from any of the forms' ways of sending it; "" when unreadable. */
    static String birthDate(User u) {
        String d = u.get("date_of_birth", "dob", "birth_date", "cc_dob", "gl_dob");
        if (d.isEmpty() && !u.get("dob_year").isEmpty()) {
            d = u.get("dob_date", "dob_day") + "-" + u.get("dob_mon", "dob_month") + "-" + u.get("dob_year");
        }
        for (String f : new String[] {"dd-MMM-yyyy", "dd-MM-yyyy", "dd/MM/yyyy", "yyyy-MM-dd", "yyyy/MM/dd"}) {
            try {
                return LocalDate.parse(d, java.time.format.DateTimeFormatter.ofPattern(f, java.util.Locale.ENGLISH))
                        .format(java.time.format.DateTimeFormatter.ofPattern("dd-MMM-yyyy", java.util.Locale.ENGLISH));
            } catch (RuntimeException ignored) {
                // the next form
            }
        }
        return "";
    }

    /** Profile fields the server always answers, "" while the user has not given them. */
    private static final String[] PROFILE_CODES = {"first_name", "last_name", "email_id", "pan_number", "date_of_birth", "gender",
            "married", "edu_qualification", "emp_status", "emp_name", "monthly_salary", "current_emp_year", "current_emp_month",
            "total_emp_year", "total_emp_month", "res_type", "res_address", "res_address2", "res_year", "res_month"};

    /** The profile in its sections; each section carries every field the user has given. */
    static JsonObject profile(BackendServer s, User u) {
        JsonObject p = u.profile.deepCopy();
        p.addProperty("g_user_id", u.gid);
        p.addProperty("mobile", u.mobile);
        p.addProperty("mobile_number", u.mobile);
        p.addProperty("user_id", u.userId);
        // the onboarding forms send these under their own names (f_name, l_name, gl_email, gl_gender "1"/"0" as the profile reads it)
        p.addProperty("first_name", u.get("first_name", "fName", "firstName", "f_name", "gl_fname"));
        p.addProperty("last_name", u.get("last_name", "lName", "lastName", "l_name", "gl_lname"));
        p.addProperty("email_id", u.get("email_id", "email", "emailId", "gl_email"));
        p.addProperty("gender", u.get("gender", "gl_gender", "cr_gender", "gen"));
        // the PAN, date of birth, salary and employment as the forms sent them (onboarding pan_no, dob_date/dob_mon/dob_year or cc_dob,
        // employment or, on the card and report paths, gl_emp_type / gl_emp_status; the report's pan, dob, monthly_income;
        // the company and salary as each onboarding path sent them)
        p.addProperty("pan_number", u.get("pan_number", "pan", "panNo", "pan_no", "PanNo", "gl_pan").toUpperCase());
        p.addProperty("date_of_birth", birthDate(u));
        p.addProperty("monthly_salary", u.get("monthly_salary", "monthly_income", "gl_income", "cr_monthly_salary"));
        p.addProperty("emp_name", u.get("emp_name", "company_name", "gl_employer", "gl_company_name"));
        p.addProperty("emp_status", u.get("emp_status", "employment", "employment_status", "gl_emp_type", "gl_emp_status"));
        // the residence as onboarding sent it (pincode and city; the card and report paths gl_res_pin, gl_res_city,
        // gl_res_state), the city and state the user gave none of from the pincode list
        p.addProperty("res_pin", u.get("res_pin", "res_pincode", "pincode", "gl_res_pin"));
        p.addProperty("res_city", u.get("res_city", "city", "gl_res_city"));
        p.addProperty("res_state", u.get("res_state", "gl_res_state"));
        for (JsonElement e : s.data.list("pincodes")) {
            if (e.getAsJsonObject().get("pincode").getAsString().equals(p.get("res_pin").getAsString())) {
                for (String k : new String[] {"city", "state"}) {
                    if (p.get("res_" + k).getAsString().isEmpty()) {
                        p.addProperty("res_" + k, e.getAsJsonObject().get(k).getAsString());
                    }
                }
            }
        }
        for (String k : PROFILE_CODES) {
            if (!p.has(k)) {
                p.addProperty(k, "");
            }
        }
        JsonObject d = new JsonObject();
        d.add("personal_info", p);
        d.add("official_info", p);
        d.add("residential_info", p);
        d.add("proffessional_info", p);
        return d;
    }

    private static JsonArray plOffers(BackendServer s, User u) {
        JsonArray out = new JsonArray();
        double income = income(u);
        int score = score(u);
        for (JsonElement e : s.data.obj("lender_offers").getAsJsonArray("personal_loans")) {
            JsonObject l = e.getAsJsonObject();
            if (income < l.get("min_income").getAsDouble() || score < l.get("min_score").getAsInt() && l.get("min_score").getAsInt() > 0) {
                continue;
            }
            long amount = Math.min(l.get("max_amount").getAsLong(), Math.round(income * 10 / 1000) * 1000);
            JsonObject o = new JsonObject();
            o.addProperty("nbfc_id", l.get("lender_id").getAsString());
            o.addProperty("nb_name", l.get("lender").getAsString());
            o.addProperty("interest_rate", l.get("rate").getAsString());
            o.addProperty("interest_rate_text", l.get("rate").getAsString() + "% p.a.");
            o.addProperty("loanamount", Long.toString(amount));
            o.addProperty("maxTenure", l.get("max_tenure").getAsString());
            o.addProperty("minTenure", "6");
            o.addProperty("processingFee", l.get("fee_percent").getAsString() + "%");
            o.addProperty("pqLeadId", u.userId + "-" + l.get("lender_id").getAsString());
            JsonObject app = Loans.plApplication(u);
            o.addProperty("il_app_status", app != null && app.get("lender_id").getAsString().equals(l.get("lender_id").getAsString()) ? app.get("status").getAsString() : "");
            o.addProperty("isOfferselected", o.get("il_app_status").getAsString().isEmpty() ? "0" : "1");
            // the application's ids, which the tracker's Continue hands the stepper (blank where the user has not applied)
            boolean applied = o.get("isOfferselected").getAsString().equals("1");
            o.addProperty("ProspectId", applied ? app.get("lead_unique_id").getAsString() : "");
            o.addProperty("QgId", applied ? app.get("q_g_id").getAsString() : "");
            o.addProperty("appliedDate", applied ? LocalDate.parse(app.get("applied_date").getAsString()).atStartOfDay()
                    .format(java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss")) : "");
            o.addProperty("OfferPageSection", "Pre-approved");
            out.add(o);
        }
        return out;
    }

    private static JsonObject ccOffers(BackendServer s, User u) {
        JsonArray cards = new JsonArray();
        JsonArray highlights = new JsonArray();
        for (JsonElement e : eligibleCards(s, u)) {
            JsonObject c = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("cardId", c.get("card_id").getAsString());
            o.addProperty("cardName", c.get("card").getAsString());
            o.addProperty("lenderId", c.get("lender_id").getAsString());
            o.addProperty("lenderName", c.get("bank").getAsString());
            o.addProperty("offerCardCode", c.get("card_code").getAsString());
            o.addProperty("cardLogo", s.baseUrl() + "page/card/" + c.get("card_code").getAsString());
            o.addProperty("card_description", c.get("bank").getAsString() + " " + c.get("card").getAsString());
            o.addProperty("joiningFeeUI", "Rs " + c.get("fee").getAsString());
            o.addProperty("anualFeeUI", "Rs " + c.get("fee").getAsString());
            int fee = c.get("fee").getAsInt();
            // The app's fee filter ids: 1 lifetime free, 3 up to 1,000, 4 up to 5,000, 5 above.
            o.addProperty("card_joining_fee_id", fee == 0 ? "1" : fee <= 1000 ? "3" : fee <= 5000 ? "4" : "5");
            JsonObject app = application(u, "CC", c.get("card_id").getAsString());
            o.addProperty("isApplied", app != null ? 1 : 0);
            o.addProperty("leadUniqueId", app != null ? app.get("lead_unique_id").getAsString() : "");
            cards.add(o);
            JsonObject h = new JsonObject();
            h.addProperty("cardId", c.get("card_id").getAsString());
            h.addProperty("highlight", c.get("fee").getAsInt() == 0 ? "Lifetime free" : "Joining fee Rs " + c.get("fee").getAsString());
            highlights.add(h);
        }
        JsonObject d = new JsonObject();
        d.add("cardDetails", cards);
        d.add("highlights", highlights);
        d.add("features", new JsonArray());
        d.add("keyFeatures", new JsonArray());
        d.add("welcomeOffers", new JsonArray());
        d.add("cardOffers", new JsonArray());
        return d;
    }

    static JsonArray eligibleCards(BackendServer s, User u) {
        JsonArray out = new JsonArray();
        double income = income(u);
        int score = score(u);
        for (JsonElement e : s.data.obj("lender_offers").getAsJsonArray("credit_cards")) {
            JsonObject c = e.getAsJsonObject();
            if (income >= c.get("min_income").getAsDouble() && (score >= c.get("min_score").getAsInt() || c.get("min_score").getAsInt() == 0)) {
                out.add(c);
            }
        }
        return out;
    }

    static JsonObject application(User u, String product, String id) {
        for (JsonElement e : u.applications) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("product").getAsString().equals(product) && (id == null || a.get("item_id").getAsString().equals(id))) {
                return a;
            }
        }
        return null;
    }

    /** A new application record: product, lender, item (card or offer) and its status. */
    static JsonObject apply(BackendServer s, User u, String product, String lenderId, String lender, String itemId, String title, String amount) {
        JsonObject a = application(u, product, itemId);
        if (a == null) {
            a = new JsonObject();
            a.addProperty("lead_unique_id", s.store.nextId(product));
            a.addProperty("product", product);
            a.addProperty("item_id", itemId);
            a.addProperty("applied_date", LocalDate.now().toString());
            a.addProperty("step", 1);
            a.addProperty("q_g_id", s.store.nextId("Q"));
            u.applications.add(a);
        }
        a.addProperty("lender_id", lenderId);
        a.addProperty("lender", lender);
        a.addProperty("title", title);
        a.addProperty("loan_amount", amount);
        a.addProperty("status", "Submitted");
        return a;
    }

    private static JsonObject tracker(Req r, String product) throws BackendServer.Fail {
        User u = r.needUser();
        JsonArray out = new JsonArray();
        for (JsonElement e : u.applications) {
            JsonObject a = e.getAsJsonObject();
            if (product != null && !product.equals(a.get("product").getAsString())) {
                continue;
            }
            JsonObject t = new JsonObject();
            t.addProperty("lead_unique_id", a.get("lead_unique_id").getAsString());
            t.addProperty("title", a.get("title").getAsString());
            t.addProperty("NbfcName", a.get("lender").getAsString());
            t.addProperty("lender_id", a.get("lender_id").getAsString());
            // the app's product codes: 1 personal loan, 3 credit card
            String product0 = a.get("product").getAsString();
            t.addProperty("application_type", product0.equals("PL") ? "1" : product0.equals("CC") ? "3" : product0);
            // a card application's card (its offer id), with which the stepper resumes it
            t.addProperty("product_type_id", product0.equals("CC") ? a.get("item_id").getAsString() : "");
            t.addProperty("app_status", a.get("status").getAsString());
            t.addProperty("loan_status", a.get("status").getAsString());
            // dd-MMM-yyyy, as the tracker's readers parse it (AppUtils.daysLeftInWindow)
            t.addProperty("applied_date", LocalDate.parse(a.get("applied_date").getAsString())
                    .format(java.time.format.DateTimeFormatter.ofPattern("dd-MMM-yyyy", java.util.Locale.US)));
            t.addProperty("loan_amount", a.get("loan_amount").getAsString());
            t.addProperty("approved_amount", a.has("approved_amount") ? a.get("approved_amount").getAsString() : "");
            t.addProperty("interest_rate", a.has("rate") ? a.get("rate").getAsString() : "");
            // the lender's page the application was handed to (as the hand-off answered it); blank: the app asks the stepper
            t.addProperty("redirectionUrl", a.has("handed_to") ? r.server.baseUrl() + "page/" + a.get("handed_to").getAsString()
                    + "?lead=" + a.get("lead_unique_id").getAsString() : "");
            out.add(t);
        }
        JsonObject answer = new JsonObject();
        answer.add("Output_data", out);
        return answer;
    }

    /**
     * The user's personal-loan application as the status screen reads it: app_status 1 approved,
     * 2 declined, 3 in process, 4 incomplete, 5 disbursed, 6 closed; dates dd-MMM-yyyy, the lender
     * answering within 90 days of the application.
     */
    private static JsonObject loanStatus(User u) throws BackendServer.Fail {
        JsonObject a = application(u, "PL", null);
        if (a == null) {
            throw new BackendServer.Fail(101, "You have not applied for a loan yet");
        }
        String st = a.get("status").getAsString().toLowerCase(java.util.Locale.ROOT);
        String code = st.contains("disbursed") ? "5" : st.contains("reject") || st.contains("declined") || st.contains("not eligible") ? "2"
                : st.contains("approved") ? "1" : st.contains("closed") || st.contains("expired") ? "6"
                : st.contains("pending") || st.equals("lead created") ? "4" : "3";
        java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.ofPattern("dd-MMM-yyyy", java.util.Locale.US);
        LocalDate applied = LocalDate.parse(a.get("applied_date").getAsString());
        JsonObject d = new JsonObject();
        d.addProperty("app_status", code);
        d.addProperty("application_type", "1");
        d.addProperty("applicationid", a.get("lead_unique_id").getAsString());
        d.addProperty("applied_date", applied.format(f));
        d.addProperty("return_back_date", applied.plusDays(90).format(f));
        d.addProperty("loan_amount", a.get("loan_amount").getAsString());
        d.addProperty("decline_reason", a.has("decline_reason") ? a.get("decline_reason").getAsString() : "");
        d.add("loan_info", new JsonArray());
        return Login.data(d);
    }

    /** The user's saved cards, by the user id in the path (getCards/ID); a plain answer. */
    private static JsonObject cards(BackendServer s, Req r) throws BackendServer.Fail {
        String id = r.rest.replaceFirst("^getCards/?", "");
        User u = r.user();
        if (u == null || !u.userId.equals(id)) {
            throw new BackendServer.Fail(401, "Session expired, please log in again");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : u.applications) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("product").getAsString().equals("CC") && "Approved".equals(a.get("status").getAsString())) {
                JsonObject c = new JsonObject();
                c.addProperty("gUserId", u.gid);
                c.addProperty("cardName", a.get("title").getAsString());
                c.addProperty("issuedBank", a.get("lender").getAsString());
                c.addProperty("card_code", a.get("item_id").getAsString());
                list.add(c);
            }
        }
        list.addAll(u.offerCards);
        JsonObject d = new JsonObject();
        d.addProperty("IsSuccess", true);
        d.add("response", list);
        JsonObject answer = Login.data(d);
        answer.addProperty("success", true);
        answer.addProperty("statusCode", 200);
        return answer;
    }

    private static JsonObject secureCards(BackendServer s, Req r) throws BackendServer.Fail {
        User u = r.needUser();
        String mode = r.need("the mode", "mode");
        String product = r.str("CCAdsProductId");
        if (mode.equals("2") && product.isEmpty()) {
            throw new BackendServer.Fail(400, "Please choose a card");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : s.data.obj("lender_offers").getAsJsonArray("credit_cards")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.has("secured") || mode.equals("2") && !c.get("card_id").getAsString().equals(product)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("UserUniqueId", u.userId);
            o.addProperty("CCAdsProductId", c.get("card_id").getAsString());
            o.addProperty("CCAdsProductName", c.get("bank").getAsString() + " " + c.get("card").getAsString());
            o.addProperty("CCAdsProductUrl", r.server.baseUrl() + "page/apply/" + c.get("card_code").getAsString() + "?u=" + u.userId);
            out.add(o);
        }
        return Login.data(out);
    }
}
