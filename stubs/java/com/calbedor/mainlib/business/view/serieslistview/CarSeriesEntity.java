// Stand-in for the host's car series entity (the host is not rebuilt).
package com.calbedor.mainlib.business.view.serieslistview;

public class CarSeriesEntity {
    private int id;
    private String brandId;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
