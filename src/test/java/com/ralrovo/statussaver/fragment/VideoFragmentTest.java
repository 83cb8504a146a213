/*
 * Hosts the saved-videos fragment and checks how it groups files into sections by calendar day,
 * counted from local midnight. Sections run from today, to yesterday, to older days, and each one
 * lists its videos newest first. Pictures are left out. A fragment removed before its load
 * finishes must never get an adapter.
 */
package com.ralrovo.statussaver.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.ralrovo.statussaver.AppTest;
import com.ralrovo.statussaver.R;
import com.ralrovo.statussaver.helper.MediaData;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The saved videos' sections by day. */
public class VideoFragmentTest extends AppTest {

    /**
     * Reduces a section to its paths, so whole sections can be compared as lists.
     */
    private static List<String> paths(List<MediaData> section) {
        List<String> paths = new ArrayList<>();
        for (MediaData data : section) {
            paths.add(data.getPath());
        }
        return paths;
    }

    private static FragmentManager start(VideoFragment fragment) {
        FragmentManager manager = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        manager.beginTransaction().add(android.R.id.content, fragment).commitNow();
        return manager;
    }

    @Test
    public void groupsSavedVideosIntoSectionsOfTodayYesterdayAndOlderDays() throws Exception {
        // Today's local midnight; every time below is set relative to it.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long today = midnight.getTimeInMillis();
        long hour = 60 * 60 * 1000L;
        // Halfway between midnight and now is always today and later than t2, so t1 leads today's
        // section.
        File t1 = saved("t1.mp4", (today + System.currentTimeMillis()) / 2);
        File t2 = saved("t2.mp4", today + 1);
        // One hour before midnight and twenty hours before are both yesterday, so y1 and y2 share
        // a section, y1 first.
        File y1 = saved("y1.mp4", today - hour);
        File y2 = saved("y2.mp4", today - 20 * hour);
        // 80 hours before midnight falls on an older day and gets a section of its own.
        File o = saved("o.mp4", today - 80 * hour);
        // A picture saved today must not show up among the videos.
        saved("p.jpg", today + 2);

        VideoFragment fragment = new VideoFragment();
        start(fragment);
        waitFor(() -> fragment.adapterList != null);

        // Three sections: today, yesterday and the older day.
        assertEquals(3, fragment.adapterList.mGalleryList.size());
        assertEquals(Arrays.asList(t1.getPath(), t2.getPath()), paths(fragment.adapterList.mGalleryList.get(0)));
        assertEquals(Arrays.asList(y1.getPath(), y2.getPath()), paths(fragment.adapterList.mGalleryList.get(1)));
        assertEquals(Arrays.asList(o.getPath()), paths(fragment.adapterList.mGalleryList.get(2)));
        // Showing the toolbar makes the toolbar_main view visible.
        fragment.visibleToolBar();
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.toolbar_main).getVisibility());
    }

    @Test
    public void aLoadFinishingAfterTheFragmentLeftIsDropped() throws Exception {
        saved("v.mp4", 1000);
        VideoFragment fragment = new VideoFragment();
        // Removed right after it is added, so the load finishes with no fragment attached.
        start(fragment).beginTransaction().remove(fragment).commitNow();
        // settle waits for the queued AsyncTasks and runs what they posted; adapterList must still
        // be null afterwards.
        settle();
        assertNull(fragment.adapterList);
    }
}
