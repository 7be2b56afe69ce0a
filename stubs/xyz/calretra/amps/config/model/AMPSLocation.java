// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): a location the app may hand to channels.
package xyz.calretra.amps.config.model;

public class AMPSLocation {
    private final double latitude;
    private final double longitude;

    public AMPSLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
}
