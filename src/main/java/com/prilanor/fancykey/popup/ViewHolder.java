/*
 * A field-only holder for one popup grid cell's text view, visible only inside this package.
 */
package com.prilanor.fancykey.popup;

import android.widget.TextView;

/**
 * The views of one popup grid cell, kept in its tag.
 */
class ViewHolder {
    TextView textView;
}
