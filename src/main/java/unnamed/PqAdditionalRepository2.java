/*
 * Loads additional-detail data, a required-field list, industry and generic field data by URL, and
 * the user profile. Each call returns a fresh MutableLiveData at once. The fetch runs on an RxJava
 * io thread, and one result is set later on the main thread; offline calls set the result straight
 * away. Any server status other than 100 is rewritten to 500. Stream errors are turned into a
 * response carrying error info, so observers get an object instead of an exception. POST bodies
 * get the user gid from prefsUtil plus fixed D, v, app id and channel values.
 */
package unnamed;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter;
import com.fenlanix.android.HomeRevamp.repo.BaseRepository;
import com.fenlanix.android.R;
import com.fenlanix.android.model.BaseInfo;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse;
import com.fenlanix.android.pqJourney.Model.AdditionalFieldListResponse;
import com.fenlanix.android.pqJourney.Model.GenAddFieldsResponse;
import com.fenlanix.android.pqJourney.Model.IndustryResponse;
import com.fenlanix.android.pqJourney.Model.PqAdditionalResponse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import okhttp3.ResponseBody;

public class PqAdditionalRepository2 extends BaseRepository {

    /**
     * Sets the application, prefsUtil and ilServices fields from BaseRepository; every fetch below
     * reads them.
     */
    public PqAdditionalRepository2(ApiService apiService, Application application, UserSessionManager userSessionManager) {
        this.application = application;
        this.prefsUtil = userSessionManager;
        ilServices = apiService;
    }

    /**
     * Offline, the no-network response is set on the calling thread before return; otherwise the
     * value arrives later from the io pipeline.
     */
    public LiveData<PqAdditionalResponse> getPqAdditionalDetails(HashMap<String, Object> pqAdditionalRequest) {
        MutableLiveData<PqAdditionalResponse> additionalResponseMutableLiveData = new MutableLiveData<>();
        if (NetworkUtils.isNetworkAvailable(application)) {
            Observable.just(pqAdditionalRequest).map(new Function<HashMap<String, Object>, PqAdditionalResponse>() {
                @Override
                public PqAdditionalResponse apply(HashMap<String, Object> stringObjectHashMap) throws Exception {
                    // Starts from a 500 "unknown error" response, so a failed HTTP check still
                    // returns an object instead of null.
                    PqAdditionalResponse pqAdditionalResponse = new PqAdditionalResponse();
                    BaseInfo baseInfo = new BaseInfo();
                    baseInfo.setStatus(500);
                    baseInfo.setMessage("An unknown error occurred. Please try again later");
                    pqAdditionalResponse.setInfo(baseInfo);
                    String apiUrl = ApiConstants.ADDITIONAL_DETAILS_URL;
                    // The caller's map is turned into JSON first and the fixed keys are put
                    // afterwards, so JSONObject.put replaces any same-named entries from the map.
                    JSONObject requestJsonObject = getApiRequestDataJsonGen(stringObjectHashMap);
                    requestJsonObject.put(ApiConstants.USER_GID_KEY, prefsUtil.getUserGid());
                    requestJsonObject.put("D", "A");
                    requestJsonObject.put("v", "7.5.0");
                    requestJsonObject.put(ApiConstants.APP_ID_KEY, "489");
                    requestJsonObject.put(ApiConstants.CHANNEL_KEY, "3");
                    Logger.log("PqAdditionalDetails", apiUrl);
                    Logger.log("PqAdditionalDetails", requestJsonObject.toString());
                    // Only the map returned by CryptoUtils.encrypt is posted; after this the plain
                    // JSON is used only for logging.
                    HashMap<String, Object> encryptedRequestBodyMap = CryptoUtils.encrypt(requestJsonObject, application);
                    Logger.log("PqAdditionalDetails", encryptedRequestBodyMap.toString());

                    // execute() blocks until the HTTP call ends, which runs on the io scheduler
                    // chosen by subscribeOn below. Any exception thrown here or during decryption
                    // goes to onError.
                    retrofit2.Response<ResponseBody> response = ilServices.postApiDetails(apiUrl, encryptedRequestBodyMap, getHeader()).execute();
                    boolean isSuccess = isResponseSuccess(response, true);
                    if (isSuccess) {
                        // On success the default is replaced by the decrypted body. Any status
                        // other than 100 becomes 500, so observers see 100 for success and 500 for
                        // every server-side failure.
                        pqAdditionalResponse = RequestResponseConverter.decryptJsonResponse("PqAdditionalDetails", response.body().string(), PqAdditionalResponse.class, application);
                        if (pqAdditionalResponse.getInfo().getStatus() != 100) {
                            pqAdditionalResponse.getInfo().setStatus(500);
                        }
                    }
                    return pqAdditionalResponse;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PqAdditionalResponse>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(PqAdditionalResponse pqAdditionalResponse) {
                    additionalResponseMutableLiveData.setValue(pqAdditionalResponse);
                }

                @Override
                public void onError(Throwable e) {
                    // Wraps the info from getBaseInfoOnError, given a screen tag and the endpoint
                    // path, in a fresh response so the LiveData still gets a non-null value.
                    BaseInfo baseInfo = getBaseInfoOnError("PqAdditionalForm", "plv2/PLAdditionalStep", e);

                    BaseResponse baseResponse = new PqAdditionalResponse();
                    baseResponse.setInfo(baseInfo);
                    additionalResponseMutableLiveData.setValue((PqAdditionalResponse) baseResponse);
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            // Uses the localized no-network message with status 500. Because setValue is called
            // here, callers must invoke this method on the main thread.
            BaseResponse baseResponse = new PqAdditionalResponse();
            BaseInfo baseInfo = new BaseInfo();
            baseInfo.setStatus(500);
            baseInfo.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
            baseResponse.setInfo(baseInfo);
            additionalResponseMutableLiveData.setValue((PqAdditionalResponse) baseResponse);
        }

        return additionalResponseMutableLiveData;
    }

    //region :: Get Additional Field List Details
    public LiveData<AdditionalFieldListResponse> getAdditionalFieldList(HashMap<String, String> requestMap) {
        MutableLiveData<AdditionalFieldListResponse> liveData = new MutableLiveData<>();
        if (NetworkUtils.isNetworkAvailable(application)) {
            // Uses fetchAdditionalFieldList as the map step, so its default list and status rules
            // decide what reaches onNext.
            Observable.just(requestMap).map(this::fetchAdditionalFieldList)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<AdditionalFieldListResponse>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(AdditionalFieldListResponse response) {
                    liveData.setValue(response);
                }

                @Override
                public void onError(Throwable e) {
                    // Same error wrapping as the details call, with this endpoint's path.
                    BaseInfo baseInfo = getBaseInfoOnError("PqAdditionalForm", "api/pq/pqadditionalformkeys", e);
                    BaseResponse baseResponse = new AdditionalFieldListResponse();
                    baseResponse.setInfo(baseInfo);
                    liveData.setValue((AdditionalFieldListResponse) baseResponse);
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            // Offline result, built the same way as in the details call.
            BaseResponse baseResponse = new AdditionalFieldListResponse();
            BaseInfo baseInfo = new BaseInfo();
            baseInfo.setStatus(500);
            baseInfo.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
            baseResponse.setInfo(baseInfo);
            liveData.setValue((AdditionalFieldListResponse) baseResponse);
        }
        return liveData;
    }

    /**
     * A blocking call, so it has to run off the main thread, as getAdditionalFieldList arranges.
     * The raw map is posted as-is, without CryptoUtils.encrypt.
     */
    public final AdditionalFieldListResponse fetchAdditionalFieldList(HashMap requestMap) throws Exception {
        AdditionalFieldListResponse piResponse = new AdditionalFieldListResponse();
        BaseInfo baseInfo = new BaseInfo();
        baseInfo.setStatus(500);
        baseInfo.setMessage("An unknown error occurred. Please try again later");
        piResponse.setInfo(baseInfo);

        String apiUrl = ApiConstants.ADDITIONAL_FIELDS_URL;
        // These put calls write into the caller's map itself, so the map passed in holds the fixed
        // keys after the call.
        requestMap.put(ApiConstants.USER_GID_KEY, prefsUtil.getUserGid());
        requestMap.put("D", "A");
        requestMap.put("v", "7.5.0");
        requestMap.put(ApiConstants.APP_ID_KEY, "489");
        requestMap.put(ApiConstants.CHANNEL_KEY, "3");
        Logger.log("PqAdditionalDetails", apiUrl);
        Logger.log("PqAdditionalDetails", requestMap.toString());

        // Default field list, returned when the server sends no fields of its own
        AdditionalFieldListResponse.AdditionalFieldListData additionalFieldListData = piResponse.new AdditionalFieldListData();
        // piResponse carries this default list and status 500 until a branch below sets it to 100
        // or replaces it.
        piResponse.data = additionalFieldListData;
        ArrayList<String> list = new ArrayList<>();
        list.add("FathersFullName");
        list.add("MothersFullName");
        list.add("MobileLinkedToAadhar");
        list.add("WorkEmailId");
        list.add("TypeOfSalariedEmployment");
        list.add("PurposeOfLoan");
        list.add("NatureOfBusiness");
        list.add("PermanentAddressPincode");
        list.add("PermanentAddressState");
        list.add("PermanentAddressCity");
        list.add("PermanentAddressLine2");
        list.add("PermanentAddressLine1");
        list.add("Reference1Name");
        list.add("Reference1Relation");
        list.add("Reference1Number");
        list.add("Reference2Name");
        list.add("Reference2Relation");
        list.add("Reference2Number");
        additionalFieldListData.requiredFields = list;

        retrofit2.Response<ResponseBody> response = ilServices.postApiDetails(apiUrl, requestMap, getHeader()).execute();
        boolean isSuccess = isResponseSuccess(response, true);
        // Outcomes: HTTP failure returns the default list with 500. A missing body, null data or
        // empty requiredFields gives the default list with 100. A server status other than 100
        // returns the server's response marked 500. Only status 100 with at least one field
        // returns the server's own list.
        if (isSuccess) {
            if (response.body() != null) {
                AdditionalFieldListResponse decryptedResponse = RequestResponseConverter.decryptJsonResponse("PqAdditionalDetails", response.body().string(), AdditionalFieldListResponse.class, application);
                if (decryptedResponse.getInfo().getStatus() != 100) {
                    decryptedResponse.getInfo().setStatus(500);
                } else {
                    if (decryptedResponse.data == null) {
                        piResponse.getInfo().setStatus(100);
                        return piResponse;
                    } else {
                        ArrayList<String> keysArray = decryptedResponse.data.requiredFields;
                        if (keysArray == null || keysArray.size() == 0) {
                            piResponse.getInfo().setStatus(100);
                            return piResponse;
                        }
                    }
                }
                // Reached both for a non-empty server list and for a non-100 server response
                // already rewritten to 500.
                piResponse = decryptedResponse;
            } else {
                // A successful reply with no body counts as success and keeps the default list.
                piResponse.getInfo().setStatus(100);
            }
        }
        return piResponse;
    }
    //endregion

//  region INDUSTRY RESPONSE
    public LiveData<IndustryResponse> getIndustry(String industryMap) {
        // The string argument is used directly as the GET URL and as the location passed to
        // getBaseInfoOnError.
        MutableLiveData<IndustryResponse> liveData = new MutableLiveData<>();
        if (NetworkUtils.isNetworkAvailable(application)) {
            Observable.just(industryMap).map(new Function<String, IndustryResponse>() {
                @Override
                public IndustryResponse apply(String industryMap) throws Exception {
                    IndustryResponse industryResponse = new IndustryResponse();
                    BaseInfo baseInfo = new BaseInfo();
                    baseInfo.setStatus(500);
                    baseInfo.setMessage("An unknown error occurred. Please try again later");
                    industryResponse.setInfo(baseInfo);
                    // No request body is built, so the gid and fixed keys added by the POST calls
                    // are not sent here.
                    String apiUrl = industryMap;
                    Logger.log("PqAdditionalDetails", apiUrl);

                    retrofit2.Response<ResponseBody> response = ilServices.getApiDetails(apiUrl, getHeader()).execute();
                    boolean isSuccess = isResponseSuccess(response, true);
                    // A null body keeps the 500 default, as does an HTTP failure.
                    if (isSuccess && response.body() != null) {
                        industryResponse = RequestResponseConverter.decryptJsonResponse("PqAdditionalDetails", response.body().string(), IndustryResponse.class, application);
                        if (industryResponse.getInfo().getStatus() != 100) {
                            industryResponse.getInfo().setStatus(500);
                        }
                    }
                    return industryResponse;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<IndustryResponse>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(IndustryResponse industryResponse) {
                    liveData.setValue(industryResponse);
                }

                @Override
                public void onError(Throwable e) {
                    // Reports the same URL string that was requested.
                    BaseInfo baseInfo = getBaseInfoOnError("PqAdditionalForm", industryMap, e);
                    BaseResponse baseResponse = new IndustryResponse();
                    baseResponse.setInfo(baseInfo);
                    liveData.setValue((IndustryResponse) baseResponse);
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            BaseResponse baseResponse = new IndustryResponse();
            BaseInfo baseInfo = new BaseInfo();
            baseInfo.setStatus(500);
            baseInfo.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
            baseResponse.setInfo(baseInfo);
            liveData.setValue((IndustryResponse) baseResponse);
        }

        return liveData;
    }
//    endregion

//    region GET ADDITIONAL DETAILS RESPONSE
    public LiveData<GenAddFieldsResponse> getGenAddFields(String genAddFieldsMap) {
        // Same flow as getIndustry: the string is the GET URL, and the result is decoded as
        // GenAddFieldsResponse.
        MutableLiveData<GenAddFieldsResponse> liveData = new MutableLiveData<>();
        if (NetworkUtils.isNetworkAvailable(application)) {
            Observable.just(genAddFieldsMap).map(new Function<String, GenAddFieldsResponse>() {
                @Override
                public GenAddFieldsResponse apply(String genAddFieldsMap) throws Exception {
                    GenAddFieldsResponse genAddFieldsResponse = new GenAddFieldsResponse();
                    BaseInfo baseInfo = new BaseInfo();
                    baseInfo.setStatus(500);
                    baseInfo.setMessage("An unknown error occurred. Please try again later");

                    genAddFieldsResponse.setInfo(baseInfo);
                    String apiUrl = genAddFieldsMap;
                    Logger.log("PqAdditionalDetails", apiUrl);

                    retrofit2.Response<ResponseBody> response = ilServices.getApiDetails(apiUrl, getHeader()).execute();
                    boolean isSuccess = isResponseSuccess(response, true);
                    // Both a null body and an HTTP failure leave the 500 "unknown error" default
                    // in place.
                    if (isSuccess && response.body() != null) {
                        genAddFieldsResponse = RequestResponseConverter.decryptJsonResponse("PqAdditionalDetails", response.body().string(), GenAddFieldsResponse.class, application);
                        if (genAddFieldsResponse.getInfo().getStatus() != 100) {
                            genAddFieldsResponse.getInfo().setStatus(500);
                        }
                    }
                    return genAddFieldsResponse;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GenAddFieldsResponse>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(GenAddFieldsResponse genAddFieldsResponse) {
                    liveData.setValue(genAddFieldsResponse);
                }

                @Override
                public void onError(Throwable e) {
                    // The requested URL is passed as the error location.
                    BaseInfo baseInfo = getBaseInfoOnError("PqAdditionalForm", genAddFieldsMap, e);
                    BaseResponse baseResponse = new GenAddFieldsResponse();
                    baseResponse.setInfo(baseInfo);
                    liveData.setValue((GenAddFieldsResponse) baseResponse);
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            BaseResponse baseResponse = new GenAddFieldsResponse();
            BaseInfo baseInfo = new BaseInfo();
            baseInfo.setStatus(500);
            baseInfo.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
            baseResponse.setInfo(baseInfo);
            liveData.setValue((GenAddFieldsResponse) baseResponse);
        }

        return liveData;
    }
//    endregion

//    region PROFILE RESPONSE
public LiveData<ProfileInfoResponse> getProfileLiveData() {
    // There is no network check here. A cached profile can be returned offline, and a request that
    // fails goes to onError instead of the no-network message.
    MutableLiveData<ProfileInfoResponse> profileInfoResponseMutableLiveData = new MutableLiveData<>();

    // The emitted Object only triggers the map once; its value is never read.
    Observable.just(new Object())
            .map(new Function<Object, ProfileInfoResponse>() {
                @Override
                public ProfileInfoResponse apply(Object o) throws Exception {
                    ProfileInfoResponse profileInfoResponse = new ProfileInfoResponse();
                    BaseInfo baseInfo = new BaseInfo();
                    // The default status here is 20, not 500. It is returned unchanged when the
                    // HTTP check fails.
                    baseInfo.setStatus(20);
                    baseInfo.setMessage(application.getResources().getString(R.string.str_some_error_occurred));
                    profileInfoResponse.setInfo(baseInfo);

                    ProfileInfoData cachedProfileInfo = getProfileData();
                    // A cache hit needs a stored profile whose personal_info has a non-empty
                    // first_name. Otherwise the profile is fetched again, and getProfileData is
                    // read on the io thread.
                    if (cachedProfileInfo != null && cachedProfileInfo.personal_info != null && !TextUtils.isEmpty(cachedProfileInfo.personal_info.first_name)) {
                        profileInfoResponse.setData(cachedProfileInfo);
                        baseInfo.setStatus(100);
                        baseInfo.setMessage("Success");
                        return profileInfoResponse;
                    }

                    JSONObject requestJsonObject = new JSONObject();
                    // Builds its own JSON instead of using getApiRequestDataJsonGen, and puts the
                    // gid under PROFILE_USER_GID_KEY, not USER_GID_KEY.
                    requestJsonObject.put(ApiConstants.PROFILE_USER_GID_KEY, prefsUtil.getUserGid());
                    requestJsonObject.put("D", "A");
                    requestJsonObject.put("v", "7.5.0");
                    requestJsonObject.put(ApiConstants.APP_ID_KEY, "489");
                    requestJsonObject.put(ApiConstants.CHANNEL_KEY, "3");
                    Logger.log("PQAdditionalProfile", ApiConstants.PROFILE_ADDITIONAL_URL);
                    Logger.log("PQAdditionalProfile", requestJsonObject.toString());

                    HashMap<String, Object> encryptedRequestBodyMap = CryptoUtils.encrypt(requestJsonObject, application);
                    Logger.log("PQAdditionalProfile", encryptedRequestBodyMap.toString());

                    retrofit2.Response<ResponseBody> response = ilServices.postApiDetails(ApiConstants.PROFILE_ADDITIONAL_URL, encryptedRequestBodyMap, getHeader()).execute();
                    boolean isSuccess = isResponseSuccess(response, true);
                    if (isSuccess) {
                        profileInfoResponse = RequestResponseConverter.decryptJsonResponse("PQAdditionalProfile", response.body().string(), ProfileInfoResponse.class, application);
                        // The else branch runs for status 100, and also when the decrypted
                        // response or its info is null. saveProfileResponse receives the response
                        // in each of those cases.
                        if (profileInfoResponse != null && profileInfoResponse.getInfo() != null && profileInfoResponse.getInfo().getStatus() != 100) {
                            profileInfoResponse.getInfo().setStatus(500);
                        } else {
                            saveProfileResponse(profileInfoResponse);
                        }
                    }
                    // If this returns null, RxJava 2 signals onError with a NullPointerException,
                    // so observers get the error response instead.
                    return profileInfoResponse;
                }
            }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<ProfileInfoResponse>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ProfileInfoResponse profileInfoResponse) {
                    profileInfoResponseMutableLiveData.setValue(profileInfoResponse);
                }

                @Override
                public void onError(Throwable e) {
                    // The error info is labelled "profile" rather than with a URL path.
                    BaseInfo baseInfo = getBaseInfoOnError("PQAdditionalProfile", "profile", e);
                    BaseResponse baseResponse = new ProfileInfoResponse();
                    baseResponse.setInfo(baseInfo);
                    profileInfoResponseMutableLiveData.setValue((ProfileInfoResponse) baseResponse);
                }

                @Override
                public void onComplete() {

                }
            });

    return profileInfoResponseMutableLiveData;
}
//    endregion
}
