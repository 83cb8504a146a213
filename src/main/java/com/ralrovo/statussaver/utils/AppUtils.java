/*
 * Static helpers for a status-saving Android app: turning millisecond timestamps into date labels,
 * sending an image URI through a share chooser, converting bitmaps to and from PNG bytes, copying
 * text to the clipboard, removing a file's MediaStore row and toggling the soft keyboard.
 * convertDate calls isSameDay to choose between a "Today" label and a day-month-year string. The
 * static methods keep no state between calls, so they can be called in any order.
 */
package com.ralrovo.statussaver.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AppUtils {
    public static final String GALLERY_STATUS_DIR = "/storage/emulated/0/StatusDownloader/story";
    /**
     * Hidden .Statuses folder under the external storage root, resolved once when the class loads.
     */
    public static final String WHATSAPP_STATUS_DIR = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses";
    public static final String DATE_FORMAT = "MMM dd, yyyy HH:mm";
    public static final String SELECTED_IMAGE_PATH = "_selected_image_path_";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_SCANIMG = "scanImg";
    public static final String EXTRA_SCANTEXT = "scanText";
    public String SAVED_PATH= "getpath";
    private Bitmap bitmap;
    private File file;

    /**
     * Takes epoch milliseconds as a decimal string and returns "Today" when it falls on the
     * current calendar day, or otherwise "day Month year". For example, 07/08 in the dd/MM/yyyy
     * form becomes "07 Aug" followed by the year. A non-numeric string throws
     * NumberFormatException from Long.parseLong.
     */
    public static String convertDate(String time) {
        String dateString;
        String a;
        String[] dateString1;


        boolean sameDay = isSameDay(Long.toString(System.currentTimeMillis()), time);

        if (sameDay) {
            dateString = "Today";

        } else {
            // Formats in the default time zone, and the split below depends on this day/month/year
            // order.
            dateString = DateFormat.format("dd/MM/yyyy", Long.parseLong(time)).toString();
        }


        if (dateString == "Today") {
            a = "Today";
        } else {
            // Index 0 is the day, 1 is the two-digit month and 2 is the year.
            dateString1 = dateString.split("/");

            String a1 = dateString1[1];

            String dateMonth = null;
            // Month labels mix short and full names exactly as written here, so March gives
            // "March" but August gives "Aug".
            if (a1.equals("01")) {
                dateMonth = "Jan";

            } else if (a1.equals("02")) {
                dateMonth = "Feb";
            } else if (a1.equals("03")) {
                dateMonth = "March";
            } else if (a1.equals("04")) {
                dateMonth = "April";
            } else if (a1.equals("05")) {
                dateMonth = "May";
            } else if (a1.equals("06")) {
                dateMonth = "June";
            } else if (a1.equals("07")) {
                dateMonth = "July";
            } else if (a1.equals("08")) {
                dateMonth = "Aug";
            } else if (a1.equals("09")) {
                dateMonth = "Sept";
            } else if (a1.equals("10")) {
                dateMonth = "Oct";
            } else if (a1.equals("11")) {
                dateMonth = "Nov";
            } else if (a1.equals("12")) {
                dateMonth = "Dec";
            }


            a = dateString1[0] + " " + dateMonth + " " + dateString1[2];

        }
        return a;
    }


    /**
     * Both arguments are epoch-millisecond strings, and the comparison is symmetric, so their
     * order does not matter.
     */
    public static boolean isSameDay(String time, String today) {
        Date d1 = new Date(Long.parseLong(time));
        Date d2 = new Date(Long.parseLong(today));
        Calendar calA = Calendar.getInstance();
        Calendar calB = Calendar.getInstance();

        calA.setTime(d1);

        calB.setTime(d2);

        // Same day means equal year and day-of-year in the default time zone.
        return calA.get(Calendar.YEAR) == calB.get(Calendar.YEAR)
                && calA.get(Calendar.DAY_OF_YEAR) == calB.get(Calendar.DAY_OF_YEAR);
    }

    public static void shareImage(Activity activity, Uri share_data) {

        String mobile_app_url = "https://play.google.com/store/apps/details?id=";
        Intent sendIntent = new Intent(Intent.ACTION_SEND);

        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                "Download this cool app from " + mobile_app_url + activity.getPackageName());

        sendIntent.setType("image/*");
        sendIntent.putExtra(Intent.EXTRA_STREAM, share_data);
        activity.startActivity(Intent.createChooser(sendIntent, "Share Image"));
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect, and the bytes decode back through
     * getImage.
     */
    public static byte[] getImageBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    public static Bitmap getImage(byte[] image) {
        // decodeByteArray returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    /**
     * Puts the string on the clipboard with the label "text", then shows a short confirmation
     * toast.
     */
    public static void checkCopyToClipboard(Context context, String textView) {
        ClipboardManager clipBoard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", textView);
        clipBoard.setPrimaryClip(clipData);
        Toast.makeText(context, "Copy To Clipboard", Toast.LENGTH_SHORT).show();
    }

    /**
     * Removes the MediaStore rows whose DATA column matches the file's path and reports whether
     * anything matched. It tries the canonical path first, and if no row matches and the absolute
     * path differs, for example through a symbolic link, it retries with the absolute path. The
     * first attempt counts any number of rows as success, but the retry needs exactly one.
     */
    public static boolean deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
        String canonicalPath;
        try {
            // getCanonicalPath resolves symbolic links and relative parts, and on IOException the
            // absolute path is used instead.
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        System.out.println("<<<checking GalleryActivity.deleteFileFromMediaStore() " + result);
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                int u = contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
                System.out.println("<<<checking GalleryActivity.deleteFileFromMediaStore() " + u);
                return u == 1;
            }
            return false;
        }
        return true;
    }

    public static void openSoftKeyboard(Activity activity) {
        InputMethodManager inputMethod = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED with toggleSoftInput shows the keyboard if it is hidden and hides it if it
        // is shown.
        inputMethod.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static String getDate(long timestamp) {

        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(timestamp);
        // hh is the 12-hour hour and the pattern has no AM/PM field, so 14:05 and 02:05 both print
        // as 02:05, in the default time zone.
        String date = DateFormat.format("dd-MM-yyyy hh:mm", cal).toString();
        return date;
    }
}
