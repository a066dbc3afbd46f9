// Stands in for Gson's JSON parse exception under its shipped (obfuscated) name a.c.a.r.
package a.c.a;

import com.google.gson.JsonParseException;

public class r extends JsonParseException {
    public r(String message) {
        super(message);
    }
}
