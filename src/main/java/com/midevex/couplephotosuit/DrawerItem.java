/*
 * An immutable pair of a row title and a drawable resource id, read by DrawerAdapter when it binds
 * a row.
 */
package com.midevex.couplephotosuit;

// A drawer row: its title and icon.
public class DrawerItem {
    private String title;
    private int icon;

    public DrawerItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
