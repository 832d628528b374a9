package com.prilanor.fancykey.view;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.Toolbar;

import com.emoji.keyboard.fancykey.streetbasketball.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsToolbarTitle() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.ime_name), toolbar.getTitle().toString());
    }
}
