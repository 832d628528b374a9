/*
 * FancyTabBar calls onTabItemSelected with the index of a clicked tab.
 */
package com.prilanor.fancykey.fancytabbar.listener;

public interface TabItemSelectedListener {
    void onTabItemSelected(int index);
}
