// Stand-in for the app's backend, which can't be had: the credit-card journey. Card rules are the
// small file data/lender_offers.json.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;

/**
 * Short form and offer list (eligible cards), lead capture for a chosen card, the detail steps,
 * final submit (approved when the card's income and score rules hold, else denied), video KYC
 * (3 days after applying, agents 09:00-21:00), bank prefill and CASA hand-offs, incomplete list.
 */
final class Cards {
    private Cards() {
    }

    static void register(BackendServer s) {
        s.route(r -> shortForm(s, r), "api/cc-short-form", "api/short-form", "api/cc-offer-list", "api/cc-cross-sell", "api/cross-sell", "api/card-list", "api/cc-card-list");
        s.route(r -> leadCapture(s, r), "api/cc-lead-capture", "api/lead-capture");
        // the older form's personal page (cc-form-submit) is not its last: its bank decides at the lead capture's step 3
        s.route(r -> step(s, r, false), "api/cc-save-quote", "api/save-quote", "api/office-form", "api/office-info", "api/cc-generic-form", "api/cc-form-submit");
        s.route(r -> step(s, r, true), "api/cc-additional-info");
        s.route(r -> vkyc(s, r), "api/v-kyc-elig", "api/check-agent", "api/v-kyc-link");
        s.route(r -> {
            // The bank forms' designation search (SBI, IndusInd): the designations whose name holds the typed text.
            String text = r.str("text").trim().toLowerCase();
            JsonArray out = new JsonArray();
            for (JsonElement e : s.data.obj("master").getAsJsonArray("designations")) {
                String name = e.getAsJsonObject().get("name").getAsString();
                if (name.toLowerCase().contains(text)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("sbiDesignationId", e.getAsJsonObject().get("id").getAsString());
                    o.addProperty("Designation", name);
                    o.addProperty("fullName", name);
                    out.add(o);
                }
            }
            JsonObject d = new JsonObject();
            d.add("SbiDesignation", out);
            return Login.data(d);
        }, "api/cc-sbi-designation", "api/designation");
        // The SCB form's option lists (data/card_masters.json).
        s.route(r -> Login.data(s.data.obj("card_masters").get("scb")), "api/drop-down");
        s.route(r -> {
            JsonObject app = current(r.needUser());
            JsonObject a = new JsonObject();
            a.addProperty("data", app.get("lead_unique_id").getAsString());
            return a;
        }, "api/au-bank-prefill", "api/au-prefill", "api/au-bank-redirection");
        s.route(r -> {
            JsonObject app = current(r.needUser());
            JsonObject d = new JsonObject();
            d.addProperty("redirectionUrl", r.server.baseUrl() + "page/casa?lead=" + app.get("lead_unique_id").getAsString());
            d.addProperty("lead_unique_id", app.get("lead_unique_id").getAsString());
            app.addProperty("casa", r.str("status", "response").isEmpty() ? "offered" : r.str("status", "response"));
            return Login.data(d);
        }, "api/axis-casa", "api/save-casa-response");
        s.route(r -> {
            // Applying for a card (request type 6, the product highlight's Apply; the thank-you page's cross-sell,
            // api/incomplete) opens its application, listed first (the cross-sell goes on with the first one's lead).
            JsonObject chosen = card(s, r.str("offer_id"));
            if (chosen != null && ("6".equals(r.str("request_type")) || r.path.endsWith("api/incomplete"))) {
                Home.apply(s, r.needUser(), "CC", chosen.get("lender_id").getAsString(), chosen.get("bank").getAsString(),
                        chosen.get("card_id").getAsString(), chosen.get("card").getAsString(), "").addProperty("status", "In progress");
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : r.needUser().applications) {
                JsonObject a = e.getAsJsonObject();
                if ("CC".equals(a.get("product").getAsString()) && a.get("step").getAsInt() < 4) {
                    JsonObject c = new JsonObject();
                    c.addProperty("lead_unique_id", a.get("lead_unique_id").getAsString());
                    c.addProperty("card_name", a.get("title").getAsString());
                    c.addProperty("step", a.get("step").getAsInt());
                    c.addProperty("pan_number", r.needUser().get("pan", "pan_number"));
                    if (chosen != null && chosen.get("card_id").getAsString().equals(a.get("item_id").getAsString()) && !out.isEmpty()) {
                        out.add(out.set(0, c));
                    } else {
                        out.add(c);
                    }
                }
            }
            JsonObject d = new JsonObject();
            d.add("card_details", out);
            d.addProperty("productEligibilityFlag", "1");
            JsonObject a = Login.data(d);
            JsonObject info = BackendServer.info(100, "Success");
            info.addProperty("webViewUrl", "");
            a.add("info", info);
            return a;
        }, "api/cc-incomplete", "api/incomplete");
    }

    private static JsonObject shortForm(BackendServer s, Req r) throws BackendServer.Fail {
        User u = r.needUser();
        Home.saveProfile(u, r);
        if (Home.income(u) <= 0) {
            throw new BackendServer.Fail(400, "Please enter your monthly income");
        }
        JsonArray cards = Home.eligibleCards(s, u);
        JsonArray offers = new JsonArray();
        JsonObject highlights = new JsonObject();
        for (JsonElement e : cards) {
            JsonObject c = e.getAsJsonObject();
            JsonArray lines = new JsonArray();
            lines.add(c.get("fee").getAsInt() == 0 ? "Lifetime free" : "Joining fee Rs " + c.get("fee").getAsString());
            highlights.add(c.get("card_id").getAsString(), lines);
            JsonObject o = new JsonObject();
            o.addProperty("ofId", c.get("card_id").getAsString());
            o.addProperty("ofName", c.get("card").getAsString());
            o.addProperty("lender_name", c.get("bank").getAsString());
            o.addProperty("ofGrpId", c.get("lender_id").getAsString());
            o.addProperty("offer_card_code", c.get("card_code").getAsString());
            o.addProperty("annual_fee", c.get("fee").getAsString());
            o.addProperty("FYrFee", c.get("fee").getAsString());
            o.addProperty("isRecom", offers.isEmpty() ? "1" : "0");
            JsonObject app = Home.application(u, "CC", c.get("card_id").getAsString());
            o.addProperty("lead_unique_id", app == null ? "" : app.get("lead_unique_id").getAsString());
            o.addProperty("offer_consumed", app == null || !app.has("decided") ? "0" : "1");
            offers.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("q_g_id", u.userId);
        d.addProperty("isEligible", cards.isEmpty() ? "0" : "1");
        d.addProperty("productEligibilityFlag", cards.isEmpty() ? "0" : "1");
        d.addProperty("CRStatus", u.creditReport == null ? "0" : "100");
        d.addProperty("expReportScore", Integer.toString(Home.score(u)));
        d.add("offer_list", offers);
        d.add("Product_Highlight", highlights);
        if (cards.isEmpty()) {
            JsonObject a = Login.data(d);
            a.add("info", BackendServer.info(101, "No card matches your profile yet"));
            return a;
        }
        return Login.data(d);
    }

    private static JsonObject card(BackendServer s, String id) {
        for (JsonElement e : s.data.obj("lender_offers").getAsJsonArray("credit_cards")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("card_id").getAsString().equals(id) || c.get("card_code").getAsString().equalsIgnoreCase(id)) {
                return c;
            }
        }
        return null;
    }

    private static JsonObject leadCapture(BackendServer s, Req r) throws BackendServer.Fail {
        if ("1".equals(r.str("pan_check_flag"))) {
            return shortForm(s, r); // the older form's PAN check (CreditCardActivity): the eligible cards, as its short form's answer
        }
        User u = r.needUser();
        String id = r.find("card_id", "ofId", "offer_id", "cardId", "gl_card_type", "card_type", "offer_card_code");
        JsonObject c = card(s, id);
        if (c == null) {
            throw new BackendServer.Fail(400, id.isEmpty() ? "Please choose a card" : "This card is not offered");
        }
        JsonObject app = Home.apply(s, u, "CC", c.get("lender_id").getAsString(), c.get("bank").getAsString(), c.get("card_id").getAsString(),
                c.get("card").getAsString(), "");
        app.addProperty("status", "In progress");
        JsonObject o = new JsonObject();
        o.addProperty("g_user_id", u.gid);
        o.addProperty("LeadID", app.get("lead_unique_id").getAsString());
        o.addProperty("status", "1");
        o.addProperty("is_completed", "0");
        o.addProperty("productEligibilityFlag", "1");
        if ("3".equals(r.str("form_step"))) {
            Home.saveProfile(u, r);
            decide(s, u, app, o); // the older form's last page (the bank's details): the bank decides
        }
        JsonObject a = new JsonObject();
        a.add("Output_data", o);
        a.add("data", o.deepCopy());
        return a;
    }

    /** The application the request names by lead id, else the user's latest card application. */
    static JsonObject current(User u) throws BackendServer.Fail {
        JsonObject last = null;
        for (JsonElement e : u.applications) {
            if ("CC".equals(e.getAsJsonObject().get("product").getAsString())) {
                last = e.getAsJsonObject();
            }
        }
        if (last == null) {
            throw new BackendServer.Fail(101, "Please choose a card first");
        }
        return last;
    }

    private static JsonObject byLead(User u, String lead) throws BackendServer.Fail {
        for (JsonElement e : u.applications) {
            if (e.getAsJsonObject().get("lead_unique_id").getAsString().equals(lead)) {
                return e.getAsJsonObject();
            }
        }
        if (!lead.isEmpty()) {
            throw new BackendServer.Fail(101, "This application is not known");
        }
        return current(u);
    }

    private static JsonObject step(BackendServer s, Req r, boolean submit) throws BackendServer.Fail {
        if ("6".equals(r.str("mode")) && !r.str("gl_card_type").isEmpty()) {
            return leadCapture(s, r); // the generic form's lead capture (mode 6) for the chosen card
        }
        User u = r.needUser();
        JsonObject app = byLead(u, r.find("lead_unique_id", "leadUniqueId", "LeadUniqueId", "lead_id"));
        Home.saveProfile(u, r);
        app.addProperty("step", app.get("step").getAsInt() + 1);
        JsonObject d = new JsonObject();
        d.addProperty("lead_unique_id", app.get("lead_unique_id").getAsString());
        d.addProperty("leadUniqueId", app.get("lead_unique_id").getAsString());
        if (submit) {
            decide(s, u, app, d);
        } else {
            d.addProperty("status", "1");
        }
        return Login.data(d);
    }

    /** The bank's decision on the application, into the answer d: approved (14) when the card's income and score rules hold, else declined (2). */
    private static void decide(BackendServer s, User u, JsonObject app, JsonObject d) {
        JsonObject c = card(s, app.get("item_id").getAsString());
        boolean ok = c != null && Home.income(u) >= c.get("min_income").getAsDouble()
                && (Home.score(u) >= c.get("min_score").getAsInt() || c.get("min_score").getAsInt() == 0);
        app.addProperty("status", ok ? "Approved" : "Denied");
        app.addProperty("decided", LocalDate.now().toString());
        app.addProperty("step", 4);
        d.addProperty("status", ok ? "14" : "2");
        d.addProperty("app_status", app.get("status").getAsString());
        d.addProperty("str_message", ok ? "Your " + app.get("title").getAsString() + " application is approved"
                : "The bank could not approve this card for your profile");
    }

    /**
     * The stepper of a card application (the one named by offer_id): "0" until the bank decided, then "3" (the
     * decision) once; after that an approved card's steps (status "1") list its video KYC (step 40, document 41:
     * "0" open, "1" once its link was given, "2" when the app reports it done, after which the decision stands).
     */
    static JsonObject stepper(User u, Req r) {
        JsonObject app = Home.application(u, "CC", r.str("offer_id"));
        if (app == null) {
            return null;
        }
        if ("41".equals(r.str("child_workflow_id")) && "3".equals(r.str("step_code"))) {
            app.addProperty("vkyc", "done");
        }
        boolean vkyc = "Approved".equals(app.get("status").getAsString()) && app.has("decision_answered")
                && !(app.has("vkyc") && "done".equals(app.get("vkyc").getAsString()));
        JsonObject d = new JsonObject();
        d.addProperty("status", vkyc ? "1" : app.has("decided") ? "3" : "0");
        if (app.has("decided")) {
            app.addProperty("decision_answered", true);
        }
        d.addProperty("currentUserDrop", app.get("step").getAsString());
        d.addProperty("lenderId", app.get("lender_id").getAsString());
        d.addProperty("qGid", app.get("lead_unique_id").getAsString());
        JsonObject c = card(r.server, app.get("item_id").getAsString());
        if (c != null) {
            d.addProperty("imgUrl", r.server.baseUrl() + "page/card/" + c.get("card_code").getAsString()); // the card's image, as the card list's logo
        }
        JsonArray steps = new JsonArray();
        JsonArray docs = new JsonArray();
        if (vkyc) {
            JsonObject step = new JsonObject();
            step.addProperty("workFlowStepId", "40");
            step.addProperty("workFlowMasterId", "CC40");
            step.addProperty("step", "Video KYC");
            step.addProperty("subtitle", "A short video call with the bank's agent");
            step.addProperty("isActive", "1");
            steps.add(step);
            JsonObject doc = new JsonObject();
            doc.addProperty("id", "41");
            doc.addProperty("workFlowStepId", "41");
            doc.addProperty("docNme", "Video KYC");
            doc.addProperty("docStat", app.has("vkyc") ? "1" : "0");
            doc.addProperty("productId", "41");
            JsonArray list = new JsonArray();
            list.add(doc);
            JsonObject group = new JsonObject();
            group.addProperty("workflowMasterId", "CC40");
            group.addProperty("workFlowStepId", "40");
            group.add("docList", list);
            docs.add(group);
        }
        d.add("additionSteps", steps);
        d.add("otherDocs", docs);
        d.add("urls", new JsonArray());
        return d;
    }

    /**
     * Video KYC of an approved card: eligibility (valid for 3 days after approval; agents work in the
     * hours of the setting backend.vkyc.hours, default 9-18), agent check, then the V-KYC link.
     */
    private static JsonObject vkyc(BackendServer s, Req r) throws BackendServer.Fail {
        User u = r.needUser();
        JsonObject app = byLead(u, r.find("applicationId", "application_id", "lead_unique_id", "leadUniqueId", "lead_id"));
        if (!"Approved".equals(app.get("status").getAsString())) {
            throw new BackendServer.Fail(101, "Video KYC opens once the card is approved");
        }
        boolean valid = !LocalDate.parse(app.get("decided").getAsString()).plusDays(3).isBefore(LocalDate.now());
        String[] hours = System.getProperty("backend.vkyc.hours", "9-18").split("-");
        int hour = LocalTime.now().getHour();
        boolean open = hour >= Integer.parseInt(hours[0]) && hour < Integer.parseInt(hours[1]);
        JsonObject d = new JsonObject();
        d.addProperty("isError", "0");
        if (r.path.endsWith("v-kyc-elig")) {
            d.addProperty("isValid", valid ? 1 : 0);
            d.addProperty("isOfficeHour", open ? 1 : 0);
        } else if (!valid) {
            throw new BackendServer.Fail(102, "The video KYC window has expired");
        } else if (r.path.endsWith("check-agent")) {
            d.addProperty("status", open ? "1" : "3");
            d.addProperty("waitTimeInMillis", 0);
        } else {
            String lead = app.get("lead_unique_id").getAsString();
            app.addProperty("vkyc", "started");
            d.addProperty("startURL", r.server.baseUrl() + "page/vkyc?lead=" + lead);
            d.addProperty("callbackURL", r.server.baseUrl() + "page/vkyc-done?lead=" + lead);
            d.addProperty("trackingId", "VK" + lead);
        }
        return Login.data(d);
    }
}
