/*
 * Opens an album page the user owns, then edits that album three times through its edit screen: it
 * renames the album, changes its category and deletes it. After each step it checks the server's
 * album record and whether the album page closed. The helper album looks up the server record by
 * id, and the helper edit turns the edit button's started intent into a running edit activity. The
 * steps share one album page, so they must run in this order.
 */
package com.evberia.wopluspassport.ui;

import static com.evberia.wopluspassport.ui.AccountScreens.toast;
import static com.evberia.wopluspassport.ui.AccountScreens.type;
import static com.evberia.wopluspassport.ui.FavScreens.login;
import static com.evberia.wopluspassport.ui.SettingsScreens.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.evberia.standin.Hosts;
import com.evberia.standin.MainLoop;
import com.evberia.standin.Server;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** 改专辑名和分类，删除空专辑；改完或删完回到的专辑页随之关闭 */
@RunWith(RobolectricTestRunner.class)
public class MyAlbumEditActivityTest {

	/**
	 * Read by album(id) to check what each save or delete stored on the server.
	 */
	private Server server;

	@Before
	public void setUp() throws Exception {
		server = Hosts.start();
		login("13100000001");
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	/** 替身里编号为 id 的专辑，没有时为 null */
	private JSONObject album(int id) throws Exception {
		// Scans the server's "albums" array and compares albumID as an int. It returns the first
		// match, or null when none is left, which the delete step relies on.
		JSONArray albums = server.store.seed.getJSONArray("albums");
		for (int i = 0; i < albums.length(); i++) {
			if (albums.getJSONObject(i).getInt("albumID") == id) {
				return albums.getJSONObject(i);
			}
		}
		return null;
	}

	/** 点专辑页的“编辑” */
	private static MyAlbumEditActivity edit(MyAlbumListActivity list) throws InterruptedException {
		// Robolectric only records the start and does not launch the activity, so the intent is
		// taken and the edit screen is built from it by hand. getNextStartedActivity consumes the
		// intent, so each call needs a fresh click.
		list.findViewById(R.id.my_album_list_title_view_edit_txt).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		return Robolectric.buildActivity(MyAlbumEditActivity.class, intent).setup().get();
	}

	@Test
	public void renameRetagAndDeleteAnEmptyAlbum() throws Exception {
		// 先前新建过专辑：之后打开的专辑页不因此关闭
		MyApplication.getInstance().setIsDelete(true);
		ActivityController<MyAlbumListActivity> controller = Robolectric.buildActivity(MyAlbumListActivity.class,
				new Intent(MyApplication.getInstance(), MyAlbumListActivity.class).putExtra("flagIsMy", 0)
						.putExtra("albumID", "6001").putExtra("albumName", "待整理").putExtra("albumCategory", "家居")).setup();
		MyAlbumListActivity list = controller.get();
		// Waits until the progress view is no longer shown, so the page has finished loading
		// before the check.
		MainLoop.until(() -> !list.findViewById(R.id.my_album_list_progress).isShown(), 10000);
		assertFalse(list.isFinishing());

		MyAlbumEditActivity edit = edit(list);
		type(edit, R.id.my_album_edt_name_detail, "小物件");
		edit.findViewById(R.id.top_title_white_right_text).performClick();
		toast("修改成功");
		assertTrue(edit.isFinishing());
		// Renaming keeps the album's sortId at 2003 while albumName changes.
		assertEquals("小物件", album(6001).getString("albumName"));
		assertEquals(2003, album(6001).getInt("sortId"));
		// Pausing and resuming the album page after a save makes it finish.
		controller.pause().resume();
		assertTrue(list.isFinishing());

		// The category dialog lists the app's sort beans, so the test waits until they have loaded
		// before opening it.
		MainLoop.until(() -> MyApplication.getInstance().getmSortBeans() != null, 10000);
		edit = edit(list);
		edit.findViewById(R.id.my_album_edt_sign_detail).performClick();
		ListView sorts = ShadowDialog.getLatestDialog().findViewById(R.id.album_category_dialog_listview);
		// Picks the first category in the dialog; after saving, the server's className for album
		// 6001 must be "美食".
		sorts.performItemClick(null, 0, 0);
		edit.findViewById(R.id.top_title_white_right_text).performClick();
		MainLoop.until(edit::isFinishing, 10000);
		assertEquals("美食", album(6001).getString("className"));

		edit = edit(list);
		// Delete is confirmed through the popup item that reuses the change_sex_man id.
		edit.findViewById(R.id.my_album_edt_delete_ly).performClick();
		popup(R.id.change_sex_man).performClick();
		toast("删除成功");
		assertTrue(edit.isFinishing());
		// The record is gone, so album returns null.
		assertNull(album(6001));
	}
}
