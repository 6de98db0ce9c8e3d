/*
 * Exposes the loan-details save call by passing the field map to a repository built from the given
 * service, preferences and application, and returning its LiveData.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import com.fenlanix.android.model.BaseInfo
import androidx.lifecycle.AndroidViewModel

class LoanDetailsViewModel(pqServices: ApiService, prefsUtil: PrefsUtil, application: Application) : AndroidViewModel(application) {
    private var pqEmiDetailRepo=  LoanDetailsRepository(pqServices, application, prefsUtil)

    fun saveLoanDetails(hashMap: HashMap<String, Any>) : LiveData<BaseInfo> {
        return pqEmiDetailRepo.saveLoanDetails(hashMap)
    }

}
