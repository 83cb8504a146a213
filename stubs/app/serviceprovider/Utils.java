// Stand-in for the maker's service helpers (not served): privacy line, feedback mail, store links, share.
package app.serviceprovider;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Utils {

    /**
     * On the first run shows a privacy-policy line in the layout; later runs hide the layout.
     */
    public void showPrivacyPolicy(Activity activity, LinearLayout layout, boolean isFirstTime) {
        if (isFirstTime) {
            layout.removeAllViews();
            TextView text = new TextView(activity);
            text.setText("By tapping Start you agree to our Privacy Policy");
            layout.addView(text);
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    public void sendFeedback(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback: " + appName(activity));
        activity.startActivity(intent);
    }

    /**
     * The maker's developer id is not known here: searches the store for this app's package.
     */
    public void moreApps(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://search?q=" + activity.getPackageName())));
    }

    public void shareUrl(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Share " + appName(activity)));
    }

    private String appName(Activity activity) {
        return activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
    }
}
