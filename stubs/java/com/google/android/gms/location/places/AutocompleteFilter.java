// Stand-in for Google Places, which no registry serves: only the members this app calls.
package com.google.android.gms.location.places;

/** Limits an autocomplete query; this stand-in carries no criteria. */
public class AutocompleteFilter {
}
