/*
 * ParseManager calls onReady once a config fetch ends, whether or not it succeeded.
 */
package com.prilanor.fancykey.controller;

/**
 * Told when the remote config has been fetched, so work waiting on it may start.
 */
public interface PermissionGrantListener {
    void onReady();
}
