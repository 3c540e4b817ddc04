/*
 * Wraps one private SharedPreferences file named "WALLPAPER" behind static typed getters and
 * setters. Every write goes through edit().apply(), so the in-memory value changes at once and the
 * disk write happens later without reporting failure. Getters fall back to the DefualValue
 * constants when a key is absent. Helpers build per-item keys by joining a prefix with a wallpaper
 * name or numeric id. The nested Key class holds names read by LiveWallRenderer, including old and
 * current key pairs it moves values between.
 */
package com.nordetix.livewp.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePrefUtil {

    /**
     * Twelve hours in milliseconds: 1000*60*60*12 = 43,200,000, well inside int range.
     */
    private static final int ANDROID_APP_EXPIRE_TIME = 1000 * 60 * 60 * 12;
    private static final String PREF_KEY_ANDROID_APP_LAST_REQUEST_TIME = "pref_last_req_time";
    private static final String DOWNLOAD_SAVE_POSITION = "download_save_position_";

    private static final String INNER_REMIND_NOTIFY = "inner_remind_notify";

    public static final String CLICK_NEW_DATA_STATUS = "click_data_status";
    public static final String DOWNLOAD_COUNT = "download_count";
    public static final String DOWNLOAD_WALLPAPER = "download_wallpaper";
    public static final String MAIN_RETRY_COUNT = "main_retry_count";
    public static final String RECOMMAND_RETRY_COUNT = "recommand_retry_";
    public static final String NEW_DATA_REQ = "new_data_req";
    public static final String RETRY_DOWNLOAD_HANDLE = "retry_download_handle";
    public static final String RECOMMAND_NEW_DATA = "rc_new_data";
    public static final String DIY_SHOW = "diy_showing";

    public static final String SHOW_WALLPAPER_COUNT = "show_wallpaper_count";
    public static final String SET_WALLPAPER_COUNT = "set_wallpaper_count";
    public static final String DAY_OF_MONTH = "day_of_month";

    /**
     * Looked up on every call; Android returns the same cached instance for a name within a
     * process, so a value written with apply is visible to the next read.
     */
    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences("WALLPAPER", Context.MODE_PRIVATE);
    }

    public static void setString(Context context, String key, String value) {
        final SharedPreferences pref = getPref(context);
        pref.edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // Absent keys read as STRINGDEFAUL rather than null; LiveWallRenderer tests the result
        // with TextUtils.isEmpty.
        return getPref(context).getString(key, DefualValue.STRINGDEFAUL);
    }

    public static void setInt(Context context, String key, int value) {
        final SharedPreferences pref = getPref(context);
        pref.edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {

        return getPref(context).getInt(key, DefualValue.INTDEFAUL);
    }

    /**
     * Same storage as getInt, but an absent key reads as 50 instead of 0, so the two getters
     * disagree on a missing key.
     */
    public static int getScoreInt(Context context, String key) {

        return getPref(context).getInt(key, DefualValue.SCOREDEFAUL);
    }

    public static void setLong(Context context, String key, long value) {
        final SharedPreferences pref = getPref(context);
        pref.edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return getPref(context).getLong(key, 0);
    }

    public static void setBoolean(Context context, String key, boolean isDone) {

        final SharedPreferences pref = getPref(context);
        pref.edit().putBoolean(key, isDone).apply();
    }

    public static boolean getBoolean(Context context, String key) {

        return getPref(context).getBoolean(key, DefualValue.BOOLEANDEFAUL);
    }

    public static boolean getBoolean_defaultrue(Context context, String key) {

        // An absent key reads as true here, unlike getBoolean.
        return getPref(context).getBoolean(key, DefualValue.BOOLEANDEFAUL_TRUE);
    }
    public static boolean contains(Context context, String key) {

        // Tells a missing key apart from one holding the default value, which the getters cannot
        // do.
        return getPref(context).contains(key);
    }

    public static void delete(Context context, String key) {
        final SharedPreferences pref = getPref(context);
        pref.edit().remove(key).apply();
    }

    public static void setDownloadPosition(Context context, long position, String wallpaperName) {
        // The key is the prefix plus the name, e.g. "download_save_position_x"; a null name
        // becomes the literal text "null".
        getPref(context).edit().putLong(DOWNLOAD_SAVE_POSITION + wallpaperName, position).apply();
    }

    public static long getDownloadPosition(Context context, String wallpaperName) {
        return getPref(context).getLong(DOWNLOAD_SAVE_POSITION + wallpaperName, 0L);
    }

    public static void refreshAndroidAppLastRequestTime(Context context) {
        getPref(context).edit().putLong(PREF_KEY_ANDROID_APP_LAST_REQUEST_TIME, System.currentTimeMillis()).apply();
    }

    private static long getAndroidAppLastRequestTime(Context context) {
        return getPref(context).getLong(PREF_KEY_ANDROID_APP_LAST_REQUEST_TIME, 0);
    }

    public static boolean isAndroidAppExpired(Context context) {
        // The comparison is strict, so exactly 12 hours after the last refresh is not yet expired.
        // With no stored time the last time reads 0, so the result is true until
        // refreshAndroidAppLastRequestTime has been called.
        return (System.currentTimeMillis() - getAndroidAppLastRequestTime(context)) > ANDROID_APP_EXPIRE_TIME;
    }

    public static boolean getDownloadState(Context context, String key) {
        // The key is "click_data_status_" plus the given key, stored in the same file as the other
        // flags.
        return getBoolean(context, CLICK_NEW_DATA_STATUS + "_" + key);
    }

    public static void setDownloadState(Context context, String key, boolean value) {
        setBoolean(context, CLICK_NEW_DATA_STATUS + "_" + key, value);
    }

    public static void setRemind(Context context, int value) {
        setInt(context, INNER_REMIND_NOTIFY, value);
    }

    public static int getRemind(Context context) {
        return getInt(context, INNER_REMIND_NOTIFY);
    }

    public static void setDownloadCount(Context context, int count) {
        setInt(context, DOWNLOAD_COUNT, count);
    }

    public static int getDownloadCount(Context context) {
        return getInt(context, DOWNLOAD_COUNT);
    }

    public static void setDownloadWallpaper(Context context, long downloadId, int wallpaperId) {
        // E.g. download id 5 is stored under "download_wallpaper_5"; an id never stored reads back
        // 0.
        setInt(context, DOWNLOAD_WALLPAPER + "_" + downloadId, wallpaperId);
    }

    public static int getDownloadWallpaper(Context context, long downloadId) {
        return getInt(context, DOWNLOAD_WALLPAPER + "_" + downloadId);
    }

    public static void setRetryCount(Context context, int count) {
        setInt(context, MAIN_RETRY_COUNT, count);
    }

    public static void setRecommandRetryCount(Context context, int wallpaperId, int count) {
        // No extra underscore is added because the prefix already ends with one, so id 7 gives
        // "recommand_retry_7".
        setInt(context, RECOMMAND_RETRY_COUNT + wallpaperId, count);
    }

    public static int getRetryCount(Context context) {
        return getInt(context, MAIN_RETRY_COUNT);
    }

    public static int getRecommandRetryCount(Context context, int wallpaperId) {
        return getInt(context, RECOMMAND_RETRY_COUNT + wallpaperId);
    }

    public static boolean isNewDataReq(Context context) {
        return getBoolean(context, NEW_DATA_REQ);
    }

    public static void setNewDataReq(Context context, boolean isReq) {
        setBoolean(context, NEW_DATA_REQ, isReq);
    }

    public static void setDownloadRetryCount(Context context, int downloadId, int count) {
        // Joined with "_", so id 7 gives "retry_download_handle_7".
        setInt(context, RETRY_DOWNLOAD_HANDLE + "_" + downloadId, count);
    }

    public static int getDownloadRetryCount(Context context, int downloadId) {
        return getInt(context, RETRY_DOWNLOAD_HANDLE + "_" + downloadId);
    }

    public static void setShowWallpaperCount(Context context, int count) {
        setInt(context, SHOW_WALLPAPER_COUNT, count);
    }

    public static int getShowWallpaperCount(Context context) {
        return getInt(context, SHOW_WALLPAPER_COUNT);
    }

    public static void setSettingWallpaperCount(Context context, int count) {
        setInt(context, SET_WALLPAPER_COUNT, count);
    }

    public static int getSettingWallpaperCount(Context context) {
        return getInt(context, SET_WALLPAPER_COUNT);
    }

    public static void setDayOfMonth(Context context, int count) {
        setInt(context, DAY_OF_MONTH, count);
    }

    public static int getDayOfMonth(Context context) {
        // Reads 0 when never set, which no real day of the month can equal.
        return getInt(context, DAY_OF_MONTH);
    }

    public static final class Key {
        public static final String ISSHOWDIYTIP = "isshowdiytip";
        public static final String ISSHOWTOUCH = "isshowtouch";
        /**
         * Each _OLD key is a different string from its current counterpart; LiveWallRenderer
         * copies an existing _OLD value to the current key and then deletes the old one.
         */
        public static final String WHICHWP_OLD = "whichWpNew";
        public static final String WHICHWP = "whichWpNew20160623";
        /**
         * Read with getBoolean, while IS_DOWNLOAD is read and written with getInt and setInt.
         */
        public static final String IS_DOWNLOAD_OLD = "isdownload";
        public static final String IS_DOWNLOAD = "isdownload20160623";
    }


    public static final class DefualValue {
        /**
         * Returned for absent keys, so changing one changes what the matching getters return for
         * any missing key.
         */
        public static final int INTDEFAUL = 0;
        public static final String STRINGDEFAUL = "";
        public static final boolean BOOLEANDEFAUL = false;
        public static final boolean BOOLEANDEFAUL_TRUE = true;
        public static final int SCOREDEFAUL = 50;
    }
}
