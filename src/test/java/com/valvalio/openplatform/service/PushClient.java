/*
 * Drives the push client in Robolectric tests: initPush starts it, and awaitLogin keeps handing
 * queued startService intents to one BackgroundService controller and idling the main looper until
 * XMPP is authenticated, then reads the client id. The controller and the start id are static and
 * last across tests, so reset() must run after each test to disconnect and clear the static push
 * state.
 */
package com.valvalio.openplatform.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.R;
import com.valvalio.openplatform.listener.WoPushPlatformManager;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * 测试用：像 WelcomeActivity.initPush() 那样启动推送客户端，把启动的服务交给服务实例（宿主的工作），等待后台线程。
 */
public final class PushClient {

	/**
	 * Built on the first BackgroundService intent and then reused, so onCreate runs once until
	 * destroyService or reset clears it.
	 */
	private static ServiceController<BackgroundService> service;
	/**
	 * Never reset, so start ids keep rising across calls and across tests.
	 */
	private static int startId;

	private PushClient() {
	}

	/** WelcomeActivity.initPush() 的调用 */
	public static void initPush(Application app) {
		WoPushPlatformManager.getInstance(app, WoPlusUtils.getUnikey(app), R.drawable.notification).start();
	}

	/** 启动客户端，直到它以客户机 id 登录 XMPP；返回客户机 id */
	public static String login(Application app) {
		initPush(app);
		return awaitLogin(app);
	}

	/** 把启动的服务交给 BackgroundService，直到登录 XMPP；返回客户机 id */
	public static String awaitLogin(Application app) {
		waitFor(() -> {
			// Delivered on every poll, so intents queued by code run during the previous idle are
			// handed over too.
			deliverStartedServices(app);
			XmppService xmpp = ServiceFactory.getXmppService();
			return xmpp != null && xmpp.getConnection() != null && xmpp.getConnection().isAuthenticated();
		});
		return new ControlParamService(app).getClientId();
	}

	/** 把 startService 的意图交给 BackgroundService（只建一次，如同系统） */
	public static void deliverStartedServices(Application app) {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (intent.getComponent().getClassName().equals(BackgroundService.class.getName())) {
				if (service == null) {
					service = Robolectric.buildService(BackgroundService.class, intent).create();
				}
				service.withIntent(intent).startCommand(0, ++startId);
			}
		}
	}

	/** 系统结束 BackgroundService */
	public static void destroyService() {
		service.destroy();
		service = null;
	}

	/** 断开并丢掉本次的连接和服务，如同进程重启 */
	public static void reset() {
		XmppService xmpp = ServiceFactory.xmppService;
		if (xmpp != null && xmpp.getConnection() != null) {
			xmpp.getConnection().disconnect();
		}
		ServiceFactory.xmppService = null;
		BackgroundService.startFlag = false;
		service = null;
	}

	/** 运行主线程的消息，直到条件成立（至多 20 秒） */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			// Checked before each idle, so a condition that is already true returns at once; after
			// 20000 ms the test fails with "timed out".
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
