package unnamed;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Table emi_cal_history of the main database: the EMI calculator's saved results.
 */
public interface EmiCalDao {

    Long insert(EmiHistoryEntry entry);

    /**
     * Newest first.
     */
    LiveData<List<EmiHistoryEntry>> getAllHistory();

    int delete(long id);

    int deleteAll();
}
