package com.nordetix.livewp.program.edit;

import android.content.Context;

import com.nordetix.livewp.bean.ParticlesAttr;
import com.nordetix.livewp.manager.ProgramType;
import com.nordetix.livewp.program.ParticleShaderProgram;
import com.nordetix.livewp.utils.FileUtil;
import com.nordetix.livewp.utils.GsonUtil;
import com.nordetix.livewp.utils.op.ConfigUtil;
import com.nordetix.livewp.utils.op.CoordinateConvert;

import java.io.File;
import java.io.IOException;

/**
 * Particles emitted at random points across the whole screen. Loads its own texture and data, and
 * exports both in a DIY save.
 */
public class AllScreenParticleProgram extends ParticleShaderProgram {
	private ParticlesAttr particlesAttr;
	private String wallpaperName;
	private int isDownload;

	public AllScreenParticleProgram(Context context) {
		super(context);
	}

	public void initZipProgram(Context context, String wallpaperName, ParticlesAttr particlesAttr, int isDownload) {
		this.particlesAttr = particlesAttr;
		this.wallpaperName = wallpaperName;
		this.isDownload = isDownload;
		setTexture(ConfigUtil.loadBitmap(context, wallpaperName, particlesAttr.getTexture(), isDownload));
		initParticlesData(particlesAttr.getParticlesData());
	}

	@Override
	protected void emitParticle(float time) {
		float ratio = CoordinateConvert.getRatio();
		addParticle((baseRandom.nextFloat() * 2 - 1) * ratio, baseRandom.nextFloat() * 2 - 1, time);
	}

	@Override
	public int getProgramType() {
		return ProgramType.ALLSCREENPARTICLE_TYPE;
	}

	@Override
	public void writeJsonString(String path, String fileName) {
		if (particlesAttr == null) {
			return;
		}
		try {
			FileUtil.writeSdcardFile(new File(path, fileName).getAbsolutePath(), GsonUtil.objectToJson(particlesAttr));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void writeTexture(Context context, String path) {
		if (particlesAttr == null) {
			return;
		}
		String texture = particlesAttr.getTexture();
		writeBitmap(path, texture, ConfigUtil.loadBitmap(context, wallpaperName, texture, isDownload));
	}
}
