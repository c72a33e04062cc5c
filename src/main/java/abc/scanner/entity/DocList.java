/*
 * List of Docs that keeps only one entry per createTime. Later docs with the same time are counted
 * in the first entry's childrenCount instead of being stored.
 */
package abc.scanner.entity;

import java.util.ArrayList;

public class DocList extends ArrayList<Doc> {
  @Override public boolean add(Doc doc) {
    Doc existedDoc = findByCreateTime(doc.getCreateTime());
    if (existedDoc == null) {
      doc.childrenCount = 1;
      return super.add(doc);
    } else {
      existedDoc.childrenCount++;
      return false;
    }
  }

  private Doc findByCreateTime(long createTime) {
    for (Doc doc : this) {
      if (doc.getCreateTime() == createTime) {
        return doc;
      }
    }
    return null;
  }
}
