/*
 * Holds an int icon id and a name in public fields that callers may rewrite.
 */
package com.telvalin.entity;

import java.io.Serializable;

public class GridViewItem implements Serializable{
	public int iconId;
	public String name;

	public GridViewItem(int iconId, String name) {
		this.iconId = iconId;
		this.name = name;
	}

}
