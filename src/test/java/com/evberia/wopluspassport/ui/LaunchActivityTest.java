/*
 * Drives LaunchActivity's tab host. Each tab click is checked by the class of the child activity
 * its LocalActivityManager currently shows, and without a login the message and personal tabs show
 * LoginFristActivity. It also opens the tools popup and tests the double-back exit. Because that
 * exit calls System.exit, a SecurityManager is installed for a short time to turn the exit into an
 * exception the test can catch.
 */
package com.evberia.wopluspassport.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import com.evberia.standin.Hosts;
import com.evberia.standin.MainLoop;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

/** 四个标签切换各自的页面；未登录时消息和我的显示 LoginFristActivity；工具菜单；两秒内按两次返回退出 */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

	@Before
	public void setUp() throws Exception {
		Hosts.start();
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	/**
	 * Clicks a tab and returns the class of the activity the tab host now shows.
	 */
	private static Class<?> tab(LaunchActivity launch, int id) {
		launch.findViewById(id).performClick();
		return launch.getLocalActivityManager().getCurrentActivity().getClass();
	}

	@Test
	@SuppressWarnings("removal")
	public void tabsSwitchScreensToolsOpenTheMenuAndTwoBacksExit() throws Exception {
		LaunchActivity launch = Robolectric
				.buildActivity(LaunchActivity.class, new Intent(MyApplication.getInstance(), LaunchActivity.class)).setup().get();
		assertEquals(MainActivity.class, launch.getLocalActivityManager().getCurrentActivity().getClass());
		assertEquals(TagActivity.class, tab(launch, R.id.launch_main_tips));
		assertEquals(LoginFristActivity.class, tab(launch, R.id.launch_main_msg));
		assertEquals(MainActivity.class, tab(launch, R.id.launch_main_home));
		// 首页条目上点自己的头像走 setChecked(2)：选中“我的”
		launch.setChecked(2);
		assertEquals(LoginFristActivity.class, launch.getLocalActivityManager().getCurrentActivity().getClass());
		// After setChecked(2), the static mRg carries tag 8.
		assertEquals(8, LaunchActivity.mRg.getTag());

		launch.findViewById(R.id.launch_main_tools).performClick();
		// The latest popup window recorded for the application is the tools menu.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		assertTrue(menu.getContentView().findViewById(R.id.id_menu_cake_btn).isShown());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		launch.dispatchKeyEvent(back);
		// The first back press only shows the prompt toast.
		assertEquals(launch.getString(R.string.toast_back_app), ShadowToast.getTextOfLatestToast());
		assertFalse(launch.isFinishing());
		// 过了两秒再按只是重新提示
		long first = System.currentTimeMillis();
		// Waits 2300 ms, a margin beyond the two-second window, with a 5000 ms limit, so the
		// earlier press no longer counts.
		MainLoop.until(() -> System.currentTimeMillis() - first > 2300, 5000);
		launch.dispatchKeyEvent(back);
		assertFalse(launch.isFinishing());
		// 两秒内的第二次返回结束进程：这里拦下 System.exit
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			launch.dispatchKeyEvent(back);
			fail("the app did not exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Cleared in finally so later tests run without the manager even if an assertion
			// fails.
			System.setSecurityManager(null);
		}
		// isFinishing being true shows the activity was finished before the exit was attempted.
		assertTrue(launch.isFinishing());
	}
}
