/*
 * Closes the dialog if it is still showing; refreshState posts it once the keyboard is the
 * default.
 */
package com.prilanor.fancykey.view;

class DismissDialogRunnable implements Runnable {
    final EnableFancyKeyDialog dialog;

    DismissDialogRunnable(EnableFancyKeyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
