/*
 * Routes every link the page opens back into the activity's own WebView.
 */
package stark.lib.app.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.stark.ui.WebViewActivity;

/**
 * Keeps the page's links inside the WebView.
 */
public class StarkWebViewClient extends WebViewClient {
    public final WebViewActivity activity;

    public StarkWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        WebViewActivity.getWebView(activity).loadUrl(url);
        // Returning true stops the WebView's own handling of the URL, since loadUrl above has
        // already started the load.
        return true;
    }
}
