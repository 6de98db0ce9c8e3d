package unnamed;

import androidx.lifecycle.ViewModel;

import javax.inject.Inject;

/**
 * View model that an EMI screen creates next to EmiHistoryViewModel; the screen calls none of its
 * members, so it holds no state.
 */
public class EmiDetailViewModel extends ViewModel {

    @Inject
    public EmiDetailViewModel() {
    }
}
