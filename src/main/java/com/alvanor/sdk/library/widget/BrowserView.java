/*
 * A WebView for the SDK's pages with JavaScript and DOM storage on, typed setters for its two
 * client classes, and a release method that tears it down.
 */
package com.alvanor.sdk.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * SDK页面使用的WebView，开启JavaScript供页面调用DanSDK接口
 */
public class BrowserView extends WebView {

    public BrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Settings are applied in the constructor, so views inflated from layout XML get them too.
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    public void setBrowserViewClient(BrowserViewClient client) {
        setWebViewClient(client);
    }

    public void setBrowserChromeClient(BrowserChromeClient client) {
        setWebChromeClient(client);
    }

    /**
     * 页面关闭时释放WebView
     */
    public void release() {
        // Loading stops, the view leaves its parent, its children go, and only then is it
        // destroyed; the view must not be used after release.
        stopLoading();
        // Detaching before destroy keeps the destroyed view out of the layout.
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        removeAllViews();
        destroy();
    }

    public static class BrowserViewClient extends WebViewClient {
    }

    public static class BrowserChromeClient extends WebChromeClient {

        /**
         * The BrowserView argument is not kept.
         */
        public BrowserChromeClient(BrowserView browserView) {
        }
    }
}
