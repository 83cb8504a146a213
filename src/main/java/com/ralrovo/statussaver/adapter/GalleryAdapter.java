/*
 * Lists saved status media files from a list of MediaData paths, loads each thumbnail with Picasso
 * and runs a selection mode for deleting and sharing several files at once. A tap on a row shows a
 * full-screen ad and then opens a video or image viewer, chosen by file extension. A long press
 * turns on the static isLongPress flag, posts a sticky SimpleEvent and rebinds every row so
 * checkboxes appear and the host's delete and share buttons are wired up. Selection is held in two
 * places: each MediaData's checked flag, which deleteCheckedIteam reads, and boolarray, indexed by
 * position, which ShareMultiple reads. getView casts the context to GalleryActivity, so the
 * adapter must be built with that activity.
 */
package com.ralrovo.statussaver.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adshandler.AHandler;

import com.afollestad.sectionedrecyclerview.SectionedViewHolder;
import com.ralrovo.statussaver.Activity.GalleryActivity;
import com.ralrovo.statussaver.Activity.GalleryStoryCaseActivity;
import com.ralrovo.statussaver.Activity.VideoActivity;
import com.ralrovo.statussaver.R;
import com.ralrovo.statussaver.helper.MediaData;
import com.ralrovo.statussaver.helper.SimpleEvent;
import com.ralrovo.statussaver.helper.VideoRequestHandler;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GalleryAdapter extends BaseAdapter {
    /**
     * Replaced wholesale by setList; boolarray is indexed in step with this list.
     */
    public List<MediaData> mGalleryList;
    public boolean mLongClicked;
    /**
     * Per-position selection flags, reallocated all false to the list size by the constructor,
     * setList and setLongPress; a checkbox click writes one entry.
     */
    public boolean[] boolarray;
    private Context mContext;
    private int mLongPosition;
    private File path;
    private LayoutInflater inflater;
    private File file;
    private static final SimpleDateFormat DATEFORMAT = new SimpleDateFormat("dd/MM/yyyy ");
    /**
     * Static, so every GalleryAdapter instance shares one selection mode; getView reads it on each
     * bind and the row click listeners read it on each tap.
     */
    public static boolean isLongPress = false;
    private String getpathstr;
    private VideoRequestHandler videoRequestHandler;
    static Picasso picassoInstance;

    /**
     * The context is cast to Activity for ads and to GalleryActivity in getView, so it must be
     * that activity; a null list throws when boolarray is sized.
     */
    public GalleryAdapter(List<MediaData> mGalleryList, Context mContext) {
        this.mGalleryList = mGalleryList;
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);

        boolarray = new boolean[this.mGalleryList.size()];
        System.out.println("my own gallery item " + mGalleryList.size());
        videoRequestHandler = new VideoRequestHandler();
        // A separate Picasso instance, built once and shared by every adapter, that carries the
        // video request handler, so ".mp4" paths can be turned into frames. ".jpg" files go
        // through the shared Picasso.with instance instead.
        if (picassoInstance == null) {
            picassoInstance = new Picasso.Builder(mContext.getApplicationContext()).addRequestHandler(videoRequestHandler).build();
        }
    }

    /**
     * Swapping the list drops all position-based selections, because boolarray comes back all
     * false at the new length, for example 7 entries for a 7-item list.
     */
    public void setList(ArrayList<MediaData> mGalleryList) {
        this.mGalleryList = mGalleryList;
        boolarray = new boolean[this.mGalleryList.size()];

        this.notifyDataSetChanged();

    }

    /**
     * Sets selection mode to the given value and clears the model's checked flag on every item,
     * whatever boolarray holds, and boolarray too. Returns the mode that was passed in.
     */
    public boolean setLongPress(boolean longPress) {
        isLongPress = longPress;

        // The loop relies on boolarray holding at least getCount() entries, which holds while it
        // was last sized from the current list.
        final int data = getCount();
        for (int i = 0; i < data; i++) {

            if (boolarray[i]) {

                System.out.println("i min 1st ck");
                mGalleryList.get(i).setChcked(false);
            } else if (!boolarray[i]) {

                mGalleryList.get(i).setChcked(false);

            }
        }
        // A fresh array drops every position flag, so nothing stays selected for ShareMultiple
        // after the mode changes.
        boolarray = new boolean[data];
        notifyDataSetChanged();
        return isLongPress;
    }


    @Override
    public int getCount() {
        return mGalleryList.size();
    }

    @Override
    public Object getItem(int i) {
        // Rows read mGalleryList directly by position, so getItem and getItemId give no real data.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        System.out.println("i min getview1");

        // A new row is inflated and its views looked up only when there is no recycled view;
        // otherwise the cached holder is taken from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.video_gallery, null);
            holder.title = convertView.findViewById(R.id.title);
            holder.checkBox = convertView.findViewById(R.id.checkbox);
            holder.image = convertView.findViewById(R.id.galleryImage);
            holder.video_name = convertView.findViewById(R.id.video_name);
            holder.video_date = convertView.findViewById(R.id.video_date);
            holder.img_rel = convertView.findViewById(R.id.img_rel);
            holder.three_dot_image = convertView.findViewById(R.id.three_dot_image);
            holder.rel_video_overlay = convertView.findViewById(R.id.rel_video_overlay);
            holder.video_bg_thub = convertView.findViewById(R.id.image_social_downloaded);
            convertView.setTag(holder);
        } else {

            // view already defined, retrieve view holder
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the file name is used here, to pick a loader by extension; a path ending in neither
        // ".mp4" nor ".jpg" leaves the recycled row's image and overlay as they were.
        file = new File(mGalleryList.get(position).getPath());
        if (file.getName().endsWith(".mp4")) {

            // The request string is SCHEME_VIDEO, a colon and then the absolute path, which the
            // shared picassoInstance passes to the VideoRequestHandler it was built with.
            picassoInstance.load(VideoRequestHandler.SCHEME_VIDEO + ":" + mGalleryList.get(position).getPath()).into(holder.image);
            holder.rel_video_overlay.setVisibility(View.VISIBLE);

        } else if (file.getName().endsWith(".jpg")) {
            holder.rel_video_overlay.setVisibility(View.GONE);
            Picasso.with(mContext)
                    .load(new File(mGalleryList.get(position).getPath()))
                    .fit()
                    .centerCrop()
                    .into(holder.image);
        }

        System.out.println("my data is here dqgasdG " + mGalleryList.size());

        // The listener is re-attached on every bind and captures this bind's position; taps are
        // ignored while selection mode is on.
        holder.img_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (!isLongPress) {

                    new AHandler().showFullAds((Activity) mContext, false);

                    if (mGalleryList.get(position).getPath().endsWith(".mp4")) {
                        // Videos go to VideoActivity with the flag true, the item's date and its
                        // path.
                        mContext.startActivity(VideoActivity.getNewIntent(mContext, true, mGalleryList.get(position).getDate(), mGalleryList.get(position).getPath()));

                    } else if (mGalleryList.get(position).getPath().endsWith(".jpg")) {
                        // putExtra with a MediaData object compiles only if MediaData is
                        // Parcelable or Serializable; the Uri is parsed from the bare path, with
                        // no scheme added.
                        mContext.startActivity(new Intent(mContext, GalleryStoryCaseActivity.class)
                                .putExtra("_selected_image_path_", mGalleryList.get(position))
                                .putExtra("relativepos", mGalleryList.get(position))
                                .putExtra("imageuri_new", Uri.parse(mGalleryList.get(position).getPath()))
                                .putExtra("imageuri", mGalleryList.get(position).getPath()));

                    }

                }

            }
        });

        // A long press switches on selection mode for every row at once: the static flag is set,
        // the host's buttons are shown and notifyDataSetChanged rebinds all rows so each one shows
        // its checkbox.
        holder.img_rel.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                EventBus.getDefault().postSticky(new SimpleEvent(199371));
                isLongPress = true;
                ((GalleryActivity) mContext).getbuttondlt().setVisibility(View.VISIBLE);
                ((GalleryActivity) mContext).getbuttonshare().setVisibility(View.VISIBLE);
                notifyDataSetChanged();
                return true;
            }
        });
        // In selection mode every bind shows the host's buttons again and replaces their click
        // listeners; the checkbox is restored from the model flag because a recycled row may still
        // show another item's state.
        if (isLongPress) {
            ImageView dltbtn = ((GalleryActivity) mContext).getbuttondlt();
            ImageView sharebtn = ((GalleryActivity) mContext).getbuttonshare();
            dltbtn.setVisibility(View.VISIBLE);
            sharebtn.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(mGalleryList.get(position).isChcked);

            dltbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AHandler().showFullAds((Activity) mContext, false);

                    // Delete goes through a confirmation dialog; the files are removed only on its
                    // positive button.
                    deleteCheckedIteamPrompt();
                }
            });
            sharebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AHandler().showFullAds((Activity) mContext, false);

                    ShareMultiple();
                }
            });
        } else {
            // Outside selection mode each bind hides the host's buttons and this row's checkbox,
            // so turning the mode off takes effect on the next rebind.
            ImageView dltbtn = ((GalleryActivity) mContext).getbuttondlt();
            ImageView sharebtn = ((GalleryActivity) mContext).getbuttonshare();

            dltbtn.setVisibility(View.GONE);
            sharebtn.setVisibility(View.GONE);

            holder.checkBox.setVisibility(View.GONE);

        }

        // One click updates both stores at this position; when boolarray is null it is only
        // allocated, so that click is kept in the model flag alone.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox cb = (CheckBox) view;
                mGalleryList.get(position).isChcked = (cb.isChecked());

                if (boolarray == null) {
                    boolarray = new boolean[mGalleryList.size()];
                } else {
                    boolarray[position] = cb.isChecked();
                }
            }
        });
        return convertView;
    }

    /**
     * Single-item popup: share builds a file Uri from the path, delete asks for confirmation
     * first.
     */
    public void showMenu(View item, final String path, final int postion) {
        PopupMenu popupMenu = new PopupMenu(mContext, item);
        popupMenu.getMenuInflater().inflate(R.menu.gallery_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.action_share:
                        System.out.println("gallery sharesdddd " + path + " " + postion);
                        shareImage((Activity) mContext, Uri.parse("file://" + path));
                        break;
                    case R.id.action_delete:
                        System.out.println("gallery delete");
                        deleteImage(path, postion);
                        break;
                }
                return true;
            }
        });

        popupMenu.show();
    }

    public static void shareImage(Activity context, Uri item) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, "Download this cool app from https://play.google.com/store/apps/details?id=" + context.getPackageName());
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, item);
        context.startActivity(Intent.createChooser(intent, "Share Image"));
    }

    /**
     * On confirmation the file at path is deleted, a sticky SimpleEvent is posted and the rows are
     * rebound; mGalleryList is not changed here and i is only logged.
     */
    private void deleteImage(final String path, int i) {

        System.out.println("gallery shareswwww " + path + " " + i);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getResources().getString(R.string.delete_image));
        builder.setMessage(mContext.getResources().getString(R.string.photo_delete_msg))
                .setPositiveButton(mContext.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GalleryAdapter.this.path = new File(path);
                        GalleryAdapter.this.path.delete();

                        Toast.makeText(mContext, mContext.getResources().getString(R.string.image_delete), Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().postSticky(new SimpleEvent(123123));
                        notifyDataSetChanged();
                        dialog.cancel();
                    }
                })
                .setNegativeButton(mContext.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    /**
     * Holds the views looked up once per inflated row and stored as its tag.
     */
    private static class ViewHolder {
        private ImageView three_dot_image;
        private TextView title, video_name, video_date;
        private ImageView image;
        private CheckBox checkBox;
        private GalleryAdapter adapter;
        private RelativeLayout img_rel;
        private RelativeLayout rel_video_overlay;
        private ImageView video_bg_thub;


    }

    /**
     * Hides the given row's checkbox and rebinds all rows.
     */
    private void getVisibilityList(ViewHolder holder) {
        holder.checkBox.setVisibility(View.GONE);
        notifyDataSetChanged();
    }

    public void deleteCheckedIteamPrompt() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AlertDialogTheme);
        builder.setTitle(mContext.getResources().getString(R.string.delete_image));
        builder.setMessage(mContext.getResources().getString(R.string.photo_delete_msg))
                .setPositiveButton(mContext.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteCheckedIteam();
                    }
                })
                .setNegativeButton(mContext.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    /**
     * Walks from the last index down so removing entry i never shifts an index still to be
     * visited: with checked items at 1 and 3 of 5, index 3 goes first, then 1. Selection here
     * comes from the model flags, not boolarray.
     */
    public void deleteCheckedIteam() {

        for (int i = (getCount() - 1); i >= 0; i--) {

            if (mGalleryList.get(i).isChcked) {
                System.out.println("my save image delt");
                final String refreshPath = System.currentTimeMillis() + ".jpg";
                System.out.println("my save image 1234 delt " + refreshPath);
                File file = new File(mGalleryList.get(i).getPath());
                // getpathstr must be set before scanPath runs, because scanPath reads this field
                // rather than taking a parameter.
                getpathstr = file.getPath();

                // A checked entry whose file is already gone stays in the list; only existing
                // files are deleted and removed.
                if (file.exists()) {
                    file.delete();
                    mGalleryList.remove(i);
                    EventBus.getDefault().postSticky(new SimpleEvent(123123));

                }
                notifyDataSetChanged();
                // Each checked item triggers its own rebind and media scan of the deleted path so
                // the system media index can catch up.
                scanPath();
            }
        }
        // The cast requires the list to be an ArrayList; setList then resizes boolarray to the
        // shorter list, clearing every flag.
        setList((ArrayList<MediaData>) mGalleryList);
    }

    /**
     * The scan runs asynchronously; its callback only logs the scanned path and resulting Uri.
     */
    private void scanPath() {
        MediaScannerConnection.scanFile(mContext, new String[]{getpathstr}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        System.out.println("here is refresh path " + path);
                        Log.i("ExternalStorage", "-> uri=" + uri);
                        System.out.println("here is refreshing uri " + uri);
                    }
                });
    }

    /**
     * Selection comes from boolarray, walked from the end, so the Uris come out in reverse list
     * order: flags [true, false, true] give paths 2 then 0. With nothing selected the chooser
     * still opens, with an empty list.
     */
    public void ShareMultiple() {
        ArrayList<Uri> files = new ArrayList<Uri>();

        for (int i = (getCount() - 1); i >= 0; i--) {

            if (boolarray[i]) {

                files.add(Uri.parse("file://" + mGalleryList.get(i).getPath()));

            }
        }
        shareImageMultiple(files);

    }

    private void shareImageMultiple(ArrayList<Uri> item) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, "Hi, Download this cool and fast performance  " + mContext.getResources().getString(R.string.app_name) + " app from https://play.google.com/store/apps/details?id=" + mContext.getPackageName());
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, item);
        mContext.startActivity(Intent.createChooser(intent, "Share Image"));
    }

    /**
     * Holder for a sectioned RecyclerView that looks up the same view ids as the list row layout;
     * clicks on footers return early and other clicks do nothing further.
     */
    static class MainVH extends SectionedViewHolder implements View.OnClickListener {
        final TextView title;
        final CheckBox checkBox;
        final ImageView image;
        final TextView video_name;
        final TextView video_date;
        final RelativeLayout img_rel;
        final ImageView three_dot_image;
        final RelativeLayout rel_video_overlay;
        final ImageView video_bg_thub;
        final GalleryAdapter adapter;

        public MainVH(View itemView, GalleryAdapter adapter, int viewType) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            image = (ImageView) itemView.findViewById(R.id.galleryImage);
            video_name = (TextView) itemView.findViewById(R.id.video_name);
            video_date = (TextView) itemView.findViewById(R.id.video_date);
            img_rel = (RelativeLayout) itemView.findViewById(R.id.img_rel);
            three_dot_image = (ImageView) itemView.findViewById(R.id.three_dot_image);
            rel_video_overlay = (RelativeLayout) itemView.findViewById(R.id.rel_video_overlay);
            video_bg_thub = (ImageView) itemView.findViewById(R.id.image_social_downloaded);
            this.adapter = adapter;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (isFooter()) return;
            // The result of isHeader() is not used, so header clicks also end here.
            isHeader();
        }
    }

}
