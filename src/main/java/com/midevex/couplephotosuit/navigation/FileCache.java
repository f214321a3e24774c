/*
 * Maps a URL to a file in one cache directory, chosen once in the constructor: a named folder on
 * external storage when it is mounted, otherwise the app's cache directory, created if it is
 * missing.
 */
package com.midevex.couplephotosuit.navigation;

import android.content.Context;

import java.io.File;

public class FileCache {

    private File cacheDir;

    public FileCache(Context context) {
        if (android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED))
            cacheDir = new File(
                    android.os.Environment.getExternalStorageDirectory(),
                    "XMLParseImgTxtTutorialCache");
        else
            cacheDir = context.getCacheDir();

        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public File getFile(String url) {

        // The name is the URL's hashCode in decimal, so URLs with equal hashes share one file and
        // a name can start with a minus sign.
        String filename = String.valueOf(url.hashCode());

        File f = new File(cacheDir, filename);
        return f;
    }

}
