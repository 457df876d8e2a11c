package jp.co.elvirel.happymailapp.entity;

/**
 * One geocoding result: the formatted address and its coordinates, kept as the JSON number text.
 */
public class GeoLocationEntity {

    private String name_full;
    private String latitude;
    private String longitude;

    public String getname_full() {
        return name_full;
    }

    public void setname_full(String name_full) {
        this.name_full = name_full;
    }

    public String getlatitude() {
        return latitude;
    }

    public void setlatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getlongitude() {
        return longitude;
    }

    public void setlongitude(String longitude) {
        this.longitude = longitude;
    }
}
