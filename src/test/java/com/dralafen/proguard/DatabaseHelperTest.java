/*
 * Checks, under Robolectric, the schemas that CacheDatabaseHelper and PoolDatabaseHelper create. A
 * new database must hold exactly the listed tables. A hand-built version-3 cache database must
 * reach version 4 with its rows kept, even when the new columns already exist.
 */
package com.dralafen.proguard;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
   private final Context context = RuntimeEnvironment.getApplication();

   @Test
   public void newDatabasesGetTheirTables() {
      // Table names come back sorted and joined by commas, so they are listed here alphabetically.
      assertEquals("appcache,cache,tbvc", tables(new CacheDatabaseHelper(context)));
      assertEquals("preparse_cache,td_parse", tables(new PoolDatabaseHelper(context)));
   }

   @Test
   public void upgradeFromVersion3AddsColumnsAndKeepsRows() {
      // Writes the version-3 layout straight into the file, so that opening it through
      // CacheDatabaseHelper takes the upgrade path.
      SQLiteDatabase old = context.openOrCreateDatabase("tough_cache.db", Context.MODE_PRIVATE, null);
      old.execSQL("CREATE TABLE tbvc(_id INTEGER primary key autoincrement,pkgName TEXT,cdata TEXT,ctime INTEGER,status INTEGER);");
      old.execSQL("CREATE TABLE appcache(_id INTEGER primary key autoincrement,ad_id INTEGER,pkgName TEXT,data TEXT,ctime INTEGER);");
      old.execSQL("INSERT INTO tbvc(pkgName) VALUES ('a')");
      old.execSQL("INSERT INTO appcache(pkgName) VALUES ('b')");
      old.setVersion(3);
      old.close();

      SQLiteDatabase database = new CacheDatabaseHelper(context).getWritableDatabase();
      // The old rows keep their pkgName; stype is filled with download, while pkgName_source is
      // left null.
      assertEquals("a download", row(database, "SELECT pkgName, stype FROM tbvc"));
      assertEquals("b null", row(database, "SELECT pkgName, pkgName_source FROM appcache"));
      assertEquals(4, database.getVersion());
      database.close();
   }

   @Test
   public void upgradeSkipsColumnsThatAreAlreadyThere() {
      CacheDatabaseHelper current = new CacheDatabaseHelper(context);
      // Marks an up-to-date database as version 3, so the upgrade runs on tables that already have
      // the new columns and must still reach version 4.
      current.getWritableDatabase().setVersion(3);
      current.close();

      SQLiteDatabase database = new CacheDatabaseHelper(context).getWritableDatabase();
      assertEquals(4, database.getVersion());
      database.close();
   }

   private static String tables(SQLiteOpenHelper helper) {
      Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT group_concat(name) FROM (SELECT name FROM sqlite_master"
            + " WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence') ORDER BY name)", null);
      cursor.moveToFirst();
      String names = cursor.getString(0);
      cursor.close();
      helper.close();
      return names;
   }

   private static String row(SQLiteDatabase database, String sql) {
      Cursor cursor = database.rawQuery(sql, null);
      // Exactly one row is required; a NULL column reads as null, which prints as "null", as in "b
      // null".
      assertEquals(1, cursor.getCount());
      cursor.moveToFirst();
      String row = cursor.getString(0) + " " + cursor.getString(1);
      cursor.close();
      return row;
   }
}
