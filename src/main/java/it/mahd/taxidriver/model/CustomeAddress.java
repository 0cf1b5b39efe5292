/*
 * Adds four free-form string fields to android.location.Address, kept alongside its own fields
 * with no link between them.
 */
package it.mahd.taxidriver.model;

import android.location.Address;

import java.util.Locale;

public class CustomeAddress extends Address {
    private String streetNumber; //Số nhà
    private String route; //Tên đường
    private String political;
    private String formattedAddress;


    public String getStreetNumber() {
        return streetNumber;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public String getPolitical() {
        return political;
    }

    public void setPolitical(String political) {
        this.political = political;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    /**
     * The locale goes straight to Address. The four extra fields start null, and setting them
     * changes no Address field such as the thoroughfare.
     */
    public CustomeAddress(Locale locale) {
        super(locale);
    }
}
