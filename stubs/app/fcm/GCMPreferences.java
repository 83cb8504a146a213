// Stand-in for the maker's push preferences (not served): kept in SharedPreferences "gcm_prefs".
package app.fcm;

import android.content.Context;
import android.content.SharedPreferences;

public class GCMPreferences {
    private static final String FIRST_TIME = "first_time";
    private static final String GCM_ID = "gcm_id";
    private static final String GCM_REGISTER = "gcm_register";

    private final SharedPreferences preferences;

    public GCMPreferences(Context context) {
        preferences = context.getSharedPreferences("gcm_prefs", Context.MODE_PRIVATE);
    }

    public boolean isFirsttime() {
        return preferences.getBoolean(FIRST_TIME, true);
    }

    public void setFirstTime(boolean firstTime) {
        preferences.edit().putBoolean(FIRST_TIME, firstTime).apply();
    }

    public void setGCMID(String id) {
        preferences.edit().putString(GCM_ID, id).apply();
    }

    public void setGCMRegister(boolean registered) {
        preferences.edit().putBoolean(GCM_REGISTER, registered).apply();
    }
}
