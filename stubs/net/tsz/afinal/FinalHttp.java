/*
 * Stand-in for the afinal library's HTTP client (afinal is served by no registry here): the one
 * download call ZipUtils makes, a real HTTP GET with HttpURLConnection.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalHttp {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Downloads url to the file target on a background thread. The callback hears, on the main
	 * looper, onStart, onLoading as bytes arrive, then onSuccess with the file, or onFailure with
	 * the error and the HTTP status (0 when there is none). After stop() it hears nothing more.
	 */
	public HttpHandler download(final String url, final String target, final AjaxCallBack<File> callBack) {
		final HttpHandler handler = new HttpHandler();
		new Thread() {
			@Override
			public void run() {
				post(handler, new Runnable() {
					public void run() {
						callBack.onStart();
					}
				});
				HttpURLConnection connection = null;
				try {
					connection = (HttpURLConnection) new URL(url).openConnection();
					final int status = connection.getResponseCode();
					if (status != HttpURLConnection.HTTP_OK) {
						throw new HttpException(status);
					}
					final long total = connection.getContentLengthLong();
					long current = 0;
					try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
						byte[] buffer = new byte[8192];
						int count;
						while (!handler.isStop() && (count = in.read(buffer)) != -1) {
							out.write(buffer, 0, count);
							current += count;
							final long loaded = current;
							post(handler, new Runnable() {
								public void run() {
									callBack.onLoading(total < 0 ? loaded : total, loaded);
								}
							});
						}
					}
					post(handler, new Runnable() {
						public void run() {
							callBack.onSuccess(new File(target));
						}
					});
				} catch (final IOException e) {
					final int status = e instanceof HttpException ? ((HttpException) e).status : 0;
					post(handler, new Runnable() {
						public void run() {
							callBack.onFailure(e, status, e.toString());
						}
					});
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		}.start();
		return handler;
	}

	private void post(final HttpHandler handler, final Runnable runnable) {
		mainHandler.post(new Runnable() {
			public void run() {
				if (!handler.isStop()) {
					runnable.run();
				}
			}
		});
	}

	private static class HttpException extends IOException {
		final int status;

		HttpException(int status) {
			super("HTTP " + status);
			this.status = status;
		}
	}
}
