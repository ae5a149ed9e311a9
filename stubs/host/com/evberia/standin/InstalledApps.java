// Device stand-in: apps installed on the phone, put into Robolectric's package manager.
package com.evberia.standin;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

/**
 * 在手机上装应用：包名、名称、版本，安装包是一个 size 字节的文件；system 为真时是系统应用。
 */
public final class InstalledApps {

	private InstalledApps() {
	}

	public static void install(String packageName, String label, String versionName, int size, boolean system)
			throws IOException {
		Context context = RuntimeEnvironment.getApplication();
		File apk = new File(context.getCacheDir(), packageName + ".apk");
		// Unlike a real installed app, whose source file is a valid APK archive, this file is only
		// `size` zero bytes.
		Files.write(apk.toPath(), new byte[size]);
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = versionName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		info.applicationInfo.sourceDir = apk.getPath();
		info.applicationInfo.publicSourceDir = apk.getPath();
		shadowOf(context.getPackageManager()).installPackage(info);
	}
}
