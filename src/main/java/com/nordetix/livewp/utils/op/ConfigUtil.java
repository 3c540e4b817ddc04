/*
 * Loads wallpaper configuration text, program JSON and bitmaps from one of three sources chosen by
 * an integer mode: 0 is the app's assets or resources, 1 is the ZIP cache directory and 2 is the
 * DIY cache directory. Bitmaps can also be written back to disk. The text loaders store what they
 * return in a shared static map, keyed by config name, program path or raw type, and clearCache
 * empties it. Bitmaps are decoded through ScaleBitmap with a target width of 1080. Asset text is
 * decoded as UTF-8, with CRLF line endings turned into LF.
 */
package com.nordetix.livewp.utils.op;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.nordetix.livewp.Constant;
import com.nordetix.livewp.utils.FileUtil;
import com.nordetix.livewp.utils.ScaleBitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class ConfigUtil {
	/**
	 * Values may be "", which is stored whenever a read is skipped. Repeated loads overwrite the
	 * entry under the same key.
	 */
	private static HashMap<String, String> configCache = new HashMap<String, String>();

	public static void clearCache() {
		if(configCache != null){
			configCache.clear();
		}
	}
	
	//isDownload: 0 从assets读取, 1 从ZIP缓存目录读取, 2 从DIY缓存目录读取
	public static final String getConfig(Context context, String zipId, int isDownload, boolean isEncrypt) throws NotFoundException, Exception {
		// Base name used as-is by modes 0 and 1.
		String config = "com_nordetix_wallpaper_config_main";
		String result = "";
		if (TextUtils.isEmpty(result)) {
			if (0 == isDownload) {
				// Mode 0 reads from assets: zipId "a1" gives
				// "a1/com_nordetix_wallpaper_config_main.cfg". Any mode other than 0, 1 or 2
				// returns "".
				config = zipId + "/" + config + ".cfg";
				result = loadFromAssetsFile(config, context.getResources());
			}else if(2 == isDownload){
			    // Only mode 2 puts zipId into the file name as well:
			    // DIY_CACHE_DIR/a1/com_nordetix_wallpaper_config_a1.cfg. Mode 1 keeps the "main"
			    // name.
			    config = ("com_nordetix_wallpaper_config_"+zipId);
				String path = Constant.DIY_CACHE_DIR+"/"+zipId+"/"+ config+".cfg";
				// With isEncrypt set, no file is read, so "" is both cached and returned.
				if(isEncrypt){
					configCache.put(config, result);
				}else{
					result = FileUtil.readSdcardFile(path);
					configCache.put(config, result);
				}
			}else if(1 == isDownload){
				String path = Constant.ZIP_CACHE_DIR+"/"+zipId+"/"+ config+".cfg";
				if(isEncrypt){
					configCache.put(config, result);
				}else{
					result = FileUtil.readSdcardFile(path);
					configCache.put(config, result);
				}
			}
		}
		return result;
	}
	
	/**
	 * Here config is a path relative to the assets root or to the zipId folder, used exactly as
	 * given with no ".cfg" added. For example, mode 1 with config "p.json" reads
	 * ZIP_CACHE_DIR/zipId/p.json.
	 */
	public static final String getProgramJson(Context context, String zipId,
			String config, int isDownload, boolean isEncrypt)
			throws NotFoundException, Exception {
		String result = "";
		if (TextUtils.isEmpty(result)) {
			if (0 == isDownload) {
				result = loadFromAssetsFile(config, context.getResources());
			}else if(2 == isDownload){
				String path = Constant.DIY_CACHE_DIR+"/"+zipId+"/"+ config;
				if(isEncrypt){
					configCache.put(config, result);
				}else{
					result = FileUtil.readSdcardFile(path);
					configCache.put(config, result);
				}
			}else if(1 == isDownload){
				String path = Constant.ZIP_CACHE_DIR+"/"+zipId+"/"+ config;
				if(isEncrypt){
					configCache.put(config, result);
				}else{
					result = FileUtil.readSdcardFile(path);
					configCache.put(config, result);
				}
			}
		}
		return result;
	}
	
    /**
     * With isDownload false, type names a raw resource. Otherwise the path is parentId/id/type,
     * and a downloaded, unencrypted result is returned without being cached.
     */
    public static final String getResourceJson(Context context,String parentId,String id,String type, boolean isDownload, boolean isEncrypt) throws NotFoundException, Exception{
    	String result = "";
    	if(TextUtils.isEmpty(result)){
			if (!isDownload) {
				int _id = context.getResources().getIdentifier(type, "raw", context.getPackageName());
				// An identifier of 0 means no raw resource has that name, so "" is returned and
				// nothing is cached.
				if (_id != 0) {
					result = loadRawSource(context, _id, isEncrypt);
					configCache.put(type, result);
				}
			}else{
				String path = parentId+"/"+id+"/"+ type;
				if(isEncrypt){
					configCache.put(type, result);
				}else{
					result = FileUtil.readSdcardFile(path);
				}
			}
		}
		return result;
	}

	/**
	 * Returns null for an empty type or for any isLocal other than 0, 1 or 2. Modes 1 and 2
	 * resolve type inside the zipId folder of their cache directory.
	 */
	public static Bitmap loadBitmap(Context mContext ,String zipId, String type, int isLocal) {
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(type)) {
			if (0 == isLocal) {
				// Resource names carry no extension, so "bg.png" becomes "bg". The > 0 test keeps
				// a name such as ".png" whole.
				if(type.lastIndexOf(".") > 0){
					type = type.substring(0, type.lastIndexOf("."));
				}
				Resources resources = mContext.getResources();
				int _id = resources.getIdentifier(type,
						"drawable", mContext.getPackageName());
				if (_id != 0) {
					bitmap = ScaleBitmap.getResourceBitmap(resources, _id, 1080);
					Log.e("yang", "bitmap size0 "+bitmap.getWidth()+ " "+bitmap.getHeight());
				}
			} else if(2 == isLocal){
				File file = new File(Constant.DIY_CACHE_DIR, zipId);
				String target = file.getAbsolutePath() + "/"+ type;
				bitmap = ScaleBitmap.getTargetWidthBitmap(target, 1080);
				Log.e("yang", "bitmap size1 "+bitmap.getWidth()+ " "+bitmap.getHeight());
			} else if (1 == isLocal) {
				File file = new File(Constant.ZIP_CACHE_DIR, zipId);
				String _zip_file = file.getAbsolutePath() + "/"+ type;
				bitmap = ScaleBitmap.getTargetWidthBitmap(_zip_file, 1080);
				Log.e("yang", "bitmap size2 "+bitmap.getWidth()+ " "+bitmap.getHeight());
			}
		}
		return bitmap;
	}
	
	/**
	 * Any nonzero isLocal reads rootPath/parentId/file_name, so the caller chooses the cache
	 * directory.
	 */
	public static Bitmap loadDiyBitmap(Context mContext ,String rootPath, String parentId, String file_name, int isLocal) {
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(file_name)) {
			if (0 == isLocal) {
				if(file_name.lastIndexOf(".") > 0){
					file_name = file_name.substring(0, file_name.lastIndexOf("."));
				}
				Resources resources = mContext.getResources();
				int _id = resources.getIdentifier(file_name,
						"drawable", mContext.getPackageName());
				if (_id != 0) {
					bitmap = ScaleBitmap.getResourceBitmap(resources, _id, 1080);
				}
			} else{
				String path = rootPath+"/"+parentId+"/";
				String target = path + file_name;
				bitmap = ScaleBitmap.getTargetWidthBitmap(target, 1080);
			}
		}
		return bitmap;
	}

    /**
     * 以流的方式读取raw文件夹下面的资源
     */
    private static String loadRawSource(Context context, int resource_id, boolean isEncrypt) throws IOException{
        String result = "";
        InputStream inputStream = context.getResources().openRawResource(resource_id);
        // When encrypted, the raw stream is opened only to be closed, and "" is returned.
        if(!isEncrypt){
        	result = readInputStream(inputStream);
        }else{
        	inputStream.close();
        }
        return result;
    }
    
    /**
     * Copies the stream in 10240-byte chunks until read returns -1. toString() then decodes with
     * the platform default charset.
     */
    private static String readInputStream(InputStream inputStream) throws IOException{
        int count;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] buffer = new byte[10240];
        while ((count = inputStream.read(buffer)) != -1) {
              stream.write(buffer, 0, count);
        }
        inputStream.close();
        return stream.toString();
    }
	
    /**
     * Reads one byte at a time. Any exception, including a missing asset, is printed and "" is
     * returned, so a missing file looks the same as an empty one.
     */
    public static String loadFromAssetsFile(String fileName,Resources r) {
	    String result="";
	    try {
	        InputStream in = r.getAssets().open(fileName);
	        ByteArrayOutputStream stream=new ByteArrayOutputStream();
	        int ch;
	        while((ch=in.read())!=-1){
	            stream.write(ch);
	        }
	        byte[] data=stream.toByteArray();
	        stream.close();
	        in.close();
	        result=new String(data, "UTF-8");
	        // The regex matches CRLF pairs, so "a\r\nb" becomes "a\nb". A lone \r is left in
	        // place.
	        result = result.replaceAll("\\r\\n", "\n");
	    } catch (Exception e) {
	        e.printStackTrace();
	    } 
	    return result;
    }
    
    /**
     * A null bitmap writes nothing. IO errors are printed rather than thrown.
     */
    public static void writeBitmap(String path, String fileName, Bitmap bitmap){
    	if (null != bitmap) {
			File img = new File(path, fileName);
			Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
			// The test is case-sensitive, so ".JPG" and ".jpeg" are saved as PNG. For PNG, the
			// quality value of 100 is ignored.
			if(fileName.endsWith(".jpg")){
				format = Bitmap.CompressFormat.JPEG;
			}
			FileOutputStream fos = null;
			try {
				try {
					fos = new FileOutputStream(img);
					bitmap.compress(format, 100, fos);
				} finally {
					if (fos != null) {
						fos.close();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
    }
    
    public static String getDir(){
    	// The folder is named by the current time in milliseconds, so two calls within the same
    	// millisecond return the same folder.
    	String dirName = "" + System.currentTimeMillis();
		File file = new File(Constant.DIY_CACHE_DIR, dirName);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsolutePath();
    }
}
