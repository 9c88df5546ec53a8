/*
 * Opens, creates and migrates the SQLite file "tough_cache.db" at schema version 4, which holds
 * the cache, tbvc and appcache tables. SQLiteOpenHelper calls onCreate for a new file, onUpgrade
 * when the stored version is below 4 and onDowngrade when it is above. onUpgrade uses hasColumn to
 * add only the columns that are absent.
 */
package com.dralafen.proguard;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class CacheDatabaseHelper extends SQLiteOpenHelper {
   public CacheDatabaseHelper(Context context) {
      super(context, "tough_cache.db", null, 4);
   }

   public CacheDatabaseHelper(Context context, DatabaseErrorHandler errorHandler) {
      super(context, "tough_cache.db", null, 4, errorHandler);
   }

   // Checks whether the schema of the given table mentions the given column.
   private static boolean hasColumn(SQLiteDatabase database, String table, String column) {
      // The pattern wraps the column in %, so a match anywhere in the table's stored CREATE text
      // returns true. No matching row, or an exception, leaves it false.
      boolean found = false;
      Cursor cursor = null;
      try {
         cursor = database.rawQuery("select * from sqlite_master where name = ? and sql like ?", new String[]{table, "%" + column + "%"});
         if (cursor != null && cursor.moveToFirst()) {
            found = true;
         }
      } catch (Exception e) {
         // query failures count as "column not found"
      } finally {
         if (cursor != null && !cursor.isClosed()) {
            cursor.close();
         }
      }
      return found;
   }

   @Override
   public final void onCreate(SQLiteDatabase database) {
      database.execSQL("CREATE TABLE IF NOT EXISTS cache(_id INTEGER  primary key autoincrement,key TEXT,data TEXT,log TEXT,ts INTEGER);");
      database.execSQL("CREATE TABLE IF NOT EXISTS tbvc(_id INTEGER  primary key autoincrement,pkgName TEXT,cdata TEXT,ctime INTEGER,status INTEGER,stype TEXT DEFAULT download);");
      database.execSQL("CREATE TABLE IF NOT EXISTS appcache(_id INTEGER  primary key autoincrement,ad_id INTEGER,pkgName TEXT,data TEXT,ctime INTEGER,pkgName_source TEXT);");
   }

   @Override
   public final void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
      // Every CREATE uses IF NOT EXISTS, so a downgrade only adds missing tables and leaves
      // existing tables and their rows unchanged.
      this.onCreate(database);
   }

   @Override
   public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
      // Upgrades from any version below 4 add the two columns that version 4 declares. hasColumn
      // guards each ALTER so that a column already present does not make it fail.
      if (oldVersion < 4) {
         if (!hasColumn(database, "appcache", "pkgName_source")) {
            database.execSQL("ALTER TABLE appcache ADD COLUMN pkgName_source TEXT");
         }

         if (!hasColumn(database, "tbvc", "stype")) {
            // Rows already in tbvc read the declared default for the new column.
            database.execSQL("ALTER TABLE tbvc ADD COLUMN stype TEXT DEFAULT download");
         }
      }

   }
}
