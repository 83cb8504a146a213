/*
 * Builds the list of saved .jpg paths once in onCreate, sets counter to the tapped image, and then
 * lets a StoriesProgressView drive the walk. The progress callbacks, the next button and the
 * previous button all move counter through show or start. start resets the bar count to the images
 * left from a given index, while the callbacks only change the picture, so counter and the bars
 * stay in step. Sharing and posting pause the progress, and onResume starts it again on return.
 * Save, share and post all act on the file at counter.
 */
package com.ralrovo.statussaver.Activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import app.adshandler.AHandler;

import butterknife.ButterKnife;

import com.allenxuan.xuanyihuang.xuanimageview.XuanImageView;
import com.ralrovo.statussaver.R;
import com.ralrovo.statussaver.helper.EffectManager;
import com.ralrovo.statussaver.helper.MediaData;
import com.ralrovo.statussaver.pref.MediaPreferences;
import com.ralrovo.statussaver.utils.AppUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.shts.android.storiesprogressview.StoriesProgressView;

/**
 * Story viewer of the app gallery's saved images (StatusDownloader/story). It opens on the tapped
 * image (extra "imageuri", its path), steps through the saved images with next, previous and the
 * stories progress, and saves, shares or posts the image on screen as NotificationStoryActivity
 * does.
 */
public class GalleryStoryCaseActivity extends BaseActivity implements StoriesProgressView.StoriesListener {

    /**
     * Gives the month abbreviation, day and year, then two spaces and a 12-hour time with an AM or
     * PM marker. It follows the default locale and is used only by show.
     */
    private static final SimpleDateFormat DATEFORMAT = new SimpleDateFormat("MMM dd, yyyy  hh:mm a");

    // Set by GalleryStoryCaseActivity_ViewBinding.
    StoriesProgressView spv;
    XuanImageView image;
    View skip;
    TextView date;
    View reverse;
    VideoView videoViews;
    LinearLayout fab_save;
    LinearLayout fab_share;
    LinearLayout fab_story;
    ImageView privious;
    ImageView next;
    Button btnsaved;
    RelativeLayout rl_toplayout;
    RelativeLayout ll_parent;
    LinearLayout adsBanner;

    /** Paths of the saved .jpg images, newest first; counter is the one on screen. */
    private final ArrayList<String> mList = new ArrayList<>();
    private int counter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enterImmersiveMode();
        setContentView(R.layout.activity_gallery_story_case);
        ButterKnife.bind(this);
        adsBanner.addView(new AHandler().getBannerHeader(this));

        // The extra must equal the stored path exactly; when nothing matches, counter stays 0 and
        // the viewer opens on the newest image.
        String tapped = getIntent().getStringExtra("imageuri");
        for (MediaData data : EffectManager.getImageFromFolder(this, AppUtils.GALLERY_STATUS_DIR)) {
            // Videos in the folder are left out, so counter indexes images only. Example: with
            // a.jpg, b.mp4 and c.jpg listed newest first, tapping c.jpg sets counter to 1.
            if (data.getPath().endsWith(".jpg")) {
                if (data.getPath().equals(tapped)) {
                    // This runs before the add, so size here is the index the tapped path is about
                    // to get.
                    counter = mList.size();
                }
                mList.add(data.getPath());
            }
        }
        // This is each bar's length in ms: 3000 unless the settings screen stored another time.
        spv.setStoryDuration(new MediaPreferences(this).getServiceTime());
        spv.setStoriesListener(this);
        // Needs at least one image in mList, since show reads mList.get(counter).
        start(counter);

        privious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the first image this restarts that image with all bars instead of moving.
                // Example: counter 3 of 5 calls start(2), which sets 3 bars.
                start(Math.max(counter - 1, 0));
            }
        });
        // Past the last image the viewer closes, as NotificationStoryActivity does.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (counter == mList.size() - 1) {
                    finish();
                } else {
                    // Uses start, not show, so the bar count shrinks to the images left from the
                    // new one.
                    start(counter + 1);
                }
            }
        });
        // One listener is shared by the floating save button and btnsaved, so both save the image
        // on screen.
        View.OnClickListener save = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveImage();
            }
        };
        fab_save.setOnClickListener(save);
        btnsaved.setOnClickListener(save);
        fab_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Paused so the story does not advance behind the share chooser; onResume starts
                // it again.
                spv.pause();
                AppUtils.shareImage(GalleryStoryCaseActivity.this, tempCopy());
            }
        });
        fab_story.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Paused while the dialog is up. No resumes it, while Yes leaves it paused until
                // onResume after WhatsApp returns.
                spv.pause();
                new AlertDialog.Builder(GalleryStoryCaseActivity.this)
                        .setTitle(R.string.share)
                        .setMessage(R.string.story_post_msg)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                postStory();
                            }
                        })
                        .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                spv.resume();
                            }
                        }).show();
            }
        });
    }

    /** Back from the share chooser or WhatsApp, the stories go on. */
    @Override
    protected void onResume() {
        super.onResume();
        spv.resume();
    }

    @Override
    protected void onDestroy() {
        spv.destroy();
        super.onDestroy();
    }

    /** Shows image i and runs the progress from it: one bar for it and each image after it. */
    private void start(int i) {
        // show sets counter first; the progress callbacks then move on from that value.
        show(i);
        // Bars cover only i and the images after it, so onNext never reads past the end. Example:
        // with 5 images and i = 3 there are 2 bars, and the end of the last bar calls onComplete
        // instead of onNext.
        spv.setStoriesCount(mList.size() - i);
        spv.startStories();
    }

    /** Shows image i and its date. */
    private void show(int i) {
        // counter must change here because every callback and every action reads the current image
        // from it.
        counter = i;
        File file = new File(mList.get(i));
        // The full-size file is decoded on the calling thread each time an image is shown.
        image.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        date.setText(DATEFORMAT.format(new Date(file.lastModified())));
    }

    @Override
    public void onNext() {
        // Called when a bar ends and more bars follow; the bar count set by start keeps counter +
        // 1 within mList.
        show(counter + 1);
    }

    @Override
    public void onPrev() {
        // Clamped at 0, the first image in the list.
        show(Math.max(counter - 1, 0));
    }

    @Override
    public void onComplete() {
        // Reached after the last bar, so the viewer closes.
        finish();
    }

    /** A copy of the image on screen in my_gallery/WhatsApp story, as NotificationStoryActivity saves. */
    private void saveImage() {
        // Named by the current time in ms so that repeated saves get different names.
        File file = new File(Environment.getExternalStorageDirectory(), "my_gallery/WhatsApp story/" + System.currentTimeMillis() + ".jpg");
        try {
            // On an IOException the stack trace is printed, and the scan and toast below still
            // run.
            VideoActivity.copyFile(new File(mList.get(counter)), file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Asks the media scanner to index the new file so that gallery apps list it.
        MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);
        Toast.makeText(this, "Story saved on gallery", Toast.LENGTH_SHORT).show();
    }

    /** A temporary JPEG copy of the image on screen, for sharing. */
    private Uri tempCopy() {
        try {
            // The stored file is decoded to a bitmap and handed to NotificationStoryActivity's
            // helper; this returns null when that helper throws.
            return NotificationStoryActivity.getImageUri(this, BitmapFactory.decodeFile(mList.get(counter)));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Hands the image to WhatsApp to post as a story, then shows how, 800 ms later. */
    private void postStory() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Only WhatsApp may receive the intent; without it, startActivity throws
        // ActivityNotFoundException, which is caught below.
        shareIntent.setPackage("com.whatsapp");
        shareIntent.putExtra(Intent.EXTRA_STREAM, tempCopy());
        shareIntent.setType("image/jpeg");
        // Lets WhatsApp read the shared Uri.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(shareIntent);
            // The tutorial starts from this activity 800 ms after WhatsApp is launched; it is
            // skipped when the launch throws.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(GalleryStoryCaseActivity.this, TutorialActivity.class));
                }
            }, 800);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "Please Install WhatsApp", Toast.LENGTH_SHORT).show();
        }
    }
}
