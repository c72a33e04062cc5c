/*
 * RecyclerView adapter showing a thumbnail and name for each entry of the shared FilterManager
 * list, with a border behind the selected one. It holds that list itself rather than a copy, so
 * previews and flags set elsewhere appear after notifyDataSetChanged. A tap moves the selected
 * flag to the tapped item, reports it to the listener and redraws every row.
 */
package abc.scanner.filter;

import app.scanner.MyApplication;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ruelaparicio.smartscanner.R;

import java.util.List;

public class PaletteAdapter extends RecyclerView.Adapter<PaletteAdapter.ViewHolder> {
    List<FilterItem> filters;
    FilterView listener;

    public PaletteAdapter() {
        // Requires initFilters to have filled the list; index 0 is the original filter.
        filters = FilterManager.filters;
        selectedFilter = filters.get(0);
    }

    public void setListener(FilterView listener) {
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_palette_image_view)
        ImageView imageView;
        @BindView(R.id.item_palette_text_view)
        TextView filterText;
        private PaletteAdapter adapter;
        private FilterItem filter;

        public ViewHolder(View itemView) {
            super(itemView);
            // Taps are ignored until setListener is called. Clearing the previous item's flag
            // leaves only the tapped entry highlighted, provided selectedFilter matches the flags.
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    if (adapter.selectedFilter != null)
                        adapter.selectedFilter.selected = false;
                    filter.selected = true;
                    adapter.selectedFilter = filter;
                    listener.onFilterSelected(filter);
                    adapter.notifyDataSetChanged();
                }
            });
        }

        private void updateBackground() {
            if (filter.selected) {
                imageView.setBackground(adapter.selectedBackground);
            } else {
                imageView.setBackground(null);
            }
        }

        /**
         * Set in onCreateViewHolder before any bind or tap, since the click handler and
         * updateBackground read it.
         */
        public void setAdapter(PaletteAdapter adapter) {
            this.adapter = adapter;
        }

        public void bind(FilterItem filterItem) {
            this.filter = filterItem;
            filterText.setText(filterItem.name);
            updateBackground();
            // preview stays null until FilterManager has rendered it, leaving the image empty.
            imageView.setImageBitmap(filterItem.preview);
        }
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(filters.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_palette, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.setAdapter(this);
        ButterKnife.bind(holder, view);
        return holder;
    }

    /**
     * Loaded once per adapter and shared by the selected row.
     */
    public Drawable selectedBackground = MyApplication.getInstance().getResources().getDrawable(R.drawable.bg_border);

    /**
     * Entry whose flag the last tap set; resetSelection points it at index 0 but leaves the flags
     * to the caller.
     */
    public FilterItem selectedFilter;
    public void resetSelection(){
        selectedFilter=filters.get(0);
    }
}
