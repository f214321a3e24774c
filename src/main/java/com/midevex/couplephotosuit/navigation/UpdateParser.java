/*
 * Gives XmlAppParser a fresh list that is also stored in AppConfig.updatedApps. Each call replaces
 * the static list, and screens holding the old one keep it.
 */
package com.midevex.couplephotosuit.navigation;

import com.midevex.couplephotosuit.AppConfig;
import com.midevex.couplephotosuit.AppItem;

import java.util.ArrayList;

// Reads the updated-apps feed, of the same format, into AppConfig.updatedApps.
public class UpdateParser extends XmlAppParser {

    @Override
    protected ArrayList<AppItem> newList() {
        return AppConfig.updatedApps = new ArrayList<>();
    }
}
