/*
 * Installs six user apps and one system app, then opens the app-share screen directly. It checks
 * that only user apps are listed. Each row is built from the adapter and the check box of every
 * user app is clicked. Only five selections then reach the share screen.
 */
package com.evberia.wopluspassport.ui;

import static com.evberia.wopluspassport.ui.AccountScreens.click;
import static com.evberia.wopluspassport.ui.AccountScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.evberia.standin.InstalledApps;
import com.evberia.standin.MainLoop;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** 分享手机上装的应用（没有入口，直接打开） */
@RunWith(RobolectricTestRunner.class)
public class AndroidAppShareActivityTest {

	/** 列出用户装的应用（不含系统应用），最多选五个，经分享界面分享 */
	@Test
	public void listsUserAppsAndSharesAtMostFive() throws Exception {
		// Six user apps are one more than the five that can be chosen, so one check is refused.
		for (int i = 1; i <= 6; i++) {
			InstalledApps.install("com.example.app" + i, "应用" + i, "1." + i, 2048, false);
		}
		// This app is installed with the last argument set to true, and it must not appear in the
		// list.
		InstalledApps.install("com.example.system", "系统设置", "1.0", 2048, true);
		Context app = RuntimeEnvironment.getApplication();
		AndroidAppShareActivity activity = Robolectric.buildActivity(AndroidAppShareActivity.class,
				new Intent(app, AndroidAppShareActivity.class)).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.android_app_share_main_listview);
		MainLoop.until(() -> list.getVisibility() == View.VISIBLE, 10000);

		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh with no convertView. The five apps later passed to the share
			// screen show that these clicks reach the activity's selection.
			View row = list.getAdapter().getView(i, null, list);
			String name = ((TextView) row.findViewById(R.id.android_app_share_main_listview_item_text_name)).getText().toString();
			names.add(name);
			if (name.startsWith("应用")) {
				((CheckBox) row.findViewById(R.id.android_app_share_main_listview_item_cb)).performClick();
			}
		}
		assertTrue(names.toString(), names.contains("应用1") && names.contains("应用6"));
		assertFalse(names.contains("系统设置"));

		click(activity, R.id.top_new_white_right);
		Intent share = started(activity, ShareActivity.class);
		// shareFlag must be 2; 0 is only the fallback if the extra is missing.
		assertEquals(2, share.getIntExtra("shareFlag", 0));
		ArrayList<AppInfo> apps = share.getParcelableArrayListExtra("androidShareAppInfo");
		// Six boxes were clicked but only five apps are passed on, and app1 comes first.
		assertEquals(5, apps.size());
		assertEquals("com.example.app1", apps.get(0).getPackageName());
	}
}
