/*
 * Builds one PageSizeItem per PdfManager.pageSizes entry, marks the stored size, and shows the
 * items in a RecyclerView through PageSizeAdapter.
 */
package app.scanner.view;

import app.scanner.pdf.PageSizeOption;
import app.scanner.pdf.PdfManager;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ruelaparicio.smartscanner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists PdfManager's page sizes; a tap stores the size (PageSizeAdapter) and tells the listener.
 */
public class PdfSizeDialog extends Dialog {

    private PageSizeAdapter adapter;

    public PdfSizeDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_pdf_size);

        PageSizeOption current = PdfManager.loadPageSize();
        List<PageSizeItem> items = new ArrayList<>();
        for (PageSizeOption option : PdfManager.pageSizes) {
            // Compared by reference, so the mark shows only if loadPageSize() returns the very
            // object in pageSizes; describe() supplies the row text.
            items.add(new PageSizeItem(option.describe(), option == current));
        }
        adapter = new PageSizeAdapter(items, this);

        RecyclerView list = findViewById(R.id.pdf_size_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
    }

    public void setListener(PageSizeAdapter.OnPageSizeSelectedListener listener) {
        // The listener is kept on the adapter, which the constructor has already created.
        adapter.setOnPageSizeSelectedListener(listener);
    }
}
