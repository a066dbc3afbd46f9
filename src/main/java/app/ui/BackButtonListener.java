/*
 * Back-button handler for CTCCPrivacyProtocolActivity. It steps back through the history of the
 * WebView activity.a_4 when that is possible. Otherwise it finishes the activity, and it also
 * finishes when there is no WebView.
 */
package app.ui;

import android.view.View;
import android.webkit.WebView;

import com.chuanglan.shanyan_sdk.view.CTCCPrivacyProtocolActivity;

/**
 * 返回按钮点击事件
 */
public class BackButtonListener implements View.OnClickListener {
    public final CTCCPrivacyProtocolActivity activity;

    public BackButtonListener(CTCCPrivacyProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WebView webView = activity.a_4;
        if (webView != null) {
            if (webView.canGoBack()) {
                activity.a_4.goBack();
            } else {
                activity.finish();
            }
        } else {
            activity.finish();
        }
    }
}
