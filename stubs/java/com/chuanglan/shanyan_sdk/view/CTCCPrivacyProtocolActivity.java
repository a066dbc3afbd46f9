// Stand-in for the one-key login library's privacy page: shows the "url" extra in a WebView (a_4)
// under the "title" extra.
package com.chuanglan.shanyan_sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class CTCCPrivacyProtocolActivity extends Activity {
    public WebView a_4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        a_4 = new WebView(this);
        setContentView(a_4);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            a_4.loadUrl(url);
        }
    }
}
