/*
 * Builds a grid screen over the updated apps, with an inline adapter that inflates one card per
 * app and passes each image URL to one ImageLoader owned by the screen. Card size comes from the
 * screen width read once in onCreate. A tap starts a view intent on the app's link, and the up
 * arrow closes the screen.
 */
package com.midevex.couplephotosuit;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

// The updated apps of update.xml (AppConfig.updatedApps), image and name each; a tap opens the
// app's link.
public class UpdatedApps_Activity extends AppCompatActivity {
    /**
     * The list reference is taken when the activity object is constructed, so a later assignment
     * of a new list to AppConfig.updatedApps, as UpdateParser makes, is not seen by this screen.
     */
    ArrayList<AppItem> apps = AppConfig.updatedApps;
    ImageLoader imageLoader;
    int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        Toolbar toolbar = (Toolbar) findViewById(R.id.gridToolbar);
        toolbar.setTitle("More Apps");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // One loader per screen, so its memory cache lasts only as long as this screen.
        imageLoader = new ImageLoader(this);
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        GridView grid = (GridView) findViewById(R.id.grid);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return apps.size();
            }

            @Override
            public Object getItem(int position) {
                return apps.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Size is set only when a card is inflated, and recycled cards keep their
                    // square. It is a quarter of the screen width, for example 270 px on a 1080 px
                    // screen.
                    convertView = getLayoutInflater().inflate(R.layout.appincardview, parent, false);
                    ImageView image = (ImageView) convertView.findViewById(R.id.appimage);
                    image.getLayoutParams().width = screenWidth / 4;
                    image.getLayoutParams().height = screenWidth / 4;
                }
                // Called on every bind, recycled cards included, so the loader records the card's
                // new URL and ignores any result still coming for its old one.
                imageLoader.DisplayImage(apps.get(position).getImgUrl(),
                        (ImageView) convertView.findViewById(R.id.appimage));
                ((TextView) convertView.findViewById(R.id.appname)).setText(apps.get(position).getAppName());
                return convertView;
            }
        });
        // The position indexes the same list as the adapter, so a tap on cell 8 opens the ninth
        // app's link.
        grid.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(
                Intent.ACTION_VIEW, Uri.parse(apps.get(position).getAppUrl()))));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow finishes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
