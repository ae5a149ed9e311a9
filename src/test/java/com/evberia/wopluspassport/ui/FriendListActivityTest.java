/*
 * Tests the follow and fan lists of FriendListActivity. Each list is opened with the extras
 * flagIsMy, flagIsFans and friendId. flagIsMy 0 with no id opens the logged-in user's own follows,
 * and flagIsMy 1 with id 7001 opens that user's fans. The first test seeds eleven extra followed
 * users to make twelve rows and pages them by pull-up. It then uses the top row to check the
 * message and avatar intents before unfollowing. The second test checks that another user's fan
 * list hides the message button. rows and next come from MessageCenterActivityTest.
 */
package com.evberia.wopluspassport.ui;

import static com.evberia.wopluspassport.ui.FavScreens.text;
import static com.evberia.wopluspassport.ui.MessageCenterActivityTest.next;
import static com.evberia.wopluspassport.ui.MessageCenterActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.evberia.standin.Finger;
import com.evberia.standin.Hosts;
import com.evberia.standin.MainLoop;
import com.evberia.standin.Server;
import com.evberia.wopluspassport.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** 关注和粉丝列表：分页、取消关注、私信、进主页 */
@RunWith(RobolectricTestRunner.class)
public class FriendListActivityTest {

	private Server server;

	@Before
	public void setUp() throws Exception {
		server = Hosts.start();
		FavScreens.login("13100000001");
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	/** 个人主页点“关注”（flagIsFans 1）或“粉丝”（0）时的 Intent */
	private static FriendListActivity open(int flagIsMy, int flagIsFans, String friendId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendListActivity.class)
				.putExtra("flagIsMy", flagIsMy).putExtra("flagIsFans", flagIsFans).putExtra("friendId", friendId);
		return Robolectric.buildActivity(FriendListActivity.class, intent).setup().get();
	}

	@Test
	public void followsPageByPullUpUnfollowMessageAndHomepage() throws Exception {
		// 1001 再关注 11 人：共 12 人，两页
		for (int i = 0; i < 11; i++) {
			// Users 7900 to 7910 are added, each with a later follow day of 10 + i, so user 7910
			// is the newest. Together with the seeded follow this gives 12 rows, 10 of them on the
			// first page.
			server.store.users.put(7900 + i, new JSONObject().put("userId", 7900 + i).put("userName", "u" + i).put("nickname", "用户" + i));
			server.store.seed.getJSONArray("follows").put(new JSONObject().put("userId", 1001).put("focuseId", 7900 + i)
					.put("time", "2014-07-" + (10 + i) + " 00:00:00"));
		}
		FriendListActivity friends = open(0, 1, null);
		PullToRefreshListView pull = friends.findViewById(R.id.friend_listview);
		ListView list = pull.getRefreshableView();
		MainLoop.until(() -> rows(list) == 10, 10000);
		assertEquals("关注列表", text(friends, R.id.top_title_white_text));
		// Selects the last row and idles the looper so the list sits at its bottom; the upward
		// drag is then read as a pull from the end.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Finger.drag(pull, 100, 300, 100, 50);
		MainLoop.until(() -> rows(list) == 12, 10000);

		list.setSelection(0);
		// After scrolling back to the top, the first nickname view found belongs to the newest
		// follow, 用户10 (user 7910).
		MainLoop.until(() -> list.getChildCount() > 1 && "用户10".equals(text(friends, R.id.friend_listview_nickname)), 10000);
		// The row is two parents above the nickname view. Looking its buttons up inside that row
		// ties them to the same user.
		View row = (View) friends.findViewById(R.id.friend_listview_nickname).getParent().getParent();
		row.findViewById(R.id.friend_listview_msg).performClick();
		// Both the message button and the avatar start a screen carrying friendId 7910.
		assertEquals("7910", next().getStringExtra("friendId"));
		row.findViewById(R.id.friend_listview_img).performClick();
		assertEquals("7910", next().getStringExtra("friendId"));
		row.findViewById(R.id.friend_listview_attention).performClick();
		AccountScreens.toast("取消关注成功");
		// Unfollowing reloads the list. The 11 remaining follows leave 10 rows on the first page
		// with 用户9 on top, and the follows record for 7910 is removed from the seed.
		MainLoop.until(() -> rows(list) == 10 && "用户9".equals(text(friends, R.id.friend_listview_nickname)), 10000);
		assertNull(FavScreens.record(server, "follows", "focuseId", 7910));
	}

	@Test
	public void someoneElsesFansHaveNoMessageButton() throws Exception {
		FriendListActivity fans = open(1, 0, "7001");
		ListView list = ((PullToRefreshListView) fans.findViewById(R.id.friend_listview)).getRefreshableView();
		// Waiting for more than one child view makes sure the row has been laid out before its
		// views are read.
		MainLoop.until(() -> rows(list) == 1 && list.getChildCount() > 1, 10000);
		assertEquals("粉丝列表", text(fans, R.id.top_title_white_text));
		assertEquals("小明", text(fans, R.id.friend_listview_nickname));
		// On another user's fan list the message button is gone.
		assertEquals(View.GONE, fans.findViewById(R.id.friend_listview_msg).getVisibility());
	}
}
