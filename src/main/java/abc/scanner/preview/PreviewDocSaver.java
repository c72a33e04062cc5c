/*
 * Removes preview documents. It deletes their rows from the greenDAO doc table in one transaction
 * when the options say they did not come from the database. In mode 0 it then deletes their image
 * files on an RxJava io thread. Constructing it registers the instance with the given presenter
 * through setPresenter.
 */
package abc.scanner.preview;

import app.scanner.MyApplication;
import abc.scanner.entity.Doc;
import abc.scanner.util.FileUtil;
import abc.scanner.util.Logger;

import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import org.greenrobot.greendao.DaoException;

public class PreviewDocSaver implements PreviewView {

  private final String tag = PreviewDocSaver.class.getSimpleName();

  public PreviewDocSaver(PreviewPresenter presenter) {
    presenter.setPresenter(this);
  }

  public void deleteDocs(final ArrayList<Doc> docs, final PreviewOptions options) {
    // Null or empty input returns before any database or file work.
    if (docs == null || docs.size() <= 0) {
      return;
    }
    if (!options.fromDatabase) {
      // Database failures are logged and swallowed, so the file deletion below still runs. A
      // DaoException is logged with a note that the row was absent.
      try {
        MyApplication.getInstance().getDatabase().getDocDao().deleteInTx(docs);
      } catch (DaoException daoException) {
        Logger.logException(tag, "db do not contains this data", daoException);
      } catch (Exception exception) {
        Logger.logException(tag, exception);
      }
    }
    if (options.mode == 0) {
      // delete the docs' image files in the background
      io.reactivex.Observable.create((io.reactivex.ObservableOnSubscribe<Object>) emitter -> {
        final ArrayList<String> deleteFiles = new ArrayList<>();
        // Null docs are skipped. For each doc, its crop, origin and temp paths are each added only
        // when not null or empty.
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
      }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Object>) result -> {
      });
    }
  }
}
