// Stand-in for the Ptg ad SDK (com.bz.adsdk.lib, an outside ad network): a location.
package com.bz.adsdk.lib.model;

public class AdLocation {
    private double latitude, longitude;

    public void setLatitude(double latitude) { this.latitude = latitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
}
