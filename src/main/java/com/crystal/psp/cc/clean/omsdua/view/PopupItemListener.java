/*
 * Callback that receives the list position chosen in a PopupMenu, before the menu dismisses.
 */
package com.crystal.psp.cc.clean.omsdua.view;

public interface PopupItemListener {
	public void onItemSelected(int position);
}
