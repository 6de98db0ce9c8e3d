/*
 * Shared base for data repositories. It builds request header maps and JSON bodies, turns failed
 * Retrofit responses and thrown errors into a BaseInfo status and user message, uploads the
 * captured log file, and keeps a cached user profile. isResponseSuccess throws a BaseException
 * tagged for 401 or an IllegalArgumentException whose message starts with "code:NNN", and
 * getBaseInfoOnError matches those same text markers, so the two must change together. The header
 * builders, the cache helpers and the log upload all read the public prefsUtil and application
 * fields, which must be set before any of them runs. Profile responses are merged into the cache
 * by filling only empty fields.
 */
package com.fenlanix.android.HomeRevamp.repo;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import androidx.lifecycle.LiveData;

import com.google.common.io.BaseEncoding;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter;
import com.fenlanix.android.application.ZSBaseApplication;
import com.fenlanix.android.model.BaseInfo;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse;
import com.fenlanix.android.model.profileinfo.ProfileOfficialInfo;
import com.fenlanix.android.model.profileinfo.ProfilePersonalInfo;
import com.fenlanix.android.model.profileinfo.ProfileProffessionalInfo;
import com.fenlanix.android.model.profileinfo.ProfileResidentialInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.Analytics;
import unnamed.AppUtils;
import io.reactivex.schedulers.Schedulers;
import unnamed.CacheStore;
import io.reactivex.Observer;
import unnamed.MultipartRequest;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import unnamed.ApiConstants;
import okhttp3.ResponseBody;
import unnamed.ApiService;
import unnamed.UserSessionManager;
import unnamed.Logger3;
import unnamed.ProgressRequestBody;
import unnamed.LogFileManager;

public class BaseRepository {

    /**
     * Source of the access token, user id and subscription key read by the header builders and the
     * log upload.
     */
    public UserSessionManager prefsUtil;
    public ApiService ilServices;
    /**
     * Supplies the context for device id lookup, CacheStore access, the multipart request and
     * response decryption.
     */
    public Application application;

    /**
     * Reports a handled error three ways: a local log, an ApiError analytics event carrying
     * screen, URL and message, and a Crashlytics breadcrumb plus the recorded exception.
     */
    private void logExceptionOnFirebase(String screenName,String urlName, Throwable e) {
        Logger3.logException(e);
        Bundle params = new Bundle();
        params.putString("screenName", screenName);
        params.putString("urlName", urlName);
        String excMsg = e.getMessage();

        // The message is capped at 100 characters, so a 250-character message sends only its first
        // 100; a null or empty message is passed through as is.
        if (!TextUtils.isEmpty(excMsg) && excMsg.length() > 100) {
            excMsg = excMsg.substring(0, 100);
        }
        params.putString("excepType", excMsg);
        Analytics.logEvent("ApiError", params);
        FirebaseCrashlytics.getInstance().log("urlName-" + urlName);
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    /**
     * Copies each string pair into a new JSONObject; an empty map yields {}.
     */
    public JSONObject getApiRequestDataJson(HashMap<String, String> request) {
        JSONObject jsonRequestData = new JSONObject();
        for (Map.Entry<String, String> entry : request.entrySet()) {
            // A failed put is logged and reported, then skipped, so the remaining entries still
            // reach the result.
            try {
                jsonRequestData.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                Logger3.logException(e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        return jsonRequestData;
    }

    /**
     * Same loop for Object values, so numbers, booleans and nested JSON objects keep their own
     * type instead of becoming strings.
     */
    public JSONObject getApiRequestDataJsonGen(HashMap<String, Object> request) {
        JSONObject jsonRequestData = new JSONObject();
        for (Map.Entry<String, Object> entry : request.entrySet()) {
            try {
                jsonRequestData.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                Logger3.logException(e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        return jsonRequestData;
    }

    /**
     * Maps an error to a status and message, starting from status 500. The first matching branch
     * wins, in this order: BaseException, 404, the two referral screens, connectivity, then
     * anything else.
     */
    public BaseInfo getBaseInfoOnError(String screenName,String urlName, Throwable e) {
        BaseInfo baseInfo = new BaseInfo();
        baseInfo.setStatus(500);
        // BaseException comes from isResponseSuccess; its 401 form carries the "Session Time Out
        // 401" marker, which switches the status to 401. Other BaseException messages are shown
        // unchanged and are not sent to Firebase.
        if (e instanceof BaseException) {
            if (e.getMessage() != null && e.getMessage().contains("Session Time Out 401")) {
                baseInfo.setStatus(401);
                baseInfo.setMessage("Your session has been expired.");
            } else {
                baseInfo.setMessage(e.getMessage());
            }
        } else if (e.getMessage() != null && e.getMessage().contains("code:404")) {
            baseInfo.setMessage("An unknown error occurred. Please try again later");
            logExceptionOnFirebase(screenName,urlName, e);
        } else if (e.getMessage() != null && (e.getMessage().contains("code:400")||e.getMessage().contains("code:202")) && screenName.equals("FlyMapReferee")) {
            baseInfo.setStatus(10);
            baseInfo.setMessage(e.getMessage());
            logExceptionOnFirebase(screenName,urlName, e);
        } else if (e.getMessage() != null && (e.getMessage().contains("code:400")||e.getMessage().contains("code:202")) && screenName.equals("FlyyRegisterReferrer")) {
            baseInfo.setStatus(10);
            baseInfo.setMessage(e.getMessage());
            logExceptionOnFirebase(screenName,urlName, e);
        } else if ((e instanceof SSLHandshakeException) || (e.getMessage() != null && (e.getMessage().contains(".com") || e.getMessage().contains(".net")))) {
            baseInfo.setMessage("You seem to have lost internet connectivity. Please check your internet connection and try again");
        } else {
            baseInfo.setMessage("An unknown error occurred. Please try again later");
            logExceptionOnFirebase(screenName,urlName, e);
        }

        // Runs on every path, including those that skip Firebase.
        Logger3.logException(e);
        return baseInfo;
    }

    /**
     * Headers for calls that take a caller-supplied token plus the subscription key from prefs.
     * Only the key names are logged, so token values stay out of the log.
     */
    public HashMap<String, String> getGLHeader(String accessToken) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put(ApiConstants.GL_SUB_KEY_HEADER, prefsUtil.getGlSubKey());
        headers.put(ApiConstants.AUTHORIZATION_HEADER, "Bearer " + accessToken);
        Logger3.log("DoPost", "headers: " + headers.keySet());
        return headers;
    }

    /**
     * Full header set for JSON calls with the session token held in prefs. getHeaderCr is this set
     * without the "Content-Type" and CONTENT_TYPE_KEY entries.
     */
    public HashMap<String, String> getHeader() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put(ApiConstants.ACCEPT_HEADER, ApiConstants.ACCEPT_JSON);
        headers.put(ApiConstants.AUTHORIZATION_HEADER, "Bearer " + prefsUtil.getAccessToken());
        headers.put(ApiConstants.X_CONTENT_TYPE_OPTIONS_HEADER, "nosniff");
        headers.put(ApiConstants.X_FRAME_OPTIONS_HEADER, "DENY");
        headers.put(ApiConstants.ALLOWED_DOMAIN_HEADER, "*.loanapp.example");
        headers.put(ApiConstants.DEVICE_ID_HEADER, AppUtils.getDeviceId(application));
        headers.put(ApiConstants.USER_GID_HEADER, prefsUtil.getUserGid());
        headers.put(ApiConstants.CONTENT_TYPE_KEY, ApiConstants.CONTENT_TYPE_JSON);
        Logger3.log("DoPost", "headers: " + headers.keySet());
        return headers;
    }

    /**
     * The className argument only sets the log tag here.
     */
    public HashMap<String, String> getHeaderCr(String className) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put(ApiConstants.ACCEPT_HEADER, ApiConstants.ACCEPT_JSON);
        headers.put(ApiConstants.AUTHORIZATION_HEADER, "Bearer " + prefsUtil.getAccessToken());
        headers.put(ApiConstants.X_CONTENT_TYPE_OPTIONS_HEADER, "nosniff");
        headers.put(ApiConstants.X_FRAME_OPTIONS_HEADER, "DENY");
        headers.put(ApiConstants.ALLOWED_DOMAIN_HEADER, "*.loanapp.example");
        headers.put(ApiConstants.DEVICE_ID_HEADER, AppUtils.getDeviceId(application));
        headers.put(ApiConstants.USER_GID_HEADER, prefsUtil.getUserGid());
        Logger3.log(className, "headers: " + headers.keySet());
        return headers;
    }

    /**
     * Carries only the bearer token passed in, with no device or user headers.
     */
    public HashMap<String, String> getLocHeader(String accessToken) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put(ApiConstants.AUTHORIZATION_HEADER, "Bearer " + accessToken);
        Logger3.log("DoPost", "headers: " + headers.keySet());
        return headers;
    }

    /**
     * Headers for calls made before a session token exists: Basic auth built from a fixed
     * user:password string in place of a bearer token.
     */
    public HashMap<String, String> getHeaderLogin() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put(ApiConstants.ACCEPT_HEADER, ApiConstants.ACCEPT_JSON);
        headers.put(ApiConstants.DEVICE_ID_HEADER, AppUtils.getDeviceId(application));
        headers.put(ApiConstants.X_CONTENT_TYPE_OPTIONS_HEADER, "nosniff");
        headers.put(ApiConstants.X_FRAME_OPTIONS_HEADER, "DENY");
        headers.put(ApiConstants.ALLOWED_DOMAIN_HEADER, "*.loanapp.example");
        headers.put(ApiConstants.USER_GID_HEADER, prefsUtil.getUserGid());
        String authString = "API_USER" + ":" + "API_PASSWORD";
        // NO_WRAP keeps Base64 from appending a line break, which would corrupt the header value.
        byte[] data = Base64.encode(authString.getBytes(),Base64.NO_WRAP);
        String credentials = new String(data,StandardCharsets.UTF_8);
        headers.put(ApiConstants.AUTHORIZATION_HEADER, "Basic " + credentials);
        Logger3.log("DoPost", "headers: " + headers.keySet());
        return headers;
    }

    /**
     * Holds only a content type, so the whole map is logged rather than just its keys.
     */
    public HashMap<String, String> getSmsHeader() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        Logger3.log("DoPost", "headers: " + headers);
        return headers;
    }

    /**
     * The className argument is placed after "Bearer " and also used as the log tag; all other
     * entries match getHeader.
     */
    public HashMap<String, String> getHeaderMicroService(String className) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put(ApiConstants.ACCEPT_HEADER, ApiConstants.ACCEPT_JSON);
        headers.put(ApiConstants.AUTHORIZATION_HEADER, "Bearer " + className);
        headers.put(ApiConstants.X_CONTENT_TYPE_OPTIONS_HEADER, "nosniff");
        headers.put(ApiConstants.X_FRAME_OPTIONS_HEADER, "DENY");
        headers.put(ApiConstants.ALLOWED_DOMAIN_HEADER, "*.loanapp.example");
        headers.put(ApiConstants.DEVICE_ID_HEADER, AppUtils.getDeviceId(application));
        headers.put(ApiConstants.USER_GID_HEADER, prefsUtil.getUserGid());
        headers.put(ApiConstants.CONTENT_TYPE_KEY, ApiConstants.CONTENT_TYPE_JSON);
        Logger3.log(className, "headers: " + headers.keySet());
        return headers;
    }

    public boolean checkContactPermission() {
        return false;
    }

    /**
     * Returns true for any 2xx response. A 401 always throws BaseException with the session
     * marker, even when throwException is false; other failures throw IllegalArgumentException
     * only when throwException is set, and otherwise return false.
     */
    public boolean isResponseSuccess(Response<ResponseBody> response, boolean throwException) throws Exception {
        if (response.isSuccessful()) {
            return true;
        } else {
            if (response.code() == 401) {
                // errorBody().string() reads and consumes the body, so it can be read only once;
                // its text goes into the exception message.
                throw new BaseException("code:" + response.code() + " Response:-" + response + " Error Response: " + (response.errorBody() != null ? response.errorBody().string() : "") + " error message: " + "Session Time Out 401");
            } else {
                if (throwException) {
                    if (response.errorBody() != null) {
                        // This "code:NNN" prefix is what getBaseInfoOnError matches; a 400 with
                        // body {"msg":"x"} becomes "code:400 {"msg":"x"}".
                        throw new IllegalArgumentException("code:" + response.code() + " " + response.errorBody().string());
                    } else {
                        throw new IllegalArgumentException("code:" + response.code());
                    }
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Removes the CacheStore entry stored under apiName.
     */
    public void deleteCacheFile(String apiName) {
        CacheStore.delete(application.getApplicationContext(), apiName);
    }

    /**
     * Uploads a snapshot of the log file as multipart form data on an IO thread and posts the
     * outcome to the returned LiveData. It receives exactly one value: the decoded server
     * response, the default status-20 response, or an error BaseInfo.
     */
    public LiveData<BaseResponse> loggerFileApi() {
        // Returned at once; it stays empty until the background work posts.
        final MutableLiveData<BaseResponse> res = new MutableLiveData<>();
        Observable.just(new Object()).map(sRes -> {
            BaseResponse baseResponse = new BaseResponse();
            BaseInfo baseInfo = new BaseInfo();
            // Status 20 is what the caller gets when the server answers with a non-2xx code.
            baseInfo.setStatus(20);
            baseResponse.setInfo(baseInfo);
            HashMap<String, String> headers = new HashMap<String, String>();
            // This Authorization value is the raw token, without the "Bearer " prefix the header
            // builders add.
            headers.put("Authorization", prefsUtil.getAccessToken());
            headers.put(ApiConstants.USER_GID_HEADER, prefsUtil.getUserGid());
            MultipartRequest multipartRequest = new MultipartRequest(ApiConstants.LOGGER_URL, "UTF-8", application, headers);
            multipartRequest.addFormField(ApiConstants.USER_GID_HEADER, prefsUtil.getUserGid());
            multipartRequest.addFormField("D", "A");
            multipartRequest.addFormField("v", "7.5.0");
            multipartRequest.addFormField(ApiConstants.APP_ID_FIELD, "489");
            multipartRequest.addFormField(ApiConstants.SOURCE_FIELD, "3");
            // The live log is copied to a file named logcatIL_ plus the current time in
            // milliseconds, so the upload reads a fixed snapshot. If the live file is missing,
            // copy throws and the error reaches onError.
            File logFile = new File(ZSBaseApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS),
                    "logcatIL.txt");
            File newFile = new File(ZSBaseApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS),
                    "logcatIL_" + Calendar.getInstance().getTimeInMillis() + ".txt");
            if (!newFile.exists()) {
                try {
                    newFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            copy(logFile, newFile);
            // The progress callback is empty, so no upload progress reaches the caller.
            multipartRequest.addFilePart("li_document", newFile, new ProgressRequestBody.ProgressListener() {
                @Override
                public void onProgress(long uploadedBytes, long totalBytes) {
                }
            });
            multipartRequest.addFormField("documentName", "logcatIL.txt");
            Logger3.log("loggerFile", ApiConstants.LOGGER_URL);
            Logger3.log("loggerFile", multipartRequest.toString());
            okhttp3.Response ress;
            // The snapshot is deleted in finally, whether execute returns or throws.
            try {
                ress = multipartRequest.execute();
            } finally {
                newFile.delete();
            }
            // On success the body is decrypted and parsed into BaseResponse, then LogFileManager
            // is cleared; on failure it is kept and the response is closed to release its
            // connection.
            if (ress.isSuccessful()) {
                baseResponse = RequestResponseConverter.decryptJsonResponse("loggerFile", ress.body().string(), BaseResponse.class, application);
                Logger3.log("loggerMessage", ress.message());
                if (newFile.exists()) {
                    newFile.deleteOnExit();
                }
                LogFileManager.INSTANCE.clear();
            } else {
                ress.close();
            }
            return baseResponse;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseResponse response) {
                res.setValue(response);
            }

            @Override
            public void onError(Throwable e) {
                // Any exception thrown inside map, including network and file errors, is turned
                // into a BaseInfo and posted like a normal response.
                BaseInfo baseInfo = getBaseInfoOnError("PQOfficeProfile","profile", e);
                BaseResponse baseResponse = new BaseResponse();
                baseResponse.setInfo(baseInfo);
                res.setValue(baseResponse);
            }

            @Override
            public void onComplete() {
            }
        });
        return res;
    }

    /**
     * Removes escaping so a JSON payload that arrived as a quoted string parses as an object. The
     * "\t" pair goes first, since once backslashes are gone it would leave a stray t. Example:
     * {"data":"{\"a\":1}"} becomes {"data":"{"a":1}"}, then {"data":{"a":1}"}, then
     * {"data":{"a":1}}. Any parse error returns null, and so does a null input.
     */
    public BaseResponse parseResponse(String response, Class cls) {
        try {
            Gson gson = new Gson();
            String responseSuccess = response.replace("\\t", "");
            responseSuccess = responseSuccess.replace("\\", "");
            responseSuccess = responseSuccess.replace("\"{", "{");
            responseSuccess = responseSuccess.replace("}\"", "}");
            return (BaseResponse) gson.fromJson(responseSuccess, cls);
        } catch (Exception e) {
            Logger3.logException(e);
            return null;
        }
    }

    /**
     * Reads the profile stored under CACHE_USER_PROFILE_NEW, the key saveProfileData writes; the
     * cast assumes that entry holds a ProfileInfoData.
     */
    public ProfileInfoData getProfileData() {
        return (ProfileInfoData) CacheStore.get(application.getApplicationContext(), "CACHE_USER_PROFILE_NEW");
    }

    public void saveProfileData(ProfileInfoData profileInfoData) {
        CacheStore.put(application.getApplicationContext(), "CACHE_USER_PROFILE_NEW", profileInfoData);
    }

    /**
     * With no cached profile, the response data is taken whole; for employment status "5" or "6" a
     * non-empty monthly_salary is first multiplied by 12, so "25000" becomes "300000". With a
     * cached profile the sections are merged into it, and that path leaves salary as received.
     * profileInfoResponse itself must be non-null.
     */
    public void saveProfileResponse(ProfileInfoResponse profileInfoResponse) {
        ProfileInfoData currentProfileData = getProfileData();
        if (currentProfileData == null) {
            if(profileInfoResponse.getData()!=null && profileInfoResponse.getData().official_info!=null){
                if(("5".equals(profileInfoResponse.getData().official_info.emp_status)
                        || "6".equals(profileInfoResponse.getData().official_info.emp_status) )
                        && !TextUtils.isEmpty(profileInfoResponse.getData().official_info.monthly_salary)){
                    profileInfoResponse.getData().official_info.monthly_salary = ""+ (AppUtils.parseIntSafe(profileInfoResponse.getData().official_info.monthly_salary)*12);
                }
            }
            currentProfileData = profileInfoResponse.getData();

        } else if (profileInfoResponse.getData() != null) {
            // The cached object is updated in place and then written back.
            setPersonalInfo(profileInfoResponse.getData(), currentProfileData);
            setProfessionalInfo(profileInfoResponse.getData(), currentProfileData);
            setOfficialInfo(profileInfoResponse.getData(), currentProfileData);
            setResidentialInfo(profileInfoResponse.getData(), currentProfileData);
        }
        // Written on every path; a cached profile with a data-less response is written back
        // unchanged.
        saveProfileData(currentProfileData);
    }

    /**
     * If the cached section is missing, the new one is taken whole. Otherwise each empty field is
     * filled from the new one. A section that the new response lacks leaves the cached one as it
     * is. The other three set methods follow the same rule.
     */
    private void setPersonalInfo(ProfileInfoData newData, ProfileInfoData oldData) {
        ProfilePersonalInfo oldInfo = oldData.personal_info;
        if (oldInfo != null && newData.personal_info != null) {
            ProfilePersonalInfo newInfo = newData.personal_info;
            // TextUtils.isEmpty treats null and "" alike, so a cached empty string is overwritten,
            // even by a null from the response.
            if (TextUtils.isEmpty(oldInfo.first_name)) {
                oldInfo.first_name = newInfo.first_name;
            }
            if (TextUtils.isEmpty(oldInfo.last_name)) {
                oldInfo.last_name = newInfo.last_name;
            }
            if (TextUtils.isEmpty(oldInfo.gender)) {
                oldInfo.gender = newInfo.gender;
            }
            if (TextUtils.isEmpty(oldInfo.married)) {
                oldInfo.married = newInfo.married;
            }
            if (TextUtils.isEmpty(oldInfo.date_of_birth)) {
                oldInfo.date_of_birth = newInfo.date_of_birth;
            }
            if (TextUtils.isEmpty(oldInfo.email_id)) {
                oldInfo.email_id = newInfo.email_id;
            }
            if (TextUtils.isEmpty(oldInfo.mobile_number)) {
                oldInfo.mobile_number = newInfo.mobile_number;
            }
            if (TextUtils.isEmpty(oldInfo.pan_number)) {
                oldInfo.pan_number = newInfo.pan_number;
            }
            if (TextUtils.isEmpty(oldInfo.loan_purpose)) {
                oldInfo.loan_purpose = newInfo.loan_purpose;
            }
            if (TextUtils.isEmpty(oldInfo.loan_amount)) {
                oldInfo.loan_amount = newInfo.loan_amount;
            }
            if (TextUtils.isEmpty(oldInfo.loan_tenure)) {
                oldInfo.loan_tenure = newInfo.loan_tenure;
            }
            if (TextUtils.isEmpty(oldInfo.minimum_loan_amount)) {
                oldInfo.minimum_loan_amount = newInfo.minimum_loan_amount;
            }
        } else if (oldInfo == null) {
            oldData.personal_info = newData.personal_info;
        }
    }

    /**
     * Year and month are filled independently, so a cached year can end up paired with a month
     * from the response.
     */
    private void setProfessionalInfo(ProfileInfoData newData, ProfileInfoData oldData) {
        ProfileProffessionalInfo oldInfo = oldData.proffessional_info;
        if (oldInfo != null && newData.proffessional_info != null) {
            ProfileProffessionalInfo newInfo = newData.proffessional_info;
            if (TextUtils.isEmpty(oldInfo.edu_qualification)) {
                oldInfo.edu_qualification = newInfo.edu_qualification;
            }
            if (TextUtils.isEmpty(oldInfo.total_emp_year)) {
                oldInfo.total_emp_year = newInfo.total_emp_year;
            }
            if (TextUtils.isEmpty(oldInfo.total_emp_month)) {
                oldInfo.total_emp_month = newInfo.total_emp_month;
            }
        } else if (oldInfo == null) {
            oldData.proffessional_info = newData.proffessional_info;
        }

    }

    /**
     * monthly_salary is copied as received; the times-12 step in saveProfileResponse runs only
     * when nothing is cached.
     */
    private void setOfficialInfo(ProfileInfoData newData, ProfileInfoData oldData) {
        ProfileOfficialInfo oldInfo = oldData.official_info;
        if (oldInfo != null && newData.official_info != null) {
            ProfileOfficialInfo newInfo = newData.official_info;
            if (TextUtils.isEmpty(oldInfo.off_address)) {
                oldInfo.off_address = newInfo.off_address;
            }
            if (TextUtils.isEmpty(oldInfo.off_address2)) {
                oldInfo.off_address2 = newInfo.off_address2;
            }
            if (TextUtils.isEmpty(oldInfo.off_state)) {
                oldInfo.off_state = newInfo.off_state;
            }
            if (TextUtils.isEmpty(oldInfo.off_city)) {
                oldInfo.off_city = newInfo.off_city;
            }
            if (TextUtils.isEmpty(oldInfo.off_pin)) {
                oldInfo.off_pin = newInfo.off_pin;
            }
            if (TextUtils.isEmpty(oldInfo.emp_name)) {
                oldInfo.emp_name = newInfo.emp_name;
            }
            if (TextUtils.isEmpty(oldInfo.other_emp_name)) {
                oldInfo.other_emp_name = newInfo.other_emp_name;
            }
            if (TextUtils.isEmpty(oldInfo.emp_status)) {
                oldInfo.emp_status = newInfo.emp_status;
            }
            if (TextUtils.isEmpty(oldInfo.current_emp_year)) {
                oldInfo.current_emp_year = newInfo.current_emp_year;
            }
            if (TextUtils.isEmpty(oldInfo.current_emp_month)) {
                oldInfo.current_emp_month = newInfo.current_emp_month;
            }
            if (TextUtils.isEmpty(oldInfo.monthly_salary)) {
                oldInfo.monthly_salary = newInfo.monthly_salary;
            }
            if (TextUtils.isEmpty(oldInfo.payment_mode)) {
                oldInfo.payment_mode = newInfo.payment_mode;
            }
            if (TextUtils.isEmpty(oldInfo.salary_bank)) {
                oldInfo.salary_bank = newInfo.salary_bank;
            }
            if (TextUtils.isEmpty(oldInfo.itr_value)) {
                oldInfo.itr_value = newInfo.itr_value;
            }
            if (TextUtils.isEmpty(oldInfo.activeloan_value)) {
                oldInfo.activeloan_value = newInfo.activeloan_value;
            }
            if (TextUtils.isEmpty(oldInfo.monthly_emi)) {
                oldInfo.monthly_emi = newInfo.monthly_emi;
            }
            if (TextUtils.isEmpty(oldInfo.is_other_company)) {
                oldInfo.is_other_company = newInfo.is_other_company;
            }
        } else if (oldInfo == null) {
            oldData.official_info = newData.official_info;
        }

    }

    /**
     * Covers the address, residence type and duration fields.
     */
    private void setResidentialInfo(ProfileInfoData newData, ProfileInfoData oldData) {
        ProfileResidentialInfo oldInfo = oldData.residential_info;
        if (oldInfo != null && newData.residential_info != null) {
            ProfileResidentialInfo newInfo = newData.residential_info;
            if (TextUtils.isEmpty(oldInfo.res_address)) {
                oldInfo.res_address = newInfo.res_address;
            }
            if (TextUtils.isEmpty(oldInfo.res_address2)) {
                oldInfo.res_address2 = newInfo.res_address2;
            }
            if (TextUtils.isEmpty(oldInfo.res_state)) {
                oldInfo.res_state = newInfo.res_state;
            }
            if (TextUtils.isEmpty(oldInfo.res_city)) {
                oldInfo.res_city = newInfo.res_city;
            }
            if (TextUtils.isEmpty(oldInfo.res_pin)) {
                oldInfo.res_pin = newInfo.res_pin;
            }
            if (TextUtils.isEmpty(oldInfo.res_type)) {
                oldInfo.res_type = newInfo.res_type;
            }
            if (TextUtils.isEmpty(oldInfo.res_year)) {
                oldInfo.res_year = newInfo.res_year;
            }
            if (TextUtils.isEmpty(oldInfo.res_month)) {
                oldInfo.res_month = newInfo.res_month;
            }
        } else if (oldInfo == null) {
            oldData.residential_info = newData.residential_info;
        }

    }

    /**
     * Copies src into dst in 1 KB chunks, replacing dst's contents. The nested finally blocks
     * close out and then in, and in is still closed if opening dst fails; read and write errors
     * propagate to the caller.
     */
    public static void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of file, which ends the loop.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Returns the upper-case hex SHA-256 digest of the package's first signing certificate, 64
     * characters for the 32-byte digest. Returns null if the package is not found or reports no
     * signatures.
     */
    public static String getSignature(PackageManager pm, String packageName) {
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (packageInfo == null || packageInfo.signatures == null || packageInfo.signatures.length == 0 || packageInfo.signatures[0] == null) {
                return null;
            }
            return signatureDigest(packageInfo.signatures[0]);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Returns null if the digest algorithm is unavailable, the same result getSignature gives for
     * a missing package.
     */
    private static String signatureDigest(Signature sig) {
        byte[] signature = sig.toByteArray();
        try {
            MessageDigest md = MessageDigest.getInstance("SHA256");
            byte[] digest = md.digest(signature);
            return BaseEncoding.base16().upperCase().encode(digest);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

}
