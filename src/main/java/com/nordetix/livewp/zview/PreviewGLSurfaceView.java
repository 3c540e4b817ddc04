/*
 * Wraps a GLSurfaceView with an OpenGL ES 2.0 context around one LiveWallRenderer, which it
 * creates on the first initData call. Later calls forward template saving, the background path,
 * and pause and resume to that renderer. Those forwarding and pause or resume calls do nothing
 * while no renderer exists. Once started, frames are drawn continuously.
 */
package com.nordetix.livewp.zview;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.nordetix.livewp.renderer.LiveWallRenderer;

public class PreviewGLSurfaceView extends GLSurfaceView {
    private Context mContext;
    private LiveWallRenderer mRenderer;

    public PreviewGLSurfaceView(Context context) {
        super(context);
        init(context);

    }

    public PreviewGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // GLSurfaceView needs the client version before setRenderer, which runs later in initData.
        setEGLContextClientVersion(2);
    }

    public void initData(String templateName, boolean localSource) {
        // setRenderer may be called only once per view, so later calls, also after
        // onSurfaceDestory, keep the first renderer and template and only request a frame.
        // setRenderMode follows setRenderer because it needs the GL thread that call starts.
        if (null == mRenderer) {
            mRenderer = new LiveWallRenderer(mContext, templateName, localSource);
            setRenderer(mRenderer);
            setRenderMode(RENDERMODE_CONTINUOUSLY);
        }
        requestRender();
    }

    /**
     * This has the same once-only setup as the boolean overload, but passes an int type to the
     * renderer.
     */
    public void initData(String templateName, int wptype) {
        if (null == mRenderer) {
            mRenderer = new LiveWallRenderer(mContext, templateName, wptype);
            setRenderer(mRenderer);
            setRenderMode(RENDERMODE_CONTINUOUSLY);
        }
        requestRender();
    }

    public void saveZip(String templateName) {
        if (null != mRenderer) {
            mRenderer.saveZip(templateName);
        }
    }

    public void setBgPath(String bgPath) {
        if (null != mRenderer) {
            mRenderer.setBgPath(bgPath);
        }
    }

    /**
     * The GL thread that onPause and onResume act on exists only after setRenderer.
     */
    public void onSurfacePause() {
        if (null != mRenderer) {
            this.onPause();
        }
    }

    public void onSurfaceResume() {
        if (null != mRenderer) {
            this.onResume();
        }
    }

    /**
     * This calls the view's detach handling directly, and has no renderer check.
     */
    public void onSurfaceDestory() {
        this.onDetachedFromWindow();
    }
}
