/*
 * Opens one album as its owner and as another user, waits until its favourites fill a two-column
 * list, and then checks what clicks start. For its own album, a click opens the favourite's detail
 * and a long click opens the edit screen. For another user's album, editing is hidden, a long
 * click starts nothing, and the title bar buttons open a private chat or follow the owner. The
 * helper album builds the page from the caller's extras and waits for a given number of items.
 */
package com.evberia.wopluspassport.ui;

import static com.evberia.wopluspassport.ui.AccountScreens.started;
import static com.evberia.wopluspassport.ui.AccountScreens.toast;
import static com.evberia.wopluspassport.ui.FavScreens.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evberia.standin.Hosts;
import com.evberia.standin.MainLoop;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.SubRecords;
import com.evberia.wopluspassport.component.plalistview.MultiColumnListView;
import com.evberia.wopluspassport.component.plalistview.PlaXListViewX;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 一个专辑的收藏两列显示，点开详情；自己的长按可编辑，别人的可私信、关注其主人 */
@RunWith(RobolectricTestRunner.class)
public class MyAlbumListActivityTest {

	@Before
	public void setUp() throws Exception {
		Hosts.start();
		login("13100000001");
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	/** 像个人主页那样打开一个专辑，等它的收藏到齐 */
	private static MyAlbumListActivity album(Intent extras, int count) throws InterruptedException {
		// setClass sets the target on the caller's intent and returns it, so the extras pass
		// through. The wait needs 1 + count children, the header plus one view per favourite, and
		// a hidden progress bar; children count only laid-out views.
		MyAlbumListActivity album = Robolectric.buildActivity(MyAlbumListActivity.class,
				extras.setClass(RuntimeEnvironment.getApplication(), MyAlbumListActivity.class)).setup().get();
		MultiColumnListView columns = ((PlaXListViewX) album.findViewById(R.id.my_album_list)).getRefreshableView();
		MainLoop.until(() -> columns.getChildCount() == 1 + count && !album.findViewById(R.id.my_album_list_progress).isShown(), 10000);
		return album;
	}

	@Test
	public void ownAlbumOpensAndEditsItsFavouritesOthersCanBeMessaged() throws Exception {
		MyAlbumListActivity own = album(new Intent().putExtra("flagIsMy", 0).putExtra("albumID", "2011")
				.putExtra("albumName", "家常菜").putExtra("albumCategory", "美食"), 7);
		assertEquals("小明", ((TextView) own.findViewById(R.id.my_album_list_title_view_username)).getText().toString());
		MultiColumnListView columns = ((PlaXListViewX) own.findViewById(R.id.my_album_list)).getRefreshableView();
		// Child 1 is the first favourite after the header; its detail intent must carry favID
		// 2125.
		columns.getChildAt(1).performClick();
		SubRecords newest = started(own, FavDetailActivity.class).getParcelableExtra("fav_hot_reconds_bean");
		assertEquals("2125", newest.getFavID());
		// The expected FavID is read back from the adapter, not written out, so the check does not
		// depend on the seeded order.
		columns.getChildAt(2).performLongClick();
		assertEquals(((SubRecords) columns.getAdapter().getItem(1)).getFavID(),
				started(own, FavEdtActivity.class).getStringExtra("FavID"));

		// flagIsMy 1 marks someone else's album; the friend's id and nickname come in as extras.
		MyAlbumListActivity other = album(new Intent().putExtra("flagIsMy", 1).putExtra("albumID", "2013")
				.putExtra("albumName", "小屋").putExtra("albumCategory", "家居").putExtra("friendId", "1003")
				.putExtra("nickName", "阿强"), 6);
		assertEquals(View.GONE, other.findViewById(R.id.my_album_list_title_view_edit_txt).getVisibility());
		((PlaXListViewX) other.findViewById(R.id.my_album_list)).getRefreshableView().getChildAt(1).performLongClick();
		// A long click on another user's favourite must start nothing, so no edit screen.
		assertNull(shadowOf(other).getNextStartedActivity());
		other.findViewById(R.id.my_album_list_title_view_message).performClick();
		// The chat is started with the same friendId and nickName extras the page was opened with.
		Intent message = started(other, MessagePrivateActivity.class);
		assertEquals("1003", message.getStringExtra("friendId"));
		assertEquals("阿强", message.getStringExtra("friendName"));
		other.findViewById(R.id.my_album_list_title_view_attention).performClick();
		// Following the album's owner must show the success toast.
		toast("关注成功");
	}
}
