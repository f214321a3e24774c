/*
 * Checks the second home screen, MainActivity_9, twice: once with the catalog served, following
 * its loaded lists, banner, buttons, menu and exit dialog, and once with the catalog offline. Each
 * test sets the catalog mode through Catalog before the activity is built, and reuses the store
 * link and no-internet check from HomeScreenTest.
 */
package com.midevex.couplephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SecondHomeScreenTest {

    @Test
    public void loadsFromVendorAndItsButtonsMenuExitDialogAndBannerWork() throws Exception {
        Catalog.serve(null);
        ActivityController<MainActivity_9> controller = Robolectric.buildActivity(MainActivity_9.class).setup();
        MainActivity_9 home = controller.get();
        // Settling first lets the load finish, so the counts 6 and 8 and the update flag reflect
        // the served catalog files.
        Catalog.settle();
        assertEquals(6, MainActivity_9.appList.size());
        assertEquals(8, AppConfig.extraApps.size());
        assertTrue(AppConfig.updateAvailable);
        AdView ad = (AdView) ((FrameLayout) home.findViewById(R.id.banner_9)).getChildAt(0);
        assertTrue(ad.getText().toString().endsWith("banner-unit-id"));
        controller.pause().resume();
        // A pause and resume must leave exactly one banner in the frame, not add a second.
        assertEquals(1, ((FrameLayout) home.findViewById(R.id.banner_9)).getChildCount());

        home.findViewById(R.id.nstart).performClick();
        // getNextStartedActivity removes the intent it returns, so each assertion reads only the
        // intent of the click just before it.
        assertEquals(PhotoSuiteFrames.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.nmore).performClick();
        assertEquals(UpdatedApps_Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        shadowOf(home).clickMenuItem(R.id.more);
        assertEquals("market://search?q=pub:Sample+Studio", shadowOf(home).getNextStartedActivity().getDataString());
        shadowOf(home).clickMenuItem(R.id.action_like);
        assertEquals(HomeScreenTest.store, shadowOf(home).getNextStartedActivity().getDataString());

        // With the catalog served, back opens the exit dialog instead of finishing; offline, back
        // finishes at once.
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Photo Frame 4", ((TextView) exit.findViewById(R.id.fourthText)).getText().toString());
        exit.findViewById(R.id.firstImage).performClick();
        assertEquals("market://details?id=com.sample.pf21", shadowOf(home).getNextStartedActivity().getDataString());
        exit.findViewById(R.id.exitImage).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void offlineMenuSaysNoInternetAndBackCloses() {
        Catalog.offline();
        MainActivity_9 home = Robolectric.buildActivity(MainActivity_9.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.more);
        HomeScreenTest.assertNoInternet();
        shadowOf(home).clickMenuItem(R.id.action_like);
        HomeScreenTest.assertNoInternet();
        // Offline, no banner is added to the frame.
        assertEquals(0, ((FrameLayout) home.findViewById(R.id.banner_9)).getChildCount());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
