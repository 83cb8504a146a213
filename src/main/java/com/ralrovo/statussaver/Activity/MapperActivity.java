/*
 * Acts as an invisible router that opens a screen based on the string extra stored under
 * MapperUtils.keyValue. Every branch finishes this activity and starts another screen. The
 * feedback, rate, share and remove-ads values are passed on unchanged to SplashActivityV3. A null
 * value, a value matching no case, or any exception thrown while routing all fall back to a plain
 * SplashActivityV3 launch. Only gcmAppLaunch waits, starting a campaign and opening
 * MainActivity_v2 two seconds later.
 */
package com.ralrovo.statussaver.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;

import app.adshandler.AHandler;
import app.campaign.CampaignHandler;
import app.fcm.MapperUtils;
import app.serviceprovider.Utils;

import com.ralrovo.statussaver.version_v2.main_v2.MainActivity_v2;

public class MapperActivity extends Activity {

    private AHandler aHandler;
    Intent intent;
    /**
     * The initial space is always overwritten in onCreate by getStringExtra, which yields null
     * when the extra is missing.
     */
    private String value = " ";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background keeps this short-lived routing screen from showing as a
        // visible flash.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        aHandler = new AHandler();
        // Called before any routing, so it runs for every value, including null.
        aHandler.v2CallOnBGLaunch(this);

        intent=getIntent();
        value=intent.getStringExtra(MapperUtils.keyValue);

        System.out.println("0643 key value "+value);

        // Any exception thrown by a branch is caught below and routed to the splash screen, so a
        // failed launch still lands somewhere.
        try {
            if (value != null) {
                // Matching ignores case, so a value such as the key in upper case selects the same
                // branch.
                if (value.equalsIgnoreCase(MapperUtils.LAUNCH_SPLASH)) {
                    // finish only marks this activity as finishing, so the startActivity call that
                    // follows still opens the next screen.
                    finish();
                    Intent intent = new Intent(MapperActivity.this, SplashActivityV3.class);
                    startActivity(intent);
                } else if (value.equalsIgnoreCase(MapperUtils.gcmAppLaunch)){
                    CampaignHandler.getInstance().initCampaign(MapperActivity.this,null);

                    // This activity stays open, with its transparent window, for the 2000 ms delay
                    // before it finishes and opens MainActivity_v2.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                            Intent intent = new Intent(MapperActivity.this, MainActivity_v2.class);
                            startActivity(intent);
                        }
                    },2000);
                } else if (value.equalsIgnoreCase(MapperUtils.gcmMoreApp)){
                    finish();
                    new Utils().moreApps(MapperActivity.this);
                } else if (value.equalsIgnoreCase(MapperUtils.gcmFeedbackApp)){
                    finish();
                    launchAppWithMapper(MapperUtils.gcmFeedbackApp);

                } else if (value.equalsIgnoreCase(MapperUtils.gcmRateApp)){
                    finish();
                    launchAppWithMapper(MapperUtils.gcmRateApp);

                } else if (value.equalsIgnoreCase(MapperUtils.gcmShareApp)) {
                    finish();
                    launchAppWithMapper(MapperUtils.gcmShareApp);
                }
                else if (value.equalsIgnoreCase(MapperUtils.gcmRemoveAds)) {
                    finish();
                    launchAppWithMapper(MapperUtils.gcmRemoveAds);
                }
                else if (value.equalsIgnoreCase(MapperUtils.APP_GALLERY)) {
                    finish();
                    startActivity(new Intent(MapperActivity.this, GalleryActivity.class));
                }
                else if (value.equalsIgnoreCase(MapperUtils.APP_SETTING)) {
                    finish();
                    startActivity(new Intent(MapperActivity.this, ActivitySetting.class));
                }

                else{
                    finish();
                    Intent intent = new Intent(MapperActivity.this, SplashActivityV3.class);
                    startActivity(intent);
                }
            }else{
                finish();
                Intent intent = new Intent(MapperActivity.this, SplashActivityV3.class);
                startActivity(intent);
            }
        }catch (Exception e){
            finish();
            Intent intent = new Intent(MapperActivity.this, SplashActivityV3.class);
            startActivity(intent);
        }
    }

    /**
     * Re-sends msg under the same key, so SplashActivityV3 receives the original action to handle.
     */
    private void launchAppWithMapper(String msg){
        Intent intent1 = new Intent(MapperActivity.this, SplashActivityV3.class).putExtra(MapperUtils.keyValue,msg);
        startActivity(intent1);
    }

}
