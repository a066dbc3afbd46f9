/*
 * Static helpers for an authorization page and its host app. They read a distribution channel from
 * the installed APK, build the privacy-agreement line as clickable spans in a TextView, place
 * views in a RelativeLayout from dp offsets (where -1 means unset), and set status and navigation
 * bar colors. Smaller helpers cover hashing, RSA and AES encryption, Java serialization,
 * preferences, HTTP headers and gated logging. The channel lookup runs getChannelName, then
 * getApkMetaValue, readChannelFromApk, findApkSigningBlock and parseSigningBlockPairs, in that
 * order. setPrivacyTextWithClauses stores the context, UI config and tag in static fields that
 * dispatchPrivacyClick reads later, so it must run before any click is dispatched. The preference
 * helpers need app.config.AppConfig.application set, and getSsoConfigString needs sharedContext
 * set.
 */
package sdk.ui.util;

import sdk.apk.sign.block.ApkSigningBlockResult;
import sdk.apk.sign.block.ApkSigningException;
import sdk.base.lib.core.io.file.FileReaderUtils;
import app.login.support.FirstClickableSpan;
import app.login.support.PrimaryUnderlineSpan;
import app.login.support.SecondClickableSpan;
import app.login.support.SecondaryUnderlineSpan;
import app.login.support.SharedPrefsCompat;
import app.login.support.SpanClickListener;
import sdk.net.http.db.TableSchema;
import sdk.net.http.model.RequestHeaders;
import sdk.ui.auth.config.AppConfig;
import sdk.ui.auth.config.LogConfig;
import app.auth.util.Base64Codec;
import app.auth.util.DeviceUtils;
import app.auth.util.HexConstants;
import app.auth.util.ToastTask;
import app.auth.ui.DeviceInfo;
import app.auth.ui.LinkClickSpan;
import app.auth.ui.PlayerErrorListener;
import app.auth.ui.PlayerPreparedListener;
import app.auth.ui.PrivacyClickListener;
import app.auth.ui.PrivacyClickSpan;
import app.auth.ui.PrivacyTitleSpan1;
import app.auth.ui.PrivacyTitleSpan2;
import app.auth.ui.PrivacyTitleSpan3;
import app.auth.ui.VideoCompletionListener;
import app.ui.VideoPlayerView;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.listener.AuthPageActionListener;
import com.chuanglan.shanyan_sdk.listener.OnClickPrivacyListener;
import com.chuanglan.shanyan_sdk.listener.PricacyOnClickListener;
import com.chuanglan.shanyan_sdk.tool.CLCustomViewSetting;
import com.chuanglan.shanyan_sdk.tool.ConfigPrivacyBean;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.chuanglan.shanyan_sdk.view.CTCCPrivacyProtocolActivity;
import com.alvanor.sdk.library.callback.CenterInfoCallbackListener;
import com.alvanor.sdk.library.callback.ExitCallbackListener;
import com.alvanor.sdk.library.callback.InitCallbackListener;
import com.alvanor.sdk.library.callback.LoginCallbackListener;
import com.alvanor.sdk.library.callback.PayCallbackListener;
import com.alvanor.sdk.library.callback.RealAuthCallbackListener;
import com.alvanor.sdk.library.utils.LoggerUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Headers;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkUtils {
    /**
     * Brand code written by getBrandAdapter. It is only assigned when a brand string matches, so
     * it keeps its last value, 0 at first, between calls.
     */
    public static int brandType;
    /**
     * Clause fragments built by setPrivacyTextWithClauses. Each holds one extra clause name with
     * its separator, or is empty when isValidClause rejects that name; span placement later tests
     * them for emptiness.
     */
    public static String clauseOneText;
    public static String clauseThreeText;
    public static String clauseTwoText;
    /**
     * Full sentence last built by setPrivacyTextWithClauses; every span position there is found by
     * indexOf into this string.
     */
    public static String privacyText;
    /**
     * Working sentence and spannable for setSimplePrivacyText; that method's finally block clears
     * the spannable after it has been handed to the TextView.
     */
    public static StringBuilder privacyBuilder;
    public static SpannableStringBuilder privacySpanText;
    /**
     * Spannable for setPrivacyTextWithClauses, emptied of text and spans in that method's finally
     * block.
     */
    public static SpannableStringBuilder privacySpannable;
    /**
     * Replaced with a new main-looper Handler on each runOnMainThread call.
     */
    public static Handler mainHandler;
    /**
     * uiConfig, appContext and sdkTag are set by setPrivacyTextWithClauses and read by
     * dispatchPrivacyClick, which needs uiConfig to be non-null.
     */
    public static ShanYanUIConfig uiConfig;
    /**
     * Context for the "ssoconfigs" preferences read by getSsoConfigString; it must be set before
     * that call.
     */
    public static Context sharedContext;
    public static Context appContext;
    public static String sdkTag;
    public static LoginCallbackListener loginListener;
    public static PayCallbackListener payListener;
    public static InitCallbackListener initListener;
    public static ExitCallbackListener exitListener;
    public static RealAuthCallbackListener realAuthListener;
    public static CenterInfoCallbackListener centerInfoListener;

    /**
     * Encrypts data as a single RSA block with PKCS#1 v1.5 padding and returns the ciphertext as
     * uppercase hex. Every failure, including input longer than the key allows (key bytes minus
     * 11), is printed and gives "". For a 2048-bit key the ciphertext is 256 bytes, so the result
     * is 512 hex characters.
     */
    public static String encryptWithPublicKey(byte[] data, PublicKey publicKey) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] encrypted = cipher.doFinal(data);
            StringBuffer stringBuffer = new StringBuffer(encrypted.length);
            for (byte b : encrypted) {
                String hex = Integer.toHexString(b & 0xFF);
                // Integer.toHexString drops leading zeros, so byte 0x0A gives "a" and gets a '0'
                // in front to become "0A". The mask b & 0xFF stops negative bytes from
                // sign-extending into "ffffff..".
                if (hex.length() < 2)
                    stringBuffer.append(0);
                stringBuffer.append(hex.toUpperCase());
            }
            return stringBuffer.toString();
        } catch (Exception exception) {
            exception.printStackTrace();
            return "";
        }
    }

    /**
     * Looks up key in a JSON object stored in the installed APK's signing block. The APK path
     * comes from ApplicationInfo.sourceDir, readChannelFromApk extracts the text, and each
     * top-level member is copied into a map as a string. Returns null when the path is unknown,
     * the entry is absent, the text is not valid JSON, or the key is not present.
     */
    public static String getApkMetaValue(Context context, String key) {
        String sourceDir;
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo != null) {
                sourceDir = applicationInfo.sourceDir;
            } else {
                sourceDir = null;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            sourceDir = null;
        }
        HashMap<String, String> map = null;
        if (!TextUtils.isEmpty(sourceDir)) {
            File apkFile = new File(sourceDir);
            try {
                String json = readChannelFromApk(apkFile);
                if (json != null) {
                    JSONObject object = new JSONObject(json);
                    Iterator<?> iterator = object.keys();
                    // The map is created only after parsing succeeds, and a JSONException part way
                    // through the member loop sets it back to null, so partial entries are never
                    // used.
                    map = new HashMap<String, String>();
                    while (iterator.hasNext()) {
                        String name = iterator.next().toString();
                        map.put(name, object.getString(name));
                    }
                }
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
                map = null;
            }
        }
        if (map == null)
            return null;
        return map.get(key);
    }

    /**
     * Returns this app's versionName, or "" if the package lookup fails.
     * app.config.AppConfig.application must already be set.
     */
    public static String getAppVersionName() {
        try {
            PackageManager packageManager = app.config.AppConfig.application.getPackageManager();
            String packageName = app.config.AppConfig.application.getPackageName();
            return packageManager.getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            nameNotFoundException.printStackTrace();
            return "";
        }
    }

    /**
     * Runs a ToastTask for message on the main thread. It runs inline when the caller is already
     * on the main looper, otherwise it is posted to mainHandler. Posting is needed because the
     * task's work has to happen on that thread.
     */
    public static void runOnMainThread(Context context, String message) {
        mainHandler = new Handler(Looper.getMainLooper());
        ToastTask toastTask = new ToastTask(context, message);
        if (Looper.getMainLooper() == Looper.myLooper()) {
            toastTask.run();
            return;
        }
        mainHandler.post(toastTask);
    }

    /**
     * Sends one privacy-link click to each listener registered in AppConfig that is non-null, in a
     * fixed order. It then opens the built-in privacy page when uiConfig enables it, using
     * appContext and sdkTag stored earlier by setPrivacyTextWithClauses.
     */
    public static void dispatchPrivacyClick(String url, String title, int index, int status) {
        OnClickPrivacyListener onClickPrivacyListener = AppConfig.onClickPrivacyListener;
        if (onClickPrivacyListener != null)
            onClickPrivacyListener.getOnClickPrivacyStatus(status, "" + title, sdkTag);
        AuthPageActionListener authPageActionListener = AppConfig.authPageActionListener;
        if (authPageActionListener != null)
            authPageActionListener.setAuthPageActionListener(index, status, title + "|" + sdkTag);
        PricacyOnClickListener pricacyOnClickListener = AppConfig.pricacyOnClickListener;
        if (pricacyOnClickListener != null)
            pricacyOnClickListener.onClick(url, title);
        if (uiConfig.isPrivacyActivityEnabled())
            openPrivacyPage(appContext, url, title);
    }

    /**
     * Replaces every header on builder with the entries of requestHeaders, because OkHttp's
     * Request.Builder.headers swaps the whole set. An empty map returns builder untouched, keeping
     * any headers already on it. If Headers.Builder.add rejects a name or value, the entries added
     * before it are still applied.
     */
    public static Request.Builder applyRequestHeaders(Request.Builder builder, RequestHeaders requestHeaders) {
        if (requestHeaders.headers.isEmpty())
            return builder;
        Headers.Builder headersBuilder = new Headers.Builder();
        try {
            for (Map.Entry<String, String> e : requestHeaders.headers.entrySet())
                headersBuilder.add(e.getKey(), e.getValue());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        builder.headers(headersBuilder.build());
        return builder;
    }

    /**
     * Resolves the distribution channel in three steps. It tries the "channel" key of the
     * signing-block JSON, then the APK's zip comment decoded as UTF-8, and returns "0" when
     * neither gives non-empty text.
     */
    public static String getChannelName(Context context) {
        if (getApkMetaValue(context, "channel") != null)
            return getApkMetaValue(context, "channel");
        String channel = null;
        String codePath = null;
        try {
            // getPackageCodePath is invoked by reflection; if the call fails, codePath stays null.
            codePath = (String) context.getClass().getMethod("getPackageCodePath").invoke(context);
        } catch (Exception exception) {
            // code path stays unknown
        }
        File file = new File(codePath);
        try {
            // The bytes come from FileReaderUtils.readZipComment, and any failure there or in
            // decoding leaves channel null so the "0" default applies.
            byte[] bytes = FileReaderUtils.readZipComment(file, null);
            channel = new String(bytes, "UTF-8");
        } catch (Exception exception) {
            // falls back to the default channel below
        }
        if (channel == null || channel.length() == 0)
            return "0";
        return channel;
    }

    /**
     * Reads a string from the private "ssoconfigs" preferences, keyed by the hex MD5 of url's
     * UTF-8 bytes. Returns defaultValue when nothing is stored. When url is empty or hashing
     * fails, key stays null and the lookup is made with a null key.
     */
    public static String getSsoConfigString(String url, String defaultValue) {
        SharedPreferences sharedPreferences = sharedContext.getSharedPreferences("ssoconfigs", Context.MODE_PRIVATE);
        String key = null;
        if (!TextUtils.isEmpty(url)) {
            byte[] digest = null;
            try {
                byte[] bytes = url.getBytes("UTF-8");
                if (bytes != null) {
                    MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                    messageDigest.reset();
                    messageDigest.update(bytes);
                    digest = messageDigest.digest();
                }
            } catch (Exception exception) {
                digest = null;
            }
            if (digest != null) {
                // the preference key is the hex MD5 of the url
                char[] hexChars = new char[digest.length * 2];
                int charIndex = 0;
                for (byte b : digest) {
                    // b >>> 4 first widens the byte to a sign-extended int, and & 0xF keeps only
                    // the high nibble. For byte 0xA7 the indexes are 10 and 7, even though the
                    // byte is negative as a Java value.
                    hexChars[charIndex++] = HexConstants.ALPHABET[b >>> 4 & 0xF];
                    hexChars[charIndex++] = HexConstants.ALPHABET[b & 0xF];
                }
                key = new String(hexChars);
            }
        }
        return sharedPreferences.getString(key, defaultValue);
    }

    /**
     * Requests dark status-bar icons. On two ROM families detected from build strings or a system
     * property, it sets a vendor window flag through reflection. On API 23 and later it also adds
     * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. Failures of the vendor steps are only logged.
     */
    public static void setStatusBarDarkIcon(Activity activity) {
        // The WeakReference is dereferenced at once, so the activity is held strongly for the rest
        // of the call.
        Window window = (new WeakReference<Activity>(activity)).get().getWindow();
        boolean isFlyme = false;
        // A match in any one of the three build strings selects the first family. The regex is
        // case-insensitive and may match anywhere in Build.DISPLAY.
        if (Build.FINGERPRINT.contains("Flyme_OS_4") || Build.VERSION.INCREMENTAL.contains("Flyme_OS_4") || Pattern.compile("Flyme OS [4|5]", Pattern.CASE_INSENSITIVE).matcher(Build.DISPLAY).find())
            isFlyme = true;
        if (isFlyme) {
            try {
                WindowManager.LayoutParams attributes = window.getAttributes();
                // The flag value comes from a hidden static field and is ORed into a hidden
                // per-window field, keeping bits already set there. Setting the attributes back
                // applies it. If either field is missing, control lands in the catch, which only
                // logs.
                Field darkIconField = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlagsField = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkIconField.setAccessible(true);
                meizuFlagsField.setAccessible(true);
                int darkIconFlag = darkIconField.getInt(null);
                int meizuFlags = meizuFlagsField.getInt(attributes);
                meizuFlagsField.setInt(attributes, darkIconFlag | meizuFlags);
                window.setAttributes(attributes);
            } catch (Exception exception) {
                LoggerUtils.e("StatusBar darkIcon: failed");
            }
        } else {
            boolean isMiuiV6 = false;
            try {
                // Reads the ROM version-name property through the hidden SystemProperties.get,
                // strips 'v' and 'V', and parses the rest, so "V12" gives 12. A missing property
                // or non-numeric text leaves the check false.
                int version = Integer.parseInt(((String)Class.forName("android.os.SystemProperties").getMethod("get", new Class[] { String.class }).invoke(null, new Object[] { "ro.miui.ui.version.name" })).replaceAll("[vV]", ""));
                if (version >= 6)
                    isMiuiV6 = true;
            } catch (Exception exception) {}
            if (isMiuiV6) {
                Class<?> windowClass = window.getClass();
                try {
                    Class<?> layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                    // The flag is passed both as value and as mask, which turns that bit on. The
                    // hidden setter is looked up on the runtime Window class, not on the Window
                    // base type.
                    int darkModeFlag = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParamsClass);
                    Method method = windowClass.getMethod("setExtraFlags", new Class[] { int.class, int.class });
                    method.invoke(window, new Object[] { Integer.valueOf(darkModeFlag), Integer.valueOf(darkModeFlag) });
                } catch (Exception exception) {
                    LoggerUtils.d("StatusBar darkIcon: failed");
                }
            }
        }
        // Runs on every device at API 23 or later, after any vendor step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int visibility = window.getDecorView().getSystemUiVisibility();
            // The OR keeps the existing visibility bits.
            visibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | visibility;
            window.getDecorView().setSystemUiVisibility(visibility);
        }
    }

    /**
     * Tells whether the current process name equals the package name, which is the name of the
     * app's default process. The name comes from Application.getProcessName on API 28 and later.
     * Failing that, it comes from ActivityThread.currentProcessName through reflection, and last
     * from the first line of /proc/<pid>/cmdline.
     */
    public static boolean isMainProcess(Context context) {
        String processName;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        } else {
            processName = null;
        }
        String currentProcessName = null;
        if (TextUtils.isEmpty(processName)) {
            try {
                // Loading ActivityThread with initialize=false avoids running its static
                // initializer just to find the method.
                Method method = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader()).getDeclaredMethod("currentProcessName");
                method.setAccessible(true);
                Object object = method.invoke(null);
                if (object instanceof String) {
                    processName = (String)object;
                } else {
                    processName = null;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                processName = null;
            }
            if (TextUtils.isEmpty(processName)) {
                if (context != null) {
                    // last resort: the process command line
                    int pid = android.os.Process.myPid();
                    String commandLine;
                    try (BufferedReader bufferedReader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"))) {
                        // cmdline separates arguments with NUL bytes and may pad with them;
                        // replacing them with spaces and trimming turns "app.pkg\0\0" into
                        // "app.pkg".
                        commandLine = bufferedReader.readLine().replace('\0', ' ').trim();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        commandLine = null;
                    }
                    currentProcessName = commandLine;
                }
            } else {
                currentProcessName = processName;
            }
        } else {
            currentProcessName = processName;
        }
        return context.getPackageName().equals(currentProcessName);
    }

    /**
     * Stores value under key in the named private preferences, choosing the typed put by the
     * value's runtime class. Other types, such as Double, are stored as their toString text and
     * come back as a String. value must be non-null, because the fallback calls toString.
     */
    public static void putPrefsValue(String name, String key, Object value) {
        SharedPreferences.Editor editor = app.config.AppConfig.application.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        if (value instanceof String) {
            editor.putString(key, (String)value);
        } else if (value instanceof Integer) {
            editor.putInt(key, ((Integer)value).intValue());
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, ((Boolean)value).booleanValue());
        } else if (value instanceof Float) {
            editor.putFloat(key, ((Float)value).floatValue());
        } else if (value instanceof Long) {
            editor.putLong(key, ((Long)value).longValue());
        } else {
            editor.putString(key, value.toString());
        }
        SharedPrefsCompat.commitEditor(editor);
    }

    /**
     * Java-serializes object into a byte array. A non-Serializable object or any other IOException
     * prints and returns null. Both streams are closed in finally, the object stream first.
     */
    public static byte[] serializeToBytes(Object object) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(object);
            // flush pushes the object stream's buffered block data into the byte stream; without
            // it, toByteArray could miss the tail of the data.
            objectOutputStream.flush();
            return byteArrayOutputStream.toByteArray();
        } catch (IOException iOException) {
            iOException.printStackTrace();
            return null;
        } finally {
            closeQuietly(objectOutputStream);
            closeQuietly(byteArrayOutputStream);
        }
    }

    /**
     * Closes closeable, ignoring null and printing any close failure instead of throwing it. This
     * lets it run inside finally blocks without replacing the result or exception already in
     * flight.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static String appendQueryParams(String url, Map<String, List<String>> queryParams) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(url);
            // A '&' or '?' after the first character means a query already exists, so pairs are
            // joined with '&'.
            if (url.indexOf('&') > 0 ||
                    url.indexOf('?') > 0) {
                builder.append("&");
            } else {
                builder.append("?");
            }
            for (Map.Entry<String, List<String>> entry : queryParams.entrySet()) {
                for (String param : entry.getValue()) {
                    String encodedParam = URLEncoder.encode(param, "UTF-8");
                    builder.append(entry.getKey()).append("=").append(encodedParam).append("&");
                }
            }
            // Removes the trailing '&' left by the loop. With an empty map it removes the '?' or
            // '&' added above, so url comes back unchanged.
            builder.deleteCharAt(builder.length() - 1);
            return builder.toString();
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            unsupportedEncodingException.printStackTrace();
            return url;
        }
    }

    /**
     * Reverses serializeToBytes. Null input returns null, and any failure, such as a class that
     * cannot be found or a corrupt stream, prints and returns null.
     */
    public static Object deserializeFromBytes(byte[] data) {
        if (data == null)
            return null;
        ByteArrayInputStream byteArrayInputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(data);
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            return objectInputStream.readObject();
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        } finally {
            closeQuietly(objectInputStream);
            closeQuietly(byteArrayInputStream);
        }
    }

    /**
     * Finds the APK Signing Block. It scans backward for the ZIP End of Central Directory record,
     * reads the central-directory offset from it, and checks the 24-byte footer just before the
     * central directory. It returns the whole block, from its 8-byte leading size through the
     * footer, as a little-endian buffer with its file offset. Structural problems raise
     * ApkSigningException; a missing EOCD, or a file too small to hold one, raises IOException.
     */
    public static ApkSigningBlockResult<ByteBuffer, Long> findApkSigningBlock(FileChannel fileChannel) throws ApkSigningException, IOException {
        long fileSize = fileChannel.size();
        // 22 bytes is the fixed EOCD size when the comment is empty.
        if (fileSize < 22L)
            throw new IOException("APK too small for ZIP End of Central Directory (EOCD) record");
        long maxEocdPosition = fileSize - 22L;
        // The comment length is a 16-bit field, so at most 65536 candidate positions are tried,
        // and fewer for small files.
        long maxCommentLength = Math.min(maxEocdPosition, 65535L);
        int commentLength = 0;
        // Each pass assumes a comment of commentLength bytes, so candidate EOCD positions move
        // backward one byte at a time from the last possible one.
        while (true) {
            if (commentLength > maxCommentLength)
                throw new IOException("ZIP End of Central Directory (EOCD) record not found");
            long eocdPosition = maxEocdPosition - commentLength;
            ByteBuffer magicBuffer = ByteBuffer.allocate(4);
            fileChannel.position(eocdPosition);
            fileChannel.read(magicBuffer);
            ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;
            magicBuffer.order(byteOrder);
            // EOCD record signature
            if (magicBuffer.getInt(0) == 101010256) {
                ByteBuffer commentLengthBuffer = ByteBuffer.allocate(2);
                fileChannel.position(eocdPosition + 20L);
                fileChannel.read(commentLengthBuffer);
                commentLengthBuffer.order(byteOrder);
                short storedCommentLength = commentLengthBuffer.getShort(0);
                // A signature counts only if the record's stored comment length equals the assumed
                // one. This rejects signature bytes that happen to lie inside the comment itself.
                if (storedCommentLength == commentLength) {
                    ByteBuffer offsetBuffer = ByteBuffer.allocate(4);
                    offsetBuffer.order(byteOrder);
                    // The EOCD record ends with the 4-byte central-directory offset, the 2-byte
                    // comment length and the comment, so the offset starts 6 bytes plus the
                    // comment before the end. For a 1000-byte file with no comment, it is read at
                    // 994.
                    fileChannel.position(fileChannel.size() - storedCommentLength - 6L);
                    fileChannel.read(offsetBuffer);
                    long centralDirOffset = offsetBuffer.getInt(0);
                    // 32 bytes is the least room for the 8-byte leading size plus the 24-byte
                    // footer before the central directory. getInt is signed, so an offset past 2
                    // GiB reads as negative and also fails here.
                    if (centralDirOffset < 32L)
                        throw new ApkSigningException("APK too small for APK Signing Block. ZIP Central Directory offset: " + centralDirOffset);
                    // Footer layout: block size (8 bytes), then the two 8-byte halves of the
                    // magic.
                    fileChannel.position(centralDirOffset - 24L);
                    ByteBuffer footer = ByteBuffer.allocate(24);
                    fileChannel.read(footer);
                    footer.order(byteOrder);
                    // magic "APK Sig Block 42" in front of the central directory
                    if (footer.getLong(8) != 2334950737559900225L || footer.getLong(16) != 3617552046287187010L)
                        throw new ApkSigningException("No APK Signing Block before ZIP Central Directory");
                    long footerBlockSize = footer.getLong(0);
                    // The size counts everything after the leading size field, so it must at least
                    // cover the 24-byte footer. The upper bound keeps 8 + size within int range
                    // for the allocation below.
                    if (footerBlockSize < footer.capacity() || footerBlockSize > 2147483639L)
                        throw new ApkSigningException("APK Signing Block size out of range: " + footerBlockSize);
                    // Example: a footer size of 4096 gives a 4104-byte read that starts 4104 bytes
                    // before the central directory.
                    int totalSize = (int)(8L + footerBlockSize);
                    long blockOffset = centralDirOffset - totalSize;
                    if (blockOffset < 0L)
                        throw new ApkSigningException("APK Signing Block offset out of range: " + blockOffset);
                    fileChannel.position(blockOffset);
                    ByteBuffer signingBlock = ByteBuffer.allocate(totalSize);
                    fileChannel.read(signingBlock);
                    signingBlock.order(byteOrder);
                    long headerBlockSize = signingBlock.getLong(0);
                    // The leading size field must repeat the footer's size, or the block is
                    // rejected.
                    if (headerBlockSize != footerBlockSize)
                        throw new ApkSigningException("APK Signing Block sizes in header and footer do not match: " + headerBlockSize + " vs " + footerBlockSize);
                    return new ApkSigningBlockResult<ByteBuffer, Long>(signingBlock, Long.valueOf(blockOffset));
                }
            }
            commentLength++;
        }
    }

    /**
     * Splits a signing block, as returned by findApkSigningBlock, into its ID-value pairs, keyed by ID
     * in file order. Each value is a slice that shares content with the input, and the input's
     * position and limit are restored afterwards.
     */
    public static Map<Integer, ByteBuffer> parseSigningBlockPairs(ByteBuffer buffer) throws ApkSigningException {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN)
            throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
        // The ID-value pairs lie between the 8-byte leading size and the 24-byte footer, so they
        // span index 8 up to capacity - 24.
        int end = buffer.capacity() - 24;
        if (end < 8)
            throw new IllegalArgumentException("end < start: " + end + " < 8");
        int capacity = buffer.capacity();
        if (end > buffer.capacity())
            throw new IllegalArgumentException("end > capacity: " + end + " > " + capacity);
        int originalLimit = buffer.limit();
        int originalPosition = buffer.position();
        int entryCount = 0;
        ByteBuffer pairs;
        try {
            // The slice covers bytes 8 to end. The finally block restores the caller's state by
            // resetting position to 0 first, so restoring the limit and then the position never
            // leaves the position past the limit.
            buffer.position(0);
            buffer.limit(end);
            buffer.position(8);
            pairs = buffer.slice();
            pairs.order(buffer.order());
        } finally {
            buffer.position(0);
            buffer.limit(originalLimit);
            buffer.position(originalPosition);
        }
        Map<Integer, ByteBuffer> resultMap = new LinkedHashMap<Integer, ByteBuffer>();
        // Each pair is an 8-byte length followed by a 4-byte ID and length - 4 value bytes. For
        // example, length 12 holds an ID and an 8-byte value, and the next pair starts 12 bytes
        // after the length field.
        while (pairs.hasRemaining()) {
            entryCount++;
            if (pairs.remaining() < 8)
                throw new ApkSigningException("Insufficient data to read size of APK Signing Block entry #" + entryCount);
            long entryLength = pairs.getLong();
            // The length must hold at least the 4-byte ID and fit in an int.
            if (entryLength < 4L || entryLength > Integer.MAX_VALUE)
                throw new ApkSigningException("APK Signing Block entry #" + entryCount + " size out of range: " + entryLength);
            int size = (int)entryLength;
            // nextEntryPos is taken before the ID is read, so the loop moves exactly length bytes
            // past the length field, whatever the slicing does.
            int nextEntryPos = pairs.position() + size;
            if (size > pairs.remaining())
                throw new ApkSigningException("APK Signing Block entry #" + entryCount + " size out of range: " + size + ", available: " + pairs.remaining());
            Integer id = Integer.valueOf(pairs.getInt());
            int valueSize = size - 4;
            if (valueSize < 0)
                throw new IllegalArgumentException("size: " + valueSize);
            int pairsLimit = pairs.limit();
            int valueStart = pairs.position();
            int valueEnd = valueSize + valueStart;
            if (valueEnd < valueStart || valueEnd > pairsLimit)
                throw new BufferUnderflowException();
            // Narrowing the limit makes slice() cover only this value; the finally block restores
            // the limit for the next pair.
            pairs.limit(valueEnd);
            ByteBuffer value;
            try {
                value = pairs.slice();
                value.order(pairs.order());
                pairs.position(valueEnd);
            } finally {
                pairs.limit(pairsLimit);
            }
            // A repeated ID replaces the earlier value but keeps its first insertion position in
            // the LinkedHashMap.
            resultMap.put(id, value);
            pairs.position(nextEntryPos);
        }
        return resultMap;
    }

    /**
     * Reads key from the named private preferences with the typed getter chosen by defaultValue's
     * runtime class. A null default or any other type returns null without reading. A stored value
     * whose type differs from the default's makes the typed getter throw ClassCastException.
     */
    public static Object getPrefsValue(String name, String key, Object defaultValue) {
        SharedPreferences preferences = app.config.AppConfig.application.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (defaultValue instanceof String)
            return preferences.getString(key, (String) defaultValue);
        if (defaultValue instanceof Integer)
            return Integer.valueOf(preferences.getInt(key, ((Integer) defaultValue).intValue()));
        if (defaultValue instanceof Boolean)
            return Boolean.valueOf(preferences.getBoolean(key, ((Boolean) defaultValue).booleanValue()));
        if (defaultValue instanceof Float)
            return Float.valueOf(preferences.getFloat(key, ((Float) defaultValue).floatValue()));
        if (defaultValue instanceof Long)
            return Long.valueOf(preferences.getLong(key, ((Long) defaultValue).longValue()));
        return null;
    }

    /**
     * Opens the APK read-only, finds and splits its signing block, and decodes the value stored
     * under ID 0x71777777 as UTF-8. Returns null when there is no valid signing block, the ID is
     * absent, or reading fails. The channel and file are closed in finally, with close errors
     * ignored.
     */
    public static String readChannelFromApk(File apkFile) {
        String channelText = null;
        Map<Integer, ByteBuffer> idValueMap = null;
        RandomAccessFile randomAccessFile = null;
        FileChannel fileChannel = null;
        try {
            randomAccessFile = new RandomAccessFile(apkFile, "r");
            fileChannel = randomAccessFile.getChannel();
            ApkSigningBlockResult<ByteBuffer, Long> signingBlock = findApkSigningBlock(fileChannel);
            idValueMap = parseSigningBlockPairs(signingBlock.buffer);
        } catch (ApkSigningException signingException) {
            idValueMap = null;
        } catch (IOException ioException) {
            idValueMap = null;
        } finally {
            if (fileChannel != null)
                try {
                    fileChannel.close();
                } catch (IOException exception) {
                }
            if (randomAccessFile != null)
                try {
                    randomAccessFile.close();
                } catch (IOException exception) {
                }
        }
        byte[] channelBytes = null;
        if (idValueMap != null) {
            ByteBuffer buffer = idValueMap.get(0x71777777);
            if (buffer != null)
                channelBytes = Arrays.copyOfRange(buffer.array(), buffer.arrayOffset() + buffer.position(), buffer.arrayOffset() + buffer.limit());
        }
        if (channelBytes != null)
            try {
                channelText = new String(channelBytes, "UTF-8");
            } catch (UnsupportedEncodingException encodingEx) {
                encodingEx.printStackTrace();
            }
        return channelText;
    }

    /**
     * Returns true when the table described by schema is missing, or when its columns differ from
     * schema.columns. Returns false when they match or the row cursor comes back null. The check
     * compares the column count, then requires each existing column name to be present in
     * schema.columns, so column order does not matter.
     */
    public static boolean checkTableSchema(SQLiteDatabase database, TableSchema schema) {
        String tableName = schema.tableName;
        Cursor cursor = null;
        boolean tableExists = false;
        // With a null or closed database, or a null table name, tableExists stays false and the
        // method returns true without querying further.
        if (tableName != null && database != null && database.isOpen()) {
            int count = 0;
            try {
                cursor = database.rawQuery(
                        "SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
                        new String[]{"table", tableName});
                if (cursor.moveToFirst())
                    count = cursor.getInt(0);
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            // A failed count query leaves count at 0, so the table is treated as missing.
            tableExists = count > 0;
        }
        if (!tableExists)
            return true;
        // Only the cursor's column metadata is used here; no rows are read.
        Cursor tableCursor = database.rawQuery("select * from " + schema.tableName, null);
        if (tableCursor == null)
            return false;
        try {
            int columnCount = schema.columns.size();
            // Example: schema columns [id, name] against a table with columns (name, id) pass both
            // the count and name checks and give false.
            if (columnCount != tableCursor.getColumnCount())
                return true;
            for (int i = 0; i < columnCount; i++) {
                String name = tableCursor.getColumnName(i);
                int size = schema.columns.size();
                int found = -1;
                for (int j = 0; j < size; j++) {
                    if (schema.columns.get(j).name.equals(name)) {
                        found = j;
                        break;
                    }
                }
                if (found == -1)
                    return true;
            }
            return false;
        } finally {
            tableCursor.close();
        }
    }

    /**
     * Sets the status bar to color. blendColorWithAlpha with alpha 0 returns the color untouched,
     * so no darkening is applied here.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        Window window = (new WeakReference<Activity>(activity)).get().getWindow();
        // setStatusBarColor needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS in order to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(blendColorWithAlpha(color, 0));
    }

    /**
     * Darkens color by scaling each RGB channel by 1 - alpha/255, rounding half up, and returns an
     * opaque result. With alpha 0 the color comes back as given, including its own alpha. Example:
     * 0xFF804020 with alpha 51 gives factor 0.8, so the channels 128, 64 and 32 become 102, 51 and
     * 26, which is 0xFF66331A.
     */
    public static int blendColorWithAlpha(int color, int alpha) {
        if (alpha == 0)
            return color;
        float factor = 1.0F - alpha / 255.0F;
        int blue = (int)((color & 0xFF) * factor + 0.5D);
        int red = (int)((color >> 16 & 0xFF) * factor + 0.5D);
        int green = (int)((color >> 8 & 0xFF) * factor + 0.5D);
        return 0xFF000000 | red << 16 | green << 8 | blue;
    }

    /**
     * Converts dp to whole pixels, rounding half up for positive values; at density 2.75, 10 dp
     * gives (int)(27.5 + 0.5) = 28.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int)(dp * density + 0.5F);
    }

    /**
     * Maps a brand string to a numeric code in brandType, then picks an adapter class from that
     * code. Codes 3, 4 and 5 share one adapter, codes 6, 7 and 8 share another, and codes 1 and 2
     * give the same class. brand must be non-null, and the match is exact and case-sensitive.
     */
    public static BrandAdapter getBrandAdapter(String brand) {
        if (brand.equals("SAMSUNG"))
            brandType = 10;
        if (brand.equals("XIAOMI"))
            brandType = 5;
        if (brand.equals("BLACKSHARK"))
            brandType = 4;
        if (brand.equals("IQOO"))
            brandType = 1;
        if (brand.equals("OPPO"))
            brandType = 0;
        if (brand.equals("VIVO"))
            brandType = 2;
        if (brand.equals("HONOR"))
            brandType = 6;
        if (brand.equals("MEIZU"))
            brandType = 9;
        if (brand.equals("REDMI"))
            brandType = 3;
        if (brand.equals("HUA_WEI"))
            brandType = 7;
        if (brand.equals("HUAWEI"))
            brandType = 8;
        int type = brandType;
        // Code 2 fails the type != 2 test, skips the inner checks and reaches the final return,
        // which builds the same adapter class as code 1.
        if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    if (type != 3 && type != 4 && type != 5) {
                        if (type != 6 && type != 7 && type != 8) {
                            if (type != 9) {
                                if (type != 10)
                                    return null;
                                return new BrandAdapterSamsung();
                            }
                            return new BrandAdapterMeizu();
                        }
                        return new BrandAdapterHuawei();
                    }
                    return new BrandAdapterXiaomi();
                }
            } else {
                return new BrandAdapterVivo();
            }
        } else {
            return new BrandAdapterOppo();
        }
        return new BrandAdapterVivo();
    }

    /**
     * Wraps text in a SpannableStringBuilder and marks the first and the last 《…》 ranges. Each
     * range gets a click span bound to listener and an underline span. PrimaryUnderlineSpan goes
     * on the last range and SecondaryUnderlineSpan on the first. Null text gives an empty builder.
     */
    public static SpannableStringBuilder buildPrivacySpan(Context context, String text, SpanClickListener listener) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (text != null) {
            builder.append(text);
            PrimaryUnderlineSpan primary = new PrimaryUnderlineSpan(context);
            SecondaryUnderlineSpan secondary = new SecondaryUnderlineSpan(context);
            int startA = text.indexOf("《");
            // Adding one to the closing mark's index makes the exclusive end include the mark. In
            // "同意《A》和《B》" the first range is 2 to 5 and the last is 6 to 9. With a single pair
            // both ranges are the same, and text without marks gives -1, which setSpan rejects
            // with an exception.
            int endA = text.indexOf("》") + 1;
            int startB = text.lastIndexOf("《");
            int endB = text.lastIndexOf("》") + 1;
            FirstClickableSpan first = new FirstClickableSpan(listener);
            SecondClickableSpan second = new SecondClickableSpan(listener);
            builder.setSpan(second, startB, endB, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(first, startA, endA, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(primary, startB, endB, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(secondary, startA, endA, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return builder;
    }

    /**
     * Returns value unchanged, or throws a NullPointerException with no message.
     */
    public static <T> T requireNonNullValue(T value) {
        if (value != null)
            return value;
        throw new NullPointerException();
    }

    public static <T> T requireNonNullWithMessage(T value, String message) {
        if (value != null)
            return value;
        throw new NullPointerException(message);
    }

    /**
     * A random version-4 UUID as 32 hex characters, with the four hyphens removed.
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Builds {innerCode, innerDesc, message} as JSON text. org.json's put drops a key whose value
     * is null, so a null description or message is left out instead of written as null.
     */
    public static String buildErrorJson(int innerCode, String innerDesc, String message) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("innerCode", innerCode);
            jsonObject.put("innerDesc", innerDesc);
            jsonObject.put("message", message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Like buildErrorJson, plus the number, telecom and protocol fields copied from AppConfig. As
     * a side effect it also saves AppConfig.telecom under "cl_jm_f6" through DeviceUtils. A
     * failure there is caught after every field has been put, so the JSON is still complete.
     */
    public static String buildResultJson(int innerCode, String innerDesc, String message, Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("innerCode", innerCode);
            jsonObject.put("innerDesc", innerDesc);
            jsonObject.put("message", message);
            jsonObject.put("number", AppConfig.number);
            jsonObject.put("telecom", AppConfig.telecom);
            jsonObject.put("protocolName", AppConfig.protocolName);
            jsonObject.put("protocolUrl", AppConfig.protocolUrl);
            DeviceUtils.saveString(context, "cl_jm_f6", AppConfig.telecom);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Lowercase 32-character hex MD5 of data, padding each byte below 16 with a leading 0. If
     * hashing throws, for example on null data, nothing has been appended yet, so "" is returned.
     */
    public static String bytesMd5Hex(byte[] data) {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(data);
            byte[] digest = messageDigest.digest();
            int length = digest.length;
            for (int i = 0; i < length; i++) {
                int value = digest[i] & 0xFF;
                if (Integer.toHexString(value).length() == 1)
                    stringBuffer.append("0").append(Integer.toHexString(value));
                else
                    stringBuffer.append(Integer.toHexString(value));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return stringBuffer.toString();
    }

    /**
     * Concatenates each argument's string form followed by "**", so ("a", 1) gives "a**1**". A
     * null array gives "", and a null element shows as "null".
     */
    public static String joinArgs(Object... args) {
        StringBuilder builder = new StringBuilder();
        try {
            if (args != null)
                for (Object arg : args)
                    builder.append(arg).append("**");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * Starts videoView on videoPath and sets the view's background to a frame taken with
     * MediaMetadataRetriever. http and https paths use the URL data source with an empty header
     * map; other paths are read as a Uri through context. The completion, prepared and error
     * listeners are attached after start().
     */
    public static void playBackgroundVideo(VideoPlayerView videoView, Context context, String videoPath) {
        Bitmap frameBitmap = null;
        try {
            Uri videoUri = Uri.parse(videoPath);
            videoView.setVideoURI(videoUri);
            videoView.setVisibility(View.VISIBLE);
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                if (videoPath.startsWith("http://") || videoPath
                        .startsWith("https://")) {
                    retriever.setDataSource(videoPath, new HashMap<String, String>());
                } else {
                    retriever.setDataSource(context, videoUri);
                }
                frameBitmap = retriever.getFrameAtTime();
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                try {
                    // release is in its own finally so the retriever is freed even when
                    // setDataSource or frame extraction throws.
                    retriever.release();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            // If frame extraction failed, frameBitmap is null and the BitmapDrawable has no bitmap
            // to draw.
            videoView.setBackground(new BitmapDrawable(context.getResources(), frameBitmap));
            videoView.start();
            videoView.setOnCompletionListener(new VideoCompletionListener(videoView));
            videoView.setOnPreparedListener(new PlayerPreparedListener(videoView));
            videoView.setOnErrorListener(new PlayerErrorListener());
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (frameBitmap != null)
                try {
                    frameBitmap.isRecycled();
                } catch (Exception exception) {
                    logWarn("ExceptionShanYanTask", "startBgVideo Exception_e=", exception);
                    exception.printStackTrace();
                }
        }
    }

    /**
     * Applies one fixed set of system UI visibility flags to the decor view; a failure is printed,
     * not thrown.
     */
    public static void hideSystemUi(Activity activity) {
        try {
            activity.getWindow().getDecorView().setSystemUiVisibility(7942);
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * Finds the first occurrence of text in the builder and covers it with a LinkClickSpan and a
     * color span. It returns early on an empty builder or empty text. Text that is not found gives
     * start -1, which setSpan rejects with an exception. Two entries with the same visible name
     * both land on the first occurrence.
     */
    public static void setClickSpan(Context context, SpannableStringBuilder spannableStringBuilder, String text, int color, boolean underline, View.OnClickListener onClickListener) {
        if (TextUtils.isEmpty(spannableStringBuilder) || text.isEmpty())
            return;
        int start = spannableStringBuilder.toString().indexOf(text);
        int end = text.length() + start;
        spannableStringBuilder.setSpan(new LinkClickSpan(context, underline, onClickListener), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Places the privacy container in a RelativeLayout from dp offsets, where -1 means unset. With
     * marginTop unset it sits at the parent bottom above marginBottom, otherwise at the top below
     * marginTop. With marginLeft unset it is centered with fixed 40 dp left and 60 dp right
     * margins. Otherwise marginLeft is used on both sides and the gravity setting picks centered
     * or left-aligned.
     */
    public static void layoutPrivacyView(Context context, View view, float marginTop, float marginBottom, float marginLeft, ShanYanUIConfig layoutConfig) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
        int marginTopDp = dpToPx(context, marginTop);
        int marginBottomDp = dpToPx(context, marginBottom);
        int marginLeftDp = dpToPx(context, marginLeft);
        double marginLeftValue = marginLeft;
        if (marginLeftValue == -1.0D && marginTop == -1.0D) {
            marginLayoutParams.setMargins(0, 0, 0, marginBottomDp);
        } else if (marginLeftValue != -1.0D && marginTop == -1.0D) {
            marginLayoutParams.setMargins(marginLeftDp, 0, 0, marginBottomDp);
        } else if (marginLeftValue == -1.0D && marginTop != -1.0D) {
            marginLayoutParams.setMargins(0, marginTopDp, 0, 0);
        } else if (marginLeftValue != -1.0D && marginTop != -1.0D) {
            marginLayoutParams.setMargins(marginLeftDp, marginTopDp, 0, 0);
        }
        // The left and right margins assigned below replace those copied from marginLayoutParams,
        // so only its top and bottom values carry through. Example at density 2 with marginTop and
        // marginLeft both -1 and marginBottom 20: bottom 40 px, left 80, right 120, aligned to the
        // parent bottom and centered.
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(marginLayoutParams);
        if (marginLeftValue == -1.0D && marginTop == -1.0D) {
            relativeLayoutParams.leftMargin = dpToPxRounded(context, 40.0F);
            relativeLayoutParams.rightMargin = dpToPxRounded(context, 60.0F);
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (marginLeftValue != -1.0D && marginTop == -1.0D) {
            relativeLayoutParams.leftMargin = dpToPxRounded(context, marginLeft);
            relativeLayoutParams.rightMargin = dpToPxRounded(context, marginLeft);
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            if (layoutConfig.isPrivacyGravityHorizontalCenter()) {
                relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else {
                relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
        } else if (marginLeftValue == -1.0D && marginTop != -1.0D) {
            relativeLayoutParams.leftMargin = dpToPxRounded(context, 40.0F);
            relativeLayoutParams.rightMargin = dpToPxRounded(context, 60.0F);
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (marginLeftValue != -1.0D && marginTop != -1.0D) {
            relativeLayoutParams.leftMargin = dpToPxRounded(context, marginLeft);
            relativeLayoutParams.rightMargin = dpToPxRounded(context, marginLeft);
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            if (layoutConfig.isPrivacyGravityHorizontalCenter()) {
                relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else {
                relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
        }
        // A privacy width other than -1, in dp, overrides WRAP_CONTENT.
        if (layoutConfig.getPrivacyWidth() != -1)
            relativeLayoutParams.width = dpToPxRounded(context, layoutConfig.getPrivacyWidth());
        view.setLayoutParams(relativeLayoutParams);
    }

    /**
     * Places view by int dp offsets, where -1 means unset. marginBottom -1 anchors it to the
     * parent top using marginTop; otherwise it anchors to the bottom using marginBottom.
     * marginLeft -1 centers it horizontally; otherwise it aligns left with that margin. The right
     * margin is 0 in every case.
     */
    public static void layoutRelativeAligned(Context context, View view, int marginLeft, int marginTop, int marginBottom) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // view.getLayoutParams() returns the object changed just above, so the copy starts from
        // WRAP_CONTENT on both axes.
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        int topPx = dpToPxRounded(context, marginTop);
        int leftPx = dpToPxRounded(context, marginLeft);
        int bottomPx = dpToPxRounded(context, marginBottom);
        if (marginLeft == -1 && marginBottom == -1) {
            marginLayoutParams.setMargins(0, topPx, 0, 0);
        } else if (marginLeft == -1 && marginBottom != -1) {
            marginLayoutParams.setMargins(0, 0, 0, bottomPx);
        } else if (marginLeft != -1 && marginBottom == -1) {
            marginLayoutParams.setMargins(leftPx, topPx, 0, 0);
        } else if (marginLeft != -1 && marginBottom != -1) {
            marginLayoutParams.setMargins(leftPx, 0, 0, bottomPx);
        }
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(marginLayoutParams);
        if (marginLeft == -1 && marginBottom == -1) {
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (marginLeft == -1 && marginBottom != -1) {
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (marginLeft != -1 && marginBottom == -1) {
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if (marginLeft != -1 && marginBottom != -1) {
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        view.setLayoutParams(relativeLayoutParams);
    }

    /**
     * Uses the same anchoring as layoutRelativeAligned, and also sets width and height from dp
     * when they are not -1, leaving WRAP_CONTENT otherwise.
     */
    public static void layoutSizedView(Context context, View view, int marginLeft, int marginTop, int marginBottom, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
        int topPx = dpToPxRounded(context, marginTop);
        int leftPx = dpToPxRounded(context, marginLeft);
        int bottomPx = dpToPxRounded(context, marginBottom);
        if (marginLeft == -1 && marginBottom == -1) {
            marginLayoutParams.setMargins(0, topPx, 0, 0);
        } else if (marginLeft == -1 && marginBottom != -1) {
            marginLayoutParams.setMargins(0, 0, 0, bottomPx);
        } else if (marginLeft != -1 && marginBottom == -1) {
            marginLayoutParams.setMargins(leftPx, topPx, 0, 0);
        } else if (marginLeft != -1 && marginBottom != -1) {
            marginLayoutParams.setMargins(leftPx, 0, 0, bottomPx);
        }
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(marginLayoutParams);
        if (height != -1)
            relativeLayoutParams.height = dpToPxRounded(context, height);
        if (width != -1)
            relativeLayoutParams.width = dpToPxRounded(context, width);
        if (marginLeft == -1 && marginBottom == -1) {
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (marginLeft == -1 && marginBottom != -1) {
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (marginLeft != -1 && marginBottom == -1) {
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if (marginLeft != -1 && marginBottom != -1) {
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        view.setLayoutParams(relativeLayoutParams);
    }

    /**
     * Anchors view by marginTop and marginRight, where -1 means unset. Without a top offset the
     * view is centered vertically, otherwise it is top-aligned. Without a right offset it aligns
     * left using marginLeft, otherwise right using marginRight. Width and height go to imageView,
     * not to view, with -1 meaning WRAP_CONTENT.
     */
    public static void layoutLogoView(Context context, View view, int marginLeft, int marginTop, int marginRight, int width, int height, ImageView imageView) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
        int topPx = dpToPxRounded(context, marginTop);
        int leftPx = dpToPxRounded(context, marginLeft);
        int rightPx = dpToPxRounded(context, marginRight);
        if (marginTop == -1 && marginRight == -1) {
            marginLayoutParams.setMargins(leftPx, 0, 0, 0);
        } else if (marginTop == -1 && marginRight != -1) {
            marginLayoutParams.setMargins(0, 0, rightPx, 0);
        } else if (marginTop != -1 && marginRight == -1) {
            marginLayoutParams.setMargins(leftPx, topPx, 0, 0);
        } else if (marginTop != -1 && marginRight != -1) {
            marginLayoutParams.setMargins(0, topPx, rightPx, 0);
        }
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(marginLayoutParams);
        ViewGroup.LayoutParams imageLayoutParams = imageView.getLayoutParams();
        if (height != -1) {
            imageLayoutParams.height = dpToPxRounded(context, height);
        } else {
            imageLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (width == -1) {
            imageLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            imageLayoutParams.width = dpToPxRounded(context, width);
        }
        imageView.setLayoutParams(imageLayoutParams);
        if (marginTop == -1 && marginRight == -1) {
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        } else if (marginTop == -1 && marginRight != -1) {
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        } else if (marginTop != -1 && marginRight == -1) {
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if (marginTop != -1 && marginRight != -1) {
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        view.setLayoutParams(relativeLayoutParams);
    }

    /**
     * Gives the custom view new RelativeLayout params: MATCH_PARENT width and WRAP_CONTENT height
     * unless a dp size other than -1 is set, the setting's margins, and its two rules. Any
     * exception, for example from a null view, is printed.
     */
    public static void applyCustomViewSetting(Context context, CLCustomViewSetting customViewSetting) {
        try {
            logDebug("UIShanYanTask", "clCustomViewSetting", customViewSetting.toString());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            int marginLeft = customViewSetting.getMarginLeft();
            int marginTop = customViewSetting.getMarginTop();
            int marginRight = customViewSetting.getMarginRight();
            int marginBottom = customViewSetting.getMarginBottom();

            // These margins are used as given, without the dp conversion that width and height
            // get.
            layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            int size = customViewSetting.getWidth();
            if (-1 != size)
                layoutParams.width = dpToPxRounded(context, customViewSetting.getWidth());

            size = customViewSetting.getHeight();
            if (-1 != size)
                layoutParams.height = dpToPxRounded(context, customViewSetting.getHeight());

            // The horizontal and vertical rule values are passed straight to addRule, so they must
            // be RelativeLayout verb constants.
            int horizontalRule = customViewSetting.getHorizontalRule();
            layoutParams.addRule(horizontalRule);

            int verticalRule = customViewSetting.getVerticalRule();
            layoutParams.addRule(verticalRule);

            customViewSetting.getView().setLayoutParams(layoutParams);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Opens the built-in privacy page. FLAG_ACTIVITY_NEW_TASK lets it start from a
     * non-Activity context such as the application context.
     */
    public static void openPrivacyPage(Context context, String url, String desc) {
        try {
            Intent intent = new Intent(context, CTCCPrivacyProtocolActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", desc);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Walks the view tree from view, clearing click listeners. Each ViewGroup's children are
     * processed first, then the group removes all of them and drops its own click listener.
     * Children are visited before removeAllViews because they can no longer be reached through the
     * group afterwards.
     */
    public static void clearViewListeners(View view) {
        if (view == null)
            return;
        if (view instanceof ViewGroup) {
            try {
                ViewGroup viewGroup = (ViewGroup) view;
                int childCount = viewGroup.getChildCount();
                for (int i = 0; i < childCount; i++)
                    clearViewListeners(viewGroup.getChildAt(i));
                viewGroup.removeAllViews();
                viewGroup.setOnClickListener(null);
                return;
            } catch (Exception exception) {
                exception.printStackTrace();
                return;
            }
        }
        view.setOnClickListener(null);
    }

    /**
     * Makes the status bar transparent, with content laid out behind it. initPrivacySystemBarTint
     * calls it as the fallback when its own setup throws.
     */
    public static void initSystemBarTint(Window window) {
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // On API 23 and later, 9216 replaces this flag with itself plus LIGHT_STATUS_BAR
            // (1024 + 8192) for dark icons.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (sdkInt >= Build.VERSION_CODES.M)
                window.getDecorView().setSystemUiVisibility(9216);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } catch (Exception exception) {
            exception.printStackTrace();
            logWarn("ExceptionShanYanTask", "initSystemBarTint Exception_e=", exception);
        }
    }

    /**
     * Sets up the privacy page window from uiConfig in order: the fullscreen flag, the icon color,
     * then either a transparent status bar drawn over content (color -1) or one solid color for
     * both bars. Last comes an optional transparent navigation bar. Any exception falls back to
     * initSystemBarTint.
     */
    public static void initPrivacySystemBarTint(Window window, ShanYanUIConfig uiConfig) {
        try {
            if (uiConfig.isPrivacyStatusBarHidden()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            int sdkInt = Build.VERSION.SDK_INT;
            // When isPrivacyLightColor is set, all visibility flags are cleared; otherwise dark
            // icons are requested.
            if (sdkInt >= Build.VERSION_CODES.M && uiConfig.isPrivacyLightColor()) {
                window.getDecorView().setSystemUiVisibility(0);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            if (-1 == uiConfig.getPrivacyStatusBarColor()) {
                window.clearFlags(201326592);
                // Each setSystemUiVisibility call replaces all earlier flags, so on this path the
                // icon choice made above is overwritten. The choice is made again: light config
                // leaves only LAYOUT_FULLSCREEN, otherwise 9216 is used.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                if (sdkInt >= Build.VERSION_CODES.M) {
                    if (uiConfig.isPrivacyLightColor()) {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    } else {
                        window.getDecorView().setSystemUiVisibility(9216);
                    }
                }
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                // Translucent status is added and then cleared, so only
                // FLAG_TRANSLUCENT_NAVIGATION remains. The same color goes to both bars.
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(uiConfig.getPrivacyStatusBarColor());
                window.setNavigationBarColor(uiConfig.getPrivacyStatusBarColor());
            }
            // Runs after either branch, and clears the FLAG_TRANSLUCENT_NAVIGATION that the
            // solid-color branch added.
            if (uiConfig.isPrivacyVirtualKeyTransparent()) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setNavigationBarColor(Color.TRANSPARENT);
                // SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION lets content extend under the now
                // transparent navigation bar.
                window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            logWarn("ExceptionShanYanTask", "initPrivacySystemBarTint Exception_e=", exception);
            initSystemBarTint(window);
        }
    }

    /**
     * Builds the privacy sentence from head text, the operator protocol name, up to three extra
     * clause names and end text. It attaches a click span to each name and shows the result in
     * textView. isPrivacySmhHidden drops the 《》 marks, and isOperatorPrivacyAtLast moves the
     * protocol name after the clauses, each separator then following its clause instead of
     * preceding it.
     */
    public static void setPrivacyTextWithClauses(ShanYanUIConfig uiConfig, Context context, TextView textView, String clauseOne, String clauseTwo, String clauseThree, String linkOne, String linkTwo, String linkThree, int linkColor, int textColor, View containerView, int privacyOffsetY, int privacyOffsetBottomY, int privacyOffsetX, String sdkTag) {
        try {
            appContext = context;
            SdkUtils.uiConfig = uiConfig;
            SdkUtils.sdkTag = sdkTag;
            String privacyTextEnd;
            String privacyTextMidTwo;
            String privacyTextHead;
            String privacyTextMidOne;
            String privacyTextMidThree;
            // The default wording applies only when all five custom parts are empty by
            // isEmptyString. Setting any one of them takes all five from uiConfig, and a part left
            // null then appears as the text "null".
            if (isEmptyString(uiConfig.getPrivacyTextHead()) && isEmptyString(uiConfig.getPrivacyTextMidOne()) && isEmptyString(uiConfig.getPrivacyTextMidTwo()) && isEmptyString(uiConfig.getPrivacyTextMidThree()) && isEmptyString(uiConfig.getPrivacyTextEnd())) {
                privacyTextEnd = "并授权" + DeviceInfo.getAuthName(context) + "获取本机号码";
                privacyTextMidTwo = "、";
                privacyTextHead = "同意";
                privacyTextMidOne = "和";
                privacyTextMidThree = "、";
            } else {
                privacyTextMidOne = uiConfig.getPrivacyTextMidOne();
                privacyTextMidTwo = uiConfig.getPrivacyTextMidTwo();
                privacyTextMidThree = uiConfig.getPrivacyTextMidThree();
                privacyTextHead = uiConfig.getPrivacyTextHead();
                privacyTextEnd = uiConfig.getPrivacyTextEnd();
            }
            StringBuilder sentenceBuilder;
            if (!uiConfig.isPrivacySmhHidden()) {
                if (!uiConfig.isOperatorPrivacyAtLast()) {
                    if (isValidClause(uiConfig.getClauseName())) {
                        clauseOneText = privacyTextMidOne + "《" + uiConfig.getClauseName() + "》";
                    } else {
                        clauseOneText = "";
                    }
                    if (isValidClause(uiConfig.getClauseNameTwo())) {
                        clauseTwoText = privacyTextMidTwo + "《" + uiConfig.getClauseNameTwo() + "》";
                    } else {
                        clauseTwoText = "";
                    }
                    if (isValidClause(uiConfig.getClauseNameThree())) {
                        clauseThreeText = privacyTextMidThree + "《" + uiConfig.getClauseNameThree() + "》";
                    } else {
                        clauseThreeText = "";
                    }
                    sentenceBuilder = new StringBuilder();
                    // Example with marks and the protocol first: head "H", protocol "P", clause
                    // "C" and separator "+" give "H《P》+《C》" before the end text.
                    sentenceBuilder.append(privacyTextHead).append("《").append(AppConfig.protocolName).append("》").append(clauseOneText).append(clauseTwoText).append(clauseThreeText);
                } else {
                    if (isValidClause(uiConfig.getClauseName())) {
                        clauseOneText = "《" + uiConfig.getClauseName() + "》" + privacyTextMidOne;
                    } else {
                        clauseOneText = "";
                    }
                    if (isValidClause(uiConfig.getClauseNameTwo())) {
                        clauseTwoText = "《" + uiConfig.getClauseNameTwo() + "》" + privacyTextMidTwo;
                    } else {
                        clauseTwoText = "";
                    }
                    if (isValidClause(uiConfig.getClauseNameThree())) {
                        clauseThreeText = "《" + uiConfig.getClauseNameThree() + "》" + privacyTextMidThree;
                    } else {
                        clauseThreeText = "";
                    }
                    sentenceBuilder = new StringBuilder();
                    // With the protocol last, each separator follows its clause, so the same parts
                    // give "H《C》+《P》".
                    sentenceBuilder.append(privacyTextHead).append(clauseOneText).append(clauseTwoText).append(clauseThreeText).append("《").append(AppConfig.protocolName).append("》");
                }
            } else if (!uiConfig.isOperatorPrivacyAtLast()) {
                if (isValidClause(uiConfig.getClauseName())) {
                    clauseOneText = privacyTextMidOne + uiConfig.getClauseName();
                } else {
                    clauseOneText = "";
                }
                if (isValidClause(uiConfig.getClauseNameTwo())) {
                    clauseTwoText = privacyTextMidTwo + uiConfig.getClauseNameTwo();
                } else {
                    clauseTwoText = "";
                }
                if (isValidClause(uiConfig.getClauseNameThree())) {
                    clauseThreeText = privacyTextMidThree + uiConfig.getClauseNameThree();
                } else {
                    clauseThreeText = "";
                }
                sentenceBuilder = new StringBuilder();
                sentenceBuilder.append(privacyTextHead).append(AppConfig.protocolName).append(clauseOneText).append(clauseTwoText).append(clauseThreeText);
            } else {
                if (isValidClause(uiConfig.getClauseName())) {
                    clauseOneText = uiConfig.getClauseName() + privacyTextMidOne;
                } else {
                    clauseOneText = "";
                }
                if (isValidClause(uiConfig.getClauseNameTwo())) {
                    clauseTwoText = uiConfig.getClauseNameTwo() + privacyTextMidTwo;
                } else {
                    clauseTwoText = "";
                }
                if (isValidClause(uiConfig.getClauseNameThree())) {
                    clauseThreeText = uiConfig.getClauseNameThree() + privacyTextMidThree;
                } else {
                    clauseThreeText = "";
                }
                sentenceBuilder = new StringBuilder();
                sentenceBuilder.append(privacyTextHead).append(clauseOneText).append(clauseTwoText).append(clauseThreeText).append(AppConfig.protocolName);
            }
            // The end text is appended last in all four layouts.
            privacyText = sentenceBuilder.append(privacyTextEnd).toString();
            privacySpannable = new SpannableStringBuilder();
            privacySpannable.append(privacyText);

            PrivacyClickSpan privacyClickSpan = new PrivacyClickSpan(uiConfig, linkColor);
            PrivacyTitleSpan1 titleSpan1 = new PrivacyTitleSpan1(uiConfig, clauseOne, linkOne, linkColor);
            PrivacyTitleSpan2 titleSpan2 = new PrivacyTitleSpan2(uiConfig, clauseTwo, linkTwo, linkColor);
            PrivacyTitleSpan3 titleSpan3 = new PrivacyTitleSpan3(uiConfig, clauseThree, linkThree, linkColor);
            // with book-title marks shown, each span also covers the surrounding 《 and 》
            if (!uiConfig.isPrivacySmhHidden()) {
                // Spans are placed left to right, and each search starts after the name before it,
                // so an earlier copy of the same text is skipped. The span text comes from the
                // clauseOne, clauseTwo and clauseThree parameters, which must match the names in
                // uiConfig for indexOf to find them.
                if (uiConfig.isOperatorPrivacyAtLast() && clauseOneText != null && clauseOneText.length() != 0) {
                    // Subtracting 1 from the start and adding 2 to the length widens the span to
                    // include 《 and 》. Clause "C" at index 5 gives the span 4 to 7.
                    int index1 = privacyText.indexOf(clauseOne) - 1;
                    privacySpannable.setSpan(titleSpan1, index1, index1 + clauseOne.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    index1 += clauseOne.length();
                    if (clauseTwoText != null && clauseTwoText.length() > 0) {
                        int index2 = privacyText.indexOf(clauseTwo, index1) - 1;
                        privacySpannable.setSpan(titleSpan2, index2, index2 + clauseTwo.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        index1 = index2 + clauseTwo.length();
                        if (clauseThreeText != null && clauseThreeText.length() > 0) {
                            int index3 = privacyText.indexOf(clauseThree, index1) - 1;
                            privacySpannable.setSpan(titleSpan3, index3, index3 + clauseThree.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            index1 = privacyText.indexOf(AppConfig.protocolName, index3 + clauseThree.length()) - 1;
                        } else {
                            index1 = privacyText.indexOf(AppConfig.protocolName, index1) - 1;
                        }
                    } else {
                        index1 = privacyText.indexOf(AppConfig.protocolName, index1) - 1;
                    }
                    // In this layout the protocol span comes last, searched from after the final
                    // clause placed.
                    privacySpannable.setSpan(privacyClickSpan, index1, index1 + AppConfig.protocolName.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // With the protocol first, its span is placed before the clauses. An absent
                    // clause leaves its index at 0, so the next search starts near the beginning
                    // of the sentence.
                    int index1 = privacyText.indexOf(AppConfig.protocolName) - 1;
                    privacySpannable.setSpan(privacyClickSpan, index1, index1 + AppConfig.protocolName.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int index2;
                    if (clauseOneText != null && clauseOneText.length() > 0) {
                        index2 = privacyText.indexOf(clauseOne, index1 + AppConfig.protocolName.length()) - 1;
                        privacySpannable.setSpan(titleSpan1, index2, index2 + clauseOne.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        index2 = 0;
                    }
                    int index3;
                    if (clauseTwoText != null && clauseTwoText.length() > 0) {
                        index3 = privacyText.indexOf(clauseTwo, index2 + clauseOne.length()) - 1;
                        privacySpannable.setSpan(titleSpan2, index3, index3 + clauseTwo.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        index3 = 0;
                    }
                    if (clauseThreeText != null && clauseThreeText.length() > 0) {
                        int index4 = privacyText.indexOf(clauseThree, index3 + clauseTwo.length()) - 1;
                        privacySpannable.setSpan(titleSpan3, index4, index4 + clauseThree.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } else if (uiConfig.isOperatorPrivacyAtLast() && clauseOneText != null && clauseOneText.length() != 0) {
                // Without marks the spans cover exactly the names, with no widening.
                int index1 = privacyText.indexOf(clauseOne);
                privacySpannable.setSpan(titleSpan1, index1, index1 + clauseOne.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                index1 += clauseOne.length();
                if (clauseTwoText != null && clauseTwoText.length() > 0) {
                    int index2 = privacyText.indexOf(clauseTwo, index1);
                    privacySpannable.setSpan(titleSpan2, index2, index2 + clauseTwo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    index1 = index2 + clauseTwo.length();
                    if (clauseThreeText != null && clauseThreeText.length() > 0) {
                        int index3 = privacyText.indexOf(clauseThree, index1);
                        privacySpannable.setSpan(titleSpan3, index3, index3 + clauseThree.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        index1 = privacyText.indexOf(AppConfig.protocolName, index3 + clauseThree.length());
                    } else {
                        index1 = privacyText.indexOf(AppConfig.protocolName, index1);
                    }
                } else {
                    index1 = privacyText.indexOf(AppConfig.protocolName, index1);
                }
                privacySpannable.setSpan(privacyClickSpan, index1, index1 + AppConfig.protocolName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                int index1 = privacyText.indexOf(AppConfig.protocolName);
                privacySpannable.setSpan(privacyClickSpan, index1, index1 + AppConfig.protocolName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                int index2;
                if (clauseOneText != null && clauseOneText.length() > 0) {
                    index2 = privacyText.indexOf(clauseOne, index1 + AppConfig.protocolName.length());
                    privacySpannable.setSpan(titleSpan1, index2, index2 + clauseOne.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    index2 = 0;
                }
                int index3;
                if (clauseTwoText != null && clauseTwoText.length() > 0) {
                    index3 = privacyText.indexOf(clauseTwo, index2 + clauseOne.length());
                    privacySpannable.setSpan(titleSpan2, index3, index3 + clauseTwo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    index3 = 0;
                }
                if (clauseThreeText != null && clauseThreeText.length() > 0) {
                    int index4 = privacyText.indexOf(clauseThree, index3 + clauseTwo.length());
                    privacySpannable.setSpan(titleSpan3, index4, index4 + clauseThree.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // The Y offset is passed as the top margin, the bottom offset as the bottom margin and
            // the X offset as the left margin.
            layoutPrivacyView(context, containerView, privacyOffsetY, privacyOffsetBottomY, privacyOffsetX, uiConfig);
            // LinkMovementMethod routes taps on the text to the click spans, and the transparent
            // highlight hides the tint a tapped span would otherwise show.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setTextColor(textColor);
            textView.setHighlightColor(Color.TRANSPARENT);
            if (uiConfig.isPrivacyOffsetGravityLeft()) {
                textView.setGravity(Gravity.LEFT);
            } else {
                textView.setGravity(Gravity.CENTER);
            }
            textView.setText(privacySpannable);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            privacySpannable.clear();
            privacySpannable.clearSpans();
        }
    }

    /**
     * Builds the privacy sentence from a list of ConfigPrivacyBean entries, with the operator
     * protocol first or last according to isOperatorPrivacyAtLast. Each name, optionally wrapped
     * in 《》, is followed by its own separator. setClickSpan then attaches a PrivacyClickListener
     * that carries the entry's index, title and URL. Unlike setPrivacyTextWithClauses, it leaves
     * the shared appContext and uiConfig fields untouched.
     */
    public static void setSimplePrivacyText(ShanYanUIConfig uiConfig, Context context, TextView textView, int linkColor, int textColor, View containerView, int privacyOffsetY, int privacyOffsetBottomY, int privacyOffsetX, String sdkTag) {
        try {
            ArrayList<ConfigPrivacyBean> privacyList = new ArrayList<ConfigPrivacyBean>();
            if (!uiConfig.isOperatorPrivacyAtLast())
                privacyList.add(new ConfigPrivacyBean(AppConfig.protocolName, AppConfig.protocolUrl, linkColor, uiConfig.getPrivacyTextMidOne()));
            if (uiConfig.getMorePrivacy() != null)
                privacyList.addAll(uiConfig.getMorePrivacy());
            if (uiConfig.isOperatorPrivacyAtLast())
                privacyList.add(new ConfigPrivacyBean(AppConfig.protocolName, AppConfig.protocolUrl, linkColor, ""));
            String privacyTextHead;
            String privacyTextEnd;
            // The default head and end apply only when both are empty by isEmptyString.
            if (isEmptyString(uiConfig.getPrivacyTextHead()) && isEmptyString(uiConfig.getPrivacyTextEnd())) {
                privacyTextEnd = "并授权" + DeviceInfo.getAuthName(context) + "获取本机号码";
                privacyTextHead = "同意";
            } else {
                privacyTextHead = uiConfig.getPrivacyTextHead();
                privacyTextEnd = uiConfig.getPrivacyTextEnd();
            }
            privacyBuilder = new StringBuilder();
            privacyBuilder.append(privacyTextHead);
            // Example with marks shown: head "H", entry P with separator "、", entry Q with
            // separator "", and end "E" give "H《P》、《Q》E".
            for (int index = 0; index < privacyList.size(); index++) {
                String name;
                if (uiConfig.isPrivacySmhHidden()) {
                    name = privacyList.get(index).getName();
                } else {
                    name = "《" + privacyList.get(index).getName() + "》";
                }
                privacyBuilder.append(name);
                privacyBuilder.append(privacyList.get(index).getMidStr());
            }
            privacyBuilder.append(privacyTextEnd);
            privacySpanText = new SpannableStringBuilder(privacyBuilder.toString());
            // Span placement rebuilds each name exactly as the first loop did, so it matches the
            // visible text. List order is also the index given to each listener.
            for (int index = 0; index < privacyList.size(); index++) {
                String name;
                if (uiConfig.isPrivacySmhHidden()) {
                    name = privacyList.get(index).getName();
                } else {
                    name = "《" + privacyList.get(index).getName() + "》";
                }
                int color = privacyList.get(index).getColor();
                String url = privacyList.get(index).getUrl();
                String title = privacyList.get(index).getTitle();
                boolean underline = uiConfig.isPrivacyNameUnderline();
                // An entry color of 0 falls back to linkColor.
                if (color == 0)
                    color = linkColor;
                setClickSpan(context, privacySpanText, name, color, underline, new PrivacyClickListener(index, title, sdkTag, url, uiConfig, context));
            }
            // This uses layoutPrivacyViewAlt, which has the same placement rules as
            // layoutPrivacyView.
            layoutPrivacyViewAlt(context, containerView, privacyOffsetY, privacyOffsetBottomY, privacyOffsetX, uiConfig);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setTextColor(textColor);
            textView.setHighlightColor(Color.TRANSPARENT);
            if (uiConfig.isPrivacyOffsetGravityLeft()) {
                textView.setGravity(Gravity.LEFT);
            } else {
                textView.setGravity(Gravity.CENTER);
            }
            textView.setText(privacySpanText);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            privacySpanText.clear();
            privacySpanText.clearSpans();
        }
    }

    /**
     * Logs the arguments, joined by joinArgs with "**" after each, at verbose level, only when
     * LogConfig.verboseEnabled is set.
     */
    public static void logVerbose(String tag, Object... args) {
        if (LogConfig.verboseEnabled)
            Log.v(tag, joinArgs(args));
    }

    /**
     * Throws an IllegalArgumentException without a message when condition is false.
     */
    public static void checkArgument(boolean condition) {
        if (!condition)
            throw new IllegalArgumentException();
    }

    /**
     * AES in CBC mode with PKCS5 padding. key and iv are turned into bytes with the platform
     * default charset, so the key must give 16, 24 or 32 bytes and the iv exactly 16; otherwise
     * init fails and null is returned. Padding is always added, so 20 input bytes give 32 output
     * bytes and 16 give 32.
     */
    public static byte[] encryptAes(byte[] data, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
            return cipher.doFinal(data);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Same rounding as dpToPx and dpToPxRounded; layoutPrivacyViewAlt uses it for its first set of
     * margins.
     */
    public static int dpToPxAlt(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Lowercase hex MD5 of text's default-charset bytes, padded to two digits per byte. Returns ""
     * for input that isEmptyString accepts, including the literal "null".
     */
    public static String getStringMd5(String text) {
        if (isEmptyString(text))
            return "";
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
            String result = "";
            for (byte b : digest) {
                String hex = Integer.toHexString(b & 0xFF);
                String padded = hex;
                if (hex.length() == 1)
                    padded = "0" + hex;
                result = result + padded;
            }
            return result;
        } catch (NoSuchAlgorithmException exception) {
            exception.printStackTrace();
            return "";
        }
    }

    /**
     * A new zero-capacity heap buffer on each call.
     */
    public static ByteBuffer emptyByteBuffer() {
        return ByteBuffer.allocate(0);
    }

    /**
     * Places the container by the same -1 sentinel rules as layoutPrivacyView, converting through
     * dpToPxAlt. Only the top and bottom margins from the first step survive, because the left and
     * right ones are reassigned afterward.
     */
    public static void layoutPrivacyViewAlt(Context context, View container, float marginTop, float marginBottom, float marginLeft, ShanYanUIConfig uiConfig) {
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
        int topPx = dpToPxAlt(context, marginTop);
        int bottomPx = dpToPxAlt(context, marginBottom);
        int leftPx = dpToPxAlt(context, marginLeft);
        double marginLeftValue = marginLeft;
        if (marginLeftValue == -1.0D && marginTop == -1.0D) {
            marginLayoutParams.setMargins(0, 0, 0, bottomPx);
        } else if (marginLeftValue != -1.0D && marginTop == -1.0D) {
            marginLayoutParams.setMargins(leftPx, 0, 0, bottomPx);
        } else if (marginLeftValue == -1.0D && marginTop != -1.0D) {
            marginLayoutParams.setMargins(0, topPx, 0, 0);
        } else if (marginLeftValue != -1.0D && marginTop != -1.0D) {
            marginLayoutParams.setMargins(leftPx, topPx, 0, 0);
        }
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(marginLayoutParams);
        if (marginLeftValue == -1.0D && marginTop == -1.0D) {
            relativeLayoutParams.leftMargin = dpToPxRounded(context, 40.0F);
            relativeLayoutParams.rightMargin = dpToPxRounded(context, 60.0F);
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (marginLeftValue != -1.0D && marginTop == -1.0D) {
            relativeLayoutParams.leftMargin = dpToPxRounded(context, marginLeft);
            relativeLayoutParams.rightMargin = dpToPxRounded(context, marginLeft);
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            if (uiConfig.isPrivacyGravityHorizontalCenter()) {
                relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else {
                relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
        } else if (marginLeftValue == -1.0D && marginTop != -1.0D) {
            relativeLayoutParams.leftMargin = dpToPxRounded(context, 40.0F);
            relativeLayoutParams.rightMargin = dpToPxRounded(context, 60.0F);
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (marginLeftValue != -1.0D && marginTop != -1.0D) {
            relativeLayoutParams.leftMargin = dpToPxRounded(context, marginLeft);
            relativeLayoutParams.rightMargin = dpToPxRounded(context, marginLeft);
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            if (uiConfig.isPrivacyGravityHorizontalCenter()) {
                relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else {
                relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
        }
        if (uiConfig.getPrivacyWidth() != -1) {
            relativeLayoutParams.width = dpToPxRounded(context, uiConfig.getPrivacyWidth());
        }
        container.setLayoutParams(relativeLayoutParams);
    }

    /**
     * Debug-level counterpart of logVerbose, gated by LogConfig.debugEnabled.
     */
    public static void logDebug(String tag, Object... args) {
        if (LogConfig.debugEnabled)
            Log.d(tag, joinArgs(args));
    }

    /**
     * Converter used by most layout helpers. At density 3, 40 dp gives 120 px, and a -1 input
     * gives (int)(-2.5), which is -2.
     */
    public static int dpToPxRounded(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The user-visible release string, not the numeric API level.
     */
    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * PackageManager.GET_META_DATA is needed for metaData to be filled.
     * Bundle.getString returns null for a non-string value, so a numeric meta-data value gives "".
     */
    public static String getWxAppId(Context context) {
        String appId = "";
        try {
            ApplicationInfo applicationInfo = context
                    .getApplicationContext().getPackageManager()
                    .getApplicationInfo(
                            context.getApplicationContext()
                                    .getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            if (bundle != null) {
                String wxAppId = bundle.getString("WX_APP_ID");
                appId = (wxAppId != null) ? wxAppId : appId;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appId;
    }

    /**
     * Reads a string meta-data entry for key from the application's manifest. Returns "" for a
     * null context, a missing bundle or key, or a value that is not a string.
     */
    public static String getMetaDataString(Context context, String key) {
        String value = "";
        try {
            if (context != null) {
                ApplicationInfo applicationInfo = context
                        .getApplicationContext().getPackageManager()
                        .getApplicationInfo(
                                context.getApplicationContext()
                                        .getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = applicationInfo.metaData;
                if (bundle != null) {
                    String result = bundle.getString(key);
                    value = (result != null) ? result : value;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Decodes keyText with Base64Codec and builds an RSA public key from the X.509 encoded bytes.
     * Each expected failure is rethrown as a plain Exception with a fixed message, without the
     * original cause attached.
     */
    public static PublicKey parseRsaPublicKey(String keyText) throws Exception {
        try {
            byte[] decoded = Base64Codec.decode(keyText);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(new X509EncodedKeySpec(decoded));
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("公钥非法");
        } catch (NullPointerException e) {
            throw new Exception("公钥数据为空");
        }
    }

    /**
     * Warning-level logger gated by debugEnabled, the same switch that logDebug checks.
     */
    public static void logWarn(String tag, Object... args) {
        if (LogConfig.debugEnabled)
            Log.w(tag, joinArgs(args));
    }

    /**
     * Opens url with ACTION_VIEW in a new task so a non-Activity context can start it. A missing
     * handler app or any other failure is only printed.
     */
    public static void openBrowser(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * BigInteger(1, digest) reads the digest as positive, and toString(16) drops leading zeros, so
     * the loop puts them back to reach 32 characters. A digest starting 0x00 0x1F would otherwise
     * print as 30 characters. If MD5 is missing, a RuntimeException is thrown instead of returning
     * "".
     */
    public static String md5Hex32(String data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes());
            String hex = new BigInteger(1, digest).toString(16);
            while (hex.length() < 32) {
                hex = "0" + hex;
            }
            return hex;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Gives the same lowercase 32-character digest as md5Hex32 by padding each byte below 16 with
     * a '0'. Returns "" if MD5 is unavailable, and input must be non-null.
     */
    public static String getMd5Hex(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(input.getBytes());
            byte[] array = digest.digest();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < array.length; i++) {
                int value = array[i] & 0xFF;
                if (value < 16) {
                    builder.append("0");
                }
                builder.append(Integer.toHexString(value));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * True for null, empty, whitespace-only or the literal "null". "  null " is not empty, because
     * the "null" test uses the untrimmed value.
     */
    public static boolean isEmptyString(String value) {
        return value == null || "".equals(value) || value.trim().length() == 0 || "null".equals(value);
    }

    /**
     * Unlike isEmptyString, whitespace-only text counts as a valid clause here.
     */
    public static boolean isValidClause(String value) {
        return value != null && !"null".equals(value) && !"".equals(value);
    }
}
