package com.nordetix.livewp;

import android.app.Application;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.nordetix.livewp.activitys.PreviewActivity;
import com.nordetix.livewp.coins.ShareAndDownLoad;

import com.nordetix.livewp.renderer.LiveWallRenderer;
import com.nordetix.livewp.utils.SharePrefUtil;
import com.nordetix.livewp.wallService.LiveWallService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Starts the app under Robolectric, its host here (see the README).
 * <p>
 * start: stores the chosen wallpaper as PreviewActivity does, creates LiveWallService and its
 * engine, runs the engine's renderer through its surface callbacks and a few frames (Robolectric
 * has no GL thread), and prints what it loaded. Options: -Dwallpaper=NAME (default WP01),
 * -Ddownload=0|1|2 (assets, download folder, DIY folder; default 0).
 * <p>
 * preview: opens PreviewActivity with the extras given as -D options (assertName, default WP01;
 * wallpaper_Id, isDownload, source_type, packageName, shortUrl, currentPosition), runs its
 * renderer, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String wallpaper = System.getProperty("wallpaper", "WP01");
		int download = Integer.getInteger("download", 0);
		SharePrefUtil.setString(app, SharePrefUtil.Key.WHICHWP, wallpaper);
		SharePrefUtil.setInt(app, SharePrefUtil.Key.IS_DOWNLOAD, download);

		LiveWallService service = Robolectric.buildService(LiveWallService.class).create().get();
		LiveWallService.LiveWallEngine engine = (LiveWallService.LiveWallEngine) service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onVisibilityChanged(true);
		LiveWallRenderer renderer = engine.getRenderer();
		DisplayMetrics metrics = app.getResources().getDisplayMetrics();
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, metrics.widthPixels, metrics.heightPixels);
		for (int i = 0; i < 30; i++) {
			renderer.onDrawFrame(null);
			Thread.sleep(16);
		}

		List<?> programs = (List<?>) get(get(renderer, "effectProgramsControl"), "baseProgramList");
		System.out.println("LiveWallService drew " + wallpaper + " (mode " + download + ") on " + metrics.widthPixels
				+ "x" + metrics.heightPixels + " for 30 frames with " + programs.size() + " program(s):");
		for (Object program : programs) {
			System.out.println("  " + program.getClass().getSimpleName());
		}
		engine.onVisibilityChanged(false);
		engine.onDestroy();
	}

	@Test
	public void preview() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, PreviewActivity.class);
		intent.putExtra("assertName", System.getProperty("assertName", "WP01"));
		intent.putExtra("isDownload", Boolean.getBoolean("isDownload"));
		for (String name : new String[] { "wallpaper_Id", "source_type", "currentPosition" }) {
			intent.putExtra(name, Integer.getInteger(name, 0));
		}
		for (String name : new String[] { "packageName", "shortUrl" }) {
			intent.putExtra(name, System.getProperty(name));
		}
		PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
		Object surfaceView = get(activity, "surfaceView");
		System.out.println("PreviewActivity " + intent.getExtras());
		System.out.println("  setting button: " + ((TextView) activity.findViewById(R.id.tv_setting_wallpaper)).getText());
		System.out.println("  lock view shown: " + activity.findViewById(R.id.ll_setting_lockview).isShown());
		System.out.println("  points: " + ShareAndDownLoad.buildInstance(activity).getCurrentPoints());
		if (surfaceView == null) {
			System.out.println("  no wallpaper rendered yet");
			return;
		}
		LiveWallRenderer renderer = (LiveWallRenderer) get(surfaceView, "mRenderer");
		DisplayMetrics metrics = app.getResources().getDisplayMetrics();
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, metrics.widthPixels, metrics.heightPixels);
		renderer.onDrawFrame(null);
		System.out.println("  renderer loaded:");
		for (Object program : (List<?>) get(get(renderer, "effectProgramsControl"), "baseProgramList")) {
			System.out.println("    " + program.getClass().getSimpleName());
		}
	}

	private static Object get(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
