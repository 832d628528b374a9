/*
 * Writes a colour file into the theme directory, loads it, and checks the parsing. Hex values are
 * read as ARGB, and Skin_Color_Key is also copied into Constant.skinColor. A value that does not
 * parse, or a key that is absent, gives defaultColor.
 */
package com.prilanor.fancykey.controller;

import static org.junit.Assert.assertEquals;

import com.prilanor.fancykey.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {

    @Test
    public void readsThemeColoursAndDefaultsMissingOrBadOnes() throws Exception {
        File dir = new File(EffectStorage.getThemePath());
        // Creates the directory on the fresh test file system so the writer does not fail.
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, ThemeManager.colorFileName))) {
            writer.write("Text_Color_Key=80FF0000\nSkin_Color_Key=FF00FF00\nTap_Fx_Color_Key=red\n");
        }
        ThemeManager.INSTANCE.initWithoutRefresh(RuntimeEnvironment.getApplication());

        // "80FF0000" reads as alpha 0x80 with full red; the literal is a negative int, as the
        // parsed value is.
        assertEquals(0x80FF0000, ThemeManager.INSTANCE.getColor("Text_Color_Key"));
        assertEquals(0xFF00FF00, Constant.skinColor);
        assertEquals(ThemeManager.defaultColor, ThemeManager.INSTANCE.getColor("Tap_Fx_Color_Key"));
        // This key is absent from the file, not malformed.
        assertEquals(ThemeManager.defaultColor, ThemeManager.INSTANCE.getColor("Text_Pressed_Color_Key"));
    }
}
