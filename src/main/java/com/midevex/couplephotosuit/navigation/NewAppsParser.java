/*
 * Gives XmlAppParser a fresh list that is also stored in MainActivity.newAppList. Each call
 * replaces that static list rather than adding to it.
 */
package com.midevex.couplephotosuit.navigation;

import com.midevex.couplephotosuit.AppItem;
import com.midevex.couplephotosuit.MainActivity;

import java.util.ArrayList;

// Reads a second feed, of the same format, into MainActivity.newAppList.
public class NewAppsParser extends XmlAppParser {

    @Override
    protected ArrayList<AppItem> newList() {
        return MainActivity.newAppList = new ArrayList<>();
    }
}
