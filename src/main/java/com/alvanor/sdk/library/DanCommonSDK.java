/*
 * Game SDK entry point: a lazily created singleton that links the host game to login, payment, a
 * socket heartbeat and event tracing. The static applicationAttach overloads prepare AppConfig,
 * the shared HTTP client and a persistent device id. init stores the app id, key and listeners.
 * Only when the "dan_is_install" preference is true does it request remote config, and success
 * sets checkInit, which gates login, pay, game data, heartbeat and most trace events. onResume,
 * onStop, stopHeart and onDestroy reconnect, close or drop the socket client. Every event goes
 * through trace, which wraps it in a common parameter map.
 */
package com.alvanor.sdk.library;

import app.config.AppConfig;
import app.login.support.ActivityStack;
import app.login.support.ToastUtils;
import app.login.support.UserPrefs;
import app.net.DefaultApiCallback;
import app.net.HttpClientInitializer;
import app.net.SignedApiCallback;
import app.network.NetworkStateReceiver;
import app.network.SocketClient;
import sdk.ui.util.SdkUtils;

import a.d.a.k.a_2;
import a.d.a.k.b_2;
import a.d.a.k.c.e;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.alvanor.sdk.library.callback.CenterInfoCallbackListener;
import com.alvanor.sdk.library.callback.ExitCallbackListener;
import com.alvanor.sdk.library.callback.InitCallbackListener;
import com.alvanor.sdk.library.callback.LoginCallbackListener;
import com.alvanor.sdk.library.callback.LoginOutCallbackListener;
import com.alvanor.sdk.library.callback.PayCallbackListener;
import com.alvanor.sdk.library.callback.RealAuthCallbackListener;
import com.alvanor.sdk.library.gson.GsonConvert;
import com.alvanor.sdk.library.ui.DanCenterInfoActivity;
import com.alvanor.sdk.library.ui.DanH5PaySdkActivity;
import com.alvanor.sdk.library.ui.ExitSdkActivity;
import com.alvanor.sdk.library.ui.ShanYanLoginActivity;
import com.alvanor.sdk.library.ui.TipsSdkActivity;
import com.alvanor.sdk.library.ui.UserAgreementActivity;
import com.alvanor.sdk.library.utils.LoggerUtils;

import java.net.URI;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class DanCommonSDK {

    /**
     * Volatile so the double-checked locking in getInstance never lets a thread see a reference to
     * a partly built instance.
     */
    private volatile static DanCommonSDK sFlashCommonSDK = null;

    private DanCommonSDK() {

    }

    /**
     * Created and registered only in init's installed branch; onDestroy unregisters it through the
     * activity it receives and clears the field.
     */
    private NetworkStateReceiver mNetWorkStateReceiver;

    /**
     * The receiver's owner: it reaches the socket client through sdk to reconnect it.
     */
    public static class NetworkStateListener implements NetworkStateReceiver.ReconnectTarget {
        public final DanCommonSDK sdk;

        public NetworkStateListener(DanCommonSDK sdk) {
            this.sdk = sdk;
        }
    }

    /**
     * Starts false and becomes true only in the config request's success callback; a business
     * error sets it back to false. onDestroy does not reset it.
     */
    private boolean checkInit;

    /**
     * Null until the first startHeart with a non-empty socket URL; stopHeart and onDestroy set it
     * back to null, so the next startHeart builds a new client.
     */
    public SocketClient mFlashSocketClient;


    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * stops two racing threads from each creating one.
     */
    public static DanCommonSDK getInstance() {
        if (sFlashCommonSDK == null) {
            synchronized (DanCommonSDK.class) {
                if (sFlashCommonSDK == null) {
                    sFlashCommonSDK = new DanCommonSDK();
                }
            }
        }
        return sFlashCommonSDK;
    }

    /**
     * application初始化操作
     */
    public static void applicationAttach(Application application, boolean debug) {
        // Same as the one-argument overload, except it also sets AppConfig.debugMode. A device id
        // is generated only while the stored one is empty, so later attaches keep the same id. Any
        // exception is printed and swallowed, so attach never throws to the host.
        try {
            AppConfig.application = application;
            AppConfig.debugMode = debug;
            if (HttpClientInitializer.instance == null) {
                HttpClientInitializer.instance = new HttpClientInitializer();
            }
            HttpClientInitializer httpClientInitializer = HttpClientInitializer.instance;
            httpClientInitializer.application = application;
            httpClientInitializer.initHttpClient();
            if (TextUtils.isEmpty(UserPrefs.getInstance().getDeviceId())) {
                UserPrefs.getInstance();
                SdkUtils.putPrefsValue("dan_user", "deviceId", getRandomString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * application初始化操作
     */
    public static void applicationAttach(Application application) {
        // Leaves AppConfig.debugMode untouched, so it keeps whatever value it already had.
        try {
            AppConfig.application = application;
            if (HttpClientInitializer.instance == null) {
                HttpClientInitializer.instance = new HttpClientInitializer();
            }
            HttpClientInitializer httpClientInitializer = HttpClientInitializer.instance;
            httpClientInitializer.application = application;
            httpClientInitializer.initHttpClient();
            if (TextUtils.isEmpty(UserPrefs.getInstance().getDeviceId())) {
                UserPrefs.getInstance();
                SdkUtils.putPrefsValue("dan_user", "deviceId", getRandomString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化
     *
     * @param appId             CP的游戏id
     * @param appKey            CP的游戏密钥
     * @param initCallback      初始化结果回调
     * @param exitCallback      退出的结果回调
     */
    public void init(final Activity activity, final int appId, final String appKey,
                     InitCallbackListener initCallback, ExitCallbackListener exitCallback) {
        // Listeners, app id and key are stored before the install check, so they are set even when
        // the rest of init is skipped.
        try {
            AppConfig.currentActivity = activity;
            SdkUtils.exitListener = exitCallback;
            SdkUtils.initListener = initCallback;
            AppConfig.appId = appId;
            AppConfig.appKey = appKey;
            UserPrefs.getInstance();
            // Without the install flag nothing is requested or registered and checkInit stays
            // false. Every gated call then fails with 404 or does nothing until a later init runs
            // with the flag set.
            if ((boolean) SdkUtils.getPrefsValue("dan_user",
                    "dan_is_install", false)) {
                //请求配置信息
                new b_2<String>("https://api.sdkservice.example/api/v1/config/info")
                        .a(new SignedApiCallback() {
                            @Override
                            public void onBusinessSuccess(String jsonData) {
                                // Set before the body is parsed, so an empty or malformed config
                                // still counts as a successful init and triggers onSuccess.
                                checkInit = true;
                                if (!TextUtils.isEmpty(jsonData)) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(jsonData);
                                        // optInt returns 0 for a missing or non-numeric key, so
                                        // only an explicit 1 enables a login type: {"wx_login":1}
                                        // gives true, while 2 or an absent key gives false.
                                        AppConfig.wxLoginEnabled = jsonObject.optInt("wx_login") == 1;
                                        AppConfig.qqLoginEnabled = jsonObject.optInt("qq_login") == 1;
                                        AppConfig.phoneLoginEnabled = jsonObject.optInt("phone_login") == 1;
                                        AppConfig.shanYanAppId = jsonObject.optString("sy_app_id");
                                        AppConfig.captchaUrl = jsonObject.optString("tcaptcha_url");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (SdkUtils.initListener != null) {
                                    SdkUtils.initListener.onSuccess(200, "SDK初始化成功");
                                }
                            }

                            @Override
                            public void onBusinessError(int code, String message, String jsonData) {
                                checkInit = false;
                                if (SdkUtils.initListener != null) {
                                    // The listener always receives 404 whatever code the server
                                    // sent. Code 40400 additionally opens TipsSdkActivity showing
                                    // the server message.
                                    SdkUtils.initListener.onFailed(404, message);
                                }
                                if (code == 40400) {
                                    Intent intent = new Intent(activity, TipsSdkActivity.class);
                                    intent.putExtra("tips", message);
                                    activity.startActivity(intent);
                                }
                            }
                        });
                // Runs right after the callback is handed over, without waiting for the config
                // result, so the receiver exists even if config later fails.
                mNetWorkStateReceiver = new NetworkStateReceiver(new NetworkStateListener(this));
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                activity.registerReceiver(mNetWorkStateReceiver, intentFilter);
                // trace does not check checkInit, so the "start" event is sent whatever the config
                // outcome.
                trace(activity, "start", new HashMap<>());
                LoggerUtils.d("start====================启动事件执行啦");
            } else {
                LoggerUtils.e("init: 请先调用onResume方法，执行用户协议");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开登录页面
     */
    public void login(Activity activity, LoginCallbackListener loginListener,
                      RealAuthCallbackListener realAuthListener) {
        try {
            // Stored globally before the init check, so the login screen and its outcome can reach
            // them through SdkUtils.
            SdkUtils.loginListener = loginListener;
            SdkUtils.realAuthListener = realAuthListener;
            // After a successful init the login screen opens with change_account set to
            // phone_one_key_login. Otherwise it still opens, without that extra, and the listener
            // also receives a 404 error.
            if (checkInit) {
                Intent intent = new Intent(activity, ShanYanLoginActivity.class);
                intent.putExtra("change_account", "phone_one_key_login");
                activity.startActivity(intent);
            } else {
                activity.startActivity(new Intent(activity, ShanYanLoginActivity.class));
                if (SdkUtils.loginListener != null) {
                    SdkUtils.loginListener.onError(404, "SDK初始化失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发起支付
     */
    public void pay(Activity activity, String productName, String productId, String serverId,
                    String serverName, String roleName, String roleId, int money, String extraInfo, String notifyUrl,
                    PayCallbackListener payListener) {
        try {
            SdkUtils.payListener = payListener;
            // Without init no pay screen opens and only the error callback fires. money travels as
            // an int extra, and notifyUrl is sent under the key callback_info.
            if (checkInit) {
                Intent payIntent = new Intent(activity, DanH5PaySdkActivity.class);
                payIntent.putExtra("product_name", productName);
                payIntent.putExtra("product_id", productId);
                payIntent.putExtra("server_id", serverId);
                payIntent.putExtra("server_name", serverName);
                payIntent.putExtra("role_name", roleName);
                payIntent.putExtra("role_id", roleId);
                payIntent.putExtra("money", money);
                payIntent.putExtra("extra", extraInfo);
                payIntent.putExtra("callback_info", notifyUrl);
                activity.startActivity(payIntent);
            } else {
                if (payListener != null) {
                    payListener.onError(404, "SDK初始化失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取游戏登录数据
     */
    public void getGameDataInfo(final Activity activity, LoginCallbackListener dataCallbackListener) {
        try {
            // Overwrites the listener that login stored, since both use SdkUtils.loginListener.
            SdkUtils.loginListener = dataCallbackListener;
            if (checkInit) {
                new b_2<String>("https://api.sdkservice.example/api/v1/game/login")
                        .a(new SignedApiCallback() {
                            @Override
                            public void onBusinessSuccess(String jsonData) {
                                // The listener fires only when the body parses and contains a
                                // "callback" object, and it receives that object re-serialized. An
                                // empty body, a missing key or a parse error produces no callback
                                // at all.
                                if (!TextUtils.isEmpty(jsonData)) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(jsonData);
                                        JSONObject callback = jsonObject.optJSONObject("callback");
                                        if (SdkUtils.loginListener != null && callback != null) {
                                            SdkUtils.loginListener.onSuccess(200, callback.toString());
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onBusinessError(int code, String message, String jsonData) {
                                if (SdkUtils.loginListener != null) {
                                    // As in init, the error is always reported as 404 and the
                                    // server code is dropped.
                                    SdkUtils.loginListener.onError(404, message);
                                }
                            }
                        });
            } else {
                if (dataCallbackListener != null) {
                    dataCallbackListener.onError(404, "SDK初始化失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动心跳 建立连接
     */
    public void startHeart(final Activity activity) {
        // Does nothing, and reports nothing, when init has not succeeded.
        if (checkInit) {
            try {
                // The socket target is the stored socket address read as a URI; an empty one skips
                // the connection, and a malformed one throws inside URI.create and ends up in the
                // catch below.
                if (!TextUtils.isEmpty(AppConfig.socketUrl)) {
                    URI uri = URI.create(AppConfig.socketUrl);
                    // The first call builds the client and connects; later calls reuse it, send
                    // the switch-account message only when it is open, and then reconnect.
                    if (mFlashSocketClient == null) {
                        // An anonymous subclass with an empty body, so it behaves exactly like
                        // SocketClient.
                        mFlashSocketClient = new SocketClient(uri) {
                        };
                        mFlashSocketClient.connect();
                    } else {
                        if (!mFlashSocketClient.isClosed()) {
                            if (mFlashSocketClient.isOpen()) {
                                mFlashSocketClient.send("{\"ver\":1,\"op\":4,\"data\":{\"action\":\"switchAccount\"}}");//连接后发送切换账号消息
                                LoggerUtils.e("发送切换账号消息：{\"ver\":1,\"op\":4,\"data\":{\"action\":\"switchAccount\"}}");
                            }
                        }
                        // Reached even when the client was open, so an open connection is
                        // reconnected right after the switch-account message is sent.
                        mFlashSocketClient.reconnectBlocking();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LoggerUtils.e("startHeart-----------" + e.toString());
            }
        }
    }

    public void onResume(Activity activity) {
        try {
            UserPrefs.getInstance();
            // With the install flag set, a client that exists and is closed, for example after
            // onStop, is reconnected. A null client is left for startHeart to create.
            if ((boolean) SdkUtils.getPrefsValue("dan_user",
                    "dan_is_install", false)) {
                if (mFlashSocketClient != null) {
                    if (mFlashSocketClient.isClosed()) {
                        try {
                            mFlashSocketClient.reconnectBlocking();
                        } catch (InterruptedException e) {
                            LoggerUtils.d("onResume:" + e.toString());
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // init stores exitListener even when the install flag is false, so the agreement
                // screen appears only once init has run. Calling onResume before init only logs.
                if (SdkUtils.exitListener != null) {
                    activity.startActivity(new Intent(activity, UserAgreementActivity.class));
                    LoggerUtils.d("onResume: 被执行了-------------------");
                } else {
                    LoggerUtils.d("Delegate.sExitCallbackListener: 未被初始化-------------------");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止 发送下线消息并关闭连接
     */
    public void onStop(Activity activity) {
        try {
            if (mFlashSocketClient != null) {
                // The exitGame message is sent and the client closed only while it is open. The
                // reference is kept, so onResume can later reconnect it.
                if (mFlashSocketClient.isOpen()) {
                    if (!mFlashSocketClient.isClosed()) {
                        LoggerUtils.d("发送下线消息：{\"ver\":1,\"op\":4,\"data\":{\"action\":\"exitGame\"}}");
                        mFlashSocketClient.send("{\"ver\":1,\"op\":4,\"data\":{\"action\":\"exitGame\"}}");
                        mFlashSocketClient.close();
                    }
                }
            }
            LoggerUtils.d("onStop=================================");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 销毁 关闭连接 退出客户端
     */
    public void onDestroy(Activity activity) {
        try {
            // Finishes every activity in the stack, then unregisters the receiver and closes the
            // socket. Clearing both fields makes the next init and startHeart create fresh
            // objects.
            ActivityStack.getInstance().finishAll();
            if (mNetWorkStateReceiver != null) {
                activity.unregisterReceiver(mNetWorkStateReceiver);
            }
            if (mFlashSocketClient != null) {
                mFlashSocketClient.close();
            }
            mNetWorkStateReceiver = null;
            mFlashSocketClient = null;
            LoggerUtils.d("onDestroy==============================");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void levelUpgrade(Activity activity, String serverId, String serverName,
                             String roleId, String roleName, int level) {
        try {
            if (checkInit) {
                // level is stored as a boxed Integer, so it serializes as a number, while the ids
                // and names stay strings.
                HashMap<String, Object> param = new HashMap<>();
                param.put("server_id", serverId);
                param.put("server_name", serverName);
                param.put("role_id", roleId);
                param.put("role_name", roleName);
                param.put("level", level);
                trace(activity, "role_upgrade", param);
                LoggerUtils.d("levelUpgrade====================等级推送事件执行啦");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void createRole(Activity activity, String serverId, String serverName,
                           String roleId, String roleName) {
        try {
            // Also checks activity, although trace would already log and return for a null
            // activity.
            if (checkInit && activity != null) {
                HashMap<String, Object> param = new HashMap<>();
                param.put("server_id", serverId);
                param.put("server_name", serverName);
                param.put("role_id", roleId);
                param.put("role_name", roleName);
                trace(activity, "role_create", param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void inStall(Activity activity) {
        try {
            // Not gated by checkInit, so the install event can be sent before init has succeeded.
            trace(activity, "install", new HashMap<>());
            LoggerUtils.d("install====================安装事件执行啦");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void enterGame(Activity activity) {
        try {
            if (checkInit) {
                trace(activity, "enter_game", new HashMap<>());
                LoggerUtils.d("enter_game===================进游戏事件执行啦");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void enterServer(Activity activity, String serverId, String serverName) {
        try {
            if (checkInit) {
                HashMap<String, Object> param = new HashMap<>();
                param.put("server_id", serverId);
                param.put("server_name", serverName);
                trace(activity, "enter_server", param);
                LoggerUtils.d("enterServer===================进区服事件执行啦");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void exitGame(Activity activity, String serverId, String serverName,
                         String roleId, String roleName) {
        try {
            if (checkInit) {
                HashMap<String, Object> param = new HashMap<>();
                param.put("server_id", serverId);
                param.put("server_name", serverName);
                param.put("role_id", roleId);
                param.put("role_name", roleName);
                trace(activity, "exit_game", param);
                LoggerUtils.d("exit_game===================退出游戏事件执行啦");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void switchAccount(Activity activity, String serverId, String serverName,
                              String roleId, String roleName) {
        try {
            if (checkInit) {
                // The token is cleared before tracing, so centerUserInfo refuses to open until the
                // user logs in again.
                UserPrefs.getInstance().clearAuthToken();
                HashMap<String, Object> param = new HashMap<>();
                param.put("server_id", serverId);
                param.put("server_name", serverName);
                param.put("role_id", roleId);
                param.put("role_name", roleName);
                trace(activity, "switch_account", param);
                LoggerUtils.d("switchAccount====================切换账号事件执行啦");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void forceUpdate(Activity activity, String updateUrl) {
        // Has no try/catch, unlike the other public calls, so any exception from openBrowser
        // reaches the caller.
        SdkUtils.openBrowser(activity, updateUrl);
    }

    /**
     * 显示个人中心
     */
    public void centerUserInfo(Activity activity, CenterInfoCallbackListener infoCallbackListener) {
        try {
            // Needs a non-null activity, a successful init and a stored auth token; failing any of
            // them only shows a "please log in" toast. The listener is stored only when the screen
            // actually opens.
            if (activity != null && checkInit && !TextUtils.isEmpty(UserPrefs.getInstance().getAuthToken())) {
                SdkUtils.centerInfoListener = infoCallbackListener;
                Intent intent = new Intent(activity, DanCenterInfoActivity.class);
                activity.startActivity(intent);
            } else {
                ToastUtils.showToast("请先登录~", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出sdk
     */
    public void exit(Activity activity) {
        try {
            Intent intent = new Intent(activity, ExitSdkActivity.class);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登出
     */
    public void loginOut(final Activity activity, LoginOutCallbackListener outCallbackListener) {
        // With a null listener nothing happens, not even token clearing. An exception thrown
        // inside onLoginOutSuccess also lands in the catch, so the error callback can follow the
        // success callback.
        if (outCallbackListener != null) {
            try {
                UserPrefs.getInstance().clearAuthToken();
                outCallbackListener.onLoginOutSuccess(200, "登出成功");
            } catch (Exception e) {
                outCallbackListener.onLoginOutError(404, "登出失败");
            }
        }

    }

    /**
     * 停止心跳
     */
    public void stopHeart(Activity activity) {
        try {
            // Unlike onStop, it sends without checking isOpen; a send failure goes to the catch,
            // and close is then skipped.
            if (mFlashSocketClient != null) {
                LoggerUtils.e("发送下线消息：{\"ver\":1,\"op\":4,\"data\":{\"action\":\"exitGame\"}}");
                mFlashSocketClient.send("{\"ver\":1,\"op\":4,\"data\":{\"action\":\"exitGame\"}}");
                mFlashSocketClient.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Always clears the reference, even after a failure, so the next startHeart builds a
            // new client instead of reconnecting.
            mFlashSocketClient = null;
        }
    }

    /**
     * 获取版本号
     */
    public String getVersion() {
        // Hard-coded, and the same literal is sent as sdk_version in trace, so both must change
        // together.
        return "1.0.3";
    }

    /**
     * 获取渠道号
     */
    public String getChannel(Activity activity) {
        return SdkUtils.getChannelName(activity);
    }

    public String getDeviceId() {
        return UserPrefs.getInstance().getDeviceId();
    }

    /**
     * 获取一个随机的字符串
     */
    public static String getRandomString() {
        // Math.random() lies in [0,1), so this gives [1,10), and times 100000 gives [100000,
        // 1000000). For example 0.5 gives 5.5, then 550000.0, which prints as "550000.0" since
        // doubles below 1e7 print without an exponent.
        double randomNumber=Math.random()*9.0D+1.0D;
        randomNumber*=100000.0D;
        String randomString=randomNumber + "";
        // Appending the current epoch milliseconds makes two calls in the same millisecond collide
        // only if their random parts also match. The combined string then goes through getMd5Hex.
        randomString+=Calendar.getInstance().getTimeInMillis();
        randomString=SdkUtils.getMd5Hex(randomString);
        return randomString;
    }

    public void trace(Activity activity, String event, Map<String, Object> dataMap) {
        try {
            // A null map or activity is logged and dropped, so no event is sent. Callers pass an
            // empty HashMap when they have no data.
            if (dataMap == null) {
                LoggerUtils.e("params： 参数不合法，不能直接传null");
                return;
            }

            if (activity == null) {
                LoggerUtils.e("activity： activity为 null");
                return;
            }

            HashMap<String, Object> paramsMap = new HashMap<>();
            // app_id is sent as a string, and user_id falls back to "" when no user is stored. The
            // channel is read from AppConfig.application, not from the activity passed in.
            paramsMap.put("app_id", "" + AppConfig.appId);
            paramsMap.put("platform", "android");
            UserPrefs.getInstance();
            paramsMap.put("user_id", (String) SdkUtils.getPrefsValue("dan_user",
                    "dan_user_id", ""));
            paramsMap.put("channel_id", SdkUtils.getChannelName(AppConfig.application));
            paramsMap.put("device_id", UserPrefs.getInstance().getDeviceId());
            paramsMap.put("sdk_version", "1.0.3");
            paramsMap.put("game_version", SdkUtils.getAppVersionName());
            paramsMap.put("event", event);
            // The caller's map is nested under "data", so event fields never clash with the common
            // keys above.
            paramsMap.put("data", dataMap);
            e httpRequest = new a_2<String>("https://trace.sdkservice.example/t.gif");
            httpRequest.h.a("ca", "sdk");
            // The whole parameter map, nested data included, is serialized by GsonConvert into the
            // single "dt" value, alongside "ca" and the current millis as "tt".
            httpRequest.h.a("dt", GsonConvert.toJson(paramsMap));
            httpRequest.h.a("tt", String.valueOf(System.currentTimeMillis()), true);
            // An empty DefaultApiCallback subclass, so the response is ignored.
            httpRequest.a(new DefaultApiCallback() {});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
