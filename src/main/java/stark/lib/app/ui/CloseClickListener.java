/*
 * Click listener that finishes the WebViewActivity it was created for, from whatever view it is
 * set on.
 */
package stark.lib.app.ui;

import android.view.View;

import com.bytedance.stark.ui.WebViewActivity;

/**
 * Closes the privacy page.
 */
public class CloseClickListener implements View.OnClickListener {
    public final WebViewActivity activity;

    public CloseClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
