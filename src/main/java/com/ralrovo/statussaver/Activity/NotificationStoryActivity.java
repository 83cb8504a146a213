/*
 * Plays a list of .jpg files as timed stories, one file at a time, and lets the user save or share
 * the one on screen. onCreate binds the views, reads the start index and segment count from the
 * intent, and wires the gestures and the floating menu. It then asks FilesHelper for files; the
 * callback keeps only .jpg paths in mList, shows mList[counter] with its modified time, and starts
 * the StoriesProgressView. From then on counter is the shared cursor: progress callbacks, swipes
 * and arrow buttons move it and redraw the image and date. Save, share and post all read
 * mList[counter], while the menu and touch handlers pause and resume the same progress view.
 */
package com.ralrovo.statussaver.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import app.adshandler.AHandler;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allenxuan.xuanyihuang.xuanimageview.XuanImageView;
import com.github.clans.fab.FloatingActionMenu;
import com.ralrovo.statussaver.R;
import com.ralrovo.statussaver.helper.FilesHelper;
import com.ralrovo.statussaver.interfaces.HelperListener;
import com.ralrovo.statussaver.pref.MediaPreferences;
import com.ralrovo.statussaver.utils.AppUtils;
import com.onurciner.oxswipe.OXSwipe;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.shts.android.storiesprogressview.StoriesProgressView;

/**
 * Receives onNext, onPrev and onComplete from the bound progress view once it is registered as its
 * listener after loading; the swipe and arrow paths register it again each time they restart the
 * progress.
 */
public class NotificationStoryActivity extends BaseActivity implements StoriesProgressView.StoriesListener {

    private static final int PROGRESS_COUNT = 6;
    private final long[] durations = new long[]{500L, 1000L, 1500L, 4000L, 5000L, 1000L};

    @BindView(R.id.date)
    TextView date;

    @BindView(R.id.rl_toplayout)
    RelativeLayout rl_toplayout;
    @BindView(R.id.ll_parent)
    RelativeLayout ll_parent;
    @BindView(R.id.adsBanner)
    LinearLayout adsBanner;
    @BindView(R.id.videoView)
    VideoView videoViews;

    @BindView(R.id.next)
    ImageView next;
    @BindView(R.id.image)
    XuanImageView image;
    @BindView(R.id.privious)
    ImageView privious;
    @BindView(R.id.fab_save)
    ImageView fab_save;
    @BindView(R.id.btnsaved)
    Button btnsaved;

    @BindView(R.id.fab_share)
    ImageView fab_share;
    @BindView(R.id.fab_story)
    ImageView fab_story;

    private MediaPreferences mediaPreferences;

    private Bitmap b;

    /**
     * Destination of the most recent save; getpathstr holds its absolute path so scanPath scans
     * exactly the file just written.
     */
    private File file;
    private String getpathstr;

    /**
     * Index into mList of the file on screen; starts from the intent's "position" extra, 0 when
     * absent, and is changed only by the navigation methods.
     */
    protected int counter = 0;
    /**
     * Segment count handed to setStoriesCount and the bound that the navigation checks compare
     * counter against; it comes from the "latestFiles" extra, not from mList.size(), and stays 0
     * when the extras are missing.
     */
    protected int latestFiles;
    /**
     * No Locale is given, so month names and the AM/PM marker follow the device default; hh is a
     * 12-hour clock, and the pattern puts two spaces between the year and the time.
     */
    private static final SimpleDateFormat DATEFORMAT = new SimpleDateFormat("MMM dd, yyyy  hh:mm a");
    long pressTime = 0L;
    long limit = 500L;
    /**
     * Starts empty and is replaced, not appended to, when the helper reports its files; until then
     * every mList.get(counter) has nothing to index.
     */
    private ArrayList<File> mList = new ArrayList<>();

    @BindView(R.id.stories)
    StoriesProgressView spv;

    @BindView(R.id.skip)
    View skip;

    @BindView(R.id.reverse)
    View reverse;

    @BindView(R.id.fam)
    FloatingActionMenu fam;
    private List<FloatingActionMenu> menus = new ArrayList<>();

    /**
     * Toggled only by a single tap on ll_parent, so it tracks taps, not the pause and resume calls
     * made by the menu and image touch handlers.
     */
    private boolean isPaused = false;
    /**
     * Chooses the banner placement below: header for a normal launch, footer when the intent marks
     * the launch as coming from a notification.
     */
    private boolean isNotification = false;

    @SuppressLint("ResourceType")
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enterImmersiveMode();
        setContentView(R.layout.activity_show_case);
        // Must follow setContentView: the @BindView fields are null until bind runs, and every
        // listener set up below uses them.
        ButterKnife.bind(this);

        mediaPreferences = new MediaPreferences(this);

        XuanImageView wrapper = new XuanImageView(this);
        wrapper.setImageResource(R.id.image);
        image.setDoubleTapScaleRunnableDelay(60000);
        // Left swipe goes to onNextClicked (forward) and right swipe goes to onPreviousClicked
        // (back). An open menu is closed first and the top bar reset to transparent, matching what
        // the close interpolator does.
        ll_parent.setOnTouchListener(new OXSwipe() {

            @Override
            public void leftSwipe() {
                System.out.println("i m herer f0r n touched19998 gfhghjfsd left");
                if (fam.isOpened()) {
                    fam.close(true);
                    rl_toplayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                }
                onNextClicked();
            }

            @Override
            public void rightSwipe() {
                if (fam.isOpened()) {
                    fam.close(true);
                    rl_toplayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                }
                System.out.println("i m herer f0r n touched19998 gfhghjfsd right");
                onPreviousClicked();
            }

            @Override
            public void upSwipe() {
                // Vertical swipes only hide the overlay; they neither pause the progress nor move
                // counter.
                ll_parent.setVisibility(View.GONE);

            }

            @Override
            public void downSwipe() {
                ll_parent.setVisibility(View.GONE);

            }

            @Override
            public void oneTouch() {

                System.out.println("i m herer f0r n touched19998 is open");
                // A tap pauses if running and resumes if paused, closing the menu in both cases.
                if (!isPaused) {
                    if (fam.isOpened()) {
                        fam.close(true);
                    }
                    System.out.println("i m herer f0r n touched19998");
                    spv.pause();
                    ll_parent.setVisibility(View.GONE);
                    isPaused = true;
                } else {
                    if (fam.isOpened()) {
                        fam.close(true);
                    }
                    System.out.println("i m herer f0r n touched199982");
                    spv.resume();
                    isPaused = false;
                }
                // Runs after either branch, so the overlay is hidden on resume as well as on
                // pause; only lifting a finger on the image shows it again.
                ll_parent.setVisibility(View.GONE);
            }
        });

        // The arrow buttons take the same paths as the swipes, but without closing the menu or
        // resetting the top bar first.
        privious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NotificationStoryActivity.this.onPreviousClicked();

            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NotificationStoryActivity.this.onNextClicked();
            }
        });
        // getIntExtra runs first, so counter is set even if getExtras() returns null; that null
        // then throws, the exception is swallowed, and isNotification stays false and latestFiles
        // 0.
        try {
            Intent i = getIntent();
            counter = i.getIntExtra("position", 0);
            isNotification = i.getExtras().getBoolean("isNotification");
            latestFiles = i.getExtras().getInt("latestFiles");
            System.out.println("my latest file size " + latestFiles);
        } catch (Exception e) {
        }

        if (!isNotification) {
            adsBanner.addView(new AHandler().getBannerHeader(this));
        } else {
            adsBanner.addView(new AHandler().getBannerFooter(this));
        }
        // Same action as the menu's save button: request an interstitial, pause the progress, then
        // write the current file.
        btnsaved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AHandler().showFullAds(NotificationStoryActivity.this,false);
                spv.pause();
                saveImage();
            }
        });

        fam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pauses while the menu is open and resumes once it is closed, so a story does not
                // advance under the open menu.
                if (fam.isOpened()) {
                    spv.pause();
                } else {
                    spv.resume();
                }

            }
        });
        fam.setIconAnimationOpenInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float v) {
                // The animation feeds fractions from 0 to 1; only the final value 1 leaves the
                // three actions visible over a darkened top bar with progress paused, while every
                // earlier fraction hides them and resumes. Returning 1 for every input makes the
                // icon jump straight to its end state.
                if (v == 1f) {

                    spv.pause();
                    rl_toplayout.setBackgroundColor(getResources().getColor(R.color.black_trans));
                    fab_save.setVisibility(View.VISIBLE);
                    fab_share.setVisibility(View.VISIBLE);
                    fab_story.setVisibility(View.VISIBLE);
                } else {
                    fab_save.setVisibility(View.GONE);
                    fab_share.setVisibility(View.GONE);
                    fab_story.setVisibility(View.GONE);
                    spv.resume();
                }
                return 1f;
            }
        });
        fam.setIconAnimationCloseInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float v) {
                // Runs on every frame of the close animation and does the same thing each time, so
                // the end state is a transparent top bar, hidden actions and running progress.
                rl_toplayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                fab_save.setVisibility(View.GONE);
                fab_share.setVisibility(View.GONE);
                fab_story.setVisibility(View.GONE);
                spv.resume();

                return 1f;
            }
        });
        fab_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AHandler().showFullAds(NotificationStoryActivity.this,false);
                spv.pause();
                saveImage();
                //save story
            }
        });
        fab_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spv.pause();
                Uri bitmapUri = null;
                // Decodes the file at the current counter; getImageUri then writes a fresh
                // temporary JPEG copy, and if that throws only the stack trace is printed and
                // shareImage receives a null Uri.
                Bitmap icon = BitmapFactory.decodeFile(mList.get(counter).getAbsolutePath());

                try {
                    bitmapUri = getImageUri(NotificationStoryActivity.this, icon);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                AppUtils.shareImage(NotificationStoryActivity.this, bitmapUri);
                fam.close(true);
                new AHandler().showFullAds(NotificationStoryActivity.this,false);

            }
        });
        // Asks for confirmation first; only Yes builds the send intent, while No just cancels the
        // dialog and leaves the progress paused.
        fab_story.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AHandler().showFullAds(NotificationStoryActivity.this,false);
                spv.pause();
                AlertDialog.Builder builder = new AlertDialog.Builder(NotificationStoryActivity.this);
                builder.setTitle(getResources().getString(R.string.share));
                //set message for ALert Dialog
                builder.setMessage(getResources().getString(R.string.story_post_msg))
                        .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Uri bitmapUri = null;
                                Bitmap icon = BitmapFactory.decodeFile(mList.get(counter).getAbsolutePath());
                                try {
                                    bitmapUri = getImageUri(NotificationStoryActivity.this, icon);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                // Restricting the intent to one package sends the image straight
                                // to that app instead of a chooser; if it is not installed,
                                // startActivity throws ActivityNotFoundException and the toast
                                // below is shown.
                                shareIntent.setPackage("com.whatsapp");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, bitmapUri);
                                shareIntent.setType("image/jpeg");
                                // Grants the receiving activity read access to the attached Uri.
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                fam.close(true);

                                try {
                                     startActivity(shareIntent);
                                     // The tutorial screen opens 800 ms after the send activity
                                     // starts, through a Handler created here on the main thread,
                                     // and only when startActivity did not throw.
                                     new Handler().postDelayed(new Runnable() {
                                               @Override
                                               public void run() {
                                                   Intent intent = new Intent(NotificationStoryActivity.this, TutorialActivity.class);
                                                   startActivity(intent);
                                                   }
                                               },800);
                                } catch (android.content.ActivityNotFoundException ex) {
                                    Toast.makeText(NotificationStoryActivity.this, "Please Install WhatsApp", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }).setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                //shows the alert dialog
                AlertDialog alert = builder.create();
                alert.show();


            }
        });
        System.out.println("here is the get media tiem" + mediaPreferences.getServiceTime());
        new FilesHelper(new HelperListener() {
            @Override
            public void onHelperFinished(ArrayList<File> inputs) {
                // Any exception here, such as counter being past the end of the filtered list, is
                // swallowed, so the image stays unset and the progress view never starts.
                try {
                    ArrayList<File> mList2 = new ArrayList<>();
                    for (int i = 0; i < inputs.size(); i++) {
                        // The suffix test is case sensitive, so a path ending in ".JPG" or ".jpeg"
                        // is dropped. Example: inputs a.jpg, b.mp4, c.jpg give mList [a.jpg,
                        // c.jpg], so a position of 1 shows c.jpg.
                        if ((inputs.get(i).getAbsolutePath()).endsWith(".jpg")) {
                            mList2.add(inputs.get(i));
                        }
                    }
                    // mList is replaced before onStoriesLoaded runs, so an override sees only .jpg
                    // files and any counter or latestFiles it sets is used for the first display
                    // below.
                    mList = mList2;
                    onStoriesLoaded(mList);
                    System.out.println("here is the total count of showcase " + mList.size() + " " + mList2.size() + " " + counter);

                    image.setVisibility(View.VISIBLE);

                    // The file time in epoch milliseconds, formatted as a long.
                    long d = (mList.get(counter).getAbsoluteFile().lastModified());
                    date.setText(DATEFORMAT.format(d));
                    Bitmap myBitmap = BitmapFactory.decodeFile(mList.get(counter).getAbsolutePath());
                    image.setImageBitmap(myBitmap);
                    // Segments come from latestFiles, so the bar can have more or fewer segments
                    // than mList has files; each lasts the stored service time.
                    spv.setStoriesCount(latestFiles);
                    spv.setStoryDuration(mediaPreferences.getServiceTime());
                    spv.setStoriesListener(NotificationStoryActivity.this);
                    // The listener is set before starting, so the end of the first segment already
                    // reaches onNext.
                    spv.startStories();
                } catch (Exception e) {
                }
            }
        }).loadHelper();
        // Releasing resumes the stories and shows ll_parent again; every other action, including
        // moves, pauses them. Returning false leaves the
        // event for the zoomable view's own handling.
        image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                System.out.println("my touuch count " + motionEvent.getAction());
                System.out.println("my touuch count1212 " + motionEvent.getX());
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    spv.resume();
                    ll_parent.setVisibility(View.VISIBLE);
                } else {
                    spv.pause();
                }
                if (fam.isOpened()) {
                    fam.close(true);
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the menu whenever the activity comes back to the front, such as after returning
        // from a share.
        fam.close(true);

    }

    @Override
    public void onNext() {

        // Called by the progress view when a segment ends. Example: counter 2 with latestFiles 5
        // passes the check and shows mList[3] with its time. counter is incremented before the
        // lookup, so it moves even when the lookup throws and the exception is caught and printed.
        if( latestFiles >= counter){
        try {

            System.out.println(" my counter value is here next " + counter + " " + latestFiles);
            image.setVisibility(View.VISIBLE);
            Bitmap myBitmap = BitmapFactory.decodeFile(mList.get(++counter).getAbsolutePath());
            long d = (mList.get(counter).getAbsoluteFile().lastModified());
            date.setText(DATEFORMAT.format(d));
            image.setImageBitmap(myBitmap);
        } catch (Exception e) {
            System.out.println(" my counter value is here catch " + counter + " " + latestFiles);

        }
    }
    }

    @Override
    public void onPrev() {
        System.out.println(" my counter value is here pre " + counter + " " + latestFiles);
        // Called by the progress view on a reverse step. At counter 0 nothing happens; otherwise
        // counter drops by one before the lookup, so 3 shows mList[2]. Unlike onPreviousClicked,
        // it does not restart the progress.
        if ((counter - 1) < 0 && latestFiles >= counter) {
        } else {
            image.setVisibility(View.VISIBLE);
            Bitmap myBitmap = BitmapFactory.decodeFile(mList.get(--counter).getAbsolutePath());
            long d = (mList.get(counter).getAbsoluteFile().lastModified());
            date.setText(DATEFORMAT.format(d));
            image.setImageBitmap(myBitmap);
        }
    }

    @Override
    public void onComplete() {
        System.out.println(" my counter value is here com notification case " + counter + " " + latestFiles);
        // The final segment ending requests an interstitial with the flag true, unlike the false
        // used by every other call here, then closes the screen.
        new AHandler().showFullAds(NotificationStoryActivity.this,true);
        image.setVisibility(View.VISIBLE);

        finish();
    }

    @Override
    protected void onDestroy() {
        // Very important !
        spv.destroy();
        super.onDestroy();
    }

    /**
     * Called once mList is built, before the first file is shown: a subclass may reorder the list
     * and set counter and latestFiles for it.
     */
    protected void onStoriesLoaded(ArrayList<File> list) {
    }

    /**
     * Moves backward (--counter). At index 0 it does not move; it redisplays the current file and
     * restarts the progress. The other branch steps back one file and restarts the same way.
     */
    private void onPreviousClicked() {
        // An interstitial is requested on every manual step, before the bounds check.
        new AHandler().showFullAds(this,false);
        // Example: counter 0 with latestFiles 4 takes this branch and redisplays mList[0]; counter
        // 2 takes the other branch and shows mList[1]. Both branches reset count, duration and
        // listener before startStories, so progress restarts for the file now shown.
        if ((counter - 1) < 0 && latestFiles >= counter) {
            System.out.println(" my counter value is here onnextx " + counter + " " + latestFiles);
            image.setVisibility(View.VISIBLE);
            Bitmap myBitmap = BitmapFactory.decodeFile(mList.get(counter).getAbsolutePath());
            long d = (mList.get(counter).getAbsoluteFile().lastModified());
            date.setText(DATEFORMAT.format(d));
            image.setImageBitmap(myBitmap);
            spv.setStoriesCount(latestFiles);
            spv.setStoryDuration(mediaPreferences.getServiceTime());
            spv.setStoriesListener(NotificationStoryActivity.this);
            spv.startStories();

            return;
        } else {
            image.setVisibility(View.VISIBLE);
            Bitmap myBitmap = BitmapFactory.decodeFile(mList.get(--counter).getAbsolutePath());
            long d = (mList.get(counter).getAbsoluteFile().lastModified());
            date.setText(DATEFORMAT.format(d));
            image.setImageBitmap(myBitmap);
            spv.setStoriesCount(latestFiles);
            spv.setStoryDuration(mediaPreferences.getServiceTime());
            spv.setStoriesListener(NotificationStoryActivity.this);
            spv.startStories();
        }
    }


    /**
     * Moves forward (++counter). It finishes the activity when already on the last file, or when
     * counter is beyond latestFiles. Each step also restarts the progress
     * bar through startStories().
     */
    private void onNextClicked() {
        new AHandler().showFullAds(this,false);
        // Example with five files: counter 4 is the last index and finishes; counter 3 with
        // latestFiles 2 also finishes; counter 1 with latestFiles 3 shows mList[2] and restarts
        // the progress.
        if ((counter == (mList.size() - 1)) || latestFiles < counter) {
            finish();
        } else {
            System.out.println(" my counter value is here onpre " + counter + " " + latestFiles);
            image.setVisibility(View.VISIBLE);
            Bitmap myBitmap = BitmapFactory.decodeFile(mList.get(++counter).getAbsolutePath());
            long d = (mList.get(counter).getAbsoluteFile().lastModified());
            date.setText(DATEFORMAT.format(d));
            image.setImageBitmap(myBitmap);
            spv.setStoriesCount(latestFiles);
            spv.setStoryDuration(mediaPreferences.getServiceTime());
            spv.setStoriesListener(NotificationStoryActivity.this);
            spv.startStories();
        }
    }

    /**
     * The file name is the current epoch milliseconds plus ".jpg", so each save makes a new file
     * under my_gallery/WhatsApp story. mkdirs on the parent creates both folders in either branch.
     * getpathstr must be set before scanPath() because the scan reads it.
     */
    private void saveImage() {
        String imageToSave = System.currentTimeMillis() + ".jpg";
        File direct = new File(Environment.getExternalStorageDirectory(), "/my_gallery/");
        if (!direct.exists()) {
            direct.mkdir();
            file = new File(direct, "WhatsApp story/" + imageToSave);
            getpathstr = file.getAbsolutePath();
            file.getParentFile().mkdirs();
        } else {
            file = new File(direct, "WhatsApp story/" + imageToSave);
            getpathstr = file.getAbsolutePath();
            file.getParentFile().mkdirs();

        }
        FileOutputStream fOut = null;
        boolean saved = false;
        // The source is decoded before the permission check; if decoding yields null, compress
        // throws inside the try, the exception is printed and saved stays false.
        Bitmap bitmapOriginal = BitmapFactory.decodeFile(mList.get(counter).getAbsolutePath());
        // Without read permission, the permissions are requested and nothing is written. Only a
        // written file is scanned, counted and reported as saved.
        int permissionCheck = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Only read permission is checked, but camera, write and read are all requested under code
        // 12345; this call writes nothing after the request, so the user must save again once
        // access is granted.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, 12345);
        } else {

            try {
                fOut = new FileOutputStream(file);
                // saved takes compress's result, so a false return from the encoder is handled
                // like an exception: no scan, no count and no toast. Quality 100 re-encodes at the
                // highest JPEG setting.
                saved = bitmapOriginal.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fOut != null) {
                        fOut.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (saved) {
            scanPath();
            mediaPreferences.setisAppGallry(true);

            Toast.makeText(NotificationStoryActivity.this, "Story saved on gallery", Toast.LENGTH_SHORT).show();
            // Read and then written back, so each successful save raises the stored gallery count
            // by exactly one.
            mediaPreferences.setgallerycount(mediaPreferences.getgallerycount() + 1);
            mediaPreferences.setdownloadedboolean(true);
        }
        fam.close(true);
        // Runs whether or not the save worked: the menu closes at once and progress resumes 2000
        // ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                spv.resume();
            }
        },2000);

    }

    /**
     * Asks the system media scanner to index getpathstr so gallery apps list the new file; the
     * callback only logs the scanned path and the Uri the scanner assigned.
     */
    private void scanPath() {
        MediaScannerConnection.scanFile(this, new String[]{getpathstr}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }

    /**
     * getDir places the folder inside the app's private storage, with Android prefixing its name
     * with "app_", and createTempFile adds a random part after the timestamp, so two calls in the
     * same second still get different names. Returns null if creation fails.
     */
    public File createImageFile() {
// Create an image file name
        File imageFile = null;
        // Locale.US keeps the timestamp digits ASCII whatever the device locale.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        String root = getDir(".my_sub_dir", Context.MODE_PRIVATE).getAbsolutePath();
        File myDir = new File(root + "/Img");
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        try {
            imageFile = File.createTempFile(
                    imageFileName, /* prefix */
                    ".jpg", /* suffix */
                    myDir.getAbsoluteFile() /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageFile;
    }


    public static Uri getImageUri(Context inContext, Bitmap inImage) throws IOException {
        File imageFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.temp/");
        imageFile.mkdir();
        imageFile = File.createTempFile("testwhatsapp", ".jpg", imageFile);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The whole JPEG is encoded into memory first and then written in one call; fos is closed
        // in finally even when write or flush throws.
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        byte[] byteArray = bytes.toByteArray();
        FileOutputStream fos = new FileOutputStream(imageFile);
        try {
            fos.write(byteArray);
            fos.flush();
        } finally {
            fos.close();
        }
        return Uri.fromFile(imageFile);

    }
}
