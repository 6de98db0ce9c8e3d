/*
 * View model that hands base-info loading to an OfficeEmailRepository, which it builds itself from
 * the API service, the application and the session manager.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.fenlanix.android.model.BaseInfo;

import java.util.HashMap;

public class BaseInfoViewModel extends AndroidViewModel {

    public final UserSessionManager repository;
    public final OfficeEmailRepository baseInfoLoader;
    public final Application application;

    /**
     * The repository is built once here, so every loadBaseInfo call uses that same instance and
     * this session manager.
     */
    public BaseInfoViewModel(final ApiService apiService, UserSessionManager repository, Application application) {
        super(application);
        this.application = application;
        this.repository = repository;
        baseInfoLoader = new OfficeEmailRepository(apiService, application, repository);
    }

    /**
     * Returns the LiveData from verifyOfficeEmail unchanged.
     */
    public LiveData<BaseInfo> loadBaseInfo(HashMap<String, Object> params) {
        return baseInfoLoader.verifyOfficeEmail(params);
    }
}
