/*
 * One Handler on the main looper runs the check Runnable, which reschedules itself after each
 * look. Looks therefore repeat every interval() from creation until onDestroy removes the check.
 * lastLook is the only state carried between looks: it is set at creation and moved to each look's
 * start time, so each look counts only files changed since the previous one. onStartCommand puts
 * the service in the foreground on its own channel; subclasses change only interval().
 */
package com.ralrovo.statussaver.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.ralrovo.statussaver.Activity.NotificationStoryActivity;
import com.ralrovo.statussaver.R;
import com.ralrovo.statussaver.pref.MediaPreferences;
import com.ralrovo.statussaver.utils.AppUtils;

import java.io.File;

/**
 * Foreground service of the new-status notifications, every 3 hours. At each interval it counts
 * the status images (.jpg, the ones the story viewer shows) in WhatsApp's status folder changed
 * since its last look and, when there are any and notifications are on, posts "N new statuses",
 * which opens NotificationStoryActivity on them.
 * MySecond, MyThird and MyFourth differ only by their interval.
 */
public class MyFirst extends Service {

    private static final String CHANNEL_ID = "new_statuses";
    private static final int FOREGROUND_ID = 1001;
    private static final int NOTIFICATION_ID = 1002;
    /**
     * One hour is 3,600,000 ms; interval() multiplies it by 3 here and by 6, 12 or 24 in the
     * subclasses.
     */
    protected static final long HOUR = 60 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long lastLook;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            // Taken before counting, so a file changed during the count is counted again next time
            // rather than missed.
            long now = System.currentTimeMillis();
            int count = countNewStatuses(lastLook);
            lastLook = now;
            // The switch is read at each look, so turning it off stops the notices without
            // stopping the service.
            if (count > 0 && new MediaPreferences(MyFirst.this).getSettingImage()) {
                notifyNewStatuses(count);
            }
            // Rescheduled even when nothing was posted; interval() is read each time, so a
            // subclass's value applies.
            handler.postDelayed(this, interval());
        }
    };

    /** Time between two looks, in ms. */
    protected long interval() {
        return 3 * HOUR;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist only from API 26; on older versions NotificationCompat
        // ignores the channel id.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.channel_new_statuses), NotificationManager.IMPORTANCE_DEFAULT);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        // The first look comes one interval after creation and counts only files changed after
        // this point. A START_STICKY restart runs onCreate again and resets this time.
        lastLook = System.currentTimeMillis();
        handler.postDelayed(check, interval());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(FOREGROUND_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(getString(R.string.looking_for_statuses))
                .build());
        // Tells the system to recreate the service after killing it.
        return START_STICKY;
    }

    /** Status images (.jpg) changed after the given time. */
    int countNewStatuses(long since) {
        int count = 0;
        File[] files = new File(AppUtils.WHATSAPP_STATUS_DIR).listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                // Only lowercase .jpg files count; .jpeg, .JPG and .mp4 files do not. Example:
                // since time T, two .jpg files written after T and one .mp4 give 2.
                if (name.endsWith(".jpg") && file.lastModified() > since) {
                    count++;
                }
            }
        }
        return count;
    }

    private void notifyNewStatuses(int count) {
        Intent intent = new Intent(this, NotificationStoryActivity.class)
                .putExtra("isNotification", true)
                .putExtra("latestFiles", count)
                .putExtra("position", 0)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notice reuse one PendingIntent and
        // replace its extras with the newest count.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID,
                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setSmallIcon(R.drawable.app_icon)
                        .setContentTitle(getString(R.string.new_statuses, count))
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .build());
    }

    @Override
    public void onDestroy() {
        // Removes the self-posting check so that no look runs after the service ends.
        handler.removeCallbacks(check);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service can only be started, not bound.
        return null;
    }
}
