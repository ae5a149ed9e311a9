/*
 * Acts as the outside app: call starts an SDK screen for a result; open catches that Intent,
 * checks it resolves to an exported activity of the given type and builds it; answer feeds the SDK
 * screen's result back through onActivityResult into resultCode and result. Calls must go call,
 * open, answer, because answer reuses the Intent that open stored.
 */
package com.evberia.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * 示例：另一个应用按动作启动 SDK 界面（startActivityForResult），在 onActivityResult 里取回结果码和 Intent。
 */
public class SdkCaller extends Activity {

	int resultCode;
	Intent result;
	private Intent sent;

	/** 调用方：按动作和附加数据启动 SDK 界面 */
	void call(String action, Bundle extras) {
		startActivityForResult(new Intent(action).putExtras(extras), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		this.resultCode = resultCode;
		this.result = data;
	}

	/** 本应用一侧：这个 Intent 落到导出的 type 上，把它打开 */
	<T extends Activity> ActivityController<T> open(Class<T> type) {
		sent = shadowOf(this).getNextStartedActivityForResult().intent;
		ResolveInfo found = getPackageManager().resolveActivity(sent, 0);
		assertEquals(type.getName(), found.activityInfo.name);
		assertTrue(found.activityInfo.exported);
		// The activity is built from a copy of the sent Intent, leaving sent as it was for
		// receiveResult.
		return Robolectric.buildActivity(type, new Intent(sent)).setup();
	}

	/** SDK 界面结束后把它的结果交回调用方 */
	void answer(Activity sdk) {
		shadowOf(this).receiveResult(sent, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
	}
}
