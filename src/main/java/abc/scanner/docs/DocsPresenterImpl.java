/*
 * Loads, deletes and reorders scanned document records from the greenDAO database and reports
 * results to a DocsView. Each operation builds an RxJava Observable that runs the database and
 * file work on the io scheduler and delivers the outcome on the Android main thread. Records that
 * share a createTime form one group, and the Position column orders the pages inside a group.
 * Loads and deletes call back into the view, while position saves only log.
 */
package abc.scanner.docs;

import app.scanner.MyApplication;
import abc.scanner.db.DocDao;
import abc.scanner.entity.Doc;
import abc.scanner.entity.DocList;
import abc.scanner.util.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DocsPresenterImpl implements DocsEventListener {
    private final DocsView view;
    /**
     * Log tag passed to every Logger call in this class.
     */
    private String tag = DocsPresenterImpl.class.getSimpleName();

    public DocsPresenterImpl(DocsView view) {
        this.view = view;
        // Registers this presenter with the view during construction, so the view can call back as
        // soon as the constructor returns.
        view.setPresenter(this);
    }

    @Override
    public void loadDocs() {
        // Runs on the io scheduler; the resulting list is handed to view.onDocsLoaded on the main
        // thread.
        Observable.create((ObservableOnSubscribe<ArrayList<Doc>>) e -> {
            // The query orders by createTime descending, then by position descending within the
            // same createTime.
            List<Doc> dbList = MyApplication.getInstance().getDatabase().getDocDao().queryBuilder().orderDesc(
                    DocDao.Properties.CreateTime,
                    DocDao.Properties.Position
            ).list();
            Logger.logDebug(tag,"doc size:"+dbList.size());
            DocList list = new DocList();
            // Skips null rows and rows whose origin image file is gone from disk, so the view only
            // receives docs whose files still exist.
            for (Doc doc : dbList) {
                if (doc!=null && (new File(doc.getOriginPath())).exists()) {
                    list.add(doc);
                }
            }

            // Collections.sort is stable, so after this re-sort by createTime (newest first) docs
            // with equal createTime keep the position-descending order from the query.
            Collections.sort(list, (doc1, doc2) -> {
                if (doc1 == null || doc2 == null) {
                    return 0;
                }
                return Long.compare(doc2.createTime, doc1.createTime);
            });

            // DocList is emitted as an ArrayList<Doc>, which the emitter's type requires it to be.
            e.onNext(list);
            e.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<ArrayList<Doc>>) view::onDocsLoaded);
    }

    @Override
    public void loadChildren(Doc parentDoc) {
        // Loads the pages of one group, meaning every row whose createTime equals the parent's
        // createTime.
        Observable.create((ObservableOnSubscribe<ArrayList<Doc>>) e -> {
            QueryBuilder<Doc> query = MyApplication.getInstance().getDatabase().getDocDao().queryBuilder();
            query.where(DocDao.Properties.CreateTime.eq(parentDoc.createTime));
            query.orderDesc(DocDao.Properties.Position);
            List<Doc> dbList = query.list();

            // Uses the query result directly when it is already an ArrayList, otherwise copies it,
            // so the emitter gets an ArrayList and iterator.remove below is supported.
            ArrayList<Doc> docs = dbList instanceof ArrayList ? (ArrayList<Doc>) dbList : new ArrayList<Doc>(dbList);
            Logger.logDebug(tag,"load children");
            for (Iterator<Doc> iterator = docs.iterator(); iterator.hasNext(); ) {
                Doc doc = iterator.next();
                Logger.logDebug(tag,"position="+doc.getPosition());
                // remove docs whose file no longer exists
                if (!(new File(doc.originPath)).exists()) {
                    Logger.logDebug(tag," file not exists ,remove it ");
                    iterator.remove();
                }
            }
            e.onNext(docs);
            e.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ArrayList<Doc>>() {
            @Override
            public void accept(ArrayList<Doc> docs) {
                view.onDocsLoaded(docs);
            }
        });
    }

    @Override
    public void deleteDocs(final boolean childrenMode, final List<Doc> docs) {
        Logger.logDebug(tag,"Deleting docs");
        // A null or empty list returns at once, and in that case view.onDocsDeleted is not called.
        if (docs == null || docs.isEmpty()) {
            return;
        }
        Observable.create((ObservableOnSubscribe<Integer>) e -> {
            org.greenrobot.greendao.AbstractDao docDao = MyApplication.getInstance().getDatabase().getDocDao();
            // In children mode only the given rows are deleted, in one transaction. Otherwise each
            // doc stands for its whole group, and every row with the same createTime is removed.
            if (childrenMode) {
                docDao.deleteInTx(docs);
            } else {
                for(Doc doc : docs) {
                    QueryBuilder<Doc> query = docDao.queryBuilder();
                    query.where(DocDao.Properties.CreateTime.eq(doc.getCreateTime()));
                    // Runs a bulk delete on the database without detaching the deleted entities
                    // from the DAO's session.
                    query.buildDelete().executeDeleteWithoutDetachingEntities();
                }
            }
            e.onNext(docs.size());
            e.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Integer>) integer -> view.onDocsDeleted(docs));
    }

    @Override
    public void savePositions(final List<Doc> docs) {
        if (docs == null || docs.isEmpty()) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) {
                Logger.logDebug(tag,"before sort docs");
                for (Doc doc : docs) {
                    Logger.logDebug(tag,"position="+doc.getPosition());
                }
                // positions count down so the list order is kept
                long timeOffset = System.currentTimeMillis() + (long) docs.size();
                for (Doc doc : docs) {
                    // Null entries are skipped and do not use up a position value.
                    if (doc != null) {
                        doc.setPosition(timeOffset);
                        timeOffset--;
                    }
                }
                // Writes all updated positions back in a single transaction.
                MyApplication.getInstance().getDatabase().getDocDao().updateInTx(docs);
                Logger.logDebug(tag,"after sort docs");
                for (Doc doc : docs) {
                    Logger.logDebug(tag,"position="+doc.getPosition());
                }
                e.onNext(docs.size());
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
            Logger.logDebug(tag,"sort docs finished.");
        });
    }
}
