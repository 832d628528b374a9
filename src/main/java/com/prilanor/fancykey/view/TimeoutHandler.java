/*
 * Receives message 0 from DefaultImeCheckTask once this keyboard is the default. It then marks
 * both steps done, stops that poll and posts the dialog's dismissal.
 */
package com.prilanor.fancykey.view;

import android.os.Handler;
import android.os.Message;

class TimeoutHandler extends Handler {
    final EnableFancyKeyDialog dialog;

    TimeoutHandler(EnableFancyKeyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == 0) {
            dialog.applyStep(2);
            dialog.defaultCheckTimer.cancel();
            new Handler().post(new DismissOnTimeoutRunnable(this));
        }
    }
}
