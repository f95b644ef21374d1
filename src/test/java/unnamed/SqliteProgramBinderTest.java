/*
 * Binds one value of each kind through SqliteProgramBinder into an insert on an in-memory
 * database, then checks that close also closes the statement and that the row reads back with
 * every type intact.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SqliteProgramBinderTest {
    @Test
    public void bindsEachTypeThenCloses() {
        // A null path opens an in-memory database, so nothing is left on disk.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE t (b BLOB, d REAL, l INTEGER, n TEXT, s TEXT)");
        SQLiteStatement statement = db.compileStatement("INSERT INTO t VALUES (?, ?, ?, ?, ?)");
        SqliteProgramBinder binder = new SqliteProgramBinder(statement);
        binder.bindBlob(1, new byte[] {1, 2});
        binder.bindDouble(2, 1.5);
        binder.bindLong(3, 7);
        binder.bindNull(4);
        // bindString takes the value first and the index second, unlike the other bind methods.
        binder.bindString("x", 5);
        statement.executeInsert();
        binder.close();
        // After close the statement can no longer run, so close reaches the underlying statement.
        assertThrows(IllegalStateException.class, statement::executeInsert);

        try (Cursor c = db.rawQuery("SELECT * FROM t", null)) {
            assertTrue(c.moveToFirst());
            assertArrayEquals(new byte[] {1, 2}, c.getBlob(0));
            assertEquals(1.5, c.getDouble(1), 0);
            assertEquals(7, c.getLong(2));
            // bindNull stored SQL NULL, not an empty value.
            assertTrue(c.isNull(3));
            assertEquals("x", c.getString(4));
        }
        db.close();
    }
}
