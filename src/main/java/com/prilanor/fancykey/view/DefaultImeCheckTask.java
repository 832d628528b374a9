/*
 * Polls on a Timer thread, taking the package part before the slash of the default input method
 * setting and checking whether it is this keyboard's package. On a match it sends message 0 to the
 * dialog's TimeoutHandler, which does the UI work on that handler's own thread.
 */
package com.prilanor.fancykey.view;

import android.provider.Settings;
import android.text.TextUtils;

import java.util.TimerTask;

class DefaultImeCheckTask extends TimerTask {
    final EnableFancyKeyDialog dialog;

    DefaultImeCheckTask(EnableFancyKeyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        String defaultInput = Settings.Secure.getString(dialog.getContext().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        if(defaultInput != null) {
            int slashIndex = defaultInput.indexOf("/");
            if (slashIndex != -1) {
                defaultInput = defaultInput.substring(0, slashIndex);
            }

            if (!TextUtils.isEmpty(defaultInput) && defaultInput.equals("com.prilanor.fancykey")) {
                dialog.timeoutHandler.sendEmptyMessage(0);
            }
        }
    }
}
