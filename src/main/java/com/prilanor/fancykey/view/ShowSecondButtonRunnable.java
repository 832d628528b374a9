/*
 * Runs the dialog's second-button click action; applyStep posts it at step 1 to open the keyboard
 * picker.
 */
package com.prilanor.fancykey.view;

class ShowSecondButtonRunnable implements Runnable {
    final EnableFancyKeyDialog dialog;

    ShowSecondButtonRunnable(EnableFancyKeyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.secondButton.callOnClick();
    }
}
