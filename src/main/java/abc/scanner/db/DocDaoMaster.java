/*
 * Opens the document schema at version 1: it wraps a database, registers DocDao's configuration
 * and hands out sessions built from it. DocSchemaHelper creates the table when a new database file
 * is made and leaves upgrading to subclasses.
 */
package abc.scanner.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DocDaoMaster extends AbstractDaoMaster {
    public DocDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DocDaoMaster(Database db) {
        // This version must stay equal to the one DocSchemaHelper passes to the open helper.
        super(db, 1);
        registerDaoClass(DocDao.class);
    }

    public DocDaoSession newSession() {
        // The default session uses the Session identity scope, so within one session loading the
        // same id returns the same Doc object.
        return new DocDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DocDaoSession newSession(IdentityScopeType type) {
        return new DocDaoSession(db, type, daoConfigMap);
    }

    public static void createAllTables(Database db, boolean ifNotExists) {
        DocDao.createTable(db, ifNotExists);
    }

    public static abstract class DocSchemaHelper extends DatabaseOpenHelper {

        public DocSchemaHelper(Context context, String name) {
            super(context, name, 1);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 1");
            // ifNotExists is false because onCreate runs only for a new database that has no
            // tables yet.
            createAllTables(db, false);
        }
    }
}
