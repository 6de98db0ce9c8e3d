/*
 * Chooses which activity an incoming intent opens, and publishes fragments and responses through
 * event LiveData for observers. resolveIntent tests three cases in order. A non-empty wzrk_dl
 * extra opens HomeActivityNew with the intent's data and extras; otherwise a destination extra
 * loads that class by name; anything else starts a fresh HomeActivityNew task. Every path sets
 * status 110. startRouting runs the routing step inside a catch-all and then resets the
 * spend-executed flag.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.login.ui.fragments.OTPFragment;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.IntentInfo;

import java.util.HashMap;

public class IntentRouterViewModel extends ApplicationViewModel {
    public final EventLiveData<Intent> intentEvent = new EventLiveData<>();
    public final EventLiveData<BaseFragment> fragmentEvent = new EventLiveData<>();
    public final EventLiveData<BaseResponse> responseEvent = new EventLiveData<>();
    public final Application application;
    public final UserSessionManager preferenceManager;

    public IntentRouterViewModel(Application application, UserSessionManager prefManager) {
        super(application);
        this.application = application;
        this.preferenceManager = prefManager;
    }

    /**
     * Observers get the event as LiveData, not as the EventLiveData field itself.
     */
    public LiveData<BaseFragment> getFragmentEvent() {
        return fragmentEvent;
    }

    public LiveData<BaseResponse> getResponseEvent() {
        return responseEvent;
    }

    public IntentInfo resolveIntent(Context context, Intent inputIntent) {
        IntentInfo intentInfo = new IntentInfo();

        // When both extras are present, the deep-link branch wins over destination. An empty
        // wzrk_dl string falls through to the later checks.
        if(inputIntent != null && inputIntent.hasExtra("wzrk_dl") && !TextUtils.isEmpty(inputIntent.getStringExtra("wzrk_dl"))){
            Intent home = new Intent(context, HomeActivityNew.class);
            home.setData(inputIntent.getData());

            if(inputIntent.getExtras() != null) {
                home.putExtras(inputIntent.getExtras());
            }

            // An explicit offer_id extra takes priority. Otherwise offer_id is copied only if the
            // parsed wzrk_dl parameters contain it; if not, no offer_id is added.
            if(!inputIntent.hasExtra("offer_id")){

                HashMap<String, String> params = AppUtils.parseQueryParams(inputIntent.getStringExtra("wzrk_dl"));

                if(params.containsKey("offer_id")){
                    home.putExtra("offer_id", params.get("offer_id"));
                }
            } else {
                home.putExtra("offer_id", inputIntent.getStringExtra("offer_id"));
            }

            intentInfo.setIntent(home);
            intentInfo.setStatus(110);
        }else if (inputIntent != null && inputIntent.hasExtra("destination")) {
            try {
                Bundle bundle = inputIntent.getExtras();
                Intent routeIntent;
                if (inputIntent.hasExtra("destination")) {
                    // The destination string must be a full class name. An unknown name throws
                    // ClassNotFoundException and falls back to a fresh home task.
                    Class<?> destinationClass = Class.forName(bundle.getString("destination"));
                    routeIntent = new Intent(context, destinationClass);
                    if (inputIntent.getExtras() != null) {
                        routeIntent.putExtras(inputIntent.getExtras());
                    }

                    intentInfo.setIntent(routeIntent);
                    intentInfo.setStatus(110);
                }
            } catch (ClassNotFoundException e) {
                Logger.logException(e);

                // The fallback clears the task stack like the default branch, and it does not
                // carry over the incoming extras.
                Intent routeIntent = new Intent(context, HomeActivityNew.class);
                routeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intentInfo.setIntent(routeIntent);
                intentInfo.setStatus(110);
            }
        } else {
            // With no intent, or no recognised extra, the task stack is cleared and home opens.
            Intent routeIntent = new Intent(context, HomeActivityNew.class);
            routeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intentInfo.setIntent(routeIntent);
            intentInfo.setStatus(110);
        }
        return intentInfo;
    }

    public void startRouting(Context context) {
        try {
            routeInternal(context);
        } catch (Throwable e) {
            Logger.logException(e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // This runs after the catch, so the flag resets even when routing throws.
        preferenceManager.setSpendExecuted(false);
    }

    public void postResponse(BaseResponse response){
        responseEvent.setEvent(response);
    }

    public void showOtpFragment(String mobileNumber, Bundle bundle){
        BaseFragment fragment = new OTPFragment();
        Bundle sourceBundle = new Bundle();
        // Only isauthfailLogout is copied from the caller's bundle. The fragment gets a new bundle
        // holding that flag, if present, plus the mobile number.
        if (bundle != null && bundle.containsKey("isauthfailLogout")) {
            sourceBundle.putBoolean("isauthfailLogout", bundle.getBoolean("isauthfailLogout"));
        }

        sourceBundle.putString("mobileNumber", mobileNumber);
        fragment.setArguments(sourceBundle);

        fragmentEvent.setEvent(fragment);
    }

    public final void routeInternal(Context context) {
    }
}
