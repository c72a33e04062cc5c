package abc.scanner.preview;

import app.scanner.MyApplication;
import abc.scanner.entity.Doc;
import abc.scanner.util.FileUtil;
import abc.scanner.util.Logger;

import android.text.TextUtils;

import d.c.i.b.a_2;
import d.c.k.c_2;

import java.util.ArrayList;

import org.greenrobot.greendao.DaoException;

public class PreviewDocSaver implements PreviewView {

  private final String tag = PreviewDocSaver.class.getSimpleName();

  public PreviewDocSaver(PreviewPresenter presenter) {
    presenter.setPresenter(this);
  }

  public void saveDocs(final ArrayList<Doc> docs, final PreviewOptions options) {
    if (docs == null || docs.size() <= 0) {
      return;
    }
    if (!options.fromDatabase) {
      try {
        MyApplication.getInstance().getDbHelper().getDocHelper().saveDocs(docs);
      } catch (DaoException daoException) {
        Logger.logException(tag, "db do not contains this data", daoException);
      } catch (Exception exception) {
        Logger.logException(tag, exception);
      }
    }
    if (options.mode == 0) {
      // delete the docs' image files in the background
      d.c.c_2.a((d.c.e_2<Object>) emitter -> {
        final ArrayList<String> deleteFiles = new ArrayList<>();
        for (Doc doc : docs) {
          if (doc != null) {
            if (!TextUtils.isEmpty(doc.cropPath)) {
              deleteFiles.add(doc.cropPath);
            }
            if (!TextUtils.isEmpty(doc.originPath)) {
              deleteFiles.add(doc.originPath);
            }
            if (!TextUtils.isEmpty(doc.tempPath)) {
              deleteFiles.add(doc.tempPath);
            }
          }
          if (deleteFiles.size() > 0) {
            FileUtil.deleteFiles(deleteFiles);
          }
        }
      }).b(d.c.n.a_2.b()).a(a_2.a()).a((c_2<Object>) result -> {
      });
    }
  }
}
