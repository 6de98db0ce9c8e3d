package unnamed;

import com.fenlanix.android.emiCal.model.EmiModel;

/**
 * One navigation request of the EMI screens, sent through EmiHistoryViewModel.sendAction and
 * handled by EmiCalActivity. action: 0 = form, 1 = detail page, 2 = history, 3 = delete history;
 * data is the figures the next screen shows (may be null).
 */
public class EmiActionEvent {
    public int action;
    public int statusCode;
    public String message;
    public EmiModel data;
}
