package com.ralrovo.statussaver.Activity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The story viewer opened from a tapped image card (extras "position" and "imageuri"). It is
 * NotificationStoryActivity under another name; ButterKnife binds it through
 * StoryShowCaseActivity_ViewBinding.
 */
public class StoryShowCaseActivity extends NotificationStoryActivity {

    /**
     * Turns the image list so the tapped image comes first and the others follow in their order,
     * looping like the main screen's picker; the walk then starts at 0 over every image.
     */
    @Override
    protected void onStoriesLoaded(ArrayList<File> list) {
        String path = new File(getIntent().getStringExtra("imageuri")).getAbsolutePath();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAbsolutePath().equals(path)) {
                Collections.rotate(list, -i);
                break;
            }
        }
        counter = 0;
        latestFiles = list.size();
    }
}
