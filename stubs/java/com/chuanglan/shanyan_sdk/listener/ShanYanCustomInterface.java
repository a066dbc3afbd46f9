// Stand-in for the one-key login library's ShanYanCustomInterface (the library is not served here).
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
