/*
 * Static accessors for the launcher's build-time configuration, read from string resources through
 * the shared static context, which must be assigned before any method runs. Host resolution is
 * lazy and cached: getHostPlatform calls getHostAppId, which builds the fallback host order and
 * passes it with the app id and tech type to HostPlatform.resolveHostAppId. Both results stay in
 * static fields for the life of the process. Package info and the location cache are read on
 * demand, and the cache falls back to a resource value that is also written back.
 */
package app.stark.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import app.base.util.log.StatLogger;
import app.stark.host.HostPlatform;

import com.bytedance.applog.R;
import com.bytedance.stark.location.LocationCacheActivity;

import stark.lib.app.data.info.DefaultAppInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HostConfig {
    public static Context context;
    public static PackageInfo miniApkPackageInfo;
    public static PackageInfo hostPackageInfo;
    public static HostPlatform hostPlatform;
    public static boolean packageInfoFetched;
    public static String hostAppId;

    /**
     * 获取app name
     */
    public static String getAppName() {
        return context.getString(R.string.app_name);
    }

    /**
     * Resolved only once, including a "NoHost" result. Later calls return the stored value without
     * reading the resources again.
     */
    public static String getHostAppId() {
        if (hostAppId == null) {
            ArrayList<String> hostAppIds = new ArrayList<>();
            boolean enableFallback;

            // Single-host mode turns fallback off and leaves the candidate list empty.
            if (context.getString(com.bytedance.starkminiapk.R.string.single_host_support).equals("true")) {
                enableFallback = false;
            } else {
                enableFallback = true;

                List<String> hosts = Arrays.asList(HostPlatform.HOST_IDS);
                // Keeps the configured order but drops ids not in HOST_IDS; for example
                // "35,abc,13" yields [35, 13].
                String[] orders = context.getString(com.bytedance.starkminiapk.R.string.host_order_list).split(",");
                for (String order : orders) {
                    if (hosts.contains(order)) {
                        hostAppIds.add(order);
                    }
                }

                // Zero or one usable entry counts as no order at all, and the full HOST_IDS list
                // in its declared order is used instead.
                if (hostAppIds.size() <= 1) {
                    hostAppIds.clear();
                    hostAppIds.addAll(hosts);
                }

            }
            hostAppId = HostPlatform.resolveHostAppId(context, getAppId(), context.getString(com.bytedance.starkminiapk.R.string.host_id), getTechType(), enableFallback, hostAppIds.toArray(new String[0]));
        }
        return hostAppId;
    }


    public static String getChannel() {
        return context.getString(com.bytedance.starkminiapk.R.string.game_channel);
    }

    public static String getCloudId() {
        return context.getString(com.bytedance.starkminiapk.R.string.game_app_cloud_id);
    }

    public static String getAppId() {
        return context.getString(com.bytedance.starkminiapk.R.string.game_app_id);
    }

    public static String getTechType() {
        return context.getString(com.bytedance.starkminiapk.R.string.game_tech_type);
    }

    public static HostPlatform getHostPlatform() {
        if (hostPlatform == null) {
            // host_id is the fallback id, so an unrecognised resolved id such as "NoHost" becomes
            // a DelegatingHostPlatform built around the configured host.
            hostPlatform = HostPlatform.createHostPlatform(getHostAppId(), context.getString(com.bytedance.starkminiapk.R.string.host_id));
        }
        return hostPlatform;
    }

    /**
     * 获取Mini包自身的版本名
     */
    public static String getMiniApkVersionName() {
        // A failed lookup is logged and leaves the field null, so the next call tries again; until
        // then callers get an empty string.
        if (miniApkPackageInfo == null) {
            try {
                miniApkPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            } catch (Exception e) {
                StatLogger.logError("getMiniApkPackageInfo", e.getMessage());
            }
        }
        return miniApkPackageInfo != null ? miniApkPackageInfo.versionName : "";
    }


    public static String getNotificationChannelId() {
        return context.getPackageName() + ".update";
    }

    /**
     * This launcher's own app info, as opposed to an external one.
     */
    public static DefaultAppInfo getAppInfo() {
        return new DefaultAppInfo(context);
    }

    /**
     * Extra values sent along with the update check.
     */
    public static Map<String, String> getExtraParams() {
        // A new map is built on every call.
        Map<String, String> params = new HashMap<>();
        params.put("union_id", getUnionId());
        params.put("union_ad_id", getUnionAdId());
        return params;
    }

    public static String getUnionAdId() {
        return context.getString(com.bytedance.starkminiapk.R.string.union_ad_id);
    }

    public static String getUnionId() {
        return context.getString(com.bytedance.starkminiapk.R.string.union_id);
    }

    public static String readLocationCache() {
        String locationCache = "";
        FileInputStream inputStream = null;
        try {
            // Lines are joined without separators and then trimmed. A read error is printed, and
            // any text read before it is kept.
            File file = new File(context.getCacheDir(), "location_cache.txt");
            if (file.exists()) {
                inputStream = new FileInputStream(file);
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    locationCache += line;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!TextUtils.isEmpty(locationCache)) {
            locationCache = locationCache.trim();
        }
        // A missing, empty or whitespace-only cache falls back to the location resource, which is
        // also passed to LocationCacheActivity.cacheLocation.
        if (TextUtils.isEmpty(locationCache)) {
            String location = context.getString(com.bytedance.starkminiapk.R.string.location);
            locationCache = location;
            LocationCacheActivity.cacheLocation(context, location);
        }
        return locationCache;
    }

}
