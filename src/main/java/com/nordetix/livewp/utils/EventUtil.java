/*
 * Sends analytics events through MobclickAgent, with one nested class per event name. Each public
 * method picks a label, and a private onEvent sends it under that class's fixed event name. Labels
 * are either constants or a prefix with a number or string appended, e.g. "videoAD_" plus a
 * position. Inside and Home's string overload turn a wallpaper name into its index in
 * WallpaperInfoManager's list first, while NEW takes the position directly. So the same wallpaper
 * yields the same label shape under different event names.
 */
package com.nordetix.livewp.utils;

import android.content.Context;

import com.nordetix.livewp.manager.WallpaperInfoManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class EventUtil {

    /**
     * Labels are sent verbatim, so the non-ASCII ≤ and full-width ＞ are part of the label; an
     * ASCII lookalike would count as a separate label.
     */
    public static class RATE {
        private static final String EVENT_NAME = "Rate";

        /**
         * Every nested class has its own copy of this helper, bound to its own EVENT_NAME.
         */
        private static void onEvent(Context ctx, String label) {
            MobclickAgent.onEvent(ctx, EVENT_NAME, label);
        }

        public static void rateShow(Context context) {
            RATE.onEvent(context, "Rate_show");
        }

        public static void sendEmail(Context context) {
            RATE.onEvent(context, "Rate≤3");
        }

        public static void score(Context context) {
            RATE.onEvent(context, "Rate＞3");
        }
    }

    public static class Inside {
        private static final String EVENT_NAME = "Inside";

        private static void onEvent(Context ctx, String label) {
            MobclickAgent.onEvent(ctx, EVENT_NAME, label);
        }

        /**
         * E.g. a name at index 3 of the list sends "setwallpaper_3" under "Inside".
         */
        public static void setwallpaper(Context context, String wallpaperName) {
            int position = getLocalWallpaperIndex(wallpaperName);
            onEvent(context, "setwallpaper_" + position);
        }

        public static void unlockthiswallpaper(Context context, String wallpaperName) {
            int position = getLocalWallpaperIndex(wallpaperName);
            onEvent(context, "unlockthiswallpaper_" + position);
        }

        public static void getCoinsByRewarded(Context context, String wallpaperName) {
            int position = getLocalWallpaperIndex(wallpaperName);
            onEvent(context, "videoAD_" + position);
        }

        public static void getCoinsByFullscreenAd(Context context, String wallpaperName) {
            int position = getLocalWallpaperIndex(wallpaperName);
            onEvent(context, "fullscreenAD_" + position);
        }

        /**
         * Linear scan that returns the first match. A null name, a name not in the list and an
         * empty list all yield 0, the same as the first entry, so the label cannot tell these
         * cases apart.
         */
        public static int getLocalWallpaperIndex(String wallpaperName) {
            int position = 0;

            if (wallpaperName != null) {
                ArrayList<WallpaperInfoManager.WallpaperDetail> localList = WallpaperInfoManager.getInstance().getWpList();
                for (int i = 0; i < localList.size(); i++) {
                    if (wallpaperName.equals(localList.get(i).getWpName())) {
                        return i;
                    }
                }
            }

            return position;
        }

    }

    public static class NEW {
        private static final String EVENT_NAME = "NEW";

        private static void onEvent(Context ctx, String label) {
            MobclickAgent.onEvent(ctx, EVENT_NAME, label);
        }

        /**
         * Same labels as Inside, but the caller supplies the position and they are sent under
         * "NEW".
         */
        public static void setwallpaper(Context context, int position) {
            onEvent(context, "setwallpaper_" + position);
        }

        public static void unlockthiswallpaper(Context context, int position) {
            onEvent(context, "unlockthiswallpaper_" + position);
        }

        public static void getCoinsByRewarded(Context context, int position) {
            onEvent(context, "videoAD_" + position);
        }

        public static void getCoinsByFullscreenAd(Context context, int position) {
            onEvent(context, "fullscreenAD_" + position);
        }

        public static void downloadWallpaperId(Context context, int appId) {
            onEvent(context, "download_" + appId);
        }

        /**
         * The package name is appended as is, so each package gets its own label.
         */
        public static void promote_click(Context context, String packageName) {
            onEvent(context, "promote_click_" + packageName);
        }
    }


    public static class Home {
        private static final String EVENT_NAME = "Home";

        private static void onEvent(Context ctx, String label) {
            MobclickAgent.onEvent(ctx, EVENT_NAME, label);
        }

        public static void Home_Getmore(Context context) {
            onEvent(context, "Home_Getmore");
        }

        public static void getMoreCoinsByRewarded(Context context) {
            onEvent(context, "Home_Getmore_videoAD");
        }

        public static void getMoreCoinsByFullscreenAd(Context context) {
            onEvent(context, "Home_Getmore_fullscreenAD");
        }

        public static void Home_Score(Context context) {
            onEvent(context, "Home_Score");
        }

        public static void Home_Share(Context context) {
            onEvent(context, "Home_Share");
        }

        /**
         * Both overloads send "Home_" plus a number; this one uses the number as given.
         */
        public static void Home_Wallpaper(Context context, int id) {
            onEvent(context, "Home_" + id);
        }

        /**
         * Resolves the name with Inside.getLocalWallpaperIndex, so an unknown name is reported as
         * "Home_0".
         */
        public static void Home_Wallpaper(Context context, String wallpaperName) {
            int id = Inside.getLocalWallpaperIndex(wallpaperName);
            onEvent(context, "Home_" + id);
        }

        /**
         * The name is appended unchanged; by Java string concatenation a null name gives
         * "Home_preview_get_null".
         */
        public static void Home_preview_get(Context context, String name) {
            onEvent(context, "Home_preview_get_" + name);
        }
    }

    public static class More {
        private static final String EVENT_NAME = "More";

        private static void onEvent(Context ctx, String label) {
            MobclickAgent.onEvent(ctx, EVENT_NAME, label);
        }

        /**
         * appId is appended, e.g. 12 gives "More_get_12".
         */
        public static void More_get(Context context, int appId) {
            onEvent(context, "More_get_" + appId);
        }
    }

    public static class Diy {
        private static final String EVENT_NAME = "Diy";

        private static void onEvent(Context ctx, String label) {
            MobclickAgent.onEvent(ctx, EVENT_NAME, label);
        }

        /**
         * Fixed labels only; none of these methods take an argument besides the context.
         */
        public static void Diy_camera(Context context) {
            onEvent(context, "Diy_camera");
        }

        public static void Diy_gallary(Context context) {
            onEvent(context, "Diy_gallary");
        }

        public static void Diy_save(Context context) {
            onEvent(context, "Diy_save");
        }

        public static void Diy_SetWallpaper(Context context) {
            onEvent(context, "Diy_SetWallpaper");
        }

        public static void Diy_Startnow(Context context) {
            onEvent(context, "Diy_Startnow");
        }
    }

    // ================ new ad to show =======================

    /**
     * 新的广告展示需求对应的数据收集
     */
    public static class NewAd {
        /**
         * Methods come in display and click pairs, one pair per placement label. The strings are
         * sent exactly as written, so renaming a method leaves the data unchanged, but editing a
         * string starts a new label.
         */
        private static final String EVENT_NAME = "NewAd";

        private static void onEvent(Context ctx, String label) {
            MobclickAgent.onEvent(ctx, EVENT_NAME, label);
        }

        public static void Display_smaato_homepage(Context context) {
            onEvent(context, "Display_smaato_homepage");
        }

        public static void Click_smaato_homepage(Context context) {
            onEvent(context, "Click_smaato_homepage");
        }

        public static void Display_smaato_back(Context context) {
            onEvent(context, "Display_smaato_back");
        }

        public static void Click_smaato_back(Context context) {
            onEvent(context, "Click_smaato_back");
        }

        public static void Display_smaato_getmore(Context context) {
            onEvent(context, "Display_smaato_getmore");
        }

        public static void Click_smaato_getmore(Context context) {
            onEvent(context, "Click_smaato_getmore");
        }

        public static void Display_smaato_unclock(Context context) {
            onEvent(context, "Display_smaato_unclock");
        }

        public static void Click_smaato_unclock(Context context) {
            onEvent(context, "Click_smaato_unclock");
        }

        public static void Display_heyzap_getmore(Context context) {
            onEvent(context, "Display_heyzap_getmore");
        }

        public static void Click_heyzap_getmore(Context context) {
            onEvent(context, "Click_heyzap_getmore");
        }

        public static void Display_heyzap_unclock(Context context) {
            onEvent(context, "Display_heyzap_unclock");
        }

        public static void Click_heyzap_unclock(Context context) {
            onEvent(context, "Click_heyzap_unclock");
        }
    }

}
