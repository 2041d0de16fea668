/*
 * Install-flow callback that acts once the user accepts. It stores lastDay under miniapk_last_day,
 * starts installing the APK at apkPath, flushes the stat logger and then finishes the activity.
 */
package app.stark;

import app.base.util.log.StatLogger;
import app.stark.apk.ApkInstaller;
import app.stark.install.InstallFlow;

import com.bytedance.stark.MainActivity;

import java.io.File;

public final class LastDayInstallTask implements InstallFlow.Callback {
    public final MainActivity activity;
    public final int lastDay;
    public final String apkPath;

    @Override
    public final void onAccept() {
        StatLogger.editor.putInt("miniapk_last_day", lastDay).apply();
        ApkInstaller.install(activity, new File(apkPath));
        StatLogger.flush();
        activity.finish();
    }

    public LastDayInstallTask(MainActivity activity, int lastDay, String apkPath) {
        this.activity = activity;
        this.lastDay = lastDay;
        this.apkPath = apkPath;
    }
}
