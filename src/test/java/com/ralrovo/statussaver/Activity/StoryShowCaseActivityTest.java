/*
 * Tests the image viewer opened from a tapped status image card. open writes three images and one
 * video with spread times, grants storage, opens the viewer on the tapped image with both a
 * position and its path, and waits for the date label to fill. date formats a file's lastModified
 * the way the label does, so each check names which image is on screen. The tests step through the
 * images and let the timer run them out, run the shared save, share and post flow, and check what
 * happens with no WhatsApp and with storage read denied.
 */
package com.ralrovo.statussaver.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.ralrovo.statussaver.AppTest;
import com.ralrovo.statussaver.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;

/** The image viewer opened from a tapped image card. */
public class StoryShowCaseActivityTest extends AppTest {

    private File older, tapped, newer;

    private StoryShowCaseActivity open() throws Exception {
        older = status("a.jpg", 1_699_000_000_000L);
        // Seconds and millis that a float would round into another minute.
        tapped = status("bb.jpg", 1_700_000_059_999L);
        newer = status("ccc.jpg", 1_701_000_000_000L);
        // The video has the newest time and is never shown by the steps below.
        status("v.mp4", 1_702_000_000_000L);
        grantStorage();
        Intent intent = new Intent(app, StoryShowCaseActivity.class)
                .putExtra("position", 2).putExtra("imageuri", tapped.getPath());
        StoryShowCaseActivity activity = Robolectric.buildActivity(StoryShowCaseActivity.class, intent).setup().get();
        // The label fills after setup, so open returns only once it has text.
        waitFor(() -> shown(activity).length() > 0);
        return activity;
    }

    private static String shown(StoryShowCaseActivity activity) {
        return ((TextView) activity.findViewById(R.id.date)).getText().toString();
    }

    private static String date(File file) {
        return new SimpleDateFormat("MMM dd, yyyy  hh:mm a").format(file.lastModified());
    }

    @Test
    public void opensOnTappedImageWithItsDateThenStepsAndRunsTheStories() throws Exception {
        StoryShowCaseActivity activity = open();
        assertEquals(date(tapped), shown(activity));

        // Next from the tapped image shows the older one, and previous returns to the tapped one.
        activity.findViewById(R.id.next).performClick();
        assertEquals(date(older), shown(activity));
        activity.findViewById(R.id.privious).performClick();
        assertEquals(date(tapped), shown(activity));

        // The timer shows the older image after about 3000 ms, then the newer, and finishes 3000
        // ms after that.
        idleFor(3100);
        assertEquals(date(older), shown(activity));
        idleFor(3000);
        assertEquals(date(newer), shown(activity));
        assertFalse(activity.isFinishing());
        idleFor(3000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savesSharesAndPostsToWhatsAppThenTheTutorial() throws Exception {
        StoryShowCaseActivity activity = open();

        assertEquals(TutorialActivity.class.getName(), savesSharesAndPostsToWhatsApp(activity).getComponent().getClassName());
    }

    @Test
    public void postingWithoutWhatsAppSaysSoAndSavingWithoutPermissionSaysNothingSaved() throws Exception {
        StoryShowCaseActivity activity = open();
        // With activity checks on, Robolectric starts only intents that resolve to a registered
        // activity, so posting finds no WhatsApp.
        shadowOf(app).checkActivities(true);

        activity.findViewById(R.id.fab_story).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("Please Install WhatsApp", ShadowToast.getTextOfLatestToast());
        // 800 ms after the toast the viewer is still open.
        idleFor(800);
        assertFalse(activity.isFinishing());

        // Checks are turned off again and storage read is denied before saving.
        shadowOf(app).checkActivities(false);
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.fab_save).performClick();
        assertEquals(0, new File(STORAGE, "my_gallery/WhatsApp story").list().length);
        // The latest toast is still the WhatsApp one, so the denied save shows no toast with other
        // text.
        assertEquals("Please Install WhatsApp", ShadowToast.getTextOfLatestToast());
    }
}
