/*
 * Helpers for the settings-style tests: open builds a screen with an explicit Intent and setup,
 * and popup finds a view in the popup window shown most recently.
 */
package com.evberia.wopluspassport.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 设置类界面测试的操作：打开界面、最近弹出的窗口 */
final class SettingsScreens {

	private SettingsScreens() {
	}

	/** 用调用方那样的 Intent 打开界面 */
	static <T extends Activity> T open(Class<T> type) {
		return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	/** 最近弹出的窗口里的视图 */
	static View popup(int id) {
		// Only the latest popup is searched, so the caller must have just opened the popup it
		// wants.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}
}
