// Stand-in for the host's location service: no device location here. Each value is read from a
// system property (location.province, location.city, location.lat, location.lng), empty when unset.
package com.calbedor.mainlib.common.location;

public class LocationHelper {
    private static final LocationHelper INSTANCE = new LocationHelper();

    public static LocationHelper getInstance() {
        return INSTANCE;
    }

    public String getCurrentProvinceId(boolean refresh) {
        return System.getProperty("location.province", "");
    }

    public String getCurrentCityId(boolean refresh) {
        return System.getProperty("location.city", "");
    }

    public String getCurrentCityId() {
        return getCurrentCityId(false);
    }

    public String getChoseCityId() {
        return getCurrentCityId(false);
    }

    public String getCurrentLatitude() {
        return System.getProperty("location.lat", "");
    }

    public String getCurrentLongitude() {
        return System.getProperty("location.lng", "");
    }
}
