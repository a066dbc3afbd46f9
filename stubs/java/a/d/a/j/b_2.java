// Stands in for the shipped HTTP client's request parameters (a.d.a.j.b_2), kept in the order added.
package a.d.a.j;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class b_2 {
    public final Map<String, List<String>> a = new LinkedHashMap<>();

    /**
     * Adds the value to the key; with replace[0] true it replaces the key's values instead.
     * A null value is left out, so it is neither signed nor sent.
     */
    public void a(String key, String value, boolean... replace) {
        if (key == null || value == null) {
            return;
        }
        if (replace.length > 0 && replace[0]) {
            a.remove(key);
        }
        a.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }
}
