/*
 * Tests emoji handling: FaceConversionUtil turning bracket codes into ImageSpans, and the
 * FaceRelativeLayout panel inserting and deleting codes in its EditText. Codes keep their text and
 * spans lie on top, so toString still returns the raw string.
 */
package com.evberia.wopluspassport.component.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.evberia.wopluspassport.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaceTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void emojiCodesBecomeImageSpansAndOtherTextStays() {
		// Span offsets count UTF-16 units: [e1] starts at 1, [e179] runs from 6 to 12, and [xx]
		// gets no span, so unknown codes stay plain text.
		String text = "好[e1]看[e179][xx]";
		Spanned spanned = FaceConversionUtil.getInstace().getExpressionString(activity, text);
		assertEquals(text, spanned.toString());
		ImageSpan[] spans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
		assertEquals(2, spans.length);
		assertEquals(1, spanned.getSpanStart(spans[0]));
		assertEquals(6, spanned.getSpanStart(spans[1]));
		assertEquals(12, spanned.getSpanEnd(spans[1]));
	}

	@Test
	public void panelInsertsAndDeletesCodesAndBackClosesIt() {
		View root = View.inflate(activity, R.layout.custom_facerelativelayout, null);
		activity.setContentView(root);
		shadowOf(Looper.getMainLooper()).idle();
		FaceRelativeLayout layout = (FaceRelativeLayout) root.findViewById(R.id.FaceRelativeLayout);
		EditText edit = (EditText) root.findViewById(R.id.et_sendmessage);
		View panel = root.findViewById(R.id.ll_facechoose);
		// hideFaceView returns false while the panel is not showing, and true once it hides a
		// visible panel.
		assertFalse(layout.hideFaceView());

		root.findViewById(R.id.btn_face).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, panel.getVisibility());
		GridView page = (GridView) ((ViewPager) root.findViewById(R.id.vp_contains)).getChildAt(0);
		// The first page has 21 cells: positions 0 and 1 insert [e1] and [e2] at the cursor, and
		// position 20 deletes.
		assertEquals(21, page.getAdapter().getCount());
		edit.setText("a");
		edit.setSelection(1);
		page.performItemClick(null, 0, 0);
		page.performItemClick(null, 1, 1);
		assertEquals("a[e1][e2]", edit.getText().toString());
		assertEquals(2, edit.getText().getSpans(0, edit.length(), ImageSpan.class).length);

		// Delete removes a whole code at once: the first press drops [e2], the next [e1], and the
		// last the plain a.
		page.performItemClick(null, 20, 20);
		assertEquals("a[e1]", edit.getText().toString());
		page.performItemClick(null, 20, 20);
		page.performItemClick(null, 20, 20);
		assertEquals("", edit.getText().toString());

		assertTrue(layout.hideFaceView());
		assertEquals(View.GONE, panel.getVisibility());
	}
}
