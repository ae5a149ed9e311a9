// Stand-in for the phone's contacts provider (com.android.contacts) and the SIM card's phone book (icc/adn): a small working ContentProvider over an in-memory SQLite database.
package com.evberia.standin;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

/**
 * 通讯录替身。每个原始联系人（raw_contacts）自成一个联系人（contact_id 即其 _id），
 * 显示名取姓名行，没有时取第一个号码；数据行（data）的列同 ContactsContract.Data（data1…data15）。
 * 路径：contacts、raw_contacts、data、data/phones、data/emails、data/postals；SIM 卡为 icc 的 adn（列 name、number，
 * 查询时另有 display_name、data1、photo_id、contact_id，与手机联系人的投影相同）。applyBatch 用 ContentProvider 自己的实现。
 */
public class ContactsProvider extends ContentProvider {

	/** 只读的视图（查询用）和可写的表 */
	private static final Map<String, String[]> PATHS = new HashMap<>();
	/** data 下按 MIME 类型筛选的路径 */
	private static final Map<String, String> KINDS = new HashMap<>();

	static {
		PATHS.put("contacts", new String[] { "contacts", null });
		PATHS.put("raw_contacts", new String[] { "raw_contacts", "raw_contacts" });
		PATHS.put("data", new String[] { "view_data", "data" });
		PATHS.put("adn", new String[] { "view_adn", "adn" });
		KINDS.put("data/phones", Phone.CONTENT_ITEM_TYPE);
		KINDS.put("data/emails", Email.CONTENT_ITEM_TYPE);
		KINDS.put("data/postals", StructuredPostal.CONTENT_ITEM_TYPE);
	}

	private SQLiteDatabase db;

	/** 在 Robolectric 里登记为 com.android.contacts 和 icc 的提供者（空的通讯录） */
	public static ContactsProvider install() {
		ContactsProvider provider = Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		ShadowContentResolver.registerProviderInternal("icc", provider);
		return provider;
	}

	/** 加一个联系人：姓名、手机号、邮箱（住宅）、住址（住宅），为 null 的不加；返回联系人编号 */
	public long add(String name, String phone, String email, String address) {
		long id = ContentUris.parseId(insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
		row(id, StructuredName.CONTENT_ITEM_TYPE, name, 0);
		row(id, Phone.CONTENT_ITEM_TYPE, phone, Phone.TYPE_MOBILE);
		row(id, Email.CONTENT_ITEM_TYPE, email, Email.TYPE_HOME);
		row(id, StructuredPostal.CONTENT_ITEM_TYPE, address, StructuredPostal.TYPE_HOME);
		return id;
	}

	private void row(long rawId, String mimeType, String value, int type) {
		if (value != null) {
			ContentValues values = new ContentValues();
			values.put("raw_contact_id", rawId);
			values.put("mimetype", mimeType);
			values.put("data1", value);
			values.put("data2", type);
			insert(ContactsContract.Data.CONTENT_URI, values);
		}
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		StringBuilder data = new StringBuilder();
		for (int i = 1; i <= 15; i++) {
			data.append(", data").append(i).append(i == 15 ? " BLOB" : " TEXT");
		}
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
				+ " account_type TEXT, account_name TEXT, deleted INTEGER NOT NULL DEFAULT 0)");
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL,"
				+ " mimetype TEXT NOT NULL, is_primary INTEGER NOT NULL DEFAULT 0" + data + ")");
		db.execSQL("CREATE TABLE adn (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, number TEXT)");
		db.execSQL("CREATE VIEW contacts AS SELECT r._id AS _id, COALESCE("
				+ "(SELECT data1 FROM data WHERE raw_contact_id = r._id AND mimetype = '" + StructuredName.CONTENT_ITEM_TYPE + "'),"
				+ "(SELECT data1 FROM data WHERE raw_contact_id = r._id AND mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'))"
				+ " AS display_name, EXISTS (SELECT 1 FROM data WHERE raw_contact_id = r._id AND mimetype = '"
				+ Phone.CONTENT_ITEM_TYPE + "') AS has_phone_number, 0 AS photo_id FROM raw_contacts r");
		db.execSQL("CREATE VIEW view_data AS SELECT d.*, d.raw_contact_id AS contact_id, c.display_name AS display_name,"
				+ " 0 AS photo_id FROM data d JOIN contacts c ON c._id = d.raw_contact_id");
		db.execSQL("CREATE VIEW view_adn AS SELECT _id, name, number, name AS display_name, number AS data1,"
				+ " 0 AS photo_id, _id AS contact_id FROM adn");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String path = path(uri);
		String kind = KINDS.get(path);
		if (kind != null) {
			selection = "mimetype = ?" + (selection == null ? "" : " AND (" + selection + ")");
			String[] args = new String[selectionArgs == null ? 1 : selectionArgs.length + 1];
			args[0] = kind;
			if (selectionArgs != null) {
				System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
			}
			selectionArgs = args;
			path = "data";
		}
		return db.query(table(path, 0), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = table(path(uri), 1);
		long id = db.insertOrThrow(table, "_id", values);
		if (table.equals("raw_contacts")) {
			db.execSQL("UPDATE raw_contacts SET contact_id = _id WHERE _id = ?", new Object[] { id });
		}
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(table(path(uri), 1), values, selection, selectionArgs);
	}

	/** 删原始联系人时连同它的数据行 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = db.delete(table(path(uri), 1), selection, selectionArgs);
		db.execSQL("DELETE FROM data WHERE raw_contact_id NOT IN (SELECT _id FROM raw_contacts)");
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	private static String path(Uri uri) {
		return String.join("/", uri.getPathSegments());
	}

	private static String table(String path, int write) {
		String[] tables = PATHS.get(path);
		if (tables == null || tables[write] == null) {
			throw new IllegalArgumentException("unknown uri path " + path);
		}
		return tables[write];
	}
}
