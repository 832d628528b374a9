/*
 * Robolectric tests of MainActivity when the remote config's useSlave is on. Around each test,
 * putUseSlave writes that flag to a local Parse server over HTTP. start grants storage, installs a
 * package named FANCYKEY and sets the default input method before the activity is built. It then
 * waits until the try field shows. The tests check that EnableFancyKeyDialog tracks the input
 * method's state, and that the try field gets focus when the keyboard is already the default.
 */
package com.prilanor.fancykey.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.emoji.keyboard.fancykey.streetbasketball.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Collections;

/** Needs the local Parse server (server/start.sh) for the config's useSlave. */
@RunWith(RobolectricTestRunner.class)
public class SlaveModeTest {
    /**
     * IME is a component name in short form: ".SomeService" is relative to the FANCYKEY package.
     */
    private static final String FANCYKEY = "com.prilanor.fancykey", IME = FANCYKEY + "/.SomeService";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void slaveOn() throws Exception {
        putUseSlave(true);
    }

    @After
    public void slaveOff() throws Exception {
        // JUnit runs @After even when the test fails, so the flag is always turned off again.
        putUseSlave(false);
    }

    private static void putUseSlave(boolean on) throws Exception {
        // Parse Server only changes config over its REST API with the master key, which is sent in
        // the header below.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:1337/parse/config").openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        c.setRequestProperty("X-Parse-Application-Id", "fancykey");
        c.setRequestProperty("X-Parse-Master-Key", "fancykey-master");
        // A boolean concatenates as true or false, giving for example
        // {"params":{"useSlave":true}}. getResponseCode sends the request, and any status but 200
        // fails the test.
        c.getOutputStream().write(("{\"params\":{\"useSlave\":" + on + "}}").getBytes());
        assertEquals(200, c.getResponseCode());
    }

    private MainActivity start(String defaultIme) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PackageInfo fancyKey = new PackageInfo();
        fancyKey.packageName = FANCYKEY;
        // The activity is expected to find a package with this name installed.
        shadowOf(app.getPackageManager()).installPackage(fancyKey);
        setDefaultIme(defaultIme);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The try field becomes visible later than setup, so the test polls for it.
        MainActivityTest.waitFor(() -> activity.tryEditText.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_faq).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_active).getVisibility());
        return activity;
    }

    private void setDefaultIme(String id) {
        // A null id, as in start(null), leaves no input method as the default.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, id);
    }

    private static Dialog shownDialog() {
        // Other dialogs, such as the progress dialog, are passed over; null means no
        // EnableFancyKeyDialog is showing.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof EnableFancyKeyDialog).findFirst().orElse(null);
    }

    @Test
    public void dialogFollowsInputMethodState() throws Exception {
        start(null);
        Dialog dialog = shownDialog();
        assertTrue(dialog.isShowing());
        // the dismiss listener went to the shown dialog, whose polling goes on
        assertSame(dialog, EnableFancyKeyDialog.getInstance(app));
        TextView stepOne = (TextView) dialog.findViewById(R.id.first_btn_icon);
        // step 0 taps the first button: the input-method settings open
        MainActivityTest.waitFor(() -> {
            // getNextStartedActivity removes each intent it returns, so the poll skips unrelated
            // intents until the input-method settings intent appears.
            Intent next = shadowOf(app).getNextStartedActivity();
            return next != null && Settings.ACTION_INPUT_METHOD_SETTINGS.equals(next.getAction());
        });

        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Listing an InputMethodInfo for the package enables the keyboard. The dialog's polling is
        // then expected to mark step one "√".
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(
                new InputMethodInfo(FANCYKEY, FANCYKEY + ".SomeService", "FancyKey", null)));
        MainActivityTest.waitFor(() -> "√".contentEquals(stepOne.getText()));

        // Making the keyboard the default input method is expected to close the dialog.
        setDefaultIme(IME);
        MainActivityTest.waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void selectedKeyboardFocusesTryField() throws Exception {
        MainActivity activity = start(IME);
        assertFalse(activity.tryEditText.hasFocus());
        // The focus is not set during setup; it is expected within 500 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.tryEditText.hasFocus());
        assertNull(shownDialog());
    }
}
