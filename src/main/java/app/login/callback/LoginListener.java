package app.login.callback;

import app.loading.LoadingListener;

/**
 * 手机号登录接口列表
 */
public interface LoginListener extends LoadingListener {

    /**
     * 验证码发送成功
     */
    void onSuccess(String phone);

    /**
     * 失败回调
     *
     * @param code    错误码
     * @param message 错误信息
     * @param data    错误数据
     */
    void onFailure(int code, String message, String data);

    /**
     * 游戏登录失败回调
     */
    void onGameLoginFailure(int code, String message, String data);

    //游戏登录成功回调
    void onGameLoginSuccess(String result);

    /**
     * 登录返回接口
     */
    void onLoginResult(String result);
}
