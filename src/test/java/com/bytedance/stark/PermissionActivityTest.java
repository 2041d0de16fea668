/*
 * Robolectric tests for PermissionActivity's agreement dialog and how it hands off to
 * MainActivity. Tests build the activity with setup() and read the dialog from ShadowAlertDialog.
 * They then click a button or the link span and check shared state: the "user_agreed_agreement"
 * flag in StarkUtils.prefs, the EventCenter listener list, the activity's privacyUrl field and the
 * intents the activity shadow recorded. The move to MainActivity is only checked after
 * windowFocusChanged(true), because the activity waits for focus before starting it. The last test
 * binds a local StarkServer to the address in the stark_server resource and stops it in finally.
 */
package com.bytedance.stark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.widget.TextView;

import app.stark.PrivacyClickSpan;
import app.stark.config.HostConfig;

import com.bytedance.stark.ui.WebViewActivity;
import com.bytedance.starkminiapk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stark.lib.app.PrivacyUrlFetcher;
import stark.lib.app.service.event.StarkEventHolder;
import stark.lib.core.EventCenter;
import stark.lib.core.common.util.StarkUtils;
import stark.server.StarkServer;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    @Test
    public void firstLaunchAsksForTheAgreementAndAgreeGoesOnToMain() {
        // setup() runs create, start and resume, so the dialog is already showing when this
        // returns.
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("请阅读并同意以下协议", shadowOf(dialog).getTitle().toString());
        // The message sits in the standard android.R.id.message view; its text also holds the
        // clickable privacy span that the last test uses.
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("为保障您的个人信息使用安全，请先阅读并同意《星海小游戏隐私协议》", message.getText().toString());
        assertEquals("同意", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click may post work to the main looper. Draining it here lets the preference and
        // listener checks see the finished result.
        ShadowLooper.idleMainLooper();
        // Because the default is false, a missing key fails this check just as a stored false
        // would.
        assertTrue(StarkUtils.prefs.getBoolean("user_agreed_agreement", false));
        assertTrue(EventCenter.getInstance().listeners.contains(StarkEventHolder.listener));
        // Launch mode 1 moves on once the window has focus again.
        controller.windowFocusChanged(true);
        // getNextStartedActivity takes the oldest recorded start from the shadow, or gives null if
        // nothing was started.
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Finishing means the activity closes itself as it hands off, so Back does not return to
        // the agreement screen.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void disagreeLeavesWithoutStoringTheAnswer() {
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The negative button is the refusal; it must close the activity without storing anything
        // or starting MainActivity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(controller.get().isFinishing());
        // The false default cannot tell an absent key from a stored false, and either one passes
        // here.
        assertFalse(StarkUtils.prefs.getBoolean("user_agreed_agreement", false));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void laterLaunchAfterAgreeingShowsNoDialog() {
        // commit() writes synchronously, so the flag is stored before setup() creates the activity
        // that reads it.
        StarkUtils.prefs.edit().putBoolean("user_agreed_agreement", true).commit();
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class).setup();
        // Null means no dialog was shown in this test at all, because the flag skips straight to
        // waiting for focus.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        controller.windowFocusChanged(true);
        assertEquals(MainActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyLinkOpensThePageOnlyOnceTheUrlIsKnown() throws Exception {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        // Takes the first PrivacyClickSpan across the whole message text; indexing [0] throws if
        // the message carries no span.
        PrivacyClickSpan span = ((Spanned) message.getText()).getSpans(0, message.length(), PrivacyClickSpan.class)[0];

        // Server down: the URL stays unset and the link does nothing.
        activity.privacyUrl = null;
        // run() is called directly on the test thread, so whatever it sets in privacyUrl is there
        // when it returns.
        new PrivacyUrlFetcher(activity).run();
        assertNull(activity.privacyUrl);
        span.onClick(message);
        // With privacyUrl still null, clicking the link records no started activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        StarkServer server = new StarkServer(HostConfig.context.getString(R.string.stark_server), new File("."));
        try {
            new PrivacyUrlFetcher(activity).run();
        } finally {
            server.stop();
        }
        assertEquals("http://localhost:18731/page/privacy_tt00a1b2c3d4e5f601.html", activity.privacyUrl);
        span.onClick(message);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(activity.privacyUrl, page.getStringExtra("key_url"));
        assertEquals("星海小游戏隐私政策", page.getStringExtra("key_title"));
        // Mode 2 is the one WebViewActivityTest shows with the title bar and back button. The 0
        // default makes a missing extra fail.
        assertEquals(2, page.getIntExtra("key_extra", 0));
    }
}
