/*
 * Holds a fixed catalogue of wallpapers, each with a name, a preview drawable resource and a share
 * URI. The single instance is created when the class is initialised, and its private constructor
 * fills the list once. Every caller of getInstance therefore sees the same list in the same order.
 */
package com.nordetix.livewp.manager;

import com.nordetix.lib.leaf.R;

import java.util.ArrayList;

public class WallpaperInfoManager {
    public static WallpaperInfoManager wallpaperInfoManager = new WallpaperInfoManager();
    private ArrayList<WallpaperDetail> wpList = new ArrayList<>();

    public static WallpaperInfoManager getInstance() {
        return wallpaperInfoManager;
    }

    private WallpaperInfoManager() {
        initData();
    }

    private void initData() {
        wpList.add(new WallpaperDetail("WP01", R.drawable.preview1, "http://share.example/wp01"));
        wpList.add(new WallpaperDetail("WP02", R.drawable.preview2, "http://share.example/wp02"));
        wpList.add(new WallpaperDetail("WP03", R.drawable.preview3, "http://share.example/wp03"));
        wpList.add(new WallpaperDetail("WP04", R.drawable.preview4, "http://share.example/wp04"));
        wpList.add(new WallpaperDetail("WP05", R.drawable.preview5, "http://share.example/wp05"));
        wpList.add(new WallpaperDetail("WP06", R.drawable.preview6, "http://share.example/wp06"));
        wpList.add(new WallpaperDetail("WP07", R.drawable.preview7, "http://share.example/wp07"));
        wpList.add(new WallpaperDetail("WP08", R.drawable.preview8, "http://share.example/wp08"));
        wpList.add(new WallpaperDetail("WP09", R.drawable.preview9, "http://share.example/wp09"));
        // WP11 is inserted before WP10, so index 9 returns WP11 and index 10 returns WP10; indices
        // follow list position, not the number in the name.
        wpList.add(new WallpaperDetail("WP11", R.drawable.preview11, "http://share.example/wp11"));
        wpList.add(new WallpaperDetail("WP10", R.drawable.preview10, "http://share.example/wp10"));

    }

    /**
     * The index must be 0 to 10; ArrayList.get throws IndexOutOfBoundsException otherwise.
     */
    public WallpaperDetail getWallpaperDetail(int index) {
        return wpList.get(index);
    }

    /**
     * Returns the shared list itself, so changes made by one caller are seen through
     * getWallpaperDetail and by every other caller.
     */
    public ArrayList<WallpaperDetail> getWpList() {
        return wpList;
    }

    public static class WallpaperDetail {
        public String wpName, wpShareUri;
        public int wpPreviewPhotoID;
        /**
         * Stays empty unless the four-argument constructor or setPackageName supplies a value;
         * every entry in initData uses the three-argument constructor.
         */
        public String packageName = "";

        public WallpaperDetail(String wpName, int wpPreviewPhotoID, String wpShareUri) {
            this.wpName = wpName;
            this.wpPreviewPhotoID = wpPreviewPhotoID;
            this.wpShareUri = wpShareUri;
        }

        public WallpaperDetail(String wpName, int wpPreviewPhotoID, String wpShareUri, String packageName) {
            this.wpName = wpName;
            this.wpPreviewPhotoID = wpPreviewPhotoID;
            this.wpShareUri = wpShareUri;
            this.packageName = packageName;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getWpName() {
            return wpName;
        }

        public String getWpShareUri() {
            return wpShareUri;
        }

        public int getWpPreviewPhotoID() {
            return wpPreviewPhotoID;
        }
    }

}
