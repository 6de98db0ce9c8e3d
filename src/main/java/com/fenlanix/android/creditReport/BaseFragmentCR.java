/*
 * Gives credit-report fragments shared support for network requests, profile merging, local report
 * storage and child-fragment swaps. Each of the four request methods sends through an InboxFacade
 * call with an ApiCallback, unwraps an encrypted payload when the response carries one, parses it
 * with Gson into the caller's BaseResponse subclass, and routes on the info status to the
 * onRequestSuccess, onRequestError or onRequestFailure hooks or to a dialog, hiding the shared
 * LoadingDialog along the way. hitScoreApi reads the stored report on an io thread and calls
 * hitApiRequest only when that report is missing or carries a date other than serverDate.
 * insertData stores a fetched report and records that in UserSessionManager. profileResponse keeps
 * one ProfileInfoData on the hosting BaseApiActivity and fills its blank fields through the four
 * set...Info methods.
 */
package com.fenlanix.android.creditReport;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.fenlanix.android.HomeRevamp.Model.CRUserDetails;
import com.fenlanix.android.HomeRevamp.ResponseModel.EmailValidationResponse;
import com.fenlanix.android.HomeRevamp.databaseDao.CreditReportDAO;
import com.fenlanix.android.HomeRevamp.repo.CreditReportRepository;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.model.BaseEncryptedData;
import com.fenlanix.android.model.BaseInfo;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.creditscoreapplication.CreditReportResponse;
import com.fenlanix.android.model.offers.Version2.OfferResponseV2;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse;
import com.fenlanix.android.model.profileinfo.ProfileOfficialInfo;
import com.fenlanix.android.model.profileinfo.ProfilePersonalInfo;
import com.fenlanix.android.model.profileinfo.ProfileProffessionalInfo;
import com.fenlanix.android.model.profileinfo.ProfileResidentialInfo;
import com.fenlanix.android.views.FenlaNixProgressBarV2;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiConstants;
import unnamed.AppUtils;
import unnamed.BaseApiActivity;
import unnamed.CacheStore;
import unnamed.CryptoUtils;
import io.reactivex.disposables.Disposable;
import unnamed.ErrorReporter;
import unnamed.InboxFacade;
import unnamed.LoadingDialog;
import unnamed.Logger3;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.NetworkUtils2;
import io.reactivex.Observable;
import io.reactivex.Observer;
import unnamed.ApiCallback;
import io.reactivex.schedulers.Schedulers;
import unnamed.UserSessionManager;

/**
 * Subclasses get results through hooks that the request callbacks call on the main thread. All
 * request methods return at once, and results arrive later through those hooks.
 */
public abstract class BaseFragmentCR extends BaseFragment {
    /**
     * Read from the session's CR source in onCreate. insertData overwrites it with the stored
     * report's cr_source, and that write happens on an io thread.
     */
    public int sourceId;
    /**
     * May stay null. hitScoreApi dismisses it only when it is set and the session says the report
     * database has been updated.
     */
    public FenlaNixProgressBarV2 progressBar;

    @Override
    public void hitApiRequest(final String tag, final JSONObject params, String url, final Class responseClass, final boolean... flags) {
        if (flags != null && flags.length > 0 && flags[0]) {
            LoadingDialog.show(getActivity(),false);
        }

        // The fragment must be attached, because getActivity() is dereferenced for the Application
        // with no null check.
        Logger3.logRequest(getScreenName(), "Request: " + params);
        InboxFacade.sendEventNoExtras(getActivity().getApplication(),  tag, params, url, new ApiCallback() {
            @Override
            public void success(JSONObject response) {
                // Logs the raw body before any decryption, so encrypted and plain responses both
                // appear in the log once in raw form.
                Logger3.logResponse(tag, "Response Before: " + response);

                // Two encrypted shapes are accepted. The first is a top-level Encrypt_Data key,
                // which getDecryptresponse decrypts, and the result is kept only when it is
                // non-null. The second is a data object holding ApiConstants.ENCRYPTED_DATA_KEY,
                // where the whole body is mapped to BaseEncryptedData and its payload is decrypted
                // by CryptoUtils. An exception here is logged and parsing goes on with the body as
                // received.
                try {
                    if (response.has("Encrypt_Data")) {
                        JSONObject decryptedResponse = getDecryptresponse(response);
                        if (decryptedResponse != null)
                            response = decryptedResponse;
                    } else if (response.has("data") && response.getJSONObject("data").has(ApiConstants.ENCRYPTED_DATA_KEY)) {
                        Gson gson = new Gson();
                        BaseEncryptedData data = gson.fromJson(response.toString(), BaseEncryptedData.class);
                        response = CryptoUtils.decrypt(data.getData());
                    }
                } catch (Exception e) {
                    Logger3.logException(e);
                }
                Logger3.logResponse(tag, "Response: " + response);
                // The dialog is hidden after decryption and before parsing, so it closes whatever
                // the parse outcome is.
                LoadingDialog.hide();
                BaseResponse baseResponse = null;
                try {

                    Gson gson = new Gson();
                    // responseClass must be a BaseResponse subclass, because the Gson result is
                    // cast to BaseResponse.
                    baseResponse = (BaseResponse) gson.fromJson(response.toString(), responseClass);
                } catch (Exception e) {
                    Logger3.logException(e);
                    // When the full body does not map to responseClass, a second attempt reads
                    // only the info object. It parses info once as BaseInfo and once as
                    // responseClass, then attaches the BaseInfo so the status switch below still
                    // has a status. Without an info key, baseResponse stays null.
                    try {
                        String sResponse = response.toString();
                        JSONObject jsonObject = new JSONObject(sResponse);
                        if (jsonObject.has("info")) {
                            JSONObject info = jsonObject.getJSONObject("info");
                            String strInfo = info.toString();
                            BaseInfo baseInfo = new BaseInfo();
                            Gson gson = new Gson();
                            baseInfo = gson.fromJson(strInfo, BaseInfo.class);
                            baseResponse = (BaseResponse) gson.fromJson(strInfo, responseClass);
                            baseResponse.setInfo(baseInfo);
                        }
                    } catch (Exception e1) {
                        Logger3.logException(e);
                    }
                }
                // Only a parsed response with an info block is routed. Anything else gets the
                // generic dialog, shown through showDialog with a null message.
                if (baseResponse != null && baseResponse.getInfo() != null) {
                    // Statuses 100 to 104, 106, 107, 80, 10, 50 and 60 go to onRequestSuccess.
                    // Status 200 and every other status go to onRequestError. For example, status
                    // 105 matches no case and reaches default.
                    switch (baseResponse.getInfo().getStatus()) {
                        case 200:
                            onRequestError(baseResponse);
                            break;

                        case 100:
                        case 101:
                        case 102:
                        case 103:
                        case 104:
                        case 106:
                        case 107:
                            onRequestSuccess(baseResponse);
                            break;

                        case 80:
                            onRequestSuccess(baseResponse);
                            break;

                        case 10:
                        case 50:
                        case 60:
                            onRequestSuccess(baseResponse);
                            break;

                        default:
                            boolean showAlert = true;
                            if (flags != null && flags.length > 1) {
                                showAlert = flags[1];
                            }
                            onRequestError(baseResponse);
                            break;
                    }
                } else {
                    showDialog(null, false, false, true);
                }
            }

            @Override
            public void fail(BaseInfo baseInfo) {
                LoadingDialog.hide();
                if (baseInfo.getStatus() == 401) {
                    AppUtils.showAuthFailure(getActivity(), "Your session has been expired.");
                } else {
                    onRequestFailure(baseInfo);
                    showDialog(baseInfo.getMessage(), false, false, true);
                }
            }
        });

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so subclasses can read sourceId from their own onCreate
        // onward.
        sourceId = UserSessionManager.getInstance(getContext()).getCrSource();

    }

    /**
     * Uses the given activity instead of getActivity() for the dialog, the Application and the 401
     * screen, and passes path along with tag to InboxFacade.sendNamedEvent. Only flags[0] is read,
     * and it shows LoadingDialog with true as its second argument.
     */
    public void hitApiRequestEncrypt(Activity activity, final String tag, final JSONObject params,String path, String url, final Class responseClass, final boolean... flags) {
        if (flags != null && flags.length > 0 && flags[0]) {
            LoadingDialog.show(activity,true);
        }

        InboxFacade.sendNamedEvent(activity.getApplication(), path,tag, params, url, new ApiCallback() {
            @Override
            public void success(JSONObject response) {
                // Hides the dialog before anything else, so it closes even when the response is
                // null or fails to parse.
                LoadingDialog.hide();
                try {
                    Logger3.logResponse(tag, "Response before: " + response);
                    // Same two encrypted shapes as hitApiRequest, but with a null check on
                    // response first.
                    if (response != null && response.has("Encrypt_Data")) {
                        JSONObject decryptedResponse = getDecryptresponse(response);
                        if (decryptedResponse != null)
                            response = decryptedResponse;
                    } else if (response != null && response.has("data") && response.getJSONObject("data").has(ApiConstants.ENCRYPTED_DATA_KEY)) {
                        Gson gson = new Gson();
                        BaseEncryptedData data = gson.fromJson(response.toString(), BaseEncryptedData.class);
                        response = CryptoUtils.decrypt(data.getData());
                    }
                } catch (Exception e) {

                }
                Logger3.logResponse(tag, "Response: " + response);

                BaseResponse baseResponse = null;
                try {

                    Gson gson = new Gson();
                    // A null response makes this throw, and the exception is logged by the catch
                    // below.
                    baseResponse = (BaseResponse) gson.fromJson(response.toString(), responseClass);
                } catch (Exception e) {
                    Logger3.logException(e);
                    // If parsing fails and the body has an Output_data string, the callback
                    // returns without calling any hook. If that key is missing, control continues
                    // with baseResponse null and reaches the report at the end.
                    try {
                        response.getString("Output_data");
                        return;
                    } catch (Exception e1) {
                        Logger3.logException(e1);

                    }

                }
                if (baseResponse != null && baseResponse.getInfo() != null) {

                    // Only status 100 counts as success here. Every other status, with the tag set
                    // on the response, goes to onRequestFailure with its info.
                    if (baseResponse.getInfo().getStatus() == 100) {
                        baseResponse.setTag(tag);
                        onRequestSuccess(baseResponse);
                    } else {
                        baseResponse.setTag(tag);
                        onRequestFailure(baseResponse.getInfo());

                    }

                    // Any status other than 100 is also sent to ErrorReporter with the status,
                    // message, request tag and url.
                    if (baseResponse.getInfo().getStatus() != 100) {
                        ErrorReporter.report("Status: " + baseResponse.getInfo().getStatus() + "Message: " + baseResponse.getInfo().getMessage() + " RequestTag: " + tag, "API_RESPONSE: URL: " + url, null);

                    }
                } else {

                    // No hook is called when the response or its info is missing. The case is only
                    // reported, with NULL placeholders for status and message.
                    ErrorReporter.report("Status: " + "NULL Message: NULL RequestTag: " + tag, "API_RESPONSE: URL: " + url, null);
                }

            }

            @Override
            public void fail(BaseInfo baseInfo) {
                LoadingDialog.hide();
                if (baseInfo.getStatus() == 401) {
                    AppUtils.showAuthFailure(activity, "Your session has been expired.");
                } else
                    onRequestFailure(baseInfo);
            }
        });

    }

    /**
     * flags[0] shows LoadingDialog. flags[1] is passed as showAlert to the error dialog for
     * statuses with no special rule, and defaults to false. flags[2] true turns such statuses into
     * onRequestSuccess.
     */
    public void hitApiRequestPlain(final String tag, final JSONObject params, String url, final Class responseClass, final boolean... flags) {
            if (flags != null && flags.length > 0 && flags[0]) {
           LoadingDialog.show(getActivity(),true);
            }
        // requireActivity() throws IllegalStateException when the fragment is detached, so the
        // request is never sent in that case.
        InboxFacade.sendEvent(requireActivity().getApplication(),tag,params,url, new ApiCallback() {
            @Override
            public void success(JSONObject response) {
                LoadingDialog.hide();
                // Same two encrypted shapes as hitApiRequest. A failure is logged, and the body is
                // parsed as received.
                try {
                    if (response.has("Encrypt_Data")) {
                        JSONObject decryptedResponse = getDecryptresponse(response);
                        if (decryptedResponse != null)
                            response = decryptedResponse;
                    } else if (response.has("data") && response.getJSONObject("data").has(ApiConstants.ENCRYPTED_DATA_KEY)) {
                        Gson gson = new Gson();
                        BaseEncryptedData data = gson.fromJson(response.toString(), BaseEncryptedData.class);
                        response = CryptoUtils.decrypt(data.getData());
                    }
                } catch (Exception e) {
                    Logger3.logException(e);

                }
                Logger3.logResponse(tag, "Response: " + response);

                BaseResponse baseResponse = null;
                try {

                    Gson gson = new Gson();
                    baseResponse = (BaseResponse) gson.fromJson(response.toString(), responseClass);
                } catch (Exception e) {
                    Logger3.logException(e);
                    // On a parse failure, an Output_data string in the body is shown as the dialog
                    // message, onnewccResponse is called, and the callback ends. Without that key,
                    // baseResponse stays null and takes the server-fail path below.
                    try {
                        String sResponse = response.getString("Output_data");
                        showDialog(sResponse, false, false, true);
                        onnewccResponse();
                        return;
                    } catch (Exception e1) {
                        Logger3.logException(e1);

                    }

                }
                if (baseResponse != null && baseResponse.getInfo() != null) {

                    // Status 100 is the general success. For an OfferResponseV2 with an attached
                    // activity, the decrypted response string replaces the IL_CACHE_OFFERS entry:
                    // the entry is cleared and then saved again.
                    if (baseResponse.getInfo().getStatus() == 100) {
                        if (baseResponse instanceof OfferResponseV2&&null!=getActivity()) {
                            CacheStore.clear(getActivity(),"IL_CACHE_OFFERS");
                            CacheStore.save(getActivity(), "IL_CACHE_OFFERS",response.toString());

                        }
                        baseResponse.setTag(tag);
                        onRequestSuccess(baseResponse);
                    } else if (tag != null && tag.equals("panChecker") && (baseResponse.getInfo().getStatus() == 101 || baseResponse.getInfo().getStatus() == 102)) {
                        baseResponse.setTag(tag);
                        onRequestSuccess(baseResponse);
                    } else if (tag != null && tag.equals("DocValidateOcrTag") && (baseResponse.getInfo().getStatus() == 101 || baseResponse.getInfo().getStatus() == 103|| baseResponse.getInfo().getStatus() == 104)) {
                        baseResponse.setTag(tag);
                        onRequestSuccess(baseResponse);
                    }
                     else if (baseResponse.getInfo().getStatus() == 200) {

                        // onRequestError runs twice for status 200. The first call gets an empty
                        // BaseResponse and the second gets the parsed one, with the server message
                        // dialog between them when the fragment is attached.
                        onRequestError(new BaseResponse());
                        if(null!=getActivity()) {
                            showDialog(baseResponse.getInfo().getMessage(), false, false, false);
                        }
                        onRequestError(baseResponse);
                    }
                    else {
                        // With flags[2] true, the response goes to onRequestSuccess. Otherwise
                        // onRequestError runs. For the three tags below, compared ignoring case,
                        // onServerfail(responseClass) is called and the method returns, which also
                        // skips the ErrorReporter call. Other tags get the message dialog.
                        boolean showAlert = false;
                        if (flags != null && flags.length > 2 && flags[2]) {
                            onRequestSuccess(baseResponse);
                        } else {
                            onRequestError(baseResponse);
                            if (tag.equalsIgnoreCase("SCREEN_PL_CHECKELIGIBILITY") || tag.equalsIgnoreCase("SCREEN_PL_PANFORM") || tag.equalsIgnoreCase("PLBankSalary")) {
                                onServerfail(responseClass);
                                return;
                            }
                            if (flags != null && flags.length > 1) {
                                showAlert = flags[1];
                            }
                            if (null != getActivity()) {
                                showDialog(baseResponse.getInfo().getMessage(), showAlert, false, false);
                            }
                        }
                    }

                    // Statuses accepted through the tag rules are reported too. For example,
                    // panChecker with status 101 reaches onRequestSuccess and still goes to
                    // ErrorReporter.
                    if (baseResponse.getInfo().getStatus() != 100) {
                        ErrorReporter.report("Status: " + baseResponse.getInfo().getStatus() + "Message: " + baseResponse.getInfo().getMessage() + " RequestTag: " + tag, "API_RESPONSE: URL: " + url, null);

                    }
                } else {

                    // A missing response or info gets four steps in this order: onServerfail, the
                    // generic dialog when attached, a NULL report, and onRequestError with an
                    // empty BaseResponse.
                    onServerfail(responseClass);
                    if(null!=getActivity()) {
                        showDialog(null, false, false, true);
                    }
                    ErrorReporter.report("Status: " + "NULL Message: NULL RequestTag: " + tag, "API_RESPONSE: URL: " + url, null);
                    onRequestError(new BaseResponse());
                }

            }

            @Override
            public void fail(BaseInfo baseInfo) {
                LoadingDialog.hide();
                if (baseInfo.getStatus() == 401) {
                    AppUtils.showAuthFailure(getActivity(), "Your session has been expired.");
                } else {
                    showDialog(baseInfo.getMessage(), false, false, true);
                }
                BaseResponse baseResponse = new BaseResponse();
                baseResponse.setInfo(baseInfo);
                onRequestError(baseResponse);
            }
        });

    }

    /**
     * Sends email_id to EMAIL_CHECK_URL with tag EmailCheck through hitApiRequestPlain, parsed as
     * EmailValidationResponse. flags[0] is false, so no loading dialog appears. When offline, only
     * the no-network alert is shown and no request is made.
     */
    public void hitCheckValidEmailApi(String email) {
        try {
            String url = ApiConstants.EMAIL_CHECK_URL;
            JSONObject params = new JSONObject();
            // A JSONException from put is caught below and only logged.
            params.put("email_id", email);
            if (NetworkUtils2.isConnected(getActivity())) {
                hitApiRequestPlain("EmailCheck", params, url, EmailValidationResponse.class, false);
            } else {
                AppUtils.showNoNetworkAlert(getActivity());
            }
        } catch (Exception e) {
            Logger3.logException(e);
        }
    }

    /**
     * Flattens JSON whose nested objects were sent as quoted strings. It removes each backslash-t
     * pair, then every backslash, then the quotes around braces. For example, {"d":"{\"a\":1}"}
     * becomes {"d":{"a":1}}. It returns null when anything throws, including for a null json.
     */
    public BaseResponse parseResponse(String json, Class responseClass) {
        BaseResponse baseResponse = null;
        try {
            json = json.replace("\\t", "");
            json = json.replace("\\", "");
            json = json.replace("\"{", "{");
            json = json.replace("}\"", "}");
            Gson gson = new Gson();
            baseResponse = (BaseResponse) gson.fromJson(json, responseClass);
        } catch (Exception e) {
            Logger3.logException(e);
        }
        return baseResponse;
    }

    @Override
    public void profileResponse(BaseResponse response) {
        // Does nothing when the fragment is detached or when response is not a
        // ProfileInfoResponse. The host activity must be a BaseApiActivity, because getActivity()
        // is cast without a check.
        if (getActivity() != null) {
            if(response instanceof ProfileInfoResponse) {
                ProfileInfoResponse profileInfoResponse = (ProfileInfoResponse) response;
                ProfileInfoData profileInfoData = ((BaseApiActivity) (getActivity())).getProfileData();
                if (profileInfoData == null) {
                    // On the first load only, a monthly_salary for emp_status "5" or "6" is
                    // multiplied by 12 before it is stored. For example, "25000" becomes "300000".
                    // The merge path below does not apply this.
                    if (profileInfoResponse.getData() != null && profileInfoResponse.getData().official_info != null && ("5".equals(profileInfoResponse.getData().official_info.emp_status) || "6".equals(profileInfoResponse.getData().official_info.emp_status)) &&
                            !TextUtils.isEmpty(profileInfoResponse.getData().official_info.monthly_salary))
                        profileInfoResponse.getData().official_info.monthly_salary = "" + (AppUtils.parseIntSafe(profileInfoResponse.getData().official_info.monthly_salary) * 12);
                    // The incoming data object becomes the stored profile as it is. If that data
                    // is null, null is stored.
                    profileInfoData = profileInfoResponse.getData();
                } else if (profileInfoResponse.getData() != null) {
                    setPersonalInfo(profileInfoResponse.getData(), profileInfoData);
                    setProffessionalInfo(profileInfoResponse.getData(), profileInfoData);
                    setOfficialInfo(profileInfoResponse.getData(), profileInfoData);
                    setResidentialInfo(profileInfoResponse.getData(), profileInfoData);
                }
                ((BaseApiActivity) (getActivity())).setProfileData(profileInfoData);
            }
        }
    }



    @Override
    public void setOfficialInfo(ProfileInfoData profileInfoData, ProfileInfoData currentData) {
        // This fills only blank fields of currentData from profileInfoData, so existing non-empty
        // values win. If currentData has no section, the incoming section object is taken whole,
        // by reference. A section that profileInfoData lacks leaves currentData's as it is.
        if (null != currentData.official_info && null != profileInfoData.official_info) {
            if (TextUtils.isEmpty(currentData.official_info.off_address))
                currentData.official_info.off_address = profileInfoData.official_info.off_address;
            if (TextUtils.isEmpty(currentData.official_info.off_address2))
                currentData.official_info.off_address2 = profileInfoData.official_info.off_address2;

            if (TextUtils.isEmpty(currentData.official_info.off_state))
                currentData.official_info.off_state = profileInfoData.official_info.off_state;

            if (TextUtils.isEmpty(currentData.official_info.off_city))
                currentData.official_info.off_city = profileInfoData.official_info.off_city;

            if (TextUtils.isEmpty(currentData.official_info.off_pin))
                currentData.official_info.off_pin = profileInfoData.official_info.off_pin;

            if (TextUtils.isEmpty(currentData.official_info.emp_name))
                currentData.official_info.emp_name = profileInfoData.official_info.emp_name;

            if (TextUtils.isEmpty(currentData.official_info.other_emp_name))
                currentData.official_info.other_emp_name = profileInfoData.official_info.other_emp_name;

            if (TextUtils.isEmpty(currentData.official_info.emp_status))
                currentData.official_info.emp_status = profileInfoData.official_info.emp_status;

            if (TextUtils.isEmpty(currentData.official_info.current_emp_year))
                currentData.official_info.current_emp_year = profileInfoData.official_info.current_emp_year;

            if (TextUtils.isEmpty(currentData.official_info.current_emp_month))
                currentData.official_info.current_emp_month = profileInfoData.official_info.current_emp_month;

            if (TextUtils.isEmpty(currentData.official_info.monthly_salary))
                currentData.official_info.monthly_salary = profileInfoData.official_info.monthly_salary;

            if (TextUtils.isEmpty(currentData.official_info.payment_mode))
                currentData.official_info.payment_mode = profileInfoData.official_info.payment_mode;

            if (TextUtils.isEmpty(currentData.official_info.salary_bank))
                currentData.official_info.salary_bank = profileInfoData.official_info.salary_bank;

            if (TextUtils.isEmpty(currentData.official_info.itr_value))
                currentData.official_info.itr_value = profileInfoData.official_info.itr_value;

            if (TextUtils.isEmpty(currentData.official_info.activeloan_value))
                currentData.official_info.activeloan_value = profileInfoData.official_info.activeloan_value;

            if (TextUtils.isEmpty(currentData.official_info.monthly_emi))
                currentData.official_info.monthly_emi = profileInfoData.official_info.monthly_emi;

            if (TextUtils.isEmpty(currentData.official_info.is_other_company))
                currentData.official_info.is_other_company = profileInfoData.official_info.is_other_company;
        } else if (null == currentData.official_info)
            currentData.official_info = profileInfoData.official_info;
    }

    /**
     * Uses the same fill-blanks rule as setOfficialInfo over personal_info. TextUtils.isEmpty is
     * true for null and for "", so both are replaced. A stored non-empty value is kept even when
     * the incoming one differs.
     */
    @Override
    public void setPersonalInfo(ProfileInfoData profileInfoData, ProfileInfoData currentData) {
        if (null != currentData.personal_info && null != profileInfoData.personal_info) {
            if (TextUtils.isEmpty(currentData.personal_info.first_name))
                currentData.personal_info.first_name = profileInfoData.personal_info.first_name;

            if (TextUtils.isEmpty(currentData.personal_info.last_name))
                currentData.personal_info.last_name = profileInfoData.personal_info.last_name;

            if (TextUtils.isEmpty(currentData.personal_info.gender))
                currentData.personal_info.gender = profileInfoData.personal_info.gender;

            if (TextUtils.isEmpty(currentData.personal_info.married))
                currentData.personal_info.married = profileInfoData.personal_info.married;

            if (TextUtils.isEmpty(currentData.personal_info.date_of_birth))
                currentData.personal_info.date_of_birth = profileInfoData.personal_info.date_of_birth;

            if (TextUtils.isEmpty(currentData.personal_info.email_id))
                currentData.personal_info.email_id = profileInfoData.personal_info.email_id;

            if (TextUtils.isEmpty(currentData.personal_info.mobile_number))
                currentData.personal_info.mobile_number = profileInfoData.personal_info.mobile_number;

            if (TextUtils.isEmpty(currentData.personal_info.pan_number))
                currentData.personal_info.pan_number = profileInfoData.personal_info.pan_number;

            if (TextUtils.isEmpty(currentData.personal_info.loan_purpose))
                currentData.personal_info.loan_purpose = profileInfoData.personal_info.loan_purpose;

            if (TextUtils.isEmpty(currentData.personal_info.loan_amount))
                currentData.personal_info.loan_amount = profileInfoData.personal_info.loan_amount;

            if (TextUtils.isEmpty(currentData.personal_info.loan_tenure))
                currentData.personal_info.loan_tenure = profileInfoData.personal_info.loan_tenure;

            if (TextUtils.isEmpty(currentData.personal_info.minimum_loan_amount))
                currentData.personal_info.minimum_loan_amount = profileInfoData.personal_info.minimum_loan_amount;
        } else if (null == currentData.personal_info)
            currentData.personal_info = profileInfoData.personal_info;
    }

    /**
     * Same rule over the three proffessional_info fields. A missing section in currentData takes
     * the incoming section object by reference.
     */
    @Override
    public void setProffessionalInfo(ProfileInfoData profileInfoData, ProfileInfoData currentData) {
        if (null != currentData.proffessional_info && null != profileInfoData.proffessional_info) {
            if (TextUtils.isEmpty(currentData.proffessional_info.edu_qualification))
                currentData.proffessional_info.edu_qualification = profileInfoData.proffessional_info.edu_qualification;

            if (TextUtils.isEmpty(currentData.proffessional_info.total_emp_year))
                currentData.proffessional_info.total_emp_year = profileInfoData.proffessional_info.total_emp_year;

            if (TextUtils.isEmpty(currentData.proffessional_info.total_emp_month))
                currentData.proffessional_info.total_emp_month = profileInfoData.proffessional_info.total_emp_month;
        } else if (null == currentData.proffessional_info)
            currentData.proffessional_info = profileInfoData.proffessional_info;
    }

    /**
     * Same rule over the eight residential_info fields. A section that profileInfoData lacks
     * leaves currentData's section untouched.
     */
    @Override
    public void setResidentialInfo(ProfileInfoData profileInfoData, ProfileInfoData currentData) {
        if (null != currentData.residential_info && null != profileInfoData.residential_info) {
            if (TextUtils.isEmpty(currentData.residential_info.res_address))
                currentData.residential_info.res_address = profileInfoData.residential_info.res_address;

            if (TextUtils.isEmpty(currentData.residential_info.res_address2))
                currentData.residential_info.res_address2 = profileInfoData.residential_info.res_address2;

            if (TextUtils.isEmpty(currentData.residential_info.res_state))
                currentData.residential_info.res_state = profileInfoData.residential_info.res_state;

            if (TextUtils.isEmpty(currentData.residential_info.res_city))
                currentData.residential_info.res_city = profileInfoData.residential_info.res_city;

            if (TextUtils.isEmpty(currentData.residential_info.res_pin))
                currentData.residential_info.res_pin = profileInfoData.residential_info.res_pin;

            if (TextUtils.isEmpty(currentData.residential_info.res_type))
                currentData.residential_info.res_type = profileInfoData.residential_info.res_type;

            if (TextUtils.isEmpty(currentData.residential_info.res_year))
                currentData.residential_info.res_year = profileInfoData.residential_info.res_year;

            if (TextUtils.isEmpty(currentData.residential_info.res_month))
                currentData.residential_info.res_month = profileInfoData.residential_info.res_month;
        } else if (null == currentData.residential_info)
            currentData.residential_info = profileInfoData.residential_info;
    }



    /**
     * Empty at this level, and crSource is not read here.
     */
    public void fetchData(int crSource) {

    }

    /**
     * Decides off the main thread whether the stored report for product id needs fetching. When it
     * does, it calls hitApiRequest on the main thread.
     */
    public void hitScoreApi(int id, String serverDate) {
        Observable.just(id)
                .map(integer -> {
                    // A new repository is built on the io thread for each call. Any exception from
                    // the DAO reaches onError, where it is only logged and no request is sent.
                    CreditReportDAO creditReportDAO = new CreditReportRepository(getContext()).mCreditReportDao;
                    CRUserDetails crUserDetails = creditReportDAO.getUserDetails(integer);
                    // When no row exists for id 46, the row stored under 1 is read instead. For id
                    // 8, the row under 2 is read. Other ids have no fallback.
                    if (integer == 46 && crUserDetails == null) {

                        crUserDetails = creditReportDAO.getUserDetails(1);
                    } else if (integer == 8 && crUserDetails == null) {
                        crUserDetails = creditReportDAO.getUserDetails(2);
                    }
                    // A row counts only with a non-empty report_number. The result is then 0 when
                    // report_date equals serverDate ignoring case, and 1 otherwise. No row, or a
                    // blank report number, also gives 1.
                    if (crUserDetails != null && !TextUtils.isEmpty(crUserDetails.report_number)) {

                        if (progressBar!=null&&UserSessionManager.getInstance(getContext()).isCrDbUpdated())
                            progressBar.dismiss();
                        // 1 means the stored report is outdated and must be fetched again
                        if (!crUserDetails.report_date.equalsIgnoreCase(serverDate)) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                    return 1;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {


                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer s) {
                        // A result of 0 does nothing, since the stored report is current.
                        if (s == 1) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put(ApiConstants.USER_GID_KEY, UserSessionManager.getInstance(getContext()).getUserGid());
                                jsonObject.put(ApiConstants.PRODUCT_ID_KEY, id);
                                // The url is CREDIT_REPORT_URL_PREFIX followed by the original id,
                                // so a call with 46 still requests 46 even when the row under 1
                                // was read.
                                String url = ApiConstants.CREDIT_REPORT_URL_PREFIX + id;
                                if (NetworkUtils2.isConnected(getContext())) {
                                    // The request uses tag CreditReport with no loading dialog.
                                    // Its CreditReportResponse reaches the status switch in
                                    // hitApiRequest.
                                    hitApiRequest("CreditReport", jsonObject, url, CreditReportResponse.class, false);
                                } else {
                                    AppUtils.showNoNetworkAlert(getContext());
                                }
                            } catch (JSONException e) {
                                Logger3.logException(e);
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger3.logInfo("HitScoreApi", e.getMessage());
                    }

                    @Override
                    public void onComplete() {


                    }
                });
    }

    /**
     * Writes the report through CreditReportRepository on an io thread and copies its cr_source
     * into sourceId. Then, on the main thread, it marks the session's CR database as updated and
     * stores the call time in epoch milliseconds.
     */
    public void insertData(CreditReportResponse model) {
        Observable.just(model)
                .map(report -> {
                    CreditReportRepository rep = new CreditReportRepository(getContext());
                    rep.insert(report);
                    // report.getData() must be non-null. Otherwise the map throws after the
                    // insert, only onError logs it, and the session flags stay as they were.
                    sourceId = report.getData().cr_source;
                    Logger3.logInfo("InsertData", " apply");
                    return true;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger3.logInfo("InsertData", " Disposable");
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        Logger3.logInfo("InsertData", " onNext");
                        // The map only ever emits true, so both session values are set whenever
                        // the insert and the sourceId copy succeed.
                        if (aBoolean) {
                            UserSessionManager.getInstance(getContext()).setCrDbUpdated(true);
                            UserSessionManager.getInstance(getContext()).setCrApiCallDate(System.currentTimeMillis());

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger3.logInfo("InsertData", e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        Logger3.logInfo("InsertData", " onComplete");

                    }
                });
    }


    @Override
    public void hitApiRequestGet(final String tag, final JSONObject params, String url, final Class responseClass, final boolean... flags) {

        Logger3.logRequest(getScreenName(), "Request: " + params);
        InboxFacade.fetchOrSend(getActivity().getApplication(),tag,params, url, new ApiCallback() {
            @Override
            public void success(JSONObject response) {
                // Only the top-level Encrypt_Data shape is handled here, and nothing catches an
                // exception from it.
                if (response.has("Encrypt_Data")) {
                    JSONObject decryptedResponse = getDecryptresponse(response);
                    if (decryptedResponse != null)
                        response = decryptedResponse;
                }
                Logger3.logResponse(tag, "Response: " + response);
                // Hides a dialog the caller may have opened, since this method opens none.
                LoadingDialog.hide();
                BaseResponse baseResponse = null;
                try {
                    // First tries the same flattening as parseResponse. If that parse throws, it
                    // falls back to the unmodified response string.
                    String resp = response.toString().replace("\\t", "").replace("\\", "").replace("\"{", "{").replace("}\"", "}");
                    Gson gson = new Gson();
                    baseResponse = (BaseResponse) gson.fromJson(resp, responseClass);
                } catch (Exception e) {
                    Logger3.logException(e);
                    try {
                        Gson gson = new Gson();
                        baseResponse = (BaseResponse) gson.fromJson(response.toString(), responseClass);
                    } catch (Exception e2) {
                        Logger3.logException(e);
                    }
                }
                if (baseResponse != null && baseResponse.getInfo() != null) {
                    // Statuses 100 to 104 and 107 go straight to onRequestSuccess. Statuses 10 and
                    // 106 show a Retry/Close dialog. Any other status shows the message dialog
                    // with flags[1] as showAlert, default false, and calls no hook.
                    switch (baseResponse.getInfo().getStatus()) {
                        case 100:
                        case 101:
                        case 102:
                        case 103:
                        case 104:
                        case 107:
                            onRequestSuccess(baseResponse);
                            break;

                        case 10:
                        case 106:
                            final BaseResponse baseResponseFInal = baseResponse;
                            // Both buttons pass the same response to onRequestSuccess. Retry
                            // passes it unchanged. Close first sets its status to -1, so the
                            // subclass sees -1, and then triggers back navigation if the fragment
                            // is still attached.
                            AlertDialogHelper.showTwoButtonDialog(getContext(), "Alert", baseResponse.getInfo().getMessage(), "Retry", "Close", new AlertDialogHelper.DialogResultCallback() {
                                @Override
                                public void dialogResultCancel() {
                                    baseResponseFInal.getInfo().setStatus(-1);
                                    onRequestSuccess(baseResponseFInal);
                                    if (null!=getActivity())
                                        getActivity().onBackPressed();
                                }

                                @Override
                                public void dialogResultOk() {
                                    onRequestSuccess(baseResponseFInal);
                                }
                            });

                            break;

                        default:
                            boolean showAlert = false;
                            if (flags != null && flags.length > 1)
                                showAlert = flags[1];
                            showDialog(baseResponse.getInfo().getMessage(), showAlert, false, true);
                            break;
                    }
                } else {
                    showDialog(null, false, false, true);
                }
            }

            @Override
            public void fail(BaseInfo baseInfo) {
                LoadingDialog.hide();

                if (baseInfo.getStatus() == 401) {
                    AppUtils.showAuthFailure(getActivity(), "Your session has been expired.");
                } else {
                    showDialog(baseInfo.getMessage(), false, false, true);
                }
            }
        });

    }

    /**
     * Works on getChildFragmentManager, so viewId must lie inside this fragment's view.
     */
    public void loadFragment(Fragment fragment, boolean isNewFragment, boolean addToBackStack, int viewId) {
        FragmentManager fragmentManager = getChildFragmentManager();
        try {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // With isNewFragment true, the fragment is added on top of whatever the container
            // already holds. With false, it replaces the container's current fragment.
            if (isNewFragment)
                fragmentTransaction.add(viewId, fragment);
            else
                fragmentTransaction.replace(viewId, fragment);
            // The back-stack entry is named by the fragment's class name, so popping by name
            // targets the most recent entry of that class.
            if (addToBackStack)
                fragmentTransaction.addToBackStack(fragment.getClass().getName());
            // commit() is asynchronous. If it throws, for example because the state has already
            // been saved, the exception is logged and no transaction happens.
            fragmentTransaction.commit();
        } catch (Exception e) {
            Logger3.logException(e);
        }
    }


}
