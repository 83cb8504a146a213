/*
 * Checks the screen that shows an OCR result, opened twice from an Intent. A "scanText" extra
 * selects text mode: the text view shows the text and the image is hidden, the copy item fills the
 * clipboard, and the edit item swaps in an editor. A "scanImg" extra of image bytes selects image
 * mode, which hides the text view.
 */
package com.ralrovo.statussaver.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrovo.statussaver.AppTest;
import com.ralrovo.statussaver.R;
import com.ralrovo.statussaver.utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The OCR result screen. */
public class TextResultActivityTest extends AppTest {

    @Test
    public void showsTextCopiesItAndEditsIt_orShowsTheImageWithoutText() {
        // Only scanText is set, so this is text mode; the trailing newline is kept, and the view,
        // clipboard and editor must each match it exactly.
        TextResultActivity result = Robolectric.buildActivity(TextResultActivity.class,
                new Intent(app, TextResultActivity.class).putExtra("scanText", "HELLO 42\n")).setup().get();
        TextView text = result.findViewById(R.id.scanText);
        EditText edit = result.findViewById(R.id.editText);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("HELLO 42\n", text.getText().toString());
        assertEquals(View.GONE, result.findViewById(R.id.scanImg).getVisibility());

        // Copy puts the shown text in as the clipboard's first item and confirms it with a toast.
        shadowOf(result).clickMenuItem(R.id.action_copy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("HELLO 42\n", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copy To Clipboard", ShadowToast.getTextOfLatestToast());

        // Edit hides the read-only view and shows the EditText, prefilled with the same text.
        shadowOf(result).clickMenuItem(R.id.action_edit);
        assertEquals(View.GONE, text.getVisibility());
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertEquals("HELLO 42\n", edit.getText().toString());

        // The picture goes in as the bytes AppUtils.getImageBytes makes from a blank 30 by 20
        // bitmap, with no scanText extra, so the screen takes image mode.
        byte[] image = AppUtils.getImageBytes(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
        TextResultActivity picture = Robolectric.buildActivity(TextResultActivity.class,
                new Intent(app, TextResultActivity.class).putExtra("scanImg", image)).setup().get();
        assertEquals(View.VISIBLE, picture.findViewById(R.id.scanImg).getVisibility());
        assertEquals(View.GONE, picture.findViewById(R.id.scanText).getVisibility());
    }
}
