package com.evberia.wopluspassport.ui;

import static com.evberia.standin.Finger.drag;
import static com.evberia.wopluspassport.ui.AccountScreens.click;
import static com.evberia.wopluspassport.ui.AccountScreens.next;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evberia.standin.Hosts;
import com.evberia.standin.MainLoop;
import com.evberia.standin.Server;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 应用分享记录，由自己的主页打开 */
@RunWith(RobolectricTestRunner.class)
public class SharedAppHistoryActivityTest {

	private Server server;

	@Before
	public void setUp() throws Exception {
		server = Hosts.start();
		// Only the login name is set, since the history requests are keyed by it and need no full
		// login.
		MyApplication.getInstance().setNameLogin("13100000001");
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	/** 小明（种子里已分享过一天）又在另外 11 天各分享了一次：两页 */
	private void shareOnElevenMoreDays() throws Exception {
		JSONArray shares = server.store.seed.getJSONArray("appShares");
		// Days 10 to 20 add 11 shares, with sharetime values such as "20140710090000", so with the
		// seeded one there are 12, which fill two pages.
		for (int day = 10; day < 21; day++) {
			shares.put(new JSONObject().put("userId", 1001).put("sharetime", "201407" + day + "090000")
					.put("friendList", new JSONArray().put(new JSONObject().put("friendPhone", "13100000003").put("friendName", "阿强")))
					.put("applist", new JSONArray().put(new JSONObject().put("appName", "随手记").put("packname", "com.example.notes"))));
		}
	}

	/** 两个标签，我分享的上拉加载第二页；点一行打开详情 */
	@Test
	public void tabsPageAndOpenTheDetail() throws Exception {
		shareOnElevenMoreDays();
		Context app = RuntimeEnvironment.getApplication();
		SharedAppHistoryActivity activity = Robolectric.buildActivity(SharedAppHistoryActivity.class,
				new Intent(app, SharedAppHistoryActivity.class)).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.shared_history_list);
		ListAdapter rows = list.getRefreshableView().getAdapter();
		// The first page gives 10 rows plus one extra adapter row, so 11.
		MainLoop.until(() -> rows.getCount() == 10 + 1, 10000);
		list.getRefreshableView().setSelection(10);
		// The list must be at the bottom before the drag, or the drag would not act as a load-more
		// pull.
		MainLoop.until(() -> !list.getRefreshableView().canScrollVertically(1), 10000);
		drag(list, 100, 400, 100, 100);
		// Page two adds the remaining 2, so 12 + 1 rows.
		MainLoop.until(() -> rows.getCount() == 12 + 1 && !list.isRefreshing(), 10000);
		View last = rows.getView(12, null, list.getRefreshableView());
		// Row 12 is the seeded share, dated 2014-06-01, listed after all eleven July shares.
		assertEquals("2014-06-01", ((TextView) last.findViewById(R.id.id_shared_desc_txt_time)).getText().toString());

		click(activity, R.id.id_other_shared_to_me_txt);
		// One share was made to this user, so one row plus the extra row.
		MainLoop.until(() -> rows.getCount() == 1 + 1, 10000);
		View row = rows.getView(1, null, list.getRefreshableView());
		assertEquals("有1位好友分享了2个应用给我", ((TextView) row.findViewById(R.id.id_shared_desc_txt_bottom)).getText().toString());

		list.getRefreshableView().performItemClick(row, 1, 1);
		SharedAppHistoryDetailActivity detail = next(activity, SharedAppHistoryDetailActivity.class);
		ListView apps = (ListView) detail.findViewById(R.id.shared_app_history_detail_list);
		MainLoop.until(() -> apps.getVisibility() == View.VISIBLE, 10000);
		// The detail lists the two apps of that share, with the sharing friend's name on each row.
		assertEquals(2, apps.getAdapter().getCount());
		View first = apps.getAdapter().getView(0, null, apps);
		assertEquals("天气通", ((TextView) first.findViewById(R.id.shared_app_history_deatil_list_item_app_name)).getText().toString());
		assertEquals("阿强", ((TextView) first.findViewById(R.id.shared_app_history_deatil_list_item_app_fiend)).getText().toString());
	}

	/** 上拉加载失败后收起，再拉取的仍是第二页 */
	@Test
	public void failedLoadMoreEndsAndIsAskedAgain() throws Exception {
		shareOnElevenMoreDays();
		// Built without an explicit Intent, since the screen needs no extras.
		SharedAppHistoryActivity activity = Robolectric.buildActivity(SharedAppHistoryActivity.class).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.shared_history_list);
		ListAdapter rows = list.getRefreshableView().getAdapter();
		MainLoop.until(() -> rows.getCount() == 10 + 1, 10000);
		list.getRefreshableView().setSelection(10);
		MainLoop.until(() -> !list.getRefreshableView().canScrollVertically(1), 10000);
		// An unknown login name makes the page-two request fail.
		MyApplication.getInstance().setNameLogin("13199999999");
		drag(list, 100, 400, 100, 100);
		// The refresh must end even though the load failed.
		MainLoop.until(() -> !list.isRefreshing(), 10000);
		MyApplication.getInstance().setNameLogin("13100000001");
		drag(list, 100, 400, 100, 100);
		// After the login name is restored, the next pull loads page two again, reaching 12 + 1
		// rows, so the failed page was not counted as loaded.
		MainLoop.until(() -> rows.getCount() == 12 + 1 && !list.isRefreshing(), 10000);
	}
}
