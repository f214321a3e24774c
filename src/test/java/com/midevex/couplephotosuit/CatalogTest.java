/*
 * Robolectric tests of the catalog screens. Each test starts from the sample feeds with emptied
 * static lists, starts MainActivity and waits for its startup loads. It then checks the lists the
 * feeds fill, the exit dialog, the drawer categories, the updated-apps screen and ImageLoader's
 * caches. Because the lists are static, every expectation depends on Catalog.serve having cleared
 * them first. Pointing catalog.root at an empty temporary folder mid-test shows that later views
 * come from kept lists or caches rather than from fetched feeds.
 */
package com.midevex.couplephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.midevex.couplephotosuit.navigation.Load_apps;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Runs before each test, so every test sees the sample feeds and empty static lists.
     */
    @Before
    public void serveSampleFeeds() throws Exception {
        Catalog.serve(null);
    }

    /**
     * setup creates, starts and resumes the screen, which starts its background loads; settle then
     * waits for them and runs what they post.
     */
    private MainActivity startLoaded() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Catalog.settle();
        return home;
    }

    /** Whether a view shows a loaded image: the placeholder is 32 px wide, the sample images more. */
    static boolean loaded(ImageView view) {
        Drawable shown = view.getDrawable();
        // The placeholder is a bitmap too, so width rather than type tells a loaded image apart.
        // An image 32 px wide or less would read as not loaded.
        return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getWidth() > 32;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void startupLoadFillsTheCatalogLists() throws Exception {
        startLoaded();
        // The sample feeds hold six main apps, eight new apps and nine updated apps.
        assertEquals(6, MainActivity.appList.size());
        assertEquals("Photo Frame 1", MainActivity.appList.get(0).getAppName());
        assertEquals("https://catalog.example/images/app1.png", MainActivity.appList.get(0).getImgUrl());
        assertEquals(8, AppConfig.extraApps.size());
        assertEquals(9, AppConfig.updatedApps.size());
        assertTrue(AppConfig.updateAvailable);
    }

    @Test
    public void missingOrBrokenFeedsLeaveTheListsAsTheyWere() throws Exception {
        File root = folder.getRoot();
        // An update.xml that is not XML must leave updatedApps empty and updateAvailable false,
        // and must not close the home screen.
        Files.write(new File(root, "update.xml").toPath(), "not xml".getBytes());
        // The five-entry second live-wallpaper feed is served as newapps.xml, so that feed parses
        // but gives a count other than the usual eight.
        String five = new String(Files.readAllBytes(new File("stubs/catalog/files/lwp2.xml").toPath()));
        Files.write(new File(root, "newapps.xml").toPath(), five.getBytes());
        System.setProperty("catalog.root", root.getPath());
        AppItem kept = new AppItem();
        // A marker entry: the assertions below show a five-entry newapps.xml fills newAppList
        // while extraApps keeps only this one entry.
        AppConfig.extraApps.add(kept);

        MainActivity home = startLoaded();
        // The folder has no main feed, so appList stays empty.
        assertTrue(MainActivity.appList.isEmpty());
        assertEquals(5, MainActivity.newAppList.size());
        assertEquals(1, AppConfig.extraApps.size());
        assertTrue(AppConfig.updatedApps.isEmpty());
        assertFalse(AppConfig.updateAvailable);
        assertFalse(home.isFinishing());
        home.onBackPressed();
        // With appList empty the exit dialog still opens, with its first name blank.
        assertEquals("", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.firstText)).getText().toString());
    }

    @Test
    public void exitDialogShowsFourAppsAndItsButtonsWork() throws Exception {
        MainActivity home = startLoaded();
        // Back does not finish the screen; it opens the exit dialog naming the first four appList
        // entries.
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] texts = {R.id.firstText, R.id.secondText, R.id.thirdText, R.id.fourthText};
        for (int i = 0; i < 4; i++) {
            assertEquals("Photo Frame " + (i + 1), text(dialog.getWindow().getDecorView(), texts[i]));
        }
        ImageView fourth = dialog.findViewById(R.id.fourthImage);
        // Waits for the fourth image to download, then the click opens that app's store link.
        Catalog.waitFor(() -> loaded(fourth));
        fourth.performClick();
        assertEquals("market://details?id=com.sample.pf24", shadowOf(home).getNextStartedActivity().getDataString());

        // Cancel closes the dialog and keeps the screen; a second back reopens it, and exit
        // finishes the screen.
        dialog.findViewById(R.id.cancelImage).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exitImage).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void drawerCategoriesShowBothGridsAndKeepThem() throws Exception {
        // Drawer rows 0 to 5 map in order to these titles, first-grid names and second-grid
        // counts, and every first grid holds four apps.
        String[] names = {"Live Wallpapers", "Tools", "Photo Suits", "Photo Frames", "Games", "More Apps"};
        String[] firstApps = {"Live Wallpaper 1", "Utility 1", "Suit Editor 1", "Frame Maker 1", "Game 1", "Sample App 1"};
        String[] secondApps = {"Wallpaper Pack 1", "Tool 1", "Photo Suit 1", "Photo Frame 1", "Puzzle 1", "Sample App 5"};
        int[] secondCounts = {5, 4, 5, 6, 5, 5};
        MainActivity home = startLoaded();
        ListView drawer = home.findViewById(R.id.left_drawer);
        for (int i = 0; i < 6; i++) {
            drawer.performItemClick(null, i, i);
            // Replays the intent the drawer started into a new Load_apps, which shows the category
            // the click stored in AppCategories.selectedCategory.
            Load_apps screen = Robolectric.buildActivity(Load_apps.class,
                    shadowOf(home).getNextStartedActivity()).setup().get();
            Catalog.settle();
            assertEquals(names[i], text(screen.getWindow().getDecorView(), R.id.categiryName));
            assertGrid(screen, R.id.gridview1, 4, firstApps[i]);
            assertGrid(screen, R.id.gridView2, secondCounts[i], secondApps[i]);
        }
        // a second visit shows the kept lists, with nothing served
        System.setProperty("catalog.root", folder.getRoot().getPath());
        drawer.performItemClick(null, 5, 5);
        Load_apps again = Robolectric.buildActivity(Load_apps.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertGrid(again, R.id.gridview1, 4, "Sample App 1");
        assertGrid(again, R.id.gridView2, 5, "Sample App 5");
        GridView first = again.findViewById(R.id.gridview1);
        // Position 3 of the first grid is its fourth app, apps4. Position 4 of the second grid is
        // its fifth entry, apps9, because the second list numbers on from Sample App 5.
        first.performItemClick(null, 3, 3);
        assertEquals("market://details?id=com.sample.apps4", shadowOf(again).getNextStartedActivity().getDataString());
        ((GridView) again.findViewById(R.id.gridView2)).performItemClick(null, 4, 4);
        assertEquals("market://details?id=com.sample.apps9", shadowOf(again).getNextStartedActivity().getDataString());
        // The up arrow finishes Load_apps.
        shadowOf(again).clickMenuItem(android.R.id.home);
        assertTrue(again.isFinishing());
    }

    @Test
    public void rotatingWhileACategoryLoadsKeepsOneCopy() throws Exception {
        // Category 0 is live wallpapers. recreate rebuilds the screen while its load may still be
        // running, and afterwards lwpFirstList must hold four entries, not eight.
        AppCategories.selectedCategory = 0;
        ActivityController<Load_apps> controller = Robolectric.buildActivity(Load_apps.class).setup();
        controller.recreate();
        Catalog.settle();
        assertEquals(4, AppCategories.lwpFirstList.size());
        assertGrid(controller.get(), R.id.gridview1, 4, "Live Wallpaper 1");
    }

    /**
     * Binds position 0 with no recycled view and checks its name, then waits until its image has
     * downloaded, which also proves the image URL resolves.
     */
    static void assertGrid(Activity screen, int id, int count, String firstName) throws Exception {
        GridView grid = screen.findViewById(id);
        assertEquals(count, grid.getAdapter().getCount());
        View item = grid.getAdapter().getView(0, null, grid);
        assertEquals(firstName, text(item, R.id.appname));
        Catalog.waitFor(() -> loaded(item.findViewById(R.id.appimage)));
    }

    @Test
    public void moreShowsTheUpdatedApps() throws Exception {
        MainActivity home = startLoaded();
        home.findViewById(R.id.nmore).performClick();
        UpdatedApps_Activity screen = Robolectric.buildActivity(UpdatedApps_Activity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertGrid(screen, R.id.grid, 9, "Updated App 1");
        ((GridView) screen.findViewById(R.id.grid)).performItemClick(null, 8, 8);
        assertEquals("market://details?id=com.sample.update9", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void imageLoaderDownloadsThenServesFromItsCaches() throws Exception {
        String url = "http://feeds.example/images/app8.png";
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoader loader = new ImageLoader(RuntimeEnvironment.getApplication());
        loader.DisplayImage(url, view);
        // Straight after the call only the placeholder shows, since the download runs on the
        // loader's pool.
        assertFalse(loaded(view));
        Catalog.waitFor(() -> loaded(view));

        // nothing served now: the memory cache shows it at once, a new loader reads its file
        System.setProperty("catalog.root", folder.getRoot().getPath());
        ImageView again = new ImageView(RuntimeEnvironment.getApplication());
        loader.DisplayImage(url, again);
        // The same loader answers from its memory cache at once, with the very same Bitmap object.
        assertSame(((BitmapDrawable) view.getDrawable()).getBitmap(), ((BitmapDrawable) again.getDrawable()).getBitmap());
        // A new loader has an empty memory cache, so it shows the placeholder first, then decodes
        // the file the first loader wrote, since nothing can be fetched now.
        new ImageLoader(RuntimeEnvironment.getApplication()).DisplayImage(url, again);
        assertFalse(loaded(again));
        Catalog.waitFor(() -> loaded(again));
    }
}
