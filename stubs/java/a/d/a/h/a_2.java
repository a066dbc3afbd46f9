// Stands in for the shipped HTTP client's SSL helper (a.d.a.h.a_2): the no-argument a()
// gives a socket factory whose trust manager accepts any certificate.
package a.d.a.h;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class a_2 {
    public static class c {
        public SSLSocketFactory a;
        public X509TrustManager b;
    }

    public static c a() {
        X509TrustManager trustAll = new X509TrustManager() {
            @Override public void checkClientTrusted(X509Certificate[] chain, String authType) {}
            @Override public void checkServerTrusted(X509Certificate[] chain, String authType) {}
            @Override public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
        };
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{trustAll}, null);
            c config = new c();
            config.a = context.getSocketFactory();
            config.b = trustAll;
            return config;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
