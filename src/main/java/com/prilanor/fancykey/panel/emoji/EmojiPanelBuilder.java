/*
 * Builds the emoji panel by reading every file that FileUtils.listVisibleFiles returns for the
 * text key folder. It collects the lines in file order and shows them in a three-column grid
 * coloured with the theme's text colour.
 */
package com.prilanor.fancykey.panel.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.prilanor.fancykey.FkLog;
import com.prilanor.fancykey.controller.EffectStorage;
import com.prilanor.fancykey.controller.ThemeManager;
import com.prilanor.fancykey.utils.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The emoji panel: a grid of the extracted text keys, each non-empty line of the text key files
 * one key.
 */
public class EmojiPanelBuilder {
    private final Context context;

    public EmojiPanelBuilder(Context context) {
        this.context = context;
    }

    public ViewGroup build() {
        List<String> keys = new ArrayList<>();
        for (File file : FileUtils.listVisibleFiles(EffectStorage.getTextKeyPath())) {
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!line.isEmpty()) {
                        keys.add(line);
                    }
                }
            } catch (IOException e) {
                // A file that fails is logged; any lines it gave before the failure stay, and the
                // remaining files are still read.
                FkLog.error("EmojiPanelBuilder : can not read text keys. " + e);
            }
        }
        GridView gridView = new GridView(context);
        gridView.setNumColumns(3);
        // simple_list_item_1 supplies a TextView, which the cast in getView relies on.
        gridView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, keys) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // The colour is set on every bind because the adapter recycles row views; a theme
                // without Text_Color_Key gives opaque black.
                view.setTextColor(ThemeManager.INSTANCE.getColor("Text_Color_Key"));
                return view;
            }
        });
        return gridView;
    }
}
