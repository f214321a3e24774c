/*
 * Robolectric tests of MainActivity as the launcher screen. They cover its toolbar, buttons and
 * seven drawer rows, where each row and menu item leads, the offline path, the banner and
 * analytics session across lifecycle calls, and the chain of runtime permission requests. They
 * check which intent the screen starts and which dialog it shows, read through Robolectric
 * shadows, and do not depend on served catalog data. Permission requests are answered by hand
 * through denyNext, because under Robolectric each request appears as an activity started for
 * result whose answer the test must supply.
 */
package com.midevex.couplephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.midevex.couplephotosuit.navigation.Load_apps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Drawer titles in row order: rows 0 to 5 open categories, and row 6 opens the store page.
     */
    static final String[] rows = {"LiveWallpapers", "Tools", "Suits", "Frames", "Games", "More Apps",
            "Rate Us"};
    /**
     * The app's own store page, expected from both the last drawer row and the like menu item.
     */
    static final String store = "market://details?id=com.midevex.couplephotosuit";

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void launcherShowsHomeScreen() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.midevex.couplephotosuit");
        MainActivity home = (MainActivity) Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals("Couple Photo Suit", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle());
        assertEquals("Start", home.findViewById(R.id.nstart).getContentDescription());
        assertEquals("More", home.findViewById(R.id.nmore).getContentDescription());
        ListView drawer = home.findViewById(R.id.left_drawer);
        assertEquals(rows.length, drawer.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            // Each row is bound with no recycled view, so the adapter inflates every row fresh.
            View row = drawer.getAdapter().getView(i, null, drawer);
            assertEquals(rows[i], ((TextView) row.findViewById(R.id.drawerTitle)).getText().toString());
            assertNotNull(((ImageView) row.findViewById(R.id.drawerIcon)).getDrawable());
        }
    }

    @Test
    public void startOpensSuitFramesAndMoreOpensUpdatedApps() {
        MainActivity home = start();
        home.findViewById(R.id.nstart).performClick();
        // Start leads to the frames grid of four cells, whose up arrow finishes it.
        Intent frames = shadowOf(home).getNextStartedActivity();
        PhotoSuiteFrames screen = Robolectric.buildActivity(PhotoSuiteFrames.class, frames).setup().get();
        assertEquals(4, ((GridView) screen.findViewById(R.id.grid)).getAdapter().getCount());
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
        home.findViewById(R.id.nmore).performClick();
        assertEquals(UpdatedApps_Activity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerRowsOpenCategoriesAndRateUs() {
        MainActivity home = start();
        ListView drawer = home.findViewById(R.id.left_drawer);
        // Each of the six category rows starts Load_apps and stores its own position in
        // AppCategories.selectedCategory.
        for (int i = 0; i < 6; i++) {
            drawer.performItemClick(null, i, i);
            assertEquals(Load_apps.class.getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            assertEquals(i, AppCategories.selectedCategory);
        }
        drawer.performItemClick(null, 6, 6);
        assertEquals(store, shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void menuOpensStorePages() {
        MainActivity home = start();
        shadowOf(home).clickMenuItem(R.id.more);
        assertEquals("market://search?q=pub:Sample+Studio", shadowOf(home).getNextStartedActivity().getDataString());
        shadowOf(home).clickMenuItem(R.id.action_like);
        assertEquals(store, shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void offlineDrawerAndMenuSayNoInternetAndBackCloses() {
        // Set before the screen is created, so the network is already gone during creation.
        Catalog.offline();
        MainActivity home = start();
        ((ListView) home.findViewById(R.id.left_drawer)).performItemClick(null, 0, 0);
        assertNoInternet();
        shadowOf(home).clickMenuItem(R.id.more);
        assertNoInternet();
        shadowOf(home).clickMenuItem(R.id.action_like);
        assertNoInternet();
        // Offline, no ad view is added to the banner frame.
        assertEquals(0, ((FrameLayout) home.findViewById(R.id.mainbanner)).getChildCount());
        // Offline, back finishes the screen at once, where online it only opens the exit dialog.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    static void assertNoInternet() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sorry No Internet Connection please try again later",
                shadowOf(dialog).getMessage().toString());
        // Reset so the next check cannot pass on this same dialog.
        ShadowAlertDialog.reset();
    }

    @Test
    public void bannerAndAnalyticsSession() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        FrameLayout banner = controller.get().findViewById(R.id.mainbanner);
        AdView ad = (AdView) banner.getChildAt(0);
        // The banner frame's first child is the ad view, whose text ends with the banner unit id.
        assertTrue(ad.getText().toString().endsWith("banner-unit-id"));
        assertEquals("start session MainActivity", lastAnalyticsLog());
        controller.pause().resume();
        // A pause and resume must not add a second ad view.
        assertEquals(1, banner.getChildCount());
        controller.pause().stop();
        // Stopping the screen ends the analytics session that starting it opened.
        assertEquals("end session MainActivity", lastAnalyticsLog());
    }

    static String lastAnalyticsLog() {
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FlurryAgent");
        // Takes the newest entry under the analytics tag; with no entries, the index of -1 would
        // throw.
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void permissionsChainAndDenialDialog() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        // Each denial moves the chain on in a fixed order: phone state, coarse location, then
        // storage. After the storage denial the permissions dialog appears.
        assertEquals(Manifest.permission.READ_PHONE_STATE, denyNext(home));
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, denyNext(home));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, denyNext(home));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("App requires permissions to work perfectly..!", shadowOf(dialog).getTitle());
        // The positive button opens this app's details page in system settings.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.midevex.couplephotosuit", settings.getDataString());

        // back from settings the storage check runs again
        controller.pause().resume();
        // Back from settings, storage is asked again. Denying it and pressing the negative button
        // finishes the screen.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, denyNext(home));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());

        // a later run asks for storage straight away
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, denyNext(start()));
    }

    @Test
    public void storageDenialAsksOnceMoreThenShowsTheDialog() {
        // With the rationale flag set for storage, the first two denials are phone state and
        // location. Storage is then asked twice, and after the second denial no request is pending
        // and the dialog shows.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        MainActivity home = start();
        denyNext(home);
        denyNext(home);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, denyNext(home));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, denyNext(home));
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        assertEquals("App requires permissions to work perfectly..!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    /** Answers the permission request the app made last with a denial, as the system does. */
    private static String denyNext(MainActivity home) {
        // Robolectric records the request as an intent started for result, carrying the requested
        // names. Taking it here means the next call answers the next request.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // The result holds a single denial, matching the one-name requests the app makes here, and
        // the name asked for is returned.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[]{PackageManager.PERMISSION_DENIED}));
        return names[0];
    }
}
