/*
 * Checks two feedback screens against the local server, with an account logged in. Text with a
 * blocked word is refused with a toast and the screen stays open. Accepted text closes the screen
 * and ends up in the server's feedback array. Entries are read from that array by index, so their
 * order is the order in which they were sent.
 */
package com.evberia.wopluspassport.ui;

import static com.evberia.wopluspassport.ui.AccountScreens.click;
import static com.evberia.wopluspassport.ui.AccountScreens.toast;
import static com.evberia.wopluspassport.ui.AccountScreens.type;
import static com.evberia.wopluspassport.ui.FavScreens.login;
import static com.evberia.wopluspassport.ui.SettingsScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.evberia.standin.Hosts;
import com.evberia.standin.MainLoop;
import com.evberia.standin.Server;
import com.evberia.wopluspassport.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 意见反馈由替身收下，含敏感词的不发；FeedBackActivity 打开后同样可用 */
@RunWith(RobolectricTestRunner.class)
public class UserReflectActivityTest {

	private Server server;

	@Before
	public void setUp() throws Exception {
		server = Hosts.start();
		// Logging in here means each stored entry carries the account's user name, which the first
		// check reads back.
		login("13100000001");
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	@Test
	public void feedbackIsStoredAndBlockedWordsRefused() throws Exception {
		// Taken once, before anything is sent, and read later. The array must therefore be the
		// same live object the server adds entries to.
		JSONArray stored = server.store.seed.getJSONArray("feedback");
		UserReflectActivity reflect = open(UserReflectActivity.class);
		type(reflect, R.id.user_reflect_content_edt, "哪里能赌博");
		click(reflect, R.id.user_reflect_commit);
		toast("您输入的信息含有敏感词:赌博");
		// A refused text must not close the screen. The second text is typed into this same
		// screen.
		assertFalse(reflect.isFinishing());
		type(reflect, R.id.user_reflect_content_edt, "希望增加夜间模式");
		click(reflect, R.id.user_reflect_commit);
		MainLoop.until(reflect::isFinishing, 10000);
		assertEquals("13100000001", stored.getJSONObject(0).getString("userName"));
		assertEquals("希望增加夜间模式", stored.getJSONObject(0).getString("content"));

		FeedBackActivity feedback = open(FeedBackActivity.class);
		type(feedback, R.id.id_feedback_edit_txt, "很好用");
		click(feedback, R.id.id_submit_txt);
		MainLoop.until(feedback::isFinishing, 10000);
		// Index 1, because the accepted entry from the first screen sits at 0 and the refused text
		// added nothing.
		assertEquals("很好用", stored.getJSONObject(1).getString("content"));
	}
}
