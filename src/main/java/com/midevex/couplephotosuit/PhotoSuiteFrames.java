/*
 * Shows the frame drawables in a GridView, each cell a square a third of the screen wide. The
 * toolbar's up arrow closes the screen. The grid uses an inline BaseAdapter over the static frames
 * array, so the cell count, the item for a position and the image shown all come from the same
 * array index, and position 2 is always frame3.
 */
package com.midevex.couplephotosuit;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

// The suit frames screen: the frames in a grid.
public class PhotoSuiteFrames extends AppCompatActivity {
    /**
     * Array order is grid order, and adding a drawable here adds a cell with no other change.
     */
    static final int[] frames = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3,
            R.drawable.frame4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        Toolbar toolbar = (Toolbar) findViewById(R.id.gridToolbar);
        toolbar.setTitle("Suit Frames");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // On a 1080 px wide screen each cell is 360 by 360. Integer division drops the remainder,
        // so a 1081 px screen also gives 360.
        final int size = getResources().getDisplayMetrics().widthPixels / 3;

        GridView grid = (GridView) findViewById(R.id.grid);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return frames.length;
            }

            @Override
            public Object getItem(int position) {
                return frames[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled cell when given one. The cast holds because this grid only
                // ever hands back views this adapter made.
                ImageView frame = convertView == null ? new ImageView(PhotoSuiteFrames.this)
                        : (ImageView) convertView;
                frame.setLayoutParams(new GridView.LayoutParams(size, size));
                frame.setScaleType(ImageView.ScaleType.FIT_CENTER);
                frame.setImageResource(frames[position]);
                return frame;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow arrives as android.R.id.home and finishes this screen, returning to the one
        // beneath it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
