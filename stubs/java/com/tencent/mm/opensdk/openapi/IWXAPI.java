// Stand-in for the WeChat SDK's IWXAPI, as on a device without WeChat: isWXAppInstalled is false;
// registerApp and sendReq only keep what they are handed.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class IWXAPI {
    public final Context context;
    public final String appId;
    public final boolean checkSignature;
    public String registeredAppId;
    public SendAuth.Req sentReq;

    IWXAPI(Context context, String appId, boolean checkSignature) {
        this.context = context;
        this.appId = appId;
        this.checkSignature = checkSignature;
    }

    public boolean isWXAppInstalled() {
        return false;
    }

    public void registerApp(String appId) {
        this.registeredAppId = appId;
    }

    public void sendReq(SendAuth.Req req) {
        this.sentReq = req;
    }
}
