// Stand-in for the device's activity host where Robolectric lacks it: lets ActivityGroup start its children.
package com.evberia.standin;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

/**
 * LocalActivityManager 经 ActivityThread.startActivityNow 启动子页面；SDK 35 在此查问 SDK 沙箱包名，
 * Robolectric 的包管理器答不了。设备上这一开关只对沙箱里的 SDK 页面有用，这里关掉它。
 */
public final class LocalActivities {

	private LocalActivities() {
	}

	/** 关掉 sandbox_activity_sdk_based_context 开关（其余开关照旧） */
	public static void allow() {
		try {
			Class<?> flags = Class.forName("com.android.sdksandbox.flags.Flags");
			Class<?> type = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
			Field field = flags.getDeclaredField("FEATURE_FLAGS");
			field.setAccessible(true);
			Object real = field.get(null);
			if (Proxy.isProxyClass(real.getClass())) {
				return;
			}
			field.set(null, Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
					(proxy, method, args) -> "sandboxActivitySdkBasedContext".equals(method.getName()) ? Boolean.FALSE
							: method.invoke(real, args)));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
