/*
 * Wraps Firebase Remote Config and Firebase Analytics behind a lazily created shared instance. The
 * constructor sets a 900-second minimum fetch interval, loads defaults from an XML resource,
 * starts a fetch and activates when it completes, so getters return the XML defaults until
 * activation and fetched values afterwards. Each getter reads one key from the active config as a
 * string or a boolean. The analytics fields are static and set only by initialize; trackScreen2
 * and trackEvent log nothing until it has run. fetchConfig and activateConfig let callers refetch
 * and apply values later.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.fenlanix.android.R;
import com.fenlanix.android.application.ZSBaseApplication;

public class RemoteConfigManager {
    /**
     * Obtained once per instance from FirebaseRemoteConfig.getInstance; every getter, fetch and
     * activate goes through it.
     */
    public final FirebaseRemoteConfig remoteConfig;
    /**
     * Seconds passed to fetch. It is set to 900 on each construction and dropped to 0 when the
     * settings in effect report a one-second minimum. Being static, a 0 set by fetchConfig stays
     * for later fetches until another instance is built.
     */
    public static long fetchIntervalSeconds;
    /**
     * Shared instance; getInstance creates it lazily and resetInstance replaces it, both with a
     * ConfigManager2, so each reset reruns the constructor and its fetch.
     */
    public static RemoteConfigManager instance;
    /**
     * Static and null until initialize runs; the tracking methods check this field and return
     * silently while it is null.
     */
    public static FirebaseAnalytics firebaseAnalytics;
    public static Context appContext;
    /**
     * Reassigned by every constructor call, so it holds the settings of the latest instance.
     */
    public static FirebaseRemoteConfigSettings remoteConfigSettings;
    public static PrefsUtil prefsUtil;
    /**
     * Remote Config parameter names used by most getters; they are non-final statics, so
     * reassigning one changes which parameter every later call reads.
     */
    public static String isRecommendedKey = "IS_RECOMENDED";
    public static String seeMoreEnabledKey = "IS_SEE_MORE_ENABLED";
    public static String panCcSalariedKey = "ispanccsalaried";
    public static String plMaxSalKey = "plmaxsal";
    public static String panCcSalaryKey = "panccsalary";
    public static String additionalDetailsSkipKey = "crAdditionalDetailsSkip";
    public static String panRegexKey = "pan_regex";
    public static String mobileNumberRegexKey = "mobile_number_regex";
    public static String mobileNumberRegexRefKey = "mobile_number_regex_ref";
    public static String referDynamicLinkKey = "refer_dynamic_link";
    public static String referAndEarnConfigKey = "ReferAndEarn_Config";
    public static String jackpotConfigKey = "Jackpot_Config";
    public static String fetchLocationKey = "fetchLocation";
    public static String secretKeyGenStringKey = "secretKeyGenString";
    public static String progressContentKey = "progressContent";
    public static String plCcHomeContentKey = "plCCHomeContent";
    public static String crHomeContentKey = "crHomeContent";
    public static String otherHomeContentKey = "otherHomeContent";
    public static String contactUsKey = "contact_us";
    public static String yesBankUrlKey = "yes_bank_url";
    public static String axisUrlFlowKey = "axis_url_flow";
    public static String indusIndUrlKey = "indus_ind_url";
    public static String idfcUrlKey = "idfc_url";
    public static String aboutUsCopyKey = "aboutuscopy";
    public static String minSalCcKey = "min_sal_cc";
    public static String minSalIiflKey = "minsalIifl";
    public static String secureCcAdsDescriptionKey = "secureCCAdsDescriptionData";
    public static String appMaintenanceVersionKey = "app_maintainence_version";
    public static String appUpdateKey = "app_update";
    public static String smsFilterCreditKey = "smsFilterCredit";
    public static String smsFilterDebitKey = "smsFilterDebit";
    public static String applyProductJsonKey = "applyProductJson";
    public static String ccReferKey = "cc_refer";
    public static String dgMinAmountKey = "dg_min_amount";
    public static String dgMinSellAmountKey = "dg_min_sell_amount";
    public static String plReferKey = "pl_refer";
    public static String showAddressProofTypeKey = "showTypeOfAddressProof";
    public static String digigoldConfigKey = "Digigold_Config";
    public static String homeQuickActionsKey ="HomeQuickActions_android";
    public static String llMaxAgeKey =  "ll_max_age";
    public static String llMinAgeKey = "ll_min_age";
    public static String plMinAgeKey = "pl_min_age";
    public static String plMaxLoanAmountKey = "pl_max_loan_amount";
    public static String onboardingEnabledKey = "onboardingenabled_android";
    public static String helpdeskActiveKey = "helpdesk_Active";
    public static String expressLoanMaxSalaryKey = "express_loan_maxSalary";
    public static String expressLoanMinSalaryKey = "express_loan_minSalary";
    public static String dgSmsShareTextKey = "dg_sms_share_text";
    public static String emailValidationKey = "isEmailValidation";
    public static String mtuzoConfigKey = "mtuzo_config";
    public static String mtuzoCategoriesKey = "mtuzoCategories";
    public static String mtuzoTopOffersKey = "mtuzoTopOffers";
    public static String showOnboardingDgOptionKey = "showOnboardingDGOption";
    public static String newPlTrackerLendersKey = "newPLTrackerLenders";
    public static String ccShortFormVarKey = "CC_SHORTFORM_VAR";
    public static String conditionalLenderSelectionKey = "Conditional_lender_selection";
    public static String homeConfigKey = "home_config";
    public static String baseUrlsConfigKey = "Base_Urls_Config";
    public static String homeOrderJsonKey = "homeOrderJson";
    public static String generalConfigKey = "general_config";


    public RemoteConfigManager() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
         remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(900)
                .build();
        // The settings and defaults calls return tasks that are not awaited, so the fetch below
        // starts right after them.
        remoteConfig.setConfigSettingsAsync(remoteConfigSettings);
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        fetchIntervalSeconds = 900;
        // With the default 900 seconds, a fetch within 15 minutes of the previous one returns
        // cached values; a one-second minimum in the current settings switches to 0 so the server
        // is asked every time.
        if (remoteConfig.getInfo().getConfigSettings().getMinimumFetchIntervalInSeconds() == 1)
            fetchIntervalSeconds = 0;
                remoteConfig.fetch(fetchIntervalSeconds)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        Logger2.debug("", "completed " + task.isComplete());
                        // Activates after the fetch ends without checking task success; a failed
                        // fetch leaves the earlier active values or the XML defaults in place.
                        getRemoteConfig().activate();

                    }
                });
    }
    /**
     * Builds a fresh instance unconditionally; the old one is only dropped from the static field.
     */
    public static void resetInstance(){
        instance = new ConfigManager2();
    }
    /**
     * Creates the shared instance on first use. If construction throws, the exception is logged
     * and sent to Crashlytics and the current field value is returned, which is null after a first
     * failure, so callers may receive null.
     */
    public static RemoteConfigManager getInstance() {
        try {


            if (instance == null) {
                instance = new ConfigManager2();
            }

        } catch (Exception e) {
            Logger2.logException(e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return instance;
    }
    /**
     * Stores the context and preferences, then sets the analytics user ID from the stored user GID
     * and a user property from CleverTapAPI's default instance. It must run before the tracking
     * methods, which otherwise do nothing.
     */
    public static void initialize(Context context) {
        appContext = context;
        prefsUtil = PrefsUtil.getInstance(context);
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.setUserId(PrefsUtil.getInstance(context).getUserGid());
        //To track user objectId in analytics
        firebaseAnalytics.setUserProperty("ct_objectId", com.clevertap.android.sdk.CleverTapAPI.getDefaultInstance(context).getCleverTapID());
    }
    /**
     * Numeric limits such as this one come back as strings, so callers parse them.
     */
    public String getExpressLoanMaxSalary(){
        return remoteConfig.getString(expressLoanMaxSalaryKey);
    }
    public String getExpressLoanMinSalary(){
        return remoteConfig.getString(expressLoanMinSalaryKey);
    }
    public String getOtherHomeContent() {
        return remoteConfig.getString(otherHomeContentKey);
    }

    public String getCrHomeContent() {
        return remoteConfig.getString(crHomeContentKey);
    }

    public String getHomeQuickActions() {
        return remoteConfig.getString(homeQuickActionsKey);
    }
    public String getMinSalCc() {
        return remoteConfig.getString(minSalCcKey);
    }
    /**
     * Log tag for both tracking methods, which log at error level.
     */
    public static String TAG = "lx1";
    // tracking
    public static void trackScreen2( String name) {

        // Runs of whitespace become single underscores, e.g. "Loan Offer  Page" becomes
        // "Loan_Offer_Page"; a null or empty name is left unchanged.
        if (!TextUtils.isEmpty(name)) {
            name = name.replaceAll("\\s+", "_");
        }
         // Passes the shared event-parameters bundle object itself, whereas trackEvent builds a
         // new one.
         Bundle params=ZSBaseApplication.getInstance().getEventParamsBundle();

        if (firebaseAnalytics == null) {
            return;
        }
        firebaseAnalytics.logEvent(name,params);
        Logger2.error(TAG, "trackScreen() activity:" + name);


    }

    public static void trackEvent(String action, Bundle extras){
        Bundle paramsBundle = ZSBaseApplication.getInstance().getEventParamsBundle();
        // A new bundle keeps both the shared parameters and the extras untouched; extras are added
        // second, so a key present in both takes the extras value.
        Bundle bundle = new Bundle();
        if (paramsBundle != null) {
            bundle.putAll(paramsBundle);
        }
        if(extras !=null)
            bundle.putAll(extras);

        if (firebaseAnalytics == null) {
            return;
        }
        firebaseAnalytics.logEvent(action, bundle);
        Logger2.error(TAG, "trackScreen() activity:" + action);
    }

    /**
     * Private accessor used by the fetch listener and activateConfig.
     */
    private FirebaseRemoteConfig getRemoteConfig() {
        return remoteConfig;
    }

    public String getHomeConfig(){
        return remoteConfig.getString(homeConfigKey);
    }

  public String getCcRefer() {
        return remoteConfig.getString(ccReferKey);
    }

    public String getConditionalLenderSelection(){
        return remoteConfig.getString(conditionalLenderSelectionKey);
    }

    /**
     * Boolean getters rely on Remote Config's parsing of the stored string, so values such as
     * "true" or "1" give true and a missing key gives false.
     */
    public boolean isRecommended(){
        return remoteConfig.getBoolean(isRecommendedKey);
    }

    public boolean isSeeMoreEnabled() {
        return remoteConfig.getBoolean(seeMoreEnabledKey);
    }

    /**
     * Reads a literal key rather than a static name; the boxed result comes from a primitive, so
     * it is never null.
     */
    public Boolean getEnableKarzaEmailValidationIos() {
        return remoteConfig.getBoolean("enable_karza_emailValidation_ios");
    }

    public String getPanCcSalary() {
        return remoteConfig.getString(panCcSalaryKey);
    }
    public boolean isAdditionalDetailsSkip() {
        return remoteConfig.getBoolean(additionalDetailsSkipKey);
    }

    public String getPanCcSalaried() {
        return remoteConfig.getString(panCcSalariedKey);
    }
    public String getNewPlTrackerLenders() {
        return remoteConfig.getString(newPlTrackerLendersKey);
    }
    public String getPlMaxSalary() {
        return remoteConfig.getString(plMaxSalKey);
    }

    public String getBaseUrlsConfig() {
        return remoteConfig.getString(baseUrlsConfigKey);
    }

    public String getRegexEmailValidation() {
        return remoteConfig.getString("regex_email_validation");
    }

    public String getSecretKeyGenString() {
        return remoteConfig.getString(secretKeyGenStringKey);
    }

    public String getPanRegex() {
        return remoteConfig.getString(panRegexKey);
    }

    public String getMobileNumberRegex() {
        return remoteConfig.getString(mobileNumberRegexKey);
    }
    public String getMobileNumberRegexRef(){return remoteConfig.getString(mobileNumberRegexRefKey);}
    public String getReferDynamicLink() {
        return remoteConfig.getString(referDynamicLinkKey);
    }

    public String getIdfcUrl() {
        return remoteConfig.getString(idfcUrlKey);
    }

    public String getIndusIndUrl() {
        return remoteConfig.getString(indusIndUrlKey);
    }

    public String getYesBankUrl() {
        return remoteConfig.getString(yesBankUrlKey);
    }

    public String getAxisUrlFlow() {
        return remoteConfig.getString(axisUrlFlowKey);
    }

    public String getIncomeMinMaxLimit() {
        return remoteConfig.getString("IncomeMinMaxLimit");
    }

    public boolean isCcShortFormVar() {
        return remoteConfig.getBoolean(ccShortFormVarKey);
    }

    public boolean isShowTypeOfAddressProof() {
        return remoteConfig.getBoolean(showAddressProofTypeKey);
    }

    /**
     * Starts another fetch that reports to the caller's listener; the fetched values take effect
     * only after activateConfig. A one-second minimum in the settings sets the static interval to
     * 0, which also affects later fetches.
     */
    public void fetchConfig(OnCompleteListener onCompleteListener) {

        if (null != remoteConfig) {
            if (remoteConfig.getInfo().getConfigSettings().getMinimumFetchIntervalInSeconds() == 1)
                fetchIntervalSeconds = 0;
            remoteConfig.fetch(fetchIntervalSeconds)
                    .addOnCompleteListener(onCompleteListener);
        }
    }

    /**
     * Applies the most recently fetched values; the getters keep returning the previous values
     * until this runs.
     */
    public void activateConfig() {
        getRemoteConfig().activate();
    }

    public boolean isLocationFetchEnabled() {
        return remoteConfig.getBoolean(fetchLocationKey);
    }

    public String getAboutUsCopy() {
        return remoteConfig.getString(aboutUsCopyKey);
    }


    public String getSecureCcAdsDescription() {
        return remoteConfig.getString(secureCcAdsDescriptionKey);
    }


    public String getCrPagesOrderJson() {
        return remoteConfig.getString("CRPagesOrderJson");
    }

    public String getAppMaintenanceVersion() {
        return remoteConfig.getString(appMaintenanceVersionKey);
    }

    public String getAppUpdate() {
        return remoteConfig.getString(appUpdateKey);
    }

    public String getSmsFilterCredit() {
        return remoteConfig.getString(smsFilterCreditKey);
    }


    public String getSmsFilterDebit() {
        return remoteConfig.getString(smsFilterDebitKey);
    }



    public String getPlRefer() {
        return remoteConfig.getString(plReferKey);
    }


    /**
     * Splits on each literal dollar sign, e.g. "Checking$Almost there" gives two messages and
     * "Loading$" gives one, because trailing empty parts are dropped; the escape is needed since a
     * bare $ is a regex anchor.
     */
    public String[] getProgressMessages() {
        return remoteConfig.getString(progressContentKey).split("\\$");
    }


    public String getPlMaxLoanAmount() {
        return remoteConfig.getString(plMaxLoanAmountKey);
    }


    public String getLoanMinAge() {
        return remoteConfig.getString(llMinAgeKey);
    }


    public String getLoanMaxAge() {
        return remoteConfig.getString(llMaxAgeKey);
    }

    public String getApplyProductJson() {
        return remoteConfig.getString(applyProductJsonKey);
    }

    public String getContactUs() {
        return remoteConfig.getString(contactUsKey);
    }

    public String getDigigoldConfig() {
        return remoteConfig.getString(digigoldConfigKey);
    }

    public String getGeneralConfig() {
        return remoteConfig.getString(generalConfigKey);
    }

    public boolean isHelpdeskActive() {
        return remoteConfig.getBoolean(helpdeskActiveKey);
    }


    public String getPlMinAge() {
        return remoteConfig.getString(plMinAgeKey);
    }


    public Boolean getOnboardingEnabledAndroid() {
        return remoteConfig.getBoolean(onboardingEnabledKey);
    }

    public Boolean getShowOnboardingDgOption() {
        return remoteConfig.getBoolean(showOnboardingDgOptionKey);
    }

    public String getDgSmsShareText() {
        return remoteConfig.getString(dgSmsShareTextKey);
    }

    public String getDgMinAmount() {
        return remoteConfig.getString(dgMinAmountKey);
    }

    public String getDgMinSellAmount() {
        return remoteConfig.getString(dgMinSellAmountKey);
    }

    public String getHomeOrderJson() {
        return remoteConfig.getString(homeOrderJsonKey);
    }

    public String getCrHomeOrderJson() {
        return remoteConfig.getString("crHomeOrderJson");
    }

    public String getPlCcHomeContent() {
        return remoteConfig.getString(plCcHomeContentKey);
    }

    public String getMinSalIifl() {
        return remoteConfig.getString(minSalIiflKey);
    }

    public String getMtuzoConfig() {
        return remoteConfig.getString(mtuzoConfigKey);
    }

    public String getEmailValidation() {
        return remoteConfig.getString(emailValidationKey);
    }

    public String getMtuzoCategories() {
        return remoteConfig.getString(mtuzoCategoriesKey);
    }

    public String getMtuzoTopOffers() {
        return remoteConfig.getString(mtuzoTopOffersKey);
    }

    public String getReferAndEarnConfig() {
        return remoteConfig.getString(referAndEarnConfigKey);
    }

    public String getJackpotConfig() {
        return remoteConfig.getString(jackpotConfigKey);
    }
}
