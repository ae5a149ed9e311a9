/*
 * Checks replacing the avatar from the gallery and the profile background from the camera. In both
 * cases UploadPictureActivity gets a picture, crops it, uploads it and finishes. assertUploaded
 * checks the new URL against the server's /files/ path for the file name. It also checks that the
 * server's stored bytes equal the cropped file of the same name in the image loader's cache
 * directory. The second test clears the cached user info and expects the avatar upload to still
 * update the server's record for user 1001.
 */
package com.evberia.wopluspassport.ui;

import static com.evberia.wopluspassport.ui.AccountScreens.click;
import static com.evberia.wopluspassport.ui.AccountScreens.next;
import static com.evberia.wopluspassport.ui.FavScreens.login;
import static com.evberia.wopluspassport.ui.SettingsScreens.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.evberia.standin.Hosts;
import com.evberia.standin.MainLoop;
import com.evberia.standin.Pictures;
import com.evberia.standin.Server;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.UserInfoBean;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 头像（相册选图）与个人主页背景（拍照），裁剪后经上传接口换上 */
@RunWith(RobolectricTestRunner.class)
public class UploadPictureActivityTest {

	private Server server;

	@Before
	public void setUp() throws Exception {
		server = Hosts.start();
		Pictures.install();
		login("13100000001");
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	/** 换上的地址指向替身存下的文件，内容与本地裁剪的图相同 */
	private void assertUploaded(String url, UploadPictureActivity upload) throws Exception {
		// The file name is the URL's last path segment, for example …/files/abc.jpg gives abc.jpg,
		// and it must match the cropped file's name in the cache.
		String name = url.substring(url.lastIndexOf('/') + 1);
		assertEquals(server.url("/files/" + name), url);
		File local = new File(StorageUtils.getCacheDirectory(upload), name);
		assertArrayEquals(Files.readAllBytes(local.toPath()), server.store.files.get(name));
	}

	@Test
	public void avatarFromGalleryAndBackgroundFromCamera() throws Exception {
		SettingActivity setting = open(SettingActivity.class);
		click(setting, R.id.setting_layout_user_icon_1);
		UploadPictureActivity upload = next(setting, UploadPictureActivity.class);
		click(upload, R.id.upload_picture);
		Pictures.pick(upload, 0x3366CC);
		Pictures.crop(upload);
		MainLoop.until(upload::isFinishing, 10000);
		UserInfoBean user = MyApplication.getInstance().getUserInfo();
		assertUploaded(user.getAvatar(), upload);
		// The server's record for user 1001, the logged-in account, must hold the same avatar URL.
		assertEquals(user.getAvatar(), server.store.users.get(1001).getString("avatar"));

		upload = Robolectric.buildActivity(UploadPictureActivity.class,
				new Intent(setting, UploadPictureActivity.class).putExtra("type", 5)).setup().get();
		click(upload, R.id.upload_camera);
		Pictures.capture(upload, 0xCC6633);
		Pictures.crop(upload);
		MainLoop.until(upload::isFinishing, 10000);
		// Read from the user object fetched before this upload, so the upload is expected to
		// update that object's background field.
		assertUploaded(user.getUserbackground(), upload);
	}

	/** 本机没有缓存的用户信息时，头像照样上传，界面关闭 */
	@Test
	public void avatarWithoutCachedUserInfo() throws Exception {
		// With no cached user, the expected URL is taken from the server's record instead of from
		// the app.
		MyApplication.getInstance().setUserInfo(null);
		UploadPictureActivity upload = Robolectric.buildActivity(UploadPictureActivity.class,
				new Intent().putExtra("type", 4)).setup().get();
		click(upload, R.id.upload_picture);
		Pictures.pick(upload, 0x3366CC);
		Pictures.crop(upload);
		MainLoop.until(upload::isFinishing, 10000);
		assertUploaded(server.store.users.get(1001).getString("avatar"), upload);
	}
}
