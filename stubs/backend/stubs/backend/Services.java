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
            d.addProperty("is_registered", email.equalsIgnoreCase(u.get("email", "email_id", "emailId")) ? "1" : "0");
            // "2": the address is already another user's
            d.addProperty("emailid", email);
            d.addProperty("isverified", s.store.byEmail(email, u) != null ? "2" : email.equalsIgnoreCase(u.get("email", "email_id", "emailId")) ? "1" : "0");
            return Login.data(d);
        }, "api/email-check", "api/email-validate");
        s.route(r -> {
            User u = r.needUser();
            String pan = r.need("your PAN", "pan_number", "pan", "panNo", "pan_no", "PanNo").toUpperCase();
            if (!pan.matches("[A-Z]{5}[0-9]{4}[A-Z]")) {
                throw new BackendServer.Fail(101, "Please enter a valid PAN");
            }
            JsonObject d = new JsonObject();
            d.addProperty("pan_number", pan);
            d.addProperty("name", u.name());
            // The registry's holder name for the PAN (the app reads it from "result").
            JsonObject holder = null;
            for (JsonElement e : s.data.list("pan_registry")) {
                if (e.getAsJsonObject().get("pan").getAsString().equals(pan)) {
                    holder = new JsonObject();
                    holder.addProperty("name", e.getAsJsonObject().get("name").getAsString());
                }
            }
            if (holder == null) {
                // A PAN the registry doesn't hold: no holder, and a code other than the valid one
                // (the app shows its invalid-PAN message).
                d.addProperty("is_valid", "0");
                d.addProperty("status-code", "102");
                return Login.data(d);
            }
            u.profile.addProperty("pan_number", pan);
            d.add("result", holder);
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
        s.route(r -> upload(s, r), "api/upload-doc");
        // Document upload (docupload): the product's documents, the user's saved ones, file uploads, saving.
        s.route(r -> docMapping(s, r), "api/docs/mapping");
        s.route(r -> docFetch(s, r), "api/docs/fetch");
        s.route(r -> docUpload(s, r), "api/docs/upload");
        s.route(r -> docSave(s, r), "api/docs/save");
        // OCR of an uploaded document. Nothing here reads images: the document's details ("fileDetails") come from
        // the registry the backend keeps for it (data/pan_registry.json, by the PAN the user gave), compared with
        // what the user saved (name, date of birth, PAN). Only the PAN has a registry; other documents go to review.
        s.route(r -> {
            r.needUser();
            JsonObject d = new JsonObject();
            d.addProperty("docType", r.str("DocType", "docType"));
            d.addProperty("isEligible", OCR_READABLE.equalsIgnoreCase(r.str("DocType", "docType")) ? 1 : 0);
            return Login.data(d);
        }, "api/docs/ocr-eligibility");
        s.route(r -> ocrValidate(s, r), "api/docs/ocr-validate");
        // The user's answer to the mismatch dialog (which details to keep, or skip), kept with the user by document type.
        s.route(r -> {
            User u = r.needUser();
            String type = r.need("the document type", "DocType", "docType");
            JsonObject answer = new JsonObject();
            answer.addProperty("skip", "1".equals(r.str("skip")));
            answer.addProperty("productId", r.str("productId"));
            answer.add("userSelectVal", jsonArray(r.body.get("userSelectVal")));
            answer.addProperty("saved", LocalDate.now().toString());
            if (!u.profile.has("ocr_answers")) {
                u.profile.add("ocr_answers", new JsonObject());
            }
            u.profile.getAsJsonObject("ocr_answers").add(type.toUpperCase(), answer);
            JsonObject d = new JsonObject();
            d.addProperty("docType", type);
            return Login.data(d);
        }, "api/docs/save-mismatch");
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

    /** The document type whose details the backend can look up (its registry): the PAN. */
    private static final String OCR_READABLE = "PAN";

    /** An array sent as JSON or as its text; empty when absent. */
    private static JsonArray jsonArray(JsonElement e) {
        if (e != null && e.isJsonPrimitive()) {
            e = com.google.gson.JsonParser.parseString(e.getAsString());
        }
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** A date of birth in any of the app's forms (dd-MM-yyyy, dd/MM/yyyy, yyyy-MM-dd), or null. */
    private static LocalDate birthDate(String v) {
        for (String f : new String[] {"dd-MM-yyyy", "dd/MM/yyyy", "yyyy-MM-dd", "dd-MMM-yyyy"}) {
            try {
                return LocalDate.parse(v, java.time.format.DateTimeFormatter.ofPattern(f, java.util.Locale.ENGLISH));
            } catch (RuntimeException ignored) {
                // the next form
            }
        }
        return null;
    }

    /**
     * The OCR check of the uploaded sides (fileDetails: fileName, docSide): each side's details, read from the
     * registry for the PAN the user saved, with its status in the app's codes (1 verified, 2 mismatch), what the user
     * saved (savedDetails) and the match of each field (matchDetails). A document the registry does not give (an
     * Aadhaar, a voter ID, a PAN it does not hold) is answered with the details the user gave (name, pincode, PAN),
     * status 1, for the user to check against the image, as the app's dialog asks (the list screen handles no
     * "under review" answer: a document goes to review when the user insists on it, the forced save).
     */
    private static JsonObject ocrValidate(BackendServer s, Req r) throws BackendServer.Fail {
        User u = r.needUser();
        String type = r.need("the document type", "DocType", "docType").toUpperCase();
        JsonArray files = jsonArray(r.body.get("fileDetails"));
        if (files.size() == 0) {
            throw new BackendServer.Fail(101, "Please upload the document");
        }
        String pan = u.get("pan_number", "pan").toUpperCase();
        JsonObject holder = null;
        for (JsonElement e : s.data.list("pan_registry")) {
            if (OCR_READABLE.equals(type) && e.getAsJsonObject().get("pan").getAsString().equals(pan)) {
                holder = e.getAsJsonObject();
            }
        }
        JsonObject saved = new JsonObject();
        saved.addProperty("fName", u.get("first_name", "fName", "firstName"));
        saved.addProperty("mName", u.get("middle_name", "mName"));
        saved.addProperty("lName", u.get("last_name", "lName", "lastName"));
        saved.addProperty("dob", u.get("dob", "date_of_birth", "birth_date"));
        saved.addProperty("gender", u.get("gender"));
        saved.addProperty("pancardId", pan);
        saved.addProperty("perPincode", u.get("pincode", "res_pin", "str_pincode"));
        JsonObject match = new JsonObject();
        int status = 1;
        JsonObject read = new JsonObject();
        if (holder == null) {
            read.addProperty("name", u.name());
            read.addProperty("pincode", saved.get("perPincode").getAsString());
            read.addProperty("identityNumber", OCR_READABLE.equals(type) ? pan : "");
            read.addProperty("type", type);
            for (String k : new String[] {"name", "dob", "panNumber", "pincode"}) {
                match.addProperty(k, true);
            }
        } else {
            read.addProperty("name", holder.get("name").getAsString());
            read.addProperty("dob", holder.has("dob") ? holder.get("dob").getAsString() : "");
            read.addProperty("identityNumber", pan);
            read.addProperty("type", type);
            // A field the user has not saved can't differ.
            String dob = u.get("dob", "date_of_birth", "birth_date");
            match.addProperty("name", nameScore(u.name().toLowerCase(), holder.get("name").getAsString().toLowerCase()) >= 0.7);
            match.addProperty("dob", !holder.has("dob") || dob.isEmpty() || java.util.Objects.equals(birthDate(dob), birthDate(holder.get("dob").getAsString())));
            match.addProperty("panNumber", true);
            // a name or number that differs is a mismatch (status 2; matchDetails tells the app which); the app has no
            // dialog for a date of birth, which differs in matchDetails only
            status = match.get("panNumber").getAsBoolean() && match.get("name").getAsBoolean() ? 1 : 2;
        }
        JsonArray sides = new JsonArray();
        for (JsonElement e : files) {
            JsonObject f = e.getAsJsonObject();
            String file = f.has("fileName") && !f.get("fileName").isJsonNull() ? f.get("fileName").getAsString() : "";
            JsonObject side = new JsonObject();
            side.addProperty("docSide", f.has("docSide") ? f.get("docSide").getAsString() : "1");
            side.addProperty("fileName", file);
            side.addProperty("fileLink", r.server.baseUrl() + "api/docs/file/" + file);
            side.addProperty("status", status);
            side.addProperty("message", status == 1 ? "Verified" : "The details differ from your application");
            side.add("extractedDetails", read);
            sides.add(side);
        }
        JsonObject d = new JsonObject();
        d.addProperty("docType", type);
        d.add("fileDetails", sides);
        d.add("savedDetails", saved);
        d.add("matchDetails", match);
        return Login.data(d);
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
        JsonArray found = new JsonArray();
        for (JsonElement e : s.data.list("companies")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("name").getAsString().toLowerCase().contains(text)) {
                JsonObject o = c.deepCopy();
                o.addProperty("displayname", c.get("name").getAsString());
                found.add(o);
            }
        }
        // The company searches that send "text" (with or without a mode) read the list as data.matching_list.
        if (r.str("mode").isEmpty() && r.str("text").isEmpty()) {
            return Login.data(found);
        }
        return Login.data("matching_list", found);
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
        if (found.isEmpty() && !code.isEmpty()) {
            // A code no branch has: no branch nor MICR for it, and the reason (the app shows the code as invalid).
            JsonObject none = new JsonObject();
            none.addProperty("ifscCode", code);
            none.addProperty("errorMessage", "No branch found for this IFSC code");
            return Login.data(none);
        }
        if (found.isEmpty()) {
            throw new BackendServer.Fail(101, "No branch found for this bank");
        }
        // The look-up by code answers the code under the name the app reads (IMPSDATA.ifscCode).
        JsonObject b = found.get(0).getAsJsonObject().deepCopy();
        b.addProperty("ifscCode", code);
        return Login.data(code.isEmpty() ? found : b);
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

    /** The parent document ids a product asks for (data/doc_mapping.json; others get the default). */
    private static JsonArray docIds(BackendServer s, String product) {
        JsonObject products = s.data.obj("doc_mapping").getAsJsonObject("products");
        return products.getAsJsonArray(products.has(product) ? product : "default");
    }

    private static JsonObject docParent(BackendServer s, String id) {
        for (JsonElement e : s.data.obj("doc_mapping").getAsJsonArray("parents")) {
            if (e.getAsJsonObject().get("prntMpId").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The name of a document (a child, its back side or a sub-child) of a parent, or null when it is not one of its. */
    private static String docName(BackendServer s, String parent, String child) {
        JsonObject p = docParent(s, parent);
        if (p == null) {
            return null;
        }
        for (JsonElement e : p.getAsJsonArray("chdMpMstrLst")) {
            JsonObject c = e.getAsJsonObject();
            String name = c.get("chdDocMpgNme").getAsString();
            boolean twoSided = !c.get("chdDocBackId").getAsString().matches("0?");
            if (c.get("chdDocMpgid").getAsString().equals(child)) {
                return twoSided ? name + " Front" : name;
            }
            if (twoSided && c.get("chdDocBackId").getAsString().equals(child)) {
                return name + " Back";
            }
            for (JsonElement sub : s.data.obj("doc_mapping").getAsJsonArray("subChildDocList")) {
                if (sub.getAsJsonObject().get("prntChdDocMpgid").getAsString().equals(c.get("chdDocMpgid").getAsString())) {
                    for (JsonElement x : sub.getAsJsonObject().getAsJsonArray("subChdMpMstrLst")) {
                        if (x.getAsJsonObject().get("subChdDocMpgid").getAsString().equals(child)) {
                            return name + " " + x.getAsJsonObject().get("subChdDocMpgNme").getAsString();
                        }
                    }
                }
            }
        }
        return null;
    }

    /** The documents the product asks for, with the sub-documents of those that have them. */
    private static JsonObject docMapping(BackendServer s, Req r) throws BackendServer.Fail {
        r.needUser();
        JsonArray parents = new JsonArray();
        JsonArray children = new JsonArray();
        for (JsonElement id : docIds(s, r.need("the product", "product", "productId"))) {
            JsonObject p = docParent(s, id.getAsString());
            parents.add(p.deepCopy());
            for (JsonElement c : p.getAsJsonArray("chdMpMstrLst")) {
                children.add(c.getAsJsonObject().get("chdDocMpgid"));
            }
        }
        JsonArray subs = new JsonArray();
        for (JsonElement e : s.data.obj("doc_mapping").getAsJsonArray("subChildDocList")) {
            if (children.contains(e.getAsJsonObject().get("prntChdDocMpgid"))) {
                subs.add(e.deepCopy());
            }
        }
        JsonObject d = new JsonObject();
        d.add("docMappingList", parents);
        d.add("subChildDocList", subs);
        return Login.data(d);
    }

    /** The user's saved documents, by parent document, for the documents the product asks for. */
    private static JsonObject docFetch(BackendServer s, Req r) throws BackendServer.Fail {
        User u = r.needUser();
        JsonArray list = new JsonArray();
        for (JsonElement id : docIds(s, r.need("the product", "product", "productId"))) {
            JsonArray files = new JsonArray();
            for (JsonElement e : u.documents) {
                JsonObject f = e.getAsJsonObject();
                if (f.has("DocumentTypeId") && f.get("DocumentTypeId").getAsString().equals(id.getAsString()) && f.get("saved").getAsBoolean()) {
                    JsonObject c = new JsonObject();
                    c.addProperty("chdDocUrl", r.server.baseUrl() + "api/docs/file/" + f.get("file_name").getAsString());
                    c.addProperty("chdDocMpgNme", f.get("name").getAsString());
                    c.addProperty("chdDocActualName", f.get("actual_name").getAsString());
                    c.addProperty("chdDocMpgid", f.get("DocChildId").getAsString());
                    c.addProperty("chdDocUploadedDate", f.get("uploaded").getAsString());
                    c.addProperty("chdProductId", f.get("product").getAsString());
                    files.add(c);
                }
            }
            if (!files.isEmpty()) {
                JsonObject p = docParent(s, id.getAsString());
                JsonObject d = new JsonObject();
                d.add("prntMpId", p.get("prntMpId"));
                d.add("prntDcMpNme", p.get("prntDcMpNme"));
                d.add("prntDesc", p.get("prntDesc"));
                d.addProperty("prntDocStatus", "2");
                d.add("chdDocLst", files);
                list.add(d);
            }
        }
        return Login.data("uploadedDocList", list);
    }

    /** One file of a document (multipart "li_document"): kept unsaved until the user submits. */
    private static JsonObject docUpload(BackendServer s, Req r) throws BackendServer.Fail {
        User u = r.needUser();
        String parent = r.need("the document type", "DocumentTypeId");
        String child = r.need("the document", "DocChildId");
        String file = r.need("the file", "li_document");
        String name = docName(s, parent, child);
        if (name == null) {
            throw new BackendServer.Fail(101, "This document is not one of " + (docParent(s, parent) == null ? "the documents asked for" : docParent(s, parent).get("prntDcMpNme").getAsString()));
        }
        if (!file.toLowerCase().matches(".*\\.(pdf|jpe?g|png|tiff?|zip)")) {
            throw new BackendServer.Fail(101, "Format not supported");
        }
        if (!r.body.has("li_document_size") || r.body.get("li_document_size").getAsLong() == 0) {
            throw new BackendServer.Fail(101, "The file is empty, please pick it again");
        }
        JsonObject f = new JsonObject();
        f.addProperty("file_name", s.store.nextId("DOC") + "_" + file.replaceAll("[^A-Za-z0-9._-]", "_"));
        f.addProperty("actual_name", file);
        f.addProperty("size", r.body.get("li_document_size").getAsLong());
        f.addProperty("DocumentTypeId", parent);
        f.addProperty("DocChildId", child);
        f.addProperty("name", name);
        f.addProperty("product", r.str("product", "productId"));
        f.addProperty("uploaded", LocalDate.now().toString());
        f.addProperty("saved", false);
        u.documents.add(f);
        JsonObject uploaded = new JsonObject();
        uploaded.addProperty("u", r.server.baseUrl() + "api/docs/file/" + f.get("file_name").getAsString());
        uploaded.addProperty("file_name", f.get("file_name").getAsString());
        JsonArray fileData = new JsonArray();
        fileData.add(uploaded);
        return Login.data("fileData", fileData);
    }

    /** Saves the uploaded files the app lists (doc_details) as the user's documents for the product. */
    private static JsonObject docSave(BackendServer s, Req r) throws BackendServer.Fail {
        User u = r.needUser();
        String product = r.need("the product", "productId", "product");
        JsonElement details = r.body.get("doc_details");
        if (details == null || !details.isJsonArray() || details.getAsJsonArray().isEmpty()) {
            throw new BackendServer.Fail(101, "Please upload at least one document");
        }
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement e : details.getAsJsonArray()) {
            JsonObject doc = e.getAsJsonObject();
            JsonObject match = null;
            for (JsonElement f : u.documents) {
                JsonObject o = f.getAsJsonObject();
                if (o.has("file_name") && o.get("file_name").getAsString().equals(doc.get("DocName").getAsString())
                        && o.get("DocChildId").getAsString().equals(doc.get("DocChildId").getAsString())) {
                    match = o;
                }
            }
            if (match == null) {
                throw new BackendServer.Fail(101, doc.get("DocName").getAsString() + " was not uploaded, please upload it again");
            }
            found.add(match);
        }
        for (JsonObject o : found) {
            o.addProperty("saved", true);
            o.addProperty("product", product);
        }
        JsonObject d = new JsonObject();
        d.addProperty("saved", found.size());
        return Login.data(d);
    }
}
