package com.ralrovo.statussaver;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;

import com.ralrovo.statussaver.adapter.GalleryAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import app.server.v2.Slave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A phone for the tests: external storage at /storage/emulated/0, as the code names it, emptied
 * before each test, with helpers to put statuses and saved files there and to run the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final File STORAGE = new File("/storage/emulated/0");
    protected static final File STATUSES = new File(STORAGE, "WhatsApp/Media/.Statuses");
    protected static final File SAVED = new File(STORAGE, "StatusDownloader/story");

    protected Application app;

    @Before
    public void phone() {
        STORAGE.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
        clean();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void clean() {
        File[] files = STORAGE.listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
        Slave.ETC_5 = "";
        Slave.purchased = false;
        GalleryAdapter.isLongPress = false;
        EventBus.getDefault().removeAllStickyEvents();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** What a user's tap on Allow grants. */
    protected void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A status in WhatsApp's folder, modified at the given time. */
    protected static File status(String name, long modified) throws IOException {
        return file(STATUSES, name, modified);
    }

    /** A file in the app gallery's folder, modified at the given time. */
    protected static File saved(String name, long modified) throws IOException {
        return file(SAVED, name, modified);
    }

    /** A .jpg holds a real picture of one colour; any other file a few bytes. */
    protected static File file(File folder, String name, long modified) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (name.endsWith(".jpg")) {
                Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
                new Canvas(bitmap).drawColor(Color.rgb(name.length() * 20 % 256, 120, 200));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                out.write(name.getBytes());
            }
        }
        file.setLastModified(modified);
        return file;
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the AsyncTasks started so far, then runs what they posted to the main looper. */
    protected static void settle() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await();
        idle();
    }

    /** Runs the main looper until the condition holds: work on other threads posts back to it. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /**
     * The story viewers' save (my_gallery/WhatsApp story), share (a chooser with a temp copy) and
     * post to WhatsApp (confirmed); returns what starts 800 ms after the post.
     */
    protected static Intent savesSharesAndPostsToWhatsApp(Activity activity) {
        activity.findViewById(R.id.fab_save).performClick();
        File[] copies = new File(STORAGE, "my_gallery/WhatsApp story").listFiles();
        assertEquals(1, copies.length);
        assertTrue(copies[0].getName().matches("\\d+\\.jpg") && copies[0].length() > 0);
        assertEquals("Story saved on gallery", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.fab_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

        activity.findViewById(R.id.fab_story).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, post.getAction());
        assertEquals("com.whatsapp", post.getPackage());
        assertEquals("image/jpeg", post.getType());
        assertTrue(new File(((Uri) post.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
        idleFor(800);
        return shadowOf(activity).getNextStartedActivity();
    }
}
