package com.nordetix.livewp.wallService;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.nordetix.livewp.renderer.LiveWallRenderer;

/**
 * The live wallpaper: each engine draws the wallpaper chosen in the preferences with a
 * LiveWallRenderer on a GLSurfaceView bound to the engine's surface.
 */
public class LiveWallService extends WallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new LiveWallEngine();
	}

	public class LiveWallEngine extends Engine {
		private WallpaperGLSurfaceView glSurfaceView;
		private LiveWallRenderer renderer;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			glSurfaceView = new WallpaperGLSurfaceView(LiveWallService.this);
			glSurfaceView.setEGLContextClientVersion(2);
			renderer = new LiveWallRenderer(LiveWallService.this);
			glSurfaceView.setRenderer(renderer);
			setTouchEventsEnabled(true);
		}

		public LiveWallRenderer getRenderer() {
			return renderer;
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			if (visible) {
				glSurfaceView.onResume();
			} else {
				glSurfaceView.onPause();
			}
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
			renderer.onTouchEvent(event);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			glSurfaceView.onDestroy();
		}

		/**
		 * A GLSurfaceView that draws on the engine's surface instead of a window's.
		 */
		class WallpaperGLSurfaceView extends GLSurfaceView {

			WallpaperGLSurfaceView(Context context) {
				super(context);
			}

			@Override
			public SurfaceHolder getHolder() {
				return getSurfaceHolder();
			}

			void onDestroy() {
				super.onDetachedFromWindow();
			}
		}
	}
}
