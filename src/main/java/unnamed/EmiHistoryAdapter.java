package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlanix.android.R;

import java.util.List;

/**
 * Rows of the saved EMI history; tapping a row hands its entry to the listener.
 */
public class EmiHistoryAdapter extends RecyclerView.Adapter<EmiHistoryAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(EmiHistoryEntry item);
    }

    private final Context context;
    private final List<EmiHistoryEntry> items;
    private final OnItemClickListener listener;

    public EmiHistoryAdapter(Context context, List<EmiHistoryEntry> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.emi_history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        EmiHistoryEntry item = items.get(position);
        EmiHistoryRows.bind(context, holder.itemView, item);
        holder.itemView.setOnClickListener(v -> listener.onItemClick(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
