/*
 * Tests the launcher's splash on a first run and on later runs, keyed by the first-run flag in
 * GCMPreferences. On a first run the privacy line shows, the splash stays put after 7000 ms, and
 * only the start button opens the main screen with splashBoolean set and clears the flag. On later
 * runs the start button is hidden and the main screen opens once the frame runs, only once, and
 * without an unknown keyValue.
 */
package com.ralrovo.statussaver.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrovo.statussaver.AppTest;
import com.ralrovo.statussaver.R;
import com.ralrovo.statussaver.version_v2.main_v2.MainActivity_v2;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.fcm.GCMPreferences;
import app.fcm.MapperUtils;

/** The launcher's splash. */
public class SplashActivityV3Test extends AppTest {

    @Test
    public void firstRunShowsPrivacyLineThenStartOpensMainScreenAndClearsFirstRun() {
        SplashActivityV3 splash = Robolectric.buildActivity(SplashActivityV3.class).setup().get();
        LinearLayout privacy = splash.findViewById(R.id.layout_tnc);
        assertEquals(View.VISIBLE, privacy.getVisibility());
        // The privacy line has at least one child view.
        assertTrue(privacy.getChildCount() > 0);
        idleFor(7000);
        // The failed ad and the time pass do not leave the splash on the first run.
        assertNull(shadowOf(splash).getNextStartedActivity());
        View start = splash.findViewById(R.id.layoutStart);
        assertEquals(View.VISIBLE, start.getVisibility());

        // Start opens the main screen, finishes the splash and clears the first-run flag.
        start.performClick();

        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity_v2.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("splashBoolean", false));
        assertTrue(splash.isFinishing());
        assertFalse(new GCMPreferences(app).isFirsttime());
    }

    @Test
    public void laterRunOpensMainScreenOnceTheAdFails() {
        // Clears the flag before the splash is built, so setup takes the later-run path.
        new GCMPreferences(app).setFirstTime(false);
        SplashActivityV3 splash = Robolectric.buildActivity(SplashActivityV3.class).setup().get();
        assertEquals(View.GONE, splash.findViewById(R.id.layoutStart).getVisibility());
        // Running the queued frame lets the ad fail and the main screen start.
        idle();
        assertEquals(MainActivity_v2.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // A further 7000 ms start nothing, so the main screen is opened only once.
        idleFor(7000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterRunWithAnUnknownKeyValueStillOpensMainScreen() {
        new GCMPreferences(app).setFirstTime(false);
        // "other" is not one of the mapped values, so the main screen gets no keyValue.
        Intent intent = new Intent(app, SplashActivityV3.class).putExtra(MapperUtils.keyValue, "other");
        SplashActivityV3 splash = Robolectric.buildActivity(SplashActivityV3.class, intent).setup().get();
        idle();
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity_v2.class.getName(), main.getComponent().getClassName());
        assertNull(main.getStringExtra(MapperUtils.keyValue));
    }
}
