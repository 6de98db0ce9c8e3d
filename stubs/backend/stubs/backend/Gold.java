// Stand-in for the app's backend, which can't be had: digital gold and the jackpot game. Market
// rates are the small file data/gold_rates.json.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * Prices, quotes (5 minutes), orders, payment credit, sell, gifts, vault, history, trends,
 * payout bank and KYC; jackpot tickets and draws.
 */
final class Gold {
    static final long QUOTE_MS = 5 * 60 * 1000;

    private Gold() {
    }

    static void register(BackendServer s) {
        s.route(r -> Login.data(price(s)), "api/gold/price");
        s.route(r -> quote(s, r, "buy"), "api/gold/buy-quote", "api/buy-gift");
        s.route(r -> quote(s, r, "sell"), "api/gold/sell-quote");
        s.route(r -> order(s, r), "api/dg-validate-order");
        s.route(r -> payin(s, r), "api/dg-payin");
        s.route(r -> paymentStatus(s, r), "api/il-gold-payment-status");
        s.route(r -> Login.data(dashboard(s, r.needUser())), "api/gold/dashboard");
        s.route(r -> Login.data(newestFirst(r.needUser().goldTransactions)), "api/gold/transactions");
        s.route(r -> Login.data(s.data.obj("faqs").get("gold")), "page/il-gold-faq");
        s.route(r -> Login.data(trends(s, r.find("mode"))), "api/gold-trends");
        s.route(r -> gift(s, r), "api/create-gift");
        s.route(r -> giftAnswer(s, r), "api/gold/gift-transaction");
        s.route(r -> {
            User u = r.needUser();
            JsonObject d = new JsonObject();
            d.addProperty("IsEligible", 1);
            d.add("GiftCards", u.giftCards);
            d.addProperty("GuserId", u.gid);
            d.addProperty("ReceiverGiftCardCount", received(u));
            d.addProperty("RegisteredAtFlyy", u.profile.has("flyy") ? 1 : 0);
            d.addProperty("IsJackpotBonusPopUpShown", u.profile.has("jackpot_bonus"));
            return Login.data(d);
        }, "api/gold/eligibility");
        s.route(r -> {
            User u = r.needUser();
            JsonObject d = new JsonObject();
            // The registration form's data (name, e-mail, birth date, billing address) opens the account.
            String name = r.find("FullName");
            if (!u.profile.has("dg_user_ref_id") && !name.isEmpty()) {
                if (u.name().isEmpty()) {
                    u.profile.addProperty("name", name);
                }
                u.profile.addProperty("email_id", r.find("EmailAddress"));
                u.profile.addProperty("date_of_birth", r.find("DOB"));
                u.profile.addProperty("pincode", r.find("Pincode"));
                u.profile.addProperty("city", r.find("City"));
                u.profile.addProperty("state", r.find("State"));
                u.profile.addProperty("dg_user_ref_id", s.store.nextId("DG"));
            }
            boolean has = u.profile.has("dg_user_ref_id");
            d.addProperty("DGUserRefId", has ? u.profile.get("dg_user_ref_id").getAsString() : "");
            d.addProperty("MmtcCustomerRefId", has ? u.userId : "");
            d.addProperty("IsKYCVerified", u.goldKyc ? 1 : 0);
            d.addProperty("GUserId", u.gid);
            // No gold account yet: the reference ids come back empty (the app then shows its landing).
            return Login.data(d);
        }, "api/gold/profile-exist");
        s.route(r -> Login.data(prefill(r.needUser())), "api/gold-prefill", "api/ilg-gold-buy-prefill");
        s.route(r -> {
            User u = r.needUser();
            JsonObject d = kyc(u, r);
            if (r.find("name", "fullName", "full_name", "userName").isEmpty()) {
                throw new BackendServer.Fail(400, "Please enter your name");
            }
            if (d.get("IsKYCVerified").getAsInt() == 1) {
                u.profile.addProperty("gold_name", r.find("name"));
                u.profile.addProperty("gold_email", r.find("email"));
                u.profile.addProperty("gold_pincode", r.find("pincode"));
                if (!u.profile.has("dg_user_ref_id")) {
                    u.profile.addProperty("dg_user_ref_id", s.store.nextId("DG"));
                }
                d.addProperty("DGUserRefId", u.profile.get("dg_user_ref_id").getAsString());
                d.addProperty("MmtcCustomerRefId", u.userId);
            }
            d.addProperty("GUserId", u.gid);
            return Login.data(d);
        }, "api/gold-create-profile");
        s.route(r -> {
            JsonObject d = kyc(r.needUser(), r);
            d.addProperty("Status", d.get("IsKYCVerified").getAsInt() == 1 ? "Verified" : "Rejected");
            return Login.data(d);
        }, "api/gold-kyc-update");
        s.route(r -> bank(s, r), "api/add-bank");
        s.route(r -> {
            r.needUser().profile.addProperty("flyy", true);
            return BackendServer.ok("Registered");
        }, "api/il-gold-reg-flyy", "api/flyy-map-referee");
        Jackpot.register(s);
    }

    private static JsonObject rate(double perGram) {
        JsonObject o = new JsonObject();
        o.addProperty("PerGram", String.format("%.2f", perGram));
        o.addProperty("PerMilliGram", String.format("%.4f", perGram / 1000));
        o.addProperty("PreTaxAmount", String.format("%.2f", perGram));
        return o;
    }

    /** What the user has given before, for the registration form. */
    private static JsonObject prefill(User u) {
        JsonObject p = new JsonObject();
        p.addProperty("Name", u.get("gold_name").isEmpty() ? u.name() : u.get("gold_name"));
        p.addProperty("Email", u.get("gold_email", "email", "email_id", "emailId"));
        p.addProperty("Pan", u.get("pan_number", "pan", "panNo"));
        p.addProperty("Dob", u.get("dob", "date_of_birth"));
        JsonObject a = new JsonObject();
        a.addProperty("Pincode", u.get("gold_pincode", "pincode", "pin_code"));
        JsonArray addresses = new JsonArray();
        addresses.add(a);
        JsonObject d = new JsonObject();
        d.add("PersonalDetail", p);
        d.add("AddressDetail", addresses);
        return d;
    }

    /**
     * Checks the PAN details sent: a PAN of the right form, a name of letters, and a date of birth
     * (yyyy-MM-dd) of an adult. The account's KYC is verified when all three hold.
     */
    private static JsonObject kyc(User u, Req r) throws BackendServer.Fail {
        String pan = r.find("pan", "panNo", "pan_number", "panNumber").toUpperCase();
        if (!pan.matches("[A-Z]{5}[0-9]{4}[A-Z]")) {
            throw new BackendServer.Fail(400, "Please enter a valid PAN");
        }
        boolean name = r.find("name", "fullName", "full_name", "userName").matches("[A-Za-z .]{3,}");
        boolean adult;
        try {
            adult = !LocalDate.parse(r.find("dob", "DOB", "date_of_birth")).plusYears(18).isAfter(LocalDate.now());
        } catch (RuntimeException e) {
            adult = false;
        }
        JsonObject d = new JsonObject();
        d.addProperty("PAN", pan);
        d.addProperty("NameValidationResult", name ? "MATCHING" : "NOT_MATCHING");
        d.addProperty("DOBValidationResult", adult ? "MATCHING" : "NOT_MATCHING");
        if (name && adult) {
            u.profile.addProperty("pan_number", pan);
            u.profile.addProperty("dob", r.find("dob", "DOB", "date_of_birth"));
            u.goldKyc = true;
        }
        d.addProperty("IsKYCVerified", u.goldKyc ? 1 : 0);
        return d;
    }

    private static JsonObject price(BackendServer s) {
        JsonObject g = s.data.obj("gold_rates");
        JsonObject d = new JsonObject();
        d.add("buy", rate(g.get("buy_per_gram").getAsDouble()));
        d.add("sell", rate(g.get("sell_per_gram").getAsDouble()));
        return d;
    }

    private static JsonObject quote(BackendServer s, Req r, String type) throws BackendServer.Fail {
        User u = r.needUser();
        if (type.equals("buy") && !r.find("quoteId", "quote_id", "QuoteId").isEmpty()) {
            // The gift screen validates its order here: a request naming a quote is an order for it.
            return order(s, r);
        }
        JsonObject g = s.data.obj("gold_rates");
        double rate = g.get(type.equals("buy") ? "buy_per_gram" : "sell_per_gram").getAsDouble();
        double gst = type.equals("buy") ? g.get("gst_percent").getAsDouble() / 100 : 0;
        double amount = parse(r.find("amount", "Amount", "totalAmount"));
        double grams = parse(r.find("quantity", "Quantity", "grams"));
        if (amount <= 0 && grams <= 0 && type.equals("buy")) {
            // No amount yet: the live rate, quoted for one gram; the order names the quantity.
            grams = 1;
        } else if (amount <= 0 && grams <= 0) {
            throw new BackendServer.Fail(400, "Please enter an amount or a quantity");
        }
        double preTax = grams > 0 ? grams * rate : amount / (1 + gst);
        grams = grams > 0 ? grams : preTax / rate;
        if (type.equals("buy") && belowMinimum(g, grams, rate)) {
            throw new BackendServer.Fail(101, "The minimum purchase is Rs " + g.get("min_buy_amount").getAsString());
        }
        if (type.equals("sell") && grams > u.goldGrams + 1e-9) {
            throw new BackendServer.Fail(101, "You can sell at most " + String.format("%.4f", u.goldGrams) + " g");
        }
        JsonObject q = new JsonObject();
        String id = s.store.nextId("QT");
        q.addProperty("quoteId", id);
        q.addProperty("type", type);
        q.addProperty("quantity", String.format("%.4f", grams));
        q.addProperty("preTaxAmount", String.format("%.2f", preTax));
        q.addProperty("taxType", "GST");
        q.addProperty("tax1Perc", String.format("%.1f", gst * 50));
        q.addProperty("tax1Amt", String.format("%.2f", preTax * gst / 2));
        q.addProperty("tax2Perc", String.format("%.1f", gst * 50));
        q.addProperty("tax2Amt", String.format("%.2f", preTax * gst / 2));
        q.addProperty("taxAmount", String.format("%.2f", preTax * gst));
        q.addProperty("totalAmount", String.format("%.2f", preTax * (1 + gst)));
        q.addProperty("createdAt", LocalDateTime.now().toString());
        q.addProperty("quoteValidityTime", "300");
        q.addProperty("expires", System.currentTimeMillis() + QUOTE_MS);
        if (type.equals("sell") && !r.find("execute", "isExecute").isEmpty()) {
            // A sale is paid out to the account added on the bank form.
            if (u.payoutBank == null) {
                throw new BackendServer.Fail(101, "Please add the bank account to receive the payout");
            }
            settle(s, u, q, "sell", r.find("transactionId", "payout_id"))
                    .addProperty("payoutAccount", u.payoutBank.get("accountNumber").getAsString());
        } else {
            u.quotes.add(id, q);
        }
        return Login.data(q);
    }

    /**
     * Whether [grams] at [rate] fall short of min_buy_amount as the app applies it: to the gold's value that the user
     * types (before GST), whose quantity the app cuts to 4 decimals. The least quantity is the minimum's, cut alike
     * (Rs 10 buys 0.0013 g at Rs 7,245.50 a gram; Rs 9 buys 0.0012 g).
     */
    private static boolean belowMinimum(JsonObject g, double grams, double rate) {
        return Math.round(grams * 1e4) < Math.floor(g.get("min_buy_amount").getAsDouble() / rate * 1e4);
    }

    private static JsonObject usableQuote(User u, String id) throws BackendServer.Fail {
        if (id.isEmpty()) {
            throw new BackendServer.Fail(400, "The price quote is missing");
        }
        JsonElement q = u.quotes.get(id);
        if (q == null) {
            throw new BackendServer.Fail(101, "This price quote is not known");
        }
        if (System.currentTimeMillis() > q.getAsJsonObject().get("expires").getAsLong()) {
            u.quotes.remove(id);
            throw new BackendServer.Fail(102, "The price has changed, please refresh the quote");
        }
        return q.getAsJsonObject();
    }

    private static JsonObject order(BackendServer s, Req r) throws BackendServer.Fail {
        User u = r.needUser();
        JsonObject q = usableQuote(u, r.find("quoteId", "quote_id", "QuoteId"));
        double grams = parse(r.find("Quantity", "quantity", "GoldQuantity"));
        if (grams > 0 && q.get("type").getAsString().equals("buy")) {
            // The order is for the quantity the user chose, at the quote's rate.
            JsonObject g = s.data.obj("gold_rates");
            double gst = g.get("gst_percent").getAsDouble() / 100;
            double preTax = grams * parse(q.get("preTaxAmount").getAsString()) / parse(q.get("quantity").getAsString());
            if (belowMinimum(g, grams, preTax / grams)) {
                throw new BackendServer.Fail(101, "The minimum purchase is Rs " + g.get("min_buy_amount").getAsString());
            }
            q.addProperty("quantity", String.format("%.4f", grams));
            q.addProperty("preTaxAmount", String.format("%.2f", preTax));
            q.addProperty("taxAmount", String.format("%.2f", preTax * gst));
            q.addProperty("totalAmount", String.format("%.2f", preTax * (1 + gst)));
        }
        String orderId = q.has("order_id") ? q.get("order_id").getAsString() : s.store.nextId("order_");
        q.addProperty("order_id", orderId);
        JsonObject o = new JsonObject();
        o.addProperty("quantity", q.get("quantity").getAsString());
        o.addProperty("pre_tax_amount", q.get("preTaxAmount").getAsString());
        o.addProperty("total_amount", q.get("totalAmount").getAsString());
        o.addProperty("created_at", q.get("createdAt").getAsString());
        JsonObject d = new JsonObject();
        d.addProperty("id", orderId);
        d.addProperty("key", "rzp_stand_in");
        d.addProperty("quoteId", q.get("quoteId").getAsString());
        d.addProperty("type", q.get("type").getAsString());
        d.add("orderId", o);
        return Login.data(d);
    }

    /** Credits a bought quote once the payment gateway has reported its order paid; an unpaid order stays pending. */
    private static JsonObject payin(BackendServer s, Req r) throws BackendServer.Fail {
        User u = r.needUser();
        String quoteId = r.find("quoteId", "quote_id", "QuoteId");
        JsonObject q = usableQuote(u, quoteId);
        String payment = q.has("order_id") ? s.store.paymentOf(q.get("order_id").getAsString()) : null;
        JsonObject d = new JsonObject();
        if (payment == null) {
            d.addProperty("status", "pending");
            return Login.data(d);
        }
        JsonObject t = settle(s, u, q, "buy", payment);
        u.quotes.remove(quoteId);
        JsonObject p = new JsonObject();
        p.addProperty("orderId", t.get("orderId").getAsString());
        p.addProperty("quantity", t.get("quantity").getAsString());
        p.addProperty("transactionId", t.get("transactionId").getAsString());
        p.addProperty("customerRefNo", u.userId);
        p.addProperty("executionDateTime", t.get("createdAt").getAsString());
        d.addProperty("status", "success");
        d.add("data", p);
        return Login.data(d);
    }

    /**
     * The state of the user's latest order (the app names none): pending until the payment gateway
     * reports it paid, then its gold is credited and the purchase reported a success.
     */
    private static JsonObject paymentStatus(BackendServer s, Req r) throws BackendServer.Fail {
        User u = r.needUser();
        String quoteId = null;
        for (java.util.Map.Entry<String, JsonElement> e : u.quotes.entrySet()) {
            if (e.getValue().getAsJsonObject().has("order_id")) {
                quoteId = e.getKey();
            }
        }
        if (quoteId == null) {
            throw new BackendServer.Fail(101, "No order is awaiting payment");
        }
        JsonObject q = u.quotes.getAsJsonObject(quoteId);
        String payment = s.store.paymentOf(q.get("order_id").getAsString());
        JsonObject buy = new JsonObject();
        buy.addProperty("orderId", q.get("order_id").getAsString());
        buy.addProperty("quantity", q.get("quantity").getAsString());
        buy.addProperty("customerRefNo", u.userId);
        buy.addProperty("status", payment == null ? "Pending" : "Success");
        JsonObject gift = q.has("gift") ? q.getAsJsonObject("gift") : null;
        if (payment != null && gift != null) {
            // A gift's gold is bought for the receiver: it goes to the receiver's vault, not the sender's.
            buy.addProperty("transactionId", deliver(s, u, q, gift, payment));
            u.quotes.remove(quoteId);
        } else if (payment != null) {
            buy.addProperty("transactionId", settle(s, u, q, "buy", payment).get("transactionId").getAsString());
            u.quotes.remove(quoteId);
        }
        JsonObject d = new JsonObject();
        d.add("GoldBuy", buy);
        d.addProperty("IsGoldBuySuccess", payment != null);
        d.addProperty("IsGiftCardSuccess", payment != null && gift != null);
        if (payment != null && gift != null) {
            d.add("GiftBuy", gift);
        }
        return Login.data(d);
    }

    private static JsonObject settle(BackendServer s, User u, JsonObject q, String type, String payment) {
        double grams = Double.parseDouble(q.get("quantity").getAsString());
        u.goldGrams += type.equals("buy") ? grams : -grams;
        return record(u, q, type, q.has("order_id") ? q.get("order_id").getAsString() : s.store.nextId("order_"),
                payment.isEmpty() ? s.store.nextId("TXN") : payment);
    }

    /** The history as the vault shows it: newest first (transactions are recorded as they happen). */
    private static JsonArray newestFirst(JsonArray history) {
        JsonArray out = new JsonArray();
        for (int i = history.size() - 1; i >= 0; i--) {
            out.add(history.get(i));
        }
        return out;
    }

    /** Adds the quoted order q, done, to the user's gold transaction history. */
    private static JsonObject record(User u, JsonObject q, String type, String orderId, String transactionId) {
        JsonObject t = new JsonObject();
        t.addProperty("type", type);
        t.addProperty("quantity", q.get("quantity").getAsString());
        t.addProperty("preTaxAmount", q.get("preTaxAmount").getAsString());
        t.addProperty("totalAmount", q.get("totalAmount").getAsString());
        t.addProperty("status", "Success");
        t.addProperty("orderId", orderId);
        t.addProperty("transactionId", transactionId);
        t.addProperty("customerRefNo", u.userId);
        t.addProperty("createdAt", LocalDateTime.now().toString());
        u.goldTransactions.add(t);
        return t;
    }

    /**
     * A gift is bought gold: the card waits on the user's order awaiting payment and is delivered
     * when that order is paid (see paymentStatus).
     */
    private static JsonObject gift(BackendServer s, Req r) throws BackendServer.Fail {
        User u = r.needUser();
        String mobile = r.find("ReceiverMobileNumber", "receiverMobile", "mobile", "mobileNumber").replaceAll("[^0-9]", "");
        if (!mobile.matches("[6-9][0-9]{9}")) {
            throw new BackendServer.Fail(400, "Please enter the receiver's 10 digit mobile number");
        }
        if (mobile.equals(u.mobile)) {
            throw new BackendServer.Fail(101, "You cannot gift gold to yourself");
        }
        JsonObject q = null;
        for (java.util.Map.Entry<String, JsonElement> e : u.quotes.entrySet()) {
            if (e.getValue().getAsJsonObject().has("order_id")) {
                q = e.getValue().getAsJsonObject();
            }
        }
        if (q == null) {
            throw new BackendServer.Fail(101, "No order is awaiting payment for this gift");
        }
        JsonObject card = new JsonObject();
        // The sender's name as given on registering for gold, else the profile's.
        String name = u.get("gold_name").isEmpty() ? u.name() : u.get("gold_name");
        card.addProperty("SenderName", name.isEmpty() ? u.mobile : name);
        card.addProperty("SenderMobileNumber", u.mobile);
        card.addProperty("ReceiverName", r.find("ReceiverName", "receiverName", "name"));
        card.addProperty("ReceiverMobileNumber", mobile);
        card.addProperty("ReceiverEmailAddress", r.find("ReceiverEmailAddress"));
        card.addProperty("Quantity", q.get("quantity").getAsString());
        card.addProperty("Amount", q.get("totalAmount").getAsString());
        card.addProperty("Status", "Pending");
        // The dates in the forms the gift list reads: sorted by MM/dd/yyyy HH:mm:ss, expiry as dd/MM/yyyy.
        card.addProperty("TransactionDate", LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss")));
        card.addProperty("ExpiryDate", LocalDate.now().plusDays(30).format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        q.add("gift", card);
        return Login.data(card);
    }

    /** Delivers a paid gift order: the receiver's card (its gold credited once accepted), the sender's sent card and history. */
    private static String deliver(BackendServer s, User u, JsonObject q, JsonObject gift, String payment) {
        User to = s.store.userFor(gift.get("ReceiverMobileNumber").getAsString());
        gift.addProperty("GiftCardId", u.giftCards.size() + to.giftCards.size() + 1);
        // Gifted until the receiver accepts it (or the sender cancels it), as the gift list reads the status.
        gift.addProperty("Status", "STATUS_GIFTED");
        JsonObject sent = gift.deepCopy();
        sent.addProperty("GiftCardType", "GIFT_TXN_SHARED");
        u.giftCards.add(sent);
        JsonObject received = gift.deepCopy();
        received.addProperty("GiftCardType", "GIFT_TXN_REDEEMED");
        to.giftCards.add(received);
        record(u, q, "GIFT", q.get("order_id").getAsString(), payment).addProperty("GiftCardType", "sent");
        return payment;
    }

    /**
     * A gifted card's answer, from its card (the app's Request): the sender cancels it, the gold back in the sender's
     * vault, or the receiver accepts it, the gold credited to the receiver; both users' cards take the new status.
     */
    private static JsonObject giftAnswer(BackendServer s, Req r) throws BackendServer.Fail {
        User u = r.needUser();
        JsonObject card = null;
        for (JsonElement e : u.giftCards) {
            card = e.getAsJsonObject().get("GiftCardId").getAsString().equals(r.find("GiftCardId")) ? e.getAsJsonObject() : card;
        }
        if (card == null || !card.get("Status").getAsString().equals("STATUS_GIFTED")) {
            throw new BackendServer.Fail(101, "This gift can no longer be changed");
        }
        boolean sent = card.get("GiftCardType").getAsString().equals("GIFT_TXN_SHARED");
        String status = r.find("GiftCardStatus");
        if (!status.equals(sent ? "STATUS_CANCELLED" : "STATUS_ACCEPTED")) {
            throw new BackendServer.Fail(101, sent ? "A sent gift can only be cancelled" : "A received gift can only be accepted");
        }
        // The card's ExpiryDate is read as the day it ended once cancelled or accepted: dated today, on both cards.
        String today = LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        User other = s.store.userFor(card.get(sent ? "ReceiverMobileNumber" : "SenderMobileNumber").getAsString());
        for (JsonElement e : other.giftCards) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("GiftCardId").equals(card.get("GiftCardId")) && c.get("SenderMobileNumber").equals(card.get("SenderMobileNumber"))) {
                c.addProperty("Status", status);
                c.addProperty("ExpiryDate", today);
            }
        }
        card.addProperty("Status", status);
        card.addProperty("ExpiryDate", today);
        u.goldGrams += Double.parseDouble(card.get("Quantity").getAsString());
        if (!sent) {
            // the receiver's history takes the accepted gift, as the sender's took it when sent
            JsonObject q = new JsonObject();
            q.addProperty("quantity", card.get("Quantity").getAsString());
            q.addProperty("preTaxAmount", card.get("Amount").getAsString());
            q.addProperty("totalAmount", card.get("Amount").getAsString());
            record(u, q, "GIFT", "GIFT-" + card.get("GiftCardId").getAsString(), "").addProperty("GiftCardType", "received");
        }
        JsonObject d = new JsonObject();
        d.addProperty("SuccessFlag", true);
        return Login.data(d);
    }

    /** The gift badge's count: the cards the user received that still wait for the answer. */
    private static int received(User u) {
        int n = 0;
        for (JsonElement e : u.giftCards) {
            JsonObject c = e.getAsJsonObject();
            n += c.get("GiftCardType").getAsString().equals("GIFT_TXN_REDEEMED") && c.get("Status").getAsString().equals("STATUS_GIFTED") ? 1 : 0;
        }
        return n;
    }

    private static JsonObject bank(BackendServer s, Req r) throws BackendServer.Fail {
        User u = r.needUser();
        String account = r.find("accountNumber", "account_number", "AccountNumber");
        String ifsc = r.find("ifsc", "ifscCode", "ifsc_code").toUpperCase();
        if (!account.matches("[0-9]{9,18}")) {
            throw new BackendServer.Fail(400, "Please enter a valid account number");
        }
        boolean known = false;
        for (JsonElement e : s.data.list("ifsc")) {
            known |= e.getAsJsonObject().get("ifsc").getAsString().equals(ifsc);
        }
        if (!known) {
            throw new BackendServer.Fail(101, "Please enter a valid IFSC code");
        }
        JsonObject b = new JsonObject();
        b.addProperty("accountHolderName", r.find("accountHolderName", "name").isEmpty() ? u.name() : r.find("accountHolderName", "name"));
        b.addProperty("accountNumber", account);
        b.addProperty("ifsc", ifsc);
        u.payoutBank = b;
        return Login.data(b);
    }

    static JsonObject dashboard(BackendServer s, User u) {
        JsonObject g = s.data.obj("gold_rates");
        JsonObject q = new JsonObject();
        q.addProperty("BalQuantity", Math.round(u.goldGrams * 10000) / 10000.0);
        q.addProperty("BlockedQuantity", 0.0);
        q.addProperty("CurrentMoneyValue", String.format("%.2f", u.goldGrams * g.get("sell_per_gram").getAsDouble()));
        JsonObject price = price(s);
        JsonObject p = new JsonObject();
        p.add("Buy", price.get("buy"));
        p.add("Sell", price.get("sell"));
        JsonObject d = new JsonObject();
        d.add("Price", p);
        d.add("Quantity", q);
        // The name the gold account was opened under (its KYC name), else the profile name.
        d.addProperty("UserName", u.get("gold_name").isEmpty() ? u.name() : u.get("gold_name"));
        d.addProperty("IsKYCVerified", u.goldKyc ? 1 : 0);
        d.addProperty("AccountNumber", u.payoutBank == null ? "" : u.payoutBank.get("accountNumber").getAsString());
        d.addProperty("ifsc", u.payoutBank == null ? "" : u.payoutBank.get("ifsc").getAsString());
        d.addProperty("txnlimitperday", "200000");
        d.addProperty("ScratchCardCount", "0");
        d.add("GiftCards", u.giftCards);
        d.addProperty("ReceiverGiftCardCount", Integer.toString(received(u)));
        return d;
    }

    /** The rate history over the period asked for ("1M", "6M", "1Y", "3Y", "5Y"; all of it otherwise). */
    private static JsonObject trends(BackendServer s, String period) {
        JsonObject g = s.data.obj("gold_rates");
        double spread = g.get("sell_per_gram").getAsDouble() / g.get("buy_per_gram").getAsDouble();
        JsonArray buy = new JsonArray();
        JsonArray sell = new JsonArray();
        JsonArray history = g.getAsJsonArray("history");
        LocalDate latest = LocalDate.parse(history.get(history.size() - 1).getAsJsonObject().get("date").getAsString());
        int months = period.matches("[0-9]+[MY]") ? Integer.parseInt(period.substring(0, period.length() - 1))
                * (period.endsWith("Y") ? 12 : 1) : 1200;
        for (JsonElement e : history) {
            JsonObject h = e.getAsJsonObject();
            if (LocalDate.parse(h.get("date").getAsString()).isBefore(latest.minusMonths(months))) {
                continue;
            }
            JsonObject b = new JsonObject();
            // The app reads these dates as dd-MM-yyyy.
            String day = LocalDate.parse(h.get("date").getAsString()).format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy"));
            b.addProperty("DaysDesc", day);
            b.addProperty("Price", h.get("rate").getAsDouble());
            buy.add(b);
            JsonObject sl = new JsonObject();
            sl.addProperty("DaysDesc", day);
            sl.addProperty("Price", Math.round(h.get("rate").getAsDouble() * spread * 100) / 100.0);
            sell.add(sl);
        }
        JsonObject d = new JsonObject();
        d.add("BuyPrice", buy);
        d.add("SellPrice", sell);
        return d;
    }

    static double parse(String v) {
        try {
            return Double.parseDouble(v.replaceAll("[^0-9.]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
