package com.media.player.filter;

import java.io.File;
import java.io.FilenameFilter;

import app.media.model.FileExtensions;

/**
 * Accepts visible files whose name ends in one of the video extensions, in the case given there.
 */
public class VideoFileFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String name) {
        if (name.startsWith(".")) {
            return false;
        }
        for (String extension : FileExtensions.EXTENSIONS) {
            if (name.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }
}
