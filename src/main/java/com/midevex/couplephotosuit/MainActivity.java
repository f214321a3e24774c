/*
 * Runs the app's launch screen. initViews builds the layout, sizes views from the screen's pixel
 * dimensions, wires the navigation drawer, two animated buttons and the toolbar menu, and, when
 * online, starts two background tasks that parse remote XML app lists. Those tasks fill static
 * lists and AppConfig fields on the main thread when they finish, and the exit dialog later reads
 * the first four entries of appList. On Android 6.0 and later, runtime permission requests are
 * chained through onRequestPermissionsResult: phone state, then coarse location, then storage. A
 * settings screen is offered when storage stays denied. onResume adds a banner ad once and
 * re-checks storage after a settings visit, while onStart and onStop open and close an analytics
 * session.
 */
package com.midevex.couplephotosuit;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midevex.couplephotosuit.navigation.Load_apps;
import com.midevex.couplephotosuit.navigation.NewAppsParser;
import com.midevex.couplephotosuit.navigation.UpdateParser;
import com.midevex.couplephotosuit.navigation.XmlAppParser;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Launch activity; onCreate only calls initViews, so every view lookup, size and listener is set
 * up there, and exit(), onBackPressed and the menu rely on the fields it fills.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Assigned in initViews after the background tasks have been started; loadBannerAd passes it
     * to AppConfig.dpToPx, which is safe because onResume always follows onCreate.
     */
    static Context appContext;
    /**
     * Display size in pixels, read from DisplayMetrics in initViews; as static ints they stay 0
     * until the first initViews call, and exit() derives all dialog sizes from them.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Static, so it outlives a single activity instance; AppListLoadTask replaces its contents,
     * and exit() reads its first four entries for names, icons and store links.
     */
    public static ArrayList<AppItem> appList = new ArrayList<AppItem>();
    /**
     * Reset to a fresh empty list in initViews just before AppListLoadTask starts; the task copies
     * whatever it holds at completion into appList.
     */
    public static ArrayList<AppItem> pendingAppList = new ArrayList<AppItem>();
    /**
     * Copied into AppConfig.extraApps only when it holds at least 8 entries; a shorter list leaves
     * extraApps as it was.
     */
    public static ArrayList<AppItem> newAppList = new ArrayList<AppItem>();
    public static boolean flag = false;
    public static int unusedIndex;
    /**
     * Ties the toolbar's burger icon to drawerLayout; created in initViews and synced there once.
     */
    private ActionBarDrawerToggle drawerToggle;
    public static DrawerLayout drawerLayout;
    Toolbar toolbar;
    ListView drawerList;
    RelativeLayout sideView;
    RelativeLayout headerView;
    TextView appNameText;
    ImageView circleView;
    ConnectionChecker cd;
    /**
     * Connectivity as last checked: set in initViews and refreshed only on a drawer click, so the
     * menu, the back key, the exit dialog and the banner act on this cached value rather than a
     * fresh check.
     */
    boolean isOnline;
    public String[] tabTitles = {"Frames", "Album"};
    String pendingAction = "SelectImage";
    final Handler mainHandler = new Handler();
    Typeface typeface;
    int retryCount = 0;
    private ImageView moreView;
    private ImageView startView;

    // Internet Connection required Dialouge
    public void no_Internet_Dialouge() {
        AlertDialog.Builder alertDialogBuilder;
        // From Lollipop on, the Material alert theme is passed explicitly; older versions fall
        // back to the default dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialogBuilder = new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
        }
        alertDialogBuilder.setMessage("Sorry No Internet Connection please try again later");
        // Both buttons only dismiss the dialog, so the user stays on the current screen whichever
        // is pressed.
        alertDialogBuilder.setPositiveButton("Ok", (dialog, id) -> dialog.dismiss());
        alertDialogBuilder.setNegativeButton("Cancel", (dialog, id) ->
                dialog.dismiss());
        alertDialogBuilder.create();
        alertDialogBuilder.show();
    }

    // Async Task for loading Apps list from network

    public static class UpdateCheckTask extends AsyncTask<String, Void, Boolean> {

        /**
         * Static nested task, so it holds no reference to the activity; its only output is what
         * UpdateParser and onPostExecute leave in AppConfig.
         */
        @Override
        protected Boolean doInBackground(String... params) {
            // Stays false if the parse throws, because the empty catch swallows the exception and
            // falls through to the return.
            boolean result = false;
            try {
                UpdateParser updateParser = new UpdateParser();
                updateParser.parseXmlData("https://catalog.example/update.xml");
                result = true;
            } catch (Exception e) {

            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Runs on the main thread whatever the result was; updateAvailable is raised only when
            // 8 or more entries are present, e.g. 7 entries leaves it unchanged, and nothing here
            // ever sets it back to false.
            if (AppConfig.updatedApps.size() >= 8) {
                AppConfig.updateAvailable = true;
                Log.e("   Size  ", "" + AppConfig.updatedApps.size());

            }
        }

    }

    /**
     * Inner task that fetches the main app list and the new-apps list one after the other on a
     * background thread, then publishes them on the main thread.
     */
    public class AppListLoadTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {

            // Becomes true only when both parses return without throwing; if the first one throws,
            // the second is never attempted.
            boolean result = false;
            try {
                XmlAppParser xmlParser = new XmlAppParser();
                xmlParser.parseXmlData("https://catalog.example/pf2.xml");
                NewAppsParser newAppsParser = new NewAppsParser();
                newAppsParser.parseXmlData("https://catalog.example/newapps.xml");
                result = true;
            } catch (Exception e) {

            }

            // The result is passed on to onPostExecute but is not consulted there; the lists are
            // copied either way.
            return result;
        }


        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the main thread. appList is replaced by the contents of pendingAppList, so a
            // screen created again (e.g. rotated) does not add the same apps twice.
            super.onPostExecute(result);
            if (pendingAppList != null) {
                appList.clear();
                appList.addAll(pendingAppList);
            }
            // Eight entries is the minimum for replacing AppConfig.extraApps; with fewer, the
            // previously held extraApps stay in place.
            if (newAppList != null && newAppList.size() >= 8) {
                AppConfig.extraApps.clear();
                AppConfig.extraApps.addAll(newAppList);
            }
        }
    }

    /**
     * Exit dialog and the size budget it is laid out in; rebuilt on every exit() call, so each
     * call inflates a fresh dialog.
     */
    private Dialog exitdialog;
    private int dialogWidth;
    private int dialogHeight;
    ImageLoader imageLoader;
    /**
     * Shared pulsing animation created in initViews; exit() starts it on four views, so exit()
     * must run after initViews has built it.
     */
    public static Animation anim;

    // VIEWS CREATION OF EXIT REVIEW DIALOG
    public void exit() {
        // Builds the exit dialog: sizes each section from the screen, fills four app tiles from
        // appList, attaches store links only when online, and shows it as non-cancelable.
        exitdialog = new Dialog(MainActivity.this);
        exitdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitdialog.setContentView(R.layout.exit_layout);
        // Example on a 1080x1920 screen: dialogWidth = 1080 - 108 = 972 and dialogHeight = 1920 -
        // 80 = 1840.
        dialogWidth = screenWidth - screenWidth / 10;
        dialogHeight = screenHeight - screenHeight / 24;
        imageLoader = new ImageLoader(getApplicationContext());
        LinearLayout ll = (LinearLayout) exitdialog.findViewById(R.id.exitlinear);
        // With dialogHeight 1840: (int)(1840 / 1.4) = 1314 px.
        ll.getLayoutParams().height = (int) (dialogHeight / 1.4);
        LinearLayout ll1 = (LinearLayout) exitdialog.findViewById(R.id.linear442);
        ll1.getLayoutParams().width = dialogWidth;
        // Integer division happens first: 1840 / 10 = 184, and 1840 / 11 = 167; 167 * 4.5 = 751.5,
        // truncated to 751, so the height is 935.
        ll1.getLayoutParams().height = (dialogHeight / 10) + (int) (((dialogHeight / 11) * 4.5));
        LinearLayout ll2 = (LinearLayout) exitdialog.findViewById(R.id.linear22);
        ll2.getLayoutParams().width = dialogWidth;
        // With 1840 / 11 = 167 this gives 1002 px; the truncated 167 is also the base unit for the
        // rows below.
        ll2.getLayoutParams().height = ((dialogHeight / 11) * 6);
        RelativeLayout rl1 = (RelativeLayout) exitdialog.findViewById(R.id.real12);
        rl1.getLayoutParams().width = dialogWidth;
        // (int)(167 * 1.5) = 250 px for each of the two header rows.
        rl1.getLayoutParams().height = (int) ((dialogHeight / 11) * 1.5);
        RelativeLayout rl2 = (RelativeLayout) exitdialog.findViewById(R.id.real22);
        rl2.getLayoutParams().width = dialogWidth;
        rl2.getLayoutParams().height = (int) ((dialogHeight / 11) * 1.5);
        View v = exitdialog.findViewById(R.id.view2);
        v.getLayoutParams().width = dialogWidth;
        v.getLayoutParams().height = (dialogHeight / 11);
        final ImageView img1 = (ImageView) exitdialog.findViewById(R.id.firstImage);
        // Square tiles, a third of the dialog width less 20 px: 972 / 3 - 20 = 304 px on the
        // example screen.
        img1.getLayoutParams().width = (dialogWidth / 3) - 20;
        img1.getLayoutParams().height = (dialogWidth / 3) - 20;
        final ImageView img2 = (ImageView) exitdialog.findViewById(R.id.secondImage);
        img2.getLayoutParams().width = (dialogWidth / 3) - 20;
        img2.getLayoutParams().height = (dialogWidth / 3) - 20;
        final ImageView img3 = (ImageView) exitdialog.findViewById(R.id.thirdImage);
        img3.getLayoutParams().width = (dialogWidth / 3) - 20;
        img3.getLayoutParams().height = (dialogWidth / 3) - 20;
        final ImageView img4 = (ImageView) exitdialog.findViewById(R.id.fourthImage);
        img4.getLayoutParams().width = (dialogWidth / 3) - 20;
        img4.getLayoutParams().height = (dialogWidth / 3) - 20;
        Button exitButton = (Button) exitdialog.findViewById(R.id.exitImage);
        // Buttons are 972 / 4 = 243 px wide and 972 / 6 = 162 px high on the example screen.
        exitButton.getLayoutParams().width = dialogWidth / 4;
        exitButton.getLayoutParams().height = (dialogWidth / 6);
        Button cancelButton = (Button) exitdialog.findViewById(R.id.cancelImage);
        cancelButton.getLayoutParams().width = (dialogWidth / 4);
        cancelButton.getLayoutParams().height = (dialogWidth / 6);
        img1.startAnimation(anim);
        img2.startAnimation(anim);
        img3.startAnimation(anim);
        img4.startAnimation(anim);
        final TextView firstText = (TextView) exitdialog.findViewById(R.id.firstText);
        final TextView secondText = (TextView) exitdialog.findViewById(R.id.secondText);
        final TextView thirdText = (TextView) exitdialog.findViewById(R.id.thirdText);
        final TextView fourthText = (TextView) exitdialog.findViewById(R.id.fourthText);
        // Names, icons and click targets are filled only when at least four entries exist; with
        // fewer, the tiles keep whatever the layout defines.
        if (appList != null && appList.size() >= 4) {
            firstText.setText(appList.get(0).getAppName());
            secondText.setText(appList.get(1).getAppName());
            thirdText.setText(appList.get(2).getAppName());
            fourthText.setText(appList.get(3).getAppName());
        }
        if (appList != null && appList.size() >= 4) {
            // Each of the first four icon URLs is handed to imageLoader with its matching tile
            // view.
            imageLoader.DisplayImage(appList.get(0).getImgUrl().toString(), img1);
            imageLoader.DisplayImage(appList.get(1).getImgUrl().toString(), img2);
            imageLoader.DisplayImage(appList.get(2).getImgUrl().toString(), img3);
            imageLoader.DisplayImage(appList.get(3).getImgUrl().toString(), img4);
            img1.startAnimation(anim);
            img2.startAnimation(anim);
            img3.startAnimation(anim);
            img4.startAnimation(anim);
        }
        // Uses the cached isOnline; offline, the tiles show but have no click listener.
        if (isOnline) {
            if (appList != null && appList.size() >= 4) {
                img1.setOnClickListener(v1 -> {
                    // Checks the size again at click time, because the static list can be cleared
                    // and refilled by AppListLoadTask while the dialog is open.
                    if (appList != null && appList.size() >= 1) {
                        MainActivity.this.startActivity(new Intent(
                                Intent.ACTION_VIEW, Uri.parse(appList.get(0).getAppUrl())));
                    }
                });
                img2.setOnClickListener(v1 -> {
                    if (appList != null && appList.size() >= 2) {
                        MainActivity.this.startActivity(new Intent(
                                Intent.ACTION_VIEW, Uri.parse(appList.get(1).getAppUrl())));
                    }
                });
                img3.setOnClickListener(v1 -> {
                    if (appList != null && appList.size() >= 3) {
                        MainActivity.this.startActivity(new Intent(
                                Intent.ACTION_VIEW, Uri.parse(appList.get(2).getAppUrl())));
                    }
                });
                img4.setOnClickListener(v1 -> {
                    if (appList != null && appList.size() >= 4) {
                        MainActivity.this.startActivity(new Intent(
                                Intent.ACTION_VIEW, Uri.parse(appList.get(3).getAppUrl())));
                    }
                });
            }
        }
        // Cancel only dismisses, so the user stays on this screen.
        cancelButton.setOnClickListener(v1 -> exitdialog.dismiss());
        // Dismissing before finish() keeps the dialog from outliving its activity's window.
        exitButton.setOnClickListener(v1 -> {
            exitdialog.dismiss();
            finish();
        });
        // Back key and outside touches cannot close it; only the two buttons can.
        exitdialog.setCancelable(false);
        exitdialog.show();
    }

    /**
     * Called on every onResume while online; only the first call adds an AdView to mainbanner,
     * which then stays for the screen's life. The try/catch keeps a missing view or ad setup
     * failure from crashing the screen.
     */
    private void loadBannerAd() {
        // admob banner management
        try {
            if (((FrameLayout) findViewById(R.id.mainbanner)).getChildCount() > 0) {
                return;
            }
            // The ad container is given a height of 5 dp via AppConfig.dpToPx.
            RelativeLayout bannerAdContainer = (RelativeLayout) this
                    .findViewById(R.id.mainbannerplace);
            bannerAdContainer.getLayoutParams().height = AppConfig.dpToPx(5,
                    appContext);
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            // Ad unit id comes from the banner_id string resource, so it can change without any
            // code change.
            adView.setAdUnitId(getResources().getString(R.string.banner_id));
            FrameLayout frameLayout = (FrameLayout) this
                    .findViewById(R.id.mainbanner);
            frameLayout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

        } catch (Exception e) {

        }
    }

    public boolean checkPermission() {
        // Below Android 6.0, permissions are granted at install, so the method reports true
        // without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Returns true only when WRITE_EXTERNAL_STORAGE is already granted; otherwise it asks
            // and returns false, and the answer arrives later in onRequestPermissionsResult under
            // requestStorage.
            if (ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission
                    .WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Log.e("checkPermission", "checkPermission iffffffff");

                    // Both branches make the same request and differ only in the log line, so the
                    // rationale check has no effect on what happens.
                    ActivityCompat.requestPermissions(MainActivity.this,
                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            requestStorage);

                } else {
                    Log.e("checkPermission", "checkPermission elseeeeeeeeeeeeeee");
                    // No explanation needed, we can request the permission.

                    ActivityCompat.requestPermissions(MainActivity.this,
                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            requestStorage);

                    // requestStorage is an
                    // app-defined int constant. The callback method gets the
                    // result of the request.
                }
                return false;

            } else {

                return true;
            }
        } else {
            return true;
        }
    }

    public void initViews() {
        // Must come first, because every findViewById below looks up views in this layout.
        setContentView(R.layout.activity_main);
        AppConfig.startupState = 1;
        cd = new ConnectionChecker(this);
        // Connectivity is sampled once here; later code reads this cached flag.
        isOnline = cd.isConnectingToInternet();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Private preferences file holding the first-run marker.
            prefs = getSharedPreferences("com.midevex.sharedpreferencevalues", Context.MODE_PRIVATE);

            firstRun = prefs.getBoolean("firstRun", false);
            // The missing key reads as false, so the first launch takes this branch; commit()
            // writes the marker synchronously before the request, and later launches go straight
            // to checkPermission.
            if (firstRun == false) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("firstRun", true);
                editor.commit();
                // Only an ungranted phone permission starts the chain; its result leads to the
                // location request and then to checkPermission. If phone state is already granted
                // on a first launch, no request is made and storage is not asked for until a later
                // launch.
                boolean hasPermission = (ContextCompat.checkSelfPermission(getApplicationContext(),
                        android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
                if (!hasPermission) {

                    ActivityCompat.requestPermissions(MainActivity.this,
                            new String[]{android.Manifest.permission.READ_PHONE_STATE},
                            requestPhone);

                }
            } else {
                checkPermission();
            }
        }
        // Scales from 100% to 90% around the view's center in 300 ms, then reverses, repeating
        // forever, so each full pulse takes 600 ms.
        anim = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
                Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        anim.setDuration(300);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        // Both tasks start only when online; offline, appList keeps whatever earlier instances
        // left in it.
        if (isOnline) {
            // A fresh list is assigned before the task starts, so the task never publishes entries
            // left over from an earlier run.
            pendingAppList = new ArrayList<AppItem>();

            new AppListLoadTask().execute("");
            new UpdateCheckTask().execute("");

        }
        appContext = this;
        // Pixel size of the default display; it feeds every size calculation below and those in
        // exit().
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        moreView = (ImageView) findViewById(R.id.nmore);
        startView = (ImageView) findViewById(R.id.nstart);
        // On a 1080-px-wide screen: (int)(1080 / 2.3) = 469 px wide and (int)(1080 / 3.8) = 284 px
        // high for each button.
        moreView.getLayoutParams().width = (int) (screenWidth / 2.3);
        startView.getLayoutParams().width = (int) (screenWidth / 2.3);
        moreView.getLayoutParams().height = (int) (screenWidth / 3.8);
        startView.getLayoutParams().height = (int) (screenWidth / 3.8);
        // The start button slides in from one side and the more button from the other, both
        // starting as soon as the layout appears.
        Animation animationone = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_left);
        startView.startAnimation(animationone);
        Animation animationtwo = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_right);
        moreView.startAnimation(animationtwo);
        // Opens UpdatedApps_Activity without checking connectivity.
        moreView.setOnClickListener(v -> {
            Intent intent = new Intent(MainActivity.this, UpdatedApps_Activity.class);
            MainActivity.this.startActivity(intent);
        });
        // Entry point into the frame editor, PhotoSuiteFrames.
        startView.setOnClickListener(v -> {
            Intent intent = new Intent(MainActivity.this, PhotoSuiteFrames.class);
            MainActivity.this.startActivity(intent);

        });
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(Color.WHITE);
        // Alpha 150 of 255 makes the toolbar background partly transparent over the content.
        toolbar.getBackground().setAlpha(150);

        setSupportActionBar(toolbar);
        // Needs setSupportActionBar first, because getSupportActionBar returns the toolbar that
        // was just installed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        sideView = (RelativeLayout) findViewById(R.id.sideview);
        // The drawer panel takes two thirds of the width, e.g. 1080 - 360 = 720 px; the header
        // takes a third of the height and the circle image a third of the width.
        sideView.getLayoutParams().width = screenWidth - screenWidth / 3;
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        headerView = (RelativeLayout) findViewById(R.id.headerview);
        headerView.getLayoutParams().height = screenHeight / 3;
        circleView = (ImageView) findViewById(R.id.circleview);
        circleView.getLayoutParams().height = screenWidth / 3;
        circleView.getLayoutParams().width = screenWidth / 3;
        appNameText = (TextView) findViewById(R.id.appNameNav);
        appNameText.setTypeface(typeface);
        appNameText.setText(getResources().getString(R.string.app_name));
        // Calls invalidateOptionsMenu on open and close so the menu is prepared again for the new
        // drawer state.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close) {
            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu(); // creates call to
                // onPrepareOptionsMenu()
            }

            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu(); // creates call to
                // onPrepareOptionsMenu()
            }
        };

        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.setDrawerIndicatorEnabled(true); // set burger icon
        // Aligns the burger icon with the drawer's current open or closed state.
        drawerToggle.syncState();

        drawerList = (ListView) findViewById(R.id.left_drawer);

        // The insertion order fixes the click positions 0 to 6: index 5 is More Apps and index 6
        // is Rate Us.
        List<DrawerItem> drawerItems = new ArrayList<DrawerItem>();
        // adding item with title and icon
        drawerItems.add(new DrawerItem("LiveWallpapers",
                R.drawable.livewallpaper));
        drawerItems.add(new DrawerItem("Tools", R.drawable.tools));
        drawerItems.add(new DrawerItem("Suits", R.drawable.suit));
        drawerItems.add(new DrawerItem("Frames", R.drawable.frames1));
        drawerItems.add(new DrawerItem("Games", R.drawable.games_icon));
        drawerItems.add(new DrawerItem("More Apps", R.drawable.moreapps));
        drawerItems.add(new DrawerItem("Rate Us", R.drawable.rateus));

        DrawerAdapter arrayAdapter = new DrawerAdapter(this,
                drawerItems, screenWidth, screenHeight);
        drawerList.setAdapter(arrayAdapter);

        drawerList
                .setOnItemClickListener((parent, view, position, rowId) -> {
                    // Connectivity is re-sampled on each drawer click, which also updates the flag
                    // used by the menu and the back key.
                    isOnline = cd.isConnectingToInternet();
                    drawerLayout.closeDrawers();

                    if (!isOnline) {
                        if (position == 7) {
                            finish();
                        } else {
                            no_Internet_Dialouge();
                        }
                    } else {
                        // The index is stored in AppCategories.selectedCategory before any
                        // navigation; every position other than 6 and 7 opens Load_apps, which
                        // sees that index.
                        AppCategories.selectedCategory = position;
                        if (position != 6 && position != 7) {
                            Intent in = new Intent(MainActivity.this,
                                    Load_apps.class);
                            MainActivity.this.startActivity(in);
                        } else if (position == 6) {
                            MainActivity.this.startActivity(new Intent(
                                    Intent.ACTION_VIEW, Uri.parse("market://details?id="
                                    + getPackageName())));
                        } else {
                            exit();
                        }

                    }

                });

    }

    @Override
    public void onBackPressed() {
        // Online, the exit dialog is shown instead of closing; offline, the screen closes at once,
        // based on the cached flag.
        if (isOnline) {
            exit();
        } else {
            finish();
        }
    }

    SharedPreferences prefs;
    boolean firstRun;
    /**
     * Request codes for the permission chain; as private final ints initialized with constants,
     * they are compile-time constants and so can serve as case labels in
     * onRequestPermissionsResult.
     */
    private final int requestStorage = 0;
    private final int requestLocation = 1;
    private final int requestPhone = 2;
    /**
     * Limits the silent re-request after a storage denial to one per activity instance; it resets
     * when the activity is recreated.
     */
    public boolean rationaleShown = false;
    /**
     * Set when a permission dialog button is pressed; onResume sees it, clears it and runs
     * checkPermission once more.
     */
    boolean returnFromSettings = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup is done in initViews.
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is
        // present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.more) {
            if (isOnline) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri
                        .parse("market://search?q=pub:Sample+Studio"));
                startActivity(intent);

            } else {
                no_Internet_Dialouge();
            }
            return true;
        }

        if (id == R.id.action_like) {
            if (isOnline) {
                MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id="
                                + getPackageName())));

            } else {
                no_Internet_Dialouge();
            }
            return true;
        }

        // Anything else, including the drawer toggle's home button, is passed on to the
        // superclass.
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[]
            grantResults) {
        switch (requestCode) {
            // A granted storage request needs no action; only a denial or a cancelled request,
            // where grantResults is empty, goes into the handling below.
            case requestStorage: {

                // If request is cancelled, the result arrays are empty.
                if (!(grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

                    // Rationale is true after a plain denial, so the request is repeated once; a
                    // further denial shows the dialog. When it is false after a denial, the system
                    // will not show the prompt again, and the only route left is the app settings
                    // screen.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // The first denial during this instance's life asks again at once; the
                        // second one shows the settings dialog.
                        if (!rationaleShown) {
                            rationaleShown = true;
                            ActivityCompat.requestPermissions(MainActivity.this,
                                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    requestStorage);
                        } else {

                            AlertDialog.Builder alert = new AlertDialog.Builder(this);
                            alert.setCancelable(false);
                            alert.setTitle("App requires permissions to work perfectly..!");
                            alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Flags the visit so that onResume re-checks storage when the
                                    // user comes back from settings.
                                    returnFromSettings = true;
                                    dialog.cancel();

                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                                    // NEW_TASK starts the settings screen in its own task,
                                    // separate from this app's stack.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);


                                }
                            });
                            alert.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    returnFromSettings = true;
                                    finish();
                                }
                            });
                            alert.show();


                        }


                    } else {
                        AlertDialog.Builder alert = new AlertDialog.Builder(this);
                        alert.setCancelable(false);
                        alert.setTitle("App requires permissions to work perfectly..!");
                        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                returnFromSettings = true;

                                dialog.cancel();

                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);


                            }
                        });
                        alert.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                returnFromSettings = true;

                                finish();
                            }
                        });
                        alert.show();

                    }
                }
                // Returns straight away, skipping the break the other cases use; there is nothing
                // left to do after the switch.
                return;
            }

            // Once the location answer arrives, either way, the chain moves on to the storage
            // check.
            case requestLocation: {
                checkPermission();

                break;
            }
            case requestPhone:

                // After the phone-state answer, either way, location is requested only if it is
                // not granted yet; if it already is, the chain stops and storage is not asked for
                // on this pass.
                if (!(ContextCompat.checkSelfPermission(getApplicationContext(),
                        android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]
                            {android.Manifest.permission.ACCESS_COARSE_LOCATION}, requestLocation);
                }

                break;
        }
    }

    /**
     * Runs after onCreate and after every return to this screen, such as coming back from the
     * settings screen.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (isOnline) {
            loadBannerAd();
        }
        // Cleared before checkPermission, so a fresh request that pauses and resumes the activity
        // does not trigger it a second time.
        if (returnFromSettings) {
            returnFromSettings = false;
            checkPermission();

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Opens an analytics session keyed by the Flurry_Id resource; onStop ends it, so the two
        // calls pair up each time the screen becomes visible.
        FlurryAgent.onStartSession(this, getString(R.string.Flurry_Id));
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

}
