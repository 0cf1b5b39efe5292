// Stand-in for Google Places, which no registry serves: only the members this app calls.
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

import com.google.android.gms.common.data.Freezable;

/** One autocomplete suggestion. */
public interface AutocompletePrediction extends Freezable<AutocompletePrediction> {
    CharSequence getPrimaryText(CharacterStyle matchStyle);

    CharSequence getSecondaryText(CharacterStyle matchStyle);
}
