package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenlanix.android.R;

import android.icu.text.DecimalFormat;

/**
 * Fills the figures of one saved EMI into a history row (emi_history_item and
 * emi_history_delete_item share the ids).
 */
final class EmiHistoryRows {

    private EmiHistoryRows() {
    }

    static void bind(Context context, View row, EmiHistoryEntry item) {
        DecimalFormat format = new DecimalFormat("##,##,###");
        String rupee = "\u20B9 ";
        ((TextView) row.findViewById(R.id.tvLoanAmount)).setText(rupee + format.format(Math.round(item.principalAmount)));
        ((TextView) row.findViewById(R.id.tvEmiAmount)).setText(rupee + format.format(Math.round(item.emiAmount)));
        ((TextView) row.findViewById(R.id.tvRoi)).setText(item.interestRate + " %");
        ((TextView) row.findViewById(R.id.tvTenure)).setText(Math.round(item.tenureYear) + " Years " + Math.round(item.tenureMonth) + " Months");
    }
}
