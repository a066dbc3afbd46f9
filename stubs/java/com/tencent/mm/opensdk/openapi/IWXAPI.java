// Stand-in for the WeChat SDK's IWXAPI, as on a device without WeChat: isWXAppInstalled is false;
// registerApp and sendReq do nothing and keep nothing.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class IWXAPI {
    IWXAPI() {
    }

    public boolean isWXAppInstalled() {
        return false;
    }

    /**
     * WeChat's versions return a boolean, but these return void.
     */
    public void registerApp(String appId) {
    }

    public void sendReq(SendAuth.Req req) {
    }
}
