/*
 * Drives MainActivity and the update check under Robolectric. Fake hosts are registered in the
 * shadow package manager, a local StarkServer serves APK files from a temporary folder, and
 * dialogs are clicked through the shadows. Each test clears HostConfig's cached host, so the host
 * installed in that test is the one resolved. The tests cover the launch link, the missing-host
 * toast, version choice for downloads and the once-a-day install prompt.
 */
package com.bytedance.stark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;


import app.stark.config.HostConfig;
import app.stark.params.UrlParams;

import com.bytedance.stark.download.ApkUpdateCheckService;
import com.bytedance.stark.download.CheckUpdateService;
import com.bytedance.starkminiapk.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stark.lib.app.data.update.UpdateEnvironment;
import stark.lib.core.common.util.StarkUtils;
import stark.server.StarkServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Holds the APK folder that the fake server serves; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetHost() {
        HostConfig.hostAppId = null;
        HostConfig.hostPlatform = null;
    }

    /**
     * Registers an activity in the given package that accepts VIEW links whose scheme equals the
     * package name, which is what MainActivity's resolveActivity check needs. It is public static
     * so HostConfigTest can reuse it.
     */
    public static void installHost(String packageName) {
        ComponentName host = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(packageName);
        // addActivityIfNotPresent keeps a second call for the same package from adding a duplicate
        // activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(host);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(host, filter);
    }

    @Test
    public void opensTheGameInTheInstalledHost() {
        installHost("host1128");
        // setup runs create, start and resume, so onCreate and openGame have already run when get
        // returns.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first started service shows that the update check is launched on every start.
        assertEquals(CheckUpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("host1128", link.getPackage());
        Uri uri = link.getData();
        assertEquals("host1128", uri.getScheme());
        assertEquals("microgame", uri.getHost());
        assertEquals("tt00a1b2c3d4e5f601", uri.getQueryParameter("app_id"));
        assertEquals("2", uri.getQueryParameter("tech_type"));
        assertEquals("current", uri.getQueryParameter("version_type"));
        // inspect and extra are JSON strings, so only one key-value fragment is matched;
        // micro_game is the location cache default.
        assertTrue(uri.getQueryParameter("inspect").contains("\"location\":\"micro_game\""));
        assertTrue(uri.getQueryParameter("extra").contains("\"channel_id\":\"0\""));
        String url = link.getDataString();
        // The checksum covers the link up to, but not including, the bdpsum parameter. "&bdpsum="
        // is 8 characters long, so the substring after it is the hex digest.
        int sum = url.indexOf("&bdpsum=");
        assertEquals(UrlParams.checksum(url.substring(0, sum)), url.substring(sum + 8));
        // finish runs after a successful launch too.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutTheHostTellsTheUserToInstallIt() {
        // No host is installed, so resolveActivity returns null and the toast names host1128.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("请先安装host1128", ShadowToast.getTextOfLatestToast());
        // No link intent goes out when the host is missing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateCheckDownloadsOnlyANewerApk() throws Exception {
        File apks = folder.newFolder();
        // Neither file may be downloaded: the first carries this app's id at 1.0.0, and the second
        // carries another app's id.
        Files.write(new File(apks, "tt00a1b2c3d4e5f601-1.0.0.apk").toPath(), "same".getBytes());
        Files.write(new File(apks, "ttother-9.0.0.apk").toPath(), "other app".getBytes());
        // Only the intent is taken from this call; the check itself is run by hand below.
        CheckUpdateService.startUpdateCheck(app);
        Intent check = shadowOf(app).getNextStartedService();
        File apk = ApkUpdateCheckService.getApkFile(app);
        StarkServer server = new StarkServer(app.getString(R.string.stark_server), apks);
        try {
            // Calling onHandleIntent directly runs the check on the test thread, so the file can
            // be asserted right after it.
            Robolectric.buildIntentService(CheckUpdateService.class, check).create().get().onHandleIntent(check);
            // No APK means the server offered nothing for this app.
            assertFalse(apk.exists());

            // 1.0.10 must beat 1.0.9. Compared part by part as numbers, 10 is greater than 9,
            // while plain string order would rank 1.0.9 higher and pick the older file.
            Files.write(new File(apks, "tt00a1b2c3d4e5f601-1.0.10.apk").toPath(), "newer".getBytes());
            Files.write(new File(apks, "tt00a1b2c3d4e5f601-1.0.9.apk").toPath(), "older".getBytes());
            Robolectric.buildIntentService(CheckUpdateService.class, check).create().get().onHandleIntent(check);
            // The file holds the served bytes of the highest version.
            assertEquals("newer", new String(Files.readAllBytes(apk.toPath())));
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server running into
            // other tests.
            server.stop();
        }
        // Server down: the old download is not kept. The app id is the one the intent carries.
        check.putExtra("com.bytedance.stark.download.extra.app_id", "123");
        // With the server stopped, the request fails and the catch deletes the file that the
        // previous check downloaded.
        Robolectric.buildIntentService(CheckUpdateService.class, check).create().get().onHandleIntent(check);
        assertFalse(apk.exists());
        assertEquals("123", UpdateEnvironment.appId);
    }

    @Test
    public void downloadedApkIsOfferedOnceADay() throws Exception {
        installHost("host1128");
        File apk = ApkUpdateCheckService.getApkFile(app);
        // Any existing file counts as a downloaded update; MainActivity does not look at its
        // contents.
        Files.write(apk.toPath(), "apk".getBytes());

        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        // The prompt holds back the game, so nothing is started until a button is clicked.
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNull(shadowOf(first.get()).getNextStartedActivity());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers button clicks through a handler message, so the main looper must
        // run before the install intent can be seen.
        ShadowLooper.idleMainLooper();
        Intent install = shadowOf(first.get()).getNextStartedActivity();
        // The install intent carries the APK's file Uri and the package-archive type that
        // ApkInstaller sets.
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Accepting stores today's day count; the stored int is widened to long for the
        // comparison.
        assertEquals(TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis()), StarkUtils.prefs.getInt("miniapk_last_day", -1));
        // The activity finishes after handing off to the installer.
        assertTrue(first.get().isFinishing());

        // Clearing the shadow's dialog record lets the next check prove that no new prompt was
        // created.
        ShadowAlertDialog.reset();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // It is the same day, so the stored count matches and the game opens directly.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("host1128", shadowOf(again).getNextStartedActivity().getPackage());
    }

    @Test
    public void decliningTheUpdateOpensTheGame() throws Exception {
        installHost("host1128");
        Files.write(ApkUpdateCheckService.getApkFile(app).toPath(), "apk".getBytes());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the posted click run before the started link is checked.
        ShadowLooper.idleMainLooper();
        assertEquals("host1128", shadowOf(activity).getNextStartedActivity().getPackage());
        // Declining leaves the day unset, so the next launch would offer the update again.
        assertEquals(-1, StarkUtils.prefs.getInt("miniapk_last_day", -1));
    }
}
