/*
 * Opens the cake list screen while the server from Hosts runs, and checks in one pass the city
 * text in top_new_white_left, the first page of rows, a second page after a pull-up, and the
 * detail Intent that a row click starts. CakeScreens does the waiting and acting: rows polls the
 * adapter count, pullUp performs the gesture and started captures the next activity.
 */
package com.evberia.cake.ui;

import static com.evberia.cake.ui.CakeScreens.pullUp;
import static com.evberia.cake.ui.CakeScreens.rows;
import static com.evberia.cake.ui.CakeScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evberia.standin.Hosts;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 所选城市的蛋糕，按 totalcount 分页，点一行打开详情 */
@RunWith(RobolectricTestRunner.class)
public class CakeListActivityTest {

	@Before
	public void setUp() throws Exception {
		Hosts.start();
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	@Test
	public void cityCakesPageByPageAndRowOpensDetail() throws Exception {
		CakeListActivity activity = Robolectric.buildActivity(CakeListActivity.class,
				new Intent(MyApplication.getInstance(), CakeListActivity.class)).setup().get();
		PullToRefreshListView view = (PullToRefreshListView) activity.findViewById(R.id.id_cake_list_main_listview);
		// The adapter count includes header rows, so 22 is the full count the first page must
		// reach, and the wait fails if the count never equals it.
		ListView list = rows(view.getRefreshableView(), 22);
		assertEquals("北京", ((TextView) activity.findViewById(R.id.top_new_white_left)).getText().toString());
		assertEquals("22款叔特选甜蜜", ((TextView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.id_cake_list_cakenum_txt)).getText().toString());
		// The pull-up must move the count from 22 to exactly 24 before the click, so position 23
		// is a row from the second page.
		pullUp(view);
		rows(list, 24);
		list.performItemClick(null, 23, 23);
		String url = started(activity, CakeWebviewActivity.class).getDataString();
		assertTrue(url, url.contains("/cakeinfo.do?method=findCakeInfoIOSAndroid&cakeindex=11222&cityid=10000&userid=&key="));
	}
}
