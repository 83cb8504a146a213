/*
 * Lists the videos in a fixed story folder as a sectioned grid, with one section per run of
 * same-day items, and reacts to a local broadcast that can send the user to VideoActivity instead.
 * Each onResume registers mMessageReceiver for custom-event-name. If an earlier broadcast set
 * stopValue, it opens VideoActivity and clears the flag; otherwise it starts a LoadTask. That task
 * builds the section map off the main thread and then hands it, with a shared GridLayoutManager,
 * to a VideoGalleryAdapter. The receiver is unregistered in onDestroy.
 */
package com.ralrovo.statussaver.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrovo.statussaver.Activity.VideoActivity;
import com.ralrovo.statussaver.R;
import com.ralrovo.statussaver.adapter.VideoGalleryAdapter;
import com.ralrovo.statussaver.helper.EffectManager;
import com.ralrovo.statussaver.helper.ImagesDetails;
import com.ralrovo.statussaver.helper.MediaData;
import com.ralrovo.statussaver.pref.MediaPreferences;
import com.ralrovo.statussaver.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoFragment extends Fragment {
    private MediaPreferences mediaPreferences;
    private RecyclerView recyclerView;
    private ImageView back;
    private boolean hideEmpty;
    private ImageView share;
    private Context context;
    public VideoGalleryAdapter adapterList;
    private TextView txt_noitem;
    private ImageView delete;
    /**
     * Static and shared across instances; only visibleToolBar uses it, and it is not set as the
     * action bar here.
     */
    private static Toolbar toolbar;
    private ArrayList<ImagesDetails> savedImages = new ArrayList<>();
    private boolean showFooters = true;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept because onResume registers the broadcast receiver with this context.
        context=getActivity();
        View view = inflater.inflate(R.layout.video_fragment, container, false);
        toolbar = view.findViewById(R.id.toolbar_main);
        share = view.findViewById(R.id.share);
        delete = view.findViewById(R.id.deleteimg);
        mediaPreferences = new MediaPreferences(getActivity());
        recyclerView = view.findViewById(R.id.recycler_View);
        txt_noitem = view.findViewById(R.id.txt_noitem);
        return view;
    }

    /**
     * Keys are section numbers counting up from 0, and each section holds the items from one
     * change of day up to the next, in folder order. Example: take a, b, c where isSameDay is true
     * for a against the current time, false for b, and true for c against b's date. The map ends
     * as {0:[a], 1:[b, c]}.
     */
    private HashMap<Integer, List<MediaData>> getSortedMap() {
        String date;
        List<MediaData> gallery, collection;
        gallery = EffectManager.getVideoFromFolder(getActivity(),"/storage/emulated/0/StatusDownloader/story");

            System.out.println("m galler final list is hereqwqwqw "+gallery.size());
            // Stores the video total, so repeated loads give the same count.
            mediaPreferences.setgallerycount(gallery.size());
        HashMap<Integer, List<MediaData>> mMap = new HashMap<>();

            long currentT = System.currentTimeMillis();
            date = Long.toString(currentT);
            int i;

            int j = 0;

            collection = new ArrayList<>();
            List<MediaData> msortlist = new ArrayList<MediaData>();
            // group consecutive items by day into numbered sections
            for (i = 0; i < gallery.size(); i++) {

                // If the first item already differs from the current time's day, the empty
                // starting collection is stored as section 0, so that section can be empty.
                if (AppUtils.isSameDay(date, gallery.get(i).getDate())) {

                    collection.add(gallery.get(i));
                    msortlist.add(gallery.get(i));



                } else {
                    // The finished section is stored before j moves on; the map keeps this list
                    // object, which is why a new one is created next.
                    mMap.put(j, collection);
                    j++;
                    collection = new ArrayList<>();
                    collection.add(gallery.get(i));
                    date = gallery.get(i).getDate();


                }
                // No change of day follows the last section, so it is stored here; with no items
                // the loop never runs and the map stays empty.
                if (i == gallery.size() - 1) {

                    mMap.put(j, collection);
                }

            }
            System.out.println("here is the final size owngallery "+msortlist.size());
            System.out.println("here is the final size holder "+collection.size());

        return mMap;
    }



    public void visibleToolBar() {
        toolbar.setVisibility(View.VISIBLE);
    }



    @Override
    public void onResume() {
        super.onResume();
        // Broadcasts on custom-event-name reach mMessageReceiver, which only records the flag; the
        // flag takes effect at a later resume.
        LocalBroadcastManager.getInstance(context).registerReceiver(mMessageReceiver,
                new IntentFilter("custom-event-name"));


        // A true flag replaces this resume's reload with a jump to VideoActivity carrying video
        // set to "0"; clearing it lets the following resume load the grid again.
        if (stopValue) {
            startActivity(new Intent(getActivity(), VideoActivity.class).putExtra("video", "0"));

            stopValue = false;
        } else {
            new LoadTask().execute();
        }




    }

    /**
     * Public, so callers can unregister with a context of their own; onDestroy passes the host
     * activity.
     */
    public void unregister(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mMessageReceiver);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregister(getActivity());

    }

    /**
     * Package-private and false by default; mMessageReceiver writes it, and onResume reads and
     * clears it.
     */
    boolean stopValue;
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            Boolean message = intent.getBooleanExtra("message", false);
            System.out.println("12345 got the message "+message);
            // A broadcast without the extra reads as false, so it clears any pending jump.
            stopValue = message;
        }

    };

    private class LoadTask extends AsyncTask<Void , Void, HashMap<Integer, List<MediaData>>> {
        public LoadTask() {
        }
        @Override
        protected HashMap<Integer, List<MediaData>> doInBackground(Void... voids) {
            return getSortedMap();

        }

        @Override
        protected void onPostExecute(HashMap<Integer, List<MediaData>> values) {
            super.onPostExecute(values);
            // A fragment left before the load finished has no screen to show it on.
            if (!isAdded()) return;

            // The map size counts sections rather than videos, and it includes a possible empty
            // section 0.
            adapterList = new VideoGalleryAdapter(values, getActivity(),VideoFragment.this);

            // The same manager goes to both the RecyclerView and the adapter, so both use the one
            // span count from dashboard_list_span.
            GridLayoutManager loGridLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.dashboard_list_span));
            recyclerView.setLayoutManager(loGridLayoutManager);

            adapterList.setLayoutManager(loGridLayoutManager);
            // hideEmpty is never assigned in this class, so false is passed; showFooters is true.
            adapterList.shouldShowHeadersForEmptySections(hideEmpty);
            adapterList.shouldShowFooters(showFooters);
            recyclerView.setAdapter(adapterList);


            // Only an empty folder gives an empty map, because any item makes the loop store at
            // least one section.
            if (values.size() == 0) {
                txt_noitem.setVisibility(View.VISIBLE);
            } else {
                txt_noitem.setVisibility(View.GONE);
            }
            System.out.println("here is the final size my gallery adap "+values.size());

        }
    }
}
