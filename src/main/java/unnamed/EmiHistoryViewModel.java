package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

/**
 * Shared by EmiCalActivity and its fragments: the saved EMI history (table emi_cal_history) and the
 * navigation events the fragments send to the activity. Writes run off the main thread.
 */
public class EmiHistoryViewModel extends ViewModel {

    private final EmiCalDao emiCalDao;
    private final Executor executor;
    private final MutableLiveData<EmiActionEvent> onFormComplete = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private LiveData<List<EmiHistoryEntry>> history;
    private boolean ownsExecutor;

    @Inject
    public EmiHistoryViewModel(EmiCalDao emiCalDao) {
        this(emiCalDao, Executors.newSingleThreadExecutor());
        ownsExecutor = true;
    }

    public EmiHistoryViewModel(EmiCalDao emiCalDao, Executor executor) {
        this.emiCalDao = emiCalDao;
        this.executor = executor;
    }

    public LiveData<EmiActionEvent> getOnFormCompete() {
        return onFormComplete;
    }

    public void sendAction(EmiActionEvent event) {
        onFormComplete.setValue(event);
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public void setLoading(boolean isLoading) {
        loading.setValue(isLoading);
    }

    /**
     * Newest first; emits again after every insert or delete.
     */
    public LiveData<List<EmiHistoryEntry>> getHistory() {
        if (history == null) {
            history = emiCalDao.getAllHistory();
        }
        return history;
    }

    public void saveEntry(EmiHistoryEntry entry) {
        executor.execute(() -> emiCalDao.insert(entry));
    }

    /**
     * Emits true once a row with this id was deleted, false when none matched.
     */
    public LiveData<Boolean> deleteEntry(long id) {
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        executor.execute(() -> result.postValue(emiCalDao.delete(id) > 0));
        return result;
    }

    public void deleteAll() {
        executor.execute(emiCalDao::deleteAll);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (ownsExecutor) {
            ((ExecutorService) executor).shutdown();
        }
    }
}
