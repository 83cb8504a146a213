/*
 * Tests the viewer opened on a saved gallery image and the tutorial it leads to. open saves three
 * images and one video with spread times and opens the middle image by path, and shows compares
 * the date label with a file's lastModified in the screen's format. The first test steps back and
 * forward and then lets the timer move through the images until the screen finishes after the
 * last; the second runs the shared save, share and post flow and closes the tutorial it opens.
 */
package com.ralrovo.statussaver.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ralrovo.statussaver.AppTest;
import com.ralrovo.statussaver.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.text.SimpleDateFormat;

/** The saved-image viewer, and the tutorial it leads to. */
public class GalleryStoryCaseActivityTest extends AppTest {

    /**
     * Set by open and read by the checks after it.
     */
    private File newest, tapped, oldest;

    private GalleryStoryCaseActivity open() throws Exception {
        newest = saved("c.jpg", 1_700_000_000_000L);
        tapped = saved("b.jpg", 1_690_000_059_999L);
        oldest = saved("a.jpg", 1_680_000_000_000L);
        // By time the order is c, v.mp4, b, a; previous from b shows c and the timer after b shows
        // a, so the video is never shown.
        saved("v.mp4", 1_695_000_000_000L);
        Intent intent = new Intent(app, GalleryStoryCaseActivity.class).putExtra("imageuri", tapped.getPath());
        return Robolectric.buildActivity(GalleryStoryCaseActivity.class, intent).setup().get();
    }

    /**
     * The format has two spaces between year and hour, matching the label's text.
     */
    private static void shows(File file, Activity activity) {
        assertEquals(new SimpleDateFormat("MMM dd, yyyy  hh:mm a").format(file.lastModified()),
                ((TextView) activity.findViewById(R.id.date)).getText().toString());
    }

    @Test
    public void opensOnTappedImageStepsAndFinishesAfterTheLast() throws Exception {
        GalleryStoryCaseActivity activity = open();
        shows(tapped, activity);
        // Previous goes to the newer image and next comes back.
        activity.findViewById(R.id.privious).performClick();
        shows(newest, activity);
        activity.findViewById(R.id.next).performClick();
        shows(tapped, activity);

        // After about 3000 ms the timer shows the oldest image; 3000 ms more passes the last image
        // and finishes the screen.
        idleFor(3100);
        shows(oldest, activity);
        assertFalse(activity.isFinishing());
        idleFor(3000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savesSharesAndPostsToWhatsAppThenTheTutorialCloses() throws Exception {
        GalleryStoryCaseActivity activity = open();

        // The shared flow returns the intent it ended with, which must open the tutorial.
        Intent tutorialIntent = savesSharesAndPostsToWhatsApp(activity);
        assertEquals(TutorialActivity.class.getName(), tutorialIntent.getComponent().getClassName());

        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, tutorialIntent).setup().get();
        tutorial.findViewById(R.id.btn_got_it).performClick();
        assertTrue(tutorial.isFinishing());
    }
}
