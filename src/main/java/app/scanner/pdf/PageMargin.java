/*
 * Named page margin in millimetres. vMargin applies top and bottom, hMargin left and right, and
 * selected marks the current choice.
 */
package app.scanner.pdf;

public class PageMargin {
    public String label;
    public float vMargin = 0f;
    public float hMargin = 0f;
    public boolean selected = false;

    public PageMargin(String label, float verticalMargin, float horizontalMargin) {
        this.label = label;
        this.vMargin = verticalMargin;
        this.hMargin = horizontalMargin;
    }
}
