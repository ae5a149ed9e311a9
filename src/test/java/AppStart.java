/*
 * Runs a full app launch under Robolectric with native graphics. It starts Hosts, registers the
 * phone line through StartArea, resolves the launcher activity from the manifest and opens it. It
 * then follows each finishing activity to the one it started, clicking through the welcome guide
 * when it is shown, until the top activity is an ActivityGroup. Next it waits for every visible
 * progress bar to disappear plus three seconds. Finally it prints the visible texts and saves a
 * PNG screenshot; Hosts.stop runs in finally.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Gallery;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evberia.standin.Hosts;
import com.evberia.standin.MainLoop;
import com.evberia.standin.Server;
import com.evberia.standin.StartArea;
import com.evberia.wopluspassport.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 程序在本机上的启动（不在默认的测试里）：mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * 启动各替身，像桌面那样打开清单里的入口页，跑主循环和后台工作直到停在首页的标签上，
 * 打印顶层页面和屏幕上的文字，截图存到 target/screens/start.png，停掉替身。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

	/** 本机这台设备插着的手机卡：运营商取号登录认出的号码 */
	private static final String LINE = "13100000001";

	/**
	 * Controller of the activity currently in front; open replaces it.
	 */
	private ActivityController<? extends Activity> top;

	@Test
	public void start() throws Exception {
		Server server = Hosts.start();
		try {
			StartArea.line(server, RuntimeEnvironment.getApplication(), LINE);
			Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			// The first launcher activity found for this package; get(0) throws if none matches.
			ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
			open(launcher.setClassName(entry.activityInfo.packageName, entry.activityInfo.name));
			// Each pass waits for the current activity to finish and opens the intent it started
			// next, following the chain of screens until the tabbed home screen appears.
			while (!(top.get() instanceof ActivityGroup)) {
				Gallery guide = top.get().findViewById(R.id.welcome_viewpager);
				if (guide != null && guide.isShown()) {
					System.out.println("首次启动：引导页 " + guide.getCount() + " 页，翻到最后一页点“进入”");
					// Jumps straight to the last page and waits for its view to exist before
					// clicking the enter button on it.
					guide.setSelection(guide.getCount() - 1);
					MainLoop.until(() -> guide.getSelectedView() != null, 5000);
					guide.getSelectedView().findViewById(R.id.welcome_btn_in).performClick();
				}
				MainLoop.until(() -> top.get().isFinishing(), 15000);
				// getNextStartedActivity gives the intent that the finishing activity launched.
				open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
			}
			// 首页的列表和后台请求都回来了（进度圈消失），再等图片和弹窗
			MainLoop.until(() -> !busy(windows()), 15000);
			// A fixed three-second pause measured by the wall clock, with 5000 ms given to until
			// as its limit.
			long rest = System.currentTimeMillis() + 3000;
			MainLoop.until(() -> System.currentTimeMillis() > rest, 5000);

			// The tab activity currently shown inside the group.
			Activity tab = ((ActivityGroup) top.get()).getLocalActivityManager().getCurrentActivity();
			System.out.println("顶层页面：" + top.get().getClass().getName() + "（当前标签 " + tab.getClass().getSimpleName() + "）");
			System.out.println("屏幕上的文字：");
			List<View> windows = windows();
			for (View window : windows) {
				print(window);
			}
			File file = new File("target/screens/start.png");
			file.getParentFile().mkdirs();
			try (OutputStream out = new FileOutputStream(file)) {
				screenshot(windows).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("截图：" + file.getAbsolutePath());
		} finally {
			Hosts.stop();
		}
	}

	/** 打开一个页面；上一个已关闭的页面照系统的做法销毁 */
	private void open(Intent intent) throws ClassNotFoundException {
		if (top != null) {
			// Moves the previous activity through pause, stop and destroy before the next one is
			// built.
			top.pause().stop().destroy();
		}
		// The activity class is loaded by name from the intent's component, and setup brings it
		// through create, start and resume to visible.
		top = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
	}

	/** 屏幕上的各个窗口，自下而上 */
	private static List<View> windows() {
		// Reads the private mViews list of WindowManagerGlobal by reflection and copies it, so
		// windows opening or closing later do not affect the iteration.
		List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
		return new ArrayList<View>(views);
	}

	private static boolean busy(List<View> views) {
		for (View view : views) {
			// A view counts only while shown, meaning it and all its ancestors are visible and
			// attached.
			if (view.isShown() && (view instanceof ProgressBar || view instanceof ViewGroup && busy(children((ViewGroup) view)))) {
				return true;
			}
		}
		return false;
	}

	private static List<View> children(ViewGroup group) {
		List<View> children = new ArrayList<View>();
		for (int i = 0; i < group.getChildCount(); i++) {
			children.add(group.getChildAt(i));
		}
		return children;
	}

	private static void print(View view) {
		// Skips views that are hidden or have no part on screen, together with their children.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (View child : children((ViewGroup) view)) {
				print(child);
			}
		}
	}

	/** 按窗口顺序画出各窗口；比屏幕小的窗口（对话框）居中 */
	private static Bitmap screenshot(List<View> windows) {
		// The first window sets the bitmap size; get(0) throws on an empty list.
		View screen = windows.get(0);
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (View window : windows) {
			if (window.isShown()) {
				int save = canvas.save();
				// Centres each window, e.g. a 300x200 window on a 720x1280 screen is offset by
				// (210, 540), while a full-screen window gets (0, 0).
				canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
				window.draw(canvas);
				// Undoes the translation before the next window is drawn.
				canvas.restoreToCount(save);
			}
		}
		return bitmap;
	}
}
