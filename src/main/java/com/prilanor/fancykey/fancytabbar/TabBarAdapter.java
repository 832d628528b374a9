package com.prilanor.fancykey.fancytabbar;

import android.graphics.drawable.Drawable;

import java.util.List;

// SKELETON: to be written (issue 4)
public class TabBarAdapter {
    public TabBarAdapter(List<Drawable> tabDrawables, Drawable indicator) {
    }
}
