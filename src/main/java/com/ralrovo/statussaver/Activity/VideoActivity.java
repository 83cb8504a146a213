/*
 * Plays a single video file whose path comes in through intent extras, shows its timestamp, and
 * offers share, save-a-copy, post-to-one-app and delete actions. onCreate reads the extras and
 * starts autoplay. It shows either the save button or the delete button, never both, and wires
 * each button to the helpers below. Saving copies the file into the folder returned by
 * savedpath(). Posting copies it into the hidden temp folder from savedpathTemp(), records the
 * copy in ShareVideoArraylist, and hands element 0 to an ACTION_SEND intent; onDestroy deletes
 * that temp folder and clears the list. The fields file and getpathstr are shared scratch state:
 * each path helper overwrites them, and scanPath/scanTempPath read getpathstr at call time, so a
 * scan must come right after the assignment it is meant to cover.
 */
package com.ralrovo.statussaver.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.adshandler.AHandler;

import com.github.rtoshiro.view.video.FullscreenVideoLayout;
import com.ralrovo.statussaver.R;
import com.ralrovo.statussaver.helper.SimpleEvent;
import com.ralrovo.statussaver.utils.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class VideoActivity extends AppCompatActivity {
    /**
     * Formats epoch milliseconds as abbreviated month, day, year and 12-hour time with an AM/PM
     * marker, in the default locale. SimpleDateFormat is not thread-safe, and its only use is on
     * the main thread in onCreate.
     */
    private static final SimpleDateFormat DATEFORMAT = new SimpleDateFormat("MMM dd, yyyy  hh:mm a");
    /**
     * When true, the save button is hidden and the delete button shown; when false, the reverse.
     */
    boolean boolean_videogallery = false;
    boolean boolean_auto = false;
    private Uri myUri;
    private String getpathstr;
    private File file;
    private LinearLayout share_video, delete_video, set_videostory, save_video;
    private String copypath;
    boolean notification_video = false;
    private TextView date;
    private File path;
    private String timedate;
    private LinearLayout adsbanner;
    /**
     * Destination paths of copies written while shareboolean is true. The post flow reads element
     * 0 as the stream to send, and onDestroy clears the list.
     */
    private ArrayList<String> ShareVideoArraylist;
    /**
     * Set to true by the post dialog's Yes button just before copying, and reset to false in
     * onResume. Copies made while it is false are not recorded in ShareVideoArraylist.
     */
    private boolean shareboolean = false;
    private File srcfile;
    private File disfile;
    private RelativeLayout videoControlsView;
    public static Intent getNewIntent(Context context, boolean boolean_videogallery, String stringDate, String imagePath) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("boolean_videogallery", boolean_videogallery).putExtra("timedate", stringDate).putExtra("video", imagePath);
        return intent;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must run before recreate so that the rebuilt activity's getIntent returns the
        // new extras instead of the ones it was first started with.
        setIntent(intent);
        recreate();
    }

    private ImageButton imgplay, imgfullscreen;
    private SeekBar seekBar;
    private TextView textTotal, textElapsed;
    FullscreenVideoLayout videoLayout;
    private FullscreenVideoLayout fullscreenVideoLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String getURIStoryvideo = getIntent().getStringExtra("video");
        myUri = Uri.parse(getURIStoryvideo);
        // getExtras() is dereferenced directly, so the starting intent must carry a Bundle of
        // extras, as getNewIntent provides.
        boolean_videogallery = intent.getExtras().getBoolean("boolean_videogallery");
        boolean_auto = intent.getExtras().getBoolean("boolean_auto");
        System.out.println("my boolean_videogallery auto " + boolean_auto);

        if (ShareVideoArraylist == null) {
            ShareVideoArraylist = new ArrayList<>();
        }

        timedate = getIntent().getStringExtra("timedate");
        System.out.println("my date and time " + timedate);

        // Any exception while reading this extra is swallowed, which leaves notification_video at
        // false.
        try {
            notification_video = intent.getExtras().getBoolean("isVideoNotificaton");
        } catch (Exception e) {
        }
        System.out.println("VideoActivity.onCreate " + myUri + " " + timedate);

        // Compares the URI's text with "0", ignoring case. finish() only requests closing, so the
        // rest of onCreate, including setContentView and listener setup, still runs.
        if (String.valueOf(myUri).equalsIgnoreCase("0")) {
            System.out.println("VideoActivity.onCreate gabDNb" + myUri + " " + timedate);
            finish();
        }

        setContentView(R.layout.video_layout_new);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main_video);
        toolbar.setTitle("Video Stroy");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        date = (TextView) findViewById(R.id.date);
        videoLayout = (FullscreenVideoLayout) findViewById(R.id.videoview);
        adsbanner = (LinearLayout) findViewById(R.id.adsbanner);
        fullscreenVideoLayout = new FullscreenVideoLayout(this);

        seekBar = (SeekBar) findViewById(R.id.vcv_seekbar);
        imgfullscreen = (ImageButton) findViewById(R.id.vcv_img_fullscreen);
        imgplay = (ImageButton) findViewById(R.id.vcv_img_play);
        textTotal = (TextView) findViewById(R.id.vcv_txt_total);
        textElapsed = (TextView) findViewById(R.id.vcv_txt_elapsed);

        share_video = (LinearLayout) findViewById(R.id.share_video);
        set_videostory = (LinearLayout) findViewById(R.id.set_status_video);
        save_video = (LinearLayout) findViewById(R.id.saved_video);
        delete_video = (LinearLayout) findViewById(R.id.delete_video);

        // Puts the view returned by getBannerHeader into the adsbanner container.
        adsbanner.addView(new AHandler().getBannerHeader(this));
        videoLayout.setActivity(this);
        // Computed once per creation. Besides returning the destination folder path, savedpath()
        // creates the base folder and triggers a media scan.
        copypath = savedpath();

        // INVISIBLE rather than GONE keeps the hidden button's space, so the action row keeps the
        // same layout in both modes.
        if (boolean_videogallery) {
            save_video.setVisibility(View.INVISIBLE);
            delete_video.setVisibility(View.VISIBLE);
        } else {
            save_video.setVisibility(View.VISIBLE);
            delete_video.setVisibility(View.INVISIBLE);
        }

        try {
            // setVideoURI is declared to throw IOException. A failure is only logged, and the
            // screen then stays up with nothing playing.
            videoLayout.setVideoURI(myUri);
            videoLayout.setShouldAutoplay(true);

        } catch (IOException e) {
            Log.d("VideoActivity", "Hello onCreate catch " + e.getMessage());
            e.printStackTrace();
        }

        share_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoLayout.pause();
                shareImage(VideoActivity.this, Uri.parse("file://" + myUri.toString()));
                new AHandler().showFullAds(VideoActivity.this, false);
            }
        });

        save_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AHandler().showFullAds(VideoActivity.this, false);

                // Both values must be non-null. The local broadcast goes out first, and the copy
                // is deferred by 500 ms.
                if (myUri != null && copypath != null) {
                    sendMessage(true);


                    // This Handler is created on the main thread, so the delayed copy also runs on
                    // the main thread once the delay ends.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // getPath() returns the path part of the URI, which for a bare path is
                            // the whole text. For example, /x/y/v.mp4 lands at copypath/v.mp4.
                            copyFileOrDirectory(myUri.getPath(), copypath);
                        }
                    }, 500);


                }
            }
        });


        // timedate holds epoch milliseconds as text. A non-numeric string throws
        // NumberFormatException here.
        if (timedate != null) {
            date.setText(DATEFORMAT.format(Long.parseLong(timedate)));
        }


        set_videostory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Playback is paused while the dialog is open. The No button resumes it; Yes
                // leaves it paused.
                videoLayout.pause();

                AlertDialog.Builder builder = new AlertDialog.Builder(VideoActivity.this, R.style.AlertDialogTheme);
                builder.setTitle(getResources().getString(R.string.share));

                builder.setMessage(getResources().getString(R.string.story_post_msg))
                        .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {


                                // This flag must be set before the copy so that copyFileShare
                                // records the destination path in ShareVideoArraylist.
                                shareboolean = true;

                                // boolean_share=true suppresses the "already saved" toast in
                                // copyFileShare. Copy errors are caught inside
                                // copyFileOrDirectoryShare, and the get(0) call below needs at
                                // least one recorded path.
                                copyFileOrDirectoryShare(myUri.getPath(), savedpathTemp(), true);

                                // The list is created in onCreate and only ever cleared, never set
                                // to null, so this check always passes.
                                if (ShareVideoArraylist != null) {
                                    Log.d("VideoActivity", "Hello onClick  " + ShareVideoArraylist.size());

                                    Intent i = new Intent();
                                    i.setAction(Intent.ACTION_SEND);
                                    // setPackage limits delivery to one fixed package. When that
                                    // package is not installed, startActivity throws
                                    // ActivityNotFoundException, which is handled by the toast
                                    // below.
                                    i.setPackage("com.whatsapp");
                                    i.setType("text/plain");
                                    i.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + ShareVideoArraylist.get(0)));
                                    // The later setType replaces the earlier one, so the intent
                                    // goes out as video/mp4.
                                    i.setType("video/mp4");
                                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


                                    try {
                                        startActivity(i);
                                        // Opens TutorialActivity 800 ms after the send intent
                                        // starts, on the main thread.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {

                                                Intent i = new Intent(VideoActivity.this, TutorialActivity.class);
                                                startActivity(i);
                                            }
                                        }, 800);

                                    } catch (ActivityNotFoundException ex) {
                                        Toast.makeText(VideoActivity.this, "Please Install WhatsApp", Toast.LENGTH_SHORT).show();
                                    }


                                }


                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                videoLayout.start();
                            }
                        });
                builder.create().show();

            }
        });

        // When playback ends, the notification branch only logs. The activity then finishes, and
        // showFullAds is still called on it afterwards.
        videoLayout.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                System.out.println("on completion done");
                if (notification_video) {
                    System.out.println("on completion done noti");
                }
                finish();

                new AHandler().showFullAds(VideoActivity.this, false);
            }
        });


        delete_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("my uri is here delete " + String.valueOf(myUri));
                new AHandler().showFullAds(VideoActivity.this, false);
                // Deletion is not immediate. deleteImage first asks for confirmation in a dialog.
                deleteImage();
            }
        });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs when the user returns from the external app, so temp copies made after that point
        // are not added to ShareVideoArraylist.
        shareboolean = false;
        System.out.println("on resume video player");

    }


    /**
     * Copies recursively: a directory is recreated as destinationDir/<its name>, and each entry is
     * copied into it. A file goes to destinationDir/<its name>, getpathstr is pointed at the copy,
     * and the copy is scanned. Every exception is caught and printed, so the caller never sees a
     * failure. The "Saved Video" toast shows at the end of every call that does not throw,
     * including each recursive call.
     */
    public void copyFileOrDirectory(String srcDir, String destinationDir) {
        try {

            File src = new File(srcDir);
            File dest = new File(destinationDir, src.getName());
            System.out.println("my video dir " + src + " " + dest);

            if (src.isDirectory()) {

                // list() returns null when the directory cannot be read. The length access then
                // throws, and the outer catch handles it.
                String files[] = src.list();
                int filesLength = files.length;
                for (int i = 0; i < filesLength; i++) {
                    String src1 = (new File(src, files[i]).getPath());
                    String dst1 = dest.getPath();
                    copyFileOrDirectory(src1, dst1);

                    System.out.println("my video dir if " + src1 + " " + dst1);
                }

            } else {
                copyFile(src, dest);
                // getpathstr must be set before scanPath, because scanPath reads the field rather
                // than taking a parameter.
                getpathstr = dest.getPath();
                scanPath();
                System.out.println("my video dir else " + src.getPath() + " " + dest.getPath());
            }

            Toast.makeText(this, "Saved Video", Toast.LENGTH_LONG).show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates missing parent folders and the target file, then copies source.size() bytes starting
     * at position 0. FileOutputStream truncates an existing target, so old content is replaced.
     * IOExceptions propagate to the caller after both channels are closed in finally.
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {

        if (!destFile.getParentFile().exists())
            destFile.getParentFile().mkdirs();

        if (!destFile.exists()) {
            destFile.createNewFile();
        }

        FileChannel source = null;
        FileChannel destination = null;

        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

    /**
     * Returns the absolute path of a "Stories" subfolder under a fixed folder on external storage.
     * Both branches set file and getpathstr and then scan. Neither branch creates "Stories"
     * itself; copyFile's parent mkdirs does that on the first save.
     */
    private String savedpath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "/WhatsApp Video Story/");
        if (dir.exists()) {
            file = new File(dir, "Stories/");
            getpathstr = file.getAbsolutePath();
            file.getParentFile().mkdirs();
            scanPath();
        } else {
            dir.mkdir();
            file = new File(dir, "Stories/");
            getpathstr = file.getAbsolutePath();
            System.out.println("my file saved path " + getpathstr);
            scanPath();
        }
        return getpathstr;
    }

    /**
     * Asks the media scanner to scan whatever getpathstr holds at this moment, typed as video/mp4.
     * When the scan completes, it broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE with the URI the
     * scanner returned.
     */
    private void scanPath() {
        MediaScannerConnection.scanFile(VideoActivity.this, new String[]{getpathstr}, new String[]{"video/mp4"}, new MediaScannerConnection.OnScanCompletedListener() {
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
     * Writes a copy of sourceFile into destFoder under the same name, using transferTo. sourceFile
     * is left in place, and IOExceptions propagate after the channels are closed.
     */
    private void moveFile(File sourceFile, File destFoder) throws IOException {

        File destFile = new File(destFoder, sourceFile.getName());
        FileChannel source = null;
        FileChannel destination = null;

        try {
            destination = new FileOutputStream(destFile).getChannel();
            source = new FileInputStream(sourceFile).getChannel();
            source.transferTo(0, source.size(), destination);
            // The source channel is closed here and again in finally. Closing an already closed
            // channel has no effect.
            source.close();

        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

    /**
     * Variant of copyFile that handles every IOException itself and does not create parent
     * folders. A missing source is only logged, and the FileInputStream then throws
     * FileNotFoundException, which the catch below prints.
     */
    public void copyfile(File sourceFile, File destFile) {
        if (!sourceFile.exists()) {
            System.out.println("Source File Not Found!");
        }

        if (!destFile.exists()) {
            try {
                destFile.createNewFile();
                System.out.println("Destination file doesn't exist. Creating one!");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileChannel source = null;
        FileChannel destination = null;

        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            if (destination != null && source != null) {
                destination.transferFrom(source, 0, source.size());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (source != null) {
                try {
                    source.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (destination != null) {
                try {
                    destination.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends a local broadcast with action "custom-event-name" and a Boolean "message" extra. Only
     * receivers registered through LocalBroadcastManager in this process for that action receive
     * it.
     */
    private void sendMessage(Boolean message) {
        Intent intent = new Intent("custom-event-name");
        // add data
        intent.putExtra("message", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        System.out.println("12345 send the message ");
    }

    /**
     * Writes the bytes of uri.toString() to a location under external storage. Any IOException
     * goes to the caller.
     */
    private void getpath(Uri uri) throws IOException {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        File dlocation = new File(path + "WhatsApp story M24" + File.separator);
        if (!dlocation.exists()) {
            dlocation.mkdir();
        }

        File file = new File(path + "WhatsApp story M24" + File.separator);
        file.createNewFile();

        OutputStream outputStream = new FileOutputStream(file);
        outputStream.write(uri.toString().getBytes());

        outputStream.close();

    }


    public static void shareImage(Activity context, Uri value) {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        shareIntent.putExtra(Intent.EXTRA_TEXT, "Download this cool app from https://play.google.com/store/apps/details?id=" + context.getPackageName());

        // type of the file
        shareIntent.setType("video/*");

        shareIntent.putExtra(Intent.EXTRA_STREAM, value);
        context.startActivity(Intent.createChooser(shareIntent, "Share Image"));


    }

    /**
     * Pauses playback and asks for confirmation. On Yes, it removes the MediaStore entry through
     * AppUtils, then deletes the file, shows a toast, posts a sticky SimpleEvent carrying 123123L
     * and finishes. On No, it resumes playback.
     */
    private void deleteImage() {
        videoLayout.pause();

        AlertDialog.Builder builder = new AlertDialog.Builder(VideoActivity.this, R.style.AlertDialogTheme);
        builder.setTitle(getResources().getString(R.string.delete_image));

        builder.setMessage(getResources().getString(R.string.photo_delete_msg))
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        path = new File(myUri.getPath());
                        // The returned flag is only logged and does not change what happens next.
                        boolean b = AppUtils.deleteFileFromMediaStore(getContentResolver(), new File(myUri.getPath()));


                        // path was assigned a new File just above, so this branch always runs. The
                        // result of delete() is ignored, so the toast and the event appear even if
                        // the file remains.
                        if (path != null) {
                            System.out.println("delete here on fun " + b);
                            path.delete();

                            Toast.makeText(VideoActivity.this, getResources().getString(R.string.video_deleted), Toast.LENGTH_SHORT).show();
                            // A sticky post keeps this event for subscribers that register later,
                            // such as a screen that resumes after this activity finishes.
                            EventBus.getDefault().postSticky(new SimpleEvent(123123L));
                            finish();

                        }

                    }
                })
                .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        videoLayout.start();
                    }
                });
        builder.create().show();
    }


    /**
     * Same recursion as copyFileOrDirectory, but each file goes through copyFileShare with the
     * flag passed on unchanged. No scan or toast happens at this level, and every exception is
     * printed and swallowed.
     */
    public void copyFileOrDirectoryShare(String srcDir, String destinationDir, boolean boolean_share) {
        try {
            File src = new File(srcDir);
            File dest = new File(destinationDir, src.getName());

            if (src.isDirectory()) {

                String files[] = src.list();
                int filesLength = files.length;
                for (int i = 0; i < filesLength; i++) {
                    String src1 = (new File(src, files[i]).getPath());
                    String dst1 = dest.getPath();
                    copyFileOrDirectoryShare(src1, dst1, boolean_share);

                    System.out.println("my video dir if " + src1 + " " + dst1);
                }

            } else {
                copyFileShare(src, dest, boolean_share);
                System.out.println("my video dir else " + src.getPath() + " " + dest.getPath());
            }

        } catch (Exception e) {
            System.out.println("qsdafqhakj " + e);
            e.printStackTrace();
        }
    }

    /**
     * Records the destination, creates the file if needed, shows a toast that depends on the
     * flags, then overwrites the file's content with the source. For example, with shareboolean
     * true and a new target, the path is added twice, and element 0 is still that path. With an
     * existing target and boolean_share false, the "already saved" toast shows, but the copy still
     * runs.
     */
    public void copyFileShare(File sourceFile, File destFile, boolean boolean_share) throws IOException {

        if (!destFile.getParentFile().exists())
            destFile.getParentFile().mkdirs();
        System.out.println("MY LOG CHECK 01");
        // The path is added before the copy runs, so a copy that later throws still leaves its
        // path in the list.
        if (shareboolean)
            ShareVideoArraylist.add(destFile.getPath());

        if (!destFile.exists()) {
            destFile.createNewFile();
            System.out.println("MY LOG CHECK 02 " + "ggfahsdgfahj " + destFile.getPath());
            if (shareboolean)
                ShareVideoArraylist.add(destFile.getPath());
            else
                Toast.makeText(this, "Saved Video", Toast.LENGTH_LONG).show();
        } else {
            System.out.println("MY LOG CHECK override");
            if (!boolean_share) {
                Toast.makeText(this, "This video is already saved ", Toast.LENGTH_LONG).show();
            }
        }

        FileChannel source = null;
        FileChannel destination = null;

        try {
            System.out.println("MY LOG CHECK 03");
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());

        } finally {
            if (source != null) {
                source.close();
                System.out.println("MY LOG CHECK 04");
            }
            if (destination != null) {
                System.out.println("MY LOG CHECK 05");
                destination.close();
            }
        }


    }

    /**
     * Returns the absolute path of a dot-prefixed subfolder under a fixed external-storage folder.
     * It overwrites the same file and getpathstr fields as savedpath() and scans that folder.
     * Every call repeats the folder creation and the scan.
     */
    private String savedpathTemp() {
        File dir = new File(Environment.getExternalStorageDirectory(), "/Video Downloader/");
        if (dir.exists()) {
            file = new File(dir, ".WhatsApp story temp M24/");
            getpathstr = file.getAbsolutePath();
            file.getParentFile().mkdirs();
            scanTempPath();

        } else {
            dir.mkdir();
            file = new File(dir, ".WhatsApp story temp M24/");
            getpathstr = file.getAbsolutePath();
            System.out.println("my file saved path " + getpathstr);
            scanTempPath();
        }
        return getpathstr;
    }

    private void scanTempPath() {
        MediaScannerConnection.scanFile(VideoActivity.this, new String[]{getpathstr}, new String[]{"video/mp4"}, new MediaScannerConnection.OnScanCompletedListener() {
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
     * Deletes recursively and returns true only if the target and every descendant were deleted; a
     * null or missing target returns false. For example, a folder with two files where one cannot
     * be deleted returns false, but the other file is still removed.
     */
    private boolean deletePermenant(File directory) {
        // deleting files within that folder
        System.out.println("");

        if (directory != null) {
            if (directory.exists()) {
                boolean deleted = true;
                if (directory.isDirectory()) {
                    // `&=` is the non-short-circuit form, so deletion continues through every
                    // child even after one has failed.
                    for (File child : directory.listFiles())
                        deleted &= deletePermenant(child);
                    deleted &= directory.delete();
                } else if (directory.isFile())
                    deleted &= directory.delete();

                return deleted;
            }
            return false;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // savedpathTemp returns getAbsolutePath(), which is never null, so the temp folder is
        // always deleted here. Each of the two calls also starts its own media scan.
        if (savedpathTemp() != null) {
            deletePermenant(new File(savedpathTemp()));
            Log.d("VideoActivity", "Hello onDestroy copy path " + ShareVideoArraylist.size());
        }
        // Clearing after the delete leaves the list empty, matching the now-removed temp copies.
        ShareVideoArraylist.clear();
        Log.d("VideoActivity", "Hello onDestroy  " + ShareVideoArraylist.size());
    }
}
