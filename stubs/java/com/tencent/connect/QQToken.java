// Stand-in for the QQ SDK's token type: the app id and the session's openid and access token.
package com.tencent.connect;

public class QQToken {
    public final String appId;
    public final String openId;
    public final String accessToken;
    public final String expiresIn;

    public QQToken(String appId, String openId, String accessToken, String expiresIn) {
        this.appId = appId;
        this.openId = openId;
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }
}
