/*
 * Turns an employment-type code into an EmpSelectionChangeModel and publishes it on the
 * empSelectionChange LiveData that getEmpSelectionChange exposes. setEmpSelectionChanged reads
 * strings from the application's resources and, for code "0", a minimum from the repository, so
 * application, repository and empSelectionChange must all be set before it is called.
 * saveApiDataAndReturn returns a new MutableLiveData at once and fills it later from an Rx chain.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.fenlanix.android.HomeRevamp.ResponseModel.EmailVerificationResponse;
import com.fenlanix.android.NewPL.Models.PLStepOneResponse;
import com.fenlanix.android.R;
import com.fenlanix.android.mobilenumberCr.Model.EmpSelectionChangeModel;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse;

import java.util.HashMap;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Observer;

public class ProfileViewModel2 extends ApplicationViewModel {
    public Application application;
    public MutableLiveData<EmpSelectionChangeModel> empSelectionChange;
    public PrefsUtil repository;

    protected ProfileViewModel2() {
        super(null);
    }

    public LiveData<EmailVerificationResponse> checkEmailRegistered(String str) {
        throw null;
    }

    public LiveData<EmpSelectionChangeModel> getEmpSelectionChange() {
        return this.empSelectionChange;
    }

    public static PrefsUtil getRepository(ProfileViewModel2 viewModel) {
        viewModel.getClass();
        return null;
    }

    public LiveData<ProfileInfoResponse> getProfileData() {
        throw null;
    }

    public LiveData<PLStepOneResponse> fetchPlStepOne(HashMap<String, String> hashMap) {
        throw null;
    }

    public LiveData<HashMap<String, String>> saveApiDataAndReturn(ProfileInfoData profileInfoData, HashMap<String, String> hashMap) {
        // This object is returned before the chain emits; observers receive a value only once
        // onNext runs.
        MutableLiveData mutableLiveData = new MutableLiveData<>();
        // subscribeOn moves the mapping step to an io thread, and observeOn brings delivery back
        // to the main thread, where LiveData.setValue in onNext has to run.
        Observable.just(profileInfoData).map(new Function<ProfileInfoData, HashMap<String, String>>() {
            @Override
            public final HashMap<String, String> apply(ProfileInfoData profileInfoData2) throws Exception {
                ProfileViewModel2.getRepository(ProfileViewModel2.this);
                throw null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HashMap<String, String>>() {
            @Override
            public final void onSubscribe(Disposable disposable) {
            }

            @Override
            public final void onError(Throwable th) {
            }

            @Override
            public final void onComplete() {
            }

            // Only onNext writes the LiveData. onError and onComplete do nothing, so if the
            // mapping step throws, the LiveData is left without a value.
            @Override
            public final void onNext(HashMap<String, String> hashMap2) {
                mutableLiveData.setValue(hashMap2);
            }
        });
        return mutableLiveData;
    }

    /**
     * setValue means this must be called on the main thread. A null code throws
     * NullPointerException at the first comparison.
     */
    public void setEmpSelectionChanged(String str) {
        EmpSelectionChangeModel empSelectionChangeModel = new EmpSelectionChangeModel();
        // Codes are compared with equalsIgnoreCase. Any code other than "0", "5" or "6" builds a
        // model but publishes nothing, so observers keep the previous value.
        if (str.equalsIgnoreCase("0")) {
            // Code "0" asks for monthly in-hand salary: showItr is false, the hint is a literal
            // string, the minimum comes from getMinSalRule and the maximum is 1000000.
            empSelectionChangeModel.showItr = false;
            empSelectionChangeModel.hint = "Monthly In Hand Salary";
            empSelectionChangeModel.errorMessage = this.application.getResources().getString(R.string.empty_salary);
            empSelectionChangeModel.errorMessage2 = this.application.getResources().getString(R.string.err_sal_min);
            empSelectionChangeModel.minimumSalary = this.repository.getMinSalRule();
            empSelectionChangeModel.maxSalary = 1000000;
            empSelectionChangeModel.errorMessage3 = this.application.getResources().getString(R.string.err_sal_max);
            this.empSelectionChange.setValue(empSelectionChangeModel);
        } else if (str.equalsIgnoreCase("5")) {
            empSelectionChangeModel.showItr = true;
            empSelectionChangeModel.hint = this.application.getResources().getString(R.string.net_annual_income_pq);
            empSelectionChangeModel.errorMessage = this.application.getResources().getString(R.string.empty_net_annual_income);
            empSelectionChangeModel.errorMessage2 = this.application.getResources().getString(R.string.err_net_annual_min);
            empSelectionChangeModel.minimumSalary = 120000;
            empSelectionChangeModel.maxSalary = 12000000;
            empSelectionChangeModel.errorMessage3 = this.application.getResources().getString(R.string.err_net_annual_max);
            this.empSelectionChange.setValue(empSelectionChangeModel);
        } else if (str.equalsIgnoreCase("6")) {
            empSelectionChangeModel.showItr = true;
            empSelectionChangeModel.hint = this.application.getResources().getString(R.string.net_annual_income_pq);
            empSelectionChangeModel.errorMessage = this.application.getResources().getString(R.string.empty_annual_buss_turn);
            empSelectionChangeModel.errorMessage2 = this.application.getResources().getString(R.string.err_annual_turnover_min);
            empSelectionChangeModel.minimumSalary = 120000;
            empSelectionChangeModel.maxSalary = 12000000;
            empSelectionChangeModel.errorMessage3 = this.application.getResources().getString(R.string.err_annual_turnover_max);
            this.empSelectionChange.setValue(empSelectionChangeModel);
        }
    }

    public void updatePrivacyVersion() {
        throw null;
    }
}
