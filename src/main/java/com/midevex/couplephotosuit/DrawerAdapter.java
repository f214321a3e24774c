/*
 * Binds DrawerItem rows to drawer_item views. It reuses the recycled view when the list offers
 * one, and sets the icon size, image and title on every call so a reused row never keeps another
 * row's data.
 */
package com.midevex.couplephotosuit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

// The drawer's rows, an icon and a title each, the icon sized from the screen width.
public class DrawerAdapter extends ArrayAdapter<DrawerItem> {
    private int iconSize;

    public DrawerAdapter(Context context, List<DrawerItem> items, int screenWidth, int screenHeight) {
        super(context, R.layout.drawer_item, items);
        // The icon is a tenth of the screen width, so a 1080 px wide screen gives 108 px icons,
        // and integer division drops any remainder.
        iconSize = screenWidth / 10;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.drawer_item,
                    parent, false);
        }
        DrawerItem item = getItem(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.drawerIcon);
        // Forces the icon into an iconSize square whatever size the layout file gives it.
        icon.getLayoutParams().width = iconSize;
        icon.getLayoutParams().height = iconSize;
        icon.setImageResource(item.getIcon());
        ((TextView) convertView.findViewById(R.id.drawerTitle)).setText(item.getTitle());
        return convertView;
    }
}
