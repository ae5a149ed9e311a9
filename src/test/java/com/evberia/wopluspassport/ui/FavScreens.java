/*
 * Shared helpers for the favourite screen tests. They log in through LoginActivity, build the
 * FavDetailActivity intent from a favourite fetched with the app's own newest-favourites request,
 * and look up records in the server's seed JSON. Tests call login before any step that needs a
 * user, and call record after an action to check what reached the server.
 */
package com.evberia.wopluspassport.ui;

import static com.evberia.wopluspassport.ui.AccountScreens.click;
import static com.evberia.wopluspassport.ui.AccountScreens.type;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.evberia.standin.MainLoop;
import com.evberia.standin.Server;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.SubRecords;
import com.evberia.wopluspassport.logic.NetWorkLogic;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** 收藏详情类界面测试的操作：登录、像首页点一行那样打开详情、读替身里的记录 */
final class FavScreens {

	private FavScreens() {
	}

	/** 以种子用户 phone（密码 123456）登录 */
	static void login(String phone) throws InterruptedException {
		LoginActivity login = SettingsScreens.open(LoginActivity.class);
		type(login, R.id.login_user_name, phone);
		type(login, R.id.login_user_pwd, "123456");
		click(login, R.id.login_commit);
		// A finishing login screen is the signal that login succeeded; a refused login leaves the
		// screen open.
		MainLoop.until(login::isFinishing, 10000);
	}

	/** 首页最新收藏里号为 favID 的一条，由应用自己的请求取来 */
	@SuppressWarnings("unchecked")
	static SubRecords fromFeed(String favID) throws InterruptedException {
		Object[] page = new Object[1];
		// The response arrives through a callback run from the main loop. The one-slot array hands
		// the list back to the waiting code.
		NetWorkLogic.requestGetNewFav(1, "", 100, -1, 1, -1, response -> page[0] = response.getRetObj());
		MainLoop.until(() -> page[0] != null, 10000);
		for (SubRecords fav : (List<SubRecords>) page[0]) {
			if (fav.getFavID().equals(favID)) {
				return fav;
			}
		}
		// A favourite that is missing from that page fails the test instead of returning null.
		throw new AssertionError("not in the feed: " + favID);
	}

	/** 首页点该收藏那一行时发出的 Intent */
	static Intent intent(String favID) throws InterruptedException {
		// Carries the SubRecords bean and album flag 0 under the same keys the home screen uses
		// when a row is tapped.
		return new Intent(RuntimeEnvironment.getApplication(), FavDetailActivity.class)
				.putExtra("fav_hot_reconds_bean", fromFeed(favID)).putExtra("album_reconds_bean", 0);
	}

	/** 像首页点一行那样打开该收藏的详情 */
	static ActivityController<FavDetailActivity> detail(String favID) throws InterruptedException {
		// setup() takes the activity through create, start and resume, so the controller's
		// activity is already showing when it is returned.
		return Robolectric.buildActivity(FavDetailActivity.class, intent(favID)).setup();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** 替身数组 list 里 key 为 id 的记录 */
	static JSONObject record(Server server, String list, String key, Object id) throws JSONException {
		// Compares as strings, so an int id such as 2125 matches whether the field is stored as a
		// number or as text. Only the first match is returned, and the result is null when nothing
		// matches.
		JSONArray all = server.store.seed.getJSONArray(list);
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).optString(key).equals(String.valueOf(id))) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}
}
