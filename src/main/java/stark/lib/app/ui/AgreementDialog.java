/*
 * Builds an AlertDialog from fields the caller sets directly on Builder. build only creates the
 * dialog, and showing it is left to the caller.
 */
package stark.lib.app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * The privacy agreement dialog: it can't be cancelled, only answered.
 */
public class AgreementDialog {
    public static class Builder {
        public final Context context;
        public String title;
        public CharSequence message;
        public boolean messageClickable;
        public String positiveText;
        public String negativeText;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public AlertDialog build() {
            // A null or empty button text leaves that button out of the dialog.
            final AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(positiveText, positiveListener)
                    .setNegativeButton(negativeText, negativeListener)
                    .create();
            if (messageClickable) {
                // The message view exists only once the dialog is shown, so LinkMovementMethod is
                // attached in the show listener; calling findViewById before show would return
                // null. Without it, link spans in the message display but do not react to taps.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface d) {
                        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
                    }
                });
            }
            return dialog;
        }
    }
}
