// Stands in for the shipped HTTP client's logging interceptor (a.d.a.i.a_2): logs each
// request and response to java.util.logging's Logger of the tag, at level c, as much as b says.
package a.d.a.i;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

public class a_2 implements Interceptor {
    public enum a_3 { NONE, BASIC, HEADERS, BODY }

    public volatile a_3 b = a_3.NONE;
    public volatile Level c = Level.INFO;
    private final Logger logger;

    public a_2(String tag) {
        logger = Logger.getLogger(tag);
    }

    @Override public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        a_3 level = b;
        if (level == a_3.NONE) {
            return chain.proceed(request);
        }
        boolean headers = level == a_3.HEADERS || level == a_3.BODY;
        logger.log(c, "--> " + request.method() + " " + request.url());
        if (headers) {
            if (request.body() != null && request.body().contentType() != null) {
                logger.log(c, "Content-Type: " + request.body().contentType());
            }
            if (request.headers().size() > 0) {
                logger.log(c, request.headers().toString());
            }
        }
        if (level == a_3.BODY && request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            logger.log(c, buffer.readUtf8());
        }
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.log(c, "<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        logger.log(c, "<-- " + response.code() + " " + response.message() + " " + response.request().url()
                + " (" + tookMs + "ms)");
        if (headers) {
            logger.log(c, response.headers().toString());
        }
        if (level == a_3.BODY) {
            logger.log(c, response.peekBody(Long.MAX_VALUE).string());
        }
        return response;
    }
}
