/*
 * Looks up SharedPreferences.Editor.apply by reflection once, when the class is initialised, and
 * keeps it in a shared final field that applyEdit reads on every call.
 */
package app.auth.util;

import android.content.SharedPreferences;

import java.lang.reflect.Method;

public class EditorApplier {
    public static final Method applyMethod;

    static {
        Method method;
        try {
            method = SharedPreferences.Editor.class.getMethod("apply", new Class[0]);
        } catch (Exception e) {
            e.printStackTrace();
            // A null here is what sends every later applyEdit call to commit().
            method = null;
        }
        applyMethod = method;
    }

    // Uses apply() via reflection when available, otherwise falls back to commit()
    public static void applyEdit(SharedPreferences.Editor editor) {
        try {
            if (applyMethod != null) {
                applyMethod.invoke(editor, new Object[0]);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.commit();
    }
}
