/*
 * Requests a login OTP by SMS and reports the outcome as a BaseInfo through LiveData. requestOtp
 * checks connectivity, starts the SMS retriever, and runs sendOtpRequest on an IO thread.
 * sendOtpRequest builds the parameter map, encrypts it, posts it synchronously, then decrypts and
 * checks the reply. The result is turned into a status of 100, 500 or an error-derived BaseInfo on
 * the main thread.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.LiveData;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter;
import com.fenlanix.android.HomeRevamp.network.loginService.LoginServices;
import com.fenlanix.android.HomeRevamp.repo.BaseException;
import com.fenlanix.android.HomeRevamp.repo.BaseRepository;
import com.fenlanix.android.R;
import com.fenlanix.android.model.BaseInfo;
import com.fenlanix.android.model.BaseResponse;

import java.util.HashMap;

import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Response;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.Observer;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LoginOtpRepository extends BaseRepository {

    public final LoginServices loginService;
    public final int otpType;

    /**
     * The cast throws ClassCastException if the PrefsUtil passed in is not a UserSessionManager.
     */
    public LoginOtpRepository(LoginServices loginService, Application application, PrefsUtil prefsUtil) {
        this.otpType = 1;
        this.loginService = loginService;
        super.application = application;
        super.prefsUtil = (UserSessionManager) prefsUtil;
    }

    /**
     * The retriever's outcome never gates the OTP request: success is only logged and failure is
     * ignored.
     */
    public final void startSmsRetriever2(final Context context) {
        Task<Void> task2 = SmsRetriever.getClient(context).startSmsRetriever();
        task2.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Logger2.log("onSuccess", "");
            }
        });
        task2.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    /**
     * Returns at once. The value arrives later: status 100 with a fixed message on success, 500
     * with the no-network string when offline, or getBaseInfoOnError's result on failure.
     */
    public LiveData<BaseInfo> requestOtp(final String mobileNumber, OtpRequestSource source) {
        final MutableLiveData<BaseInfo> result = new MutableLiveData<>();
        if (NetworkUtils.isNetworkAvailable(application)) {
            startSmsRetriever2(application);
            // The token passed to map is mobileNumber itself; execute() blocks, so the call runs
            // on Schedulers.io() and results arrive on AndroidSchedulers.mainThread().
            Observable.just(mobileNumber).map(token -> sendOtpRequest(mobileNumber, token))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        // Only reached with "Success". When sendOtpRequest returns null, RxJava
                        // 2's map rejects the null with a NullPointerException, which goes to
                        // onError instead.
                        @Override
                        public void onNext(Object o) {
                            Analytics.logEvent("MOBILE_SEND_OTP_SUCCESS");
                            ErrorReporter.logEvent("MOBILE_SEND_OTP_SUCCESS", "New User", "Mobile Screen OTP success");
                            // The user is marked as no longer fresh only after a confirmed send.
                            prefsUtil.setFreshUser(false);
                            BaseInfo baseInfo = new BaseInfo();
                            baseInfo.setStatus(100);
                            baseInfo.setMessage("Verification code sent to your mobile phone");
                            result.setValue(baseInfo);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Receives a BaseException carrying the server's message, an I/O or
                            // decryption failure, or the null-mapping exception.
                            Analytics.logEvent("MOBILE_SEND_OTP_FAILURE");
                            ErrorReporter.logEvent("MOBILE_SEND_OTP_FAILURE", "New User", "Mobile Screen OTP fail");
                            BaseInfo baseInfo = getBaseInfoOnError("LoginGenOtp", ApiKeys.GENERATE_OTP, e);
                            result.setValue(baseInfo);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // LiveData.setValue must run on the main thread, so in the offline case requestOtp
            // itself must be called from the main thread.
            BaseInfo baseInfo = new BaseInfo();
            baseInfo.setStatus(500);
            baseInfo.setMessage(application.getString(R.string.no_network_connection_v2));
            result.setValue(baseInfo);
        }
        return result;
    }

    /**
     * Blocks on the network. It returns "Success", throws for a rejected status, or returns null
     * when isResponseSuccess fails.
     */
    public final Object sendOtpRequest(String mobileNumber, String token) throws Exception {
        HashMap<String, Object> requestParms = new HashMap<>();
        requestParms.put(ApiKeys.RESEND_FLAG, "0");
        requestParms.put(ApiKeys.MOBILE_NUMBER, mobileNumber);
        requestParms.put(ApiKeys.OTP_TYPE, otpType);
        requestParms.put(ApiKeys.APP_VERSION_NAME, "7.5.0");
        requestParms.put(ApiKeys.APP_VERSION_CODE, 489);
        requestParms.put("D", "A");
        requestParms.put(ApiKeys.SOURCE_TYPE, "3");
        requestParms.put(ApiKeys.DEVICE_INFO, AppUtils.getDeviceInfo());
        requestParms.put(ApiKeys.DEVICE_ID, AppUtils.getDeviceId(application));
        requestParms.put(ApiKeys.GA_TRACK_ID, prefsUtil.getGaTrackId());
        requestParms.put(ApiKeys.CLIENT_ID, prefsUtil.getClientId());
        // The map is converted to JSON before encryption; only the encrypted map is sent.
        JSONObject jsonParms = getApiRequestDataJsonGen(requestParms);

        Logger2.log("OtpGenerate Request", jsonParms.toString());
        HashMap<String, Object> encryptedRequestParms = CryptoUtils.encryptRequest(jsonParms, application);

        Logger2.log("OtpGenerate Request", requestParms.toString());
        // execute() is synchronous, which is why requestOtp subscribes on Schedulers.io().
        Response<ResponseBody> response = loginService.postApiDetails(ApiKeys.GENERATE_OTP, encryptedRequestParms, getHeaderLogin()).execute();

        if (isResponseSuccess(response, true)) {
            // A null body is decrypted as an empty string rather than skipped.
            BaseResponse baseResponse = RequestResponseConverter.decryptJsonResponse("OtpGenerate Request", response.body() != null ? response.body().string() : "", BaseResponse.class, application);

            // Statuses 100 and 90 both count as sent. Any other status throws a BaseException with
            // the server's message, which reaches onError.
            if(baseResponse.getInfo().getStatus() == 100 || baseResponse.getInfo().getStatus() == 90) {
                return "Success";
            } else {
                throw new BaseException(baseResponse.getInfo().getMessage());
            }
        }
        return null;
    }
}
