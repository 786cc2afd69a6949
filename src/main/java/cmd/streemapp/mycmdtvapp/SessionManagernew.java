/*
 * Saves and reads string values in the app's default SharedPreferences; writes are committed
 * synchronously, and reading an absent key yields an empty string.
 */
package cmd.streemapp.mycmdtvapp;

import android.content.Context;
import android.preference.PreferenceManager;

public class SessionManagernew {

    public void setPreferences(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    public String getPreferences(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }
}
