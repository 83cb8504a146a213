/*
 * Runs FilesHelper's status scan and collects the list it hands to its callback. The callback must
 * run on the main looper, and the scan must keep only images and mp4 videos, newest first. With no
 * statuses folder at all, the callback still gets an empty list.
 */
package com.ralrovo.statussaver.helper;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.ralrovo.statussaver.AppTest;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** FilesHelper: WhatsApp's statuses, newest first, on the main thread. */
public class FilesHelperTest extends AppTest {

    /**
     * Starts a load, and the callback asserts it runs on the main looper. The test then turns the
     * looper until the result arrives and returns the first list handed over.
     */
    private List<File> load() throws Exception {
        List<List<File>> result = new ArrayList<>();
        new FilesHelper(files -> {
            assertEquals(Looper.getMainLooper(), Looper.myLooper());
            result.add(files);
        }).loadHelper();
        waitFor(() -> !result.isEmpty());
        return result.get(0);
    }

    @Test
    public void listsImagesAndMp4NewestFirstAndDropsTheRest() throws Exception {
        // The storage was emptied before the test and the statuses folder not yet made, so the
        // scan gets an empty list, not null.
        assertEquals(Collections.emptyList(), load());

        File a = status("a.jpg", 5_000_000L);
        File b = status("b.mp4", 9_000_000L);
        File c = status("c.JPG", 1_000_000L);
        File d = status("d.jpeg", 7_000_000L);
        // .nomedia, .png and .txt are left out, and so is g.MP4. The image check ignores case,
        // since c.JPG is kept, but the mp4 check does not.
        status(".nomedia", 8_000_000L);
        status("e.png", 6_000_000L);
        status("f.txt", 4_000_000L);
        status("g.MP4", 3_000_000L);
        // Sorted by modification time, newest first: b at 9,000,000 ms, then d at 7,000,000, a at
        // 5,000,000 and c at 1,000,000.
        assertEquals(Arrays.asList(b, d, a, c), load());
    }
}
