/*
 * Shows the pressed key's text in a non-touchable PopupWindow whose content is a single themed
 * TextView. show sizes the label, then either moves a popup that is already visible or opens it
 * over the parent view, and dismiss hides it. Errors from the window calls are logged instead of
 * thrown, and the padding getters expose the label's padding.
 */
package com.prilanor.fancykey.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.emoji.keyboard.fancykey.streetbasketball.R;
import com.prilanor.fancykey.FkLog;
import com.prilanor.fancykey.controller.DrawableManager;
import com.prilanor.fancykey.controller.ThemeManager;

/**
 * Component for visual feedback about a pressed key, shown as a popup at the given location.
 */
public class PreviewPopup {
	private TextView label;
	private PopupWindow popup;

	public PreviewPopup(Context context) {
		label = new TextView(context);

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		label.setLayoutParams(params);
		label.setGravity(Gravity.CENTER);
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);

		Drawable bg = DrawableManager.INSTANCE.createUniqNinePatch("kb_hint");
		DrawableManager.INSTANCE.setBackgroundDrawable(label, bg);
		label.setTextColor(ThemeManager.INSTANCE.getColor("Long_Pressed_Unselected_Text_Color_Key"));

		popup = new PopupWindow(context);
		popup.setContentView(label);
		popup.setTouchable(false);
		// The window draws no background of its own, so only the label's nine-patch shows.
		popup.setBackgroundDrawable(null);
		popup.setAnimationStyle(R.style.preview_popup_anim_style);

	}

	public int getLeftPadding() {
		return label.getPaddingLeft();
	}

	public int getRightPadding() {
		return label.getPaddingRight();
	}

	public int getTopPadding() {
		return label.getPaddingTop();
	}

	public int getBottomPadding() {
		return label.getPaddingBottom();
	}

	public void show(View parent, String text, int x, int y, int width, int height) {
		// The label's params are updated so its content size matches the window size passed in.
		if (label.getLayoutParams() != null) {
			label.getLayoutParams().width = width;
			label.getLayoutParams().height = height;
		}
		label.setText(text);

		// A visible popup is moved and resized in place rather than reopened.
		if (popup.isShowing()) {
			try {
				popup.update(x, y, width, height);
			} catch (Exception e) {
				FkLog.error(e.getLocalizedMessage());
			}
		} else {
			popup.setWidth(width);
			popup.setHeight(height);

			// Without a parent nothing is shown, though the text and label size are still set.
			if (parent != null) 				
				try {
					popup.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
				} catch (Exception e) {
					FkLog.error("e: " + e.getLocalizedMessage());
				}
		}

	}

	public void dismiss() {
		// Does nothing when the popup is already hidden.
		if (popup != null && popup.isShowing()) {
			try {
				popup.dismiss();
			} catch (Exception e) {
				FkLog.error(e.getLocalizedMessage());
			}
		}
	}

}
