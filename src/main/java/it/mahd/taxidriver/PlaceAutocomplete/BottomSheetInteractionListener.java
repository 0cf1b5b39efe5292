/*
 * Declares four UI setup steps that a bottom sheet implementer provides for its view and search
 * field.
 */
package it.mahd.taxidriver.PlaceAutocomplete;

import android.view.View;

public interface BottomSheetInteractionListener {
    void initiateUi(View view);

    void setSearchEditText();

    void setupRecyclerView(View view);

    void setCustomStyle(View view);
}
