package stark.lib.app;

import android.net.Uri;

import app.base.util.log.StatLogger;
import app.stark.config.HostConfig;

import com.bytedance.stark.PermissionActivity;
import com.bytedance.stark.download.ApkUpdateCheckService;
import com.bytedance.starkminiapk.R;

import org.json.JSONObject;

/**
 * Asks the server for this app's privacy URL and hands it to PermissionActivity.
 */
public class PrivacyUrlFetcher implements Runnable {
    public final PermissionActivity activity;

    public PrivacyUrlFetcher(PermissionActivity activity) {
        this.activity = activity;
    }

    /**
     * This is a blocking network call, so it must run off the main thread, where Android rejects
     * network access.
     */
    @Override
    public void run() {
        try {
            String answer = ApkUpdateCheckService.request(HostConfig.context.getString(R.string.stark_server)
                    + "/privacy?app_id=" + Uri.encode(HostConfig.getAppId()));
            // setPrivacyUrl is called on this thread. An empty or non-JSON answer throws and is
            // logged instead.
            PermissionActivity.setPrivacyUrl(activity, new JSONObject(answer).getString("url"));
        } catch (Exception e) {
            // The URL stays unset, so the link does nothing.
            StatLogger.logError("PrivacyUrlFetcher", e.getMessage());
        }
    }
}
