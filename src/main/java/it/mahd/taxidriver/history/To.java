package it.mahd.taxidriver.history;

import it.mahd.taxidriver.model.Location;

/**
 * The end point of a trip in the history reply (the server's "To" object): the lat, lng and addr of
 * a model.Location.
 */
public class To extends Location {
}
