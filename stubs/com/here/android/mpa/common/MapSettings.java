// Stands in for com.here.android.mpa.common.MapSettings of the HERE SDK 3.x (only the disk cache path).
package com.here.android.mpa.common;

public final class MapSettings {
    private static String diskCacheRootPath;

    public static boolean setDiskCacheRootPath(String path) {
        diskCacheRootPath = path;
        return true;
    }
}
