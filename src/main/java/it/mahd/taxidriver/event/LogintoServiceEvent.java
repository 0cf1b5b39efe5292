/*
 * Declares no members, so an instance carries no data beyond its type.
 */
package it.mahd.taxidriver.event;

public class LogintoServiceEvent {
}
