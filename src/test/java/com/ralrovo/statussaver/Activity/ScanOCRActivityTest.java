/*
 * Tests the OCR history list over MyDataBase. scan inserts rows whose small image bytes end with
 * the time cast to a byte, so the opened row can be matched by its bytes, and confirm presses the
 * latest dialog's positive button and lets the frame run. The single test lists three rows, opens
 * one, deletes one from its row, and then deletes all from the menu.
 */
package com.ralrovo.statussaver.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrovo.statussaver.AppTest;
import com.ralrovo.statussaver.R;
import com.ralrovo.statussaver.database.MyDataBase;
import com.ralrovo.statussaver.database.OCRItem;
import com.ralrovo.statussaver.utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The OCR history. */
public class ScanOCRActivityTest extends AppTest {

    private void scan(MyDataBase db, long time, String text) {
        OCRItem item = new OCRItem();
        item.scanTime = time;
        item.scanText = text;
        // The cast keeps the low 8 bits: 2000 is 0x7D0, so the last byte is 0xD0, which is -48 as
        // a signed byte.
        item.scanImg = new byte[]{1, 2, (byte) time};
        db.insert(item);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String rowText(ListView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.scan_text)).getText().toString();
    }

    @Test
    public void listsScansOpensOneAndDeletesOneThenAll() {
        MyDataBase db = new MyDataBase(app);
        scan(db, 1000L, "first");
        scan(db, 2000L, "second");
        scan(db, 3000L, "third");
        ScanOCRActivity history = Robolectric.buildActivity(ScanOCRActivity.class).setup().get();
        ListView list = history.findViewById(R.id.list_scan);
        // The list's children only exist after populateItems, which getChildAt needs.
        shadowOf(list).populateItems();
        assertEquals(3, list.getChildCount());
        // The middle of the three rows is "second" whether the list is sorted up or down by time.
        assertEquals("second", rowText(list, 1));
        assertEquals(AppUtils.getDate(2000L), ((TextView) list.getChildAt(1).findViewById(R.id.scan_date)).getText().toString());
        assertEquals(View.GONE, history.findViewById(R.id.tv_empty).getVisibility());

        // Tapping a row opens TextResultActivity with its text and image bytes under the AppUtils
        // extra keys.
        shadowOf(list).performItemClick(1);
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals(TextResultActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("second", open.getStringExtra(AppUtils.EXTRA_SCANTEXT));
        assertArrayEquals(new byte[]{1, 2, (byte) 2000}, open.getByteArrayExtra(AppUtils.EXTRA_SCANIMG));

        // Deleting row 0 after confirming leaves two rows on screen and in the database, with
        // "second" now first.
        list.getChildAt(0).findViewById(R.id.scan_delete).performClick();
        confirm();
        shadowOf(list).populateItems();
        assertEquals(2, list.getChildCount());
        assertEquals("second", rowText(list, 0));
        assertEquals(2, db.getAllScanItem().size());

        // Delete all from the menu empties both, and the empty text appears.
        shadowOf(history).clickMenuItem(R.id.action_delete_all);
        confirm();
        shadowOf(list).populateItems();
        assertEquals(0, list.getChildCount());
        assertEquals(0, db.getAllScanItem().size());
        TextView empty = history.findViewById(R.id.tv_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No OCR history", empty.getText().toString());
    }
}
