/*
 * Shows a preview of one live wallpaper and lets the user unlock it, set it and give it a custom
 * background. The wallpaper is either rendered straight from a bundled asset or downloaded as a
 * zip, and mUnZipHandler builds the preview once the zip is unpacked. mRenderName is the shared
 * key: it names the download state, the lock state in LockManager, the cache folder and the
 * wallpaper saved to preferences, so init must set it before initLockState reads it. Setting the
 * wallpaper is gated by lockState, which becomes true after spending 50 points in showDialog or
 * through the GetCoinsListener callbacks. The add-background panel opens the camera or gallery,
 * then passes the picked image to CropperActivity.
 */
package com.nordetix.livewp.activitys;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nordetix.adnew.newAd.RcAdNew;
import com.nordetix.livewp.Constant;
import com.nordetix.livewp.R;
import com.nordetix.livewp.bean.DismissCallback;
import com.nordetix.livewp.bean.DownloadCallback;
import com.nordetix.livewp.bean.WallpaperBean;
import com.nordetix.livewp.coins.GetCoinsListener;
import com.nordetix.livewp.coins.RcAd;
import com.nordetix.livewp.coins.ShareAndDownLoad;
import com.nordetix.livewp.dao.WallpaperDaoImpl;
import com.nordetix.livewp.dao.WallpaperListRecommendDaoImpl;
import com.nordetix.livewp.manager.LockManager;
import com.nordetix.livewp.utils.EventUtil;
import com.nordetix.livewp.utils.FileSystemUtil;
import com.nordetix.livewp.utils.FileUtil;
import com.nordetix.livewp.utils.LogUtil;
import com.nordetix.livewp.utils.SharePrefUtil;
import com.nordetix.livewp.utils.ZipUtils;
import com.nordetix.livewp.wallService.LiveWallService;
import com.nordetix.livewp.widget.DownloadDialog;
import com.nordetix.livewp.zview.PreviewGLSurfaceView;
import com.nordetix.moreapp.util.RCAppUtils;
import com.nordetix.moreapp.util.RCImageUtils;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.HttpHandler;

/**
 * 预览界面
 * 
 */
public class PreviewActivity extends BaseActivity implements OnClickListener, GetCoinsListener {
	/**
	 * Credits helper from initCredits; the share button uses it to award points for the first
	 * share only.
	 */
	private ShareAndDownLoad instance;
	/**
	 * Set by the showFullScreenAD timer once three seconds pass without isFaceBookShow being set.
	 */
	private boolean isBackAppodealShow = false;
	private boolean isFaceBookShow = false;
	private boolean faceBookCallback = false; // Facebook广告回调
	private Context context = this;

	/**
	 * True when LockManager reports mRenderName as unlocked; it enables setting the wallpaper and
	 * the add-background panel.
	 */
	private boolean lockState = false; // 当前锁定状态
	private DownloadDialog mDownloadDialog; // 下载的dialog
	private FinalHttp mFinalHttp;
	private HttpHandler mHttpHandler; // 下载控制器能否中断

	private PreviewGLSurfaceView surfaceView;
	private LinearLayout setting_lockview;
	private ImageButton pre_back;
	private ImageButton pre_share;
	private RelativeLayout surfaceView_root;
	private ShareAndDownLoad mShareAndDownLoad;
	private TextView bt_setting;
	private ImageView ib_addbg;
	private final int REQUEST_CODE_CAMERA = 1;
	private final int REQUEST_CODE_GALLARY = 2;
	/**
	 * Inverted toggle read by setaddBgState: true means the panel is hidden and the next toggle
	 * opens it. Setting it to false before the call forces the panel closed.
	 */
	private boolean addBgState = false;

	private RelativeLayout addbg_root;
	private ImageView open_camera;
	private ImageView open_gallary;
	private RelativeLayout mSetWallpaperLayout;
	private RelativeLayout mGooglePlayLayout;
	private RelativeLayout tip_change;
	private static final String INSTANCE_KEY_IMAGE_URI = "image_uri";
	public static final int CODE_FOR_WRITE_PERMISSION = 123;
	/**
	 * File Uri the camera writes to; it is kept in the saved instance state so the result can
	 * still be found if the activity is recreated while the camera is open.
	 */
	private Uri mImageUri;

	/**
	 * Cached point balance; the initial 50 is overwritten from ShareAndDownLoad in init and again
	 * in showDialog.
	 */
	private int score = 50;
	private String mDownloadUrl; // 下载的链接地址
	private String mRenderName; // 渲染的文件名字,如:Firework
	private String mZipMd5; // zip包mad5值
	private WallpaperDaoImpl mWallpaperDaoImpl;
	private WallpaperListRecommendDaoImpl mListRecommendDaoImpl;
	/**
	 * Value of the source_type extra; 1 switches the screen to the promote-and-install layout and
	 * to the recommend table.
	 */
	private int mType;
	private int mWallpaperId; // 上个界面传递过来的id值
	private String mAssertName; // 上界面传来:building.zip,直接渲染
	private boolean isDownload; // 是下载的zip 还是本地的assert路径
	private String mPackageName;
	private Timer timer;
	private Timer tExit = null;

	private int[] nums;
	private int currentPosition;
	private String mShortUrl;
	/**
	 * The layout is set before super.onCreate, and the preview counter is raised on every
	 * creation, recreation included; showFullScreenAD reads this counter back.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		setParentContentView(R.layout.activity_preview);
		int showWallpaperCount = SharePrefUtil.getShowWallpaperCount(this) + 1;
		SharePrefUtil.setShowWallpaperCount(this, showWallpaperCount);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findAllView() {
		surfaceView_root = (RelativeLayout) findViewById(R.id.rl_surfaceView_root);
		bt_setting = (TextView) findViewById(R.id.tv_setting_wallpaper);
		setting_lockview = (LinearLayout) findViewById(R.id.ll_setting_lockview);
		pre_back = (ImageButton) findViewById(R.id.ib_pre_back);
		pre_share = (ImageButton) findViewById(R.id.ib_pre_share);
		mSetWallpaperLayout = (RelativeLayout) findViewById(R.id.rl_set_wallpaper);
		mGooglePlayLayout = (RelativeLayout) findViewById(R.id.rl_googleplay);
		findViewById(R.id.tv_push_install).setOnClickListener(this);
		addbg_root = (RelativeLayout) findViewById(R.id.rl_addbg_root);
		ib_addbg = (ImageView) findViewById(R.id.ib_addbg);
		open_camera = (ImageView) findViewById(R.id.iv_open_camera);
		open_gallary = (ImageView) findViewById(R.id.iv_open_gallary);
		tip_change = (RelativeLayout) findViewById(R.id.iv_tip_change);
		tip_change.setVisibility(View.INVISIBLE);

	}

	@Override
	protected void init() {
		mDownloadDialog = new DownloadDialog(this);
		mDownloadDialog.addCallback(new DismissCallback() {
			@Override
			public void onClose() {
				if (null != mHttpHandler) {
					mHttpHandler.stop();// 中断下载
				}
				closeDialog();
			}
		});
		mWallpaperDaoImpl = new WallpaperDaoImpl(this);
		mListRecommendDaoImpl = new WallpaperListRecommendDaoImpl(this);
		Intent intent = getIntent();
		// Missing extras fall back to id 0, false and null; a null shortUrl later shows up as the
		// text "null" in the share message.
		mWallpaperId = intent.getIntExtra("wallpaper_Id", 0);
		isDownload = intent.getBooleanExtra("isDownload", false);
		mShortUrl = intent.getStringExtra("shortUrl");// 这里是分享短链接
		currentPosition = intent.getIntExtra("currentPosition", 0);
		mAssertName = intent.getStringExtra("assertName");
		mPackageName = intent.getStringExtra("packageName");

		mType = intent.getIntExtra("source_type", 0);
		if (mType == 1) {
			mGooglePlayLayout.setVisibility(View.VISIBLE);
			mSetWallpaperLayout.setVisibility(View.INVISIBLE);
			ib_addbg.setVisibility(View.INVISIBLE);
		} else {
			mGooglePlayLayout.setVisibility(View.INVISIBLE);
			mSetWallpaperLayout.setVisibility(View.VISIBLE);
			ib_addbg.setVisibility(View.VISIBLE);
			// The DIY tip is shown until it is dismissed or its 4 second timer fires, and either
			// of those stores isshowdiytip as true.
			boolean isshowdiytip = SharePrefUtil.getBoolean(context, "isshowdiytip");
			if (!isshowdiytip) {
				tip_change.setVisibility(View.VISIBLE);
				showDiyTip();
			} else {
				tip_change.setVisibility(View.GONE);
			}
		}
		mShareAndDownLoad = ShareAndDownLoad.buildInstance(this);
		// Stays false only while a download is still needed; this decides the button text at the
		// end of the method.
		boolean isDownloadSucc = false;
		instance = ShareAndDownLoad.initCredits(this, this, null);

		if (isDownload) {
			// Source type 1 reads from and marks the click in the recommend table, as
			// MSG_UNZIP_SUCCESS records its folder there.
			WallpaperBean wb = mWallpaperDaoImpl.getWallpaperInfo(mWallpaperId);
			if (mType == 1) {
				wb = mListRecommendDaoImpl.getWallpaperInfo(mWallpaperId);
			}
			mZipMd5 = wb.getMd5();
			mDownloadUrl = wb.getDownloadUrl();
			// An isClick of 0 means the entry was never opened, so it is marked in the same table
			// it was read from.
			if (wb.getIsClick() == 0) {
				(mType == 1 ? mListRecommendDaoImpl : mWallpaperDaoImpl).updateWallpaperInfo(mWallpaperId);
			}
			// Takes the file name without its extension from the URL, e.g. ".../Firework.zip"
			// becomes "Firework". If the last segment has no dot, lastIndexOf returns -1 and
			// substring throws.
			mRenderName = mDownloadUrl.substring(mDownloadUrl.lastIndexOf("/") + 1);
			mRenderName = mRenderName.substring(0, mRenderName.lastIndexOf("."));
			Log.e(TAG, "是下载的壁纸tag");
			String localDir = wb.getLocalDir();
			// An existing unpacked folder is rendered at once. Otherwise the zip is fetched to
			// ZIP_CACHE_DIR/<name>.zip, and the preview is built later by MSG_UNZIP_SUCCESS.
			if (FileUtil.isWallpaperDownload(localDir)) {
				Log.e(TAG, "本地已经下载了,直接渲染");
				SharePrefUtil.setDownloadState(this, mRenderName, true);
				isDownloadSucc = true;
				initRenderView();
			} else {
				Log.e(TAG, "本地没有下载,去下载");
				SharePrefUtil.setDownloadPosition(this, 0, mRenderName);
				mDownloadDialog.show();
				mFinalHttp = new FinalHttp();
				mHttpHandler = ZipUtils.downloadZipFile(mFinalHttp, mZipMd5, mDownloadUrl,
						Constant.ZIP_CACHE_DIR + "/" + mRenderName + ".zip", mUnZipHandler, mDownloadCallback);
			}
		} else {
			// Bundled assets need no download; the asset name doubles as the render key.
			isDownloadSucc = true;
			mRenderName = mAssertName;
			initRenderView();
		}

		score = mShareAndDownLoad.getCurrentPoints();
		initLockState();
		// While downloading, the button shows the download text. onClick compares this text to
		// tell a pending download from a ready wallpaper, and initLockState restores the normal
		// text after onSuccess.
		if (!isDownloadSucc) {
			setting_lockview.setVisibility(View.INVISIBLE);
			bt_setting.setText(getString(R.string.download_wallpaper));
		}
	}

	private void initRenderView() {
		// Adds a new GL view on each call; it is called once per path, either directly in init or
		// after the unzip.
		surfaceView = new PreviewGLSurfaceView(context);
		surfaceView.initData(mRenderName, isDownload);
		surfaceView_root.addView(surfaceView);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A gallery pick is resolved to a file path and sent to CropperActivity with the render
		// name under the currentPosition key. An empty path or any exception only shows a toast.
		if (requestCode == REQUEST_CODE_GALLARY && resultCode == RESULT_OK && data != null) {
			String picturePath;
			try {
				Uri selectedImage = data.getData();
				if (selectedImage == null) {
					return;
				}
				picturePath = RCImageUtils.getRealPath(this, selectedImage);
				if (!TextUtils.isEmpty(picturePath)) {
					Intent intent = new Intent(context, CropperActivity.class);
					intent.putExtra("imagePath", picturePath);
					intent.putExtra("currentPosition", mRenderName);
					intent.putExtra("isDownload", isDownload);
					startActivity(intent);
				} else {
					Toast.makeText(context, context.getString(R.string.cancle_Image), Toast.LENGTH_SHORT).show();
				}
				// Forcing false makes setaddBgState take its hide branch, so the panel closes
				// after a picture is chosen.
				addBgState = false;
				setaddBgState();
			} catch (Exception e) {
				Toast.makeText(context, context.getString(R.string.cancle_Image), Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}

		}
		// The camera result carries no data, so the image path comes from the Uri that startCamera
		// saved.
		if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK && mImageUri != null) {
			String imagePath = mImageUri.getPath();
			Intent intent = new Intent(context, CropperActivity.class);
			intent.putExtra("imagePath", imagePath);
			intent.putExtra("currentPosition", mRenderName);
			intent.putExtra("isDownload", isDownload);
			startActivity(intent);
			addBgState = false;
			setaddBgState();
		}
	}

	private void startCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// getTempFilePath returns null when external storage is not mounted.
		mImageUri = Uri.fromFile(new File(getTempFilePath()));
		intent.putExtra("orientation", 0);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
		startActivityForResult(intent, REQUEST_CODE_CAMERA);
	}

	private void startAlbum() {
		Intent intent = new Intent("android.intent.action.PICK", android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, REQUEST_CODE_GALLARY);
	}

	/**
	 * The file name is the current time in milliseconds with no extension, inside TEMP_PATH, which
	 * is created if missing.
	 */
	public static String getTempFilePath() {
		String path = null;
		if (FileSystemUtil.isExternalStorageMounted()) {
			File file = new File(Constant.TEMP_PATH);
			if (!file.exists()) {
				file.mkdirs();
			}
			path = file.getAbsolutePath() + "/" + System.currentTimeMillis();
		}
		return path;
	}

	private void setaddBgState() {
		// Both branches flip addBgState, so repeated calls alternate between showing and hiding
		// the camera and gallery panel.
		if (addBgState) {
			addBgState = false;
			addbg_root.setClickable(true);
			addbg_root.setBackgroundColor(getResources().getColor(R.color.addbg_rl_color));
			open_camera.setVisibility(View.VISIBLE);
			open_gallary.setVisibility(View.VISIBLE);
		} else {
			addBgState = true;
			addbg_root.setClickable(false);
			addbg_root.setBackgroundColor(getResources().getColor(R.color.transparent));
			open_camera.setVisibility(View.GONE);
			open_gallary.setVisibility(View.GONE);
		}
	}

	private void showDiyTip() {
		// Only one timer is ever created. It fires once after 4 seconds and moves to the UI
		// thread, because views cannot be changed from the Timer thread.
		if (tExit == null) {
			tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							tip_change.setVisibility(View.GONE);
							SharePrefUtil.setBoolean(context, "isshowdiytip", true);
						}
					});
				}
			}, 4000);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(INSTANCE_KEY_IMAGE_URI, mImageUri);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mImageUri = savedInstanceState.getParcelable(INSTANCE_KEY_IMAGE_URI);
	}

	/**
	 * Shared by the dialog close button, download failure and the delayed close after success; it
	 * also stops any running download.
	 */
	private void closeDialog() {
		if (null != mDownloadDialog) {
			if (mDownloadDialog.isShowing()) {
				mDownloadDialog.dismiss();
			}
		}
		if (null != mHttpHandler) {
			mHttpHandler.stop();// 中断下载
		}
	}

	@Override
	protected void setListener() {
		bt_setting.setOnClickListener(this);
		setting_lockview.setOnClickListener(this);
		pre_back.setOnClickListener(this);
		pre_share.setOnClickListener(this);
		ib_addbg.setOnClickListener(this);
		open_camera.setOnClickListener(this);
		open_gallary.setOnClickListener(this);
		addbg_root.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addBgState = false;
				setaddBgState();
			}
		});
		tip_change.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tip_change.setVisibility(View.GONE);
				SharePrefUtil.setBoolean(context, "isshowdiytip", true);
			}
		});
		// The first call sees addBgState false, so the panel starts hidden and the flag becomes
		// true.
		setaddBgState();
	}

	/**
	 * Work is posted to the UI thread because this also runs from coin and download callbacks.
	 */
	public void initLockState() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				lockState = LockManager.getLockState(context, mRenderName);
				if (lockState) {
					setting_lockview.setVisibility(View.GONE);
					bt_setting.setText(getString(R.string.pre_setting));
				} else {
					setting_lockview.setVisibility(View.VISIBLE);
					bt_setting.setText(getString(R.string.pre_setting_lock));
				}
			}
		});

	}

	DownloadCallback mDownloadCallback = new DownloadCallback() {

		@Override
		public void onStart() {
			mDownloadDialog.initDownload(mRenderName);
		}

		@Override
		public void onLoading(long totalSize, long current) {
			// Integer percent, e.g. 512 of 2048 bytes gives 25. A totalSize of 0 would throw
			// ArithmeticException.
			int current_percent = (int) (current * 100 / totalSize);
			if (null != mDownloadDialog) {
				mDownloadDialog.updateProgress(current_percent);
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			closeDialog();
			// The toast is posted through mUnZipHandler so it runs on the main looper.
			mUnZipHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(PreviewActivity.this, "NetWork Error!", Toast.LENGTH_SHORT).show();
				}
			});
		}

		@Override
		public void onSuccess() {
			// 记录统计的下载个数
			EventUtil.NEW.downloadWallpaperId(PreviewActivity.this, mWallpaperId);
			// Marks the download done; rendering waits for the separate unzip message, and the
			// dialog closes 500 ms later.
			SharePrefUtil.setDownloadState(PreviewActivity.this, mRenderName, true);
			mUnZipHandler.post(new Runnable() {
				@Override
				public void run() {
					initLockState();
				}
			});
			// 下载成功500毫秒后关闭对话框
			mUnZipHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					closeDialog();
				}
			}, 500);
		}
	};

	/**
	 * 处理解压zip包的结果
	 */
	private Handler mUnZipHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Records the unzipped folder in the DAO that matches the source type, then builds the
			// preview. MSG_UNZIP_FAILURE is received and ignored.
			case ZipUtils.MSG_UNZIP_SUCCESS:
				if (mType == 1) {
					// The stored folder ends in a slash, e.g. ZIP_CACHE_DIR/Firework/.
					mListRecommendDaoImpl.updateWallpaperInfo(mWallpaperId, Constant.ZIP_CACHE_DIR + "/" + mRenderName + "/");
				} else {
					mWallpaperDaoImpl.updateWallpaperInfo(mWallpaperId, Constant.ZIP_CACHE_DIR + "/" + mRenderName + "/");
				}
				initRenderView();
				break;
			case ZipUtils.MSG_UNZIP_FAILURE:
				break;
			}
		}
	};

	/**
	 * Saves which wallpaper to draw and whether it comes from a download. If this app's service is
	 * already the live wallpaper, that is enough; otherwise the system picker opens. finish does
	 * not return early, so the set counter is still raised.
	 */
	private void setLiveWallPaper() {
		if (!isDownload) {
			EventUtil.Inside.setwallpaper(context, mAssertName);
		} else {
			EventUtil.NEW.setwallpaper(context, currentPosition);
		}

		if (isLiveWallpaperRunning(context, getPackageName())) {
			SharePrefUtil.setString(context, SharePrefUtil.Key.WHICHWP, mRenderName);
			SharePrefUtil.setInt(context, SharePrefUtil.Key.IS_DOWNLOAD, isDownload ? 1 : 0);
			Toast.makeText(context, getString(R.string.pre_set_uccess), Toast.LENGTH_SHORT).show();
			finish();
		} else {
			SharePrefUtil.setString(context, SharePrefUtil.Key.WHICHWP, mRenderName);
			SharePrefUtil.setInt(context, SharePrefUtil.Key.IS_DOWNLOAD, isDownload ? 1 : 0);
			openLiveWallPaper();
			finish();
		}
		int showWallpaperCount = SharePrefUtil.getSettingWallpaperCount(this) + 1;
		SharePrefUtil.setSettingWallpaperCount(this, showWallpaperCount);
	}

	public void openLiveWallPaper() {
		Intent i = new Intent();
		// API 16 and later can name LiveWallService directly. Older versions only get the generic
		// live wallpaper chooser.
		if (Build.VERSION.SDK_INT > 15) {
			i.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			String p = getPackageName();
			String c = LiveWallService.class.getCanonicalName();
			i.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(p, c));
		} else {
			i.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		}
		startActivityForResult(i, 0);
	}

	@SuppressLint("NewApi")
	public static boolean isLiveWallpaperRunning(Context context, String tagetPackageName) {
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
		// A null WallpaperInfo means a static wallpaper is active, which counts as not running.
		WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
		if (wallpaperInfo != null) {
			String currentLiveWallpaperPackageName = wallpaperInfo.getPackageName();
			if (currentLiveWallpaperPackageName.equals(tagetPackageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 显示弹窗
	 */
	public void showDialog() {
		// Unlocking costs 50 points, e.g. a balance of 70 shows the dialog and leaves 20 after
		// Yes. A lower balance shows an interstitial and asks RcAd for coins, and the result comes
		// back through onCoinsGeted or onDialogClicked.
		score = mShareAndDownLoad.getCurrentPoints();

		if (score >= 50) {
			Dialog dialog = new Dialog(context, R.style.dialog);
			View dialog_view = View.inflate(context, R.layout.consume_dialog_view, null);
			TextView dialog_coins = (TextView) dialog_view.findViewById(R.id.tv_dialog_coins);
			dialog_coins.setText(score + "");
			View dialog_yes = dialog_view.findViewById(R.id.tv_dialog_yes);
			View dialog_no = dialog_view.findViewById(R.id.tv_dialog_no);
			dialog_yes.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!isDownload) {
						EventUtil.Inside.unlockthiswallpaper(context, mAssertName);
					} else {
						EventUtil.NEW.unlockthiswallpaper(context, currentPosition);
					}
					mShareAndDownLoad.reducePoints(50);
					LockManager.setLockState(context, mRenderName, true);
					initLockState();
					Toast.makeText(PreviewActivity.this, getString(R.string.Unlock_text), Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				}
			});

			dialog_no.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setContentView(dialog_view);
			// Only the Yes or No buttons close the dialog.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} else {
			RcAdNew.getInstance(this).initEditInterstitial(101);
			RcAd.getCoins(this, this, isDownload, currentPosition, mShortUrl, mAssertName);
		}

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
		// Leaving the screen cancels any running download.
		if (null != mHttpHandler) {
			mHttpHandler.stop();// 释放时中断下载
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void shareApp() {
		// type为文本时，分享的是普通的字段，只能是字段
		String sMsg = context.getResources().getString(R.string.share_text) + mShortUrl;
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
		showBackInterstitial();
		super.onBackPressed();
	}

	private void showBackInterstitial() {
		// The back button and the back key both request the back interstitial before the screen
		// closes.
		RcAdNew.getInstance(this).initBackInterstitial(1);
	}

	/** 显示Appodealad */
	@SuppressLint("HandlerLeak")
	private void showFullScreenAD() {
		int previewClickTime = SharePrefUtil.getShowWallpaperCount(this);
		if (timer == null) {
			timer = new Timer();
			// First runs after 3 seconds, then repeats every 100000000 ms.
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					if (!isFaceBookShow) {
						Log.e("PreviewActvitiy", "3秒以后onBackPressTimer执行");
						isBackAppodealShow = true;
						if (2 == previewClickTime) {
						}
					}

				}
			}, 3000, 100000000);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case CODE_FOR_WRITE_PERMISSION:
			// Only the write permission requested for the gallery is handled here; a grant opens
			// the album at once.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				startAlbum();
			} else {
				// Permission Denied
				Toast.makeText(PreviewActivity.this, "Permission Denied", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_pre_back:
			showBackInterstitial();
			finish();
			break;
		case R.id.ib_pre_share:
			EventUtil.Inside.setwallpaper(context, mAssertName);
			instance.getCountsOnlyFirst();
			shareApp();
			break;
		case R.id.tv_setting_wallpaper:
			// Both strings are lowercased so the match ignores case. Either set label means the
			// wallpaper is ready; any other text is the download label, so the download is started
			// again.
			String btnContent = bt_setting.getText().toString().toLowerCase();
			if (btnContent.equals(getResources().getString(R.string.pre_setting).toLowerCase())
					|| btnContent.equals(getResources().getString(R.string.pre_setting_lock).toLowerCase())) {
				if (lockState) {
					setLiveWallPaper();
				} else {
					showDialog();
				}
			} else {
				mDownloadDialog.show();
				mHttpHandler = ZipUtils.downloadZipFile(mFinalHttp, mZipMd5, mDownloadUrl, Constant.ZIP_CACHE_DIR + "/" + mRenderName + ".zip", mUnZipHandler,
						mDownloadCallback);
			}
			break;
		case R.id.ll_setting_lockview:
			// The lock view opens the unlock dialog only once the wallpaper is available.
			String btnContent2 = bt_setting.getText().toString().toLowerCase();
			if (btnContent2.equals(getResources().getString(R.string.pre_setting).toLowerCase())
					|| btnContent2.equals(getResources().getString(R.string.pre_setting_lock).toLowerCase())) {
				showDialog();
			}
			break;
		case R.id.tv_push_install:
			EventUtil.NEW.promote_click(this, mPackageName);
			// Opens the promoted package if it is installed, otherwise searches for it in Google
			// Play.
			if (isAppInstalled(context, mPackageName)) {
				startApp(context, mPackageName);
			} else {
				RCAppUtils.searchAppInGooglePlay(context, mPackageName);
			}
			break;
		case R.id.ib_addbg:
			if (lockState) {
				setaddBgState();
			} else {
				Toast.makeText(context, "Unlocking can be used", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_open_camera:
			EventUtil.Diy.Diy_camera(context);
			startCamera();
			break;
		case R.id.iv_open_gallary:
			EventUtil.Diy.Diy_gallary(context);
			// On Android 6 and later the gallery waits for the write permission, and
			// onRequestPermissionsResult opens it on a grant.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				int hasWriteStoragePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
				if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(PreviewActivity.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, CODE_FOR_WRITE_PERMISSION);
				} else {
					startAlbum();
				}
			} else {
				startAlbum();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Scans every installed package and matches the name without regard to case.
	 */
	private boolean isAppInstalled(Context context, String packageName) {
		PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		for (int i = 0; i < pinfo.size(); i++) {
			if (pinfo.get(i).packageName.equalsIgnoreCase(packageName)) {
				return true;
			}
		}
		return false;
	}

	private void startApp(Context context, String appPackageName) {
		try {
			// Any exception while launching, such as a missing launch intent, ends in the toast.
			Intent intent = getPackageManager().getLaunchIntentForPackage(appPackageName);
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(this, "没有安装", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onCoinsGeted(int coins, int source) {
		LogUtil.i(TAG, "获得积分：" + coins);
		if (mShareAndDownLoad != null) {
			if (coins != 0) {
				if (coins >= 50) {
					if (source == 1) {
						LockManager.setLockState(context, mRenderName, true);
						initLockState();
					}
				} else {
					mShareAndDownLoad.earnPoints(coins);
				}
			}
		}
	}

	@Override
	public void onDialogClicked() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LockManager.setLockState(context, mRenderName, true);
				initLockState();
			}
		});

	}
}
