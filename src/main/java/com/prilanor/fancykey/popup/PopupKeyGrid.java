/*
 * Lays out a popup of alternate keys as a one- or two-row grid and tracks which cell a moving
 * touch points at. setKeys fills a padded cell array in reverse order and shares that array with
 * the adapter. updateSelection must run first for each popup: it records the grid origin and the
 * first touch and moves the first key under the finger. After that, selectAt maps later touch
 * positions to cells, and getSelectedText reads the cell last highlighted.
 */
package com.prilanor.fancykey.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.GridView;

import com.emoji.keyboard.fancykey.streetbasketball.R;
import com.prilanor.fancykey.Constant;
import com.prilanor.fancykey.FkLog;
import com.prilanor.fancykey.controller.DrawableManager;

public class PopupKeyGrid {
	private GridView gridView;
	private LayoutInflater inflater;
	private int keyWidth;
	private int keyHeight;
	
	private CharSequence[] keys;
	private int cellCount;
	private int columns;
	private int rows;
	private int keyCount;
	private int originX;
	private int originY;
	private int touchX;
	private int touchY;
	private int selectedIndex;
	private PopupGridAdapter adapter;
	private Context context;
	/**
	 * Lowest y the row boundary in indexAt may take, derived from the popup vertical offset
	 * constant.
	 */
	private int sideThreshold;

	public PopupKeyGrid(Context context, Drawable popupBackground) {
		this.context = context;
		sideThreshold = 3 - (int) Constant.popupVerticalOffset;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		gridView = (GridView) inflater.inflate(R.layout.popup_gridview, null);
		
		setBackground(popupBackground);
	}
	
	public void setBackground(Drawable bg) {
		if (bg != null) {
			DrawableManager.INSTANCE.setBackgroundDrawable(gridView, bg);
		}
	}
	
	public int getHorizontalPadding() {
		return gridView.getPaddingLeft() + gridView.getPaddingRight();
	}
	
	public int getLeftPadding(){
		return gridView.getPaddingLeft();
	}
	
	public int getTopPadding() {
		return gridView.getPaddingTop();
	}

	public int getVerticalPadding() {
		return gridView.getPaddingTop() + gridView.getPaddingBottom();
	}

	public void setKeys(CharSequence[] keys, int keyWidth, int keyHeight) {
		FkLog.debug(String.format("keyWidth = %d, keyHeight = %d", keyWidth, keyHeight));
		this.keyWidth = keyWidth;
		this.keyHeight = keyHeight;
		
		keyCount = keys.length;
		// Up to four keys share one row; more keys split into two rows of ceil(n/2) columns, so 7
		// keys give 2 rows, 4 columns and 8 cells.
		rows = keyCount <= 4 ? 1 : 2; // if keyCount > 4, rows = 2
		columns = keyCount > 4 ? (keyCount + 1) >> 1 : keyCount;
		cellCount = rows * columns;
		
		// Keys are placed in reverse order from the last cell; leading cells stay blank
		this.keys = new CharSequence[cellCount];
		// The first key lands in the last cell: with 7 keys in 8 cells, keys[0] goes to cell 7,
		// keys[6] to cell 1, and cell 0 is filled with a space below.
		for (int i = 0; i < keyCount; i++) {
			this.keys[cellCount - 1 - i] = keys[i];
		}
		for (int i = 0; i < cellCount - keyCount; i++) {
			this.keys[i] = String.valueOf(' ');
		}
		
		gridView.setNumColumns(columns);

		// The adapter holds this same array, so swaps made in updateSelection appear on the next
		// refresh.
		if (adapter == null) {
			adapter = new PopupGridAdapter(context, this.keys, keyWidth, keyHeight);
			gridView.setAdapter(adapter);
		} else {
			adapter.update(this.keys, keyWidth, keyHeight);
		}
	}
	
	/**
	 * Swaps the key under the touch point with the last cell and highlights the touched cell.
	 * @param ox The x-coordinate of the grid's origin.
	 * @param oy The y-coordinate of the grid's origin.
	 * @param tx The x-coordinate of the touch point.
	 * @param ty The y-coordinate of the touch point.
	 */
	public void updateSelection(int ox, int oy, int tx, int ty) {
		// The origin is moved inside the padding so column boundaries start at the first cell.
		originX = ox + getLeftPadding();
		originY = oy + getTopPadding();
		touchX = tx;
		touchY = ty;
		// The touch x is shifted right by half a key before the lookup.
		int selection = indexAt(tx + keyWidth / 2, ty);
		// The touched cell takes the content of the last cell, which starts out holding the first
		// key, and the last cell takes what was under the finger.
		if (selection != cellCount - 1) {
			CharSequence sel = keys[selection];
			keys[selection] = keys[cellCount - 1];
			keys[cellCount - 1] = sel;
		}
		highlightIndex(selection);
	}
	
	private int indexAt(int tx, int ty) {
		int selection = -1;
		// Column boundaries sit at originX + keyWidth * i; with originX 10, keyWidth 60 and 4
		// columns, x 100 falls in column 1, and x 250 passes every boundary and lands in column 3.
		for (int i = 1; i < columns; i++) {
			if (tx < originX + keyWidth * i) {
				selection = i - 1;
				break;
			}
		}
		if (selection < 0) selection = columns - 1;
		if (rows > 1) {
			// The second row is chosen when y lies below max(touchY - keyHeight, sideThreshold);
			// with touchY 300 and keyHeight 80, y 250 stays in the bottom row and y 200 moves to
			// the top, as long as sideThreshold is under 220.
			if (ty > Math.max(touchY - keyHeight, sideThreshold))
				selection += columns;
		}
		return selection;
	}
	
	private void highlightIndex(int index) {
		// Blank leading cells are never highlighted, and the previous selection then stays.
		if (index >= cellCount - keyCount) {
			adapter.setSelected(index);
			selectedIndex = index;
		}
	}

	public String getSelectedText() {
		// Before any highlight, selectedIndex is 0, the first cell.
		return keys[selectedIndex].toString();
	}
	
	public void selectAt(int x, int y) {
		// Depends on originX and touchY stored by the last updateSelection.
		int selection = indexAt(x, y);
		highlightIndex(selection);
	}
	
	public GridView getGridView() {
		return gridView;
	}

	public int getColumns() {
		return columns;
	}
	
	public int getRows() {
		return rows;
	}

}
