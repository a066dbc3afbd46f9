// Stand-in for the one-key login library's ActionListener (the library is not served here).
package com.chuanglan.shanyan_sdk.listener;

public interface ActionListener {
    void ActionListner(int eventId, int code, String msg);
}
