/*
 * Main screen of the status saver: it shows saved status media in a horizontally scrolling picker,
 * with a navigation drawer, ad slots and an exit dialog. On creation it checks storage permission,
 * loads files through FilesHelper and makes sure the one background service chosen in
 * MediaPreferences is running. When the file list arrives in onHelperFinished, extra entries may
 * be appended at positions derived from Slave.ETC_5, and only then are the adapter and picker
 * built. onResume relies on that adapter existing. onDestroy removes a temporary folder on
 * external storage.
 */
package com.ralrovo.statussaver.version_v2.main_v2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adshandler.AHandler;
import app.adshandler.PromptHander;
import app.server.v2.Slave;
import app.serviceprovider.Utils;
import app.ui.AboutUsActivityM24;

import com.ralrovo.statussaver.Activity.ActivitySetting;
import com.ralrovo.statussaver.Activity.BaseActivity;
import com.ralrovo.statussaver.Activity.GalleryActivity;
import com.ralrovo.statussaver.Activity.ScanOCRActivity;
import com.ralrovo.statussaver.R;
import com.ralrovo.statussaver.helper.FilesHelper;
import com.ralrovo.statussaver.interfaces.HelperListener;
import com.ralrovo.statussaver.pref.MediaPreferences;
import com.ralrovo.statussaver.services.MyFirst;
import com.ralrovo.statussaver.services.MyFourth;
import com.ralrovo.statussaver.services.MySecond;
import com.ralrovo.statussaver.services.MyThird;
import com.ralrovo.statussaver.version_v2.DiscreteScrollViewOptions;
import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.io.File;
import java.util.ArrayList;

/**
 * Registers itself as the picker's item-change listener and as the HelperListener that receives
 * the loaded file list.
 */
public class MainActivity_v2 extends BaseActivity implements DiscreteScrollView.OnItemChangedListener, View.OnClickListener, HelperListener {

    /**
     * Wraps adapter_v2 so the picker scrolls endlessly; it is null until onHelperFinished gets a
     * non-empty list.
     */
    private InfiniteScrollAdapter infiniteAdapter;
    private MainAdapter_v2 adapter_v2;
    /**
     * Assigned only in onHelperFinished, so the Snackbar helper and picker setup depend on a
     * non-empty file list having arrived.
     */
    private DiscreteScrollView itemPicker;
    private TextView txt_no_data;
    private ImageView app_gallery;
    private MediaPreferences mediaPreferences;
    /**
     * Hold ETC_5 parsed as a number and that number plus one; both stay 0 until onHelperFinished
     * sees a valid digit string.
     */
    int etcValuePlusOne, etcValue;
    private Bitmap b;
    private String getpathstr;
    private File file;
    private int position;


    // initialize AdsManager handler
    private AHandler aHandler;
    private LinearLayout adsbanner, button_container;
    /**
     * The list handed to MainAdapter_v2; onHelperFinished replaces it with the loaded list.
     */
    private ArrayList<File> data;

    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        adsbanner = findViewById(R.id.adsbanner);
        app_gallery = findViewById(R.id.app_gallery);
        button_container = findViewById(R.id.button_container);
        drawerLayout = findViewById(R.id.drawer_layout);
        txt_no_data = findViewById(R.id.txt_no_data);

        aHandler = new AHandler();
        data = new ArrayList<>();
        // Must exist before createStatus, which reads the stored service choice from it.
        mediaPreferences = new MediaPreferences(this);
        // Runs before the drawer and ad banner are set up, so the file load and service start are
        // requested first.
        createStatus();
        setupNavigation();
        adsbanner.addView(aHandler.getBannerHeader(this));
        // The gallery button shows a full-screen ad, then opens GalleryActivity.
        app_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aHandler.showFullAds(MainActivity_v2.this, false);
                Intent intent = new Intent(MainActivity_v2.this, GalleryActivity.class);
                startActivity(intent);

            }
        });
        aHandler.v2CallonAppLaunch(MainActivity_v2.this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press and closes; otherwise normal back handling runs.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int adapterPosition) {
        // Maps the endless adapter's position back to an index in the wrapped adapter's list.
        infiniteAdapter.getRealPosition(adapterPosition);

    }

    private void showUnsupportedSnackBar() {
        Snackbar.make(itemPicker, R.string.msg_unsupported_op, Snackbar.LENGTH_SHORT).show();
    }

    private void createStatus() {
        System.out.println("MainActivity.onHelperFinished 000");
        // Without permission nothing is loaded and no service is started here; the grant path in
        // onRequestPermissionsResult only reloads files.
        if (isStoragePermissionGranted()) {
            // Receives this activity, which implements HelperListener, so onHelperFinished gets
            // the list.
            FilesHelper filesHelper = new FilesHelper(MainActivity_v2.this);
            filesHelper.loadHelper();


            // Positions 0 to 3 pick MyFirst to MyFourth; any other stored value starts no service.
            // A service already listed as running is left alone, so a restart of the activity does
            // not restart it.
            if (mediaPreferences.getSelectedRadionPosition() == 0) {

                boolean outPut = isMyServiceRunning(MyFirst.class);
                if (!outPut) {
                    starService1();
                }

                System.out.println("my open services " + outPut);
            } else if (mediaPreferences.getSelectedRadionPosition() == 1) {
                boolean outPut = isMyServiceRunning(MySecond.class);
                if (!outPut) {
                    starService2();
                    System.out.println("my open services2 " + outPut);
                }


            } else if (mediaPreferences.getSelectedRadionPosition() == 2) {
                boolean outPut = isMyServiceRunning(MyThird.class);
                if (!outPut) {
                    starService3();
                    System.out.println("my open services3 " + outPut);
                }

            } else if (mediaPreferences.getSelectedRadionPosition() == 3) {
                boolean outPut = isMyServiceRunning(MyFourth.class);
                if (!outPut) {
                    starService4();
                    System.out.println("my open services4 " + outPut);
                }

            }

        } else {
            // Asks for storage permission; the answer arrives in onRequestPermissionsResult.
            requestPermission();
        }
        System.out.println("MainActivity.onHelperFinished 00A");

    }

    @Override
    public void onHelperFinished(ArrayList<File> imagePaths) {
        // From here data and imagePaths are the same list object, so files picked in the loop
        // below are appended to the end of that same list and appear as repeated items.
        data = imagePaths;
        // etcValue and etcValuePlusOne keep their previous values, 0 at first, when ETC_5 is empty
        // or not all digits.
        if (!Slave.ETC_5.equalsIgnoreCase("") && TextUtils.isDigitsOnly(Slave.ETC_5)) {
            etcValue = Integer.parseInt(Slave.ETC_5);
            etcValuePlusOne = etcValue + 1;
        }
        Log.d("MainActivity_v2", "Hello onHelperFinished status " + etcValuePlusOne);

        // An empty list skips all setup and only shows the no-data text.
        if (imagePaths.size() > 0) {
            // The extra entries are added only while a connected network is reported; offline the
            // list is shown as loaded.
            if (isNetworkAvailable()) {
                // The != 0 check keeps etcValue at least 1 and etcValuePlusOne at least 2, so the
                // modulo below never divides by zero and "0" never selects every index.
                if (Slave.ETC_5 != null && !Slave.ETC_5.equalsIgnoreCase("") && TextUtils.isDigitsOnly(Slave.ETC_5) && Integer.parseInt(Slave.ETC_5) != 0) {
                    for (int i = 0; i < imagePaths.size(); i++) {
                        if (i == 0) {
                            continue;
                        }
                        // With ETC_5 = "3", etcValue is 3 and etcValuePlusOne is 4, so index 3 is
                        // picked, index 4 is skipped, then 8, 12, 16 and so on. Index 0 is never
                        // picked.
                        if ((i == etcValue) || ((i % etcValuePlusOne) == 0 && (i != etcValuePlusOne))) {
                            data.add(imagePaths.get(i).getAbsoluteFile());
                        }
                    }
                }
            }
            // The adapter and picker are built anew on each call, using the current data list.
            txt_no_data.setVisibility(View.GONE);
            adapter_v2 = new MainAdapter_v2(this, data, app_gallery);
            itemPicker = findViewById(R.id.item_picker);
            itemPicker.setOrientation(DSVOrientation.HORIZONTAL);
            itemPicker.addOnItemChangedListener(this);
            // Wrapping for infinite scroll means positions reported by the picker must go through
            // getRealPosition to index data.
            infiniteAdapter = InfiniteScrollAdapter.wrap(adapter_v2);
            itemPicker.setAdapter(infiniteAdapter);
            itemPicker.setItemTransitionTimeMillis(DiscreteScrollViewOptions.getTransitionTime());
            // A minimum scale of 1.0 keeps side items at full size, so the transformer does not
            // shrink neighbours.
            itemPicker.setItemTransformer(new ScaleTransformer.Builder()
                    .setMinScale(1.0f)

                    .build());
        } else {
            txt_no_data.setVisibility(View.VISIBLE);
        }
    }

    private void starService1() {
        // The choice is stored before starting, so createStatus picks the same service on the next
        // launch.
        mediaPreferences.setSelectedRadioPosition(0);

        // API 26 and above need startForegroundService for a service started while the app may go
        // to the background; older versions use startService.
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(new Intent(this, MyFirst.class));//for oreo device
            System.out.println(" i m heree serviecsstart with oreo");
        } else {
            startService(new Intent(this, MyFirst.class));
            System.out.println(" i m heree serviecsstart with below oreo");
        }
        // The other three services are stopped so at most one of the four is left running; here
        // the stop comes after the start, in the other three methods before it.
        stopService(new Intent(this, MySecond.class));
        stopService(new Intent(this, MyThird.class));
        stopService(new Intent(this, MyFourth.class));


    }

    private void starService2() {
        mediaPreferences.setSelectedRadioPosition(1);

        stopService(new Intent(this, MyFirst.class));
        stopService(new Intent(this, MyThird.class));
        stopService(new Intent(this, MyFourth.class));

        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(new Intent(this, MySecond.class));//for oreo device
            System.out.println(" i m heree serviecsstart with oreo");
        } else {
            startService(new Intent(this, MySecond.class));
            System.out.println(" i m heree serviecsstart with below oreo");
        }

    }

    private void starService3() {
        mediaPreferences.setSelectedRadioPosition(2);

        stopService(new Intent(this, MyFirst.class));
        stopService(new Intent(this, MySecond.class));
        stopService(new Intent(this, MyFourth.class));

        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(new Intent(this, MyThird.class));//for oreo device
            System.out.println(" i m heree serviecsstart with oreo");
        } else {
            startService(new Intent(this, MyThird.class));
            System.out.println(" i m heree serviecsstart with below oreo");
        }

    }

    private void starService4() {
        mediaPreferences.setSelectedRadioPosition(3);

        stopService(new Intent(this, MyFirst.class));
        stopService(new Intent(this, MySecond.class));
        stopService(new Intent(this, MyThird.class));

        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(new Intent(this, MyFourth.class));//for oreo device
            System.out.println(" i m heree serviecsstart with oreo");
        } else {
            startService(new Intent(this, MyFourth.class));
            System.out.println(" i m heree serviecsstart with below oreo");
        }

    }

    /**
     * Compares full class names against every service the ActivityManager reports as running,
     * returning on the first match.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, so a request is treated as granted when its first
        // permission is granted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            FilesHelper filesHelper = new FilesHelper(MainActivity_v2.this);
            filesHelper.loadHelper();
        } else {
            // Any denial, including an empty result array from a cancelled request, shows the
            // denial dialog.
            showPermissionDenialDialog("Permission is must");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("MainActivity_v2", "Hello onResume ");

        // Both are null until a non-empty list has been shown; after that each resume clears the
        // adapter's share selection and refreshes the gallery count on the button.
        if (adapter_v2 != null && app_gallery != null) {
            adapter_v2.shareboolean = false;
            adapter_v2.ShareVideoArraylist.clear();
            adapter_v2.getGalleryCount(app_gallery);
        }


    }

    private void setupNavigation() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The toggle draws the drawer icon in the toolbar; syncState matches it to the drawer's
        // current open or closed state.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open_drawer, R.string.close_drawer);
        actionBarDrawerToggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.black));
        actionBarDrawerToggle.syncState();
        drawerLayout.addDrawerListener(actionBarDrawerToggle);

        NavigationView navigationView = findViewById(R.id.navigation_view);

        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                        // Rate, feedback, more apps, about and share also show a full-screen ad;
                        // settings and OCR history do not.
                        switch (item.getItemId()) {

                            case R.id.rate_app:
                                aHandler.showFullAds(MainActivity_v2.this, false);
                                new PromptHander().ratee(MainActivity_v2.this, getResources().getDrawable(R.drawable.app_icon), false);
                                break;
                            case R.id.feedback:
                                new Utils().sendFeedback(MainActivity_v2.this);
                                aHandler.showFullAds(MainActivity_v2.this, false);
                                break;
                            case R.id.more_app:
                                new Utils().moreApps(MainActivity_v2.this);
                                aHandler.showFullAds(MainActivity_v2.this, false);
                                break;
                            case R.id.setting:
                                Intent intent = new Intent(MainActivity_v2.this, ActivitySetting.class);
                                startActivity(intent);
                                break;
                            case R.id.about_us:
                                startActivity(new Intent(MainActivity_v2.this, AboutUsActivityM24.class));
                                aHandler.showFullAds(MainActivity_v2.this, false);
                                break;
                            case R.id.ocr_history:
                                intent = new Intent(MainActivity_v2.this, ScanOCRActivity.class);
                                startActivity(intent);
                                break;
                            case R.id.share_app:
                                new Utils().shareUrl(MainActivity_v2.this);
                                aHandler.showFullAds(MainActivity_v2.this, false);
                                break;
                        }
                        // The drawer closes after every selection, and returning true marks the
                        // item as handled.
                        drawerLayout.closeDrawers();
                        return true;
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key arrives here first. With the drawer closed it shows the exit dialog, runs
        // the exit ad handling and takes the event; with the drawer open super passes it on to
        // onBackPressed, which closes the drawer.
        if (keyCode == KeyEvent.KEYCODE_BACK && !drawerLayout.isDrawerOpen(GravityCompat.START)) {
            showExitDialog();
            callOnAppExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The exit button finishes the activity; the other button opens the more-apps page and just
     * dismisses the dialog.
     */
    private void showExitDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setTitle(getApplicationContext().getResources().getString(R.string.app_name))
                .setMessage(getApplicationContext().getResources().getString(R.string.exit_msg))
                .setPositiveButton(getApplicationContext().getResources().getString(R.string.exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })

                .setNegativeButton(getApplicationContext().getResources().getString(R.string.more), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new Utils().moreApps(MainActivity_v2.this);
                        dialog.dismiss();
                    }
                }).setIcon(R.drawable.app_icon)
                .setCancelable(false);
        // This overrides the false set in the builder chain, so back or an outside tap dismisses
        // the dialog.
        alertDialog.setCancelable(true);
        alertDialog.show();
    }

    /*
     * on App Exit
     * */
    public void callOnAppExit() {
        // Uses a fresh AHandler instance, not the field created in onCreate.
        AHandler aHandler = new AHandler();
        aHandler.v2ManageAppExit(MainActivity_v2.this);
    }

    private String savedpathTemp() {

        // Resolves the temporary folder under external storage and returns its absolute path; only
        // the parent folder is created here.
        File direct = new File(Environment.getExternalStorageDirectory(), "/Video Downloader/");
        if (direct.exists()) {
            file = new File(direct, ".WhatsApp story temp M24/");
            getpathstr = file.getAbsolutePath();
            // The parent here is direct itself, which already exists.
            file.getParentFile().mkdirs();
            scanTempPath();
        } else {
            direct.mkdir();
            file = new File(direct, ".WhatsApp story temp M24/");
            getpathstr = file.getAbsolutePath();
            System.out.println("my file saved path " + getpathstr);
            scanTempPath();
        }
        return getpathstr;
    }

    private void scanTempPath() {

        // Scans the temp path as video/mp4; on completion the returned URI is also broadcast as a
        // media scan request.
        MediaScannerConnection.scanFile(this, new String[]{getpathstr},
                new String[]{"video/mp4"},
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        System.out.println("completed");
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(uri);
                        sendBroadcast(mediaScanIntent);
                    }
                });


    }

    /**
     * Deletes a file or a whole folder tree depth first and returns true only if every delete
     * succeeded. A null or missing path returns false.
     */
    private boolean deletePermenant(File path) {
        System.out.println("");
        boolean deleteStatus = true;

        if (path != null) {

            if (path.exists()) {
                if (path.isDirectory()) {
                    File[] files = path.listFiles();
                    for (File file : files) {
                        // The &= form always runs the recursive call, so one failed delete does
                        // not stop the rest; for a folder with two files where one cannot be
                        // removed, both are tried, the folder delete then fails, and false is
                        // returned.
                        deleteStatus &= deletePermenant(file);

                    }

                    // A folder can only be deleted after its contents, which is why this comes
                    // after the loop.
                    deleteStatus &= path.delete();

                } else if (path.isFile()) {
                    deleteStatus &= path.delete();
                }
            } else {
                deleteStatus = false;
            }
        } else {
            deleteStatus = false;
        }
        return deleteStatus;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each savedpathTemp call recreates the parent folder and queues another media scan before
        // the temp folder is deleted.
        if (savedpathTemp() != null) {
            deletePermenant(new File(savedpathTemp()));
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means no connection; otherwise the network must also report itself
        // connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
