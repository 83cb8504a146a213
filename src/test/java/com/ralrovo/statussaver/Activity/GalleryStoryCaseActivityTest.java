package com.ralrovo.statussaver.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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

/** J9: the saved-image viewer, and the tutorial it leads to. */
public class GalleryStoryCaseActivityTest extends AppTest {

    private File newest, tapped, oldest;

    private GalleryStoryCaseActivity open() throws Exception {
        newest = saved("c.jpg", 1_700_000_000_000L);
        tapped = saved("b.jpg", 1_690_000_059_999L);
        oldest = saved("a.jpg", 1_680_000_000_000L);
        saved("v.mp4", 1_695_000_000_000L);
        Intent intent = new Intent(app, GalleryStoryCaseActivity.class).putExtra("imageuri", tapped.getPath());
        return Robolectric.buildActivity(GalleryStoryCaseActivity.class, intent).setup().get();
    }

    private static void shows(File file, Activity activity) {
        assertEquals(new SimpleDateFormat("MMM dd, yyyy  hh:mm a").format(file.lastModified()),
                ((TextView) activity.findViewById(R.id.date)).getText().toString());
    }

    @Test
    public void opensOnTappedImageStepsAndFinishesAfterTheLast() throws Exception {
        GalleryStoryCaseActivity activity = open();
        shows(tapped, activity);
        activity.findViewById(R.id.privious).performClick();
        shows(newest, activity);
        activity.findViewById(R.id.next).performClick();
        shows(tapped, activity);

        idleFor(3100);
        shows(oldest, activity);
        assertFalse(activity.isFinishing());
        idleFor(3000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savesSharesAndPostsToWhatsAppThenTheTutorialCloses() throws Exception {
        GalleryStoryCaseActivity activity = open();

        activity.findViewById(R.id.fab_save).performClick();
        File[] copies = new File(STORAGE, "my_gallery/WhatsApp story").listFiles();
        assertEquals(1, copies.length);
        assertTrue(copies[0].getName().matches("\\d+\\.jpg"));
        assertEquals(tapped.length(), copies[0].length());
        assertEquals("Story saved on gallery", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.fab_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

        activity.findViewById(R.id.fab_story).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, post.getAction());
        assertEquals("com.whatsapp", post.getPackage());
        assertEquals("image/jpeg", post.getType());
        assertTrue(new File(((Uri) post.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
        idleFor(800);
        Intent tutorialIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), tutorialIntent.getComponent().getClassName());

        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, tutorialIntent).setup().get();
        tutorial.findViewById(R.id.btn_got_it).performClick();
        assertTrue(tutorial.isFinishing());
    }
}
