/*
 * Shows a modal install prompt and returns it already on screen: the accept button calls the
 * Callback, and the decline button runs whatever listener the caller passes in.
 */
package app.stark.install;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks the user whether to install the downloaded update.
 */
public class InstallFlow {
    public interface Callback {
        void onAccept();
    }

    /**
     * Back presses and outside touches cannot dismiss the dialog, so one of the two buttons must
     * close it; a null declineListener only closes it.
     */
    public static AlertDialog show(Context context, final Callback callback, DialogInterface.OnClickListener declineListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("新版本已下载完成，是否立即安装？")
                .setCancelable(false)
                .setPositiveButton("安装", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onAccept();
                    }
                })
                .setNegativeButton("取消", declineListener)
                .create();
        dialog.show();
        return dialog;
    }
}
