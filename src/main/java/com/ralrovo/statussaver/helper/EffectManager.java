package com.ralrovo.statussaver.helper;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reads a saved-media folder as MediaData, newest first. A missing folder gives an empty list.
 */
public class EffectManager {

    /** The folder's .jpg images and .mp4 videos. */
    public static List<MediaData> getImageFromFolder(Context context, String folder) {
        return getFromFolder(folder, ".jpg", ".mp4");
    }

    /** The folder's .mp4 videos. */
    public static List<MediaData> getVideoFromFolder(Context context, String folder) {
        return getFromFolder(folder, ".mp4");
    }

    private static List<MediaData> getFromFolder(String folder, String... endings) {
        ArrayList<File> found = new ArrayList<>();
        File[] files = new File(folder).listFiles();
        if (files != null) {
            for (File file : files) {
                for (String ending : endings) {
                    if (file.getName().endsWith(ending)) {
                        found.add(file);
                        break;
                    }
                }
            }
        }
        Collections.sort(found, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        // An ArrayList: GalleryAdapter casts the list back to one.
        ArrayList<MediaData> media = new ArrayList<>();
        for (File file : found) {
            media.add(new MediaData(file.getAbsolutePath(), Long.toString(file.lastModified())));
        }
        return media;
    }
}
