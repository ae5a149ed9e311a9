// Stand-in for xUtils' DbUtils: reads entities from the app's SQLite database (table = the entity's simple
// class name, columns = its fields).
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库查询，库在第一次查询时打开
 */
public class DbUtils {
	private final Context context;
	private final String dbName;
	private SQLiteDatabase database;

	private DbUtils(Context context, String dbName) {
		this.context = context.getApplicationContext();
		this.dbName = dbName;
	}

	/**
	 * Each call makes a new instance, while xUtils keeps one instance per database name.
	 */
	public static DbUtils create(Context context, String dbName) {
		return new DbUtils(context, dbName);
	}

	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return query(entityType, null, null);
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		return query((Class<T>) selector.getEntityType(), selector.getWhere(), selector.getArgs());
	}

	private synchronized SQLiteDatabase database() {
		if (database == null || !database.isOpen()) {
			database = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
		}
		return database;
	}

	private <T> List<T> query(Class<T> entityType, String where, String[] args) throws DbException {
		List<T> result = new ArrayList<T>();
		Cursor cursor = null;
		try {
			// The table is the simple class name, and a missing table fails as a DbException.
			// xUtils uses the full class name with dots turned to underscores, unless @Table names
			// the table, and returns null when the table is missing.
			cursor = database().query(entityType.getSimpleName(), null, where, args, null, null, null);
			while (cursor.moveToNext()) {
				T entity = entityType.newInstance();
				for (Field field : entityType.getDeclaredFields()) {
					int column = cursor.getColumnIndex(field.getName());
					if (column < 0 || Modifier.isStatic(field.getModifiers()) || cursor.isNull(column)) {
						continue;
					}
					field.setAccessible(true);
					Class<?> type = field.getType();
					if (type == int.class || type == Integer.class) {
						field.set(entity, cursor.getInt(column));
					} else if (type == long.class || type == Long.class) {
						field.set(entity, cursor.getLong(column));
					} else if (type == double.class || type == Double.class) {
						field.set(entity, cursor.getDouble(column));
					} else if (type == float.class || type == Float.class) {
						field.set(entity, cursor.getFloat(column));
					} else if (type == boolean.class || type == Boolean.class) {
						field.set(entity, cursor.getInt(column) != 0);
					} else if (type == String.class) {
						field.set(entity, cursor.getString(column));
					}
				}
				result.add(entity);
			}
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}
}
