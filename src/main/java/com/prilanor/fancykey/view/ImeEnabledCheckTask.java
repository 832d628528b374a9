/*
 * Polls on the dialog's Timer thread whether this keyboard's package is among the enabled input
 * methods. On the first match it starts MainActivity and broadcasts SELECT_KEYBOARD_ACTION, so the
 * dialog refreshes to step 1. It then cancels its own timer, so a match is acted on only once.
 */
package com.prilanor.fancykey.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.List;
import java.util.TimerTask;

class ImeEnabledCheckTask extends TimerTask {
    final EnableFancyKeyDialog dialog;

    ImeEnabledCheckTask(EnableFancyKeyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        InputMethodManager inputMethodManager = (InputMethodManager) dialog.getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        List<InputMethodInfo> list =  inputMethodManager.getEnabledInputMethodList();

        for (InputMethodInfo inputMethod : list) {
            if (inputMethod.getPackageName().equals("com.prilanor.fancykey")) {
                Intent intent = new Intent(dialog.getContext(), MainActivity.class);
                dialog.getContext().startActivity(intent);
                LocalBroadcastManager.getInstance(dialog.getContext()).sendBroadcast(new Intent("SELECT_KEYBOARD_ACTION"));
                // Cancelling from inside run is allowed; the current run finishes and no later run
                // follows.
                dialog.enabledCheckTimer.cancel();
                break;
            }
        }
    }
}
