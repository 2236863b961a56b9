/*
 * Lets the owner veto a drag from one adapter position to another before the adapter reorders its
 * items.
 */
package com.calbedor.plugin.attention.helper;

/**
 * 是否可以移动
 */
public interface ItemCanMoveCallback {

    public boolean isItemCanMove(int fromPosition, int toPosition);
}
