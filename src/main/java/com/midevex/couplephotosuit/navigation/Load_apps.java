/*
 * Shows one app category as two grids backed by the static MainActivity.pendingAppList and
 * newAppList. onCreate reads AppCategories.selectedCategory and clears both shared lists. If that
 * category's cache is filled, it copies the cache into the shared lists and binds the grids at
 * once. If the cache is empty and the device was online at start, it runs LoadAppsTask instead,
 * whose onPostExecute copies the parsed lists into the cache, so later visits skip the network,
 * and then binds the grids. Adapters and click listeners index the shared lists by position, and
 * getListViewSize sets each grid's height from its measured items.
 */
package com.midevex.couplephotosuit.navigation;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midevex.couplephotosuit.AppCategories;
import com.midevex.couplephotosuit.ConnectionChecker;
import com.midevex.couplephotosuit.ImageLoader;
import com.midevex.couplephotosuit.MainActivity;
import com.midevex.couplephotosuit.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

@SuppressLint("NewApi")
public class Load_apps extends AppCompatActivity {
    Toolbar toolbar;
    ImageView titleImage;
    LinearLayout scrollLinear;
    /**
     * Display size in pixels, read once in onCreate; it sets the header height, the scroll offset
     * and each tile's image size.
     */
    int screenWidth, screenHeight;
    GridView firstGrid, secondGrid;
    ImageLoader imageLoader;
    String feedUrl, secondFeedUrl;
    TextView categoryName;
    /**
     * Connectivity is sampled once in onCreate and not refreshed, so the feed load and every
     * onResume use the value from creation.
     */
    boolean isConnected;
    ConnectionChecker connectionDetector;
    FirstGridAdapter firstAdapter;
    SecondGridAdapter secondAdapter;
    /**
     * Feed addresses per category; onCreate copies the chosen pair into feedUrl and secondFeedUrl,
     * which LoadAppsTask reads off the UI thread.
     */
    String appsUrl = "https://feeds.example/apps.xml",
            lwp1Url = "https://feeds.example/lwp1.xml", lwp2Url = "https://feeds.example/lwp2.xml",
            tools2Url = "https://feeds.example/tools2.xml", tools1Url = "https://feeds.example/tools1.xml",
            pf1Url = "https://feeds.example/pf1.xml", pf2Url = "https://feeds.example/pf2.xml",
            ps2Url = "https://feeds.example/ps2.xml", ps1Url = "https://feeds.example/ps1.xml",
            gms1Url = "https://feeds.example/gms1.xml", gms2Url = "https://feeds.example/gms2.xml",
            newAppsUrl = "https://feeds.example/newapps.xml";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_apps);

        // set toolbar
        toolbar = (Toolbar) findViewById(R.id.loadToolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The home arrow enabled here is handled in onOptionsItemSelected, which finishes this
        // screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        imageLoader = new ImageLoader(this);
        connectionDetector = new ConnectionChecker(this);
        isConnected = connectionDetector.isConnectingToInternet();

        DisplayMetrics displaymetrics = new DisplayMetrics();
        Load_apps.this.getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics);

        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;

        titleImage = (ImageView) findViewById(R.id.title_image);
        scrollLinear = (LinearLayout) findViewById(R.id.scrollLinear);
        secondGrid = (GridView) findViewById(R.id.gridView2);
        firstGrid = (GridView) findViewById(R.id.gridview1);

        // layout image
        ViewGroup.LayoutParams titleParams = titleImage.getLayoutParams();
        // The header spans the full width and 1/2.2 of the height; a 1920 px tall screen gives
        // (int) 872.7 = 872 px.
        titleParams.width = screenWidth;
        titleParams.height = (int) (screenHeight / 2.2);

        // layout scroll view
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollLinear
                .getLayoutParams();
        // The list starts screenHeight/9 above the header's bottom, so it overlaps the header;
        // with 1920 px, 872.7 - 213 = 659.7, cast to 659. The /9 term is integer division, the
        // /2.2 term is not.
        params.setMargins(0, (int) ((screenHeight / 2.2) - (screenHeight / 9)), 0, 0);
        scrollLinear.setLayoutParams(params);


        firstGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bound check keeps a tap from throwing when the grid shows more tiles than
                // the shared list now holds; a valid tap opens the item's app URL with
                // ACTION_VIEW.
                if (position < MainActivity.pendingAppList.size()) {
                    Load_apps.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MainActivity.pendingAppList.get(position).getAppUrl())));
                }
            }
        });
        secondGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same rule for the second grid, over newAppList.
                if (position < MainActivity.newAppList.size()) {
                    Load_apps.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MainActivity.newAppList.get(position).getAppUrl())));
                }
            }
        });
        categoryName = (TextView) findViewById(R.id.categiryName);

        // The adapters hold no data; they read the static lists on every call. Both lists are
        // cleared first because they are static, outlive this screen and may still hold a previous
        // category's items.
        firstAdapter = new FirstGridAdapter();
        secondAdapter = new SecondGridAdapter();
        MainActivity.pendingAppList.clear();
        MainActivity.newAppList.clear();

        // selectedCategory is expected to be 0 to 5; any other value leaves the label and header
        // image unset and both grids unbound.
        switch (AppCategories.selectedCategory) {
            case 0:
                categoryName.setText("Live Wallpapers");
                // The cache counts as empty only when both lists are empty. Offline, no task runs
                // and the grids stay unbound.
                if (AppCategories.lwpFirstList.size() == 0 && AppCategories.lwpSecondList.size() == 0) {
                    this.feedUrl = lwp1Url;
                    this.secondFeedUrl = lwp2Url;
                    if (isConnected)
                        new LoadAppsTask().execute("");
                } else {
                    MainActivity.pendingAppList.addAll(AppCategories.lwpFirstList);
                    MainActivity.newAppList.addAll(AppCategories.lwpSecondList);

                    // Adapters must be set before getListViewSize, which returns early when a grid
                    // has no adapter.
                    firstGrid.setAdapter(firstAdapter);
                    secondGrid.setAdapter(secondAdapter);
                    getListViewSize(firstGrid);
                    getListViewSize(secondGrid);
                }
                titleImage.setImageResource(R.drawable.applivewallpaper);
                break;
            case 1:
                categoryName.setText("Tools");
                if (AppCategories.toolsFirstList.size() == 0 && AppCategories.toolsSecondList.size() == 0) {
                    // Tools puts tools2Url into the first grid and tools1Url into the second;
                    // Photo Suits below does the same with ps2Url and ps1Url.
                    this.feedUrl = tools2Url;
                    this.secondFeedUrl = tools1Url;
                    if (isConnected)
                        new LoadAppsTask().execute("");
                } else {
                    MainActivity.pendingAppList.addAll(AppCategories.toolsFirstList);
                    MainActivity.newAppList.addAll(AppCategories.toolsSecondList);
                    firstGrid.setAdapter(firstAdapter);
                    secondGrid.setAdapter(secondAdapter);
                    getListViewSize(firstGrid);
                    getListViewSize(secondGrid);
                }
                titleImage.setImageResource(R.drawable.apptools);
                break;
            case 2:
                categoryName.setText("Photo Suits");
                if (AppCategories.suitsFirstList.size() == 0 && AppCategories.suitsSecondList.size() == 0) {
                    this.feedUrl = ps2Url;
                    this.secondFeedUrl = ps1Url;
                    if (isConnected)
                        new LoadAppsTask().execute("");
                } else {
                    MainActivity.pendingAppList.addAll(AppCategories.suitsFirstList);
                    MainActivity.newAppList.addAll(AppCategories.suitsSecondList);
                    firstGrid.setAdapter(firstAdapter);
                    secondGrid.setAdapter(secondAdapter);
                    getListViewSize(firstGrid);
                    getListViewSize(secondGrid);
                }
                titleImage.setImageResource(R.drawable.appsuits);
                break;
            case 3:
                categoryName.setText("Photo Frames");
                if (AppCategories.framesFirstList.size() == 0 && AppCategories.framesSecondList.size() == 0) {
                    this.feedUrl = pf1Url;
                    this.secondFeedUrl = pf2Url;
                    if (isConnected)
                        new LoadAppsTask().execute("");
                } else {
                    MainActivity.pendingAppList.addAll(AppCategories.framesFirstList);
                    MainActivity.newAppList.addAll(AppCategories.framesSecondList);
                    firstGrid.setAdapter(firstAdapter);
                    secondGrid.setAdapter(secondAdapter);
                    getListViewSize(firstGrid);
                    getListViewSize(secondGrid);
                }
                titleImage.setImageResource(R.drawable.appphotoframes);
                break;
            case 4:
                categoryName.setText("Games");
                if (AppCategories.gamesFirstList.size() == 0 && AppCategories.gamesSecondList.size() == 0) {
                    this.feedUrl = gms1Url;
                    this.secondFeedUrl = gms2Url;
                    if (isConnected)
                        new LoadAppsTask().execute("");
                } else {
                    MainActivity.pendingAppList.addAll(AppCategories.gamesFirstList);
                    MainActivity.newAppList.addAll(AppCategories.gamesSecondList);
                    firstGrid.setAdapter(firstAdapter);
                    secondGrid.setAdapter(secondAdapter);
                    getListViewSize(firstGrid);
                    getListViewSize(secondGrid);
                }
                titleImage.setImageResource(R.drawable.appgames);
                break;
            case 5:
                categoryName.setText("More Apps");
                // More Apps has one feed and one cache list; secondFeedUrl stays unset, and
                // LoadAppsTask skips the second parser for category 5.
                if (AppCategories.moreAppsList.size() == 0) {
                    this.feedUrl = appsUrl;
                    if (isConnected)
                        new LoadAppsTask().execute("");
                } else {
                    // Split by position: the first four items go to the top grid and the rest to
                    // the second, so 10 cached items give 4 and 6, and 3 items give 3 and 0.
                    for (int i = 0; i < AppCategories.moreAppsList.size(); i++) {
                        if (i < 4) {
                            MainActivity.pendingAppList.add(AppCategories.moreAppsList.get(i));
                        } else {
                            MainActivity.newAppList.add(AppCategories.moreAppsList.get(i));
                        }
                    }
                    firstGrid.setAdapter(firstAdapter);
                    secondGrid.setAdapter(secondAdapter);
                    getListViewSize(firstGrid);
                    getListViewSize(secondGrid);
                }
                titleImage.setImageResource(R.drawable.appmoreapps_select);
                break;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home arrow finishes this screen; the item is still passed to super, and super's
        // result is returned.
        if (item.getItemId() == android.R.id.home) {

            finish();

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sums the natural heights of all items, adds one pixel per gap between them, halves the total
     * and sets it as the grid's height. Each item comes from getView with a null convertView, so
     * every tile is inflated once more just for measuring. Static, so it reads nothing from the
     * activity beyond the grid passed in.
     */
    public static void getListViewSize(GridView myListView) {
        ListAdapter myListAdapter = myListView.getAdapter();
        if (myListAdapter == null) {
            // nothing to measure
            return;
        }
        // measure every item to get the total height
        int totalHeight = 0;
        for (int size = 0; size < myListAdapter.getCount(); size++) {
            View listItem = myListAdapter.getView(size, null, myListView);
            listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Measuring with an unspecified spec gives each item its natural size. The later
            // measure(0, 0) passes the same value, since an unspecified spec of size 0 equals 0.
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            listItem.layout(0, 0, listItem.getMeasuredWidth(), listItem.getMeasuredHeight());
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        // apply the computed height to the grid
        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        // Example: 6 items of 400 px give ((6 - 1) * 1 + 2400) / 2 = 1202 px; with no items the
        // height becomes (-1 + 0) / 2 = 0.
        params.height = ((myListAdapter.getCount() - 1) * 1 + totalHeight) / 2;
        myListView.setLayoutParams(params);
        // print height of adapter on log
        Log.i("height of listItem:", String.valueOf(totalHeight));
    }

    /**
     * Reads MainActivity.pendingAppList live on each call, so refilling or replacing that static
     * list changes what the grid shows once it is rebound. getItem returns the position itself,
     * not an AppItem.
     */
    private class FirstGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return MainActivity.pendingAppList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // View-holder pattern: inflate and look up the children only for new views, while
            // recycled views bring their holder in the tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.appincardview,
                        parent, false);
                holder = new ViewHolder();

                holder.image = (ImageView) convertView
                        .findViewById(R.id.appimage);
                // The image is made square at a third of the screen width, so 1080 px gives 360
                // px. This is set only when the view is inflated and kept when it is recycled.
                holder.image.getLayoutParams().width = screenWidth / 3;
                holder.image.getLayoutParams().height = screenWidth / 3;
                holder.name = (TextView) convertView
                        .findViewById(R.id.appname);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Tiles are filled only when the list holds at least four items; with fewer, the
            // inflated view is returned without an image or name.
            if (MainActivity.pendingAppList != null && MainActivity.pendingAppList.size() >= 4) {
                imageLoader.DisplayImage(MainActivity.pendingAppList.get(position).getImgUrl().toString()
                        , holder.image);
                holder.name.setText(MainActivity.pendingAppList.get(position).getAppName());
            }

            return convertView;
        }

        class ViewHolder {
            ImageView image;
            TextView name;
        }
    }

    /**
     * Works like FirstGridAdapter, including the four-item rule, but reads
     * MainActivity.newAppList.
     */
    private class SecondGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return MainActivity.newAppList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.appincardview,
                        parent, false);
                holder = new ViewHolder();

                holder.image = (ImageView) convertView
                        .findViewById(R.id.appimage);
                holder.image.getLayoutParams().width = screenWidth / 3;
                holder.image.getLayoutParams().height = screenWidth / 3;
                holder.name = (TextView) convertView
                        .findViewById(R.id.appname);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (MainActivity.newAppList != null && MainActivity.newAppList.size() >= 4) {
                imageLoader.DisplayImage(MainActivity.newAppList.get(position).getImgUrl().toString()
                        , holder.image);
                holder.name.setText(MainActivity.newAppList.get(position).getAppName());
            }

            return convertView;
        }

        class ViewHolder {
            ImageView image;
            TextView name;
        }
    }

    /**
     * AsyncTask runs onPreExecute on the UI thread, doInBackground on a worker thread and
     * onPostExecute back on the UI thread. The parsers write into the static shared lists instead
     * of returning data, and onPostExecute reads those lists.
     */
    public class LoadAppsTask extends AsyncTask<String, Void, Boolean> {
        ProgressDialog progressDialog;

        @Override
        protected Boolean doInBackground(String... args) {
            boolean result = false;
            try {
                // feedUrl and secondFeedUrl must be set in onCreate before execute; XmlAppParser
                // fills MainActivity.pendingAppList through its newList.
                new XmlAppParser().parseXmlData(feedUrl);
                // Category 5 has a single feed; its split into two grids happens in onPostExecute.
                if (AppCategories.selectedCategory != 5) new NewAppsParser().parseXmlData(secondFeedUrl);
                result = true;
            } catch (Exception e) {
                result = false;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // the screen was destroyed while loading (e.g. rotated): a screen created again runs
            // its own task, which fills the lists and closes its own dialog
            if (getSupportFragmentManager().isDestroyed()) {
                return;
            }
            // Each case appends to the category's cache. onCreate starts this task only when that
            // cache was empty, so appending adds no duplicates.
            switch (AppCategories.selectedCategory) {
                case 0: {
                    AppCategories.lwpFirstList.addAll(MainActivity.pendingAppList);
                    AppCategories.lwpSecondList.addAll(MainActivity.newAppList);
                    break;
                }
                case 1: {
                    AppCategories.toolsFirstList.addAll(MainActivity.pendingAppList);
                    AppCategories.toolsSecondList.addAll(MainActivity.newAppList);
                    break;
                }
                case 2: {
                    AppCategories.suitsFirstList.addAll(MainActivity.pendingAppList);
                    AppCategories.suitsSecondList.addAll(MainActivity.newAppList);
                    break;
                }
                case 3: {
                    AppCategories.framesFirstList.addAll(MainActivity.pendingAppList);
                    AppCategories.framesSecondList.addAll(MainActivity.newAppList);
                    break;
                }
                case 4: {
                    AppCategories.gamesFirstList.addAll(MainActivity.pendingAppList);
                    AppCategories.gamesSecondList.addAll(MainActivity.newAppList);
                    break;
                }
                // moreAppsList keeps every parsed item. Items from index 4 on go to newAppList,
                // which was cleared in onCreate, and pendingAppList is then rebuilt from the first
                // four. For example, 10 parsed items give 4 in the top grid and 6 in the second.
                case 5: {
                    AppCategories.moreAppsList.addAll(MainActivity.pendingAppList);
                    for (int i = 4; i < MainActivity.pendingAppList.size(); i++) {
                        MainActivity.newAppList.add(MainActivity.pendingAppList.get(i));
                    }
                    // The clear must come after the copy loop, which reads pendingAppList.
                    // moreAppsList holds its own copy of the elements, so refilling from it still
                    // works.
                    MainActivity.pendingAppList.clear();
                    for (int i = 0; i < 4 && i < AppCategories.moreAppsList.size(); i++) {
                        MainActivity.pendingAppList.add(AppCategories.moreAppsList.get(i));
                    }
                    break;
                }
            }
            // The dialog exists because AsyncTask always runs onPreExecute before this method.
            progressDialog.dismiss();
            // Rebinding makes the grids read the refilled lists, and the heights are then measured
            // from the bound adapters.
            firstGrid.setAdapter(firstAdapter);
            secondGrid.setAdapter(secondAdapter);
            getListViewSize(firstGrid);
            getListViewSize(secondGrid);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user waits until onPostExecute dismisses the dialog.
            progressDialog = new ProgressDialog(Load_apps.this);
            progressDialog.setTitle("Loading..!");
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    private void loadBannerAd() {
        // Any failure while creating or loading the banner is swallowed, leaving the screen
        // without an ad.
        try {
            // one banner for the screen's life; later resumes keep it
            if (((FrameLayout) findViewById(R.id.banner)).getChildCount() > 0) {
                return;
            }
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            // The ad unit id comes from the banner_id string resource.
            adView.setAdUnitId(this.getResources().getString(R.string.banner_id));

            FrameLayout adContainer =
                    (FrameLayout) findViewById(R.id.banner);
            adContainer.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume using the connectivity sampled in onCreate; the child check in
        // loadBannerAd keeps it to one banner.
        if (isConnected) {
            loadBannerAd();
        }
    }
}
