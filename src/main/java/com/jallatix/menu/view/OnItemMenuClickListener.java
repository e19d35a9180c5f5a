package com.jallatix.menu.view;

/**
 * Hears a tap on an item of the fan-out menu (MenuItemView); the activity implements it.
 */
public interface OnItemMenuClickListener {
	void onmenuclick(int item);
}
