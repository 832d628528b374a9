/*
 * Opens the app that a tapped banner points to. The banner's URL is read from the adapter at click
 * time, turned into a package name by toPackageClassName and passed to AppInstallUtils, and the
 * click is logged.
 */
package com.prilanor.fancykey.view;

import android.view.View;

import com.prilanor.fancykey.controller.LogEventManager;
import com.prilanor.fancykey.utils.AppInstallUtils;

class BannerClickListener implements View.OnClickListener {
    final AdsPagerAdapter adapter;
    final int position;

    BannerClickListener(AdsPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String packageName = adapter.toPackageClassName(adapter.imageUrls.get(position));
        AppInstallUtils.openApp(adapter.context, packageName);
        LogEventManager.INSTANCE.clickOtherSlave();
    }
}
