/*
 * Maps Doc entities to rows of the DOC SQLite table for greenDAO: createTable defines the columns,
 * the bindValues pair copy an entity into a prepared statement, and the readEntity pair rebuild
 * entities from a cursor. All of them share one column order, in which Properties ordinal n is
 * bind index n+1 and cursor column offset+n, so adding or moving a column means changing each of
 * them together. After an insert the generated row id is written back into the entity, and an
 * entity whose id is null counts as not yet stored.
 */
package abc.scanner.db;

import abc.scanner.entity.Doc;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOC".
 */
public class DocDao extends AbstractDao<Doc, Long> {

    public static final String TABLENAME = "DOC";

    /**
     * Properties of entity Doc.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The id is a boxed Long kept in the _id column; null means the row has not been inserted
         * yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FolderName = new Property(1, String.class, "folderName", false, "FOLDER_NAME");
        /**
         * CreateTime, Position and FilterType use primitive types and NOT NULL columns, so they
         * are always bound and read without null checks.
         */
        public final static Property CreateTime = new Property(2, long.class, "createTime", false, "CREATE_TIME");
        public final static Property Position = new Property(3, long.class, "position", false, "POSITION");
        public final static Property OriginPath = new Property(4, String.class, "originPath", false, "ORIGIN_PATH");
        public final static Property CropPath = new Property(5, String.class, "cropPath", false, "CROP_PATH");
        public final static Property FilterType = new Property(6, int.class, "filterType", false, "FILTER_TYPE");
    }


    public DocDao(DaoConfig config, DocDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOC\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FOLDER_NAME\" TEXT," + // 1: folderName
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 2: createTime
                "\"POSITION\" INTEGER NOT NULL ," + // 3: position
                "\"ORIGIN_PATH\" TEXT," + // 4: originPath
                "\"CROP_PATH\" TEXT," + // 5: cropPath
                "\"FILTER_TYPE\" INTEGER NOT NULL );"); // 6: filterType
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Doc entity) {
        // The statement is reused across entities and null fields are left unbound, so clearing
        // first makes each skipped index NULL instead of keeping a value from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getDocId();
        if (id != null) {
            // A null id leaves index 1 NULL, so SQLite assigns the next AUTOINCREMENT key on
            // insert.
            stmt.bindLong(1, id);
        }
 
        String folderName = entity.getFolderName();
        if (folderName != null) {
            stmt.bindString(2, folderName);
        }
        stmt.bindLong(3, entity.getCreateTime());
        stmt.bindLong(4, entity.getPosition());
 
        String originPath = entity.getOriginPath();
        if (originPath != null) {
            stmt.bindString(5, originPath);
        }
 
        String cropPath = entity.getCropPath();
        if (cropPath != null) {
            stmt.bindString(6, cropPath);
        }
        stmt.bindLong(7, entity.getFilterType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Doc entity) {
        // Same binding as the DatabaseStatement version, for the platform statement type; both
        // must change together.
        stmt.clearBindings();
 
        Long id = entity.getDocId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String folderName = entity.getFolderName();
        if (folderName != null) {
            stmt.bindString(2, folderName);
        }
        stmt.bindLong(3, entity.getCreateTime());
        stmt.bindLong(4, entity.getPosition());
 
        String originPath = entity.getOriginPath();
        if (originPath != null) {
            stmt.bindString(5, originPath);
        }
 
        String cropPath = entity.getCropPath();
        if (cropPath != null) {
            stmt.bindString(6, cropPath);
        }
        stmt.bindLong(7, entity.getFilterType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's part of the row, and is null when that
        // column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Doc readEntity(Cursor cursor, int offset) {
        // Offset lets the entity start anywhere in a wider cursor row: with offset 3, folderName
        // comes from column 4 and filterType from column 9. The arguments follow the constructor
        // order, which matches the Properties ordinals.
        Doc entity = new Doc( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // folderName
            cursor.getLong(offset + 2), // createTime
            cursor.getLong(offset + 3), // position
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // originPath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // cropPath
            cursor.getInt(offset + 6) // filterType
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Doc entity, int offset) {
        // Refreshes an existing entity in place by writing its fields directly, with the same
        // column mapping as the constructor path.
        entity.docId = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.folderName = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.createTime = cursor.getLong(offset + 2);
        entity.position = cursor.getLong(offset + 3);
        entity.originPath = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.cropPath = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.filterType = cursor.getInt(offset + 6);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Doc entity, long rowId) {
        // The row id from the insert becomes the entity's id, so later updates and deletes of this
        // object find its row.
        entity.setDocId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Doc entity) {
        if(entity != null) {
            return entity.getDocId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Doc entity) {
        // An entity is treated as stored only when its id is set.
        return entity.getDocId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
