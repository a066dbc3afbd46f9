// Stands in for the shipped HTTP client's request base (a.d.a.k.c.e): url b, params h, headers i;
// a(callback) sends it through a.d.a.a_2's OkHttpClient and answers on the main thread.
package a.d.a.k.c;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import a.d.a.j.a_2;
import a.d.a.j.d;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class e<T, R extends e> {
    public String b;
    public a.d.a.j.b_2 h = new a.d.a.j.b_2();
    public a_2 i = new a_2();

    public e(String url) {
        b = url;
    }

    /** Sets the url (with the params where they go) and the method. */
    protected abstract void build(Request.Builder builder);

    @SuppressWarnings("unchecked")
    public void a(final a.d.a.d.b_2 callback) {
        callback.a((e) this);
        Request.Builder builder = new Request.Builder();
        i.a.forEach(builder::header);
        build(builder);
        final a.d.a.a_2 client = a.d.a.a_2.a_3.a;
        final Handler main = new Handler(Looper.getMainLooper());
        client.c.newCall(builder.build()).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException ex) {
                d<String> response = new d<>();
                response.b = ex;
                main.post(() -> callback.a(response));
            }

            @Override public void onResponse(Call call, Response res) {
                try (ResponseBody body = res.body()) {
                    if (!res.isSuccessful()) throw new IOException("HTTP " + res.code());
                    d<String> response = new d<>();
                    response.a = body.string();
                    main.post(() -> callback.b(response));
                } catch (IOException ex) {
                    onFailure(call, ex);
                }
            }
        });
    }
}
