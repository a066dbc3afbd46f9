/*
 * Checks the rules the SDK's requests rest on: how a request is signed and its biz_content
 * encrypted, how server answers and network failures are sorted into business results, where the
 * channel name is read from in the APK, and what attaching in debug mode changes. The signature
 * and the decryption are rebuilt here with MessageDigest and Cipher, apart from the SDK. The
 * channel tests use APK files built byte by byte by apk(), read through ApkContext. Recorder
 * collects every callback in order, so a single list comparison checks both the results and their
 * order.
 */
package com.dorvalia.wisdomgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;

import com.alvanor.sdk.library.DanCommonSDK;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.config.AppConfig;
import app.crypto.AesEncryptor;
import app.net.SignedApiCallback;
import okhttp3.Interceptor;
import sdk.ui.util.SdkUtils;

/** The rules the SDK's requests and its channel rest on. */
public class SdkRulesTest extends GameTestBase {

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        // Gives lower-case hex of the UTF-8 bytes. "%02x" keeps leading zeros (byte 0x0a gives
        // "0a"), so the result is always 32 characters.
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** Records what a SignedApiCallback reports. */
    private static class Recorder extends SignedApiCallback {
        /**
         * Answers are kept in call order. Success is written as "ok data" and an error as "code
         * message data", so one equality test covers every case.
         */
        final List<String> answers = new ArrayList<>();

        @Override
        public void onBusinessSuccess(String data) {
            answers.add("ok " + data);
        }

        @Override
        public void onBusinessError(int code, String message, String data) {
            answers.add(code + " " + message + " " + data);
        }
    }

    @Test
    public void requestIsSignedAndItsBizContentEncryptedWithTheAppSecret() throws Exception {
        startGame();
        // The app key must be set before the request is signed, because it enters both the
        // signature and the AES key.
        AppConfig.appKey = "YOUR_APP_SECRET";
        String url = "https://api.sdkservice.example/api/v1/config/info";
        a.d.a.k.b_2<String> request = new a.d.a.k.b_2<>(url);
        // biz_content is added already encrypted. The empty boolean array means the value is
        // added, not replaced.
        request.h.a("biz_content", AesEncryptor.encryptToHex("phone=13800000000&area_code=86"), new boolean[0]);
        // Running the callback's pre-send hook adds the signing fields to request.h. Everything
        // read below comes from that.
        new Recorder().a(request);

        // The TreeMap sorts keys in ascending order, and only the first value of each key is kept.
        Map<String, String> fields = new TreeMap<>();
        for (Map.Entry<String, List<String>> field : request.h.a.entrySet()) fields.put(field.getKey(), field.getValue().get(0));
        // The signature is taken out, so it is not part of the string it signs.
        String signature = fields.remove("signature");
        StringBuilder base = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            // Builds "k1=v1&k2=v2" with no leading "&". For example, app_id=1 and sign_type=md5
            // give "app_id=1&sign_type=md5".
            base.append(base.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
        }
        // The expected signature is md5 of the sorted fields, then "#", the URL, "#" and the app
        // key.
        assertEquals(md5(base + "#" + url + "#YOUR_APP_SECRET"), signature);
        assertEquals("md5", fields.get("sign_type"));
        assertTrue(fields.keySet().containsAll(List.of("app_id", "device_id", "nonce_str", "timestamp", "channel_id")));

        // The md5 hex of the app key is 32 ASCII characters. It is used as a 32-byte AES key, and
        // its first 16 characters are the IV.
        String key = md5("YOUR_APP_SECRET");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(key.substring(0, 16).getBytes(StandardCharsets.UTF_8)));
        // Putting "10" in front turns the hex into bytes without losing leading zero bytes and
        // without a sign byte. For example, "00ff" becomes {0x10, 0x00, 0xff}, and doFinal skips
        // index 0.
        byte[] encrypted = new java.math.BigInteger("10" + fields.get("biz_content"), 16).toByteArray();
        byte[] plain = cipher.doFinal(encrypted, 1, encrypted.length - 1);
        assertEquals("phone=13800000000&area_code=86", new String(plain, StandardCharsets.UTF_8));
    }

    /**
     * In the response, field a holds the body and field b the error. The SDK's callbacks read them
     * this way.
     */
    private static a.d.a.j.d<String> body(String text) {
        a.d.a.j.d<String> response = new a.d.a.j.d<>();
        response.a = text;
        return response;
    }

    private static a.d.a.j.d<String> failure(Throwable error) {
        a.d.a.j.d<String> response = new a.d.a.j.d<>();
        response.b = error;
        return response;
    }

    @Test
    public void serverAnswersAndFailuresAreSortedIntoBusinessResults() {
        startGame();
        Recorder recorder = new Recorder();
        // b is the success path and a the failure path. As the list below expects, code 200 with
        // data gives the data, and any other code passes its code, message and data. A missing
        // code, an empty body, 200 without data and a non-JSON body each give 404 with a fixed
        // message. Failures are sorted by exception type, and any other IOException gives 100001.
        recorder.b(body("{\"code\":200,\"message\":\"ok\",\"data\":{\"a\":1}}"));
        recorder.b(body("{\"code\":40300,\"message\":\"captcha\",\"data\":{\"captcha\":1}}"));
        recorder.b(body("{\"message\":\"no code\"}"));
        recorder.b(body(""));
        recorder.b(body("{\"code\":200,\"message\":\"ok\"}"));
        recorder.b(body("<html>502 Bad Gateway</html>"));
        recorder.a(failure(new SocketTimeoutException()));
        recorder.a(failure(new UnknownHostException()));
        recorder.a(failure(new ConnectException()));
        recorder.a(failure(new com.google.gson.JsonParseException("bad json")));
        recorder.a(failure(new IOException("reset")));
        assertEquals(List.of(
                "ok {\"a\":1}",
                "40300 captcha {\"captcha\":1}",
                "404 未知错误 null",
                "404 数据解析异常，请稍后重试~ null",
                "404 数据解析异常，请稍后重试~ null",
                "404 数据解析失败,请稍后再试~ null",
                "404 连接超时,请稍后再试~ null",
                "404 网络连接不可用，请稍后重试~ null",
                "404 网络不给力，请稍候重试！~ null",
                "404 数据解析失败,请稍后再试~ null",
                "100001 请求失败异常,请稍后再试~ null"), recorder.answers);
    }

    /** A context whose APK is the given file. */
    public static class ApkContext extends ContextWrapper {
        /**
         * Both sourceDir and getPackageCodePath point at the file, so whichever one the channel
         * reader uses, it reads this APK.
         */
        final File apk;

        public ApkContext(Context base, File apk) {
            super(base);
            this.apk = apk;
        }

        @Override
        public ApplicationInfo getApplicationInfo() {
            // The info is copied, so the base context's own ApplicationInfo is left unchanged.
            ApplicationInfo info = new ApplicationInfo(super.getApplicationInfo());
            info.sourceDir = apk.getPath();
            return info;
        }

        @Override
        public String getPackageCodePath() {
            return apk.getPath();
        }
    }

    /** A small APK: one entry, optionally an APK Signing Block with one pair before the central directory, and a comment. */
    private static File apk(byte[] channelPair, String comment) throws IOException {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("classes.dex"));
            out.write(new byte[]{1, 2, 3});
            out.closeEntry();
            if (comment != null) out.setComment(comment);
        }
        byte[] bytes = zip.toByteArray();
        if (channelPair != null) {
            // The end-of-central-directory record is 22 bytes plus the comment. comment.length()
            // equals its byte count only for ASCII comments.
            int eocd = bytes.length - 22 - (comment == null ? 0 : comment.length());
            ByteBuffer in = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            // The central directory's offset sits 16 bytes into that record.
            int centralDir = in.getInt(eocd + 16);
            // The size counts everything after the first size field: 8 for the pair's length, 4
            // for its id, the value, then 8 for the repeated size and 16 for the magic. A 23-byte
            // pair gives 59, and the block is 67 bytes.
            long size = 8 + 4 + channelPair.length + 24;
            ByteBuffer block = ByteBuffer.allocate((int) size + 8).order(ByteOrder.LITTLE_ENDIAN);
            block.putLong(size).putLong(4 + channelPair.length).putInt(0x71777777).put(channelPair)
                    .putLong(size).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
            ByteBuffer out = ByteBuffer.allocate(bytes.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
            // The block goes directly before the central directory, which is where the signing
            // block is placed.
            out.put(bytes, 0, centralDir).put(block.array()).put(bytes, centralDir, bytes.length - centralDir);
            // The record has moved by the block's length, so its offset field (record plus 16) is
            // rewritten to the central directory's new start.
            out.putInt(centralDir + block.capacity() + eocd - centralDir + 16, centralDir + block.capacity());
            bytes = out.array();
        }
        File file = File.createTempFile("game", ".apk");
        file.deleteOnExit();
        Files.write(file.toPath(), bytes);
        return file;
    }

    @Test
    public void channelComesFromTheSigningBlockThenTheZipCommentThenDefaults() throws Exception {
        MainActivity main = startGame();
        Context app = RuntimeEnvironment.getApplication();
        byte[] pair = "{\"channel\":\"huawei_01\"}".getBytes(StandardCharsets.UTF_8);
        // The signing block's JSON is read first, and getChannelName returns its channel value.
        assertEquals("huawei_01", SdkUtils.getChannelName(new ApkContext(app, apk(pair, null))));
        // readChannelFromApk returns the raw JSON, even when the APK also has a comment.
        assertEquals("{\"channel\":\"huawei_01\"}", SdkUtils.readChannelFromApk(apk(pair, "c")));
        assertEquals("channel_42", SdkUtils.getChannelName(new ApkContext(app, apk(null, "channel_42"))));
        // readChannelFromApk looks only at the signing block. Only getChannelName falls back to
        // the comment.
        assertNull(SdkUtils.readChannelFromApk(apk(null, "channel_42")));
        assertEquals("0", SdkUtils.getChannelName(new ApkContext(app, apk(null, null))));
        // The running test app's APK has neither a block nor a comment, so the SDK reports "0".
        assertEquals("0", DanCommonSDK.getInstance().getChannel(main));
    }

    @Test
    public void debugAttachLogsHttpAndKeepsTheDeviceId() {
        startGame();
        String deviceId = DanCommonSDK.getInstance().getDeviceId();
        // Attaching again in debug mode must keep the device id and must set the shared client's
        // logging interceptor to BODY.
        DanCommonSDK.applicationAttach(RuntimeEnvironment.getApplication(), true);
        assertEquals(deviceId, DanCommonSDK.getInstance().getDeviceId());
        a.d.a.i.a_2 logging = null;
        for (Interceptor interceptor : a.d.a.a_2.a_3.a.c.interceptors()) {
            // The last logging interceptor found wins. If none is found, logging stays null and
            // the next line throws.
            if (interceptor instanceof a.d.a.i.a_2) logging = (a.d.a.i.a_2) interceptor;
        }
        assertEquals(a.d.a.i.a_2.a_3.BODY, logging.b);
        // AppConfig.debugMode is reset to false, so the tests after this one do not run in debug
        // mode.
        AppConfig.debugMode = false;
    }
}
