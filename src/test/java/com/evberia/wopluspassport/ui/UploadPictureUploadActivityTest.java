/*
 * Uploads a local picture and a web-page snapshot through UploadPictureUploadActivity and checks
 * the favourite records the server stores. open() writes a blank 320x240 PNG into the cache and
 * starts the activity with its path. It then picks the first of three albums on
 * MyAlbumChooseActivity and types the description. uploaded() polls the server's favs until one
 * with that content appears. The picture case passes through the rotate screen and toggles
 * upload_on before sending. The page case passes uploadflag, title and website instead. NATIVE
 * graphics mode gives Robolectric real bitmap handling, so the rotated size can be checked.
 */
package com.evberia.wopluspassport.ui;

import static com.evberia.wopluspassport.ui.AccountScreens.next;
import static com.evberia.wopluspassport.ui.AccountScreens.started;
import static com.evberia.wopluspassport.ui.AccountScreens.type;
import static com.evberia.wopluspassport.ui.FavScreens.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evberia.standin.Hosts;
import com.evberia.standin.MainLoop;
import com.evberia.standin.Server;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** 本地图片旋转后带描述传进选定的专辑；网页截图带上网址和标题 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadPictureUploadActivityTest {

	private Server server;

	@Before
	public void setUp() throws Exception {
		server = Hosts.start();
		login("13100000001");
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	/** 等替身里出现内容为 content 的收藏 */
	private JSONObject uploaded(String content) throws InterruptedException {
		// A one-element array because the lambda may only change the contents of an effectively
		// final variable.
		JSONObject[] found = new JSONObject[1];
		MainLoop.until(() -> {
			JSONArray favs = server.store.seed.optJSONArray("favs");
			// The last matching entry is kept if several favourites share the content.
			for (int i = 0; i < favs.length(); i++) {
				if (content.equals(favs.optJSONObject(i).optString("content"))) {
					found[0] = favs.optJSONObject(i);
				}
			}
			return found[0] != null;
		}, 10000);
		return found[0];
	}

	/** 像工具菜单的相册那样打开，在选择专辑页选第一个专辑，写上描述 */
	private UploadPictureUploadActivity open(Intent intent, String describe) throws Exception {
		File picture = new File(MyApplication.getInstance().getCacheDir(), "pick.png");
		// The image is 320 wide and 240 high. After the rotate step the server must report width
		// 240 and height 320.
		ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "png", picture);
		ActivityController<UploadPictureUploadActivity> controller = Robolectric.buildActivity(UploadPictureUploadActivity.class,
				intent.setClass(MyApplication.getInstance(), UploadPictureUploadActivity.class).putExtra("picPath", picture.getPath()))
				.setup();
		UploadPictureUploadActivity upload = controller.get();
		upload.findViewById(R.id.upload_picture_upload_category_ly).performClick();
		MyAlbumChooseActivity choose = next(upload, MyAlbumChooseActivity.class);
		ListView albums = choose.findViewById(R.id.album_listview);
		MainLoop.until(() -> albums.getAdapter() != null && albums.getAdapter().getCount() == 3, 10000);
		// Choosing item 0 returns the first album. Pausing and resuming the upload screen lets it
		// show the choice, so the category label reads 家常菜.
		albums.performItemClick(null, 0, 0);
		controller.pause().resume();
		assertEquals("家常菜", ((TextView) upload.findViewById(R.id.upload_picture_upload_category)).getText().toString());
		type(upload, R.id.upload_picture_upload_describe, describe);
		return upload;
	}

	@Test
	public void rotatedPictureAndPageSnapshotUploadIntoTheChosenAlbum() throws Exception {
		UploadPictureUploadActivity upload = open(new Intent(), "今天的晚饭");
		upload.findViewById(R.id.upload_picture_upload_picture).performClick();
		IntentForResult preview = shadowOf(upload).getNextStartedActivityForResult();
		UploadPicturePictureActivity rotate = Robolectric.buildActivity(UploadPicturePictureActivity.class, preview.intent).setup().get();
		ImageView shown = rotate.findViewById(R.id.upload_picture_picture);
		MainLoop.until(() -> shown.getDrawable() != null, 10000);
		// The right title button acts on the shown picture and back returns the result, which is
		// handed to the upload screen as this preview's answer.
		rotate.findViewById(R.id.top_title_white_right).performClick();
		rotate.findViewById(R.id.top_title_white_back).performClick();
		shadowOf(upload).receiveResult(preview.intent, shadowOf(rotate).getResultCode(), shadowOf(rotate).getResultIntent());
		// Turns on the flag stored as ispriv 1. The page upload below leaves it off and gets 0.
		upload.findViewById(R.id.upload_on).performClick();
		// 没有会话时上传先取一个，并记下它
		MyApplication.getInstance().setSessionID(null);
		upload.findViewById(R.id.top_title_white_right_text).performClick();
		// The screen finishes at once, so the upload itself is awaited on the server side through
		// uploaded().
		assertTrue(upload.isFinishing());
		JSONObject fav = uploaded("今天的晚饭");
		// The first album in the chooser has special id 2011 on the server.
		assertEquals(2011, fav.getInt("specialId"));
		assertEquals("1", fav.getString("ispriv"));
		assertEquals("240x320", fav.getString("width") + "x" + fav.getString("height"));
		assertEquals(1, fav.getInt("isPicture"));
		assertNotNull(MyApplication.getInstance().getSessionID());
		// The app's picture path must become the server URL of the stored pictureAddr once the
		// upload's answer has arrived.
		MainLoop.until(() -> server.url(fav.optString("pictureAddr")).equals(MyApplication.getInstance().getPicPath()), 10000);

		// uploadflag with a title and a website makes this a page upload, stored with isPicture 0.
		upload = open(new Intent().putExtra("uploadflag", true).putExtra("title", "网页标题").putExtra("website", "http://www.example.com/a"), "好文章");
		upload.findViewById(R.id.top_title_white_right_text).performClick();
		JSONObject page = uploaded("好文章");
		assertEquals("网页标题", page.getString("title"));
		assertEquals("http://www.example.com/a", page.getString("website"));
		assertEquals(0, page.getInt("isPicture"));
		assertEquals("0", page.getString("ispriv"));
	}
}
