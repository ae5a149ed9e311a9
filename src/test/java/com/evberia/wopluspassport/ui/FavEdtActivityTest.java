/*
 * Opens the favourite edit screen for favourite 2101 three times, pressing private, public and
 * then delete. After each press it checks the ispriv field of that favourite in the server seed.
 * Each tap builds a new activity and expects it to be finishing straight after the click. The
 * server's effect is then confirmed by a toast or by waiting on the seed value. The steps depend
 * on each other and must run in this order.
 */
package com.evberia.wopluspassport.ui;

import static com.evberia.wopluspassport.ui.AccountScreens.toast;
import static com.evberia.wopluspassport.ui.FavScreens.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evberia.standin.Hosts;
import com.evberia.standin.MainLoop;
import com.evberia.standin.Server;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 把自己的收藏设为私密、再设为公开，然后删除 */
@RunWith(RobolectricTestRunner.class)
public class FavEdtActivityTest {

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

	/** 像专辑页长按那样打开，点一个按钮 */
	private static void tap(int button) {
		// Builds a fresh activity on each call, because the previous one has already finished
		// after its button was pressed.
		FavEdtActivity edit = Robolectric.buildActivity(FavEdtActivity.class,
				new Intent(MyApplication.getInstance(), FavEdtActivity.class).putExtra("FavID", "2101")).setup().get();
		edit.findViewById(button).performClick();
		assertTrue(edit.isFinishing());
	}

	/** 替身里收藏 2101 的 ispriv，已删时为 null */
	private String ispriv() {
		// Scans the favs array by favID. optString returns the field as text, so it can be
		// compared with "1" and "0".
		JSONArray favs = server.store.seed.optJSONArray("favs");
		for (int i = 0; i < favs.length(); i++) {
			if (favs.optJSONObject(i).optInt("favID") == 2101) {
				return favs.optJSONObject(i).optString("ispriv");
			}
		}
		return null;
	}

	@Test
	public void makePrivateThenPublicThenDelete() throws Exception {
		tap(R.id.fav_edit_private);
		toast("修改成功");
		assertEquals("1", ispriv());
		tap(R.id.fav_edit_public);
		// No toast is checked for the public change, so the test waits until the seed value
		// becomes 0.
		MainLoop.until(() -> "0".equals(ispriv()), 10000);
		tap(R.id.fav_edit_delete);
		toast("删除成功");
		// After deletion the record is gone from favs, so the scan finds nothing and returns null.
		assertNull(ispriv());
	}
}
