package com.alvanor.sdk.library.gson;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;

/**
 * Gson类，访问Gson
 */
public class GsonConvert {

    // Gson单例持有类
    public static class GsonHolder {
        /**
         * The holder class creates this Gson on first use. Class initialisation makes that
         * creation lazy and thread-safe, and every call then shares the one instance.
         */
        private static final Gson gson = new Gson();

        private GsonHolder() {
        }
    }

    // 访问Gson
    private static Gson create() {
        return GsonHolder.gson;
    }

    /**
     * 将json串转换成实体类
     *
     * @param json     json串
     * @param classOfT 实体类类型
     * @return 解析后的实体类
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        return create().fromJson(json, classOfT);
    }

    /**
     * 将json串转换成数据(list、Map等)
     *
     * @param json json串
     * @param type 数据类型
     */
    public static <T> T fromJson(String json, Type type) {
        // Use the Type overloads for generic targets such as List<T>, where a plain Class would
        // lose the element type.
        return create().fromJson(json, type);
    }

    /**
     * 将json串转换成实体类
     *
     * @param json     json串
     * @param classOfT 实体类类型
     * @return 解析后的实体类
     */
    public static <T> T fromJson(Reader json, Class<T> classOfT) {
        return create().fromJson(json, classOfT);
    }

    /**
     * 将json串转换成数据(list、Map等)
     *
     * @param json json串
     * @param type 数据类型
     */
    public static <T> T fromJson(Reader json, Type type) {
        return create().fromJson(json, type);
    }

    /**
     * 将json串转换成数据
     */
    public static <T> T fromJson(JsonReader reader, Type type) {
        return create().fromJson(reader, type);
    }

    // 将对象转换为json数据
    public static String toJson(Object object) {
        return create().toJson(object);
    }
}
