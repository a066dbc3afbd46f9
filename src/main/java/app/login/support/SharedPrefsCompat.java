/*
 * Saves a SharedPreferences editor with apply when that method can be found by reflection, and
 * with commit otherwise.
 */
package app.login.support;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * SharedPreferences提交数据兼容类
 */
public class SharedPrefsCompat {

    public static final Method applyMethod;

    static {
        Method apply = null;
        try {
            // If the lookup fails, applyMethod stays null, and commitEditor then uses commit.
            apply = SharedPreferences.Editor.class.getMethod("apply");
        } catch (Exception e) {
            e.printStackTrace();
        }
        applyMethod = apply;
    }

    public static void commitEditor(SharedPreferences.Editor editor) {
        try {
            if (SharedPrefsCompat.applyMethod != null) {
                SharedPrefsCompat.applyMethod.invoke(editor);
                return;
            }
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        editor.commit();
    }
}
