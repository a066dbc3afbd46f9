/*
 * Base callback for signed requests. Before sending, it sets headers, adds common parameters and
 * appends an MD5 signature over every parameter. Afterwards it turns the outcome into a call to
 * onBusinessSuccess or onBusinessError. Success needs a JSON body whose code is 200 and whose data
 * is a JSON object. Transport failures become code 404 with a message chosen by exception type, or
 * code 100001 for any other cause.
 */
package app.net;

import app.config.AppConfig;
import app.login.support.UserPrefs;
import sdk.ui.util.SdkUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.alvanor.sdk.library.utils.LoggerUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * - 网络请求层
 * - 1、所有网络请求必须先继承自该类，并重写【onBusinessSuccess】和【onBusinessError】方法。
 * - 2、onBusinessSuccess请求成功的回调，具体的数据在回调方法的data中。
 * - 3、onBusinessError请求失败后回调方法，code为错误码，message为错误描述。
 */
public abstract class SignedApiCallback extends a.d.a.d.b_2 {

    /**
     * 请求成功后的回调函数，其中data参数是字符串类型的，并且只有code == 200时才回调该方法。
     */
    public abstract void onBusinessSuccess(String data);

    /**
     * 请求失败后的回调函数，参数为错误代码和错误消息。
     */
    public abstract void onBusinessError(int code, String message, String data);

    /**
     * The User-Agent starts with WebView's default agent for AppConfig.application, so application
     * must already be set. An exception here, including one from addCommonParams, is printed and
     * not rethrown. Anything added before the failure stays on the request, and the later steps
     * are skipped.
     */
    @Override public void a(a.d.a.k.c.e<String, ? extends a.d.a.k.c.e> request) {
        try {
            a.d.a.j.a_2 header = request.i;
            header.a("User-Agent", WebSettings.getDefaultUserAgent(AppConfig.application) +
                    "; MobileSDK/1.0.3 Android/" + Build.VERSION.RELEASE +
                    " Game/" + AppConfig.getAppId() +
                    "/" + SdkUtils.getAppVersionName());
            header.a("auth-token", UserPrefs.getInstance().getAuthToken());
            addCommonParams(request.h, request.b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The signature covers everything in params.a after the common fields are added, including any
     * parameters the caller added earlier, because the whole map is read.
     */
    public final void addCommonParams(a.d.a.j.b_2 params, String url) {
        params.a("app_id", String.valueOf(AppConfig.getAppId()), true);
        params.a("channel_id", SdkUtils.getChannelName(AppConfig.application));
        params.a("platform", "android");
        params.a("device_id", UserPrefs.getInstance().getDeviceId());
        params.a("game_version", SdkUtils.getAppVersionName());
        params.a("sdk_version", "1.0.3");
        // nextInt(8) gives 0–7, so the nonce is 10–17 characters long. nextInt(36) can reach every
        // index of base.
        int length = (random.nextInt(8) + 10);
        String base = "0123456789abcdefghijklmnopqrstuvwxyz";
        StringBuilder sb = new StringBuilder();
        for (int j = 0; j < length; j++) {
            sb.append(base.charAt(random.nextInt(36)));
        }
        // 随机字符串（10-17位）
        params.a("nonce_str", sb.toString());
        // 时间戳（单位：毫秒）
        params.a("timestamp", System.currentTimeMillis() + "");
        // 添加签名方式
        params.a("sign_type", "md5");
        StringBuilder sbStr = new StringBuilder();
        Map<String, String> flatParams = new HashMap<>();
        // Only the first value of each key is signed. Each key's value list must be non-empty,
        // otherwise get(0) throws.
        for(Map.Entry<String,List<String>> entry : params.a.entrySet()){
            flatParams.put(entry.getKey(), entry.getValue().get(0));
        }
        // Sorting makes the string independent of insertion order. With only the common fields,
        // the key order is app_id, channel_id, device_id, game_version, nonce_str, platform,
        // sdk_version, sign_type, timestamp.
        Map<String, String> sortedParams = new TreeMap<>(new ParamKeyComparator(this));
        for (Map.Entry<String, String> entry : flatParams.entrySet()) {
            sortedParams.put(entry.getKey(), entry.getValue());
        }
        //遍历排序的字典,并拼接成a=X&b=Y&c=Z&格式
        for (Map.Entry<String, String> entry : sortedParams.entrySet()) {
            sbStr.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        // This removes the trailing "&". At least seven pairs were added above, so the buffer is
        // never empty here.
        sbStr.delete(sbStr.length()-1, sbStr.length());
        //拼接待签名字符串：参数串#接口路径#appKey
        String baseString = sbStr + "#" + url.replace("https://api.sdk-host.example/", "") + "#" + AppConfig.appKey;
        String signature;
        try{
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, which on Android is UTF-8.
            byte[] digest = md.digest(baseString.getBytes());
            StringBuffer hex = new StringBuffer();
            for (byte b : digest) {
                // Adding 0x100 forces three hex digits, and substring(1, 3) keeps the last two.
                // For example, byte 0x0a gives "10a" and then "0a", so the 16-byte digest becomes
                // 32 characters.
                hex.append(Integer.toHexString((b & 0xff) + 0x100).substring(1, 3));
            }
            signature = hex.toString();
        }catch (Exception e){
            signature = null;
            e.printStackTrace();
        }
        //添加生成签名字段signature
        params.a("signature", signature);
        // The sorted parameter string, one pair per line, is logged only in debug mode.
        if (AppConfig.debugMode) {
            LoggerUtils.d("===============================公共参数排序开始====================================\n"
                    + sbStr.toString().replaceAll("&", "\n"));
            LoggerUtils.d("===============================公共参数排序结束====================================");
        }
    }

    /**
     * A single Random, created when the class loads, serves the nonces of all instances.
     */
    public static final Random random = new Random();

    /**
     * Prints the failure cause and maps its type to a message reported with code 404. A null cause
     * or any unmatched type falls through to code 100001 with a generic message.
     */
    @Override
    public void a(a.d.a.j.d<String> response) {
        if (response.b != null) {
            response.b.printStackTrace();
        }
        String errorMessage;
        if (response.b instanceof UnknownHostException) {
            // If there is no application, or no active network, available stays false and the "no
            // network, check settings" message is chosen.
            boolean available = false;
            Context context = AppConfig.application;
            if (context != null) {
                ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = conn.getActiveNetworkInfo();
                if (netInfo != null) {
                    available = netInfo.isAvailable();
                }
            }
            errorMessage = available ? "网络连接不可用，请稍后重试~" : "当前无网络，请检查你的网络设置";
        } else if (response.b instanceof SocketTimeoutException || response.b instanceof TimeoutException) {
            errorMessage = "连接超时,请稍后再试~";
        } else if (response.b instanceof ConnectException) {
            errorMessage = "网络不给力，请稍候重试！~";
        } else if (response.b instanceof com.google.gson.JsonParseException) {
            errorMessage = "数据解析失败,请稍后再试~";
        } else {
            onBusinessError(100001, "请求失败异常,请稍后再试~", null);
            return;
        }
        onBusinessError(404, errorMessage, null);
    }

    /**
     * An empty body, a body without a code key, or code 200 without an object in data each yield
     * 404. Any other code is passed on with the server's message and data text.
     */
    @Override public void b(a.d.a.j.d<String> response) {
        try {
            String responseResult = response.a;
            if(!TextUtils.isEmpty(responseResult)){
                JSONObject jsonObject = new JSONObject(responseResult);
                if(jsonObject.has("code")){
                    int code = jsonObject.optInt("code");
                    if (code != 200) {
                        // optString returns "" for a missing key, so this path never passes null
                        // as data, unlike the other error paths.
                        onBusinessError(code, jsonObject.optString("message"), jsonObject.optString("data"));
                    } else {
                        //业务层code请求成功,开始解析data内容数据
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            onBusinessSuccess(data.toString());
                        } else {
                            onBusinessError(404, "数据解析异常，请稍后重试~", null);
                        }
                    }
                }else {
                    onBusinessError(404, "未知错误", null);
                }
            }else {
                onBusinessError(404, "数据解析异常，请稍后重试~", null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onBusinessError(404, "数据解析失败,请稍后再试~", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
