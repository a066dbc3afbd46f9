// Stands in for the shipped HTTP client's request headers (a.d.a.j.a_2).
package a.d.a.j;

import java.util.LinkedHashMap;
import java.util.Map;

public class a_2 {
    public final Map<String, String> a = new LinkedHashMap<>();

    /** Sets the header; a null value is left out (OkHttp accepts none). */
    public void a(String key, String value) {
        if (key != null && value != null) {
            a.put(key, value);
        }
    }
}
