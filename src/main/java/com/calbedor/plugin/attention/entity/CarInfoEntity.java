/*
 * Holds a car series and spec with prices, purchase details, follow state and a link scheme, and
 * is Java-serializable. isFollowed reads isconcerned, and getSerieslogo turns a null logo into ""
 * and stores it. isExpandUsers is a UI flag that starts false.
 */
package com.calbedor.plugin.attention.entity;

import java.io.Serializable;

public class CarInfoEntity implements Serializable {
	private int seriesid;
	private String seriesname;
	private String serieslogo;
	private int specid;
	private String specname;
	private String speclogo;
	private String netprice;
	private String totalprice;
	private String buyplace;
	private String buytime;
	private int isconcerned;
	private int concerntype;
	private String scheme;

	/**
	 * Not transient, so this flag is also written when the object is serialized.
	 */
	private boolean isExpandUsers = false;

	public int getSeriesid() {
		return seriesid;
	}
	public void setSeriesid(int seriesid) {
		this.seriesid = seriesid;
	}
	public String getSeriesname() {
		return seriesname;
	}
	public void setSeriesname(String seriesname) {
		this.seriesname = seriesname;
	}
	public String getSerieslogo() {
		// Only the series logo is defaulted this way; getSpeclogo and the other string getters can
		// return null.
		if (this.serieslogo == null) {
			this.serieslogo = "";
		}
		return serieslogo;
	}
	public void setSerieslogo(String serieslogo) {
		this.serieslogo = serieslogo;
	}
	public int getSpecid() {
		return specid;
	}
	public void setSpecid(int specid) {
		this.specid = specid;
	}
	public String getSpecname() {
		return specname;
	}
	public void setSpecname(String specname) {
		this.specname = specname;
	}
	public String getSpeclogo() {
		return speclogo;
	}
	public void setSpeclogo(String speclogo) {
		this.speclogo = speclogo;
	}
	public String getNetprice() {
		return netprice;
	}
	public void setNetprice(String netprice) {
		this.netprice = netprice;
	}
	public String getTotalprice() {
		return totalprice;
	}
	public void setTotalprice(String totalprice) {
		this.totalprice = totalprice;
	}
	public String getBuyplace() {
		return buyplace;
	}
	public void setBuyplace(String buyplace) {
		this.buyplace = buyplace;
	}
	public String getBuytime() {
		return buytime;
	}
	public void setBuytime(String buytime) {
		this.buytime = buytime;
	}
	public int getIsconcerned() {
		return isconcerned;
	}
	public void setIsconcerned(int isconcerned) {
		this.isconcerned = isconcerned;
	}
	public int getConcerntype() {
		return concerntype;
	}
	public void setConcerntype(int concerntype) {
		this.concerntype = concerntype;
	}
	/**
	 * True only when isconcerned is exactly 1, so 0, 2 or any other value reads as not followed.
	 */
	public boolean isFollowed(){
		return this.isconcerned == 1;
	}

	public boolean isExpandUsers() {
		return isExpandUsers;
	}

	public void setExpandUsers(boolean expandUsers) {
		isExpandUsers = expandUsers;
	}

	public String getScheme() {
		return scheme;
	}

	public void setScheme(String scheme) {
		this.scheme = scheme;
	}

}
