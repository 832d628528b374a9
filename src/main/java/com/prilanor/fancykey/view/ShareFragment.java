package com.prilanor.fancykey.view;

import android.support.v4.app.Fragment;

// SKELETON: to be written (issue 8)
public class ShareFragment extends Fragment {
    private String themeId;

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }
}
