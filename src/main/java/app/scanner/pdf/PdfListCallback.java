/*
 * Receives the three size variants that ImageCompressor builds.
 */
package app.scanner.pdf;

import java.util.List;

public interface PdfListCallback {
    void onPdfsCreated(List<PdfJob> pdfJobs);
}
