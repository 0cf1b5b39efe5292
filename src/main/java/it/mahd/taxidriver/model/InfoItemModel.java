package it.mahd.taxidriver.model;

/**
 * One row of an info list: an icon (a drawable id, 0 for none), a title and its content.
 */
public class InfoItemModel {
    private int icon;
    private String title;
    private String content;

    /**
     * Fields are fixed after construction; there are no setters.
     */
    public InfoItemModel(int icon, String title, String content) {
        this.icon = icon;
        this.title = title;
        this.content = content;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
