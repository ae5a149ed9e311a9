/*
 * Starts LaunchActivity against the local server and waits up to 10 s for a PushAdverDialog to be
 * shown. By then its picture must already be in the pulladv cache folder. Clicking the picture
 * must start CakeWebviewActivity with a page URL on the local server that carries the promotion's
 * cake index.
 */
package com.evberia.wopluspassport.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evberia.cake.ui.CakeWebviewActivity;
import com.evberia.standin.Hosts;
import com.evberia.standin.MainLoop;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.ui.LaunchActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 启动时取替身当前的推广，下载图片后弹出；点图片在 CakeWebviewActivity 打开推广页 */
@RunWith(RobolectricTestRunner.class)
public class PushAdverDialogTest {

	@Before
	public void setUp() throws Exception {
		Hosts.start();
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	@Test
	public void promotionShowsAtStartAndOpensItsPage() throws Exception {
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class,
				new Intent(MyApplication.getInstance(), LaunchActivity.class)).setup().get();
		// Dialogs are filtered by type instead of taking the latest one, so other dialogs shown at
		// start do not affect the result.
		MainLoop.until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof PushAdverDialog), 10000);
		// The image file must exist and be non-empty by the time the dialog is shown.
		assertTrue(new File(launch.getCacheDir(), "pulladv/e8743b_300x400.png").length() > 0);
		ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PushAdverDialog).findFirst().get()
				.findViewById(R.id.pushad_content_img).performClick();
		Intent page = shadowOf(launch).getNextStartedActivity();
		assertEquals(CakeWebviewActivity.class.getName(), page.getComponent().getClassName());
		// \\d+ is used because the port changes from run to run, and the trailing .* allows more
		// query parameters after the cake index. The first argument prints the actual URL if the
		// match fails.
		assertTrue(page.getDataString(), page.getDataString().matches("http://127\\.0\\.0\\.1:\\d+/cakeinfo\\.do\\?method=findCakeInfoIOSAndroid&cakeindex=11201.*"));
	}
}
