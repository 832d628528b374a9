/*
 * Supplies one text cell per entry of a CharSequence array to a grid, sizing each cell to the
 * given key width and height and coloring it from the theme. PopupKeyGrid hands over its own cell
 * array and swaps entries in it directly, or replaces it through update, while setSelected moves
 * the highlight; both refresh the views through notifyDataSetChanged.
 */
package com.prilanor.fancykey.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.emoji.keyboard.fancykey.streetbasketball.R;
import com.prilanor.fancykey.controller.ThemeManager;

public class PopupGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private CharSequence[] keys;
	private int keyWidth;
	private int keyHeight;
	/**
	 * Position of the highlighted cell; -1 highlights none, and update resets it to that.
	 */
	private int selected = -1;

	public PopupGridAdapter(Context context, CharSequence[] keys, int keyWidth, int keyHeight) {
		super();

		this.keys = keys;
		this.keyWidth = keyWidth;
		this.keyHeight = keyHeight;
		inflater = LayoutInflater.from(context);
	}
	
	public void update(CharSequence[] keys, int keyWidth, int keyHeight) {
		selected = -1;
		this.keys = keys;
		this.keyWidth = keyWidth;
		this.keyHeight = keyHeight;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return keys.length;
	}

	@Override
	public Object getItem(int position) {
		return getKey(position);
	}
	
	public CharSequence getKey(int position) {
		return keys[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;

		// Recycled views carry their TextView in the tag, so findViewById runs only when a cell is
		// first inflated.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.popup_grid_item, null);
			viewHolder.textView = (TextView) view.findViewById(R.id.popup_text);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Text size is 22 normally and 15 for keys the wide-key check flags, then 20 for any
		// multi-character key either way, so "ab" always ends at 20.
		if (!KeyboardState.isWideKey(keys[position].toString())) {
			viewHolder.textView.setTextSize(22);
		} else {
			viewHolder.textView.setTextSize(15);
		}
		
		if (keys[position].length() > 1) {
			viewHolder.textView.setTextSize(20);
		}

		viewHolder.textView.setText(keys[position]);
		// Layout params are rewritten on every bind because a recycled view may still carry the
		// size of an earlier key set passed to update.
		viewHolder.textView.getLayoutParams().width = keyWidth;
		viewHolder.textView.getLayoutParams().height = keyHeight;
		
		if (position == selected) {
			viewHolder.textView.setBackgroundColor(ThemeManager.INSTANCE.getColor("Long_Pressed_Selected_Color_Key"));
			viewHolder.textView.setTextColor(ThemeManager.INSTANCE.getColor("Text_Pressed_Color_Key"));
		} else {
			// Unselected cells hide their background by zeroing its alpha rather than replacing
			// it.
			viewHolder.textView.getBackground().setAlpha(0);
			viewHolder.textView.setTextColor(ThemeManager.INSTANCE.getColor("Long_Pressed_Unselected_Text_Color_Key"));
		}

		return view;
	}

	public void setSelected(int index) {
		// Refreshes only when the index actually changes, so repeated calls at the same index
		// redraw nothing.
		if (selected != index) {
			selected = index;
			this.notifyDataSetChanged();
		}
	}

}
