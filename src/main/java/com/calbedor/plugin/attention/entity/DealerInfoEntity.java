/*
 * Holds the dealer offer for one card as plain fields on top of BaseContentExt. Parsers fill every
 * field through setters, but priceOff is the only field readable here, so the discount is all that
 * callers can get back.
 */
package com.calbedor.plugin.attention.entity;

/**
 * Dealer price offer of a mediatype 221 card (its contentext).
 */
public class DealerInfoEntity extends BaseContentExt {
    private int dealerId;
    private int specId;
    private String specName;
    private int seriesId;
    private String seriesName;
    private int cityId;
    /**
     * Both dates are raw strings, and nothing here parses or compares them.
     */
    private String startDate;
    private String endDate;
    /**
     * The three price fields are ints, so they cannot hold a fractional amount.
     */
    private int originalPrice;
    private int price;
    private int priceOff;

    public void setDealerId(int dealerId) {
        this.dealerId = dealerId;
    }

    public void setSpecId(int specId) {
        this.specId = specId;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPriceOff() {
        return priceOff;
    }

    public void setPriceOff(int priceOff) {
        this.priceOff = priceOff;
    }
}
