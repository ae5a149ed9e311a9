/*
 * Drives the message tab and the private chat screen under Robolectric, with a local server
 * started and a fixed account logged in before each test and the server stopped after it. Each
 * test clicks through the real activities, waits with MainLoop.until for the asynchronous loads,
 * and then checks list rows, the records in server.store and the intents of the activities the
 * clicks start. The helpers next, rows and said are shared by both kinds of check: next takes the
 * next started activity, rows counts list rows without the pull header, and said reads a sent
 * message counted from the bottom.
 */
package com.evberia.wopluspassport.ui;

import static com.evberia.wopluspassport.ui.FavScreens.record;
import static com.evberia.wopluspassport.ui.FavScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evberia.standin.Finger;
import com.evberia.standin.Hosts;
import com.evberia.standin.MainLoop;
import com.evberia.standin.Server;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.ReportContentBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** 消息中心（消息标签）：动态、公告、私信；私聊：更早的消息、表情、敏感词、举报 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

	/**
	 * Kept so tests can read and change server.store; the chat test seeds messages into it before
	 * opening the screen.
	 */
	private Server server;

	@Before
	public void setUp() throws Exception {
		// Hosts.start returns the handle kept above; login runs after it on every test.
		server = Hosts.start();
		FavScreens.login("13100000001");
	}

	@After
	public void tearDown() {
		// JUnit runs this after a failed test too, so a failure does not leave the hosts running
		// into the next test.
		Hosts.stop();
	}

	/**
	 * peekNextStartedActivity only looks, so the wait does not consume the intent;
	 * getNextStartedActivity then removes it, so a second call returns the following start, not
	 * the same one. The wait gives up at the 10000 limit.
	 */
	static Intent next() throws InterruptedException {
		MainLoop.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** 列表的行数（不算下拉头） */
	static int rows(ListView list) {
		// A list with no adapter yet counts as zero rows. Otherwise one is taken off for the
		// pull-to-refresh header, so an adapter count of 3 gives 2 rows.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 1;
	}

	/** 对话里从下往上第 k 条自己发的消息 */
	private static String said(ListView list, int k) {
		// k = 1 picks position count - 1, the last and newest row; k = 2 picks the row above it.
		// The row is built from the adapter with no recycled view, so it can be read even when it
		// is not on screen.
		View row = list.getAdapter().getView(list.getAdapter().getCount() - k, null, list);
		return ((TextView) row.findViewById(R.id.message_private_input_listview_item_text)).getText().toString();
	}

	@Test
	public void tabListsActivityThenNoticesThenConversationsAndOpensAChat() throws Exception {
		// The message center is reached through LaunchActivity's tab, so it runs inside the launch
		// screen's LocalActivityManager, not as its own started activity.
		LaunchActivity launch = Robolectric
				.buildActivity(LaunchActivity.class, new Intent(MyApplication.getInstance(), LaunchActivity.class)).setup().get();
		launch.findViewById(R.id.launch_main_msg).performClick();
		MessageCenterActivity center = (MessageCenterActivity) launch.getLocalActivityManager().getCurrentActivity();
		ListView list = ((PullToRefreshListView) center.findViewById(R.id.message_center_list)).getRefreshableView();
		// Two rows means the activity feed has loaded. After that, the server record for system
		// message 7201 must have smsState "1".
		MainLoop.until(() -> rows(list) == 2, 10000);
		assertEquals("动态", text(center, R.id.top_title_white_text));
		assertEquals("1", record(server, "sysMessages", "smsID", 7201).getString("smsState"));

		// Window focus is set by hand before the title popup is opened.
		center.onWindowFocusChanged(true);
		center.findViewById(R.id.top_title_white_img_center).performClick();
		SettingsScreens.popup(R.id.message_center_pop_1).performClick();
		// getChildCount() > 2 makes sure the rows are laid out as views, so the lookup by item id
		// finds a real row and not only the adapter count.
		MainLoop.until(() -> rows(list) == 2 && "官方公告".equals(text(center, R.id.top_title_white_text))
				&& list.getChildCount() > 2 && "活动通知".equals(text(center, R.id.message_detail_listview_item_noticename)), 10000);

		center.findViewById(R.id.top_title_white_img_center).performClick();
		SettingsScreens.popup(R.id.message_center_pop_2).performClick();
		MainLoop.until(() -> "私信".equals(text(center, R.id.top_title_white_text)) && rows(list) == 2
				&& list.getChildCount() > 2 && "阿杰".equals(text(center, R.id.message_center_listview_nickname)), 10000);
		// Child 0 is the pull header, so child 1 is the first conversation.
		list.getChildAt(1).performClick();
		Intent chat = next();
		assertEquals(MessagePrivateActivity.class.getName(), chat.getComponent().getClassName());
		// The chat intent carries the friend's id and nickname from that row as string extras.
		assertEquals("7002", chat.getStringExtra("friendId"));
		assertEquals("阿杰", chat.getStringExtra("friendName"));
	}

	@Test
	public void tabResumesAfterLogout() throws Exception {
		ActivityController<LaunchActivity> launch = Robolectric
				.buildActivity(LaunchActivity.class, new Intent(MyApplication.getInstance(), LaunchActivity.class)).setup();
		launch.get().findViewById(R.id.launch_main_msg).performClick();
		// 设置里退出登录做的事
		MyApplication.getInstance().setUserInfo(null);
		launch.pause().resume();
		assertEquals(MessageCenterActivity.class, launch.get().getLocalActivityManager().getCurrentActivity().getClass());
	}

	@Test
	public void chatPagesEarlierMessagesSendsEmojiRefusesABlockedWordAndReports() throws Exception {
		// Five earlier messages from 7002 to 1001 are added before the chat opens, with smsIDs
		// "790" to "794" and dates on consecutive days. The month-day text stays two digits only
		// while i + 1 is below 10.
		for (int i = 0; i < 5; i++) {
			server.store.seed.getJSONArray("messages").put(new JSONObject().put("smsID", "79" + i).put("fromUserId", 7002)
					.put("toUserId", 1001).put("smsContent", "早先的消息" + i).put("smsTime", "2014-06-0" + (i + 1) + " 08:00:00"));
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessagePrivateActivity.class)
				.putExtra("friendId", "7002").putExtra("friendName", "阿杰");
		MessagePrivateActivity chat = Robolectric.buildActivity(MessagePrivateActivity.class, intent).setup().get();
		PullToRefreshListView pull = chat.findViewById(R.id.message_private_input_list);
		ListView list = pull.getRefreshableView();
		// The first load shows five rows; after the pull-down below it shows six.
		MainLoop.until(() -> rows(list) == 5, 10000);
		assertEquals("阿杰", text(chat, R.id.top_title_white_text_center));

		// 顶上往下拉：更早的一页
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The pull only starts at the very top of the list, so the list is first scrolled far up
		// and the looper idled. Then the finger is dragged down from (100, 50) to (100, 300).
		list.scrollListBy(-10000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Finger.drag(pull, 100, 50, 100, 300);
		MainLoop.until(() -> rows(list) == 6, 10000);

		chat.findViewById(R.id.msg_private_btn_face).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Page 0 of the face ViewPager is a GridView. Clicking its position 0 inserts a face code
		// into the edit box, which the next line keeps by typing the current text plus the new
		// words.
		GridView faces = (GridView) ((ViewPager) chat.findViewById(R.id.msg_private_vp_contains)).getChildAt(0);
		faces.performItemClick(null, 0, 0);
		AccountScreens.type(chat, R.id.message_private_edt, text(chat, R.id.message_private_edt) + "好的");
		AccountScreens.click(chat, R.id.message_private_commit);
		// After the send the list is back to five rows, and the server's messages must hold
		// exactly "[e1]好的", so the face code is sent as text.
		MainLoop.until(() -> rows(list) == 5 && server.store.seed.optJSONArray("messages").toString().contains("\"[e1]好的\""), 10000);
		// 紧接着再发一条：对话仍按发送的先后
		AccountScreens.type(chat, R.id.message_private_edt, "明天见");
		AccountScreens.click(chat, R.id.message_private_commit);
		// A second message sent right after the first must be the newest row, with the first one
		// above it.
		MainLoop.until(() -> "明天见".equals(said(list, 1)), 10000);
		assertEquals("[e1]好的", said(list, 2));

		// A message with a blocked word shows the sensitive-word toast and must not reach the
		// server's messages.
		AccountScreens.type(chat, R.id.message_private_edt, "一起赌博吗");
		AccountScreens.click(chat, R.id.message_private_commit);
		AccountScreens.toast("您输入的信息含有敏感词:赌博");
		assertNull(record(server, "messages", "smsContent", "一起赌博吗"));

		// The report choice in the top-right popup reuses the change_sex_man item id. The started
		// report carries a ReportContentBean for user 7002 with type 5.
		AccountScreens.click(chat, R.id.top_title_white_right);
		SettingsScreens.popup(R.id.change_sex_man).performClick();
		Intent report = next();
		assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
		ReportContentBean bean = report.getParcelableExtra("intent_report_content_key");
		assertEquals("7002", bean.getToUseId());
		assertEquals(5, bean.getType());
	}
}
