/*
 * Estimates the physical diagonal of the default display in inches from its pixel size and
 * per-axis dpi, and reports whether it reaches the tablet threshold.
 */
package com.nordetix.livewp.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class SystemUtil {

    // 判断应用运行在哪个设备上
    public static boolean isTabletDevice(Context mContext) {
        // 计算屏幕对角线长度，当长度大于等于6时就认为是平板。
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        // Pixels over dpi give inches in float arithmetic, e.g. 1080/420 and 1920/420 give about
        // 2.57 and 4.57, a 5.25-inch diagonal, so false.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);

        double diagonalInches = Math.sqrt(x + y);

        return diagonalInches >= 6;
    }
}
