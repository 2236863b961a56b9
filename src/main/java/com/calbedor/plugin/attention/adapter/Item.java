/*
 * Declares one method that exposes an item's type as an integer code.
 */
package com.calbedor.plugin.attention.adapter;

public interface Item {

	public abstract int getItemType();

}
