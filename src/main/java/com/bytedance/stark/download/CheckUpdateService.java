/*
 * Starts a background update check for the mini APK and prepares the update environment it needs.
 * startUpdateCheck works out an app id, puts it and the host id in an Intent, and starts this
 * service, as a foreground service on Android O and later. onCreate posts the required foreground
 * notification on those versions. onHandleIntent, on IntentService's worker thread, gathers host
 * settings and the package version, initialises UpdateEnvironment and only then hands the intent
 * to ApkUpdateCheckService.
 */
package com.bytedance.stark.download;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;

import androidx.annotation.Nullable;

import app.stark.config.HostConfig;

import stark.lib.app.data.info.DefaultAppInfo;
import stark.lib.app.data.update.UpdateEnvironment;
import stark.lib.core.common.util.StarkUtils;

public class CheckUpdateService extends IntentService {
    public CheckUpdateService() {
        super("CheckUpdateService");
    }

    public static void startUpdateCheck(Context context) {
        Intent intent = new Intent(context, CheckUpdateService.class);
        String appId;
        // For tech type "100" the id comes from the package name: "x.y.cg_abc.z" splits into 4
        // parts and gives "abc". Any other number of parts leaves the id empty.
        if("100".equals(HostConfig.getTechType())) {
            String[] nameParts = context.getPackageName().split("\\.");
            appId = "";
            if(nameParts.length == 4) {
                // replace removes every "cg_" in the segment, not only a leading one.
                appId = nameParts[2].replace("cg_", "");
            }
        } else {
            appId = HostConfig.getAppId();
        }
        intent.putExtra("com.bytedance.stark.download.extra.app_id", appId);
        // The host id is also read again from HostConfig in onHandleIntent; only the app id extra
        // is used from the intent there.
        intent.putExtra("com.bytedance.stark.download.extra.host_id", HostConfig.getHostAppId());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            StarkUtils.log("CheckUpdateService", "New Service Api");
            // A service started this way has to call startForeground shortly after starting, which
            // onCreate does on the same API levels.
            context.startForegroundService(intent);
        } else {
            StarkUtils.log("CheckUpdateService", "Old Service Api");
            context.startService(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        StarkUtils.log("CheckUpdateService", "onCreate: ");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            String channelID = HostConfig.getNotificationChannelId();
            String channelName = HostConfig.getNotificationChannelId();
            // The channel id is used as the channel name too. Creating a channel that already
            // exists with that id does not add a second one.
            NotificationChannel notificationChannel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);

            Notification.Builder builder = new Notification.Builder(this, channelID);
            // Notification id 1 must be non-zero for startForeground.
            startForeground(1, builder.build());
        }
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        String appId = intent.getStringExtra("com.bytedance.stark.download.extra.app_id");
        String hostId = HostConfig.getHostAppId();
        String updateChannel = HostConfig.getChannel();
        String pluginType = HostConfig.getTechType();
        // Any app-info implementation other than DefaultAppInfo counts as external.
        boolean isExternal = !(HostConfig.getAppInfo() instanceof DefaultAppInfo);

        // PackageInfo is looked up at most once per process. The packageInfoFetched flag stops
        // repeated lookups even when the first one failed and left the value null.
        if(HostConfig.miniApkPackageInfo == null && !HostConfig.packageInfoFetched) {
            HostConfig.packageInfoFetched = true;
            try {
                HostConfig.miniApkPackageInfo = HostConfig.context.getPackageManager().getPackageInfo(HostConfig.getAppInfo().getPackageName(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        PackageInfo packageInfo = HostConfig.miniApkPackageInfo;
        // When the package lookup failed, an empty version name is passed.
        UpdateEnvironment.init(appId, hostId, "miniapk", updateChannel, pluginType, isExternal,
                packageInfo != null ? packageInfo.versionName : "", HostConfig.getExtraParams());

        // UpdateEnvironment has to be initialised before this call, which does the actual check.
        ApkUpdateCheckService.handleIntent(this, intent);
    }
}
