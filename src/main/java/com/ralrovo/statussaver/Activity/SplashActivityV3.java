/*
 * Runs the splash screen and opens MainActivity_v2 once, along one of two paths chosen by the
 * GCMPreferences first-time flag. On first run the image fades in, and the start layout appears
 * when the animation ends. Tapping it launches and clears the flag. On later runs the logo fades
 * in, and the first of three triggers launches: an ad-loaded callback, an ad-failed callback or a
 * 6-second timer. The appLaunch flag lets only the first call to launchApp start the next screen,
 * and appLaunch(Class, boolean) forwards a recognized notification keyValue extra.
 */
package com.ralrovo.statussaver.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.adshandler.AHandler;
import app.campaign.CampaignHandler;
import app.fcm.GCMPreferences;
import app.fcm.MapperUtils;
import app.serviceprovider.Utils;

import com.ralrovo.statussaver.R;
import com.ralrovo.statussaver.version_v2.main_v2.MainActivity_v2;

public class SplashActivityV3 extends AppCompatActivity {
    RelativeLayout layoutStart;

    private ImageView imageView;
    private Animation animation;
    private GCMPreferences mPreference;

    private android.os.Handler handler;
    /**
     * Guard shared by every launch trigger; it is reset in onCreate and set to true by launchApp
     * and onDestroy, so later triggers do nothing.
     */
    private boolean appLaunch = false;

    /**
     * Kept in a field because removeCallbacks removes posts by identity, so the failure callback
     * and onDestroy can cancel this same instance.
     */
    private Runnable launchRunnable = new Runnable() {
        @Override
        public void run() {
            launchApp();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_firebase);
        appLaunch = false;


        imageView = findViewById(R.id.imageView);
        AHandler mAgencyHandler = new AHandler();

        // Both outcomes launch only when this is not the first run; on first run the user must tap
        // the start layout instead.
        mAgencyHandler.v2CallOnSplash(SplashActivityV3.this, new AHandler.OnCacheFullAdLoaded() {
            @Override
            public void onFullAdLoaded() {
                if (!mPreference.isFirsttime()){
                    launchApp();
                }
            }

            @Override
            public void onFullAdFailed() {
                if (!mPreference.isFirsttime()) {
                    launchApp();
                    // Once the failure path has launched, the pending 6-second post is dropped so
                    // it never runs launchApp again.
                    try {
                        if (handler != null)
                            handler.removeCallbacks(launchRunnable);
                    }catch (Exception e){
                        System.out.println("exception splash 1 "+e);
                    }
                }
            }
        });


        CampaignHandler.getInstance().initCampaign(SplashActivityV3.this, null);

        mPreference = new GCMPreferences(SplashActivityV3.this);

        animation = AnimationUtils.loadAnimation(this, R.anim.fade_in_splash);
        layoutStart = findViewById(R.id.layoutStart);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // On first run the start button stays hidden until the fade-in has finished.
                if (mPreference.isFirsttime()) {
                    layoutStart.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        layoutStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchApp();
                // Clearing the flag after the tap means the next start takes the timed, ad-driven
                // path.
                mPreference.setFirstTime(false);
            }
        });
        if (mPreference.isFirsttime()) {
            imageView.setAnimation(animation);
        } else {
            findViewById(R.id.imageView).setVisibility(View.GONE);
            ImageView logo = findViewById(R.id.Logo);
            logo.setVisibility(View.VISIBLE);
            logo.setAnimation(animation);
            layoutStart.setVisibility(View.GONE);

            // Fallback launch after 6000 ms in case neither ad callback arrives first.
            handler = new android.os.Handler();
            handler.postDelayed(launchRunnable, 6000);
        }

        LinearLayout linearLayout = findViewById(R.id.layout_tnc);
        // Passes whether this is the first run along with the container for the terms layout.
        new Utils().showPrivacyPolicy(SplashActivityV3.this, linearLayout, mPreference.isFirsttime());

        LinearLayout ads = findViewById(R.id.adsbanner);
        ads.addView(new AHandler().getBannerHeader(SplashActivityV3.this));
    }

    private void launchApp() {

        System.out.println(
                "1241 app launch logs " + appLaunch
        );

        if (appLaunch == false) {
            appLaunch = true;
            appLaunch(MainActivity_v2.class, true);
            // Finishing removes the splash from the back stack, so Back from the main screen does
            // not return here.
            finish();
        }
    }

    /**
     * A keyValue extra is forwarded only when it matches one of four mapper values, ignoring case;
     * any other value opens the screen without it.
     */
    private void appLaunch(Class<?> clazz, boolean isSplash) {
        String keyValue = getIntent().getStringExtra(MapperUtils.keyValue);
        try {
            if (keyValue != null) {

                if (keyValue.equalsIgnoreCase(MapperUtils.gcmFeedbackApp)) {
                    launchAppWithMapper(clazz, MapperUtils.keyValue, MapperUtils.gcmFeedbackApp, isSplash);
                } else if (keyValue.equalsIgnoreCase(MapperUtils.gcmRateApp)) {
                    launchAppWithMapper(clazz, MapperUtils.keyValue, MapperUtils.gcmRateApp, isSplash);
                } else if (keyValue.equalsIgnoreCase(MapperUtils.gcmShareApp)) {
                    launchAppWithMapper(clazz, MapperUtils.keyValue, MapperUtils.gcmShareApp, isSplash);
                } else if (keyValue.equalsIgnoreCase(MapperUtils.gcmRemoveAds)) {
                    launchAppWithMapper(clazz, MapperUtils.keyValue, MapperUtils.gcmRemoveAds, isSplash);
                } else {
                    this.startActivity(new Intent(this, clazz).putExtra("splashBoolean", isSplash));
                }
            } else {
                Intent mainIntent = new Intent(this, clazz).putExtra("splashBoolean", isSplash);
                this.startActivity(mainIntent);
            }
        } catch (Exception ignored) {
            // Any exception while matching the extra falls back to a plain launch that carries
            // only splashBoolean.
            Intent mainIntent = new Intent(this, clazz).putExtra("splashBoolean", isSplash);
            this.startActivity(mainIntent);
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving before the launch: neither the 6-second fallback nor a late ad callback opens
        // the main screen afterwards.
        appLaunch = true;
        if (handler != null)
            handler.removeCallbacks(launchRunnable);
        super.onDestroy();
    }

    private void launchAppWithMapper(Class<?> clazz, String key, String gcmValue, boolean isSplash) {
        // The target screen receives the mapper key with its matched value plus splashBoolean.
        Intent mainIntent = new Intent(this, clazz).putExtra(key, gcmValue).putExtra("splashBoolean", isSplash);
        this.startActivity(mainIntent);
    }

}
