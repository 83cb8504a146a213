/*
 * Checks that a row holder reused for a second item takes that item's own check state instead of
 * keeping the first one's.
 */
package com.ralrovo.statussaver.adapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ralrovo.statussaver.AppTest;
import com.ralrovo.statussaver.helper.MediaData;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ImageGalleryAdapterTest extends AppTest {

    @Test
    public void aReusedRowShowsItsOwnItemsCheck() throws Exception {
        MediaData checked = new MediaData(saved("a.jpg", 2000).getPath(), "2000");
        checked.isChcked = true;
        HashMap<Integer, List<MediaData>> sections = new HashMap<>();
        // One section, key 0, holding a checked item and then an unchecked one.
        sections.put(0, Arrays.asList(checked, new MediaData(saved("b.jpg", 1000).getPath(), "1000")));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageGalleryAdapter adapter = new ImageGalleryAdapter(sections, activity, null);
        // Asked before any holder is made, as RecyclerView would do before binding.
        adapter.getItemCount();
        ImageGalleryAdapter.MainVH row = adapter.createViewHolder(new FrameLayout(activity), adapter.getItemViewType(1));

        // Positions 1 and 2 are the section's two items in order. The same holder is bound to
        // both, so the second bind must clear the check the first one set.
        adapter.bindViewHolder(row, 1);
        assertTrue(row.checkbox.isChecked());
        adapter.bindViewHolder(row, 2);
        assertFalse(row.checkbox.isChecked());
    }
}
