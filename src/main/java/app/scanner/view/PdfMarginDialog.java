/*
 * Builds one row per PdfManager.margins entry directly into a LinearLayout and marks the stored
 * margin with the "on" icon. A tap saves that margin and passes its index to the listener.
 */
package app.scanner.view;

import app.scanner.pdf.PageMargin;
import app.scanner.pdf.PdfManager;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ruelaparicio.smartscanner.R;

/**
 * Lists PdfManager's margins in page_size_item rows; a tap stores the margin and tells the listener.
 */
public class PdfMarginDialog extends Dialog {

    private OnMarginSelectedListener listener;

    public PdfMarginDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_pdf_margin);

        LinearLayout list = findViewById(R.id.pdf_margin_list);
        // Read once, so the radio icons show the margin stored when the dialog was built.
        PageMargin current = PdfManager.loadMargin();
        for (int i = 0; i < PdfManager.margins.length; i++) {
            final int position = i;
            final PageMargin margin = PdfManager.margins[i];
            // Compared by reference, so a row is marked only if loadMargin() returns the same
            // object held in margins.
            PageSizeItem item = new PageSizeItem(margin.label, margin == current);

            // attachToRoot is false, so the row takes the list's layout params and is added
            // exactly once by addView below.
            View row = LayoutInflater.from(context).inflate(R.layout.page_size_item, list, false);
            ((TextView) row.findViewById(R.id.item_text)).setText(item.getTitle());
            ((ImageView) row.findViewById(R.id.item_radio)).setImageResource(item.getIconRes());
            row.setOnClickListener(v -> {
                PdfManager.setMargin(margin);
                if (listener != null) {
                    // position is the index in PdfManager.margins. The field is read at tap time,
                    // so a listener set after construction still receives the index.
                    listener.onPageSizeSelected(position);
                }
            });
            list.addView(row);
        }
    }

    public void setListener(OnMarginSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnMarginSelectedListener extends PageSizeAdapter.OnPageSizeSelectedListener {
    }
}
