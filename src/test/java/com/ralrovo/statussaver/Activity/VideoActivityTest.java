/*
 * Drives the video player in its two modes. The open helper starts it on a file, and yes confirms
 * the latest dialog. Opened on a WhatsApp status, it plays, shows the date, shares, saves a copy
 * and posts to WhatsApp, then starts the tutorial. Opened from the gallery, it deletes the file
 * after confirmation. That delete finishes the player and makes an already open gallery reload.
 */
package com.ralrovo.statussaver.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.MediaStore;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.github.rtoshiro.view.video.FullscreenVideoLayout;
import com.ralrovo.statussaver.AppTest;
import com.ralrovo.statussaver.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;

/** The video player. */
public class VideoActivityTest extends AppTest {

    /**
     * Builds the player through VideoActivity.getNewIntent, passing the file's lastModified as a
     * string and its path. The activity is then set up, its surface callbacks are fired and the
     * looper is run, so it comes back playing.
     */
    private VideoActivity open(File video, boolean fromGallery) {
        // Robolectric's media player takes a data source only if media info is registered for it;
        // here the clip lasts 60000 ms and prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent intent = VideoActivity.getNewIntent(app, fromGallery, String.valueOf(video.lastModified()), video.getPath());
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        idle();
        // The system makes the video's surface.
        SurfaceView surface = (SurfaceView) ((ViewGroup) activity.findViewById(R.id.videoview)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // Each callback registered on the fake holder, the video layout's own among them, gets
        // surfaceCreated; the idle that follows runs what they posted.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        idle();
        return activity;
    }

    /**
     * Clicks the positive button of the newest AlertDialog, then runs the main looper so the work
     * posted by the click happens before the next check.
     */
    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void playsShowsDateSharesSavesAndSetsAsWhatsAppStory() throws Exception {
        File video = status("clip.mp4", 1_700_000_059_999L);
        VideoActivity activity = open(video, false);
        assertTrue(((FullscreenVideoLayout) activity.findViewById(R.id.videoview)).isPlaying());
        // The date label uses the pattern "MMM dd, yyyy  hh:mm a", with two spaces, in the default
        // locale and time zone.
        assertEquals(new SimpleDateFormat("MMM dd, yyyy  hh:mm a").format(video.lastModified()),
                ((TextView) activity.findViewById(R.id.date)).getText().toString());

        activity.findViewById(R.id.share_video).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("file://" + video.getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.saved_video).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.delete_video).getVisibility());
        byte[] bytes = Files.readAllBytes(video.toPath());
        activity.findViewById(R.id.saved_video).performClick();
        // Moves the looper clock 500 ms on before the check; the copy in "WhatsApp Video
        // Story/Stories" must keep the name and bytes, and the status must stay unchanged.
        idleFor(500);
        assertArrayEquals(bytes, Files.readAllBytes(new File(STORAGE, "WhatsApp Video Story/Stories/clip.mp4").toPath()));
        assertArrayEquals(bytes, Files.readAllBytes(video.toPath()));
        assertEquals("Saved Video", ShadowToast.getTextOfLatestToast());

        // After confirmation the post goes to the com.whatsapp package as video/mp4. Its stream is
        // a same-length copy under "Video Downloader/.WhatsApp story temp M24", not the status
        // itself.
        activity.findViewById(R.id.set_status_video).performClick();
        yes();
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, post.getAction());
        assertEquals("com.whatsapp", post.getPackage());
        assertEquals("video/mp4", post.getType());
        File copy = new File(STORAGE, "Video Downloader/.WhatsApp story temp M24/clip.mp4");
        assertEquals(Uri.parse("file://" + copy.getPath()), post.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(video.length(), copy.length());
        idleFor(800);
        // The tutorial starts only once 800 ms have passed after the post.
        assertEquals(TutorialActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteFromGalleryAfterConfirmationReloadsTheOpenGallery() throws Exception {
        File video = saved("clip.mp4", 1_700_000_000_000L);
        saved("pic.jpg", 1_600_000_000_000L);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        GridView grid = gallery.findViewById(R.id.gridview);
        // The gallery loads off the main thread, so the test waits until its grid holds both saved
        // files before opening the player.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);

        // The media store has no row for the file: a phone deletes 0 rows, where Robolectric's fake
        // throws SecurityException for any delete by the collection Uri.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        // fromGallery is true, so the player offers delete rather than save.
        VideoActivity activity = open(video, true);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.saved_video).getVisibility());
        activity.findViewById(R.id.delete_video).performClick();
        yes();

        // Confirming deletes the file, shows a toast and finishes the player; the open gallery
        // reloads off the main thread, so the test waits until its count drops to 1.
        assertFalse(video.exists());
        assertEquals("Video deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        waitFor(() -> grid.getAdapter().getCount() == 1);
    }
}
