/*
 * Tests the cake city picker end to end with Hosts running. With the location set near Shanghai,
 * the list shows the located city first and 北京 next. Typing a letter or Chinese text filters the
 * list, and going back without a pick keeps the current city. Clicking the located-city row
 * finishes the picker, and after resuming, the cake list shows the new city on its left title
 * button and loads rows.
 */
package com.evberia.cake.ui;

import static com.evberia.cake.ui.CakeScreens.rows;
import static com.evberia.cake.ui.CakeScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evberia.cake.bean.CityInfo;
import com.evberia.standin.Hosts;
import com.evberia.standin.Locations;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** 定位到的城市、热门城市、按字母的全部城市，按字母或名称筛选；选中后蛋糕列表换城市重载 */
@RunWith(RobolectricTestRunner.class)
public class CakeCityListActivityTest {

	/**
	 * Hosts start before each test and stop afterwards even when the test fails.
	 */
	@Before
	public void setUp() throws Exception {
		Hosts.start();
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	/**
	 * Reads the adapter's item rather than a row view, so the result does not depend on which rows
	 * are laid out.
	 */
	private static String city(ListView list, int row) {
		return ((CityInfo) list.getAdapter().getItem(row)).getCityName();
	}

	@Test
	public void locatedCityIsPickedAndItsCakesLoadAndBackKeepsTheChosenOne() throws Exception {
		// 手机在上海附近定位
		Locations.set(31.19, 121.44);
		// The cake list is opened first so that its left title button can launch the picker and
		// later show the chosen city.
		ActivityController<CakeListActivity> cakes = Robolectric.buildActivity(CakeListActivity.class,
				new Intent(MyApplication.getInstance(), CakeListActivity.class)).setup();
		cakes.get().findViewById(R.id.top_new_white_left).performClick();
		Intent open = started(cakes.get(), CakeCityListActivity.class);
		CakeCityListActivity picker = Robolectric.buildActivity(CakeCityListActivity.class, open).setup().get();
		ListView list = rows((ListView) picker.findViewById(R.id.id_cake_citylist_listview), 15);
		assertEquals("上海", city(list, 0));
		assertEquals("北京", city(list, 1));
		EditText search = (EditText) picker.findViewById(R.id.id_city_search_eittxt);
		search.setText("b");
		// The letter b leaves exactly three cities, in this order.
		assertEquals("北京 保定 北海", city(list, 0) + " " + city(list, 1) + " " + city(list, 2));
		assertEquals(3, list.getAdapter().getCount());
		search.setText("上");
		// Filtering by the character 上 leaves two rows.
		assertEquals(2, list.getAdapter().getCount());
		picker.findViewById(R.id.id_cake_city_back_txt).performClick();
		// Backing out without a pick leaves 北京 as the application's current city.
		assertEquals("北京", MyApplication.getInstance().getLocalCity().getCityName());

		// 点定位到的城市那一行
		picker = Robolectric.buildActivity(CakeCityListActivity.class, open).setup().get();
		list = rows((ListView) picker.findViewById(R.id.id_cake_citylist_listview), 15);
		// Row 0 is the located city, 上海.
		list.performItemClick(null, 0, 0);
		assertTrue(picker.isFinishing());

		// Pausing and resuming makes the cake list read the newly chosen city again.
		cakes.pause().resume();
		assertEquals("上海", ((TextView) cakes.get().findViewById(R.id.top_new_white_left)).getText().toString());
		rows(((PullToRefreshListView) cakes.get().findViewById(R.id.id_cake_list_main_listview)).getRefreshableView(), 5);
	}
}
