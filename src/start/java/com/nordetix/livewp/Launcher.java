package com.nordetix.livewp;

import android.app.Application;
import android.util.DisplayMetrics;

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
 * Starts the app under Robolectric, its host here (see the README): stores the chosen wallpaper as
 * PreviewActivity does, creates LiveWallService and its engine, runs the engine's renderer through
 * its surface callbacks and a few frames (Robolectric has no GL thread), and prints what it
 * loaded. Options: -Dwallpaper=NAME (default WP01), -Ddownload=0|1|2 (assets, download folder,
 * DIY folder; default 0).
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

	private static Object get(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
