// Stand-in for the app's backend, which can't be had: personal-loan and gold-loan journeys. Lender
// rules are the small file data/lender_offers.json, lists data/master.json.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

/**
 * A lead with the chosen lender, EMI plans, the lender's steps (stepper), hand-offs to the lender's
 * page, office e-mail OTP, document pick-up slots, insurance premium, Aadhaar/OKYC, mandate,
 * penny-drop account check, gold-loan lead and the master lists.
 */
final class Loans {
    private Loans() {
    }

    static void register(BackendServer s) {
        s.route(r -> createLead(s, r), "api/create-lead");
        s.route(r -> Login.data(plans(s, r)), "api/loan-offer");
        s.route(r -> acceptOffer(s, r), "api/final-screen-loan", "api/pq-loan-details");
        s.route(r -> finalStep(s, r), "api/pl-final-step");
        s.route(r -> Login.data(loanOffers(s, r)), "api/pq-loan-offer");
        s.route(r -> Login.data(emiBreakdown(s, r)), "api/pq-calc-emi");
        s.route(r -> nominee(r), "api/pq-nominee-details");
        s.route(r -> emailOtp(s, r), "api/pq-email-otp", "api/pq-email-otp-verify");
        s.route(r -> lenderPage(r), "api/pq-perfios-link", "api/pq-perfios-submit", "api/pq-emandate-link");
        s.route(r -> Login.data(stepper(r.needUser(), r)), "api/save-and-stepper", "api/credit-vidya-stepper", "api/cv-stepper",
                "api/lead-status");
        s.route(r -> {
            User u = r.needUser();
            Home.saveProfile(u, r);
            return Login.data(plApplication(u) != null ? stepper(u, r) : Home.profile(r.server, u));
        }, "api/pq-additional-details", "api/additional-details", "api/health-declaration");
        s.route(r -> handOff(s, r), "api/kreditbee", "api/finzy", "api/clix", "api/cashee-login", "api/mobile-redirection",
                "api/microservice-cashe", "api/credit-saison-aadhaar-check", "api/paysense-otp-generate", "api/paysense-generate-otp",
                "api/pay-sense-otp", "api/setu", "api/setu-link", "api/setu-hit", "api/digio-mandate", "api/generate-mandate-digio",
                "api/clickwrap", "api/okyc-token");
        s.route(r -> officeEmail(s, r), "api/verify-office-email");
        s.route(r -> slots(r), "api/doc-pick-time-slot");
        s.route(r -> pickup(s, r), "api/doc-pickup", "api/doc-pickup-on-hold");
        s.route(r -> insurance(r), "api/pq-insurance", "api/pq-insurance-calc", "api/lenderpq/insuranceCalc");
        s.route(r -> okycStart(s, r), "api/aadhar-verification", "api/okyc");
        s.openRoute(r -> okycStatus(s, r), "api/aadhar-fetch");
        s.openRoute(r -> okycPage(s, r), "page/okyc");
        s.route(r -> imps(s, r), "api/cv-imps");
        s.route(r -> {
            JsonArray banks = new JsonArray();
            java.util.Set<String> seen = new java.util.TreeSet<>();
            for (JsonElement e : s.data.list("ifsc")) {
                String b = e.getAsJsonObject().get("bank").getAsString();
                if (seen.add(b)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("bank_name", b);
                    o.addProperty("new_bname", b);
                    o.addProperty("url_bank", slug(b));
                    o.addProperty("BankName", b);
                    o.addProperty("BankCode", e.getAsJsonObject().get("ifsc").getAsString().substring(0, 4));
                    banks.add(o);
                }
            }
            // The bank-account form (FragCVImps) reads the list as data.bankList.
            return Login.data("bankList", banks);
        }, "api/bank-list");
        s.openRoute(r -> ifscFinder(s, r), "api/ifsc-finder");
        s.route(r -> {
            User u = r.needUser();
            int n = r.body.has("sms") && r.body.get("sms").isJsonArray() ? r.body.getAsJsonArray("sms").size() : (int) Gold.parse(r.str("count"));
            u.profile.addProperty("sms_uploaded", n);
            return BackendServer.ok(n + " messages received");
        }, "api/pl-sms-upload", "api/pl-sms-upload-error");
        s.route(r -> goldLoan(s, r), "api/gl-short-form");
        s.route(r -> glUserExists(r), "api/gl-check-user");
        // the banks of a user's existing cards: mode 8, or salary_mode 1 from the card stepper's forms
        s.route(r -> "8".equals(r.str("mode")) || "1".equals(r.str("salary_mode")) ? cardBanks(s) : Login.data(s.data.obj("master").get("salary_modes")), "api/salary-mode");
        s.route(r -> Login.data(s.data.obj("master").get("industries")), "api/industries", "api/industry-sub-category");
        // the older card form (FragCCPANForm) asks its two bank lists as master category 8
        s.route(r -> "8".equals(r.str("master_category")) ? cardBanks(s) : Login.data(s.data.obj("master")), "api/master-data",
                "api/additional-fields", "api/gen-add-fields");
    }

    /** Mode 8: the banks whose cards a user may already hold (the card issuers of the data), keyed by lender id. */
    private static JsonObject cardBanks(BackendServer s) {
        JsonArray banks = new JsonArray();
        java.util.Set<String> seen = new java.util.TreeSet<>();
        for (JsonElement e : s.data.obj("lender_offers").getAsJsonArray("credit_cards")) {
            JsonObject c = e.getAsJsonObject();
            if (seen.add(c.get("bank").getAsString())) {
                JsonObject o = new JsonObject();
                o.addProperty("id", c.get("lender_id").getAsString());
                o.addProperty("key", c.get("lender_id").getAsString());
                o.addProperty("name", c.get("bank").getAsString());
                o.addProperty("value", c.get("bank").getAsString());
                banks.add(o);
            }
        }
        return Login.data("bank_list", banks);
    }

    static JsonObject plApplication(User u) {
        return Home.application(u, "PL", null);
    }

    static JsonObject lender(BackendServer s, String id) {
        for (JsonElement e : s.data.obj("lender_offers").getAsJsonArray("personal_loans")) {
            if (e.getAsJsonObject().get("lender_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject chosenLender(BackendServer s, JsonObject application) throws BackendServer.Fail {
        JsonObject l = lender(s, application.get("lender_id").getAsString());
        if (l == null) {
            throw new BackendServer.Fail(101, "Please choose a lender first");
        }
        return l;
    }

    private static JsonObject needPl(User u) throws BackendServer.Fail {
        JsonObject a = plApplication(u);
        if (a == null) {
            throw new BackendServer.Fail(101, "Please choose a loan offer first");
        }
        return a;
    }

    /**
     * Without a lender: the PL short form, which makes the lead and says whether any lender can
     * lend and how much. With a lender (nbfc_id): the user's pick from the offers.
     */
    private static JsonObject createLead(BackendServer s, Req r) throws BackendServer.Fail {
        User u = r.needUser();
        Home.saveProfile(u, r);
        double income = Home.income(u);
        if (income <= 0) {
            throw new BackendServer.Fail(400, "Please enter your monthly income");
        }
        String id = r.find("nbfc_id", "nbfcId", "NbfcId", "lender_id", "lenderId");
        if (id.isEmpty()) {
            long best = best(s, u, income);
            JsonObject a = Home.apply(s, u, "PL", "0", "", "PL", "Personal loan", Long.toString(best));
            a.addProperty("max_amount", best);
            a.addProperty("status", best > 0 ? "Lead created" : "Not eligible");
            JsonObject d = new JsonObject();
            d.addProperty("eligible", best > 0 ? "1" : "0");
            d.addProperty("amount", Long.toString(best));
            d.addProperty("BasicId", a.get("lead_unique_id").getAsString());
            d.addProperty("AdminId", u.userId);
            d.addProperty("tempIdentifier", a.get("q_g_id").getAsString());
            d.addProperty("crSource", Credit.source(u));
            d.addProperty("expReportScore", Integer.toString(Home.score(u)));
            d.addProperty("isNewPlFlow", "1");
            // the name sent against the one the PAN registry holds for the PAN sent (none held: nothing to tell it
            // from), scored as api/karza-name-match scores names; false shows the app's name-mismatch sheet
            String holder = "";
            for (JsonElement e : s.data.list("pan_registry")) {
                if (e.getAsJsonObject().get("pan").getAsString().equalsIgnoreCase(r.str("pan_no"))) {
                    holder = e.getAsJsonObject().get("name").getAsString();
                }
            }
            d.addProperty("isNameValidated", holder.isEmpty()
                    || Services.nameScore((r.str("f_name") + " " + r.str("l_name")).toLowerCase(), holder.toLowerCase()) >= 0.7);
            return Login.data(d);
        }
        JsonObject l = lender(s, id);
        if (l == null) {
            throw new BackendServer.Fail(400, "This lender is not offered");
        }
        if (income < l.get("min_income").getAsDouble() || Home.score(u) < l.get("min_score").getAsInt()) {
            throw new BackendServer.Fail(101, l.get("lender").getAsString() + " cannot offer a loan for your profile");
        }
        double asked = Gold.parse(r.find("loan_amount", "loanAmount", "loanamount", "amount"));
        long max = Math.min(l.get("max_amount").getAsLong(), Math.round(income * 10 / 1000) * 1000);
        long amount = asked > 0 ? Math.min(max, Math.round(asked)) : max;
        JsonObject a = Home.apply(s, u, "PL", id, l.get("lender").getAsString(), "PL", "Personal loan", Long.toString(amount));
        a.addProperty("rate", l.get("rate").getAsString());
        a.addProperty("max_amount", max);
        a.addProperty("status", "Lender selected");
        JsonObject d = stepper(u, r);
        d.addProperty("loanamount", Long.toString(amount));
        return Login.data(d);
    }

    /** The most any lender can lend for the user's income and score (0: none). */
    private static long best(BackendServer s, User u, double income) {
        long best = 0;
        for (JsonElement e : s.data.obj("lender_offers").getAsJsonArray("personal_loans")) {
            JsonObject l = e.getAsJsonObject();
            if (income >= l.get("min_income").getAsDouble() && Home.score(u) >= l.get("min_score").getAsInt()) {
                best = Math.max(best, Math.min(l.get("max_amount").getAsLong(), Math.round(income * 10 / 1000) * 1000));
            }
        }
        return best;
    }

    /** The PL journey's last form (personal and office details): kept with the profile; eligible when a lender can lend. */
    private static JsonObject finalStep(BackendServer s, Req r) throws BackendServer.Fail {
        User u = r.needUser();
        JsonObject a = needPl(u);
        Home.saveProfile(u, r);
        JsonObject d = new JsonObject();
        d.addProperty("eligible", best(s, u, Home.income(u)) > 0 ? "1" : "0");
        d.addProperty("appStatus", a.get("status").getAsString());
        d.addProperty("expReportScore", Integer.toString(Home.score(u)));
        return Login.data(d);
    }

    static long emi(double principal, double annualRate, int months) {
        double m = annualRate / 1200;
        return Math.round(principal * m * Math.pow(1 + m, months) / (Math.pow(1 + m, months) - 1));
    }

    private static JsonArray plans(BackendServer s, Req r) throws BackendServer.Fail {
        JsonObject a = needPl(r.needUser());
        JsonObject l = chosenLender(s, a);
        double amount = Gold.parse(r.find("loan_amount", "loanAmount", "amount"));
        amount = amount > 0 ? Math.min(amount, a.get("max_amount").getAsDouble()) : a.get("max_amount").getAsDouble();
        JsonArray out = new JsonArray();
        for (int t = 6; t <= l.get("max_tenure").getAsInt(); t += 6) {
            JsonObject p = new JsonObject();
            p.addProperty("LoanAmount", Math.round(amount));
            p.addProperty("Tenure", t);
            p.addProperty("Roi", l.get("rate").getAsString());
            p.addProperty("Emi", emi(amount, l.get("rate").getAsDouble(), t));
            p.addProperty("ProcessingFee", Math.round(amount * l.get("fee_percent").getAsDouble() / 100));
            out.add(p);
        }
        return out;
    }

    private static JsonObject acceptOffer(BackendServer s, Req r) throws BackendServer.Fail {
        User u = r.needUser();
        if (!r.str("pqnbfcid").isEmpty()) {
            return selectOffer(s, u, r.str("pqnbfcid"));
        }
        JsonObject a = needPl(u);
        double amount = Gold.parse(r.find("loan_amount", "loanAmount", "LoanAmount", "amount", "pq_loan_amount"));
        int tenure = (int) Gold.parse(r.find("tenure", "Tenure", "loan_tenure", "pq_loan_tenure"));
        JsonObject l = chosenLender(s, a);
        if (amount <= 0 || tenure <= 0) {
            throw new BackendServer.Fail(400, "Please choose the loan amount and tenure");
        }
        if (amount > a.get("max_amount").getAsDouble() || tenure > l.get("max_tenure").getAsInt()) {
            throw new BackendServer.Fail(101, "The lender offers at most Rs " + a.get("max_amount").getAsString() + " for " + l.get("max_tenure").getAsString() + " months");
        }
        a.addProperty("approved_amount", Long.toString(Math.round(amount)));
        a.addProperty("tenure", tenure);
        a.addProperty("emi", emi(amount, l.get("rate").getAsDouble(), tenure));
        a.addProperty("status", "Offer accepted");
        a.addProperty("step", Math.max(3, a.get("step").getAsInt()));
        return Login.data(stepper(u, r));
    }

    /**
     * The user's pick from the offer list: the lead goes to that lender (if the profile meets its rules) and
     * the answer is the lender's journey page, shown in the app's web view (none for an in-app lender).
     */
    private static JsonObject selectOffer(BackendServer s, User u, String id) throws BackendServer.Fail {
        JsonObject l = lender(s, id);
        if (l == null) {
            throw new BackendServer.Fail(400, "This lender is not offered");
        }
        double income = Home.income(u);
        JsonObject d = new JsonObject();
        d.addProperty("AdminId", u.userId);
        if (income < l.get("min_income").getAsDouble() || Home.score(u) < l.get("min_score").getAsInt()) {
            d.addProperty("IsEligible", "0");
            return Login.data(d);
        }
        long max = Math.min(l.get("max_amount").getAsLong(), Math.round(income * 10 / 1000) * 1000);
        JsonObject a = plApplication(u);
        // Picking the lender the lead is already with goes on with that application.
        if (a == null || !id.equals(a.get("lender_id").getAsString())) {
            double asked = Gold.parse(u.get("loan_amount"));
            a = Home.apply(s, u, "PL", id, l.get("lender").getAsString(), "PL", "Personal loan", Long.toString(asked > 0 ? Math.min(max, Math.round(asked)) : max));
            a.addProperty("rate", l.get("rate").getAsString());
            a.addProperty("max_amount", max);
            a.addProperty("status", "Lender selected");
        }
        d.addProperty("IsEligible", "1");
        // A lender whose steps run in the app (in_app) has no journey page: the app opens its checklist.
        if (!l.has("in_app") || !l.get("in_app").getAsBoolean()) {
            d.addProperty("WebViewUrl", s.baseUrl() + "page/" + slug(l.get("lender").getAsString()) + "?lead=" + a.get("lead_unique_id").getAsString());
        }
        return Login.data(d);
    }

    /** The stepper's loan amount page: one offer per tenure, each from Rs 10,000 up to the user's limit. */
    private static JsonObject loanOffers(BackendServer s, Req r) throws BackendServer.Fail {
        JsonObject a = needPl(r.needUser());
        JsonObject l = chosenLender(s, a);
        long max = a.get("max_amount").getAsLong();
        JsonArray offers = new JsonArray();
        for (int t = 6; t <= l.get("max_tenure").getAsInt(); t += 6) {
            JsonObject o = new JsonObject();
            o.addProperty("loanAmt", "");
            o.addProperty("Tenure", Integer.toString(t));
            o.addProperty("Roi", l.get("rate").getAsString());
            o.addProperty("ProcFee", l.get("fee_percent").getAsString() + "%");
            o.addProperty("LowLoanAmt", Long.toString(Math.min(10000, max)));
            o.addProperty("HighLoanAmt", Long.toString(max));
            o.addProperty("Filler1", a.get("lead_unique_id").getAsString() + "-" + t);
            o.addProperty("clickable", true);
            offers.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("loanOfferDetails", offers);
        return d;
    }

    /** The EMI of the amount asked for at the tenure asked for, and at each tenure the lender offers. */
    private static JsonObject emiBreakdown(BackendServer s, Req r) throws BackendServer.Fail {
        JsonObject a = needPl(r.needUser());
        JsonObject l = chosenLender(s, a);
        double amount = Gold.parse(r.find("pq_loan_amount", "loan_amount"));
        int tenure = (int) Gold.parse(r.find("pq_tenure", "pq_loan_tenure", "tenure"));
        double rate = Gold.parse(r.find("pq_roi", "pq_roi_value"));
        rate = rate > 0 ? rate : l.get("rate").getAsDouble();
        if (amount <= 0 || tenure <= 0) {
            throw new BackendServer.Fail(400, "Please choose the loan amount and tenure");
        }
        if (amount > a.get("max_amount").getAsDouble()) {
            throw new BackendServer.Fail(101, "The lender offers at most Rs " + a.get("max_amount").getAsString());
        }
        JsonObject d = plan(l, amount, rate, tenure);
        JsonArray list = new JsonArray();
        for (int t = 6; t <= l.get("max_tenure").getAsInt(); t += 6) {
            list.add(plan(l, amount, rate, t));
        }
        d.add("listEmiBreakdown", list);
        return d;
    }

    private static JsonObject plan(JsonObject l, double amount, double rate, int tenure) {
        long emi = emi(amount, rate, tenure);
        long fee = Math.round(amount * l.get("fee_percent").getAsDouble() / 100);
        JsonObject p = new JsonObject();
        p.addProperty("amtRequested", Long.toString(Math.round(amount)));
        p.addProperty("roi", Double.toString(rate));
        p.addProperty("tenure", Integer.toString(tenure));
        p.addProperty("emi", Long.toString(emi));
        p.addProperty("firstEmi", Long.toString(emi));
        p.addProperty("lastEmi", Long.toString(emi));
        p.addProperty("finalLoanAmount", Long.toString(Math.round(amount)));
        p.addProperty("finalProcessingFee", Long.toString(fee));
        p.addProperty("finalTransferAmt", Long.toString(Math.round(amount) - fee));
        p.addProperty("totalInterest", Long.toString(emi * tenure - Math.round(amount)));
        LocalDate first = LocalDate.now().plusMonths(1).withDayOfMonth(5);
        p.addProperty("emiStartDate", String.format("%02d/%02d/%d", first.getDayOfMonth(), first.getMonthValue(), first.getYear()));
        return p;
    }

    /** The loan's nominee; a nominee under 18 needs an appointee. */
    private static JsonObject nominee(Req r) throws BackendServer.Fail {
        JsonObject a = needPl(r.needUser());
        String name = r.str("name");
        String dob = r.str("dob");
        if (name.isEmpty() || r.str("relationToCustomer").isEmpty() || !dob.matches("\\d{2}/\\d{2}/\\d{4}")) {
            throw new BackendServer.Fail(400, "Please fill in the nominee's details");
        }
        if (!r.str("mobileNumber").matches("[6-9]\\d{9}")) {
            throw new BackendServer.Fail(400, "Please enter the nominee's 10-digit mobile number");
        }
        LocalDate born = LocalDate.of(Integer.parseInt(dob.substring(6)), Integer.parseInt(dob.substring(3, 5)), Integer.parseInt(dob.substring(0, 2)));
        if (born.plusYears(18).isAfter(LocalDate.now()) && r.str("appointeeName").isEmpty()) {
            throw new BackendServer.Fail(101, "The nominee is a minor: please add an appointee");
        }
        JsonObject n = new JsonObject();
        for (String k : new String[] {"name", "mobileNumber", "relationToCustomer", "dob", "gender", "appointeeName",
                "appointeeDob", "appointeeGender", "appointeeMobileNumber", "appointeeRelationToCustomer"}) {
            if (!r.str(k).isEmpty()) {
                n.addProperty(k, r.str(k));
            }
        }
        a.add("nominee", n);
        return BackendServer.ok("Nominee saved");
    }

    /** The stepper's office e-mail OTP: a code to the e-mail (with a request id), then its check. */
    private static JsonObject emailOtp(BackendServer s, Req r) throws BackendServer.Fail {
        User u = r.needUser();
        JsonObject d = new JsonObject();
        if (r.route.endsWith("verify")) {
            if (!r.str("requestId").equals(u.profile.has("mail_otp_request") ? u.profile.get("mail_otp_request").getAsString() : "")) {
                throw new BackendServer.Fail(101, "Please ask for a new code");
            }
            String wrong = s.store.checkOtp("mail:" + u.gid, r.str("otp"));
            if (wrong != null) {
                throw new BackendServer.Fail(101, wrong);
            }
            u.profile.addProperty("office_email_verified", "1");
            JsonObject a = plApplication(u);
            d.addProperty("leadStatus", a != null ? a.get("status").getAsString() : "");
            return Login.data(d);
        }
        String email = r.str("emailId").toLowerCase();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[a-z]{2,}")) {
            throw new BackendServer.Fail(400, "Please enter your office e-mail address");
        }
        s.store.issueOtp("mail:" + u.gid, 4);
        String id = Long.toHexString(Double.doubleToLongBits(Math.random()));
        u.profile.addProperty("mail_otp_request", id);
        d.addProperty("requestId", id);
        d.addProperty("message", "A code was sent to " + email);
        return Login.data(d);
    }

    /** The lender's pages in the app's web view: Perfios bank statements (and their hand-in) and e-mandate. */
    private static JsonObject lenderPage(Req r) throws BackendServer.Fail {
        JsonObject a = needPl(r.needUser());
        String lead = a.get("lead_unique_id").getAsString();
        String mode = r.str("is_netbanking");
        JsonObject d = new JsonObject();
        if (r.route.endsWith("submit")) {
            if (!a.has("perfios_started")) {
                throw new BackendServer.Fail(101, "Please give your bank statements first");
            }
            a.addProperty("statements", mode.equals("1") ? "netbanking" : "upload");
            d.addProperty("perfiosStatus", "1");
            return Login.data(d);
        }
        String what = r.route.endsWith("emandate-link") ? "emandate" : "perfios";
        String url = r.server.baseUrl() + "page/" + what + "?lead=" + lead + (mode.isEmpty() ? "" : "&mode=" + mode);
        String html = "<html><body><form method=\"post\" action=\"" + url + "\"><button type=\"submit\">Continue</button></form></body></html>";
        if (what.equals("emandate")) {
            d.addProperty("htmlSnippet", html);
        } else {
            a.addProperty("perfios_started", mode);
            d.addProperty("perfios_link", html);
            d.addProperty("perfios_callback", r.server.baseUrl() + "page/perfios-done?lead=" + lead);
            d.addProperty("trans_id", lead + "-" + (mode.isEmpty() ? "0" : mode));
        }
        return Login.data(d);
    }

    /** The lender's steps for the user's loan, after keeping what the request sent. */
    private static JsonObject stepper(User u, Req r) throws BackendServer.Fail {
        JsonObject card = Cards.stepper(u, r);
        if (card != null) {
            return card;
        }
        JsonObject a = needPl(u);
        Home.saveProfile(u, r);
        if (r.str("step").equals("5")) {
            completeStep(a, r.str("record_id"));
        }
        JsonObject d = new JsonObject();
        d.addProperty("status", "1");
        d.addProperty("qGid", a.get("q_g_id").getAsString());
        d.addProperty("q_g_id", a.get("q_g_id").getAsString());
        d.addProperty("loanUniqueId", a.get("lead_unique_id").getAsString());
        d.addProperty("lead_unique_id", a.get("lead_unique_id").getAsString());
        d.addProperty("nbfcId", a.get("lender_id").getAsString());
        d.addProperty("nbfc_name", a.get("lender").getAsString());
        d.addProperty("nbfcName", a.get("lender").getAsString());
        d.addProperty("app_status", a.get("status").getAsString());
        d.addProperty("step", a.get("step").getAsInt());
        for (String k : new String[] {"approved_amount", "tenure", "emi"}) {
            if (a.has(k)) {
                d.add(k, a.get(k));
            }
        }
        // The addresses the document pick-up may be booked at, as the user gave them in any form that took them: the
        // residence as the profile forms send it, the checklist's additional details (loc_per_*), onboarding (pincode and
        // city, or gl_res_*) or the credit report's form (res_pin), its city else from the pincode list; the office as the
        // office page sends it (the company, its lines, city and pincode; onboarding's company).
        String pin = u.get("res_pincode", "pincode", "res_pin", "loc_per_pincode", "gl_res_pin");
        String city = u.get("res_city", "city", "loc_per_city", "gl_res_city");
        for (JsonElement e : r.server.data.list("pincodes")) {
            if (city.isEmpty() && e.getAsJsonObject().get("pincode").getAsString().equals(pin)) {
                city = e.getAsJsonObject().get("city").getAsString();
            }
        }
        d.addProperty("homeAddress", String.join(", ", java.util.stream.Stream.of(u.get("res_address", "loc_per_address1"),
                u.get("res_address2", "loc_per_address2"), city, pin).filter(x -> !x.isEmpty()).toArray(String[]::new)));
        d.addProperty("officeAddress", String.join(", ", java.util.stream.Stream.of(u.get("company_name", "emp_name", "gl_company_name"),
                u.get("off_address", "office_address_1"), u.get("off_address2", "office_address_2"), u.get("office_city", "off_city"),
                u.get("office_pincode", "off_pin", "office_pin")).filter(x -> !x.isEmpty()).toArray(String[]::new)));
        if (!a.get("lender_id").getAsString().equals("0")) {
            // The picked loan as Continue resumes it: the lead's basic details, its application with the lender, whether it
            // is eligible, the lender, and the lender's page it went to (the hand-off's, or a web lender's journey page).
            d.addProperty("BasicId", a.get("lead_unique_id").getAsString());
            d.addProperty("ActiveAdminId", u.userId);
            d.addProperty("IsEligibile", a.get("status").getAsString().equals("Not eligible") ? "0" : "1");
            d.addProperty("AppliedNbfcId", a.get("lender_id").getAsString());
            d.addProperty("imgUrl", r.server.baseUrl() + "page/lender/" + slug(a.get("lender").getAsString())); // the lender's logo
            JsonObject l = lender(r.server, a.get("lender_id").getAsString());
            String page = a.has("handed_to") ? a.get("handed_to").getAsString()
                    : l != null && !(l.has("in_app") && l.get("in_app").getAsBoolean()) ? slug(l.get("lender").getAsString()) : "";
            d.addProperty("webViewUrl", page.isEmpty() ? "" : r.server.baseUrl() + "page/" + page + "?lead=" + a.get("lead_unique_id").getAsString());
            if (page.isEmpty() && d.get("officeAddress").getAsString().isEmpty()) {
                // The lender's steps in the app wait for the office (the pick-up): the journey, opened again, asks its pages up to the office's.
                d.addProperty("ActiveAdminId", "0");
            }
            addSteps(u, a, r, d);
        }
        return d;
    }

    /** The lender's steps after the offer pick: id, title, and the document each one asks for (or none). */
    private static final String[][] STEPS = {
        {"13", "Loan details", "Choose your loan amount and tenure", ""},
        {"36", "Reference details", "Two people who know you", "31"},
        {"26", "Document pick-up", "Book a time to collect your documents", ""},
        {"32", "Verify your office e-mail", "We send a code to your work e-mail", "35"},
        {"28", "Additional details", "A few more details for the lender", ""},
        {"1", "Verify your Aadhaar", "Offline KYC with your Aadhaar number", "2"},
        {"15", "Verify your bank account", "We send Re 1 to your account by IMPS", "7"},
        {"6", "Set up the e-mandate", "Authorise your bank to pay the EMIs", "19"},
    };

    /** The KYC step's document when the lender checks the Aadhaar (linked mobile, or the card's photo) instead of the offline KYC (2). */
    private static final String AADHAAR_DOC = "22";

    /** The KYC step's document when the lender takes the KYC documents uploaded (kyc_documents): the document upload's product. */
    private static final String KYC_DOCS = "12";

    /** A finished step (or its document): done. */
    private static void completeStep(JsonObject a, String record) {
        if (!a.has("steps_done")) {
            a.add("steps_done", new JsonArray());
        }
        for (String[] st : STEPS) {
            if (st[0].equals(record) || !st[3].isEmpty() && st[3].equals(record) || st[0].equals("1") && (AADHAAR_DOC.equals(record) || KYC_DOCS.equals(record))) {
                a.getAsJsonArray("steps_done").add(st[0]);
            }
        }
    }

    /**
     * The checklist: steps in order, each one not done open, the first of them the current step (the record
     * the app completes next); each step's document pending while the step is. The bank step is done once
     * IMPS verified the account, the e-mandate once the app completed its record (19) after the partner
     * page, whose address goes under urls. All done: the loan is decided.
     */
    private static void addSteps(User u, JsonObject a, Req r, JsonObject d) {
        boolean bank = u.profile.has("bank_account");
        boolean kyc = "success".equals(u.get("okyc_status"));
        JsonArray done = a.has("steps_done") ? a.getAsJsonArray("steps_done") : new JsonArray();
        JsonArray steps = new JsonArray();
        JsonArray docs = new JsonArray();
        String current = "";
        // A lender may take the Aadhaar check for loans up to its limit (aadhaar_kyc_upto); above it, the offline KYC.
        JsonObject l = lender(r.server, a.get("lender_id").getAsString());
        double amount = Gold.parse((a.has("approved_amount") ? a.get("approved_amount") : a.get("loan_amount")).getAsString());
        boolean aadhaarOnly = l != null && l.has("aadhaar_kyc_upto") && amount <= l.get("aadhaar_kyc_upto").getAsDouble();
        // A lender may take the KYC documents (PAN card, address proof) uploaded instead (kyc_documents).
        boolean kycDocs = l != null && l.has("kyc_documents") && l.get("kyc_documents").getAsBoolean();
        // The document pick-up offers the home and the office (PqScheduleAppointmentFrag): it opens once the user has given both.
        // A residence given in no form before is asked on the additional details: the pick-up is listed after them.
        boolean home = !d.get("homeAddress").getAsString().isEmpty();
        boolean office = !d.get("officeAddress").getAsString().isEmpty();
        java.util.List<String[]> order = new java.util.ArrayList<>(java.util.Arrays.asList(STEPS));
        if (u.get("res_address", "res_pincode", "pincode", "res_pin", "gl_res_pin", "res_city", "city", "gl_res_city").isEmpty()) {
            order.remove(STEPS[2]);
            order.add(order.indexOf(STEPS[4]) + 1, STEPS[2]);
        }
        boolean waiting = false;
        for (String[] st : order) {
            boolean isDone = done.contains(new com.google.gson.JsonPrimitive(st[0])) || st[0].equals("13") && a.has("approved_amount")
                || st[0].equals("15") && bank || st[0].equals("1") && kyc;
            boolean held = !isDone && st[0].equals("26") && !(home && office);
            waiting |= held;
            boolean open = !isDone && !held;
            if (open && current.isEmpty()) {
                current = st[0];
            }
            JsonObject o = new JsonObject();
            o.addProperty("workFlowStepId", st[0]);
            o.addProperty("workFlowMasterId", "PL" + st[0]);
            boolean kycUpload = st[0].equals("1") && kycDocs;
            o.addProperty("step", kycUpload ? "Upload your KYC documents" : st[1]);
            o.addProperty("subtitle", held ? (home ? "Give your office address first" : "Give your permanent address in Additional details first")
                : !isDone ? (kycUpload ? "Your PAN card and address proof" : st[2]) : st[0].equals("15") ? "Verified: account ending " + last4(u.profile.get("bank_account").getAsString())
                : st[0].equals("1") && kyc ? "Verified: Aadhaar ending " + u.get("aadhaar_last4")
                : st[0].equals("6") ? "Done" : "Completed");
            o.addProperty("isActive", open ? "1" : "0");
            steps.add(o);
            if (!st[3].isEmpty()) {
                String docId = kycUpload ? KYC_DOCS : st[0].equals("1") && aadhaarOnly ? AADHAAR_DOC : st[3];
                JsonObject doc = new JsonObject();
                doc.addProperty("id", docId);
                doc.addProperty("workFlowStepId", docId);
                doc.addProperty("docNme", kycUpload ? "KYC documents" : st[1]);
                doc.addProperty("docStat", isDone ? "2" : "0");
                doc.addProperty("productId", docId);
                JsonArray list = new JsonArray();
                list.add(doc);
                JsonObject group = new JsonObject();
                group.addProperty("workflowMasterId", "PL" + st[0]);
                group.addProperty("workFlowStepId", st[0]);
                group.add("docList", list);
                docs.add(group);
            }
        }
        String lead = a.get("lead_unique_id").getAsString();
        JsonObject url = new JsonObject();
        url.addProperty("workFlowStepId", "19");
        url.addProperty("urlNme", "mandateUrl");
        url.addProperty("url", r.server.baseUrl() + "page/emandate?lead=" + lead);
        url.addProperty("urlCallback", r.server.baseUrl() + "page/emandate-done");
        JsonArray urlList = new JsonArray();
        urlList.add(url);
        JsonObject urls = new JsonObject();
        urls.addProperty("workFlowStepId", "6");
        urls.addProperty("workFlowMasterId", "PL6");
        urls.add("urlLst", urlList);
        JsonArray allUrls = new JsonArray();
        allUrls.add(urls);
        d.add("additionSteps", steps);
        d.add("otherDocs", docs);
        d.add("urls", allUrls);
        d.addProperty("workFlowStepId", current);
        d.addProperty("productId", "PL");
        d.addProperty("loanAmnt", (a.has("approved_amount") ? a.get("approved_amount") : a.get("max_amount")).getAsString());
        if (salaryInCash(r.server, u)) {
            // A salary paid in cash shows in no bank account: the lender keeps the application on hold to check the income by hand.
            d.addProperty("status", "8");
            a.addProperty("status", "On hold");
        } else if (current.isEmpty() && !waiting) {
            d.addProperty("status", "3");
            a.addProperty("status", "Loan approved");
        }
    }

    /** The user's salary mode (the onboarding's salaryMode by name, or salary_mode by the master list's id) is Cash. */
    private static boolean salaryInCash(BackendServer s, User u) {
        String mode = u.get("salaryMode", "salary_mode");
        for (JsonElement e : s.data.obj("master").getAsJsonArray("salary_modes")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("name").getAsString().equals("Cash") && (m.get("id").getAsString().equals(mode) || m.get("name").getAsString().equalsIgnoreCase(mode))) {
                return true;
            }
        }
        return false;
    }

    private static String last4(String s) {
        return s.length() > 4 ? s.substring(s.length() - 4) : s;
    }

    private static JsonObject handOff(BackendServer s, Req r) throws BackendServer.Fail {
        User u = r.needUser();
        JsonObject a = plApplication(u);
        if (r.body.has("referenceName1")) {
            return references(needPl(u), r);
        }
        String lead = a != null ? a.get("lead_unique_id").getAsString() : u.userId;
        String what = r.route.substring(4);
        if (a != null) {
            a.addProperty("handed_to", what);
        }
        JsonObject d = new JsonObject();
        String url = r.server.baseUrl() + "page/" + what + "?lead=" + lead;
        d.addProperty("redirectionUrl", url);
        d.addProperty("redirection_url", url);
        d.addProperty("url", url);
        d.addProperty("Link", url);
        d.addProperty("lead_unique_id", lead);
        d.addProperty("status", "1");
        return Login.data(d);
    }

    /** The lender's references: each with a name, relation and 10-digit mobile, no two alike, none the user's own. */
    private static JsonObject references(JsonObject a, Req r) throws BackendServer.Fail {
        JsonArray refs = new JsonArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (int i = 1; r.body.has("referenceName" + i); i++) {
            String name = r.str("referenceName" + i);
            String mobile = r.str("referenceMobile" + i);
            if (name.isEmpty() || r.str("referenceRelation" + i).isEmpty() || !mobile.matches("[6-9]\\d{9}")) {
                throw new BackendServer.Fail(400, "Please fill in reference " + i);
            }
            if (!seen.add(name.toLowerCase()) || !seen.add(mobile) || mobile.equals(r.needUser().mobile)) {
                throw new BackendServer.Fail(101, "Each reference needs a different name and mobile number");
            }
            JsonObject o = new JsonObject();
            o.addProperty("name", name);
            o.addProperty("relation", r.str("referenceRelation" + i));
            o.addProperty("mobile", mobile);
            refs.add(o);
        }
        a.add("references", refs);
        return BackendServer.ok(refs.size() + " references saved");
    }

    private static JsonObject officeEmail(BackendServer s, Req r) throws BackendServer.Fail {
        User u = r.needUser();
        String otp = r.find("otp", "email_otp");
        String email = r.find("office_email", "officeEmail", "email", "work_email").toLowerCase();
        if (!otp.isEmpty()) {
            String wrong = s.store.checkOtp("mail:" + u.gid, otp);
            if (wrong != null) {
                throw new BackendServer.Fail(101, wrong);
            }
            u.profile.addProperty("office_email_verified", "1");
            return BackendServer.ok("Office e-mail verified");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[a-z]{2,}")) {
            throw new BackendServer.Fail(400, "Please enter your office e-mail address");
        }
        for (JsonElement e : s.data.obj("master").getAsJsonArray("free_mail_domains")) {
            if (email.endsWith("@" + e.getAsString())) {
                throw new BackendServer.Fail(101, "Please use your office e-mail, not a personal one");
            }
        }
        u.profile.addProperty("office_email", email);
        s.store.issueOtp("mail:" + u.gid);
        return BackendServer.ok("A code was sent to " + email);
    }

    /** The pick-up windows a day offers; a booking names one by its place in this list. */
    private static final String[] PICKUP_SLOTS = {"10:00 AM - 1:00 PM", "2:00 PM - 5:00 PM", "5:00 PM - 8:00 PM"};

    private static JsonObject slots(Req r) throws BackendServer.Fail {
        needPl(r.needUser());
        JsonArray times = new JsonArray();
        for (String t : PICKUP_SLOTS) {
            times.add(t);
        }
        return Login.data("pickupTimeSlot", times);
    }

    /**
     * The document pick-up: first the booking (address, a later date, a slot by its place), answered with the
     * documents the lender's agent collects; then the user's confirmation of that list, which keeps it.
     */
    private static JsonObject pickup(BackendServer s, Req r) throws BackendServer.Fail {
        User u = r.needUser();
        JsonObject a = needPl(u);
        String date = r.find("pickup_date", "pickupDate", "date", "PickupDate");
        String slot = r.find("pickup_time_slot", "pickupTimeSlot", "slot", "timeSlot");
        String address = r.find("address");
        if (date.isEmpty() || slot.isEmpty() || address.isEmpty()) {
            throw new BackendServer.Fail(400, "Please choose a pick-up address, date and time");
        }
        LocalDate day;
        try {
            day = date.matches("\\d{2}-\\d{2}-\\d{4}") ? LocalDate.parse(date, java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy")) : LocalDate.parse(date);
        } catch (java.time.format.DateTimeParseException e) {
            throw new BackendServer.Fail(400, "Please choose a pick-up date");
        }
        if (!day.isAfter(LocalDate.now())) {
            throw new BackendServer.Fail(101, "Please choose a later date");
        }
        if (slot.matches("\\d+")) {
            int i = Integer.parseInt(slot);
            if (i >= PICKUP_SLOTS.length) {
                throw new BackendServer.Fail(400, "Please choose a pick-up time");
            }
            slot = PICKUP_SLOTS[i];
        }
        String type = r.find("address_type", "addressType");
        JsonObject d = new JsonObject();
        d.addProperty("address", address);
        d.addProperty("addressType", type);
        d.addProperty("pickupDate", date);
        d.addProperty("pickupTimeSlot", slot);
        d.addProperty("lead_unique_id", a.get("lead_unique_id").getAsString());
        if (r.body.has("pickupDocList")) {
            a.add("pickup_docs", r.body.get("pickupDocList"));
            a.addProperty("pickup", date + " " + slot + " at " + address);
            return Login.data(d);
        }
        // What the agent collects: the KYC copies, salary slips for the loan's tenure (3 up to a year, else 6),
        // and bank statements unless the account was verified already.
        String[][] docs = {{"PAN card copy", "1"}, {"Address proof", "1"},
                {"Salary slips", a.has("tenure") && a.get("tenure").getAsInt() > 12 ? "6" : "3"},
                {"Bank statements (3 months)", u.profile.has("bank_account") ? "0" : "1"}};
        JsonArray list = new JsonArray();
        for (String[] doc : docs) {
            JsonObject o = new JsonObject();
            o.addProperty("docType", doc[0]);
            o.addProperty("value", doc[1]);
            list.add(o);
        }
        d.add("pickupDocList", list);
        a.addProperty("pickup_booked", date + " " + slot);
        return Login.data(d);
    }

    private static JsonObject insurance(Req r) throws BackendServer.Fail {
        JsonObject a = needPl(r.needUser());
        double amount = a.has("approved_amount") ? a.get("approved_amount").getAsDouble() : a.get("max_amount").getAsDouble();
        int tenure = a.has("tenure") ? a.get("tenure").getAsInt() : 12;
        JsonObject d = new JsonObject();
        d.addProperty("Tenure", Integer.toString(tenure));
        d.addProperty("premium", Math.round(amount * 0.009 * tenure / 12));
        d.addProperty("cover", Math.round(amount));
        return Login.data(d);
    }

    /**
     * Starts an offline-KYC request with the OKYC partner: the Aadhaar-linked mobile (the alternate
     * number when the user said the registered one is not linked), the partner's page and the
     * address it returns the user to.
     */
    private static JsonObject okycStart(BackendServer s, Req r) throws BackendServer.Fail {
        User u = r.needUser();
        String mobile = "1".equals(r.str("has_alternate_number")) ? r.str("alternate_number") : u.mobile;
        JsonObject d = new JsonObject();
        if (!mobile.matches("[6-9][0-9]{9}")) {
            d.addProperty("isError", "1");
            d.addProperty("errorMessage", "Please enter a valid 10 digit mobile number");
            return Login.data(d);
        }
        // The user said the registered number is not linked to the Aadhaar: the alternate one must be another number.
        if ("1".equals(r.str("has_alternate_number")) && mobile.equals(u.mobile)) {
            d.addProperty("isError", "1");
            d.addProperty("errorMessage", "Please enter the other number linked to your Aadhaar");
            return Login.data(d);
        }
        String id = "OKYC" + s.store.token(12);
        String callback = r.server.baseUrl() + "page/okyc-done?request=" + id;
        u.profile.addProperty("okyc_request", id);
        u.profile.addProperty("okyc_status", "pending");
        u.profile.addProperty("okyc_mobile", mobile);
        u.profile.addProperty("okyc_callback", callback);
        d.addProperty("isError", "0");
        d.addProperty("requestId", id);
        d.addProperty("startURL", r.server.baseUrl() + "page/okyc?request=" + id);
        d.addProperty("callbackURL", callback);
        d.addProperty("trackUrl", r.server.baseUrl() + "api/aadhar-fetch?request_id=" + id);
        return Login.data(d);
    }

    /**
     * The OKYC partner's page: the user types the Aadhaar number and a 4-digit share code; a valid
     * pair verifies the request and sends the browser to the app's callback with status=SUCCESS.
     */
    private static JsonObject okycPage(BackendServer s, Req r) throws BackendServer.Fail {
        User u = s.store.byOkycRequest(r.str("request"));
        if (u == null) {
            throw new BackendServer.Fail(404, "This verification link has expired");
        }
        String number = r.str("aadhaar_number").replaceAll("\\s", "");
        String error = "";
        if (r.body.has("aadhaar_number")) {
            if (!number.matches("[2-9][0-9]{11}")) {
                error = "Please enter your 12 digit Aadhaar number";
            } else if (!r.str("share_code").matches("[0-9]{4}")) {
                error = "Please choose a 4 digit share code";
            } else {
                u.profile.addProperty("okyc_status", "success");
                u.profile.addProperty("aadhaar_last4", number.substring(8));
                String back = u.get("okyc_callback") + "&status=SUCCESS";
                JsonObject a = new JsonObject();
                a.addProperty("html", "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + back + "\"></head>"
                        + "<body><a href=\"" + back + "\">Continue</a></body></html>");
                return a;
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("html", "<html><head><title>Aadhaar offline KYC</title></head><body><h1>Aadhaar offline KYC</h1>"
                + "<p>" + error + "</p><form method=\"post\"><input name=\"aadhaar_number\" maxlength=\"14\">"
                + "<input name=\"share_code\" maxlength=\"4\"><button type=\"submit\">Verify</button></form></body></html>");
        return a;
    }

    /** The result of an offline-KYC request, by its id: success once the partner's page verified it. */
    private static JsonObject okycStatus(BackendServer s, Req r) throws BackendServer.Fail {
        String id = r.str("request_id");
        User u = s.store.byOkycRequest(id);
        if (u == null) {
            throw new BackendServer.Fail(101, "No Aadhaar verification was started");
        }
        String status = u.get("okyc_status");
        JsonObject d = new JsonObject();
        d.addProperty("status", status);
        d.addProperty("reason", status.equals("success") ? "" : "The Aadhaar verification was not completed");
        d.addProperty("name", u.name());
        d.addProperty("mobileNumber", u.get("okyc_mobile"));
        d.addProperty("gUserid", u.gid);
        d.addProperty("appilcationId", id);
        return Login.data(d);
    }

    private static JsonObject imps(BackendServer s, Req r) throws BackendServer.Fail {
        User u = r.needUser();
        String account = r.find("account_number", "accountNumber", "acc_no");
        String ifsc = r.find("ifsc_code", "ifsc", "ifscCode").toUpperCase();
        if (!account.matches("[0-9]{9,18}") || ifsc.isEmpty()) {
            throw new BackendServer.Fail(400, "Please enter the account number and IFSC code");
        }
        for (JsonElement e : s.data.list("ifsc")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("ifsc").getAsString().equals(ifsc)) {
                JsonObject d = new JsonObject();
                d.addProperty("account_holder_name", u.name());
                d.addProperty("bank_name", b.get("bank").getAsString());
                d.addProperty("status", "1");
                // requestStatus 7: the penny drop went through and the account is verified.
                d.addProperty("requestStatus", "7");
                d.addProperty("impsStatus", "1");
                u.profile.addProperty("bank_account", account);
                u.profile.addProperty("bank_ifsc", ifsc);
                return Login.data(d);
            }
        }
        throw new BackendServer.Fail(101, "The IFSC code does not match any branch");
    }

    static String slug(String s) {
        return s.toLowerCase().replaceAll("[^a-z0-9]+", "-");
    }

    /** IFSC finder: type 0 banks, 1 states, 2 districts, 3 branches, 4 branch details. */
    private static JsonObject ifscFinder(BackendServer s, Req r) throws BackendServer.Fail {
        String type = r.str("ifsc_type");
        String[] keys = {"bank", "state", "city", "branch"};
        String[] given = {r.str("bank_url"), r.str("state_url"), r.str("district_url"), r.str("branch_url")};
        int t = type.isEmpty() ? -1 : Integer.parseInt(type);
        if (t < 0 || t > 4) {
            throw new BackendServer.Fail(400, "Please choose what to look up");
        }
        for (int i = 0; i < Math.min(t, 4); i++) {
            if (given[i].isEmpty()) {
                throw new BackendServer.Fail(400, "Please choose the " + (i == 2 ? "district" : keys[i]));
            }
        }
        JsonArray out = new JsonArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JsonElement e : s.data.list("ifsc")) {
            JsonObject b = e.getAsJsonObject();
            boolean match = true;
            for (int i = 0; i < Math.min(t, 4); i++) {
                match &= slug(b.get(keys[i]).getAsString()).equals(given[i]);
            }
            if (!match || t < 4 && !seen.add(b.get(keys[t]).getAsString())) {
                continue;
            }
            JsonObject o = new JsonObject();
            if (t == 4) {
                o.addProperty("bank_name", b.get("bank").getAsString());
                o.addProperty("branch", b.get("branch").getAsString());
                o.addProperty("ifsc_code", b.get("ifsc").getAsString());
                o.addProperty("bank_address", b.get("address").getAsString());
                o.addProperty("city", b.get("city").getAsString());
                o.addProperty("district", b.get("city").getAsString());
                o.addProperty("state", b.get("state").getAsString());
            } else {
                String v = b.get(keys[t]).getAsString();
                String[][] names = {{"new_bname", "url_bank"}, {"new_state_name", "state_url"}, {"new_district_name", "district_url"}, {"new_branch_name", "branch_url"}};
                o.addProperty(names[t][0], v);
                o.addProperty(names[t][1], slug(v));
            }
            out.add(o);
        }
        return Login.data(out);
    }

    private static JsonObject glUserExists(Req r) throws BackendServer.Fail {
        JsonObject d = new JsonObject();
        d.addProperty("isUserExists", Home.application(r.needUser(), "GL", null) != null ? "1" : "0");
        return Login.data(d);
    }

    private static JsonObject goldLoan(BackendServer s, Req r) throws BackendServer.Fail {
        User u = r.needUser();
        if (!Login.GL_SUB_KEY.equals(r.headers.get("x-subscription-key"))) {
            throw new BackendServer.Fail(401, "Missing subscription key");
        }
        Home.saveProfile(u, r);
        // The short form sends its fields as ControlData rows (ColumnName, ControlValue).
        java.util.Map<String, String> cd = new java.util.HashMap<>();
        if (r.body.has("ControlData") && r.body.get("ControlData").isJsonArray()) {
            for (JsonElement e : r.body.getAsJsonArray("ControlData")) {
                JsonObject row = e.getAsJsonObject();
                if (row.has("ColumnName") && row.has("ControlValue") && !row.get("ControlValue").isJsonNull()) {
                    cd.put(row.get("ColumnName").getAsString(), row.get("ControlValue").getAsString().trim());
                }
            }
        }
        double grams = Gold.parse(cd.getOrDefault("JewelleryWeight", r.find("gold_weight", "goldWeight", "weight", "grams")));
        String pin = cd.getOrDefault("ResidencePinCode", r.find("pincode", "pin_code", "res_pin", "str_pincode"));
        if (grams <= 0 || pin.isEmpty()) {
            throw new BackendServer.Fail(400, grams <= 0 ? "Please enter the weight of your gold" : "Please enter your pincode");
        }
        // The pincodes gold loans are offered at (lender_offers.json), fewer than those that exist (api/pincode).
        JsonObject gl = s.data.obj("lender_offers").getAsJsonObject("gold_loan");
        if (!gl.getAsJsonArray("pincodes").contains(new com.google.gson.JsonPrimitive(pin))) {
            throw new BackendServer.Fail(101, "Gold loans are not yet offered at this pincode");
        }
        long amount = Math.round(grams * s.data.obj("gold_rates").get("buy_per_gram").getAsDouble() * gl.get("ltv_percent").getAsDouble() / 100);
        JsonObject a = Home.apply(s, u, "GL", "GL", "Gold loan partner", "GL", "Gold loan", Long.toString(amount));
        a.addProperty("rate", gl.get("rate").getAsString());
        a.addProperty("consent", r.find("consent"));
        a.addProperty("jewellery_weight", cd.getOrDefault("JewelleryWeight", ""));
        JsonObject d = new JsonObject();
        d.addProperty("lead_unique_id", a.get("lead_unique_id").getAsString());
        d.addProperty("eligible_amount", amount);
        d.addProperty("interest_rate", gl.get("rate").getAsString());
        return Login.data(d);
    }
}
