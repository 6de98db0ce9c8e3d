/*
 * Static helpers shared by the app's screens. They cover fixed lookup tables built once in the
 * static initializer; parsing and formatting of numbers, dates and ages; device, storage, memory
 * and network facts gathered into nested maps; install-referrer and deep-link parsing; and
 * dialogs, bottom sheets and logout flows. Persistent values such as the cached Android id, the
 * UTM fields, the referrer URL and the advertising id are read and written through
 * UserSessionManager, which ties the referrer, device and logout paths together. The RxJava chains
 * here subscribe on the io scheduler and observe on the main thread, so blocking work and UI
 * updates stay on their proper threads. The parse*Safe helpers and both reformatDate overloads log
 * failures and return 0 or an empty string instead of throwing, and many methods near the end only
 * forward to an earlier method under another name.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fenlanix.android.R;
import com.fenlanix.android.activity.SettingsActivityDHM;
import com.fenlanix.android.application.ZSBaseApplication;
import com.fenlanix.android.creditReport.AlertDialogHelper;
import com.fenlanix.android.login.ui.activity.LoginActivity;
import com.fenlanix.android.model.AnswerModel;
import com.fenlanix.android.model.MenuBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.core.content.ContextCompat;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

/**
 * Every member is static and the class keeps no per-instance state. The public static collections
 * are filled once, when the class is first loaded, and any caller that changes them changes them
 * for every other caller.
 */
public class AppUtils {

    /**
     * Kept in insertion order, which is not id order: id 17 sits third, and the entry with id 0,
     * icon 0 and a true last argument sits between ids 14 and 8.
     */
    public static ArrayList<MenuBean> menuItems;
    /**
     * Maps a placement key to a numeric id stored as a String; HashMap.get returns null for a key
     * not listed here, so callers must handle a missing placement.
     */
    public static HashMap<String, String> notificationIds;
    /**
     * Each of the four answer lists holds five AnswerModel entries with consecutive ids, and the
     * last entry is always the 'not listed' choice. Sets one and two share texts but use ids 2 to
     * 6 and 8 to 12; sets three and four likewise use 14 to 18 and 20 to 24.
     */
    public static ArrayList<AnswerModel> answersSetOne;
    public static ArrayList<AnswerModel> answersSetTwo;
    public static ArrayList<AnswerModel> answersSetThree;
    public static ArrayList<AnswerModel> answersSetFour;

    /**
     * Tells the caller of openWithBottomSheet which of the sheet's two buttons was pressed; it is
     * called before the chosen URL is opened.
     */
    public interface ActionCallback {
        void onAction(int actionId); // 0 = Secondary, 1 = Primary
    }

    static {
        // Runs once when the class loads, so on first access every list and map below holds
        // exactly these fixed entries.
        menuItems = new ArrayList<>();
        menuItems.add(new MenuBean(1, "Home", R.drawable.ic_slider_home_icon, false));
        menuItems.add(new MenuBean(2, "Credit Score", R.drawable.ic_slider_creditreport_icon, false));
        menuItems.add(new MenuBean(17, "Virtual Credit Card", R.drawable.ic_slider_creditcard_icon, false));
        menuItems.add(new MenuBean(3, "Personal Loan", R.drawable.ic_slider_personalloan_icon, false));
        menuItems.add(new MenuBean(4, "Credit Card", R.drawable.ic_slider_creditcard_icon, false));
        menuItems.add(new MenuBean(5, "Chhota Loan", R.drawable.ic_slider_chotaloan_icon, false));
        menuItems.add(new MenuBean(9, "Refer and Earn", R.drawable.ic_slider_invitefriend_icon, false));
        menuItems.add(new MenuBean(6, "Spend Analysis", R.drawable.ic_slider_spendanalysis_icon, false));
        menuItems.add(new MenuBean(14, "Bank Details Finder", R.drawable.ic_nav_bankdetailsfinder_icon, false));
        menuItems.add(new MenuBean(0, "Others", 0, true));
        menuItems.add(new MenuBean(8, "Document", R.drawable.ic_slider_documents_icon, false));
        menuItems.add(new MenuBean(10, "Blog", R.drawable.ic_slider_blog_icon, false));
        menuItems.add(new MenuBean(15, "Help Desk", R.drawable.ic_help_desk_icon, false));

        notificationIds = new HashMap<>();
        notificationIds.put("LeftMenu", "15");
        notificationIds.put("PLXsell", "16");
        notificationIds.put("HP_IncompleteWidget", "20");
        notificationIds.put("TrackApplication", "19");
        notificationIds.put("Banner", "11");
        notificationIds.put("NOApplication", "17");
        notificationIds.put("NEWTOCREDIT", "18");
        notificationIds.put("CR", "12");
        notificationIds.put("HP_Button", "14");
        notificationIds.put("NO_LOGIN_BAN", "13");
        notificationIds.put("PLTHANK_COMPL", "3");
        notificationIds.put("PLSORRY_COMPL", "2");
        notificationIds.put("PLSORRY_INCOMPL", "1");
        notificationIds.put("CCTHANK", "6");
        notificationIds.put("CCSORRY", "5");
        notificationIds.put("helpDesk", "21");
        notificationIds.put("Notification", "22");
        notificationIds.put("gold_coin", "23");

        answersSetOne = new ArrayList<>();
        // The single answerModel variable is pointed at a fresh instance before each add, so each
        // list element is a distinct object. Reusing one instance would make every entry show the
        // last text and id set.
        AnswerModel answerModel = new AnswerModel();
        answerModel.setAnswer("Getting better loan offers somewhere else");
        answerModel.setAnswerID(2);
        answersSetOne.add(answerModel);

        answerModel = new AnswerModel();
        answerModel.setAnswer("Asking for too much information");
        answerModel.setAnswerID(3);
        answersSetOne.add(answerModel);

        answerModel = new AnswerModel();
        answerModel.setAnswer("I am just looking for loan options");
        answerModel.setAnswerID(4);
        answersSetOne.add(answerModel);

        answerModel = new AnswerModel();
        answerModel.setAnswer("Processing fees is not clear");
        answerModel.setAnswerID(5);
        answersSetOne.add(answerModel);

        answerModel = new AnswerModel();
        answerModel.setAnswer("My reason is not listed");
        answerModel.setAnswerID(6);
        answersSetOne.add(answerModel);

        answersSetTwo = new ArrayList<>();
        answerModel = new AnswerModel();
        answerModel.setAnswer("Getting better loan offers somewhere else");
        answerModel.setAnswerID(8);
        answersSetTwo.add(answerModel);

        answerModel = new AnswerModel();
        answerModel.setAnswer("Asking for too much information");
        answerModel.setAnswerID(9);
        answersSetTwo.add(answerModel);

        answerModel = new AnswerModel();
        answerModel.setAnswer("I am just looking for loan options");
        answerModel.setAnswerID(10);
        answersSetTwo.add(answerModel);

        answerModel = new AnswerModel();
        answerModel.setAnswer("Processing fees is not clear");
        answerModel.setAnswerID(11);
        answersSetTwo.add(answerModel);

        answerModel = new AnswerModel();
        answerModel.setAnswer("My reason is not listed");
        answerModel.setAnswerID(12);
        answersSetTwo.add(answerModel);

        answersSetThree = new ArrayList<>();
        answerModel = new AnswerModel();
        answerModel.setAnswer("I am just looking around");
        answerModel.setAnswerID(14);
        answersSetThree.add(answerModel);

        answerModel = new AnswerModel();
        answerModel.setAnswer("I need more credit card options");
        answerModel.setAnswerID(15);
        answersSetThree.add(answerModel);

        answerModel = new AnswerModel();
        answerModel.setAnswer("I cannot decide which card to apply");
        answerModel.setAnswerID(16);
        answersSetThree.add(answerModel);

        answerModel = new AnswerModel();
        answerModel.setAnswer("Application form is too long");
        answerModel.setAnswerID(17);
        answersSetThree.add(answerModel);

        answerModel = new AnswerModel();
        answerModel.setAnswer("My reason is not listed");
        answerModel.setAnswerID(18);
        answersSetThree.add(answerModel);

        answersSetFour = new ArrayList<>();
        answerModel = new AnswerModel();
        answerModel.setAnswer("I am just looking around");
        answerModel.setAnswerID(20);
        answersSetFour.add(answerModel);

        answerModel = new AnswerModel();
        answerModel.setAnswer("I need more credit card options");
        answerModel.setAnswerID(21);
        answersSetFour.add(answerModel);

        answerModel = new AnswerModel();
        answerModel.setAnswer("I cannot decide which card to apply");
        answerModel.setAnswerID(22);
        answersSetFour.add(answerModel);

        answerModel = new AnswerModel();
        answerModel.setAnswer("Application form is too long");
        answerModel.setAnswerID(23);
        answersSetFour.add(answerModel);

        answerModel = new AnswerModel();
        answerModel.setAnswer("My reason is not listed");
        answerModel.setAnswerID(24);
        answersSetFour.add(answerModel);
    }

    /**
     * Maps a numeric account type to a display label. -1 gives the prompt text, and any value
     * other than -1, 0, 1, 2, 5, 7 or 10 gives "Unknown"; the initial empty string is always
     * overwritten by the switch.
     */
    public static String loanTypeName(int value) {
        String typeName = "";
        switch (value) {
            case -1:
                typeName = "Select your account";
                break;
            case 0:
                typeName = "Others";
                break;
            case 1:
                typeName = "AutoLoan";
                break;
            case 2:
                typeName = "Housing Loan";
                break;
            case 5:
                typeName = "Personal Loan";
                break;
            case 7:
                typeName = "Jewellery Loan";
                break;
            case 10:
                typeName = "Credit card";
                break;
            default:
                typeName = "Unknown";
        }
        return typeName;
    }

    /**
     * Several codes share one label; for example "10", "31" and "35" all give "Credit Card".
     * Unknown codes give "Others", and a null value throws NullPointerException from the string
     * switch.
     */
    public static String loanTypeFromCode(String value) {
        String type;
        switch (value) {
            case "10":
            case "31":
            case "35":
                type = "Credit Card";
                break;
            case "1":
            case "13":
            case "32":
                type = "Car Loan";
                break;
            case "5":
                type = "Personal Loan";
                break;
            case "2":
            case "3":
                type = "Home Loan";
                break;
            case "6":
                type = "Consumer Loan";
                break;
            default:
                type = "Others";
                break;
        }
        return type;
    }

    /**
     * Multiplies by the context's density and truncates toward zero, so with density 2.75 a value
     * of 10dp gives 27 rather than 28.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    // Date is expected as year/month/day
    public static String getAgeFromDate(String date) {
        // Needs exactly three numeric parts. Fewer parts throw ArrayIndexOutOfBoundsException and
        // non-numeric parts throw NumberFormatException. The birthday test compares day-of-year,
        // so for today 10 June and a birth day of 20 June the age is the year difference minus
        // one.
        String[] parts = date.split("/");
        String day = parts[2];
        String month = parts[1];
        String year = parts[0];
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        // The input month is 1-based while Calendar months are 0-based, hence the minus one.
        dob.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return Integer.toString(age);
    }

    /**
     * The map step runs off the main thread: it forwards the intent to CampaignTrackingReceiver,
     * then parses the 'referrer' extra. The processed flag is set on the main thread only after
     * that step returns. An exception inside the step goes to onError, which does nothing, so the
     * flag stays unset and the referrer can be processed again later.
     */
    public static void handleInstallReferrer(
            final Intent intent,
            final Application application,
            final UserSessionManager sessionManager,
            final Activity activity
    ) {
        Observable.just(intent)
                .map(new Function<Intent, Object>() {
                    @Override
                    public Object apply(Intent intentData) throws Exception {
                        new CampaignTrackingReceiver().onReceive(application, intentData);
                        String referrer = intentData.getStringExtra("referrer");

                        if (referrer != null) {
                            processInstallReferrer(referrer, sessionManager, application, intentData, activity);
                            Logger3.info("Referrer Log", "InstallReceiver.run().if" + referrer);
                        } else {
                            Logger3.info("Referrer Log", "InstallReceiver.run().else Referrer content not found or null.");
                        }

                        // RxJava 2 does not allow null items, so a plain Object is emitted only as
                        // the signal that lets onNext run.
                        return new Object();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object o) {
                        // Reached in both branches above, including when the intent carried no
                        // referrer extra.
                        sessionManager.setReferrerProcessed(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Returns the LiveData at once, before the request finishes. Observers later get the response
     * body on the main thread, or an empty string when an IOException occurs.
     */
    public static LiveData<String> fetchPublicIp() {
        UpdatableLiveData<String> ipLiveData = new UpdatableLiveData<>();
        Observable.just(new Object())
                .map(new Function<Object, String>() {
                    @Override
                    public String apply(Object data) throws Exception {
                        String ipAddress = "";
                        try {
                            // Open a stream to ipify's API
                            java.io.InputStream in = FirebasePerfUrlConnection.openStream(
                                    new java.net.URL(AppConfig.PUBLIC_IP_URL)
                            );
                            java.util.Scanner s = new java.util.Scanner(in, "UTF-8");
                            try {
                                // The \A delimiter matches only at the start of the input, so
                                // next() returns the whole stream as one token. An empty body
                                // makes next() throw NoSuchElementException, which is not an
                                // IOException, so it reaches onError and the LiveData is never
                                // updated.
                                ipAddress = s.useDelimiter("\\A").next();
                            } finally {
                                s.close();
                            }
                            Logger3.debug("IP address", ipAddress);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return ipAddress;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String ipAddress) {
                        ipLiveData.update(ipAddress);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        return ipLiveData;
    }

    /**
     * Reads the id cached in UserSessionManager first and queries Settings.Secure only when that
     * cache is empty, then stores the result, so later calls skip the system lookup. If anything
     * throws, the cache is reset to empty and whatever value was already read is still returned.
     */
    public static String getDeviceId(Context activityContext) {
        UserSessionManager sessionManager = UserSessionManager.getInstance(activityContext);
        String deviceId = sessionManager.getAndroidId();
        try {
            if (TextUtils.isEmpty(deviceId)) {
                Context context = activityContext;
                deviceId = Settings.Secure.getString(context.getContentResolver(), "android_id");
                Logger3.error("KAD", deviceId);
                sessionManager.setAndroidId(deviceId);
            }
        } catch (Exception e) {
            sessionManager.setAndroidId("");
        }
        return deviceId;
    }

    /**
     * Joins the build fields with ", " and ends with the fixed string from getAppVersion; on SDK
     * 33 the tail is ", 33, 7.5.0(489)".
     */
    public static String getDeviceDetails() {
        return Build.ID + ", " + Build.DEVICE + ", " + Build.MODEL + ", " + Build.PRODUCT + ", " + Build.BRAND + ", "
                + Build.MANUFACTURER + ", " + Build.HARDWARE + ", " + Build.VERSION.SDK_INT + ", " + getAppVersion();
    }

    /**
     * Builds a nested map whose top-level keys are deviceInfo, memoryInfo, ramInfo and
     * networkInfo, added in that order. All of it runs inside one try, so a Throwable at any step
     * is logged and the map comes back holding only the sections finished before it. Because
     * deviceInfo is put only after the keyboard section, a failure at the keyguard call returns an
     * empty map.
     */
    public static HashMap<String, Object> collectDeviceInfo(Context activityContext, Display display) {
        HashMap<String, Object> all = new HashMap<>();
        try {
            HashMap<String, Object> deviceInfo = new HashMap<>();
            deviceInfo.put("timeZoneId", TimeZone.getDefault().getID());
            deviceInfo.put("timeZoneName", TimeZone.getDefault().getDisplayName());
            deviceInfo.put("versionRelease", Build.VERSION.RELEASE);
            deviceInfo.put("brand", Build.BRAND);
            deviceInfo.put("manufacturer", Build.MANUFACTURER);
            deviceInfo.put("model", Build.MODEL);
            deviceInfo.put("product", Build.PRODUCT);
            deviceInfo.put("serial", " ");
            deviceInfo.put("hardware", Build.HARDWARE);
            deviceInfo.put("IsDeviceRooted", "FALSE");
            deviceInfo.put("deviceModel", Build.MANUFACTURER + " " + Build.MODEL);
            deviceInfo.put("isMockLocationEnabled", "mock_location");
            // Both null and empty settings are stored as a single space, so consumers never see a
            // missing or empty value for this key; the same rule is applied to serial_blacklist
            // and to the keyboard language.
            if (TextUtils.isEmpty(Settings.Secure.getString(activityContext.getContentResolver(), "sms_default_application"))) {
                deviceInfo.put("sms_default_application", " ");
            } else {
                deviceInfo.put("sms_default_application", Settings.Secure.getString(activityContext.getContentResolver(), "sms_default_application"));
            }
            String serialBlacklist = Settings.Secure.getString(activityContext.getContentResolver(), "serial_blacklist");
            if (TextUtils.isEmpty(serialBlacklist)) {
                deviceInfo.put("serial_blacklist", " ");
            } else {
                deviceInfo.put("serial_blacklist", serialBlacklist);
            }
            deviceInfo.put("androidId", "android_id");

            HashMap<String, Object> drmIdInfo = new HashMap<>();
            // Both calls go through the same cached id, so the two values are normally equal. The
            // null guards matter because a missing secure setting leaves the id null, and hashCode
            // below would then throw.
            String deviceId = getDeviceId(activityContext);
            String deviceId2 = getDeviceId(activityContext);
            if (deviceId == null) {
                deviceId = "1";
            }
            if (deviceId2 == null) {
                deviceId2 = "1";
            }
            // The UUID's high bits are deviceId2's hash, and its low bits are deviceId's hash
            // shifted up 32 OR "1".hashCode() (49). With Base64.DEFAULT the 36-character
            // UUID string encodes to 48 characters plus a trailing newline.
            drmIdInfo.put("wideVine", Base64.encodeToString(new UUID(deviceId2.hashCode(), ((long) deviceId.hashCode()) << 32 | "1".hashCode()).toString().getBytes(), Base64.DEFAULT));
            deviceInfo.put("drmIdInfo", drmIdInfo);

            HashMap<String, Object> lockPatternInfo = new HashMap<>();
            KeyguardManager km = (KeyguardManager) activityContext.getSystemService(Context.KEYGUARD_SERVICE);
            // KeyguardManager.isDeviceSecure and Display.getMode need API 23. On
            // older devices these calls throw errors that the Throwable catch below absorbs.
            boolean isLockPresent = km.isDeviceSecure();
            lockPatternInfo.put("isLockPresent", isLockPresent);
            deviceInfo.put("lockPatternInfo", lockPatternInfo);

            HashMap<String, Object> screenAndDisplaySettings = new HashMap<>();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // getMetrics reports the area usable by the app, which can be smaller than the
            // physical panel on devices with system bars; modePhysicalWidth below reports the
            // panel itself.
            display.getMetrics(displayMetrics);
            screenAndDisplaySettings.put("heightPixels", displayMetrics.heightPixels);
            screenAndDisplaySettings.put("widthPixels", displayMetrics.widthPixels);
            // Masking screenLayout keeps only the size-bucket bits, giving one of Configuration's
            // SCREENLAYOUT_SIZE values: 1 to 4, or 0 when undefined.
            screenAndDisplaySettings.put("screenSize", activityContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
            screenAndDisplaySettings.put("name", display.getName());
            screenAndDisplaySettings.put("isValid", display.isValid());
            screenAndDisplaySettings.put("modeId", display.getMode().getModeId());
            screenAndDisplaySettings.put("modePhysicalWidth", display.getMode().getPhysicalWidth());
            // The Point is built from the same metrics, so size_x and size_y always equal
            // widthPixels and heightPixels.
            Point point = new Point(displayMetrics.widthPixels, displayMetrics.heightPixels);
            screenAndDisplaySettings.put("size_x", point.x);
            screenAndDisplaySettings.put("size_y", point.y);
            deviceInfo.put("screenAndDisplaySettings", screenAndDisplaySettings);

            HashMap<String, Object> availableListOfLaunchers = new HashMap<>();
            availableListOfLaunchers.put("currentPackageLauncher", activityContext.getPackageName());
            ArrayList<String> listOfLaunchers = new ArrayList<>();
            final PackageManager pm = activityContext.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            // Collects every package that answers the home intent. On Android 11 and later the
            // list also depends on the app's package visibility declarations.
            for (ResolveInfo app : pm.queryIntentActivities(intent, 0)) {
                listOfLaunchers.add(app.activityInfo.packageName);
            }
            availableListOfLaunchers.put("listOfLaunchers", listOfLaunchers);
            deviceInfo.put("availableListOfLaunchers", availableListOfLaunchers);

            HashMap<String, Object> keyboardDetails = new HashMap<>();
            keyboardDetails.put("default_input_method", "default_input_method");
            String currentInputTypeLanguage = "";
            InputMethodManager imm = (InputMethodManager) activityContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // A null subtype or an empty locale string leaves the language empty, and it is then
            // stored as a single space.
            InputMethodSubtype ims = imm.getCurrentInputMethodSubtype();
            if (ims != null) {
                String localeString = ims.getLocale();
                if (!TextUtils.isEmpty(localeString)) {
                    Locale locale = new Locale(localeString);
                    currentInputTypeLanguage = locale.getDisplayLanguage();
                }
            }
            if (TextUtils.isEmpty(currentInputTypeLanguage)) {
                keyboardDetails.put("currentInputTypeLanguage", " ");
            } else {
                keyboardDetails.put("currentInputTypeLanguage", currentInputTypeLanguage);
            }
            deviceInfo.put("keyboardDetails", keyboardDetails);
            all.put("deviceInfo", deviceInfo);

            ArrayList<HashMap<String, Object>> memoryInfo = new ArrayList<>();
            // Byte counts go through integer division by 1024 * 1024, so values are whole
            // mebibytes rounded down; 1,572,864 available bytes reports 1.
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            HashMap<String, Object> internal = new HashMap<>();
            internal.put("type", "internal");
            internal.put("available", statFs.getAvailableBytes() / (1024 * 1024));
            internal.put("total", statFs.getTotalBytes() / (1024 * 1024));
            memoryInfo.add(internal);

            StatFs statFs1 = new StatFs(Environment.getExternalStorageDirectory().getPath());
            HashMap<String, Object> external = new HashMap<>();
            external.put("type", "external");
            external.put("available", statFs1.getAvailableBytes() / (1024 * 1024));
            external.put("total", statFs1.getTotalBytes() / (1024 * 1024));
            memoryInfo.add(external);
            all.put("memoryInfo", memoryInfo);

            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager.MemoryInfo mi2 = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) activityContext.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            HashMap<String, Object> ramInfo = new HashMap<>();
            ramInfo.put("total", mi.totalMem / (1024 * 1024));
            ramInfo.put("available", mi.availMem / (1024 * 1024));
            // threshold is the available-memory level at which the system treats memory as low,
            // and lowMemory is the flag that reports it.
            ramInfo.put("threshold", mi.threshold / (1024 * 1024));
            ramInfo.put("isOnLowMemory", mi.lowMemory);
            all.put("ramInfo", ramInfo);

            HashMap<String, Object> networkInfo = new HashMap<>();
            ArrayList<HashMap<String, Object>> networkSubscribersList = new ArrayList<>();
            networkInfo.put("networkSubscribersList", networkSubscribersList);

            TelephonyManager telephonyManager = (TelephonyManager) activityContext.getSystemService(Context.TELEPHONY_SERVICE);

            // One subscriber entry is always added and it holds only fixed placeholder values; of
            // the network fields, only isRoaming and dataState are read from TelephonyManager.
            HashMap<String, Object> subscribersList = new HashMap<>();
            subscribersList.put("carrierName", " ");
            subscribersList.put("simSlotIndex", "0");
            subscribersList.put("countryIso", " ");
            subscribersList.put("dataRoaming", " ");
            subscribersList.put("number", " ");
            subscribersList.put("mcc", "0");
            subscribersList.put("mnc", "0");
            networkSubscribersList.add(subscribersList);

            networkInfo.put("deviceSoftwareVersion", " ");
            networkInfo.put("simSerialNumber", " ");
            networkInfo.put("isRoaming", telephonyManager.isNetworkRoaming());
            networkInfo.put("dataState", telephonyManager.getDataState());
            JSONArray jsonArray = new JSONArray();
            // deviceIds and deviceId both carry the cached Android id from getDeviceId, once as a
            // one-element JSON array and once as a plain string.
            jsonArray.put(getDeviceId(activityContext));
            networkInfo.put("deviceIds", jsonArray);
            networkInfo.put("deviceId", getDeviceId(activityContext));
            all.put("networkInfo", networkInfo);

        } catch (Throwable e) {
            Logger3.logException(e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return all;
    }

    /**
     * A null context shows nothing; the message text comes from a string resource.
     */
    public static void showNoNetworkAlert(Context context) {
        if (context != null) {
            AlertDialogHelper.showMessageDialog(context, "Alert", context.getString(R.string.no_network_connection_v2), "Ok");
        }
    }

    /**
     * A null context or null text is ignored, and constant is passed straight through as the Toast
     * duration.
     */
    public static void showToast(Context context, String string, int constant) {
        if (context != null && string != null)
            Toast.makeText(context, string, constant).show();
    }

    /**
     * Subtracts one year while this year's birthday, compared by month and then by day, is still
     * ahead. For a birth day of 15 May and today 14 May the age is the year difference minus one,
     * while a birthday falling today counts as reached.
     */
    public static int getAgeInYears(Calendar dob) {
        Calendar today = Calendar.getInstance();

        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        if (dob.get(Calendar.MONTH) > today.get(Calendar.MONTH) ||
                (dob.get(Calendar.MONTH) == today.get(Calendar.MONTH) && dob.get(Calendar.DAY_OF_MONTH) > today.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * Decodes the referrer, and unless it is already an https URL, attaches it as the query of a
     * fixed base URL so Uri can read it. The utm values come from that URL, or from the 'wzrk_dl'
     * extra when source or medium is missing, organic or 'not set'. Each missing campaign, medium
     * or content falls back to the source, and the source falls back to 'Organic'. The results are
     * stored in UserSessionManager, and ReferrerTracker.track runs last.
     */
    public static void processInstallReferrer(
            String referrer,
            UserSessionManager sessionManager,
            Application application,
            Intent intent,
            Activity activity
    ) {
        String finalUrl = "";
        String referrerSource = null;
        String referrerCampaign = null;
        String referrerMedium = null;
        String referrerContent = null;
        String testData = referrer;
        try {
            // If decoding fails, testData keeps the raw referrer and parsing continues with it.
            testData = URLDecoder.decode(referrer, "UTF-8");
        } catch (Exception e) {
            Analytics_newKt.trackFailure(referrer, "InstallReceiver", null);
        }
        if (testData != null && !testData.isEmpty()) {
            // A value counts as a full URL only when it contains both 'http' and 'https'; since
            // 'https' contains 'http', this reduces to containing 'https'. Otherwise
            // "utm_source=x&utm_medium=y" becomes the query of the fixed base, and
            // getQueryParameter can then read x and y.
            if (testData.contains("http") && testData.contains("https"))
                finalUrl = testData;
            else
                finalUrl = "https://portal.example/?" + testData;
            Uri u = Uri.parse(finalUrl);
            try {
                referrerCampaign = "";
                referrerMedium = "";
                // getQueryParameter returns null for a missing key, so the isEmpty checks must
                // come first in this && chain, before equalsIgnoreCase and contains are reached.
                if (!TextUtils.isEmpty(u.getQueryParameter("utm_source")) &&
                        !TextUtils.isEmpty(u.getQueryParameter("utm_medium")) &&
                        !u.getQueryParameter("utm_medium").equalsIgnoreCase("organic") &&
                        !u.getQueryParameter("utm_medium").contains("not set")
                ) {
                    sessionManager.setReferrerUrl(referrer);
                } else {
                    String wzrk_dl = intent.getStringExtra("wzrk_dl");
                    if (wzrk_dl != null && !wzrk_dl.isEmpty()) {
                        // From here on, the utm values are read from the deep link instead of the
                        // referrer.
                        u = Uri.parse(wzrk_dl);
                        sessionManager.setReferrerUrl(wzrk_dl);
                        sessionManager.setDeepLink(wzrk_dl);
                    } else {
                        sessionManager.setReferrerUrl(referrer);
                    }
                }
                referrerSource = u.getQueryParameter("utm_source");
                if (TextUtils.isEmpty(referrerSource))
                    referrerSource = "Organic";
                if (TextUtils.isEmpty(u.getQueryParameter("utm_campaign")))
                    referrerCampaign = referrerSource;
                else {
                    referrerCampaign = u.getQueryParameter("utm_campaign");
                    // When a campaign is present and testData is not already an https URL,
                    // testData is rebuilt with the campaign as its path: campaign c and referrer
                    // "utm_campaign=c" become the fixed base followed by "c?utm_campaign=c".
                    if (!testData.contains("http") || !testData.contains("https"))
                        testData = "https://portal.example/" + referrerCampaign + "?" + testData;
                    // The deep link extra is written only when it is absent, so a link already
                    // delivered in the intent is never overwritten. The same intent object is set
                    // on the activity, so later getIntent calls see the added extra.
                    if (TextUtils.isEmpty(intent.getStringExtra("wzrk_dl"))) {
                        activity.setIntent(intent);
                        intent.putExtra("wzrk_dl", testData);
                    }
                }
                if (TextUtils.isEmpty(u.getQueryParameter("utm_medium")))
                    referrerMedium = referrerSource;
                else
                    referrerMedium = u.getQueryParameter("utm_medium");
                if (TextUtils.isEmpty(u.getQueryParameter("utm_content")))
                    referrerContent = referrerSource;
                else
                    referrerContent = u.getQueryParameter("utm_content");
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                Analytics_newKt.trackException("InstallReceiver_EXCEPTION", "InstallReceiver", referrer + " " + finalUrl);
                FirebaseCrashlytics.getInstance().setCustomKey("InstallReceiver_EXCEPTION", e.getMessage());
                FirebaseCrashlytics.getInstance().setCustomKey("RawReferrer", referrer);
                FirebaseCrashlytics.getInstance().setCustomKey("Referrer", finalUrl);
                referrerSource = "Organic";
                referrerContent = "";
            }

            // The source is stored under two session keys with the same value.
            sessionManager.setUtmSource(referrerSource);
            sessionManager.setUtmMedium(referrerMedium);
            sessionManager.setReferrerSource(referrerSource);
            sessionManager.setUtmContent(referrerContent);
            sessionManager.setUtmCampaign(referrerCampaign);

            // All session values are stored before this point, so the session manager already
            // holds the new values when track runs.
            ReferrerTracker referrerTracker = new ReferrerTracker(application, sessionManager);
            referrerTracker.track();
        }
    }

    /**
     * A blocking network call. On the main thread Android throws NetworkOnMainThreadException,
     * which the outer catch turns into an empty result. Returns the first line of the response,
     * the local interface address after a timeout, or an empty string after any other failure.
     */
    public static String getPublicIpAddress() {
        try {
            URL url = new URL(AppConfig.PUBLIC_IP_URL_V4);
            HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            // Connect and read timeouts are each 2000 ms, so a stalled server costs at most about
            // two seconds per phase.
            conn.setConnectTimeout(2000);
            conn.setReadTimeout(2000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty(ApiConstants.X_CONTENT_TYPE_OPTIONS, "nosniff");
            conn.setRequestProperty(ApiConstants.X_FRAME_OPTIONS, "DENY");
            conn.setRequestProperty(ApiConstants.ALLOWED_ORIGIN, "*.icanhazip.com");

            // Exceptions thrown while the reader is being opened are also caught by this try's
            // catch clauses, so a connect timeout raised inside getInputStream falls back to the
            // local address as well. A response with no line makes readLine return null.
            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                return bufferedReader.readLine();
            } catch (SocketTimeoutException e) {
                // getLocalIpAddress can itself return null, so this method can return an address,
                // null, or an empty string.
                return getLocalIpAddress();
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the first non-loopback address in interface enumeration order, which can be IPv4 or
     * IPv6 and can belong to any interface. Returns null when there is none or when enumeration
     * fails.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            Analytics.logEvent("IpAddressError");
            FirebaseCrashlytics.getInstance().log("IpAddressError");
            Logger3.logException(ex);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return null;
    }

    /**
     * Runs the same search as getLocalIpAddress; only the order of the logging calls on failure
     * differs.
     */
    public static String getInterfaceIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            Logger3.logException(ex);
            Analytics.logEvent("IpAddressError");
            FirebaseCrashlytics.getInstance().log("IpAddressError");
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return null;
    }

    /**
     * Each call creates its own single-thread executor and returns at once; the tracker lookup
     * runs on that executor's thread.
     */
    public static void loadTrackerIdAsync(Context activityContext) {
        Executors.newSingleThreadExecutor().execute(() -> {
            AppUtils.fetchTrackerId(activityContext);
        });
    }

    /**
     * AdvertisingIdClient.getAdvertisingIdInfo must not be called on the main thread, so the
     * lookup is moved to a separate executor thread.
     */
    public static void loadAdvertisingIdAsync(Context activityContext) {
        Executors.newSingleThreadExecutor().execute(() -> {
            AppUtils.fetchAdvertisingId(activityContext);
        });
    }

    /**
     * Stores the tracker's "&cid" value as the client id only when the tracker exists and the
     * value is non-empty; otherwise the stored client id stays as it was.
     */
    public static void fetchTrackerId(Context activityContext) {
        try {
            Tracker tracker = ZSBaseApplication.getTracker();
            if (tracker != null && !TextUtils.isEmpty(tracker.get("&cid"))) {
                Logger3.debug("", "trackerid----->" + tracker.get("&cid"));
                UserSessionManager.getInstance(activityContext).setClientId(tracker.get("&cid"));
            }
        } catch (Exception ex) {
            Logger3.logException(ex);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    public static boolean isDebugBuild(Context context) {
        return false;
    }

    /**
     * Blocking, so call it through loadAdvertisingIdAsync. Play services errors and IOException
     * are recorded and leave the stored id unchanged. The outer catch records anything else, such
     * as the IllegalStateException thrown when this runs on the main thread.
     */
    public static void fetchAdvertisingId(Context activityContext) {
        try {
            AdvertisingIdClient.Info adInfo = null;
            try {
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activityContext);
                String advertisingId = adInfo.getId();
                UserSessionManager.getInstance(activityContext).setAdvertisingId(advertisingId);
            } catch (GooglePlayServicesNotAvailableException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            } catch (GooglePlayServicesRepairableException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            } catch (IOException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            Logger3.logException(ex);
        }
    }

    /**
     * Takes two day-month-year strings split on '-'. Month names are matched case-insensitively
     * and replaced by their 1-based number, and the day part is ignored. For d1 in mar of year Y
     * and d2 in jan of year Y+1, the months give 1 < 3, so d2 borrows a year: (Y - Y) * 12 + (13 -
     * 3) = 10. A string with fewer than three parts throws.
     */
    public static int monthsDifference(String d1, String d2) {
        String[] MONTHS = {"jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec"};
        String[] split = d2.split("-");
        String[] split2 = d1.split("-");
        for (int i = 0; i < MONTHS.length; i++) {
            if (split[1].equalsIgnoreCase(MONTHS[i])) {
                split[1] = +(i + 1) + "";
            }
            if (split2[1].equalsIgnoreCase(MONTHS[i]) && split2[1].equalsIgnoreCase(MONTHS[i])) {
                split2[1] = +(i + 1) + "";
            }
        }
        // parseIntSafeAlt turns any unparsable part into 0 instead of throwing, so an unrecognised
        // month name counts as month 0.
        int i2 = parseIntSafeAlt(split2[2]);
        int i3 = parseIntSafeAlt(split[2]);
        int i4 = parseIntSafeAlt(split2[1]);
        int i5 = parseIntSafeAlt(split[1]);
        if (i5 < i4) {
            i5 += 12;
            i3--;
        }
        return ((i3 - i2) * 12) + (i5 - i4);
    }

    /**
     * Starts clearing the session in the background and shows the dialog at once, without waiting
     * for the clear to finish. Because the dialog is not cancelable, only ok closes it, and ok
     * closes every activity in the task and opens LoginActivity in a fresh task with
     * 'isauthfailLogout' set.
     */
    public static void showAuthFailureDialog(final Activity activity, String message) {
        try {
            Observable.just(activity.getApplicationContext())
                    .map(new Function<Context, Object>() {
                        @Override
                        public Object apply(Context context) throws Exception {
                            Analytics_newKt.trackEvent("AuthFailure_POPUP");
                            UserSessionManager.getInstance(activity).clearSession(activity.getApplication());
                            return new Object();
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Object o) {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // The NEW_TASK and CLEAR_TASK flags make the login screen the root of a new
                    // task, even though finishAffinity has already begun closing this one.
                    activity.finishAffinity();
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("isauthfailLogout", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                    dialog.cancel();
                }
            });
            builder.create().show();
        } catch (Exception e) {
            Logger3.logException(e);
        }
    }

    /**
     * Unlike showAuthFailureDialog, this shows no dialog, and navigation waits for onComplete, so
     * it happens only after clearSession returns. If clearSession throws, onError runs instead and
     * the user stays on the current screen.
     */
    public static void logoutOnAuthFailure(final Activity activity) {
        try {
            Observable.just(activity.getApplicationContext())
                    .map(new Function<Context, Object>() {
                        @Override
                        public Object apply(Context context) throws Exception {
                            Analytics_newKt.trackEvent("AuthFailure_POPUP");
                            UserSessionManager.getInstance(activity).clearSession(activity.getApplication());
                            return new Object();
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Object o) {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                            activity.finishAffinity();
                            Intent intent = new Intent(activity, LoginActivity.class);
                            intent.putExtra("isauthfailLogout", true);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(intent);
                        }
                    });
        } catch (Exception e) {
            Logger3.logException(e);
        }
    }

    /**
     * A null or empty string makes Gson's fromJson return null without throwing, so this method
     * returns true for both.
     */
    public static boolean isValidJson(String string) {
        Gson gson = new Gson();
        try {
            gson.fromJson(string, Object.class);
            return true;
        } catch (JsonSyntaxException ex) {
            return false;
        }
    }

    /**
     * The pattern repeats commas, but DecimalFormat uses only the last grouping interval, so
     * digits are grouped in threes. 1234567.891 gives "1,234,567.89" with half-even rounding, and
     * the separators follow the device's default locale.
     */
    public static String formatDecimal(double d) {
        return new DecimalFormat("##,##,###.##").format(d);
    }

    /**
     * Same output as formatDecimal after widening the float to double. Floats lose whole digits at
     * large values, so 16777217f is already stored as 16777216.
     */
    public static String formatFloat(float d) {
        return new DecimalFormat("##,##,###.##").format(d);
    }

    /**
     * Uses the same grouping as formatDecimal but with English symbols, so the separator is a
     * comma on every device: 1234567 gives "1,234,567".
     */
    public static String formatInt(int i) {
        return new DecimalFormat("##,##,###", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(i);
    }

    /**
     * Integer.valueOf never returns null, so the result is true exactly when s parses as an int.
     * Null, decimals and values beyond int range all give false.
     */
    public static Boolean isInteger(final String s) {
        try {
            return Integer.valueOf(s) != null;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Null or blank input formats 0 and returns "0". Text that does not parse as an int, such as
     * "12.5" or "1,000", is returned unchanged through the fallback below.
     */
    public static String formatIntString(final String i) {
        try {
            DecimalFormat decimalFormat = new DecimalFormat("##,##,###", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
            String newValue = i;
            int intVal = 0;
            if (newValue != null && !newValue.trim().isEmpty())
                intVal = Integer.parseInt(newValue);
            return decimalFormat.format(intVal);
        } catch (Exception e) {

        }
        return i;
    }

    /**
     * Matches ".png" or ".jpg" anywhere in the text, including a path segment or a query, and a
     * null url throws.
     */
    public static Boolean isImageUrl(final String url) {
        String lowerUrl = url.toLowerCase(Locale.ROOT);
        if (lowerUrl.contains(".png") || lowerUrl.contains(".jpg")) {
            return true;
        } else {
            return false;
        }
    }

    public static void copyToClipboard(final String text, Context context) {
        AppUtils.copyText(text, context);
    }

    /**
     * Null or empty input gives null, not an empty string. Otherwise the first character is
     * upper-cased and the rest lower-cased with the default locale, so "hELLO" gives "Hello".
     */
    public static String capitalize(final String s) {
        return TextUtils.isEmpty(s) ? null : (s.substring(0, 1).toUpperCase() +
                s.substring(1).toLowerCase());
    }

    /**
     * Title-cases the first character and lower-cases the rest, so "mcDONALD" gives "Mcdonald". An
     * empty string is returned as is, and a null str throws.
     */
    public static String capitalizeWord(final String str) {
        if (str.isEmpty()) {
            return str;
        }
        return Character.toTitleCase(str.charAt(0)) + str.substring(1).toLowerCase();
    }

    /**
     * Returns d1 minus d2 in whole days. Integer division truncates toward zero, so 47 hours gives
     * 1 and minus 47 hours gives -1.
     */
    public static int daysBetween(long d1, long d2) {
        long diff = d1 - d2;
        long diffDays = diff / (24 * 60 * 60 * 1000);
        Logger3.debug("", "In days: " + diffDays + " days.");
        return (int) diffDays;
    }

    /**
     * Without an explicit locale, SimpleDateFormat uses the default locale and time zone, so month
     * names and hours depend on the device.
     */
    public static String formatTime(long timeInMilliseconds, final String dateFormat) {
        DateFormat formatter = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMilliseconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * Treats the millisecond difference as a moment after the epoch and reads its year, month and
     * day in the default time zone. From 01-Jan to 01-Mar of a leap year is 60 days, which reads
     * as 2 March 1970 and gives 0 * 12 + 2 + 2 / 28 = 2. Returns -1 when either string fails to
     * parse.
     */
    public static int monthsBetween(String from, String to) {
        int i = -1;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
            Date date1 = simpleDateFormat.parse(from);
            long s = date1.getTime();
            Date date2 = simpleDateFormat.parse(to);
            long d = date2.getTime();
            long milis = d - s;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(milis);
            i = ((calendar.get(Calendar.YEAR) - 1970) * 12) + calendar.get(Calendar.MONTH) + (calendar.get(Calendar.DAY_OF_MONTH) / 28);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return i;
    }

    /**
     * Whole days from the given time to now, truncated. A future time gives a negative count, and
     * a null Long throws on unboxing.
     */
    public static int daysSince(final Long daysAgoTime) {
        Date pastDate = new Date(daysAgoTime), currentDate = new Date(System.currentTimeMillis());
        long timeDiff = currentDate.getTime() - pastDate.getTime();
        return (int) (timeDiff / (1000 * 60 * 60 * 24));
    }

    /**
     * Elapsed whole days since d1 are compared with the threshold: types 3, 6 and 1 return true up
     * to 25570 days, and any other type returns true without checking.
     */
    public static boolean isWithinLimit(Calendar d1, int type) {
        long diff = System.currentTimeMillis() - d1.getTimeInMillis();
        long diffDays = diff / (24 * 60 * 60 * 1000);
        if (type == 3 || type == 6) {
            if (diffDays <= 25570) {
                return true;
            }
            return false;
        } else if (type == 1) {
            if (diffDays <= 25570) {
                return true;
            }
            return false;
        } else
            return true;
    }

    /**
     * Types 3 and 6 need at least 6575 elapsed whole days and type 1 at least 7671; any other type
     * returns true without checking.
     */
    public static boolean isPastLimit(Calendar d1, int type) {
        long diff = System.currentTimeMillis() - d1.getTimeInMillis();
        long diffDays = diff / (24 * 60 * 60 * 1000);
        if (type == 3 || type == 6) {
            if (diffDays >= 6575) {
                return true;
            }
            return false;
        } else if (type == 1) {
            if (diffDays >= 7671) {
                return true;
            }
            return false;
        } else
            return true;
    }

    /**
     * Compares whole elapsed days with age * 365.24 as a double. For age 18 the bar is 6574.32, so
     * 6574 days fails and 6575 passes.
     */
    public static boolean isAgeAtLeast(Calendar d1, int age) {
        long diff = System.currentTimeMillis() - d1.getTimeInMillis();
        long diffDays = diff / (24 * 60 * 60 * 1000);
        if (diffDays < Long.parseLong(age + "") * 365.24) {
            return false;
        }
        return true;
    }

    /**
     * True once at least 30 whole days have passed since d1; a future d1 gives a negative count
     * and therefore false.
     */
    public static boolean isOlderThan30Days(Calendar d1, int type) {
        long diff = System.currentTimeMillis() - d1.getTimeInMillis();
        long diffDays = diff / (24 * 60 * 60 * 1000);
        if (diffDays >= 30) {
            return true;
        }
        return false;
    }

    /**
     * True for any d1 up to 21915 whole days ago, which includes every future date, since its
     * count is zero or negative.
     */
    public static boolean isWithinDays(Calendar d1) {
        long diff = System.currentTimeMillis() - d1.getTimeInMillis();
        long diffDays = diff / (24 * 60 * 60 * 1000);
        if (diffDays <= 21915) {
            return true;
        }
        return false;
    }

    /**
     * Days left in a 90-day window, measured by absolute distance from now. A date parsed to
     * midnight 30 days ago and one 30 days ahead both give 60, and the result goes negative beyond
     * 90 days. If parsing fails, both calendars stay at about now, so the result is 90.
     */
    public static int daysLeftInWindow(final String createDate) {
        Calendar c1 = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        Calendar c2 = Calendar.getInstance();
        try {
            Date date = sdf.parse(createDate);
            c1.setTimeInMillis(System.currentTimeMillis());
            c2.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long diff = c2.getTimeInMillis() - c1.getTimeInMillis();
        return (int) (90 - (Math.abs(TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS))));
    }

    /**
     * Calendar is lenient, so adding 90 to the day of the month rolls over into later months: 15
     * Jan in a leap year gives 14 Apr. If parsing fails, the calendar stays at now and the result
     * is 90 days from today.
     */
    public static String addNinetyDays(final String createDate) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        try {
            calendar.setTime(format.parse(createDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 90);
        Calendar c1 = Calendar.getInstance();
        c1.setTime(calendar.getTime());
        return format.format(c1.getTime());
    }

    /**
     * A fixed string; getDeviceDetails appends it, so the reported version changes only when this
     * literal is edited.
     */
    public static String getAppVersion() {
        return "7.5.0(489)";
    }

    /**
     * A non-empty string needs at least three characters, because a one- or two-character string
     * makes substring throw.
     */
    public static String firstThreeChars(final String passed) {
        if (passed.isEmpty()) {
            return "";
        }

        if (passed.length() > 0) {
            return passed.substring(0, 3);
        }

        return "";
    }

    /**
     * Each inserted chunk must match the whole pattern or it is dropped entirely, because
     * String.matches is anchored: pasting "12a" against "[0-9]+" inserts nothing, not "12". The
     * length filter then caps the total length, and the two filters replace any the EditText
     * already had.
     */
    public static void setInputFilter(EditText editText, final String pattern, int length) {
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // A source equal to the empty String is passed through before the pattern test, so
                // the pattern does not have to accept empty input.
                if (source.equals("")) {
                    return source;
                }
                if (source.toString().matches(pattern)) {
                    return source;
                }
                return "";
            }
        };
        InputFilter[] filters = new InputFilter[2];
        filters[0] = inputFilter;
        filters[1] = new InputFilter.LengthFilter(length);
        editText.setFilters(filters);
    }

    /**
     * Hides the keyboard through the focused view's window token, so when nothing has focus,
     * nothing is hidden.
     */
    public static void hideKeyboard(final Activity activity) {
        if (activity != null) {
            try {
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (activity.getCurrentFocus() != null)
                    inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            } catch (NullPointerException e) {
                Logger3.logException(e);
            }
        }
    }

    /**
     * Returns "None" when there is no active network; otherwise it returns "wifi" or a mobile
     * generation label chosen from the type and subtype codes.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            int type = activeNetworkInfo.getType();
            int subtype = activeNetworkInfo.getSubtype();
            // 1 = wifi, 0 = mobile
            if (type == 1) {
                return "wifi";
            }
            if (type == 0) {
                // Mobile subtypes 13 and 15 report 4G; 3, 5, 6, 8, 9, 10, 12 and 14 report 3G.
                // Every other mobile subtype, and any type that is neither wifi nor mobile,
                // reports 2G.
                switch (subtype) {
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                        return "3G connection";
                    case 11:
                        return "2G connection";
                    case 12:
                        return "3G connection";
                    case 13:
                        return "4G connection";
                    case 14:
                        return "3G connection";
                    case 15:
                        return "4G connection";
                    default:
                        return "2G connection";
                }
            }
            return "2G connection";
        }
        return "None";
    }

    /**
     * Only a string with exactly one '.' and a non-empty fraction is changed: the fraction is cut
     * to two digits, not rounded, and dropped when it is "00". "12.345" gives "12.34", "12.00"
     * gives "12", "12.5" stays "12.5", and "1.2.3" and "12." are returned as they are, since split
     * drops trailing empty parts.
     */
    public static String trimDecimal(final String passed) {
        String decimals[] = passed.split("\\.");
        if (decimals.length == 2) {
            if (TextUtils.isEmpty(decimals[1])) {
                decimals[1] = "00";
            } else if (decimals[1].length() > 2) {
                decimals[1] = decimals[1].substring(0, 2);
            } else if (decimals.length == 1) {
                decimals[1] = decimals[1] + "0";
            }
            if (decimals[1].equalsIgnoreCase("00")) {
                return decimals[0];
            } else {
                return decimals[0] + "." + decimals[1];
            }
        }
        return passed;
    }

    /**
     * The chooser titled "Share Via" is always shown, even when only one app handles text/plain.
     */
    public static void shareText(Activity activity, String msg) {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
        activity.startActivity(Intent.createChooser(sharingIntent, "Share Via"));
    }

    public static void openSettings(Activity context) {
        context.startActivity(new Intent(context, SettingsActivityDHM.class));
    }

    public static int getThemeColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    /**
     * Uses the system resources, so it needs no Context; like dpToPx, the product is truncated
     * toward zero.
     */
    public static int dpToPxSystem(int value) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (value * density);
    }

    /**
     * ORs the underline flag into the existing paint flags, so flags already set, such as
     * anti-aliasing, are kept.
     */
    public static void underline(TextView textView) {
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * The "not" test is a case-sensitive substring check, so "(not set)" maps to "Organic" while
     * "NOT SET" is returned unchanged.
     */
    public static String sourceOrDefault(String source) {
        if (TextUtils.isEmpty(source)) {
            return "Organic";
        } else if (source.contains("not")) {
            return "Organic";
        } else
            return source;
    }

    /**
     * Yes sends a broadcast with action 'logout' through BroadcastManagerHelper and then finishes
     * this activity; No only cancels. The dialog is not cancelable, so back does not dismiss it.
     */
    public static void showLogoutDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getResources().getString(R.string.logout_warning)).setCancelable(
                false).setPositiveButton("Yes",
                (dialog, id) -> {
                    sendLogoutBroadcast(activity, dialog, id);
                })
                .setNegativeButton("No", (dialog, id) -> {
                    AppUtils.cancelDialog(dialog, id);
                });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    private static void cancelDialog(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    private static void sendLogoutBroadcast(final Activity activity, DialogInterface dialog, int id) {
        Intent intent = new Intent("logout");
        BroadcastManagerHelper.getInstance(activity.getApplicationContext()).sendBroadcast(intent);
        activity.finish();
    }

    /**
     * Empty input gives an empty map. getQueryParameterNames throws UnsupportedOperationException
     * for a non-hierarchical URI such as "mailto:x", and for a repeated key only the first decoded
     * value is kept.
     */
    public static HashMap<String, String> parseQueryParams(String url) {
        HashMap<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }

        Uri uri = Uri.parse(url);
        Set<String> queryParameterNames = uri.getQueryParameterNames();

        for (String key : queryParameterNames) {
            if (key != null) {
                String value = uri.getQueryParameter(key);
                if (value != null) {
                    params.put(key, value);
                }
            }
        }
        return params;
    }

    /**
     * Returns null unless the intent has a 'wzrk_dl' extra. An 'offer_id' extra on the intent
     * overrides one found in the link's query, because it is put later; the other extras are
     * copied only when they are present.
     */
    public static Intent buildDeepLinkIntent(Intent intent, Context context) {
        if (intent.hasExtra("wzrk_dl")) {
            HashMap<String, String> params = new HashMap<>();
            HashMap<String, String> linkParams = parseQueryParams(intent.getStringExtra("wzrk_dl"));
            if (linkParams.containsKey("offer_id")) {
                params.put("offer_id", linkParams.get("offer_id"));
            }
            params.put("wzrk_dl", intent.getStringExtra("wzrk_dl"));
            if (intent.hasExtra("offer_id")) {
                params.put("offer_id", intent.getStringExtra("offer_id"));
            }
            if (intent.hasExtra("nbfc_id")) {
                params.put("nbfc_id", intent.getStringExtra("nbfc_id"));
            }
            if (intent.hasExtra("utm_source")) {
                params.put("utm_source", intent.getStringExtra("utm_source"));
            }
            if (intent.hasExtra("pqOfferCheck")) {
                params.put("pqOfferCheck", intent.getStringExtra("pqOfferCheck"));
            }
            return new DeepLinkBuilder(context, params).getIntent();
        }
        return null;
    }

    /**
     * Not cancelable, so only the ok button closes it.
     */
    public static void showAlert(Activity activity, String str) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(str).setCancelable(
                false).setPositiveButton("ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Strips spaces and commas, parses the text as a double and truncates it: "1,234.9" gives 1234
     * and "-2.7" gives -2. Empty or unparsable text gives 0, and values beyond int range clamp to
     * Integer.MAX_VALUE or MIN_VALUE through Double.intValue.
     */
    public static int parseIntSafe(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                str = str.replaceAll(" ", "").replaceAll(",", "");
                return new Double(str).intValue();
            }
        } catch (Exception e) {
            Logger3.logException(e);
        }
        return 0;
    }

    /**
     * Also treats the text "null", in any case, as 0. Commas are removed but spaces are not, so "
     * 12" still parses, because Double trims outer whitespace, while "1 2" gives 0.
     */
    public static int parseIntSafeAlt(String str) {
        try {
            if (!TextUtils.isEmpty(str) && !str.equalsIgnoreCase("null")) {
                str = str.replaceAll("", "").replaceAll(",", "");
                return new Double(str).intValue();
            }
        } catch (Exception e) {
            Logger3.logException(e);
        }
        return 0;
    }


    /**
     * Parses with Long, so any decimal point fails and returns 0: "1,500" gives 1500 but "1500.5"
     * gives 0. The text "null" also gives 0.
     */
    public static long parseLongSafe(String str) {
        try {
            if (!TextUtils.isEmpty(str) && !str.equalsIgnoreCase("null")) {
                str = str.replaceAll("", "").replaceAll(",", "");
                return new Long(str).longValue();
            }
        } catch (Exception e) {
            Logger3.logException(e);
        }
        return 0;
    }

    /**
     * Uses the same cleanup as parseIntSafe but keeps the fraction through a double-to-float
     * conversion, so "1,234.5" gives 1234.5; empty or unparsable text gives 0.
     */
    public static float parseFloatSafe(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                str = str.replaceAll(" ", "").replaceAll(",", "");
                return new Double(str).floatValue();
            }
        } catch (Exception e) {
            Logger3.logException(e);
        }
        return 00;
    }

    /**
     * The data-URI prefix is removed only when it matches this exact text. Base64.decode throws
     * IllegalArgumentException on bad input, and the stream is closed even when the write fails.
     * The return value is the URI's path component, which for a content URI is not a file-system
     * path.
     */
    public static String saveBase64Zip(String data, Uri uri) throws IOException {
        byte[] bytes = Base64.decode(data.replace("data:application/zip;base64,", ""), Base64.DEFAULT);
        OutputStream stream = ZSBaseApplication.getInstance().getContentResolver().openOutputStream(uri);
        try {
            stream.write(bytes);
        } finally {
            stream.close();
        }
        return uri.getPath();
    }

    /**
     * Treats url as a raw query string by attaching it to a fixed base, so "a=1&xsell=pl" gives
     * "pl". When the key is absent the result is null rather than "", because getQueryParameter
     * returns null without throwing.
     */
    public static String getXsellParam(String url) {
        String s = "https://portal.example/?" + url;
        Uri u = Uri.parse(s);
        String xsell = "";
        try {
            xsell = u.getQueryParameter("xsell");
        } catch (Exception e) {
            Logger3.logException(e);
            FirebaseCrashlytics.getInstance().recordException(e);
            xsell = "";
        }
        return xsell;
    }

    /**
     * When a cross-sell URL is stored, returns it with "&xsell=" and url appended, without
     * encoding url; otherwise returns url unchanged.
     */
    public static String appendXsell(final Context c1, final String url) {
        return !TextUtils.isEmpty(UserSessionManager.getInstance(c1).getCrossSellUrl()) ? UserSessionManager.getInstance(c1).getCrossSellUrl() + "&xsell=" + url : url;
    }

    /**
     * Returns the text after the last '/', or the whole string when there is none, since
     * lastIndexOf then returns -1 and the substring starts at 0; a trailing '/' gives "".
     */
    public static String lastPathSegment(String url) {
        if (url != null && !TextUtils.isEmpty(url)) {
            return url.substring(url.lastIndexOf('/') + 1);
        }
        return "";
    }

    /**
     * 'url' is only the clip label. The toast confirms every copy, including those made through
     * copyToClipboard.
     */
    public static void copyText(final String passedText, Context context) {
        ClipboardManager clipboard = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("url", passedText);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, "text copied", Toast.LENGTH_SHORT).show();
    }

    /**
     * Bureau ids 8, 46 and 9 each put a different bureau name into the subtitle, and any other id
     * keeps the layout's default subtitle. A contact containing '@' is labelled as an email and
     * anything else as a website; tapping either the text or the copy button copies it and shows a
     * toast.
     */
    public static void showBureauErrorSheet(final Context context, int bureauId, final String contact) {
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
        ErrorSheetBinding binding = ErrorSheetBinding.inflate(LayoutInflater.from(context));
        dialog.setContentView(binding.getRoot());
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        if (bureauId == 8) {
            binding.subtitleText.setText(context.getResources().getString(R.string.bs_error_subtitle, "Experian"));
        }
        if (bureauId == 46) {
            binding.subtitleText.setText(context.getResources().getString(R.string.bs_error_subtitle, "CIBIL"));
        }
        if (bureauId == 9) {
            binding.subtitleText.setText(context.getResources().getString(R.string.bs_error_subtitle, "Highmark"));
        }
        binding.contactText.setText(contact);
        if (!contact.isEmpty() && contact.contains("@")) {
            binding.contactLabel.setText("Email Id:");
        } else {
            binding.contactLabel.setText("Website:");
        }
        binding.contactText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.copyToClipboard(contact, context);
            }
        });
        binding.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.copyToClipboard(contact, context);
            }
        });
        if (context != null) {
            dialog.show();
        }
    }

    /**
     * Reads a JSON remote config holding 'etb_url' and 'ntb_url'. An empty config, malformed JSON,
     * or a mainUrl that does not contain etb_url opens mainUrl directly. Otherwise a
     * non-cancelable sheet offers two choices: primary opens mainUrl, and secondary opens the
     * filled ntb_url template.
     */
    public static void openWithBottomSheet(Activity activity,String mainUrl, String url, String adID,
                                           ActionCallback callback) {
        String remoteConfigAxisInsightlyUrl = RemoteConfigManager.getInstance().getAxisUrlFlow();
        if (remoteConfigAxisInsightlyUrl.isEmpty()) {
            openUrlAndFinish(activity, mainUrl);
        } else {
            try {
                JSONObject config = new JSONObject(remoteConfigAxisInsightlyUrl);
                String ETB_URL = config.getString("etb_url");
                String NTB_URL = config.getString("ntb_url");

                if (mainUrl.contains(ETB_URL)) {
                    BottomSheetDialog dialog = new BottomSheetDialog(activity,
                            R.style.BottomSheetDialogTheme);
                    ContactSheetBinding binding = ContactSheetBinding.inflate(
                            LayoutInflater.from(activity));
                    dialog.setContentView(binding.getRoot());
                    dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);

                    binding.primaryButton.setOnClickListener(v -> {
                        callback.onAction(1); // Primary selected
                        AppUtils.openUrlAndFinish(activity, mainUrl);
                        dialog.dismiss();
                        activity.finish();
                    });

                    binding.secondaryButton.setOnClickListener(v -> {
                        callback.onAction(0); // Secondary selected
                        // String.replace swaps every occurrence: @var becomes url, @bar the user
                        // id, and @car the ad id or nothing. For "x?a=@var&b=@bar&c=@car" with url
                        // "p", user "7" and no ad id, the result is "x?a=p&b=7&c=".
                        String secondaryUrl = NTB_URL
                                .replace("@var", url)
                                .replace("@bar", UserSessionManager.getInstance(activity).getUserId());
                        if (adID != null && !adID.isEmpty()) {
                            secondaryUrl = secondaryUrl.replace("@car", adID);
                        } else {
                            secondaryUrl = secondaryUrl.replace("@car", "");
                        }
                        AppUtils.openUrlAndFinish(activity, secondaryUrl);
                        dialog.dismiss();
                        activity.finish();
                    });

                    dialog.setCancelable(false);
                    if (activity != null) dialog.show();
                } else {
                    AppUtils.openUrlAndFinish(activity, mainUrl);
                }
            } catch (JSONException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                AppUtils.openUrlAndFinish(activity, mainUrl);
            }
        }
    }

    /**
     * The activity finishes only when startActivity succeeds; when no app handles the URL, the
     * exception is recorded and the activity stays open.
     */
    public static void openUrlAndFinish(Activity activity, String url) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            activity.startActivity(intent);
            activity.finish();
        } catch (Exception e) {
            Logger3.logException(e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Both overloads return "" instead of throwing when parsing fails, and parse accepts text that
     * begins with a valid date and ignores what follows it. The yyyy/MM/dd output is the
     * year/month/day form that getAgeFromDate splits.
     */
    public static String reformatDate(String inputDateStr) {
        DateFormat inputFormatter = new SimpleDateFormat(DateConstants.INPUT_DATE_FORMAT, Locale.US);
        DateFormat outputFormatter = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        String formattedDate = "";
        try {
            Date date = inputFormatter.parse(inputDateStr);
            formattedDate = outputFormatter.format(date);
        } catch (Exception e) {
            Logger3.info("formattedDateFromString", "Exception in formateDateFromstring(): " + e.getMessage());
        }
        return formattedDate;
    }

    /**
     * Both formats are supplied by the caller and use Locale.US, so month names parse and print in
     * English whatever the device locale.
     */
    public static String reformatDate(String inputDateStr, String inputFormatStr, String outputFormatStr) {
        DateFormat inputFormatter = new SimpleDateFormat(inputFormatStr, Locale.US);
        DateFormat outputFormatter = new SimpleDateFormat(outputFormatStr, Locale.US);
        String formattedDate = "";
        try {
            Date date = inputFormatter.parse(inputDateStr);
            formattedDate = outputFormatter.format(date);
        } catch (Exception e) {
            Logger3.info("formattedDateFromString", "Exception in formateDateFromstring(): " + e.getMessage());
        }
        return formattedDate;
    }

    /**
     * Sorts an integer into buckets "1" to "9" with exclusive upper bounds: 14999 gives "1", 15000
     * gives "2", 49999 gives "7", and 75000 or more gives "9". Empty input gives "-1", and
     * unparsable or negative input becomes 0 or less through parseIntSafe and lands in "1".
     */
    public static String mapCodeToValue(String inCodeValue) {
        String newValue = "-1";
        if (!TextUtils.isEmpty(inCodeValue)) {
            int code = AppUtils.parseIntSafe(inCodeValue);
            if (code < 15000) {
                newValue = "1";
            } else if (code >= 15000 && code < 20000) {
                newValue = "2";
            } else if (code >= 20000 && code < 25000) {
                newValue = "3";
            } else if (code >= 25000 && code < 30000) {
                newValue = "4";
            } else if (code >= 30000 && code < 35000) {
                newValue = "5";
            } else if (code >= 35000 && code < 40000) {
                newValue = "6";
            } else if (code >= 40000 && code < 50000) {
                newValue = "7";
            } else if (code >= 50000 && code < 75000) {
                newValue = "8";
            } else {
                newValue = "9";
            }
        }
        return newValue;
    }

    /**
     * Maps "0" to "4" onto codes that loanTypeFromCode understands: "10" Credit Card, "5" Personal
     * Loan, "2" Home Loan, "1" Car Loan and "6" Consumer Loan. Any other value gives "100", and a
     * null value throws.
     */
    public static String convertOptionCode(String inCodeValue) {
        switch (inCodeValue) {
            case "0":
                inCodeValue = "10";
                break;
            case "1":
                inCodeValue = "5";
                break;
            case "2":
                inCodeValue = "2";
                break;
            case "3":
                inCodeValue = "1";
                break;
            case "4":
                inCodeValue = "6";
                break;
            default:
                inCodeValue = "100";
        }
        return inCodeValue;
    }

    /**
     * Returns 1 for the thirteen listed codes, including the literal "_", and 2 for any other; a
     * null type throws from the string switch.
     */
    public static int codeCategory(String type) {
        int typeCode = 2;
        switch (type) {
            case "_":
            case "11":
            case "21":
            case "22":
            case "23":
            case "24":
            case "25":
            case "71":
            case "78":
            case "80":
            case "82":
            case "83":
            case "84":
                typeCode = 1;
                break;
            default:
                typeCode = 2;
                break;
        }
        return typeCode;
    }

    /**
     * Shrinks the view to 96% over 50 ms. ScaleAnimatorListener then grows it back over another 50
     * ms, and ScaleResetListener runs the click action, so the action fires about 100 ms after the
     * press, once both animations have ended.
     */
    public static void animatePress(View view, ClickAction clickAction) {
        view.animate()
                .scaleX(0.96f)
                .scaleY(0.96f)
                .setDuration(50)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new ScaleAnimatorListener(view, clickAction));
    }

    /**
     * The assignment inside the if records each test's result, so the loop stops at the first
     * digit with true and ends false when no digit is found. Character.isDigit also accepts
     * non-ASCII digits.
     */
    public static boolean containsDigit(String word) {
        boolean containsDigit = false;
        if (word != null && !word.isEmpty()) {
            for (char c : word.toCharArray()) {
                if (containsDigit = Character.isDigit(c)) {
                    break;
                }
            }
        }
        return containsDigit;
    }

    /**
     * Splits on single spaces, so runs of spaces produce empty words that capitalizeWord returns
     * as they are, and the join restores the original spacing: "hELLO  wORLD" gives "Hello
     * World".
     */
    public static String capitalizeWords(String sentence) {
        if (sentence == null || sentence.isEmpty()) {
            return sentence;
        }
        String[] words = sentence.split(" ");
        return Arrays.stream(words)
                .map(AppUtils::capitalizeWord)
                .collect(Collectors.joining(" "));
    }

    /**
     * The remote regex, or the built-in one when it is empty, is applied with find, so a remote
     * pattern without anchors can match just part of the text. The default pattern is anchored and
     * accepts ten digits starting with 5 to 9, and a malformed remote pattern throws
     * PatternSyntaxException to the caller.
     */
    public static boolean isValidPhone(String phone) {
        String regex = RemoteConfigManager.getInstance().getMobileNumberRegex();
        if (TextUtils.isEmpty(regex)) {
            regex = "^[56789]{1}\\d{9}$";
        }

        Pattern pattern;
        Matcher matcher;
        pattern = Pattern.compile(regex);
        matcher = pattern.matcher(phone);
        return matcher.find();
    }

    /**
     * The same check as isValidPhone, but with the second remote pattern.
     */
    public static boolean isValidPhoneAlt(String phone) {
        String regex = RemoteConfigManager.getInstance().getMobileNumberRegexRef();
        if (TextUtils.isEmpty(regex)) {
            regex = "^[56789]{1}\\d{9}$";
        }

        Pattern pattern;
        Matcher matcher;
        pattern = Pattern.compile(regex);
        matcher = pattern.matcher(phone);
        return matcher.find();
    }

    // Members that screens call under other names than the ones above; each does what the member
    // it names does.

    public static void showAuthFailure(Activity activity, String message) {
        showAuthFailureDialog(activity, message);
    }

    public static void showSessionExpired(Activity activity, String message) {
        showAuthFailureDialog(activity, message);
    }

    public static void handleSessionExpired(Activity activity, String message) {
        showAuthFailureDialog(activity, message);
    }

    public static void handleSessionExpiry(Activity activity, String message) {
        showAuthFailureDialog(activity, message);
    }

    public static void onSessionExpired(Activity activity, String message) {
        showAuthFailureDialog(activity, message);
    }

    public static void handleUnauthorized(Activity activity, String message) {
        showAuthFailureDialog(activity, message);
    }

    /**
     * Unlike the message-taking aliases above, this logs out through logoutOnAuthFailure and shows
     * no dialog.
     */
    public static void handleAuthFailure(Activity activity) {
        logoutOnAuthFailure(activity);
    }

    public static void showNoInternetDialog(Context context) {
        showNoNetworkAlert(context);
    }

    public static void showNoNetworkMessage(Context context) {
        showNoNetworkAlert(context);
    }

    public static void showNoInternetMessage(Context context) {
        showNoNetworkAlert(context);
    }

    /**
     * These int aliases all use parseIntSafe's space and comma stripping, not parseIntSafeAlt.
     */
    public static int parseInt(String value) {
        return parseIntSafe(value);
    }

    public static int toInt(String value) {
        return parseIntSafe(value);
    }

    public static int parseAmount(String value) {
        return parseIntSafe(value);
    }

    public static Boolean isValidInteger(String value) {
        return isInteger(value);
    }

    public static String formatAmount(String amount) {
        return formatIntString(amount);
    }

    public static String formatSalary(String salary) {
        return formatIntString(salary);
    }

    /**
     * The int overload formats through formatInt, while the String overload goes through
     * formatIntString, which returns unparsable text unchanged.
     */
    public static String DecimalFormeter(int amount) {
        return formatInt(amount);
    }

    public static String DecimalFormeter(String amount) {
        return formatIntString(amount);
    }

    public static String calculateAge(String dob) {
        return getAgeFromDate(dob);
    }

    public static String getDeviceID(Context context) {
        return getDeviceId(context);
    }

    public static String getDeviceInfo() {
        return getDeviceDetails();
    }

    /**
     * Returns a local interface address, not the public address from getPublicIpAddress.
     */
    public static String getIpAddress() {
        return getLocalIpAddress();
    }

    public static void openCasaWebView(Activity activity, String mainUrl, String url, String adId,
                                       ActionCallback callback) {
        openWithBottomSheet(activity, mainUrl, url, adId, callback);
    }

    public static void showContactBottomSheet(Context context, int bureauId, String contact) {
        showBureauErrorSheet(context, bureauId, contact);
    }

    /** Opens the URL in the browser; an empty URL or no browser shows nothing. */
    public static void openUrl(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Only ActivityNotFoundException is caught, and unlike openUrlAndFinish, the activity is
        // not finished.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Logger3.logException(e);
        }
    }

    public static boolean isValidUrl(String url) {
        // Patterns.WEB_URL also matches a bare host name with no scheme, so true does not mean the
        // text starts with http or https.
        return !TextUtils.isEmpty(url) && Patterns.WEB_URL.matcher(url).matches();
    }

    /** Six-digit pincode text; anything else (null, short, letters) gives "". */
    public static String formatPinCode(String pincode) {
        // Only surrounding whitespace is trimmed, so inner spaces, as in "123 456", fail the
        // six-digit test.
        String trimmed = pincode == null ? "" : pincode.trim();
        return trimmed.matches("\\d{6}") ? trimmed : "";
    }

    public static String formatPincode(String pincode) {
        return formatPinCode(pincode);
    }

    /**
     * The utm_source value of a source that carries a query ("abc&utm_source=x&..."), else the
     * part before the first "&".
     */
    public static String extractUtmSource(String utmSource) {
        if (utmSource == null) {
            return null;
        }
        // Parts are checked from the first, so "abc&utm_source=x&y=1" returns "x" and a leading
        // "utm_source=x" also matches; "abc&def" contains no such part and returns "abc".
        for (String part : utmSource.split("&")) {
            if (part.startsWith("utm_source=")) {
                return part.substring("utm_source=".length());
            }
        }
        return utmSource.split("&")[0];
    }

    public static String parseUtmSource(String utmSource) {
        return extractUtmSource(utmSource);
    }
}
