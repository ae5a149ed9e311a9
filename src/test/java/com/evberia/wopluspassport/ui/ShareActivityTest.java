/*
 * Drives ShareActivity from two launchers: the share of a favourite, and the share of checked
 * installed apps. contacts fills the phone book and the SIM card, and openShare waits until those
 * contacts are grouped by initial. pickAlice and head then act on the list's header row and its
 * contact rows. A number that is not a Unicom number is refused by name. Picking Alice together
 * with sharing to oneself sends both numbers, with the own number first. The result appears as the
 * last share entry, or the last app share batch, on the server.
 */
package com.evberia.wopluspassport.ui;

import static com.evberia.wopluspassport.ui.AccountScreens.click;
import static com.evberia.wopluspassport.ui.AccountScreens.started;
import static com.evberia.wopluspassport.ui.AccountScreens.toast;
import static com.evberia.wopluspassport.ui.FavScreens.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.evberia.standin.ContactsProvider;
import com.evberia.standin.Hosts;
import com.evberia.standin.InstalledApps;
import com.evberia.standin.MainLoop;
import com.evberia.standin.Server;
import com.evberia.tools.PopWindowUtils;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.SubRecords;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 收藏详情的分享面板选“沃分享”，从通讯录和 SIM 卡的联通号码里选人，也分享给自己；应用分享也经此界面 */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

	private Server server;

	@Before
	public void setUp() throws Exception {
		server = Hosts.start();
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	/** 通讯录：8号、Émile（@ 组）、Alice（A 组）、王五（138，不列出）；SIM 卡：小红（X 组） */
	private static void contacts() {
		ContactsProvider contacts = ContactsProvider.install();
		contacts.add("8号", "13100000099", null, null);
		contacts.add("Émile", "13100008003", null, null);
		// The number is written with spaces, but it is sent as 13100008001, so spaces are dropped
		// before sharing.
		contacts.add("Alice", "131 0000 8001", null, null);
		contacts.add("王五", "13800000000", null, null);
		ContentValues sim = new ContentValues();
		sim.put("name", "小红");
		sim.put("number", "13100008002");
		RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://icc/adn"), sim);
	}

	/** 打开 from 启动的分享界面，等联系人按首字母分好组 */
	private static ShareActivity openShare(Activity from) throws InterruptedException {
		// The screen also gets window focus after setup, as it would on a device, before the list
		// is read.
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, started(from, ShareActivity.class)).setup()
				.windowFocusChanged(true).get();
		ExpandableListView list = (ExpandableListView) share.findViewById(R.id.share_select_constact_list);
		// Three groups are expected: @ (8号, Émile), A (Alice) and X (小红); 王五's 138 number forms
		// none.
		MainLoop.until(() -> list.getExpandableListAdapter().getGroupCount() == 3, 10000);
		return share;
	}

	/** 点 A 组（第二组）的 Alice（列表头、@ 组及其两人之后），等她进收件人框 */
	private static void pickAlice(ShareActivity share) throws InterruptedException {
		ExpandableListView list = (ExpandableListView) share.findViewById(R.id.share_select_constact_list);
		// Position 5 counts the header (0), the @ group (1), 8号 (2), Émile (3) and the A group
		// (4), so Alice is at 5.
		list.performItemClick(list.getExpandableListAdapter().getChildView(1, 0, true, null, list), 5, 0);
		TextView to = (TextView) head(share).findViewById(R.id.fav_detail_share_detail_main_edit_contract);
		MainLoop.until(() -> "Alice".equals(to.getText().toString()), 10000);
	}

	/** 列表头（评论、收件人、分享给自己） */
	private static View head(ShareActivity share) {
		ExpandableListView list = (ExpandableListView) share.findViewById(R.id.share_select_constact_list);
		// The header with the message, recipient and share-to-self views is adapter position 0.
		return list.getAdapter().getView(0, null, list);
	}

	@Test
	public void shareFavouriteToContactAndSelf() throws Exception {
		login("13100000001");
		contacts();
		SubRecords fav = new SubRecords();
		fav.setFavID("2101");
		fav.setTitle("红烧肉");
		fav.setContent("红烧肉，分享给大家。");
		fav.setWebsite("");
		// A plain Activity is enough to launch the share, since intent2Share only needs a context
		// that starts the next screen.
		Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
		PopWindowUtils.getInstance().intent2Share(detail, fav);
		ShareActivity share = openShare(detail);
		ExpandableListView list = (ExpandableListView) share.findViewById(R.id.share_select_constact_list);
		View groupA = list.getExpandableListAdapter().getGroupView(1, true, null, list);
		assertEquals("A", ((TextView) groupA.findViewById(R.id.share_select_constact_list_item_text_char)).getText().toString());

		TextView to = (TextView) head(share).findViewById(R.id.fav_detail_share_detail_main_edit_contract);
		to.setText("13800000000");
		((TextView) head(share).findViewById(R.id.fav_detail_share_detail_main_edit_commendMessage)).setText("好吃");
		click(share, R.id.top_new_white_right);
		// The number typed by hand is checked on send, and the toast names the number that failed.
		toast("请确认 13800000000 是否为联通号码");
		to.setText("");

		pickAlice(share);
		head(share).findViewById(R.id.fav_detail_share_detail_is2self_on).performClick();
		// Share-to-self puts the logged-in number before the picked contact, comma-separated.
		assertEquals("13100000001,Alice", to.getText().toString());
		click(share, R.id.top_new_white_right);
		MainLoop.until(share::isFinishing, 10000);

		// The result code is 0, which is Activity.RESULT_CANCELED, yet a result Intent is still
		// set.
		assertEquals(0, shadowOf(share).getResultCode());
		assertNotNull(shadowOf(share).getResultIntent());
		JSONArray shares = server.store.seed.getJSONArray("shares");
		// The last entry is read because the seed data may already hold earlier shares.
		JSONObject sent = shares.getJSONObject(shares.length() - 1);
		// The own number comes first and Alice's number has no spaces, matching the order shown in
		// the recipient field.
		assertEquals("[\"13100000001\",\"13100008001\"]", sent.getJSONArray("sharePhone").toString());
		assertEquals("2101", sent.getString("favid"));
		assertEquals("好吃", sent.getString("commendMessage"));
	}

	/** 应用分享带上输入的分享理由，也分享给自己 */
	@Test
	public void shareAppsWithTheirReason() throws Exception {
		login("13100000001");
		contacts();
		// Installs one fake app named 应用1, so the app list has a row to check.
		InstalledApps.install("com.example.app1", "应用1", "1.0", 2048, false);
		AndroidAppShareActivity apps = Robolectric.buildActivity(AndroidAppShareActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AndroidAppShareActivity.class)).setup().get();
		ListView appList = (ListView) apps.findViewById(R.id.android_app_share_main_listview);
		MainLoop.until(() -> appList.getVisibility() == View.VISIBLE, 10000);
		// Ticks the first app's checkbox before the right title button moves on to ShareActivity.
		appList.getAdapter().getView(0, null, appList).findViewById(R.id.android_app_share_main_listview_item_cb).performClick();
		click(apps, R.id.top_new_white_right);
		ShareActivity share = openShare(apps);
		pickAlice(share);
		head(share).findViewById(R.id.fav_detail_share_detail_is2self_on).performClick();
		((TextView) head(share).findViewById(R.id.fav_detail_share_detail_main_edit_commendMessage)).setText("这两个好用");
		click(share, R.id.top_new_white_right);
		toast("分享成功");
		JSONArray batches = server.store.seed.getJSONArray("appShares");
		JSONObject batch = batches.getJSONObject(batches.length() - 1);
		// The reason typed in ShareActivity is sent with the app batch as shareidea.
		assertEquals("这两个好用", batch.getString("shareidea"));
		JSONArray friends = batch.getJSONArray("friendList");
		assertEquals(2, friends.length());
		// Friends keep the same order as the recipient field: self first, then Alice.
		assertEquals("13100000001", friends.getJSONObject(0).getString("friendPhone"));
		assertEquals("13100008001", friends.getJSONObject(1).getString("friendPhone"));
	}
}
