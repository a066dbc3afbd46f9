// Stand-in for the one-key login library's privacy page. The project only reads its WebView field
// (a_4), which stays null here: the page shows nothing.
package com.chuanglan.shanyan_sdk.view;

import android.app.Activity;
import android.webkit.WebView;

public class CTCCPrivacyProtocolActivity extends Activity {
    public WebView a_4;
}
