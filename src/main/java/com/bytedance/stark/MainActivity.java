/*
 * Entry activity: it starts the background update check, then either shows the install prompt for
 * an APK that is already downloaded or goes straight to opening the game. openGame picks one of
 * three link builders by the configured tech type, logs the link and sends a view intent limited
 * to the host's package. When nothing in that package can handle the link, it tells the user to
 * install the host. openGame finishes the activity on both outcomes.
 */
package com.bytedance.stark;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import app.base.util.log.StatLogger;
import app.stark.LastDayInstallTask;
import app.stark.config.HostConfig;
import app.stark.host.HostPlatform;
import app.stark.install.InstallFlow;
import app.stark.scheme.HostSchemeUrlBuilder;
import app.stark.scheme.SchemeLinkBuilder;
import app.stark.scheme.UrlBuilder;
import app.stark.scheme.XgroundUrlBuilder;

import com.bytedance.stark.download.ApkUpdateCheckService;
import com.bytedance.stark.download.CheckUpdateService;
import com.bytedance.starkminiapk.R;

import stark.lib.core.common.util.StarkUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Starts the update check, offers a downloaded update once a day, then opens the game in the host
 * app.
 */
public class MainActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check starts before the prompt decision, so it runs on every launch, including the
        // ones that show the prompt.
        CheckUpdateService.startUpdateCheck(this);

        File apk = ApkUpdateCheckService.getApkFile(this);
        // Whole days since the epoch in UTC, truncated: 172,800,000 ms gives 2, and every moment
        // of that same UTC day gives the same value.
        int today = (int) TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis());
        // The prompt appears only when a download exists and has not been offered today. The
        // default -1 never equals a day count, so the first download is always offered. Declining
        // stores no day, so the prompt comes back on the next launch.
        if (apk.exists() && StarkUtils.prefs.getInt("miniapk_last_day", -1) != today) {
            // Accepting hands today's day count and the APK path to LastDayInstallTask instead of
            // opening the game.
            InstallFlow.show(this, new LastDayInstallTask(this, today, apk.getPath()), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openGame();
                }
            });
        } else {
            openGame();
        }
    }

    public void openGame() {
        HostPlatform hostPlatform = HostConfig.getHostPlatform();
        String techType = HostConfig.getTechType();
        String location = HostConfig.readLocationCache();
        UrlBuilder builder;
        // Only 100 and 101 select the two special builders; any other tech type, including null,
        // falls through to the scheme link builder with version type current.
        if ("100".equals(techType)) {
            // game_orientation must hold an integer string, or parseInt throws
            // NumberFormatException.
            builder = new XgroundUrlBuilder(hostPlatform.getScheme(), HostConfig.getCloudId(), HostConfig.getAppName(),
                    Integer.parseInt(getString(R.string.game_orientation)), getString(R.string.game_icon), location);
        } else if ("101".equals(techType)) {
            builder = new HostSchemeUrlBuilder(hostPlatform, getString(R.string.host_scheme_url),
                    getString(R.string.miniapk_params), HostConfig.getChannel(), location);
        } else {
            builder = new SchemeLinkBuilder(this, hostPlatform.getScheme(), "current", getString(R.string.scene),
                    HostConfig.getCloudId(), techType, getString(R.string.launch_from), location,
                    HostConfig.getUnionAdId(), HostConfig.getUnionId(), HostConfig.getMiniApkVersionName(),
                    getString(R.string.close_type), HostConfig.getChannel());
        }
        String url = builder.getUrl();
        StatLogger.log("MainActivity", "open " + url);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Limiting the intent to the host package keeps other apps that handle the same scheme
        // from receiving the link.
        intent.setPackage(hostPlatform.getPackageName());
        // resolveActivity returns null when no activity in that package accepts the link, which
        // detects a missing host before startActivity is called.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Toast.makeText(this, getString(R.string.install_host, hostPlatform.getName()), Toast.LENGTH_LONG).show();
        }
        // Runs on both branches, so the launcher leaves the back stack whether or not the host
        // opened.
        finish();
    }
}
