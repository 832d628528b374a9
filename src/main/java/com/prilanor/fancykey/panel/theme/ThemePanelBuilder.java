/*
 * Builds a horizontally scrolling row of the files in the extracted image folder, with one padded
 * ImageView per file.
 */
package com.prilanor.fancykey.panel.theme;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prilanor.fancykey.controller.DrawableManager;
import com.prilanor.fancykey.controller.EffectStorage;
import com.prilanor.fancykey.utils.DimenUtils;
import com.prilanor.fancykey.utils.FileUtils;

import java.io.File;

/**
 * The theme panel: the extracted theme images side by side in a horizontal scroll.
 */
public class ThemePanelBuilder {
    private final Context context;

    public ThemePanelBuilder(Context context) {
        this.context = context;
    }

    public ViewGroup build() {
        LinearLayout row = new LinearLayout(context);
        // The same 8dp padding is applied on all four sides of each image.
        int padding = DimenUtils.dpToPx(8);
        for (File file : FileUtils.listVisibleFiles(EffectStorage.getImagePath())) {
            ImageView image = new ImageView(context);
            image.setAdjustViewBounds(true);
            image.setPadding(padding, padding, padding, padding);
            // A file that does not decode gives null, which leaves an empty but padded view in the
            // row.
            image.setImageDrawable(DrawableManager.INSTANCE.createFromFile(file));
            // The height fills the row, and adjustViewBounds scales the width to keep each image's
            // aspect ratio.
            row.addView(image, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The row needs this wrapper to scroll once the images are wider than the screen.
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.addView(row);
        return scrollView;
    }
}
