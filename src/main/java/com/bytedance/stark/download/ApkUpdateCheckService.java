/*
 * Runs one update check. It deletes any earlier download, queries the server's update endpoint
 * with the app, host and UpdateEnvironment values, and when the answer names a URL it streams that
 * file into the app's files directory. Any exception along the way deletes the file again.
 * request, open and copy are shared HTTP helpers, and PrivacyUrlFetcher also calls request.
 */
package com.bytedance.stark.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.base.util.log.StatLogger;

import com.bytedance.starkminiapk.R;

import org.json.JSONObject;

import stark.lib.app.data.update.UpdateEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Asks the server whether a newer APK of this app exists, and downloads it.
 */
public class ApkUpdateCheckService {
    public static final String APK_NAME = "miniapk_update.apk";

    /**
     * The file a downloaded update is kept in.
     */
    public static File getApkFile(Context context) {
        // A fixed name under getFilesDir, so each new download replaces the last one and
        // MainActivity finds it without being told where it is.
        return new File(context.getFilesDir(), APK_NAME);
    }

    public static void handleIntent(Context context, Intent intent) {
        File apk = getApkFile(context);
        // Deleting first means a check that finds nothing newer, or fails, leaves no stale file to
        // be offered.
        apk.delete();
        try {
            // Every value is percent-encoded except isExternal, which is appended as true or
            // false.
            StringBuilder query = new StringBuilder(context.getString(R.string.stark_server)).append("/update")
                    .append("?app_id=").append(Uri.encode(intent.getStringExtra("com.bytedance.stark.download.extra.app_id")))
                    .append("&host_id=").append(Uri.encode(intent.getStringExtra("com.bytedance.stark.download.extra.host_id")))
                    .append("&version_name=").append(Uri.encode(UpdateEnvironment.versionName))
                    .append("&channel=").append(Uri.encode(UpdateEnvironment.channel))
                    .append("&plugin_name=").append(Uri.encode(UpdateEnvironment.pluginName))
                    .append("&plugin_type=").append(Uri.encode(UpdateEnvironment.pluginType))
                    .append("&external=").append(UpdateEnvironment.isExternal);
            // Extra parameters follow the fixed ones in the map's iteration order; a null map
            // throws here and ends in the catch.
            for (Map.Entry<String, String> param : UpdateEnvironment.extraParams.entrySet()) {
                query.append("&").append(Uri.encode(param.getKey())).append("=").append(Uri.encode(param.getValue()));
            }
            String answer = request(query.toString());
            // An empty body means the server has nothing newer, and since the file is already
            // gone, nothing will be offered.
            if (TextUtils.isEmpty(answer)) {
                StatLogger.log("ApkUpdateCheckService", "no newer apk");
                return;
            }
            // The body must be a JSON object with a string url; a missing key throws JSONException
            // and ends in the catch.
            String url = new JSONObject(answer).getString("url");
            // try-with-resources closes both streams, even when copying fails partway through.
            try (InputStream in = open(url).getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                copy(in, out);
            }
        } catch (Exception e) {
            // A partial download is not left behind.
            apk.delete();
            StatLogger.logError("ApkUpdateCheckService", e.getMessage());
        }
    }

    /**
     * GETs the URL and returns the body as text.
     */
    public static String request(String url) throws Exception {
        // The whole body is buffered in memory and decoded as UTF-8 only after the stream ends.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // HttpURLConnection throws IOException from getInputStream for error status codes, so a
        // 404 or 500 reaches the caller as an exception, not as an empty body.
        try (InputStream in = open(url).getInputStream()) {
            copy(in, body);
        }
        return body.toString("UTF-8");
    }

    /**
     * Only creates the connection; the request goes out when the caller first reads from it.
     */
    static HttpURLConnection open(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Each timeout is 10,000 ms, so a stalled connect and a stalled read each fail after 10
        // seconds.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        return connection;
    }

    /**
     * Copies until the end of the stream in 8192-byte chunks, writing only as many bytes as each
     * read returned. It closes neither stream; both stay with the caller.
     */
    public static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }
}
