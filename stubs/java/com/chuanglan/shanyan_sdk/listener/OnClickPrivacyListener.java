// Stand-in for the one-key login library's OnClickPrivacyListener (the library is not served here).
package com.chuanglan.shanyan_sdk.listener;

public interface OnClickPrivacyListener {
    void getOnClickPrivacyStatus(int status, String title, String url);
}
