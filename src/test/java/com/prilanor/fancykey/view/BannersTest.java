/*
 * Starts MainActivity against a local Parse backend and checks the banner pager. The adapter must
 * fill with distinct banner URLs, none for this app itself. The LoopViewPager must step on a timer
 * and wrap from the last page. The shown image must equal the served file, and a click must open
 * its store page and log an event. Other tests build an adapter from a repeated and an
 * extensionless URL, and point Parse at a closed port. The helpers start, show and waitFor are
 * shared with other tests.
 */
package com.prilanor.fancykey.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.emoji.keyboard.fancykey.streetbasketball.R;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.drawee.drawable.FadeDrawable;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** Banners from the Parse backend that server/start.sh runs. */
@RunWith(RobolectricTestRunner.class)
public class BannersTest {

    static MainActivity start() {
        // Granted before the activity is built, so the grant is already in place during its
        // start-up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup drives the activity through create, start, resume and visible.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        show(activity);
        return activity;
    }

    /** Robolectric leaves the window's app visibility off, so nothing would draw or scroll. */
    static void show(Activity activity) {
        // handleAppVisibility is a hidden ViewRootImpl method, so it is called by reflection with
        // true.
        ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(),
                "handleAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // Runs the layout and drawing queued by the visibility change.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(String what, Callable<Boolean> done) throws Exception {
        // A 20-second deadline. Each round runs pending main-looper work and sleeps 20 ms, so
        // background network threads can deliver.
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            // The message names what never happened.
            assertTrue(what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void seededBannersLoopAndOpenTheirApp() throws Exception {
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        MainActivity activity = start();
        AdsPagerAdapter adapter = activity.bannerAdapter;
        waitFor("no banners: is the backend up (bash server/start.sh)?", () -> adapter.getCount() > 0);
        // The config asks for the ad page; the ad network answers no fill, and the banners stay.
        waitFor("no ad load", () -> ShadowLog.getLogsForTag("FancyKey").stream()
                .anyMatch(log -> log.msg.startsWith("AdsPagerAdapter : load facebook ad failed")));

        // 9 seeded banners besides this app's own: 8 distinct ones are shown.
        assertEquals(8, adapter.getCount());
        // A set of the same size shows that no URL repeats.
        assertEquals(8, new HashSet<>(adapter.imageUrls).size());
        for (String url : adapter.imageUrls) {
            assertTrue(url.startsWith("http://127.0.0.1:1337/banners/"));
            // toPackageClassName maps a banner URL to a package; none may map to this app.
            assertFalse(activity.getPackageName().equals(adapter.toPackageClassName(url)));
        }

        LoopViewPager pager = (LoopViewPager) activity.findViewById(R.id.vp_ads);
        // Position 1 is the first real page. One 3000 ms step moves to 2.
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(2, pager.getCurrentItem());
        // From the last page the next step shows the first one again.
        pager.setCurrentItem(8, false);
        // A longer wait than above, so the step from position 8 has settled on 1 before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(1, pager.getCurrentItem());

        for (int i = 0; i < pager.getChildCount(); i++) {
            // The child whose left edge equals the scroll offset is the page on screen.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                SimpleDraweeView image = (SimpleDraweeView) pager.getChildAt(i).findViewById(R.id.image_ad);
                waitFor("banner image not loaded", () -> image.getHierarchy().hasImage());
                // Layer 2 of its hierarchy holds the actual image: the banner's PNG as served.
                Bitmap shown = ((BitmapDrawable) ((FadeDrawable) image.getTopLevelDrawable().getCurrent())
                        .getDrawable(2).getCurrent().getCurrent()).getBitmap();
                // The page at position 1 shows imageUrls.get(0); replacing the host with the local
                // server folder decodes the same file from disk.
                assertTrue(shown.sameAs(BitmapFactory.decodeFile(adapter.imageUrls.get(0).replace("http://127.0.0.1:1337", "server"))));
                image.performClick();
            }
        }
        // The click opened the store page for the package of that first URL.
        assertEquals("market://details?id=" + adapter.toPackageClassName(adapter.imageUrls.get(0)),
                shadowOf(activity).getNextStartedActivity().getDataString());
        waitFor("clickOtherSlave not logged", () -> ShadowLog.getLogsForTag("FacebookSDK.AppEvents")
                .stream().anyMatch(log -> log.msg.contains("clickOtherSlave")));
    }

    @Test
    public void repeatedOrExtensionlessUrlsStillGivePages() throws Exception {
        // Three URLs, one repeated: the expected count of 2 means the repeat is dropped and the
        // extensionless one still makes a page.
        String golf = "http://127.0.0.1:1337/banners/golf.png", plain = "http://127.0.0.1:1337/banners/golf";
        // Built on its own thread. The 10-second limit turns a hang into a failure, and being a
        // daemon, the thread cannot keep the JVM alive.
        FutureTask<AdsPagerAdapter> made = new FutureTask<>(() -> new AdsPagerAdapter(
                RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(golf, golf, plain))));
        Thread thread = new Thread(made);
        thread.setDaemon(true);
        thread.start();
        assertEquals(2, made.get(10, TimeUnit.SECONDS).getCount());
    }

    @Test
    public void backendDownLeavesBannersEmpty() throws Exception {
        // Parse.initialize set this address; no server listens on port 1. Retries come at once.
        ReflectionHelpers.setStaticField(Class.forName("com.parse.ParseRESTCommand"), "server",
                new URL("http://127.0.0.1:1/parse/"));
        // 1 ms instead of the 1000 ms put back in finally, so retries against the closed port end
        // quickly.
        ReflectionHelpers.setStaticField(Class.forName("com.parse.ParseRequest"), "defaultInitialRetryDelay", 1L);
        try {
            MainActivity activity = start();
            waitFor("banner query did not fail", () -> ShadowLog.getLogsForTag("FancyKey").stream()
                    .anyMatch(log -> log.msg.equals("i/o failure")));
            // The failed query neither closes the activity nor adds pages.
            assertFalse(activity.isFinishing());
            assertEquals(0, activity.bannerAdapter.getCount());
        } finally {
            // Put back so later tests in the same process see the normal delay.
            ReflectionHelpers.setStaticField(Class.forName("com.parse.ParseRequest"), "defaultInitialRetryDelay", 1000L);
        }
    }
}
