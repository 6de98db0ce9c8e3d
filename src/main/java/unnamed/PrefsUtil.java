/*
 * Keeps the signed-in user's settings, flags, tokens and cached server responses in two preference
 * stores behind one process-wide instance that getInstance hands out. User data goes to prefs,
 * which logout wipes. Install-wide values go to globalPrefs, which logout leaves alone; these
 * include the device id, advertising id, key strings and referrer state. Most members are a getter
 * and setter over one key, and the getter returns a default when the key was never written;
 * objects are stored as Gson JSON strings. saveLoginData spreads a login response over dozens of
 * these keys, and logout clears the user store, caches and local databases while carrying the
 * mobile number, display name and device id across.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenlanix.android.Jackpot.model.JackpotDashboardResData;
import com.fenlanix.android.database.FenlanixRoomDatabase;
import com.fenlanix.android.digitalGold.models.DgTrendsData;
import com.fenlanix.android.digitalGold.models.ILGoldDashboardResponse;
import com.fenlanix.android.digitalGold.models.ILGoldEligibleResponseData;
import com.fenlanix.android.helpdeskdb.HelpDeskDatabase;
import com.fenlanix.android.model.inappfeedback.SaveApplicationDetails;
import com.fenlanix.android.model.login.CreditReportBureauDetails;
import com.fenlanix.android.model.login.HomeOrderData;
import com.fenlanix.android.model.login.LoginData;
import com.fenlanix.android.mtuzoffer.room.OfferRoomDatabase;
import com.fenlanix.android.onBoarding.models.OnboardingData;
import com.fenlanix.android.rezervcash.models.LentBoxResponseData;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Preference util for retrieving and saving data to SharedPreferences.
 */

public class PrefsUtil {

  /**
   * Shared instance. It is volatile so that a thread which sees it non-null in the unlocked check
   * of getInstance also sees the fully constructed object, as the Java memory model guarantees for
   * volatile writes.
   */
  public static volatile PrefsUtil instance;
  /**
   * Static context that every constructor call overwrites; logout and saveLoginData use it to
   * reach the databases, the cache manager and the shared instance.
   */
  public static Context appContext;
  /**
   * Only logout touches this in the shown class, setting it back to null.
   */
  public HomeOrderData homeOrderData;
  /**
   * In-memory list behind addApplication; the stored JSON is rewritten from it on each add, and
   * logout empties it.
   */
  public final ArrayList<SaveApplicationDetails> applications = new ArrayList<>();
  /**
   * User-scoped store: logout clears every key in it and then writes back only a handful.
   */
  public final PreferenceStore prefs;
  /**
   * Install-scoped store: logout never clears it, so any value written here outlives a sign-out
   * and the next login sees it.
   */
  public final PreferenceStore globalPrefs;
  /**
   * Separate local store built from the same context; logout clears it on a background thread
   * together with the databases.
   */
  public final AppSharedPref localData;

  /**
   * Opens two private SharedPreferences files by name and wraps each in a PreferenceStore;
   * changing either file name would leave everything saved under the old name unreachable.
   */
  public PrefsUtil(Context context) {
    prefs = new PreferenceStore(context,
            context.getSharedPreferences("ZIP_SHIP_DELIVERY",
                    Context.MODE_PRIVATE), true);

    globalPrefs = new PreferenceStore(context,
            context.getSharedPreferences("global",
                    Context.MODE_PRIVATE), true);

    // Each construction replaces the static context, so the most recently built instance decides
    // which context the static users work with.
    appContext = context;

    localData = new AppSharedPref(context);
  }

  /**
   * Creates the shared object at most once and returns it. Only the first caller's context is
   * used; the argument of any later call is ignored. The object built is a UserSessionManager,
   * which the assignment requires to be a subtype of this class.
   */
  public static PrefsUtil getInstance(Context context) {
    // Unlocked first check, so once the instance exists the common path takes no lock at all.
    if (instance == null) {
      synchronized (PrefsUtil.class) {
        // Checked again under the lock because another thread may have created the instance
        // between the first check and entering the synchronized block.
        if (instance == null) {
          instance = new UserSessionManager(context);
        }
      }
    }
    return instance;
  }


  public int getPlDisbursedCount() {
    return prefs.getInt("KeyPlDisbursed", 0);
  }

  public void setPlDisbursedCount(int count) {
    prefs.edit().putInt("KeyPlDisbursed", count).apply();
  }

  public void setNewPrivacyVersion(String version) {
    prefs.edit().putString("newprivacyVersion", version).apply();
  }

  public void setOldPrivacyVersion(String version) {
    prefs.edit().putString("oldprivacyVersion", version).apply();
  }

  /**
   * Read from globalPrefs, so the id is still there after logout; returns null rather than an
   * empty string when never set.
   */
  public String getAdvertisementId() {
    return globalPrefs.getString("AdvertismentID", null);
  }

  public void setAdvertisementId(String advertisementId) {
    globalPrefs.edit().putString("AdvertismentID", advertisementId).apply();
  }

  public String getIlFetchCards() {
    return prefs.getString("iLFetchCards", "");
  }

  public void setIlFetchCards(String ilFetchCards) {
    prefs.edit().putString("iLFetchCards", ilFetchCards).apply();
  }

  /**
   * The accepted version; empty until something stores one. The T&C aliases further down read this
   * key and the new privacy version.
   */
  public String getOldPrivacyVersion() {
    return prefs.getString("oldprivacyVersion", "");
  }

  /**
   * Empty only before the first login, since saveLoginData writes "-1" whenever the login response
   * carries no version.
   */
  public String getNewPrivacyVersion() {
    return prefs.getString("newprivacyVersion", "");
  }

  /**
   * Returns the install-wide device id, first copying the user-store value across whenever
   * globalPrefs has none. The copy runs even when the user store is empty too, and the result is
   * always read back from globalPrefs with an empty default.
   */
  public String getDeviceId() {

    // Copies a device id kept in the user preferences over to the global preferences
    if (globalPrefs.getString("DEVICE_ID", null) == null) {
      globalPrefs.edit().putString("DEVICE_ID",
              prefs.getString("DEVICE_ID", null)).apply();
    }

    return globalPrefs.getString("DEVICE_ID", "");
  }

  public void setDeviceId(String deviceId) {
    globalPrefs.edit().putString("DEVICE_ID", deviceId).apply();
  }

  /**
   * Same one-way copy as getDeviceId, but only when the user store actually holds an id and the
   * global store does not, so it never copies a missing value; logout calls it before clearing the
   * user store so the id is not lost with it.
   */
  public void syncDeviceId() {
    if (prefs.getString("DEVICE_ID", null) != null
            && globalPrefs.getString("DEVICE_ID", null) == null) {
      globalPrefs.edit().putString("DEVICE_ID",
              prefs.getString("DEVICE_ID", null)).apply();
    }
  }

  /**
   * logout writes 0 here straight after clearing the store, so the key exists again after a
   * sign-out.
   */
  public void setAndroidOsVersion(int androidOsVersion) {
    prefs.edit().putInt("ANDROID_OS_VERSION_INT", androidOsVersion).apply();
  }

  /**
   * Defaults to "?" rather than empty when no login has stored an id; saveLoginData stores the
   * response's id converted to text.
   */
  public String getUserId() {
    return prefs.getString("USER_ID", "?");
  }

  public final void setUserId(String userId) {
    prefs.edit().putString("USER_ID", userId).apply();
  }

  public String getUserMobile() {
    return prefs.getString("USER_MOBILE", "");
  }

  public void setUserMobile(String mobile) {
    prefs.edit().putString("USER_MOBILE", mobile).apply();
  }

  public void setCreditStatus(boolean b) {
    prefs.edit().putBoolean("CREDIT_STATUS", b).apply();
  }

  public Boolean getCreditStatus() {
    return prefs.getBoolean("CREDIT_STATUS", false);
  }

  public void setCreditFeatureInfo(boolean status){
    prefs.edit().putBoolean("CREDIT_FEATURE_INFO",status).apply();
  }

  public void setRateVersion(int version) {
    prefs.edit().putInt("KeyRateVersion", version).apply();
  }

  /**
   * Returns 106 until a version is stored.
   */
  public int getRateVersion() {
    return prefs.getInt("KeyRateVersion", 106);
  }

  public void setRateStars(float stars) {
    prefs.edit().putFloat("KeyRateStars", stars).apply();
  }

  public float getRateStars() {
    // Returns -1 when no rating was saved; getRateLaterDate uses the same -1 default to mean no
    // date.
    return prefs.getFloat("KeyRateStars", -1);
  }

  public long getRateLaterDate() {
    return prefs.getLong("KeyRateLaterDate", -1);
  }

  public void setRateLaterDate(long rateLaterDate) {
    prefs.edit().putLong("KeyRateLaterDate", rateLaterDate).apply();
  }

  public long getRateUsLong() {
    return prefs.getLong("rateUsLong", 0);
  }

  public void setRateUsLong(long rateUsLong) {
    prefs.edit().putLong("rateUsLong", rateUsLong).apply();
  }

  public long getLastUpdatePopup() {
    return prefs.getLong("LastUpdatePopup", 0);
  }

  public void setLastUpdatePopup(long lastPopup) {
    prefs.edit().putLong("LastUpdatePopup", lastPopup).apply();
  }

  public String getDob() {
    return prefs.getString("DOB", "");
  }

  /**
   * True only after saveLoginData or setLoggedIn(true) has run; logout's clear of the user store
   * brings back the false default.
   */
  public boolean isLoggedIn() {
    return prefs.getBoolean("IS_LOGIN", false);
  }

  public void setPanChecked(boolean isPanChecked) {
    prefs.edit().putBoolean("isPanChedked", isPanChecked).apply();
  }

  public void setProfilePanChecked(boolean isProfilePanChecked) {
    prefs.edit().putBoolean("isProfilePanChedked", isProfilePanChecked).apply();
  }

  public void setEmailVerified(boolean isEmailVerified) {
    prefs.edit().putBoolean("isEmailVerified", isEmailVerified).apply();
  }

  public boolean isEmailVerified() {
    return prefs.getBoolean("isEmailVerified", false);
  }

  public void setGaTrackId(String gaTrackId) {
    prefs.edit().putString("GA_TRACK_ID", gaTrackId).apply();
  }

  /**
   * Null, not empty, when unset; getGaTrackerID reads this same key.
   */
  public String getGaTrackId() {
    return prefs.getString("GA_TRACK_ID", null);
  }

  public void setCrStatus(int status) {
    prefs.edit().putInt("KEY_CR_STATUS", status).apply();
  }

  public int getCrStatus() {
    return prefs.getInt("KEY_CR_STATUS", 0);
  }

  /**
   * Stores a boolean, not the text: only the exact string "1" gives true, so "0", "true", any
   * other value and null give false. Calling equals on the literal keeps a null argument from
   * throwing.
   */
  public final void setCreditScoreFlag(String creditScoreFlag) {
    prefs.edit().putBoolean("IS_CREDIT_SCORE", "1".equals(creditScoreFlag)).apply();
  }

  public final void setCreditScore(String creditScore) {
    prefs.edit().putString("CREDIT_SCORE", creditScore).apply();
  }

  /**
   * Defaults to "?" like getUserId; saveLoginData stores the score as text.
   */
  public String getCreditScore() {
    return prefs.getString("CREDIT_SCORE", "?");
  }

  public String getCrSourceName() {
    return prefs.getString("crSourceName", "");
  }

  public final void setCrSourceName(String crSourceName) {
    prefs.edit().putString("crSourceName", crSourceName).apply();
  }

  public String getCrSourceImage() {
    return prefs.getString("crSourceImage", "");
  }

  public String getCrReportDate() {
    return prefs.getString("crReportDate", "");
  }

  public final void setCrReportDate(String crReportDate) {
    prefs.edit().putString("crReportDate", crReportDate).apply();
  }

  public final void setCrSourceImage(String crSourceImage) {
    prefs.edit().putString("crSourceImage", crSourceImage).apply();
  }

  public String getCrReportMail() {
    return prefs.getString("crReportMail", "");
  }

  public final void setCrReportMail(String crReportMail) {
    prefs.edit().putString("crReportMail", crReportMail).apply();
  }

  /**
   * Null when no PAN came with the login; getPanNumber and getUserPan read this same key.
   */
  public String getCrPan() {
    return prefs.getString("KEY_CR_PAN", null);
  }

  public String getUserEmail() {
    Logger2.debug("", "email "
            + prefs.getString("USER_EMAIL", ""));
    return prefs.getString("USER_EMAIL", "");
  }

  public void setUserEmail(String email) {
    prefs.edit().putString("USER_EMAIL", email).apply();
  }

  public void setPaysenseOtpVerified(boolean certified) {
    prefs.edit().putBoolean("PaysenceOTPVerified", certified).apply();
  }

  public String getDisplayName() {
    return prefs.getString("DISPLAY_NAME", "");
  }

  public void setDisplayName(String displayName) {
    prefs.edit().putString("DISPLAY_NAME", displayName).apply();
  }

  /**
   * Defaults to "-1" when no login has stored a global user id; several aliases further down
   * return this value.
   */
  public String getUserGid() {
    String guserid = prefs.getString("USER_GID", "-1");
    Logger2.debug("", "guserid " + guserid);
    return guserid;
  }

  public void setUserGid(String userId) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("USER_GID", userId);
    editor.apply();
  }

  public String getSessionId() {
    return prefs.getString("SESSION_ID", "");
  }

  public void setAppShortcut(boolean appShortcut) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("key_app_shortcut", appShortcut);
    editor.apply();
  }

  public Boolean getAppShortcut() {
    return prefs.getBoolean("key_app_shortcut", false);
  }

  public void setMmtcCustomerRefId(String key) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("MmtcCustomerRefId", key);
    editor.apply();
  }

  public String getMmtcCustomerRefId() {
    return prefs.getString("MmtcCustomerRefId", "");
  }

  public void setDgUserRefId(String key) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("DGUserRefId", key);
    editor.apply();
  }

  public String getDgUserRefId() {
    return prefs.getString("DGUserRefId", "");
  }

  public void setUtmSource(String utmSource) {
    prefs.edit().putString("key_utm_source", utmSource).apply();
  }

  /**
   * Null default, unlike the referrer UTM getters below, which all default to an empty string.
   */
  public String getUtmSource() {
    return prefs.getString("key_utm_source", null);
  }

  public final void setSyncDate(long syncDate) {
    prefs.edit().putLong("key_sync_date", syncDate).apply();
  }

  public void setClixEligible(String clixEligible) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("IS_CLIX_ELIGIBLE", clixEligible);
    editor.apply();
  }

  public void setPlEligible(boolean plEligible) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("KEY_IS_PL_ELIGIBLE", plEligible);
    editor.apply();
  }

  public final void setCcEligible(boolean ccEligible) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("KEY_IS_CC_ELIGIBLE", ccEligible);
    editor.apply();
  }

  public void setCrNtcRenewKey(int ntcFlag) {
    prefs.edit().putInt("CrNTCRenewKey", ntcFlag).apply();
  }

  public void setCrRenewKey(int ntcFlag) {
    prefs.edit().putInt("CrRenewKey", ntcFlag).apply();
  }

  public void setCrOldSource(int crsource) {
    prefs.edit().putInt("CrOldSource", crsource).apply();
  }

  public int getCrNtcRenewKey() {
    return prefs.getInt("CrNTCRenewKey", 0);
  }

  /**
   * Defaults to true, so a user with no stored value counts as eligible until a login writes the
   * flag.
   */
  public boolean isPlEligible() {
    return prefs.getBoolean("KEY_IS_PL_ELIGIBLE", true);
  }

  public void setCrNtcRenewDate(String ntcDate) {
    prefs.edit().putString("CrNTCRenewDate", ntcDate).apply();
  }

  public String getCrNtcRenewDate() {
    return prefs.getString("CrNTCRenewDate", "");
  }

  public String getNbfcActive() {
    return prefs.getString("isNbfcActive", "");
  }

  public String getNbfcUserUniqueId() {
    return prefs.getString("nbfcUserUniqueId", "");
  }

  public void setNbfcUserUniqueId(String nbfcUserUniqueId) {
    prefs.edit().putString("nbfcUserUniqueId", nbfcUserUniqueId).apply();
  }

  public void setNbfcActive(String isNbfcActive) {
    prefs.edit().putString("isNbfcActive", isNbfcActive).apply();
  }

  public void setLastUpdate(String fetchDate) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("lastupdate", fetchDate);
    editor.apply();
  }

  public String getLastUpdate() {
    return prefs.getString("lastupdate", "");
  }

  public void setNbfcActiveAndId(String isNbfcActive) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("isNbfcActive", isNbfcActive);
    editor.putString("nbfcId", isNbfcActive);
    editor.apply();
  }

  public String getActiveNbfcName() {
    return prefs.getString("activeNbfcName", "");
  }

  public void setActiveNbfcName(String name) {
    prefs.edit().putString("activeNbfcName", name).apply();
  }

  public void setCibilRefresh(boolean isCibilRefresh) {
    prefs.edit().putBoolean("isCibilRefresh", isCibilRefresh).apply();
  }

  public void setOkycAadhaarVerified(boolean isOKYCAadharVerified) {
    prefs.edit().putBoolean("isOKYCAadharVerified", isOKYCAadharVerified).apply();
  }

  public final void setReferCode(String refer_code) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("refer_code", refer_code);
    editor.apply();
  }

  public String getReferCode() {
    return prefs.getString("refer_code", "");
  }

  public void setReferee(int referee) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("isreferee", referee);
    editor.apply();
  }

  public final void setCreditFormShort(boolean isShort) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("KEY_IS_CREDITFORM_SHORT", isShort);
    editor.apply();
  }

  public int getReferee() {
    return prefs.getInt("isreferee", 0);
  }

  public void setTruecallerFirebase(boolean truecallerFirebase) {
    prefs.edit().putBoolean("truecalFirebase", truecallerFirebase).apply();
  }

  public boolean isCrApplyInProcess() {
    return prefs.getBoolean("CR_APPLY_INPROCESS", false);
  }

  public void setCrApplyInProcess(boolean b) {
    prefs.edit().putBoolean("CR_APPLY_INPROCESS", b).apply();
  }

  public void setCrSource(int crSource) {
    prefs.edit().putInt("KEY_CR_SOURCE", crSource).apply();
  }

  public int getCrSource() {
    // Defaults to 8, the same value saveLoginData writes when the login response has no credit
    // report source.
    return prefs.getInt("KEY_CR_SOURCE", 8);
  }

  /**
   * Appends to the in-memory list and stores the whole list as one JSON array, so the stored value
   * mirrors what this instance holds; adding the same entry twice stores it twice. After logout
   * empties the list, the next call writes a one-element array.
   */
  public void addApplication(SaveApplicationDetails details) {
    final Gson gson = new Gson();
    applications.add(details);
    String applicationDetails = gson.toJson(applications);
    prefs.edit().putString("KeyApplications", applicationDetails).apply();
  }

  public int getMinSalRule() {
    // Returns 10000 until saveLoginData stores the minimum salary from the login response.
    return prefs.getInt("KEY_MIN_SAL_RULE", 10000);
  }

  public void setDgGoldCounter(int counter) {
    prefs.edit().putInt("inAppDGGoldCounterValue", counter).apply();
  }

  public int getDgGoldCounter() {
    return prefs.getInt("inAppDGGoldCounterValue", 2);
  }

  public int getDgGoldSnoozeFlag() {
    return prefs.getInt("inAppDGGoldSnoozeFlag", 0);
  }

  public void setDgGoldSnoozeFlag(int counter) {
    prefs.edit().putInt("inAppDGGoldSnoozeFlag", counter).apply();
  }

  public int getInAppSnoozeFlag() {
    return prefs.getInt("inAppSnoozeFlag", 11);
  }

  public void setInAppSnoozeFlag(int counter) {
    prefs.edit().putInt("inAppSnoozeFlag", counter).apply();
  }

  public Boolean getShouldShowRate() {
    // Defaults to true, so the rating prompt flag reads as allowed until something stores false.
    return prefs.getBoolean("inAppATShouldShowRate", true);
  }

  public void setShouldShowRate(Boolean shouldShowRate) {
    prefs.edit().putBoolean("inAppATShouldShowRate", shouldShowRate).apply();
  }

  public void setSetPin(boolean setPin) {
    prefs.edit().putBoolean("set_pin", setPin).apply();
  }

  public Boolean getSetPin() {
    return prefs.getBoolean("set_pin", false);
  }

  public void setPinValue(String sPinValue) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("pin_value", sPinValue);
    editor.apply();
  }

  public String getPinValue() {
    return prefs.getString("pin_value", "");
  }

  public void setFreshUser(boolean fresh) {
    prefs.edit().putBoolean("KeyFreshUser", fresh).apply();
  }

  public boolean isFreshUser() {
    return prefs.getBoolean("KeyFreshUser", false);
  }

  /**
   * Kept in globalPrefs, so the count survives logout.
   */
  public int getPhCount() {
    return globalPrefs.getInt("phCount", 0);
  }

  public void setPhCount(int count) {
    globalPrefs.edit().putInt("phCount", count).apply();
  }

  /**
   * This key string and the two below live in globalPrefs, so unlike the user store they are not
   * cleared by logout.
   */
  public String getMobPublicKey() {
    return globalPrefs.getString("mobPublicKeyString", "");
  }

  public void setMobPublicKey(String mobPublicKey) {
    globalPrefs.edit().putString("mobPublicKeyString", mobPublicKey).apply();
  }

  public String getMobPrivateKey() {
    return globalPrefs.getString("mobPrivateKeyString", "");
  }

  public void setMobPrivateKey(String mobPrivateKey) {
    globalPrefs.edit().putString("mobPrivateKeyString", mobPrivateKey).apply();
  }

  public void setPublicKeyServer(String publicKeyServer) {
    globalPrefs.edit().putString("publicKeyServer", publicKeyServer).apply();
  }

  public boolean isNoRewardBannerShown() {
    return prefs.getBoolean("showNoRewarBannerRne", false);
  }

  public void setNoRewardBannerShown(boolean status) {
    prefs.edit().putBoolean("showNoRewarBannerRne", status).apply();
  }

  /**
   * Defaults to true until a value is stored; isHelpDeskEnabled reads this same key.
   */
  public boolean isHelpDeskNeedUpdate() {
    return prefs.getBoolean("isHelpDeskNeedUpdate", true);
  }

  /**
   * Notification status and sound both default to on until a value is stored.
   */
  public Boolean getNotifyStatus() {
    return prefs.getBoolean("notify_status", true);
  }

  public void setNotifyStatus(boolean notifyStatus) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("notify_status", notifyStatus);
    editor.apply();
  }

  public Boolean getNotifySound() {
    return prefs.getBoolean("notify_sound", true);
  }

  public void setNotifySound(boolean sound) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("notify_sound", sound);
    editor.apply();
  }

  public void setCciss(String cciss) {
    prefs.edit().putString("cciss", cciss).apply();
  }

  public String getCciss() {
    return prefs.getString("cciss", null);
  }

  /**
   * Serialized with a fresh Gson instance; a null argument is stored as the JSON text null.
   */
  public void setOnboardingData(OnboardingData onboardingData) {
    Gson gson = new Gson();
    String Json = gson.toJson(onboardingData);
    prefs.edit().putString("ONBOARDING_DATA", Json).apply();
  }

  /**
   * With nothing stored, the empty default makes Gson return null, so callers get null rather than
   * an empty object; the same holds for every other JSON getter in this class.
   */
  public OnboardingData getOnboardingData() {
    return new Gson().fromJson(prefs.getString("ONBOARDING_DATA", ""), OnboardingData.class);
  }

  public final void setHomeOrder(String homeOrder) {
    prefs.edit().putString("homeOrder", homeOrder).apply();
  }


  /**
   * Takes a boxed Long and unboxes it for putLong, so a null argument throws a
   * NullPointerException.
   */
  public void setCrApiCallDate(Long crApiCallDate) {
    prefs.edit().putLong("crApiCallDate", crApiCallDate).apply();
  }

  public Long getCrApiCallDate() {
    return prefs.getLong("crApiCallDate", 0);
  }

  public void setSmsFetched(Boolean smsFetched) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("is_sms_fetched", smsFetched);
    editor.apply();
  }

  public Boolean getSmsFetched() {
    return prefs.getBoolean("is_sms_fetched", false);
  }

  public String getScoreDiff() {
    return prefs.getString("scorediff", "");
  }

  public void setScoreDiff(String scoreDiff) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("scorediff", scoreDiff);
    editor.apply();
  }

  public void setSpendExecuted(boolean spendExecuted) {
    prefs.edit().putBoolean("isSpendexecuted", spendExecuted).apply();
  }

  public void setHideCr(boolean crHide) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("hide_cr", crHide);
    editor.apply();
  }

  public Boolean getHideCr() {
    return prefs.getBoolean("hide_cr", false);
  }

  public void setHideExpense(boolean expenseHide) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("hide_expense", expenseHide);
    editor.apply();
  }

  public Boolean getHideExpense() {
    return prefs.getBoolean("hide_expense", false);
  }

  public void setDeepLinkUrl(String deepLink) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("deep_link_url", deepLink);
    editor.apply();
  }

  /**
   * Every referrer field below defaults to empty and lives in the user store, so logout clears all
   * of them.
   */
  public String getReferrerShortUrl() {
    return prefs.getString("referrer_short_url", "");
  }

  public void setReferrerShortUrl(String shortUrl) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("referrer_short_url", shortUrl);
    editor.apply();
  }

  public String getReferrerUtmCampaign() {
    return prefs.getString("referrer_utm_campaign", "");
  }

  public void setReferrerUtmCampaign(String utmCampaign) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("referrer_utm_campaign", utmCampaign);
    editor.apply();
  }

  public String getReferrerUtmContent() {
    return prefs.getString("referrer_utm_content", "");
  }

  public void setReferrerUtmContent(String utmContent) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("referrer_utm_content", utmContent);
    editor.apply();
  }

  public String getReferrerUtmMedium() {
    return prefs.getString("referrer_utm_medium", "");
  }

  public void setReferrerUtmMedium(String utmMedium) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("referrer_utm_medium", utmMedium);
    editor.apply();
  }

  public String getReferrerUtmSource() {
    return prefs.getString("referrer_utm_source", "");
  }

  public void setReferrerUtmSource(String utmSource) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("referrer_utm_source", utmSource);
    editor.apply();
  }

  public String getReferrerUtmTerm() {
    return prefs.getString("referrer_utm_term", "");
  }

  public void setReferrerUtmTerm(String utmTerm) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("referrer_utm_term", utmTerm);
    editor.apply();
  }

  public String getReferrerUtmUrl() {
    return prefs.getString("referrer_utm_url", "");
  }

  public void setReferrerUtmUrl(String utmUrl) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("referrer_utm_url", utmUrl);
    editor.apply();
  }

  /**
   * saveLoginData stores these after Base64-decoding them from the login response; getAccessId and
   * getApiPassword read them back.
   */
  public void setWsTokenUname(String wsTokenUname) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("wsTokenUname", wsTokenUname);
    editor.apply();
  }

  public void setWsTokenPass(String wsTokenPass) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("wsTokenPass", wsTokenPass);
    editor.apply();
  }

  public String getWsTokenUname() {
    return prefs.getString("wsTokenUname", "");
  }

  public String getWsTokenPass() {
    return prefs.getString("wsTokenPass", "");
  }

  /**
   * saveLoginData writes these three after both of its catch blocks, so they are stored even when
   * an earlier step there failed.
   */
  public final void setGlTokenName(String glTokenName) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("glTokenName", glTokenName);
    editor.apply();
  }

  public final void setGlTokenPass(String glTokenPass) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("glTokenPass", glTokenPass);
    editor.apply();
  }

  public final void setGlSubKey(String glSubKey) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("glSubKey", glSubKey);
    editor.apply();
  }

  public String getGlTokenName() {
    return prefs.getString("glTokenName", "");
  }

  public String getGlTokenPass() {
    return prefs.getString("glTokenPass", "");
  }


  public String getGlSubKey() {
    return prefs.getString("glSubKey", "");
  }

  /**
   * logout resets this to empty right after clearing the store.
   */
  public void setGcmRegId(String gcmRegId) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("GCM_REG_ID", gcmRegId);
    editor.apply();
  }

  public String getGcmRegId() {
    return prefs.getString("GCM_REG_ID", "");
  }

  public void setHfclEligible(String isHFCLEligible) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("IS_HFCL_ELIGIBLE", isHFCLEligible);
    editor.apply();
  }

  public void setIiflEligible(String isIiflEligible) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("IS_IIFL_ELIGIBLE", isIiflEligible);
    editor.apply();
  }

  public void setFederalEligible(String isFederalEligible) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("IS_FEDRAL_ELIGIBLE", isFederalEligible);
    editor.apply();
  }

  public void setClickToCall(boolean clickToCall) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("ISClicktocall", clickToCall);
    editor.apply();
  }

  public void setCrFormPercent(int percent) {
    prefs.edit().putInt("key_form_data_obj_cr_percent", percent).apply();
  }

  public String getPlIdentifier() {
    return prefs.getString("PLIdentifier", "");
  }

  public void setPlIdentifier(String plIdentifier) {
    prefs.edit().putString("PLIdentifier", plIdentifier).apply();
  }

  public String getCcIdentifier() {
    return prefs.getString("CCIdentifier", "");
  }

  public String getGlIdentifier() {
    return prefs.getString("glIdentifier", "");
  }

  public void setActiveNotification(boolean flag) {
    prefs.edit().putBoolean("keyIsActiveNotification", flag).apply();
  }

  public void setMtuzoName(String mtuzoName) {
    prefs.edit().putString("mtuzoName", mtuzoName).apply();
  }

  public String getMtuzoName() {
    return prefs.getString("mtuzoName", "");
  }

  public int getPlOfferCount() {
    return prefs.getInt("pl_offer_count", 0);
  }

  public void setPlOfferCount(int flag) {
    prefs.edit().putInt("pl_offer_count", flag).apply();
  }

  /**
   * Kept in globalPrefs, so it survives logout like the stepper flags below.
   */
  public boolean isInstalledReceived() {
    return globalPrefs.getBoolean("isInstalledReceived", false);
  }

  public void setInstalledReceived(boolean isReceived) {
    globalPrefs.edit().putBoolean("isInstalledReceived", isReceived).apply();
  }

  public boolean isStepperShown() {
    return globalPrefs.getBoolean("isStepperShown", false);
  }

  public void setStepperShown(boolean b) {
    globalPrefs.edit().putBoolean("isStepperShown", b).apply();
  }

  /** The step of the PQ stepper the user has reached, e.g. "3" once the PAN form is done. */
  public void setStepperStep(String step) {
    globalPrefs.edit().putString("stepperStep", step).apply();
  }

  /**
   * setPqData further down writes this same key.
   */
  public void setPQData(String pqData) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("KEY_PQ_DATA", pqData);
    editor.apply();
  }

  public boolean isPqEligible() {
    return prefs.getBoolean("ISPQEligible", false);
  }

  public void setPqEligible(boolean flag) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("ISPQEligible", flag);
    editor.apply();
  }

  /**
   * The whole list becomes one JSON array; a null list is stored as the JSON text null.
   */
  public void setLentBoxResponses(ArrayList<LentBoxResponseData> lentBoxResponses) {
    final Gson gson = new Gson();
    final String lentBoxResponsesString = gson.toJson(lentBoxResponses);
    prefs.edit().putString("LentBoxResponseData", lentBoxResponsesString).apply();
  }

  /**
   * The TypeToken carries the generic list type so Gson builds LentBoxResponseData elements
   * instead of maps; returns null when nothing is stored.
   */
  public ArrayList<LentBoxResponseData> getLentBoxResponses() {
    return new Gson()
            .fromJson(prefs.getString("LentBoxResponseData", ""), new TypeToken<ArrayList<LentBoxResponseData>>() {
            }.getType());
  }

  public final void setCreditDetails(ArrayList<CreditReportBureauDetails> list) {
    final Gson gson = new Gson();
    // A missing list is stored as an empty one
    final ArrayList<CreditReportBureauDetails> details = list == null ? new ArrayList<>() : list;
    final String creditReportDetailsString = gson.toJson(details);
    prefs.edit().putString("CRDetail", creditReportDetailsString).apply();
  }

  /**
   * Null before any login or after logout; once saveLoginData has run the stored value is at least
   * an empty array. getCrDetails adds an empty-list fallback on top.
   */
  public ArrayList<CreditReportBureauDetails> getCreditDetails() {
    return new Gson()
            .fromJson(prefs.getString("CRDetail", ""), new TypeToken<ArrayList<CreditReportBureauDetails>>() {
            }.getType());
  }

  public String getPlLeadUniqueId() {
    return prefs.getString("plLeadUniqueId", "");
  }

  public void setPlLeadUniqueId(String leadUniqueId) {
    prefs.edit().putString("plLeadUniqueId", leadUniqueId).apply();
  }

  /**
   * Null until setMtuzoDeletedCards has stored a list.
   */
  public ArrayList<String> getMtuzoDeletedCards() {
    return new Gson()
            .fromJson(prefs.getString("MTUZO_DELETED_CARDS", ""), new TypeToken<ArrayList<String>>() {
            }.getType());
  }

  public void setMtuzoDeletedCards(ArrayList<String> deletedCardList) {
    final Gson gson = new Gson();
    final String deletedCardsString = gson.toJson(deletedCardList);
    prefs.edit().putString("MTUZO_DELETED_CARDS", deletedCardsString).apply();
  }

  public void setBannerShown(boolean flag) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("ISBanner", flag);
    editor.apply();
  }

  public void setJackpotOnboarding(boolean flag) {
    prefs.edit().putBoolean("JACKPOT_ONBOARDING", flag).apply();
  }

  public Boolean getJackpotOnboarding() {
    return prefs.getBoolean("JACKPOT_ONBOARDING", false);
  }

  public void setJackpotGraffiti(boolean flag) {
    prefs.edit().putBoolean("JACKPOT_GRAFITTI", flag).apply();
  }

  public Boolean getJackpotGraffiti() {
    return prefs.getBoolean("JACKPOT_GRAFITTI", false);
  }

  /**
   * Ends the session. It reports a timeout event with the current global user id, saves the device
   * id to globalPrefs, and wipes the user store, in-memory state and cache. It then starts
   * clearing the local databases on an IO thread, reruns app initialization and puts back the
   * mobile number and display name. The kept values are read before the clear, because afterwards
   * they would return their empty defaults.
   */
  public void logout(Application application) {
    String displayName = this.getDisplayName();
    String userMobile = this.getUserMobile();
    HashMap<String, Object> map = new HashMap<>();
    // Read before the clear; afterwards it would be the "-1" default.
    map.put("Guserid", this.getUserGid());
    Analytics.logEvent("SessionTimeout", map);
    // Has to run before the clear, which would drop the user-store copy of the device id.
    syncDeviceId();
    SharedPreferences.Editor editor = prefs.edit();
    editor.clear();
    editor.apply();

    prefs.clearCachedKey();

    // These two writes land in the freshly cleared store, so after logout the OS version reads 0
    // and the registration id is empty.
    setAndroidOsVersion(0);
    setGcmRegId("");

    // The cache, the applications list and the home order data go as well, so a later login starts
    // without what the previous user left in memory.
    CacheManager.clear(application.getApplicationContext());
    applications.clear();
    homeOrderData = null;

    // Clears the local databases off the main thread
    Observable
      .just(new Object())
      .map(s -> {
        // Clears the three databases and localData in this order inside one emission. The
        // observer's callbacks are all empty, so logout neither waits for nor reacts to the result
        // and can return before the tables are empty.
        FenlanixRoomDatabase.getInstance(appContext).clearAllTables();
        OfferRoomDatabase
          .Companion
          .getDatabase(appContext)
          .clearAllTables();
        HelpDeskDatabase
          .Companion
          .getInstance(appContext)
          .clearAllTables();
        localData.clearAll();
        return null;
      })
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Observer<Object>() {
        @Override public void onComplete() {
        }

        @Override public void onError(Throwable e) {
        }

        @Override public void onNext(Object o) {
        }

        @Override public void onSubscribe(Disposable d) {
        }
      });

    // Runs once the database work has been started, not once it has finished, because that work is
    // asynchronous.
    new AppInitializer(application).initialize();

    // Restores the two values captured at the start, so they are the only user-store values,
    // besides those written above, that survive logout; any exception here is printed and
    // swallowed.
    try {
      this.setUserMobile(userMobile);
      this.setDisplayName(displayName);
    } catch (Exception  e) {
      e.printStackTrace();
    }
  }

  /**
   * Copies a login response into the stores. Most steps run inside one try, where the first
   * exception is logged and skips every step after it in that block; the three token setters at
   * the end run regardless. Some fields go through a batched editor applied midway, and the rest
   * through individual setters, each applied on its own.
   */
  public void saveLoginData(LoginData loginData, String fid) {
    try {
      Analytics.identifyUser(loginData.getGUserId(), loginData.getMobileNumber(), loginData.getDisplayName());

      setUserGid(loginData.getGUserId());
      // Batches the basic profile fields; nothing in this editor is saved until its apply further
      // down, so an exception before that point loses all of them.
      PreferenceStore.PreferenceEditor editor = prefs.edit();
      // A null email or display name becomes an empty string; the mobile number and date of birth
      // are stored as given.
      editor.putString("USER_EMAIL", loginData.getEmail() != null ? loginData.getEmail() : "");
      editor.putString("USER_MOBILE", loginData.getMobileNumber());
      editor.putString("DISPLAY_NAME", loginData.getDisplayName() != null ? loginData.getDisplayName() : "");
      editor.putString("DOB", loginData.getDateOfBirth());
      if (loginData.isNbfcActive != null && !loginData.isNbfcActive.isEmpty()) {
        setNbfcActiveAndId(loginData.isNbfcActive);
      }
      // A non-blank sync date is parsed as a long. Text that is not a number throws
      // NumberFormatException, which the outer catch logs, and then the batched edits above are
      // never applied. A missing or blank date stores -1.
      if (loginData.getSync_date() != null && !TextUtils.isEmpty(loginData.getSync_date().trim())) {
        editor.putString("key_sync_date", loginData.getSync_date());
        setSyncDate(Long.parseLong(loginData.getSync_date()));
      } else {
        setSyncDate(Long.parseLong("-1"));
      }
      editor.putBoolean("IS_LOGIN", true);
      setClixEligible(loginData.clixElig);
      editor.putBoolean("KEY_NOTIFY_INSTANT_ALERT", loginData.isInstanAlertAvailable());
      editor.putBoolean("KEY_FLAG_READSMS_ONHOME", loginData.shouldReadSMS());
      editor.putString("KEY_CR_PAN", loginData.getPan_number());
      editor.putInt("KEY_MIN_SAL_RULE", loginData.min_sal);
      editor.apply();
      // Concatenating with an empty string turns each of these fields into text whatever its type.
      setCreditScore("" + loginData.creditscore);
      setUserId("" + loginData.userId);
      setCreditScoreFlag("" + loginData.creditflag);
      setPlEligible(loginData.is_PL_eligible);
      setCcEligible(loginData.is_CC_eligible);

      // Only an is_cibil value of exactly 1 counts as true.
      setCreditStatus(loginData.is_cibil == 1);

      int crStatus = AppUtils.parseIntSafeAlt(loginData.getCreditScoreStatusCode());

      // A status from a valid session takes precedence over the credit score status code
      if (!TextUtils.isEmpty(loginData.cr_status_validsession)) {
        crStatus = AppUtils.parseIntSafeAlt(loginData.cr_status_validsession);
      }

      // A status code of 100 or 102 clears the incomplete-report flag, and any other code leaves
      // it as it was. Example: code "100" with a valid-session status of "5" gives crStatus 5 and
      // clears the flag.
      if (AppUtils.parseIntSafeAlt(loginData.getCreditScoreStatusCode()) == 100
              || AppUtils.parseIntSafeAlt(loginData.getCreditScoreStatusCode()) == 102) {
        setIncompleteCr(false);
      }
      // Compares with the value stored before this login: a changed status resets the in-process
      // flag, so this check has to come before setCrStatus. With 0 stored and crStatus 5 the flag
      // is cleared; with 5 stored and 5 again it is kept.
      if (getCrStatus() != crStatus) {
        setCrInProcess(false);
      }
      setCrStatus(crStatus);
      // Missing subscription and new-to-credit flags store 0 rather than keeping the previous
      // values.
      if (!TextUtils.isEmpty(loginData.getIs_subs_exhaust())) {
        setCrRenewKey(AppUtils.parseIntSafeAlt(loginData.getIs_subs_exhaust()));
      } else {
        setCrRenewKey(0);
      }
      if (!TextUtils.isEmpty(loginData.getNtc_allow())) {
        setCrNtcRenewKey(AppUtils.parseIntSafeAlt(loginData.getNtc_allow()));
      } else {
        setCrNtcRenewKey(0);
      }
      // Each of these three flags is true only for the text "1", compared ignoring case; empty or
      // null gives false.
      if (!TextUtils.isEmpty(loginData.emailVerified) && loginData.emailVerified.equalsIgnoreCase("1")) {
        setEmailVerified(true);
      } else {
        setEmailVerified(false);
      }
      if (!TextUtils.isEmpty(loginData.isOKYCAadhaarVerified) && loginData.isOKYCAadhaarVerified.equalsIgnoreCase("1")) {
        setOkycAadhaarVerified(true);
      } else {
        setOkycAadhaarVerified(false);
      }
      if (!TextUtils.isEmpty(loginData.isCibilRefresh) && loginData.isCibilRefresh.equalsIgnoreCase("1")) {
        setCibilRefresh(true);
      } else {
        setCibilRefresh(false);
      }
      if (!TextUtils.isEmpty(loginData.privacyVersion)) {
        setNewPrivacyVersion(loginData.privacyVersion);
      } else {
        setNewPrivacyVersion("-1");
      }
      if (!TextUtils.isEmpty(loginData.getOld_subs())) {
        setCrOldSource(AppUtils.parseIntSafeAlt(loginData.getOld_subs()));
      } else {
        setCrOldSource(0);
      }
      setCrNtcRenewDate(loginData.getNtc_next_days());

      setReferCode("" + loginData.refer_code);
      setCreditFormShort(loginData.getIs_CreditShortForm());

      // A status containing "1" anywhere marks all three KYC documents done. Otherwise the stored
      // flags are left as they were and are never set back to false here.
      if (loginData.exp_doc_status != null) {
        if (loginData.exp_doc_status.contains("1")) {
          setKycDoc1Done(true);
          setKycDoc2Done(true);
          setKycDoc3Done(true);
        }
      }

      // Only a modify date that differs from the stored one is saved and marks the report data
      // refreshed, so a repeated login with the same date leaves the refreshed flag untouched.
      if (!TextUtils.isEmpty(loginData.crmodedate)) {
        if (!getCrDataModifyDate().equals(loginData.crmodedate)) {
          setCrDataModifyDate(loginData.crmodedate);
          setCrDataRefreshed(true);
        }
      }
      // Trimmed before parsing; an empty source stores 8, matching the default of getCrSource.
      if (!TextUtils.isEmpty(loginData.cr_source)) {
        setCrSource(AppUtils.parseIntSafeAlt(loginData.cr_source.trim()));
      } else {
        setCrSource(8);
      }
      // Any non-zero ecm status counts as a created profile.
      if (AppUtils.parseIntSafeAlt(loginData.ecm_status) != 0) {
        setProfileCreated(true);
      } else {
        setProfileCreated(false);
      }
      // A null homeOrderData throws here and ends the try block, so the credit details, NBFC
      // fields, flags and web-service tokens below are not saved.
      setHomeOrder(loginData.homeOrderData.homeOrder);

      // Stores the bureau list, with null saved as an empty array. It then copies the report date,
      // name, mail and image from the first entry whose source equals cr_source ignoring case;
      // with no match those four keys keep their previous values. Example: entries with sources
      // "1" and "8" and a cr_source of "8" take the second entry's fields.
      setCreditDetails(loginData.crStatusData);
      for (CreditReportBureauDetails creditReportBureauDetails : loginData.crStatusData != null
              ? loginData.crStatusData : new ArrayList<CreditReportBureauDetails>()) {
        if (creditReportBureauDetails.source.equalsIgnoreCase(loginData.cr_source)) {
          setCrReportDate(creditReportBureauDetails.reportDate);
          setCrSourceName(creditReportBureauDetails.sourceName);
          setCrReportMail(creditReportBureauDetails.bureauSprtEml);
          setCrSourceImage(creditReportBureauDetails.sourceImage);
          break;
        }
      }

      setNbfcUserUniqueId(loginData.nbfcUserUniqueId);
      setNbfcActive(loginData.isNbfcActive);
      setActiveNbfcName(loginData.nbfcName);
      if (loginData.paysenseData != null) {
        CacheManager.saveObject(appContext, "IL_PAYSENSE_DATA", loginData.paysenseData);
      }
      int isPQEligible = AppUtils.parseIntSafeAlt(loginData.IsPqEligible);
      getInstance(appContext).setTruecallerFirebase(true);
      // A value of exactly 1 is the only one that counts as eligible, both here and for the banner
      // flag below.
      setPqEligible(isPQEligible == 1);
      setBannerShown(AppUtils.parseIntSafeAlt(loginData.isoffereligible) == 1);
      try {
        // The web-service credentials arrive Base64-encoded and are stored as UTF-8 text. The
        // inner catch keeps a NullPointerException in this step from ending the outer try; any
        // other decoding error reaches the outer catch.
        byte[] wsUnameData = Base64.decode(loginData.wsTokenUname, Base64.DEFAULT);
        byte[] wsPassData = Base64.decode(loginData.wsTokenPass, Base64.DEFAULT);

        String wsUname = new String(wsUnameData, StandardCharsets.UTF_8);
        String wsPass = new String(wsPassData, StandardCharsets.UTF_8);
        setWsTokenUname(wsUname);
        setWsTokenPass(wsPass);
      } catch (NullPointerException e) {
        Logger2.logException(e);
      }

    } catch (Exception e) {
      Logger2.logException(e);
    }
    // These run after both catches, so they are stored even when an earlier step failed.
    setGlTokenName(loginData.glEmailId);
    setGlTokenPass(loginData.glPass);
    setGlSubKey(loginData.glSubsKey);
  }

  public void setCrDbUpdated(boolean crDbUpdated) {
    prefs.edit().putBoolean("crDbUpdated", crDbUpdated).apply();
  }

  public boolean isCrDbUpdated() {
    return prefs.getBoolean("crDbUpdated", false);
  }

  public boolean isDeviceRooted() {
    return prefs.getBoolean("DEVICEROOTED", false);
  }

  public void setLeadUniqueId(String leadId) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("leadUniqueId", leadId);
    editor.apply();
  }

  public String getLeadUniqueId() {
    return prefs.getString("leadUniqueId", "");
  }

  public void setSkipOnboard(boolean skip) {
    prefs.edit().putBoolean("skipOnboard", skip).apply();
  }

  public boolean isSkipOnboard() {
    return prefs.getBoolean("skipOnboard", false);
  }

  public void setCcOfferCount(int offerCount) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("cc_offer_count", offerCount);
    editor.apply();
  }

  public int getCcOfferCount() {
    return prefs.getInt("cc_offer_count", 0);
  }

  public boolean hasCcOffer() {
    // Defaults to true when nothing is stored.
    return prefs.getBoolean("hasCCOffer", true);
  }

  public void setKeyCcApplied(boolean flag) {
    prefs.edit().putBoolean("key_cc_applied", flag).apply();
  }

  public void setLatitude(String latitude) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("latitude", latitude);
    editor.apply();
  }

  public void setLongitude(String longitude) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("longitude", longitude);
    editor.apply();
  }

  public String getEmpType() {
    return prefs.getString("empType", "");
  }

  public void setEmpType(String type) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("empType", type);
    editor.apply();
  }

  public void setCcApplied(boolean ccApplied) {
    prefs.edit().putBoolean("isCCApplied", ccApplied).apply();
  }

  public void setCcIncomplete(boolean ccIncomplete) {
    prefs.edit().putBoolean("isCCIncomplete", ccIncomplete).apply();
  }

  public boolean isCrSalaried() {
    return prefs.getBoolean("isCRSalaried", false);
  }

  public void setCrSalaried(boolean salaried) {
    prefs.edit().putBoolean("isCRSalaried", salaried).apply();
  }

  /**
   * saveLoginData clears this whenever the stored credit report status changes.
   */
  public boolean isCrInProcess() {
    return prefs.getBoolean("crInProcess", false);
  }

  public void setCrInProcess(boolean crInProcess) {
    prefs.edit().putBoolean("crInProcess", crInProcess).apply();
  }

  public void setIncompleteCr(boolean incompleteCr) {
    prefs.edit().putBoolean("KEY_INCOMPLETE_CR", incompleteCr).apply();
  }

  public void setLastProfileFetchDate(String lastDateFetch) {
    prefs.edit().putString("KEY_LAST_PROFILE_FETCH_DATE", lastDateFetch).apply();
  }

  public void setHaveFcmToken(boolean haveToken) {
    prefs.edit().putBoolean("HaveFCMTokren", haveToken).apply();
  }

  public String getCurrentLocation() {
    return prefs.getString("KEY_CURRENT_LOCATION", "");
  }

  public void setCurrentLocation(String address) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("KEY_CURRENT_LOCATION", address);
    editor.apply();
  }

  public void setPlIncomplete(boolean plIncomplete) {
    prefs.edit().putBoolean("isPLIncomplete", plIncomplete).apply();
  }

  public void setPlComplete(boolean plComplete) {
    prefs.edit().putBoolean("isPLComplete", plComplete).apply();
  }

  public void setLastDropUserPl(String lastDropUser) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("last_drop_user_pl", lastDropUser);
    editor.apply();
  }

  public void saveJackpotDashboard(JackpotDashboardResData jackpotDashboardResData) {
    Gson gson = new Gson();
    String jackpotJson = gson.toJson(jackpotDashboardResData);
    prefs.edit().putString("jackpot_dashboard", jackpotJson).apply();
  }

  /**
   * Null when no dashboard has been stored, as with the other cached gold responses below.
   */
  public JackpotDashboardResData getJackpotDashboard() {
    return new Gson().fromJson(prefs.getString("jackpot_dashboard", ""), JackpotDashboardResData.class);
  }

  public void saveIlGoldDashboard(ILGoldDashboardResponse ilGoldDashboardResponse) {
    Gson gson = new Gson();
    String goldData = gson.toJson(ilGoldDashboardResponse);
    prefs.edit().putString("il_gold_dashboard_api_data", goldData).apply();
  }

  public ILGoldDashboardResponse getIlGoldDashboard() {
    return new Gson().fromJson(prefs.getString("il_gold_dashboard_api_data", ""), ILGoldDashboardResponse.class);
  }

  public void saveIlGoldEligible(ILGoldEligibleResponseData ilGoldEligibleResponseData) {
    Gson gson = new Gson();
    String goldEligibleData = gson.toJson(ilGoldEligibleResponseData);
    prefs.edit().putString("il_gold_eligible", goldEligibleData).apply();
  }

  public ILGoldEligibleResponseData getIlGoldEligible() {
    return new Gson().fromJson(prefs.getString("il_gold_eligible", ""), ILGoldEligibleResponseData.class);
  }

  public void saveDgTrends(DgTrendsData dgTrendsData) {
    Gson gson = new Gson();
    String gsonTrends = gson.toJson(dgTrendsData);
    prefs.edit().putString("il_gold_trends_data", gsonTrends).apply();
  }

  public DgTrendsData getDgTrends() {
    return new Gson().fromJson(prefs.getString("il_gold_trends_data", ""), DgTrendsData.class);
  }

  public void setPlPhDone(boolean plPhDone) {
    prefs.edit().putBoolean("PlPHDone", plPhDone).apply();
  }

  public String getAccessToken() {
    return prefs.getString("access_token", "");
  }

  public void setAccessToken(String token) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("access_token", token);
    editor.apply();
  }

  /**
   * saveLoginData sets this same key to true inside its batched edit.
   */
  public void setLoggedIn(boolean loggedIn) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("IS_LOGIN", loggedIn);
    editor.apply();
  }

  public void setProfileCreated(boolean b) {
    prefs.edit().putBoolean("isProfileCreated", b).apply();
  }

  public String getRedirectReferee() {
    return prefs.getString("redirect_referee", "");
  }

  public int getReferralCodeStatus() {
    return prefs.getInt("referralCodeStatus", 0);
  }

  public void setReferralCodeStatus(int status) {
    prefs.edit().putInt("referralCodeStatus", status).apply();
  }

  public void setDmiEligible(String dmiEligible) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("IS_DMI_ELIGIBLE", dmiEligible);
    editor.apply();
  }

  public void setFlyyReferCode(String referer) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("flyy_refer_code", referer);
    editor.apply();
  }

  public String getFlyyReferCode() {
    return prefs.getString("flyy_refer_code", "");
  }

  public void setDynamicReferralCode(String referCode) {
    prefs.edit().putString("key_dynamic_referral_code", referCode).apply();
  }

  public String getDynamicReferralCode() {
    return prefs.getString("key_dynamic_referral_code", null);
  }

  public void setDeviceInfoSyncDate(long time) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putLong("device_info_sync_date", time);
    editor.apply();
  }

  /**
   * Returns 0 until the first sync time is stored, and again after logout clears the store.
   */
  public long getDeviceInfoSyncDate() {
    return prefs.getLong("device_info_sync_date", 0);
  }

  public void setLoggerTime(Long time) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putLong("loggerTime", time);
    editor.apply();
  }

  public long getLoggerTime() {
    return prefs.getLong("loggerTime", 0);
  }

  /**
   * Uses commit instead of apply. Under the SharedPreferences.Editor contract commit writes
   * synchronously on the calling thread and returns a success flag, which is ignored here.
   */
  public void setRawLastDate(String date) {
    prefs.edit().putString("rawlastdate", date).commit();
  }

  public void setRawUploadLastDate(long date) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putLong("raw_upload_last_date", date);
    editor.apply();
  }

  public long getRawUploadLastDate() {
    return prefs.getLong("raw_upload_last_date", 0);
  }

  public void setFailedLastDate(String failedDate) {
    // Committed synchronously like setRawLastDate.
    prefs.edit().putString("failedLastdate", failedDate).commit();
  }

  /**
   * saveLoginData sets this and the other two KYC flags together, always to true.
   */
  public void setKycDoc1Done(boolean kycDoc1Done) {
    prefs.edit().putBoolean("kyc_doc_1_done", kycDoc1Done).apply();
  }

  public boolean isKycDoc1Done() {
    return prefs.getBoolean("kyc_doc_1_done", false);
  }

  public void setKycDoc2Done(boolean kycDoc2Done) {
    prefs.edit().putBoolean("kyc_doc_2_done", kycDoc2Done).apply();
  }

  public boolean isKycDoc2Done() {
    return prefs.getBoolean("kyc_doc_2_done", false);
  }

  public void setKycDoc3Done(boolean kycDoc3Done) {
    prefs.edit().putBoolean("kyc_doc_3_done", kycDoc3Done).apply();
  }

  public boolean isKycDoc3Done() {
    return prefs.getBoolean("kyc_doc_3_done", false);
  }

  public final void setCrDataModifyDate(String modifyDate) {
    prefs.edit().putString("KEY_CR_DATA_MODIFY_DATE", modifyDate).apply();
  }

  public final String getCrDataModifyDate() {
    // Because of the "-100" default, the first non-empty date from a login differs from the stored
    // value, so that login marks the data refreshed.
    return prefs.getString("KEY_CR_DATA_MODIFY_DATE", "-100");
  }

  public final void setCrDataRefreshed(boolean isDataRefreshed) {
    prefs.edit().putBoolean("KEY_IS_CR_DATA_REFRESED", isDataRefreshed).apply();
  }

  public boolean mtuzoShow() {
    return prefs.getBoolean("mtuzoShow", false);
  }

  public void setMtuzoShow(boolean mtuzoShow) {
    // Committed synchronously, unlike the other flag setters near it.
    prefs.edit().putBoolean("mtuzoShow", mtuzoShow).commit();
  }

  public Boolean getMtuzoCardSelectionFlag() {
    return prefs.getBoolean("MTUZO_CARD_SELECTION_FLAG", false);
  }

  public void setMtuzoCardSelectionFlag(Boolean mtuzoCardSelectionFlag) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("MTUZO_CARD_SELECTION_FLAG", mtuzoCardSelectionFlag);
    editor.apply();
  }

  public String getNotificationLastUpdateDate() {
    return prefs.getString("notificationLastUpdateDate", "");
  }

  public void setNotificationLastUpdateDate(String date) {
    prefs.edit().putString("notificationLastUpdateDate", date).apply();
  }

  // Members that screens call under other names than the ones above. Each reads or writes the
  // same stored value as the member it names; values no other member holds get their own key.

  /** The shared instance, as UserSessionManager.getPrefs. */
  public static PrefsUtil getPrefs(Context context) {
    return getInstance(context);
  }

  public void clearSession(Application application) {
    // Same as logout, including its asynchronous database clearing.
    logout(application);
  }

  public boolean isUserLoggedIn() {
    return isLoggedIn();
  }

  public String getGUserId() {
    return getUserGid();
  }

  public String getGuserId() {
    return getUserGid();
  }

  public String getUserGID() {
    return getUserGid();
  }

  public String goldUserId() {
    // Reads the global user id, not the DG user ref that getGoldUserId returns; the two similar
    // names read different keys.
    return getUserGid();
  }

  public String getToken() {
    return getAccessToken();
  }

  public String authToken() {
    return getAccessToken();
  }

  public String getMobile() {
    return getUserMobile();
  }

  public String getMobileNumber() {
    return getUserMobile();
  }

  public String mobileNumber() {
    return getUserMobile();
  }

  public String getPhone() {
    return getUserMobile();
  }

  public String getEmail() {
    return getUserEmail();
  }

  public String email() {
    return getUserEmail();
  }

  public String getFullName() {
    return getDisplayName();
  }

  public String getUserName() {
    return getDisplayName();
  }

  public void setUserName(String name) {
    setDisplayName(name);
  }

  public String getPanNumber() {
    return getCrPan();
  }

  public String getUserPan() {
    return getCrPan();
  }

  public String getCustomerId() {
    return getUserId();
  }

  public String customerId() {
    return getUserId();
  }

  public String getAppUserId() {
    return getUserId();
  }

  public String deviceId() {
    return getDeviceId();
  }

  public String getImeiNumber() {
    // Delegates to getDeviceId, so it has the same copy-across side effect.
    return getDeviceId();
  }

  public String getAdvertismentID() {
    return getAdvertisementId();
  }

  public void setAdvertisingId(String advertisingId) {
    setAdvertisementId(advertisingId);
  }

  public String getGaTrackerID() {
    return getGaTrackId();
  }

  /** Google Analytics client id of this install. */
  public String getClientId() {
    return globalPrefs.getString("GA_CLIENT_ID", "");
  }

  /**
   * Kept in globalPrefs, so logout does not clear it; the Android id below is stored the same way.
   */
  public void setClientId(String clientId) {
    globalPrefs.edit().putString("GA_CLIENT_ID", clientId).apply();
  }

  public String getAndroidId() {
    return globalPrefs.getString("ANDROID_ID", "");
  }

  public void setAndroidId(String androidId) {
    globalPrefs.edit().putString("ANDROID_ID", androidId).apply();
  }

  public int getCreditReportStatus() {
    return getCrStatus();
  }

  public int getSource() {
    return getCrSource();
  }

  public void setSource(int source) {
    setCrSource(source);
  }

  public int getFlowId() {
    // Same key as getCrSource and getSource; no separate flow id is stored.
    return getCrSource();
  }

  /** The bureau list stored at login; empty, not null, when none was stored. */
  public ArrayList<CreditReportBureauDetails> getCrDetails() {
    // Turns the null from an empty store into a fresh empty list; that list is not written back.
    ArrayList<CreditReportBureauDetails> details = getCreditDetails();
    return details != null ? details : new ArrayList<>();
  }

  public boolean isCrFlagSet() {
    // Reads the boolean that setCreditScoreFlag derives from the login's credit flag.
    return prefs.getBoolean("IS_CREDIT_SCORE", false);
  }

  public boolean isCrSourceSelected() {
    return prefs.getBoolean("crSourceSelected", false);
  }

  public void setCrFormOpened(boolean opened) {
    prefs.edit().putBoolean("crFormOpened", opened).apply();
  }

  public void setCrDetailsSubmitted(boolean submitted) {
    prefs.edit().putBoolean("crDetailsSubmitted", submitted).apply();
  }

  public void setCrFetched(boolean fetched) {
    prefs.edit().putBoolean("crFetched", fetched).apply();
  }

  public void setCrPercent(int percent) {
    // Writes the same key as setCrFormPercent.
    setCrFormPercent(percent);
  }

  public boolean isNtcUser() {
    return prefs.getBoolean("isNtcUser", false);
  }

  public void setItrEmpty(boolean itrEmpty) {
    prefs.edit().putBoolean("itrEmpty", itrEmpty).apply();
  }

  public void setAdditionalDetailsDone(boolean done) {
    prefs.edit().putBoolean("additionalDetailsDone", done).apply();
  }

  public void saveOnboardingData(OnboardingData onboardingData) {
    setOnboardingData(onboardingData);
  }

  public void setOnboardingDone(boolean done) {
    // logout clears this key, so isFirstLogin reports true again after a sign-out.
    prefs.edit().putBoolean("onboardingDone", done).apply();
  }

  /** True until the onboarding questionnaire has been completed once for this login. */
  public boolean isFirstLogin() {
    return !prefs.getBoolean("onboardingDone", false);
  }

  // T&C consent: the latest version comes with the login response (new privacy version), the
  // accepted one is the old privacy version.
  public String getTncVersion() {
    // Both this and getLatestTncVersion read the new privacy version, which is "-1" after a login
    // that sent none.
    return getNewPrivacyVersion();
  }

  public String getLatestTncVersion() {
    return getNewPrivacyVersion();
  }

  public String getStoredTncVersion() {
    return getOldPrivacyVersion();
  }

  /**
   * setStoredTncVersion and setAcceptedTncVersion write the same key.
   */
  public void setStoredTncVersion(String version) {
    setOldPrivacyVersion(version);
  }

  public void setAcceptedTncVersion(String version) {
    setOldPrivacyVersion(version);
  }

  // Referral and install attribution.
  public String getReferralCode() {
    // Reads the dynamic referral code, which defaults to null, not empty; getReferCode and
    // getFlyyReferCode read other keys.
    return getDynamicReferralCode();
  }

  public void setReferralCode(String code) {
    setDynamicReferralCode(code);
  }

  public void saveReferrer(String referralCode) {
    setDynamicReferralCode(referralCode);
  }

  public int getReferralStatus() {
    return getReferralCodeStatus();
  }

  public void setReferralStatus(int status) {
    setReferralCodeStatus(status);
  }

  public boolean isReferralPending() {
    return prefs.getBoolean("referralPending", false);
  }

  public void setReferralPending(boolean pending) {
    prefs.edit().putBoolean("referralPending", pending).apply();
  }

  public String getInstallReferrer() {
    // Same value as getKeyReferrerUtmUrl.
    return getReferrerUtmUrl();
  }

  public String getKeyReferrerUtmUrl() {
    return getReferrerUtmUrl();
  }

  public String getKeyReferrerUtmSource() {
    return getReferrerUtmSource();
  }

  public void setReferrerUrl(String url) {
    setReferrerUtmUrl(url);
  }

  public void setReferrerSource(String source) {
    setReferrerUtmSource(source);
  }

  public void setUtmMedium(String medium) {
    setReferrerUtmMedium(medium);
  }

  public void setUtmContent(String content) {
    setReferrerUtmContent(content);
  }

  public void setUtmCampaign(String campaign) {
    setReferrerUtmCampaign(campaign);
  }

  public void setDeepLink(String deepLink) {
    // setDeepLink and saveDeepLink both write the deep-link key.
    setDeepLinkUrl(deepLink);
  }

  public void saveDeepLink(String deepLink) {
    setDeepLinkUrl(deepLink);
  }

  /** Whether the install referrer of this install has been reported; survives logout. */
  public boolean isReferrerProcessed() {
    return globalPrefs.getBoolean("referrerProcessed", false);
  }

  public void setReferrerProcessed(boolean processed) {
    globalPrefs.edit().putBoolean("referrerProcessed", processed).apply();
  }

  public String getFlyyReferProduct() {
    return prefs.getString("flyy_refer_product", "");
  }

  public String getCrossSellUrl() {
    return prefs.getString("crossSellUrl", "");
  }

  public void saveXSell(String xSell) {
    prefs.edit().putString("xSell", xSell).apply();
  }

  public String getReference() {
    return prefs.getString("reference", "");
  }

  // Cards, offers and products.
  public String getIlCardList() {
    // This getter and the three members below share the single key behind getIlFetchCards.
    return getIlFetchCards();
  }

  public String getILCardsList() {
    return getIlFetchCards();
  }

  public void setILCardsList(String cards) {
    setIlFetchCards(cards);
  }

  public String getSavedCardList() {
    return getIlFetchCards();
  }

  public void setCardOffersCount(int count) {
    setCcOfferCount(count);
  }

  public void setHasMtuzoCards(boolean hasCards) {
    // isMtuzoSubscribed reads this same key, so having cards and being subscribed are one stored
    // flag.
    prefs.edit().putBoolean("hasMtuzoCards", hasCards).apply();
  }

  public boolean isMtuzoSubscribed() {
    return prefs.getBoolean("hasMtuzoCards", false);
  }

  public boolean isBrandOfferEnabled() {
    return prefs.getBoolean("brandOfferEnabled", false);
  }

  public String getBrandOfferName() {
    // Null, not empty, when nothing is stored.
    return prefs.getString("brandOfferName", null);
  }

  public void setLentBoxEligibility(ArrayList<LentBoxResponseData> responses) {
    setLentBoxResponses(responses);
  }

  public void setLenderId(String lenderId) {
    prefs.edit().putString("lenderId", lenderId).apply();
  }

  public String getQgId() {
    return prefs.getString("qgId", "");
  }

  public void setPqData(String pqData) {
    setPQData(pqData);
  }

  public void setPqLoginResponse(String response) {
    prefs.edit().putString("pqLoginResponse", response).apply();
  }

  public void setPqOfferStatus(String status) {
    prefs.edit().putString("pqOfferStatus", status).apply();
  }

  public void setPqApplicationStatus(String status) {
    prefs.edit().putString("pqApplicationStatus", status).apply();
  }

  public void setPqLoanStatus(String status) {
    prefs.edit().putString("pqLoanStatus", status).apply();
  }

  public void setPqKycStatus(String status) {
    prefs.edit().putString("pqKycStatus", status).apply();
  }

  public void setPqBankStatus(String status) {
    prefs.edit().putString("pqBankStatus", status).apply();
  }

  public void setPqDisbursalStatus(String status) {
    prefs.edit().putString("pqDisbursalStatus", status).apply();
  }

  // Digital gold: the gold user id and customer id are the DG user ref and MMTC customer ref.
  public String getGoldUserId() {
    return getDgUserRefId();
  }

  public String getGoldCustomerId() {
    // This and the next three getters all return the customer ref that getMmtcCustomerRefId reads.
    return getMmtcCustomerRefId();
  }

  public String getCustomerRefNo() {
    return getMmtcCustomerRefId();
  }

  public String getGoldCustomerRefId() {
    return getMmtcCustomerRefId();
  }

  public String getGoldAccountId() {
    return getMmtcCustomerRefId();
  }

  public String getGoldAccountName() {
    // Returns the DG user ref, the same value as getGoldUserId and getGoldProfileId.
    return getDgUserRefId();
  }

  public String getGoldAccountRef() {
    // Has its own key with an empty default, separate from both refs above, as do the token,
    // profile detail and client info getters below.
    return prefs.getString("goldAccountRef", "");
  }

  public String getGoldAccountToken() {
    return prefs.getString("goldAccountToken", "");
  }

  public String getGoldProfileId() {
    return getDgUserRefId();
  }

  public String getGoldProfileDetail() {
    return prefs.getString("goldProfileDetail", "");
  }

  public String getClientInfo() {
    return prefs.getString("goldClientInfo", "");
  }

  public ILGoldEligibleResponseData getGoldEligibility() {
    return getIlGoldEligible();
  }

  public void setGoldEligibility(ILGoldEligibleResponseData data) {
    saveIlGoldEligible(data);
  }

  public ILGoldEligibleResponseData getGiftCardInfo() {
    // Returns the stored gold eligibility response, the same object getGoldEligibility reads.
    return getIlGoldEligible();
  }

  public ILGoldDashboardResponse getCachedDashboard() {
    return getIlGoldDashboard();
  }

  public void saveDashboardResponse(ILGoldDashboardResponse response) {
    saveIlGoldDashboard(response);
  }

  public DgTrendsData getDgTrendsData() {
    return getDgTrends();
  }

  // Settings and prompts.
  public void setPinSet(boolean set) {
    setSetPin(set);
  }

  public boolean isHelpDeskEnabled() {
    // Reads the help-desk update flag, so it defaults to true.
    return isHelpDeskNeedUpdate();
  }

  public String getNotificationPopupDate() {
    // Reads the key that setNotificationBsdShownAt writes.
    return prefs.getString("notificationBsdShownAt", "");
  }

  public void setNotificationBsdShownAt(String date) {
    prefs.edit().putString("notificationBsdShownAt", date).apply();
  }

  public void setFirebaseTokenUpdatePending(boolean pending) {
    prefs.edit().putBoolean("firebaseTokenUpdatePending", pending).apply();
  }

  public boolean getShownInAppTrack() {
    return prefs.getBoolean("shownInAppTrack", false);
  }

  public void setShownInAppTrack(boolean shown) {
    prefs.edit().putBoolean("shownInAppTrack", shown).apply();
  }

  // Web service credentials of the login response.
  public String getAccessId() {
    return getWsTokenUname();
  }

  public String getApiPassword() {
    // Returns the decoded password saved by saveLoginData, or an empty string before any login.
    return getWsTokenPass();
  }
}
