/*
 * Exercises the zip download path against an HTTP server started inside the test JVM.
 * ZipUtils.downloadZipFile fetches a URL through FinalHttp and reports progress to the
 * DownloadCallback; once the archive is unzipped or refused, it posts a message to the main-looper
 * handler, and both are recorded in the events and messages lists. Each test serves fixtures built
 * by zip(), pumps the main looper with idle(), then checks the callback order, the posted codes
 * and the files under Constant.ZIP_CACHE_DIR. The last two tests cover the tables that record
 * downloads and the progress dialog. zip, md5 and serve are static, so PreviewTest reuses them.
 */
package com.nordetix.livewp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordetix.livewp.bean.DownloadCallback;
import com.nordetix.livewp.bean.WallpaperBean;
import com.nordetix.livewp.dao.WallpaperDaoImpl;
import com.nordetix.livewp.dao.WallpaperDbHelper;
import com.nordetix.livewp.dao.WallpaperListRecommendDaoImpl;
import com.nordetix.livewp.utils.ZipUtils;
import com.nordetix.livewp.widget.DownloadDialog;
import com.sun.net.httpserver.HttpServer;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.HttpHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private HttpServer server;
	private String base;
	/**
	 * Callback events in arrival order; a failure carries its error number, as in "failure 404",
	 * so tests can match the whole entry.
	 */
	private final List<String> events = new ArrayList<String>();
	/**
	 * The what codes the handler received; a non-empty list is one of idle()'s stop conditions.
	 */
	private final List<Integer> messages = new ArrayList<Integer>();
	/**
	 * Bound to the main looper, so its messages are handled only while idle() runs that looper
	 * through the Robolectric shadow.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			messages.add(msg.what);
		}
	};
	private final DownloadCallback callback = new DownloadCallback() {
		public void onStart() {
			events.add("start");
		}

		public void onLoading(long totalSize, long current) {
			events.add("loading");
		}

		public void onFailure(Throwable t, int errorNo, String strMsg) {
			events.add("failure " + errorNo);
		}

		public void onSuccess() {
			events.add("success");
		}
	};

	/**
	 * Arguments alternate entry name and content, so zip("a.cfg", "{}") gives one entry; an odd
	 * argument count fails at index i + 1.
	 */
	public static byte[] zip(String... namesAndContents) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (int i = 0; i < namesAndContents.length; i += 2) {
				zip.putNextEntry(new ZipEntry(namesAndContents[i]));
				zip.write(namesAndContents[i + 1].getBytes());
			}
		}
		return bytes.toByteArray();
	}

	public static String md5(byte[] data) throws Exception {
		// Signum 1 keeps the digest positive, and %032x pads with leading zeros, so a digest whose
		// first byte is zero still yields 32 hex digits.
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
	}

	/** Serves the files, by path, on 127.0.0.1, read at each request; other paths answer 404. */
	public static HttpServer serve(final Map<String, byte[]> files, final int pauseMillis) throws Exception {
		// Port 0 lets the system pick a free port, which url() and PreviewTest's serveZip read
		// back from getAddress().
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = files.get(exchange.getRequestURI().getPath());
			if (body == null) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			// The body goes out in 1024-byte chunks, each flushed and followed by the pause, so a
			// client sees progress and can stop midway; 64 KB with a 40 ms pause takes about 64 ×
			// 40 = 2.56 s.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				for (int i = 0; i < body.length; i += 1024) {
					out.write(body, i, Math.min(1024, body.length - i));
					out.flush();
					Thread.sleep(pauseMillis);
				}
			} catch (Exception e) {
				// the client went away
			}
		});
		server.start();
		return server;
	}

	private void download(String md5, String url, String name) {
		// The zip lands as ZIP_CACHE_DIR/NAME.zip, and the first test expects its unzipped entries
		// in the folder ZIP_CACHE_DIR/NAME beside it.
		ZipUtils.downloadZipFile(new FinalHttp(), md5, url, Constant.ZIP_CACHE_DIR + "/" + name + ".zip", handler, callback);
	}

	/** Runs the main looper for the given time, or until the handler has a message or the download failed. */
	private void idle(long millis, boolean untilEnd) throws Exception {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			// With untilEnd false the loop always runs the full time, which gives a late message
			// or failure the chance to show up before an assertion.
			if (untilEnd && (!messages.isEmpty() || events.toString().contains("failure"))) {
				return;
			}
			Thread.sleep(10);
		}
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	@After
	public void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	@Test
	public void downloadsChecksAndUnzipsTheWallpaper() throws Exception {
		byte[] zip = zip("com_nordetix_wallpaper_config_main.cfg", "{}", "images/bg.png", "png");
		server = serve(Map.of("/wp.zip", zip), 0);
		download(md5(zip), url("/wp.zip"), "dl1");
		// Ten seconds is only an upper bound; the loop ends as soon as the unzip message arrives.
		idle(10000, true);
		assertEquals("start", events.get(0));
		assertEquals("loading", events.get(1));
		assertEquals("success", events.get(events.size() - 1));
		assertEquals(List.of(ZipUtils.MSG_UNZIP_SUCCESS), messages);
		assertEquals("{}", new String(Files.readAllBytes(
				new File(Constant.ZIP_CACHE_DIR, "dl1/com_nordetix_wallpaper_config_main.cfg").toPath())));
		assertTrue(new File(Constant.ZIP_CACHE_DIR, "dl1/images/bg.png").isFile());
	}

	@Test
	public void wrongMd5MissingFileAndRefusedConnectionFail() throws Exception {
		server = serve(Map.of("/wp.zip", zip("a.cfg", "{}")), 0);
		// A full transfer whose digest does not match ends in failure 0 and leaves no zip file
		// behind.
		download("0123456789abcdef0123456789abcdef", url("/wp.zip"), "badmd5");
		idle(10000, true);
		assertEquals("failure 0", events.get(events.size() - 1));
		assertFalse(new File(Constant.ZIP_CACHE_DIR, "badmd5.zip").exists());

		events.clear();
		// A 404 ends the download before any loading event, with the status code as the error
		// number.
		download("", url("/missing.zip"), "missing");
		idle(10000, true);
		assertEquals(List.of("start", "failure 404"), events);

		events.clear();
		int port;
		// Binding and closing a socket on port 0 yields a port that is most likely unbound, so the
		// connection is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		download("", "http://127.0.0.1:" + port + "/wp.zip", "refused");
		idle(10000, true);
		assertEquals(List.of("start", "failure 0"), events);
		idle(300, false);
		// None of the three failures posts an unzip message, even after the extra wait.
		assertTrue(messages.isEmpty());
	}

	@Test
	public void stopEndsTheTransferWithNoSuccess() throws Exception {
		// 64 KB of zeros with a 40 ms pause per chunk keeps the transfer running for seconds, long
		// enough to stop it after the first loading event.
		byte[] big = new byte[64 * 1024];
		server = serve(Map.of("/big.zip", big), 40);
		HttpHandler transfer = ZipUtils.downloadZipFile(new FinalHttp(), md5(big), url("/big.zip"),
				Constant.ZIP_CACHE_DIR + "/big.zip", handler, callback);
		for (long end = System.currentTimeMillis() + 10000; !events.contains("loading") && System.currentTimeMillis() < end;) {
			idle(10, false);
		}
		// After stop(), neither success nor failure is reported and nothing is posted, even 3 s
		// later.
		transfer.stop();
		idle(3000, false);
		assertFalse(events.contains("success"));
		assertFalse(events.toString().contains("failure"));
		assertTrue(messages.isEmpty());
	}

	@Test
	public void zipEntriesOutsideTheFolderAreRefused() throws Exception {
		byte[] zip = zip("../escaped.txt", "x");
		server = serve(Map.of("/slip.zip", zip), 0);
		download(md5(zip), url("/slip.zip"), "slip");
		idle(10000, true);
		// The transfer itself succeeds; an entry named ../escaped.txt is refused with the unzip
		// failure code, and no file appears where it would have resolved.
		assertEquals(List.of(ZipUtils.MSG_UNZIP_FAILURE), messages);
		assertFalse(new File(Constant.ZIP_CACHE_DIR, "escaped.txt").exists());
	}

	@Test
	public void daosReadAndUpdateTheirOwnTables() {
		// A row with only id, md5 and downloadUrl, which is why isClick reads 0 and localDir reads
		// null below.
		ContentValues row = new ContentValues();
		row.put("id", 7);
		row.put("md5", "abc");
		row.put("downloadUrl", "http://127.0.0.1/Snow.zip");
		new WallpaperDbHelper(app).getWritableDatabase().insert(WallpaperDbHelper.TABLE_WALLPAPER, null, row);
		WallpaperDaoImpl dao = new WallpaperDaoImpl(app);
		WallpaperListRecommendDaoImpl recommendDao = new WallpaperListRecommendDaoImpl(app);
		WallpaperBean bean = dao.getWallpaperInfo(7);
		assertEquals("abc", bean.getMd5());
		assertEquals("http://127.0.0.1/Snow.zip", bean.getDownloadUrl());
		assertEquals(0, bean.getIsClick());
		assertNull(bean.getLocalDir());
		// The one-argument update sets isClick to 1 and the two-argument one stores localDir, as
		// the next two checks read back.
		dao.updateWallpaperInfo(7);
		dao.updateWallpaperInfo(7, "/zip/Snow/");
		assertEquals(1, dao.getWallpaperInfo(7).getIsClick());
		assertEquals("/zip/Snow/", dao.getWallpaperInfo(7).getLocalDir());
		assertNull(dao.getWallpaperInfo(8));
		// The recommend DAO reads its own table, where id 7 does not exist yet.
		assertNull(recommendDao.getWallpaperInfo(7));

		// The same row in the recommend table takes its own localDir, while the wallpaper table's
		// row keeps its value.
		new WallpaperDbHelper(app).getWritableDatabase().insert(WallpaperDbHelper.TABLE_RECOMMEND, null, row);
		recommendDao.updateWallpaperInfo(7, "/zip/Rec/");
		assertEquals("/zip/Rec/", recommendDao.getWallpaperInfo(7).getLocalDir());
		assertEquals("/zip/Snow/", dao.getWallpaperInfo(7).getLocalDir());
	}

	@Test
	public void dialogShowsNameAndProgressAndCloses() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DownloadDialog dialog = new DownloadDialog(activity);
		final List<String> closed = new ArrayList<String>();
		dialog.addCallback(() -> closed.add("closed"));
		dialog.show();
		dialog.initDownload("Snow");
		dialog.updateProgress(25);
		assertTrue(dialog.isShowing());
		assertEquals("Downloading Snow", ((TextView) dialog.findViewById(R.id.tv_download_name)).getText().toString());
		assertEquals(25, ((ProgressBar) dialog.findViewById(R.id.pb_download)).getProgress());
		dialog.findViewById(R.id.bt_download_close).performClick();
		assertEquals(List.of("closed"), closed);
	}
}
