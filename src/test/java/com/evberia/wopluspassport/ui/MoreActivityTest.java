/*
 * Opens the More screen and clicks each of its menu rows in turn, checking that each click starts
 * the screen paired with that row in a parallel array.
 */
package com.evberia.wopluspassport.ui;

import static com.evberia.wopluspassport.ui.AccountScreens.click;
import static com.evberia.wopluspassport.ui.AccountScreens.started;
import static com.evberia.wopluspassport.ui.SettingsScreens.open;

import android.app.Activity;

import com.evberia.wopluspassport.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 更多菜单的每一行打开它的界面 */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	@Test
	public void eachRowOpensItsScreen() throws Exception {
		MoreActivity more = open(MoreActivity.class);
		// rows and screens are parallel arrays, so entry i of one must match entry i of the other.
		// The loop bound uses rows.length, so screens must be at least as long.
		int[] rows = { R.id.album_ly, R.id.intergel_growth, R.id.intergel_ly, R.id.nearby_ly, R.id.email_ly,
				R.id.order_ly, R.id.huifu_ly, R.id.yonghufk_ly };
		Class<?>[] screens = { AlbumSetActivity.class, UserGrowthActivity.class, PresentListActivity.class,
				MyNearlyActivity.class, WebviewActivity.class, PayListActivity.class, AddressBackUpActivity.class,
				UserReflectActivity.class };
		for (int i = 0; i < rows.length; i++) {
			click(more, rows[i]);
			// asSubclass narrows Class<?> to an Activity class for started, and throws
			// ClassCastException if an entry is not an activity.
			started(more, screens[i].asSubclass(Activity.class));
		}
	}
}
