/*
 * One drawer row: int resource ids for icon and name, and a selected flag.
 */
package com.dratetia.nexplayplus.navdrawer;

public class DrawerItem {
	
	public boolean selected;
	public int icon;
	public int name;

	public DrawerItem(int aIcon, int aName, boolean aSelected) {
		icon = aIcon;
		name = aName;
		selected = aSelected;
	}
	
}
