/*
 * Runs the launch as one JUnit test that asserts nothing and only prints, so it passes whenever no
 * exception escapes. A local StarkServer is started first with apks as its APK folder and stopped
 * in finally. In between, the dialog is read, privacyUrl is polled, the agree button is clicked,
 * and the intent PermissionActivity starts is fed into a new MainActivity.
 */
package com.bytedance.stark;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.bytedance.starkminiapk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stark.server.StarkServer;

import java.io.File;

/**
 * The app's start on its host, Robolectric: launches PermissionActivity with the server stand-in
 * up, agrees, and prints what the screen shows and where the app goes. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // new File("apks") is resolved against the working directory. If the folder can't be
        // listed, the server's update check answers with an empty body.
        StarkServer server = new StarkServer(RuntimeEnvironment.getApplication().getString(R.string.stark_server), new File("apks"));
        try {
            ActivityController<PermissionActivity> launcher = Robolectric.buildActivity(PermissionActivity.class).setup();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            System.out.println("[dialog] " + shadowOf(dialog).getTitle());
            System.out.println("[dialog] " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
            System.out.println("[dialog] buttons: " + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText()
                    + " / " + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
            // Polls at most 50 times with 100 ms sleeps, so it waits about 5 seconds for the
            // background fetch to set privacyUrl, stopping early once it is set; the print below
            // may show null.
            for (int i = 0; i < 50 && launcher.get().privacyUrl == null; i++) {
                Thread.sleep(100);
            }
            System.out.println("[privacy link] " + launcher.get().privacyUrl);

            System.out.println("[tap] 同意");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            // Same order as the tests: click, drain the main looper so the agreement is stored,
            // then give the window focus so the activity starts its next screen.
            launcher.windowFocusChanged(true);
            Intent next = shadowOf(launcher.get()).getNextStartedActivity();
            System.out.println("[goes to] " + next.getComponent().getClassName());

            // MainActivity is built from the exact intent PermissionActivity started, so it sees
            // the same component and extras.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            Intent link = shadowOf(main).getNextStartedActivity();
            // If MainActivity started something, prints the target package and data URI; otherwise
            // prints the latest toast text, which is null when no toast was shown.
            System.out.println(link != null ? "[opens in " + link.getPackage() + "] " + link.getDataString()
                    : "[toast] " + ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }
}
