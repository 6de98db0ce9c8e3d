/*
 * Exposes repository data as LiveData for observers. Each method hands its arguments to a
 * PqAdditionalRepository2 and returns that repository's LiveData directly. The view model keeps no
 * state besides the repository.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.fenlanix.android.model.profileinfo.ProfileInfoResponse;
import com.fenlanix.android.pqJourney.Model.AdditionalFieldListResponse;
import com.fenlanix.android.pqJourney.Model.GenAddFieldsResponse;
import com.fenlanix.android.pqJourney.Model.IndustryResponse;
import com.fenlanix.android.pqJourney.Model.PqAdditionalResponse;

import java.util.HashMap;

public class PqAdditionalViewModel extends ApplicationViewModel {
    public final PqAdditionalRepository2 repository;

    public PqAdditionalViewModel(ApiService apiService,
                                 UserSessionManager userSessionManager,
                                 Application application) {
        super(application);
        // The repository is built here from the API service, application and session manager
        // rather than passed in. Its lifetime therefore follows this view model.
        repository = new PqAdditionalRepository2(apiService,
                application, userSessionManager);
    }

    /**
     * The map reaches the repository unchanged, with no copying or checks at this layer.
     */
    public LiveData<PqAdditionalResponse> fetchPqAdditional(HashMap<String,
            Object> map){
        return repository.getPqAdditionalDetails(map);
    }

    /**
     * The access token comes from the caller; this layer does not read it from the session
     * manager.
     */
    public LiveData<IndustryResponse> fetchIndustries(String accesstoken){
        return repository.getIndustry(accesstoken);
    }

    public LiveData<GenAddFieldsResponse> fetchGenAddFields(String accesstoken){
        return repository.getGenAddFields(accesstoken);
    }

    public LiveData<AdditionalFieldListResponse> fetchAdditionalFieldList(HashMap<String, String> hashMap) {
        return repository.getAdditionalFieldList(hashMap);
    }
    
    public LiveData<ProfileInfoResponse> getProfileData() {
        return repository.getProfileLiveData();
    }
}
