package com.ralrovo.statussaver.helper;

import android.os.Handler;
import android.os.Looper;

import com.ralrovo.statussaver.interfaces.HelperListener;
import com.ralrovo.statussaver.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists WhatsApp's status folder (images and .mp4 videos, newest first) on a background thread
 * and hands the list to the listener on the main thread. A missing or empty folder gives an empty
 * list.
 */
public class FilesHelper {
    private final HelperListener listener;

    public FilesHelper(HelperListener listener) {
        this.listener = listener;
    }

    public void loadHelper() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<File> files = listStatuses();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onHelperFinished(files);
                    }
                });
            }
        }).start();
    }

    private static ArrayList<File> listStatuses() {
        ArrayList<File> statuses = new ArrayList<>();
        File[] files = new File(AppUtils.WHATSAPP_STATUS_DIR).listFiles();
        if (files != null) {
            for (File file : files) {
                // ".nomedia" matches none of these endings.
                String name = file.getName();
                if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".JPG")
                        || name.endsWith(".mp4")) {
                    statuses.add(file);
                }
            }
        }
        Collections.sort(statuses, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return statuses;
    }
}
