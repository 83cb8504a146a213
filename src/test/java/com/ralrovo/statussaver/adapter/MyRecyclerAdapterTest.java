/*
 * Checks that a row holder first bound to a video, then rebound to an image, drops the video's
 * click action. After the rebind, a tap starts no activity.
 */
package com.ralrovo.statussaver.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.ralrovo.statussaver.Activity.VideoActivity;
import com.ralrovo.statussaver.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

public class MyRecyclerAdapterTest extends AppTest {

    @Test
    public void aRowReusedFromAVideoForAnImageNoLongerOpensThePlayer() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The list holds a video at position 0 and a picture at position 1.
        MyRecyclerAdapter adapter = new MyRecyclerAdapter(activity, new ArrayList<>(Arrays.asList(saved("v.mp4", 2000), saved("p.jpg", 1000))));
        MyRecyclerAdapter.MyRecyclerViewHolder row = adapter.createViewHolder(new FrameLayout(activity), 0);

        adapter.bindViewHolder(row, 0);
        row.itemView.performClick();
        // Tapping a video row opens the video player.
        assertEquals(VideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // After the same holder is rebound to the picture, a tap must start nothing at all.
        adapter.bindViewHolder(row, 1);
        row.itemView.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
