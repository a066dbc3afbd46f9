// Stand-in for the one-key login library's PricacyOnClickListener (the library is not served here).
package com.chuanglan.shanyan_sdk.listener;

public interface PricacyOnClickListener {
    void onClick(String url, String title);
}
