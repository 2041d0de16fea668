/*
 * Shows one web page in a WebView, with a header that depends on what the caller passed. onCreate
 * reads the title, URL and a mode from the launching Intent. Mode 1 (the default) hides the title
 * bar and shows a separate close view; any other value shows the title bar and hides the close
 * view. It then configures the WebView, attaches the web and chrome clients, which receive this
 * activity, and loads the URL. Static getters expose the WebView, progress bar and title view to
 * those helpers.
 */
package com.bytedance.stark.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import stark.lib.app.ui.CloseClickListener;
import stark.lib.app.ui.StarkWebChromeClient;
import stark.lib.app.ui.StarkWebViewClient;
import stark.lib.core.common.util.StarkUtils;

import com.bytedance.starkminiapk.R;

public class WebViewActivity extends Activity implements View.OnClickListener {
    public WebView webView;
    public ProgressBar progressBar;//进度条
    public TextView titleView;
    public ImageView backButton;
    public String title;
    public String url;
    /**
     * Read from the "key_extra" extra; 1 when the extra is absent.
     */
    public int titleMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webview);
        backButton = findViewById(R.id.iv_common_back);
        titleView = findViewById(R.id.tv_common_head_title);
        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.progressbar);

        title = getIntent().getStringExtra("key_title");
        url = getIntent().getStringExtra("key_url");
        titleMode = getIntent().getIntExtra("key_extra", 1);

        // An empty or missing title leaves the layout's own header text.
        if(!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        RelativeLayout titleLayout = findViewById(R.id.cl_common_head);
        View closeView = findViewById(R.id.v_webview_close);
        if(titleMode == 1) {
            titleLayout.setVisibility(View.GONE);
            closeView.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            closeView.setVisibility(View.GONE);
        }
        closeView.setOnClickListener(new CloseClickListener(this));

        backButton.setOnClickListener(this);

        // Focus is requested so the page can take keyboard and touch input right away, such as
        // text fields.
        webView.requestFocus();
        webView.requestFocusFromTouch();
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setDrawingCacheEnabled(true);
        // A null listener means long presses on the page add no context-menu entries of the
        // activity's own.
        webView.setOnCreateContextMenuListener(null);

        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowContentAccess(true);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Cached content is used whenever present, even if stale, and the network only when there
        // is no cached copy.
        webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSetting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSetting.setAllowFileAccess(true);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        // Built-in zoom is enabled, but setSupportZoom(false) turns off zooming of the page.
        webSetting.setBuiltInZoomControls(true);
        webSetting.setSupportZoom(false);

        webView.setWebViewClient(new StarkWebViewClient(this));

        webView.setWebChromeClient(new StarkWebChromeClient(this));

        StarkUtils.log("WebViewActivity", " " + url);

        // The URL is loaded only after both clients are attached, so they see the first page load.
        webView.loadUrl(url);
    }

    public static WebView getWebView(WebViewActivity act) {
        return act.webView;
    }

    /**
     * These getters return the views found in onCreate; they are null if called before onCreate
     * has run.
     */
    public static ProgressBar getProgressBar(WebViewActivity act) {
        return act.progressBar;
    }

    public static TextView getTitleView(WebViewActivity act) {
        return act.titleView;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Only the back button is routed here; the close view has its own listener.
        if(vId == R.id.iv_common_back) {
            finish();
        }
    }
}
