/*
 * Declares an empty class with no fields or methods.
 */
package it.mahd.taxidriver.util;

public class QrCode {
}
