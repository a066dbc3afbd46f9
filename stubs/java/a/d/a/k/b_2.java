// Stands in for the shipped HTTP client's POST request (a.d.a.k.b_2): params go in a urlencoded form.
package a.d.a.k;

import java.util.List;
import java.util.Map;

import a.d.a.k.c.e;
import okhttp3.FormBody;
import okhttp3.Request;

public class b_2<T> extends e<T, b_2<T>> {
    public b_2(String url) {
        super(url);
    }

    @Override protected void build(Request.Builder builder) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, List<String>> entry : h.a.entrySet()) {
            for (String value : entry.getValue()) {
                form.add(entry.getKey(), value);
            }
        }
        builder.url(b).post(form.build());
    }
}
