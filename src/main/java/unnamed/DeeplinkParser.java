package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Reads the rule type of a deep link (the wzrk_dl extra): the link names its destination by its
 * last path segment ("https://www.app.example/personal-loan") or, bare, by itself
 * ("credit-card", "help-desk"). The number is the one DeepLinkBuilder resolves to a screen; an
 * unknown destination gives 0, which no rule takes.
 */
public final class DeeplinkParser {

    private static final Map<String, Integer> RULES = new HashMap<>();

    static {
        RULES.put("credit-report", 1);
        RULES.put("credit_report", 1);
        RULES.put("personal-loan", 7);
        RULES.put("credit-card", 11);
        RULES.put("track-application", 15);
        RULES.put("credit-line", 16);
        RULES.put("emi-calculator", 17);
        RULES.put("ifsc", 18);
        RULES.put("upload-document", 19);
        RULES.put("help-desk", 21);
        RULES.put("pq-user-journey", 24);
        RULES.put("gold-loan", 27);
        RULES.put("mtuzo-offer", 28);
        RULES.put("rewards", 31);
        RULES.put("home", 34);
        RULES.put("", 34);
        RULES.put("il-gold", 35);
        RULES.put("gold", 35);
        RULES.put("jackpot", 39);
    }

    private DeeplinkParser() {
    }

    public static int getRuleType(String link) {
        if (link == null) {
            return 0;
        }
        String key = link.trim();
        if (key.contains("/")) {
            Uri uri = Uri.parse(key.contains("://") ? key : "https://" + key);
            String segment = uri.getLastPathSegment();
            key = TextUtils.isEmpty(segment) ? "" : segment;
        }
        Integer rule = RULES.get(key.toLowerCase(Locale.ROOT));
        return rule == null ? 0 : rule;
    }
}
