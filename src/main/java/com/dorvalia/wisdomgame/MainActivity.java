/*
 * Connects a Unity game to DanCommonSDK. Public methods pass game events such as init, payment,
 * role creation, level-ups and server entry to the SDK singleton, always with this activity as
 * context. Results go back to Unity as UnitySendMessage calls on the "SDKManager" object.
 * Lifecycle callbacks are forwarded to the SDK, and onResume keeps retrying init until the success
 * callback sets isInit. The back key is routed to the SDK's exit flow, whose callback notifies
 * Unity and then ends the process.
 */
package com.dorvalia.wisdomgame;

import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alvanor.sdk.library.DanCommonSDK;
import com.alvanor.sdk.library.callback.ExitCallbackListener;
import com.alvanor.sdk.library.callback.InitCallbackListener;
import com.alvanor.sdk.library.callback.LoginCallbackListener;
import com.alvanor.sdk.library.callback.LoginOutCallbackListener;
import com.alvanor.sdk.library.callback.PayCallbackListener;
import com.alvanor.sdk.library.callback.RealAuthCallbackListener;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.UUID;

public class MainActivity extends UnityPlayerActivity {
    /**
     * Set in onCreate and read through currentActivity.
     */
    private static MainActivity sInstance=null;

    private int app_id = 0;
    private String app_secret = "YOUR_APP_SECRET";
    /**
     * Set only by the init success callback. It guards both InitSdk and onResume against a second
     * init.
     */
    private boolean isInit = false;

    /**
     * Returns the activity saved by the latest onCreate. If no onCreate has run yet, it builds an
     * instance itself and keeps it.
     */
    public static MainActivity currentActivity(){
        if (sInstance == null) {
            sInstance=new MainActivity();
        }
        return sInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
    }

    public void InitSdk(){
        if(isInit){
            UnityPlayer.UnitySendMessage("SDKManager","InitSuccess","");
            return;
        }
        // A failure leaves isInit false, so the next onResume tries init again.
        DanCommonSDK.getInstance().init(this, app_id, app_secret, new InitCallbackListener() {
            @Override
            public void onSuccess(int code, String msg) {
                // Later InitSdk calls return early and send InitSuccess again.
                isInit = true;
                UnityPlayer.UnitySendMessage("SDKManager","InitSuccess","");
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        }, new ExitCallbackListener() {
            @Override
            public void onExit() {
                // Unity is sent OnExitGame before System.exit(0), because nothing after exit runs.
                UnityPlayer.UnitySendMessage("SDKManager", "OnExitGame", "");
                System.exit(0);

            }
        });

    }

    private void Login(){
        DanCommonSDK.getInstance().login(this, new LoginCallbackListener() {
            @Override
            public void onSuccess(int code, String msg) {
                // The SDK's msg is passed through unchanged as the message argument.
                UnityPlayer.UnitySendMessage("SDKManager", "LoginSuccess", msg);
            }

            @Override
            public void onError(int code, String msg) {
                UnityPlayer.UnitySendMessage("SDKManager", "LoginFailed", "");
            }
        }, new RealAuthCallbackListener() {
            @Override
            public void onSuccess(int code, String msg) {
                // A real-name verification success also reports LoginSuccess with its msg, so
                // Unity sees one message from either path.
                UnityPlayer.UnitySendMessage("SDKManager", "LoginSuccess", msg);
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    public void Pay(String order_id, String product_id, String product_name, String product_desc, String price, String region, int count, String server_id, String role_id){

        DanCommonSDK.getInstance().pay(this, order_id, product_id, product_name, product_desc, price, region, count, server_id, role_id, new PayCallbackListener() {
            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onSuccess(int code, String msg) {

            }
        });
    }

    public void LoginOut(){
        DanCommonSDK.getInstance().loginOut(this, new LoginOutCallbackListener() {
            @Override
            public void onLoginOutSuccess(int code, String msg) {
                // Only success reaches Unity, with the SDK's msg forwarded.
                UnityPlayer.UnitySendMessage("SDKManager", "OnLoginOutSuccess", msg);
            }

            @Override
            public void onLoginOutError(int code, String msg) {

            }
        });

    }

    public void StartHeart(){
        DanCommonSDK.getInstance().startHeart(this);
    }

    public void StopHeart(){
        DanCommonSDK.getInstance().stopHeart(this);
    }

    public void CreateRole(String role_id, String role_name, String server_id, String server_name){
        // The SDK takes server id and name before role id and name, the reverse of this method's
        // parameter order.
        DanCommonSDK.getInstance().createRole(this, server_id, server_name, role_id, role_name);
    }


    public void LevelUpgrade(String role_id, String role_name, String server_id, String server_name, int level){
        // Uses the same server-then-role reordering, with level passed last.
        DanCommonSDK.getInstance().levelUpgrade(this, server_id, server_name, role_id, role_name, level);

    }

    public void SwitchAccount(String role_id, String role_name, String server_id, String server_name){
        // Uses the same server-then-role reordering as CreateRole.
        DanCommonSDK.getInstance().switchAccount(this, server_id, server_name, role_id, role_name);
    }

    public void EnterServer(String server_id, String server_name){
        DanCommonSDK.getInstance().enterServer(this, server_id, server_name);
    }

    public void EnterGame(){
        DanCommonSDK.getInstance().enterGame(this);
    }

    public void ExitGame(String role_id, String role_name, String server_id, String server_name){
        // Uses the same server-then-role reordering as CreateRole.
        DanCommonSDK.getInstance().exitGame(this, server_id, server_name, role_id, role_name);

    }


    public void Exit(){
        DanCommonSDK.getInstance().exit(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Init is retried on every resume until it succeeds. SDK onResume is forwarded whether or
        // not init has finished.
        if(!isInit){
            InitSdk();
        }
        DanCommonSDK.getInstance().onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DanCommonSDK.getInstance().onStop(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        DanCommonSDK.getInstance().onDestroy(this);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {


        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Only the back key's ACTION_DOWN is consumed and sent to Exit. The matching
                // ACTION_UP breaks out and reaches super.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    Exit();
                    return true;
                }
                break;
        }

        return super.dispatchKeyEvent(event);

    }

    //当屏幕旋转（屏幕方向、屏幕比例）时调用这个方法
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // The new dp sizes go only to standard output. The Unity message carries an empty string.
        System.out.println("screenWidthDp!"+newConfig.screenWidthDp);
        System.out.println("screenHeightDp!"+newConfig.screenHeightDp);
        UnityPlayer.UnitySendMessage("SDKManager", "OnConfigurationChanged", "");
    }

    public String getAndroidID() {
        String androidId = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Settings may return null. An empty string is returned instead, which then feeds the hash
        // in getDeviceUUid.
        if (androidId == null) {
            return "";
        } else {
            return androidId;
        }
    }

    private String getDeviceUUid() {
        final String defaultId = getAndroidID();
        // Both halves come from the same 32-bit hashCode. The high 64 bits hold the sign-extended
        // hash, and the low 64 bits hold the hash shifted into their top 32 bits. For example,
        // hash 1 gives 00000000-0000-0001-0000-000100000000.
        final UUID uuid = new UUID((long) defaultId.hashCode(),
                ((long) defaultId.hashCode() << 32));
        return uuid.toString();
    }
    /**
     * Returns the id derived from the Android ID, so repeated calls on one device give the same
     * value.
     */
    public  String getUUID(){
        String uniqueId = getDeviceUUid();
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = UUID.randomUUID().toString();
        }
        return  uniqueId;
    }

}
