/*
 * Drives the settings screen through Robolectric and checks each control against what
 * MediaPreferences reads back afterwards. One test walks the screen in order: the default checks,
 * the story interval radio buttons, the image switch hiding and showing the timing group, then
 * each notification radio button with the services its click stops and starts. MediaPreferences is
 * built on the same app context as the screen, so every read follows the click that wrote it.
 */
package com.ralrovo.statussaver.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RadioButton;

import com.ralrovo.statussaver.AppTest;
import com.ralrovo.statussaver.R;
import com.ralrovo.statussaver.pref.MediaPreferences;
import com.ralrovo.statussaver.services.MyFirst;
import com.ralrovo.statussaver.services.MyFourth;
import com.ralrovo.statussaver.services.MySecond;
import com.ralrovo.statussaver.services.MyThird;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The settings screen. */
public class ActivitySettingTest extends AppTest {

    @Test
    public void storyTimeSwitchAndIntervalStoreTheChoiceAndRunOnlyItsService() {
        ActivitySetting settings = Robolectric.buildActivity(ActivitySetting.class).setup().get();
        MediaPreferences preferences = new MediaPreferences(app);
        SwitchCompat toggle = settings.findViewById(R.id.toggleButton);
        View timing = settings.findViewById(R.id.notification_timing);
        // On a fresh setup the first interval button, the first notification button and the switch
        // are on, and the timing group shows.
        assertTrue(((RadioButton) settings.findViewById(R.id.radioButton1)).isChecked());
        assertTrue(((RadioButton) settings.findViewById(R.id.radioButton1_notificaton)).isChecked());
        assertTrue(toggle.isChecked());
        assertEquals(View.VISIBLE, timing.getVisibility());

        // Pairs of button id and expected stored milliseconds, read two at a time: radioButton2
        // gives 5000, radioButton3 gives 10000, and radioButton1 gives 3000, which ends the loop
        // back on the default.
        int[] times = {R.id.radioButton2, 5000, R.id.radioButton3, 10000, R.id.radioButton1, 3000};
        for (int i = 0; i < times.length; i += 2) {
            settings.findViewById(times[i]).performClick();
            assertEquals(times[i + 1], preferences.getServiceTime());
        }

        // Two clicks turn the switch off and then on again, so both directions are checked and the
        // switch ends as it started.
        toggle.performClick();
        assertEquals(View.GONE, timing.getVisibility());
        assertFalse(preferences.getSettingImage());
        toggle.performClick();
        assertEquals(View.VISIBLE, timing.getVisibility());
        assertTrue(preferences.getSettingImage());

        ShadowApplication shadow = shadowOf(app);
        int[] buttons = {R.id.radioButton1_notificaton, R.id.radioButton2_notificaton, R.id.radioButton3_notificaton, R.id.radioButton4_notificaton};
        List<Class<?>> services = Arrays.asList(MyFirst.class, MySecond.class, MyThird.class, MyFourth.class);
        // Positions are visited as 2, 0, 3, 1, so each click moves away from a different earlier
        // choice.
        for (int position : new int[]{2, 0, 3, 1}) {
            settings.findViewById(buttons[position]).performClick();
            Set<String> stopped = new HashSet<>();
            // Exactly three stop requests are drained per click; the null check below proves there
            // is no fourth, and the set size of 3 proves no service was stopped twice.
            for (int i = 0; i < 3; i++) {
                stopped.add(shadow.getNextStoppedService().getComponent().getClassName());
            }
            assertNull(shadow.getNextStoppedService());
            // One service is started, it is the chosen one, and the null check proves no other
            // start.
            assertEquals(services.get(position).getName(), shadow.getNextStartedService().getComponent().getClassName());
            assertNull(shadow.getNextStartedService());
            assertEquals(3, stopped.size());
            assertFalse(stopped.contains(services.get(position).getName()));
            // Both stored positions take the same index as the clicked button.
            assertEquals(position, preferences.getSelectedRadionPosition());
            assertEquals(position, preferences.getRadioAleartpost());
        }
    }
}
