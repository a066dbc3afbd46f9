// Stand-in for the one-key login library's GetPhoneInfoCallbacks (the library is not served here).
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoCallbacks {
    void getPhoneInfoFailed(int code, int innerCode, String message, String innerDesc, int type, String operator, long startTime, long timeout, long endTime);
}
