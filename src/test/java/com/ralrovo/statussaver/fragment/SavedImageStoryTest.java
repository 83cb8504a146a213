/*
 * Hosts the saved-files fragment inside the app gallery and waits for its adapter to load off the
 * main thread. The adapter must list every saved file in one flat list, newest first, whatever day
 * it is from. A fragment removed before its load finishes must never get an adapter.
 */
package com.ralrovo.statussaver.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentManager;
import android.widget.GridView;

import com.ralrovo.statussaver.Activity.GalleryActivity;
import com.ralrovo.statussaver.AppTest;
import com.ralrovo.statussaver.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

/** The saved files' grid as a fragment, hosted by the app gallery whose buttons its adapter uses. */
public class SavedImageStoryTest extends AppTest {

    /**
     * commitNow attaches the fragment at once, so its load has started by the time this returns.
     */
    private static FragmentManager start(SavedImageStory fragment) {
        FragmentManager manager = Robolectric.buildActivity(GalleryActivity.class).setup().get().getSupportFragmentManager();
        manager.beginTransaction().add(android.R.id.content, fragment).commitNow();
        return manager;
    }

    @Test
    public void showsEverySavedFileOfEveryDayAndItsToolbar() throws Exception {
        long now = System.currentTimeMillis();
        // b is two days older than a, so both days end up in one list.
        File a = saved("a.jpg", now), b = saved("b.mp4", now - 2 * 24 * 60 * 60 * 1000L);
        SavedImageStory fragment = new SavedImageStory();
        start(fragment);
        // adapterList is set only when the load posts back to the main thread.
        waitFor(() -> fragment.adapterList != null);

        assertEquals(fragment.adapterList, ((GridView) fragment.getView().findViewById(R.id.gridview)).getAdapter());
        assertEquals(2, fragment.adapterList.getCount());
        // The newer file comes first.
        assertEquals(a.getPath(), fragment.adapterList.mGalleryList.get(0).getPath());
        assertEquals(b.getPath(), fragment.adapterList.mGalleryList.get(1).getPath());
        // Only checks that showing the toolbar does not throw once the fragment is loaded.
        fragment.visibleToolBar();
    }

    @Test
    public void aLoadFinishingAfterTheFragmentLeftIsDropped() throws Exception {
        saved("a.jpg", 1000);
        SavedImageStory fragment = new SavedImageStory();
        // The fragment is removed right after it is added, so its load finishes with no fragment
        // attached.
        start(fragment).beginTransaction().remove(fragment).commitNow();
        // Waits for the queued AsyncTasks and runs what they posted; adapterList must still be
        // null afterwards.
        settle();
        assertNull(fragment.adapterList);
    }
}
