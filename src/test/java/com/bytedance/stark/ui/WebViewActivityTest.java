/*
 * Robolectric tests for WebViewActivity's two display modes, chosen by the int extra key_extra.
 * open() builds the intent with key_url, key_title and key_extra and runs setup(). The tests then
 * check which header views are visible, that the WebView loaded the URL, and that the close or
 * back control finishes the activity. The mode 1 test also drives the WebChromeClient and
 * WebViewClient that the activity registered, fetched from the WebView shadow.
 */
package com.bytedance.stark.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bytedance.starkminiapk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /**
     * The URL is never fetched: the WebView shadow only records what was loaded, so no server is
     * needed.
     */
    private WebViewActivity open(int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("key_url", "http://localhost:18731/page/privacy.html")
                .putExtra("key_title", "星海小游戏隐私政策")
                .putExtra("key_extra", mode);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void modeOneShowsOnlyTheCloseView() {
        WebViewActivity activity = open(1);
        assertEquals(View.GONE, activity.findViewById(R.id.cl_common_head).getVisibility());
        View close = activity.findViewById(R.id.v_webview_close);
        assertEquals(View.VISIBLE, close.getVisibility());
        WebView webView = activity.findViewById(R.id.web_view);
        assertEquals("http://localhost:18731/page/privacy.html", shadowOf(webView).getLastLoadedUrl());

        // Calls the activity's own WebChromeClient directly. At 40 the bar must be showing and
        // hold that value.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(40, activity.progressBar.getProgress());
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        // Reaching 100 hides the bar.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        // The activity's client loads the new URL into the same WebView, as the last loaded URL
        // shows; the method's return value is not checked.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://localhost:18731/page/other.html");
        assertEquals("http://localhost:18731/page/other.html", shadowOf(webView).getLastLoadedUrl());

        close.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void modeTwoShowsTheTitleBarWithBack() {
        // Mode 2 shows the head bar, hides the close view and puts key_title into the head title.
        WebViewActivity activity = open(2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_common_head).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.v_webview_close).getVisibility());
        assertEquals("星海小游戏隐私政策", ((TextView) activity.findViewById(R.id.tv_common_head_title)).getText().toString());
        activity.findViewById(R.id.iv_common_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
