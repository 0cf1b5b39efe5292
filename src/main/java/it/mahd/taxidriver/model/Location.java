/*
 * Holds a latitude, longitude and address text. It can be built from a Places result, another
 * Location, an Android location fix, or nothing. isSuccess starts false whichever constructor
 * runs.
 */
package it.mahd.taxidriver.model;

import com.google.android.gms.location.places.Place;

import java.io.Serializable;

/**
 * A point with its address. It also stands for the trip's end and start points, the history's From
 * and To and the sync reply's Point.
 */
public class Location implements Serializable {
    private double lat;
    private double lng;
    private String addr;
    public boolean isSuccess;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    /**
     * addr comes from the place's address via toString, and isSuccess keeps its default false.
     */
    public Location(Place place) {
        this.lat = place.getLatLng().latitude;
        this.lng = place.getLatLng().longitude;
        this.addr = place.getAddress().toString();
    }

    /**
     * Uses 0,0 and fixed placeholder text rather than null for addr, unlike the Android-fix
     * constructor, which uses "".
     */
    public Location() {
        this.lat = 0;
        this.lng = 0;
        this.addr = "Không có địa chỉ";
        this.isSuccess = false;
    }

    /**
     * Copies the three values but not the source's isSuccess, which is reset to false.
     */
    public Location(Location end) {
        this.lat = end.getLat();
        this.lng = end.getLng();
        this.addr = end.getAddr();
        this.isSuccess = false;
    }

    public Location(android.location.Location location) {
        this.lat = location.getLatitude();
        this.lng = location.getLongitude();
        this.addr = "";
        this.isSuccess = false;
    }

    @Override
    public String toString() {
        return "lat = " + lat + " ,lng = " + lng + " addr = " + addr;
    }
}
