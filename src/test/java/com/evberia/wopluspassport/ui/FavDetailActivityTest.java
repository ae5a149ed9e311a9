/*
 * Opens a single favorite item's detail screen through the FavScreens helpers and checks what it
 * shows and what its buttons do. The cases are comments, the gallery and image save, the owner
 * page, the share popup, web items, like and unlike, a suspended account and collecting into a new
 * album. Like and collect tests log in first, then read server records to confirm the counts
 * changed there, not only on screen. A record is fetched once before the clicks and read again
 * afterwards, so those assertions depend on the server updating that same object.
 */
package com.evberia.wopluspassport.ui;

import static com.evberia.wopluspassport.ui.AccountScreens.started;
import static com.evberia.wopluspassport.ui.AccountScreens.toast;
import static com.evberia.wopluspassport.ui.FavScreens.detail;
import static com.evberia.wopluspassport.ui.FavScreens.login;
import static com.evberia.wopluspassport.ui.FavScreens.record;
import static com.evberia.wopluspassport.ui.FavScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evberia.standin.Hosts;
import com.evberia.standin.MainLoop;
import com.evberia.standin.Server;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.CommentListBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** 详情、赞、收藏到专辑：从首页点开的一条收藏 */
@RunWith(RobolectricTestRunner.class)
public class FavDetailActivityTest {

	private Server server;

	@Before
	public void setUp() throws Exception {
		server = Hosts.start();
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	@Test
	public void showsItemCommentsGalleryWithSaveAndOwner() throws Exception {
		FavDetailActivity detail = detail("2103").get();
		ListView comments = detail.findViewById(R.id.fav_detail_main_list_comment);
		// Comments load asynchronously, so the test waits for both rows before reading the header
		// texts.
		MainLoop.until(() -> comments.getAdapter().getCount() == 2, 10000);
		assertEquals("客厅一角", text(detail, R.id.fav_detail_main_text_title));
		assertEquals("阿强", text(detail, R.id.fav_detail_main_text_nickname));
		assertEquals("2条评论", text(detail, R.id.fav_detail_main_text_commentnum));
		assertEquals("下次试试", ((CommentListBean) comments.getAdapter().getItem(0)).getContent());

		detail.findViewById(R.id.fav_detail_main_img_pic).performClick();
		Dialog gallery = ShadowDialog.getLatestDialog();
		// 1/1 shows that the gallery opened on the only picture of this item.
		assertEquals("1/1", ((TextView) gallery.findViewById(R.id.appdetail_cut_image_text)).getText().toString());
		// Marks external storage as mounted so the save has somewhere to write.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		gallery.findViewById(R.id.appdetail_cut_image_img_download).performClick();
		// The save is confirmed by clicking the popup option with the id change_sex_man.
		SettingsScreens.popup(R.id.change_sex_man).performClick();
		// String.valueOf turns a missing toast into "null", so startsWith does not throw while
		// waiting.
		MainLoop.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存至"), 10000);
		// The toast carries the saved path after its prefix. A non-empty file at that path proves
		// the image was written.
		assertTrue(new File(ShadowToast.getTextOfLatestToast().substring("图片已保存至".length())).length() > 0);

		detail.findViewById(R.id.fav_detail_main_text_nickname).performClick();
		// Tapping the nickname opens the owner's home page with that user's id, 1003.
		assertEquals("1003", started(detail, PersonalHomepageActivity.class).getStringExtra("friendId"));
		detail.findViewById(R.id.fav_detail_main_img_share).performClick();
		assertNotNull(SettingsScreens.popup(R.id.qr_share_top_linear_gridview_share));
	}

	@Test
	public void webItemOpensItsPage() throws Exception {
		FavDetailActivity detail = detail("2124").get();
		detail.findViewById(R.id.fav_detail_main_img_pic).performClick();
		// Item 2124 is a web item, so its picture opens a web page instead of the gallery.
		assertEquals("http://www.example.com/fav/2124", started(detail, WebviewActivity.class).getDataString());
	}

	@Test
	public void likeAndUnlikeChangeTheCount() throws Exception {
		login("13100000001");
		FavDetailActivity detail = detail("2103").get();
		JSONObject fav = record(server, "favs", "favID", 2103);
		detail.findViewById(R.id.fav_detail_main_img_like).performClick();
		// Waits for the on-screen count to change. The record fetched before the clicks then shows
		// the server count going from 2 to 3, and back to 2 after the second click.
		MainLoop.until(() -> "3".equals(text(detail, R.id.fav_detail_main_text_like_count)), 10000);
		assertEquals(3, fav.getInt("likeNumber"));
		detail.findViewById(R.id.fav_detail_main_img_like).performClick();
		MainLoop.until(() -> "2".equals(text(detail, R.id.fav_detail_main_text_like_count)), 10000);
		assertEquals(2, fav.getInt("likeNumber"));
	}

	/** 状态应答没到时赞成功不出错；赞失败后恢复原状态，再点发对 */
	@Test
	public void likeWithoutStateAndAfterAFailure() throws Exception {
		login("13100000001");
		// The intent is built while the server is up. The server is then stopped, so the detail
		// screen's first requests fail.
		Intent intent = FavScreens.intent("2103");
		Hosts.stop();
		FavDetailActivity detail = Robolectric.buildActivity(FavDetailActivity.class, intent).setup().get();
		// The screen opens without its like state. The like must still work once the server is
		// back.
		toast("网络请求失败");
		// Starting again returns a new server, so the field is replaced and later lookups use it.
		server = Hosts.start();
		detail.findViewById(R.id.fav_detail_main_img_like).performClick();
		MainLoop.until(() -> "3".equals(text(detail, R.id.fav_detail_main_text_like_count)), 10000);

		JSONObject user = server.store.findUser("userName", "13100000001");
		// Renaming the user on the server makes the next unlike request fail, as the failure toast
		// shows.
		user.put("userName", "renamed");
		detail.findViewById(R.id.fav_detail_main_img_like).performClick();
		toast("取消赞失败");
		// After the name is restored, the next click must again be an unlike. That proves the
		// failed attempt restored the liked state, and the count drops from 3 to 2.
		user.put("userName", "13100000001");
		detail.findViewById(R.id.fav_detail_main_img_like).performClick();
		MainLoop.until(() -> "2".equals(text(detail, R.id.fav_detail_main_text_like_count)), 10000);
	}

	@Test
	public void suspendedAccountCannotLike() throws Exception {
		login("13100000003");
		FavDetailActivity detail = detail("2103").get();
		detail.findViewById(R.id.fav_detail_main_img_like).performClick();
		// The refusal appears at once, with no wait, and no screen is started.
		assertEquals("账户被挂起，请联系管理员", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void collectsIntoANewAlbumWithACategory() throws Exception {
		login("13100000001");
		ActivityController<FavDetailActivity> controller = detail("2124");
		FavDetailActivity detail = controller.get();
		detail.findViewById(R.id.fav_detail_main_img_collect).performClick();
		// The detail screen is paused once the chooser is built, as when the chooser covers it.
		MyAlbumChooseActivity choose = Robolectric.buildActivity(MyAlbumChooseActivity.class, started(detail, MyAlbumChooseActivity.class)).setup().get();
		controller.pause();
		ListView albums = choose.findViewById(R.id.album_listview);
		// The chooser lists this user's three albums; the new album makes four.
		MainLoop.until(() -> albums.getAdapter() != null && albums.getAdapter().getCount() == 3, 10000);

		choose.findViewById(R.id.album_creat_ly).performClick();
		Dialog add = ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.add_album_dialog_name_edt)).setText("想做的菜");
		// The category dialog needs the category list to be loaded into the application first.
		MainLoop.until(() -> MyApplication.getInstance().getmSortBeans() != null, 10000);
		add.findViewById(R.id.add_album_dialog_category_txt).performClick();
		ListView categories = ShadowDialog.getLatestDialog().findViewById(R.id.album_category_dialog_listview);
		// Picks the first category, which the server stores as 美食.
		categories.performItemClick(null, 0, 0);
		add.findViewById(R.id.add_album_dialog_creat_txt).performClick();
		MainLoop.until(() -> albums.getAdapter().getCount() == 4, 10000);
		JSONObject album = record(server, "albums", "albumName", "想做的菜");
		assertEquals("美食", album.getString("className"));

		// Choosing the new album at position 3 finishes the chooser.
		albums.performItemClick(null, 3, 3);
		assertTrue(choose.isFinishing());
		// The collect toast and the count rising from 3 to 4 are checked only after the detail
		// screen resumes.
		controller.resume();
		toast("收藏成功");
		assertEquals("4", text(detail, R.id.fav_detail_main_text_collect_count));
		// The collected copy records its source item in from, sits in the new album and belongs to
		// user id 1001.
		JSONObject copy = record(server, "favs", "from", "favID:2124");
		assertEquals(album.getInt("albumID"), copy.getInt("specialId"));
		assertEquals(1001, copy.getInt("userId"));
	}

	@Test
	public void backingOutOfTheChooserCollectsNothing() throws Exception {
		login("13100000001");
		ActivityController<FavDetailActivity> controller = detail("2124");
		MyApplication.getInstance().setNiCategory(2011);
		controller.get().findViewById(R.id.fav_detail_main_img_collect).performClick();
		assertNotNull(started(controller.get(), MyAlbumChooseActivity.class));
		// Pauses and resumes without choosing an album, as when the user backs out of the chooser.
		controller.pause().resume();
		// 替身依次处理请求：再取一次首页，之前该发的收藏请求就已处理过了
		FavScreens.fromFeed("2124");
		// No copy of item 2124 exists on the server.
		assertNull(record(server, "favs", "from", "favID:2124"));
		// The original item's favorite count is still 3.
		assertEquals(3, record(server, "favs", "favID", 2124).getInt("favoriteNumber"));
	}
}
