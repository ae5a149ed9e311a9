/*
 * Drives the share popup that PopWindowUtils builds for a favourite record, tapping grid cells as
 * a user would and checking each cell's effect. The effects are a social post, a copied link, the
 * report screen, or phone binding for an account without a phone. tap sets up and shows the popup
 * again on every call, so several taps in one test each act on a fresh popup. tearDown resets the
 * login state that the second test changes.
 */
package com.evberia.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.evberia.standin.MainLoop;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.SubRecords;
import com.evberia.wopluspassport.bean.UserInfoBean;
import com.evberia.wopluspassport.ui.PhoneBindActivity;
import com.evberia.wopluspassport.ui.ReportActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** 收藏详情的分享面板：社交平台、复制链接、举报；没有手机号的邮箱帐号点沃分享先去绑定手机 */
@RunWith(RobolectricTestRunner.class)
public class ShareGridTest {

	private final Activity detail = Robolectric.buildActivity(Activity.class).setup().get();

	@After
	public void tearDown() {
		MyApplication.getInstance().initLogin();
	}

	/** 像详情页那样打开分享面板，点第 position 格 */
	private void tap(int position) {
		SubRecords fav = new SubRecords();
		fav.setFavID("2106");
		fav.setUserId(1001);
		fav.setTitle("黄山云海");
		fav.setWebsite("http://www.example.com/fav/2106");
		View top = detail.getWindow().getDecorView();
		// The decor view serves as both view arguments. The shown popup is then read back as the
		// latest popup window the application opened.
		PopWindowUtils.getInstance().setShowSharePopWindowParamter(detail, top, fav, top);
		PopWindowUtils.getInstance().showSharePopWindow();
		GridView grid = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.qr_share_top_linear_gridview_share);
		// performItemClick needs a child view, so one is taken from the adapter for the same
		// position, and that position is also passed as the id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	@Test
	public void socialShareCopyLinkAndReport() throws Exception {
		tap(3);
		// The share finishes asynchronously, so the main loop is pumped until the success toast
		// appears, giving up after 10 seconds.
		MainLoop.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
		// UMSocialService.posted keeps each share, so the last entry is the one from this tap; its
		// content joins title and website with no separator.
		SocializeEntity posted = UMSocialService.posted.get(UMSocialService.posted.size() - 1);
		assertEquals(SHARE_MEDIA.SINA, posted.platform);
		assertEquals("黄山云海http://www.example.com/fav/2106", posted.content);

		// Cell positions follow the popup's grid order: 3 posts to Sina, 8 copies the website to
		// the clipboard, and 9 starts ReportActivity.
		tap(8);
		ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://www.example.com/fav/2106", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		tap(9);
		assertEquals(ReportActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void emailAccountWithoutPhoneBindsPhoneFirst() {
		// An email login name plus an empty UserInfoBean makes an account with no phone. For that
		// account cell 0 does not share; it starts PhoneBindActivity for a result with request
		// code 2.
		MyApplication.getInstance().setNameLogin("lili@example.com");
		MyApplication.getInstance().setUserInfo(new UserInfoBean());
		tap(0);
		IntentForResult bind = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(PhoneBindActivity.class.getName(), bind.intent.getComponent().getClassName());
		assertEquals(2, bind.requestCode);
	}
}
