/*
 * Shows a share panel with two buttons that both report to onClick. The share button sends a
 * plain-text ACTION_SEND through a chooser, its text being the theme_address string formatted with
 * the id from setThemeId. Any other click asks the hosting MainActivity to hide the panel.
 */
package com.prilanor.fancykey.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.emoji.keyboard.fancykey.streetbasketball.R;

/**
 * Offers the theme's address to other apps, and hides itself again through the activity.
 */
public class ShareFragment extends Fragment implements View.OnClickListener {
    private String themeId;

    /**
     * Must be called before the share button is pressed; the id is read only when the click
     * happens.
     */
    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.share_view, container, false);
        view.findViewById(R.id.btn_share).setOnClickListener(this);
        view.findViewById(R.id.btn_share_back).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only two views get this listener, so anything else is the back button; the cast needs a
        // MainActivity host.
        if (v.getId() == R.id.btn_share) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, getString(R.string.theme_address, themeId));
            // The chooser makes the user pick the receiving app on every share.
            startActivity(Intent.createChooser(send, getString(R.string.share)));
        } else {
            ((MainActivity) getActivity()).hideShareView();
        }
    }
}
