/*
 * Plays another app handing ShareAndCollectActivity a user, title, link, comment and a 60 by 40
 * PNG through SdkCaller, then drives both modes to the end. Sharing picks a contact on
 * SharePersonActivity and adds a typed number; collecting picks an album on MyAlbumChooseActivity.
 * After send, the test reads the last entry the server stored under shares or favs to check what
 * arrived.
 */
package com.evberia.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evberia.standin.ContactsProvider;
import com.evberia.standin.Hosts;
import com.evberia.standin.MainLoop;
import com.evberia.standin.Server;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.ui.MyAlbumChooseActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** 另一个应用把标题、链接、评论和图片交来，分享给手机号或收进用户的专辑 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareAndCollectActivityTest {

	/**
	 * Returned by Hosts.start; its store.seed is read after send to see what the server stored.
	 */
	private Server server;
	private SdkCaller caller;
	/**
	 * Kept so the share screen can be paused and resumed after the album is chosen.
	 */
	private ActivityController<ShareAndCollectActivity> controller;
	private ShareAndCollectActivity share;

	@Before
	public void setUp() throws Exception {
		server = Hosts.start();
		caller = Robolectric.buildActivity(SdkCaller.class).setup().get();
		File picture = new File(caller.getCacheDir(), "caller.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// The picture's width of 60 is what the collect test expects back in the stored fav.
			Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Bundle extras = new Bundle();
		extras.putString("userName", "13100000001");
		extras.putString("title", "草莓蛋糕");
		extras.putString("shareUrl", "http://shop.example/cake/1");
		extras.putString("commendMessage", "好吃");
		extras.putString("picPath", picture.getPath());
		caller.call("com.evberia.sdk.ui.ShareAndCollectActivity", extras);
		controller = caller.open(ShareAndCollectActivity.class);
		share = controller.get();
		// Sending is only tried once MyApplication holds a session ID.
		MainLoop.until(() -> MyApplication.getInstance().getSessionID() != null, 10000);
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	private void send() throws InterruptedException {
		share.findViewById(R.id.top_title_white_right_text).performClick();
		// The share screen finishing marks that it has set its result; a successful send answers
		// with resultCode 2 and code 200.
		MainLoop.until(share::isFinishing, 10000);
		caller.answer(share);
		assertEquals(2, caller.resultCode);
		assertEquals(200, caller.result.getIntExtra("code", 0));
	}

	@Test
	public void typedAndPickedNumbersGetTheShare() throws Exception {
		ContactsProvider contacts = ContactsProvider.install();
		contacts.add("张三", "13100000003", null, null);
		contacts.add("李四", "13800000000", null, null);
		share.findViewById(R.id.share_sdk_main_img_select_contract).performClick();
		Intent open = shadowOf(share).getNextStartedActivityForResult().intent;
		SharePersonActivity people = Robolectric.buildActivity(SharePersonActivity.class, open).setup().get();
		MainLoop.until(() -> people.findViewById(R.id.share_select_constact_linear).isShown(), 10000);
		ExpandableListView list = (ExpandableListView) people.findViewById(R.id.share_select_constact_list);
		// Two contacts are added, but group 0 is expected to hold only one of them, the first.
		assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
		View row = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
		// Flat position 1 is the first child under the expanded group 0, whose header sits at
		// position 0.
		list.performItemClick(row, 1, 0);
		people.findViewById(R.id.top_title_white_right_text).performClick();
		// The picker's result goes back with the Intent that opened it, so the share screen takes
		// it as its answer.
		shadowOf(share).receiveResult(open, shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
		TextView numbers = (TextView) share.findViewById(R.id.share_sdk_main_edit_shareNum);
		MainLoop.until(() -> "张三".equals(numbers.getText().toString()), 10000);
		// The number field shows the picked contact by name; a typed number is then added after a
		// comma.
		numbers.setText("张三,13100000004");
		send();
		JSONArray shares = server.store.seed.getJSONArray("shares");
		JSONObject sent = shares.getJSONObject(shares.length() - 1);
		// The name is turned back into that contact's number and placed before the typed one.
		assertEquals("[\"13100000003\",\"13100000004\"]", sent.getJSONArray("sharePhone").toString());
		assertEquals("草莓蛋糕", sent.getString("title"));
		// The stored content joins the comment and the link with two spaces.
		assertEquals("好吃  http://shop.example/cake/1", sent.getString("content"));
	}

	@Test
	public void pictureIsUploadedAndCollectedIntoTheChosenAlbum() throws Exception {
		((RadioButton) share.findViewById(R.id.share_sdk_main_text_collect)).setChecked(true);
		share.findViewById(R.id.share_sdk_collect_category_ly).performClick();
		Intent open = shadowOf(share).getNextStartedActivity();
		assertEquals("草莓蛋糕", open.getStringExtra("FavTitle"));
		MyAlbumChooseActivity albums = Robolectric.buildActivity(MyAlbumChooseActivity.class, open).setup().get();
		ListView list = (ListView) albums.findViewById(R.id.album_listview);
		MainLoop.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000);
		list.performItemClick(null, 0, 0);
		// The album chooser was started without asking for a result, so pausing and resuming the
		// share screen is what is expected to make it show the chosen album.
		controller.pause().resume();
		assertEquals("家常菜", ((TextView) share.findViewById(R.id.share_sdk_collect_category)).getText().toString());
		share.findViewById(R.id.share_sdk_collect_img_on_off).performClick();
		send();
		JSONArray favs = server.store.seed.getJSONArray("favs");
		JSONObject fav = favs.getJSONObject(favs.length() - 1);
		assertEquals(2011, fav.getInt("specialId"));
		assertEquals("好吃", fav.getString("content"));
		// ispriv is expected to be "1" after the on/off switch was clicked once.
		assertEquals("1", fav.getString("ispriv"));
		// The stored width of "60" matches the PNG written in setUp, so the picture went along
		// with the fav; unlike a share, the content carries only the comment.
		assertEquals("60", fav.getString("width"));
	}
}
