/*
 * ContentProvider over one SQLite file holding two tables, one for JSON page data and one for
 * picture records, reached through the datacaches and piccaches paths. A UriMatcher turns each URI
 * into a table-level code or a single-row code; every operation switches on it and throws
 * IllegalArgumentException for any other URI. Row URIs prefix the caller's selection with an _id
 * condition. Queries go through SQLiteQueryBuilder with a per-table projection map and default to
 * ascending _id order. delete, update and a successful insert each notify observers of the URI.
 */
package com.evberia.framework.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 持久化机制缓存数据实体类Provider
 * 
 */
public class CacheContentProvider extends ContentProvider {
    /** 数据库名称 */
    public static final String CACHE_DB_NAME = "dataCache.db";
    /** 数据库版本 */
    public static final int CACHE_DB_VERSION = 1;
    /** 数据表名 */
    public static final String CACHE_DATA_TABLE_NAME = "datacache";
    /**
     * Table holding picture records; its columns are the PIC_CACHE_TABLE constants below.
     */
    public static final String CACHE_PIC_TABLE_NAME = "piccache";
    /** 键 */
    public static final String CACHE_TABLE_KEY = "_id";
    /** 默认排序 */
    public static final String DEFAULT_SORT_ORDER = "_id ASC";
    /** 对外Authority */
    private static final String AUTHORITY = "com.evberia.framework.cache";
    /** 对应匹配uri,用于UriMatcher识别，以识别待操作数据的范围 */
    private static final int DATACAHCHE_MATCH = 1;
    /** 对应匹配uri,用于UriMatcher识别，以识别待操作数据的范围 */
    private static final int DATACAHCHE_ID_MATCH = 2;
    /** 对应匹配uri,用于UriMatcher识别，以识别待操作数据的范围 */
    private static final int PICCAHCHE_MATCH = 3;
    /** 对应匹配uri,用于UriMatcher识别，以识别待操作数据的范围 */
    private static final int PICCAHCHE_ID_MATCH = 4;

    /** 缓存数据表中的列名:请求url类型 **/
    public static final String DATA_CACHE_TABLE_CATEGORY = "category";
    /** 缓存数据表中的列名:请求的页码 **/
    public static final String DATA_CACHE_TABLE_PAGEINDEX = "pageindex";
    /** 缓存数据表中的列名:创建时间 **/
    public static final String DATA_CACHE_TABLE_TIMESTAMP = "timestamp";
    /** 缓存数据表中的列名:返回的页面json **/
    public static final String DATA_CACHE_TABLE_DATA = "data";

    /**
     * 对外Content Uri
     * */
    public static final Uri CONTENT_DATA_URI = Uri
            .parse("content://com.evberia.framework.cache/datacaches");
    /**
     * Table-level URI for picture rows; CacheManager inserts through it.
     */
    public static final Uri CONTENT_PIC_URI = Uri
            .parse("content://com.evberia.framework.cache/piccaches");

    /**
     * Built once in the static block and shared by every provider call.
     */
    private static final UriMatcher uriMatcher;
    /**
     * Maps each public column name to itself; with it set, the query builder accepts only these
     * names in a projection.
     */
    private static final Map<String, String> dataColumMap;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // A "#" segment matches digits only; e.g. datacaches/12 gives the row code, while
        // datacaches/abc matches nothing and is rejected.
        uriMatcher.addURI(AUTHORITY, "datacaches", DATACAHCHE_MATCH);
        uriMatcher.addURI(AUTHORITY, "datacaches/#", DATACAHCHE_ID_MATCH);
        uriMatcher.addURI(AUTHORITY, "piccaches", PICCAHCHE_MATCH);
        uriMatcher.addURI(AUTHORITY, "piccaches/#", PICCAHCHE_ID_MATCH);

        dataColumMap = new HashMap<String, String>();
        dataColumMap.put(CACHE_TABLE_KEY, CACHE_TABLE_KEY);
        dataColumMap.put(DATA_CACHE_TABLE_DATA, DATA_CACHE_TABLE_DATA);
        dataColumMap.put(DATA_CACHE_TABLE_CATEGORY, DATA_CACHE_TABLE_CATEGORY);
        dataColumMap.put(DATA_CACHE_TABLE_PAGEINDEX, DATA_CACHE_TABLE_PAGEINDEX);
        dataColumMap.put(DATA_CACHE_TABLE_TIMESTAMP, DATA_CACHE_TABLE_TIMESTAMP);
    }
    /** 图片缓存数据表中的列名:appid **/
    public static final String PIC_CACHE_TABLE_APPID = "appid";
    /** 图片缓存数据表中的列名:iconPath **/
    public static final String PIC_CACHE_TABLE_ICONPATH = "iconpath";
    /** 图片缓存数据表中的列名:icon_url **/
    public static final String PIC_CACHE_TABLE_ICONURL= "iconurl";
    /** 图片缓存数据表中的列名:创建时间 **/
    public static final String PIC_CACHE_TABLE_TIMESTAMP = "timestamp";
    /**
     * The picture table's own projection map; both tables share the column name "timestamp".
     */
    private static final Map<String, String> picColumMap;
    static {
        picColumMap = new HashMap<String, String>();
        picColumMap.put(CACHE_TABLE_KEY, CACHE_TABLE_KEY);
        picColumMap.put(PIC_CACHE_TABLE_APPID,PIC_CACHE_TABLE_APPID);
        picColumMap.put(PIC_CACHE_TABLE_ICONPATH, PIC_CACHE_TABLE_ICONPATH);
        picColumMap.put(PIC_CACHE_TABLE_ICONURL, PIC_CACHE_TABLE_ICONURL);
        picColumMap.put(PIC_CACHE_TABLE_TIMESTAMP, PIC_CACHE_TABLE_TIMESTAMP);
    }
    /**
     * create a item table
     * */
    private static final String DATA_CACHE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
            + CACHE_DATA_TABLE_NAME
            + " ("
            + CACHE_TABLE_KEY
            + " INTEGER PRIMARY KEY,"
            + DATA_CACHE_TABLE_CATEGORY
            + " INTEGER,"
            + DATA_CACHE_TABLE_PAGEINDEX
            + " TEXT,"
            + DATA_CACHE_TABLE_TIMESTAMP
            + " TEXT,"
            + DATA_CACHE_TABLE_DATA + " TEXT);";
    /**
     * Both statements use IF NOT EXISTS, so running them on a database that already has the tables
     * does nothing.
     */
    private static final String PIC_CACHE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
            + CACHE_PIC_TABLE_NAME
            + " ("
            + CACHE_TABLE_KEY
            + " INTEGER PRIMARY KEY,"
            + PIC_CACHE_TABLE_ICONURL
            + " TEXT,"
            + PIC_CACHE_TABLE_ICONPATH
            + " TEXT,"
            + PIC_CACHE_TABLE_TIMESTAMP
            + " TEXT,"
            + PIC_CACHE_TABLE_APPID + " TEXT);";
    /**
     * Created in onCreate; every operation below opens the database through it.
     */
    private DatabaseHelper dbHelper;

    @Override
    public boolean onCreate() {
        // No drop list is passed, so DatabaseHelper.onUpgrade returns at once and a version change
        // leaves the tables as they are.
        dbHelper = new DatabaseHelper(getContext(), CACHE_DB_NAME, CACHE_DB_VERSION,
                new String[]{DATA_CACHE_TABLE_SQL,PIC_CACHE_TABLE_SQL});

        // The database is not opened here; the first getWritableDatabase or getReadableDatabase
        // call opens it.
        return true;
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        switch (uriMatcher.match(uri)) {
            case DATACAHCHE_ID_MATCH:
                // parseId reads the last path segment; e.g. datacaches/7 with where "category=3"
                // becomes "_id=7 AND (category=3)". The brackets keep an OR in the caller's clause
                // from widening the id condition.
                long dataCacheId = ContentUris.parseId(uri);
                String dataCacheWhere = CACHE_TABLE_KEY + "=" + dataCacheId
                        + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "");
                count = db.delete(CACHE_DATA_TABLE_NAME, dataCacheWhere, whereArgs);
                break;
            case DATACAHCHE_MATCH:
                // A table-level delete with a null where clause removes every row in the table.
                count = db.delete(CACHE_DATA_TABLE_NAME, where, whereArgs);
                break;
            case PICCAHCHE_ID_MATCH:
                long picCacheId = ContentUris.parseId(uri);
                String picCacheWhere = CACHE_TABLE_KEY + "=" + picCacheId
                        + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "");
                count = db.delete(CACHE_PIC_TABLE_NAME, picCacheWhere, whereArgs);
                break;
            case PICCAHCHE_MATCH:
                count = db.delete(CACHE_PIC_TABLE_NAME, where, whereArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Notification goes to the URI as given, even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        String type;
        switch (uriMatcher.match(uri)) {
            case DATACAHCHE_MATCH:
            case PICCAHCHE_MATCH:
                // Table URIs get the dir MIME type and row URIs the item type; both tables share
                // the same subtype.
                type = "vnd.android.cursor.dir/vnd.infinit.framework.cache";
                break;
            case DATACAHCHE_ID_MATCH:
            case PICCAHCHE_ID_MATCH:
                type = "vnd.android.cursor.item/vnd.infinit.framework.cache";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        ContentValues values;

        if (initialValues != null) {
            // Insert works on a copy of the caller's values; a null argument becomes an empty set.
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }
        String tableName;
        // Only table-level URIs are accepted; a row URI such as datacaches/5 throws.
        switch (uriMatcher.match(uri)) {
            case DATACAHCHE_MATCH:
                tableName = CACHE_DATA_TABLE_NAME;
                break;
            case PICCAHCHE_MATCH:
                tableName = CACHE_PIC_TABLE_NAME;
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // SQLiteDatabase.insert returns -1 when the insert fails.
        long rowId = db.insert(tableName, null, values);
        Uri retUri = null;
        if (rowId > 0) {
            retUri = ContentUris.withAppendedId(uri, rowId);
            getContext().getContentResolver().notifyChange(retUri, null);
            return retUri;
        }

        return retUri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String orderBy;

        // The first switch picks the table and the sort order; a null or empty sortOrder falls
        // back to "_id ASC".
        switch (uriMatcher.match(uri)) {
            case DATACAHCHE_MATCH:
            case DATACAHCHE_ID_MATCH:
                qb.setTables(CACHE_DATA_TABLE_NAME);
                if (TextUtils.isEmpty(sortOrder)) {
                    orderBy = DEFAULT_SORT_ORDER;
                } else {
                    orderBy = sortOrder;
                }
                break;
            case PICCAHCHE_MATCH:
            case PICCAHCHE_ID_MATCH:
                qb.setTables(CACHE_PIC_TABLE_NAME);
                if (TextUtils.isEmpty(sortOrder)) {
                    orderBy = DEFAULT_SORT_ORDER;
                } else {
                    orderBy = sortOrder;
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // The second switch sets the projection map; for row URIs it also adds an _id condition,
        // which the builder combines with the caller's selection.
        switch (uriMatcher.match(uri)) {
            case DATACAHCHE_MATCH:
                qb.setProjectionMap(dataColumMap);
                break;
            case DATACAHCHE_ID_MATCH:
                qb.setProjectionMap(dataColumMap);
                qb.appendWhere(CACHE_TABLE_KEY + "=" + ContentUris.parseId(uri));
                break;
            case PICCAHCHE_MATCH:
                qb.setProjectionMap(picColumMap);
                break;
            case PICCAHCHE_ID_MATCH:
                qb.setProjectionMap(picColumMap);
                qb.appendWhere(CACHE_TABLE_KEY + "=" + ContentUris.parseId(uri));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // No grouping or having clause is applied.
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);
        // Lets the returned cursor observe change notifications sent for this URI.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;

    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;

        switch (uriMatcher.match(uri)) {
            case DATACAHCHE_MATCH:
                // A table-level update with a null where clause changes every row.
                count = db.update(CACHE_DATA_TABLE_NAME, values, where, whereArgs);
                break;
            case DATACAHCHE_ID_MATCH:
                long dataCacheId = ContentUris.parseId(uri);
                String dataCacheWhere = CACHE_TABLE_KEY + "=" + dataCacheId
                        + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "");
                count = db.update(CACHE_DATA_TABLE_NAME, values, dataCacheWhere, whereArgs);
                break;
            case PICCAHCHE_MATCH:
                count = db.update(CACHE_PIC_TABLE_NAME, values, where, whereArgs);
                break;
            case PICCAHCHE_ID_MATCH:
                long picCacheId = ContentUris.parseId(uri);
                String picCacheWhere = CACHE_TABLE_KEY + "=" + picCacheId
                        + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "");
                count = db.update(CACHE_PIC_TABLE_NAME, values, picCacheWhere, whereArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // As in delete, observers are notified even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

}
