/*
 * Operations the docs screen can request: loading docs or a parent's children, saving an order,
 * and deleting docs.
 */
package abc.scanner.docs;

import abc.scanner.entity.Doc;

import java.util.List;

public interface DocsEventListener {

    void loadChildren(Doc parentDoc);

    void savePositions(List<Doc> docs);

    void deleteDocs(boolean childrenMode, List<Doc> docs);

    void loadDocs();
}
