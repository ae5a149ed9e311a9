/*
 * Checks that once the push client has logged in, the platform's record for its client id gains an
 * apps list that names this app's package.
 */
package com.valvalio.openplatform.service;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evberia.standin.Hosts;
import com.evberia.standin.PushArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReconnectionReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Hosts.start();
	}

	@After
	public void tearDown() {
		PushClient.reset();
		Hosts.stop();
	}

	/** 推送客户端登录之后把已安装应用的列表传给平台 */
	@Test
	public void loginUploadsTheInstalledApps() throws Exception {
		String clientId = PushClient.login(app);
		// Login completing does not mean the upload has arrived, so this polls until the record
		// has an apps field.
		PushClient.waitFor(() -> PushArea.clients.get(clientId).has("apps"));
		assertTrue(PushArea.clients.get(clientId).getJSONArray("apps").toString().contains(app.getPackageName()));
	}
}
