package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Local data of the card offers (Mtuzo) screens, in SharedPreferences "mtuzo_offer_data": the
 * last location, offer search history, selected card and offer count. The user and card
 * identifiers are the session's (PrefsUtil). Cleared on logout.
 */
public class AppSharedPref {

    static final String FILE = "mtuzo_offer_data";

    private final SharedPreferences prefs;
    private final Context context;

    public AppSharedPref(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public String getUserId() {
        return PrefsUtil.getInstance(context).getUserId();
    }

    public String getCcIdentifier() {
        return PrefsUtil.getInstance(context).getCcIdentifier();
    }

    public String getCardCode() {
        return prefs.getString("cardCode", null);
    }

    public void setCardCode(String cardCode) {
        prefs.edit().putString("cardCode", cardCode).apply();
    }

    public String getCardType() {
        return prefs.getString("cardType", null);
    }

    public String getCardNumber() {
        return prefs.getString("cardNumber", null);
    }

    public String getLatitude() {
        return prefs.getString("latitude", null);
    }

    public void setLatitude(String latitude) {
        prefs.edit().putString("latitude", latitude).apply();
    }

    public String getLongitude() {
        return prefs.getString("longitude", null);
    }

    public void setLongitude(String longitude) {
        prefs.edit().putString("longitude", longitude).apply();
    }

    /** When the user was last asked for the location; 0 when never. */
    public long getLastPromptTime() {
        return prefs.getLong("lastPromptTime", 0L);
    }

    public int getSelectedCardIndex() {
        return prefs.getInt("selectedCardIndex", 0);
    }

    public void setSelectedCardIndex(int index) {
        prefs.edit().putInt("selectedCardIndex", index).apply();
    }

    public void setOfferCount(int count) {
        prefs.edit().putInt("offerCount", count).apply();
    }

    /** Past searches, newest first (search text to search text); null before the first search. */
    public LinkedHashMap<String, String> getSearchHistory() {
        String json = prefs.getString("searchHistory", null);
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<LinkedHashMap<String, String>>() {
        }.getType());
    }

    public void setSearchHistory(Map<String, String> history) {
        prefs.edit().putString("searchHistory", history == null ? null : new Gson().toJson(history)).apply();
    }

    /** Forgets the offer state (count, selected card, searches) but keeps the location. */
    public void clearOfferData() {
        prefs.edit()
                .remove("offerCount")
                .remove("selectedCardIndex")
                .remove("searchHistory")
                .apply();
    }

    public void clearAll() {
        prefs.edit().clear().apply();
    }
}
