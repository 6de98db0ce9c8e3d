/*
 * Sends analytics events and profile updates to the CleverTap SDK through one static client that
 * init sets. Every push method returns at once while that client is null, so calls made before
 * init, or after init failed, are dropped. Event methods build or take a property map, add a
 * Platform entry and call pushEvent. Profile methods map app data onto profile keys such as
 * Identity, Gender, DOB, Employed and Education and call pushProfile. Some events also carry
 * properties from SpanTextFormatter.putLeadSourceParams, read through a PrefsUtil.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.fenlanix.android.model.profileinfo.ProfileInfoData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONObject;

public class CleverTapHelper {

    /**
     * Created on the first getInstance call. Its one instance method reads the static client, so
     * the object holds no state of its own.
     */
    public static CleverTapHelper instance;
    /**
     * Null until init succeeds; each push method checks it first.
     */
    public static com.clevertap.android.sdk.CleverTapAPI clevertapInstance;
    /**
     * Each event method puts this under the Platform key, replacing any Platform value the
     * caller's map already holds.
     */
    public static String PLATFORM = "Android";

    /**
     * Adds Identity to the caller's own map, so that map is changed, then pushes it as a profile
     * update. A null map throws NullPointerException once the client check has passed.
     */
    public static void pushIdentityProfile(String userIdentity, HashMap<String, Object> profileupdate, String screen) {

        if (null == clevertapInstance) {
            return;
        }
        profileupdate.put("Identity", userIdentity);
        clevertapInstance.pushProfile(profileupdate);
    }

    /**
     * Needs init to have set the client; while the client is null this call throws
     * NullPointerException.
     */
    public String getCleverTapId() {
        String id = clevertapInstance.getCleverTapID();
        LogUtils.debug("CleverTapId", id);
        return id;
    }

    /**
     * title becomes the event name. The utm values are stored under Campaign_ID, Campaign_Medium
     * and Campaign_Source, and null arguments are put in as they are.
     */
    public static void pushCampaignEvent(String title, String source, String utm_campaign, String utm_medium, String utm_source) {

        if (null == clevertapInstance) return;

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("Campaign_ID", utm_campaign);
        map.put("Source", source);
        map.put("Campaign_Medium", utm_medium);
        map.put("Campaign_Source", utm_source);
        map.put("Platform", PLATFORM);
        clevertapInstance.pushEvent(title, map);
    }

    /**
     * Gives the key's string value, or an empty string when the key is absent or reading it
     * throws. A null object also lands in the catch and yields an empty string, and the callers in
     * pushProfileJsonInfo call string methods on the result directly.
     */
    public static String optString(JSONObject object, String key) {
        String value = "";


        try {
            if (object.has(key)) {
                value = object.getString(key);
            }

        } catch (Exception e) {
            LogUtils.logException(e);
        }

        return value;
    }


    /**
     * Builds the shared helper on the first call and gives back the same one afterwards.
     */
    public static CleverTapHelper getInstance() {
        if (instance == null) {
            instance = new CleverTapHelper();
        }
        return instance;
    }


    /**
     * Any Throwable from getDefaultInstance is logged and leaves the client as it was, so pushes
     * stay skipped while it is null. setDebugLevel runs either way.
     */
    public static void init(Context context) {
        try {
            clevertapInstance = com.clevertap.android.sdk.CleverTapAPI.getDefaultInstance(context, null);
        } catch (Throwable e) {
            LogUtils.logException(e);
        }
        com.clevertap.android.sdk.CleverTapAPI.setDebugLevel(-1);
    }

    /**
     * With no context the event carries only Platform. With a context, the map returned by
     * putLeadSourceParams takes the place of the empty map before Platform is added.
     */
    public static void pushEventWithContext(String s, Context context) {

        if (null == clevertapInstance) return;

        HashMap<String, Object> map = new HashMap<>();

        if (null != context) {
            SpanTextFormatter span = new SpanTextFormatter();
            PrefsUtil pu = PrefsUtil.getInstance(context);
            map = span.putLeadSourceParams(map, pu);
        }

        map.put("Platform", PLATFORM);
        clevertapInstance.pushEvent(s, map);
    }

    /**
     * The caller's map is changed in place: the map that putLeadSourceParams returns for it is
     * merged back with putAll, then Platform is added.
     */
    public static void pushEventWithMapAndContext(String s, HashMap<String, Object> map, Context context) {

        if (null == clevertapInstance) return;

        if (null != context) {
            SpanTextFormatter span = new SpanTextFormatter();
            PrefsUtil pu = PrefsUtil.getInstance(context);
            HashMap<String, Object> lead = span.putLeadSourceParams(map, pu);
            map.putAll(lead);
        }

        map.put("Platform", PLATFORM);
        clevertapInstance.pushEvent(s, map);
    }

    /**
     * Sends brand, card, source and type under lowercase keys, together with Platform.
     */
    public static void pushCardEvent(String s, String brand, String card, String source, String type) {
        if (null == clevertapInstance) return;

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("brand", brand);
        map.put("card", card);
        map.put("source", source);
        map.put("type", type);
        map.put("Platform", PLATFORM);
        clevertapInstance.pushEvent(s, map);
    }


    /**
     * Same as pushCardEvent but without a source property.
     */
    public static void pushCardTypeEvent(String s, String brand, String card, String type) {
        if (null == clevertapInstance) return;

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("brand", brand);
        map.put("card", card);
        map.put("type", type);
        map.put("Platform", PLATFORM);
        clevertapInstance.pushEvent(s, map);
    }

    /**
     * The timestamp goes through as the given string, with no parsing.
     */
    public static void pushTimestampEvent(String s, String timestamp) {
        if (null == clevertapInstance) return;

        HashMap<String, Object> map = new HashMap<>();
        map.put("timestamp", timestamp);
        map.put("Platform", PLATFORM);
        clevertapInstance.pushEvent(s, map);
    }

    /**
     * Same as pushEvent: the caller's map gets Platform and is sent. A null map throws after the
     * client check.
     */
    public static void pushEventWithProperties(String s, HashMap<String, Object> map) {
        if (null == clevertapInstance) return;
        map.put("Platform", PLATFORM);
        clevertapInstance.pushEvent(s, map);
    }

    /**
     * Lender_ID is always put, even when null. Lender_Name is added only when it is non-null and
     * non-empty.
     */
    public static void pushLenderEvent(String s, String lender_id, String lender_name) {

        if (null == clevertapInstance) return;

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("Lender_ID", lender_id);
        if (null != lender_name && !lender_name.isEmpty()) {
            map.put("Lender_Name", lender_name);
        }
        map.put("Platform", PLATFORM);
        clevertapInstance.pushEvent(s, map);
    }

    /**
     * Adds Platform to the caller's map, changing it, then sends the event.
     */
    public static void pushEvent(String s, HashMap<String, Object> map) {
        if (null == clevertapInstance) return;
        map.put("Platform", PLATFORM);
        clevertapInstance.pushEvent(s, map);
    }


    /**
     * Sends a profile update that holds only Identity; screen and number are not put in it.
     */
    public static void pushIdentity(String userIdentity, String screen, String number) {

        if (null == clevertapInstance) return;
        HashMap<String, Object> profileupdate = new HashMap<String, Object>();
        profileupdate.put("Identity", userIdentity);
        clevertapInstance.pushProfile(profileupdate);
    }

    /**
     * Does nothing when data is null. Identity comes from the stored user gid. Name joins first
     * and last name with a space, and a null part shows as the text null. Gender maps Male to M
     * and Female to F, and Married maps Single to N and Married to Y, in either case; other values
     * leave the key out. Employed and Education are set only when their sections exist, and
     * unmatched values give an empty string.
     */
    public static void pushProfileInfo(Context context, ProfileInfoData data) {

        if (null == clevertapInstance) return;

        HashMap<String, Object> map = new HashMap<String, Object>();


        if (null != data) {
            PrefsUtil pfsUtils = PrefsUtil.getInstance(context);
            map.put("Identity", pfsUtils.getUserGid());

            if (null != data.personal_info) {
                map.put("Name", data.personal_info.first_name + " " + data.personal_info.last_name);

                if (null != data.personal_info.gender && data.personal_info.gender.equalsIgnoreCase("Male")) {
                    map.put("Gender", "M");
                } else if (null != data.personal_info.gender && data.personal_info.gender.equalsIgnoreCase("Female")) {
                    map.put("Gender", "F");
                }

                if (null != data.personal_info.married && data.personal_info.married.equalsIgnoreCase("Single")) {
                    map.put("Married", "N");
                } else if (null != data.personal_info.married && data.personal_info.married.equalsIgnoreCase("Married")) {
                    map.put("Married", "Y");
                }

                try {
                    // Parsed as dd-MMM-yyyy with US month names, so "05-Jan-1990" becomes a Date.
                    // A parse failure is logged and DOB is left out.
                    if (!TextUtils.isEmpty(data.personal_info.date_of_birth)) {
                        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                        Date date = format.parse(data.personal_info.date_of_birth.trim());
                        map.put("DOB", date);
                    }

                } catch (ParseException e) {
                    LogUtils.logException(e);
                }


            }
            if (null != data.official_info) {
                // Checks SALARIED or code 0 before SELF EMPLOYED or codes 5 and 6. "SELF EMPLOYED"
                // does not contain "SALARIED", so the order does not change the outcome.
                if (null != data.official_info.emp_status && (data.official_info.emp_status.toUpperCase().contains("SALARIED") || data.official_info.emp_status.equals("0"))) {
                    map.put("Employed", "Y");
                } else if (null != data.official_info.emp_status && (data.official_info.emp_status.toUpperCase().contains("SELF EMPLOYED") || data.official_info.emp_status.equals("5") || data.official_info.emp_status.equals("6"))) {
                    map.put("Employed", "N");
                } else {
                    map.put("Employed", "");
                }
            }
            if (null != data.proffessional_info) {
                // Text containing GRADUATE, which includes POSTGRADUATE, or codes 7 and 3 give
                // Graduate. Otherwise any text containing "10" (such as "Class 10" or "100"), or
                // exactly 12 or 2, gives School.
                if (null != data.proffessional_info.edu_qualification && (data.proffessional_info.edu_qualification.trim().toUpperCase().contains("GRADUATE") || data.proffessional_info.edu_qualification.trim().equals("7") || data.proffessional_info.edu_qualification.trim().equals("3"))) {
                    map.put("Education", "Graduate");
                } else if (null != data.proffessional_info.edu_qualification && (data.proffessional_info.edu_qualification.trim().toUpperCase().contains("10") || data.proffessional_info.edu_qualification.trim().equals("12") || data.proffessional_info.edu_qualification.trim().equals("2"))) {
                    map.put("Education", "School");
                } else {
                    map.put("Education", "");
                }
            }
            Set set = map.entrySet();
            Iterator iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry mentry = (Map.Entry) iterator.next();
                Objects.toString(mentry.getKey());
                Objects.toString(mentry.getValue());
            }
            clevertapInstance.pushProfile(map);
        }
    }

    /**
     * Keys come from ApiKeys and read as empty strings when absent. Unlike pushProfileInfo,
     * Married is not sent and the only code matches are 0, 5 and 6 for Employed. Education matches
     * only the text GRADUAT or 10.
     */
    public static void pushProfileJsonInfo(Context context, JSONObject data) {

        if (null == clevertapInstance) return;

        HashMap<String, Object> map = new HashMap<String, Object>();


        if (null != data) {

            try {
                PrefsUtil pfsUtils = PrefsUtil.getInstance(context);
                map.put("Identity", pfsUtils.getUserGid());

                map.put("Name", optString(data, ApiKeys.FIRST_NAME) + " " + optString(data, ApiKeys.LAST_NAME));

                if (optString(data, ApiKeys.GENDER).equalsIgnoreCase("Male")) {
                    map.put("Gender", "M");
                } else if (optString(data, ApiKeys.GENDER).equalsIgnoreCase("Female")) {
                    map.put("Gender", "F");
                }

                try {

                    // Uses dd/MM/yyyy in the default locale, so "05/01/1990" parses. An empty or
                    // absent DOB throws ParseException, which is logged, and DOB is left out.
                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                    Date date = format.parse(optString(data, ApiKeys.DOB).trim());
                    map.put("DOB", date);

                } catch (ParseException e) {
                    LogUtils.logException(e);
                }
                if (optString(data, ApiKeys.EMPLOYMENT).toUpperCase().contains("SALARIED") || optString(data, ApiKeys.EMPLOYMENT).equals("0")) {
                    map.put("Employed", "Y");
                } else if (optString(data, ApiKeys.EMPLOYMENT).toUpperCase().contains("SELF EMPLOYED") || optString(data, ApiKeys.EMPLOYMENT).equals("6") || optString(data, ApiKeys.EMPLOYMENT).equals("5")) {
                    map.put("Employed", "N");
                } else {
                    map.put("Employed", "");
                }

                if (optString(data, ApiKeys.EDUCATION).trim().toUpperCase().contains("GRADUAT")) {
                    map.put("Education", "Graduate");
                } else if (optString(data, ApiKeys.EDUCATION).trim().toUpperCase().contains("10")) {
                    map.put("Education", "School");
                } else {
                    map.put("Education", "");
                }

            } catch (Throwable e) {
                LogUtils.logException(e);
            }

            Set set = map.entrySet();
            Iterator iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry mentry = (Map.Entry) iterator.next();
                Objects.toString(mentry.getKey());
                Objects.toString(mentry.getValue());
            }
            clevertapInstance.pushProfile(map);
        }

    }
}
