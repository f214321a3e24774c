// Stand-in for the photo loader library's settings (no registry serves it): the app context.
package com.photo.loader.core;

import android.content.Context;

public class PhotoLoaderConfig {
    final Context context;

    private PhotoLoaderConfig(Context context) {
        this.context = context;
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public PhotoLoaderConfig build() {
            return new PhotoLoaderConfig(context);
        }
    }
}
