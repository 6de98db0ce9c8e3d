package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlanix.android.R;

import java.util.ArrayList;

/**
 * The reasons listed under a loan status (one line each, bulleted).
 */
public class ReasonAdapter extends RecyclerView.Adapter<ReasonAdapter.ViewHolder> {
    private final ArrayList<String> reasons;
    private final Context context;

    public ReasonAdapter(ArrayList<String> reasons, Context context) {
        this.reasons = reasons;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.loan_status_reason_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvReason.setText("\u2022 " + reasons.get(position));
    }

    @Override
    public int getItemCount() {
        return reasons == null ? 0 : reasons.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvReason;

        ViewHolder(View itemView) {
            super(itemView);
            tvReason = itemView.findViewById(R.id.tvReason);
        }
    }
}
