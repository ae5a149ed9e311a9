/*
 * Opens the backup-log screen the way a user does, through the log button on the backup screen. It
 * then checks either the list the server returns for the logged-in phone or the error shown when
 * the request fails. open sets the user's phone before building the backup screen. row builds one
 * adapter row and joins its left and right texts with a space.
 */
package com.evberia.wopluspassport.ui;

import static com.evberia.wopluspassport.ui.AccountScreens.click;
import static com.evberia.wopluspassport.ui.AccountScreens.next;
import static com.evberia.wopluspassport.ui.AccountScreens.toast;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evberia.standin.Hosts;
import com.evberia.standin.MainLoop;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.UserInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 通讯录备份记录，由备份界面的“备份记录”打开 */
@RunWith(RobolectricTestRunner.class)
public class AddressBackupLogQueryActivityTest {

	@Before
	public void setUp() throws Exception {
		Hosts.start();
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	private AddressBackupLogQueryActivity open(String phone) throws InterruptedException {
		UserInfoBean user = new UserInfoBean();
		user.setPhone(phone);
		// This must run before the backup screen is built, because the log request uses the
		// current user's phone.
		MyApplication.getInstance().setUserInfo(user);
		Context app = RuntimeEnvironment.getApplication();
		AddressBackUpActivity backup = Robolectric.buildActivity(AddressBackUpActivity.class,
				new Intent(app, AddressBackUpActivity.class)).setup().get();
		click(backup, R.id.address_backup_main_log_query);
		return next(backup, AddressBackupLogQueryActivity.class);
	}

	private static String row(ListView list, int position) {
		// A null convertView forces a fresh row view, so its text comes from the adapter's data
		// for that position.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.address_backup_log_query_main_text_left)).getText() + " "
				+ ((TextView) row.findViewById(R.id.address_backup_log_query_main_text_right)).getText();
	}

	/** 服务器记下的操作，新的在前 */
	@Test
	public void listsTheLoggedOperations() throws Exception {
		AddressBackupLogQueryActivity activity = open("13100000001");
		ListView list = (ListView) activity.findViewById(R.id.address_backup_log_query_main_listview);
		// The list turns visible only once data has arrived, so visibility is the signal that
		// loading has finished.
		MainLoop.until(() -> list.getVisibility() == View.VISIBLE, 10000);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("2014-06-02 21:00 恢复", row(list, 0));
		assertEquals("2014-06-01 09:30 本次备份新增1个联系人", row(list, 1));
	}

	/** 服务器出错（没有手机号的帐号）时提示请求失败 */
	@Test
	public void serverErrorIsShown() throws Exception {
		// An account with an empty phone makes the server answer with an error.
		AddressBackupLogQueryActivity activity = open("");
		toast("请求失败");
		// The progress view must be hidden again after the failure.
		assertEquals(View.GONE, activity.findViewById(R.id.app_progress).getVisibility());
	}
}
