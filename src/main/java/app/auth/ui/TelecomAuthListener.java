/*
 * Handles the telecom operator's token result. It parses the JSON reply and builds a token string
 * from the stored app key and the access code. It passes that token with the gateway auth value to
 * AuthManager, or reports a failure through the owner's callbacks. Failures carry the request
 * code, biz key and timing values captured at construction.
 */
package app.auth.ui;

import cn.com.chinatelecom.account.api.ResultListener;

import org.json.JSONException;
import org.json.JSONObject;

import app.auth.util.DeviceUtils;
import sdk.ui.util.SdkUtils;

public class TelecomAuthListener implements ResultListener {
    public final AuthManager owner;
    public final String prefix;
    public final String bizKey;
    public final long timeoutMs;
    public final long startTime;
    public final long endTime;
    public final int requestCode;

    @Override
    public void onResult(String resultStr) {
        try {
            // An empty or invalid reply fails without parsing, with 2003 for both codes and a
            // fixed message.
            if (SdkUtils.isValidClause(resultStr)) {
                JSONObject resultJson = new JSONObject(resultStr);
                int resultCode = resultJson.optInt("result");
                String message = resultJson.optString("msg");
                String requestId = resultJson.optString("reqId");
                // Success needs result 0 and a data object; any other result fails with 2003 plus
                // the operator's code, message and request id.
                if (0 == resultCode) {
                    JSONObject dataJson = resultJson.optJSONObject("data");
                    if (dataJson != null) {
                        String accessToken = dataJson.optString("accessCode");
                        // App key read from the stored string cl_jm_a8, defaulting to empty.
                        String appKey = DeviceUtils.loadString(owner.context, "cl_jm_a8", "");
                        // For example, prefix P, app key K and access code A give the token PK,A.
                        String token = prefix + appKey + "," + accessToken;
                        String gwAuth = dataJson.optString("gwAuth");
                        // Both the access code and gwAuth must be valid, because gwAuth is passed
                        // on with the token.
                        if (SdkUtils.isValidClause(accessToken) && SdkUtils.isValidClause(gwAuth)) {
                            AuthManager.notifyAuthResult(owner, bizKey, token, gwAuth, startTime, timeoutMs, endTime);
                        } else {
                            owner.callbacks.authFailed(2003, resultCode, message, "token failed_" + requestId, requestCode, bizKey, startTime, timeoutMs, endTime);
                        }
                    } else {
                        owner.callbacks.authFailed(2003, resultCode, message, "token failed_" + requestId, requestCode, bizKey, startTime, timeoutMs, endTime);
                    }
                } else {
                    owner.callbacks.authFailed(2003, resultCode, message, "token failed_" + requestId, requestCode, bizKey, startTime, timeoutMs, endTime);
                }
            } else {
                owner.callbacks.authFailed(2003, 2003, "获取token失败", "token failed_s isEmpty", requestCode, bizKey, startTime, timeoutMs, endTime);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            SdkUtils.logWarn("ExceptionShanYanTask", "mCTCCAuth Exception", e);
            owner.callbacks.authFailed(1014, 1014, "异常", "SDK Exception_mCTCCAuth--Exception_e=" + e, requestCode, bizKey, startTime, timeoutMs, endTime);
        }
    }

    public TelecomAuthListener(AuthManager owner, String prefix, String bizKey, long startTime, long timeoutMs, long endTime, int requestCode) {
        this.owner = owner;
        this.prefix = prefix;
        this.bizKey = bizKey;
        this.startTime = startTime;
        this.timeoutMs = timeoutMs;
        this.endTime = endTime;
        this.requestCode = requestCode;
    }
}
