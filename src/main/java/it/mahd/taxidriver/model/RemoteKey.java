/*
 * Three string constants, each equal to its own name, for use as keys.
 */
package it.mahd.taxidriver.model;

public class RemoteKey {
  public static final String google_api_key = "google_api_key";
  public static final String ping_test_url = "ping_test_url";
  public static final String ping_server_type = "ping_server_type";
}
