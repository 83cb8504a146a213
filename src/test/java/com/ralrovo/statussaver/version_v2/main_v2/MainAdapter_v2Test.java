/*
 * Tests the card buttons of MainAdapter_v2 inside a real MainActivity_v2: saving images and videos
 * to the saved folder, and sharing a video through a temp copy. It also checks the adapter's
 * ad-row view types directly. Cards are reached through MainActivity_v2Test.card, and the activity
 * controller is kept so a test can take the screen through destroy.
 */
package com.ralrovo.statussaver.version_v2.main_v2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.ImageView;

import com.ralrovo.statussaver.AppTest;
import com.ralrovo.statussaver.R;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import app.server.v2.Slave;

/** Saving and sharing from a main-screen card, and where the ad rows go. */
public class MainAdapter_v2Test extends AppTest {

    private ActivityController<MainActivity_v2> controller;

    /** The main screen, storage granted, once its cards are shown. */
    private MainActivity_v2 start() throws Exception {
        grantStorage();
        controller = Robolectric.buildActivity(MainActivity_v2.class).setup();
        DiscreteScrollView picker = controller.get().findViewById(R.id.item_picker);
        waitFor(() -> picker.getChildCount() > 0);
        return controller.get();
    }

    @Test
    public void savingCardsWritesTheStoryFolderAndLightsTheGalleryIcon() throws Exception {
        File video = status("clip.mp4", 2_000_000L);
        status("pic.jpg", 1_000_000L);
        status("bad.jpeg", 500_000L);
        MainActivity_v2 activity = start();

        long before = System.currentTimeMillis();
        // Card 1 is pic.jpg, since the cards go newest first: clip.mp4, pic.jpg, bad.jpeg.
        MainActivity_v2Test.card(activity, 1).findViewById(R.id.download_fab).performClick();
        assertTrue("no story folder", SAVED.isDirectory());
        File[] saved = SAVED.listFiles();
        assertEquals(1, saved.length);
        // A saved image is named by the epoch milliseconds of the save plus .jpg, so its number
        // must fall between the times taken around the click.
        long millis = Long.parseLong(saved[0].getName().replace(".jpg", ""));
        assertTrue(millis >= before && millis <= System.currentTimeMillis());
        assertTrue(saved[0].length() > 0);
        assertEquals("Story saved on gallery", ShadowToast.getTextOfLatestToast());
        ImageView gallery = activity.findViewById(R.id.app_gallery);
        // A successful save switches the gallery icon to its active drawable.
        assertEquals(R.drawable.app_gallery_active, shadowOf(gallery.getDrawable()).getCreatedFromResId());
        MainActivity_v2Test.card(activity, 2).findViewById(R.id.download_fab).performClick();
        // Saving bad.jpeg fails with a toast and writes nothing, so one file remains.
        assertEquals("Story could not be saved", ShadowToast.getTextOfLatestToast());
        assertEquals(1, SAVED.list().length);

        MainActivity_v2Test.card(activity, 0).findViewById(R.id.download_fab).performClick();
        File copy = new File(SAVED, "clip.mp4");
        // A video is copied under its own name, but not during the click; it appears only after
        // time passes on the looper.
        assertFalse(copy.exists());
        idleFor(500);
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(copy.toPath()));
        assertEquals("Saved Video", ShadowToast.getTextOfLatestToast());
        MainActivity_v2Test.card(activity, 0).findViewById(R.id.download_fab).performClick();
        idleFor(500);
        // A second save of the same video is refused; the expected text keeps its trailing space.
        assertEquals("This video is already saved ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsATempCopyThatLeavesWithTheMainScreen() throws Exception {
        File video = status("clip.mp4", 2_000_000L);
        MainActivity_v2 activity = start();

        MainActivity_v2Test.card(activity, 0).findViewById(R.id.fab_share_main).performClick();
        File temp = new File(STORAGE, "Video Downloader/.WhatsApp story temp M24");
        File copy = new File(temp, "clip.mp4");
        // This is checked right after the click with no idling, so the copy is written before the
        // chooser starts.
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(copy.toPath()));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream is a file URI of the temp copy, not of the status file.
        assertEquals(Uri.parse("file://" + copy.getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));

        controller.pause().stop().destroy();
        // Destroying the screen removes the whole temp folder.
        assertFalse(temp.exists());
    }

    @Test
    public void adRowsFollowServerSpacingOnlyOnlineAndUnpaid() {
        ArrayList<File> data = new ArrayList<>();
        for (int i = 0; i < 14; i++) {
            data.add(new File(STATUSES, i + ".jpg"));
        }
        MainAdapter_v2 adapter = new MainAdapter_v2(app, data, new ImageView(app));
        // The same adapter gives new types after each change, so it reads the spacing, purchase
        // and network state on every call; 1 marks a content row. No spacing, or "0", gives no ad
        // rows; "3" puts them at 3, 8 and 12 of fourteen.
        assertEquals("11111111111111", types(adapter));
        Slave.ETC_5 = "0";
        assertEquals("11111111111111", types(adapter));
        Slave.ETC_5 = "3";
        assertEquals("11101111011101", types(adapter));
        Slave.purchased = true;
        assertEquals("11111111111111", types(adapter));
        // purchased is reset before the offline check, so only the missing network hides the ads
        // there.
        Slave.purchased = false;
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals("11111111111111", types(adapter));
    }

    /**
     * One digit per position, as every type seen here is 0 or 1.
     */
    private static String types(MainAdapter_v2 adapter) {
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            types.append(adapter.getItemViewType(i));
        }
        return types.toString();
    }
}
