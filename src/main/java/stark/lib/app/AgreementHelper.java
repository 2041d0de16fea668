package stark.lib.app;

import com.bytedance.stark.PermissionActivity;

import stark.lib.core.common.util.StarkUtils;

/**
 * Keeps the user's answer to the privacy agreement in the app's preferences.
 */
public class AgreementHelper {
    public final PermissionActivity activity;

    public AgreementHelper(PermissionActivity activity) {
        this.activity = activity;
    }

    public void agree() {
        // Saved asynchronously with apply(). Nothing here ever stores false.
        StarkUtils.prefs.edit().putBoolean("user_agreed_agreement", true).apply();
    }
}
