/*
 * Robolectric test of the menu tabs after extraction: the tab bar from the pager's adapter, the
 * panel each of its four tabs puts in the content frame, choosing a font, and the preview dialog
 * that uses it. Colours are checked by sampling one pixel of a bitmap drawable through pixel.
 */
package com.prilanor.fancykey.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.emoji.keyboard.fancykey.streetbasketball.R;
import com.prilanor.fancykey.controller.EffectStorage;
import com.prilanor.fancykey.controller.SharedPreferenceManager;
import com.prilanor.fancykey.fancytabbar.FancyTabBar;
import com.prilanor.fancykey.panel.TabPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTabsTest {

    @Test
    public void tabsShowPanelsAndAChosenFontBecomesCurrent() throws Exception {
        MainActivity activity = MainActivityTest.startExtracted().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.tab_view_pager);
        assertEquals(0xFF263238, pixel(((ImageView) activity.findViewById(R.id.ime_background)).getDrawable()));
        FancyTabBar tabBar = ((TabPagerAdapter) pager.getAdapter()).getTabBar();
        assertEquals(4, tabBar.getChildCount());
        // Tab 1 is selected at start; its panel is the keyboard.
        assertSelectedTab(tabBar, 1);
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.frameLayout);
        View keyboard = content.getChildAt(0);

        // Clicking the tab that is already selected keeps the same content view instance; it is
        // not rebuilt.
        tabBar.getChildAt(1).performClick();
        assertSame(keyboard, content.getChildAt(0));

        tabBar.getChildAt(0).performClick();
        assertSelectedTab(tabBar, 0);
        ViewGroup images = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(2, images.getChildCount());
        assertEquals(0xFF1565C0, pixel(((ImageView) images.getChildAt(0)).getDrawable()));

        tabBar.getChildAt(2).performClick();
        GridView keys = (GridView) content.getChildAt(0);
        // Tab 2 shows a grid of 10 text keys.
        assertEquals(10, keys.getAdapter().getCount());
        assertEquals("(^_^)", keys.getAdapter().getItem(0));

        tabBar.getChildAt(3).performClick();
        ViewGroup fonts = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(2, fonts.getChildCount());
        // Takes whichever of the two font entries is not the current font: child 1 if child 0
        // names it, else child 0. This makes the click always change the font.
        TextView other = (TextView) fonts.getChildAt(
                ((TextView) fonts.getChildAt(0)).getText().equals(EffectStorage.getFontName()) ? 1 : 0);
        String name = other.getText().toString();
        other.performClick();
        assertEquals(name, EffectStorage.getFontName());
        assertEquals(name, SharedPreferenceManager.INSTANCE.getSavedFontName());
        // Choosing a font is expected to switch back to tab 1 and its MultiView.
        assertSelectedTab(tabBar, 1);
        assertTrue(content.getChildAt(0) instanceof MultiView);

        activity.findViewById(R.id.imgv_fancykey_show).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = (TextView) dialog.findViewById(R.id.first_tv);
        // Robolectric's shadow typeface keeps the family name the typeface was made with. That
        // name must be the chosen font's.
        assertEquals(name, shadowOf(title.getTypeface()).getFontDescription().familyName);
        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Only the tab at index shows its selected icon (orange) over the indicator. */
    private static void assertSelectedTab(FancyTabBar tabBar, int index) {
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            ImageView tab = (ImageView) tabBar.getChildAt(i);
            assertEquals(i == index, tab.isSelected());
            // Only the selected tab has a background, the indicator.
            assertEquals(i == index, tab.getBackground() != null);
            // getCurrent picks the state-list drawable that matches the tab's selected state.
            assertEquals(i == index ? 0xFFFF9800 : 0xFFB0BEC5, pixel(tab.getDrawable().getCurrent()));
        }
    }

    private static int pixel(Drawable drawable) {
        // This throws ClassCastException for a drawable that is not a BitmapDrawable, and throws
        // for a bitmap smaller than 13 by 13.
        return ((BitmapDrawable) drawable).getBitmap().getPixel(12, 12);
    }
}
