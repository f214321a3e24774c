// Stand-in for the photo loader library (no registry serves it): one instance holding its config.
package com.photo.loader.core;

public class PhotoLoader {
    private static final PhotoLoader instance = new PhotoLoader();
    private PhotoLoaderConfig config;

    public static PhotoLoader getInstance() {
        return instance;
    }

    public void init(PhotoLoaderConfig config) {
        this.config = config;
    }
}
