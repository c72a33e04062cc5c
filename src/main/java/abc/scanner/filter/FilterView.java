/*
 * View callbacks for palette taps and finished thumbnail rendering, plus BaseView's presenter
 * hook.
 */
package abc.scanner.filter;

import abc.scanner.base.BaseView;

public interface FilterView extends BaseView<FilterPresenter> {
    void onFilterSelected(FilterItem filterItem);

    void onPreviewCreated();
}
