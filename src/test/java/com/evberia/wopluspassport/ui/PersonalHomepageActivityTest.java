/*
 * Checks the "mine" tab inside LaunchActivity and another user's homepage opened directly. On its
 * own page the test waits for the profile and album grid, checks the counts, then clicks through
 * to an album, gifts, shares and the message tab. On the other page it follows the user and checks
 * the server's follow and notice records. next waits for and consumes the next started activity,
 * as in the message center test.
 */
package com.evberia.wopluspassport.ui;

import static com.evberia.wopluspassport.ui.FavScreens.record;
import static com.evberia.wopluspassport.ui.FavScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;

import com.evberia.standin.Hosts;
import com.evberia.standin.MainLoop;
import com.evberia.standin.Server;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 自己的主页（“我的”标签）；别人的主页与关注 */
@RunWith(RobolectricTestRunner.class)
public class PersonalHomepageActivityTest {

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

	/**
	 * Peeking does not consume the start; getNextStartedActivity then removes it, so successive
	 * calls return successive starts.
	 */
	private static Intent next() throws InterruptedException {
		MainLoop.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void ownPageShowsProfileAlbumsCountsAndOpensSharesGiftsAndMessages() throws Exception {
		LaunchActivity launch = Robolectric
				.buildActivity(LaunchActivity.class, new Intent(MyApplication.getInstance(), LaunchActivity.class)).setup().get();
		// The homepage runs as the current activity of the launch screen's LocalActivityManager.
		launch.findViewById(R.id.launch_main_pc).performClick();
		PersonalHomepageActivity home = (PersonalHomepageActivity) launch.getLocalActivityManager().getCurrentActivity();
		// The wait below needs a grid count equal to one plus the album-count label.
		GridView grid = home.findViewById(R.id.my_album_grid);
		// 添加专辑的格子 + 1001 的各个专辑
		MainLoop.until(() -> "小明".equals(text(home, R.id.top_title_with_back_text)) && grid.getAdapter() != null
				&& grid.getAdapter().getCount() == 1 + Integer.parseInt(text(home, R.id.personal_homepage_selector_album_num)), 10000);
		// The following count shows "1".
		assertEquals("1", text(home, R.id.personal_homepage_selector_icon_attention));
		// 封面加载出来后每个专辑格子仍都排得出来，点最后一个打开那个专辑
		ImageView cover = grid.getChildAt(1).findViewById(R.id.album_img);
		// The grid cell starts with its drawable and background sharing a constant state. The wait
		// ends once the drawable's state differs, meaning a cover has been set.
		MainLoop.until(() -> cover.getDrawable().getConstantState() != cover.getBackground().getConstantState(), 10000);
		int last = grid.getAdapter().getCount() - 1;
		// The last cell must be the last visible position, so every album cell is laid out once
		// covers have loaded.
		assertEquals(last, grid.getLastVisiblePosition());
		// The click passes the last cell's view and position; its intent must be for album 6001.
		grid.performItemClick(grid.getChildAt(last), last, last);
		Intent album = next();
		assertEquals(MyAlbumListActivity.class.getName(), album.getComponent().getClassName());
		assertEquals("6001", album.getStringExtra("albumID"));
		assertEquals("2", text(home, R.id.personal_homepage_selector_icon_fans));

		// 积分只有一位数时也能去礼品
		home.findViewById(R.id.personal_homepage_attention).performClick();
		// The gifts screen gets "0" as type_gift_order.
		Intent gifts = next();
		assertEquals(PresentListActivity.class.getName(), gifts.getComponent().getClassName());
		assertEquals("0", gifts.getStringExtra("type_gift_order"));
		home.findViewById(R.id.personal_homepage_share_f_into).performClick();
		Intent shares = next();
		assertEquals(ShareListActivity.class.getName(), shares.getComponent().getClassName());
		// The shares list is opened with int flag 1.
		assertEquals(1, shares.getIntExtra("flag", 0));

		home.findViewById(R.id.personal_homepage_selector_ly_selector_message).performClick();
		// The message selector switches the launch screen's current tab and does not start a new
		// activity.
		assertEquals(MessageCenterActivity.class, launch.getLocalActivityManager().getCurrentActivity().getClass());
	}

	@Test
	public void friendsPageFromAFeedAvatarShowsTheirAlbumsAndFollows() throws Exception {
		// 首页一行的头像（MainPlaAdapter）这样打开别人的主页
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalHomepageActivity.class)
				.putExtra("flagIsMy", 1).putExtra("friendId", "1003");
		// flagIsMy 1 with friendId "1003" opens another user's page; its grid must settle at two
		// cells.
		PersonalHomepageActivity home = Robolectric.buildActivity(PersonalHomepageActivity.class, intent).setup().get();
		GridView grid = home.findViewById(R.id.my_album_grid);
		MainLoop.until(() -> "阿强".equals(text(home, R.id.top_title_with_back_text)) && grid.getAdapter() != null
				&& grid.getAdapter().getCount() == 2, 10000);
		// After following, the button is disabled. The server holds a follow with focuseId 1003
		// and a system notice to user 1003 saying "关注了你".
		home.findViewById(R.id.personal_homepage_attention).performClick();
		AccountScreens.toast("关注成功");
		assertFalse(home.findViewById(R.id.personal_homepage_attention).isEnabled());
		assertNotNull(record(server, "follows", "focuseId", 1003));
		assertEquals("关注了你", record(server, "sysMessages", "userId", 1003).getString("smsContent"));
	}
}
