/*
 * Declares two private string fields, title and bigContentTitle, and no methods.
 */
package it.mahd.taxidriver.model;

public class NotificationModel {
    private String title;
    private String bigContentTitle;
}
