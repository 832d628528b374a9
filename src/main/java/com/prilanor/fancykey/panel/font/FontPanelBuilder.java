/*
 * Builds a scrolling vertical list with one entry per file in the font folder. Each entry shows
 * the file name in that font at 20sp, in the theme's text colour. A tap records the choice in both
 * EffectStorage and the preferences, then calls MainActivity.resetToMultiView.
 */
package com.prilanor.fancykey.panel.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prilanor.fancykey.controller.EffectStorage;
import com.prilanor.fancykey.controller.SharedPreferenceManager;
import com.prilanor.fancykey.controller.ThemeManager;
import com.prilanor.fancykey.utils.DimenUtils;
import com.prilanor.fancykey.utils.FileUtils;
import com.prilanor.fancykey.view.MainActivity;

import java.io.File;

/**
 * The font panel: the extracted fonts, each name in its own face. Choosing one makes it the
 * current font and returns to the keyboard.
 */
public class FontPanelBuilder {
    private final Context context;

    public FontPanelBuilder(Context context) {
        this.context = context;
    }

    public ViewGroup build() {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // The 8dp padding is converted to pixels once and used on all four sides of each entry.
        int padding = DimenUtils.dpToPx(8);
        for (File file : FileUtils.listVisibleFiles(EffectStorage.getFontPath())) {
            final String name = file.getName();
            TextView item = new TextView(context);
            item.setText(name);
            item.setTypeface(Typeface.createFromFile(file));
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            item.setTextColor(ThemeManager.INSTANCE.getColor("Text_Color_Key"));
            item.setPadding(padding, padding, padding, padding);
            // The listener captures name, so each entry selects its own file. The context given to
            // the constructor must be a MainActivity for the cast made on a tap.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // EffectStorage holds the font for this process, and the preference keeps it
                    // across restarts; getFontFilePath then points at this file.
                    EffectStorage.setFontName(name);
                    SharedPreferenceManager.INSTANCE.setSavedFontName(name);
                    ((MainActivity) context).resetToMultiView();
                }
            });
            list.addView(item);
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(list);
        return scrollView;
    }
}
