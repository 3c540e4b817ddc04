/*
 * Checks the drawing geometry against the default window. It covers how screen pixels map to GL
 * units, where PicMoveData places a quad for each type, how texture corners turn in 90-degree
 * steps, and how translate and rotate values advance with each call.
 */
package com.nordetix.livewp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.RectF;

import com.nordetix.livewp.data.PicMoveData;
import com.nordetix.livewp.utils.op.CoordinateConvert;
import com.nordetix.livewp.utils.op.RectUtil;
import com.nordetix.livewp.utils.op.TextureRotationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The default window here is 320 x 470 pixels. */
@RunWith(RobolectricTestRunner.class)
public class GeometryTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Width over height, about 0.681: GL x runs from -RATIO to RATIO, and y runs from 1 at the top
	 * to -1 at the bottom.
	 */
	private static final float RATIO = 320f / 470f;

	@Test
	public void screenPixelsMapToGlUnits() {
		assertEquals(RATIO, CoordinateConvert.getRatio(), 1e-6);
		assertEquals(-RATIO, CoordinateConvert.toGLX(0), 1e-6);
		assertEquals(0, CoordinateConvert.toGLX(160), 1e-6);
		assertEquals(RATIO, CoordinateConvert.toGLX(320), 1e-6);
		assertEquals(1, CoordinateConvert.toGLY(0), 1e-6);
		assertEquals(-1, CoordinateConvert.toGLY(470), 1e-6);
		assertEquals(2 * RATIO, CoordinateConvert.toGLWidth(320), 1e-6);
		// 235 pixels is half the 470-pixel height, and the full height spans 2 GL units, so the
		// result is 1.
		assertEquals(1, CoordinateConvert.toGLHeight(235), 1e-6);
	}

	@Test
	public void rectTypesPlaceTheQuad() {
		// For a 100 × 50 quad the center rect starts at ((320 − 100) / 2, (470 − 50) / 2) = (110,
		// 210); types 1 to 5 place it at the top, just above the middle, right and left of center
		// below the middle, and at the bottom.
		RectF[] expected = { RectUtil.getCenterRect(app, 100, 50), new RectF(110, 0, 210, 50),
				new RectF(110, 185, 210, 235), new RectF(160, 235, 260, 285), new RectF(60, 235, 160, 285),
				new RectF(110, 420, 210, 470) };
		assertEquals(new RectF(110, 210, 210, 260), expected[0]);
		for (int type = 0; type < expected.length; type++) {
			assertEquals("type " + type, expected[type], new PicMoveData(app, 100, 50, type).getRect());
		}
		// pulled back inside the right and bottom edges
		assertEquals(new RectF(220, 370, 320, 470), RectUtil.getPositionRect(app, 100, 100, 300, 400));
	}

	@Test
	public void quadCornersFollowTheStripOrderAndTurn() {
		RectF rect = new RectF(0, 0, 1, 1);
		// Corners come in the order (0,1), (1,1), (0,0), (1,0), and each further 90 degrees
		// rotates that sequence.
		assertArrayEquals(new float[] { 0, 1, 1, 1, 0, 0, 1, 0 },
				TextureRotationUtil.getImageCoordinateRotation(0, rect), 0);
		assertArrayEquals(new float[] { 1, 1, 1, 0, 0, 1, 0, 0 },
				TextureRotationUtil.getImageCoordinateRotation(90, rect), 0);
		assertArrayEquals(new float[] { 1, 0, 0, 0, 1, 1, 0, 1 },
				TextureRotationUtil.getImageCoordinateRotation(180, rect), 0);
		assertArrayEquals(new float[] { 0, 0, 0, 1, 1, 0, 1, 1 },
				TextureRotationUtil.getImageCoordinateRotation(270, rect), 0);
	}

	@Test
	public void movesStartOverAndSwingsTurnBack() {
		PicMoveData data = new PicMoveData(app, 10, 10, 0);
		data.initTranslateX(0.25f, 0.1f);
		data.initRotate(15, 0, 10, 1);
		// Steps of 0.1 give 0.1 and 0.2; the next step, 0.3, would pass 0.25, so the value starts
		// over at 0.
		assertArrayEquals(new float[] { 0.1f, 0.2f, 0, 0.1f },
				new float[] { data.getTranslateX(), data.getTranslateX(), data.getTranslateX(), data.getTranslateX() },
				1e-6f);
		// The angle climbs by 10 up to the limit 15, then swings back in steps of 10 to −15 and
		// turns again.
		assertArrayEquals(new float[] { 10, 15, 5, -5, -15, -5 }, new float[] { data.getRotateAngle(1),
				data.getRotateAngle(1), data.getRotateAngle(1), data.getRotateAngle(1), data.getRotateAngle(1),
				data.getRotateAngle(1) }, 1e-6f);
		data.initRotate(0, 350, 20, 0);
		// 350 plus a step of 20 gives 370, which reads back as 10.
		assertEquals(10, data.getRotateAngle(0), 1e-6);
	}
}
