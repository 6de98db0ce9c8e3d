package unnamed;

import android.app.Application;

import com.fenlanix.android.HomeRevamp.repo.BaseRepository;

/**
 * A repository on the app's API service, built by ServiceRepositoryFactory: it holds the
 * application and the user's session (for BaseRepository's headers) beside the service.
 */
public class ServiceRepository extends BaseRepository {
    public final ApiService apiService;

    public ServiceRepository(Application application, ApiService apiService, UserSessionManager userSessionManager) {
        this.application = application;
        this.prefsUtil = userSessionManager;
        this.apiService = apiService;
    }
}
