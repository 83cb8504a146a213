/*
 * Checks the new-status notifications posted by the MySecond service and the countNewStatuses
 * count of MyFirst. Each notification test starts the service with start(), adds status files with
 * chosen times, advances the clock with idleFor and finds the post with posted(). The first test
 * then opens the notification's intent, to show that the story screen runs from its extras alone.
 */
package com.ralrovo.statussaver.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrovo.statussaver.Activity.NotificationStoryActivity;
import com.ralrovo.statussaver.AppTest;
import com.ralrovo.statussaver.R;
import com.ralrovo.statussaver.pref.MediaPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.text.SimpleDateFormat;

/** The new-status notifications, and the count they rest on. */
public class MyFirstTest extends AppTest {

    private static final long HOUR = 60 * 60 * 1000L;

    /**
     * The planted image is an hour older than now, so it must never count as new; the assertion
     * proves the service went to the foreground before the clock moves.
     */
    private void start() throws Exception {
        status("old.jpg", System.currentTimeMillis() - HOUR);
        MySecond service = Robolectric.buildService(MySecond.class).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).getLastForegroundNotificationId() > 0);
    }

    /** The "N new statuses" notification, if one was posted. */
    private Notification posted() {
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            // A missing title becomes "null" and fails the pattern instead of throwing.
            if (String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)).matches("\\d+ new statuses")) {
                return n;
            }
        }
        return null;
    }

    @Test
    public void afterItsIntervalNotifiesNewImagesThatOpenTheStoriesOnThem() throws Exception {
        start();
        long now = System.currentTimeMillis();
        status("new.mp4", now + 1000);
        // Six hours pass with only a newer video, and nothing is posted, so videos don't count.
        idleFor(6 * HOUR);
        assertNull(posted());

        File newest = status("new.jpg", now + 2000);
        // One second short of twelve hours in total there is still nothing; the next second brings
        // the post.
        idleFor(6 * HOUR - 1000);
        assertNull(posted());
        idleFor(1000);
        Notification notification = posted();
        assertEquals("1 new statuses", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationStoryActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("isNotification", false));
        assertEquals(1, intent.getIntExtra("latestFiles", 0));
        assertEquals(0, intent.getIntExtra("position", -1));

        grantStorage();
        NotificationStoryActivity story = Robolectric.buildActivity(NotificationStoryActivity.class, intent).setup().get();
        TextView date = story.findViewById(R.id.date);
        waitFor(() -> date.length() > 0);
        // The newest file's modified time, with two spaces before the hour.
        assertEquals(new SimpleDateFormat("MMM dd, yyyy  hh:mm a").format(newest.lastModified()), date.getText().toString());
        assertEquals(1, ((ViewGroup) story.findViewById(R.id.stories)).getChildCount());
        assertFalse(story.isFinishing());
        // The story closes by itself within 3.1 seconds of opening.
        idleFor(3100);
        assertTrue(story.isFinishing());
    }

    @Test
    public void notificationsOffPostsNothing() throws Exception {
        new MediaPreferences(app).setSettingImage(false);
        start();
        status("new.jpg", System.currentTimeMillis() + 1000);
        idleFor(6 * HOUR);
        assertNull(posted());
    }

    @Test
    public void countsOnlyImagesNewerThanSince() throws Exception {
        // At since, a.jpg and b.jpg count, giving 2; at since+1 only b.jpg counts; at since+5000
        // none do. c.jpg, equal to since, never counts, nor do the video, the .png or .nomedia, so
        // only strictly newer .jpg files count here.
        long since = 1_700_000_000_000L;
        status("a.jpg", since + 1);
        status("b.jpg", since + 5000);
        status("c.jpg", since);
        status("d.mp4", since + 1);
        status("e.png", since + 1);
        status(".nomedia", since + 1);
        MyFirst service = Robolectric.buildService(MyFirst.class).get();
        assertEquals(2, service.countNewStatuses(since));
        assertEquals(1, service.countNewStatuses(since + 1));
        assertEquals(0, service.countNewStatuses(since + 5000));
    }
}
