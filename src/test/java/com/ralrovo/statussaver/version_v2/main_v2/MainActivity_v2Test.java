/*
 * Drives MainActivity_v2 through Robolectric: the storage request and the looping status picker it
 * fills, the denial dialog and empty-folder text, each drawer item, the back-key exit dialog, the
 * restart of the chosen service and the ad spacing applied by onHelperFinished. The static card
 * helper is also used by MainAdapter_v2Test to reach a given status's card in the infinite picker.
 * Each test builds its own activity with start(). Slave.ETC_5 and the connectivity shadow are
 * static or app-wide state, which the ad-spacing test sets itself.
 */
package com.ralrovo.statussaver.version_v2.main_v2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrovo.statussaver.Activity.ActivitySetting;
import com.ralrovo.statussaver.Activity.ScanOCRActivity;
import com.ralrovo.statussaver.Activity.StoryShowCaseActivity;
import com.ralrovo.statussaver.Activity.VideoActivity;
import com.ralrovo.statussaver.AppTest;
import com.ralrovo.statussaver.R;
import com.ralrovo.statussaver.pref.MediaPreferences;
import com.ralrovo.statussaver.services.MyFourth;
import com.ralrovo.statussaver.services.MyThird;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import app.server.v2.Slave;
import app.ui.AboutUsActivityM24;

/** The main screen, its drawer and exit, the ad spacing of the list and the service restart. */
public class MainActivity_v2Test extends AppTest {

    /**
     * Both permissions in this order; assertArrayEquals fails on another order or on an extra
     * entry.
     */
    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * By the time setup() returns, the activity has already asked for storage.
     */
    private MainActivity_v2 start() {
        return Robolectric.buildActivity(MainActivity_v2.class).setup().get();
    }

    /** The picker scrolled index cards on from the first status's card, and that card. */
    static View card(MainActivity_v2 activity, int index) {
        DiscreteScrollView picker = activity.findViewById(R.id.item_picker);
        // The adapter is infinite, so the first child's adapter position alone does not say which
        // status it shows.
        int shown = picker.getChildAdapterPosition(picker.getChildAt(0));
        // Stepping back by the real position finds the copy of status 0 in the same loop. If the
        // first child sits at adapter position 10 and shows status 1, status 0 is at 9 and index 2
        // is at 11. An index past the last status reaches the next loop's copy of the first.
        int target = shown - ((InfiniteScrollAdapter<?>) picker.getAdapter()).getRealPosition(shown) + index;
        picker.scrollToPosition(target);
        // findViewHolderForAdapterPosition gives null for a position not yet laid out, so the
        // scroll is given time first.
        idleFor(100);
        return picker.findViewHolderForAdapterPosition(target).itemView;
    }

    @Test
    public void asksStorageThenListsStatusesNewestFirstAsLoopingCards() throws Exception {
        // The times run against the names: the video is newest and mid.jpeg comes before old.jpg,
        // so the order checked below can only come from the times. A .jpeg counts as an image.
        File oldImage = status("old.jpg", 1_000_000L);
        File video = status("new.mp4", 3_000_000L);
        File image = status("mid.jpeg", 2_000_000L);
        MainActivity_v2 activity = start();
        assertArrayEquals(STORAGE_PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        grantStorage();
        // Robolectric records the request but does not answer it, so the test delivers the grant
        // itself with the recorded code.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                STORAGE_PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        DiscreteScrollView picker = activity.findViewById(R.id.item_picker);
        // Cards appear only once loading is done, so the test polls instead of checking at once.
        waitFor(() -> picker.getChildCount() > 0);

        assertEquals(View.GONE, activity.findViewById(R.id.txt_no_data).getVisibility());
        View first = card(activity, 0);
        // Only the video card shows the play overlay and opens the player; the image cards open
        // the showcase with their own path.
        assertEquals(View.VISIBLE, first.findViewById(R.id.video_play_hide).getVisibility());
        first.performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(video.getPath(), player.getStringExtra("video"));
        // The default of true makes this prove that false was really sent.
        assertFalse(player.getBooleanExtra("boolean_videogallery", true));
        String[] images = {image.getPath(), oldImage.getPath()};
        for (int i = 1; i <= 2; i++) {
            View card = card(activity, i);
            assertEquals(View.GONE, card.findViewById(R.id.video_play_hide).getVisibility());
            card.performClick();
            Intent viewer = shadowOf(activity).getNextStartedActivity();
            assertEquals(StoryShowCaseActivity.class.getName(), viewer.getComponent().getClassName());
            assertEquals(images[i - 1], viewer.getStringExtra("imageuri"));
        }
        // After the last status the picker goes on with the first.
        card(activity, 3).performClick();
        assertEquals(video.getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("video"));
    }

    @Test
    public void denialShowsDialogAndNoStatusesShowNoDataText() throws Exception {
        MainActivity_v2 activity = start();
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(code, STORAGE_PERMISSIONS,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Denial shows the dialog and leaves the no-data text hidden, as no listing has run yet.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Permission is must", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.txt_no_data).getVisibility());

        grantStorage();
        // Granting under the same request code runs the listing; with no status files it ends by
        // showing no_status.
        activity.onRequestPermissionsResult(code, STORAGE_PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        TextView noData = activity.findViewById(R.id.txt_no_data);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.no_status), noData.getText().toString());
    }

    @Test
    public void drawerItemsOpenWhatTheySay() {
        MainActivity_v2 activity = start();
        NavigationView navigation = activity.findViewById(R.id.navigation_view);

        // getNextStartedActivity removes the intent it returns, so each item's check sees only the
        // start that item caused.
        navigation.getMenu().performIdentifierAction(R.id.rate_app, 0);
        // Rate opens a dialog, not an activity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        navigation.getMenu().performIdentifierAction(R.id.feedback, 0);
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto", feedback.getData().getScheme());
        navigation.getMenu().performIdentifierAction(R.id.more_app, 0);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        // The two arrays pair by index: each item must open the screen at the same place in
        // opened.
        int[] screens = {R.id.setting, R.id.about_us, R.id.ocr_history};
        Class<?>[] opened = {ActivitySetting.class, AboutUsActivityM24.class, ScanOCRActivity.class};
        for (int i = 0; i < screens.length; i++) {
            navigation.getMenu().performIdentifierAction(screens[i], 0);
            assertEquals(opened[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        navigation.getMenu().performIdentifierAction(R.id.share_app, 0);
        Intent share = shadowOf(activity).getNextStartedActivity();
        // Share wraps a SEND intent in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
    }

    @Test
    public void backShowsExitDialogWhoseExitFinishesAndMoreOpensStore() {
        MainActivity_v2 activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so it is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        back(activity);
        // With the drawer open, back only closes it, and no dialog has been shown in this test.
        assertEquals(null, ShadowDialog.getLatestDialog());
        drawer.closeDrawer(GravityCompat.START, false);
        back(activity);
        // With the drawer closed, back asks before finishing.
        assertFalse(activity.isFinishing());
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.exit_msg), ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        // The negative button opens the store page, and the activity stays.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // An AlertDialog button runs its listener through a handler message, so the looper is
        // drained before the result is read.
        idle();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(activity.isFinishing());

        back(activity);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    /** A press of the back key: down, then up. */
    private static void back(MainActivity_v2 activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void chosenThirdOrFourthServiceIsRestartedAndStaysChosen() {
        grantStorage();
        MediaPreferences preferences = new MediaPreferences(app);
        preferences.setSelectedRadioPosition(2);
        start();
        // getNextStartedService removes the intent, so the second check sees only the second
        // activity's start.
        assertEquals(MyThird.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(2, preferences.getSelectedRadionPosition());

        preferences.setSelectedRadioPosition(3);
        start();
        assertEquals(MyFourth.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(3, preferences.getSelectedRadionPosition());
    }

    @Test
    public void adSpacingReaddsTheFilesUnderAdRowsOnlineAndUnpaid() {
        MainActivity_v2 activity = start();
        ArrayList<File> files = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            files.add(new File(STATUSES, i + ".jpg"));
        }
        // With spacing "3" and ten files, onHelperFinished changes the list in place, appending
        // copies of the files at indices 3 and 8 to make twelve.
        Slave.ETC_5 = "3";
        ArrayList<File> data = new ArrayList<>(files);
        activity.onHelperFinished(data);
        assertEquals(12, data.size());
        assertEquals(files.get(3), data.get(10));
        assertEquals(files.get(8), data.get(11));
        // Each status shows once among the content rows.
        MainAdapter_v2 adapter = new MainAdapter_v2(activity, data, new ImageView(activity));
        ArrayList<File> content = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (adapter.getItemViewType(i) == 1) {
                content.add(data.get(i));
            } else {
                assertTrue(i == 3 || i == 8);
            }
        }
        assertEquals(10, content.size());
        assertEquals(new HashSet<>(files), new HashSet<>(content));

        Slave.ETC_5 = "";
        data = new ArrayList<>(files);
        activity.onHelperFinished(data);
        // With no spacing the list is left untouched.
        assertEquals(files, data);

        Slave.ETC_5 = "3";
        // The spacing is still "3", but with no active network the list is left untouched too.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        data = new ArrayList<>(files);
        activity.onHelperFinished(data);
        assertEquals(files, data);
    }
}
