/*
 * Drives LocalDiyPreviewActivity over a DIY folder that @Before saves from the built-in WP07
 * configuration. The tests check what the screen renders, what setting and sharing do, the back
 * button, the diy_showing flag, and the point and lock stores. render and
 * setThisAppsWallpaperRunning are static, so PreviewTest reuses them.
 */
package com.nordetix.livewp;

import static com.nordetix.livewp.WallpaperFixtures.classNames;
import static com.nordetix.livewp.WallpaperFixtures.get;
import static com.nordetix.livewp.WallpaperFixtures.load;
import static com.nordetix.livewp.WallpaperFixtures.programs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;

import com.nordetix.livewp.activitys.LocalDiyPreviewActivity;
import com.nordetix.livewp.coins.ShareAndDownLoad;
import com.nordetix.livewp.manager.LockManager;
import com.nordetix.livewp.control.EffectProgramsControl;
import com.nordetix.livewp.renderer.LiveWallRenderer;
import com.nordetix.livewp.utils.SharePrefUtil;
import com.nordetix.livewp.utils.op.ConfigUtil;
import com.nordetix.livewp.wallService.LiveWallService;
import com.nordetix.livewp.zview.PreviewGLSurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalDiyPreviewTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private String diyName;

	@Before
	public void saveDiyWallpaper() {
		// WP07 is loaded in mode 0 and written into ConfigUtil.getDir(); Constant.tempDir then
		// names that folder, which the screen receives as localDir.
		load(app, "WP07", 0).saveZip(app, ConfigUtil.getDir());
		diyName = Constant.tempDir;
	}

	private ActivityController<LocalDiyPreviewActivity> open() {
		Intent intent = new Intent(app, LocalDiyPreviewActivity.class).putExtra("localDir", diyName);
		// setup() takes the activity through create, start and resume.
		return Robolectric.buildActivity(LocalDiyPreviewActivity.class, intent).setup();
	}

	/** Runs the screen's renderer as the GL thread would, and returns what it loaded. */
	public static List<?> render(Activity activity) {
		// The callbacks run in the order a GL thread would call them, and the programs are read
		// after the first frame.
		LiveWallRenderer renderer = (LiveWallRenderer) get(get(activity, "surfaceView"), "mRenderer");
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 320, 470);
		renderer.onDrawFrame(null);
		return programs((EffectProgramsControl) get(renderer, "effectProgramsControl"));
	}

	public static void setThisAppsWallpaperRunning(Application app) {
		// The shadow requires this permission before setWallpaperComponent; afterwards this app's
		// service counts as the running wallpaper.
		shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
		WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, LiveWallService.class));
	}

	@Test
	public void rendersTheDiyFolder() {
		LocalDiyPreviewActivity activity = open().get();
		List<?> programs = render(activity);
		assertEquals(Arrays.asList("DrawBitmapProgram", "MoveControlProgram"), classNames(programs));
		// The second program is checked by WallpaperFixtures.assertLoaded with the count 6.
		WallpaperFixtures.assertLoaded(programs.get(1), 6);
		PreviewGLSurfaceView view = (PreviewGLSurfaceView) get(activity, "surfaceView");
		// Tearing down the surface and initializing it again from the same folder in mode 2 yields
		// the same program classes.
		view.onSurfaceDestory();
		view.initData(diyName, 2);
		assertEquals(classNames(programs), classNames(render(activity)));
	}

	@Test
	public void settingStoresTheChoiceAndOpensTheChooser() {
		LocalDiyPreviewActivity activity = open().get();
		activity.findViewById(R.id.tv_setting_wallpaper).performClick();
		// Setting stores the folder name with mode 2, opens the system live wallpaper chooser for
		// LiveWallService and finishes the screen.
		assertEquals(diyName, SharePrefUtil.getString(app, "whichWpNew20160623"));
		assertEquals(2, SharePrefUtil.getInt(app, "isdownload20160623"));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
		assertEquals(new ComponentName(app, LiveWallService.class),
				chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void settingWhileThisAppsWallpaperRunsOnlyToasts() {
		// When this app's service is already the wallpaper, setting still stores the choice but
		// only shows a toast; no chooser starts.
		setThisAppsWallpaperRunning(app);
		LocalDiyPreviewActivity activity = open().get();
		activity.findViewById(R.id.tv_setting_wallpaper).performClick();
		assertEquals(app.getString(R.string.pre_set_uccess), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(diyName, SharePrefUtil.getString(app, "whichWpNew20160623"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shareOpensTheChooserAndOnlyTheFirstShareEarnsCoins() {
		LocalDiyPreviewActivity activity = open().get();
		activity.findViewById(R.id.ib_pre_share).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(app.getString(R.string.share_text) + "http://share.example/wp01",
				share.getStringExtra(Intent.EXTRA_TEXT));
		ShareAndDownLoad coins = ShareAndDownLoad.buildInstance(activity);
		// The 50 starting points plus the first-share bonus; the second share adds nothing.
		assertEquals(50 + ShareAndDownLoad.FIRST_SHARE_COINS, coins.getCurrentPoints());
		activity.findViewById(R.id.ib_pre_share).performClick();
		assertEquals(50 + ShareAndDownLoad.FIRST_SHARE_COINS, coins.getCurrentPoints());
	}

	@Test
	public void backRequestsTheBackAdAndCloses() {
		LocalDiyPreviewActivity activity = open().get();
		activity.findViewById(R.id.ib_pre_back).performClick();
		assertTrue(activity.isFinishing());
		// The back button finishes the screen, and the RcAdNew tag logs that no back interstitial
		// was available.
		assertEquals("back interstitial 1: no ad to show", ShadowLog.getLogsForTag("RcAdNew").get(0).msg);
	}

	@Test
	public void diyShowingFlagLastsOnlyWhenTheWallpaperIsSet() {
		// Opening sets diy_showing, and destroying clears it unless the set button was clicked
		// first.
		ActivityController<LocalDiyPreviewActivity> controller = open();
		assertTrue(SharePrefUtil.getBoolean(app, "diy_showing"));
		controller.pause().stop().destroy();
		assertFalse(SharePrefUtil.getBoolean(app, "diy_showing"));

		controller = open();
		controller.get().findViewById(R.id.tv_setting_wallpaper).performClick();
		controller.pause().stop().destroy();
		assertTrue(SharePrefUtil.getBoolean(app, "diy_showing"));
	}

	@Test
	public void coinsAddUpAndWallpapersStartLocked() {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		ShareAndDownLoad coins = ShareAndDownLoad.buildInstance(activity);
		// A new store starts at 50 points; after spending 50 and earning 15, a store built through
		// initCredits reads 15, so the total outlives the instance.
		assertEquals(50, coins.getCurrentPoints());
		coins.reducePoints(50);
		coins.earnPoints(15);
		assertEquals(15, ShareAndDownLoad.initCredits(activity, null, null).getCurrentPoints());
		// WP01 and WP02 read unlocked-false until set, and setting one name leaves the other as it
		// was.
		assertFalse(LockManager.getLockState(app, "WP01"));
		LockManager.setLockState(app, "WP01", true);
		assertTrue(LockManager.getLockState(app, "WP01"));
		assertFalse(LockManager.getLockState(app, "WP02"));
	}
}
