/*
 * Clicks MainActivity's buttons and checks each started intent via getNextStartedActivity. The
 * social icons open their pages; Twitter's is bound to its app once that package is installed.
 * jump_to_play opens the fancykey address. The theme button logs an error while no activity
 * handles its link, and starts the link once one resolves. The second test opens the share panel
 * from the toolbar menu, shares, and hides it by button and by back press; a further back press
 * finishes the activity.
 */
package com.prilanor.fancykey.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.emoji.keyboard.fancykey.streetbasketball.R;
import com.prilanor.fancykey.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ButtonsTest {
    /**
     * Counts error-level lines about opening a theme; read twice, so the second read shows no new
     * error.
     */
    private long openThemeErrors() {
        return ShadowLog.getLogsForTag("FancyKey").stream()
                .filter(l -> l.type == Log.ERROR && l.msg.contains("open theme")).count();
    }

    @Test
    public void buttonsStartTheirIntents() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        // With this package installed, the Twitter intent is expected to name it.
        pm.installPackage(twitter);
        int[] icons = {R.id.fllow_us_facebook, R.id.fllow_us_insgram, R.id.fllow_us_twitter};
        int[] pages = {R.string.facebook_page, R.string.instagram_page, R.string.twitter_page};
        for (int i = 0; i < 3; i++) {
            activity.findViewById(icons[i]).performClick();
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(activity.getString(pages[i]), page.getDataString());
            // Only the third icon, Twitter, gives an intent bound to a package.
            assertEquals(i == 2 ? "com.twitter.android" : null, page.getPackage());
        }

        // the built-in keyboard's setup joins jump_to_play
        View jump = activity.findViewById(R.id.jump_to_play);
        // The listener is attached later, so clicking earlier would do nothing.
        MainActivityTest.waitFor(jump::hasOnClickListeners);
        jump.performClick();
        assertEquals(activity.getString(R.string.fancykey_address),
                shadowOf(activity).getNextStartedActivity().getDataString());

        // From here, starting an intent that no activity resolves throws, so the first press
        // starts nothing and logs one error.
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.btn_active_theme).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, openThemeErrors());

        Uri link = Uri.parse("pinssiblefancykeyboard://openofficialtheme?id=" + Constant.OFFICIAL_THEME_ID);
        // Registering a resolver makes the same link resolvable, so the second press starts it.
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, link), new ResolveInfo());
        activity.findViewById(R.id.btn_active_theme).performClick();
        assertEquals(link, shadowOf(activity).getNextStartedActivity().getData());
        assertEquals(1, openThemeErrors()); // clickActive logged without error
    }

    @Test
    public void shareItemShowsShareViewThenBackLeaves() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        ViewGroup shareTo = (ViewGroup) activity.findViewById(R.id.share_to);
        menu.performIdentifierAction(R.id.action_share, 0);
        MainActivityTest.waitFor(() -> shareTo.getChildCount() == 1);

        shareTo.findViewById(R.id.btn_share).performClick();
        // The chooser carries the real send intent in EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // With no id given, the shared text uses the official theme id.
        assertEquals(activity.getString(R.string.theme_address, Constant.OFFICIAL_THEME_ID),
                send.getStringExtra(Intent.EXTRA_TEXT));
        shareTo.findViewById(R.id.btn_share_back).performClick();
        assertEquals(View.GONE, shareTo.getVisibility());

        menu.performIdentifierAction(R.id.action_share, 0);
        MainActivityTest.waitFor(() -> shareTo.getVisibility() == View.VISIBLE);
        // Showing it again reuses the fragment instead of adding a second child.
        assertEquals(1, shareTo.getChildCount()); // the same fragment, added once
        // The first back press only hides the panel.
        activity.onBackPressed();
        assertEquals(View.GONE, shareTo.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
