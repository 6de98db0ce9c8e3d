package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.fenlanix.android.HomeRevamp.network.loginService.LoginServices;
import com.fenlanix.android.model.BaseInfo;

/**
 * Login by OTP: sends the OTP for the entered number, resends it by SMS or call, verifies it, and
 * runs the steps after a successful verification (referral check, then the home data refresh).
 * Every call answers with one BaseInfo; status 100 is success.
 */
public class OtpViewModel extends AndroidViewModel {

    public final LoginOtpRepository loginOtpRepository;
    public final AuthRepository authRepository;

    public OtpViewModel(Application application, PrefsUtil prefsUtil, LoginServices loginServices) {
        super(application);
        this.loginOtpRepository = new LoginOtpRepository(loginServices, application, prefsUtil);
        this.authRepository = new AuthRepository(loginServices, application, prefsUtil);
    }

    public LiveData<BaseInfo> requestOtp(String mobileNumber) {
        return loginOtpRepository.requestOtp(mobileNumber, OtpRequestSource.MOBILE_SCREEN);
    }

    public LiveData<BaseInfo> resendOtp(String mobileNumber) {
        return authRepository.resendOtpOnMobile(mobileNumber);
    }

    public LiveData<BaseInfo> requestCallOtp(String mobileNumber) {
        return authRepository.resendOtpOnCall(mobileNumber);
    }

    public LiveData<BaseInfo> verifyOtp(String mobileNumber, String otp, int otpAttempt) {
        return authRepository.verifyOtp(mobileNumber, otp, otpAttempt);
    }

    /**
     * Referral status of the user who just logged in: the referral code is applied for a new
     * user; a returning user gets status 99 "Welcome Back".
     */
    public LiveData<BaseInfo> getLoginStatus() {
        return authRepository.applyReferralIfEligible();
    }

    public LiveData<BaseInfo> getHomeRefreshObservable() {
        return authRepository.refreshHome();
    }
}
