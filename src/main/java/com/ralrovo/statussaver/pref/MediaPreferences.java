package com.ralrovo.statussaver.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and gallery state. Defaults match the settings screen's first choices:
 * story time index 0 (3000 ms), notifications on, interval index 0 (3 hours, MyFirst).
 */
public class MediaPreferences {
    private static final String RADIO_SELECTED = "radio_selected";
    private static final String SERVICE_TIME = "service_time";
    private static final String SETTING_IMAGE = "setting_image";
    private static final String RADIO_ALEART_POST = "radio_aleart_post";
    private static final String SELECTED_RADIO_POSITION = "selected_radio_position";
    private static final String NOTIFICATION_TIMING = "notification_timing";
    private static final String APP_GALLERY = "app_gallery";
    private static final String GALLERY_COUNT = "gallery_count";
    private static final String DOWNLOADED = "downloaded";

    private final SharedPreferences preferences;

    public MediaPreferences(Context context) {
        preferences = context.getSharedPreferences("media_prefs", Context.MODE_PRIVATE);
    }

    /** Index of the story time button, 0 to 2. */
    public int getRadioSelected() {
        return preferences.getInt(RADIO_SELECTED, 0);
    }

    public void setRadioSelected(int index) {
        preferences.edit().putInt(RADIO_SELECTED, index).apply();
    }

    /** How long each story shows, in ms. */
    public long getServiceTime() {
        return preferences.getLong(SERVICE_TIME, 3000L);
    }

    public void setServiceTime(long millis) {
        preferences.edit().putLong(SERVICE_TIME, millis).apply();
    }

    /** The new-status notification switch. */
    public boolean getSettingImage() {
        return preferences.getBoolean(SETTING_IMAGE, true);
    }

    public void setSettingImage(boolean on) {
        preferences.edit().putBoolean(SETTING_IMAGE, on).apply();
    }

    /** Index of the notification interval button, 0 to 3. */
    public int getRadioAleartpost() {
        return preferences.getInt(RADIO_ALEART_POST, 0);
    }

    public void setRadioAleartpost(int index) {
        preferences.edit().putInt(RADIO_ALEART_POST, index).apply();
    }

    /** The notification interval in ms. */
    public void setNotificationtiming(long millis) {
        preferences.edit().putLong(NOTIFICATION_TIMING, millis).apply();
    }

    /** Which service runs, 0 to 3 for MyFirst to MyFourth. */
    public int getSelectedRadionPosition() {
        return preferences.getInt(SELECTED_RADIO_POSITION, 0);
    }

    public void setSelectedRadioPosition(int position) {
        preferences.edit().putInt(SELECTED_RADIO_POSITION, position).apply();
    }

    /** True once something was saved to the app gallery since it was last opened. */
    public boolean isAppGallry() {
        return preferences.getBoolean(APP_GALLERY, false);
    }

    public void setisAppGallry(boolean saved) {
        preferences.edit().putBoolean(APP_GALLERY, saved).apply();
    }

    public int getgallerycount() {
        return preferences.getInt(GALLERY_COUNT, 0);
    }

    public void setgallerycount(int count) {
        preferences.edit().putInt(GALLERY_COUNT, count).apply();
    }

    public void setdownloadedboolean(boolean downloaded) {
        preferences.edit().putBoolean(DOWNLOADED, downloaded).apply();
    }
}
