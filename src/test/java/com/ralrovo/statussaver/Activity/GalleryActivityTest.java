/*
 * Tests the app gallery's grid of saved files. Each test assigns gallery and grid before calling
 * the helpers: shows waits for the adapter count and then lays out the grid's children, row finds
 * a view inside one child, and longPress and back end with idle so their changes have landed. The
 * first test covers the empty text, reloading on resume, and the player or viewer opened by a tap.
 * The second covers selection mode, deleting and sharing the checked files, and back leaving
 * selection mode before it closes the screen.
 */
package com.ralrovo.statussaver.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.ralrovo.statussaver.AppTest;
import com.ralrovo.statussaver.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The app gallery. */
public class GalleryActivityTest extends AppTest {

    private GalleryActivity gallery;
    private GridView grid;

    /**
     * populateItems makes Robolectric create the child views; without it getChildAt in row has
     * nothing to return.
     */
    private void shows(int count) throws Exception {
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
        shadowOf(grid).populateItems();
    }

    private View row(int position, int id) {
        return grid.getChildAt(position).findViewById(id);
    }

    /** A long press on the first tile, then the screen's next frame. */
    private void longPress() {
        // The long click must be handled, otherwise assertTrue fails.
        assertTrue(row(0, R.id.img_rel).performLongClick());
        idle();
    }

    private void back() {
        // Back is sent straight to onKeyDown, and idle lets the frame that follows it run.
        gallery.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void showsEmptyTextThenTheSavedFilesAndATapOpensPlayerOrViewer() throws Exception {
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        gallery = controller.get();
        grid = gallery.findViewById(R.id.gridview);
        shows(0);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.txt_noitem).getVisibility());

        // The files are saved after the empty check, and pause then resume reloads the grid; the
        // newer clip is at position 0 and the picture at 1.
        File video = saved("clip.mp4", 1_700_000_000_000L);
        File image = saved("pic.jpg", 1_600_000_000_000L);
        controller.pause().resume();
        shows(2);
        assertEquals(View.GONE, gallery.findViewById(R.id.txt_noitem).getVisibility());

        row(0, R.id.img_rel).performClick();
        Intent player = shadowOf(gallery).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), player.getComponent().getClassName());
        assertTrue(player.getBooleanExtra("boolean_videogallery", false));
        assertEquals(video.getPath(), player.getStringExtra("video"));
        // The timedate extra is the file's lastModified written as a decimal string.
        assertEquals(String.valueOf(video.lastModified()), player.getStringExtra("timedate"));

        row(1, R.id.img_rel).performClick();
        Intent viewer = shadowOf(gallery).getNextStartedActivity();
        assertEquals(GalleryStoryCaseActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(image.getPath(), viewer.getStringExtra("imageuri"));
    }

    @Test
    public void longPressSelectsThenDeletesAndSharesTheCheckedAndBackLeavesSelection() throws Exception {
        File a = saved("a.jpg", 1_700_000_000_000L);
        File b = saved("b.mp4", 1_600_000_000_000L);
        File c = saved("c.jpg", 1_500_000_000_000L);
        gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        grid = gallery.findViewById(R.id.gridview);
        shows(3);
        View delete = gallery.findViewById(R.id.delete_main);
        View share = gallery.findViewById(R.id.share_main);
        assertEquals(View.GONE, delete.getVisibility());

        // One long press on the first tile shows the checkbox of the third tile too, and delete
        // and share are checked as laid out with a real size, not only marked visible.
        longPress();
        assertEquals(View.VISIBLE, row(2, R.id.checkbox).getVisibility());
        assertTrue(delete.isShown() && delete.getWidth() > 0 && delete.getHeight() > 0);
        assertTrue(share.isShown() && share.getWidth() > 0 && share.getHeight() > 0);
        // In selection mode a tap on a tile starts no screen.
        row(1, R.id.img_rel).performClick();
        assertNull(shadowOf(gallery).getNextStartedActivity());

        // Checks b, the middle file by time, and confirms the delete; only b goes, and the grid
        // drops to two tiles.
        row(1, R.id.checkbox).performClick();
        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(b.exists());
        assertTrue(a.exists() && c.exists());
        shows(2);

        // After the delete the grid holds a at 0 and c at 1; a is checked and back is pressed,
        // then c alone is checked, and the share carries only c, so back cleared the earlier
        // check.
        row(0, R.id.checkbox).performClick();
        back();
        longPress();
        row(1, R.id.checkbox).performClick();
        share.performClick();
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // The shared stream is a list with one file URI built from c's path.
        assertEquals(new ArrayList<>(Arrays.asList(Uri.parse("file://" + c.getPath()))),
                send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        // The first back hides the checkboxes and delete without finishing; the second back
        // finishes the screen.
        back();
        assertEquals(View.GONE, row(0, R.id.checkbox).getVisibility());
        assertEquals(View.GONE, delete.getVisibility());
        assertFalse(gallery.isFinishing());
        back();
        assertTrue(gallery.isFinishing());
    }
}
