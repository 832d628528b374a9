/*
 * Walks the user through two steps: enabling this keyboard in the system input settings, then
 * choosing it as the default. Button one opens the settings and starts a 500 ms poll,
 * ImeEnabledCheckTask, which broadcasts SELECT_KEYBOARD_ACTION once the keyboard is enabled. The
 * receiver registered in show then calls refreshState, which moves to step 1 and clicks button two
 * by itself. Button two opens the input method picker and starts a second poll,
 * DefaultImeCheckTask, which reports through TimeoutHandler; that handler marks step 2 and
 * dismisses the dialog. getInstance shares one instance until dismiss removes the receiver and
 * timers.
 */
package com.prilanor.fancykey.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.emoji.keyboard.fancykey.streetbasketball.R;
import com.prilanor.fancykey.FkLog;
import com.prilanor.fancykey.controller.SharedPreferenceManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class EnableFancyKeyDialog extends Dialog implements View.OnClickListener {

    /**
     * Created on the thread that builds the dialog, so DefaultImeCheckTask's message is handled
     * there rather than on the Timer thread.
     */
    Handler timeoutHandler = new TimeoutHandler(this);
    /**
     * Registered only while the dialog is showing: added in show, removed in dismiss.
     */
    private BroadcastReceiver imeChangeReceiver = new ImeChangeReceiver(this);

    private static EnableFancyKeyDialog instance = null;

    private TextView firstTitle;
    private TextView secondTitle;

    private TextView firstIcon;
    private TextView secondIcon;

    /**
     * Package-visible so the posted click runnables can reach them.
     */
    RelativeLayout firstButton;
    RelativeLayout secondButton;

    private EnableFancyKeyDialog(Context context) {
        super(context);
    }

    /**
     * One dialog until it is dismissed: its timers are cancelled then, so the next call makes a new
     * one.
     */
    public synchronized static EnableFancyKeyDialog getInstance(Context context) {
        if (instance == null) {
            instance = new EnableFancyKeyDialog(context);
        }
        return instance;
    }

    /**
     * A TimerTask can be scheduled only once, and a cancelled Timer takes no new tasks. A second
     * schedule call throws IllegalStateException, which the schedule calls catch and log.
     */
    Timer enabledCheckTimer = new Timer();
    TimerTask enabledCheckTask = new ImeEnabledCheckTask(this);


    /**
     * Started by button two; cancelled by TimeoutHandler on success, or by dismiss.
     */
    Timer defaultCheckTimer = new Timer();
    TimerTask defaultCheckTask = new DefaultImeCheckTask(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = View.inflate(getContext(), R.layout.enable_fancykey_dialog, null);
        setContentView(root);

        firstTitle = (TextView)root.findViewById(R.id.first_tv);
        secondTitle = (TextView)root.findViewById(R.id.second_tv);

        firstIcon = (TextView)root.findViewById(R.id.first_btn_icon);
        secondIcon = (TextView)root.findViewById(R.id.second_btn_icon);

        firstButton = (RelativeLayout) root.findViewById(R.id.first_btn);
        secondButton = (RelativeLayout) root.findViewById(R.id.second_btn);

        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.first_btn:
                openInputSettings();
                break;
            case R.id.second_btn:
                try {
                    // Polls every 500 ms after a 500 ms delay. On a repeat tap the same task
                    // cannot be scheduled again, and the failure is only logged.
                    defaultCheckTimer.schedule(defaultCheckTask, 500, 500);
                } catch (Exception e) {
                    FkLog.warn(e.getLocalizedMessage());
                }

                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // If the picker cannot be shown, a toast tells the user to set the keyboard by
                    // hand.
                    inputMethodManager.showInputMethodPicker();
                } catch (Exception e) {
                    Toast.makeText(getContext(), getContext().getString(R.string.manually_setting_tip), Toast.LENGTH_LONG).show();
                    FkLog.warn("e: " + e.getLocalizedMessage());
                }
                break;
        }
    }

    /**
     * Opens the input method settings, falling back to the settings app's LanguageSettings screen
     * and then to a toast. The enabled poll starts in every case, even when no screen could be
     * opened.
     */
    private void openInputSettings() {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_INPUT_METHOD_SETTINGS);
            getContext().startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setAction(Intent.ACTION_MAIN);
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.LanguageSettings"));
                getContext().startActivity(intent);
            } catch (Exception ex) {
                Toast.makeText(getContext(), getContext().getString(R.string.manually_setting_tip), Toast.LENGTH_LONG).show();
                FkLog.warn("e: " + ex.getLocalizedMessage());
            }
            FkLog.warn("e: " + e.getLocalizedMessage());
        }

        try {
            enabledCheckTimer.schedule(enabledCheckTask, 500, 500);
        } catch (Exception e) {
            FkLog.warn(e.getLocalizedMessage());
        }
    }

    /**
     * Sets both buttons for a step: 0 means nothing is done, 1 means enabled, 2 means enabled and
     * selected as default. A finished step gets a "√" icon and a disabled, selected button, while
     * the next open step gets ">". Steps 0 and 1 also post a click on the open button, so its
     * action starts by itself once the current event finishes.
     */
    void applyStep(int step) {
        switch (step) {
            case 1: {
                SharedPreferenceManager.INSTANCE.setSelectKeyboard(true);

                firstButton.setEnabled(false);
                firstTitle.setEnabled(false);
                firstIcon.setEnabled(false);
                firstTitle.setSelected(true);
                firstIcon.setSelected(true);
                firstIcon.setText("√");
                firstIcon.setEnabled(true);
                secondButton.setEnabled(true);
                secondTitle.setEnabled(true);
                secondIcon.setEnabled(true);
                secondTitle.setSelected(false);
                secondIcon.setSelected(false);
                secondIcon.setText(">");

                new Handler().post(new ShowSecondButtonRunnable(this));
                break;
            }
            case 2:{
                firstButton.setEnabled(false);
                firstTitle.setEnabled(false);
                firstIcon.setEnabled(false);
                firstTitle.setSelected(true);
                firstIcon.setSelected(true);
                firstIcon.setText("√");
                firstIcon.setEnabled(true);
                secondButton.setEnabled(false);
                secondTitle.setEnabled(false);
                secondIcon.setEnabled(false);
                secondTitle.setSelected(true);
                secondIcon.setSelected(true);
                secondIcon.setText("√");
                secondIcon.setEnabled(true);
                break;
            }
            case 0:{
                firstButton.setEnabled(true);
                firstTitle.setEnabled(true);
                firstIcon.setEnabled(true);
                firstTitle.setSelected(false);
                firstIcon.setSelected(false);
                firstIcon.setText(">");
                secondButton.setEnabled(false);
                secondTitle.setEnabled(false);
                secondIcon.setEnabled(false);
                secondTitle.setSelected(false);
                secondIcon.setSelected(false);
                secondIcon.setText(">");
                new Handler().post(new ShowFirstButtonRunnable(this));
                break;
            }
        }
    }

    /**
     * Derives the step from the system. Selected as default takes priority over merely enabled,
     * and being the default also counts as enabled. For example, enabled while another keyboard is
     * the default gives step 1, and neither enabled nor default gives step 0.
     */
    final void refreshState() {
        boolean selected = false;
        boolean opened = false;

        String defaultInput = Settings.Secure.getString(getContext().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);

        if(defaultInput != null) {
            // DEFAULT_INPUT_METHOD has the form "package/service". For example,
            // "com.prilanor.fancykey/.X" becomes "com.prilanor.fancykey".
            int slashIndex = defaultInput.indexOf("/");
            if (slashIndex != -1) {
                defaultInput = defaultInput.substring(0, slashIndex);
            }
        }

        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> inputMethods = inputMethodManager.getEnabledInputMethodList();
        // Enabled means the package appears in the enabled input method list.
        for (InputMethodInfo inputMethod : inputMethods) {
            if (inputMethod.getPackageName().equals("com.prilanor.fancykey")) {
                opened = true;
                break;
            }
        }
        if (!TextUtils.isEmpty(defaultInput) && defaultInput.equals("com.prilanor.fancykey")) {
            opened = true;
            selected = true;
        }

        if (selected)  {
            applyStep(2);
            // Posted, so the dismissal runs after the step 2 state has been applied.
            new Handler().post(new DismissDialogRunnable(this));
        } else if (opened) {
            applyStep(1);
        } else {
            applyStep(0);
        }
    }

    @Override
    public void show() {
        try {
            if (!isShowing()) {
                super.show();

                IntentFilter filter = new IntentFilter();
                filter.addAction("SELECT_KEYBOARD_ACTION");
                filter.setPriority(Integer.MAX_VALUE);
                LocalBroadcastManager.getInstance(getContext()).registerReceiver(imeChangeReceiver, filter);
            }

        } catch (Exception e) {
            e.printStackTrace();
            FkLog.warn(e.getLocalizedMessage());
        }
    }

    /**
     * Both timers are cancelled when the dialog closes, and getInstance forgets it.
     */
    @Override
    public void dismiss() {
        try {
            if (isShowing()) {
                // The only place the receiver is unregistered, matching the single registration in
                // show.
                super.dismiss();
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(imeChangeReceiver);

                if (enabledCheckTimer != null) {
                    enabledCheckTimer.cancel();
                }
                if (defaultCheckTimer != null) {
                    defaultCheckTimer.cancel();
                }
                instance = null;
            }
        } catch (Exception e) {
            FkLog.warn(e.getLocalizedMessage());
        }

    }
}
