/*
 * Stores strings in a private SharedPreferences file named by key, through one editor created at
 * construction.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private PreferenceStore() {
    }

    public PreferenceStore(Context context, String key) {
        prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public void putString(String key, String value) {
        // commit writes synchronously on the calling thread before it returns.
        editor.putString(key, value).commit();
    }

    public String getString(String key, String defValues) {
        // defValues is returned when the key is absent.
        return prefs.getString(key, defValues);
    }

}
