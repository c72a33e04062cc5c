/*
 * Row model for the page size and margin dialogs: a title plus a radio icon that is fixed as on or
 * off at construction.
 */
package app.scanner.view;

import com.ruelaparicio.smartscanner.R;

public class PageSizeItem {

    private CharSequence title;
    private int iconRes;

    public PageSizeItem(CharSequence title, boolean selected) {
        this.title = title;
        this.iconRes = selected ? R.drawable.page_radio_on : R.drawable.page_radio_off;
    }

    public CharSequence getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }
}
