package com.nordetix.livewp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.nordetix.livewp.control.EffectProgramsControl;
import com.nordetix.livewp.manager.ProgramManager;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helpers: wallpaper folders made from the built-in wallpapers' files, and a look at the
 * programs a control holds.
 */
public class WallpaperFixtures {
	/** Program type, the built-in file it takes its JSON from, its class, and a field it fills. */
	public static final Object[][] ALL_TYPES = {
			{ 0, "WP01/background.json", "DrawBitmapProgram", "mDrawBitmapAttr" },
			{ 1, "WP02/movebitmap.json", "MoveBitmapProgram", "drawList" },
			{ 2, "WP03/movegif.json", "MoveGifProgram", "frameTextures" },
			{ 3, "WP04/particle.json", "ParticleShaderProgram", "particlesData" },
			{ 6, "WP05/allscreen.json", "AllScreenParticleProgram", "particlesData" },
			{ 7, "WP06/alphachange.json", "AlphaChangeProgram", "textureId" },
			{ 8, "WP07/movecontrol.json", "MoveControlProgram", "moveControlDataArray" },
			{ 100, "WP08/touchparticle.json", "MoveParticleProgram", "particlesData" } };
	private static final String[] TEXTURES = { "wp01_bg", "sprite", "particle", "gif_frame1", "gif_frame2" };

	/** Writes a wallpaper folder with every program type, as a download or a DIY save holds it. */
	public static void writeAllTypes(Context context, File dir, String configName) throws Exception {
		dir.mkdirs();
		StringBuilder config = new StringBuilder("{\"programConfigList\":[");
		for (int i = 0; i < ALL_TYPES.length; i++) {
			config.append(i == 0 ? "" : ",").append("{\"filename\":\"p").append(i).append("\",\"programType\":")
					.append(ALL_TYPES[i][0]).append("}");
			copy(context.getAssets().open((String) ALL_TYPES[i][1]), new File(dir, "p" + i));
		}
		Files.write(new File(dir, configName).toPath(), (config + "]}").getBytes());
		for (String texture : TEXTURES) {
			int id = context.getResources().getIdentifier(texture, "drawable", context.getPackageName());
			copy(context.getResources().openRawResource(id), new File(dir, texture + ".png"));
		}
	}

	public static void copy(InputStream in, File target) throws Exception {
		try (InputStream stream = in) {
			Files.copy(stream, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	public static List<?> programs(EffectProgramsControl control) {
		return (List<?>) get(control, "baseProgramList");
	}

	public static EffectProgramsControl load(Context context, String name, int mode) {
		EffectProgramsControl control = new EffectProgramsControl();
		ProgramManager.putProgramData(context, control, name, mode, false);
		return control;
	}

	public static List<String> classNames(List<?> programs) {
		List<String> names = new ArrayList<String>();
		for (Object program : programs) {
			names.add(program.getClass().getSimpleName());
		}
		return names;
	}

	/** Each program is of the class its type names and holds what its config gave it. */
	public static void assertAllTypesLoaded(List<?> programs) {
		assertEquals(ALL_TYPES.length, programs.size());
		for (int i = 0; i < ALL_TYPES.length; i++) {
			assertLoaded(programs.get(i), i);
		}
	}

	/** The program is of the class of ALL_TYPES[index] and holds what its config gave it. */
	public static void assertLoaded(Object program, int index) {
		assertEquals(ALL_TYPES[index][2], program.getClass().getSimpleName());
		Object filled = get(program, (String) ALL_TYPES[index][3]);
		assertNotNull(ALL_TYPES[index][2] + " " + ALL_TYPES[index][3], filled);
		if (filled instanceof List || filled.getClass().isArray()) {
			assertNotEquals(0, filled instanceof List ? ((List<?>) filled).size() : Array.getLength(filled));
		} else {
			assertNotEquals(-1, filled);
		}
	}

	public static Object get(Object owner, String name) {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}
}
