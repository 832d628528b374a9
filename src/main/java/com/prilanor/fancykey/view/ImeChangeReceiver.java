/*
 * Turns each SELECT_KEYBOARD_ACTION local broadcast into a refreshState call, so the dialog's
 * buttons follow the keyboard's current state.
 */
package com.prilanor.fancykey.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ImeChangeReceiver extends BroadcastReceiver {
    final EnableFancyKeyDialog dialog;

    ImeChangeReceiver(EnableFancyKeyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        dialog.refreshState();
    }
}
