/*
 * Runs the short-video favourite detail screen end to end against a local server started for each
 * test. The favourite is first fetched with the app's own NetWorkLogic request, and its first item
 * goes into the intent the same way the short-video grid puts it. This means the screen starts
 * from real response data. The test then checks the video URI and the file the server sends,
 * toggles playback, likes, comments through FavCommentEditActivity with the result delivered by
 * hand, collects into an album and opens the share popup.
 */
package com.evberia.wopluspassport.ui;

import static com.evberia.wopluspassport.ui.AccountScreens.started;
import static com.evberia.wopluspassport.ui.AccountScreens.toast;
import static com.evberia.wopluspassport.ui.FavScreens.login;
import static com.evberia.wopluspassport.ui.FavScreens.record;
import static com.evberia.wopluspassport.ui.FavScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.VideoView;

import com.evberia.standin.Hosts;
import com.evberia.standin.MainLoop;
import com.evberia.standin.Server;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.MeipaiListBean;
import com.evberia.wopluspassport.logic.NetWorkLogic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/** 美拍视频：点一下播放、再点暂停，赞、评论、收藏、分享 */
@RunWith(RobolectricTestRunner.class)
public class FavDetailMeipaiActivityTest {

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
	@SuppressWarnings("unchecked")
	public void playsPausesLikesCommentsCollectsAndShares() throws Exception {
		login("13100000001");
		Object[] answer = new Object[1];
		// The callback is run from the main loop. A one-slot array lets the lambda store the
		// result where the wait below can read it.
		NetWorkLogic.requestMeipaiFavDetail(1, "", "5201", response -> answer[0] = response.getRetObj());
		MainLoop.until(() -> answer[0] != null, 10000);
		// 短视频网格点一格时放的两项
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavDetailMeipaiActivity.class)
				.putExtra("fav_hot_reconds_bean", ((List<MeipaiListBean>) answer[0]).get(0)).putExtra("album_reconds_bean", 0);
		ActivityController<FavDetailMeipaiActivity> controller = Robolectric.buildActivity(FavDetailMeipaiActivity.class, intent).setup();
		FavDetailMeipaiActivity video = controller.get();
		VideoView player = video.findViewById(R.id.fav_detail_main_video_pic);
		// The player's URI must equal the server URL of the video file. Reading that URL back and
		// finding ftyp at byte offset 4 checks that the body is an MP4 container.
		String url = server.url("/files/meipai5201.mp4");
		assertEquals(url, shadowOf(player).getVideoURIString());
		try (InputStream in = new URL(url).openStream()) {
			assertEquals("ftyp", new String(in.readAllBytes(), 4, 4, "US-ASCII"));
		}

		// The same view toggles playback: the first click plays, and the second pauses and shows
		// the pause icon.
		video.findViewById(R.id.fav_detail_main_relate_video).performClick();
		assertTrue(player.isPlaying());
		video.findViewById(R.id.fav_detail_main_relate_video).performClick();
		assertFalse(player.isPlaying());
		assertEquals(View.VISIBLE, video.findViewById(R.id.fav_detail_main_img_pause).getVisibility());

		video.findViewById(R.id.fav_detail_main_img_like).performClick();
		// The like count is waited for rather than asserted, because the label updates only after
		// the main loop runs.
		MainLoop.until(() -> "3".equals(text(video, R.id.fav_detail_main_text_like_count)), 10000);

		video.findViewById(R.id.fav_detail_main_img_edit_content).performClick();
		Intent request = started(video, FavCommentEditActivity.class);
		FavCommentEditActivity edit = Robolectric.buildActivity(FavCommentEditActivity.class, request).setup().get();
		((EditText) edit.findViewById(R.id.et_sendmessage)).setText("跑得真快");
		edit.findViewById(R.id.top_new_white_right).performClick();
		MainLoop.until(edit::isFinishing, 10000);
		// The edit screen's result is delivered by hand so the video screen can reload its comment
		// list.
		shadowOf(video).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		ListView comments = video.findViewById(R.id.fav_detail_main_list_comment);
		MainLoop.until(() -> comments.getAdapter().getCount() == 1, 10000);
		assertEquals("1条评论", text(video, R.id.fav_detail_main_text_commentnum));

		video.findViewById(R.id.fav_detail_main_img_collect).performClick();
		// The album picker is built from the intent the video screen started. The video screen is
		// paused while the picker is in front and resumed after the choice, giving it the same
		// lifecycle as when the picker covers it.
		MyAlbumChooseActivity choose = Robolectric.buildActivity(MyAlbumChooseActivity.class, started(video, MyAlbumChooseActivity.class)).setup().get();
		controller.pause();
		ListView albums = choose.findViewById(R.id.album_listview);
		// The adapter is set only once the albums have loaded, so the null check keeps the wait
		// from failing early. The logged-in user has three albums.
		MainLoop.until(() -> albums.getAdapter() != null && albums.getAdapter().getCount() == 3, 10000);
		albums.performItemClick(null, 0, 0);
		controller.resume();
		toast("收藏成功");
		// The favourite record made from meipaiId:5201 carries specialId 2011, which is the album
		// at position 0 that was clicked.
		assertEquals(2011, record(server, "favs", "from", "meipaiId:5201").getInt("specialId"));

		video.findViewById(R.id.fav_detail_main_img_share).performClick();
		// Share opens a popup window that contains the share grid.
		assertNotNull(SettingsScreens.popup(R.id.qr_share_top_linear_gridview_share));
	}
}
