/*
 * Opens the nearby screen from the More menu with a set device location, answers the location
 * prompt so it is not asked again, and checks two lists. The people list must run from near to
 * far, and the favourites tab must open the right detail. It also waits for the user's own
 * position to reach the server.
 */
package com.evberia.wopluspassport.ui;

import static com.evberia.wopluspassport.ui.AccountScreens.click;
import static com.evberia.wopluspassport.ui.AccountScreens.next;
import static com.evberia.wopluspassport.ui.AccountScreens.started;
import static com.evberia.wopluspassport.ui.FavScreens.login;
import static com.evberia.wopluspassport.ui.SettingsScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evberia.standin.Hosts;
import com.evberia.standin.Locations;
import com.evberia.standin.MainLoop;
import com.evberia.standin.Server;
import com.evberia.tools.ShareProferencesUtil;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.SubRecords;
import com.evberia.wopluspassport.component.plalistview.MultiColumnListView;
import com.evberia.wopluspassport.component.plalistview.PlaXListViewX;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 更多菜单里的附近：允许定位（不再提示），上传自己的位置，附近的人和附近的收藏由近到远 */
@RunWith(RobolectricTestRunner.class)
public class MyNearlyActivityTest {

	/**
	 * Read to check that the user's position was uploaded.
	 */
	private Server server;

	@Before
	public void setUp() throws Exception {
		// Only the server is started here; the test logs in itself.
		server = Hosts.start();
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	@Test
	public void nearbyPeopleAndFavouritesByDistance() throws Exception {
		login("13100000001");
		// The location is set before the nearby screen opens.
		Locations.set(39.9087, 116.3975);
		MoreActivity more = open(MoreActivity.class);
		click(more, R.id.nearby_ly);
		MyNearlyActivity nearby = next(more, MyNearlyActivity.class);
		Dialog ask = ShadowDialog.getLatestDialog();
		// Ticking the check box and then confirming turns the stored GPS prompt setting off, as
		// getGPS() shows.
		ask.findViewById(R.id.my_nearly_dialog_check).performClick();
		ask.findViewById(R.id.my_nearly_dialog_yes).performClick();
		assertFalse(ShareProferencesUtil.getGPS());

		ListView users = ((PullToRefreshListView) nearby.findViewById(R.id.my_nearly_user_list)).getRefreshableView();
		// A count of 4 is the header plus three people, so positions 1 to 3 are read below.
		MainLoop.until(() -> users.getAdapter() != null && users.getAdapter().getCount() == 4, 10000);
		ListAdapter rows = users.getAdapter();
		String[] names = new String[3];
		for (int i = 0; i < names.length; i++) {
			names[i] = ((TextView) rows.getView(i + 1, null, users).findViewById(R.id.my_nearly_user_listview_item_username)).getText().toString();
		}
		// The names must come in order of distance, nearest first.
		assertEquals("艾丽丝,小红,远方", String.join(",", names));
		// The upload is checked by looking for user 1001 in the server's positions.
		MainLoop.until(() -> server.store.seed.optJSONArray("positions").toString().contains("\"userId\":1001"), 10000);
		// Position 1 is the nearest person; clicking a freshly built row view must open the
		// homepage of user 8001.
		rows.getView(1, null, users).performClick();
		assertEquals("8001", started(nearby, PersonalHomepageActivity.class).getStringExtra("friendId"));

		// The right selector switches to favourites. A count of 3 there includes the header, and
		// clicking position 1 must open favourite 2101.
		click(nearby, R.id.top_title_white_selector_right);
		MultiColumnListView favs = ((PlaXListViewX) nearby.findViewById(R.id.my_nearly_fav_list)).getRefreshableView();
		MainLoop.until(() -> favs.getAdapter() != null && favs.getAdapter().getCount() == 3, 10000);
		favs.performItemClick(null, 1, 0);
		SubRecords first = started(nearby, FavDetailActivity.class).getParcelableExtra("fav_hot_reconds_bean");
		assertEquals("2101", first.getFavID());
	}
}
