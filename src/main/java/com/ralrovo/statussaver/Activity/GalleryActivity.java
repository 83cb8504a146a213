/*
 * Shows the media saved in a fixed story folder as a grid, with an empty-state message when there
 * is none. Each onResume starts a LoadTask: its background step calls getSortedMap, which asks
 * EffectManager for the folder's items, and its main-thread step builds a new GalleryAdapter and
 * toggles txt_noitem. Between onStart and onStop the activity is registered with EventBus, so a
 * sticky SimpleEvent with id 123123 triggers the same reload. The back key first leaves the
 * adapter's long-press selection mode and only finishes the activity on a later press.
 */
package com.ralrovo.statussaver.Activity;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adshandler.AHandler;

import com.ralrovo.statussaver.R;
import com.ralrovo.statussaver.adapter.GalleryAdapter;
import com.ralrovo.statussaver.helper.EffectManager;
import com.ralrovo.statussaver.helper.ImagesDetails;
import com.ralrovo.statussaver.helper.MediaData;
import com.ralrovo.statussaver.helper.MessageEvent;
import com.ralrovo.statussaver.helper.SimpleEvent;
import com.ralrovo.statussaver.pref.MediaPreferences;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GalleryActivity extends AppCompatActivity {
    /**
     * Static, so visibleToolBar acts on the toolbar set by whichever instance ran onCreate last.
     */
    private static Toolbar toolbar;
    public GalleryAdapter adapterList;
    private LinearLayout adsbanner;
    private ImageView back;
    private Context context;
    private ImageView delete;
    private ImageView delete_main;
    private boolean hideEmpty;
    /**
     * Replaced with a new list on every load, so it holds only the most recent folder contents.
     */
    private List<MediaData> mMap;
    private MediaPreferences mediaPreferences;
    private GridView recyclerView;
    private ImageView share;
    private ImageView share_main;
    private TextView txt_noitem;

    private ArrayList<ImagesDetails> savedImages = new ArrayList<>();
    private boolean showFooters = true;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.own_gallary);
        toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        toolbar.setTitle("App Gallery");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        share = (ImageView) findViewById(R.id.share);
        delete = (ImageView) findViewById(R.id.deleteimg);
        mediaPreferences = new MediaPreferences(this);
        recyclerView = (GridView) findViewById(R.id.gridview);
        txt_noitem=(TextView)findViewById(R.id.txt_noitem);
        share_main = (ImageView) findViewById(R.id.share_main);
        delete_main = (ImageView) findViewById(R.id.delete_main);
        adsbanner = (LinearLayout) findViewById(R.id.adsbanner);

        // The banner is added in onCreate, so it is added once per activity instance and not again
        // on each resume.
        adsbanner.addView(new AHandler().getBannerHeader(this));

        // Runs on every creation, so opening this screen always leaves this preference false.
        mediaPreferences.setisAppGallry(false);

    }



    /**
     * Runs on the LoadTask background thread. It keeps the order returned by EffectManager and
     * stores the item count in preferences. An empty folder gives an empty list and a stored count
     * of 0.
     */
    private List<MediaData> getSortedMap() {
        List<MediaData> mediaDataArrayList=EffectManager.getImageFromFolder(this,"/storage/emulated/0/StatusDownloader/story");

        mediaPreferences.setgallerycount(mediaDataArrayList.size());

        // A fresh list on each call keeps repeated resumes from appending the same items twice.
        this.mMap = new ArrayList<>();
        List<MediaData> savedImages = new ArrayList<>();
        int i=0;
        int size=mediaDataArrayList.size();
        while(i<size){
            savedImages.add(mediaDataArrayList.get(i));
            this.mMap.add(mediaDataArrayList.get(i));
            i++;
        }
        System.out.println("here is the final size owngallery "+savedImages.size());
        System.out.println("here is the final size holderasdf hereasgsajgkl "+this.mMap.size());
        return this.mMap;
    }

    public void visibleToolBar() {
        toolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Reloading on every resume picks up files added or removed while another screen was in front.
     */
    public void onResume() {
        super.onResume();
        new LoadTask().execute();

    }

    private class LoadTask extends AsyncTask<Void,Void,List<MediaData>>
    {

        @Override
        protected List<MediaData> doInBackground(Void... voids) {
            return getSortedMap();
        }

        @Override
        protected void onPostExecute(List<MediaData> mediaDataList) {
            super.onPostExecute(mediaDataList);
            // A new adapter is built for each load instead of updating the old one, so any
            // selection state held by the previous adapter is dropped.
            adapterList = new GalleryAdapter(mediaDataList, GalleryActivity.this);
            GridLayoutManager fbGridLayoutManager = new GridLayoutManager(GalleryActivity.this, getResources().getInteger(R.integer.dashboard_list_span));
            recyclerView.setAdapter(adapterList);
            // An empty result, for example a folder with no files, shows txt_noitem over the empty
            // grid; any items hide it again.
            if(mediaDataList.size()==0){
                txt_noitem.setVisibility(View.VISIBLE);
            }else{
                txt_noitem.setVisibility(View.GONE);
            }
            System.out.println("here is the final size my gallery adap image "+mediaDataList.size());
        }
    }

    public ImageView getbuttonshare() {
        return share_main;
    }

    public ImageView getbuttondlt() {
        return delete_main;
    }

    /**
     * While GalleryAdapter's static isLongPress flag is set, back clears selection mode and
     * returns false without calling super, so the activity stays open; otherwise it finishes and
     * super also handles the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        if (keyCode == KeyEvent.KEYCODE_BACK) {


            Log.d("GalleryActivity","Hello onKeyDown  "+GalleryAdapter.isLongPress);
            if (GalleryAdapter.isLongPress) {
                adapterList.setLongPress(false);
                return false;
            }else{
                finish();
            }


        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop so events are only delivered while the activity is
        // visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

        MessageEvent stickyEvent = EventBus.getDefault().getStickyEvent(MessageEvent.class);
        // Better check that an event was actually posted before
        if(stickyEvent != null) {
            // "Consume" the sticky event
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    /**
     * Sticky delivery means an event posted while the activity was stopped still arrives right
     * after registration in onStart, and MAIN_ORDERED queues it on the main thread.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent(SimpleEvent event) {
        System.out.println("main event data next " + event.getId());
        if (event.getId() == 123123){
            onResume();
            // Changing the id on the sticky event itself stops it from reloading again when it is
            // re-delivered at the next onStart: 123123 reloads once, then 768125 is ignored.
            event.setId(768125);
        }
    }
}
