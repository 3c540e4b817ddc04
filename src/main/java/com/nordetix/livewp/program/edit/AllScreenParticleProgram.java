/*
 * A particle effect whose particles start anywhere on the screen instead of at one emitter point.
 * initZipProgram loads the texture named in the wallpaper's attrs, then sets up the particle ring
 * from its data.
 */
package com.nordetix.livewp.program.edit;

import android.content.Context;

import com.nordetix.livewp.bean.ParticlesAttr;
import com.nordetix.livewp.manager.ProgramType;
import com.nordetix.livewp.program.ParticleShaderProgram;
import com.nordetix.livewp.utils.op.ConfigUtil;
import com.nordetix.livewp.utils.op.CoordinateConvert;

/**
 * Particles emitted at random points across the whole screen. Loads its own texture and data, and
 * exports both in a DIY save.
 */
public class AllScreenParticleProgram extends ParticleShaderProgram {

	public AllScreenParticleProgram(Context context) {
		super(context);
	}

	public void initZipProgram(Context context, String wallpaperName, ParticlesAttr particlesAttr, int isDownload) {
		setExportAttr(wallpaperName, particlesAttr, isDownload);
		setTexture(ConfigUtil.loadBitmap(context, wallpaperName, particlesAttr.getTexture(), isDownload));
		initParticlesData(particlesAttr.getParticlesData());
	}

	@Override
	protected void emitParticle(float time) {
		float ratio = CoordinateConvert.getRatio();
		// x in [-ratio, ratio) and y in [-1, 1) cover the whole GL range of the screen as
		// CoordinateConvert maps it.
		addParticle((baseRandom.nextFloat() * 2 - 1) * ratio, baseRandom.nextFloat() * 2 - 1, time);
	}

	@Override
	public int getProgramType() {
		return ProgramType.ALLSCREENPARTICLE_TYPE;
	}
}
