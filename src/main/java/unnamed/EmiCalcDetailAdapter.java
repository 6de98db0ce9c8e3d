package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlanix.android.R;

import java.util.List;

/**
 * The month-by-month EMI schedule: month, principal, interest and balance per row.
 */
public class EmiCalcDetailAdapter extends RecyclerView.Adapter<EmiCalcDetailAdapter.ViewHolder> {

    private final Context context;
    private final List<EmiDetailRow> rows;

    public EmiCalcDetailAdapter(Context context, List<EmiDetailRow> rows) {
        this.context = context;
        this.rows = rows;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.emi_calc_detail_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        EmiDetailRow row = rows.get(position);
        holder.month.setText(String.valueOf(row.month));
        holder.principal.setText(String.valueOf(row.principal));
        holder.interest.setText(String.valueOf(row.interest));
        holder.balance.setText(String.valueOf(row.balance));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView month;
        final TextView principal;
        final TextView interest;
        final TextView balance;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            month = itemView.findViewById(R.id.tvMonth);
            principal = itemView.findViewById(R.id.tvPrincipal);
            interest = itemView.findViewById(R.id.tvInterest);
            balance = itemView.findViewById(R.id.tvBalance);
        }
    }
}
