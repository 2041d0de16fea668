/*
 * Shows a privacy-agreement dialog on first launch, then initialises the plugin framework, SDK,
 * event listener and login service and moves on to MainActivity. Whether the user agreed is read
 * from the "user_agreed_agreement" preference; until it is set, the activity waits on the dialog,
 * whose agree and disagree listeners are handed this activity. startup() runs initSdk() and either
 * opens MainActivity at once or, in launch mode 1, leaves that to onWindowFocusChanged. The
 * navigated and agreementReady fields are shared by these paths so that MainActivity is opened
 * only once and only after the agreement step.
 */
package com.bytedance.stark;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Trace;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Window;

import androidx.annotation.Nullable;

import app.stark.PrivacyClickSpan;
import app.stark.config.HostConfig;

import stark.lib.app.AgreeClickListener;
import stark.lib.app.AgreementHelper;
import stark.lib.app.DisagreeClickListener;
import stark.lib.app.PrivacyUrlFetcher;
import stark.lib.app.data.sdk.config.SdkConfig;
import stark.lib.app.launch.LaunchMode;
import stark.lib.app.service.event.StarkEventHolder;
import stark.lib.app.service.event.StarkEventListener;
import stark.lib.app.service.init.SdkInitializer;
import stark.lib.app.service.login.StarkLoginDelegate;
import stark.lib.app.service.login.StarkLoginHolder;
import stark.lib.app.service.login.StarkUserManager;
import stark.lib.app.ui.AgreementDialog;
import stark.lib.core.EventCenter;
import stark.lib.core.LoginDelegate;
import stark.lib.core.LoginService;
import stark.lib.core.common.util.StarkUtils;
import stark.lib.mira.PluginManager;
import stark.lib.mira.PluginParams;

import com.bytedance.stark.ui.WebViewActivity;
import com.bytedance.starkminiapk.R;

import java.util.Collections;
import java.util.List;

public class PermissionActivity extends Activity {
    public static String TAG = "PActivity";
    /**
     * Filled from the privacy_protocol string resource or by setPrivacyUrl; while it is null or
     * empty, openPrivacyPage does nothing.
     */
    public String privacyUrl;
    /**
     * Set before goToMain so that later focus changes cannot start MainActivity a second time.
     */
    public boolean navigated = false;
    /**
     * Starts true and is set false only while the agreement dialog is pending;
     * onWindowFocusChanged navigates only when it is true again.
     */
    public boolean agreementReady = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // In launch mode 1 the translucent theme has to be set before super.onCreate so that the
        // window uses it; other modes keep the manifest theme and set no content view here.
        int launchMode = LaunchMode.get();
        if(launchMode == 1) {
            setTheme(android.R.style.Theme_Translucent);
        }

        super.onCreate(savedInstanceState);
        if(launchMode == 1) {
            // requestWindowFeature has to come before setContentView, or Android throws when the
            // feature is requested.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            if("101".equals(HostConfig.getTechType())) {
                setContentView(R.layout.activity_lynx_main);
            } else setContentView(R.layout.activity_main);
        }
        boolean userAgreed = StarkUtils.prefs.getBoolean("user_agreed_agreement", false);
        if (!userAgreed) {
            agreementReady = false;
            // With an empty resource the URL is fetched on a background thread, so privacyUrl can
            // still be null when the user taps the link.
            if(TextUtils.isEmpty(HostConfig.context.getString(R.string.privacy_protocol))) {
                new Thread(new PrivacyUrlFetcher(this)).start();
            } else privacyUrl = HostConfig.context.getString(R.string.privacy_protocol);

            final AgreementHelper dialogHelper = new AgreementHelper(PermissionActivity.this);
            String content = "为保障您的个人信息使用安全，请先阅读并同意《" + HostConfig.getAppName() + "隐私协议》";
            SpannableStringBuilder stylerContent = new SpannableStringBuilder(content);

            int color = Color.parseColor("#000000");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            // The span starts one character before the end of the prefix, at the opening bracket,
            // and ends at the full string length. For example, the prefix is 22 characters, so it
            // starts at 21; with a 4-character app name it ends at 22 + 4 + 5 = 31.
            stylerContent.setSpan(new PrivacyClickSpan(this), "为保障您的个人信息使用安全，请先阅读并同意《".length() - 1, "为保障您的个人信息使用安全，请先阅读并同意《".length() + HostConfig.getAppName().length() + "隐私协议》".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            stylerContent.setSpan(colorSpan, "为保障您的个人信息使用安全，请先阅读并同意《".length() - 1, "为保障您的个人信息使用安全，请先阅读并同意《".length() + HostConfig.getAppName().length() + "隐私协议》".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            AgreementDialog.Builder dialogBuilder = new AgreementDialog.Builder(this);
            dialogBuilder.title = "请阅读并同意以下协议";
            dialogBuilder.message = stylerContent;
            dialogBuilder.messageClickable = true;
            dialogBuilder.negativeText = "不同意";
            dialogBuilder.positiveText = "同意";
            dialogBuilder.positiveListener = new AgreeClickListener(this, dialogHelper);
            dialogBuilder.negativeListener = new DisagreeClickListener(this, dialogHelper);
            dialogBuilder.build().show();
        } else {
            // The user agreed on an earlier launch, so no dialog is shown.
            startup();
        }
    }

    @Override
    public void onDestroy() {
        StarkUtils.log(TAG, "PermissionAcivity des");
        super.onDestroy();
    }

    public void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes this activity from the back stack, so Back from MainActivity does not
        // return here.
        PermissionActivity.this.finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Navigation waits for focus, for no earlier navigation, for the agreement step being
        // complete, and for the stored preference, which is checked again here because
        // agreementReady alone does not prove agreement.
        if (hasFocus && !navigated && agreementReady) {
            boolean userAgreed = StarkUtils.prefs.getBoolean("user_agreed_agreement", false);
            if (!userAgreed) {
                return;
            }
            navigated = true;
            goToMain();
        }
    }

    public static void openPrivacyPage(PermissionActivity act) {
        if(!TextUtils.isEmpty(act.privacyUrl)) {
            Intent intent = new Intent(act, WebViewActivity.class);

            // Value 1 makes WebViewActivity hide its title bar and show only the close view; any
            // other URL gets 2 and the title bar.
            intent.putExtra("key_extra", act.privacyUrl.contains("developer.toutiao.com") ? 1 : 2);
            intent.putExtra("key_title", HostConfig.getAppName() + "隐私政策");
            intent.putExtra("key_url", act.privacyUrl);
            act.startActivity(intent);
        }
    }

    public static void continueStartup(PermissionActivity act) {
        act.startup();
    }

    // Accessors for the callbacks that run outside this activity.
    public static boolean setAgreementReady(PermissionActivity act, boolean ready) {
        act.agreementReady = ready;
        return ready;
    }

    public static String setPrivacyUrl(PermissionActivity act, String url) {
        act.privacyUrl = url;
        return url;
    }

    public final void startup() {
        int launchMode = LaunchMode.get();

        initSdk();

        // Outside launch mode 1 the activity moves on right away; in mode 1 navigated is cleared
        // so that the next focus gain with agreementReady true opens MainActivity.
        if(launchMode != 1) {
            navigated = true;
            goToMain();
        } else {
            navigated = false;
        }
    }

    public void initSdk() {
        // Each beginSection is closed by the endSection below on the same thread; the two sections
        // time the plugin setup and the SDK setup separately.
        Trace.beginSection("MiraInitiator.InitInAttachBaseContext");
        Application app = getApplication();
        List<String> safetyIds = Collections.emptyList();
        PluginParams params = new PluginParams(null);
        params.debug = true;
        params.installEnabled = true;
        params.loadEnabled = true;
        params.hookEnabled = true;
        params.dexOptEnabled = false;
        params.multiProcessEnabled = false;
        params.splitEnabled = false;
        params.safeModeEnabled = true;
        params.threadCount = 4;
        params.timeoutMillis = 10 * 1000;
        params.serviceName = null;
        params.safetyIds = safetyIds;
        params.controller = null;
        // PluginManager.init has to run before PluginManager.start, which is called after the SDK
        // initialiser.
        PluginManager.init(app, params);
        Trace.endSection();

        Trace.beginSection("PermissionActivity.iniSDK");
        SdkInitializer.init(getApplicationContext(), SdkConfig.create());
        PluginManager.start();
        EventCenter.getInstance().listeners.remove(StarkEventHolder.listener);
        StarkEventHolder.listener = new StarkEventListener();
        // The listener is kept in StarkEventHolder and also registered with EventCenter, in place
        // of the one an earlier call registered.
        EventCenter.getInstance().listeners.add(StarkEventHolder.listener);

        // The same delegate object is stored in both holders. If LoginService reports it is
        // already initialised, onInit is called directly, because the delegate arrives after that
        // initialisation.
        StarkLoginHolder.delegate = new StarkLoginDelegate();
        LoginService.delegate = StarkLoginHolder.delegate;
        if (LoginService.initialized) {
            LoginDelegate starkLoginDelegate = LoginService.delegate;
            if (starkLoginDelegate != null) {
                ((StarkLoginDelegate) starkLoginDelegate).onInit();
            }
        }

        // The user manager is built with the Application, not this activity, so it does not hold
        // the short-lived activity.
        LoginService.setUserManager(new StarkUserManager(app));
        Trace.endSection();
    }

    public interface Callback {}
}
