/*
 * Drives the growth screen, opened from the More menu, against a local server started for each
 * test. It logs in one account, opens the screen and checks the level label, the task list, the
 * level bar and the progress maximum. It then signs in once and checks the toast, the total shown
 * and the credits stored on the server. When the screen is reopened, the sign-in box must be
 * disabled, so signing in works once per day.
 */
package com.evberia.wopluspassport.ui;

import static com.evberia.wopluspassport.ui.AccountScreens.click;
import static com.evberia.wopluspassport.ui.AccountScreens.next;
import static com.evberia.wopluspassport.ui.AccountScreens.toast;
import static com.evberia.wopluspassport.ui.FavScreens.login;
import static com.evberia.wopluspassport.ui.SettingsScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evberia.standin.Hosts;
import com.evberia.standin.MainLoop;
import com.evberia.standin.Server;
import com.evberia.wopluspassport.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 更多菜单里的我的成长：等级、成长值、任务和等级条；每天签到一次加成长值 */
@RunWith(RobolectricTestRunner.class)
public class UserGrowthActivityTest {

	/**
	 * Handle from Hosts.start(). The test reads the user record from its store to confirm that the
	 * sign-in reached the server.
	 */
	private Server server;

	@Before
	public void setUp() throws Exception {
		server = Hosts.start();
	}

	@After
	public void tearDown() {
		// Paired with the start in setUp, so each test begins with its own server.
		Hosts.stop();
	}

	/**
	 * Opens More, taps the growth entry and takes the activity that was launched. It returns only
	 * after the level text is non-empty, waiting up to 10 s, because that text starts empty and is
	 * filled later. Callers read the rest of the screen straight away.
	 */
	private UserGrowthActivity openGrowth() throws InterruptedException {
		MoreActivity more = open(MoreActivity.class);
		click(more, R.id.intergel_growth);
		UserGrowthActivity growth = next(more, UserGrowthActivity.class);
		TextView level = (TextView) growth.findViewById(R.id.user_growth_text_lv);
		MainLoop.until(() -> level.getText().length() > 0, 10000);
		return growth;
	}

	@Test
	public void growthPageAndDailySignIn() throws Exception {
		login("13100000001");
		UserGrowthActivity growth = openGrowth();
		assertEquals("LV1 新手", ((TextView) growth.findViewById(R.id.user_growth_text_lv)).getText().toString());
		assertEquals(4, ((ListView) growth.findViewById(R.id.user_growth_list_task)).getAdapter().getCount());
		assertEquals(4, ((LinearLayout) growth.findViewById(R.id.user_growth_linear_lv)).getChildCount());
		assertEquals(1000, ((ProgressBar) growth.findViewById(R.id.user_growth_pb_count)).getMax());

		CheckBox signIn = (CheckBox) growth.findViewById(R.id.user_growth_cb_attente);
		// One click signs in. The same 5 points must show up three times: in the toast, in the
		// count label and in the stored creditsCount.
		signIn.performClick();
		toast("恭喜，今日签到已获得5点成长值");
		assertEquals("我目前的成长值是：5", ((TextView) growth.findViewById(R.id.user_growth_text_count)).getText().toString());
		assertEquals(5, server.store.findUser("userName", "13100000001").getInt("creditsCount"));

		// 今天已签过：再打开时签到框不可点
		CheckBox again = (CheckBox) openGrowth().findViewById(R.id.user_growth_cb_attente);
		// The box is read from a freshly opened screen, not the one already clicked, so the
		// disabled state must come from the saved sign-in.
		assertFalse(again.isEnabled());
	}
}
