package abc.scanner.docs;

import app.scanner.MyApplication;
import abc.scanner.db.DocDao;
import abc.scanner.entity.Doc;
import abc.scanner.entity.DocList;
import abc.scanner.util.Logger;

import d.c.d_2;
import d.c.e_2;
import d.c.i.b.a_2;
import d.c.k.c_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DocsPresenterImpl implements DocsEventListener {
    private final DocsView view;
    private String tag = DocsPresenterImpl.class.getSimpleName();

    public DocsPresenterImpl(DocsView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void onDataRefreshed() {
        d.c.c_2.a((e_2<ArrayList<Doc>>) e -> {
            List<Doc> dbList = MyApplication.getInstance().getDatabase().getDocDao().g().a(
                    DocDao.Properties.CreateTime,
                    DocDao.Properties.Position
            ).c();
            Logger.logDebug(tag,"doc size:"+dbList.size());
            DocList list = new DocList();
            for (Doc doc : dbList) {
                if (doc!=null && (new File(doc.getOriginPath())).exists()) {
                    list.add(doc);
                }
            }

            Collections.sort(list, (doc1, doc2) -> {
                if (doc1 == null || doc2 == null) {
                    return 0;
                }
                return Long.compare(doc2.createTime, doc1.createTime);
            });

            e.a(list);
            e.onComplete();
        }).b(d.c.n.a_2.b()).a(a_2.a()).a((c_2<ArrayList<Doc>>) view::onDocsLoaded);
    }

    @Override
    public void onDocChanged(Doc updateDoc) {
        d.c.c_2.a((e_2<ArrayList<Doc>>) e -> {
            QueryBuilder<Doc> query = MyApplication.getInstance().getDatabase().getDocDao().g();
            query.a(DocDao.Properties.CreateTime.a(updateDoc.createTime));
            query.a(DocDao.Properties.Position);
            List<Doc> dbList = query.c();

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
            e.a(docs);
            e.onComplete();
        }).b(d.c.n.a_2.b()).a(a_2.a()).a(new c_2<ArrayList<Doc>>() {
            @Override
            public void a(ArrayList<Doc> docs) {
                view.onDocsLoaded(docs);
            }
        });
    }

    @Override
    public void onSelectionChanged(final boolean isRootPage, final List<Doc> docs) {
        Logger.logDebug(tag,"Deleting docs");
        if (docs == null || docs.isEmpty()) {
            return;
        }
        d.c.c_2.a((e_2<Integer>) e -> {
            org.greenrobot.greendao.AbstractDao session = MyApplication.getInstance().getDatabase().getDocDao();
            if (isRootPage) {
                session.a(docs);
            } else {
                for(Doc doc : docs) {
                    QueryBuilder<Doc> query = session.g();
                    query.a(DocDao.Properties.CreateTime.a(doc.getCreateTime()));
                    query.b().b();
                }
            }
            e.a(docs.size());
            e.onComplete();
        }).b(d.c.n.a_2.b()).a(a_2.a()).a((c_2<Integer>) integer -> view.onDocsDeleted(docs));
    }

    @Override
    public void onDocsChanged(final List<Doc> docs) {
        if (docs == null || docs.isEmpty()) {
            return;
        }
        d.c.c_2.a(new e_2<Integer>() {
            @Override
            public void a(d_2<Integer> e) {
                Logger.logDebug(tag,"before sort docs");
                for (Doc doc : docs) {
                    Logger.logDebug(tag,"position="+doc.getPosition());
                }
                // positions count down so the list order is kept
                long timeOffset = System.currentTimeMillis() + (long) docs.size();
                for (Doc doc : docs) {
                    if (doc != null) {
                        doc.setPosition(timeOffset);
                        timeOffset--;
                    }
                }
                MyApplication.getInstance().getDatabase().getDocDao().c(docs);
                Logger.logDebug(tag,"after sort docs");
                for (Doc doc : docs) {
                    Logger.logDebug(tag,"position="+doc.getPosition());
                }
            }
        }).b(d.c.n.a_2.b()).a(a_2.a()).a(integer -> {
            Logger.logDebug(tag,"sort docs finished.");
        });
    }
}
