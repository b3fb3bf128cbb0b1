/*
 * Finds the launcher activity the way a home screen does, by asking the package manager for this
 * package's launch intent. It loads that class by reflection and runs it through Robolectric's
 * full setup. The view tree is printed before the assertions, so a failing check still leaves the
 * screen's contents in the output.
 */
package com.dalnenex.callvoicechanger;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a phone's home screen would: the launcher intent of this package, then prints
 * the screen it shows (each visible view's id, class and text). The README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void launcherOpensFirstSplash() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // This is null if the manifest declares no launcher activity, and the next line would then
        // fail.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        System.out.println("Screen: " + screen.getSimpleName());
        print(activity.getWindow().getDecorView(), "");
        assertEquals("FirstSplashActivity", screen.getSimpleName());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.getstarted).getVisibility());
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with its whole subtree, even if its children
        // are set visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        try {
            // Only ids from resources have an entry name. NO_ID and unnamed ids leave id empty,
            // and the printed line then has no #.
            id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            // a view id made at run time has no name
        }
        // Buttons and edit fields are TextViews too, so their text is printed as well.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level adds two spaces: the decor view prints flush left, its children with
                // 2 spaces, and theirs with 4.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
