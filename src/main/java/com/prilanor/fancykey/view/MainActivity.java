/*
 * Preview screen for the keyboard. It binds views, sets up listeners and loads banner images on
 * create, then unpacks bundled keyboard resources once write-storage permission is granted.
 * Extraction can be started from onResume, from the permission result or from the Parse config
 * callback; a showing progressDialog keeps a second run from starting while one is in progress.
 * The background extraction (Bolts Task) hands back to setupKeyboardUi on the UI thread. That
 * method picks one of two layouts: a plain try field when the other keyboard app is installed and
 * the slave flag is on, or the built-in keyboard with a tab bar that swaps panels in
 * contentContainer. setupListeners must run before the first onResume, because it creates
 * progressDialog and bannerAdapter, which later calls use without a null check.
 */
package com.prilanor.fancykey.view;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.emoji.keyboard.fancykey.streetbasketball.R;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.facebook.appevents.AppEventsLogger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.prilanor.fancykey.Constant;
import com.prilanor.fancykey.FkLog;
import com.prilanor.fancykey.panel.TabPagerAdapter;
import com.prilanor.fancykey.panel.font.FontPanelBuilder;
import com.prilanor.fancykey.panel.emoji.EmojiPanelBuilder;
import com.prilanor.fancykey.panel.theme.ThemePanelBuilder;
import com.prilanor.fancykey.controller.DrawableManager;
import com.prilanor.fancykey.controller.EffectStorage;
import com.prilanor.fancykey.controller.EffectsManager;
import com.prilanor.fancykey.controller.LRKeyboardController;
import com.prilanor.fancykey.controller.LanguageManager;
import com.prilanor.fancykey.controller.LogEventManager;
import com.prilanor.fancykey.controller.ParseManager;
import com.prilanor.fancykey.controller.PermissionGrantListener;
import com.prilanor.fancykey.controller.SharedPreferenceManager;
import com.prilanor.fancykey.controller.ThemeManager;
import com.prilanor.fancykey.fancytabbar.TabBarAdapter;
import com.prilanor.fancykey.fancytabbar.listener.TabItemSelectedListener;
import com.prilanor.fancykey.model.Language;
import com.prilanor.fancykey.popup.KeyboardState;
import com.prilanor.fancykey.utils.AppInstallUtils;
import com.prilanor.fancykey.utils.DimenUtils;
import com.prilanor.fancykey.utils.FileUtils;
import com.prilanor.fancykey.utils.SocialShareUtils;
import com.prilanor.fancykey.utils.Storage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import bolts.Continuation;
import bolts.Task;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, TabItemSelectedListener,
        AndroidFragmentApplication.Callbacks {

    /**
     * Cached panel views. Each is rebuilt whenever it is null or no longer attached to
     * contentContainer.
     */
    private ViewGroup emojiPanelView;
    private ViewGroup fontPanelView;
    private ViewGroup themePanelView;

    /**
     * Created only on the built-in keyboard path of setupKeyboardUi. resetToMultiView reads it, so
     * it must exist before that runs.
     */
    private TabPagerAdapter tabAdapter;
    private MultiView multiView;

    /**
     * Mode of the view shown in contentContainer, as used by switchMode: 0 theme, 1 multi view, 2
     * emoji, 3 font. setupKeyboardUi sets it to 1 after it adds the multi view.
     */
    private int currentMode;
    private Toolbar toolbar;
    private ImageView imeBackgroundView;
    private ViewPager tabViewPager;
    private ViewGroup contentContainer;

    /**
     * Null until setupKeyboardUi takes the built-in keyboard path. Each such pass replaces it with
     * a new controller.
     */
    private LRKeyboardController keyboardController;

    private LoopViewPager bannerPager;
    AdsPagerAdapter bannerAdapter;
    private TextView jumpToPlayView;
    private LinearLayout keyboardLayout;
    FrameLayout shareToContainer;
    ShareFragment shareFragment;
    /**
     * Makes the enable-keyboard dialog and its broadcast happen at most once per activity
     * instance, even though setupKeyboardUi runs on every resume.
     */
    private boolean keyboardSelectPending = true;

    /**
     * Request code that onRequestPermissionsResult compares against, so results for other requests
     * are ignored.
     */
    private int permissionRequestCode = 138;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the layout must be inflated before bindViews, and bindViews must run
        // before setupToolbar and setupListeners, which use the bound views. setupListeners
        // creates bannerAdapter, which the banner query callback fills in. updateLanguage runs
        // first so language and swipe preferences are settled before any keyboard UI is built.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slave_service_view);
        updateLanguage(this);
        bindViews();
        setupToolbar();
        setupListeners();
        loadBannerImages();
    }

    /**
     * Returns true only when write-storage permission is already granted. Otherwise it returns
     * false after one of two actions. If the platform says no rationale is needed (which includes
     * the very first request and the "don't ask again" state), it shows the dialog that sends the
     * user to app settings. If a rationale is needed, it asks the system again.
     */
    private boolean checkStoragePermission() {
        int permissionState = ActivityCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            )) {
                showPermissionDialog();
            } else {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode
                );
            }
            return false;
        }
        return true;
    }

    final void ensureResourcesExtracted() {
        if (checkStoragePermission()) {
            // The dialog shows while an extraction runs; its continuation builds the UI, so a call
            // meanwhile (the config arriving) must not start a second one.
            if (progressDialog.isShowing()) {
                return;
            }
            // The root and resource directories are created before anything else, so the
            // extraction steps and the folder search have a parent to write into and scan.
            File parentFile = new File(EffectStorage.getRootPath());
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            File file = new File(EffectStorage.getResourcePath());
            if (!file.exists()) {
                file.mkdirs();
            }

            // The theme directory is the marker for a finished extraction. If it is missing, the
            // whole extraction runs. If it exists, the UI is built at once, and this happens on
            // every resume.
            if (!new File(EffectStorage.getThemePath()).exists()) {
                progressDialog.setMessage(getString(R.string.wait_for_unzip));
                progressDialog.setCancelable(false);
                progressDialog.show();
                extractThemeFiles(this);
            } else {
                setupKeyboardUi();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked because a single permission is requested. On
        // denial nothing happens here; the next onResume checks again.
        if (requestCode == permissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ensureResourcesExtracted();
            }
        }
    }

    /**
     * Unpacks the bundled asset on a background thread, then dismisses the progress dialog and
     * builds the UI on the main thread. The steps run in a fixed order. First the asset is copied
     * and unzipped. Then the theme, layout, font, text-key and image folders are copied, and the
     * working folders are deleted last. The integer result is 0 when every step succeeds, 1 when
     * the copy or unzip fails (the method returns at once), 2 when the theme copy only worked
     * after switching folder, and 3 when any later step failed. A later 3 overwrites an earlier 2.
     */
    private void extractThemeFiles(final Context context) {

        Task.callInBackground(new Callable<Integer>() {
            @Override
            public Integer call() {
                int extractStatus = 0;
                try {
                    // Failure here skips every later step. The continuation still runs, and the
                    // theme directory stays missing, so the next ensureResourcesExtracted call
                    // tries again.
                    FileUtils.copyAsset(context, EffectStorage.assetName, EffectStorage.getExtractPath());
                    Storage.Unzipper.unzip(EffectStorage.getExtractPath());
                } catch (Exception e) {
                    FkLog.error("MainActivity : extract file error" + e);
                    return 1;
                }

                try {
                    FileUtils.copyDirectory(new File(EffectStorage.getThemeSourcePath()),
                            new File(EffectStorage.getThemePath()), true);
                    FileUtils.prepareDirectory(EffectStorage.getThemePath());
                } catch (Exception e) {
                    FkLog.info("MainActivity : may be error dpi. Try to change dpi.");
                    // retry with another dpi folder that holds the expected directory
                    String dpiName = findLanguageFolder(new File(EffectStorage.getResourcePath()));
                    if (dpiName != null) {
                        EffectStorage.setDpiFolder(dpiName);
                        try {
                            FileUtils.copyDirectory(new File(EffectStorage.getThemeSourcePath()),
                                    new File(EffectStorage.getThemePath()), true);
                            FileUtils.prepareDirectory(EffectStorage.getThemePath());
                            extractStatus = 2;
                        } catch (IOException e1) {
                            FkLog.error("MainActivity : exact theme failed." + e);
                            extractStatus = 3;
                        }
                    }
                }

                try {
                    FileUtils.copyDirectory(new File(EffectStorage.getLayoutSourcePath()),
                            new File(EffectStorage.getLayoutPath()), true);
                    FileUtils.prepareDirectory(EffectStorage.getLayoutPath());
                } catch (Exception e) {
                    extractStatus = 3;
                }

                try {
                    FileUtils.copyDirectory(new File(EffectStorage.getFontSourcePath()), new File(EffectStorage.getFontPath()), true);
                } catch (IOException e) {
                    FkLog.error("MainActivity : exact theme failed." + e);
                    extractStatus = 3;
                }

                try {
                    // This reads the font source folder before the cleanup steps below run. It
                    // picks the first entry that listFiles returns and stores its name both in
                    // EffectStorage and in preferences. An empty folder sets an empty font name. A
                    // missing folder leaves the name that setupListeners restored.
                    File fonts = new File(EffectStorage.getFontSourcePath());
                    if (fonts.exists()) {
                        File[] fontFiles = fonts.listFiles();
                        if (fontFiles != null && fontFiles.length > 0) {
                            EffectStorage.setFontName(fontFiles[0].getName());
                            SharedPreferenceManager.INSTANCE.setSavedFontName(fontFiles[0].getName());
                        } else {
                            EffectStorage.setFontName("");
                        }
                    }
                } catch (Exception e) {
                    extractStatus = 3;
                }

                try {
                    FileUtils.copyDirectory(new File(EffectStorage.getTextKeySourcePath()), new File(EffectStorage.getTextKeyPath()), true);
                } catch (IOException e) {
                    FkLog.error("MainActivity : exact theme failed." + e);
                    extractStatus = 3;
                }

                try {
                    FileUtils.copyDirectory(new File(EffectStorage.getImageSourcePath()), new File(EffectStorage.getImagePath()), true);
                    FileUtils.prepareDirectory(EffectStorage.getImagePath());
                } catch (IOException e) {
                    FkLog.error("MainActivity : exact theme failed." + e);
                    extractStatus = 3;
                }

                // Cleanup of the temporary and extract folders. A failure here only marks the
                // status; the copied folders stay in place.
                try {
                    //delete
                    FileUtils.deleteRecursively(new File(EffectStorage.getResourcePath() + File.separator + EffectStorage.tempDirName));
                } catch (IOException e) {
                    FkLog.error("MainActivity : exact theme failed." + e);
                    extractStatus = 3;
                }

                try {
                    //delete
                    FileUtils.deleteRecursively(new File(EffectStorage.getExtractPath()));
                } catch (IOException e) {
                    FkLog.error("MainActivity : exact theme failed." + e);
                    extractStatus = 3;
                }

                return extractStatus;
            }

            // Scans the direct children of root and skips names starting with "android" as well as
            // plain files. It returns the name of the first child that holds a subdirectory called
            // EffectStorage.expectedDirName. For example, with children "android_x" and "foo",
            // where "foo" contains that directory, it returns "foo". It returns null when root is
            // missing, cannot be listed, or has no match.
            private String findLanguageFolder(File root) {
                if (root.exists()) {
                    File[] langFiles = root.listFiles();
                    if (langFiles != null) {
                        for (File file : langFiles) {
                            if (file.getName() != null && !file.getName().startsWith("android")) {
                                if (!file.isDirectory()) {
                                    continue;
                                }
                                File[] dpiFiles = file.listFiles();
                                if (dpiFiles != null) {
                                    for (File dpiFile : dpiFiles) {
                                        if (dpiFile.isDirectory() && dpiFile.getName()
                                                .equals(EffectStorage.expectedDirName)) {
                                            return file.getName();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return null;
            }

        }).continueWith(new Continuation<Integer, Object>() {
            @Override
            public Object then(Task<Integer> task) {

                // Runs on the UI thread because of UI_THREAD_EXECUTOR. Dismissing the dialog
                // clears the guard in ensureResourcesExtracted. The UI is built whatever status
                // the task returned.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                setupKeyboardUi();
                return null;
            }

        }, Task.UI_THREAD_EXECUTOR);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.ime_name);
    }

    private void setupListeners() {

        // The ready callback checks the permission directly instead of calling
        // checkStoragePermission. That way a config arriving late never pops the settings dialog
        // or a permission request; it only starts extraction when access is already granted.
        ParseManager.INSTANCE.initConfig(new PermissionGrantListener() {

            @Override
            public void onReady() {
                if (ActivityCompat.checkSelfPermission(MainActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    ensureResourcesExtracted();
                }
            }
        });

        // Must exist before the first onResume, because ensureResourcesExtracted calls isShowing
        // on it without a null check.
        progressDialog = new ProgressDialog(this);
        bannerAdapter = new AdsPagerAdapter(this, new ArrayList<String>());
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setOffscreenPageLimit(3);
        // Banner pages advance automatically every 3000 ms (3 s).
        bannerPager.startAutoScroll(3000L);
        followInstagramView.setOnClickListener(this);
        followFacebookView.setOnClickListener(this);
        followTwitterView.setOnClickListener(this);
        activeThemeButton.setOnClickListener(this);
        showFancykeyView.setOnClickListener(this);
        // Share opens the share container each time, but adds ShareFragment only on the first tap
        // and reuses it afterwards. Returning false leaves the item to other handlers.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int id = menuItem.getItemId();
                if (id == R.id.action_share) {
                    FragmentManager supportFragmentManager = getSupportFragmentManager();

                    if (supportFragmentManager != null) {
                        shareToContainer.setVisibility(View.VISIBLE);
                        if (shareFragment == null) {
                            shareFragment = new ShareFragment();
                            shareFragment.setThemeId(Constant.OFFICIAL_THEME_ID);
                            supportFragmentManager.beginTransaction().add(R.id.share_to, shareFragment).commit();
                        }
                    }
                }
                return false;
            }
        });
        showFancykeyView.setOnClickListener(this);
        // Linkify.ALL turns URLs, e-mail addresses and phone numbers in the FAQ into links. The
        // LinkMovementMethod is what makes those links respond to taps.
        faqTextView.setAutoLinkMask(Linkify.ALL);
        faqTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Restores the font saved by an earlier extraction. A fresh extraction overwrites it.
        EffectStorage.setFontName(SharedPreferenceManager.INSTANCE.getSavedFontName());
    }

    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        imeBackgroundView = (ImageView) findViewById(R.id.ime_background);
        tabViewPager = (ViewPager) findViewById(R.id.tab_view_pager);
        bannerPager = (LoopViewPager) findViewById(R.id.vp_ads);
        contentContainer = (ViewGroup) findViewById(R.id.frameLayout);
        jumpToPlayView = (TextView) findViewById(R.id.jump_to_play);
        keyboardLayout = (LinearLayout) findViewById(R.id.keyboard);
        shareToContainer = (FrameLayout) findViewById(R.id.share_to);
        tryEditText = (EditText) findViewById(R.id.edt_try);
        linearActive = (LinearLayout) findViewById(R.id.linear_active);
        followFacebookView = (ImageView) findViewById(R.id.fllow_us_facebook);
        followInstagramView = (ImageView) findViewById(R.id.fllow_us_insgram);
        followTwitterView = (ImageView) findViewById(R.id.fllow_us_twitter);
        activeThemeButton = (Button) findViewById(R.id.btn_active_theme);
        showFancykeyView = (ImageView) findViewById(R.id.imgv_fancykey_show);
        faqTextView = (TextView) findViewById(R.id.tv_faq);
    }

    private TextView faqTextView;
    EditText tryEditText;
    private LinearLayout linearActive;
    private ImageView followFacebookView, followInstagramView, followTwitterView;
    private Button activeThemeButton;
    private ImageView showFancykeyView;

    /**
     * Builds the main area in one of two modes and can run repeatedly: after each extraction and
     * on each resume once resources exist. Both branches set visibility and height explicitly so
     * the mode from a previous pass is fully undone.
     */
    final void setupKeyboardUi() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        ThemeManager.INSTANCE.initWithoutRefresh(this);
        EffectsManager.INSTANCE.init(this);

        // FancyKey installed and slave mode on: show the try field instead of the built-in keyboard
        if (AppInstallUtils.isAppInstalled(this, "com.prilanor.fancykey") && ParseManager.INSTANCE.isUseSlave()) {
            keyboardLayout.setVisibility(View.INVISIBLE);
            // INVISIBLE still takes up layout space, so the height is also set to 0 to collapse
            // the keyboard area.
            keyboardLayout.getLayoutParams().height = 0;

            tryEditText.setVisibility(View.VISIBLE);
            tryEditText.getLayoutParams().height = DimenUtils.dpToPx(60.0F);

            faqTextView.setVisibility(View.VISIBLE);

            jumpToPlayView.setVisibility(View.GONE);
            linearActive.setVisibility(View.VISIBLE);
            showFancykeyView.setVisibility(View.GONE);

            // If the user has already selected the keyboard, the try field gets focus after a 500
            // ms delay. Otherwise, once per activity, the enable dialog is shown, focus is moved
            // to the try field when the dialog closes, and a local broadcast asks in-process
            // receivers to start keyboard selection.
            if (AppInstallUtils.isKeyboardSelected(this)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tryEditText.requestFocus();
                    }
                }, 500L);
            } else {
                if (keyboardSelectPending) {
                    keyboardSelectPending = false;
                    EnableFancyKeyDialog.getInstance(this).show();
                    EnableFancyKeyDialog.getInstance(this).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            tryEditText.requestFocus();
                        }
                    });

                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("SELECT_KEYBOARD_ACTION"));
                }
            }

        } else {
            tryEditText.setVisibility(View.INVISIBLE);
            tryEditText.getLayoutParams().height = 0;

            keyboardLayout.setVisibility(View.VISIBLE);
            // The keyboard area gets its portrait height back from resources, which undoes the 0
            // height the other branch may have set.
            keyboardLayout.getLayoutParams().height =
                    (int) getResources().getDimension(R.dimen.keyboard_portrait_height);

            jumpToPlayView.setVisibility(View.VISIBLE);
            linearActive.setVisibility(View.GONE);
            showFancykeyView.setVisibility(View.VISIBLE);
            faqTextView.setVisibility(View.GONE);

            // The keyboard background comes from DrawableManager under the "kb_bg" name, then the
            // tab menu is built before the controller, which becomes reachable through
            // getKeyboardController.
            Drawable bgDrawable = DrawableManager.INSTANCE.create("kb_bg");
            imeBackgroundView.setImageDrawable(bgDrawable);
            setupMenuTabs();

            // A new controller is created on each pass and must be initialised before it is
            // started.
            keyboardController = new LRKeyboardController(this);
            keyboardController.init();
            keyboardController.start();

            jumpToPlayView.setOnClickListener(this);

            // currentMode is reset to 1 to match tab index 1, which setupMenuTabs just selected.
            multiView = new MultiView(this);
            contentContainer.removeAllViews();
            contentContainer.addView(multiView);
            currentMode = 1;
        }
    }

    /**
     * Skins the menu pager, attaches the tab bar with one drawable per tab plus an indicator, and
     * selects index 1 in both the pager and the tab bar so the tab bar matches currentMode. This
     * activity receives tab selections through onTabItemSelected.
     */
    private void setupMenuTabs() {
        DrawableManager.INSTANCE.setBackgroundDrawable(tabViewPager, DrawableManager.INSTANCE.create("menu_bg"));
        tabAdapter = new TabPagerAdapter(this);
        tabViewPager.setAdapter(tabAdapter);
        tabViewPager.setCurrentItem(1);

        Drawable indicatorDrawable = DrawableManager.INSTANCE.create("menu_indicator");

        List<Drawable> tabDrawables = createTabDrawables();

        tabAdapter.getTabBar().setAdapter(new TabBarAdapter(tabDrawables, indicatorDrawable));
        tabAdapter.getTabBar().setPrimaryItemIndex(1);
        tabAdapter.getTabBar().setTabItemSelectedListener(this);

        ImageView downButton = (ImageView) tabAdapter.getMenuView().findViewById(R.id.down_btn);
        // The down button gets a selected and a normal image from the extracted resources.
        DrawableManager.INSTANCE.createForImageView(downButton, "menu_btn_kbdown_selected", "menu_btn_kbdown");
    }

    private List<Drawable> createTabDrawables() {
        // The order of this list fixes each tab's position in the tab bar. Each entry is a state
        // list built from a selected and a normal image name.
        List<Drawable> tabDrawables = new ArrayList<>();
        tabDrawables.add(DrawableManager.INSTANCE.createStateListDrawable("menu_btn_fontstyle_selected", "menu_btn_fontstyle"));
        tabDrawables.add(DrawableManager.INSTANCE.createStateListDrawable("menu_btn_keyboard_selected", "menu_btn_keyboard"));
        tabDrawables.add(DrawableManager.INSTANCE.createStateListDrawable("menu_btn_emoji_selected", "menu_btn_emoji"));
        tabDrawables.add(DrawableManager.INSTANCE.createStateListDrawable("menu_btn_emojiart_selected", "menu_btn_emojiart"));
        return tabDrawables;
    }

    /**
     * Built on first use and then reused. The dialog fields are only shown again when they are not
     * already on screen.
     */
    Dialog tryThemeDialog, permissionDialog;
    ProgressDialog progressDialog;

    /**
     * Builds the try-theme dialog once and shows it when it is not already visible. The OK view
     * only dismisses it.
     */
    private void showThemeDialog() {
        if (tryThemeDialog == null || !tryThemeDialog.isShowing()) {
            if (tryThemeDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                LayoutInflater layoutInflater = LayoutInflater.from(this);
                View view = layoutInflater.inflate(R.layout.try_theme_dialog, null);
                builder.setView(view);
                view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tryThemeDialog != null && tryThemeDialog.isShowing()) {
                            tryThemeDialog.dismiss();
                        }
                    }
                });

                // The title uses the font extracted to disk. Any failure loading it, such as a
                // missing file, is caught and printed, and the dialog keeps the default typeface.
                try {
                    Typeface typeface = Typeface.createFromFile(EffectStorage.getFontFilePath());
                    ((TextView) view.findViewById(R.id.first_tv)).setTypeface(typeface);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tryThemeDialog = builder.create();
            }

            tryThemeDialog.show();
        }
    }

    /**
     * Reuses the try-theme layout with the cancel view shown and the title replaced by the
     * grant-permission text. OK opens this app's system settings page through a "package:" URI,
     * then dismisses the dialog. After the user returns, onResume checks the permission again.
     */
    private void showPermissionDialog() {
        if (permissionDialog == null || !permissionDialog.isShowing()) {
            if (permissionDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                LayoutInflater layoutInflater = LayoutInflater.from(this);
                View view = layoutInflater.inflate(R.layout.try_theme_dialog, null);
                builder.setView(view);
                TextView confirmView = (TextView) view.findViewById(R.id.tv_ok);
                confirmView.setText(R.string.ok);
                confirmView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (permissionDialog != null && permissionDialog.isShowing()) {
                            Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:" + MainActivity.this.getPackageName()));
                            startActivity(settingsIntent);

                            permissionDialog.dismiss();
                        }
                    }
                });

                TextView cancelView = (TextView) view.findViewById(R.id.tv_cancel);
                cancelView.setVisibility(View.VISIBLE);
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (permissionDialog != null && permissionDialog.isShowing()) {
                            permissionDialog.dismiss();
                        }
                    }
                });

                TextView titleView = (TextView) view.findViewById(R.id.first_tv);

                try {
                    Typeface typeface = Typeface.createFromFile(EffectStorage.getFontFilePath());
                    titleView.setTypeface(typeface);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                titleView.setText(R.string.grant_permissions);

                permissionDialog = builder.create();
            }
            permissionDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. This is how extraction starts after the user grants permission in
        // settings, and how the UI is rebuilt when resources already exist.
        ensureResourcesExtracted();
        if (bannerAdapter != null) {
            // The null check covers a resume before setupListeners has created the adapter.
            bannerAdapter.refresh();
        }
        // Facebook app events are told the app is active here and inactive in onPause.
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    /**
     * libGDX's swipe fragment needs its activity to take an exit request; the swipe renderer never
     * makes one, so nothing happens.
     */
    @Override
    public void exit() {
    }

    /**
     * Returns null until setupKeyboardUi has taken the built-in keyboard path.
     */
    public LRKeyboardController getKeyboardController() {
        return keyboardController;
    }

    @Override
    public void onTabItemSelected(int viewMode) {
        // Selecting the tab that is already shown does nothing, so its panel is not rebuilt.
        if (currentMode != viewMode) {
            switchMode(viewMode);
            currentMode = viewMode;
        }
    }

    /**
     * Maps a mode to its view. Values other than 0 to 3 leave the content unchanged, but
     * onTabItemSelected still records them as currentMode.
     */
    private void switchMode(int viewMode) {
        switch (viewMode) {
            case 1:
                showMultiView();
                break;
            case 2:
                showEmojiPanel();
                break;
            case 3:
                showFontPanel();
                break;
            case 0:
                showThemePanel();
                break;
        }
    }

    public void resetToMultiView() {
        // The tab bar selection and currentMode are updated along with the view, so a later tap on
        // tab 1 is recognised as the current mode.
        tabAdapter.getTabBar().setSelectedIndex(1);
        currentMode = 1;
        showMultiView();
    }

    private void showEmojiPanel() {
        // Switching to another view removes this one from contentContainer, so coming back to the
        // tab builds a fresh panel. The cached view is reused only while it is still attached.
        if (emojiPanelView == null || emojiPanelView.getParent() != contentContainer) {
            emojiPanelView = new EmojiPanelBuilder(this).build();
        }
        contentContainer.removeAllViews();
        contentContainer.addView(emojiPanelView);
    }

    private void showFontPanel() {
        if (fontPanelView == null || fontPanelView.getParent() != contentContainer) {
            fontPanelView = new FontPanelBuilder(this).build();
        }
        contentContainer.removeAllViews();
        contentContainer.addView(fontPanelView);
    }

    private void showThemePanel() {
        if (themePanelView == null || themePanelView.getParent() != contentContainer) {
            themePanelView = new ThemePanelBuilder(this).build();
        }
        contentContainer.removeAllViews();
        contentContainer.addView(themePanelView);
    }

    /**
     * Re-applies the keyboard controller's current state.
     */
    public void refreshKeyboardState() {
        KeyboardState keyboardState = getKeyboardController().getKeyboardState();
        getKeyboardController().setKeyboardState(keyboardState);
    }

    private void showMultiView() {
        // A keyboard view that sits in some parent other than contentContainer, such as a multi
        // view that has been removed, is reset before the new multi view is built.
        if (getKeyboardController().getKeyboardView() != null
                && getKeyboardController().getKeyboardView().getParent() != contentContainer) {
            getKeyboardController().resetKeyboardView();
        }
        // Reapplies the controller's state before a new MultiView is created, and the container is
        // then cleared and given the new view.
        refreshKeyboardState();
        multiView = new MultiView(this);
        contentContainer.removeAllViews();
        contentContainer.addView(multiView);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Each follow button passes its own page index to SocialShareUtils.
        switch (v.getId()) {
            case R.id.imgv_fancykey_show:
                showThemeDialog();
                break;
            case R.id.btn_active_theme:
                openOfficialTheme();
                break;
            case R.id.fllow_us_facebook:
                SocialShareUtils.getInstance(this).openPage(0, null);
                break;
            case R.id.fllow_us_twitter:
                SocialShareUtils.getInstance(this).openPage(2, null);
                break;
            case R.id.fllow_us_insgram:
                SocialShareUtils.getInstance(this).openPage(1, null);
                break;
            case R.id.jump_to_play:
                openFancykeyAddress();
                break;
            default:
                break;
        }
    }

    final void openFancykeyAddress() {
        // Opens the address from resources with ACTION_VIEW. Unlike openOfficialTheme, there is no
        // try/catch around startActivity here.
        Intent toGooglePlay = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.fancykey_address)));
        startActivity(toGooglePlay);
    }

    private void openOfficialTheme() {
        // Opens the official theme through a custom-scheme deep link carrying
        // Constant.OFFICIAL_THEME_ID. If no app handles it, the exception is caught and logged.
        // The click event is logged only after startActivity succeeds.
        try {
            //open theme
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("ToFragment", 0);
            intent.setData(Uri.parse("pinssiblefancykeyboard://openofficialtheme?id=" + Constant.OFFICIAL_THEME_ID));
            startActivity(intent);
            LogEventManager.INSTANCE.clickActive();

        } catch (Exception e) {
            FkLog.error("MainActivity : can not find activity to handle open theme intent.");
        }
    }

    public void hideShareView() {
        // Called from onBackPressed and available to other classes. It only changes the
        // container's visibility; the ShareFragment stays added.
        if (shareToContainer.getVisibility() == View.VISIBLE) {
            shareToContainer.setVisibility(View.GONE);
        }
    }

    private void loadBannerImages() {
        // Fetches every object of the "android_slave" class in the background and passes their
        // "image_url" values to the banner adapter. An empty result leaves the adapter's list as
        // it was (initially empty). An error is only logged.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("android_slave");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override

            public void done(List<ParseObject> parseObjects, ParseException e) {
                if (e == null) {
                    if (parseObjects != null && !parseObjects.isEmpty()) {
                        List<String> urls = new ArrayList<>();
                        for (ParseObject po : parseObjects) {
                            urls.add(po.getString("image_url"));
                        }
                        bannerAdapter.setSourceUrls(urls);
                    }
                } else {
                    FkLog.error(e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * update current language from sys.
     *
     * @param context for current app
     */
    private void updateLanguage(Context context) {
        // Runs only when both the system locale and the saved language are English; otherwise it
        // switches to the language matching the system code. For example, system "en" with saved
        // "en_US" is skipped, while system "en" with saved "hi_HI" looks up "en". If no language
        // matches the code, nothing changes. A match also becomes the current language and has its
        // saved layout passed to updateSwipeMode.
        if (context != null) {
            String currentLanguage = context.getResources().getConfiguration().locale.getLanguage();

            String savedLanguage = LanguageManager.getInstance().getCurrentLanguage().getDirName();

            //skip when both the system and the saved language are English
            if (!("en".equalsIgnoreCase(currentLanguage) && savedLanguage != null && savedLanguage.startsWith("en"))) {
                FkLog.info("MainACtivity : change current Language = " + currentLanguage);
                Language language = LanguageManager.getInstance().getLanguageByCode(currentLanguage);
                if (language != null) {
                    LanguageManager.getInstance().setCurrentLanguage(language.getDirName());
                    String layout = SharedPreferenceManager.INSTANCE.getLayout(language.getDirName());
                    updateSwipeMode(language.getDirName(), layout);
                }
            }
        }
    }

    /**
     * update swipe mode based on the current language and layout.
     * 1. if the layout doesn't support swipe, remember the last swipe state and disable swipe.
     * 2. once back on a supported layout, restore the remembered swipe state.
     *
     * @param currentLanguage   language folder name, for example "hi_HI"
     * @param recordLayoutOfSys current saved layout
     */
    public void updateSwipeMode(String currentLanguage, String recordLayoutOfSys) {
        // The first branch covers supported layouts; swipe is treated as unsupported only for
        // "en_HI", or for "hi_HI" with a saved layout starting with "Hindi_Full". For example,
        // ("hi_HI", "Hindi_Full_x") disables swipe, while ("hi_HI", "") and ("fr_FR",
        // "Hindi_Full_x") keep it. The IsSwipeModeNeedShow flag records which state applies, so
        // each branch acts only on a change and repeated calls leave the saved swipe setting
        // alone.
        if (!"en_HI".equals(currentLanguage) && (
                TextUtils.isEmpty(recordLayoutOfSys) ||
                        !"hi_HI".equals(currentLanguage) ||
                        !recordLayoutOfSys.startsWith("Hindi_Full"))
                ) {
            if (!SharedPreferenceManager.INSTANCE.getIsSwipeModeNeedShow()) {
                FkLog.info("MainActivity : has resumed from layout which is unspoort swipe");
                SharedPreferenceManager.INSTANCE.setIsSwipeModeNeedShow(true);
                // On return to a supported layout, the swipe setting saved when it was hidden is
                // restored.
                SharedPreferenceManager.INSTANCE.setSwipeEnable(SharedPreferenceManager.INSTANCE.getSavedCurrentSwipeMode());
            }
        } else {
            if (SharedPreferenceManager.INSTANCE.getIsSwipeModeNeedShow()) {
                FkLog.info("MainActivity : current layout doesn't support swipe." +
                        "Hide swipe mode.");
                // The user's current swipe setting is saved before swipe is forced off, so a later
                // supported layout can restore it.
                SharedPreferenceManager.INSTANCE.setSavedCurrentSwipeMode(SharedPreferenceManager.INSTANCE.getSwipeEnable());
                SharedPreferenceManager.INSTANCE.setSwipeEnable(false);
                SharedPreferenceManager.INSTANCE.setIsSwipeModeNeedShow(false);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // If the share panel is open, back only hides it; otherwise the activity closes.
        if (shareToContainer.getVisibility() == View.VISIBLE) {
            hideShareView();
        } else {
            finish();
            super.onBackPressed();
        }
    }
}
