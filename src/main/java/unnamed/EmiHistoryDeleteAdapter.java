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
 * History rows with a delete icon. onDelete gets the entry, its row position and how many rows
 * will be left once it is removed.
 */
public class EmiHistoryDeleteAdapter extends RecyclerView.Adapter<EmiHistoryDeleteAdapter.ViewHolder> {

    public interface OnDeleteItemListener {
        void onDelete(EmiHistoryEntry item, int position, int mainPos);
    }

    private final Context context;
    private final List<EmiHistoryEntry> items;
    private final OnDeleteItemListener listener;

    public EmiHistoryDeleteAdapter(Context context, List<EmiHistoryEntry> items, OnDeleteItemListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public void removeItem(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.emi_history_delete_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        EmiHistoryEntry item = items.get(position);
        EmiHistoryRows.bind(context, holder.itemView, item);
        holder.itemView.findViewById(R.id.ivDelete).setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                listener.onDelete(items.get(pos), pos, items.size() - 1);
            }
        });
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
