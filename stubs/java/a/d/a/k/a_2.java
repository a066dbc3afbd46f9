// Stands in for the shipped HTTP client's GET request (a.d.a.k.a_2): params go in the query string.
package a.d.a.k;

import java.util.List;
import java.util.Map;

import a.d.a.k.c.e;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class a_2<T> extends e<T, a_2<T>> {
    public a_2(String url) {
        super(url);
    }

    @Override protected void build(Request.Builder builder) {
        HttpUrl.Builder url = HttpUrl.get(b).newBuilder();
        for (Map.Entry<String, List<String>> entry : h.a.entrySet()) {
            for (String value : entry.getValue()) {
                url.addQueryParameter(entry.getKey(), value);
            }
        }
        builder.url(url.build()).get();
    }
}
