// Stand-in for the app's backend, which can't be had: the card-offers service (api/mtuzo-base/).
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Banks, their card codes, the user's added cards (added and deleted here), and the online and offline offers of those cards,
 * from data/card_offers.json. Every answer carries success/statusCode and its payload under data.
 */
final class CardOffers {
    private CardOffers() {}

    static JsonObject answer(BackendServer s, Req r) throws BackendServer.Fail {
        JsonObject data = s.data.obj("card_offers");
        String call = r.rest.replaceAll("/.*", "");
        JsonObject d = new JsonObject();
        switch (call) {
            case "getBanks":
            case "getBankList":
                d.add("response", data.getAsJsonArray("banks"));
                break;
            case "getCardCodes": {
                String bank = r.need("the bank", "bank_code", "bankCode", "issuer");
                JsonArray codes = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("cards")) {
                    if (e.getAsJsonObject().get("bank_code").getAsString().equalsIgnoreCase(bank)) {
                        codes.add(e);
                    }
                }
                d.add("response", codes);
                break;
            }
            case "addCard":
                return addCard(data, r.needUser(), r);
            case "getCardDetails":
                d.addProperty("IsSuccess", true);
                d.add("response", r.needUser().offerCards);
                break;
            case "deleteCard": {
                String code = r.need("the card", "card_code", "cardCode", "cardcode");
                JsonArray cards = r.needUser().offerCards;
                boolean held = false;
                for (int i = cards.size() - 1; i >= 0; i--) {
                    if (cards.get(i).getAsJsonObject().get("card_code").getAsString().equals(code)) {
                        cards.remove(i);
                        held = true;
                    }
                }
                d.addProperty("IsSuccess", held);
                d.addProperty("Message", held ? "Card deleted" : "No such card");
                break;
            }
            case "getOnlineOffers":
            case "getOfflineOffers":
                d.add("response", offers(data, r, call.equals("getOnlineOffers")));
                break;
            case "getOnlineOfferDetail":
            case "getOfflineOfferDetail": {
                String code = r.need("the offer", "offer_code", "offercode", "offerCode");
                for (JsonElement e : data.getAsJsonArray("offers")) {
                    if (e.getAsJsonObject().get("offer_code").getAsString().equals(code)) {
                        d.add("response", shape(e.getAsJsonObject(), r));
                    }
                }
                if (!d.has("response")) {
                    throw new BackendServer.Fail(404, "Offer not found");
                }
                break;
            }
            default:
                throw new BackendServer.Fail(404, "No such card-offers call: " + call);
        }
        d.addProperty("success", true);
        return wrap(d);
    }

    /** Saves the chosen card code for the user; a card already added is refused. */
    private static JsonObject addCard(JsonObject data, User u, Req r) throws BackendServer.Fail {
        String code = r.need("the card", "card_code", "cardCode", "cardcode");
        JsonObject card = null;
        for (JsonElement e : data.getAsJsonArray("cards")) {
            if (e.getAsJsonObject().get("card_code").getAsString().equals(code)) {
                card = e.getAsJsonObject();
            }
        }
        if (card == null) {
            throw new BackendServer.Fail(400, "Unknown card code " + code);
        }
        JsonObject d = new JsonObject();
        for (JsonElement e : u.offerCards) {
            if (e.getAsJsonObject().get("card_code").getAsString().equals(code)) {
                d.addProperty("IsSuccess", false);
                d.addProperty("Message", "This card is already added");
                return wrap(d);
            }
        }
        String bank = card.get("bank_code").getAsString();
        for (JsonElement e : data.getAsJsonArray("banks")) {
            if (e.getAsJsonObject().get("bank_code").getAsString().equals(bank)) {
                bank = e.getAsJsonObject().get("bank_name").getAsString();
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("gUserId", u.gid);
        c.addProperty("cardName", card.get("card_name").getAsString());
        c.addProperty("issuedBank", bank);
        c.addProperty("network", card.get("network").getAsInt());
        c.addProperty("cardType", card.get("card_type").getAsInt());
        c.addProperty("cardNumber", r.str("card_number", "cardNumber"));
        c.addProperty("card_code", code);
        u.offerCards.add(c);
        d.addProperty("IsSuccess", true);
        d.addProperty("Message", "Card added");
        return wrap(d);
    }

    /** The online or offline offers valid on any of the requested card codes. */
    private static JsonArray offers(JsonObject data, Req r, boolean online) throws BackendServer.Fail {
        String codes = r.need("the card", "cardcodes", "cardCodes", "card_code");
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("offers")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("online").getAsBoolean() != online) {
                continue;
            }
            // The offer as valid on the requested cards that hold it (the app files it under the first).
            JsonArray held = new JsonArray();
            for (JsonElement c : o.getAsJsonArray("cardcodes")) {
                if (codes.contains(c.getAsString())) {
                    held.add(c);
                }
            }
            if (!held.isEmpty()) {
                JsonObject x = shape(o, r);
                x.add("cardcodes", held);
                out.add(x);
            }
        }
        return out;
    }

    /** One offer as the app reads it; an outlet's distance from the user's location when given (km). */
    private static JsonObject shape(JsonObject o, Req r) {
        JsonObject x = o.deepCopy();
        x.remove("online");
        if (x.has("brand_name")) {
            x.addProperty("offercode", o.get("offer_code").getAsString());
        }
        String lat = r.str("user_latitude"), lon = r.str("user_longitude");
        if (x.has("outlet_latitude") && !lat.isEmpty() && !lon.isEmpty()) {
            double la1 = Math.toRadians(Double.parseDouble(lat)), la2 = Math.toRadians(x.get("outlet_latitude").getAsDouble());
            double dl = Math.toRadians(x.get("outlet_longitude").getAsDouble() - Double.parseDouble(lon));
            double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dl / 2), 2);
            x.addProperty("outlet_distance", Math.round(6371 * 2 * Math.asin(Math.sqrt(a)) * 10) / 10.0);
        }
        return x;
    }

    private static JsonObject wrap(JsonObject d) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("statusCode", 200);
        answer.add("data", d);
        return answer;
    }
}
