/*
 * Handles the agree button: it records consent in preferences, marks the agreement ready on the
 * activity, then resumes startup.
 */
package stark.lib.app;

import android.content.DialogInterface;

import com.bytedance.stark.PermissionActivity;

/**
 * 同意: stores the answer and continues the start.
 */
public class AgreeClickListener implements DialogInterface.OnClickListener {
    public final PermissionActivity activity;
    public final AgreementHelper helper;

    public AgreeClickListener(PermissionActivity activity, AgreementHelper helper) {
        this.activity = activity;
        this.helper = helper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // apply updates the in-memory preferences at once, so the startup steps below already read
        // the stored consent.
        helper.agree();
        PermissionActivity.setAgreementReady(activity, true);
        PermissionActivity.continueStartup(activity);
    }
}
