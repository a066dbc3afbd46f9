/*
 * Opens the private preferences file "cl_jm_file" once and shares its SharedPreferences and one
 * Editor through static fields. The first getInstance call fixes the context, and later calls
 * ignore their argument, so every caller's edits accumulate in the same Editor until applied.
 */
package app.auth.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {
    public static volatile PrefsManager instance;
    public static SharedPreferences.Editor editor;
    public static SharedPreferences prefs;
    public static Context context;

    public static PrefsManager getInstance(Context callerContext) {
        if (instance == null) {
            synchronized (PrefsManager.class) {
                if (instance == null) {
                    context = callerContext;
                    prefs = context.getSharedPreferences("cl_jm_file", Context.MODE_PRIVATE);
                    editor = prefs.edit();
                    instance = new PrefsManager();
                }
            }
        }
        return instance;
    }

    public SharedPreferences getPrefs() {
        if (prefs == null) {
            return context.getSharedPreferences("cl_jm_file", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public SharedPreferences.Editor getEditor() {
        if (editor == null) {
            // The Editor made here is not stored, so each call on this path returns a new one with
            // separate pending changes.
            return prefs.edit();
        }
        return editor;
    }

}
