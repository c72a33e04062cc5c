/*
 * Declares the preview presenter as a BaseView typed on PreviewView, adding no members.
 */
package abc.scanner.preview;

import abc.scanner.base.BaseView;

public interface PreviewPresenter extends BaseView<PreviewView> {

}
