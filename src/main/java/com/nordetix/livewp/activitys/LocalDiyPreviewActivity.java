/*
 * Previews a locally stored DIY live wallpaper, named by the "localDir" intent extra, in a GL
 * surface view, and lets the user set it, share the app or go back. onCreate bumps a view counter
 * and raises a "diy_showing" preference flag. init builds the download dialog, the DAOs, the
 * credit helper and the render view. Setting the wallpaper stores the chosen name in preferences,
 * then either finishes at once when this package's wallpaper service is already running or opens
 * the system live-wallpaper screen. onDestroy lowers the flag again only if this activity raised
 * it and the wallpaper was never set.
 */
package com.nordetix.livewp.activitys;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nordetix.adnew.newAd.RcAdNew;
import com.nordetix.livewp.R;
import com.nordetix.livewp.bean.DismissCallback;
import com.nordetix.livewp.coins.GetCoinsListener;
import com.nordetix.livewp.coins.ShareAndDownLoad;
import com.nordetix.livewp.dao.WallpaperDaoImpl;
import com.nordetix.livewp.dao.WallpaperListRecommendDaoImpl;
import com.nordetix.livewp.manager.LockManager;
import com.nordetix.livewp.manager.WallpaperInfoManager;
import com.nordetix.livewp.utils.EventUtil;
import com.nordetix.livewp.utils.LogUtil;
import com.nordetix.livewp.utils.SharePrefUtil;
import com.nordetix.livewp.wallService.LiveWallService;
import com.nordetix.livewp.widget.DownloadDialog;
import com.nordetix.livewp.zview.PreviewGLSurfaceView;

import java.util.Timer;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.HttpHandler;

public class LocalDiyPreviewActivity extends BaseActivity implements View.OnClickListener, GetCoinsListener {


	private ShareAndDownLoad mShareAndDownLoad;

	private String mShortUrl;
	private Timer timer;

	private RelativeLayout surfaceView_root;

	private TextView bt_setting;

	private int mWallpaperId;
	private String mPackageName;
	private String mAssertName;
	private DownloadDialog mDownloadDialog;
	private WallpaperDaoImpl mWallpaperDaoImpl;
	private WallpaperListRecommendDaoImpl mListRecommendDaoImpl;
	private FinalHttp mFinalHttp;
	private HttpHandler mHttpHandler;
	private ImageButton pre_back;
	private ImageButton pre_share;
	private String mDownloadUrl;
	private boolean isBackAppodealShow = false;
	private boolean isFaceBookShow = false;
	private String mZipMd5;
	private int mType;
	private boolean faceBookCallback = false;
	private Context context = this;
	private ShareAndDownLoad instance;
	private boolean lockState = false;
	private int score = 50;
	private String mRenderName;
	private PreviewGLSurfaceView surfaceView;
	private int[] nums;

	private boolean isDownload;

	private int currentPosition;

	private boolean isDiyWallpaperInstalled = true;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setParentContentView(R.layout.activity_preview_diy_setting);
		// Counts every creation of this preview, including recreations, before the base class's
		// onCreate runs.
		SharePrefUtil.setShowWallpaperCount(this,SharePrefUtil.getShowWallpaperCount(this)+1);
		super.onCreate(savedInstanceState);
		// The field records whether the flag was already up on entry. Example: flag false on
		// entry, so the field becomes false and the flag is set to true; if the user leaves
		// without setting the wallpaper, onDestroy writes false back.
		isDiyWallpaperInstalled = SharePrefUtil.getBoolean(context,"diy_showing");
		if(!isDiyWallpaperInstalled){
			SharePrefUtil.setBoolean(context,"diy_showing",true);
		}

	}

	@Override
	protected void findAllView() {
		surfaceView_root = (RelativeLayout) findViewById(R.id.rl_surfaceView_root);

		bt_setting = (TextView) findViewById(R.id.tv_setting_wallpaper);

		pre_back = (ImageButton) findViewById(R.id.ib_pre_back);
		pre_share = (ImageButton) findViewById(R.id.ib_pre_share);

	}

	@Override
	protected void init() {
		
		mDownloadDialog = new DownloadDialog(this);
		// Closing the dialog stops any running HTTP transfer first; closeDialog checks the same
		// handler again, so a null handler is harmless in both places.
		mDownloadDialog.addCallback(new DismissCallback() {
			@Override
			public void onClose() {
				if (mHttpHandler != null) {
					mHttpHandler.stop();
				}
				closeDialog();
			}
		});
		mWallpaperDaoImpl = new WallpaperDaoImpl(this);
		mListRecommendDaoImpl = new WallpaperListRecommendDaoImpl(this);
		// The same extra serves as the analytics label, the render name and the lock key used by
		// LockManager.
		mAssertName = getIntent().getStringExtra("localDir");

		mShareAndDownLoad = ShareAndDownLoad.buildInstance(this);
		instance = ShareAndDownLoad.initCredits(this, this, null);
		mRenderName = mAssertName;
		// Needs surfaceView_root, which findAllView assigns, so the view lookup must happen before
		// init or addView fails on null.
		initRenderView();
		score = mShareAndDownLoad.getCurrentPoints();

	}

	private void initRenderView() {
		surfaceView = new PreviewGLSurfaceView(context);
		surfaceView.initData(mRenderName, 2);
		surfaceView_root.addView(surfaceView);
	}

	private void closeDialog() {
		if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
			mDownloadDialog.dismiss();
		}
		if (mHttpHandler != null) {
			mHttpHandler.stop();
		}
	}


	@Override
	protected void setListener() {
		bt_setting.setOnClickListener(this);
		pre_back.setOnClickListener(this);
		pre_share.setOnClickListener(this);
	}

	@Override
	public void onCoinsGeted(int credits, int type) {
		LogUtil.i(TAG, "获得积分：" + credits);
		// Ignores the callback when the credit helper was never built or nothing was earned.
		if (mShareAndDownLoad == null || credits == 0)
			return;
		// Only 50 or more credits with type 1 unlocks this wallpaper, and 50 or more with any
		// other type does nothing. Example: 30 credits are passed to earnPoints, while 60 credits
		// of type 1 unlock mRenderName.
		if (credits >= 50) {
			if (type == 1) {
				LockManager.setLockState(context, mRenderName, true);
			}
		} else {
			mShareAndDownLoad.earnPoints(credits);
		}
	}

	@Override
	public void onDialogClicked() {
		LockManager.setLockState(context, mRenderName, true);
	}


	/**
	 * 设置LiveWallPaper
	 */
	private void setLiveWallPaper() {
		// The analytics event uses the asset name unless isDownload is set, in which case it
		// reports currentPosition instead.
		if (!isDownload) {
			EventUtil.Inside.setwallpaper(context, mAssertName);
		} else {
			EventUtil.NEW.setwallpaper(context, currentPosition);
		}
		// Compares only the package, so any wallpaper service from this app counts as running.
		// Both branches save the same WHICHWP name and IS_DOWNLOAD value of 2, which the service
		// side can read.
		if (isLiveWallpaperRunning(context, this.getPackageName())) {
			SharePrefUtil.setString(context, SharePrefUtil.Key.WHICHWP, mRenderName);
			SharePrefUtil.setInt(context, SharePrefUtil.Key.IS_DOWNLOAD, 2);
			Toast.makeText(context, getString(R.string.pre_set_uccess), Toast.LENGTH_SHORT).show();
			finish();
		} else {
			SharePrefUtil.setString(context, SharePrefUtil.Key.WHICHWP, mRenderName);
			SharePrefUtil.setInt(context, SharePrefUtil.Key.IS_DOWNLOAD, 2);
			openLiveWallPaper();
			finish();
		}
		// finish() does not return early, so these lines still run. Setting the field keeps
		// onDestroy from clearing "diy_showing" after a wallpaper has been set.
		isDiyWallpaperInstalled = true;
		SharePrefUtil.setSettingWallpaperCount(this,SharePrefUtil.getSettingWallpaperCount(this)+1);
	}

	/**
	 * Opens the system screen for choosing this app's live wallpaper.
	 */
	public void openLiveWallPaper() {
		Intent intent = new Intent();
		// From API 16 the intent points straight at LiveWallService. Older versions only get the
		// general live-wallpaper chooser, where the user must pick it by hand.
		if (Build.VERSION.SDK_INT > 15) {
			intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			String pkgName = this.getPackageName();
			String className = LiveWallService.class.getCanonicalName();
			intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(pkgName, className));
		} else {
			intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		}
		this.startActivityForResult(intent, 0);
	}

	/**
	 * Checks whether the current live wallpaper belongs to the given package.
	 *
	 * @param service          context
	 * @param tagetPackageName package name to compare with
	 * @return true if the running live wallpaper is from that package
	 */
	public static boolean isLiveWallpaperRunning(Context service, String tagetPackageName) {
		boolean flag = false;
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(service);
		WallpaperInfo info = wallpaperManager.getWallpaperInfo();
		// getWallpaperInfo returns null while a static image wallpaper is active, so the result is
		// then false.
		if (info != null) {
			String packageName = info.getPackageName();
			if (packageName.equals(tagetPackageName))
				flag = true;
		}
		return flag;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops any unfinished download when the activity leaves the screen, so it does not go on
		// in the background.
		if (mHttpHandler != null) {
			mHttpHandler.stop();
		}
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Restores the flag only when this activity raised it and setLiveWallPaper never ran.
		if(!isDiyWallpaperInstalled){
			SharePrefUtil.setBoolean(context,"diy_showing",false);
		}
	}

	private void shareApp() {
		// The list must hold at least one entry. Otherwise this throws.
		String appRecommandUri = WallpaperInfoManager.getInstance().getWpList().get(0).getWpShareUri();
		// The share text is the localized prefix followed by the share URI of the first wallpaper
		// list entry.
		String sMsg = context.getResources().getString(R.string.share_text) + appRecommandUri;
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share));
		shareIntent.putExtra(Intent.EXTRA_TEXT, sMsg);
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(shareIntent, getTitle()));
	}

	@Override
	public void onBackPressed() {
			// Asks for the back interstitial, then the default back handling finishes the
			// activity.
			showBackInterstitial();
			super.onBackPressed();

	}

	private void loadfullAd() {
	}

	private void showBackInterstitial(){
		RcAdNew.getInstance(this).initBackInterstitial(1);
	}

	private void showFullScreenAD() {
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.ib_pre_back:
				// The on-screen back button repeats the system back path: the interstitial request
				// followed by finish.
				showBackInterstitial();
				finish();
				break;

			case R.id.ib_pre_share:
				// Sharing logs the same event as setting an asset wallpaper and calls the credit
				// helper before the chooser opens.
				EventUtil.Inside.setwallpaper(context, mAssertName);
				instance.getCountsOnlyFirst();
				shareApp();
				break;

			case R.id.tv_setting_wallpaper:
				setLiveWallPaper();
				break;

			default:
				break;
		}
	}

}
