/*
 * Reports the first comment on the detail screen of favourite 2103. The test waits for that
 * favourite's two comments, taps the first comment's report link, confirms the popup and builds
 * ReportActivity from the Intent the detail screen started. Choosing the report_main_rb_qt reason
 * with no text is refused with a toast. After text is entered, the submit succeeds and the
 * activity finishes. The server ends with exactly one report that holds the reason text, the type
 * code and the ids of the comment and the user.
 */
package com.evberia.wopluspassport.ui;

import static com.evberia.wopluspassport.ui.AccountScreens.started;
import static com.evberia.wopluspassport.ui.AccountScreens.toast;
import static com.evberia.wopluspassport.ui.FavScreens.detail;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import com.evberia.standin.Hosts;
import com.evberia.standin.MainLoop;
import com.evberia.standin.Server;
import com.evberia.wopluspassport.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 举报：从详情里的一条评论举报，理由选“其它”要写文字 */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

	private Server server;

	@Before
	public void setUp() throws Exception {
		server = Hosts.start();
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	@Test
	public void reportsACommentWithItsOwnReason() throws Exception {
		FavDetailActivity detail = detail("2103").get();
		ListView comments = detail.findViewById(R.id.fav_detail_main_list_comment);
		// The adapter fills only when the comment request returns, so the test waits up to 10000
		// ms for the count to reach 2.
		MainLoop.until(() -> comments.getAdapter().getCount() == 2, 10000);
		comments.getAdapter().getView(0, null, comments).findViewById(R.id.fav_detail_comment_list_text_report).performClick();
		SettingsScreens.popup(R.id.change_sex_man).performClick();
		// Robolectric only records a started Intent, so the report screen is built explicitly from
		// the Intent that the detail screen passed on.
		ReportActivity report = Robolectric.buildActivity(ReportActivity.class, started(detail, ReportActivity.class)).setup().get();

		report.findViewById(R.id.report_main_rb_qt).performClick();
		report.findViewById(R.id.report_main_btn_submit).performClick();
		toast("请输入举报理由...");
		((EditText) report.findViewById(R.id.report_main_edit_content)).setText("广告刷屏");
		report.findViewById(R.id.report_main_btn_submit).performClick();
		toast("举报成功");
		// Finishing is the sign that the submit round trip ended, so the stored report is only
		// read after this.
		MainLoop.until(report::isFinishing, 10000);
		JSONArray reports = server.store.seed.getJSONArray("reports");
		assertEquals(1, reports.length());
		JSONObject stored = reports.getJSONObject(0);
		// The expected values come from the chosen reason and from the first comment row of 2103's
		// data.
		assertEquals("5", stored.getString("messageType"));
		assertEquals("广告刷屏", stored.getString("content"));
		assertEquals("4", stored.getString("type"));
		assertEquals("5003", stored.getString("objectId"));
		assertEquals("1001", stored.getString("toUseId"));
	}
}
