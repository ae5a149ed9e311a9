/*
 * Drives the favourite detail and comment screens through Robolectric against a local server that
 * is started for each test and stopped after it. Comments are written in FavCommentEditActivity.
 * Its finishing result is handed back to the screen that opened it with receiveResult, and the
 * test then checks both the screen and the server's seed record. The paging test stops the server
 * part-way through so that one load-more request fails, then starts it again and reseeds before
 * retrying. The tests share only the server field, which the paging test reassigns after the
 * restart.
 */
package com.evberia.wopluspassport.ui;

import static com.evberia.standin.Finger.drag;
import static com.evberia.wopluspassport.ui.AccountScreens.started;
import static com.evberia.wopluspassport.ui.AccountScreens.toast;
import static com.evberia.wopluspassport.ui.FavScreens.detail;
import static com.evberia.wopluspassport.ui.FavScreens.login;
import static com.evberia.wopluspassport.ui.FavScreens.record;
import static com.evberia.wopluspassport.ui.FavScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.evberia.standin.Hosts;
import com.evberia.standin.MainLoop;
import com.evberia.standin.Server;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.CommentListBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** 评论：写一条（带表情）、敏感词、全部评论分页 */
@RunWith(RobolectricTestRunner.class)
public class FavDetailCommentActivityTest {

	/**
	 * Reassigned when a test restarts the hosts, so addComments and record read the store of the
	 * instance that is currently running.
	 */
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
	public void writesACommentWithEmojiAndTheDetailFollows() throws Exception {
		login("13100000001");
		FavDetailActivity detail = detail("2125").get();
		// Favourite 2125 starts with no comments in the seed, so the count label shows the empty
		// text.
		assertEquals("暂无评论", text(detail, R.id.fav_detail_main_text_commentnum));
		detail.findViewById(R.id.fav_detail_main_edit_bottom_comment).performClick();
		Intent request = started(detail, FavCommentEditActivity.class);
		FavCommentEditActivity edit = Robolectric.buildActivity(FavCommentEditActivity.class, request).setup().get();
		edit.findViewById(R.id.btn_face).performClick();
		// The face panel is shown only after the main loop has run, so the test waits for it
		// instead of asserting right after the click.
		MainLoop.until(() -> edit.findViewById(R.id.ll_facechoose).isShown(), 10000);
		// The first page of the ViewPager is a GridView of faces. Clicking its first cell puts a
		// bracketed face token at the start of the box, which the startsWith and length check on
		// sent confirms before the text is sent.
		GridView faces = (GridView) ((android.support.v4.view.ViewPager) edit.findViewById(R.id.vp_contains)).getChildAt(0);
		faces.performItemClick(null, 0, 0);
		EditText box = edit.findViewById(R.id.et_sendmessage);
		box.getText().append("好香");
		String sent = box.getText().toString();
		assertTrue(sent.startsWith("[") && sent.length() > 3);
		edit.findViewById(R.id.top_new_white_right).performClick();
		MainLoop.until(edit::isFinishing, 10000);

		// Robolectric does not pass the edit screen's result back by itself, so its result code
		// and intent are delivered to the detail screen here; this is what lets the detail screen
		// react to the new comment.
		shadowOf(detail).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		ListView comments = detail.findViewById(R.id.fav_detail_main_list_comment);
		MainLoop.until(() -> comments.getAdapter().getCount() == 1, 10000);
		assertEquals("1条评论", text(detail, R.id.fav_detail_main_text_commentnum));
		assertEquals(sent, ((CommentListBean) comments.getAdapter().getItem(0)).getContent());
		// The server's record moves from 0 to 1 comment, showing that the post reached the store
		// and not only the screen.
		assertEquals(1, record(server, "favs", "favID", 2125).getInt("commentNumber"));
	}

	@Test
	public void aBlockedWordIsRefused() throws Exception {
		login("13100000001");
		// Builds the edit screen directly with the extras it is given elsewhere. Here the
		// favourite id is passed as a plain string rather than as a bean.
		Intent request = new Intent().putExtra("fav_hot_reconds_bean", "2125").putExtra("flag", 0).putExtra("flag_isMeipai", 0);
		FavCommentEditActivity edit = Robolectric.buildActivity(FavCommentEditActivity.class, request).setup().get();
		((EditText) edit.findViewById(R.id.et_sendmessage)).setText("这里有赌博");
		edit.findViewById(R.id.top_new_white_right).performClick();
		// The toast names the blocked word. The screen stays open, so no result is sent back.
		toast("您输入的信息含有敏感词:赌博");
		assertFalse(edit.isFinishing());
	}

	/** 12 条评论分两页；上拉失败后还能再拉；发了评论回到第 1 页 */
	@Test
	public void allCommentsInPages() throws Exception {
		login("13100000001");
		// Twelve comments make two pages of ten: the first load shows 10 and the pull-up adds the
		// remaining 2.
		addComments(12);
		FavDetailActivity detail = detail("2125").get();
		View more = detail.findViewById(R.id.fav_detail_main_text_to_comment_list);
		MainLoop.until(more::isShown, 10000);
		more.performClick();
		Intent request = started(detail, FavDetailCommentActivity.class);
		FavDetailCommentActivity all = Robolectric.buildActivity(FavDetailCommentActivity.class, request).setup().get();
		PullToRefreshListView list = all.findViewById(R.id.fav_detail_main_listview_comment);
		ListView rows = list.getRefreshableView();
		// The adapter holds one entry ahead of the comments, so a first page of 10 comments reads
		// as a count of 11.
		MainLoop.until(() -> rows.getAdapter().getCount() == 1 + 10, 10000);
		assertEquals("12条评论", text(all, R.id.top_new_white_left));

		// With the hosts stopped, the pull-up request fails. The test only needs the refreshing
		// state to clear, so that a second pull is still possible.
		Hosts.stop();
		pullUp(list);
		MainLoop.until(() -> !list.isRefreshing(), 10000);
		// The field now points at a new instance, and the twelve comments are added again to its
		// store so the retried pull has a second page to load.
		server = Hosts.start();
		addComments(12);
		pullUp(list);
		// A count of 1 + 12 means the retried pull appended page two.
		MainLoop.until(() -> rows.getAdapter().getCount() == 1 + 12 && !list.isRefreshing(), 10000);

		all.findViewById(R.id.fav_detail_main_edit_bottom_comment).performClick();
		Intent write = started(all, FavCommentEditActivity.class);
		FavCommentEditActivity edit = Robolectric.buildActivity(FavCommentEditActivity.class, write).setup().get();
		((EditText) edit.findViewById(R.id.et_sendmessage)).setText("最新一条");
		edit.findViewById(R.id.top_new_white_right).performClick();
		MainLoop.until(edit::isFinishing, 10000);
		shadowOf(all).receiveResult(write, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		// After a post the list reloads from page one. The count drops back to 1 + 10, and the
		// newest comment sits at index 1, right after the leading entry.
		MainLoop.until(() -> rows.getAdapter().getCount() == 1 + 10, 10000);
		assertEquals("最新一条", ((CommentListBean) rows.getAdapter().getItem(1)).getContent());
		// The 12 seeded comments plus the new one give 13.
		assertEquals("13条评论", text(all, R.id.top_new_white_left));
	}

	/**
	 * Selects the last row and lets the main looper run for 100 ms so the list is at its bottom.
	 * The drag then moves upward from y 300 to y 50, which the pull-to-refresh list takes as a
	 * pull from the end.
	 */
	private void pullUp(PullToRefreshListView list) {
		list.getRefreshableView().setSelection(list.getRefreshableView().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		drag(list, 100, 300, 100, 50);
	}

	/** 替身里给 2125 添 n 条评论 */
	private void addComments(int n) throws Exception {
		// The favourite's commentNumber is raised by n, which keeps the count the detail screen
		// shows in step with the rows added below.
		JSONObject fav = record(server, "favs", "favID", 2125);
		JSONArray comments = server.store.seed.getJSONArray("comments");
		for (int i = 0; i < n; i++) {
			// Each comment gets a fresh id from the store and belongs to favourite 2125 and user
			// 1003. The i % 10 keeps the last seconds digit single, so for i = 11 the time ends in
			// 01.
			comments.put(new JSONObject().put("commentID", server.store.newId()).put("favID", 2125).put("userId", 1003)
					.put("content", "第" + i + "条").put("commentTime", "2014-06-01 10:00:0" + i % 10));
		}
		fav.put("commentNumber", fav.getInt("commentNumber") + n);
	}
}
