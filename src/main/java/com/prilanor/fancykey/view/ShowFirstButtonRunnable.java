/*
 * Runs the dialog's first-button click action; applyStep posts it at step 0 to open the input
 * settings.
 */
package com.prilanor.fancykey.view;

class ShowFirstButtonRunnable implements Runnable {
    final EnableFancyKeyDialog dialog;

    ShowFirstButtonRunnable(EnableFancyKeyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.firstButton.callOnClick();
    }
}
