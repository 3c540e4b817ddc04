package com.nordetix.livewp.program;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.nordetix.livewp.manager.ProgramType;
import com.nordetix.livewp.utils.FileUtil;
import com.nordetix.livewp.utils.GsonUtil;
import com.nordetix.livewp.utils.op.ConfigUtil;
import com.nordetix.livewp.utils.op.ShaderHelper;
import com.nordetix.livewp.utils.op.TextResourceReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Random;

/**
 * Base for GL programs: links one vertex/fragment shader pair in the constructor and defaults to
 * standard alpha blending; subclasses draw and may export their data.
 */
public abstract class BaseProgram {
	public final int program;
	protected int sfactor = GLES20.GL_SRC_ALPHA;
	protected int dfactor = GLES20.GL_ONE_MINUS_SRC_ALPHA;
	protected Random baseRandom = new Random();
	private Object exportAttr;
	private String exportWallpaperName;
	private int exportIsDownload;

	public BaseProgram(Context context, int vertexShaderResourceId,
			int fragmentShaderResourceId) {
		program = ShaderHelper.buildProgram(
				TextResourceReader.readTextFileFromResource(context,
						vertexShaderResourceId), TextResourceReader
						.readTextFileFromResource(context,
								fragmentShaderResourceId));
	}

	public void useProgram() {
		GLES20.glUseProgram(program);
	}

	/**
	 * Default MOVECONTROL_TYPE; subclasses override it, and DrawBitmapProgram returns DRAWBITMAP_TYPE.
	 */
	public int getProgramType() {
		return ProgramType.MOVECONTROL_TYPE;
	}

	public abstract void drawFrame();

	public abstract void initMatrix(float ratio);

	/**
	 * Keeps what the default exports write: the attributes the program was built from, and the
	 * wallpaper and mode that the textures they name are read from.
	 */
	public void setExportAttr(String wallpaperName, Object attr, int isDownload) {
		exportWallpaperName = wallpaperName;
		exportAttr = attr;
		exportIsDownload = isDownload;
	}

	/**
	 * Writes the attributes given to setExportAttr as JSON; without them, nothing.
	 */
	public void writeJsonString(String path, String fileName) {
		if (null == exportAttr)
			return;
		try {
			FileUtil.writeSdcardFile(new File(path, fileName).getAbsolutePath(), GsonUtil.objectToJson(exportAttr));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 *
	 * @Description 写入纹理的相关信息，由子类按各自读取资源的方式实现
	 *              By default, every "texture" that the attributes given to setExportAttr name.
	 *
	 * @param context
	 *            上下文对象
	 * @param path
	 *            文件的写入路径
	 */
	public void writeTexture(Context context, String path) {
		if (null != exportAttr)
			writeTextures(context, path, JsonParser.parseString(GsonUtil.objectToJson(exportAttr)), false);
	}

	private void writeTextures(Context context, String path, JsonElement element, boolean isTexture) {
		if (element.isJsonArray()) {
			for (JsonElement item : element.getAsJsonArray()) {
				writeTextures(context, path, item, isTexture);
			}
		} else if (element.isJsonObject()) {
			for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
				writeTextures(context, path, entry.getValue(), "texture".equals(entry.getKey()));
			}
		} else if (isTexture && element.isJsonPrimitive()) {
			String texture = element.getAsString();
			writeBitmap(path, texture, ConfigUtil.loadBitmap(context, exportWallpaperName, texture, exportIsDownload));
		}
	}

	/**
	 * @Description 将图片写入文件，.jpg 结尾用 JPEG，其余用 PNG
	 *
	 * @param filePath
	 *            文件路径
	 * @param fileName
	 *            文件名
	 * @param bitmap
	 * 
	 */
	public void writeBitmap(String filePath, String fileName, Bitmap bitmap) {
		// A null bitmap writes nothing and creates no file.
		if (null == bitmap)
			return;
		File file = new File(filePath, fileName);
		Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
		// Only a lowercase ".jpg" suffix selects JPEG, so ".jpeg" or ".JPG" names receive PNG
		// data.
		if (fileName.endsWith(".jpg")) {
			compressFormat = Bitmap.CompressFormat.JPEG;
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			bitmap.compress(compressFormat, 100, fos);
		} catch (IOException e) {
			// Errors are only printed; the caller gets no signal that the file was not written.
			e.printStackTrace();
		} finally {

			try {
				if (fos != null) {
					fos.close();
					fos = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

}
