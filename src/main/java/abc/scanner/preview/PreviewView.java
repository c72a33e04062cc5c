/*
 * Empty interface for the preview view side; it declares no methods.
 */
package abc.scanner.preview;

public interface PreviewView {

}
