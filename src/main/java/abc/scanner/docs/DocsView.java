/*
 * Callback contract through which the docs presenter reports loaded and deleted docs.
 */
package abc.scanner.docs;

import abc.scanner.entity.Doc;
import abc.scanner.base.BaseView;

import java.util.List;

public interface DocsView extends BaseView<DocsEventListener> {
    void onDocsLoaded(List<Doc> docs);
    void onDocsDeleted(List<Doc> docs);
}
