// Stand-in for the host's map SDK (not rebuilt): a point of interest near a location.
package com.calbedor.mainlib.common.map;

public class AHPoi {
    private final String name;

    public AHPoi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
