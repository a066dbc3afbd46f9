// Stand-in for the one-key login library's AuthPageActionListener (the library is not served here).
package com.chuanglan.shanyan_sdk.listener;

public interface AuthPageActionListener {
    void setAuthPageActionListener(int type, int code, String message);
}
