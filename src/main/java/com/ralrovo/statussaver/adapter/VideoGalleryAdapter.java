/*
 * Lays out saved videos as a sectioned RecyclerView grid, with one section per key of
 * mGalleryList. Each section has a date header, thumbnail items and an empty footer. Each item
 * shows a video thumbnail as its background, with Picasso loading the file over it. Each item also
 * has a checkbox that is visible only while mLongClicked is true. MainViewHolder handles clicks:
 * in normal mode it opens VideoActivity with the item and its position, and in selection mode it
 * toggles the checkbox and writes the result back into the MediaData, so the choice survives
 * rebinding.
 */
package com.ralrovo.statussaver.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.afollestad.sectionedrecyclerview.SectionedViewHolder;
import com.ralrovo.statussaver.Activity.VideoActivity;
import com.ralrovo.statussaver.R;
import com.ralrovo.statussaver.fragment.VideoFragment;
import com.ralrovo.statussaver.helper.MediaData;
import com.ralrovo.statussaver.pref.MediaPreferences;
import com.ralrovo.statussaver.utils.AppUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class VideoGalleryAdapter extends SectionedRecyclerViewAdapter<VideoGalleryAdapter.MainViewHolder> {

    /**
     * Maps a section index to that section's items; lookups use get(section), so keys are expected
     * to run from 0 to size minus 1 with no gaps, because a missing key returns null.
     */
    public HashMap<Integer, List<MediaData>> mGalleryList;
    private Context mContext;
    private VideoFragment homeFragment;
    /**
     * Selection-mode flag: binding reads it to show or hide checkboxes, and onClick reads it to
     * choose between opening and toggling; visible rows change only after they are rebound.
     */
    public boolean mLongClicked;
    private int mLongPosition;
    MediaPreferences mediaPreferences;

    public VideoGalleryAdapter(HashMap<Integer, List<MediaData>> mGalleryList, Context mContext, VideoFragment homeFragment) {
        this.mGalleryList = mGalleryList;
        this.mContext = mContext;
        this.homeFragment = homeFragment;
        mediaPreferences = new MediaPreferences(mContext);
        System.out.println("my own gallery item "+mGalleryList.size());

    }

    @Override
    public int getSectionCount() {
        return mGalleryList.size(); // number of sections
    }

    @Override
    public int getItemCount(int section) {
        return mGalleryList.get(section).size(); // number of items in each section
    }


    @Override
    public void onBindHeaderViewHolder(MainViewHolder holder, int section, boolean expanded) {
         // The header text comes from the section's first item, so every section needs at least
         // one item.
         holder.title.setText(AppUtils.convertDate(mGalleryList.get(section).get(0).getDate()));
    }

    @Override

    public void onBindViewHolder(MainViewHolder holder, int section, int relativePos, int absolutePos) {
        // Returns null when the file cannot be decoded as a video.
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(mGalleryList.get(section).get(relativePos).getPath(), MediaStore.Video.Thumbnails.MINI_KIND);

        // Use the video thumbnail as the item background
        RoundedBitmapDrawable rbmd = RoundedBitmapDrawableFactory.create(mContext.getResources(), thumb);
        rbmd.setCircular(false);
        holder.image.setBackgroundDrawable(rbmd);
        // Picasso then loads the file itself as the view's image, drawn over the thumbnail
        // background.
        Picasso.with(mContext)
                .load(new File(mGalleryList
                        .get(section).get(relativePos).
                                getPath()))
                .fit()
                .centerCrop()
                .into(holder.image);
        System.out.println("my data is here dqgasdG " + mGalleryList.size());

        // The checked state is restored from the model on each bind, because holders are reused
        // across items.
        holder.checkbox.setChecked(mGalleryList.get(section).get(relativePos).getChecked());


        // Both visibilities are set explicitly so a recycled holder never keeps the previous mode.
        if (!mLongClicked) {
            holder.checkbox.setVisibility(View.GONE);
        } else {
            holder.checkbox.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @NonNull
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout;
        // The library supplies the header and item types; any other type, here the footer, gets
        // the footer layout.
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                layout = R.layout.db_item_header;
                break;
            case VIEW_TYPE_ITEM:
                layout = R.layout.video_gallery;
                break;
            default:
                layout = R.layout.list_item_footer;
                break;
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        // One holder class serves all three layouts, so any field whose id the inflated layout
        // lacks is null.
        return new MainViewHolder(v, this, viewType);
    }




    @Override

    public void onBindFooterViewHolder(MainViewHolder holder, int section) {

    }

    static class MainViewHolder extends SectionedViewHolder
            implements View.OnClickListener {

        final TextView title;
        final ImageView image;
        final CheckBox checkbox;
        final VideoGalleryAdapter adapter;

        public MainViewHolder(View itemView, VideoGalleryAdapter adapter, int viewType) {
            super(itemView);
            this.title = (TextView) itemView.findViewById(R.id.title);
            this.image = (ImageView) itemView.findViewById(R.id.galleryImage);
            this.checkbox = (CheckBox) itemView.findViewById(R.id.checkbox);
            this.adapter = adapter;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Footers ignore clicks, and headers fall through with no action.
            if (isFooter()) {
                return;
            }
            if (!isHeader()) {
                if (!adapter.mLongClicked) {
                    // Sends the MediaData item, its section and relative position, a true flag,
                    // its date and its path, which VideoActivity reads by these same keys.
                    adapter.mContext.startActivity(new Intent(adapter.mContext, VideoActivity.class).putExtra("_selected_image_path_", adapter.mGalleryList.get(getRelativePosition().section()).get(getRelativePosition().relativePos())).putExtra("section", getRelativePosition().section()).putExtra("relativepos", getRelativePosition().relativePos()).putExtra("boolean_videogallery", true).putExtra("timedate", adapter.mGalleryList.get(getRelativePosition().section()).get(getRelativePosition().relativePos()).getDate()).putExtra("video", adapter.mGalleryList.get(getRelativePosition().section()).get(getRelativePosition().relativePos()).getPath()));
                } else {
                    // performClick flips the checkbox first, and the new state is then copied to
                    // the model; for example, an unchecked item becomes checked and
                    // setChecked(true) follows.
                    checkbox.performClick();
                    adapter.mGalleryList.get(getRelativePosition().section()).get(getRelativePosition().relativePos()).setChecked(checkbox.isChecked());
                }
            }

        }
    }


}
