/*
 * Tests OCR from a main-screen card through the crop screen. picture writes a real JPEG into the
 * status folder so text recognition has something to read, and cropScreen opens CropAndRotate with
 * a given intent and waits until the CropImageView holds the picture. The first test follows the
 * card's OCR button to its intent, checks that a video card only shows a toast, rotates the
 * picture both ways, then presses next and checks the stored row and the opened result screen. The
 * second test gives a blank picture and expects the apology dialog, no stored row and no result
 * screen.
 */
package com.ralrovo.statussaver.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.ralrovo.statussaver.AppTest;
import com.ralrovo.statussaver.R;
import com.ralrovo.statussaver.database.MyDataBase;
import com.ralrovo.statussaver.database.OCRItem;
import com.ralrovo.statussaver.utils.AppUtils;
import com.ralrovo.statussaver.version_v2.main_v2.MainActivity_v2;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** OCR from a card of the main screen. */
public class CropAndRotateTest extends AppTest {

    /** A status picture, white, with the text drawn big and black when there is any. */
    private static File picture(String name, String text, long modified) throws Exception {
        // Creates the status folder first so the FileOutputStream can create the file on a fresh
        // run.
        STATUSES.mkdirs();
        // The 600 by 200 size makes a quarter turn visible as swapped sides, 200 by 600.
        Bitmap bitmap = Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(80);
        // With an 80 px text size and a baseline at y 130, the text fits inside the 200 px height;
        // an empty string draws nothing and leaves a plain white picture.
        canvas.drawText(text, 40, 130, paint);
        File file = new File(STATUSES, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The modified time sets the card order: the 2000000 image comes before the 1000000 video
        // on the picker.
        file.setLastModified(modified);
        return file;
    }

    /** Opens the crop screen the way the card's OCR button does and waits for the picture. */
    private CropAndRotate cropScreen(Intent intent) throws Exception {
        CropAndRotate crop = Robolectric.buildActivity(CropAndRotate.class, intent).setup().get();
        CropImageView view = crop.findViewById(R.id.cropImageView);
        // The picture arrives after setup, so the screen is returned only once the view has a
        // drawable.
        waitFor(() -> view.getDrawable() != null);
        return crop;
    }

    /**
     * Reads the displayed bitmap, whose sides show the current rotation.
     */
    private static Bitmap shown(CropAndRotate crop) {
        return ((BitmapDrawable) ((CropImageView) crop.findViewById(R.id.cropImageView)).getDrawable()).getBitmap();
    }

    @Test
    public void cardOcrOpensCropScreenWhoseNextStoresTextAndOpensResult_videoGetsToast() throws Exception {
        File image = picture("text.jpg", "HELLO 42", 2000000L);
        status("clip.mp4", 1000000L);
        grantStorage();
        MainActivity_v2 main = Robolectric.buildActivity(MainActivity_v2.class).setup().get();
        RecyclerView picker = main.findViewById(R.id.item_picker);
        // The picker's first card is found at Integer.MAX_VALUE / 2, and the test expects the
        // newest status there.
        int first = Integer.MAX_VALUE / 2;
        waitFor(() -> picker.findViewHolderForAdapterPosition(first) != null);
        picker.findViewHolderForAdapterPosition(first).itemView.findViewById(R.id.fab_ocr_main).performClick();
        // The card's OCR button starts CropAndRotate with the file's URI string under the
        // "message" extra.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CropAndRotate.class.getName(), intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(image).toString(), intent.getStringExtra("message"));

        // The next card is the video.
        picker.scrollToPosition(first + 1);
        waitFor(() -> picker.findViewHolderForAdapterPosition(first + 1) != null);
        // For a video the button shows a toast and starts nothing.
        picker.findViewHolderForAdapterPosition(first + 1).itemView.findViewById(R.id.fab_ocr_main).performClick();
        assertEquals("OCR not read video file, please try this features in image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Reuses the intent from the image card, so the crop screen opens the same file.
        CropAndRotate crop = cropScreen(intent);
        // Rotating right turns the 600 by 200 picture into 200 by 600; rotating left restores the
        // 600 width.
        crop.onMenuItemClick(new RoboMenuItem(R.id.rotate_right));
        assertEquals(200, shown(crop).getWidth());
        assertEquals(600, shown(crop).getHeight());
        crop.onMenuItemClick(new RoboMenuItem(R.id.rotate_left));
        assertEquals(600, shown(crop).getWidth());

        crop.findViewById(R.id.nextStep).performClick();
        // Recognition finishes after the click, so the test peeks until a start is queued and only
        // then takes it.
        waitFor(() -> shadowOf(crop).peekNextStartedActivity() != null);
        Intent result = shadowOf(crop).getNextStartedActivity();
        assertEquals(TextResultActivity.class.getName(), result.getComponent().getClassName());
        String text = result.getStringExtra("scanText");
        // The recognised text is passed as the failure message, so a failed check shows what was
        // read.
        assertTrue(text, text.contains("HELLO 42"));
        List<OCRItem> rows = new MyDataBase(app).getAllScanItem();
        assertEquals(1, rows.size());
        assertEquals(text, rows.get(0).scanText);
        // The stored image decodes to the unrotated 600 px width, because the picture was rotated
        // back before next.
        assertEquals(600, AppUtils.getImage(rows.get(0).scanImg).getWidth());
        assertTrue(crop.isFinishing());
    }

    @Test
    public void pictureWithoutTextShowsSorryAndStoresNothing() throws Exception {
        File blank = picture("blank.jpg", "", 1000000L);
        CropAndRotate crop = cropScreen(new Intent(app, CropAndRotate.class).putExtra("message", Uri.fromFile(blank).toString()));

        crop.findViewById(R.id.nextStep).performClick();
        // The apology dialog appears after recognition, so the test waits for an AlertDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sorry, text could not be recognised", ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Pressing OK and letting the frame run closes the crop screen without storing a row or
        // starting a screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(crop.isFinishing());
        assertTrue(new MyDataBase(app).getAllScanItem().isEmpty());
        assertNull(shadowOf(crop).getNextStartedActivity());
    }
}
