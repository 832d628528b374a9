/*
 * Manual run that starts MainActivity and prints the visible view tree twice. waitFor and
 * extracted come from MainActivityTest.
 */
package com.prilanor.fancykey.view;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start on this project's host: MainActivity under Robolectric with storage permission
 * granted. Prints the visible views, with their ids and texts, at the start and after extraction.
 * Run it as the README says; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("== MainActivity at the start");
        print(activity.getWindow().getDecorView(), "");
        MainActivityTest.waitFor(MainActivityTest.extracted(activity));
        // Gives late work three real seconds, then runs what it posted, before the second print.
        Thread.sleep(3000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("== MainActivity after extraction");
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // isShown is false when the view or any ancestor is hidden or detached, so hidden subtrees
        // are skipped whole.
        if (!view.isShown()) {
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        // Ids from View.generateViewId stay below 0x00FFFFFF and have no entry name, so
        // getResourceEntryName would throw on them. Resource ids carry a package byte above that;
        // an id of 5 is left unnamed.
        if (view.getId() > 0xFFFFFF) {
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level of depth adds two spaces of indent.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
