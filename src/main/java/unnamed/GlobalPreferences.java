/*
 * A process-wide key/value store backed by one private SharedPreferences file, opened with the
 * Context from the first getInstance call.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 业务配置信息工具类
 */
public class GlobalPreferences {
    private static GlobalPreferences instance;
    private SharedPreferences sharedPreferences;

    private GlobalPreferences(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("preferences_global_key", Context.MODE_PRIVATE);
        }
    }

    public static GlobalPreferences getInstance(Context context) {
        if (instance == null) {
            // Once the instance exists, Contexts passed to later calls are ignored.
            instance = new GlobalPreferences(context);
        }
        return instance;
    }

    public void putString(String key, String val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, val);

        // apply writes to disk asynchronously, but getString sees the new value at once.
        editor.apply();
    }

    public String getString(String key) {
        // Missing keys return an empty string, not null.
        return sharedPreferences.getString(key, "");
    }

}
