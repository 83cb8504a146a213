// Stand-in for the maker's deep-link keys (not served): the keyValue extra and its values.
package app.fcm;

public class MapperUtils {
    public static final String keyValue = "keyValue";
    public static final String LAUNCH_SPLASH = "splash";
    public static final String gcmAppLaunch = "gcm_app_launch";
    public static final String gcmMoreApp = "gcm_more_app";
    public static final String gcmFeedbackApp = "gcm_feedback";
    public static final String gcmRateApp = "gcm_rate_app";
    public static final String gcmShareApp = "gcm_share";
    public static final String gcmRemoveAds = "gcm_remove_ads";
    public static final String APP_GALLERY = "app_gallery";
    public static final String APP_SETTING = "app_setting";
}
