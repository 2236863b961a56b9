/*
 * Serializable content holder with a type, name and detail text.
 */
package com.calbedor.plugin.attention.entity;

import android.text.SpannableStringBuilder;

import java.io.Serializable;

public class ContentEntity implements Serializable {
	private int objtype;
	private String objname;
	private String detail;
	/**
	 * Transient, so it is not kept through Java serialization and reads back as null afterwards.
	 */
	private transient SpannableStringBuilder stringBuilder;

	public int getObjtype() {
		return objtype;
	}

	public void setObjtype(int objtype) {
		this.objtype = objtype;
	}

	public String getObjname() {
		return objname;
	}

	public void setObjname(String objname) {
		this.objname = objname;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public SpannableStringBuilder getStringBuilder() {
		return stringBuilder;
	}

	public void setStringBuilder(SpannableStringBuilder stringBuilder) {
		this.stringBuilder = stringBuilder;
	}

}
