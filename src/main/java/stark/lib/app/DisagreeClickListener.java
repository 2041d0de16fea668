/*
 * Handles the disagree button by finishing PermissionActivity. It writes no preference and does
 * not touch the agreement-ready flag.
 */
package stark.lib.app;

import android.content.DialogInterface;

import com.bytedance.stark.PermissionActivity;

/**
 * 不同意: nothing is stored and the app leaves.
 */
public class DisagreeClickListener implements DialogInterface.OnClickListener {
    public final PermissionActivity activity;
    public final AgreementHelper helper;

    public DisagreeClickListener(PermissionActivity activity, AgreementHelper helper) {
        this.activity = activity;
        this.helper = helper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
