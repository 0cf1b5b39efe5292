/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package it.mahd.taxidriver.network;

public class Download {}
