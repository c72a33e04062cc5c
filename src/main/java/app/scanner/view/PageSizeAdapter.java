/*
 * Lists page-size choices as rows with a title and an icon. Tapping a row writes the matching
 * entry of PdfManager.pageSizes as the current page size and then tells an optional listener the
 * row's position. Because the row position indexes both items and PdfManager.pageSizes, the two
 * must be in the same order. Each item's icon comes from PageSizeItem, so selection marks change
 * only when items are updated and rebound.
 */
package app.scanner.view;

import app.scanner.pdf.PdfManager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ruelaparicio.smartscanner.R;

import java.util.List;

public class PageSizeAdapter extends MyRecyclerView.Adapter<PageSizeAdapter.PageSizeViewHolder> {

    private PdfSizeDialog sizeSource;
    private List<PageSizeItem> items;
    private OnPageSizeSelectedListener listener;

    public PageSizeAdapter (List<PageSizeItem> items, PdfSizeDialog sizeSource) {
        this.items = items;
        this.sizeSource = sizeSource;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(PageSizeViewHolder holder, int position) {
        // Each bind replaces the row's click handler, so the captured position is the one from the
        // latest bind.
        PageSizeItem page = items.get(position);

        holder.titleText.setText(page.getTitle());
        holder.radioView.setImageResource(page.getIconRes());

        holder.rootView.setOnClickListener(v -> {
            // The global page size is set before the listener runs, so the listener already sees
            // the new size; a position beyond pageSizes throws here.
            PdfManager.setPageSize(PdfManager.pageSizes[position]);

            if (listener != null) {
                listener.onPageSizeSelected(position);
            }
        });
    }

    @Override
    public PageSizeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                                            .inflate(R.layout.page_size_item, parent, false);
        return new PageSizeViewHolder(view);
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class PageSizeViewHolder extends MyRecyclerView.ViewHolder {

        View rootView;
        TextView titleText;
        ImageView radioView;

        public PageSizeViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.item_text);
            radioView = itemView.findViewById(R.id.item_radio);
            rootView = itemView;
        }
    }

    public void setOnPageSizeSelectedListener(OnPageSizeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 选中页面尺寸时的回调
     */
    public interface OnPageSizeSelectedListener {
        void onPageSizeSelected(int position);
    }
}
