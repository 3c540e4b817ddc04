package com.nordetix.livewp.utils;

import android.os.Handler;

import com.nordetix.livewp.bean.DownloadCallback;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
	public static final int MSG_UNZIP_SUCCESS = 4353;
	public static final int MSG_UNZIP_FAILURE = 4354;

	/**
	 * Downloads url to target, a ".zip" file. Once it has arrived and its MD5 is md5, it calls
	 * onSuccess, unzips it into the folder of the same name less ".zip" and sends 4353 to the
	 * handler, or 4354 when unzipping fails. A wrong MD5 removes the file and ends in onFailure.
	 * The callback runs on the handler's thread.
	 */
	public static HttpHandler downloadZipFile(FinalHttp finalHttp, final String md5, String url, final String target,
			final Handler handler, final DownloadCallback callback) {
		new File(target).getParentFile().mkdirs();
		return finalHttp.download(url, target, new AjaxCallBack<File>() {
			@Override
			public void onStart() {
				callback.onStart();
			}

			@Override
			public void onLoading(long count, long current) {
				callback.onLoading(count, current);
			}

			@Override
			public void onSuccess(final File file) {
				new Thread() {
					@Override
					public void run() {
						String fileMd5 = getMd5(file);
						if (fileMd5 == null || !fileMd5.equalsIgnoreCase(md5)) {
							file.delete();
							handler.post(new Runnable() {
								public void run() {
									callback.onFailure(new IOException("MD5 mismatch"), 0, "MD5 mismatch");
								}
							});
							return;
						}
						handler.post(new Runnable() {
							public void run() {
								callback.onSuccess();
							}
						});
						String folder = target.substring(0, target.length() - ".zip".length());
						handler.sendEmptyMessage(unZip(file, new File(folder)) ? MSG_UNZIP_SUCCESS : MSG_UNZIP_FAILURE);
					}
				}.start();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				callback.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * Lower-case hex, or null when the file can't be read.
	 */
	private static String getMd5(File file) {
		try (InputStream in = new DigestInputStream(new FileInputStream(file), MessageDigest.getInstance("MD5"))) {
			byte[] buffer = new byte[8192];
			while (in.read(buffer) != -1) {
				// reading feeds the digest
			}
			byte[] digest = ((DigestInputStream) in).getMessageDigest().digest();
			return String.format("%032x", new BigInteger(1, digest));
		} catch (IOException | NoSuchAlgorithmException e) {
			return null;
		}
	}

	/**
	 * False when the zip can't be read or an entry would land outside the folder.
	 */
	private static boolean unZip(File zip, File folder) {
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
			String root = folder.getCanonicalPath() + File.separator;
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File out = new File(folder, entry.getName());
				if (!out.getCanonicalPath().startsWith(root)) {
					return false;
				}
				if (entry.isDirectory()) {
					out.mkdirs();
				} else {
					out.getParentFile().mkdirs();
					Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
			return true;
		} catch (IOException e) {
			LogUtil.e("unzip failed: " + e);
			return false;
		}
	}
}
