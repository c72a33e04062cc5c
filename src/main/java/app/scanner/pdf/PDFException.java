/*
 * Checked exception carrying a PdfJob that runPending emits when caught.
 */
package app.scanner.pdf;

public class PDFException extends Exception{
    public PdfJob result;
}
