/*
 * Receives one-key login results: the raw result string, or a hint text on failure.
 */
package app.login.callback;

import app.loading.LoadingListener;

public  interface PhoneLoginListener extends LoadingListener {
    //请求结果
    void onResult(String result);
    //失败提示信息
    void onHint(String hint);
}
