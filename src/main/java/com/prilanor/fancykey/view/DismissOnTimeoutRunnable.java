/*
 * Closes the dialog, reached through the handler, if it is still showing; TimeoutHandler posts it
 * after marking both steps done.
 */
package com.prilanor.fancykey.view;

class DismissOnTimeoutRunnable implements Runnable {
    final TimeoutHandler handler;

    DismissOnTimeoutRunnable(TimeoutHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (handler.dialog.isShowing()) {
            handler.dialog.dismiss();
        }
    }
}
