// Stand-in for the maker's ad engine (not served): shows no ads; acts on the launch keyValue extra.
package app.adshandler;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.fcm.MapperUtils;
import app.server.v2.Slave;
import app.serviceprovider.Utils;

public class AHandler {

    public interface OnCacheFullAdLoaded {
        void onFullAdLoaded();

        void onFullAdFailed();
    }

    public View getBannerHeader(Activity activity) {
        return noAd(activity);
    }

    public View getBannerFooter(Activity activity) {
        return noAd(activity);
    }

    public View showNativeLarge(Activity activity) {
        return noAd(activity);
    }

    public void showFullAds(Activity activity, boolean isForce) {
        // No ads here.
    }

    public void v2CallOnBGLaunch(Activity activity) {
        // No ads here.
    }

    public void v2ManageAppExit(Activity activity) {
        // No ads here.
    }

    /**
     * No ad can load: reports the failure on the main thread after the caller's own code has run.
     */
    public void v2CallOnSplash(Activity activity, final OnCacheFullAdLoaded listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFullAdFailed();
            }
        });
    }

    /**
     * Acts on the keyValue extra the splash forwards: feedback, rate, share, remove ads.
     */
    public void v2CallonAppLaunch(Activity activity) {
        String value = activity.getIntent().getStringExtra(MapperUtils.keyValue);
        if (value == null) {
            return;
        }
        if (value.equalsIgnoreCase(MapperUtils.gcmFeedbackApp)) {
            new Utils().sendFeedback(activity);
        } else if (value.equalsIgnoreCase(MapperUtils.gcmRateApp)) {
            new PromptHander().ratee(activity, activity.getApplicationInfo().loadIcon(activity.getPackageManager()), false);
        } else if (value.equalsIgnoreCase(MapperUtils.gcmShareApp)) {
            new Utils().shareUrl(activity);
        } else if (value.equalsIgnoreCase(MapperUtils.gcmRemoveAds)) {
            if (!Slave.hasPurchased(activity)) {
                Toast.makeText(activity, "Purchase is not available in this build", Toast.LENGTH_LONG).show();
            }
        }
    }

    private View noAd(Activity activity) {
        View view = new LinearLayout(activity);
        view.setVisibility(View.GONE);
        return view;
    }
}
