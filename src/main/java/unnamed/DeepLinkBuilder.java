/*
 * Turns a deep link into an Intent for one of the app's screens. Each constructor reads the link
 * (the "wzrk_dl" entry of params, or a raw string) and asks DeeplinkParser for its integer rule
 * type. resolveTargetClass maps that type to an activity class, and when a class is found the
 * constructor builds the Intent and addLandingExtras fills its extras. The intent field stays null
 * when no class matches, and callers read it through getIntent. For some rules resolveTargetClass
 * has side effects: it may ask the host activity to handle a brand offer, or start a browser view
 * itself.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew;
import com.fenlanix.android.Jackpot.JackpotActivity;
import com.fenlanix.android.activity.HelpDeskActivity;
import com.fenlanix.android.activity.LoadWebActivity;
import com.fenlanix.android.applicationTrackerNew.ApplicationTrackerActivity;
import com.fenlanix.android.ccStepper.CCStepperActivity;
import com.fenlanix.android.creditReport.CRActivity;
import com.fenlanix.android.digitalGold.DigitalGoldActivity;
import com.fenlanix.android.docupload.activitys.GenericDocUploadActivity;
import com.fenlanix.android.emiCal.EmiCalActivity;
import com.fenlanix.android.goldLoan.GoldLoanActivity;
import com.fenlanix.android.ifsc.IfscCodeFinderActivity;
import com.fenlanix.android.newRnE.MainRnEActivity;
import com.fenlanix.android.plRevamp.PLActivity;

import java.util.HashMap;
import java.util.Map;

public class DeepLinkBuilder {

    /**
     * Used to build the intent, to read preferences in addLandingExtras and to start the browser
     * view.
     */
    public final Context context;
    /**
     * Stays null with the first constructor; rules 28 and 34 to 39 need it to do anything.
     */
    public Activity activity = null;
    /**
     * The string constructor uses an empty map, so every extra and check that reads a parameter
     * finds nothing there.
     */
    public final Map<String, String> params;
    /**
     * Stays null when the rule maps to no class; addLandingExtras does nothing until it is set.
     */
    public Intent intent = null;

    /**
     * With no host activity, rules 28 and 34 to 39 yield no intent.
     */
    public DeepLinkBuilder(Context appCtx, Map<String, String> params) {
        this.context = appCtx;
        this.params = params;

        // The link must be present, non-null and non-empty; otherwise no intent is built.
        if (this.params.containsKey("wzrk_dl") && this.params.get("wzrk_dl") != null && !this.params.get("wzrk_dl").equals("")) {
            // For a matching rule both calls return the same class. Rules with side effects always
            // return null, so their side effects run only once.
            if (resolveTargetClass(DeeplinkParser.getRuleType(this.params.get("wzrk_dl"))) != null) {
                intent = new Intent(appCtx, resolveTargetClass(DeeplinkParser.getRuleType(this.params.get("wzrk_dl"))));
                // Map-based links get the fixed landing source "Deeplink"; the string constructor
                // passes the link itself instead.
                addLandingExtras(DeeplinkParser.getRuleType(this.params.get("wzrk_dl")), "Deeplink");
                // A utm_source parameter is passed through; otherwise the value comes from
                // AppUtils.appendXsell for "DeepLink".
                if (params.containsKey("utm_source")) {
                    intent.putExtra("utm_source", params.get("utm_source"));
                } else {
                    intent.putExtra("utm_source", AppUtils.appendXsell(appCtx, "DeepLink"));
                }
            }
        }
    }
    /**
     * Same flow as the first constructor, but the host activity enables rules 28 and 34 to 39.
     */
    public DeepLinkBuilder(Context appCtx, Map<String, String> params, Activity homeActivity) {
        this.activity = homeActivity;
        this.context = appCtx;
        this.params = params;

        if (this.params.containsKey("wzrk_dl") && this.params.get("wzrk_dl") != null && !this.params.get("wzrk_dl").equals("")) {
            if (resolveTargetClass(DeeplinkParser.getRuleType(this.params.get("wzrk_dl"))) != null) {
                intent = new Intent(appCtx, resolveTargetClass(DeeplinkParser.getRuleType(this.params.get("wzrk_dl"))));
                addLandingExtras(DeeplinkParser.getRuleType(this.params.get("wzrk_dl")), "Deeplink");
                if (params.containsKey("utm_source")) {
                    intent.putExtra("utm_source", params.get("utm_source"));
                } else {
                    intent.putExtra("utm_source", AppUtils.appendXsell(appCtx, "DeepLink"));
                }
            }
        }
    }

    /**
     * No utm_source extra is added here, and because params is empty the browser fallback in
     * resolveTargetClass never runs for this constructor.
     */
    public DeepLinkBuilder(Context appCtx, String str, Activity homeActivity) {
        this.context = appCtx;
        this.activity = homeActivity;
        this.params = new HashMap<>();

        if (resolveTargetClass(DeeplinkParser.getRuleType(str)) != null) {
            intent = new Intent(appCtx, resolveTargetClass(DeeplinkParser.getRuleType(str)));
            addLandingExtras(DeeplinkParser.getRuleType(str), str);
        }
    }

    /**
     * Null when the rule matched no screen, so callers must check before starting it.
     */
    public Intent getIntent() {
        return intent;
    }

    /**
     * Rules 7 and 16 both map to PLActivity; addLandingExtras tells them apart with the "type"
     * extra, "PL" or "CL".
     */
    public final Class resolveTargetClass(int rType) {
        switch (rType) {
            case 1:
                return CRActivity.class;

            case 7:
                return PLActivity.class;

            // Rule 28 never yields an intent. The redirect is handed to the host only when it is a
            // HomeActivityNew.
            case 28:
                if (activity != null && activity instanceof HomeActivityNew) {
                    ((HomeActivityNew) activity).brandOfferRedirectionCheck();
                }
                return null;

            case 16:
                return PLActivity.class;

            case 11:
                return CCStepperActivity.class;

            case 17:
                return EmiCalActivity.class;

            case 12:
                return LoadWebActivity.class;

            case 18:
                return IfscCodeFinderActivity.class;

            case 27:
                return GoldLoanActivity.class;

            case 21:
                return HelpDeskActivity.class;

            case 19:
                return GenericDocUploadActivity.class;

            case 15:
                return ApplicationTrackerActivity.class;

            case 31:
                return MainRnEActivity.class;

            // Without a host activity these rules produce no intent.
            case 34:
                if (activity != null) {
                    return HomeActivityNew.class;
                } else {
                    return null;
                }

            case 39:
                if (activity != null) {
                    return JackpotActivity.class;
                } else {
                    return null;
                }

            case 35:
            case 36:
            case 37:
            case 38:
                if (activity != null) {
                    return DigitalGoldActivity.class;
                } else {
                    return null;
                }
        }

        // Any other link is opened in the browser unless it points to the app's own domain
        if (this.params.get("wzrk_dl") != null) {
            String[] wzrk_dl = this.params.get("wzrk_dl").split("\\?");

            String domain = wzrk_dl[0].replaceAll("https://", "").replaceAll("https://", "").replaceAll("www.", "").replaceAll("/", "");
            // Links to the app's own domain start nothing here and fall through to return null.
            if (!TextUtils.isEmpty(domain) && domain.contains("loanportal.example")) {


            } else {
                String url = wzrk_dl[0];
                // FLAG_ACTIVITY_NEW_TASK is needed because the start goes through a Context that
                // need not be an activity.
                Intent akIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                akIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // One browser package is tried first. If it is missing, the package is cleared and
                // any app that handles the URL is tried.
                akIntent.setPackage("com.android.chrome");

                try {
                    context.startActivity(akIntent);
                } catch (ActivityNotFoundException ex) {
                    akIntent.setPackage(null);
                    try {
                        context.startActivity(akIntent);
                    } catch (ActivityNotFoundException ignored) {
                        // No installed app can open this link
                    }
                }
            }
        }
        // Every fallback returns null, so the constructor builds no intent even when a browser
        // view was started.
        return null;
    }

    /**
     * Must run after intent is created, because it does nothing while intent is null.
     * userJourneySource is always stored as User_Landing_Source.
     */
    public final void addLandingExtras(int nRule, String userJourneySource) {
        if (intent != null) {
            intent.putExtra("User_Landing_Source", userJourneySource);
            switch (nRule) {
                case 27:
                    intent.putExtra("type", "GL");
                    break;

                // These rules get only the landing source.
                case 15:
                case 28:
                case 14:
                case 12:
                case 5:
                    break;

                case 30:
                    intent.putExtra("flyy-rewards", "flyy-rewards");
                    break;

                // Forwards pqOfferCheck, and providerId under the key "source", each only when
                // present.
                case 1:
                    if (params.containsKey("pqOfferCheck")) {
                        intent.putExtra("pqOfferCheck", params.get("pqOfferCheck"));
                    }
                    if (params.containsKey("providerId")) {
                        intent.putExtra("source", params.get("providerId"));
                    }

                    break;

                case 34:
                    intent.putExtra("fromDeepLink", true);
                    break;

                case 11:
                    if (params.containsKey("offer_id")) {
                        intent.putExtra("offer_id", params.get("offer_id"));
                    }

                    // The id is looked up under "Notification" in AppUtils.notificationIds.
                    intent.putExtra(ApiKeys.NOTIFICATION_ID, AppUtils.notificationIds.get("Notification"));

                    break;

                case 21:
                    intent.putExtra("activity_name", "helpDesk");
                    break;

                // Passes session values from PrefsUtil and fixed product, event and build fields
                // to the upload screen.
                case 19:
                    intent.putExtra("productId", "8");
                    intent.putExtra("eventGroup", "DLDDU");
                    intent.putExtra("category", "DL");
                    intent.putExtra("Authorization", PrefsUtil.getInstance(context).getAccessToken());
                    intent.putExtra("g_user_id", PrefsUtil.getInstance(context).getUserGid());
                    intent.putExtra("mobileNumber", PrefsUtil.getInstance(context).getUserMobile());
                    intent.putExtra("version", "489");
                    intent.putExtra("versionName", "7.5.0");

                    String userName = PrefsUtil.getInstance(context).getDisplayName();
                    userName = !TextUtils.isEmpty(userName) ? userName.trim() : userName;
                    // Splits on runs of whitespace: "First Middle Last" gives firstName "First"
                    // and lastName "Middle". A single word is used for both.
                    String[] nameWords = userName.split("\\s+");
                    intent.putExtra("firstName", nameWords[0]);
                    if (nameWords.length > 1) {
                        intent.putExtra("lastName", nameWords[1]);
                    } else {
                        intent.putExtra("lastName", nameWords[0]);
                    }
                    break;

                // Passes the raw link as the blog URL.
                case 20:
                    intent.putExtra("blog_url", this.params.get("wzrk_dl"));
                    break;

                case 24:
                case 25:
                    // The active value from preferences wins; the nbfc_id parameter is used only
                    // when that value is empty.
                    if (!TextUtils.isEmpty(PrefsUtil.getInstance(context).getNbfcActive())) {
                        intent.putExtra("nbfcID", PrefsUtil.getInstance(context).getNbfcActive());
                    } else {
                        intent.putExtra("nbfcID", params.get("nbfc_id"));
                    }
                    intent.putExtra("flow", "pq");

                    break;

                case 26:
                    intent.putExtra("NOTIFICATION_SEC_ID_KEY", this.params.get("wzrk_dl"));
                    break;

                case 7:
                    intent.putExtra("type", "PL");
                    break;

                case 16:
                    intent.putExtra("type", "CL");
                    break;

                // Rules 35 and 38 forward the full link. Rules 36 and 37 fall to the default
                // branch instead.
                case 35:
                case 38:
                    intent.putExtra("CTA_Clicked", "deeplink");
                    intent.putExtra("wzrk_dl", this.params.get("wzrk_dl"));
                    break;

                case 17:
                    intent.putExtra("activity_name", "EC");
                    break;

                case 33:
                    // Reads the card list through the host activity's context; it is added only
                    // when non-empty and free of "[]".
                    String phoneNumber = PrefsUtil.getInstance(activity.getApplicationContext()).getIlCardList();
                    if (!phoneNumber.isEmpty() && !phoneNumber.contains("[]")) {
                        intent.putExtra("il_card_list", phoneNumber);
                    }
                    break;

                case 32:
                    String phoneNumber2 = PrefsUtil.getInstance(activity.getApplicationContext()).getIlCardList();
                    if (!phoneNumber2.isEmpty() && !phoneNumber2.contains("[]")) {
                        intent.putExtra("il_card_list", phoneNumber2);
                    }
                    // Rule 32 also gets redirectUrl as the int 32.
                    intent.putExtra("redirectUrl", 32);
                    break;

                default:
                    // Unlisted rules, including 36 and 37, pass the raw link under
                    // NOTIFICATION_SEC_ID_KEY.
                    intent.putExtra("NOTIFICATION_SEC_ID_KEY", this.params.get("wzrk_dl"));
                    break;
            }
        }
    }

}
