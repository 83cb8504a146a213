// Stand-in for the maker's campaign engine (not served): does nothing.
package app.campaign;

import android.app.Activity;

public class CampaignHandler {
    private static CampaignHandler instance;

    public static CampaignHandler getInstance() {
        if (instance == null) {
            instance = new CampaignHandler();
        }
        return instance;
    }

    public void initCampaign(Activity activity, Object listener) {
        // No campaign server here.
    }
}
