/*
 * Tests deep-link routing in MapperActivity by its keyValue extra. route opens the mapper with an
 * optional value, and assertOpens checks the next started screen, the value it carries and that
 * the mapper finishes. The first test checks each value's target, including the delayed launch,
 * the store link, the values sent on through the splash and an uppercase settings link. reach
 * follows a link through the splash to the main screen on a later run, and the second test checks
 * what the main screen does for each sent-on value.
 */
package com.ralrovo.statussaver.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.RadioButton;

import com.ralrovo.statussaver.AppTest;
import com.ralrovo.statussaver.R;
import com.ralrovo.statussaver.pref.MediaPreferences;
import com.ralrovo.statussaver.version_v2.main_v2.MainActivity_v2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.fcm.GCMPreferences;
import app.fcm.MapperUtils;

/** The deep links. */
public class MapperActivityTest extends AppTest {

    private MapperActivity route(String value) {
        Intent intent = new Intent(app, MapperActivity.class);
        // For null the extra is left out, which tests a link with no value at all.
        if (value != null) {
            intent.putExtra(MapperUtils.keyValue, value);
        }
        return Robolectric.buildActivity(MapperActivity.class, intent).setup().get();
    }

    private static void assertOpens(Activity from, Class<?> screen, String keyValue) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(keyValue, next.getStringExtra(MapperUtils.keyValue));
        assertTrue(from.isFinishing());
    }

    @Test
    public void keyValueRoutesToItsScreen() {
        // With no value the mapper opens the splash and sends no value on.
        assertOpens(route(null), SplashActivityV3.class, null);

        MapperActivity campaign = route(MapperUtils.gcmAppLaunch);
        // The launch link waits: nothing has started at 1900 ms, and the main screen starts by
        // 2000 ms.
        idleFor(1900);
        assertNull(shadowOf(campaign).getNextStartedActivity());
        assertFalse(campaign.isFinishing());
        idleFor(100);
        assertOpens(campaign, MainActivity_v2.class, null);

        // The more-apps link opens a market-scheme view intent and finishes.
        MapperActivity more = route(MapperUtils.gcmMoreApp);
        Intent store = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());
        assertTrue(more.isFinishing());

        // These four values reach the splash with the value passed on.
        String[] forwarded = {MapperUtils.gcmFeedbackApp, MapperUtils.gcmRateApp, MapperUtils.gcmShareApp, MapperUtils.gcmRemoveAds};
        for (String value : forwarded) {
            assertOpens(route(value), SplashActivityV3.class, value);
        }
        assertOpens(route(MapperUtils.APP_GALLERY), GalleryActivity.class, null);
        assertOpens(route(MapperUtils.APP_SETTING), ActivitySetting.class, null);

        MediaPreferences preferences = new MediaPreferences(app);
        preferences.setRadioSelected(1);
        preferences.setRadioAleartpost(2);
        // An uppercase settings value still opens settings; stored positions 1 and 2 check
        // radioButton2 and radioButton3_notificaton, so index i shows on button i plus one.
        MapperActivity upper = route(MapperUtils.APP_SETTING.toUpperCase());
        ActivitySetting settings = Robolectric.buildActivity(ActivitySetting.class, shadowOf(upper).getNextStartedActivity()).setup().get();
        assertTrue(((RadioButton) settings.findViewById(R.id.radioButton2)).isChecked());
        assertTrue(((RadioButton) settings.findViewById(R.id.radioButton3_notificaton)).isChecked());
    }

    /** The main screen the link reaches through the splash (a later run). */
    private MainActivity_v2 reach(String value) {
        // Link, then splash, then idle so the splash moves on, then the main screen built from the
        // splash's intent with the value still on it.
        Intent toSplash = shadowOf(route(value)).getNextStartedActivity();
        SplashActivityV3 splash = Robolectric.buildActivity(SplashActivityV3.class, toSplash).setup().get();
        idle();
        Intent toMain = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity_v2.class.getName(), toMain.getComponent().getClassName());
        assertEquals(value, toMain.getStringExtra(MapperUtils.keyValue));
        return Robolectric.buildActivity(MainActivity_v2.class, toMain).setup().get();
    }

    @Test
    public void forwardedLinksAreActedOnByTheMainScreen() {
        // Clears the first-run flag so the splash moves on by itself, as a later run does.
        new GCMPreferences(app).setFirstTime(false);

        // Feedback opens a SENDTO intent with a mailto address.
        Intent mail = shadowOf(reach(MapperUtils.gcmFeedbackApp)).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        // Rate shows a dialog; its positive button opens the store page built from the package
        // name.
        MainActivity_v2 rated = reach(MapperUtils.gcmRateApp);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(rated).getNextStartedActivity().getDataString());

        // Share opens a chooser, and remove ads only shows a toast.
        Intent share = shadowOf(reach(MapperUtils.gcmShareApp)).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());

        reach(MapperUtils.gcmRemoveAds);
        assertEquals("Purchase is not available in this build", ShadowToast.getTextOfLatestToast());
    }
}
