// Stand-in for the SDK's server (sign-in, billing, config, event trace, heartbeat socket): not the
// real server, a plain in-process one for the tests and the start example. HTTPS on 127.0.0.1:443
// for every host in stubs/hosts, answers computed from each request.
package sdkserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public class SdkServer {

    /** The one game it knows (MainActivity's). */
    public static final String APP_ID = "0";
    public static final String APP_SECRET = "YOUR_APP_SECRET";

    /** Every host the certificate names (the same as stubs/hosts). */
    static final String[] HOSTS = {
            "localhost", "api.sdkservice.example", "ws.sdkservice.example", "trace.sdkservice.example",
            "apisdk.example", "apisdk.vendor.example", "apisdk.gamesdk.example", "apisdk.sdkvendor.example",
            "api.sdk-host.example", "static.sdk-host.example", "api.pay.gamepay.example",
            "static.example", "static.gamesdk.example", "static.vendor.example"};

    /** Config answer; tests may switch them. */
    public int wxLogin = 1;
    public int qqLogin = 1;
    public int phoneLogin = 1;

    /** One trace event: the name from dt's "event" and the whole dt JSON. */
    public static class Event {
        public final String name;
        public final JsonObject dt;

        Event(String name, JsonObject dt) {
            this.name = name;
            this.dt = dt;
        }
    }

    /** One order made by pay/url: its sn and the decrypted order fields. */
    public static class Order {
        public final String sn;
        public final Map<String, String> fields;
        /** How the order was paid; null while unpaid. */
        volatile String payType;

        Order(String sn, Map<String, String> fields) {
            this.sn = sn;
            this.fields = fields;
        }
    }

    static class User {
        final String id;
        final String nickname;
        final String authToken;
        volatile boolean verified = true;

        User(String id, String nickname, String authToken) {
            this.id = id;
            this.nickname = nickname;
            this.authToken = authToken;
        }
    }

    public final List<Event> events = new CopyOnWriteArrayList<>();
    public final List<String> socketMessages = new CopyOnWriteArrayList<>();
    public final List<Order> orders = new CopyOnWriteArrayList<>();
    /** Heartbeat connections opened so far. */
    public final AtomicInteger socketConnections = new AtomicInteger();

    /**
     * Users, tokens and SMS codes live only in these maps, unlike a real account server. They are
     * lost at shutdown, and each new SdkServer starts again at user id 10001.
     */
    final Map<String, User> usersByName = Collections.synchronizedMap(new HashMap<>());
    final Map<String, User> usersByToken = Collections.synchronizedMap(new HashMap<>());
    final Map<String, String> smsCodes = Collections.synchronizedMap(new HashMap<>());
    final Map<String, Long> smsSentAt = Collections.synchronizedMap(new HashMap<>());
    final SecureRandom random = new SecureRandom();
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    int nextUserId = 10001;

    final MockWebServer http = new MockWebServer();
    HeartbeatServer heartbeat;

    public static SdkServer start() {
        SdkServer server = new SdkServer();
        try {
            server.heartbeat = server.new HeartbeatServer();
            server.heartbeat.start();
            server.heartbeat.started.await();
            HeldCertificate.Builder certificate = new HeldCertificate.Builder().commonName("sdk server stand-in");
            for (String host : HOSTS) {
                certificate.addSubjectAlternativeName(host);
            }
            HandshakeCertificates certificates = new HandshakeCertificates.Builder()
                    .heldCertificate(certificate.build()).build();
            server.http.useHttps(certificates.sslSocketFactory(), false);
            server.http.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    try {
                        return server.answer(request);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return new MockResponse().setResponseCode(500);
                    }
                }
            });
            server.http.start(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), 443);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return server;
    }

    public void shutdown() {
        try {
            http.shutdown();
            heartbeat.stop(1000);
        } catch (IOException | InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The last code sent to this phone, or null. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The user with this phone (or login name: WeChat code, QQ open_id, one-key token) has no real name yet. */
    public void requireRealName(String phoneOrLoginName) {
        user(phoneOrLoginName).verified = false;
    }

    public void markPaid(String sn, String payType) {
        Order order = order(sn);
        if (order == null) throw new IllegalArgumentException("no order " + sn);
        order.payType = payType;
    }

    public String wsUrl() {
        return "ws://ws.sdkservice.example:" + heartbeat.getPort() + "/";
    }

    MockResponse answer(RecordedRequest request) throws Exception {
        // HTTP/2 requests carry the host as :authority
        String host = request.getHeader("Host") != null ? request.getHeader("Host") : request.getHeader(":authority");
        String path = request.getPath();
        if ("GET".equals(request.getMethod())) {
            if ("trace.sdkservice.example".equals(host) && path.startsWith("/t.gif?")) {
                String dtText = request.getRequestUrl().queryParameter("dt");
                JsonObject dt = JsonParser.parseString(dtText).getAsJsonObject();
                events.add(new Event(dt.get("event").getAsString(), dt));
                return new MockResponse();
            }
            return new MockResponse().setResponseCode(404);
        }
        String endpoint = host + path;
        Map<String, String> form = readForm(request.getBody().clone().readUtf8());
        if (!APP_ID.equals(form.get("app_id"))) {
            return fail(40400, "游戏不存在", null);
        }
        if (!sign(form, "https://" + endpoint).equals(form.get("signature"))) {
            return fail(40400, "签名错误", null);
        }
        Map<String, String> p = new HashMap<>(form);
        if (form.containsKey("biz_content")) {
            String plain;
            try {
                plain = decrypt(form.get("biz_content"));
            } catch (Exception e) {
                return fail(40001, "biz_content解密失败", null);
            }
            for (String pair : plain.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) p.put(pair.substring(0, i), pair.substring(i + 1));
            }
        }
        User current = usersByToken.get(String.valueOf(request.getHeader("auth-token")));
        switch (endpoint) {
            case "api.sdkservice.example/api/v1/config/info": {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("wx_login", wxLogin);
                data.put("qq_login", qqLogin);
                data.put("phone_login", phoneLogin);
                data.put("sy_app_id", "sy-stand-in");
                data.put("tcaptcha_url", "https://static.sdk-host.example/mgame/sdk/tcaptcha/app.html?appId=stand-in");
                return ok(data);
            }
            case "apisdk.example/api/v1/sms/send-code": {
                String phone = p.get("phone");
                if (isEmpty(phone)) return fail(40001, "手机号不能为空", null);
                Long last = smsSentAt.get(phone);
                if (last != null && System.currentTimeMillis() - last < 60_000 && isEmpty(p.get("captcha_ticket"))) {
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("captcha", 1);
                    return fail(40300, "发送过于频繁，请完成验证", data);
                }
                // No SMS leaves the process. The six-digit code is only printed and kept in
                // smsCodes, where smsCode(phone) lets a test read it back.
                String code = String.format("%06d", random.nextInt(1_000_000));
                smsCodes.put(phone, code);
                smsSentAt.put(phone, System.currentTimeMillis());
                System.out.println("[SMS to +" + p.get("area_code") + " " + phone + "] 您的验证码是 " + code);
                return ok(null);
            }
            case "apisdk.vendor.example/api/v1/auth/phone": {
                String phone = p.get("phone");
                String code = smsCodes.get(phone);
                if (code == null || !code.equals(p.get("code"))) return fail(40002, "验证码错误", null);
                return login(phone);
            }
            // The WeChat code, QQ open_id and one-key token are used as the login name as they
            // stand. Nothing exchanges or checks them with WeChat, QQ or the carrier. Any
            // non-empty value signs in, and the same value always maps to the same user, whom
            // user() makes on first sight.
            case "apisdk.vendor.example/api/v1/auth/wx":
                return isEmpty(p.get("code")) ? fail(40001, "缺少code", null) : login(p.get("code"));
            case "apisdk.example/api/v1/auth/qq":
                return isEmpty(p.get("open_id")) ? fail(40001, "缺少open_id", null) : login(p.get("open_id"));
            case "apisdk.example/api/v1/auth/phone-onekey-login":
                return isEmpty(p.get("token")) ? fail(40001, "缺少token", null) : login(p.get("token"));
            case "apisdk.vendor.example/api/v1/user/real-name": {
                if (current == null) return fail(401, "登录已失效，请重新登录", null);
                if (isEmpty(p.get("real_name"))) return fail(40202, "请输入真实姓名", null);
                // Only the ID number's form and check character are tested. The name and number
                // are matched against no register, so any well-formed pair verifies the current
                // user.
                if (!validIdCard(p.get("id_card"))) return fail(40202, "身份证号格式不正确", null);
                current.verified = true;
                return ok(null);
            }
            case "api.sdkservice.example/api/v1/game/login":
            case "apisdk.example/api/v1/game/login":
            case "apisdk.vendor.example/api/v1/game/login": {
                if (current == null) return fail(401, "登录已失效，请重新登录", null);
                if (!current.verified) return fail(40204, "请先完成实名认证", userData(current));
                Map<String, Object> callback = new LinkedHashMap<>();
                callback.put("user_id", current.id);
                callback.put("token", randomHex());
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("ws", wsUrl());
                data.put("callback", callback);
                return ok(data);
            }
            case "apisdk.gamesdk.example/api/v1/user/info": {
                User user = usersByToken.get(String.valueOf(p.get("auth_token")));
                if (user == null || !user.id.equals(p.get("user_id"))) return fail(401, "登录已失效，请重新登录", null);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("user_center_url", "https://static.gamesdk.example/user/center.html?user_id=" + user.id);
                return ok(data);
            }
            case "apisdk.sdkvendor.example/api/v1/pay/url": {
                if (current == null) return fail(401, "登录已失效，请重新登录", null);
                Map<String, String> fields = new LinkedHashMap<>(p);
                fields.put("user_id", current.id);
                // No payment is taken. The order stays unpaid, with status 0 in pay/query, until
                // markPaid is called. A GET to the returned h5/pay url gets 404 from answer, since
                // only trace GETs are served.
                Order order = new Order("SN" + System.currentTimeMillis() + (orders.size() + 1), fields);
                orders.add(order);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("sn", order.sn);
                data.put("url", "https://apisdk.sdkvendor.example/h5/pay?sn=" + order.sn);
                return ok(data);
            }
            case "apisdk.sdkvendor.example/api/v1/pay/query": {
                Order order = order(p.get("sn"));
                if (order == null) return fail(40404, "订单不存在", null);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("sn", order.sn);
                data.put("status", order.payType != null ? 1 : 0);
                data.put("pay_type", order.payType != null ? order.payType : "");
                data.put("product_name", order.fields.get("product_name"));
                data.put("product_id", order.fields.get("product_id"));
                // money is in fen
                data.put("money_yuan", parseInt(order.fields.get("money")) / 100);
                return ok(data);
            }
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    MockResponse login(String name) {
        User user = user(name);
        if (!user.verified) return fail(40204, "请先完成实名认证", userData(user));
        return ok(userData(user));
    }

    User user(String name) {
        synchronized (usersByName) {
            User user = usersByName.get(name);
            if (user == null) {
                String id = String.valueOf(nextUserId++);
                user = new User(id, "玩家" + id, randomHex());
                usersByName.put(name, user);
                usersByToken.put(user.authToken, user);
            }
            return user;
        }
    }

    Order order(String sn) {
        for (Order order : orders) {
            if (order.sn.equals(sn)) return order;
        }
        return null;
    }

    static Map<String, Object> userData(User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_id", user.id);
        data.put("nickname", user.nickname);
        data.put("auth_token", user.authToken);
        return data;
    }

    MockResponse ok(Map<String, Object> data) {
        return json(200, "success", data);
    }

    MockResponse fail(int code, String message, Map<String, Object> data) {
        return json(code, message, data);
    }

    MockResponse json(int code, String message, Map<String, Object> data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("message", message);
        body.put("data", data == null ? new LinkedHashMap<>() : data);
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(gson.toJson(body));
    }

    static Map<String, String> readForm(String body) {
        Map<String, String> form = new HashMap<>();
        if (body.isEmpty()) return form;
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            form.putIfAbsent(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    /** Sorted k=v&… of every field but signature, #, the URL, #, the app secret; MD5 hex. */
    static String sign(Map<String, String> form, String url) {
        StringJoiner fields = new StringJoiner("&");
        for (Map.Entry<String, String> entry : new TreeMap<>(form).entrySet()) {
            if (!entry.getKey().equals("signature")) fields.add(entry.getKey() + "=" + entry.getValue());
        }
        return md5Hex(fields + "#" + url.replace("https://api.sdk-host.example/", "") + "#" + APP_SECRET);
    }

    /** AES/CBC/PKCS5 of hex text; key = MD5 hex of the secret, iv = its first 16 characters. */
    static String decrypt(String hex) throws Exception {
        byte[] encrypted = new byte[hex.length() / 2];
        for (int i = 0; i < encrypted.length; i++) {
            encrypted[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        String key = md5Hex(APP_SECRET);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(key.substring(0, 16).getBytes(StandardCharsets.UTF_8)));
        return new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
    }

    static String md5Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes())) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** 18-character Chinese ID: 17 digits, then the ISO 7064 check character (digit or X). */
    static boolean validIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return false;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    String randomHex() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The heartbeat socket: keeps each message it receives. */
    class HeartbeatServer extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        HeartbeatServer() {
            super(new InetSocketAddress("127.0.0.1", 0));
            setReuseAddr(true);
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            socketConnections.incrementAndGet();
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            socketMessages.add(message);
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            ex.printStackTrace();
            started.countDown();
        }
    }
}
