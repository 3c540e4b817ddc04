/*
 * Runs LiveWallService's engine in Robolectric, calling its renderer's surface callbacks directly
 * because no GL thread runs them. The tests check which program classes EffectProgramsControl
 * built from the stored choice and how touches feed the particle program. They also check that old
 * preference keys move to the new ones.
 */
package com.nordetix.livewp;

import static com.nordetix.livewp.WallpaperFixtures.classNames;
import static com.nordetix.livewp.WallpaperFixtures.get;
import static com.nordetix.livewp.WallpaperFixtures.programs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.MotionEvent;

import com.nordetix.livewp.control.EffectProgramsControl;
import com.nordetix.livewp.renderer.LiveWallRenderer;
import com.nordetix.livewp.utils.SharePrefUtil;
import com.nordetix.livewp.wallService.LiveWallService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveWallServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The engine must be created and visible before the renderer callbacks run; the programs exist
	 * only after the first onDrawFrame, which is why the early touch below finds none.
	 */
	private LiveWallService.LiveWallEngine startEngine() {
		LiveWallService service = Robolectric.buildService(LiveWallService.class).create().get();
		LiveWallService.LiveWallEngine engine = (LiveWallService.LiveWallEngine) service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onVisibilityChanged(true);
		// a touch before the GL thread has built the programs is dropped
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		LiveWallRenderer renderer = engine.getRenderer();
		renderer.onSurfaceCreated(null, null);
		// The same 320 × 470 size as the default display.
		renderer.onSurfaceChanged(null, 320, 470);
		renderer.onDrawFrame(null);
		return engine;
	}

	private static List<?> loaded(LiveWallService.LiveWallEngine engine) {
		return programs((EffectProgramsControl) get(engine.getRenderer(), "effectProgramsControl"));
	}

	@Test
	public void drawsTheChosenWallpaperAndHandsTouchesToItsTouchEffect() {
		SharePrefUtil.setString(app, SharePrefUtil.Key.WHICHWP, "WP08");
		// Mode 0 reads the built-in asset, which for WP08 yields a bitmap program and a particle
		// program.
		SharePrefUtil.setInt(app, SharePrefUtil.Key.IS_DOWNLOAD, 0);
		LiveWallService.LiveWallEngine engine = startEngine();
		List<?> programs = loaded(engine);
		assertEquals(Arrays.asList("DrawBitmapProgram", "MoveParticleProgram"), classNames(programs));

		// An up event alone adds no particles, and the dropped down in startEngine left none
		// either; a down then adds some, and a move adds more.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
		assertEquals(0, get(programs.get(1), "particleCount"));
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		int afterDown = (Integer) get(programs.get(1), "particleCount");
		assertTrue(afterDown > 0);
		engine.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 120, 140, 0));
		assertTrue((Integer) get(programs.get(1), "particleCount") > afterDown);
		engine.onVisibilityChanged(false);
		engine.onDestroy();
	}

	@Test
	public void withNoChoiceItDrawsTheFirstBuiltInWallpaper() {
		// With no stored choice, the service falls back to the first built-in wallpaper, a single
		// bitmap program.
		assertFalse(SharePrefUtil.contains(app, SharePrefUtil.Key.WHICHWP));
		assertEquals(Arrays.asList("DrawBitmapProgram"), classNames(loaded(startEngine())));
	}

	@Test
	public void oldPreferencesMoveToTheNewKeys() throws Exception {
		WallpaperFixtures.writeAllTypes(app, new File(Constant.DIY_CACHE_DIR, "olddiy"),
				"com_nordetix_wallpaper_config_olddiy.cfg");
		SharePrefUtil.setString(app, SharePrefUtil.Key.WHICHWP, "WP02");
		// The old keys name the DIY folder olddiy/ and win over the WP02 stored under the new key:
		// the engine loads that folder, copies it to WHICHWP with mode 2 and removes both old
		// keys.
		SharePrefUtil.setBoolean(app, SharePrefUtil.Key.IS_DOWNLOAD_OLD, true);
		SharePrefUtil.setString(app, SharePrefUtil.Key.WHICHWP_OLD, "olddiy/");
		WallpaperFixtures.assertAllTypesLoaded(loaded(startEngine()));
		assertEquals("olddiy/", SharePrefUtil.getString(app, SharePrefUtil.Key.WHICHWP));
		assertEquals(2, SharePrefUtil.getInt(app, SharePrefUtil.Key.IS_DOWNLOAD));
		assertFalse(SharePrefUtil.contains(app, SharePrefUtil.Key.IS_DOWNLOAD_OLD));
		assertFalse(SharePrefUtil.contains(app, SharePrefUtil.Key.WHICHWP_OLD));
	}
}
