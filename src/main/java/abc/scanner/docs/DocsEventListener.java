package abc.scanner.docs;

import abc.scanner.entity.Doc;

import java.util.List;

public interface DocsEventListener {

    void onDocChanged(Doc doc);

    void onDocsChanged(List<Doc> docs);

    void onSelectionChanged(boolean enter, List<Doc> ids);

    void onDataRefreshed();
}
