/*
 * Builds one OkHttpClient and stores it, with application, on a.d.a.a_2.a_3.a. The client gets
 * 60-second read, write and connect timeouts and the SSL settings returned by a.d.a.h.a_2.a().
 * When debugMode is on, a body-level logging interceptor tagged "mobilesdk" is added before the
 * other settings. application must be assigned before initHttpClient is called, because it is
 * copied over as it stands.
 */
package app.net;

import app.config.AppConfig;

import android.app.Application;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

/**
 * <p>HttpClient配置初始化类</p>
 */
public class HttpClientInitializer {

    public static HttpClientInitializer instance;

    public Application application;

    public void initHttpClient() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // log拦截器
        if (AppConfig.debugMode) {
            a.d.a.i.a_2 loggingInterceptor = new a.d.a.i.a_2("mobilesdk");
            if (loggingInterceptor.b == null) {
                throw new NullPointerException("printLevel == null. Use Level.NONE instead.");
            }
            loggingInterceptor.b = a.d.a.i.a_2.a_3.BODY;
            loggingInterceptor.c = Level.INFO;
            builder.addInterceptor(loggingInterceptor);
        }

        // 设置SSL
        a.d.a.h.a_2.c sslConfig = a.d.a.h.a_2.a();
        // These are OkHttp's two-argument form, a socket factory plus a trust manager, taken from
        // fields a and b of sslConfig.
        builder.sslSocketFactory(sslConfig.a, sslConfig.b);

        // 超时设置
        builder.readTimeout(60000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(60000, TimeUnit.MILLISECONDS);

        // 写入全局请求配置
        a.d.a.a_2 httpManager = a.d.a.a_2.a_3.a;
        httpManager.a_4 = application;
        OkHttpClient client = builder.build();
        if (client == null) {
            throw new NullPointerException("okHttpClient == null");
        }
        httpManager.c = client;
        httpManager.d = 0;
    }

}
