/*
 * An SQLiteOpenHelper driven by SQL the caller supplies. onCreate runs each table statement in
 * array order. onUpgrade drops each listed table and then reruns onCreate. With the four-argument
 * constructor dropTables stays null, so a version change runs nothing at all.
 */
package com.evberia.framework.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	private String[] tableSql;
	private String[] dropTables;
	public DatabaseHelper(Context context, String name, int version, String[] tableSql) {
		super(context, name, null, version);
		this.tableSql = tableSql;
	}
	
	public DatabaseHelper(Context context, String name, int version, String[] tableSql, String[] dropTables) {
		super(context, name, null, version);
		this.tableSql = tableSql;
		this.dropTables = dropTables;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// With a null or empty array, no table is created.
		if(tableSql == null || tableSql.length <= 0){
			return;
		}
		for(int i = 0; i < tableSql.length; i++){
			db.execSQL(tableSql[i]);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Returning here also skips onCreate, so no statement runs on upgrade without a drop list.
		if(dropTables == null || dropTables.length <= 0){
			return;
		}
		for(int i = 0; i < dropTables.length; i++){
			db.execSQL("DROP TABLE IF EXISTS " + dropTables[i]);
		}
		onCreate(db);
	}

}
