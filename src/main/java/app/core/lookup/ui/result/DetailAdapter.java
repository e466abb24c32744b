/*
 * Fills a RecyclerView with one row per DetailItem, inflated from detail_list_item; RowHolder
 * looks up the label and value TextViews once per inflated row, so binding only sets their text.
 */
package app.core.lookup.ui.result;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvatix.ReverseLookup.R;

import java.util.List;

/**
 * Shows one detail_list_item row, label and value, per detail item.
 */
public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.RowHolder> {
    public final LayoutInflater inflater;
    /**
     * Kept by reference, not copied; getItemCount and onBindViewHolder read it on each call, so a
     * change to the list shows only after the adapter is notified.
     */
    public final List<DetailItem> items;

    public DetailAdapter(Context context, List<DetailItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the row's layout parameters are built for it.
        return new RowHolder(inflater.inflate(R.layout.detail_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        DetailItem item = items.get(position);
        holder.label.setText(item.label);
        holder.value.setText(item.value);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        public final TextView label;
        public final TextView value;

        public RowHolder(View row) {
            super(row);
            this.label = row.findViewById(R.id.detailLabel);
            this.value = row.findViewById(R.id.detailValue);
        }
    }
}
