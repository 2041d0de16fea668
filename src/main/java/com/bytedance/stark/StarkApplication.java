/*
 * Sets up process-wide static state when the app starts: the wrapped base context, the config's
 * context, and the preferences file that StarkUtils and StatLogger share.
 */
package com.bytedance.stark;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.base.util.log.StatLogger;
import app.plugin.context.PluginContextWrapper;
import app.stark.config.HostConfig;

import stark.lib.core.common.util.StarkUtils;

/**
 * The app's start: sets up the static config before any activity runs.
 */
public class StarkApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        // The wrapping happens before the framework uses the base context, which is why it is done
        // here and not in onCreate.
        super.attachBaseContext(PluginContextWrapper.wrapContext(base));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HostConfig.context = this;
        SharedPreferences prefs = getSharedPreferences("stark_miniapk", MODE_PRIVATE);
        StarkUtils.prefs = prefs;
        // One editor is created and kept, so every StatLogger flush commits through this same
        // instance.
        StatLogger.editor = prefs.edit();
    }
}
