/*
 * Java-serializable holder for a car series' name, description, displacement, price and scheme. It
 * does no defaulting, so any field never set reads as null.
 */
package com.calbedor.plugin.attention.entity;

import java.io.Serializable;

public class CarSeriesEntity implements Serializable {

	private String carSeriesName;
	private String carSeriesDesc;
	private String carSeriesDisplacement;
	private String carSeriesPrice;
	private String scheme;

	public String getCarSeriesName() {
		return carSeriesName;
	}

	public void setCarSeriesName(String carSeriesName) {
		this.carSeriesName = carSeriesName;
	}

	public String getCarSeriesPrice() {
		return carSeriesPrice;
	}

	public void setCarSeriesPrice(String carSeriesPrice) {
		this.carSeriesPrice = carSeriesPrice;
	}

	public String getScheme() {
		return scheme;
	}

	public void setScheme(String scheme) {
		this.scheme = scheme;
	}

	public String getCarSeriesDesc() {
		return carSeriesDesc;
	}

	public void setCarSeriesDesc(String carSeriesDesc) {
		this.carSeriesDesc = carSeriesDesc;
	}

	public String getCarSeriesDisplacement() {
		return carSeriesDisplacement;
	}

	public void setCarSeriesDisplacement(String carSeriesDisplacement) {
		this.carSeriesDisplacement = carSeriesDisplacement;
	}
}
