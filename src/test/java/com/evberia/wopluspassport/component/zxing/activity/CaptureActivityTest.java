/*
 * Starts CaptureActivity and checks both ways it finishes: a QR frame showing text sets RESULT_OK
 * with that text in the result extra, and back sets RESULT_CANCELED.
 */
package com.evberia.wopluspassport.component.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.evberia.standin.QrCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	@Test
	public void aQrFrameReturnsItsText() throws Exception {
		CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		QrCamera.show(activity, "login?code=42");
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The decoded text comes back unchanged, query part included.
		assertEquals("login?code=42", shadowOf(activity).getResultIntent().getStringExtra("result"));
	}

	@Test
	public void backCancels() {
		CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		activity.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}
}
