/*
 * Shows status files in a RecyclerView, treating a file as a video when its absolute path ends in
 * .mp4 and as an image otherwise. The constructor builds a separate Picasso instance with a
 * VideoRequestHandler, so video rows can load through a custom URI scheme while image rows use the
 * default Picasso instance. Tapping a video row starts VideoActivity for that file. Tapping an
 * image row's OCR button sends the image's file URI to CropAndRotate through scanImageOCR.
 */
package com.ralrovo.statussaver.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralrovo.statussaver.Activity.CropAndRotate;
import com.ralrovo.statussaver.Activity.VideoActivity;
import com.ralrovo.statussaver.R;
import com.ralrovo.statussaver.helper.VideoRequestHandler;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.MyRecyclerViewHolder> {

    /**
     * Held by reference, not copied; getItemCount and every bind read it directly, so whoever
     * changes it must notify the adapter.
     */
    private ArrayList<File> modelArrayList;
    private Context context;
    private VideoRequestHandler videoRequestHandler;
    private Picasso picassoInstance;

    public MyRecyclerAdapter(Context context, ArrayList<File> modelArrayList) {
        this.context = context;
        this.modelArrayList = modelArrayList;
        videoRequestHandler = new VideoRequestHandler();
        // This instance uses the application context, and it is the only loader here that has the
        // video request handler registered.
        picassoInstance = new Picasso.Builder(context.getApplicationContext())
                .addRequestHandler(videoRequestHandler)
                .build();
    }


    @Override
    @NonNull
    public MyRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //Inflate the layout, initialize the View Holder
        return new MyRecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_myrecyclerview, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyRecyclerViewHolder holder, int position) {

        //Use the provided View Holder on the onCreateViewHolder method to populate the current row on the RecyclerView
        if (modelArrayList.get(position).getAbsolutePath().endsWith(".mp4")) {
            // Rows are recycled, so each branch sets the play overlay, the OCR button and the row's
            // click explicitly. Otherwise a row would keep the state of the file it showed before.
            holder.video_play_hide.setVisibility(View.VISIBLE);
            holder.fab_ocr.hide();
            // Builds SCHEME_VIDEO, a colon, then the path; for /storage/x.mp4 the string is
            // SCHEME_VIDEO + ":/storage/x.mp4", which the registered VideoRequestHandler handles.
            picassoInstance.load(VideoRequestHandler.SCHEME_VIDEO + ":" + modelArrayList.get(position).getPath())
                    .into(holder.previewObj);
            holder.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes true, the file's last-modified time in milliseconds as a string, and
                    // its path; lastModified yields 0 when the file cannot be read.
                    context.startActivity(VideoActivity.getNewIntent(context, true,
                            String.valueOf(modelArrayList.get(position).getAbsoluteFile().lastModified()),
                            modelArrayList.get(position).getPath()));
                }
            });
        } else {
            holder.fab_ocr.show();
            holder.video_play_hide.setVisibility(View.GONE);
            holder.parent.setOnClickListener(null);
            // fit and centerCrop scale the bitmap to the ImageView's measured size and crop the
            // overflow.
            Picasso.with(context)
                    .load(new File(modelArrayList.get(position).getPath()))
                    .fit()
                    .centerCrop()
                    .into(holder.previewObj);
            // scan for ocr
            holder.fab_ocr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri imageUri = Uri.fromFile(new File(modelArrayList.get(position).getPath()));
                    System.out.println("MyRecyclerAdapter.onClick " + imageUri.toString());
                    scanImageOCR(context, imageUri.toString());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return modelArrayList.size();
    }


    /**
     * Looks up the row's views once per inflation so that binding does not repeat findViewById.
     */
    public class MyRecyclerViewHolder extends RecyclerView.ViewHolder {

        ImageView previewObj;
        private RelativeLayout video_play_hide;
        private RelativeLayout parent;
        private FloatingActionButton fab_ocr;

        public MyRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);

            previewObj = itemView.findViewById(R.id.preview);
            video_play_hide = itemView.findViewById(R.id.video_play_hide);
            parent = itemView.findViewById(R.id.parent);
            fab_ocr = itemView.findViewById(R.id.fab_ocr);
        }
    }

    /**
     * Starts CropAndRotate with the path under the extra key "message"; the receiving activity
     * must read that same key.
     */
    private void scanImageOCR(Context context, String path) {
        Intent message = new Intent(context, CropAndRotate.class);
        message.putExtra("message", path);
        context.startActivity(message);

    }
}
