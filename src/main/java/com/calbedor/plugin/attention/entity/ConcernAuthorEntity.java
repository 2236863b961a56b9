/*
 * Author level data exposed only through getters; no setters exist here.
 */
package com.calbedor.plugin.attention.entity;

public class ConcernAuthorEntity {
	private int identitytype;
	private int svLevel;
	private int pkLevel;
	private int lotteryLevel;
	/**
	 * Returns the identitytype field.
	 */
	public int getObjtype() {
		return identitytype;
	}
	public int getSvLevel() {
		return svLevel;
	}
	public int getPkLevel() {
		return pkLevel;
	}
	public int getLotteryLevel() {
		return lotteryLevel;
	}
	
}
