/*
 * Drives PreviewActivity under Robolectric through its user paths: built-in wallpapers shown
 * locked, unlocking with points or a rewarded video, and setting the wallpaper. It also covers
 * downloading a wallpaper zip from a local server into the folder its database row records, and
 * building a DIY wallpaper from a gallery or camera picture through CropperActivity. Sharing, a
 * promoted app and the back button are tested too. Download tests insert a row into one of two
 * tables and open the screen with its id; the server reads the files map at each request, so a
 * test can add a zip after a failed attempt. stop() runs after each test to switch the rewarded
 * video off and close the server.
 */
package com.nordetix.livewp;

import static com.nordetix.livewp.LocalDiyPreviewTest.render;
import static com.nordetix.livewp.WallpaperFixtures.assertAllTypesLoaded;
import static com.nordetix.livewp.WallpaperFixtures.classNames;
import static com.nordetix.livewp.WallpaperFixtures.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.nordetix.adnew.newAd.RcAdNew;
import com.nordetix.livewp.activitys.CropperActivity;
import com.nordetix.livewp.activitys.LocalDiyPreviewActivity;
import com.nordetix.livewp.activitys.PreviewActivity;
import com.nordetix.livewp.coins.ShareAndDownLoad;
import com.nordetix.livewp.dao.WallpaperDaoImpl;
import com.nordetix.livewp.dao.WallpaperDbHelper;
import com.nordetix.livewp.dao.WallpaperListRecommendDaoImpl;
import com.nordetix.livewp.manager.LockManager;
import com.nordetix.livewp.utils.SharePrefUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Served paths mapped to zip bytes, shared by every server a test starts.
	 */
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private HttpServer server;

	@After
	public void stop() {
		// Switched off so no later test starts with a rewarded video on offer.
		RcAdNew.getInstance(app).setRewardedVideoAvailable(false);
		if (server != null) {
			server.stop(0);
		}
	}

	private PreviewActivity open(Intent intent) {
		return Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
	}

	private PreviewActivity openBuiltIn(String name) {
		// A built-in wallpaper by asset name, with a short link that the share test expects in the
		// shared text.
		return open(new Intent(app, PreviewActivity.class).putExtra("assertName", name).putExtra("shortUrl", "http://s.example/1"));
	}

	private static String label(PreviewActivity activity) {
		return ((TextView) activity.findViewById(R.id.tv_setting_wallpaper)).getText().toString();
	}

	private static int visibility(PreviewActivity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	private static void click(PreviewActivity activity, int id) {
		activity.findViewById(id).performClick();
	}

	private static void clickInLatestDialog(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(id).performClick();
	}

	/** Runs the main looper for the given time, its clock too, and waits at least as long. */
	private static void idle(long millis) throws Exception {
		for (long waited = 0; waited < millis; waited += 10) {
			// idleFor advances the looper's clock by 10 ms and runs whatever came due, so delayed
			// posts fire; the real sleep lets background download threads move on. 4300 ms is 430
			// such steps.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}

	@Test
	public void builtInWallpaperPreviewsLockedWithFiftyPoints() throws Exception {
		PreviewActivity activity = openBuiltIn("WP01");
		// A built-in wallpaper renders as soon as the screen opens and starts locked, with the 50
		// starting points.
		assertEquals(List.of("DrawBitmapProgram"), classNames(render(activity)));
		assertEquals(app.getString(R.string.pre_setting_lock), label(activity));
		assertEquals(View.VISIBLE, visibility(activity, R.id.ll_setting_lockview));
		assertEquals(50, ShareAndDownLoad.buildInstance(activity).getCurrentPoints());
		assertEquals(View.VISIBLE, visibility(activity, R.id.iv_tip_change));
		click(activity, R.id.iv_tip_change);
		assertEquals(View.GONE, visibility(activity, R.id.iv_tip_change));
		// After the tip was dismissed, a later preview, here of WP02, opens with the tip hidden.
		assertEquals(View.GONE, visibility(openBuiltIn("WP02"), R.id.iv_tip_change));
	}

	@Test
	public void diyTipHidesItselfAfterFourSeconds() throws Exception {
		PreviewActivity activity = openBuiltIn("WP01");
		// 4300 ms of looper time passes the four-second hide, and the screen stores isshowdiytip
		// as true.
		idle(4300);
		assertEquals(View.GONE, visibility(activity, R.id.iv_tip_change));
		assertTrue(SharePrefUtil.getBoolean(app, "isshowdiytip"));
	}

	@Test
	public void coinsUnlockOneWallpaperAndTheNextOneOffersAVideo() {
		PreviewActivity activity = openBuiltIn("WP01");
		click(activity, R.id.tv_setting_wallpaper);
		// Setting a locked wallpaper opens a dialog showing the current points; yes spends all 50,
		// unlocks WP01, and switches the label and lock view.
		assertEquals("50", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_coins)).getText());
		clickInLatestDialog(R.id.tv_dialog_yes);
		assertEquals(0, ShareAndDownLoad.buildInstance(activity).getCurrentPoints());
		assertTrue(LockManager.getLockState(app, "WP01"));
		assertEquals(app.getString(R.string.pre_setting), label(activity));
		assertEquals(View.GONE, visibility(activity, R.id.ll_setting_lockview));

		PreviewActivity second = openBuiltIn("WP02");
		// With no points left, the lock view offers a video instead; with none available, yes only
		// toasts and WP02 stays locked.
		click(second, R.id.ll_setting_lockview);
		assertEquals(app.getString(R.string.get_coins_title),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText().toString());
		clickInLatestDialog(R.id.tv_dialog_yes);
		assertEquals(app.getString(R.string.no_video), ShadowToast.getTextOfLatestToast());
		assertFalse(LockManager.getLockState(app, "WP02"));
		assertEquals(app.getString(R.string.pre_setting_lock), label(second));

		// Once a video is reported available, the same yes unlocks WP02 and relabels the button.
		RcAdNew.getInstance(app).setRewardedVideoAvailable(true);
		click(second, R.id.tv_setting_wallpaper);
		clickInLatestDialog(R.id.tv_dialog_yes);
		assertTrue(LockManager.getLockState(app, "WP02"));
		assertEquals(app.getString(R.string.pre_setting), label(second));
	}

	@Test
	public void settingAnUnlockedWallpaperStoresItAndOpensTheChooser() {
		LockManager.setLockState(app, "WP03", true);
		PreviewActivity activity = openBuiltIn("WP03");
		click(activity, R.id.tv_setting_wallpaper);
		// An unlocked built-in wallpaper is stored with mode 0, the chooser opens and the screen
		// finishes.
		assertEquals("WP03", SharePrefUtil.getString(app, "whichWpNew20160623"));
		assertEquals(0, SharePrefUtil.getInt(app, "isdownload20160623"));
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(activity.isFinishing());

		// With this app's service already the wallpaper, setting only toasts and starts nothing.
		LocalDiyPreviewTest.setThisAppsWallpaperRunning(app);
		activity = openBuiltIn("WP03");
		click(activity, R.id.tv_setting_wallpaper);
		assertEquals(app.getString(R.string.pre_set_uccess), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	private Intent downloadRow(int id, String table, String url, String md5, String localDir) {
		ContentValues row = new ContentValues();
		row.put("id", id);
		row.put("md5", md5);
		row.put("downloadUrl", url);
		row.put("localDir", localDir);
		new WallpaperDbHelper(app).getWritableDatabase().insert(table, null, row);
		// Only isDownload and the id go in; callers add source_type when the row under test is in
		// the recommend table.
		return new Intent(app, PreviewActivity.class).putExtra("isDownload", true).putExtra("wallpaper_Id", id);
	}

	private byte[] allTypesZip() throws Exception {
		// Fixture files are written into one folder and zipped flat, each entry named by its file
		// name, with the main config name.
		File dir = new File(app.getCacheDir(), "zipsource");
		WallpaperFixtures.writeAllTypes(app, dir, "com_nordetix_wallpaper_config_main.cfg");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (File file : dir.listFiles()) {
				zip.putNextEntry(new ZipEntry(file.getName()));
				zip.write(Files.readAllBytes(file.toPath()));
			}
		}
		return bytes.toByteArray();
	}

	/** Serves the zip (none: 404) as NAME.zip on 127.0.0.1 and returns its URL. */
	private String serveZip(String name, byte[] zip, int pauseMillis) throws Exception {
		if (zip != null) {
			files.put("/" + name + ".zip", zip);
		}
		// Each call starts a new server in the field, but the map it reads is the shared one, so
		// earlier entries stay served.
		server = DownloadTest.serve(files, pauseMillis);
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name + ".zip";
	}

	private void awaitDownloadEnd(PreviewActivity activity) throws Exception {
		// Waits up to 10 s for a rendered surface view or any toast, whichever comes first; the
		// extra 600 ms lets the work after it settle.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
				&& get(activity, "surfaceView") == null && ShadowToast.getTextOfLatestToast() == null;) {
			idle(20);
		}
		idle(600);
	}

	@Test
	public void downloadUnzipsRecordsAndRendersTheWallpaper() throws Exception {
		byte[] zip = allTypesZip();
		String url = serveZip("Snow", zip, 0);
		// Row 5 has a URL and the zip's md5 but no localDir, so opening the screen starts the
		// download.
		PreviewActivity activity = open(downloadRow(5, WallpaperDbHelper.TABLE_WALLPAPER, url, DownloadTest.md5(zip), null));
		awaitDownloadEnd(activity);
		WallpaperDaoImpl dao = new WallpaperDaoImpl(app);
		// The folder is named after the zip in the URL, and opening the row marks it clicked.
		assertEquals(Constant.ZIP_CACHE_DIR + "/Snow/", dao.getWallpaperInfo(5).getLocalDir());
		assertEquals(1, dao.getWallpaperInfo(5).getIsClick());
		assertAllTypesLoaded(render(activity));
		// The download does not unlock the wallpaper, and its dialog is closed at the end.
		assertEquals(app.getString(R.string.pre_setting_lock), label(activity));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// already on disk: rendered at once; source type 1 reads the recommend table
		Intent again = downloadRow(6, WallpaperDbHelper.TABLE_RECOMMEND, url, "", Constant.ZIP_CACHE_DIR + "/Snow/");
		// Row 6 exists in both tables with different data; only the recommend row has a folder, so
		// rendering without a download shows which table was read, and only that row gets marked
		// clicked.
		downloadRow(6, WallpaperDbHelper.TABLE_WALLPAPER, "http://127.0.0.1:1/Other.zip", "", null);
		activity = open(again.putExtra("source_type", 1));
		assertAllTypesLoaded(render(activity));
		assertEquals(1, new WallpaperListRecommendDaoImpl(app).getWallpaperInfo(6).getIsClick());
		assertEquals(0, dao.getWallpaperInfo(6).getIsClick());
	}

	@Test
	public void failedDownloadToastsAndItsLabelDownloadsAgain() throws Exception {
		byte[] zip = allTypesZip();
		// Rain.zip is not served yet, so the first attempt meets a 404.
		String url = serveZip("Rain", null, 0);
		Intent intent = downloadRow(7, WallpaperDbHelper.TABLE_RECOMMEND, url, DownloadTest.md5(zip), null);
		downloadRow(7, WallpaperDbHelper.TABLE_WALLPAPER, url, "", null);
		PreviewActivity activity = open(intent.putExtra("source_type", 1));
		awaitDownloadEnd(activity);
		// A failed download shows a toast, relabels the button to download and leaves no surface
		// view.
		assertEquals("NetWork Error!", ShadowToast.getTextOfLatestToast());
		assertEquals(app.getString(R.string.download_wallpaper), label(activity));
		assertNull(get(activity, "surfaceView"));

		// Cleared so awaitDownloadEnd waits for a new toast instead of seeing the old one at once.
		ShadowToast.reset();
		files.put("/Rain.zip", zip);
		// The server reads the map at each request, so clicking the relabeled button downloads the
		// now-served zip.
		click(activity, R.id.tv_setting_wallpaper);
		awaitDownloadEnd(activity);
		assertEquals(Constant.ZIP_CACHE_DIR + "/Rain/", new WallpaperListRecommendDaoImpl(app).getWallpaperInfo(7).getLocalDir());
		// With source type 1, the folder is recorded only in the recommend table.
		assertNull(new WallpaperDaoImpl(app).getWallpaperInfo(7).getLocalDir());
		assertAllTypesLoaded(render(activity));
	}

	@Test
	public void closingTheDialogStopsTheDownload() throws Exception {
		byte[] zip = allTypesZip();
		// A 1000 ms pause per 1 KB chunk keeps the transfer running long past the 200 ms wait
		// below.
		String url = serveZip("Slow", zip, 1000);
		PreviewActivity activity = open(downloadRow(8, WallpaperDbHelper.TABLE_WALLPAPER, url, DownloadTest.md5(zip), null));
		idle(200);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(app.getString(R.string.download_wallpaper), label(activity));
		clickInLatestDialog(R.id.bt_download_close);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// After the close, 3 s more bring no surface view and no recorded folder.
		idle(3000);
		assertNull(get(activity, "surfaceView"));
		assertNull(new WallpaperDaoImpl(app).getWallpaperInfo(8).getLocalDir());
	}

	private File pictureFile() throws Exception {
		File picture = new File(app.getCacheDir(), "picked.png");
		// The picked picture is the drawable preview5, copied into the cache folder.
		WallpaperFixtures.copy(app.getResources().openRawResource(R.drawable.preview5), picture);
		return picture;
	}

	@Test
	public void customBackgroundNeedsTheUnlockAndEndsInADiyWallpaper() throws Exception {
		PreviewActivity locked = openBuiltIn("WP05");
		click(locked, R.id.ib_addbg);
		// While WP05 is still locked, the add-background button only toasts and keeps the gallery
		// option hidden.
		assertEquals("Unlocking can be used", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, visibility(locked, R.id.iv_open_gallary));

		LockManager.setLockState(app, "WP05", true);
		PreviewActivity activity = openBuiltIn("WP05");
		click(activity, R.id.ib_addbg);
		assertEquals(View.VISIBLE, visibility(activity, R.id.iv_open_gallary));
		click(activity, R.id.iv_open_gallary);
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		// The gallery button asks for storage permission; the test answers with request code 123
		// granted, and the screen then starts a pick.
		activity.onRequestPermissionsResult(123, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				new int[] { PackageManager.PERMISSION_GRANTED });
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picture = pictureFile();
		// A picked file URI leads to CropperActivity, with the file path in imagePath and the
		// wallpaper name in currentPosition.
		shadowOf(activity).receiveResult(pick, PreviewActivity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent crop = shadowOf(activity).getNextStartedActivity();
		assertEquals(CropperActivity.class.getName(), crop.getComponent().getClassName());
		assertEquals(picture.getPath(), crop.getStringExtra("imagePath"));
		assertEquals("WP05", crop.getStringExtra("currentPosition"));

		CropperActivity cropper = Robolectric.buildActivity(CropperActivity.class, crop).setup().get();
		List<?> programs = render(cropper);
		// The cropper renders the same wallpaper, with its first program drawing the picked
		// picture.
		assertEquals(picture.getPath(), get(programs.get(0), "changeBgPath"));
		cropper.findViewById(R.id.bt_cropper_save).performClick();
		Intent diy = shadowOf(cropper).getNextStartedActivity();
		String localDir = diy.getStringExtra("localDir");
		// Saving writes a DIY folder holding a config named after the folder and opens
		// LocalDiyPreviewActivity on it, which renders the same program classes and sets the
		// wallpaper with mode 2.
		assertTrue(new File(Constant.DIY_CACHE_DIR, localDir + "/com_nordetix_wallpaper_config_" + localDir + ".cfg").isFile());
		LocalDiyPreviewActivity preview = Robolectric.buildActivity(LocalDiyPreviewActivity.class, diy).setup().get();
		assertEquals(classNames(programs), classNames(render(preview)));
		preview.findViewById(R.id.tv_setting_wallpaper).performClick();
		assertEquals(localDir, SharePrefUtil.getString(app, "whichWpNew20160623"));
		assertEquals(2, SharePrefUtil.getInt(app, "isdownload20160623"));
	}

	/** The media scanner a file: camera output goes through on this target SDK; it finds nothing. */
	public static class EmptyMediaProvider extends ContentProvider {
		/**
		 * Creation always succeeds, and each other method answers with an empty bundle, null or 0.
		 */
		public boolean onCreate() {
			return true;
		}

		public Bundle call(String method, String arg, Bundle extras) {
			return new Bundle();
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void cameraAlsoReachesTheCropper() throws Exception {
		// Mounted external storage and a media provider under MediaStore.AUTHORITY are in place
		// before the camera button is pressed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildContentProvider(EmptyMediaProvider.class).create(MediaStore.AUTHORITY);
		LockManager.setLockState(app, "WP05", true);
		PreviewActivity activity = openBuiltIn("WP05");
		click(activity, R.id.ib_addbg);
		click(activity, R.id.iv_open_camera);
		Intent capture = shadowOf(activity).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The capture's output URI that the screen chose, kept in mImageUri; the result carries no
		// data, so the cropper must get this URI's path.
		Uri output = (Uri) get(activity, "mImageUri");
		shadowOf(activity).receiveResult(capture, PreviewActivity.RESULT_OK, null);
		assertEquals(output.getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("imagePath"));
	}

	@Test
	public void deniedPermissionAndEmptyPickChangeNothing() {
		LockManager.setLockState(app, "WP05", true);
		PreviewActivity activity = openBuiltIn("WP05");
		// Empty result arrays count as a denial: a toast appears and no pick is started.
		activity.onRequestPermissionsResult(123, new String[0], new int[0]);
		assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// With the permission already granted, the gallery opens at once, and a result without
		// data starts no cropper.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		click(activity, R.id.ib_addbg);
		click(activity, R.id.iv_open_gallary);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), PreviewActivity.RESULT_OK, new Intent());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void shareOpensTheChooserWithTheShortLink() {
		PreviewActivity activity = openBuiltIn("WP01");
		click(activity, R.id.ib_pre_share);
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(app.getString(R.string.share_text) + "http://s.example/1", share.getStringExtra(Intent.EXTRA_TEXT));
		// The shared text ends with the short link, and the first share adds its bonus to the 50
		// points.
		assertEquals(50 + ShareAndDownLoad.FIRST_SHARE_COINS, ShareAndDownLoad.buildInstance(activity).getCurrentPoints());
	}

	@Test
	public void promotedAppOpensWhenInstalledAndItsStorePageWhenNot() throws Exception {
		byte[] zip = allTypesZip();
		String url = serveZip("Promo", zip, 0);
		Intent intent = downloadRow(9, WallpaperDbHelper.TABLE_RECOMMEND, url, DownloadTest.md5(zip), null)
				.putExtra("source_type", 1).putExtra("packageName", "com.example.promo");
		downloadRow(9, WallpaperDbHelper.TABLE_WALLPAPER, url, "", null);
		PreviewActivity activity = open(intent);
		// A packageName extra swaps the set-wallpaper panel for an install panel and hides the
		// lock view.
		assertEquals(View.VISIBLE, visibility(activity, R.id.rl_googleplay));
		assertEquals(View.INVISIBLE, visibility(activity, R.id.rl_set_wallpaper));
		assertFalse(activity.findViewById(R.id.ll_setting_lockview).isShown());
		click(activity, R.id.tv_push_install);
		// While the package is not installed, the button opens the store page for it.
		assertEquals("market://details?id=com.example.promo", shadowOf(activity).getNextStartedActivity().getDataString());

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.promo");
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.promo";
		// Installing the package and resolving its launcher intent makes the same button start
		// that activity.
		shadowOf(app.getPackageManager()).installPackage(info);
		ResolveInfo main = new ResolveInfo();
		main.activityInfo = new ActivityInfo();
		main.activityInfo.packageName = "com.example.promo";
		main.activityInfo.name = "com.example.promo.Main";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch, main);
		click(activity, R.id.tv_push_install);
		assertEquals("com.example.promo.Main", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backRequestsTheBackAdAndCloses() {
		PreviewActivity activity = openBuiltIn("WP01");
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		// Back behaves as on the DIY preview: the screen finishes, and the RcAdNew tag logs that
		// no back interstitial was available.
		assertEquals("back interstitial 1: no ad to show", ShadowLog.getLogsForTag("RcAdNew").get(0).msg);
	}
}
