/*
 * Runs SwipeRenderer on a libGDX surface with an 8-bit RGBA configuration. The surface is made
 * translucent and drawn on top, so swipe effects appear over the keyboard. Its own touch listener
 * is removed, so the keyboard below still gets the touches.
 */
package com.prilanor.fancykey.view;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.prilanor.fancykey.popup.swipe.SwipeRenderer;

/**
 * Hosts SwipeRenderer on a transparent libGDX surface drawn over the keyboard.
 */
public class SwipeFragment extends AndroidFragmentApplication {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // An alpha channel lets the keyboard show through where nothing is drawn.
        config.r = config.g = config.b = config.a = 8;
        // The cast relies on libGDX's Android backend returning a SurfaceView for this
        // configuration.
        SurfaceView view = (SurfaceView) initializeForView(new SwipeRenderer(getActivity()), config);
        // Needed together with the alpha channel; an opaque format would hide everything behind
        // the surface.
        view.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        // Places the surface above the window's content instead of behind it.
        view.setZOrderOnTop(true);
        // MultiView hands every touch to the libGDX input itself, so the surface must not take
        // them from the keyboard below it.
        view.setOnTouchListener(null);
        return view;
    }
}
