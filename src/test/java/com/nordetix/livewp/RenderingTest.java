/*
 * Tests that effect programs load through WallpaperFixtures.load in modes 0, 1 and 2: built-in
 * asset wallpapers in mode 0, folders under ZIP_CACHE_DIR in mode 1, and folders under
 * DIY_CACHE_DIR in mode 2. Each program's class and fields are checked by reflection against the
 * ALL_TYPES table. A LiveWallRenderer is driven through onSurfaceCreated, onSurfaceChanged and
 * onDrawFrame with null GL arguments, so that effect state can be watched over frames and a DIY
 * export can be reloaded.
 */
package com.nordetix.livewp;

import static com.nordetix.livewp.WallpaperFixtures.ALL_TYPES;
import static com.nordetix.livewp.WallpaperFixtures.assertAllTypesLoaded;
import static com.nordetix.livewp.WallpaperFixtures.assertLoaded;
import static com.nordetix.livewp.WallpaperFixtures.classNames;
import static com.nordetix.livewp.WallpaperFixtures.get;
import static com.nordetix.livewp.WallpaperFixtures.load;
import static com.nordetix.livewp.WallpaperFixtures.programs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.nordetix.livewp.control.EffectProgramsControl;
import com.nordetix.livewp.data.PicMoveData;
import com.nordetix.livewp.renderer.LiveWallRenderer;
import com.nordetix.livewp.utils.op.ConfigUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class RenderingTest {
	/**
	 * Robolectric's application, whose assets and resources the fixtures copy wallpaper files
	 * from.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void everyProgramTypeBuildsFromAssetsDownloadsAndDiySaves() throws Exception {
		for (int i = 0; i < ALL_TYPES.length; i++) {
			// "WP0" + (i + 1) names WP01 to WP08, which holds only while ALL_TYPES has at most
			// nine entries. Every built-in wallpaper starts with a DrawBitmapProgram, and WP04 (i
			// = 3) ends with ParticleShaderProgram.
			List<?> builtIn = programs(load(app, "WP0" + (i + 1), 0));
			assertLoaded(builtIn.get(0), 0);
			assertLoaded(builtIn.get(builtIn.size() - 1), i);
		}
		WallpaperFixtures.writeAllTypes(app, new File(Constant.ZIP_CACHE_DIR, "alltypes"),
				"com_nordetix_wallpaper_config_main.cfg");
		assertAllTypesLoaded(programs(load(app, "alltypes", 1)));
		// The DIY config's file name ends in the folder name "diyall", while the download folder
		// above uses "main".
		WallpaperFixtures.writeAllTypes(app, new File(Constant.DIY_CACHE_DIR, "diyall"),
				"com_nordetix_wallpaper_config_diyall.cfg");
		assertAllTypesLoaded(programs(load(app, "diyall", 2)));
	}

	@Test
	public void effectsAdvanceOverFrames() throws Exception {
		WallpaperFixtures.writeAllTypes(app, new File(Constant.ZIP_CACHE_DIR, "frames"),
				"com_nordetix_wallpaper_config_main.cfg");
		LiveWallRenderer renderer = new LiveWallRenderer(app, "frames", 1);
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 320, 470);
		List<?> programs = programs((EffectProgramsControl) get(renderer, "effectProgramsControl"));
		// The program indexes here follow the ALL_TYPES order, so index 1 is MoveBitmapProgram.
		PicMoveData moving = (PicMoveData) ((List<?>) get(programs.get(1), "drawList")).get(0);
		// 2 s at least; a gif frame shows for 200 ms, so frames 50 ms apart meet both of them
		Set<Object> gifFrames = new HashSet<Object>();
		// The loop stops at 400 frames, about 20 s, so a gif that never changes frame fails the
		// assertion below instead of running on.
		for (int frame = 0; frame < 40 || gifFrames.size() < 2 && frame < 400; frame++) {
			renderer.onDrawFrame(null);
			// Index 2 is MoveGifProgram, and the set counts each distinct frame index once.
			gifFrames.add(get(programs.get(2), "frameIndex"));
			Thread.sleep(50);
		}
		// A delta of 0 makes this a strict check that the bitmap has moved off 0.
		assertNotEquals(0f, (Float) get(moving, "translateX"), 0f);
		assertEquals(2, gifFrames.size());
		// Indexes 3 to 6 are ParticleShaderProgram, AllScreenParticleProgram, AlphaChangeProgram
		// and MoveControlProgram.
		assertTrue((Integer) get(programs.get(3), "particleCount") > 0);
		assertTrue((Integer) get(programs.get(4), "particleCount") > 0);
		assertTrue((Float) get(programs.get(5), "alpha") < 1f);
		assertTrue(((List<?>) get(programs.get(6), "moveDataList")).size() > 0);
		// the touch effect emits only at touches
		assertEquals(0, get(programs.get(7), "particleCount"));
	}

	@Test
	public void diyExportOfEachBuiltInWallpaperLoadsAgain() {
		for (int i = 0; i < ALL_TYPES.length; i++) {
			String wallpaper = "WP0" + (i + 1);
			LiveWallRenderer renderer = new LiveWallRenderer(app, wallpaper, 0);
			renderer.onSurfaceCreated(null, null);
			renderer.onSurfaceChanged(null, 320, 470);
			String dir = ConfigUtil.getDir();
			renderer.saveZip(dir);
			renderer.onDrawFrame(null);
			// The reload below finds the export only because the export folder's name is
			// Constant.tempDir.
			assertEquals(new File(dir).getName(), Constant.tempDir);
			assertTrue(new File(dir, "local_diy_preview.jpg").isFile());
			List<?> builtIn = programs(load(app, wallpaper, 0));
			List<?> again = programs(load(app, Constant.tempDir, 2));
			assertEquals(classNames(builtIn), classNames(again));
			assertLoaded(again.get(0), 0);
			assertLoaded(again.get(again.size() - 1), i);
			// builtIn can be read at again.size() - 1 because the equal class-name lists above
			// prove that both lists have the same size.
			assertEquals(values(builtIn.get(again.size() - 1)), values(again.get(again.size() - 1)));
		}
	}

	/** The values an effect was built from; GL texture names show only as loaded or not. */
	private static String values(Object program) {
		// A TreeMap sorts the keys, so two programs with the same values give the same JSON
		// string.
		Map<String, Object> values = new TreeMap<String, Object>();
		for (String name : new String[] { "drawList", "frameTime", "frameTextures", "drawData", "particlesData",
				"maxAlphaValue", "minAlphaValue", "alphaIncreate", "alphaIncreateRate", "textureId" }) {
			// get throws AssertionError when no class in the hierarchy declares the field, so each
			// program adds only the fields it has.
			try {
				values.put(name, get(program, name));
			} catch (AssertionError notThisProgramsField) {
				// another type's value
			}
		}
		// Digits after "textureId": or after [ or , become "loaded". For example, {"textureId":7}
		// turns into {"textureId":loaded}, and [3,4] turns into [loaded,loaded].
		return new Gson().toJson(values).replaceAll("(\"textureId\":|[\\[,])\\d+", "$1loaded");
	}

	@Test
	public void missingFilesLoadWhatTheyCan() throws Exception {
		assertEquals(0, programs(load(app, "nosuchwallpaper", 0)).size());
		assertEquals(0, programs(load(app, "nosuchwallpaper", 1)).size());
		File dir = new File(Constant.ZIP_CACHE_DIR, "broken");
		WallpaperFixtures.writeAllTypes(app, dir, "com_nordetix_wallpaper_config_main.cfg");
		// a missing program file leaves that program empty
		new File(dir, "p1").delete();
		List<?> programs = programs(load(app, "broken", 1));
		assertEquals(ALL_TYPES.length, programs.size());
		// p1 holds MoveBitmapProgram's JSON, so that program is still built but with no draw
		// entries, and the count stays at eight.
		assertTrue(((List<?>) get(programs.get(1), "drawList")).isEmpty());
		// a missing texture stops the loading at that program
		new File(dir, "sprite.png").delete();
		// p1 is still deleted here, and the list keeps the first five types of ALL_TYPES in their
		// order.
		assertEquals(Arrays.asList("DrawBitmapProgram", "MoveBitmapProgram", "MoveGifProgram",
				"ParticleShaderProgram", "AllScreenParticleProgram"), classNames(programs(load(app, "broken", 1))));
	}
}
