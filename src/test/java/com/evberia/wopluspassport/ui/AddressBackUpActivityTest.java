/*
 * Exercises contact backup and restore against the local server. setUp installs a contacts
 * provider holding two contacts, sets the logged-in phone to 13100000001 and opens the backup
 * screen. Tests read the uploaded vCard text from the server store under addressBooks, keyed by
 * that phone. After a restore they query the contacts provider. The card count of three reflects
 * one card already on the server plus the two uploaded ones.
 */
package com.evberia.wopluspassport.ui;

import static com.evberia.wopluspassport.ui.AccountScreens.click;
import static com.evberia.wopluspassport.ui.AccountScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.RawContacts;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evberia.standin.ContactsProvider;
import com.evberia.standin.Hosts;
import com.evberia.standin.Server;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.UserInfoBean;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 通讯录云端备份和恢复，由“更多”打开 */
@RunWith(RobolectricTestRunner.class)
public class AddressBackUpActivityTest {

	private Server server;
	private ContactsProvider contacts;
	private AddressBackUpActivity activity;

	@Before
	public void setUp() throws Exception {
		server = Hosts.start();
		// The provider is installed before the activity is built, so the backup reads these two
		// contacts.
		contacts = ContactsProvider.install();
		contacts.add("张三", "13100010001", "zhang@example.com", "北京市海淀区1号");
		// Li Si has no email and no address, which covers null fields in the vCard export.
		contacts.add("Li Si", "13100010002", null, null);
		UserInfoBean user = new UserInfoBean();
		user.setPhone("13100000001");
		// The server keys the backup by this phone, and cloud() reads the same key.
		MyApplication.getInstance().setUserInfo(user);
		Context app = RuntimeEnvironment.getApplication();
		activity = Robolectric.buildActivity(AddressBackUpActivity.class, new Intent(app, AddressBackUpActivity.class))
				.setup().get();
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	private String cloud() throws JSONException {
		// getJSONObject and getString throw JSONException if nothing is stored under that key.
		return server.store.seed.getJSONObject("addressBooks").getJSONObject("13100000001").getString("vcard");
	}

	/** 联系人作为 vCard 到了云端（并入已有的王五），提示新增个数，记下时间；同一次再备份不重复上传 */
	@Test
	public void backupUploadsEachContactOnce() throws Exception {
		click(activity, R.id.address_backup_main_backup);
		toast("备份成功\n本次备份新增2个联系人");
		String cloud = cloud();
		assertTrue(cloud, cloud.contains("FN:张三\r\n") && cloud.contains(":13100010001\r\n")
				&& cloud.contains(":zhang@example.com\r\n") && cloud.contains("北京市海淀区1号") && cloud.contains("FN:Li Si\r\n"));
		// Splitting on BEGIN:VCARD gives one more piece than there are cards. For example,
		// "xBEGIN:VCARD aBEGIN:VCARD b" splits into 3 pieces for 2 cards, so 3 here means three
		// cards.
		assertEquals(3, cloud.split("BEGIN:VCARD").length - 1);
		assertTrue(((TextView) activity.findViewById(R.id.address_backup_main_last_time)).getText().toString()
				.startsWith("最后一次备份时间:"));

		// A second backup with unchanged contacts must upload nothing, so the card count stays at
		// 3.
		click(activity, R.id.address_backup_main_backup);
		toast("备份成功\n本次备份没有新增记录");
		assertEquals(3, cloud().split("BEGIN:VCARD").length - 1);
	}

	/** 清空通讯录后恢复，联系人都回来；同名的张三更新号码，不重复 */
	@Test
	public void restoreBringsContactsBackAndUpdatesSameName() throws Exception {
		click(activity, R.id.address_backup_main_backup);
		toast("备份成功\n本次备份新增2个联系人");
		ContentResolver resolver = activity.getContentResolver();
		// Deleting every raw contact empties the address book. 张三 is then re-added with a
		// different number to test the same-name update.
		resolver.delete(RawContacts.CONTENT_URI, null, null);
		contacts.add("张三", "13100019999", null, null);

		click(activity, R.id.address_backup_main_restore);
		// The two added contacts are Li Si and 王五; 张三 already exists, so it is updated instead.
		toast("恢复成功\n本次恢复新增2个联系人");
		StringBuilder phones = new StringBuilder();
		try (Cursor c = resolver.query(Phone.CONTENT_URI, new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null,
				Phone.DISPLAY_NAME)) {
			while (c.moveToNext()) {
				phones.append(c.getString(0)).append(' ').append(c.getString(1)).append(';');
			}
		}
		// Rows are ordered by display name. 张三 now has the backed-up number instead of
		// 13100019999, and the three entries show that no one is duplicated.
		assertEquals("Li Si 13100010002;张三 13100010001;王五 13100010005;", phones.toString());
	}

	/** 没有网络：提示后进度面板收起，返回键又能关闭界面 */
	@Test
	public void withoutNetworkThePanelClosesAndBackWorks() throws Exception {
		// A null active network makes the app see no connection.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(activity, R.id.address_backup_main_backup);
		toast("网络未连接，请检查网络...");
		assertEquals(View.GONE, activity.findViewById(R.id.address_backup_main_linear_progress).getVisibility());
		// Sends the back key directly; it must finish the activity once the progress panel has
		// closed.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}
}
