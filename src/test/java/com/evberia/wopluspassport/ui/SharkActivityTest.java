/*
 * Drives the shake screen twice against a local HTTP server. The first time the server is up, so
 * the test expects the shaking sound and then a detail screen for the favourite the server
 * returned. The second time the server is stopped, so it expects the failure sound. setUp hooks
 * ShadowMediaPlayer so every player the app creates lands in sounds in creation order. The test
 * then reads that list by index, which makes it depend on how many players each shake creates.
 */
package com.evberia.wopluspassport.ui;

import static com.evberia.wopluspassport.ui.AccountScreens.started;
import static com.evberia.wopluspassport.ui.FavScreens.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evberia.standin.Accelerometer;
import com.evberia.standin.Hosts;
import com.evberia.standin.MainLoop;
import com.evberia.standin.Server;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.SubRecords;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** 摇一摇放出摇动的声音并打开替身随机给的一条收藏；摇不出时放失败的声音 */
@RunWith(RobolectricTestRunner.class)
public class SharkActivityTest {

	private Server server;
	/**
	 * Filled by the create listener registered in setUp. Index 0 is the first player of the first
	 * shake, and index 2 is the third player overall, which the second shake must make the failure
	 * sound.
	 */
	private final List<ShadowMediaPlayer> sounds = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = Hosts.start();
		login("13100000001");
		// Registers media info for every source: 300 ms long and prepared with no delay, so the
		// app's players can prepare and play under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	@Test
	public void shakeOpensARandomFavouriteOrPlaysTheFailedSound() throws Exception {
		Accelerometer.install();
		SharkActivity shark = Robolectric.buildActivity(SharkActivity.class, new Intent(RuntimeEnvironment.getApplication(), SharkActivity.class)).setup().get();
		// Feeds one sensor reading of 30 on x with gravity on z, which the activity is expected to
		// treat as a shake.
		Accelerometer.move(30, 0, 9.8f);
		MainLoop.until(() -> !sounds.isEmpty(), 10000);
		assertEquals(R.raw.shaking, sounds.get(0).getSourceResId());
		// Runs main-looper work posted up to one second ahead, such as starting the detail screen,
		// before checking what was started.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Intent detail = started(shark, FavDetailActivity.class);
		SubRecords fav = detail.getParcelableExtra("fav_hot_reconds_bean");
		assertTrue(Integer.parseInt(fav.getFavID()) > 2100);

		// With the server stopped the request fails. The new activity's shake must create two more
		// players, the shaking one and then the failure one at index 2.
		Hosts.stop();
		shark = Robolectric.buildActivity(SharkActivity.class, new Intent(RuntimeEnvironment.getApplication(), SharkActivity.class)).setup().get();
		Accelerometer.move(30, 0, 9.8f);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		MainLoop.until(() -> sounds.size() == 3, 10000);
		assertEquals(R.raw.shakefailed, sounds.get(2).getSourceResId());
	}
}
