/*
 * Mirrors the WebView's load progress, which runs from 0 to 100, onto the activity's progress bar.
 */
package stark.lib.app.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.bytedance.stark.ui.WebViewActivity;

/**
 * Moves the progress bar while the page loads, and hides it once loaded.
 */
public class StarkWebChromeClient extends WebChromeClient {
    public final WebViewActivity activity;

    public StarkWebChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        ProgressBar progressBar = WebViewActivity.getProgressBar(activity);
        progressBar.setProgress(newProgress);
        // Visibility is reset on every update, so a later page load shows the bar again after an
        // earlier load hid it at 100.
        progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }
}
