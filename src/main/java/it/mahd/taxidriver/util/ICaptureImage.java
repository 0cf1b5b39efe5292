/*
 * Callback for reporting an image capture, identified by an integer type.
 */
package it.mahd.taxidriver.util;

public interface ICaptureImage {
    public void onCapture(int type);
}
