package com.ralrovo.statussaver.interfaces;

import java.io.File;
import java.util.ArrayList;

/**
 * Told the status files that FilesHelper found, on the main thread.
 */
public interface HelperListener {
    void onHelperFinished(ArrayList<File> files);
}
