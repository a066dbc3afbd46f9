/*
 * Handles the unicom operator's token result. It parses the JSON reply, and on result code 100
 * with a valid access code it builds a token and passes it to AuthManager under the account.
 * Otherwise it reports failure through the owner's callbacks, with the captured request code,
 * account and timing values.
 */
package app.auth.ui;

import com.unicom.online.account.shield.ResultListener;

import org.json.JSONObject;

import sdk.ui.util.SdkUtils;

public class UnicomAuthListener implements ResultListener {
    public final AuthManager owner;
    public final String prefix;
    public final String bizKey;
    public final String account;
    public final long startTime;
    public final long timeoutMs;
    public final long endTime;
    public final int requestCode;



    @Override
    public void onResult(String resultStr) {
        try {
            // An empty or invalid reply fails with 2003 for both codes, without parsing.
            if (SdkUtils.isValidClause(resultStr)) {
                JSONObject resultJson = new JSONObject(resultStr);
                int code = resultJson.optInt("resultCode");
                String msg = resultJson.optString("resultMsg");
                JSONObject data = resultJson.optJSONObject("resultData");
                JSONObject seq = resultJson.optJSONObject("seq");
                // The success code here is 100; any other code fails with 2003 plus the operator's
                // code and message.
                if (100 == code) {
                    if (data != null) {
                        String accessCode = data.optString("accessCode");
                        if (SdkUtils.isValidClause(accessCode)) {
                            // Unlike the telecom path, the key part is bizKey rather than a stored
                            // value: prefix P, bizKey B and access code A give PB,A.
                            String token = prefix+ bizKey + "," + accessCode;
                            // No gateway auth value exists on this path, so an empty string is
                            // passed.
                            AuthManager.notifyAuthResult(owner,account, token, "", startTime, timeoutMs, endTime);
                        } else {
                            // The detail joins the data object and seq; a missing one appears as
                            // null in the text.
                            owner.callbacks.authFailed(2003, code, msg, data + "seq:" + seq, requestCode, account, startTime, timeoutMs, endTime);
                        }
                    } else {
                        owner.callbacks.authFailed(2003, code, msg, data + "seq:" + seq, requestCode, account, startTime, timeoutMs, endTime);
                    }
                } else {
                    owner.callbacks.authFailed(2003, code, msg, data + "seq:" + seq, requestCode, account, startTime, timeoutMs, endTime);
                }
            } else {
                owner.callbacks.authFailed(2003, 2003, "获取token失败", "token failed_s isEmpty", requestCode, account, startTime, timeoutMs, endTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SdkUtils.logWarn("ExceptionShanYanTask", "mCUCCAuth Exception", e);
            owner.callbacks.authFailed(1014, 1014, "异常", "SDK Exception_mCUCCAuth--Exception_e=" + e, requestCode, account, startTime, timeoutMs, endTime);
        }

    }

    public UnicomAuthListener(AuthManager owner, String prefix, String bizKey, String account, long startTime, long timeoutMs, long endTime, int requestCode) {
        this.owner = owner;
        this.prefix = prefix;
        this.bizKey = bizKey;
        this.account = account;
        this.startTime = startTime;
        this.timeoutMs = timeoutMs;
        this.endTime = endTime;
        this.requestCode = requestCode;

    }
}
