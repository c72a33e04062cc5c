/*
 * Robolectric tests of the greenDAO Doc table on a file-backed database named doc-test.db. Rows
 * that share a createTime form one document, and they are read back in descending position order.
 * Deleting rows that were never inserted throws DaoException. Each DAO comes from its own session,
 * so reads after reopening go to the database rather than to cached entities.
 */
package abc.scanner.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import abc.scanner.entity.Doc;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DocDaoTest {

    /**
     * Each call opens a new helper and session on the same file, so two DAOs share rows but not
     * their identity scope.
     */
    private DocDao openDao(Context context) {
        return new DocDaoMaster(new DocOpenHelper(context, "doc-test.db").getWritableDb()).newSession().getDocDao();
    }

    /**
     * The pages of one document: rows with the given createTime, highest position first.
     */
    private List<Doc> pages(DocDao dao, long createTime) {
        return dao.queryBuilder().where(DocDao.Properties.CreateTime.eq(createTime))
                .orderDesc(DocDao.Properties.Position).list();
    }

    @Test
    public void pagesOfOneDocumentAreQueriedInPositionOrderAndDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        DocDao dao = openDao(context);
        // The Receipts rows are inserted at positions 10, 30 and 20, out of order. The Letters row
        // has another createTime and must not appear in the Receipts query.
        dao.insertInTx(Arrays.asList(
                new Doc(null, "Receipts", 1000L, 10L, "/a/1.jpg", null, 1),
                new Doc(null, "Receipts", 1000L, 30L, "/a/2.jpg", "/a/2c.jpg", 2),
                new Doc(null, "Letters", 2000L, 20L, "/b/1.jpg", null, 1),
                new Doc(null, "Receipts", 1000L, 20L, "/a/3.jpg", null, 3)));
        assertTrue(context.getDatabasePath("doc-test.db").exists());

        // a fresh session reads the rows back from the file, not from the identity scope
        DocDao reopened = openDao(context);
        List<Doc> receipts = pages(reopened, 1000L);
        assertEquals(3, receipts.size());
        // Expected order is position 30 (/a/2.jpg), then 20 (/a/3.jpg), then 10 (/a/1.jpg).
        assertEquals("/a/2.jpg", receipts.get(0).originPath);
        assertEquals("/a/2c.jpg", receipts.get(0).cropPath);
        assertEquals(2, receipts.get(0).filterType);
        assertEquals("/a/3.jpg", receipts.get(1).originPath);
        assertNull(receipts.get(2).cropPath);
        assertEquals("Receipts", receipts.get(2).folderName);

        // Removing the position-20 page leaves 30 then 10, and the Letters document still has its
        // one page.
        reopened.delete(receipts.get(1));
        receipts = pages(reopened, 1000L);
        assertEquals(Arrays.asList("/a/2.jpg", "/a/1.jpg"),
                Arrays.asList(receipts.get(0).originPath, receipts.get(1).originPath));
        assertEquals(1, pages(reopened, 2000L).size());
    }

    @Test(expected = DaoException.class)
    public void deletingPagesThatWereNeverStoredFails() {
        // PreviewDocSaver logs "db do not contains this data" on this
        openDao(RuntimeEnvironment.getApplication())
                .deleteInTx(Arrays.asList(new Doc(null, "New", 1L, 1L, "/c.jpg", null, 1)));
    }
}
