/*
 * Stores a location string in the cache file that HostConfig reads when the game is opened.
 */
package com.bytedance.stark.location;

import android.content.Context;

import app.base.util.log.StatLogger;

import java.io.File;
import java.io.FileOutputStream;

public class LocationCacheActivity {
    /**
     * Writes the location to cacheDir/location_cache.txt, the file HostConfig.readLocationCache
     * reads.
     */
    public static void cacheLocation(Context context, String location) {
        // FileOutputStream without append truncates the file, so each call replaces the earlier
        // value; failures, including a null location, are only logged.
        try (FileOutputStream outputStream = new FileOutputStream(new File(context.getCacheDir(), "location_cache.txt"))) {
            outputStream.write(location.getBytes("UTF-8"));
        } catch (Exception e) {
            StatLogger.logError("cacheLocation", e.getMessage());
        }
    }
}
