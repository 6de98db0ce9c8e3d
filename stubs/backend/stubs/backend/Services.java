// Stand-in for the app's backend, which can't be had: look-ups, help desk, documents, logs, pages.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

/** Pincode, company, IFSC, e-mail and PAN checks; tickets; document uploads; log sinks; pages. */
final class Services {
    private Services() {
    }

    static void register(BackendServer s) {
        s.openRoute(r -> {
            String pin = r.need("a pincode", "str_pincode", "pincode", "pin_code", "pin");
            for (JsonElement e : s.data.list("pincodes")) {
                if (e.getAsJsonObject().get("pincode").getAsString().equals(pin)) {
                    return Login.data(e);
                }
            }
            throw new BackendServer.Fail(101, "Please enter a valid pincode");
        }, "api/pincode");
        s.openRoute(r -> companies(s, r), "api/companies");
        s.openRoute(r -> ifsc(s, r), "api/ifsc");
        // The e-mail widgets' check: data true when the address is a well-formed one.
        s.route(r -> {
            r.needUser();
            JsonObject a = new JsonObject();
            a.addProperty("data", r.need("your e-mail address", "email_id", "email", "emailId").matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}"));
            return a;
        }, "api/email-verify");
        s.route(r -> {
            User u = r.needUser();
            String email = r.need("your e-mail address", "email", "email_id", "emailId", "user_email");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}")) {
                throw new BackendServer.Fail(101, "Please enter a valid e-mail address");
            }
            JsonObject d = new JsonObject();
            d.addProperty("email", email);
            d.addProperty("is_registered", email.equalsIgnoreCase(u.get("email", "email_id")) ? "1" : "0");
            // "2": the address is already another user's
            d.addProperty("emailid", email);
            d.addProperty("isverified", s.store.byEmail(email, u) != null ? "2" : email.equalsIgnoreCase(u.get("email", "email_id")) ? "1" : "0");
            return Login.data(d);
        }, "api/email-check", "api/email-validate");
        s.route(r -> {
            User u = r.needUser();
            String pan = r.need("your PAN", "pan_number", "pan", "panNo", "pan_no", "PanNo").toUpperCase();
            if (!pan.matches("[A-Z]{5}[0-9]{4}[A-Z]")) {
                throw new BackendServer.Fail(101, "Please enter a valid PAN");
            }
            u.profile.addProperty("pan_number", pan);
            JsonObject d = new JsonObject();
            d.addProperty("pan_number", pan);
            d.addProperty("name", u.name());
            d.addProperty("is_valid", "1");
            // The PAN registry's code for a valid PAN.
            d.addProperty("status-code", "101");
            return Login.data(d);
        }, "api/pan-check");
        s.route(r -> ticket(s, r), "api/helpdesk-submit", "api/feedback");
        s.route(r -> {
            JsonObject a = new JsonObject();
            a.add("data", r.needUser().tickets);
            return a;
        }, "api/help-desk-status", "api/help-desk-track");
        s.route(r -> upload(s, r), "api/upload-doc", "api/docs/upload", "api/docs/save");
        s.route(r -> documents(s, r), "api/docs/mapping", "api/docs/fetch");
        s.route(r -> {
            r.needUser();
            JsonObject d = new JsonObject();
            d.addProperty("isEligible", r.str("docType", "doc_type").isEmpty() ? 0 : 1);
            d.addProperty("matched", "1");
            return Login.data(d);
        }, "api/docs/ocr-eligibility", "api/docs/ocr-validate", "api/docs/save-mismatch");
        s.route(r -> {
            String a = r.need("the name on the application", "Appname").toLowerCase();
            String b = r.need("the name on the document", "Karzaname").toLowerCase();
            double score = nameScore(a, b);
            JsonObject result = new JsonObject();
            result.addProperty("score", score);
            result.addProperty("result", score >= 0.7);
            JsonObject d = new JsonObject();
            d.addProperty("requestId", s.store.nextId("NM"));
            d.add("result", result);
            d.addProperty("statusCode", 101);
            return Login.data(d);
        }, "api/karza-name-match");
        s.route(r -> {
            User u = r.needUser();
            JsonObject d = new JsonObject();
            d.addProperty("li_first_name", u.get("first_name", "fName", "firstName"));
            d.addProperty("li_last_name", u.get("last_name", "lName", "lastName"));
            d.addProperty("li_pan_number", u.get("pan_number", "pan"));
            d.addProperty("li_res_pin", u.get("pincode", "res_pin", "str_pincode"));
            d.addProperty("li_date_of_birth", u.get("dob", "date_of_birth"));
            d.addProperty("li_monthly_salary", u.get("monthly_income", "monthly_salary"));
            d.addProperty("li_gender", u.get("gender"));
            d.addProperty("li_emp_status", u.get("emp_status", "employment_type"));
            d.addProperty("emailid", u.get("email", "email_id"));
            d.addProperty("score", u.creditReport == null ? "" : u.creditReport.get("score").getAsString());
            return Login.data(d);
        }, "api/smart-match");
        s.route(r -> {
            JsonObject a = new JsonObject();
            a.add("data", s.data.obj("master").get(r.route.equals("api/id-proof") ? "id_proofs" : "address_proofs"));
            return a;
        }, "api/id-proof", "api/address-proof");
        s.route(r -> {
            String id = r.need("the card", "card_id", "cardId", "product_id", "ofId");
            for (JsonElement e : s.data.obj("lender_offers").getAsJsonArray("credit_cards")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("card_id").getAsString().equals(id)) {
                    JsonObject d = c.deepCopy();
                    d.addProperty("card_name", c.get("card").getAsString());
                    d.addProperty("card_type", c.get("card_code").getAsString());
                    d.addProperty("groupId", c.get("lender_id").getAsString());
                    d.addProperty("thumbnail", r.server.baseUrl() + "page/card/" + c.get("card_code").getAsString());
                    // consumed once the application is submitted (the bank decided), not while it is being filled in
                    JsonObject app = Home.application(r.needUser(), "CC", id);
                    d.addProperty("offer_consumed", app == null || !app.has("decided") ? "0" : "1");
                    return Login.data(d);
                }
            }
            throw new BackendServer.Fail(101, "This card is not offered");
        }, "api/card-detail");
        s.route(r -> {
            r.needUser().profile.add("reported_" + r.route.substring(4), r.body);
            return BackendServer.ok("Recorded");
        }, "api/cc-save-quote-error", "api/pan-form-error", "api/short-form-error", "api/pan-mismatch");
        s.route(r -> {
            JsonObject a = new JsonObject();
            a.add("data", r.needUser().applications);
            return a;
        }, "api/helpdesk-lender-cards");
        s.openRoute(r -> {
            BackendServer.LOG.info("app log " + r.path + ": " + r.body);
            return BackendServer.ok("Logged");
        }, "api/log/logger", "api/error-log");
        s.openRoute(r -> {
            JsonObject a = new JsonObject();
            a.addProperty("text", r.remote);
            return a;
        }, "ip");
        s.openRoute(r -> {
            // The app's web pages (terms, policies, lender and bank pages) open in a WebView.
            String title = r.path.substring(5).replaceAll("[-/]", " ").trim();
            JsonObject a = new JsonObject();
            a.addProperty("html", "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                    + (r.body.size() > 0 ? "<p>" + r.body.toString().replace("<", "&lt;") + "</p>" : "") + "</body></html>");
            return a;
        }, "page");
    }

    /** Share of the words of the shorter name found in the other. */
    static double nameScore(String a, String b) {
        java.util.List<String> x = java.util.Arrays.asList(a.trim().split("\\s+"));
        java.util.List<String> y = java.util.Arrays.asList(b.trim().split("\\s+"));
        java.util.List<String> small = x.size() <= y.size() ? x : y;
        java.util.List<String> big = small == x ? y : x;
        int hit = 0;
        for (String w : small) {
            hit += big.contains(w) ? 1 : 0;
        }
        return small.isEmpty() ? 0 : (double) hit / small.size();
    }

    private static JsonObject companies(BackendServer s, Req r) throws BackendServer.Fail {
        String text = r.need("the company name", "text", "company_name", "companyName").toLowerCase();
        if (text.length() < 2) {
            throw new BackendServer.Fail(101, "Please type at least 2 letters");
        }
        JsonArray found = new JsonArray();
        for (JsonElement e : s.data.list("companies")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("name").getAsString().toLowerCase().contains(text)) {
                JsonObject o = c.deepCopy();
                o.addProperty("displayname", c.get("name").getAsString());
                found.add(o);
            }
        }
        if (r.str("mode").isEmpty()) {
            return Login.data(found);
        }
        JsonObject d = new JsonObject();
        d.add("matching_list", found);
        return Login.data(d);
    }

    private static JsonObject ifsc(BackendServer s, Req r) throws BackendServer.Fail {
        // The bank-account form asks by path: api/ifsc/<code>.
        String code = (r.str("ifsc", "ifsc_code", "IFSC", "ifscCode").isEmpty() ? r.rest : r.str("ifsc", "ifsc_code", "IFSC", "ifscCode")).toUpperCase();
        String bank = r.str("bank", "bank_name", "bankName").toLowerCase();
        JsonArray found = new JsonArray();
        for (JsonElement e : s.data.list("ifsc")) {
            JsonObject b = e.getAsJsonObject();
            if (!code.isEmpty() ? b.get("ifsc").getAsString().equals(code) : !bank.isEmpty() && b.get("bank").getAsString().toLowerCase().contains(bank)) {
                found.add(b);
            }
        }
        if (code.isEmpty() && bank.isEmpty()) {
            throw new BackendServer.Fail(400, "Please enter the IFSC code");
        }
        if (found.isEmpty()) {
            throw new BackendServer.Fail(101, "No branch found for this IFSC code");
        }
        return Login.data(code.isEmpty() ? found : found.get(0));
    }

    private static JsonObject ticket(BackendServer s, Req r) throws BackendServer.Fail {
        User u = r.needUser();
        String text = r.need("your message", "message", "comment", "description", "feedback", "query");
        JsonObject t = new JsonObject();
        t.addProperty("ticket_id", s.store.nextId("TKT"));
        t.addProperty("category", r.str("category", "category_id", "categoryId"));
        t.addProperty("message", text);
        t.addProperty("status", "Open");
        t.addProperty("created", LocalDate.now().toString());
        u.tickets.add(t);
        return Login.data(t);
    }

    private static JsonObject upload(BackendServer s, Req r) throws BackendServer.Fail {
        User u = r.needUser();
        String type = r.need("the document type", "doc_type", "docType", "document_type", "li_document_type");
        JsonObject d = new JsonObject();
        d.addProperty("doc_id", s.store.nextId("DOC"));
        d.addProperty("doc_type", type);
        d.addProperty("product", r.str("productId", "product_id", "product"));
        d.addProperty("status", "Uploaded");
        for (String k : r.body.keySet()) {
            if (k.endsWith("_size")) {
                d.addProperty("file", r.str(k.substring(0, k.length() - 5)));
                d.addProperty("size", r.body.get(k).getAsLong());
            }
        }
        u.documents.add(d);
        return Login.data(d);
    }

    private static JsonObject documents(BackendServer s, Req r) throws BackendServer.Fail {
        User u = r.needUser();
        JsonArray list = new JsonArray();
        for (String type : new String[] {"PAN", "AADHAAR", "SALARY_SLIP", "BANK_STATEMENT"}) {
            JsonObject d = new JsonObject();
            d.addProperty("doc_type", type);
            String status = "Pending";
            for (JsonElement e : u.documents) {
                if (e.getAsJsonObject().get("doc_type").getAsString().equalsIgnoreCase(type)) {
                    status = "Uploaded";
                }
            }
            d.addProperty("status", status);
            list.add(d);
        }
        return Login.data(list);
    }
}
