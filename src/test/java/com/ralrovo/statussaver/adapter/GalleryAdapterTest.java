/*
 * Checks the app gallery adapter's batch actions on MediaData items built from saved files.
 * Deleting acts on each item's isChcked flag; sharing acts on the adapter's boolarray of
 * positions.
 */
package com.ralrovo.statussaver.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ralrovo.statussaver.AppTest;
import com.ralrovo.statussaver.helper.MediaData;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/** The app gallery's batch delete and share. */
public class GalleryAdapterTest extends AppTest {

    /**
     * A bare Activity that receives the adapter's share intent, so the test can read what was
     * started.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Wraps a file the way the gallery does, with its path and its lastModified as a string, and
     * sets its check flag.
     */
    private static MediaData item(File file, boolean checked) {
        MediaData data = new MediaData(file.getPath(), String.valueOf(file.lastModified()));
        data.isChcked = checked;
        return data;
    }

    @Test
    public void deleteCheckedRemovesCheckedExistingFilesKeepsUncheckedAndMissing() throws Exception {
        File a = saved("a.jpg", 4000), b = saved("b.mp4", 3000), d = saved("d.jpg", 1000);
        // c.jpg is never written, so this item is checked but has no file behind it.
        File missing = new File(SAVED, "c.jpg");
        MediaData keep = item(b, false), gone = item(missing, true);
        GalleryAdapter adapter = new GalleryAdapter(new ArrayList<>(Arrays.asList(
                item(a, true), item(d, true), keep, gone)), activity);

        // Deletes by the isChcked flag on each item.
        adapter.deleteCheckedIteam();

        assertFalse(a.exists());
        assertFalse(d.exists());
        assertTrue(b.exists());
        // The two checked files are gone from disk and from the list. The unchecked item stays,
        // and so does the checked item whose file never existed. boolarray shrinks to the new list
        // size of 2.
        assertEquals(Arrays.asList(keep, gone), adapter.mGalleryList);
        assertEquals(2, adapter.boolarray.length);
    }

    @Test
    public void shareMultipleSharesExactlyTheCheckedPositions() throws Exception {
        File a = saved("a.jpg", 3000), b = saved("b.mp4", 2000), c = saved("c.jpg", 1000);
        GalleryAdapter adapter = new GalleryAdapter(new ArrayList<>(Arrays.asList(
                item(a, false), item(b, true), item(c, false))), activity);
        // Positions 0 and 2 are marked in boolarray, while only item b has isChcked set; the share
        // must follow boolarray.
        adapter.boolarray[0] = true;
        adapter.boolarray[2] = true;

        adapter.ShareMultiple();

        // The started intent is a chooser, and the ACTION_SEND_MULTIPLE sits inside it as
        // EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
        // The Uris are compared as sets, so their order does not matter, only that a and c are
        // present and b is absent.
        assertEquals(new HashSet<>(Arrays.asList(Uri.parse("file://" + a.getPath()), Uri.parse("file://" + c.getPath()))),
                new HashSet<>(streams));
    }
}
