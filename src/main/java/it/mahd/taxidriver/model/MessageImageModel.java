package it.mahd.taxidriver.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One notification from /device/laythongbao. Type 0 is text, 1 an image, 3 HTML. It travels in an
 * Intent extra, so it is Serializable.
 */
public class MessageImageModel implements Serializable {
    /**
     * The Java fields are mapped from the server's keys by the annotations, so changing an
     * annotation changes what is read.
     */
    @SerializedName("Id")
    private int id;
    @SerializedName("Type")
    private int type;
    @SerializedName("Content")
    private String content;
    @SerializedName("Note")
    private String note;
    /**
     * Time is kept as the server's text and is not parsed here.
     */
    @SerializedName("Time")
    private String time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getNote() {
        return note;
    }

    public String getTime() {
        return time;
    }
}
