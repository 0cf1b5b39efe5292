// Stand-in for Google Places, which no registry serves: only the members this app calls.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Entry point of the Places API. The service can't be had here, so every query completes at once
 * with no suggestions and the status API_NOT_CONNECTED.
 */
public final class Places {
    public static final GeoDataApi GeoDataApi = new GeoDataApi() {
        @Override
        public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client,
                String query, LatLngBounds bounds, AutocompleteFilter filter) {
            return PendingResults.immediatePendingResult(
                    new AutocompletePredictionBuffer(DataHolder.empty(CommonStatusCodes.API_NOT_CONNECTED)));
        }
    };

    private Places() {
    }
}
