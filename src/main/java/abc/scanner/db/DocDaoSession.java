/*
 * Gives one session its own DocDao, built from a copy of the master's DocDao configuration set to
 * the requested identity scope.
 */
package abc.scanner.db;

import abc.scanner.entity.Doc;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DocDaoSession extends AbstractDaoSession {

    private final DocDao docDao;

    private final DaoConfig docDaoConfig;

    public DocDaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                    daoConfigMap) {
        super(db);
        // Cloning keeps this session's identity scope out of the shared map, so sessions do not
        // share cached entities.
        docDaoConfig = daoConfigMap.get(DocDao.class).clone();
        docDaoConfig.initIdentityScope(type);
        docDao = new DocDao(docDaoConfig, this);
        registerDao(Doc.class, docDao);
    }

    public DocDao getDocDao() {
        return docDao;
    }

}
