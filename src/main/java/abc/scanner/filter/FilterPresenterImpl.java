/*
 * Presenter that registers itself with its view on construction and passes thumbnail requests to
 * FilterManager, which reports back to that view.
 */
package abc.scanner.filter;

import android.graphics.Bitmap;

public class FilterPresenterImpl implements FilterPresenter {
    private final FilterView view;

    public FilterPresenterImpl(FilterView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void generatePreviews(Bitmap originalImage) {
        FilterManager.generatePreviews(originalImage, view);
    }
}
