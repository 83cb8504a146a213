/*
 * Feeds a sectioned RecyclerView from a map of section index to MediaData lists: each section
 * shows a header with the converted date of its first item, followed by one image cell per item.
 * Binding sets a video-frame thumbnail as the cell's background, then loads the file through
 * Picasso into the same view. A tap opens GalleryStoryCaseActivity with the item, its section and
 * its relative position, unless a long press has set mLongClicked; then the tap toggles the cell's
 * checkbox and copies the new state into the model. Within this class mLongClicked is only ever
 * set to true.
 */
package com.ralrovo.statussaver.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.afollestad.sectionedrecyclerview.SectionedViewHolder;
import com.ralrovo.statussaver.Activity.GalleryStoryCaseActivity;
import com.ralrovo.statussaver.R;
import com.ralrovo.statussaver.helper.MediaData;
import com.ralrovo.statussaver.utils.AppUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class ImageGalleryAdapter extends SectionedRecyclerViewAdapter<ImageGalleryAdapter.MainVH> {
    /**
     * Keys must run from 0 to size minus 1: the section count is the map size and sections are
     * looked up by that index, so a missing key yields null.
     */
    public HashMap<Integer, List<MediaData>> mGalleryList;
    private Fragment homeFragment;
    private Context mContext;
    public boolean mLongClicked;
    private int mLongPosition;

    public ImageGalleryAdapter(HashMap<Integer, List<MediaData>> mGalleryList, Context mContext, Fragment homeFragment) {
        this.mGalleryList = mGalleryList;
        this.mContext = mContext;
        this.homeFragment= homeFragment;
        System.out.println("my own gallery item "+mGalleryList.size());

    }

    @Override
    public int getSectionCount() {
        return mGalleryList.size();
    }


    @Override
    public int getItemCount(int section) {
        return mGalleryList.get(section).size();
    }

    @NonNull
    @Override
    public MainVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.db_item_header, parent, false);
                break;
            case VIEW_TYPE_ITEM:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.own_gallary_items, parent, false);
                break;
            default:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_footer, parent, false);
                break;
        }
        return new MainVH(v, this, viewType);
    }


    @Override
    public void onBindHeaderViewHolder(MainVH holder, int section, boolean expanded) {
        // Takes the date of the section's first item, so every section list must be non-empty.
        holder.title.setText(AppUtils.convertDate(mGalleryList.get(section).get(0).getDate()));

    }

    @Override
    public void onBindFooterViewHolder(MainVH holder, int section) {
    }

    @Override
    public void onBindViewHolder(MainVH holder, final int section, int relativePosition, int absolutePosition) {


       // For a path that is not a decodable video this bitmap can be null.
       Bitmap bMap= ThumbnailUtils.createVideoThumbnail(mGalleryList.get(section).get(relativePosition).getPath(), MediaStore.Images.Thumbnails.MINI_KIND);

        RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(mContext.getResources(), bMap);
        dr.setCircular(false);
        // The rounded frame becomes the background, behind whatever Picasso loads into the same
        // view next.
        holder.image.setBackgroundDrawable(dr);

        Picasso.with(mContext)
                .load(new File(mGalleryList.get(section).get(relativePosition).getPath()))
                .fit()
                .centerCrop()
                .into(holder.image);
        // Restored from the model because holders are reused across positions.
        holder.checkbox.setChecked(mGalleryList.get(section).get(relativePosition).getChecked());

        // The listener is replaced on every bind; a long press turns on selection mode and rebinds
        // everything.
        holder.rl.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                mLongClicked = true;
                notifyDataSetChanged();

                return true;
            }
        });
        System.out.println("my data is here dqgasdG "+mGalleryList.size());
    }

    static class MainVH extends SectionedViewHolder implements View.OnClickListener {
        final TextView title;

        final RelativeLayout rl;
        final CheckBox checkbox;
        final ImageView image;
        final ImageGalleryAdapter adapter;

        /**
         * The same id lookups run for every layout, so title, rl, image or checkbox can be null
         * depending on the view type.
         */
        public MainVH(View itemView, ImageGalleryAdapter adapter, int viewType) {
            super(itemView);

            // Get view references using normal procedure
            title = (TextView) itemView.findViewById(R.id.title);

            rl = itemView.findViewById(R.id.rl);
            image = (ImageView) itemView.findViewById(R.id.galleryImage);
            checkbox = (CheckBox) itemView.findViewById(R.id.checkbox);
            this.adapter = adapter;
            itemView.setOnClickListener(this);
        }


        /**
         * Footer clicks stop at once and header clicks do nothing; an item click either opens the
         * viewer or, in long-click mode, toggles selection.
         */
        public void onClick(View view) {
            if (isFooter()) return;
            if (isHeader()) {
            } else{
                if (!adapter.mLongClicked) {
                    System.out.println("my gallery pos in story view adapter "+getRelativePosition().relativePos());

                            // The MediaData is looked up again by section and relative position;
                            // putExtra with it requires MediaData to be Parcelable or
                            // Serializable, and the Uri is parsed from the bare path.
                            adapter.mContext.startActivity(new Intent(adapter.mContext, GalleryStoryCaseActivity.class)
                                    .putExtra("_selected_image_path_", adapter.mGalleryList.get(getRelativePosition().section()).get(getRelativePosition().relativePos()))
                                    .putExtra("section", getRelativePosition().section())
                                    .putExtra("relativepos", getRelativePosition().relativePos())
                                    .putExtra("imageuri_new", Uri.parse(adapter.mGalleryList.get(getRelativePosition().section()).get(getRelativePosition().relativePos()).getPath()))
                                    .putExtra("imageuri", adapter.mGalleryList.get(getRelativePosition().section()).get(getRelativePosition().relativePos()).getPath()));

                } else {
                    // performClick toggles the checkbox first, so the following isChecked() reads
                    // the new state: an unchecked box becomes checked and true is stored in the
                    // model.
                    checkbox.performClick();
                    adapter.mGalleryList.get(getRelativePosition().section()).get(getRelativePosition().relativePos()).setChecked(checkbox.isChecked());

                }

            }

        }
    }
}
