/*
 * Drives the app through one Robolectric run: start() builds the first screen with open(), replays
 * the tap steps against whichever activity is current, follows each activity a step starts, and
 * last hands the showing dialog's or the activity's view tree to print(). find() gives row steps
 * the first AdapterView on screen. Catalog.settle() runs after every open and every step, before
 * anything is read back.
 */
package com.midevex.couplephotosuit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import catalog.CatalogServer;

/**
 * Starts the app in its host, Robolectric, with the catalog stand-in serving: the manifest's
 * launcher activity, or the activity named by -Dscreen (e.g. MainActivity_9). -Dtap takes steps,
 * comma-separated: a view's id name to tap (nstart, nmore), rowN for the drawer's or a grid's
 * N-th item, or back. A screen of the app that a step opens becomes the current one; any other
 * link is printed. Last it prints what shows: the open dialog, else the screen, as its visible
 * views with their texts. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        // If port 80 or 443 is already bound, start() returns without serving, and whatever holds
        // those ports answers the app.
        CatalogServer.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String screen = System.getProperty("screen", "");
        if (!screen.isEmpty()) {
            // -Dscreen=MainActivity_9 becomes com.midevex.couplephotosuit.MainActivity_9, so the
            // named activity must sit in this test's package.
            intent.setClassName(context, getClass().getPackage().getName() + "." + screen);
        }
        Activity activity = open(intent);
        // An unset -Dtap splits into one empty step, which taps nothing but still settles and
        // checks for a started activity.
        for (String step : System.getProperty("tap", "").split(",")) {
            if (step.equals("back")) {
                activity.onBackPressed();
            } else if (step.startsWith("row")) {
                // "row3" gives 3; anything after "row" that is not a number throws
                // NumberFormatException.
                int row = Integer.parseInt(step.substring(3));
                // Only the first AdapterView met depth-first under the decor view is used, so on a
                // screen with a drawer and a grid the drawer, or the grid, wins by tree order.
                AdapterView<?> list = (AdapterView<?>) find(activity.getWindow().getDecorView(), AdapterView.class);
                // The row serves as both position and id, and the clicked view is passed as null.
                list.performItemClick(null, row, row);
            } else if (!step.isEmpty()) {
                // A showing dialog takes the tap ahead of the activity, so ids in an exit dialog
                // are looked up there; an unknown id name gives 0 and no view to click.
                Dialog dialog = ShadowDialog.getLatestDialog();
                int id = context.getResources().getIdentifier(step, "id", context.getPackageName());
                (dialog != null && dialog.isShowing() ? dialog.findViewById(id) : activity.findViewById(id)).performClick();
            }
            Catalog.settle();
            // Each started intent is taken off the queue here, so it is acted on once only.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                activity = open(started);
            } else if (started != null && started.getData() != null) {
                System.out.println("opens: " + started.getDataString());
            }
        }
        // The latest dialog may already be dismissed, hence the isShowing check before it is
        // printed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean showing = dialog != null && dialog.isShowing();
        // Prints, for example, "== MainActivity_9, dialog".
        System.out.println("== " + activity.getClass().getSimpleName() + (showing ? ", dialog" : ""));
        print((showing ? dialog.getWindow() : activity.getWindow()).getDecorView(), "");
    }

    private static Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume and makes it visible.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        Catalog.settle();
        // the images arrive
        Thread.sleep(1000);
        Catalog.waitFor(() -> true);
        return activity;
    }

    /**
     * Depth-first search that counts the view itself; it returns the first match or null when none
     * is found.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void print(View view, String indent) {
        // Invisible or gone views are left out together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id (View.NO_ID is -1) print no "#name".
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        // An ImageView with no description is marked "(image)" only when CatalogTest.loaded
        // reports it loaded.
        if (text == null && view instanceof android.widget.ImageView && CatalogTest.loaded((android.widget.ImageView) view)) {
            text = "(image)";
        }
        // Prints, for example, `  TextView #fourthText "Photo Frame 4"`; an empty text adds
        // nothing.
        System.out.println(indent + view.getClass().getSimpleName() + id
                + (text == null || text.length() == 0 ? "" : " \"" + text + "\""));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
