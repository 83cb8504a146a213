/*
 * Shows the images saved in a fixed story folder as a grid, and reloads them each time the screen
 * resumes. onCreateView inflates the layout, makes the toolbar the activity's action bar, and
 * looks up the grid and the empty-list label. onResume then starts a LoadTask. Its background step
 * calls getSortedMap, which reads the folder and records the image count in MediaPreferences. Its
 * main-thread step builds a GalleryAdapter for the grid.
 */
package com.ralrovo.statussaver.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrovo.statussaver.R;
import com.ralrovo.statussaver.adapter.GalleryAdapter;
import com.ralrovo.statussaver.helper.EffectManager;
import com.ralrovo.statussaver.helper.ImagesDetails;
import com.ralrovo.statussaver.helper.MediaData;
import com.ralrovo.statussaver.pref.MediaPreferences;
import com.ralrovo.statussaver.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SavedImageStory extends Fragment {

    /**
     * Reassigned to a new list on every load, so it holds only the result of the latest
     * getSortedMap call.
     */
    private List<MediaData> mMap;
    private MediaPreferences mediaPreferences;
    private GridView recyclerView;
    private ImageView back;
    private boolean hideEmpty;
    private ImageView share;

    private Context context;

    public GalleryAdapter adapterList;
    private TextView txt_noitem;
    private ImageView delete;
    /**
     * Static, so every instance shares this one field, and it holds the toolbar of the view
     * created most recently.
     */
    private static Toolbar toolbar;
    private ArrayList<ImagesDetails> savedImages = new ArrayList<>();
    private boolean showFooters = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.own_gallary, container, false);

        toolbar = view.findViewById(R.id.toolbar_main);
        toolbar.setTitle("Saved Status");
        toolbar.setTitleTextColor(Color.WHITE);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        share = view.findViewById(R.id.share);
        delete = view.findViewById(R.id.deleteimg);

        mediaPreferences = new MediaPreferences(getActivity());
        recyclerView = view.findViewById(R.id.gridview);
        txt_noitem = view.findViewById(R.id.txt_noitem);
        return view;
    }

    /**
     * Returns every image in the order EffectManager gives them; the day grouping below only
     * changes collection and msortlist, which feed the size log and not the result. Example: take
     * items a, b, c where isSameDay is true for a against the current time, false for b, and true
     * for c against b's date. msortlist gets a and c, while the returned list holds all three.
     */
    private List<MediaData> getSortedMap() {
        String date;
        List<MediaData> gallery, collection;
        gallery = EffectManager.getImageFromFolder(getActivity(),"/storage/emulated/0/StatusDownloader/story");


            // Replaces the stored count with the image total, as VideoFragment does with its video
            // total.
            mediaPreferences.setgallerycount(gallery.size());

        mMap = new ArrayList<>();

            // The running date starts as the current time in milliseconds, written as a decimal
            // string, and is passed to AppUtils.isSameDay together with each item's date.
            long currentT = System.currentTimeMillis();
            date = Long.toString(currentT);
            int i;

            int j = 0;

            collection = new ArrayList<>();
            List<MediaData> msortlist = new ArrayList<MediaData>();
            // every item is kept; collection holds those of the running date's day
            for (i = 0; i < gallery.size(); i++) {

                if (AppUtils.isSameDay(date, gallery.get(i).getDate())) {

                    collection.add(gallery.get(i));
                    msortlist.add(gallery.get(i));

                    mMap.add(gallery.get(i));

                } else {
                    j++;
                    collection = new ArrayList<>();
                    collection.add(gallery.get(i));
                    mMap.add(gallery.get(i));
                    // Later items are compared against this item's date.
                    date = gallery.get(i).getDate();


                }
                if (i == gallery.size() - 1) {


                }

            }

        System.out.println("here is the final size owngallery "+msortlist.size());
            System.out.println("here is the final size holderasdf "+mMap.size());
        return mMap;
    }







    /**
     * Shows the toolbar held in the shared static field, which belongs to the latest view created
     * by any instance.
     */
    public void visibleToolBar() {
        toolbar.setVisibility(View.VISIBLE);
    }



    @Override
    public void onResume() {
        super.onResume();
        // A new task starts on every resume, so returning to the screen rereads the folder; each
        // task runs getSortedMap off the main thread.
        new LoadTask().execute();








    }

    private class LoadTask extends AsyncTask<Void , Void, List<MediaData>> {
        public LoadTask() {
        }
        @Override
        protected List<MediaData> doInBackground(Void... voids) {
             return getSortedMap();

        }

        @Override
        protected void onPostExecute(List<MediaData> values) {
            super.onPostExecute(values);
            // A fragment left before the load finished has no screen to show it on.
            if (!isAdded()) return;

            GridLayoutManager loGridLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.dashboard_list_span));

            // A new adapter is built for each loaded list.
            adapterList = new GalleryAdapter(values, getActivity());
            recyclerView.setAdapter(adapterList);


            // An empty folder means the loop in getSortedMap never runs, so values is empty and
            // the label shows in place of images.
            if (values.size() == 0) {
                txt_noitem.setVisibility(View.VISIBLE);
            } else {
                txt_noitem.setVisibility(View.GONE);
            }
            System.out.println("here is the final size my gallery adap image "+values.size());
        }
    }
}
