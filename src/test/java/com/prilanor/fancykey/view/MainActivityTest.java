/*
 * Robolectric tests of how MainActivity starts: the storage-permission dialog and system request,
 * extracting the theme package into its folders, and falling back to a density folder the package
 * has. The static helpers waitFor, extracted and startExtracted are shared with the other view
 * tests. Any test that calls startExtracted grants the permission, builds the activity and then
 * polls until extraction has finished and its progress dialog is gone.
 */
package com.prilanor.fancykey.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.emoji.keyboard.fancykey.streetbasketball.R;
import com.prilanor.fancykey.controller.EffectStorage;
import com.prilanor.fancykey.controller.SharedPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Runs the main looper, its clock going on, until the condition holds; fails after 30 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is measured in wall-clock time, not the looper's fake clock, because
        // extraction needs real time on other threads.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            // The condition is checked before the deadline. A condition that already holds returns
            // at once, without running the looper.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idleFor moves the main looper's clock on by 20 ms and runs the tasks that fall due,
            // so delayed posts fire. The real sleep after it lets work on other threads move
            // forward.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** True once the theme is extracted and the UI built; the package copy is deleted last. */
    public static Callable<Boolean> extracted(final MainActivity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // All three must hold at once. Checking only the theme folder could pass while the
                // copy is still being cleaned up or the dialog is still up.
                return new File(EffectStorage.getThemePath()).exists()
                        && !new File(EffectStorage.getExtractPath()).exists()
                        && !activity.progressDialog.isShowing();
            }
        };
    }

    /** Starts MainActivity with storage permission and waits for the theme to be extracted. */
    public static ActivityController<MainActivity> startExtracted() throws Exception {
        // The permission is granted before setup, so the activity can extract without the
        // permission steps that the second test walks through.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup() drives the activity through create, start, resume and visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(extracted(controller.get()));
        return controller;
    }

    @Test
    public void startShowsToolbarTitle() {
        // No permission is granted here and nothing is awaited; only the toolbar title is checked.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.ime_name), toolbar.getTitle().toString());
    }

    @Test
    public void permissionDialogThenSystemRequestThenExtraction() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Without the permission, the activity is expected to show its own grant dialog on start.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.grant_permissions),
                ((TextView) dialog.findViewById(R.id.first_tv)).getText().toString());
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());

        // After a resume, OK on that dialog is expected to open this app's page in system
        // settings, with data "package:" plus the package name.
        controller.pause().resume();
        dialog.findViewById(R.id.tv_ok).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());

        // With the rationale flag set, the next resume is expected to ask the system for the
        // permission, not open settings.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        controller.pause().resume();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Nothing has been extracted yet while the permission is missing.
        assertFalse(new File(EffectStorage.getThemePath()).exists());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric records requestPermissions but never answers it, so the test grants the
        // permission and delivers the result by hand.
        activity.onRequestPermissionsResult(138, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The progress dialog shows at once and cannot be cancelled while extraction runs.
        assertTrue(activity.progressDialog.isShowing());
        assertFalse(shadowOf(activity.progressDialog).isCancelable());
        waitFor(extracted(activity));
    }

    @Test
    public void extractionPutsThePackageInPlaceOnce() throws Exception {
        ActivityController<MainActivity> controller = startExtracted();
        for (String path : new String[]{EffectStorage.getThemePath(), EffectStorage.getLayoutPath(),
                EffectStorage.getFontPath(), EffectStorage.getTextKeyPath(), EffectStorage.getImagePath()}) {
            // File.list returns null for a missing folder, so a missing folder fails here with a
            // NullPointerException instead of this message.
            assertTrue(path, new File(path).list().length > 0);
        }
        // Android's media scanner skips folders that hold a .nomedia file.
        assertTrue(new File(EffectStorage.getThemePath(), ".nomedia").exists());
        assertFalse(new File(EffectStorage.getResourcePath(), EffectStorage.tempDirName).exists());
        assertFalse(new File(EffectStorage.getExtractPath()).exists());
        assertEquals(EffectStorage.getFontName(), SharedPreferenceManager.INSTANCE.getSavedFontName());
        assertTrue(new File(EffectStorage.getFontFilePath()).isFile());

        // If the resume extracted again and replaced the theme folder, the marker would be gone or
        // the dialog would be showing.
        File marker = new File(EffectStorage.getThemePath(), "marker");
        marker.createNewFile();
        controller.pause().resume();
        assertFalse(controller.get().progressDialog.isShowing());
        assertTrue(marker.exists());
    }

    @Test
    public void extractionRetriesWithTheDensityFolderThePackageHas() throws Exception {
        // The test package has no xxxhdpi folder, so extraction is expected to retry with mdpi.
        EffectStorage.setDpiFolder("xxxhdpi");
        startExtracted();
        assertTrue(new File(EffectStorage.getThemePath()).list().length > 0);
        assertTrue(EffectStorage.getThemeSourcePath().contains(File.separator + "mdpi" + File.separator));
    }
}
