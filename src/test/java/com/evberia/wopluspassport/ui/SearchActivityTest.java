/*
 * Searches with the keyboard's search action and checks a two-column result list that pages by
 * pull-up. The same search adds the keyword to a history list that is also kept in preferences as
 * JSON. A horizontal drag across a history row removes it from both the list and the stored JSON.
 * Cancel finishes the screen.
 */
package com.evberia.wopluspassport.ui;

import static com.evberia.standin.Finger.drag;
import static com.evberia.wopluspassport.ui.SettingsScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.evberia.standin.Hosts;
import com.evberia.standin.MainLoop;
import com.evberia.tools.ShareProferencesUtil;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.SubRecords;
import com.evberia.wopluspassport.component.plalistview.MultiColumnListView;
import com.evberia.wopluspassport.component.plalistview.PlaXListViewX;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 键盘的搜索键搜出两列结果并分页，历史记下关键词，滑动删去一行历史，取消关闭 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Before
	public void setUp() throws Exception {
		Hosts.start();
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	@Test
	public void searchKeyShowsPagedResultsAndKeepsHistory() throws Exception {
		SearchActivity search = open(SearchActivity.class);
		EditText edit = search.findViewById(R.id.search_main_edit_content);
		edit.setText("分享");
		// Sending IME_ACTION_SEARCH to the field triggers the search the same way the keyboard's
		// search key does.
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		PlaXListViewX list = search.findViewById(R.id.search_main_pla_list);
		MultiColumnListView columns = list.getRefreshableView();
		// The grid holds one child besides the 20 results of the first page, so the first page has
		// loaded once there are 21 children.
		MainLoop.until(() -> columns.getChildCount() == 1 + 20 && list.isShown(), 10000);
		assertEquals("宫保鸡丁", ((SubRecords) columns.getAdapter().getItem(0)).getTitle());
		// Scrolling to the end first makes the later upward drag (y 300 to 50) a load-more pull,
		// which adds 5 rows for 1 + 25.
		columns.scrollTo(0, Integer.MAX_VALUE);
		drag(list, 100, 300, 100, 50);
		MainLoop.until(() -> columns.getChildCount() == 1 + 25 && !list.isRefreshing(), 10000);

		ListView history = search.findViewById(R.id.search_main_listview_history);
		assertEquals("分享", history.getAdapter().getItem(0));
		assertEquals("[{\"history\":\"分享\"}]", ShareProferencesUtil.getSearchHistorydata());
		// The drag runs 10 px below the top of the first row, from x 10 across the full width,
		// which is the swipe that deletes a row.
		float y = history.getChildAt(0).getTop() + 10;
		drag(history, 10, y, history.getWidth(), y);
		assertEquals(0, history.getAdapter().getCount());
		// The stored history becomes an empty JSON array, not an absent value.
		assertEquals("[]", ShareProferencesUtil.getSearchHistorydata());

		search.findViewById(R.id.search_main_text_cancel).performClick();
		assertTrue(search.isFinishing());
	}
}
