// Stand-in for the app's backend, which can't be had: the credit-report pull. The bureau's records
// are the small file data/credit_reports.json, keyed by PAN.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * Pull: the form's details are kept, the report is looked up by PAN. Status 100 report found,
 * 101 new to credit (no record), 80 not eligible (under 18), 400 a missing field.
 */
final class Credit {
    /** The app's bureau source codes: 46 CIBIL, 8 Experian. */
    static final int SRC_CIBIL = 46;
    static final int SRC_EXPERIAN = 8;

    private Credit() {
    }

    static void register(BackendServer s) {
        s.route(r -> pull(s, r), "api/income-form", "api/cr-second-form", "api/cr-retry", "api/cr-renew", "api/cr-additional");
        // the details a user adds after the report was found (pincode, employment, income): kept with the profile
        s.route(r -> {
            Home.saveProfile(r.needUser(), r);
            return BackendServer.ok("Your details are saved");
        }, "api/crs-additional");
        s.route(r -> status(r.needUser()), "api/cr-status");
        s.route(r -> {
            User u = r.needUser();
            if (u.crPending == null) {
                throw new BackendServer.Fail(101, "There is no pending verification");
            }
            return question(u, u.crPending);
        }, "api/cr-questions");
        s.route(r -> answer(r), "api/cr-answers");
        // api/credit-report/<product id> is the full report that the app stores (CreditReportResponse)
        s.route(r -> Login.data(r.rest.isEmpty() ? details(r.needUser()) : report(r.needUser())), "api/credit-report");
        s.route(r -> {
            JsonArray states = new JsonArray();
            java.util.Set<String> seen = new java.util.TreeSet<>();
            for (JsonElement e : s.data.list("pincodes")) {
                JsonObject p = e.getAsJsonObject();
                if (seen.add(p.get("state").getAsString())) {
                    JsonObject st = new JsonObject();
                    st.addProperty("state_id", p.get("state_id").getAsString());
                    st.addProperty("state_name", p.get("state").getAsString());
                    states.add(st);
                }
            }
            return Login.data(states);
        }, "api/cr-state-list", "api/cr-state-mapping");
    }

    private static JsonObject pull(BackendServer s, Req r) throws BackendServer.Fail {
        User u = r.needUser();
        Home.saveProfile(u, r);
        String pan = u.get("pan_number", "pan", "panNo", "pan_no", "PanNo", "gl_pan").toUpperCase();
        if (pan.isEmpty()) {
            throw new BackendServer.Fail(400, "Please enter your PAN");
        }
        if (!pan.matches("[A-Z]{5}[0-9]{4}[A-Z]")) {
            throw new BackendServer.Fail(400, "Please enter a valid PAN");
        }
        String dob = u.get("dob", "date_of_birth", "birth_date");
        if (!dob.isEmpty() && age(dob) >= 0 && age(dob) < 18) {
            return crAnswer(u, 80, "You must be 18 or older for a credit report");
        }
        for (JsonElement e : s.data.list("credit_reports")) {
            JsonObject rep = e.getAsJsonObject();
            if (rep.get("pan").getAsString().equals(pan)) {
                JsonObject found = rep.deepCopy();
                found.addProperty("report_date", LocalDate.now().toString());
                if ("EXPERIAN".equals(rep.get("bureau").getAsString())) {
                    u.crPending = found;
                    return question(u, found);
                }
                u.creditReport = found;
                return crAnswer(u, 100, "Your credit report is ready");
            }
        }
        u.creditReport = null;
        // the new-to-credit outcome and its day stay the user's credit status (the login data's is_cibil_status, ntc_next_90days)
        u.profile.addProperty("cr_status", "101");
        u.profile.addProperty("ntc_date", LocalDate.now().toString());
        return crAnswer(u, 101, "No credit history was found for this PAN");
    }

    /**
     * The short path's first pull (name, e-mail and the login mobile): the bureau finds the user only by
     * a PAN already given; without one it asks for more details (status 10).
     */
    static JsonObject profilePull(BackendServer s, Req r) throws BackendServer.Fail {
        User u = r.needUser();
        Home.saveProfile(u, r);
        if (u.get("pan_number", "pan", "panNo", "pan_no", "PanNo", "gl_pan").isEmpty()) {
            return crAnswer(u, 10, "Please add a few more details to find your credit report");
        }
        return pull(s, r);
    }

    static final String[] DECOYS = {"Muthoot Finance", "IndusInd Bank", "Federal Bank", "Home Credit"};

    /** The bureau's authentication question: which of these lenders holds an account of yours. */
    private static JsonObject question(User u, JsonObject report) {
        JsonObject q = new JsonObject();
        q.addProperty("qid", "Q1");
        q.addProperty("question", "Which of these lenders have you had a loan or card with?");
        q.addProperty("type", "radio");
        JsonArray options = new JsonArray();
        options.add(report.getAsJsonArray("accounts").get(0).getAsJsonObject().get("lender").getAsString());
        for (String d : DECOYS) {
            options.add(d);
        }
        q.add("optionsSet", options);
        q.add("optionsSet1", options);
        JsonObject payload = new JsonObject();
        payload.add("questionToCustomer", q);
        JsonObject a = crAnswer(u, 102, "Please answer the bureau's question");
        a.getAsJsonObject("info").addProperty("retry", "1");
        a.getAsJsonObject("data").add("payload", payload);
        a.getAsJsonObject("data").addProperty("cr_source", SRC_EXPERIAN);
        return a;
    }

    private static JsonObject answer(Req r) throws BackendServer.Fail {
        User u = r.needUser();
        if (u.crPending == null) {
            throw new BackendServer.Fail(101, "There is no pending verification");
        }
        String given = r.need("an answer", "answer", "answer_1", "answer_one", "answer_set_1", "ans");
        JsonObject report = u.crPending;
        for (JsonElement e : report.getAsJsonArray("accounts")) {
            if (e.getAsJsonObject().get("lender").getAsString().equalsIgnoreCase(given)) {
                u.crPending = null;
                u.creditReport = report;
                return crAnswer(u, 100, "Your credit report is ready");
            }
        }
        u.crPending = null;
        return crAnswer(u, 104, "The answer did not match the bureau's records");
    }

    /** Age in years from dd-MM-yyyy, dd/MM/yyyy or yyyy-MM-dd; -1 when unreadable. */
    static int age(String dob) {
        String[] p = dob.split("[-/]");
        try {
            LocalDate d = p[0].length() == 4 ? LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]))
                    : LocalDate.of(Integer.parseInt(p[2]), Integer.parseInt(p[1]), Integer.parseInt(p[0]));
            return Period.between(d, LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static JsonObject status(User u) {
        JsonObject a = u.creditReport == null ? crAnswer(u, 0, "No credit report pulled yet") : crAnswer(u, 100, "Your credit report is ready");
        a.getAsJsonObject("data").add("csa_profile", csaProfile(u));
        return a;
    }

    /** The details the user gave for the pull, under the bureau form's names (date of birth as 14-Feb-1990). */
    private static JsonObject csaProfile(User u) {
        JsonObject p = new JsonObject();
        String[][] fields = {{"firstname", "first_name"}, {"lastname", "last_name"}, {"pannumber", "pan_number", "pan"},
                {"emailid", "email", "email_id"}, {"respincode", "res_pin", "res_pincode"}, {"resstate", "res_state"},
                {"resstateid", "res_state_id"}, {"gender", "gender"}};
        for (String[] f : fields) {
            String v = u.get(java.util.Arrays.copyOfRange(f, 1, f.length));
            if (!v.isEmpty()) {
                p.addProperty(f[0], v);
            }
        }
        String[] dob = u.get("dob", "date_of_birth", "birth_date").split("[-/]");
        if (dob.length == 3) {
            try {
                p.addProperty("dob", (dob[0].length() == 4 ? LocalDate.of(Integer.parseInt(dob[0]), Integer.parseInt(dob[1]), Integer.parseInt(dob[2]))
                        : LocalDate.of(Integer.parseInt(dob[2]), Integer.parseInt(dob[1]), Integer.parseInt(dob[0]))).format(BUREAU_DATE));
            } catch (RuntimeException e) {
                // an unreadable date is left out, as the bureau form would leave it
            }
        }
        p.addProperty("mobilenumber", u.mobile);
        return p;
    }

    private static JsonObject crAnswer(User u, int status, String message) {
        JsonObject d = new JsonObject();
        d.addProperty("exp_status", status);
        d.addProperty("cr_source", source(u));
        d.addProperty("score", u.creditReport == null ? "" : u.creditReport.get("score").getAsString());
        d.addProperty("message", message);
        JsonObject a = Login.data(d);
        a.add("info", BackendServer.info(status, message));
        return a;
    }

    /** The login data's crStatusData: the bureau the user's report came from, with its score and date. */
    static JsonArray bureaus(User u) {
        JsonArray list = new JsonArray();
        if (u.creditReport != null) {
            boolean experian = source(u) == SRC_EXPERIAN;
            JsonObject b = new JsonObject();
            b.addProperty("score", u.creditReport.get("score").getAsString());
            b.addProperty("source", Integer.toString(source(u)));
            b.addProperty("sourceName", experian ? "Experian" : "Cibil");
            b.addProperty("bureauSprtEml", experian ? "customer.support@in.experian.com" : "https://www.cibil.com/contact-us");
            b.addProperty("reportDate", bureauDate(u.creditReport.get("report_date").getAsString()));
            b.addProperty("CrStatusValue", "100");
            list.add(b);
        }
        return list;
    }

    static int source(User u) {
        return u.creditReport != null && "EXPERIAN".equals(u.creditReport.get("bureau").getAsString()) ? SRC_EXPERIAN : SRC_CIBIL;
    }

    static final DateTimeFormatter BUREAU_DATE = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.US);

    /** The bureau's account type codes (10 credit card, 5 personal loan, 2 home loan, 1 auto loan). */
    static final java.util.Map<String, String> TYPE_CODES = java.util.Map.of("Credit Card", "10", "Personal Loan", "5", "Home Loan", "2", "Auto Loan", "1");

    /** yyyy-MM-dd as the bureau writes it: 14-Dec-2026. */
    static String bureauDate(String iso) {
        return LocalDate.parse(iso).format(BUREAU_DATE);
    }

    /**
     * The account's month-by-month record, two years, each year December first: days past due in the
     * last months of the dpd list (oldest first, ending at the report month or the closing month), "0" for
     * the other months it was open, "N/A" before it opened and after it closed or was reported.
     */
    static String paymentHistory(JsonObject account, LocalDate reported) {
        LocalDate opened = LocalDate.parse(account.get("opened").getAsString()).withDayOfMonth(1);
        LocalDate month = (account.has("closed") ? LocalDate.parse(account.get("closed").getAsString()) : reported).withDayOfMonth(1);
        JsonArray dpd = account.getAsJsonArray("dpd");
        StringBuilder out = new StringBuilder();
        for (int year = reported.getYear(); year > reported.getYear() - 2; year--) {
            for (int m = 12; m >= 1; m--) {
                LocalDate d = LocalDate.of(year, m, 1);
                long back = java.time.temporal.ChronoUnit.MONTHS.between(d, month);
                String v = d.isAfter(month) || d.isBefore(opened) ? "N/A"
                        : back < dpd.size() ? dpd.get(dpd.size() - 1 - (int) back).getAsString() : "0";
                out.append(out.length() == 0 ? "" : ",").append(v);
            }
        }
        return out.toString();
    }

    /** CreditReportResponse: the full report the app stores (accounts, payment history, enquiries, score history). */
    static JsonObject report(User u) throws BackendServer.Fail {
        JsonObject rep = u.creditReport;
        if (rep == null) {
            throw new BackendServer.Fail(101, "No credit report pulled yet");
        }
        LocalDate reported = LocalDate.parse(rep.get("report_date").getAsString());
        JsonObject listing = details(u).getAsJsonObject("creditReportOutputModels").getAsJsonObject("data")
                .getAsJsonObject("payload").getAsJsonObject("listinginfo");
        JsonObject items = listing.getAsJsonObject("items");
        items.addProperty("reportdate", reported.format(BUREAU_DATE));
        items.addProperty("reportdate_and", reported.format(BUREAU_DATE));
        items.addProperty("reportdate_and_nextdate", reported.plusMonths(1).format(BUREAU_DATE).toLowerCase(Locale.US));
        items.addProperty("inprofileresponse", rep.get("bureau").getAsString() + "-" + rep.get("pan").getAsString().substring(6) + "-" + reported.format(DateTimeFormatter.BASIC_ISO_DATE));
        JsonArray accounts = listing.getAsJsonArray("second_item");
        for (int i = 0; i < accounts.size(); i++) {
            JsonObject a = rep.getAsJsonArray("accounts").get(i).getAsJsonObject();
            JsonObject c = accounts.get(i).getAsJsonObject();
            LocalDate opened = LocalDate.parse(a.get("opened").getAsString());
            c.addProperty("open_date", opened.format(BUREAU_DATE));
            c.addProperty("date_reported", reported.format(BUREAU_DATE));
            c.addProperty("age_accounts_check", Long.toString(java.time.temporal.ChronoUnit.MONTHS.between(opened, reported)));
            c.addProperty("payment_history_table_expr", paymentHistory(a, reported));
            c.addProperty("account_type", TYPE_CODES.getOrDefault(a.get("type").getAsString(), "0"));
            c.addProperty("account_status", "Active".equals(a.get("status").getAsString()) ? "11" : "13");
            c.addProperty("date_closed", a.has("closed") ? bureauDate(a.get("closed").getAsString()) : "0");
            c.addProperty("date_of_last_payment", (a.has("closed") ? LocalDate.parse(a.get("closed").getAsString()) : reported.withDayOfMonth(1)).format(BUREAU_DATE));
        }
        JsonArray enquiries = new JsonArray();
        for (JsonElement e : rep.getAsJsonArray("enquiries")) {
            JsonObject q = e.getAsJsonObject();
            JsonObject c = new JsonObject();
            c.addProperty("subscriberName", q.get("lender").getAsString());
            c.addProperty("dateOfRequest", bureauDate(q.get("date").getAsString()));
            c.addProperty("financePurpose", q.get("purpose").getAsString());
            enquiries.add(c);
        }
        listing.add("capsApplicationDetails", enquiries);
        JsonArray history = new JsonArray();
        if (rep.has("history")) {
            for (JsonElement e : rep.getAsJsonArray("history")) {
                JsonObject h = new JsonObject();
                h.addProperty("old_score", e.getAsJsonObject().get("score").getAsInt());
                h.addProperty("old_report_date", bureauDate(e.getAsJsonObject().get("date").getAsString()));
                history.add(h);
            }
        }
        JsonObject now = new JsonObject();
        now.addProperty("old_score", rep.get("score").getAsInt());
        now.addProperty("old_report_date", reported.format(BUREAU_DATE));
        history.add(now);
        listing.add("five_item", history);
        return listed(u, listing);
    }

    /** The report's listing as the app reads it: under payload.listinginfo, beside the bureau it came from. */
    private static JsonObject listed(User u, JsonObject listing) {
        JsonObject payload = new JsonObject();
        payload.add("listinginfo", listing);
        JsonObject data = new JsonObject();
        data.addProperty("cr_source", source(u));
        data.add("payload", payload);
        return data;
    }

    /** CreditReportDetailsResponse: the report summary and the listing of accounts. */
    static JsonObject details(User u) throws BackendServer.Fail {
        JsonObject rep = u.creditReport;
        if (rep == null) {
            throw new BackendServer.Fail(101, "No credit report pulled yet");
        }
        JsonArray accounts = new JsonArray();
        long balance = 0;
        int active = 0;
        int missed = 0;
        for (JsonElement e : rep.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            int late = 0;
            StringBuilder history = new StringBuilder();
            for (JsonElement d : a.getAsJsonArray("dpd")) {
                late += d.getAsInt() > 0 ? 1 : 0;
                history.append(String.format("%03d", d.getAsInt()));
            }
            missed += late;
            boolean open = "Active".equals(a.get("status").getAsString());
            active += open ? 1 : 0;
            balance += a.get("balance").getAsLong();
            JsonObject c = new JsonObject();
            c.addProperty("subscriber_name", a.get("lender").getAsString());
            c.addProperty("account_type", a.get("type").getAsString());
            c.addProperty("account_number", a.get("account_number").getAsString());
            c.addProperty("account_status", a.get("status").getAsString());
            c.addProperty("open_date", a.get("opened").getAsString());
            c.addProperty("creditLimitAmount", a.get("limit").getAsString());
            c.addProperty("highest_credit_or_original_loan_amount", a.get("limit").getAsString());
            c.addProperty("current_balance", a.get("balance").getAsString());
            c.addProperty("payment_history_profile", history.toString());
            c.addProperty("missed_payments", Integer.toString(late));
            c.addProperty("missed_payments_all", Integer.toString(late));
            accounts.add(c);
        }
        JsonObject overview = new JsonObject();
        overview.addProperty("bureauscore", rep.get("score").getAsString());
        overview.addProperty("first_name", u.get("first_name", "fName", "firstName"));
        overview.addProperty("last_name", u.get("last_name", "lName", "lastName"));
        overview.addProperty("reportdate", rep.get("report_date").getAsString());
        overview.addProperty("creditaccounttotal", Integer.toString(accounts.size()));
        overview.addProperty("creditaccountactive", Integer.toString(active));
        overview.addProperty("creditaccountclosed", Integer.toString(accounts.size() - active));
        overview.addProperty("outstanding_balance_all", Long.toString(balance));
        overview.addProperty("cr_source", Integer.toString(source(u)));
        JsonObject factors = new JsonObject();
        factors.addProperty("payment_history_value", missed == 0 ? "Excellent" : missed < 3 ? "Fair" : "Poor");
        factors.addProperty("recent_missed_payments", Integer.toString(missed));
        factors.addProperty("credit_enquiries_final_value", Integer.toString(rep.getAsJsonArray("enquiries").size()));
        factors.addProperty("active_account_value", Integer.toString(active));
        JsonObject user = new JsonObject();
        user.addProperty("gUserId", u.gid);
        user.addProperty("monthlyIncome", u.get("monthly_income", "monthly_salary"));
        user.addProperty("createdDate", rep.get("report_date").getAsString());
        JsonObject listing = new JsonObject();
        listing.add("UserDetails", user);
        listing.add("items", overview);
        listing.add("second_item", accounts);
        listing.add("fourth_item", factors);
        JsonObject output = new JsonObject();
        output.add("data", listed(u, listing));
        JsonObject view = new JsonObject();
        view.addProperty("bureau", rep.get("bureau").getAsString());
        view.addProperty("report_date", rep.get("report_date").getAsString());
        view.addProperty("report_status", "1");
        view.addProperty("cc_account", Integer.toString(active));
        JsonObject d = new JsonObject();
        d.addProperty("exp_status", 100);
        d.add("creditReportViewModel", view);
        d.add("creditReportOutputModels", output);
        return d;
    }
}
