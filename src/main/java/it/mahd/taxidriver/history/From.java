package it.mahd.taxidriver.history;

import it.mahd.taxidriver.model.Location;

/**
 * The start point of a trip in the history reply (the server's "From" object): the lat, lng and addr of
 * a model.Location.
 */
public class From extends Location {
}
