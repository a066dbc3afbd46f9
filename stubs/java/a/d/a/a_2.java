// Stands in for the shipped HTTP client's global settings (a.d.a.a_2): the one OkHttpClient
// that every request goes through, and the retry count.
package a.d.a;

import android.app.Application;

import okhttp3.OkHttpClient;

public class a_2 {
    public Application a_4;
    public OkHttpClient c;
    /** The retry count its caller sets (0); this stand-in sends each request once. */
    public int d;

    public static class a_3 {
        public static final a_2 a = new a_2();
    }
}
