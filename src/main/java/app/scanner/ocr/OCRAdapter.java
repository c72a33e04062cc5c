/*
 * Shows recognized text in a RecyclerView, one numbered row per string, and logs a display event
 * for each new list. setItems replaces the list and redraws it. For Google results it waits one
 * second on the main thread and then logs the line count of the last bound row's text; for other
 * results it logs the number of items. Event names depend on googleOcr and on whether
 * OcrRecognizer's source is the camera.
 */
package app.scanner.ocr;

import abc.scanner.analytics.Analytics;
import abc.scanner.analytics.AnalyticsObject;
import abc.scanner.util.Logger;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ruelaparicio.smartscanner.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OCRAdapter extends RecyclerView.Adapter<OCRAdapter.ViewHolder> {

    /**
     * setItems replaces this list rather than copying it, so rows read from the caller's list, and
     * a null list would fail in getItemCount.
     */
    public List<String> items = new ArrayList<>();
    /**
     * Holds whichever row was bound most recently, which is not necessarily the first or the last
     * item.
     */
    private RecyclerView.ViewHolder lastBoundHolder;

    public void setItems(boolean googleOcr, List<String> items) {
        this.items = items;
        notifyDataSetChanged();
        if (googleOcr) {
            // The one-second delay gives rows time to bind and lay out; TextView.getLineCount
            // returns 0 before layout.
            io.reactivex.Observable.timer(1, TimeUnit.SECONDS)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe((Consumer<Long>) aLong -> {
                        // Stays 0 when no row has been bound yet, for example for an empty list.
                        int lineCount = 0;
                        try {
                            if (lastBoundHolder != null) {
                                TextView ocrDataTextView = lastBoundHolder.itemView.findViewById(R.id.ocr_data);
                                if (ocrDataTextView != null) {
                                    lineCount = ocrDataTextView.getLineCount();
                                }
                            }
                        } catch (Exception e) {
                            Logger.logException("OCRAdatper", e);
                        }
                        Logger.logDebug("OCRAdatper", "OCR 扫描行数：" + lineCount);
                        if (OcrRecognizer.getSource() == OcrRecognizer.cameraSource) {
                            Analytics.getInstance().logEventWithParams("cemera_googleocr_show",new AnalyticsObject("cemera_googleocr_show", lineCount));
                        } else {
                            Analytics.getInstance().logEventWithParams("editor_googleocr_show",new AnalyticsObject("editor_googleocr_show", lineCount));
                        }
                    });
        } else {
            if (OcrRecognizer.getSource() == OcrRecognizer.cameraSource) {
                Analytics.getInstance().logEventWithParams("cemera_ocr_show",new AnalyticsObject("cemera_ocr_show", items.size()));
            } else {
                Analytics.getInstance().logEventWithParams("editor_ocr_show",new AnalyticsObject("editor_ocr_show", items.size()));
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View itemView = layoutInflater.inflate(R.layout.item_ocr, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        // The views must be bound here, before onBindViewHolder calls bind, which dereferences
        // both fields.
        ButterKnife.bind(viewHolder, itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(items.get(position));
        lastBoundHolder = holder;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ocr_position)
        TextView positionTextView;

        @BindView(R.id.ocr_data)
        TextView dataTextView;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(String item) {
            // Evaluated left to right, so the sum is taken before it becomes text: position 0
            // shows 1, not 01.
            positionTextView.setText(getAdapterPosition() + 1 + "");
            dataTextView.setText(item);
        }
    }
}
