/*
 * Opens the document database, creating tables through the inherited onCreate; an upgrade only
 * logs the two versions and leaves the schema unchanged.
 */
package abc.scanner.db;

import abc.scanner.util.Logger;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

public class DocOpenHelper extends DocDaoMaster.DocSchemaHelper {
    public DocOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Logger.logInfo("MyOpenHelper", "Upgrading schema from version " + oldVersion + " to " + newVersion);
    }

}
