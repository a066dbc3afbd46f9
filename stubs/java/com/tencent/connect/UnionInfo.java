// Stand-in for the QQ SDK's UnionInfo: the union id lookup. The QQ service is not here, so the
// lookup reports onError (on the main thread).
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UnionInfo {
    public UnionInfo(Context context, QQToken token) {
    }

    public void getUnionId(IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new UiError("无法连接QQ服务")));
    }
}
