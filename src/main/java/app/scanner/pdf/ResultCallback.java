/*
 * Reports whether a queued PDF was written, and its output path.
 */
package app.scanner.pdf;

public interface ResultCallback {
    void onFinished(boolean success, String path);
}
