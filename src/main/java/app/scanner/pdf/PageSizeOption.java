/*
 * Named page size wrapping an iText Rectangle measured in points, with a selected flag for the
 * current choice.
 */
package app.scanner.pdf;

import com.itextpdf.text.Rectangle;

public class PageSizeOption{
    public String name;
    public Rectangle rect;
    public boolean selected = false;

    public PageSizeOption(String name, Rectangle rect) {
        this.name = name;
        this.rect = rect;
    }

    /**
     * Converts the right and top edges from points to millimetres, so a right edge of 595pt prints
     * as 209.9mm.
     */
    public String describe(){
        return String.format(name+":%.1fmm X %.1fmm", PdfManager.ptToMm(rect.getRight()), PdfManager.ptToMm(rect.getTop()));
    }
}
