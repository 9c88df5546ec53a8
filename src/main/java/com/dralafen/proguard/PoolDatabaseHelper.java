/*
 * Opens the SQLite file "pool.db" at version 6 with two tables, td_parse and preparse_cache, that
 * have identical columns.
 */
package com.dralafen.proguard;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class PoolDatabaseHelper extends SQLiteOpenHelper {
   public PoolDatabaseHelper(Context context) {
      super(context, "pool.db", null, 6);
   }

   public PoolDatabaseHelper(Context context, DatabaseErrorHandler errorHandler) {
      super(context, "pool.db", null, 6, errorHandler);
   }

   @Override
   public final void onCreate(SQLiteDatabase database) {
      database.execSQL("CREATE TABLE IF NOT EXISTS td_parse(_id INTEGER primary key autoincrement,_url TEXT,pkg TEXT,p_url TEXT,type INTEGER,ts INTEGER);");
      database.execSQL("CREATE TABLE IF NOT EXISTS preparse_cache(_id INTEGER primary key autoincrement,_url TEXT,pkg TEXT,p_url TEXT,type INTEGER,ts INTEGER);");
   }

   @Override
   public final void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
      // Both version changes rerun onCreate, whose IF NOT EXISTS statements only add missing
      // tables. Existing tables keep their columns and rows, so no schema change reaches them.
      this.onCreate(database);
   }

   @Override
   public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
      this.onCreate(database);
   }
}
