/*
 * Shows a list of status files in a RecyclerView: .mp4 videos get a thumbnail and play overlay,
 * JPEG images a centre-cropped picture, and some positions become native ad cells. Ad cells appear
 * when Slave.hasPurchased is false and a network is connected, at positions worked out from
 * Slave.ETC_5. Each card has buttons for viewing, download, OCR crop and share. Downloads
 * re-encode images as JPEG or copy videos through FileChannel into StatusDownloader/story, and
 * shares copy into a hidden temp folder and pass the recorded path to AppUtils.shareImage. The
 * fields file and getpathstr are shared scratch state that each path helper overwrites.
 */
package com.ralrovo.statussaver.version_v2.main_v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.adshandler.AHandler;
import app.server.v2.Slave;

import com.ralrovo.statussaver.Activity.CropAndRotate;
import com.ralrovo.statussaver.Activity.StoryShowCaseActivity;
import com.ralrovo.statussaver.Activity.VideoActivity;
import com.ralrovo.statussaver.R;
import com.ralrovo.statussaver.helper.VideoRequestHandler;
import com.ralrovo.statussaver.pref.MediaPreferences;
import com.ralrovo.statussaver.utils.AppUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class MainAdapter_v2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onBindViewHolder and
     * onCreateViewHolder; ads use 0, file cards use 1.
     */
    private final int ITEM_ADS = 0;
    private final int ITEM_VIEW = 1;
    private ArrayList<File> Imagedata;
    private ImageView app_gallery;
    /**
     * Source list indexed directly by adapter position, ad positions included, so an ad cell takes
     * the place of the file at that index rather than shifting the list.
     */
    private ArrayList<File> data;
    private MediaPreferences mediaPreferences;
    private Context context;
    private Picasso picassoInstance;
    private VideoRequestHandler videoRequestHandler;
    /**
     * Scratch target shared by saveImage, savedpath and savedpathTemp; each call overwrites it, so
     * its value is only meaningful right after the call that set it.
     */
    private File file;
    /**
     * Absolute path matching file; the scan helpers read it at call time, so it must be set before
     * scanPath, scanVideoPath or scanTempPath runs.
     */
    private String getpathstr;
    /**
     * Destination paths collected by copyFileShare while shareboolean is true; the share button
     * clears it before copying and shares element 0.
     */
    public ArrayList<String> ShareVideoArraylist;
    /**
     * Set to true by the share button and not reset anywhere here, so after the first share every
     * copyFileShare call records its path.
     */
    public boolean shareboolean = false;
    private Bitmap bitmap;
    /**
     * Ad spacing parsed from ETC_5 in getItemViewType; they keep their previous values (initially
     * 0) when ETC_5 is not a digit string.
     */
    private int etcValue, etcValuePlusOne;


    /**
     * The context must be an Activity, because the click handlers and ad calls cast it to one.
     */
    public MainAdapter_v2(Context context, ArrayList<File> data, ImageView app_gallery) {

        this.data = data;
        this.context = context;
        this.app_gallery = app_gallery;
        this.mediaPreferences = new MediaPreferences(context);
        this.videoRequestHandler = new VideoRequestHandler();
        // A separate Picasso instance carries VideoRequestHandler, so loads whose URI uses its
        // video scheme return a video thumbnail; image loads use the default Picasso instead.
        this.picassoInstance = new Picasso.Builder(context.getApplicationContext()).addRequestHandler(videoRequestHandler).build();
        // Neither list has an initializer, so at this point both are null and these checks create
        // them.
        if (Imagedata == null) {
            Imagedata = new ArrayList<>();
        }
        if (ShareVideoArraylist == null) {
            ShareVideoArraylist = new ArrayList<>();
        }
        // These logs print isDigitsOnly results for fixed sample strings and change no adapter
        // state.
        Log.d("MainAdapter_v2", "Hello MainAdapter_v2 001 " + TextUtils.isDigitsOnly("1.23"));
        Log.d("MainAdapter_v2", "Hello MainAdapter_v2 002 " + TextUtils.isDigitsOnly("12352"));
        Log.d("MainAdapter_v2", "Hello MainAdapter_v2 003 " + TextUtils.isDigitsOnly("@#1.23"));
        Log.d("MainAdapter_v2", "Hello MainAdapter_v2 004 " + TextUtils.isDigitsOnly("asd2132"));
        Log.d("MainAdapter_v2", "Hello MainAdapter_v2 005 " + TextUtils.isDigitsOnly("fasdhfghF"));


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        // For non-purchasers the view type picks the layout, and an unknown type yields a null
        // holder; purchasers get the card layout for every type, matching getItemViewType, which
        // then returns ITEM_VIEW.
        if (!Slave.hasPurchased(context)) {
            if (viewType == ITEM_VIEW) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_card, parent, false);
                holder = new ViewHolder(view);
            } else if (viewType == ITEM_ADS) {
                //inflate your layout and pass it to view holder
                View AdsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custum_ads_test, parent, false);
                holder = new MyAdsHolder(AdsView);
            } else {
                holder = null;
            }
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_card, parent, false);
            holder = new ViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Log.d("MainAdapter_v2", "Hello onBindViewHolder pos " + position);
        // The holder's own view type is used, so the branch matches the layout built in
        // onCreateViewHolder.
        switch (holder.getItemViewType()) {
            case ITEM_VIEW:


                if (data != null) {
                    // Extension checks are case-sensitive: only lowercase .mp4 counts as video,
                    // while images accept .jpg, .jpeg and .JPG; other files keep whatever picture
                    // and overlay the recycled holder last had, but still get the button listeners
                    // below.
                    if (data.get(position).getAbsolutePath().endsWith(".mp4")) {
                        final ViewHolder holder1 = (ViewHolder) holder;
                        holder1.video_play_hide.setVisibility(View.VISIBLE);

                        // Prefixing the path with the handler's scheme and a colon routes this
                        // load through VideoRequestHandler in picassoInstance.
                        picassoInstance.load(VideoRequestHandler.SCHEME_VIDEO + ":" + data.get(position).getPath()).into(holder1.image);
                        holder1.parent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A full-screen ad call comes before the viewer is started; both
                                // use the Activity cast of context.
                                new AHandler().showFullAds((Activity) context, false);

                                // VideoActivity receives false, the file's last-modified time as a
                                // string, and its path.
                                context.startActivity(VideoActivity.getNewIntent(context, false, String.valueOf(data.get(position).getAbsoluteFile().lastModified()), data.get(position).getPath()));
                            }
                        });
                    } else if (data.get(position).getAbsolutePath().endsWith(".jpg") || data.get(position).getAbsolutePath().endsWith(".jpeg") || data.get(position).getAbsolutePath().endsWith(".JPG")) {
                        final ViewHolder holder1 = (ViewHolder) holder;
                        holder1.video_play_hide.setVisibility(View.GONE);
                        // fit() sizes the decode to the ImageView and centerCrop fills it, so
                        // large status images are not decoded at full size.
                        Picasso.with(context).load(new File(data.get(position).getPath())).fit().centerCrop()
                                .into(holder1.image);

                        holder1.parent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new AHandler().showFullAds((Activity) context, false);
                                // The viewer gets the adapter position and the file path as extras
                                // "position" and "imageuri".
                                context.startActivity(new Intent(context, StoryShowCaseActivity.class).
                                        putExtra("position", position).
                                        putExtra("imageuri", data.get(position).getPath()));
                            }
                        });
                    }

                    // The three button listeners are set for every file card whatever its
                    // extension, and the extension is checked again at click time.
                    final ViewHolder holder1 = (ViewHolder) holder;

                    holder1.download_fab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A video is copied 500 ms later on a Handler for the current thread;
                            // savedpath() runs again inside the Runnable and sets the folder and
                            // scan again. With mShowResultmessage false, a copy that already
                            // exists shows the already-saved toast.
                            if (data.get(position).getAbsolutePath().endsWith(".mp4")) {
                                if (data.get(position).getPath() != null && savedpath() != null) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            copyFileOrDirectory(data.get(position).getPath(), savedpath(), false);
                                        }
                                    }, 500);
                                }
                            } else if (data.get(position).getAbsolutePath().endsWith(".jpg") || data.get(position).getAbsolutePath().endsWith(".jpeg") || data.get(position).getAbsolutePath().endsWith(".JPG")) {
                                // Images are decoded and re-encoded rather than copied byte for
                                // byte.
                                saveImage(position);

                            } else {
                                Toast.makeText(context, "You have no item for download", Toast.LENGTH_LONG).show();
                            }


                        }
                    });
                    holder1.fab_ocr.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (data.size() > 0) {
                                if (!data.get(position).getAbsolutePath().endsWith(".mp4")) {
                                    Uri fileuri = Uri.fromFile(new File(data.get(position).getPath()));
                                    System.out.println("MyRecyclerAdapter.onClick " + fileuri.toString());
                                    scanImageOCR(context, fileuri.toString());
                                } else {
                                    Toast.makeText(context, "OCR not read video file, please try this features in image", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(context, "You have no item ", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    holder1.fab_share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareboolean = true;
                            if (data.get(position).getPath() != null && savedpathTemp() != null) {
                                // only the file copied for this click gets shared
                                ShareVideoArraylist.clear();
                                // Passing true suppresses the already-saved toast. With
                                // shareboolean set, copyFileShare adds the destination once, and
                                // again when the file is new, so a first share of x.mp4 leaves
                                // [temp/x.mp4, temp/x.mp4]; get(0) is the destination either way.
                                copyFileOrDirectoryShare(data.get(position).getPath(), savedpathTemp(), true);
                                if (ShareVideoArraylist != null && !ShareVideoArraylist.isEmpty()) {
                                    Log.d("VideoActivity", "Hello onClick  " + ShareVideoArraylist.size());
                                    AppUtils.shareImage((Activity) context, Uri.parse("file://" + ShareVideoArraylist.get(0)));
                                }
                            } else {
                                Toast.makeText(context, "You have no item for share", Toast.LENGTH_LONG).show();
                            }

                        }
                    });


                }

                break;

            case ITEM_ADS:
                // Old ad views are removed before a new native view is added, so a recycled ad
                // holder does not stack several ads.
                if (!Slave.hasPurchased(context)) {
                    System.out.println("logs checking for recycler native medium grid");
                    MyAdsHolder myAdsHolder = (MyAdsHolder) holder;
                    myAdsHolder.adsLayout.removeAllViews();
                    myAdsHolder.adsLayout.addView(new AHandler().showNativeLarge((Activity) context));
                }
                Log.d("MainAdapter_v2", "Hello onBindViewHolder ads " + position);
                break;
            default:

        }

    }


    @Override
    public int getItemViewType(int position) {
        Log.d("MainAdapter_v2", "Hello getItemViewType  " + Slave.ETC_5);
        // ETC_5 is parsed only when it holds digits; etcValuePlusOne is the ad period used by the
        // modulo test below.
        if (!Slave.ETC_5.equalsIgnoreCase("") && TextUtils.isDigitsOnly(Slave.ETC_5)) {
            etcValue = Integer.parseInt(Slave.ETC_5);
            etcValuePlusOne = etcValue + 1;
        }
        if (!Slave.hasPurchased(context) && isNetworkAvailable()) {
            // Position 0 is never an ad, and an ETC_5 that is not a digit string or equals zero
            // turns off ad cells.
            if (position == 0 || Slave.ETC_5 == null || Slave.ETC_5.equalsIgnoreCase("") || !TextUtils.isDigitsOnly(Slave.ETC_5) || Integer.parseInt(Slave.ETC_5) == 0) {
                return ITEM_VIEW;
            }
            // Example with ETC_5 = "4": etcValue 4, period 5. Position 4 is an ad because it
            // equals etcValue; 5 is a card because it equals the period; 10, 15 and 20 are ads
            // (multiples of 5 other than 5); 9 gives 9 % 5 = 4, a card.
            if (position == etcValue || ((position % etcValuePlusOne) == 0 && position != etcValuePlusOne)) {
                // ad slot spacing comes from the server value ETC_5
                return ITEM_ADS;
            } else {
                return ITEM_VIEW;
            }
        }
        return ITEM_VIEW;
    }

    @Override
    public int getItemCount() {
        // The count is the file count alone, so ad cells add no rows.
        return data.size();
    }

    /**
     * Holds the views of the item_shop_card layout: thumbnail, video overlay, click target and the
     * three floating buttons.
     */
    class ViewHolder extends RecyclerView.ViewHolder {


        private RelativeLayout video_play_hide;
        private ImageView image;
        private CardView parent;
        private Button download;
        private FloatingActionButton download_fab;
        private FloatingActionButton fab_ocr;
        private FloatingActionButton fab_share;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            video_play_hide = itemView.findViewById(R.id.video_play_hide);
            parent = itemView.findViewById(R.id.parent);
            download = itemView.findViewById(R.id.download);
            download_fab = itemView.findViewById(R.id.download_fab);
            fab_share = itemView.findViewById(R.id.fab_share_main);
            fab_ocr = itemView.findViewById(R.id.fab_ocr_main);

        }
    }

    /**
     * Holder for the ad layout; adsLayout is the container that the native ad view is placed into
     * on each bind.
     */
    public class MyAdsHolder extends RecyclerView.ViewHolder {

        private LinearLayout adsLayout;
        private RelativeLayout rl_parent;

        public MyAdsHolder(@NonNull View itemView) {
            super(itemView);
            rl_parent = itemView.findViewById(R.id.rl_parent);
            adsLayout = itemView.findViewById(R.id.relative_ads_background);
        }
    }


    /**
     * Builds a file name from the current time in milliseconds plus .jpg inside
     * StatusDownloader/story, then decodes the source file and compresses it at JPEG quality 100.
     */
    private void saveImage(int positoion) {
        String filename = System.currentTimeMillis() + ".jpg";
        // Both branches build the same target; the else branch also creates the StatusDownloader
        // folder, and mkdirs on the parent creates story.
        File f = new File(Environment.getExternalStorageDirectory(), "/StatusDownloader/");
        if (f.exists()) {
            file = new File(f, "story/" + filename);
            getpathstr = file.getAbsolutePath();
            file.getParentFile().mkdirs();
            scanPath();
        } else {
            f.mkdir();
            file = new File(f, "story/" + filename);
            getpathstr = file.getAbsolutePath();
            file.getParentFile().mkdirs();
            scanPath();
        }
        Log.d("MainActivity", "Hello saveImagefjsfh  " + file+" "+positoion);
        FileOutputStream fos = null;
        boolean saved = false;
        try {
            // decodeFile returns null for data it cannot decode, and the bitmap field then holds
            // null.
            bitmap = BitmapFactory.decodeFile(data.get(positoion).getAbsolutePath());
        } catch (Exception e) {
        }
        try {
            fos = new FileOutputStream(file);
            // JPEG data, as the file's name says. An image that did not decode or write leaves
            // saved false: the file is removed and the user told, with no gallery flag.
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed whether or not compress succeeded or threw.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (!saved) {
            file.delete();
            Toast.makeText(context, "Story could not be saved", Toast.LENGTH_SHORT).show();
            return;
        }
        // The gallery flag is set before the icon is refreshed, so getGalleryCount shows the
        // active drawable.
        mediaPreferences.setisAppGallry(true);
        getGalleryCount(app_gallery);
        Toast.makeText(context, "Story saved on gallery", Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks the media scanner to index getpathstr; the null MIME type leaves the type to the
     * scanner.
     */
    private void scanPath() {
        MediaScannerConnection.scanFile(context, new String[]{getpathstr}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }

    /**
     * Returns the absolute path of StatusDownloader/story and points file at that folder. The
     * story folder itself is not created here; copyFile makes it when it calls mkdirs on the
     * destination's parent.
     */
    private String savedpath() {
        File f = new File(Environment.getExternalStorageDirectory(), "/StatusDownloader/");
        if (f.exists()) {
            file = new File(f, "story/");
            getpathstr = file.getAbsolutePath();
            file.getParentFile().mkdirs();
            scanVideoPath();
        } else {
            f.mkdir();
            file = new File(f, "story/");
            getpathstr = file.getAbsolutePath();
            System.out.println("my file saved path " + getpathstr);
            scanVideoPath();
        }
        return getpathstr;
    }

    /**
     * Scans getpathstr as video/mp4, and when the scan finishes broadcasts
     * ACTION_MEDIA_SCANNER_SCAN_FILE with the URI the scanner returned.
     */
    private void scanVideoPath() {
        MediaScannerConnection.scanFile(context, new String[]{getpathstr}, new String[]{"video/mp4"},
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        System.out.println("completed");
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(uri);
                        context.sendBroadcast(mediaScanIntent);
                    }
                });
    }

    /**
     * A directory source is walked recursively, so each child lands under dstDir/<source name>/; a
     * plain file goes to copyFile. Every exception is caught and printed, so callers get no
     * failure signal.
     */
    public void copyFileOrDirectory(String srcDir, String dstDir, boolean mShowResultmessage) {
        try {
            File src = new File(srcDir);
            File dst = new File(dstDir, src.getName());
            if (src.isDirectory()) {
                String files[] = src.list();
                int filesLength = files.length;
                for (int i = 0; i < filesLength; i++) {
                    String src1 = (new File(src, files[i]).getPath());
                    String dst1 = dst.getPath();
                    copyFileOrDirectory(src1, dst1, mShowResultmessage);
                    System.out.println("my video dir if " + src1 + " " + dst1);
                }
            } else {
                copyFile(src, dst, mShowResultmessage);
                System.out.println("my video dir else " + src.getPath() + " " + dst.getPath());
            }
        } catch (Exception e) {
            System.out.println("qsdafqhakj " + e);
            e.printStackTrace();
        }
    }

    /**
     * Whether the destination already exists decides the toast and gallery flag before any bytes
     * move; an existing destination is still opened by FileOutputStream and overwritten.
     */
    public void copyFile(File sourceFile, File destFile, boolean mShowResultmessage) throws IOException {
        if (!destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }
        System.out.println("MY LOG CHECK 01");
        if (!destFile.exists()) {
            destFile.createNewFile();
            System.out.println("MY LOG CHECK 02 ggfahsdgfahj " + destFile.getPath());
            // For a new file, the gallery flag and icon are updated before the copy below
            // finishes.
            mediaPreferences.setisAppGallry(true);
            getGalleryCount(app_gallery);
            Toast.makeText(context, "Saved Video", Toast.LENGTH_LONG).show();

        } else {
            System.out.println("MY LOG CHECK override");
            if (!mShowResultmessage) {
                Toast.makeText(context, "This video is already saved ", Toast.LENGTH_LONG).show();
            }
        }

        FileChannel source = null;
        FileChannel destination = null;

        try {
            System.out.println("MY LOG CHECK 03");
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            // A single transferFrom of the whole source size copies the file; the finally block
            // closes both channels even if the transfer throws.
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
     * Picks the active or plain gallery drawable for the given ImageView from the isAppGallry
     * preference.
     */
    public void getGalleryCount(ImageView app_gallery) {
        if (mediaPreferences.isAppGallry()) {
            app_gallery.setImageDrawable(context.getResources().getDrawable(R.drawable.app_gallery_active));
        } else {
            app_gallery.setImageDrawable(context.getResources().getDrawable(R.drawable.app_gallery));
        }
    }

    /**
     * Same walk as copyFileOrDirectory, but only a plain file source reaches copyFileShare; a
     * directory's children go through copyFileOrDirectory and its gallery and toast logic.
     */
    public void copyFileOrDirectoryShare(String srcDir, String dstDir, boolean mShowResultmessage) {
        try {
            File src = new File(srcDir);
            File dst = new File(dstDir, src.getName());
            if (src.isDirectory()) {
                String files[] = src.list();
                int filesLength = files.length;
                for (int i = 0; i < filesLength; i++) {
                    String src1 = (new File(src, files[i]).getPath());
                    String dst1 = dst.getPath();
                    // Children go through the non-share copy, so they are not added to
                    // ShareVideoArraylist.
                    copyFileOrDirectory(src1, dst1, mShowResultmessage);
                    System.out.println("my video dir if " + src1 + " " + dst1);
                }
            } else {
                copyFileShare(src, dst, mShowResultmessage);
                System.out.println("my video dir else " + src.getPath() + " " + dst.getPath());
            }
        } catch (Exception e) {
            System.out.println("qsdafqhakj " + e);
            e.printStackTrace();
        }
    }

    /**
     * While sharing it records the destination path, once up front and again if the file is new.
     * Otherwise a new file raises the gallery count by one and sets the downloaded flag. Example:
     * a second share of x.mp4 finds it present, so after the clear the list holds one entry.
     */
    public void copyFileShare(File sourceFile, File destFile, boolean mShowResultmessage) throws IOException {
        if (!destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }
        System.out.println("MY LOG CHECK 01");
        if (shareboolean) {
            ShareVideoArraylist.add(destFile.getPath());
        }
        if (!destFile.exists()) {
            destFile.createNewFile();
            System.out.println("MY LOG CHECK 02 ggfahsdgfahj " + destFile.getPath());
            if (shareboolean) {
                ShareVideoArraylist.add(destFile.getPath());
            } else {
                mediaPreferences.setgallerycount(mediaPreferences.getgallerycount() + 1);
                mediaPreferences.setdownloadedboolean(true);

                Toast.makeText(context, "Saved Video", Toast.LENGTH_LONG).show();
            }


        } else {
            System.out.println("MY LOG CHECK override");
            if (!mShowResultmessage) {
                Toast.makeText(context, "This video is already saved ", Toast.LENGTH_LONG).show();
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
     * Same shape as savedpath, but the target is a dot-prefixed folder under "Video Downloader",
     * and mkdirs on the parent creates only the base folder.
     */
    private String savedpathTemp() {
        File f = new File(Environment.getExternalStorageDirectory(), "/Video Downloader/");
        if (f.exists()) {
            file = new File(f, ".WhatsApp story temp M24/");
            getpathstr = file.getAbsolutePath();
            file.getParentFile().mkdirs();
            scanTempPath();
        } else {
            f.mkdir();
            file = new File(f, ".WhatsApp story temp M24/");
            getpathstr = file.getAbsolutePath();
            System.out.println("my file saved path " + getpathstr);
            scanTempPath();
        }
        return getpathstr;
    }

    /**
     * Same scan and broadcast as scanVideoPath, applied to whatever getpathstr holds after
     * savedpathTemp.
     */
    private void scanTempPath() {
        MediaScannerConnection.scanFile(context, new String[]{getpathstr}, new String[]{"video/mp4"},
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        System.out.println("completed");
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(uri);
                        context.sendBroadcast(mediaScanIntent);
                    }
                });
    }

    /**
     * Deletes recursively, children before their directory, and returns false for a null or
     * missing target.
     */
    private boolean deletePermenant(File target_file) {
        System.out.println("");
        boolean result = true;
        if (target_file != null) {
            if (target_file.exists()) {
                if (target_file.isDirectory()) {
                    File[] files = target_file.listFiles();
                    int length = files.length;
                    for (int i = 0; i < length; i++) {
                        // The non-short-circuit & means every child and the directory itself are
                        // still tried after a failure; one failed child makes the overall result
                        // false.
                        result &= deletePermenant(files[i]);
                    }
                    result = result & target_file.delete();
                } else if (target_file.isFile()) {
                    result = result & target_file.delete();
                }
                return result;
            }
        }
        return false;
    }

    /**
     * Starts CropAndRotate with the image URI string under the extra "message".
     */
    private void scanImageOCR(Context context, String Imagepath) {
        Intent intent = new Intent(context, CropAndRotate.class);
        intent.putExtra("message", Imagepath);
        context.startActivity(intent);
    }

    /**
     * True when there is an active network that reports connected; getItemViewType calls it on
     * each query, so ad placement can change when connectivity changes.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


}
