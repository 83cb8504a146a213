/*
 * Launches the app's launcher activity as a home screen would, on a device whose external storage
 * is set up by hand. After three seconds of looper time it draws the whole window into a bitmap
 * and writes it as a PNG. It asserts nothing; it only prints which activity started and where the
 * picture went.
 */
package com.ralrovo.statussaver;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app the way the launcher does, on a device whose external storage is
 * /storage/emulated/0, and writes a picture of the screen to target/start.png.
 * Run on its own: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        File storage = new File("/storage/emulated/0");
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());

        // The launch intent comes from the package manager, so whichever activity the manifest
        // marks as the launcher is the one that starts.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The component's class name is loaded by reflection and must be an Activity; asSubclass
        // throws ClassCastException otherwise.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Moves the clock three seconds on, so work posted with a delay during launch runs before
        // the snapshot.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));

        View screen = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so this relies on setup having laid out the
        // window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory the test runs in.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + activity.getClass().getName() + ", screen: " + png.getAbsolutePath());
    }
}
