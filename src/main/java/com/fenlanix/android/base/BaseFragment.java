package com.fenlanix.android.base;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.fenlanix.android.HomeRevamp.ResponseModel.EmailValidationResponse;
import com.fenlanix.android.HomeRevamp.ResponseModel.EmailVerificationResponse;
import com.fenlanix.android.R;
import com.fenlanix.android.application.ZSBaseApplication;
import com.fenlanix.android.baseutils.model.ProductsBean;
import com.fenlanix.android.baseutils.ui.widget.AlertFragment;
import com.fenlanix.android.creditReport.AlertDialogHelper;
import com.fenlanix.android.model.BaseEncryptedData;
import com.fenlanix.android.model.BaseInfo;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.offers.Version2.OfferResponseV2;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse;
import com.fenlanix.android.model.profileinfo.ProfileOfficialInfo;
import com.fenlanix.android.model.profileinfo.ProfilePersonalInfo;
import com.fenlanix.android.model.profileinfo.ProfileProffessionalInfo;
import com.fenlanix.android.model.profileinfo.ProfileResidentialInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Analytics;
import unnamed.ApiConstants;
import unnamed.AppUtils;
import unnamed.BaseApiActivity;
import unnamed.BroadcastManagerHelper;
import unnamed.CacheStore;
import unnamed.ClickAction;
import unnamed.CryptoUtils;
import unnamed.Decryptor;
import unnamed.ErrorReporter;
import unnamed.InboxFacade;
import unnamed.LoadingDialog;
import unnamed.Logger3;
import unnamed.NetworkUtils2;
import unnamed.ApiCallback;
import unnamed.StringUtils2;
import unnamed.UserSessionManager;

/**
 * Implements View.OnClickListener with an empty onClick, so subclasses can pass this as a listener
 * and override onClick to handle taps.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Session singleton, cached in onCreate after super.onCreate; it is null before that point.
     */
    public UserSessionManager mPrefsUtil;
    /**
     * Profile snapshot read from the host activity by setApiData; it stays null until that method
     * runs on a BaseApiActivity host.
     */
    public ProfileInfoData data;
    /**
     * Copied from the host BaseApiActivity in onCreate and sent as subcategory_order by
     * sendSpendTime; it stays 0 when the host is not a BaseApiActivity.
     */
    public int subcatorder = 0;
    /**
     * Host activity's screen name, read in onCreate and sent as the category of sendSpendTime
     * events; null if onCreate could not read it.
     */
    public String category;
    public String offer_id = null;
    public String groupId = null;
    public boolean isEligible = true;
    public boolean fromAxis = false;
    /**
     * Set in onAttach only when the host context implements FragmentNavigation; otherwise it keeps
     * its earlier value, which starts as null.
     */
    public FragmentNavigation mFragmentNavigation;
    /**
     * Action codes that showDialog picks and passes to AlertFragment; the fallback OK dialog in
     * showDialog acts on them itself. 0 only closes, 1 finishes the host activity, 2 pops the
     * activity's fragment back stack.
     */
    public static final int ACTION_JUST_GET_CLOSED = 0;
    public static final int ACTION_ALSO_FINISH_ACTIVITY = 1;
    public static final int ACTION_ALSO_POP_FRAGMENT = 2;


    /**
     * Used for screen-view analytics in onStart, as the tag of request debug logs and as the
     * subcategory in sendSpendTime; an empty or null value turns off screen logging in onStart.
     */
    public abstract String getScreenName();


    /**
     * Empty default; this class gives initialization, prefillData and saveData no behaviour of
     * their own.
     */
    public void initialization(View view) {

    }

    public void prefillData() {

    }

    public void saveData() {


    }

    /**
     * Receives responses the request methods accept. Every request method sets the response tag
     * before calling it, so an override can use getTag to tell apart several requests from one
     * fragment.
     */
    public void onRequestSuccess(BaseResponse msg) {

    }

    /**
     * Called only from the fail path of hitApiRequestMicroService, for transport status 10 on one
     * specific tag.
     */
    public void onRequestFailure(BaseInfo msg) {

    }

    /**
     * Receives failures, but the argument depends on the path: a new empty BaseResponse, one with
     * the request tag and a BaseInfo, or the parsed server response itself in hitApiRequest and
     * the microservice variants. Overrides may therefore find no tag or no info.
     */
    public void onRequestError(final BaseResponse msg) {
    }

    /**
     * Called with the requested response class when the body could not be parsed into it or had no
     * info block, and for a few screen tags on unhandled statuses.
     */
    public void onServerfail(Class responseclass) {
    }

    /**
     * Sends CC_STATUS_ACTION with the CC_ACTION_BACK extra through the activity's own
     * sendBroadcast, not through BroadcastManagerHelper, so the receiver must be registered at
     * that level. Nothing happens when the fragment is detached.
     */
    public void oneStepBack() {
        Intent intent = new Intent();
        intent.setAction("CC_STATUS_ACTION");
        intent.putExtra("CC_ACTION_BACK", "CC_ACTION_BACK");
        if (getActivity() != null) {
            getActivity().sendBroadcast(intent);
        }
    }


    public void onResponse(String msg) {
    }

    /**
     * Runs after a body that failed Gson parsing but held an Output_data string has been shown in
     * a dialog; no other hook fires for that response.
     */
    public void onnewccResponse() {
    }

    /**
     * Called from onActivityResult for request code 110, before the refresh broadcasts go out.
     */
    public void onRefresh() {
    }

    public void onDone() {

    }


    /**
     * Flattens the host's profile into the activity's shared request map and hands the map back
     * through setApiRequestData. It does nothing unless the host is a BaseApiActivity. It needs
     * the profile with its personal, residential and official sections to be non-null, and
     * personal_info's last_name and date_of_birth to be non-null.
     */
    public void setApiData() {
        if (getActivity() != null && getActivity() instanceof BaseApiActivity) {
            HashMap<String, String> requestdata;

            // Every read below dereferences data and its sections, so getProfileData must already
            // hold a loaded profile.
            data = ((BaseApiActivity) getActivity()).getProfileData();

            // This field access returns the activity's own map, so each put below changes it in
            // place, even before setApiRequestData runs.
            requestdata = ((BaseApiActivity) getActivity()).apiRequestData;

            requestdata.put(ApiConstants.APPLICANT_TYPE_KEY, "1");
            requestdata.put(ApiConstants.CHANNEL_KEY, "3");
            requestdata.put(ApiConstants.FIRST_NAME_KEY, data.personal_info.first_name);
            // A blank last name sends the first name in its place. For example, a first name of X
            // with a last name of three spaces sends X for both keys.
            if (data.personal_info.last_name.trim().isEmpty()) {
                requestdata.put(ApiConstants.LAST_NAME_KEY, data.personal_info.first_name);
            } else {
                requestdata.put(ApiConstants.LAST_NAME_KEY, data.personal_info.last_name.trim());
            }
            UserSessionManager.getInstance(getActivity()).setDisplayName(data.personal_info.first_name + " " + data.personal_info.last_name);
            requestdata.put(ApiConstants.EMAIL_ID_KEY, data.personal_info.email_id);
            requestdata.put(ApiConstants.PIN_CODE_KEY, data.residential_info.res_pin);
            requestdata.put(ApiConstants.CITY_KEY, data.residential_info.res_city);
            requestdata.put(ApiConstants.EMPLOYER_NAME_KEY, data.official_info.emp_name);
            requestdata.put(ApiConstants.ITR_VALUE_KEY, data.official_info.itr_value);
            requestdata.put(ApiConstants.EMP_STATUS_KEY, data.official_info.emp_status);
            requestdata.put(ApiConstants.MONTHLY_SALARY_KEY, data.official_info.monthly_salary);

            requestdata.put(ApiConstants.LOAN_AMOUNT_KEY, data.personal_info.loan_amount);
            requestdata.put(ApiConstants.GENDER_KEY, data.personal_info.gender);

            // date_of_birth is split on '-' as day-month-year. A value with fewer than three parts
            // throws ArrayIndexOutOfBoundsException, which this method does not catch.
            String[] dobsplit = data.personal_info.date_of_birth.split("-");

            String dobyear = dobsplit[2];
            String dobmonth = dobsplit[1];
            String dobdate = dobsplit[0];

            String stringmonth;
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat monthDate;
            try {
                // The month part is parsed as a full English month name. For "07-March-1990" the
                // parse sets Calendar.MONTH to 2, so month is 3 and stringmonth is "03". If the
                // parse throws, the error is logged and cal keeps the current time, so the current
                // month is sent.
                monthDate = new SimpleDateFormat("MMMM", Locale.US);

                Date monthdate = monthDate.parse(dobmonth);

                cal.setTime(monthdate);
            } catch (Exception e) {
                Logger3.logException(e);
            }


            // Calendar.MONTH counts from 0, so 1 is added to get the calendar month number.
            int month = cal.get(Calendar.MONTH) + 1;

            stringmonth = "" + month;

            // Pads months below 10 to two digits: 3 becomes "03", while 11 stays "11".
            if (month < 10) {
                stringmonth = "0" + stringmonth;
            }

            // Day and year are sent exactly as split, with no padding or trimming.
            requestdata.put(ApiConstants.DOB_DAY_KEY, dobdate);
            requestdata.put(ApiConstants.DOB_MONTH_KEY, stringmonth);
            requestdata.put(ApiConstants.DOB_YEAR_KEY, dobyear);
            requestdata.put(ApiConstants.PAN_KEY, data.personal_info.pan_number);
            requestdata.put(ApiConstants.ADDRESS_KEY, data.residential_info.res_address);
            requestdata.put(ApiConstants.ADDRESS2_KEY, data.residential_info.res_address2);
            requestdata.put(ApiConstants.STATE_KEY, data.residential_info.res_state);
            requestdata.put(ApiConstants.CITY_KEY, data.residential_info.res_city);
            requestdata.put(ApiConstants.PAYMENT_MODE_KEY, data.official_info.payment_mode);
            // Mobile number and user gid come from the session store, not from the profile object.
            requestdata.put(ApiConstants.MOBILE_KEY, UserSessionManager.getInstance(getActivity()).getUserMobile());
            requestdata.put(ApiConstants.USER_GID_KEY, UserSessionManager.getInstance(getActivity()).getUserGid());

            ((BaseApiActivity) getActivity()).setApiRequestData(requestdata);

        }
    }

    /**
     * Folds a ProfileInfoResponse into the host activity's profile. With no cached profile, the
     * response data becomes the profile. Otherwise each section fills only the blank fields of the
     * cached one. Other response types, or a detached fragment, are ignored.
     */
    public void profileResponse(BaseResponse msg) {

        if (getActivity() != null && msg instanceof ProfileInfoResponse) {

            ProfileInfoResponse response = (ProfileInfoResponse) msg;

            // Casts the host without checking its type, so this must run inside a BaseApiActivity.
            ProfileInfoData profileData = ((BaseApiActivity) getActivity()).getProfileData();


            if (profileData == null) {

                // Only on first load, with employment status "5" or "6" and a salary present, the
                // salary is multiplied by 12: "25000" becomes "300000". Later merges through
                // setOfficialInfo copy the salary unscaled.
                if (response.getData() != null && response.getData().official_info != null && ("5".equals(response.getData().official_info.emp_status) || "6".equals(response.getData().official_info.emp_status)) && !TextUtils.isEmpty(response.getData().official_info.monthly_salary)) {
                    response.getData().official_info.monthly_salary = "" + (AppUtils.parseIntSafe(response.getData().official_info.monthly_salary) * 12);
                }
                // Stores the response's own object. If the response has null data, the activity's
                // profile is set to null.
                profileData = response.getData();
            } else if (response.getData() != null) {
                // Each helper touches only its own section of profileData, so the order of these
                // four calls does not change the result.
                setPersonalInfo(response.getData(), profileData);

                setProffessionalInfo(response.getData(), profileData);

                setOfficialInfo(response.getData(), profileData);

                setResidentialInfo(response.getData(), profileData);
            }
            ((BaseApiActivity) getActivity()).setProfileData(profileData);
        }
    }

    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean isValid() {
        return false;
    }


    /**
     * Finds the view's offset inside the scroll view, then animates both axes together over 1500
     * ms: scrollX to 0, and scrollY to the view's top. This brings the view to the top edge of the
     * visible area.
     */
    private void scrollToView(final ScrollView myScrollView, final View myView) {
        // ObjectAnimator.ofInt takes varargs of target values, so this one-element array supplies
        // a single end value.
        final int[] vTop = new int[1];
        final Point point = new Point();
        // The walk starts at the direct parent; getDeepChildOffset adds each level's left and top
        // until it reaches the scroll view.
        ViewGroup parentView = (ViewGroup) myView.getParent();
        getDeepChildOffset(myScrollView, parentView, myView, point);

        vTop[0] = point.y;
        ObjectAnimator scrollX = ObjectAnimator.ofInt(myScrollView, "scrollX", 0);
        ObjectAnimator scroll = ObjectAnimator.ofInt(myScrollView, "scrollY", vTop);
        AnimatorSet animatorSet = new AnimatorSet();
        // setDuration on the AnimatorSet applies to both child animators, so they start and end
        // together.
        animatorSet.setDuration(1500);
        animatorSet.playTogether(scrollX, scroll);
        animatorSet.start();
    }

    /**
     * Adds child's left and top to accumulatedOffset, then recurses with the parent as the new
     * child until that parent equals mainParent. For a view at top 40 inside a layout at top 200
     * in the scroll view, y ends at 240. mainParent must be an ancestor of child, and each parent
     * on the way must be a ViewGroup because of the cast.
     */
    public static void getDeepChildOffset(
            final ViewGroup mainParent,
            final ViewParent parent,
            final View child,
            Point accumulatedOffset) {
        ViewGroup parentGroup = (ViewGroup) parent ;
        accumulatedOffset.x += child.getLeft();
        accumulatedOffset.y += child.getTop();

        // Views use identity equality unless they override equals, so the recursion stops at that
        // exact scroll view instance.
        if (parentGroup.equals(mainParent)) {
            return;
        }

        getDeepChildOffset(mainParent, parentGroup.getParent(), parentGroup, accumulatedOffset);
    }


    /**
     * Runs scrollToView after 500 ms, so the view's left and top are read after layout rather than
     * at call time. new Handler() binds to the calling thread's Looper, so this must be called
     * from a thread that has one, such as the main thread. A null scroll view skips the call.
     */
    public void scrollViewToTop(final ScrollView scrollView, final View view) {
        if (scrollView != null) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToView(scrollView, view);
                }
            }, 500);
        }
    }

    /**
     * Logs the screen before super.onStart, with spaces replaced by underscores: "Loan Form" is
     * sent as "Loan_Form". getScreenName is called three times here, so it should return the same
     * value each time.
     */
    public void onStart() {
        if (!TextUtils.isEmpty(getScreenName())) {

            Analytics.setCurrentScreen(getScreenName().replace(" ", "_"));
            Analytics.logScreenView(getActivity(), getScreenName().replace(" ", "_"));
        }
        super.onStart();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Loads the font asset on every call and applies it to the whole TextInputLayout; a null
     * layout is skipped after the asset has been loaded.
     */
    public void changeErrorFont(Context context, TextInputLayout textInputLayout) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Inter-Regular.ttf");
        if (textInputLayout != null) {
            textInputLayout.setTypeface(tf);
        }
    }

    /**
     * Hands both the press animation and the follow-up action to AppUtils.animatePress.
     */
    public void performclick(View view, ClickAction action) {
        AppUtils.animatePress(view, action);

    }

    /**
     * Applies the same asset font to the edit text and its layout, skipping each one that is null.
     */
    public void setTextViewTypeFace(Context context, TextInputEditText text, TextInputLayout textInputLayout) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Inter-Regular.ttf");
        if (text != null) {
            text.setTypeface(tf);
        }
        if (textInputLayout != null) {
            textInputLayout.setTypeface(tf);
        }
    }

    /**
     * This method and the next do not null-check their view, so the caller must pass a non-null
     * one.
     */
    public void setTextViewTypeFaceTextField(Context context, TextView textInputLayout) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Inter-Regular.ttf");
        textInputLayout.setTypeface(tf);
    }

    public void setTextViewTypeFaceEditTextField(Context context, EditText text) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Inter-Regular.ttf");
        text.setTypeface(tf);

    }

    /**
     * Keeps the host as mFragmentNavigation only if it implements that interface.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentNavigation) {
            mFragmentNavigation = (FragmentNavigation) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Copies category and subcatorder from a BaseApiActivity host before super.onCreate, logging
     * any exception so that creation continues. mPrefsUtil is assigned only after super.onCreate.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (getActivity() != null && getActivity() instanceof BaseApiActivity) {
            try {
                category = ((BaseApiActivity) getActivity()).getScreenName();

                subcatorder = ((BaseApiActivity) getActivity()).subcatorder;
            } catch (Exception e) {
                Logger3.logException(e);
            }
        }
        super.onCreate(savedInstanceState);
        mPrefsUtil = UserSessionManager.getInstance(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Empty so that subclasses can register this fragment as a listener and override only what
     * they need.
     */
    @Override
    public void onClick(View view) {
    }

    /**
     * Sends the request through InboxFacade.sendEventNoExtras and decrypts the reply before
     * parsing. Status 200 only shows the server message, with no callback. The two tags tested
     * below never get error dialogs. tag must be non-null once the unhandled-status path or the
     * fail path is reached, because those paths call methods on it.
     */
    public void hitApiRequestEncrypt(final String tag, final JSONObject jsonObject, final String url,
                                     final Class responseclass, final boolean... flag) {
        // A null or empty flag array means no loading dialog; the length checks let callers pass
        // only the leading flags they need.
        if (flag != null && flag.length > 0 && flag[0]) {
            LoadingDialog.show(getActivity(), true);
        }
        // getActivity() is used without a check, so the fragment must be attached when this method
        // is called.
        InboxFacade.sendEventNoExtras(getActivity().getApplication(), tag, jsonObject, url,
                new ApiCallback() {
                    @Override
                    public void success(JSONObject response) {
                        // Hides the loading dialog before any parsing, so it is closed on every
                        // success path, including the early returns below.
                        LoadingDialog.hide();
                        try {
                            Logger3.logError(tag, "Response before: " + response);
                            // Handles two encrypted shapes. A top-level Encrypt_Data is decrypted
                            // by getDecryptresponse with the user gid. An ENCRYPT_DATA_KEY inside
                            // data is decoded by CryptoUtils.decryptPayload from the
                            // BaseEncryptedData wrapper. If decryption returns null or throws, the
                            // original response is parsed as it is.
                            if (response.has("Encrypt_Data")) {
                                JSONObject decrypted = getDecryptresponse(response);
                                if (decrypted != null) {
                                    response = decrypted;
                                }
                            } else if (response.has("data") && response.getJSONObject("data").has(ApiConstants.ENCRYPT_DATA_KEY)) {
                                // Encrypted payload nested inside the data object
                                response = CryptoUtils.decryptPayload(new Gson().fromJson(response.toString(), BaseEncryptedData.class).getData());
                            }
                        } catch (Exception e) {
                            Logger3.logException(e);
                        }
                        Logger3.logError(tag, "Response: " + response);

                        BaseResponse responseBase = null;
                        // If Gson cannot build responseclass, the fallback reads an Output_data
                        // string. If one is present, it is shown in a cancelable dialog,
                        // onnewccResponse runs, and nothing else fires. If it is absent,
                        // responseBase stays null and the server-fail branch below handles it.
                        try {
                            Gson gson = new Gson();
                            responseBase = (BaseResponse) gson.fromJson(response.toString(), responseclass);
                        } catch (Exception e) {
                            Logger3.logException(e);

                            try {
                                String message = response.getString("Output_data");
                                showDialog(message, false, false, true);
                                onnewccResponse();
                                return;
                            } catch (Exception ex) {
                                Logger3.logException(ex);
                            }

                        }
                        // Routes by info status: 100 succeeds; 101 or 102 also succeed for tag
                        // panChecker; 200 shows the message only; any other status goes to the
                        // flag and tag handling below.
                        if (responseBase != null && responseBase.getInfo() != null) {
                            if (responseBase.getInfo().getStatus() == 100) {

                                responseBase.setTag(tag);

                                onRequestSuccess(responseBase);

                            } else if (tag != null && tag.equals("panChecker") && (responseBase.getInfo().getStatus() == 101 || responseBase.getInfo().getStatus() == 102)) {
                                responseBase.setTag(tag);

                                onRequestSuccess(responseBase);
                            } else if (responseBase.getInfo().getStatus() == 200) {
                                if (getActivity() != null) {
                                    showDialog(responseBase.getInfo().getMessage(), false, false, false);
                                }

                            } else {

                                // flag[2] lets a caller handle error statuses itself. For example,
                                // status 300 with flags (true, false, true) reaches
                                // onRequestSuccess with its tag set.
                                if (flag != null && flag.length > 2 && flag[2]) {
                                    responseBase.setTag(tag);
                                    onRequestSuccess(responseBase);
                                } else {
                                    // For these screen tags, compared ignoring case, the error is
                                    // reported through onServerfail plus an empty onRequestError
                                    // instead of a dialog. The return also skips the ErrorReporter
                                    // call below.
                                    if (tag.equalsIgnoreCase("SCREEN_PL_CHECKELIGIBILITY") || tag.equalsIgnoreCase("SCREEN_PL_PANFORM")
                                            || tag.equalsIgnoreCase("PLBankSalary") || tag.equalsIgnoreCase("FragMobileCR")) {
                                        onServerfail(responseclass);
                                        onRequestError(new BaseResponse());
                                        return;
                                    }
                                    // pop is taken from flag[1]. When it is true, or when the
                                    // device is offline, closing the dialog finishes the activity.
                                    boolean pop = false;
                                    if (flag != null && flag.length > 1) {
                                        pop = flag[1];
                                    }
                                    // The dialog is skipped for these two tags, but onRequestError
                                    // still fires below.
                                    if (getActivity() != null && !tag.equals("cibilRefresh") && !tag.equals("CR_FORM_BASIC_DETAILS")) {
                                        showDialog(responseBase.getInfo().getMessage(), pop, false, false);
                                    }
                                    // The error object carries the tag and a new BaseInfo, not the
                                    // server's info, so the server message reaches the user only
                                    // through the dialog.
                                    BaseResponse msg = new BaseResponse();
                                    msg.setTag(tag);
                                    msg.setInfo(new BaseInfo());

                                    onRequestError(msg);
                                }

                            }
                            // Each non-100 status that gets here is reported with the tag and URL,
                            // including accepted panChecker statuses and flag[2] successes.
                            if (responseBase.getInfo().getStatus() != 100) {
                                ErrorReporter.report("Status: " + responseBase.getInfo().getStatus() + "Message: " + responseBase.getInfo().getMessage() + " RequestTag: " + tag, "API_RESPONSE: URL: " + url, null);
                            }
                        } else {
                            // With no parsed object or no info block: onServerfail runs, a generic
                            // cancelable error dialog appears (a null message becomes
                            // msg_error_try_again), and an error report is sent. onRequestError is
                            // not called on this path in this method.
                            onServerfail(responseclass);
                            if (getActivity() != null) {
                                showDialog(null, false, false, true);

                            }
                            ErrorReporter.report("Status: NULL Message: NULL RequestTag: " + tag, "API_RESPONSE: URL: " + url, null);

                        }


                    }

                    @Override
                    public void fail(BaseInfo info) {
                        LoadingDialog.hide();
                        // Status 401 starts the session-expired flow instead of a dialog. In every
                        // case onRequestError then receives the tagged BaseInfo.
                        if (info.getStatus() == 401) {
                            AppUtils.showAuthFailure(getActivity(), "Your session has been expired.");
                        } else if (!tag.equals("cibilRefresh") && !tag.equals("CR_FORM_BASIC_DETAILS")) {
                            showDialog(info.getMessage(), false, false, true);
                        }
                        BaseResponse msg = new BaseResponse();
                        msg.setTag(tag);
                        msg.setInfo(info);
                        onRequestError(msg);
                    }
                });

    }

    /**
     * Variant that sends through InboxFacade.sendReversedEvent with spendid and decodes the nested
     * shape with CryptoUtils.decryptPayloadAlt. Compared with hitApiRequestEncrypt, status 200 and
     * unhandled statuses also call onRequestError with an empty BaseResponse. There is no
     * screen-tag list. Non-401 failures always show a dialog.
     */
    public void hitApiRequestEncrypSpend(final String tag, final JSONObject jsonObject, final String url, final String spendid,
                                         final Class responseclass, final boolean... flag) {
        if (flag != null && flag.length > 0 && flag[0]) {
            LoadingDialog.show(getActivity(), true);
        }
        InboxFacade.sendReversedEvent(getActivity().getApplication(), tag, jsonObject, url,
                spendid, new ApiCallback() {
                    @Override
                    public void success(JSONObject response) {
                        LoadingDialog.hide();
                        Logger3.logError(tag, "Response: " + response);

                        BaseResponse responseBase = null;

                        try {
                            Logger3.logError(tag, "Response before: " + response);

                            // If response is null, parsing below throws on toString. The
                            // Output_data read then throws as well, so control reaches the
                            // null-result branch.
                            if (response != null && response.has("Encrypt_Data")) {
                                JSONObject decrypted = getDecryptresponse(response);
                                if (decrypted != null) {
                                    response = decrypted;
                                }
                            } else if (response != null && response.has("data") && response.getJSONObject("data").has(ApiConstants.ENCRYPT_DATA_KEY)) {
                                // Encrypted payload nested inside the data object
                                response = CryptoUtils.decryptPayloadAlt(new Gson().fromJson(response.toString(), BaseEncryptedData.class).getData());
                            }
                        } catch (Exception e) {
                        }
                        Logger3.logError(tag, "Response: " + response);

                        try {
                            Gson gson = new Gson();
                            responseBase = (BaseResponse) gson.fromJson(response.toString(), responseclass);
                        } catch (Exception e) {
                            Logger3.logException(e);

                            try {
                                String message = response.getString("Output_data");
                                showDialog(message, false, false, true);
                                onnewccResponse();
                                return;
                            } catch (Exception ex) {
                                Logger3.logException(ex);
                            }

                        }
                        // The tag is set once for any parsed response, so the flag[2] success path
                        // further down also carries it.
                        if (responseBase != null) {
                            responseBase.setTag(tag);
                        }
                        if (responseBase != null && responseBase.getInfo() != null) {
                            if (responseBase.getInfo().getStatus() == 100) {
                                responseBase.setTag(tag);

                                onRequestSuccess(responseBase);

                            } else if (tag != null && tag.equals("panChecker") && (responseBase.getInfo().getStatus() == 101 || responseBase.getInfo().getStatus() == 102)) {
                                responseBase.setTag(tag);

                                onRequestSuccess(responseBase);
                            } else if (responseBase.getInfo().getStatus() == 200) {
                                if (getActivity() != null) {
                                    showDialog(responseBase.getInfo().getMessage(), false, false, false);
                                }

                                // Here status 200 also passes an empty error to the subclass after
                                // the dialog.
                                onRequestError(new BaseResponse());

                            } else {

                                // No tag list is checked on this path, so every unhandled status
                                // without flag[2] shows the server message and reports an empty
                                // error.
                                if (flag != null && flag.length > 2 && flag[2]) {
                                    onRequestSuccess(responseBase);
                                } else {
                                    boolean pop = false;
                                    if (flag != null && flag.length > 1) {
                                        pop = flag[1];
                                    }
                                    if (getActivity() != null) {
                                        showDialog(responseBase.getInfo().getMessage(), pop, false, false);

                                    }
                                    onRequestError(new BaseResponse());
                                }
                            }
                            if (responseBase.getInfo().getStatus() != 100) {
                                ErrorReporter.report("Status: " + responseBase.getInfo().getStatus() + "Message: " + responseBase.getInfo().getMessage() + " RequestTag: " + tag, "API_RESPONSE: URL: " + url, null);
                            }
                        } else {
                            onServerfail(responseclass);
                            if (getActivity() != null) {
                                showDialog(null, false, false, true);

                            }

                            ErrorReporter.report("Status: NULL Message: NULL RequestTag: " + tag, "API_RESPONSE: URL: " + url, null);
                            // The unparsed case here also calls onRequestError after onServerfail
                            // and the report.
                            onRequestError(new BaseResponse());

                        }


                    }

                    @Override
                    public void fail(BaseInfo info) {
                        LoadingDialog.hide();
                        // Transport failures always reach onRequestError with the tag and
                        // BaseInfo, whatever the status.
                        if (info.getStatus() == 401) {
                            AppUtils.showAuthFailure(getActivity(), "Your session has been expired.");
                        } else {
                            showDialog(info.getMessage(), false, false, true);
                        }
                        BaseResponse msg = new BaseResponse();

                        msg.setTag(tag);
                        msg.setInfo(info);
                        onRequestError(msg);
                    }
                });

    }

    /**
     * Plain variant through InboxFacade.sendOrdered with key. The body is parsed as received, with
     * no Encrypt_Data or nested decryption. Status routing matches hitApiRequestEncrypSpend: 200
     * and unhandled statuses add an empty onRequestError, and no tag lists apply.
     */
    public void hitApiRequestSpend(String tag, JSONObject jsonObject, final String url,
                                   String key, final Class responseclass, final boolean... flag) {
        if (flag != null && flag.length > 0 && flag[0]) {
            LoadingDialog.show(getActivity(), true);
        }

        // requireActivity throws IllegalStateException when the fragment is detached, so a
        // detached call fails here rather than inside the callback.
        InboxFacade.sendOrdered(requireActivity().getApplication(), tag, jsonObject, url,
                key, new ApiCallback() {
                    @Override
                    public void success(JSONObject response) {
                        // tag is not declared final but is read inside this callback, which Java
                        // allows only while it is effectively final; assigning to tag anywhere in
                        // this method would stop it compiling.
                        Logger3.logError(tag, "Response: " + response);
                        LoadingDialog.hide();

                        BaseResponse responseBase = null;
                        try {
                            Gson gson = new Gson();
                            responseBase = (BaseResponse) gson.fromJson(response.toString(), responseclass);
                        } catch (Exception e) {
                            Logger3.logException(e);

                            try {
                                String message = response.getString("Output_data");
                                showDialog(message, false, false, true);
                                onnewccResponse();
                                return;
                            } catch (Exception ex) {
                                Logger3.logException(ex);
                            }

                        }

                        if (responseBase != null) {
                            responseBase.setTag(tag);
                        }
                        if (responseBase != null && responseBase.getInfo() != null) {
                            // Routing is the same as in hitApiRequestEncrypSpend, because the tag
                            // was already set on any parsed response just above.
                            if (responseBase.getInfo().getStatus() == 100) {
                                responseBase.setTag(tag);
                                onRequestSuccess(responseBase);

                            } else if (tag != null && tag.equals("panChecker") && (responseBase.getInfo().getStatus() == 101 || responseBase.getInfo().getStatus() == 102)) {
                                responseBase.setTag(tag);

                                onRequestSuccess(responseBase);
                            } else if (responseBase.getInfo().getStatus() == 200) {

                                if (getActivity() != null) {
                                    showDialog(responseBase.getInfo().getMessage(), false, false, false);
                                }
                                onRequestError(new BaseResponse());

                            } else {

                                if (flag != null && flag.length > 2 && flag[2]) {
                                    onRequestSuccess(responseBase);
                                } else {
                                    boolean pop = false;
                                    if (flag != null && flag.length > 1) {
                                        pop = flag[1];
                                    }
                                    if (getActivity() != null) {
                                        showDialog(responseBase.getInfo().getMessage(), pop, false, false);

                                    }
                                    onRequestError(new BaseResponse());
                                }

                            }
                            // Every non-100 status is reported, even when flag[2] treated it as
                            // success.
                            if (responseBase.getInfo().getStatus() != 100) {
                                ErrorReporter.report("Status: " + responseBase.getInfo().getStatus() + "Message: " + responseBase.getInfo().getMessage() + " RequestTag: " + tag, "API_RESPONSE: URL: " + url, null);
                            }

                        } else {
                            onServerfail(responseclass);
                            if (getActivity() != null) {
                                showDialog(null, false, false, true);

                            }

                            ErrorReporter.report("Status: NULL Message: NULL RequestTag: " + tag, "API_RESPONSE: URL: " + url, null);
                            onRequestError(new BaseResponse());

                        }


                    }

                    @Override
                    public void fail(BaseInfo info) {
                        // Each failure, 401 included, ends with onRequestError carrying the tag
                        // and the transport's BaseInfo.
                        LoadingDialog.hide();
                        if (info.getStatus() == 401) {
                            AppUtils.showAuthFailure(getActivity(), "Your session has been expired.");
                        } else {
                            showDialog(info.getMessage(), false, false, true);
                        }
                        BaseResponse msg = new BaseResponse();

                        msg.setTag(tag);
                        msg.setInfo(info);
                        onRequestError(msg);
                    }
                });

    }


    /**
     * Sends through InboxFacade.sendEvent with the same two decryption shapes as
     * hitApiRequestEncrypt. What differs: a successful OfferResponseV2 is cached;
     * DocValidateOcrTag accepts extra statuses; onRequestError receives the parsed response
     * itself; and on transport failure the error object has no tag.
     */
    public void hitApiRequest(String tag, JSONObject jsonObject, final String url, final Class responseclass,
                              final boolean... flag) {
        if (flag != null && flag.length > 0 && flag[0]) {
            LoadingDialog.show(getActivity(), true);
        }

        InboxFacade.sendEvent(requireActivity().getApplication(), tag, jsonObject, url, new ApiCallback() {
            @Override
            public void success(JSONObject response) {
                // Hidden first, so no success path below leaves the loading dialog open.
                LoadingDialog.hide();
                try {
                    if (response.has("Encrypt_Data")) {
                        JSONObject decrypted = getDecryptresponse(response);
                        if (decrypted != null) {
                            response = decrypted;
                        }
                    } else if (response.has("data") && response.getJSONObject("data").has(ApiConstants.ENCRYPT_DATA_KEY)) {
                        response = CryptoUtils.decryptPayload(new Gson().fromJson(response.toString(), BaseEncryptedData.class).getData());
                    }
                } catch (Exception e) {
                    Logger3.logException(e);
                }

                Logger3.logError(tag, "Response: " + response);
                BaseResponse responseBase = null;

                try {
                    Gson gson = new Gson();
                    responseBase = (BaseResponse) gson.fromJson(response.toString(), responseclass);
                } catch (Exception e) {
                    Logger3.logException(e);
                    try {
                        String message = response.getString("Output_data");
                        showDialog(message, false, false, true);
                        onnewccResponse();
                        return;
                    } catch (Exception ex) {
                        Logger3.logException(ex);
                    }
                }

                if (responseBase != null && responseBase.getInfo() != null) {
                    if (responseBase.getInfo().getStatus() == 100) {
                        // When an OfferResponseV2 succeeds, the IL_CACHE_OFFERS entry is removed
                        // and rewritten with the decrypted JSON text, so the cache holds the body
                        // the subclass just received.
                        if (responseBase instanceof OfferResponseV2 && getActivity() != null) {
                            CacheStore.remove(getActivity(), "IL_CACHE_OFFERS");
                            CacheStore.put(getActivity(), "IL_CACHE_OFFERS", response.toString());
                        }
                        responseBase.setTag(tag);
                        onRequestSuccess(responseBase);
                    } else if (tag != null && tag.equals("panChecker") && (responseBase.getInfo().getStatus() == 101 || responseBase.getInfo().getStatus() == 102)) {
                        responseBase.setTag(tag);
                        onRequestSuccess(responseBase);
                    } else if (tag != null && tag.equals("DocValidateOcrTag") && (responseBase.getInfo().getStatus() == 101
                            || responseBase.getInfo().getStatus() == 103 || responseBase.getInfo().getStatus() == 104)) {
                        responseBase.setTag(tag);
                        onRequestSuccess(responseBase);
                    } else if (responseBase.getInfo().getStatus() == 200) {
                        if (getActivity() != null) {
                            showDialog(responseBase.getInfo().getMessage(), false, false, false);
                        }
                        // Status 200 here hands the parsed response to onRequestError, so the
                        // subclass can read its status and message.
                        onRequestError(responseBase);
                    } else {
                        if (flag != null && flag.length > 2 && flag[2]) {
                            responseBase.setTag(tag);
                            onRequestSuccess(responseBase);
                        } else {
                            // onRequestError fires before the tag check. The three screen tags
                            // therefore get both onRequestError and onServerfail, and their return
                            // skips the dialog and ErrorReporter. FragMobileCR is not in this
                            // list.
                            onRequestError(responseBase);

                            if (tag.equalsIgnoreCase("SCREEN_PL_CHECKELIGIBILITY") ||
                                    tag.equalsIgnoreCase("SCREEN_PL_PANFORM") || tag.equalsIgnoreCase("PLBankSalary")) {
                                onServerfail(responseclass);
                                return;
                            }
                            boolean pop = false;
                            if (flag != null && flag.length > 1) {
                                pop = flag[1];
                            }
                            if (getActivity() != null) {
                                showDialog(responseBase.getInfo().getMessage(), pop, false, false);
                            }
                        }
                    }
                    if (responseBase.getInfo().getStatus() != 100) {
                        ErrorReporter.report("Status: " + responseBase.getInfo().getStatus() + "Message: " + responseBase.getInfo().getMessage() + " RequestTag: " + tag, "API_RESPONSE: URL: " + url, null);
                    }
                } else {
                    // With nothing parsed, the subclass gets onServerfail and an empty
                    // onRequestError, along with the generic dialog.
                    onServerfail(responseclass);
                    if (getActivity() != null) {
                        showDialog(null, false, false, true);
                    }
                    ErrorReporter.report("Status: NULL Message: NULL RequestTag: " + tag, "API_RESPONSE: URL: " + url, null);
                    onRequestError(new BaseResponse());
                }
            }

            @Override
            public void fail(BaseInfo info) {
                LoadingDialog.hide();
                // The error object built below holds the BaseInfo but no tag.
                if (info.getStatus() == 401) {
                    AppUtils.showAuthFailure(getActivity(), "Your session has been expired.");
                } else {
                    showDialog(info.getMessage(), false, false, true);
                }
                BaseResponse msg = new BaseResponse();
                msg.setInfo(info);
                onRequestError(msg);
            }
        });

    }

    /**
     * Same transport as hitApiRequest, but it decrypts only a top-level Encrypt_Data, caches
     * nothing, and has no DocValidateOcrTag case. Routing follows hitApiRequestEncrypt, including
     * the four-tag onServerfail list, but no tag is exempt from dialogs.
     */
    public void hitApiRequestWithSubscription(String tag, JSONObject jsonObject, final String url, final Class responseclass,
                                              final boolean... flag) {
        if (flag != null && flag.length > 0 && flag[0]) {
            LoadingDialog.show(getActivity(), true);
        }

        InboxFacade.sendEvent(requireActivity().getApplication(), tag, jsonObject, url, new ApiCallback() {
            @Override
            public void success(JSONObject response) {
                LoadingDialog.hide();
                // This decryption is outside any try: has does not throw, and getDecryptresponse
                // catches its own errors and returns null, leaving response unchanged.
                if (response.has("Encrypt_Data")) {
                    JSONObject decrypted = getDecryptresponse(response);
                    if (decrypted != null) {
                        response = decrypted;
                    }
                }

                Logger3.logError(tag, "Response: " + response);
                BaseResponse responseBase = null;

                try {
                    Gson gson = new Gson();
                    responseBase = (BaseResponse) gson.fromJson(response.toString(), responseclass);
                } catch (Exception e) {
                    Logger3.logException(e);
                    try {
                        String message = response.getString("Output_data");
                        showDialog(message, false, false, true);
                        onnewccResponse();
                        return;
                    } catch (Exception ex) {
                        Logger3.logException(ex);
                    }
                }

                if (responseBase != null && responseBase.getInfo() != null) {
                    if (responseBase.getInfo().getStatus() == 100) {
                        responseBase.setTag(tag);
                        onRequestSuccess(responseBase);
                    } else if (tag != null && tag.equals("panChecker") && (responseBase.getInfo().getStatus() == 101 || responseBase.getInfo().getStatus() == 102)) {
                        responseBase.setTag(tag);
                        onRequestSuccess(responseBase);
                    } else if (responseBase.getInfo().getStatus() == 200) {
                        if (getActivity() != null) {
                            showDialog(responseBase.getInfo().getMessage(), false, false, false);
                        }
                    } else {
                        if (flag != null && flag.length > 2 && flag[2]) {
                            responseBase.setTag(tag);
                            onRequestSuccess(responseBase);
                        } else {
                            if (tag.equalsIgnoreCase("SCREEN_PL_CHECKELIGIBILITY") || tag.equalsIgnoreCase("SCREEN_PL_PANFORM")
                                    || tag.equalsIgnoreCase("PLBankSalary") || tag.equalsIgnoreCase("FragMobileCR")) {
                                onServerfail(responseclass);
                                onRequestError(new BaseResponse());
                                return;
                            }
                            boolean pop = false;
                            if (flag != null && flag.length > 1) {
                                pop = flag[1];
                            }
                            if (getActivity() != null) {
                                showDialog(responseBase.getInfo().getMessage(), pop, false, false);
                            }
                            // Unlike hitApiRequestEncrypt, this error object has no tag and no
                            // BaseInfo.
                            onRequestError(new BaseResponse());
                        }
                    }
                    if (responseBase.getInfo().getStatus() != 100) {
                        ErrorReporter.report("Status: " + responseBase.getInfo().getStatus() + "Message: " + responseBase.getInfo().getMessage() + " RequestTag: " + tag, "API_RESPONSE: URL: " + url, null);
                    }
                } else {
                    // The unparsed case gets onServerfail and the generic dialog but no
                    // onRequestError.
                    onServerfail(responseclass);
                    if (getActivity() != null) {
                        showDialog(null, false, false, true);
                    }
                    ErrorReporter.report("Status: NULL Message: NULL RequestTag: " + tag, "API_RESPONSE: URL: " + url, null);
                }
            }

            @Override
            public void fail(BaseInfo info) {
                LoadingDialog.hide();
                if (info.getStatus() == 401) {
                    AppUtils.showAuthFailure(getActivity(), "Your session has been expired.");
                } else {
                    showDialog(info.getMessage(), false, false, true);
                }
                BaseResponse msg = new BaseResponse();
                msg.setTag(tag);
                msg.setInfo(info);
                onRequestError(msg);
            }
        });

    }

    /**
     * Bundle with lead_unique_id taken from the session; empty when the fragment is detached.
     */
    public Bundle getCCAnalyticExt() {
        Bundle bundle = new Bundle();
        if (getActivity() != null) {
            String leadUniqueId = UserSessionManager.getInstance(getActivity()).getCcIdentifier();
            bundle.putString("lead_unique_id", leadUniqueId);
        }
        return bundle;
    }

    /**
     * Same pattern, putting the session's PL identifier under q_g_id.
     */
    public Bundle getPLAnalyticExt() {
        Bundle bundle = new Bundle();
        if (getActivity() != null) {
            String consentId = UserSessionManager.getInstance(getActivity()).getPlIdentifier();
            bundle.putString("q_g_id", consentId);
        }
        return bundle;
    }

    /**
     * Only request code 110 is handled: the subclass refreshes first, then homerefresh and
     * pqrefresh are broadcast. The result code and data are not examined.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 110) {
            onRefresh();
            sendRefreshMessage();
        }
    }

    /**
     * Broadcasts homerefreshui through BroadcastManagerHelper, apart from the two refresh actions
     * sent by sendRefreshMessage.
     */
    public void sendUIRefreshMessage() {
        Intent intent = new Intent("homerefreshui");
        BroadcastManagerHelper.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Sends two separate broadcasts, homerefresh then pqrefresh, through the same helper.
     */
    public void sendRefreshMessage() {
        Intent intent = new Intent("homerefresh");
        BroadcastManagerHelper.getInstance(getActivity()).sendBroadcast(intent);
        Intent intent1 = new Intent("pqrefresh");
        BroadcastManagerHelper.getInstance(getActivity()).sendBroadcast(intent1);
    }

    /**
     * Fill-blank merge: each destination field that TextUtils.isEmpty finds null or empty takes
     * the source value, and non-empty fields are kept. For example, destination emp_name "" with
     * source "X" becomes "X", while "Y" stays "Y". A null source section does nothing.
     */
    public void setOfficialInfo(ProfileInfoData source,
                                ProfileInfoData destination) {
        if (source.official_info == null) {
            return;
        }
        if (destination.official_info != null) {
            ProfileOfficialInfo source_official_info = source.official_info;
            ProfileOfficialInfo destination_official_info = destination.official_info;
            if (TextUtils.isEmpty(destination_official_info.off_address)) {
                destination_official_info.off_address = source_official_info.off_address;
            }

            if (TextUtils.isEmpty(destination_official_info.off_address2)) {
                destination_official_info.off_address2 = source_official_info.off_address2;
            }

            if (TextUtils.isEmpty(destination_official_info.off_state)) {
                destination_official_info.off_state = source_official_info.off_state;
            }


            if (TextUtils.isEmpty(destination_official_info.off_city)) {
                destination_official_info.off_city = source_official_info.off_city;
            }


            if (TextUtils.isEmpty(destination_official_info.off_pin)) {
                destination_official_info.off_pin = source_official_info.off_pin;
            }

            if (TextUtils.isEmpty(destination_official_info.emp_name)) {
                destination_official_info.emp_name = source_official_info.emp_name;
            }

            if (TextUtils.isEmpty(destination_official_info.other_emp_name)) {
                destination_official_info.other_emp_name = source_official_info.other_emp_name;
            }

            if (TextUtils.isEmpty(destination_official_info.emp_status)) {
                destination_official_info.emp_status = source_official_info.emp_status;
            }

            if (TextUtils.isEmpty(destination_official_info.current_emp_year)) {
                destination_official_info.current_emp_year = source_official_info.current_emp_year;
            }

            if (TextUtils.isEmpty(destination_official_info.current_emp_month)) {
                destination_official_info.current_emp_month = source_official_info.current_emp_month;
            }

            if (TextUtils.isEmpty(destination_official_info.monthly_salary)) {
                destination_official_info.monthly_salary = source_official_info.monthly_salary;
            }


            if (TextUtils.isEmpty(destination_official_info.payment_mode)) {
                destination_official_info.payment_mode = source_official_info.payment_mode;
            }

            if (TextUtils.isEmpty(destination_official_info.salary_bank)) {
                destination_official_info.salary_bank = source_official_info.salary_bank;
            }

            if (TextUtils.isEmpty(destination_official_info.itr_value)) {
                destination_official_info.itr_value = source_official_info.itr_value;
            }

            if (TextUtils.isEmpty(destination_official_info.activeloan_value)) {
                destination_official_info.activeloan_value = source_official_info.activeloan_value;
            }

            if (TextUtils.isEmpty(destination_official_info.monthly_emi)) {
                destination_official_info.monthly_emi = source_official_info.monthly_emi;
            }
            if (TextUtils.isEmpty(destination_official_info.is_other_company)) {
                destination_official_info.is_other_company = source_official_info.is_other_company;
            }

        } else {
            // With no destination section, the source object itself is attached, so both
            // ProfileInfoData objects then share one ProfileOfficialInfo.
            destination.official_info = source.official_info;
        }
    }

    /**
     * Same fill-blank rule for the three professional fields; a null destination section receives
     * the source object by reference.
     */
    public void setProffessionalInfo(ProfileInfoData source,
                                     ProfileInfoData destination) {
        if (source.proffessional_info == null) {
            return;
        }
        if (destination.proffessional_info != null) {
            ProfileProffessionalInfo source_proffessional_info = source.proffessional_info;
            ProfileProffessionalInfo destination_proffessional_info = destination.proffessional_info;


            if (TextUtils.isEmpty(destination_proffessional_info.edu_qualification)) {
                destination_proffessional_info.edu_qualification = source_proffessional_info.edu_qualification;
            }


            if (TextUtils.isEmpty(destination_proffessional_info.total_emp_year)) {
                destination_proffessional_info.total_emp_year = source_proffessional_info.total_emp_year;
            }

            if (TextUtils.isEmpty(destination_proffessional_info.total_emp_month)) {
                destination_proffessional_info.total_emp_month = source_proffessional_info.total_emp_month;
            }

        } else {
            destination.proffessional_info = source.proffessional_info;
        }
    }

    /**
     * Same fill-blank rule for the eight residential fields; only empty or null destination slots
     * take source values.
     */
    public void setResidentialInfo(ProfileInfoData source,
                                   ProfileInfoData destination) {
        if (source.residential_info == null) {
            return;
        }
        if (destination.residential_info != null) {
            ProfileResidentialInfo source_residential_info = source.residential_info;
            ProfileResidentialInfo destination_residential_info = destination.residential_info;

            if (TextUtils.isEmpty(destination_residential_info.res_address)) {
                destination_residential_info.res_address = source_residential_info.res_address;
            }

            if (TextUtils.isEmpty(destination_residential_info.res_address2)) {
                destination_residential_info.res_address2 = source_residential_info.res_address2;
            }

            if (TextUtils.isEmpty(destination_residential_info.res_state)) {
                destination_residential_info.res_state = source_residential_info.res_state;
            }
            if (TextUtils.isEmpty(destination_residential_info.res_city)) {
                destination_residential_info.res_city = source_residential_info.res_city;
            }
            if (TextUtils.isEmpty(destination_residential_info.res_pin)) {
                destination_residential_info.res_pin = source_residential_info.res_pin;
            }
            if (TextUtils.isEmpty(destination_residential_info.res_type)) {
                destination_residential_info.res_type = source_residential_info.res_type;
            }
            if (TextUtils.isEmpty(destination_residential_info.res_year)) {
                destination_residential_info.res_year = source_residential_info.res_year;
            }
            if (TextUtils.isEmpty(destination_residential_info.res_month)) {
                destination_residential_info.res_month = source_residential_info.res_month;
            }
        } else {
            destination.residential_info = source.residential_info;
        }
    }

    /**
     * Same fill-blank rule for personal fields. Filled values are never overwritten, so a cached
     * email "a" stays "a" even when the server now sends "b".
     */
    public void setPersonalInfo(ProfileInfoData source, ProfileInfoData destination) {
        if (source.personal_info == null) {
            return;
        }
        if (destination.personal_info != null) {
            ProfilePersonalInfo source_personal_info = source.personal_info;
            ProfilePersonalInfo destination_personal_info = destination.personal_info;

            if (TextUtils.isEmpty(destination_personal_info.first_name)) {
                destination_personal_info.first_name = source_personal_info.first_name;
            }

            if (TextUtils.isEmpty(destination_personal_info.last_name)) {
                destination_personal_info.last_name = source_personal_info.last_name;
            }

            if (TextUtils.isEmpty(destination_personal_info.gender)) {
                destination_personal_info.gender = source_personal_info.gender;
            }


            if (TextUtils.isEmpty(destination_personal_info.married)) {
                destination_personal_info.married = source_personal_info.married;
            }

            if (TextUtils.isEmpty(destination_personal_info.date_of_birth)) {
                destination_personal_info.date_of_birth = source_personal_info.date_of_birth;
            }

            if (TextUtils.isEmpty(destination_personal_info.email_id)) {
                destination_personal_info.email_id = source_personal_info.email_id;
            }
            if (TextUtils.isEmpty(destination_personal_info.mobile_number)) {
                destination_personal_info.mobile_number = source_personal_info.mobile_number;
            }


            if (TextUtils.isEmpty(destination_personal_info.pan_number)) {
                destination_personal_info.pan_number = source_personal_info.pan_number;
            }

            if (TextUtils.isEmpty(destination_personal_info.loan_purpose)) {
                destination_personal_info.loan_purpose = source_personal_info.loan_purpose;
            }


            if (TextUtils.isEmpty(destination_personal_info.loan_amount)) {
                destination_personal_info.loan_amount = source_personal_info.loan_amount;
            }


            if (TextUtils.isEmpty(destination_personal_info.loan_tenure)) {
                destination_personal_info.loan_tenure = source_personal_info.loan_tenure;
            }

            if (TextUtils.isEmpty(destination_personal_info.minimum_loan_amount)) {
                destination_personal_info.minimum_loan_amount = source_personal_info.minimum_loan_amount;
            }


        } else {
            destination.personal_info = source.personal_info;
        }
    }
    
    /**
     * Sends through InboxFacade.fetchOrSend with a null body, so jsonObject is not sent. Error
     * handling is lighter: status 200 and unhandled statuses show a dialog without calling
     * onRequestError. The three screen tags get only onServerfail. Transport failures never reach
     * onRequestError.
     */
    public void hitApiRequestGET(final String tag, JSONObject jsonObject, final String url, final Class responseclass,
                                 final boolean... flag) {
        if (flag != null && flag.length > 0 && flag[0]) {
            LoadingDialog.show(getActivity(), true);
        }

        InboxFacade.fetchOrSend(requireActivity().getApplication(), tag, null, url, new ApiCallback() {
            @Override
            public void success(JSONObject responseJson) {

                LoadingDialog.hide();
                // If getDecryptresponse returns null, the encrypted wrapper itself is parsed.
                if (responseJson.has("Encrypt_Data")) {
                    JSONObject decrypted = getDecryptresponse(responseJson);
                    if (decrypted != null) {
                        responseJson = decrypted;
                    }
                }
                Logger3.logError(tag, "Response: " + responseJson);
                BaseResponse response = null;
                try {
                    Gson gson = new Gson();
                    response = (BaseResponse) gson.fromJson(responseJson.toString(), responseclass);
                } catch (Exception e) {
                    Logger3.logException(e);

                    try {
                        String message = responseJson.getString("Output_data");
                        showDialog(message, false, false, true);
                        onnewccResponse();
                        return;
                    } catch (Exception ex) {
                        Logger3.logException(ex);
                    }

                }

                if (response != null && response.getInfo() != null) {
                    if (response.getInfo().getStatus() == 100) {
                        response.setTag(tag);

                        onRequestSuccess(response);

                    } else if (tag != null && tag.equals("panChecker") && (response.getInfo().getStatus() == 101 || response.getInfo().getStatus() == 102)) {
                        response.setTag(tag);

                        onRequestSuccess(response);
                    } else if (response.getInfo().getStatus() == 200) {
                        if (getActivity() != null) {
                            showDialog(response.getInfo().getMessage(), false, false, false);
                        }

                    } else {

                        if (flag != null && flag.length > 2 && flag[2]) {
                            response.setTag(tag);
                            onRequestSuccess(response);
                        } else {
                            // For these tags only onServerfail runs; the return skips both the
                            // dialog and the error report.
                            if (tag.equalsIgnoreCase("SCREEN_PL_CHECKELIGIBILITY") ||
                                    tag.equalsIgnoreCase("SCREEN_PL_PANFORM") || tag.equalsIgnoreCase("PLBankSalary")) {

                                onServerfail(responseclass);

                                return;
                            }
                            boolean pop = false;
                            if (flag != null && flag.length > 1) {
                                pop = flag[1];
                            }
                            if (getActivity() != null) {
                                showDialog(response.getInfo().getMessage(), pop, false, false);

                            }
                        }
                    }
                    if (response.getInfo().getStatus() != 100) {
                        ErrorReporter.report("Status: " + response.getInfo().getStatus() + "Message: " + response.getInfo().getMessage() + " RequestTag: " + tag, "API_RESPONSE: URL: " + url, null);
                    }
                } else {
                    onServerfail(responseclass);
                    if (getActivity() != null) {
                        showDialog(null, false, false, true);

                    }
                    ErrorReporter.report("Status: NULL Message: NULL RequestTag: " + tag, "API_RESPONSE: URL: " + url, null);

                }

            }

            @Override
            public void fail(BaseInfo info) {
                LoadingDialog.hide();
                if (info.getStatus() == 401) {
                    AppUtils.showAuthFailure(getActivity(), "Your session has been expired.");
                } else {
                    showDialog(info.getMessage(), false, false, true);
                }


            }
        });

    }


    /**
     * Same as hitApiRequestGET, but it forwards jsonObject and reads the application from
     * getActivity(), which must be non-null when called.
     */
    public void hitApiRequestGETWithSubs(final String tag, JSONObject jsonObject, final String url, final Class responseclass,
                                         final boolean... flag) {
        if (flag != null && flag.length > 0 && flag[0]) {
            LoadingDialog.show(getActivity(), true);
        }

        InboxFacade.fetchOrSend(getActivity().getApplication(), tag, jsonObject, url, new ApiCallback() {
            @Override
            public void success(JSONObject responseJson) {

                LoadingDialog.hide();
                if (responseJson.has("Encrypt_Data")) {
                    JSONObject decrypted = getDecryptresponse(responseJson);
                    if (decrypted != null) {
                        responseJson = decrypted;
                    }
                }
                Logger3.logError(tag, "Response: " + responseJson);
                BaseResponse response = null;
                try {
                    Gson gson = new Gson();
                    response = (BaseResponse) gson.fromJson(responseJson.toString(), responseclass);
                } catch (Exception e) {
                    Logger3.logException(e);

                    try {
                        String message = responseJson.getString("Output_data");
                        showDialog(message, false, false, true);
                        onnewccResponse();
                        return;
                    } catch (Exception ex) {
                        Logger3.logException(ex);
                    }

                }

                if (response != null && response.getInfo() != null) {
                    if (response.getInfo().getStatus() == 100) {
                        response.setTag(tag);

                        onRequestSuccess(response);

                    } else if (tag != null && tag.equals("panChecker") && (response.getInfo().getStatus() == 101 || response.getInfo().getStatus() == 102)) {
                        response.setTag(tag);

                        onRequestSuccess(response);
                    } else if (response.getInfo().getStatus() == 200) {
                        if (getActivity() != null) {
                            showDialog(response.getInfo().getMessage(), false, false, false);
                        }
                    } else {

                        if (flag != null && flag.length > 2 && flag[2]) {
                            response.setTag(tag);
                            onRequestSuccess(response);
                        } else {
                            if (tag.equalsIgnoreCase("SCREEN_PL_CHECKELIGIBILITY") ||
                                    tag.equalsIgnoreCase("SCREEN_PL_PANFORM") || tag.equalsIgnoreCase("PLBankSalary")) {
                                onServerfail(responseclass);
                                return;
                            }
                            boolean pop = false;
                            if (flag != null && flag.length > 1) {
                                pop = flag[1];
                            }
                            if (getActivity() != null) {
                                showDialog(response.getInfo().getMessage(), pop, false, false);

                            }
                        }
                    }
                    if (response.getInfo().getStatus() != 100) {
                        ErrorReporter.report("Status: " + response.getInfo().getStatus() + "Message: " + response.getInfo().getMessage() + " RequestTag: " + tag, "API_RESPONSE: URL: " + url, null);
                    }
                } else {
                    onServerfail(responseclass);
                    if (getActivity() != null) {
                        showDialog(null, false, false, true);

                    }
                    ErrorReporter.report("Status: NULL Message: NULL RequestTag: " + tag, "API_RESPONSE: URL: " + url, null);

                }

            }

            @Override
            public void fail(BaseInfo info) {
                LoadingDialog.hide();
                if (info.getStatus() == 401) {
                    AppUtils.showAuthFailure(getActivity(), "Your session has been expired.");
                } else {
                    showDialog(info.getMessage(), false, false, true);
                }


            }
        });

    }
    /**
     * GET variant through fetchOrSend. It passes false to LoadingDialog.show and hides the dialog
     * only after logging the response. It unwraps JSON that arrived as escaped strings. Status 10
     * or 106 opens a two-button alert, and any other status shows a cancelable dialog. Nothing
     * here calls onRequestError, onServerfail or ErrorReporter.
     */
    public void hitApiRequestGet(final String tag, JSONObject jsonObject, final String url, final Class responseclass,
                                 final boolean... flag) {
        if (flag != null && flag.length > 0 && flag[0]) {
            LoadingDialog.show(getActivity(), false);
        }

        Logger3.logDebug(getScreenName(), "Request: " + jsonObject);

        InboxFacade.fetchOrSend(requireActivity().getApplication(), tag, jsonObject, url, new ApiCallback() {

            @Override
            public void success(JSONObject responseJson) {
                if (responseJson.has("Encrypt_Data")) {
                    JSONObject decrypted = getDecryptresponse(responseJson);
                    if (decrypted != null) {
                        responseJson = decrypted;
                    }
                }
                Logger3.logError(tag, "Response: " + responseJson);
                LoadingDialog.hide();
                BaseResponse response = null;
                try {
                    // Unwrap JSON that was serialized as escaped strings
                    String s = responseJson.toString().replace("\\t", "").replace("\\", "").replace("\"{", "{").replace("}\"", "}");
                    Gson gson = new Gson();
                    response = (BaseResponse) gson.fromJson(s, responseclass);
                } catch (Exception e) {
                    Logger3.logException(e);
                    // If the cleaned text cannot be parsed, the original JSON text is tried
                    // unchanged.
                    try {
                        Gson gson = new Gson();
                        response = (BaseResponse) gson.fromJson(responseJson.toString(), responseclass);
                    } catch (Exception ex) {
                        Logger3.logException(e);
                    }
                }

                if (response != null && response.getInfo() != null) {
                    // The tag is set before branching, so the dialog callbacks below pass on a
                    // tagged response.
                    response.setTag(tag);
                    if (response.getInfo().getStatus() == 100) {
                        onRequestSuccess(response);

                    } else if (response.getInfo().getStatus() == 10 || response.getInfo().getStatus() == 106) {

                        // Copied into a final local because response is assigned more than once
                        // above, so the anonymous callback cannot capture it directly.
                        final BaseResponse dialogResponse = response;
                        AlertDialogHelper.showTwoButtonDialog(getContext(), "Alert", response.getInfo().getMessage(), "Retry", "Close", new AlertDialogHelper.DialogResultCallback() {
                            @Override
                            public void dialogResultCancel() {
                                dialogResponse.getInfo().setStatus(-1);
                                onRequestSuccess(dialogResponse);
                                if (getActivity() != null) {
                                    getActivity().onBackPressed();
                                }
                            }

                            @Override
                            public void dialogResultOk() {
                                onRequestSuccess(dialogResponse);
                            }
                        });

                    } else {

                        boolean pop = false;
                        if (flag != null && flag.length > 1) {
                            pop = flag[1];
                        }

                        // Unlike the other variants, unhandled statuses here show a cancelable
                        // dialog, and pop still comes from flag[1].
                        showDialog(response.getInfo().getMessage(), pop, false, true);

                    }
                } else {

                    showDialog(null, false, false, true);

                }

            }

            @Override
            public void fail(BaseInfo info) {
                LoadingDialog.hide();
                if (info.getStatus() == 401) {
                    AppUtils.showAuthFailure(getActivity(), "Your session has been expired.");
                } else {
                    showDialog(info.getMessage(), false, false, true);
                }
            }
        });

    }

    /**
     * Sends through InboxFacade.sendWithTag with the application singleton and caType. Responses
     * never show dialogs: status 100 succeeds, caching offers as hitApiRequest does; status 10
     * goes to onRequestError; other statuses and unparsed bodies are only logged.
     */
    public void hitApiRequestMicroService(final String tag, final JSONObject jsonObject, final String url, String caType, final Class responseclass,
                                          final boolean... flag) {

        if (flag != null && flag.length > 0 && flag[0]) {
            LoadingDialog.show(getActivity(), true);

        }
        Logger3.logDebug(getScreenName(), "Request: " + jsonObject);
        InboxFacade.sendWithTag(ZSBaseApplication.getInstance(), tag, jsonObject, url, caType, new ApiCallback() {

            @Override
            public void success(JSONObject response) {
                if (response.has("Encrypt_Data")) {
                    JSONObject decrypted = getDecryptresponse(response);
                    if (decrypted != null) {
                        response = decrypted;
                    }
                }
                Logger3.logError(tag, "Response: " + response);
                LoadingDialog.hide();
                BaseResponse msg = null;
                try {
                    Gson gson = new Gson();
                    msg = (BaseResponse) gson.fromJson(response.toString(), responseclass);
                } catch (Exception e) {
                    Logger3.logException(e);
                }
                if (msg != null && msg.getInfo() != null) {
                    if (msg.getInfo().getStatus() == 100) {
                        if (msg instanceof OfferResponseV2 && getActivity() != null) {
                            CacheStore.remove(getActivity(), "IL_CACHE_OFFERS");
                            CacheStore.put(getActivity(), "IL_CACHE_OFFERS", response.toString());
                        }
                        msg.setTag(tag);
                        onRequestSuccess(msg);
                    } else if (msg.getInfo().getStatus() == 10) {
                        onRequestError(msg);

                    }
                } else {
                    // msg is null or has no info here, so this logs the text "null" or the
                    // object's string form, and no hook runs.
                    Logger3.logDebug(tag, msg + "");
                }
            }

            @Override
            public void fail(BaseInfo info) {
                LoadingDialog.hide();
                if (info.getStatus() == 401) {
                    AppUtils.showAuthFailure(getActivity(), "Your session has been expired.");
                } else {
                    if (info.getStatus() == 10 && tag.equals("FlyyRegisterReferrer")) {
                        onRequestFailure(info);
                    } else {
                        Logger3.logDebug(tag, info.getMessage() + "");

                    }
                }
            }
        });

    }

    /**
     * Sends through InboxFacade.fetchOrSendWithTag without showing a loading dialog, though the
     * callbacks still hide one. Any parsed status other than 100 goes to onRequestError. Non-401
     * transport failures show a cancelable dialog.
     */
    public void hitApiRequestMicroServiceGetWithToken(final String tag, final JSONObject jsonObject, final String url, String caType, final Class responseclass,
                                                      final boolean... flag) {

        Logger3.logDebug(getScreenName(), "Request: " + jsonObject);
        InboxFacade.fetchOrSendWithTag(requireActivity().getApplication(), tag, jsonObject, caType, url, new ApiCallback() {

            @Override
            public void success(JSONObject response) {
                if (response.has("Encrypt_Data")) {
                    JSONObject decrypted = getDecryptresponse(response);
                    if (decrypted != null) {
                        response = decrypted;
                    }
                }
                Logger3.logError(tag, "Response: " + response);
                LoadingDialog.hide();
                BaseResponse msg = null;
                try {
                    Gson gson = new Gson();
                    msg = (BaseResponse) gson.fromJson(response.toString(), responseclass);
                } catch (Exception e) {
                    Logger3.logException(e);
                }
                if (msg != null && msg.getInfo() != null) {
                    if (msg.getInfo().getStatus() == 100) {
                        if (msg instanceof OfferResponseV2 && getActivity() != null) {
                            CacheStore.remove(getActivity(), "IL_CACHE_OFFERS");
                            CacheStore.put(getActivity(), "IL_CACHE_OFFERS", response.toString());

                        }
                        msg.setTag(tag);
                        onRequestSuccess(msg);
                    } else {
                        onRequestError(msg);
                    }
                } else {
                    Logger3.logDebug(tag, msg + "");
                }
            }

            @Override
            public void fail(BaseInfo info) {
                LoadingDialog.hide();
                if (info.getStatus() == 401) {
                    AppUtils.showAuthFailure(getActivity(), "Your session has been expired.");
                } else {
                    Logger3.logDebug(tag, info.getMessage() + "");
                    showDialog(info.getMessage(), false, false, true);
                }
            }
        });

    }

    /**
     * Builds the email-registered request from the session gid and fixed flag values. It sends the
     * request through hitApiRequestEncrypt under tag isEmailRegistered, parsed as
     * EmailVerificationResponse, with no loading dialog. When offline, only the no-network alert
     * is shown.
     */
    public void hitEmailRegisteredApi(String email) {
        try {
            String url = ApiConstants.EMAIL_REGISTERED_URL;

            JSONObject jsonObject = new JSONObject();

            jsonObject.put(ApiConstants.USER_GID_KEY, UserSessionManager.getInstance(getActivity()).getUserGid());
            jsonObject.put(ApiConstants.STATUS_FLAG_KEY, "1");
            jsonObject.put(ApiConstants.EMAIL_KEY, email);
            jsonObject.put(ApiConstants.EMAIL_FLAG_KEY, "1");
            jsonObject.put(ApiConstants.CHANNEL_KEY, "3");

            if (NetworkUtils2.isConnected(getActivity())) {
                this.hitApiRequestEncrypt("isEmailRegistered", jsonObject, url, EmailVerificationResponse.class, false);
            } else {
                AppUtils.showNoNetworkAlert(getActivity());
            }
        } catch (Exception e) {
            Logger3.logException(e);
        }
    }

    /**
     * Sends email_id through hitApiRequest under tag EmailCheck with the loading dialog on. If a
     * JSON put throws, the exception is logged and nothing is sent.
     */
    public void hitValidEmailApi(String email) {
        try {
            String url = ApiConstants.EMAIL_VALIDATE_URL;

            JSONObject jsonObject = new JSONObject();

            jsonObject.put("email_id", email);

            if (NetworkUtils2.isConnected(getActivity())) {
                this.hitApiRequest("EmailCheck", jsonObject, url, EmailValidationResponse.class, true);
            } else {
                AppUtils.showNoNetworkAlert(getActivity());
            }
        } catch (Exception e) {
            Logger3.logException(e);
        }
    }

    public void hitPrivacyVersionUpdateApi() {
        try {
            String url = ApiConstants.PRIVACY_UPDATE_URL;

            JSONObject jsonObject = new JSONObject();

            jsonObject.put(ApiConstants.USER_GID_KEY, UserSessionManager.getInstance(getActivity()).getUserGid());
            // The version field is "V" followed by the session's new privacy version, so a stored
            // 3 is sent as "V3".
            jsonObject.put(ApiConstants.APP_VERSION_KEY, "V" + UserSessionManager.getInstance(getActivity()).getNewPrivacyVersion());
            jsonObject.put(ApiConstants.CHANNEL_KEY, "3");

            if (NetworkUtils2.isConnected(getActivity())) {
                this.hitApiRequest("privacyVersionUpdate", jsonObject, url, BaseResponse.class, false);
            } else {
                AppUtils.showNoNetworkAlert(getActivity());
            }
        } catch (Exception e) {
            Logger3.logException(e);
        }
    }

    /**
     * Sends through InboxFacade.updateOrDelete with the application singleton and applies no
     * decryption. For panChecker, statuses 101 through 105 count as success here. No path calls
     * onRequestError, so failures reach subclasses only through onServerfail or the dialog.
     */
    public void hitApiRequestNoHeader(String tag, JSONObject jsonObject, final String url,
                                      final Class responseclass, final boolean... flag) {
        if (flag != null && flag.length > 0 && flag[0]) {
            LoadingDialog.show(getActivity(), true);
        }

        InboxFacade.updateOrDelete(ZSBaseApplication.getInstance(), tag, jsonObject, url,
                new ApiCallback() {
                    @Override
                    public void success(JSONObject response) {
                        Logger3.logError(tag, "Response: " + response);
                        LoadingDialog.hide();

                        BaseResponse responseBase = null;
                        try {
                            Gson gson = new Gson();
                            responseBase = (BaseResponse) gson.fromJson(response.toString(), responseclass);
                        } catch (Exception e) {
                            Logger3.logException(e);

                            try {
                                String message = response.getString("Output_data");
                                showDialog(message, false, false, true);
                                onnewccResponse();
                                return;
                            } catch (Exception ex) {
                                Logger3.logException(ex);
                            }

                        }
                        if (responseBase != null && responseBase.getInfo() != null) {
                            if (responseBase.getInfo().getStatus() == 100) {
                                responseBase.setTag(tag);
                                onRequestSuccess(responseBase);

                            } else if (tag != null && tag.equals("panChecker") && (responseBase.getInfo().getStatus() == 101 ||
                                    responseBase.getInfo().getStatus() == 102 || responseBase.getInfo().getStatus() == 103 ||
                                    responseBase.getInfo().getStatus() == 104 || responseBase.getInfo().getStatus() == 105)) {
                                responseBase.setTag(tag);
                                onRequestSuccess(responseBase);

                            } else if (responseBase.getInfo().getStatus() == 200) {
                                if (getActivity() != null) {
                                    showDialog(responseBase.getInfo().getMessage(), false, false, false);
                                }
                            } else {
                                if (flag != null && flag.length > 2 && flag[2]) {
                                    responseBase.setTag(tag);
                                    onRequestSuccess(responseBase);
                                } else {
                                    boolean pop = false;
                                    if (flag != null && flag.length > 1) {
                                        pop = flag[1];
                                    }
                                    if (getActivity() != null) {
                                        showDialog(responseBase.getInfo().getMessage(), pop, false, false);
                                    }
                                }

                            }
                            if (responseBase.getInfo().getStatus() != 100) {
                                ErrorReporter.report("Status: " + responseBase.getInfo().getStatus() + "Message: " + responseBase.getInfo().getMessage() + " RequestTag: " + tag, "API_RESPONSE: URL: " + url, null);
                            }
                        } else {
                            onServerfail(responseclass);
                            if (getActivity() != null) {
                                showDialog(null, false, false, true);

                            }
                            ErrorReporter.report("Status: NULL Message: NULL RequestTag: " + tag, "API_RESPONSE: URL: " + url, null);

                        }

                    }

                    @Override
                    public void fail(BaseInfo info) {
                        LoadingDialog.hide();
                        // Failures only show a dialog or start the session-expired flow; no hook
                        // is called.
                        if (info.getStatus() == 401) {
                            AppUtils.showAuthFailure(getActivity(), "Your session has been expired.");
                        } else {
                            showDialog(info.getMessage(), false, false, true);
                        }

                    }
                });


    }

    /**
     * Shows an error alert, replacing a blank message with msg_error_try_again. If the device is
     * offline or pop is true, it picks a closing action: ACTION_ALSO_POP_FRAGMENT when fragpop is
     * set, otherwise ACTION_ALSO_FINISH_ACTIVITY. Online without pop, the dialog only closes. For
     * example, online with pop false gives 0, and offline with fragpop false gives 1. Every call
     * in this class passes fragpop false. A detached fragment shows nothing.
     */
    public void showDialog(String message, boolean pop, boolean fragpop, boolean cancelable) {
        if (getActivity() != null) {

            if (StringUtils2.isBlank(message)) {
                message = getString(R.string.msg_error_try_again);
            }

            int dialogType;

            if (!NetworkUtils2.isConnected(getContext()) || pop) {

                if (fragpop) {
                    dialogType = ACTION_ALSO_POP_FRAGMENT;
                } else {
                    dialogType = ACTION_ALSO_FINISH_ACTIVITY;
                }

            } else {
                dialogType = ACTION_JUST_GET_CLOSED;
            }

            try {
                // If AlertFragment throws, a plain OK dialog is shown instead, and its button
                // carries out the chosen action itself.
                AlertFragment.showAlertFragment(getActivity(), message, dialogType, false, "tag_custom_dialog_fragment", cancelable);
            } catch (Exception e) {
                Logger3.logException(e);
                AlertDialogHelper.showOkDialog(getContext(), "LendApp", message, "Skip", new AlertDialogHelper.OkCallback() {
                    @Override
                    public void dialogResultOk() {
                        // dialogType is assigned exactly once on each branch above, so it is
                        // effectively final and this callback may read it.
                        if (dialogType == ACTION_ALSO_FINISH_ACTIVITY) {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        } else if (dialogType == ACTION_ALSO_POP_FRAGMENT) {
                            if (getActivity() != null) {
                                getActivity().getSupportFragmentManager().popBackStack();
                            }
                        }
                    }
                });
            }

        }
    }

    /**
     * Marker interface with no methods; onAttach stores the host in mFragmentNavigation only when
     * the host implements it.
     */
    public interface FragmentNavigation {

    }

    /**
     * Logs an ETWidget analytics event with the widget's timing values. Category and subcategory
     * order come from onCreate, so a call before onCreate sends a null category and order "0".
     */
    public void sendSpendTime(String widget, long startTime, long endTime, long spendTime, String order) {

        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        bundle.putString("subcategory", getScreenName());
        bundle.putString("widgetName", widget);
        bundle.putLong("timeSpend", spendTime);
        bundle.putLong("timeStart", startTime);
        bundle.putLong("timeEnd", endTime);
        bundle.putString("subcategory_order", String.valueOf(subcatorder));
        bundle.putString("widget_order", order);

        Analytics.logEvent("ETWidget", bundle);
    }


    /**
     * Reads the Encrypt_Data string, decrypts it with the session user gid given as both Decryptor
     * arguments, and parses the result as JSON. It returns null on any failure, including a
     * missing key, and callers then keep the original response.
     */
    public JSONObject getDecryptresponse(JSONObject jsonObject) {
        JSONObject decryptexpression = null;
        try {
            String encryptdata = jsonObject.getString("Encrypt_Data");
            String gid = UserSessionManager.getInstance(getActivity()).getUserGid();
            try {
                String decryptdata = new Decryptor().decrypt(encryptdata, gid, gid);
                Logger3.logDebug("", "decryptdata length " + decryptdata.length());

                decryptexpression = new JSONObject(decryptdata);
            } catch (Exception e) {
                Logger3.logException(e);
            }
        } catch (Exception e) {
            Logger3.logException(e);
        }

        return decryptexpression;
    }

    /**
     * Counterpart of getDecryptresponse using the same gid pair; returns an empty string when
     * encryption throws.
     */
    public String getEncryptData(String jsonData) {
        String gid = UserSessionManager.getInstance(getActivity()).getUserGid();
        String encryptdata = "";

        try {
            encryptdata = new Decryptor().encrypt(jsonData, gid, gid);
            Logger3.logDebug("", "Encryptdata " + encryptdata);
        } catch (Exception e) {
            Logger3.logException(e);
        }

        return encryptdata;
    }

    /**
     * Builds a ProductsBean from the type, image, title, subtitle, deeplink and id keys, then
     * stores it under tooltip, replacing any earlier entry for that key. A missing key throws
     * JSONException before the put, so no partly filled bean is stored.
     */
    public void setDataIntoMap(JSONObject jsonObject, HashMap<String, ProductsBean> hashMap, String tooltip) {

        try {
            ProductsBean productsBean = new ProductsBean();

            productsBean.settype(jsonObject.getString("type"));

            productsBean.setImageurl(jsonObject.getString("image"));

            productsBean.setTitle(jsonObject.getString("title"));
           
            productsBean.setSubtitle(jsonObject.getString("subtitle"));
            
            productsBean.setDeeplink(jsonObject.getString("deeplink"));

            // id arrives as a JSON string and is turned into a number by AppUtils.parseIntSafeAlt.
            productsBean.setId(AppUtils.parseIntSafeAlt(jsonObject.getString("id")));

            hashMap.put(tooltip, productsBean);
        } catch (JSONException e) {
            Logger3.logException(e);
        }
    }

    /**
     * Like hitApiRequestEncrypSpend, but it returns without sending when detached and logs
     * decryption errors as warnings. It hides the loading dialog only after parsing, and also just
     * before the Output_data early return.
     */
    public void hitEncryptApiRequestSpend(final String tag, final JSONObject jsonObject,
                                          final String url, final String spendid, final Class responseclass,
                                          final boolean... flag) {
        if (flag != null && flag.length > 0 && flag[0]) {
            LoadingDialog.show(getActivity(), true);
        }
        if (getActivity() == null) {
            return;
        }
        InboxFacade.sendReversedEvent(requireActivity().getApplication(), tag, jsonObject, url,
                spendid, new ApiCallback() {
                    @Override
                    public void success(JSONObject response) {
                        Logger3.logError(tag, "Response: " + response);

                        BaseResponse responseBase = null;
                        try {
                            Logger3.logError(tag, "Response before: " + response);

                            if (response != null && response.has("Encrypt_Data")) {
                                JSONObject decrypted = getDecryptresponse(response);
                                if (decrypted != null) {
                                    response = decrypted;
                                }
                            } else if (response != null && response.has("data") && response.getJSONObject("data").has(ApiConstants.ENCRYPT_DATA_KEY)) {
                                // Encrypted payload nested inside the data object
                                response = CryptoUtils.decryptPayloadAlt(new Gson().fromJson(response.toString(), BaseEncryptedData.class).getData());
                            }
                        } catch (Exception e) {
                            Logger3.logWarning(tag, "error:" + e.getMessage());
                        }

                        try {
                            Gson gson = new Gson();
                            responseBase = (BaseResponse) gson.fromJson(response.toString(), responseclass);
                        } catch (Exception e) {
                            Logger3.logException(e);

                            try {
                                String message = response.getString("Output_data");
                                showDialog(message, false, false, true);
                                // The loading dialog is still open at this point, so it is hidden
                                // here before returning.
                                LoadingDialog.hide();
                                onnewccResponse();
                                return;
                            } catch (Exception ex) {
                                Logger3.logException(ex);
                            }
                        }

                        // Hidden here for every remaining path, once parsing has finished.
                        LoadingDialog.hide();
                        if (responseBase != null) {
                            responseBase.setTag(tag);
                        }
                        if (responseBase != null && responseBase.getInfo() != null) {
                            if (responseBase.getInfo().getStatus() == 100) {

                                responseBase.setTag(tag);

                                onRequestSuccess(responseBase);

                            } else if (tag != null && tag.equals("panChecker") && (responseBase.getInfo().getStatus() == 101 || responseBase.getInfo().getStatus() == 102)) {
                                responseBase.setTag(tag);

                                onRequestSuccess(responseBase);
                            } else if (responseBase.getInfo().getStatus() == 200) {

                                if (getActivity() != null) {
                                    showDialog(responseBase.getInfo().getMessage(), false, false, false);

                                }
                                // Status 200 shows its message and then reports an empty error to
                                // the subclass.
                                onRequestError(new BaseResponse());
                            } else {

                                if (flag != null && flag.length > 2 && flag[2]) {
                                    onRequestSuccess(responseBase);
                                } else {
                                    boolean pop = false;
                                    if (flag != null && flag.length > 1) {
                                        pop = flag[1];
                                    }
                                    if (getActivity() != null) {
                                        showDialog(responseBase.getInfo().getMessage(), pop, false, false);
                                    }
                                    onRequestError(new BaseResponse());
                                }

                            }
                            if (responseBase.getInfo().getStatus() != 100) {
                                ErrorReporter.report("Status: " + responseBase.getInfo().getStatus() + "Message: " + responseBase.getInfo().getMessage() + " RequestTag: " + tag, "API_RESPONSE: URL: " + url, null);
                            }
                        } else {
                            // With nothing parsed: onServerfail runs, a generic dialog appears, an
                            // error report is sent, and an empty onRequestError follows.
                            onServerfail(responseclass);
                            if (getActivity() != null) {
                                showDialog(null, false, false, true);

                            }

                            ErrorReporter.report("Status: NULL Message: NULL RequestTag: " + tag, "API_RESPONSE: URL: " + url, null);

                            onRequestError(new BaseResponse());
                        }
                    }


                    @Override
                    public void fail(BaseInfo info) {
                        LoadingDialog.hide();
                        // Every failure, 401 included, ends with onRequestError carrying the tag
                        // and the transport's BaseInfo.
                        if (info.getStatus() == 401) {
                            AppUtils.showAuthFailure(getActivity(), "Your session has been expired.");
                        } else {

                            showDialog(info.getMessage(), false, false, true);
                        }
                        BaseResponse msg = new BaseResponse();

                        msg.setTag(tag);
                        msg.setInfo(info);

                        onRequestError(msg);
                    }
                });

    }

    /**
     * Callback type that receives a position, a string and a BaseResponse when a form completes.
     */
    public interface FormCompleteListener {
        void onFormComplete(int position, String majorData, BaseResponse majorObject);
    }

}
