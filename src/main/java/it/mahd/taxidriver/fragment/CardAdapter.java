/*
 * Supplies a base elevation, an item count and the CardView at each position.
 */
package it.mahd.taxidriver.fragment;

import android.support.v7.widget.CardView;

public interface CardAdapter {
    int MAX_ELEVATION_FACTOR = 8;

    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();
}
