/*
 * Keeps an ordered list of render programs, routes drawing, touch, sensor and background changes
 * to them, and writes them out for export. addProgram, addAloneProgram and addSensorProgram all
 * append to the same list, so drawFrame and initMatrix visit programs in the order they were
 * added. aloneProgramMap holds at most one program per type key. The program under the
 * touch-effect key is looked up on the first touch and cached in moveParticleProgram. saveZip
 * walks the same list, so each program's export index matches its draw order.
 */
package com.nordetix.livewp.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.nordetix.livewp.Constant;
import com.nordetix.livewp.bean.ProgramConfig;
import com.nordetix.livewp.program.BaseProgram;
import com.nordetix.livewp.program.DrawBitmapProgram;
import com.nordetix.livewp.program.SensorProgram;
import com.nordetix.livewp.program.edit.TouchProgram;
import com.nordetix.livewp.utils.BitmapLruCache;
import com.nordetix.livewp.utils.FileUtil;
import com.nordetix.livewp.utils.GsonUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 特效关联program管理
 */
public class EffectProgramsControl {
	/**
	 * Prefix for each program's exported file; the list index is appended, giving rc_draw0,
	 * rc_draw1 and so on.
	 */
	private final String SAVECONFIGNAME = "rc_draw";
	
	private ArrayList<BaseProgram> baseProgramList;
	private HashMap<String,BaseProgram> aloneProgramMap;
	private BaseProgram sensorProgram;
	/**
	 * Cached touch target; null means onTouch must look it up again in aloneProgramMap.
	 */
	private TouchProgram moveParticleProgram;
	
	public EffectProgramsControl() {
		baseProgramList = new ArrayList<BaseProgram>();
		aloneProgramMap = new HashMap<String, BaseProgram>();
	}
	/**
	 * 添加一个效果添加到programList,此program更新顺序在后面
	 */
	public void addProgram(BaseProgram baseProgram) {
		baseProgramList.add(baseProgram);
	}
	/**
	 * 添加一个用户操作添加到programList,
	 * 需要考虑是否替换操作,如果同类型已经存在，需要替换
	 */
	public void addAloneProgram(String nameType,BaseProgram touchProgram) {
		// A program already registered under this key is taken out of the draw list before the new
		// one is appended. The cached touch target is then cleared, so the next onTouch picks up
		// the replacement rather than the removed program.
		BaseProgram baseProgram = aloneProgramMap.get(nameType);
		if (baseProgram!=null&&baseProgramList.contains(baseProgram)) {
			baseProgramList.remove(baseProgram);
			moveParticleProgram = null;
		}
		baseProgramList.add(touchProgram);
		aloneProgramMap.put(nameType, touchProgram);
	}
	public void addSensorProgram(BaseProgram program) {
		// Only the first sensor program is kept; later calls are ignored and never reach the draw
		// list.
		if (sensorProgram == null) {
			this.sensorProgram = program;
			baseProgramList.add(program);
		}
	}
	/**
	 * 初始化所有的效果数据
	 */
	public void initMatrix(float ratio){
		BaseProgram baseProgram = null;
		for (int i = 0; i < baseProgramList.size(); i++) {
			baseProgram = baseProgramList.get(i);
			baseProgram.initMatrix(ratio);
		}
	}
	/**
	 * 处理触屏事件
	 */
	public void onTouch(MotionEvent event) {
		if (moveParticleProgram!=null) {
			moveParticleProgram.onTouchEvent(event);
		}else {
			// Only a TouchProgram stored under the touch-effect key receives events; otherwise the
			// event is dropped.
			BaseProgram baseProgram = aloneProgramMap.get(TouchProgramsControl.ProgramCacheType.TOUCHEFFECTTYPE);
			if (baseProgram!=null&&baseProgram instanceof TouchProgram) {
				moveParticleProgram = (TouchProgram) baseProgram;
				moveParticleProgram.onTouchEvent(event);
			}
		}
	}
	
	/**
	 * 处理传感数据event事件
	 */
	public void onSensorChanged(float x,float y,float z) {
		// Sensor values are delivered only when the stored sensor program is a SensorProgram.
		if (sensorProgram!=null&&sensorProgram instanceof SensorProgram) {
			SensorProgram sProgram = (SensorProgram) sensorProgram;
			sProgram.setSensorData(x, y, z);
		}
	}

	public void drawFrame() {
		BaseProgram baseProgram = null;
		for (int i = 0; i < baseProgramList.size(); i++) {
			baseProgram = baseProgramList.get(i);
			baseProgram.drawFrame();
		}
	}
	public void changeBg(String path) {
		// Does nothing unless the bitmap for this path is already in the memory cache, and only
		// the first DrawBitmapProgram in list order gets the new texture.
		Bitmap bitmap = BitmapLruCache.getInstance().getBitmapFromMemCache(path);
		if (bitmap != null) {
			BaseProgram baseProgram = null;
			for (int i = 0; i < baseProgramList.size(); i++) {
				baseProgram = baseProgramList.get(i);
				if (baseProgram instanceof DrawBitmapProgram) {
					DrawBitmapProgram drawBitmapProgram = (DrawBitmapProgram) baseProgram;
					drawBitmapProgram.setTexture(bitmap);
					drawBitmapProgram.setChangeBgPath(path);
					break;
				}
			}
		}
	}
	public void saveZip(Context context, String dir) {
		// Takes the last path segment as the config name; for example "/sdcard/wp/rain" gives
		// "rain" and the file com_nordetix_wallpaper_config_rain.cfg.
		int lastIndex = dir.lastIndexOf("/");
		String zipdir = dir.substring(lastIndex, dir.length()).replace("/", "");
		ProgramConfig programConfig = new ProgramConfig();
		ArrayList<ProgramConfig.ProgramConfigAttr> programConfigAttrs = new ArrayList<ProgramConfig.ProgramConfigAttr>();
		int effSize = baseProgramList.size();
		BaseProgram baseProgram = null;
		for (int i = 0; i < effSize; ++i) {//生成抬头文件
			baseProgram = baseProgramList.get(i);
			// Each entry records the file name and program type in list order, so the programs can
			// be rebuilt in the same order.
			ProgramConfig.ProgramConfigAttr configAttr = programConfig.new ProgramConfigAttr();
			String filename = SAVECONFIGNAME + i;
			configAttr.setFilename(filename);
			configAttr.setProgramType(baseProgram.getProgramType());
			programConfigAttrs.add(configAttr);
			
			baseProgram.writeJsonString(dir, filename);
			baseProgram.writeTexture(context, dir);
		}
		programConfig.setProgramConfigList(programConfigAttrs);
		writeJsonString(dir, "com_nordetix_wallpaper_config_" + zipdir
				+ ".cfg", programConfig);
		// Records the exported folder name in shared global state.
		Constant.tempDir = zipdir;
	}

	public void writeJsonString(String writeDir, String name, Object o) {
		String json = GsonUtil.objectToJson(o);
		File file = new File(writeDir, name);
		// Write failures are only printed, so callers cannot tell whether the file was written.
		try {
			FileUtil.writeSdcardFile(file.getAbsolutePath(), json);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
