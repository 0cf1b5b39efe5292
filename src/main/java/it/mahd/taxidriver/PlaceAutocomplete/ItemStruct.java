package it.mahd.taxidriver.PlaceAutocomplete;

/**
 * One suggestion of the address search: the main line and the line under it.
 */
public class ItemStruct {
    /**
     * Set only in the constructor, with no setters.
     */
    private String primaryText;
    private String secondaryText;

    public ItemStruct(String primaryText, String secondaryText) {
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }
}
